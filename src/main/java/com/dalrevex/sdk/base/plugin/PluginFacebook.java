/*
 * Covers Facebook app events, purchases, login and link sharing on one lazily made instance. A
 * single presence check for AppEventsLogger gates every feature, login and sharing included. Login
 * and share answers reach the caller's Dispatcher through DispatcherManager: success, failure with
 * code -1 when Facebook is absent or the user cancels, or the library's exception as an error.
 * PluginManager starts it from preLoad and hands it activity results, which go on to LoginManager.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Clazz;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.facebook.FacebookCallback;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareDialog;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Facebook: app events (names of the config's facebook map, and every revenue), login and link
 * sharing.
 */
public class PluginFacebook {
    private static PluginFacebook INSTANCE;
    /**
     * Checked once per instance; the login and share paths also rely on this one check.
     */
    private final boolean present = Clazz.isDependency("com.facebook.appevents.AppEventsLogger");

    public static PluginFacebook getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginFacebook();
        }
        return INSTANCE;
    }

    void init(Application application) {
        if (present) {
            // Called from PluginManager.preLoad with the Application.
            AppEventsLogger.activateApp(application);
        }
    }

    void setUserId(String userId) {
        if (present) {
            AppEventsLogger.setUserID(userId);
        }
    }

    public void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, new HashMap<String, Object>());
    }

    public void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        // A name missing from the config's facebook map gives null and nothing is logged.
        String name = PluginManager.eventOf(PluginManager.events().facebook, eventName);
        if (present && name != null) {
            AppEventsLogger.logEvent(name, params);
        }
    }

    public void trackRevenueEvent(Context context, String eventName, UnionPay unionPay) {
        if (present) {
            // Every revenue is logged as a purchase whatever eventName is, with no config lookup.
            AppEventsLogger.logPurchase(unionPay.getAmount(), unionPay.getCurrency());
        }
    }

    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> params) {
        if (!present || event == null || event.eventValue == null || event.eventValue.isEmpty()) {
            return;
        }
        // The event is logged executeTimes times under eventValue itself; 0 or less logs nothing.
        for (int i = 0; i < event.executeTimes; i++) {
            AppEventsLogger.logEvent(event.eventValue, params);
        }
    }

    /** Answers {"openId", "openUserInfo"} of the Facebook account that signed in. */
    public void login(Activity activity, final Dispatcher<JsonObject> dispatcher) {
        if (!present) {
            // Answers failure -1 at once, without starting a login.
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "Facebook is not available");
            return;
        }
        LoginManager.getInstance().logIn(activity, new FacebookCallback<LoginManager.Profile>() {
            @Override
            public void onSuccess(LoginManager.Profile profile) {
                // openUserInfo holds this inner object as a JSON string, not a nested object, e.g.
                // {"openId":"123","openUserInfo":"{\"id\":\"123\",\"name\":...,\"accessToken\":...}"}.
                JsonObject info = new JsonObject();
                info.addProperty("id", profile.id);
                info.addProperty("name", profile.name);
                info.addProperty("accessToken", profile.accessToken);
                JsonObject json = new JsonObject();
                json.addProperty("openId", profile.id);
                json.addProperty("openUserInfo", info.toString());
                DispatcherManager.getInstance().onSuccess(dispatcher, "success", json);
            }

            @Override
            public void onCancel() {
                // Cancelling answers failure -1, while a library error is passed on as the
                // exception itself.
                DispatcherManager.getInstance().onFailure(dispatcher, -1, "Facebook login canceled");
            }

            @Override
            public void onError(Exception error) {
                DispatcherManager.getInstance().onError(dispatcher, error);
            }
        });
    }

    /**
     * Package-private; PluginManager.share sends only Facebook link shares here.
     */
    void shareLink(Activity activity, String url, final Dispatcher<None> dispatcher) {
        if (!present) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "Facebook is not available");
            return;
        }
        ShareDialog.shareLink(activity, url, new FacebookCallback<String>() {
            @Override
            public void onSuccess(String postId) {
                // The post id is only logged; the dispatcher gets an empty None.
                Logger.print("PluginFacebook - shared", postId);
                DispatcherManager.getInstance().onSuccess(dispatcher, "success", new None());
            }

            @Override
            public void onCancel() {
                DispatcherManager.getInstance().onFailure(dispatcher, -1, "Share canceled");
            }

            @Override
            public void onError(Exception error) {
                DispatcherManager.getInstance().onError(dispatcher, error);
            }
        });
    }

    /**
     * Forwarded from PluginManager.onActivityResult only when Facebook is present.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (present) {
            LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
