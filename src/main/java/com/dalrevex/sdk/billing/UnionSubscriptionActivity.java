package com.dalrevex.sdk.billing;

import android.app.Activity;

public class UnionSubscriptionActivity extends Activity {
}
