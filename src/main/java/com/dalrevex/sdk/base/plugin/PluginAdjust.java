/*
 * Forwards SDK events, revenue, the user id and resume/pause calls to Adjust through one lazily
 * made instance. Whether the Adjust classes are on the classpath is checked once, when the
 * instance is made, and every call does nothing without them. Event tokens are looked up on each
 * call from the config in ConfigStorage via PluginManager.events, so a config that arrives later
 * takes effect at once.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.utils.Clazz;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;

/**
 * Adjust: an event goes out under the token the config's adjust map gives its name; names
 * without a token are not sent.
 */
public class PluginAdjust {
    private static PluginAdjust INSTANCE;
    /**
     * Checked once per instance, at construction.
     */
    private final boolean present = Clazz.isDependency("com.adjust.sdk.Adjust");

    public static PluginAdjust getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginAdjust();
        }
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, new HashMap<String, Object>());
    }

    public void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        // Before any config arrives, events() gives an empty SDKEventBody whose adjust map is
        // null, so eventOf returns null and nothing is sent.
        String token = PluginManager.eventOf(PluginManager.events().adjust, eventName);
        if (present && token != null) {
            Logger.print("PluginAdjust - trackEvent", eventName, token);
            Adjust.trackEvent(token, params);
        }
    }

    public void trackRevenueEvent(Context context, String eventName, UnionPay unionPay) {
        String token = PluginManager.eventOf(PluginManager.events().adjust, eventName);
        if (present && token != null) {
            // Amount and currency come from unionPay, which must be non-null whenever a token is
            // mapped.
            Adjust.trackRevenue(token, unionPay.getAmount(), unionPay.getCurrency());
        }
    }

    /** Sends the tier's event token executeTimes times. */
    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> params) {
        // The token here is event.eventValue itself, not a lookup in the config's adjust map.
        if (!present || event == null || event.eventValue == null || event.eventValue.isEmpty()) {
            return;
        }
        Logger.print("PluginAdjust - trackSpecialRevenueEvent", event);
        // executeTimes of 3 sends the same token three times with the same params; 0 or less sends
        // nothing.
        for (int i = 0; i < event.executeTimes; i++) {
            Adjust.trackEvent(event.eventValue, params);
        }
    }

    /**
     * Package-private; PluginManager.relationThirdId calls it after a sign-in.
     */
    void setUserId(String userId) {
        if (present) {
            Adjust.setUserId(userId);
        }
    }

    public void onResume(Activity activity) {
        if (present) {
            Adjust.onResume();
        }
    }

    public void onPause(Activity activity) {
        if (present) {
            Adjust.onPause();
        }
    }
}
