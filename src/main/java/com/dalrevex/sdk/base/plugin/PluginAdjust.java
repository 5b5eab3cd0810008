package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;
import java.util.HashMap;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.event.SDKSpecialEvent;

public class PluginAdjust {
    private static PluginAdjust INSTANCE;

    public static PluginAdjust getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginAdjust();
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

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
