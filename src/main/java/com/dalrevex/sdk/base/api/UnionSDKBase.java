/*
 * Extends SDKBase with ad routing and optional Google service helpers. loadAd and showAd send each
 * call to TopOn when its plugin reports itself enabled, and to AdMob otherwise. The adjust methods
 * and setSkuList only log here. Play services and Crashlytics calls run only when
 * Clazz.isDependency reports the named class. Without that class, they return 0 or do nothing.
 */
package com.dalrevex.sdk.base.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.plugin.PluginAdmob;
import com.dalrevex.sdk.base.plugin.PluginTopOn;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.utils.Clazz;

import java.util.List;

public abstract class UnionSDKBase extends SDKBase {

    public void loadAd(final Activity activity, final String sceneName, final UnionRole role, final AdLoadListener listener) {
        Logger.print("UnionSDK - loadAd");
        // The plugin is chosen on every call: TopOn whenever enable returns true, AdMob for
        // everything else.
        if (PluginTopOn.getInstance().enable(activity)) {
            PluginTopOn.getInstance().loadAd(activity, sceneName, role, listener);
        } else {
            PluginAdmob.getInstance().loadAd(activity, sceneName, role, listener);
        }
    }

    public void showAd(final Activity activity, final String sceneName, final UnionRole role, final AdListener adListener) {
        Logger.print("UnionSDK - showAd");
        // showAd runs the same enable check as loadAd, so a load and a show go to the same plugin
        // as long as that check gives the same answer both times.
        if (PluginTopOn.getInstance().enable(activity)) {
            PluginTopOn.getInstance().showAd(activity, sceneName, role, adListener);
        } else {
            PluginAdmob.getInstance().showAd(activity, sceneName, role, adListener);
        }
    }

    /**
     * Only logs here and never uses the uri or context.
     */
    public void adjustAppWillOpenUrl(Uri uri, Context context) {
        Logger.print("UnionSDKBase - adjustAppWillOpenUrl");
    }

    public void adjustOnResume() {
        Logger.print("UnionSDKBase - adjustOnResume");
    }

    public void adjustOnPause() {
        Logger.print("UnionSDKBase - adjustOnPause");
    }

    public void setSkuList(Context context, List<String> skuList) {
        Logger.print("UnionSDKBase - setSkuList");
    }

    public int hasGooglePlayServices(Activity activity) {
        // Returns an int: 1 only when the class exists and the status is ConnectionResult.SUCCESS,
        // and 0 otherwise, including when the library is absent.
        int existServices = 0;
        if (Clazz.isDependency("com.google.android.gms.common.GoogleApiAvailability")) {
            int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            if (result == ConnectionResult.SUCCESS) {
                existServices = 1;
            }
            Logger.print("isGooglePlayServices---->" + existServices);
        }
        return existServices;
    }

    public void setFirebaseCrashlyticsUserId(String userId) {
        // Guarded by the class check, so calling it without Crashlytics in the build does nothing.
        if (Clazz.isDependency("com.google.firebase.crashlytics.FirebaseCrashlytics")) {
            FirebaseCrashlytics.getInstance().setUserId(userId);
        }
    }

    public void setFirebaseCrashlyticsCustomKey(String key, String value) {
        if (Clazz.isDependency("com.google.firebase.crashlytics.FirebaseCrashlytics")) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }

    public void setFirebaseCrashlyticsLog(String msg) {
        if (Clazz.isDependency("com.google.firebase.crashlytics.FirebaseCrashlytics")) {
            FirebaseCrashlytics.getInstance().log(msg);
        }
    }

}
