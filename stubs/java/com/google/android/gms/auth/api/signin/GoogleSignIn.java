// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), which no registry here
// serves: the Google account on this device signs in; its id is derived from the device.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.OnResultListener;

import java.util.UUID;

import stubs.DeviceIdentity;

public class GoogleSignIn {

    public static class Account {
        public final String id;
        public final String email;
        public final String displayName;
        public final String idToken;

        Account(String id, String email, String displayName, String idToken) {
            this.id = id;
            this.email = email;
            this.displayName = displayName;
            this.idToken = idToken;
        }
    }

    public static void signIn(Activity activity, final OnResultListener<Account> listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onFailure(8, "No activity for the account chooser");
            return;
        }
        final String id = DeviceIdentity.of(activity, "google");
        Log.i("GoogleSignIn", "signed in " + id);
        // The idToken here is a random UUID, unlike Google Sign-In's, which is a signed JWT that a
        // backend can verify.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(
                new Account(id, "user" + id.substring(0, 6) + "@gmail.test", "Google User", UUID.randomUUID().toString())));
    }
}
