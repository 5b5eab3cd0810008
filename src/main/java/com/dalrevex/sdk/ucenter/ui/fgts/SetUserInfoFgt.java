package com.dalrevex.sdk.ucenter.ui.fgts;

public class SetUserInfoFgt extends BaseFgt {

    @Override
    public int getLayoutId() {
        return 0;
    }
}
