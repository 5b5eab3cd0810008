package com.dalrevex.sdk.billing;

import android.app.Activity;

public class UnionPayActivity extends Activity {
}
