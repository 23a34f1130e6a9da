/*
 * Lists past decision records, with ad rows and a footer. There is one row per record plus a
 * footer in the last position. getItemViewType picks 0 for the footer, 1 for records flagged as
 * ads and 2 for normal records, and onCreateViewHolder inflates the matching layout. Delete taps
 * pass the record's id to the record click listener. Records start empty until setRecords supplies
 * a list.
 */
package com.lordavia.makedecision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.model.DecisionRecord;
import com.lordavia.makedecision.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录的列表
 */
public class RecordAdapter extends BaseAdAdapter {

    List<DecisionRecord> records;
    Context context;
    private OnRecordClickListener recordClickListener;

    public RecordAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    public void setRecordClickListener(OnRecordClickListener recordClickListener){
        this.recordClickListener = recordClickListener;
    }

    /**
     * Removes the record from the list only; the caller has to notify the adapter so rows and the
     * footer position update.
     */
    public void removeRecord(int position){
        records.remove(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == 0) { // 底部的footer
            View mFooterView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(mFooterView);
        }

        if(viewType == 1) { // 广告条目视图
            View view = LayoutInflater.from(context).inflate(R.layout.item_native_ad, parent, false);
            return new AdViewHolder(view);
        }
        // Any view type other than 0 or 1 (in practice 2) uses the normal record layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer has no record behind it, so it must return before records.get, whose index
        // would be out of range.
        if(getItemViewType(position) == 0) { // 底部的footer
            return;
        }
        final DecisionRecord record = records.get(position);
        if(record.isAd()){
            // The shared AdView fills the row and is given the adapter position. Until it is set,
            // the ad row stays empty.
            if(getAdView()!=null){
                getAdView().showAd((ViewGroup)holder.itemView,position);
            }
        } else {
            RecordViewHolder vh = (RecordViewHolder) holder;
            vh.dateText.setText(DateFormatter.format(record.getTime()));
            vh.eventText.setText(record.getEvent());
            vh.chooseText.setText(record.getChoose());
            vh.chooseTypeText.setText(record.getChooseType());

            vh.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the record's database id, not its adapter position, even though the
                    // interface parameter is named position.
                    recordClickListener.onRecordClick(view, record.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer; for example 3 records give 4 rows, with the footer at
        // position 3.
        return records.size()+1;
    }

    @Override
    public int getItemViewType(int position) {

        int recyclerViewItemCount = getItemCount();
        // Checks the last position first, because records.get(position) would fail there.
        if (recyclerViewItemCount - 1 == position)
        {
            return 0; // 底部的footer
        }

        DecisionRecord record = records.get(position);
        if(record.isAd()){
            return 1;
        } else {
            return 2;
        }
    }

    class RecordViewHolder extends RecyclerView.ViewHolder{
        TextView dateText;
        TextView eventText;
        TextView chooseText;
        TextView chooseTypeText;
        View deleteButton;
        public RecordViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_record_date);
            eventText = itemView.findViewById(R.id.tv_record_event);
            chooseText = itemView.findViewById(R.id.tv_record_choose);
            chooseTypeText = itemView.findViewById(R.id.tv_record_choose_type);
            deleteButton = itemView.findViewById(R.id.ll_delete_item);
        }

    }

    class AdViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout adContainer;
        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout footerContainer;
        public FooterViewHolder(View itemView) {
            super(itemView);
            footerContainer = itemView.findViewById(R.id.item_footer);
        }
    }


    public interface OnRecordClickListener{
        void onRecordClick(View view, int position);
    }

    public void setRecords(List<DecisionRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }
}
