package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.share.SharePicture;

public class PluginManager {
    private static PluginManager INSTANCE;

    public static PluginManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginManager();
        }
        return INSTANCE;
    }

    public void initPlugin(Activity activity) {
    }

    public void preLoad(Application application) {
    }

    public void relationThirdId(Context context, String source, String userId) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void share(Activity activity, String platform, SharePicture sharePicture, Dispatcher<None> dispatcher) {
    }

    public void uploadFirebaseToken(Context context, String userId, Dispatcher<None> dispatcher) {
    }

    public void attributionReward(Activity activity, UnionRole role, Dispatcher<None> dispatcher) {
    }
}
