/*
 * Each of the three constructors hands its arguments unchanged to the matching library constructor
 * and nothing is overridden, so the strip behaves exactly like the library class.
 */
package com.evvovik.ws.lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip: the astuetz PagerSlidingTabStrip as it is.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
