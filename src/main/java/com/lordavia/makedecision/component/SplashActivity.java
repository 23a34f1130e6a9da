/*
 * Launch screen that waits for the ad configuration, may request runtime permissions, shows a
 * splash ad and then opens MainActivity. If the configuration is not yet loaded, a receiver for
 * the configuration-load broadcast starts the same permission check later. startAds picks an ad
 * container and loader by channel and posts a timeout on the main-thread handler. Dismissal,
 * failure, timeout, disabled ads, a cancelled dialog and the last branch of the permission result
 * all lead to goToMain, which opens MainActivity at most once. The back key is swallowed
 * throughout.
 */
package com.lordavia.makedecision.component;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lordavia.ad.AdManager;
import com.lordavia.ad.adapter.AdLoader;
import com.lordavia.core.CoreApplication;
import com.lordavia.core.channel.ChannelManager;
import com.lordavia.core.view.SkipCounterView;
import com.lordavia.makedecision.R;
import com.lordavia.makedecision.utils.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends FragmentActivity {

    private SkipCounterView skipCounter;
    private BroadcastReceiver configReceiver;
    private ShimmerFrameLayout shimmerLayout;
    private WeakReference<ViewGroup> adContainerRef;
    private boolean configLoaded;
    private Handler handler = new Handler(Looper.getMainLooper());
    private AdLoader adLoader;
    /**
     * Posted by scheduleJump; it is used to leave after a fixed delay when ads are disabled.
     */
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            goToMain();
        }
    };
    private boolean jumpPending = false;
    /**
     * Guards goToMain, so the several callbacks that can call it start MainActivity only once.
     */
    private boolean navigated = false;
    /**
     * Resolved in startAds and applied to the Facebook container once its ad has loaded.
     */
    private int splashBackground = 0;
    /**
     * Runs when the ad timeout elapses. If the loader still has no ad, it drops any pending jump
     * and leaves; if the ad has loaded, it does nothing and the screen waits for the dismissal.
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
        // SDK start-up runs only when the application object is a CoreApplication.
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
        // If the configuration is ready, continue now; otherwise wait for the load broadcast,
        // which calls the same method.
        if (AdManager.getInstance().isConfigLoaded()) {
            checkPermissionsThenLoad();
        } else {
            // The receiver is created at most once per activity and is unregistered in onDestroy
            // only when it exists.
            if (configReceiver == null) {
                configReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        checkPermissionsThenLoad();
                    }
                };
            }
            registerReceiver(configReceiver, new IntentFilter("com.lordavia.ad.action.configuration.load"));
        }
    }

    private void startAds() {
        splashBackground = ContextCompat.getColor(this, R.color.ad_background);
        AdManager manager = AdManager.getInstance();
        if (manager.isAdEnabled()) {
            ViewGroup adContainer;
            // Channel order: Facebook uses ad_container; GDT uses the parent of
            // splash_ad_container, cast to RelativeLayout; QQ loads with the "gdt" channel's
            // default placement; every other channel uses the configured splash placement.
            if (ChannelManager.getInstance().isFacebook()) {
                adContainer = findViewById(R.id.ad_container);
                adLoader = manager.createLoader("facebook", manager.getChannel("facebook").getPlacementId("splash"));
            } else if (ChannelManager.getInstance().isGdt()) {
                adContainer = (RelativeLayout) findViewById(R.id.splash_ad_container).getParent();
                adLoader = manager.createLoader(manager.getConfig().getSplashPlacementId());
            } else if (ChannelManager.getInstance().isQq()) {
                adContainer = findViewById(R.id.splash_ad_container);
                adLoader = manager.createLoader("gdt", manager.getChannel("gdt").getDefaultPlacementId());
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
                    // A failure stops the shimmer, cancels the timeout and opens MainActivity at
                    // once.
                    shimmerLayout.stopShimmerAnimation();
                    cancelAdTimeout();
                    goToMain();
                }

                @Override
                public void onAdLoaded() {
                    shimmerLayout.stopShimmerAnimation();
                    // Cancelling the timeout keeps a loaded ad on screen until onAdDismissed. The
                    // weak reference may already be cleared, hence the null check.
                    cancelAdTimeout();
                    if (ChannelManager.getInstance().isFacebook() && adContainerRef != null && adContainerRef.get() != null) {
                        adContainerRef.get().setBackgroundColor(splashBackground);
                    }
                }
            });
            adLoader.show(this, adContainer);
            // The timeout starts only after show has been called.
            scheduleAdTimeout();
        } else {
            scheduleJump(2000);
        }
    }

    private void scheduleAdTimeout() {
        // The timeout is 2000 ms for domestic channels and 5000 ms otherwise.
        handler.postDelayed(adTimeoutRunnable, ChannelManager.getInstance().isDomestic() ? 2000 : 5000);
    }

    private void cancelAdTimeout() {
        handler.removeCallbacks(adTimeoutRunnable);
    }

    private void cancelJump() {
        handler.removeCallbacks(jumpRunnable);
    }

    private void scheduleJump(long delayMillis) {
        // Removing first keeps at most one jump pending.
        cancelJump();
        handler.postDelayed(jumpRunnable, delayMillis);
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerLayout.startShimmerAnimation();
        if (configLoaded) {
            goToMain();
        }
    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending timeout and jump so none fires after destroy.
        handler.removeCallbacksAndMessages(null);
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (configReceiver != null) {
            unregisterReceiver(configReceiver);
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
        if (navigated) return;
        // Set before starting the activity, so any later call returns at the check above. finish()
        // then takes the splash out of the back stack.
        navigated = true;
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void askPermissions() {
        List<String> permissions = getRequiredPermissions();
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // When everything is granted, ads start without a prompt. Otherwise only the missing
        // permissions are requested, under request code 1024.
        if (deniedPermissions.size() == 0) {
            startAds();
        } else {
            String[] deniedPermissionArray = new String[deniedPermissions.size()];
            deniedPermissions.toArray(deniedPermissionArray);

            requestPermissions(deniedPermissionArray, 1024);
        }
    }

    /**
     * An empty result array counts as all granted, which happens when the permission request is
     * interrupted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The order matters. A full grant for request 1024 starts ads. Otherwise, any permanently
        // denied permission shows the dialog, and so does any other missing permission. If nothing
        // is missing, the screen goes to main.
        if (requestCode == 1024 && allGranted(grantResults)) {
            startAds();
        } else if (hasPermanentlyDeniedPermission()) {
            showPermissionDialog(true);
        } else if (hasDeniedPermission()) {
            showPermissionDialog(false);
        } else {
            goToMain();
        }
    }

    private boolean hasPermanentlyDeniedPermission() {
        int deniedPermissionCount = 0;
        for (String permission : getRequiredPermissions()) {
            // A permission counts as permanently denied when no rationale should be shown and it
            // is still missing, e.g. after the user chose not to be asked again. One such
            // permission is enough.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    && !PermissionUtils.hasPermission(this, permission)) {
                deniedPermissionCount++;
            }
        }
        return deniedPermissionCount > 0;
    }

    void showPermissionDialog(boolean cancelable) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.request_permissions)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK opens this package's app-details settings page and finishes the
                        // splash without opening MainActivity; Cancel continues to MainActivity
                        // without ads.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToMain();
                    }
                })
                .show();
    }

    private boolean hasDeniedPermission() {
        for (String permission : getRequiredPermissions()) {
            if (!PermissionUtils.hasPermission(this, permission)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        // Non-domestic channels need phone state and external storage, and QQ, OPPO and domestic
        // channels also add fine location. For example, a non-domestic QQ channel yields three
        // permissions.
        if (!ChannelManager.getInstance().isDomestic()) {
            permissions.addAll(Arrays.asList(new String[] {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }));
        }
        if (ChannelManager.getInstance().isQq()) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (ChannelManager.getInstance().isOppo()) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (ChannelManager.getInstance().isDomestic()) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return permissions;
    }

    private void checkPermissionsThenLoad() {
        // Permissions are asked only on API 23 and above, when the channel requires them and is
        // not domestic; otherwise ads start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ChannelManager.getInstance().isPermissionRequired() && !ChannelManager.getInstance().isDomestic()) {
            askPermissions();
        } else {
            startAds();
        }
    }

}
