package com.dalrevex.sdk.base.plugin;

import android.content.Context;
import java.util.HashMap;
import com.dalrevex.sdk.bean.UnionPay;

public class PluginAppsFlyer {
    private static PluginAppsFlyer INSTANCE;

    public static PluginAppsFlyer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginAppsFlyer();
        }
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName) {
    }

    public void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
    }

    public void trackRevenueEvent(Context context, String eventName, UnionPay unionPay) {
    }
}
