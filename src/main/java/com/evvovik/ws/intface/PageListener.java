/*
 * Navigation callbacks: open a fragment with section and title, handle a menu item id, or pass a
 * service class with a start flag.
 */
package com.evvovik.ws.intface;

import android.support.v4.app.Fragment;

public interface PageListener {
    void navigateTo(String section, String title, Fragment fragment);
    void onNavigationItemClick(int itemId);
    void startServiceOnActivity(Class classname, Boolean start);
}
