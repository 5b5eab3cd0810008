/*
 * Builds a dialog from a layout that can't be cancelled, and routes both of its buttons to one
 * click handler. The chosen string is passed to the dispatcher as both the message and the value.
 */
package com.dalrevex.sdk.ucenter.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.views.DefaultDialog;

/**
 * The privacy policy with agree and disagree. The choice reaches the dispatcher as the success
 * value "agree" or "disagree"; the dialog can't be left without one.
 */
public class UnionPrivacyPolicyDialog extends DefaultDialog implements View.OnClickListener {
    public static final String AGREE = "agree";
    public static final String DISAGREE = "disagree";
    private final Dispatcher<String> dispatcher;

    public UnionPrivacyPolicyDialog(Activity activity, Dispatcher<String> dispatcher) {
        super(activity, Resource.getStyle(activity, "UnionMainDialog"));
        this.dispatcher = dispatcher;
        // The no-title feature has to be requested before setContentView is called.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(Resource.getLayout(activity, "union_dialog_privacy_policy"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(Resource.getId(activity, "btn_privacy_agree")).setOnClickListener(this);
        findViewById(Resource.getId(activity, "btn_privacy_disagree")).setOnClickListener(this);
        // Back presses and taps outside the dialog do nothing, so the user has to make a choice.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Any click other than agree counts as disagree.
        String choice = v.getId() == Resource.getId(getContext(), "btn_privacy_agree") ? AGREE : DISAGREE;
        // The dialog is dismissed before dispatching, so the dispatcher's handler runs with it
        // already closed.
        dismiss();
        DispatcherManager.getInstance().onSuccess(dispatcher, choice, choice);
    }
}
