// Plain stand-in for Firebase's FirebaseMessagingService, written for this project: a Service
// that nothing binds to; messages reach onMessageReceived only when a test or host calls it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
