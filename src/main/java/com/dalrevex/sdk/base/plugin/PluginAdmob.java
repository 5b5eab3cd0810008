package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;

public class PluginAdmob {
    private static PluginAdmob INSTANCE;

    public static PluginAdmob getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginAdmob();
        }
        return INSTANCE;
    }

    public void loadAd(Activity activity, String sceneName, UnionRole role, AdLoadListener listener) {
    }

    public void showAd(Activity activity, String sceneName, UnionRole role, AdListener listener) {
    }
}
