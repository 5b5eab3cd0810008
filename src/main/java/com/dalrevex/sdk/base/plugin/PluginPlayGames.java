package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.google.gson.JsonObject;

public class PluginPlayGames {
    private static PluginPlayGames INSTANCE;

    public static PluginPlayGames getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginPlayGames();
        }
        return INSTANCE;
    }

    public boolean enable(Activity activity) {
        return false;
    }

    public void setAutoLoginStateCallback(Activity activity, Dispatcher<String> dispatcher) {
    }

    public void toLogin(Activity activity, Dispatcher<JsonObject> dispatcher) {
    }

    public void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
