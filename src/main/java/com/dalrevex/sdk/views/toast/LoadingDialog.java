/*
 * A modal loading dialog that shows one line of tip text. Its style, layout and text view are
 * resolved by name. Neither the back key nor a touch outside dismisses it, and each showTips
 * overload sets the text and then shows the dialog.
 */
package com.dalrevex.sdk.views.toast;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.views.DefaultDialog;

public class LoadingDialog extends DefaultDialog implements DialogInterface.OnCancelListener {
	
	private final TextView tips;
	
	public LoadingDialog(Context context) {
		super(context, Resource.getStyle(context, "UnionMainDialog"));
		// requestFeature has to come before setContentView; Android throws if a window feature is
		// requested after content is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(Resource.getLayout(context, "union_loading"));
		tips = findViewById(Resource.getId(context, "union_loading_txt"));
		// With both flags off, only code can close the dialog, for example by calling dismiss.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);
	}
	
	/**
	 * tipsId is a string resource id passed to TextView.setText.
	 */
	public void showTips(int tipsId) {
		tips.setText(tipsId);
		show();
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void showTips(String tips) {
		this.tips.setText(tips);
		show();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	
	}
	
	
}
