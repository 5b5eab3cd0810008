/*
 * Hands out AppsFlyer's id for this install, read through the AppsFlyer library's singleton.
 */
package com.dalrevex.sdk.appsflyer.features;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

public class AdditionalFeatures {

    /** AppsFlyer's id of this install. */
    public static String getAppsFlyerUID(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }
}
