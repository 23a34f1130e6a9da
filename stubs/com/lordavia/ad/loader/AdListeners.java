/*
 * Stand-in for the maker's ad SDK (com.lordavia.ad), which no registry serves.
 */
package com.lordavia.ad.loader;

public class AdListeners {

    public interface OnAdStateListener {
        void onAdStateChanged(int state);
    }
}
