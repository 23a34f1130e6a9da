/*
 * Shows each decision detail as a die face in a RecyclerView, one row per detail. Special details
 * are wrapped in a colored font tag and drawn as HTML. Each row also shows a point label based on
 * the number of six-face dice the details fill. Tapping any face calls the roll listener.
 */
package com.lordavia.makedecision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.model.DecisionDetails;

import java.util.List;

public class DiceAdapter extends RecyclerView.Adapter {

    private OnRollListener listener;
    Context context;
    List<DecisionDetails> dice;
    int diceCount;

    public DiceAdapter(Context context, List<DecisionDetails> dice) {
        this.context = context;
        this.dice = dice;
        // Counts how many six-face dice the details fill, rounding up. For example 8 details give
        // 8/6 + 1 = 2, and 12 give 12/6 = 2.
        this.diceCount = dice.size()%6==0?dice.size()/6:dice.size()/6 + 1;
        Log.e("DiceAdapter", "DiceAdapter: diceNumber" + diceCount );
    }

    public void setOnRollListener(OnRollListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDiceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDiceViewHolder((DiceViewHolder)holder, position);
    }

    public DiceViewHolder createDiceViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params are set by hand to fill the width and
        // wrap the height.
        View view = LayoutInflater.from(context).inflate(R.layout.dice_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        return new DiceViewHolder(view);
    }

    public void bindDiceViewHolder(DiceViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        DecisionDetails details = dice.get(position);
        String content = details.getContent();
        // Any special value of 1 or more gets the colored font tag, which Html.fromHtml turns into
        // styled text.
        if(details.getSpecial() >= 1) {
            content = "<font color=\"#f2a5ae\">" + content + "</font>";
        }
        holder.faceText.setText(Html.fromHtml(content));
        // The label is the string resource plus position + diceCount. For example, with 8 details
        // (diceCount 2) the first row reads the resource followed by 2.
        holder.pointText.setText(context.getString(R.string.point) + (position + diceCount));
        holder.diceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every face calls the same roll, so the roll listener must be set before the
                // first tap.
                listener.onRoll();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dice.size();
    }

    class DiceViewHolder extends RecyclerView.ViewHolder {
        TextView faceText;
        TextView pointText;
        LinearLayout diceLayout;
        public DiceViewHolder(View itemView) {
            super(itemView);
            faceText = itemView.findViewById(R.id.tv_dice_item);
            pointText = itemView.findViewById(R.id.tv_dice_point);
            diceLayout = itemView.findViewById(R.id.ll_dice_item);
        }
    }


    public interface OnRollListener{
        void onRoll();
    }
}
