/*
 * Splash ad screen that closes itself instead of opening another activity. It starts loading in
 * onCreate without waiting for the ad configuration or asking for permissions. A dismissal ends it
 * at once, as does a 5 s timeout with no ad. A failure ends it after 1 s, and disabled ads end it
 * after 2 s. Every one of these ends in goToMain, which only finishes this activity. The back key
 * is swallowed while the screen is shown.
 */
package com.lordavia.makedecision.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lordavia.ad.AdManager;
import com.lordavia.ad.adapter.AdLoader;
import com.lordavia.core.CoreApplication;
import com.lordavia.core.channel.ChannelManager;
import com.lordavia.core.view.SkipCounterView;
import com.lordavia.makedecision.R;
import com.lordavia.makedecision.utils.ErrorReporter;

import java.lang.ref.WeakReference;

public class SplashResumeActivity extends AppCompatActivity {

    private SkipCounterView skipCounter;
    private ShimmerFrameLayout shimmerLayout;
    private WeakReference<ViewGroup> adContainerRef;
    private Handler handler = new Handler(Looper.getMainLooper());
    private AdLoader adLoader;
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            goToMain();
        }
    };
    private boolean jumpPending = false;
    private boolean navigated = false;
    /**
     * Resolved from the ad_background_splash colour and applied to the Facebook container after a
     * load.
     */
    private int splashBackground = 0;
    /**
     * If no ad has loaded by the timeout, any pending jump is dropped and the screen closes. A
     * loaded ad keeps the screen open until its dismissal.
     */
    private Runnable adTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (adLoader != null && !adLoader.isLoaded()) {
                cancelJump();
                goToMain();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        if (getApplication() instanceof CoreApplication) {
            ((CoreApplication) getApplication()).initSdk();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        skipCounter = findViewById(R.id.skipCounter1);
        startAds();
    }

    private void startAds() {
        splashBackground = ContextCompat.getColor(this, R.color.ad_background_splash);
        AdManager manager = AdManager.getInstance();
        if (manager.isAdEnabled()) {
            ViewGroup adContainer;
            // Facebook uses ad_container, QQ loads with the "qq" channel's default placement, and
            // other channels use the configured splash placement.
            if (ChannelManager.getInstance().isFacebook()) {
                adContainer = findViewById(R.id.ad_container);
                adLoader = manager.createLoader("facebook", manager.getChannel("facebook").getPlacementId("splash"));
            } else if (ChannelManager.getInstance().isQq()) {
                adContainer = findViewById(R.id.splash_ad_container);
                adLoader = manager.createLoader("qq", manager.getChannel("qq").getDefaultPlacementId());
            } else {
                adContainer = findViewById(R.id.splash_ad_container);
                adLoader = manager.createLoader(manager.getConfig().getSplashPlacementId());
            }
            adContainerRef = new WeakReference<>(adContainer);
            adLoader.setLoadCount(1);
            adLoader.setListener(new AdLoader.AdLoaderListener() {
                @Override
                public void onAdDismissed() {
                    cancelAdTimeout();
                    goToMain();
                }

                @Override
                public void onAdFailed(String s) {
                    // A failure is reported with its message, and the screen then closes after a
                    // 1000 ms delay instead of at once.
                    ErrorReporter.log(s);
                    shimmerLayout.stopShimmerAnimation();
                    cancelAdTimeout();
                    scheduleJump(1000);
                }

                @Override
                public void onAdLoaded() {
                    shimmerLayout.stopShimmerAnimation();
                    cancelAdTimeout();
                    if (ChannelManager.getInstance().isFacebook() && adContainerRef != null && adContainerRef.get() != null) {
                        adContainerRef.get().setBackgroundColor(splashBackground);
                    }
                }
            });
            adLoader.show(this, adContainer);
            scheduleAdTimeout();
        } else {
            scheduleJump(2000);
        }
    }

    private void scheduleAdTimeout() {
        // The timeout is a fixed 5000 ms for every channel.
        handler.postDelayed(adTimeoutRunnable, 5000);
    }

    private void cancelAdTimeout() {
        handler.removeCallbacks(adTimeoutRunnable);
    }

    private void cancelJump() {
        handler.removeCallbacks(jumpRunnable);
    }

    private void scheduleJump(long delayMillis) {
        // Keeps at most one jump pending.
        cancelJump();
        handler.postDelayed(jumpRunnable, delayMillis);
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerLayout.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending timeout and jump so none runs after destroy.
        handler.removeCallbacksAndMessages(null);
        if (adLoader != null) {
            adLoader.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // ignore back press while splash is loading
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void goToMain() {
        // Only finishes this activity; no other activity is started here.
        if (navigated) return;
        finish();
    }
}
