/*
 * Gives adapter subclasses one shared AdView, set from outside. RecordAdapter uses it to draw ad
 * rows and leaves them empty while it is null.
 */
package com.lordavia.makedecision.adapter;

import android.support.v7.widget.RecyclerView;

import com.lordavia.ad.view.AdView;

/**
 * 持有广告视图的Adapter基类
 */
abstract public class BaseAdAdapter extends RecyclerView.Adapter {

    private AdView mAdView;

    public void setAdView(AdView adView) {
        this.mAdView = adView;
    }

    public AdView getAdView() {
        return mAdView;
    }

}
