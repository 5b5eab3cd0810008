// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which no registry here serves: it
// logs and keeps the events, revenues and session changes it is given instead of sending them.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Adjust {
    private static final String TAG = "Adjust";
    /** Each event sent, as "token" or "token amount currency". */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<>());
    private static String userId = "";
    private static boolean resumed;

    public static void trackEvent(String token, Map<String, Object> params) {
        SENT.add(token);
        Log.i(TAG, "event " + token + " user " + userId + " " + params);
    }

    public static void trackRevenue(String token, double amount, String currency) {
        SENT.add(token + " " + amount + " " + currency);
        Log.i(TAG, "revenue " + token + " " + amount + " " + currency + " user " + userId);
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
        Log.i(TAG, "user " + userId);
    }

    public static void onResume() {
        if (!resumed) {
            resumed = true;
            Log.i(TAG, "session resumed");
        }
    }

    public static void onPause() {
        if (resumed) {
            resumed = false;
            Log.i(TAG, "session paused");
        }
    }
}
