/*
 * Stand-in for the maker's ad SDK (com.lordavia.ad), which no registry serves. An ad service is not
 * rebuilt: there is no ad network and no ad config, so every loader and ad view it makes fails its
 * load at once, and the app's own no-ad paths run.
 */
package com.lordavia.ad;

import android.app.Activity;
import android.content.Context;

import com.lordavia.ad.adapter.AdBannerView;
import com.lordavia.ad.adapter.AdLoader;
import com.lordavia.ad.view.AdView;
import com.lordavia.core.channel.ChannelManager;

public class AdManager {
    private static final AdManager instance = new AdManager();

    private boolean configLoaded;

    public static AdManager getInstance() {
        return instance;
    }

    public void setAdEventListener(AdEventListener listener) {
    }

    public void setAdMethod(int method) {
    }

    public void setConfigFile(String fileName) {
    }

    public void setAdInterval(int seconds) {
    }

    /**
     * With no config to fetch, the config counts as loaded at once.
     */
    public void init(Context context, String adChannels) {
        configLoaded = true;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public boolean isAdEnabled() {
        return ChannelManager.getInstance().isAdsEnabled();
    }

    /**
     * No ad is ever loaded.
     */
    public int getAdCount() {
        return 0;
    }

    public void showAd(Activity activity) {
    }

    public AdConfig getConfig() {
        return new AdConfig(ChannelManager.getInstance().getChannel());
    }

    public AdConfig getDefaultConfig() {
        return getConfig();
    }

    public AdConfig getChannel(String channel) {
        return new AdConfig(channel);
    }

    public AdConfig getAdConfig(String channel) {
        return new AdConfig(channel);
    }

    public AdLoader createLoader(String placementId) {
        return new AdLoader();
    }

    public AdLoader createLoader(String channel, String placementId) {
        return new AdLoader();
    }

    public AdLoader createAdLoader(String channel, Activity activity, String placementId) {
        return new AdLoader();
    }

    public AdLoader createDefaultAdLoader(Activity activity, String placementId) {
        return new AdLoader();
    }

    public AdView createAdView(String channel, Activity activity, String placementId) {
        return new AdView();
    }

    public AdView createDefaultAdView(Activity activity, String placementId) {
        return new AdView();
    }

    public AdBannerView createBannerView(Activity activity) {
        return new AdBannerView(activity);
    }

    /**
     * One channel's ad settings. Without a config file no placement is set, so every id is null.
     */
    public static class AdConfig {
        private final String channel;

        AdConfig(String channel) {
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }

        public String getString(String key) {
            return null;
        }

        public String getPlacementId(String key) {
            return null;
        }

        public String getDefaultPlacementId() {
            return null;
        }

        public String getSplashPlacementId() {
            return null;
        }

        public String getBannerId() {
            return null;
        }

        public String getExitPlacementId() {
            return null;
        }
    }
}
