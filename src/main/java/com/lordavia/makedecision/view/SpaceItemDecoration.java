/*
 * Sets only the bottom offset of each row, so the gap appears under each row and none appears
 * above the first. The value is used as raw pixels, so a size in dp has to be converted before it
 * is passed in.
 */
package com.lordavia.makedecision.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space pixels below every row of a list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
