/*
 * Card-drawing decision screen. It loads the options of one decision item from DecisionRepository,
 * shuffles them and shows one face-down card per option in a two-column grid. Tapping a card flips
 * it with its own cloned animators, and the first tap of each deal saves a DecisionRecord naming
 * the option at that position. Restart, toggling the cheat setting and picking another event all
 * deal again through resetCards. A picked event travels over EventBus to onEventMainThread, which
 * swaps in the new title and options. The cards, flipped and options lists share positions and are
 * kept the same length by resetCards.
 */
package com.lordavia.makedecision.component.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.lordavia.makedecision.R;
import com.lordavia.makedecision.SaveTask;
import com.lordavia.makedecision.adapter.CardAdapter;
import com.lordavia.makedecision.component.BackHandledFragment;
import com.lordavia.makedecision.db.DecisionRepository;
import com.lordavia.makedecision.model.AnimationState;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItem;
import com.lordavia.makedecision.model.DecisionItemWithDetails;
import com.lordavia.makedecision.model.DecisionRecord;
import com.lordavia.makedecision.model.DecisionViews;
import com.lordavia.makedecision.model.ModelWrappers;
import com.lordavia.makedecision.utils.AppSettings;
import com.lordavia.makedecision.utils.NavigationUtils;
import com.lordavia.makedecision.utils.RecordManager;
import com.lordavia.makedecision.view.EventChooserDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardFragment extends BackHandledFragment {


    String label = "";

    CardAdapter adapter;
    RecyclerView recyclerView;
    List<AnimationState> cards;
    List<DecisionDetails> options;
    List<DecisionItem> decisions;
    List<DecisionItemWithDetails> decisionGroups;
    /**
     * Maps each card position to whether that card has been turned face up in the current deal.
     */
    Map<Integer, Boolean> flipped;
    TextView titleView;

    int itemId;
    String title;
    /**
     * Holds the views of each card flipped so far, keyed by position.
     */
    Map<Integer, DecisionViews> clickedItems;
    private AnimatorSet flipOutAnim;
    private AnimatorSet flipInAnim;
    GridLayoutManager layoutManager;
    /**
     * Becomes true once the current deal has recorded a choice; resetCards sets it back to false.
     */
    boolean hasClicked;

    /**
     * The id is stored in the arguments under the key that initView reads back, so it survives
     * when the fragment is recreated.
     */
    public static Fragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("addtion_itemid", id);
        Fragment fragment = new CardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected boolean onBackPressed() {
        Log.e("CardFragment", "onBackPressed: ");
        // Pops every entry of the back stack, then returns false, which by the base class contract
        // means the press is reported as not handled.
        if (null != getActivity()) {
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return false;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so events chosen in the dialog reach
        // onEventMainThread while the fragment lives.
        EventBus.getDefault().register(this);
        AppSettings.getInstance().setFirstEdit(false);
        AppSettings.getInstance().setDecisionType(2);
        // getArguments() is non-null only when the fragment was created through newInstance.
        itemId = getArguments().getInt("addtion_itemid");
        title = DecisionRepository.getInstance().getItemContent(itemId);
        options = DecisionRepository.getInstance().getDetails(itemId);
        decisions = DecisionRepository.getInstance().getItems();
        decisionGroups = new ArrayList<>();
        // Builds one item-with-details group for every stored item, with one repository query per
        // item, for the event chooser dialog.
        for (DecisionItem item : decisions) {
            List<DecisionDetails> details = DecisionRepository.getInstance().getDetails(item.getId());
            decisionGroups.add(new DecisionItemWithDetails(item, details));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DecisionItemWithDetails item) {
        // This relies on titleView and adapter, which are set in initData, so it needs the event
        // to arrive after initData.
        titleView.setText(item.getItem().getContent());
        // options switches to the chosen event's list before resetCards, so the new deal has one
        // card per detail of that event.
        options = item.getDetails();
        resetCards();
        setupEmpty();
        adapter.setCardsAndDetails(cards, options);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().post(new ModelWrappers.IntWrapper(1));
        NavigationUtils.setTitle03(getActivity(), title);
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, null);

        // Cards are built before the adapter so that it receives the filled list. This also
        // shuffles options.
        resetCards();
        // The map is created once and is not cleared by resetCards.
        clickedItems = new HashMap<>();
        recyclerView = findView(R.id.recy_card);

        adapter = new CardAdapter(getContext(), cards, options);
        setupEmpty();

        // Two columns, so for example 5 options fill three rows and the last row holds one card.
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setCardClickListener(new CardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(final DecisionViews views) {
                Log.e("CardFragment", "onItemClick:");
                // views.getPosition() indexes cards, flipped and options, which resetCards keeps
                // the same length.
                AnimationState state = cards.get(views.getPosition());

                // Only the first tap of a deal is recorded; later taps on other cards flip them
                // without saving anything.
                if (!hasClicked) {
                    recordItem(views);
                    hasClicked = true;
                }

                if (state.isRunning()) {
                    views.getLeftFrame().setVisibility(View.VISIBLE);
                }
                // A card flips at most once per deal; tapping an already flipped card starts no
                // animation.
                if (!flipped.get(views.getPosition())) {
                    Log.e("CardFragment", "onItemClick: if");
                    // 对正面执行退出动画，对反面执行进入动画
                    state.getFlipOutAnimator().setTarget(views.getLeftFrame());
                    state.getFlipInAnimator().setTarget(views.getRightFrame());
                    state.getFlipOutAnimator().start();
                    state.getFlipInAnimator().start();
                    // The running mark makes a later tap on this card show its front frame again.
                    state.setRunning(true);
                    flipped.put(views.getPosition(), true);
                    clickedItems.put(views.getPosition(), views);
                }
                // 更新数据集
                cards.set(views.getPosition(), state);
                // The updated cards are pushed back so the adapter sees the new state.
                adapter.setCards(cards);
            }
        });
        findView(R.id.btn_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restart reshuffles the options, clears all flips and re-arms recording.
                resetCards();
                adapter.setCardsAndDetails(cards, options);
            }
        });
        recyclerView.setAdapter(adapter);

        findView(R.id.btn_change_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each click and given the groups built in initView.
                EventChooserDialog dialog = new EventChooserDialog(getContext());
                dialog.setDecisionGroups(decisionGroups);
                Log.e("CardFragment", "onClick: mDecisionList" + decisionGroups.size());
                dialog.show();
                dialog.setOnEventSelectListener(new EventChooserDialog.OnEventSelectListener() {
                    @Override
                    public void onEventSelect(DecisionItemWithDetails event) {
                        // Events with fewer than two details are refused with a toast; accepted
                        // ones are posted and handled by onEventMainThread here.
                        if (event.getDetails().size() >= 2) {
                            EventBus.getDefault().post(event);
                        } else {
                            Toast.makeText(getContext(), getString(R.string.current_event_item_below2), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // Assigned last, yet recordItem and onEventMainThread read it, so both must run after
        // initData finishes.
        titleView = findView(R.id.tv_common_title03);
        View cheat = findView(R.id.iv_cheat);
        // At start the icon's selected state mirrors the stored cheat setting.
        cheat.setSelected(AppSettings.getInstance().isCheatCard());
        cheat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle flips the icon, stores the new value, tells the adapter and then
                // deals again.
                view.setSelected(!view.isSelected());
                AppSettings.getInstance().setCheatCard(view.isSelected());
                adapter.setCheatEnabled(view.isSelected());
                resetCards();
                adapter.setCardsAndDetails(cards, options);
            }
        });

    }

    private void recordItem(DecisionViews views) {
        DecisionRecord record = new DecisionRecord();
        record.setTime(System.currentTimeMillis());
        // The event name is taken from the title text, so after switching events it is the chosen
        // event's content.
        record.setEvent(titleView.getText().toString());
        record.setChooseType(getString(R.string.card));
        // Positions follow the shuffled order of options, so this is the detail shown on the tapped
        // card.
        record.setChoose(options.get(views.getPosition()).getContent());
        // The save is handed to RecordManager as a SaveTask.
        RecordManager.execute(new SaveTask(record));
    }

    private void setupEmpty() {
    }

    /**
     * The lists are cleared and refilled rather than replaced, so the adapter keeps valid
     * references. After an event is chosen, options is the list held inside decisionGroups, so the
     * shuffle reorders it there too.
     */
    private void resetCards() {
        hasClicked = false;
        // The shuffle works in place; for example options [A, B, C] may become [C, A, B], and card
        // 0 then shows C.
        Collections.shuffle(options);
        if (cards != null) {
            cards.clear();
        } else {
            cards = new ArrayList<>();
        }
        if (flipped != null) {
            flipped.clear();
        } else {
            flipped = new HashMap<>();
        }
        // The animators are loaded once, and each card of every deal gets its own copies.
        if (flipOutAnim == null) {
            flipOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_out);
        }
        if (flipInAnim == null) {
            flipInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_in);
        }
        // Builds one card and one flipped=false entry for each index 0..n-1. With no options, the
        // grid is empty.
        for (int i = 0; i < options.size(); i++) {
            flipped.put(i, false);
            AnimationState entity = new AnimationState();
            // Each card gets its own clone, so setTarget on one card's animator does not retarget
            // another card's.
            entity.setFlipInAnimator(flipInAnim.clone());
            entity.setFlipOutAnimator(flipOutAnim.clone());
            cards.add(entity);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
