/*
 * Keeps at most one loading dialog, in a static field, with a localized tip; a new show replaces
 * any earlier one.
 */
package com.dalrevex.sdk.views;

import android.app.Activity;

import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.views.toast.LoadingDialog;

/**
 * The one loading dialog shown while the SDK waits for something.
 */
public class ViewManager {
    private static LoadingDialog loading;

    public static void showLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closing the old dialog first means a replaced dialog is never left on screen with
        // nothing referencing it.
        dismissLoading();
        loading = new LoadingDialog(activity);
        loading.showTips(Resource.getString(activity, "union_loading_tips"));
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
