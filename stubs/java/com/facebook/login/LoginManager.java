// Stand-in for Facebook Login (com.facebook.login), which no registry here serves: the person
// signed in to Facebook on this device approves the game; the answer is that person's app-scoped
// id, derived from the device, and a fresh access token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookCallback;

import java.util.UUID;

import stubs.DeviceIdentity;

public class LoginManager {
    private static final String TAG = "FacebookLogin";
    /** The request code of the login screen's result. */
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static class Profile {
        public final String id;
        public final String name;
        public final String accessToken;

        Profile(String id, String name, String accessToken) {
            this.id = id;
            this.name = name;
            this.accessToken = accessToken;
        }
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logIn(final Activity activity, final FacebookCallback<Profile> callback) {
        if (activity == null || activity.isFinishing()) {
            callback.onError(new IllegalStateException("No activity for the login screen"));
            return;
        }
        final String id = DeviceIdentity.of(activity, "facebook");
        Log.i(TAG, "login of " + id);
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onSuccess(new Profile(id, "FB User " + id.substring(0, 4), UUID.randomUUID().toString())));
    }

    /** True when the result is the login screen's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "activity result " + requestCode + " " + resultCode);
        return requestCode == REQUEST_CODE;
    }
}
