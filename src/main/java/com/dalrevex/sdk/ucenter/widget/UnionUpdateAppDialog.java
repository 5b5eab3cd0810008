package com.dalrevex.sdk.ucenter.widget;

import android.app.Activity;
import android.app.Dialog;

import com.dalrevex.sdk.bean.UnionVersion;

public class UnionUpdateAppDialog extends Dialog {

    public UnionUpdateAppDialog(Activity activity, UnionVersion version) {
        super(activity);
    }
}
