/*
 * Starts AppsFlyer and forwards the user id, events and revenue to it through UnionAppsFlyer, all
 * on one lazily made instance. Every call does nothing when the AppsFlyer classes are absent. init
 * needs a dev key from the metadata; started is set only after a successful start, so a call
 * without a key leaves AppsFlyer off and a later init tries again.
 */
package com.dalrevex.sdk.base.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.appsflyer.UnionAppsFlyer;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.event.SDKEventName;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.utils.Clazz;
import com.dalrevex.sdk.common.utils.MetaData;

import java.util.HashMap;

/**
 * AppsFlyer through UnionAppsFlyer; TrackEvent sends only the names of the config's appsflyer map.
 */
public class PluginAppsFlyer {
    /** The AppsFlyer name of a purchase, which the config maps for revenue. */
    private static final String AF_PURCHASE = "af_purchase";
    private static PluginAppsFlyer INSTANCE;
    /**
     * Package-private so PluginManager.attributionReward can check for AppsFlyer before reading
     * attribution.
     */
    final boolean present = Clazz.isDependency("com.appsflyer.AppsFlyerLib");
    private boolean started;

    public static PluginAppsFlyer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginAppsFlyer();
        }
        return INSTANCE;
    }

    /** Starts AppsFlyer once, with the dev key of UNION_AF_DEV_KEY; without a key it stays off. */
    void init(Context context) {
        if (!present || started) {
            return;
        }
        MetaData metaData = MetaData.getInstance(context);
        String devKey = metaData.getValue(MetaData.MetaDataKey.UNION_AF_DEV_KEY);
        if (TextUtils.isEmpty(devKey)) {
            Logger.print("PluginAppsFlyer - init", "no UNION_AF_DEV_KEY, AppsFlyer is off");
            return;
        }
        UnionUser user = AuthManager.currentLoginUser(context);
        // Passes the persisted user's id when one is already signed in, otherwise null; a later
        // sign-in sets it through setUserId. The sandbox flag also comes from the metadata.
        UnionAppsFlyer.init(context.getApplicationContext(), devKey, metaData.isSandbox(), user == null ? null : user.getUserId());
        // Set only after the start, so an init that returned early for a missing key can run
        // again.
        started = true;
    }

    void setUserId(String userId) {
        if (present) {
            AppsFlyerLib.getInstance().setCustomerUserId(userId);
        }
    }

    public void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, new HashMap<String, Object>());
    }

    public void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        if (present) {
            // The SDK's event name goes to UnionAppsFlyer unchanged; no config lookup happens
            // here.
            UnionAppsFlyer.trackEvent(context, eventName, params);
        }
    }

    public void trackRevenueEvent(Context context, String eventName, UnionPay unionPay) {
        if (present) {
            // REVENUE is renamed to af_purchase and other names pass unchanged, with the amount
            // and currency of unionPay.
            String name = SDKEventName.REVENUE.equals(eventName) ? AF_PURCHASE : eventName;
            UnionAppsFlyer.trackRevenueEvent(context, name, unionPay.getAmount(), unionPay.getCurrency(), null);
        }
    }
}
