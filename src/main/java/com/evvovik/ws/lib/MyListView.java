/*
 * Switches a ListView between normal measuring and measuring every row. With the expanded flag
 * set, onMeasure swaps the height spec for a very large AT_MOST bound and stores the measured
 * height in the layout params.
 */
package com.evvovik.ws.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, when expanded, measures itself tall enough to show every row, for use inside a
 * scroll view.
 */
public class MyListView extends ListView {
    private boolean expanded = false;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two
            // (536870911) to fit the size bits while still exceeding any real list.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
