// Stand-in for Facebook App Events (com.facebook.appevents), which no registry here serves: it
// logs and keeps the events and purchases it is given instead of sending them.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";
    /** Each event sent, as "name" or "purchase amount currency". */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<>());
    private static String userId = "";

    public static void activateApp(Context application) {
        Log.i(TAG, "activated for " + application.getPackageName());
    }

    public static void setUserID(String id) {
        userId = id == null ? "" : id;
    }

    public static void logEvent(String name, Map<String, Object> params) {
        SENT.add(name);
        Log.i(TAG, "event " + name + " user " + userId + " " + params);
    }

    public static void logPurchase(double amount, String currency) {
        SENT.add("purchase " + amount + " " + currency);
        Log.i(TAG, "purchase " + amount + " " + currency + " user " + userId);
    }
}
