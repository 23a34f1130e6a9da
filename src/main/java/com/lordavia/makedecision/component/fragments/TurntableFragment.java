/*
 * Runs a spinning-wheel decision screen for one event. loadData reads that event's details, and
 * every event with its details, from DecisionRepository; prepareLabels turns the current details
 * into wheel labels; initData binds the views and hands those labels to RotatePan. A spin disables
 * the buttons until RotatePan calls onRotateEnd, which saves a DecisionRecord in the background
 * and shows the picked label. Choosing another event posts it on EventBus, and this fragment's own
 * subscriber swaps the details, labels and title in place. When the cheat toggle is on and a
 * detail is marked special, the spin is aimed at that detail.
 */
package com.lordavia.makedecision.component.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.lordavia.makedecision.R;
import com.lordavia.makedecision.SaveTask;
import com.lordavia.makedecision.component.BackHandledFragment;
import com.lordavia.makedecision.utils.AppSettings;
import com.lordavia.makedecision.utils.NavigationUtils;
import com.lordavia.makedecision.utils.RecordManager;
import com.lordavia.makedecision.db.DecisionRepository;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItem;
import com.lordavia.makedecision.model.DecisionItemWithDetails;
import com.lordavia.makedecision.model.DecisionRecord;
import com.lordavia.makedecision.model.ModelWrappers;
import com.lordavia.makedecision.view.EventChooserDialog;
import com.lordavia.makedecision.view.RotatePan;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TurntableFragment extends BackHandledFragment implements RotatePan.AnimationEndListener {
    /**
     * Details of the event now on the wheel. They are replaced when another event is chosen, so
     * they can belong to a different event than itemId.
     */
    List<DecisionDetails> details;
    List<DecisionItem> items;
    /**
     * Every event paired with its own details, as handed to the chooser dialog.
     */
    List<DecisionItemWithDetails> decisionItems;
    int itemId;
    String itemContent;
    private RotatePan rotatePan;
    private ImageView btnGo;
    private ImageView btnChangeEvent;
    private ImageView photoTurnTableOut;
    private ImageView btnRestart;
    TextView tvTitle;
    private String[] labels;
    /**
     * Index in details of the detail marked special, or -1 when there is none; prepareLabels
     * recomputes it.
     */
    int preMakeResult = -1;

    public static Fragment newInstance(int itemId) {
        Bundle args = new Bundle();
        // loadData reads the id back under this same key.
        args.putInt("addtion_itemid", itemId);
        Fragment fragment = new TurntableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean onBackPressed() {
        if(getActivity()!=null) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's back
            // stack, not just this fragment.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_turntable;
    }

    @Override
    protected void initView(View rootView) {
        // Registered here and unregistered in onDestroy, so that events posted from the chooser
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        loadData();
    }

    /**
     * Needs loadData, called from initView, to have run first so that labels and itemContent are
     * already set.
     */
    @Nullable
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().post(new ModelWrappers.IntWrapper(1));
        AppSettings.getInstance().setFirstEdit(false);
        AppSettings.getInstance().setDecisionType(0);
        NavigationUtils.setTitle02(getActivity(), itemContent);
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, null);

        photoTurnTableOut = findView(R.id.iv_turntable_out);
        btnRestart = findView(R.id.btn_restart);
        tvTitle = findView(R.id.tv_common_title02);

        rotatePan = findView(R.id.rotatePan);
        rotatePan.setAnimationEndListener(this);
        btnGo = findView(R.id.go);

        rotatePan.setLabels(labels.length, labels);

        View iv_cheat = findView(R.id.iv_cheat);
        // Restores the cheat toggle from the saved setting. A click flips it and saves it, and
        // spin reads the setting again each time, so a change applies from the next spin.
        iv_cheat.setSelected(AppSettings.getInstance().isCheatRoller());
        iv_cheat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                AppSettings.getInstance().setCheatRoller(v.isSelected());
            }
        });

        setupClickListeners();
        startTwinkle();
    }

    private void startTwinkle() {
        // The animation-list drawable must be set as the background before getBackground can be
        // cast to AnimationDrawable and started.
        photoTurnTableOut.setBackgroundResource(R.drawable.animation_twinkle);
        final AnimationDrawable animationDrawable = (AnimationDrawable) photoTurnTableOut.getBackground();
        animationDrawable.start();
    }

    private void loadData() {

        // Expects the fragment to come from newInstance; without an arguments bundle, getArguments
        // returns null here.
        itemId = getArguments().getInt("addtion_itemid");
        itemContent = DecisionRepository.getInstance().getItemContent(itemId);
        details = DecisionRepository.getInstance().getDetails(itemId);
        // 准备全部事件
        items = DecisionRepository.getInstance().getItems();
        decisionItems = new ArrayList<>();

        for (DecisionItem item : items) {
            List<DecisionDetails> itemDetails = DecisionRepository.getInstance().getDetails(item.getId());
            // Each event keeps its own details list, so the chooser's listener can check its size
            // without another query.
            decisionItems.add(new DecisionItemWithDetails(item, itemDetails));

        }

        // The labels follow only the opened event's details, not the full event list.
        prepareLabels();
    }

    private void setupClickListeners() {
        // start move
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin();
            }
        });
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart and go both run the same spin.
                spin();
            }
        });
        // 选择事件
        btnChangeEvent = findView(R.id.btn_change_event);
        btnChangeEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, filled with decisionItems as they were
                // loaded when the view was set up.
                EventChooserDialog chooser = new EventChooserDialog(getContext());
                chooser.setDecisionGroups(decisionItems);
                Log.e("TurntableFragment", "onClick: mDecisionList" + decisionItems.size());
                chooser.show();

                chooser.setOnEventSelectListener(new EventChooserDialog.OnEventSelectListener() {
                    @Override
                    public void onEventSelect(DecisionItemWithDetails event) {
                        if (event.getDetails().size() < 2) { // 事件里条目不小于2
                            Toast.makeText(getContext(), getString(R.string.current_event_item_below2), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // This is delivered to onEventMainThread below, and to any other
                        // subscriber of DecisionItemWithDetails.
                        EventBus.getDefault().post(event);
                    }
                });
            }
        });
    }

    private void spin() {
        // onDestroy sets this flag to true, and it is cleared again before each spin.
        rotatePan.setDestroyStatus(false);
        // Example: details with special values 0, 1, 0 give preMakeResult 1, so with the cheat
        // toggle on the pan is started at index 1. Passing -1 leaves the outcome to RotatePan.
        if (preMakeResult != -1 && AppSettings.getInstance().isCheatRoller())
            rotatePan.startRotate(preMakeResult);
        else
            rotatePan.startRotate(-1);

        // These stay disabled until onRotateEnd, so no new spin or event switch can start
        // mid-rotation.
        btnGo.setEnabled(false);
        btnRestart.setEnabled(false);
        btnChangeEvent.setEnabled(false);
    }


    /**
     * There is one label per detail in the same order, so a result index from the pan maps
     * straight to both lists. If several details are special the last one wins: specials at 0 and
     * 2 give preMakeResult 2.
     */
    private void prepareLabels() {
        labels = new String[details.size()];
        preMakeResult = -1;
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).getSpecial() == 1)
                preMakeResult = i;

            labels[i] = details.get(i).getContent();
        }
    }

    // 接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DecisionItemWithDetails eventChoose) {

        // Only the details, labels and title change; itemId and itemContent still hold the event
        // the fragment was opened with.
        details = eventChoose.getDetails();
        prepareLabels();
        tvTitle.setText(eventChoose.getItem().getContent());
        rotatePan.setLabels(labels.length, labels);
    }

    @Override
    public void onRotateEnd(int result) {
        btnGo.setEnabled(true);
        btnRestart.setEnabled(true);
        btnChangeEvent.setEnabled(true);
        // 保存记录
        DecisionRecord record = new DecisionRecord();
        record.setTime(System.currentTimeMillis());
        // The event name comes from the on-screen title, so after a switch the record names the
        // chosen event.
        record.setEvent(tvTitle.getText().toString());
        record.setChooseType(getString(R.string.turntable));
        record.setChoose(labels[result]);
        // SaveTask runs through RecordManager on the AsyncTask thread pool, so the save does not
        // block this callback.
        RecordManager.execute(new SaveTask(record));

        EventChooserDialog chooser = new EventChooserDialog(getContext());
        chooser.setOnResultListener(null);
        chooser.showResult(labels[result]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TurntableFragment", "onDestroy:");
        rotatePan.setDestroyStatus(true);
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
