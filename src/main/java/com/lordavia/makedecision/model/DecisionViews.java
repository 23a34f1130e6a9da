/*
 * Holds a position and references to the frames, root layout and title view it is given. titleView
 * and rootLayout can be set but are not read through any getter here.
 */
package com.lordavia.makedecision.model;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DecisionViews {
    int position;
    FrameLayout leftFrame;
    FrameLayout rightFrame;
    RelativeLayout rootLayout;
    TextView titleView;

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setRootLayout(RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public FrameLayout getLeftFrame() {
        return leftFrame;
    }

    public void setLeftFrame(FrameLayout leftFrame) {
        this.leftFrame = leftFrame;
    }

    public FrameLayout getRightFrame() {
        return rightFrame;
    }

    public void setRightFrame(FrameLayout rightFrame) {
        this.rightFrame = rightFrame;
    }
}
