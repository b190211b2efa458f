// Stand-in for Firebase Cloud Messaging's client (not served here): it hands out this app
// install's registration token, made once per install as FCM does.
package com.google.firebase.messaging;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized String blockingGetToken() {
        if (token == null) {
            // Kept in memory only, so each new process gets another token.
            token = "fcm-" + UUID.randomUUID();
        }
        return token;
    }
}
