/*
 * Stand-in for the maker's ad SDK (com.lordavia.ad), which no registry serves. There is no ad
 * network: every load fails at once through the listener it was given.
 */
package com.lordavia.ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

public class AdLoader {

    public interface AdLoaderListener {
        void onAdDismissed();

        void onAdFailed(String s);

        void onAdLoaded();
    }

    private AdLoaderListener listener;

    public void setLoadCount(int count) {
    }

    public void setListener(AdLoaderListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, ViewGroup container) {
        attach(container);
    }

    public void attach(ViewGroup container) {
        if (listener != null) {
            listener.onAdFailed("no ad network");
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void destroy() {
    }
}
