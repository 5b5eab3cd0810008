package com.dalrevex.sdk.ucenter.ui.fgts.profile;

import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;

public class GameTabPageFgt extends BaseFgt {

    @Override
    public int getLayoutId() {
        return 0;
    }
}
