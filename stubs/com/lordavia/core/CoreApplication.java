/*
 * Stand-in for the maker's app-core SDK (com.lordavia.core), which no registry serves. The real
 * SDK is not rebuilt: this keeps only the members the app calls.
 */
package com.lordavia.core;

import android.app.Application;

public abstract class CoreApplication extends Application {

    /**
     * Called by the splash screens once they start; sets the channel strategy.
     */
    public void initSdk() {
        initChannelStrategy();
    }

    public abstract void initChannelStrategy();
}
