/*
 * Reports a click on an adapter item, carrying one string value.
 */
package com.evvovik.ws.intface;

public interface OnAdapterItemClick {
    void onAdapterClick(String value);
}
