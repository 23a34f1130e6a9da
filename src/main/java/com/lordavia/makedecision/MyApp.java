/*
 * Starts the app and sets up its shared services. onCreate stores the running application in the
 * static instance, prepares AppSettings, then sets up the channel and finally the ad manager.
 * Settings come before any adapter reads AppSettings.getInstance(). The ad manager gets its
 * listener before initAds calls init, so it is in place from the start.
 */
package com.lordavia.makedecision;

import com.lordavia.ad.AdEventListener;
import com.lordavia.ad.AdManager;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.core.CoreApplication;
import com.lordavia.core.channel.ChannelManager;
import com.lordavia.makedecision.utils.AppSettings;

public class MyApp extends CoreApplication {

    /**
     * Holds a separately constructed object until onCreate replaces it with the application the
     * system created, so getInstance() called before onCreate does not return the running app.
     */
    public static MyApp instance = new MyApp();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppSettings.init(this);

        // The channel list given here is the same string later passed to AdManager.init, so both
        // keep the same set of ad sources.
        ChannelManager.init("xiao_mi_free", "xiaomi,gdt");
        AdManager.getInstance().setAdEventListener(new AdEventListener());
        initAds();
    }

    private void initAds() {
        // All of the ad manager's settings are applied before init() is called with this context.
        AdManager am = AdManager.getInstance();
        am.setAdMethod(7);
        am.setConfigFile("config.json");
        am.setAdInterval(15);
        am.init(this, "xiaomi,gdt");
    }

    @Override
    public void initChannelStrategy() {
        //渠道策略设置
        String channel = ChannelManager.getInstance().getChannel();
        // Applies the "v1" ad strategy only for two specific channel values; every other channel
        // keeps the defaults from initAds.
        if ("flyme".equals(channel) || "qihoo360".equals(channel)) {
            AdStrategy.apply(this, "v1", channel);
        }
    }
}
