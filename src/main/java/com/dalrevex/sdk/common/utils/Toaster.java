/*
 * Shows a short toast. An Activity posts the toast to its own UI thread, so the caller may be on
 * any thread. Any other Context toasts on the calling thread, and a null context does nothing.
 */
package com.dalrevex.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class Toaster {

    /**
     * Shows a short toast, on the UI thread when given an Activity.
     */
    public static void show(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
