/*
 * Bridges Play Games sign-in to the SDK's Dispatcher callbacks. A lazily created single instance
 * checks once whether the Play Games class is on the classpath, and each sign-in method fails at
 * once with -1 when it is not. setAutoLoginStateCallback asks for a server auth code only after
 * the silent check reports a signed-in player. toLogin, which login simply forwards to, runs the
 * explicit sign-in first. Results reach callers through DispatcherManager, and the lifecycle hooks
 * only log.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Clazz;
import com.dalrevex.sdk.common.utils.MetaData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnResultListener;
import com.google.gson.JsonObject;

/**
 * Play Games sign-in, on when Play Games is packaged and UNION_PLAY_GAMES is "true". Answers the
 * one-time server auth code the SDK server exchanges for the player.
 */
public class PluginPlayGames {
    /**
     * The player is not signed in to Play Games and must sign in explicitly (Play services' status
     * code; UnionSDK then runs the explicit sign-in).
     */
    public static final int SIGN_IN_REQUIRED = 4;
    /**
     * Created on the first getInstance call and kept afterwards; it holds no Activity.
     */
    private static PluginPlayGames INSTANCE;
    /**
     * Evaluated once per instance, so the classpath check runs a single time; enable and both
     * sign-in methods read it.
     */
    private final boolean present = Clazz.isDependency("com.google.android.gms.games.PlayGames");

    public static PluginPlayGames getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginPlayGames();
        }
        return INSTANCE;
    }

    public boolean enable(Activity activity) {
        // Both must hold: the library is packaged and the UNION_PLAY_GAMES value matches "true"
        // ignoring case, so "TRUE" enables it and a null value does not.
        return present && "true".equalsIgnoreCase(MetaData.getInstance(activity).getValue(MetaData.MetaDataKey.UNION_PLAY_GAMES));
    }

    /**
     * The code of the player Play Games signs in silently; failure SIGN_IN_REQUIRED when the
     * player must sign in explicitly.
     */
    public void setAutoLoginStateCallback(final Activity activity, final Dispatcher<String> dispatcher) {
        // Answers -1 before any Play Games class is touched.
        if (!present) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "Play Games is not available");
            return;
        }
        PlayGames.isAuthenticated(activity, new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean signedIn) {
                // A code is requested only after the silent check passes; otherwise the dispatcher
                // gets SIGN_IN_REQUIRED and no code request is made.
                if (!signedIn) {
                    DispatcherManager.getInstance().onFailure(dispatcher, SIGN_IN_REQUIRED, "Sign in to Play Games");
                    return;
                }
                PlayGames.requestServerSideAccess(activity, new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String code) {
                        DispatcherManager.getInstance().onSuccess(dispatcher, "success", code);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Maps the library's own sign-in-required status to this class's constant
                        // (4), so callers test a single value; every other code passes through
                        // unchanged.
                        DispatcherManager.getInstance().onFailure(dispatcher, code == PlayGames.SIGN_IN_REQUIRED ? SIGN_IN_REQUIRED : code, message);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                // The authentication check itself failed, so its code and message go through as
                // they are.
                DispatcherManager.getInstance().onFailure(dispatcher, code, message);
            }
        });
    }

    /** The explicit sign-in; answers {"code"}. */
    public void toLogin(final Activity activity, final Dispatcher<JsonObject> dispatcher) {
        if (!present) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "Play Games is not available");
            return;
        }
        // Any successful answer from signIn leads to the code request, and that request's outcome
        // decides what the dispatcher hears.
        PlayGames.signIn(activity, new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean signedIn) {
                PlayGames.requestServerSideAccess(activity, new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String code) {
                        JsonObject json = new JsonObject();
                        // Unlike the silent path, which answers the bare string, this path wraps
                        // the code in a JSON object.
                        json.addProperty("code", code);
                        DispatcherManager.getInstance().onSuccess(dispatcher, "success", json);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // No status mapping happens here: a failed code request passes on the
                        // library's own code.
                        DispatcherManager.getInstance().onFailure(dispatcher, code, message);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                DispatcherManager.getInstance().onFailure(dispatcher, code, message);
            }
        });
    }

    /**
     * Delegates wholly to toLogin, including the -1 answer when the library is missing.
     */
    public void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
        toLogin(activity, dispatcher);
    }

    public void onCreate(Activity activity) {
        // Logs the activity's simple class name only when enabled, so a disabled plugin stays
        // silent.
        if (enable(activity)) {
            Logger.print("PluginPlayGames - onCreate", activity.getClass().getSimpleName());
        }
    }

    public void onDestroy(Activity activity) {
        if (enable(activity)) {
            Logger.print("PluginPlayGames - onDestroy", activity.getClass().getSimpleName());
        }
    }
}
