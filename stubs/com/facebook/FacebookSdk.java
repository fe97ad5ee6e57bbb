// Plain stand-in for the Facebook SDK entry point, written for this project: there is nothing to
// set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /**
     * Does nothing here; the Facebook SDK reads the app ID and sets itself up.
     */
    public static void sdkInitialize(Context applicationContext) {
    }
}
