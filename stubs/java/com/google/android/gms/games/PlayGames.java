// Stand-in for Google Play Games Services sign-in (com.google.android.gms.games), which no
// registry here serves. The player (id derived from the device) is signed in automatically once
// they have signed in on this device; a server auth code names the player and is used up by the
// server that exchanges it.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.OnResultListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubs.DeviceIdentity;

public class PlayGames {
    private static final String TAG = "PlayGames";
    /** Status code: the player must sign in explicitly. */
    public static final int SIGN_IN_REQUIRED = 4;

    /** Answers whether the player is signed in without asking them. */
    public static void isAuthenticated(Activity activity, final OnResultListener<Boolean> listener) {
        final boolean signedIn = DeviceIdentity.prefs(activity).getBoolean("pgs_signed_in", false);
        post(() -> listener.onSuccess(signedIn));
    }

    /** The sign-in screen; the player accepts. */
    public static void signIn(Activity activity, final OnResultListener<Boolean> listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onFailure(8, "No activity for the sign-in screen");
            return;
        }
        DeviceIdentity.prefs(activity).edit().putBoolean("pgs_signed_in", true).apply();
        Log.i(TAG, "signed in " + DeviceIdentity.of(activity, "pgs"));
        post(() -> listener.onSuccess(true));
    }

    /** A one-time code the game's server exchanges for the player's identity. */
    public static void requestServerSideAccess(Activity activity, final OnResultListener<String> listener) {
        if (!DeviceIdentity.prefs(activity).getBoolean("pgs_signed_in", false)) {
            post(() -> listener.onFailure(SIGN_IN_REQUIRED, "The player is not signed in"));
            return;
        }
        String raw = "pgs:" + DeviceIdentity.of(activity, "pgs") + ":" + UUID.randomUUID();
        final String code = Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        post(() -> listener.onSuccess(code));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
