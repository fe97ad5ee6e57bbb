/*
 * Back-press hook that returns a boolean result to its caller.
 */
package com.evvovik.ws.intface;

public interface OnBackPressListener {
    boolean onBackPressed();
}
