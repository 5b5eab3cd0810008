package com.dalrevex.sdk.billing;

import android.app.Activity;
import android.os.Bundle;

import com.dalrevex.sdk.billing.bean.GPPay;
import com.dalrevex.sdk.billing.clients.PurchaseClient;

/**
 * Shown, with no layout, while the in-app purchase flow runs for the GPPay of the extra "pay"; PurchaseClient finishes it and
 * hands the result to the game's callback.
 */
public class UnionPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity only closes: the flow started by the first one is still running.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        GPPay gpPay = (GPPay) getIntent().getSerializableExtra("pay");
        PurchaseClient.getInstance(getApplication()).startPay(this, gpPay);
    }
}
