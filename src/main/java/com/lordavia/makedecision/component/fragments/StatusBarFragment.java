/*
 * Base fragment that inflates the subclass's layout, calls initView on the new root inside
 * onCreateView and initData in onViewCreated. After that it resizes an optional view with id
 * fake_status_bar to the status bar height on KitKat and later. A FragmentNavigator host is taken
 * in onAttach only when the context implements it, so it may be null.
 */
package com.lordavia.makedecision.component.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.component.FragmentNavigator;

/**
 * <p>
 * 类描述：基类Frgament
 */
public abstract class StatusBarFragment extends Fragment {

    protected FragmentNavigator host;

    protected FragmentNavigator getHostActivity() {
        return host;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigator) {
            host = (FragmentNavigator) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // initView runs before the fragment holds this view, so findView cannot be used inside it;
        // subclasses must search the passed root instead.
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initData runs before the fake status bar is resized.
        initData(savedInstanceState);
        View view_status = findView(R.id.fake_status_bar);
        // Layouts without the fake bar, and devices below KitKat, are left unchanged.
        if (view_status != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = view_status.getLayoutParams();
            params.height = getStatusBarHeight();
            view_status.setLayoutParams(params);
        }
    }


    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度，取不到时为0
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's dimension by name; an id of 0 means it was not found, so the
        // result stays 0 and the bar collapses to zero height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    protected abstract void initView(View view);

    @Nullable
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 获取布局id
     *
     * @return 返回布局id
     */
    protected abstract int getLayoutId();

    /**
     * @param viewId resource id
     * @param <V>    対应View类型
     * @return View
     */
    protected <V extends View> V findView(@IdRes int viewId) {
        // getView() is null until onCreateView has returned, so call this only from onViewCreated
        // onward.
        return getView().findViewById(viewId);
    }
}
