// Stand-in for Google Analytics for Firebase (com.google.firebase.analytics), which no registry
// here serves: it logs and keeps the events, user id and user properties it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    /** Each event sent, by name. */
    public final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> userProperties = new HashMap<>();
    public String userId = "";

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            Log.i(TAG, "started for " + context.getPackageName());
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        sent.add(name);
        Log.i(TAG, "event " + name + " user " + userId + " " + params);
    }

    public void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.i(TAG, name + " = " + value);
    }
}
