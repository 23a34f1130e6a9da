/*
 * Lists saved decision records and lets the user delete one record or clear them all. An empty
 * hint leads to the event editor. Records load through an AsyncTask started by refreshRecords:
 * doInBackground reads them from DecisionRepository into the records field. onPostExecute may
 * insert the ad placeholder, switches between the hint and the list, and builds an ad view for the
 * list. Because fetchRecords returns the field itself, the list passed to onPostExecute and the
 * field are the same object. The adapter keeps the ad view, and onDestroy destroys it.
 */
package com.lordavia.makedecision.component.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.loader.AdListeners;
import com.lordavia.ad.view.AdView;
import com.lordavia.core.channel.ChannelManager;
import com.lordavia.makedecision.R;
import com.lordavia.makedecision.adapter.RecordAdapter;
import com.lordavia.makedecision.utils.AppSettings;
import com.lordavia.makedecision.utils.RecordManager;
import com.lordavia.makedecision.db.DecisionRepository;
import com.lordavia.makedecision.model.DecisionRecord;
import com.lordavia.makedecision.view.EventChooserDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Decision history. With ads on, an ad placeholder record sits at index 0, so "empty" means no
 * records or only that placeholder.
 */
public class RecordFragment extends StatusBarFragment {
    RecyclerView recyclerView;
    // Empty until fetchRecords replaces it, so the buttons see no records before the load ends.
    List<DecisionRecord> records = new ArrayList<>();
    RecordAdapter recordAdapter;

    LinearLayout emptyHint;
    EventChooserDialog confirmDialog;


    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected @Nullable
    void initData(Bundle savedInstanceState) {
        // A single dialog instance is reused; its confirm listener is set again each time the
        // delete button is pressed.
        confirmDialog = new EventChooserDialog(getContext());
        emptyHint = findView(R.id.ll_hint);

        recyclerView = findView(R.id.recy_record);
        recordAdapter = new RecordAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recordAdapter);

        findView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("RecordFragment", "onClick: mRecordList.size" + records.size());
                // Nothing to clear: only the ad placeholder or no records at all, so no dialog is
                // shown.
                if (records.size() == 1 && records.get(0).isAd()) {
                    return;
                }
                if (records.size() == 0) {
                    return;
                }

                confirmDialog.setAddMode(false);
                confirmDialog.setTitle(getString(R.string.delete_list));
                confirmDialog.setOnConfirmListener(new EventChooserDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Clears storage and the in-memory list, ad placeholder included, then
                        // switches to the empty hint without reloading.
                        DecisionRepository.getInstance().clearRecords();
                        records.clear();
                        recordAdapter.setRecords(records);
                        emptyHint.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                });
                confirmDialog.show();
            }
        });

        recordAdapter.setRecordClickListener(new RecordAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(View itemView, int resultId) {
                Log.e("RecordFragment", "deleteItem: " + resultId);
                // Storage is updated by result id, while the adapter row is removed by position.
                DecisionRepository.getInstance().deleteRecord(resultId);

                // The clicked view sits two levels inside the row view, so its grandparent is the
                // view the RecyclerView knows.
                int position = recyclerView.getChildAdapterPosition((View) itemView.getParent().getParent());
                recordAdapter.removeRecord(position);
                recordAdapter.notifyDataSetChanged();
            }
        });

        findView(R.id.ll_record_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Starts the asynchronous load. Until it finishes, records is still the empty initial
        // list.
        refreshRecords();

        emptyHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor in the decision type stored in AppSettings.
                getHostActivity().showEdit(AppSettings.getInstance().getDecisionType());
            }
        });

    }

    /**
     * Each call starts a new task and creates a new ad view for the adapter.
     */
    public void refreshRecords() {
        RecordManager.execute(new AsyncTask<Object, Integer, List<DecisionRecord>>() {
            @Override
            protected List<DecisionRecord> doInBackground(Object... params) {
                return fetchRecordsInBackground(params);
            }

            @Override
            protected void onPostExecute(List<DecisionRecord> records) {
                showRecords(records);
            }

            protected List<DecisionRecord> fetchRecordsInBackground(Object... params) {
                return fetchRecords();
            }

            protected void showRecords(List<DecisionRecord> records) {
                super.onPostExecute(records);

                AdManager adManager = AdManager.getInstance();

                // The placeholder goes in at index 0 only when ads are enabled and getAdCount is
                // non-zero. Because this list is the same object as the field, the field gains it
                // too.
                if(adManager.isAdEnabled() && adManager.getAdCount()!= 0) {
                    DecisionRecord item = new DecisionRecord();
                    item.setName("_AD_1");
                    item.setAd(true);
                    records.add(0,item);
                }

                Log.e("RecordFragment", "onPostExecute: mRecordList.size" + RecordFragment.this.records.size());

                // Example: with no stored records and ads on, the list is [placeholder], size 1
                // with isAd true, so the hint shows and the list is hidden.
                if (RecordFragment.this.records.size() == 0 || (RecordFragment.this.records.size() == 1 && RecordFragment.this.records.get(0).isAd()) ) {
                    emptyHint.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    emptyHint.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                recordAdapter.setRecords(RecordFragment.this.records);


                AdView adView;
                // Passed to attach: 3 on the Facebook channel and 1 on every other channel.
                int adItemCount = 1;
                // Each provider reads its "item_list" placement id. Only Facebook goes through
                // createAdView with a provider name. Xiaomi and QQ use the default view with their
                // own id, and other channels use the channel value of the default config.
                if( ChannelManager.getInstance().isFacebook() ) {
                    adItemCount = 3;
                    String settingId = adManager.getAdConfig("facebook").getString("item_list");
                    adView = adManager.createAdView("facebook",getActivity() , settingId);
                }else if(ChannelManager.getInstance().isXiaomi()) {
                    String settingId = adManager.getAdConfig("xiaomi").getString("item_list");
                    adView = adManager.createDefaultAdView(getActivity() , settingId);
                }else if(ChannelManager.getInstance().isQq()) {
                    String settingId = AdManager.getInstance().getAdConfig("qq").getString("item_list");
                    adView = adManager.createDefaultAdView(getActivity() , settingId);
                } else {
                    String adPosition = adManager.getDefaultConfig().getChannel();
                    adView =  adManager.createDefaultAdView(getActivity() , adPosition);
                }

                recordAdapter.setAdView(adView);

                // Only attach and the listener are guarded. A failure here is printed, and the
                // list keeps showing without the ad.
                try {
                    adView.attach(recyclerView, adItemCount);
                    adView.setListener(new AdListeners.OnAdStateListener() {
                        @Override
                        public void onAdStateChanged(int state) {
                            // On state -1 the whole list is redrawn.
                            if (state == -1) {
                                recordAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    private List<DecisionRecord> fetchRecords(){
        // Replaces the field with the repository's list and returns that same reference.
        records = DecisionRepository.getInstance().getRecords();
        Log.e("RecordFragment", "getRecordList: mRecordList.size()" + records.size());
        return records;
    }

    @Override
    public void onDestroy() {
        // The adapter holds the ad view from the last load. It is null if no load has reached
        // setAdView yet.
        if (recordAdapter != null && recordAdapter.getAdView() != null) {
            recordAdapter.getAdView().destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

}
