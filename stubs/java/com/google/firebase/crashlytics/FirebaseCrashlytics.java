// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), which no registry here
// serves: it logs and keeps what it is given instead of reporting crashes.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public String userId;
    public final Map<String, String> customKeys = new HashMap<>();
    public final List<String> logs = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
        Log.i(TAG, "userId " + id);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        Log.i(TAG, key + " = " + value);
    }

    public void log(String msg) {
        logs.add(msg);
        Log.i(TAG, msg);
    }
}
