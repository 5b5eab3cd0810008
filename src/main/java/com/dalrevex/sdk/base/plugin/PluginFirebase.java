/*
 * Covers Firebase analytics, Google sign-in, role user properties and the upload of the messaging
 * token, on one lazily made instance. Each of the three features has its own presence check, so
 * one missing library does not turn the others off. Event names are looked up on each call in the
 * config's firebase map, and params are flattened into a Bundle of strings. uploadToken first
 * fetches the token and then posts it with the user id through TrackingService, and the server's
 * answer goes to the caller's dispatcher.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.event.SDKEventName;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Clazz;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.OnResultListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.UploadPushToken;
import com.dalrevex.sdk.http.service.TrackingService;
import com.dalrevex.sdk.http.utils.RetrofitUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Firebase: analytics (names of the config's firebase map, and every revenue), Google sign-in and
 * the messaging token.
 */
public class PluginFirebase {
    private static PluginFirebase INSTANCE;
    /**
     * Each flag is checked once per instance, at construction.
     */
    private final boolean analytics = Clazz.isDependency("com.google.firebase.analytics.FirebaseAnalytics");
    private final boolean signIn = Clazz.isDependency("com.google.android.gms.auth.api.signin.GoogleSignIn");
    private final boolean messaging = Clazz.isDependency("com.google.firebase.messaging.FirebaseMessaging");

    public static PluginFirebase getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginFirebase();
        }
        return INSTANCE;
    }

    void setUserId(Context context, String userId) {
        if (analytics) {
            // Called from PluginManager.relationThirdId after a sign-in.
            FirebaseAnalytics.getInstance(context).setUserId(userId);
        }
    }

    public void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, new HashMap<String, Object>());
    }

    public void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        // A name missing from the firebase map gives null and nothing is logged.
        String name = PluginManager.eventOf(PluginManager.events().firebase, eventName);
        if (analytics && name != null) {
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle(params));
        }
    }

    /** Revenue goes out under its mapped name, or "purchase"; other priced names only when mapped. */
    public void trackRevenueEvent(Context context, String eventName, UnionPay unionPay) {
        String name = PluginManager.eventOf(PluginManager.events().firebase, eventName);
        if (name == null && SDKEventName.REVENUE.equals(eventName)) {
            name = "purchase";
        }
        if (analytics && name != null) {
            Bundle bundle = new Bundle();
            // An amount of 4.99 in "USD" goes out as value 4.99 and currency "USD"; params from
            // the caller are not included.
            bundle.putDouble("value", unionPay.getAmount());
            bundle.putString("currency", unionPay.getCurrency());
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
        }
    }

    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> params) {
        // Like the other trackers, the name here is eventValue itself, not a config lookup.
        if (!analytics || event == null || event.eventValue == null || event.eventValue.isEmpty()) {
            return;
        }
        for (int i = 0; i < event.executeTimes; i++) {
            // The bundle is rebuilt on each pass; executeTimes of 2 logs the event twice, and 0 or
            // less logs nothing.
            FirebaseAnalytics.getInstance(context).logEvent(event.eventValue, bundle(params));
        }
    }

    /** Answers {"openId", "openUserInfo"} of the Google account that signed in. */
    public void login(Activity activity, final Dispatcher<JsonObject> dispatcher) {
        if (!signIn) {
            // Answers failure -1 at once, without starting sign-in.
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "Google sign-in is not available");
            return;
        }
        GoogleSignIn.signIn(activity, new OnResultListener<GoogleSignIn.Account>() {
            @Override
            public void onSuccess(GoogleSignIn.Account account) {
                // openUserInfo carries id, email, name and idToken as a JSON string inside the
                // answer.
                JsonObject info = new JsonObject();
                info.addProperty("id", account.id);
                info.addProperty("email", account.email);
                info.addProperty("name", account.displayName);
                info.addProperty("idToken", account.idToken);
                JsonObject json = new JsonObject();
                json.addProperty("openId", account.id);
                json.addProperty("openUserInfo", info.toString());
                DispatcherManager.getInstance().onSuccess(dispatcher, "success", json);
            }

            @Override
            public void onFailure(int code, String message) {
                // Sign-in failures pass their code and message on unchanged.
                DispatcherManager.getInstance().onFailure(dispatcher, code, message);
            }
        });
    }

    /** Tells analytics the role the user plays. */
    public void relationRole(Activity activity) {
        if (analytics) {
            // AuthManager never hands out a null role, so this runs even before any role is set,
            // using whatever the empty role holds.
            UnionRole role = AuthManager.currentLoginRole();
            FirebaseAnalytics.getInstance(activity).setUserProperty("role_id", role.getRoleId());
            FirebaseAnalytics.getInstance(activity).setUserProperty("server_id", role.getServerId());
        }
    }

    /** Sends this install's messaging token to the server for the user. */
    void uploadToken(final Context context, final String userId, final Dispatcher<None> dispatcher) {
        if (!messaging) {
            // Answers failure -1 without fetching a token.
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "Firebase Messaging is not available");
            return;
        }
        FirebaseMessaging.getInstance().getToken(context, new OnResultListener<String>() {
            @Override
            public void onSuccess(String token) {
                // The request is built only once the token is known; null stands where
                // PluginManager.attributionReward passes its extra on-success step, so the
                // dispatcher alone gets the result.
                TrackingService service = RetrofitUtils.getService(context, TrackingService.class);
                UnionHttpApi.enqueue(context, service.uploadPushToken(UnionHttpApi.headers(context), UnionHttpApi.body(new UploadPushToken(userId, token))),
                        dispatcher, new TypeToken<Resp<None>>() {
                        }, null);
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed token fetch reaches the dispatcher with its code and message, and no
                // request is sent.
                DispatcherManager.getInstance().onFailure(dispatcher, code, message);
            }
        });
    }

    /**
     * Null params give an empty bundle; every value is stored through String.valueOf, so 10
     * becomes "10" and a null value becomes "null".
     */
    private static Bundle bundle(Map<String, Object> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return bundle;
    }
}
