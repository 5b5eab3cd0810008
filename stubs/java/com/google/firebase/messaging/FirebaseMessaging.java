// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry here
// serves: the registration token is made once per app install and kept in the app's files.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnResultListener;

import java.util.UUID;

import stubs.DeviceIdentity;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void getToken(Context context, final OnResultListener<String> listener) {
        SharedPreferences prefs = DeviceIdentity.prefs(context);
        String token = prefs.getString("fcm_token", null);
        if (token == null) {
            token = "fcm:" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("fcm_token", token).apply();
        }
        final String answer = token;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(answer));
    }
}
