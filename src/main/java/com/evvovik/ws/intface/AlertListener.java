/*
 * Callback pair for a dialog's negative and positive button presses.
 */
package com.evvovik.ws.intface;

public interface AlertListener {
    void onBtnNegative();
    void onBtnPositive();
}
