/*
 * Hosts the app's screens as fragments in R.id.activity_main, beginning with HomeFragment, and
 * implements FragmentNavigator by pushing every requested screen onto the back stack under a fixed
 * tag. On first run it imports default data through DataImporter. Back handling combines the
 * fragment registered through setSelectedFragment with two flags set by EventBus events:
 * pendingMode from IntWrapper, and validEditState from EmptyModel or PlaceholderModel. When the
 * back stack is empty, the back key shows an exit ad. A banner ad is created here and is paused,
 * resumed and destroyed with the activity.
 */
package com.lordavia.makedecision.component;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.adapter.AdBannerView;
import com.lordavia.core.channel.ChannelManager;
import com.lordavia.core.util.CoreUtils;
import com.lordavia.makedecision.R;
import com.lordavia.makedecision.component.fragments.CardFragment;
import com.lordavia.makedecision.component.fragments.DetailsFragment;
import com.lordavia.makedecision.component.fragments.DiceFragment;
import com.lordavia.makedecision.component.fragments.EditFragment;
import com.lordavia.makedecision.component.fragments.GetMoreFragment;
import com.lordavia.makedecision.component.fragments.HomeFragment;
import com.lordavia.makedecision.component.fragments.RecordFragment;
import com.lordavia.makedecision.component.fragments.TurntableFragment;
import com.lordavia.makedecision.model.ModelWrappers;
import com.lordavia.makedecision.utils.AppSettings;
import com.lordavia.makedecision.utils.DataImporter;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements FragmentNavigator, BackHandledInterface {

    /**
     * Fragment registered via setSelectedFragment; onBackPressed asks it first whether it consumed
     * the press.
     */
    private BackHandledFragment backHandler;
    private AdBannerView adBanner;
    private RelativeLayout rootContainer;
    /**
     * Only showTurntable assigns this.
     */
    private Fragment currentFragment;
    /**
     * Set to 9 after an EmptyModel event and 10 after a PlaceholderModel event; onKeyDown acts on
     * 9 only and then resets it to 0.
     */
    private int validEditState;
    /**
     * -1 means no pending mode; it is set from IntWrapper events and reset to -1 after every
     * onBackPressed.
     */
    int pendingMode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Runs only on a fresh start: after recreation the fragment manager restores the saved
        // fragments, which this replace would otherwise override.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_main, HomeFragment.newInstance(), HomeFragment.class.getSimpleName())
                    .commit();
        }
        //首次运行，加载默认数据
        if (AppSettings.getInstance().isFirstRun()) {
            DataImporter importer = new DataImporter(this);
            try {
                importer.importDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The flag is cleared even when the import threw, so a failed import is not retried on
            // a later launch.
            AppSettings.getInstance().setFirstRun(false);
        }
        CoreUtils.init(this);
        adBanner = AdManager.getInstance().createBannerView(this);
        adBanner.setPlacementId(AdManager.getInstance().getConfig().getBannerId());
        ((LinearLayout) findViewById(R.id.banner_ad)).addView(adBanner);
        rootContainer = findViewById(R.id.root_container);
    }


    public void goBack() {
        popFragment(true);
    }

    public void popFragment(boolean animation) {

        int count = getSupportFragmentManager().getBackStackEntryCount();
        // With at least two entries, the one just below the top becomes visible again before the
        // pop; e.g. a count of 3 restores entry 1. With one entry the screen revealed is the home
        // fragment, which was added without the back stack, so no hint is set.
        if (count > 1) {

            final Fragment f = findFragment(getSupportFragmentManager().getBackStackEntryAt(count - 2).getName());
            if (f != null && f.isAdded()) {
                f.setUserVisibleHint(true);

            }
        }

        // popBackStack only schedules the pop, while popBackStackImmediate performs it before
        // returning.
        if (animation) {
            getSupportFragmentManager().popBackStack();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Clears the visibility hint of the current top entry before pushing, mirroring
     * popFragment.
     */
    public void addFragment(Fragment newFragment, String tag) {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            final Fragment f = findFragment(getSupportFragmentManager().getBackStackEntryAt(count - 1).getName());
            if (f != null && f.isAdded()) {
                f.setUserVisibleHint(false);

            }
        }
        addFragment(R.id.activity_main, newFragment, tag, true, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void showTurntable(int itemId) {
        this.currentFragment = TurntableFragment.newInstance(itemId);
        addFragment(currentFragment, "TurntableFragment");
    }

    @Override
    public void showDetails(int itemId, int mode) {
        addFragment(DetailsFragment.newInstance(itemId, mode), "DetailsFragment");
    }

    @Override
    public void showDice(int itemId) {
        addFragment(DiceFragment.newInstance(itemId), "DiceFragment");
    }

    @Override
    public void showCard(int itemId) {
        addFragment(CardFragment.newInstance(itemId), "CardFragment");
    }

    @Override
    public void showEdit(int mode) {
        addFragment(EditFragment.newInstance(mode), "EditFragment");
    }

    @Override
    public void showRecord() {
        addFragment(RecordFragment.newInstance(), "RecordFragment");
    }

    @Override
    public void showGetMore() {
        addFragment(GetMoreFragment.newInstance(), "GetMoreFragment");
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.backHandler = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // If the selected fragment did not consume back, pop one entry, or leave when the stack is
        // empty. With no selected fragment the default handling runs; a consumed press ends here.
        if (backHandler != null && !backHandler.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else if (backHandler == null) {
            super.onBackPressed();
        }
        // Reset on every path, including when the fragment consumed the press.
        pendingMode = -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These two checks fire for the back key only. State 9, set by EmptyModel, clears the
        // whole back stack once and then resets to 0. pendingMode 1 turns the key into one back
        // press.
        Log.e("MainActivity", "onKeyDown: validEdit" + validEditState);
        if (keyCode == KeyEvent.KEYCODE_BACK && validEditState == 9) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            validEditState = 0;
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && pendingMode == 1) {
            onBackPressed();
            pendingMode = -1;
            return true;
        }
        // Every back-key path here returns true, so the default key handling never runs for back.
        // With entries left it pops one via goBack; at the root it shows an exit ad instead of
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                goBack();
                return true;
            } else {
                // The exit placement is chosen by channel, checked in order: facebook, xiaomi and
                // qq each use their "exit_menu" placement, and any other channel uses the
                // configured exit placement id.
                CoreUtils.showExitAd(this,
                        ChannelManager.getInstance().isFacebook() ? AdManager.getInstance().getChannel("facebook").getPlacementId("exit_menu") :
                                ChannelManager.getInstance().isXiaomi() ? AdManager.getInstance().getChannel("xiaomi").getPlacementId("exit_menu") :
                                        ChannelManager.getInstance().isQq() ? AdManager.getInstance().getChannel("qq").getPlacementId("exit_menu") :
                                                AdManager.getInstance().getConfig().getExitPlacementId());
                return true;
            }
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModelWrappers.IntWrapper iw) {
        pendingMode = iw.getValue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModelWrappers.EmptyModel in) {
        validEditState = 9;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModelWrappers.PlaceholderModel in) {
        validEditState = 10;
    }

    @Override
    protected void onStop() {
        if (adBanner != null) {
            // The banner is paused before super.onStop and resumed before super.onResume, and it
            // is null-checked in case it was never created.
            adBanner.pause();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        if (adBanner != null) {
            adBanner.resume();
        }
        super.onResume();
    }

    @Override
    protected void initCore() {
        // The weak reference does not by itself keep this activity alive after it is destroyed.
        CoreUtils.registerContext(new WeakReference<Context>(this));
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return rootContainer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adBanner != null)
            adBanner.destroy();
        // Pairs with the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
