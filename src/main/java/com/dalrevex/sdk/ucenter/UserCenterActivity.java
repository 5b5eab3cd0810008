package com.dalrevex.sdk.ucenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.utils.PageUtils;
import com.dalrevex.sdk.webview.WebViewDialogManager;

/**
 * Hosts the user center's pages. The first page is the one its Intent names (PageUtils.startFgt).
 */
public class UserCenterActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Resource.getLayout(this, "union_activity_user_center"));
        String fgt = getIntent().getStringExtra(PageUtils.EXTRA_FGT);
        // After a restart the fragment manager brings the pages back by itself.
        if (savedInstanceState == null && fgt != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(Resource.getId(this, "fl_user_center_container"),
                            PageUtils.newFgt(fgt, getIntent().getStringExtra(PageUtils.EXTRA_FROM)))
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The customer-service page opened from the profile picks its files from here.
        WebViewDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
