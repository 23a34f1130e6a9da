/*
 * Stand-in for the maker's app-core SDK (com.lordavia.core), which no registry serves. It keeps the
 * channel and ad channels given to init and answers every is... question from them.
 */
package com.lordavia.core.channel;

import android.content.Context;
import android.net.Uri;

import com.lordavia.core.util.CoreUtils;

public class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();

    private String channel;
    private String adChannels;

    public static void init(String channel, String adChannels) {
        instance.channel = channel;
        instance.adChannels = adChannels;
    }

    public static ChannelManager getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Matches a store name in the channel string, ignoring underscores: "xiao_mi_free" is xiaomi.
     */
    private boolean isChannel(String store) {
        return channel != null && channel.replace("_", "").contains(store);
    }

    public boolean isFacebook() {
        return isChannel("facebook");
    }

    public boolean isXiaomi() {
        return isChannel("xiaomi");
    }

    public boolean isQq() {
        return isChannel("qq");
    }

    public boolean isGdt() {
        return isChannel("gdt");
    }

    public boolean isOppo() {
        return isChannel("oppo");
    }

    /**
     * The Chinese store channels.
     */
    public boolean isDomestic() {
        return isXiaomi() || isQq() || isGdt() || isOppo() || isChannel("flyme") || isChannel("qihoo360");
    }

    /**
     * Ads are on when init named at least one ad channel.
     */
    public boolean isAdsEnabled() {
        return adChannels != null && !adChannels.isEmpty();
    }

    public boolean isMoreAppsEnabled() {
        return isAdsEnabled();
    }

    /**
     * The ad networks need the runtime permissions, so they are asked for when ads are on.
     */
    public boolean isPermissionRequired() {
        return isAdsEnabled();
    }

    public void openAppStore(Context context, String packageName) {
        CoreUtils.viewStore(context, "market://details?id=" + packageName);
    }

    public void openOtherApp(Context context, String appName) {
        CoreUtils.viewStore(context, "market://search?q=" + Uri.encode(appName));
    }
}
