/*
 * Page with a link to another app, an app store listing, a rating action and a back button, plus
 * one ad slot whose loader depends on the distribution channel. Clicks on all four views go
 * through a single onClick switch. The ad loader created in initData is destroyed in onDestroy.
 */
package com.lordavia.makedecision.component.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.adapter.AdLoader;
import com.lordavia.core.channel.ChannelManager;
import com.lordavia.core.util.CoreUtils;
import com.lordavia.makedecision.R;

/**
 * 更多应用
 */
public class GetMoreFragment extends StatusBarFragment implements  View.OnClickListener {
    private AdLoader adLoader;

    public static GetMoreFragment newInstance() {
        return new GetMoreFragment();
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected @Nullable
    void initData(Bundle savedInstanceState) {
        LinearLayout layout = findView(R.id.layout);
        LinearLayout layout2 = findView(R.id.layout2);
        layout.setOnClickListener(this);
        layout2.setOnClickListener(this);
        findView(R.id.layout3).setOnClickListener(this);
        findView(R.id.back).setOnClickListener(this);

        boolean moreAppsEnabled = ChannelManager.getInstance().isMoreAppsEnabled();
        boolean adEnabled = ChannelManager.getInstance().isAdsEnabled();
        // Both promo rows show only when more-apps and ads are both enabled. In every other
        // combination they are hidden.
        if(moreAppsEnabled && adEnabled) {
            layout.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
        }else if(moreAppsEnabled) {
            layout.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }else {
            layout.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }
        ViewGroup container = findView(R.id.ad_container);

        AdManager adManager = AdManager.getInstance();
        // On the Facebook, Xiaomi and QQ channels, the "setting_page" placement id is read from
        // that provider's own config. Any other channel falls back to the default loader, keyed by
        // the channel value of the default config.
        try {
            String settingId;
            if (ChannelManager.getInstance().isFacebook()) {
                settingId = adManager.getAdConfig("facebook").getString("setting_page");
                adLoader = adManager.createAdLoader("facebook", getActivity(), settingId);
            } else if (ChannelManager.getInstance().isXiaomi()) {
                settingId = adManager.getAdConfig("xiaomi").getString("setting_page");
                adLoader = adManager.createAdLoader("xiaomi", getActivity(), settingId);
            } else if (ChannelManager.getInstance().isQq()) {
                settingId = AdManager.getInstance().getAdConfig("qq").getString("setting_page");
                adLoader = adManager.createAdLoader("qq", getActivity(), settingId);
            } else {
                String adPosition = adManager.getDefaultConfig().getChannel();
                adLoader = adManager.createDefaultAdLoader(getActivity(), adPosition);
            }
            adLoader.attach(container);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.layout2:
                ChannelManager.getInstance().openOtherApp(getContext(), "M.T Player");
                break;
            case R.id.layout:
                ChannelManager.getInstance().openAppStore(getContext(), "com.example.makedecision.pro");
                break;
            case R.id.layout3:
                Log.e("GetMoreFragment", "onClick: 立即评分");
                CoreUtils.rateApp(getContext());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_more;
    }

    @Override
    public void onDestroy() {
        // Null when setup threw before a loader was created.
        if (adLoader != null) adLoader.destroy();
        super.onDestroy();
    }

}
