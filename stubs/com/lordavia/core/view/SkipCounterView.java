/*
 * Stand-in for the maker's app-core SDK (com.lordavia.core), which no registry serves: the splash
 * layout's skip counter, a plain view here since no splash ad ever shows.
 */
package com.lordavia.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SkipCounterView extends View {

    public SkipCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
