/*
 * Start screen with three buttons that open the card, dice or turntable decision tool, and icons
 * for the event list, the history and the more-apps pages, all routed through the host activity.
 * The event to decide on is the checked id from AppSettings, falling back to the first stored
 * event. openDecision checks that an event exists and has at least two options before it opens a
 * tool. updateAdVisibility shows or hides an optional ad image based on channel flags. The
 * fragment is registered on EventBus from initView until onDestroy.
 */
package com.lordavia.makedecision.component.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.lordavia.ad.AdManager;
import com.lordavia.core.channel.ChannelManager;
import com.lordavia.makedecision.R;
import com.lordavia.makedecision.utils.AppSettings;
import com.lordavia.makedecision.db.DecisionRepository;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends StatusBarFragment {
    /**
     * -1 means no event. It stays -1 when the repository is empty and nothing is checked.
     */
    int selectedEventId = -1;
    ImageView adImage;

    List<DecisionItem> events;
    List<DecisionDetails> options;
    List<DecisionItem> eventItems;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected void initView(View rootView) {
        Log.e("HomeFragment", "initDate: ");
        EventBus.getDefault().register(this);

        eventItems = new ArrayList<>();
        // The default is the first stored event. A checked id from AppSettings that is not -1
        // overrides it below.
        events = DecisionRepository.getInstance().getItems();

        if (events.size() > 0) {
            selectedEventId = events.get(0).getId();
        }

        for (int i = 0; i < events.size(); i++) {
            // Each copy keeps only the content and gets id -1.
            DecisionItem item = new DecisionItem();
            item.setId(-1);
            item.setContent(events.get(i).getContent());
            eventItems.add(item);
        }

        if (AppSettings.getInstance().getCheckedItemId() != -1) {
            selectedEventId = AppSettings.getInstance().getCheckedItemId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }



    private void updateAdVisibility(boolean initSuccess) {
        // The image shows only when initSuccess is false and both ads and more-apps are enabled.
        // initData passes false, so in practice the two channel flags decide.
        if(!initSuccess && ChannelManager.getInstance().isAdsEnabled() && ChannelManager.getInstance().isMoreAppsEnabled()) {
            adImage.setVisibility(View.VISIBLE);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdManager.getInstance().showAd(getActivity());
                }
            });
        }else {
            adImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected @Nullable
    void initData(Bundle savedInstanceState) {
        // Alpha 0 and no offset view, so the layout draws under a fully transparent status bar.
        StatusBarUtil.setTranslucentForImageView(getActivity(),0,null);

        adImage = findView(R.id.iv_ad);
        findView(R.id.btn_card_to_decision).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons map card to 2, dice to 1 and turntable to 0, the same codes
                // openDecision switches on.
                openDecision(2);
            }
        });

        findView(R.id.btn_dice_to_decision).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDecision(1);
            }
        });

        findView(R.id.btn_turntable_to_decision).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDecision(0);
            }
        });

        findView(R.id.iv_home_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 2 and 0 pass through unchanged. Any other stored value opens the editor in
                // mode 1.
                int mode = AppSettings.getInstance().getDecisionType();
                if (mode == 2) {
                    getHostActivity().showEdit(2);
                } else if (mode == 0) {
                    getHostActivity().showEdit(0);
                } else {
                    getHostActivity().showEdit(1);

                }
            }
        });

        findView(R.id.iv_home_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().showRecord();
            }
        });

        findView(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().showGetMore();
            }
        });

        updateAdVisibility(false);
    }




    /**
     * Routing order: decisions disabled or no event goes to the edit page. Fewer than two options
     * goes to showDetails for that event. Otherwise the tool for mode opens (0 turntable, 1
     * dice, 2 card).
     */
    private void openDecision(int mode) {
        // Example: with checked id -1 and stored events with ids 7 and 9, this picks 7. With no
        // stored events the id stays -1, and getDetails is still called with -1.
        selectedEventId = AppSettings.getInstance().getCheckedItemId();
        if (selectedEventId == -1) {
            List<DecisionItem> items = DecisionRepository.getInstance().getItems();
            if (items.size() > 0) {
                selectedEventId = items.get(0).getId();
            }
        }

        options = DecisionRepository.getInstance().getDetails(selectedEventId);

        // The first-edit flag is tested before the null check on the host activity. It sends the
        // user to the editor whatever the event and its options are.
        if (AppSettings.getInstance().isFirstEdit()) {
            getHostActivity().showEdit(mode);
        }
        else {
            if(getHostActivity() != null ) {
                if (selectedEventId == -1) {
                    getHostActivity().showEdit(mode);
                } else if (options.size() < 2) {
                    getHostActivity().showDetails(selectedEventId,mode);
                }  else {
                    switch (mode) {
                        case 0:
                            getHostActivity().showTurntable(selectedEventId);
                            break;
                        case 1:
                            getHostActivity().showDice(selectedEventId);
                            break;
                        case 2:
                            getHostActivity().showCard(selectedEventId);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what initView registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

}
