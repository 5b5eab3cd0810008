package com.dalrevex.sdk.appsflyer.features;

import android.content.Context;

public class AdditionalFeatures {

    public static String getAppsFlyerUID(Context context) {
        return "";
    }
}
