/*
 * Holds animation state: a running flag and two AnimatorSets for flipping out and in, each with a
 * getter and setter. selectedIndex and pendingIndex start at -1. They have no accessors and are
 * reachable only from within this package.
 */
package com.lordavia.makedecision.model;

import android.animation.AnimatorSet;

/**
 * 动画状态管理类
 */
public class AnimationState {
    boolean running = false;
    AnimatorSet flipOutAnimator;
    AnimatorSet flipInAnimator;
    int selectedIndex = -1;
    int pendingIndex = -1;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public AnimatorSet getFlipOutAnimator() {
        return flipOutAnimator;
    }

    public void setFlipOutAnimator(AnimatorSet flipOutAnimator) {
        this.flipOutAnimator = flipOutAnimator;
    }

    public AnimatorSet getFlipInAnimator() {
        return flipInAnimator;
    }

    public void setFlipInAnimator(AnimatorSet flipInAnimator) {
        this.flipInAnimator = flipInAnimator;
    }
}
