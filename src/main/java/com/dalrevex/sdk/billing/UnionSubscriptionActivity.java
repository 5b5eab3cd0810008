package com.dalrevex.sdk.billing;

import android.app.Activity;
import android.os.Bundle;

import com.dalrevex.sdk.billing.bean.GPPay;
import com.dalrevex.sdk.billing.clients.SubscriptionClient;

/**
 * Shown, with no layout, while the subscription flow runs for the GPPay of the extra "pay"; SubscriptionClient finishes it and
 * hands the result to the game's callback.
 */
public class UnionSubscriptionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity only closes: the flow started by the first one is still running.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        GPPay gpPay = (GPPay) getIntent().getSerializableExtra("pay");
        SubscriptionClient.getInstance(getApplication()).startSubscribe(this, gpPay);
    }
}
