package com.evvovik.ws.app;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

/**
 * The application: sets up the local database and holds the one REST client.
 */
public class App extends Application {
    private static RestClient restClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any database model is used, which is why it comes first in the
        // application's start.
        ActiveAndroid.initialize(this);
        // The application starts before any activity, so screens always find the client set.
        // Before this line getRestClient returns null.
        restClient = new RestClient(getString(com.evvovik.ws.R.string.base_url));
    }

    public static RestClient getRestClient() {
        return restClient;
    }
}
