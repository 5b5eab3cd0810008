/*
 * A plain Dialog that is only ever built with an explicit theme resource.
 */
package com.dalrevex.sdk.views;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the SDK's dialogs.
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
