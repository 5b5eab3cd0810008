package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;
import java.util.HashMap;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.google.gson.JsonObject;

public class PluginFirebase {
    private static PluginFirebase INSTANCE;

    public static PluginFirebase getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginFirebase();
        }
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName) {
    }

    public void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
    }

    public void trackRevenueEvent(Context context, String eventName, UnionPay unionPay) {
    }

    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> params) {
    }

    public void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
    }

    public void relationRole(Activity activity) {
    }
}
