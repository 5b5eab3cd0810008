package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;

public class PluginTopOn {
    private static PluginTopOn INSTANCE;

    public static PluginTopOn getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginTopOn();
        }
        return INSTANCE;
    }

    public boolean enable(Activity activity) {
        return false;
    }

    public void loadAd(Activity activity, String sceneName, UnionRole role, AdLoadListener listener) {
    }

    public void showAd(Activity activity, String sceneName, UnionRole role, AdListener listener) {
    }
}
