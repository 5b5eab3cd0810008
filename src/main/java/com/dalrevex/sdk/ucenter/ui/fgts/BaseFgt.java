package com.dalrevex.sdk.ucenter.ui.fgts;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFgt extends Fragment implements View.OnClickListener {
    protected FragmentActivity activity;

    public abstract int getLayoutId();

    protected void initView(FragmentActivity activity) {
    }

    public void initData(FragmentActivity activity) {
    }

    public <T extends View> T findViewById(int id, Class<T> type) {
        return type.cast(getView().findViewById(id));
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
