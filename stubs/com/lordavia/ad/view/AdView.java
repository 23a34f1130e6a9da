/*
 * Stand-in for the maker's ad SDK (com.lordavia.ad), which no registry serves. There is no ad
 * network: the list ad's load fails at once, reported as state -1 to the listener it is given.
 */
package com.lordavia.ad.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lordavia.ad.loader.AdListeners;

public class AdView {

    public void attach(RecyclerView list, int adCount) {
    }

    public void setListener(AdListeners.OnAdStateListener listener) {
        listener.onAdStateChanged(-1);
    }

    public void showAd(ViewGroup container, int position) {
    }

    public void destroy() {
    }
}
