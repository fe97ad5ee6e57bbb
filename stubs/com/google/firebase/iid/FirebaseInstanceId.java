// Plain stand-in for Firebase's FirebaseInstanceId, written for this project: there is no push
// service here, so there is no token to give.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Always null: no push service registers this device. */
    public String getToken() {
        return null;
    }
}
