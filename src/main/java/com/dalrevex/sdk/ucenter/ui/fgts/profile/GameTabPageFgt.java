/*
 * A profile page that only inflates its layout; its close button works through BaseFgt.
 */
package com.dalrevex.sdk.ucenter.ui.fgts.profile;

import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;

/**
 * The profile's games page (page 1).
 */
public class GameTabPageFgt extends BaseFgt {

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_page_games");
    }
}
