/*
 * Lists decision items read-only, without a check box. Each row shows the item title and its
 * details joined with commas, as HTML so special details appear in color. Tapping a row passes the
 * whole DecisionItemWithDetails to the click listener.
 */
package com.lordavia.makedecision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItemWithDetails;

import java.util.List;

public class SimpleListAdapter extends RecyclerView.Adapter {

    List<DecisionItemWithDetails> items;
    Context context;
    private OnSimpleItemClickListener itemClickListener;
    public SimpleListAdapter(List<DecisionItemWithDetails> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createListViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListViewHolder((SimpleListViewHolder)holder, position);
    }

    public SimpleListViewHolder createListViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params, so full-width, wrap-height
        // params are set right after.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_nocheckbox, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        return new SimpleListViewHolder(view);
    }

    public void setItemClickListener(OnSimpleItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void bindListViewHolder(SimpleListViewHolder holder, int position) {
        final DecisionItemWithDetails item = items.get(position);
        holder.titleText.setText(item.getItem().getContent());
        holder.detailsText.setText(Html.fromHtml(formatDetails(item.getDetails())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the item captured for this position, so the listener needs no index
                // lookup; the listener must be set before the first tap.
                itemClickListener.onItemClick(item);
            }
        });
    }

    /**
     * Joins the contents with commas and wraps any detail whose special value is 1 or more in a
     * font tag. For example A (special 0) and B (special 1) give "A,<font …>B</font>". An empty
     * list gives the "details not added" string resource.
     */
    private String formatDetails(List<DecisionDetails> details){
        StringBuilder cachedDetails = new StringBuilder();
        if(details.size()>0) {
            for (int i = 0; i < details.size(); i++) {
                String content = details.get(i).getContent();
                if(details.get(i).getSpecial() >= 1) {
                    content = "<font color=\"#f2a5ae\">" + content + "</font>";
                }
                if (i == details.size() - 1) {
                    cachedDetails.append(content);
                } else {
                    cachedDetails.append(content).append(",");
                }
            }
        } else {
            cachedDetails.append(context.getString(R.string.details_not_be_added));
        }
        return cachedDetails.toString();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SimpleListViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView detailsText;
        public SimpleListViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_list);
            detailsText = itemView.findViewById(R.id.tv_item);
        }
    }

    public interface OnSimpleItemClickListener{
        void onItemClick(DecisionItemWithDetails detailsWithItems);
    }


}
