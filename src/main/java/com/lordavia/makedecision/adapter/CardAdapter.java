/*
 * Shows the decision cards as flip cards in a RecyclerView. Two parallel lists, animation states
 * and decision details, are indexed by the same position. Each bound card gets a DecisionViews
 * bundle with its views and position, and the click listener receives it. Flip animators lock the
 * card's clicks from the start of the flip-out until the flip-in ends. Cheat mode comes from
 * AppSettings at construction and can be switched later.
 */
package com.lordavia.makedecision.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.model.AnimationState;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionViews;
import com.lordavia.makedecision.utils.AppSettings;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Indexed in parallel with details: position i in both lists describes the same card, so both
     * lists need the same length.
     */
    List<AnimationState> cards;
    List<DecisionDetails> details;
    private OnCardClickListener listener;
    private OnCardClickListener pendingListener = null;
    private boolean cheatEnabled = false;

    public CardAdapter(Context context, List<AnimationState> cards) {
        this.context = context;
        this.cards = cards;
        // Cheat mode starts from the stored setting; setCheatEnabled can change it later.
        cheatEnabled = AppSettings.getInstance().isCheatCard();

    }

    /**
     * This is the constructor that sets details, which onBindViewHolder reads for every position.
     */
    public CardAdapter(Context context, List<AnimationState> cards, List<DecisionDetails> details) {
        this(context, cards);
        this.details = details;
    }

    public void setCardClickListener(OnCardClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //region 生成card视图
        View view = LayoutInflater.from(context).inflate(R.layout.card_item, parent, false);
        return new CardViewHolder(view);
        //endregion
    }

    public void setCheatEnabled(boolean cheatEnabled) {
        this.cheatEnabled = cheatEnabled;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final CardViewHolder holder = (CardViewHolder) viewHolder;
        //region 1.绑定holder
        Log.e("CardAdapter", "onBindViewHolder: position" + position );
        // No holder is ever reused, so each card keeps the views that its animators and
        // DecisionViews point to.
        holder.setIsRecyclable(false);
        //endregion
        setCameraDistances(holder.front, holder.back);
        bindFlipAnimation(cards.get(position), holder.container);
        // Bundles the container, both faces, the title and the position, so the click listener can
        // drive the flip and know which card was tapped.
        final DecisionViews views = new DecisionViews();
        // The cheat background is used only when the detail's special flag is exactly 1 and cheat
        // mode is on; any other case gets the normal card face.
        if(details.get(position).getSpecial() == 1 && cheatEnabled){
            holder.front.setBackgroundResource(R.drawable.card_cheat);
        } else {
            holder.front.setBackgroundResource(R.drawable.card1);
        }
        // While this card's animation state is running, the front face stays hidden; otherwise it
        // is shown.
        if(cards.get(position).isRunning()){
            holder.front.setVisibility(View.INVISIBLE);
        }else{
            holder.front.setVisibility(View.VISIBLE);
        }
        holder.decisionText.setText(details.get(position).getContent());
        views.setRootLayout(holder.container);
        views.setRightFrame(holder.back);
        views.setLeftFrame(holder.front);
        views.setPosition(position);
        views.setTitleView(holder.decisionText);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set through setCardClickListener before the first tap.
                listener.onCardClick(views);
            }
        });

    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Disables clicks when the flip-out starts and enables them again only when the flip-in ends,
     * so taps during a flip are ignored. Each call adds new listeners to the shared animators.
     */
    private void bindFlipAnimation(AnimationState animationState, final RelativeLayout container){
        animationState.getFlipOutAnimator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                container.setClickable(false);
            }
        });
        animationState.getFlipInAnimator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.setClickable(true);
            }
        });
    }

    /**
     * Scales the camera distance by screen density so the 3D flip looks the same across screens;
     * for example, density 2.0 gives 16000 × 2.0 = 32000 for both faces.
     */
    private void setCameraDistances(FrameLayout front, FrameLayout back) {
        int distance = 16000;
        float scale = context.getResources().getDisplayMetrics().density * distance;
        front.setCameraDistance(scale);
        back.setCameraDistance(scale);
    }

    /**
     * Only replaces the list and does not notify the RecyclerView; setCardsAndDetails is the
     * version that triggers a redraw.
     */
    public void setCards(List<AnimationState> cards) {
        this.cards = cards;
    }

    public void setCardsAndDetails(List<AnimationState> cards, List<DecisionDetails> details) {
        this.cards = cards;
        this.details = details;
        notifyDataSetChanged();
    }

    public interface OnCardClickListener{
        void onCardClick(DecisionViews views);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position as the view type, so each position gets its own type and holders
        // are never shared between cards.
        return position;
    }

    private final class CardViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        FrameLayout back;
        FrameLayout front;
        TextView decisionText;

        CardViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.main_fl_container);
            back = view.findViewById(R.id.main_fl_card_back);
            front = view.findViewById(R.id.main_fl_card_front);
            decisionText = view.findViewById(R.id.tv_carditem_decision);
        }

    }
}
