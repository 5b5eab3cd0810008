package com.dalrevex.sdk.ucenter.utils;

import android.app.Activity;

import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;

public class PageUtils {

    public static void startFgt(Activity activity, Class<? extends BaseFgt> fgt, String from) {
    }

    public static void finishActivity(Activity activity) {
    }
}
