/*
 * Lists decision items with their details as comma-joined text and a check box marking the item
 * whose id equals selectedId. The starting selection comes from AppSettings. Tapping the box does
 * not toggle it here. Instead the check listener receives the requested state, and the caller must
 * update the id through setSelectedId and refresh the list. Row taps are forwarded to the item
 * click listener.
 */
package com.lordavia.makedecision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItemWithDetails;
import com.lordavia.makedecision.utils.AppSettings;

import java.util.List;

public class CheckListAdapter extends BaseAdAdapter {

    private OnItemClickListener itemClickListener;
    private OnCheckChangeListener checkListener;
    private View.OnClickListener checkClickListener;
    /**
     * Holds the id of the checked item; -1 until the constructor loads the stored checked-item id.
     */
    private int selectedId = -1;

    public CheckListAdapter(Context context, List<DecisionItemWithDetails> items) {
        this.items = items;
        this.context = context;
        selectedId = AppSettings.getInstance().getCheckedItemId();

        // One shared handler for every row's check box; it reports the opposite of the box's
        // current selected state and leaves the view unchanged.
        checkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a check listener, taps on the box are ignored.
                if(checkListener != null){
                    checkListener.onCheckChanged(view, !view.isSelected());
                }
            }
        };
    }

    public void setItems(List<DecisionItemWithDetails> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCheckListener(OnCheckChangeListener checkListener){
        this.checkListener = checkListener;
    }


    List<DecisionItemWithDetails> items;
    Context context;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
        return new CheckListViewHolder(view);
    }

    /**
     * Does not notify the adapter, so the caller must refresh for the check boxes to redraw.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DecisionItemWithDetails item = items.get(position);
        CheckListViewHolder vh = (CheckListViewHolder) holder;
        vh.titleText.setText(item.getItem().getContent());
        vh.detailsText.setText(joinDetailNames(item.getDetails()));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The item click listener must be set before any row is tapped.
               itemClickListener.onItemClick(view);
            }
        });
        vh.checkBox.setOnClickListener(checkClickListener);
        // Sets the selection both ways on every bind, so a row showing an old state is corrected;
        // only the item whose id matches is selected.
        if(items.get(position).getItem().getId() ==selectedId) {
            vh.checkBox.setSelected(true);
        } else {
            vh.checkBox.setSelected(false);
        }
    }

    /**
     * Joins the detail contents with commas and no separator after the last one. For example
     * ["A","B","C"] gives "A,B,C", and an empty list gives the "details not added" string
     * resource.
     */
    private String joinDetailNames(List<DecisionDetails> details){
        StringBuilder cachedDetails = new StringBuilder();
        if(details.size()>0) {
            for (int i = 0; i < details.size(); i++) {
                String content = details.get(i).getContent();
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

    private final class CheckListViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView detailsText;
        View checkBox;
        public CheckListViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_list);
            detailsText = itemView.findViewById(R.id.tv_item);
            checkBox = itemView.findViewById(R.id.item_list_cb);
        }
    }


    public interface OnItemClickListener{
        void onItemClick(View view);
    }

    public interface OnCheckChangeListener{
        void onCheckChanged(View view, boolean checked);
    }
}
