/*
 * Base activity that sets the subclass's layout, makes the status bar draw over the content, and
 * adds fragments by tag with optional slide animations. onCreate applies the status-bar style only
 * after setContentView, because the style step reads the root of that layout. Adding a fragment
 * first looks up its tag: an existing fragment is just shown, and the new one is added only when
 * none exists. A destroyed flag is set in onDestroy.
 */
package com.lordavia.makedecision.component;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lordavia.core.base.BaseCoreActivity;
import com.lordavia.makedecision.R;

/**
 * 类描述：基类Activity
 */

public abstract class BaseActivity extends BaseCoreActivity {

    /**
     * handler
     */
    protected final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setStatusBarStyle, which reads the first child of the content
        // view; that child exists only once a layout is set.
        setContentView(getLayoutId());


        setStatusBarStyle(true);
    }

    /**
     * 是否销毁
     */
    private boolean destroyed = false;

    private void setStatusBarStyle(boolean isTransparent) {
        Window window = getWindow();
        // mChildView is the root of the layout set by setContentView, or null if the content view
        // has no child.
        ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);

        // On Lollipop and later the window draws the system bar backgrounds itself; transparent
        // mode clears the translucent flag, paints the bar transparent and lays content out under
        // it with stable insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isTransparent) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            // Turning off fitsSystemWindows stops the root from padding itself below the status
            // bar, so content runs under it; requestApplyInsets sends the insets again so the
            // change takes effect.
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Add fragment
     *
     * @param containerViewId The container view to where add the fragment
     * @param fragment        The fragment to be added
     * @param tag             添加时传入的tag
     */
    protected void addFragment(int containerViewId, Fragment fragment, String tag, boolean addToBackStack, boolean isAnim) {
        // isPop is false, so the sideways slide animations are used.
        showFragment(containerViewId, fragment, tag, addToBackStack, isAnim, false);
    }

    private void showFragment(int containerViewId, Fragment fragment, String tag, boolean addToBackStack, boolean isAnim, boolean isPop) {
        /** 先找列表中是否有此fragment
         * 2.1 有的话，切换
         * 2.2 没有的话，则重新添加
         * */
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(tag);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Custom animations apply only to operations recorded after this call, so they are set
        // before show or add.
        if (isAnim) {
            int enter = R.anim.slide_in_from_right;
            int exit = R.anim.slide_out_to_left;
            int popEnter = R.anim.slide_in_from_left;
            int popExit = R.anim.slide_out_to_right;
            // isPop swaps in a set that slides in from the bottom and fades out toward the center.
            if (isPop) {
                enter = R.anim.slide_pop_in_from_bottom;
                exit = R.anim.fade_pop_out_to_center;
                popEnter = R.anim.fade_pop_in_from_center;
                popExit = R.anim.slide_pop_out_to_bottom;
            }
            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        }
        // When a fragment with this tag already exists it is only shown; the passed fragment,
        // containerViewId and addToBackStack are ignored and no back stack entry is pushed.
        if (existingFragment != null) {
            transaction.show(existingFragment).commitAllowingStateLoss();
        } else {
            // With no existing fragment and a null fragment, nothing is committed.
            if (fragment != null) {
                transaction.add(containerViewId, fragment, tag);
                if (addToBackStack) {
                    // The back stack entry is named by the tag, so it can later be popped by name.
                    transaction.addToBackStack(tag);
                }
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state, at the cost that the change may be lost if the activity is
                // recreated.
                transaction.commitAllowingStateLoss();
            }
        }
    }


    /**
     * Returns null when no fragment carries this tag.
     */
    protected Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * 获取布局id
     *
     * @return 返回布局id
     */
    protected abstract int getLayoutId();


}
