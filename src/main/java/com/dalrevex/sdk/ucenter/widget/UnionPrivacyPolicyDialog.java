package com.dalrevex.sdk.ucenter.widget;

import android.app.Activity;
import android.app.Dialog;

import com.dalrevex.sdk.common.interfaces.Dispatcher;

public class UnionPrivacyPolicyDialog extends Dialog {

    public UnionPrivacyPolicyDialog(Activity activity, Dispatcher<String> dispatcher) {
        super(activity);
    }
}
