// Stand-in for Facebook's share dialog (com.facebook.share), which no registry here serves: the
// person posts the link; the answer is the new post's id. Only web links can be shared.
package com.facebook.share;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ShareDialog {
    /** The links shared. */
    public static final List<String> SHARED = Collections.synchronizedList(new ArrayList<>());

    public static void shareLink(Activity activity, final String url, final FacebookCallback<String> callback) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (activity == null || !("http".equals(scheme) || "https".equals(scheme))) {
            callback.onError(new IllegalArgumentException("Not a web link: " + url));
            return;
        }
        Log.i("FacebookShare", "sharing " + url);
        new Handler(Looper.getMainLooper()).post(() -> {
            SHARED.add(url);
            callback.onSuccess(UUID.randomUUID().toString());
        });
    }
}
