/*
 * Stand-in for the maker's ad SDK (com.lordavia.ad), which no registry serves. There is no ad
 * network, so the banner stays an empty frame and takes no room.
 */
package com.lordavia.ad.adapter;

import android.content.Context;
import android.widget.FrameLayout;

public class AdBannerView extends FrameLayout {

    public AdBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
