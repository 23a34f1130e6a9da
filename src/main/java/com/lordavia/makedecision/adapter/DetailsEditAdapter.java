/*
 * Backs the screen that edits one item's details. Each row shows the detail text, a like icon and
 * a check box. Row, like and check taps are each forwarded to their own listener. The adapter
 * keeps only the two ids that the Javadoc describes, and callers change them through setters and
 * then refresh. The liked id starts from the detail id stored in AppSettings; the checked id
 * starts at -1, so no box is checked at first.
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
import com.lordavia.makedecision.utils.AppSettings;

import java.util.List;

/**
 * The heart icon follows selectedId, the liked detail. The check box follows checkedId.
 */
public class DetailsEditAdapter extends BaseAdAdapter {

    private OnDetailClickListener itemClickListener;
    private OnDetailCheckListener checkListener;
    private OnLikeClickListener likeListener;
    private View.OnClickListener likeClickListener = null;
    private int selectedId = -1;
    private int checkedId = -1;
    private View.OnClickListener checkClickListener;

    public DetailsEditAdapter(Context context, List<DecisionDetails> details) {
        this.details = details;
        this.context = context;

        // Shared by every row's like icon; taps are dropped while no like listener is set.
        likeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(likeListener != null) {
                    likeListener.onLikeClick(view);
                }
            }
        };

        // Reports the opposite of the box's current state without changing it. Unlike the like
        // handler it has no null check, so setCheckListener must be called before a box can be
        // tapped.
        checkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkListener.onDetailChecked(view, !view.isSelected());
            }
        };
        // The heart starts on the detail id stored as the checked details id in AppSettings.
        selectedId = AppSettings.getInstance().getCheckedDetailsId();
    }

    public void setDetails(List<DecisionDetails> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    public void setCheckListener(OnDetailCheckListener checkListener){
        this.checkListener = checkListener;
    }

    public void setItemClickListener(OnDetailClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLikeListener(OnLikeClickListener likeListener){
        this.likeListener = likeListener;
    }


    List<DecisionDetails> details;
    Context context;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_details_edit, parent, false);
        return new DetailsViewHolder(view);
    }

    /**
     * Like setCheckedId, this only stores the id; the caller must notify the adapter to redraw the
     * rows.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setCheckedId(int checkedId){
        this.checkedId = checkedId;
    }

    public int getCheckedId() {
        return checkedId;
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder stays bound to a single row and is never reused for another.
        holder.setIsRecyclable(false);
        DetailsViewHolder vh = (DetailsViewHolder) holder;
        vh.nameText.setText(details.get(position).getContent());
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onDetailClick(view);
            }
        });
        vh.checkBox.setOnClickListener(checkClickListener);
        vh.likeIcon.setOnClickListener(likeClickListener);
        // Matching uses getDetailsId, so at most one row shows the heart unless two details share
        // an id.
        if(details.get(position).getDetailsId() == selectedId){
            vh.likeIcon.setSelected(true);
        } else {
            vh.likeIcon.setSelected(false);
        }
        vh.checkBox.setSelected(details.get(position).getDetailsId() == checkedId);
    }

    /**
     * Lets click listeners map an adapter position back to its DecisionDetails.
     */
    public DecisionDetails getDetail(int position){
        return details.get(position);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    private final class DetailsViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View checkBox;
        View likeIcon;
        DetailsViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_list);
            checkBox = itemView.findViewById(R.id.item_details_cb);
            likeIcon = itemView.findViewById(R.id.img_liked);
        }
    }


    public interface OnDetailClickListener{
        void onDetailClick(View view);
    }

    public interface OnLikeClickListener{
        void onLikeClick(View view);
    }

    public interface OnDetailCheckListener{
        void onDetailChecked(View view, boolean checked);
    }
}
