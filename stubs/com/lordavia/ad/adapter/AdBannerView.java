/*
 * Stand-in for the maker's ad SDK (com.lordavia.ad), which no registry serves. There is no ad
 * network, so the banner stays an empty view.
 */
package com.lordavia.ad.adapter;

import android.content.Context;
import android.view.View;

public class AdBannerView extends View {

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
