/*
 * Fills a ViewPager with three banner drawables and moves it forward on a repeating timer posted
 * to the pager. The timer starts once the adapter is set and is removed in onDestroyView, so it
 * stops along with the view.
 */
package com.dalrevex.sdk.ucenter.ui.fgts.profile;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;
import com.dalrevex.sdk.ucenter.widget.adapter.ImgAdapter;

/**
 * The profile's welfare page (page 0): a carousel of the welfare banners that turns every three
 * seconds.
 */
public class WelfareFragment extends BaseFgt {
    private static final long TURN_MS = 3000;
    private ViewPager banner;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The pager only turns when there are at least two banners, but the timer keeps
            // reposting either way.
            int count = banner.getAdapter() == null ? 0 : banner.getAdapter().getCount();
            if (count > 1) {
                // Wraps around: with 3 banners, item 2 goes back to item 0.
                banner.setCurrentItem((banner.getCurrentItem() + 1) % count);
            }
            // The runnable reposts itself, so a single post keeps the carousel turning until the
            // callback is removed.
            banner.postDelayed(this, TURN_MS);
        }
    };

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_page_welfare");
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        banner = findViewById(Resource.getId(activity, "vp_welfare_banner"), ViewPager.class);
    }

    @Override
    public void initData(FragmentActivity activity) {
        super.initData(activity);
        ImgAdapter adapter = new ImgAdapter();
        adapter.setDataSource(activity, new int[]{
                Resource.getDrawable(activity, "union_ucenter_banner_1"),
                Resource.getDrawable(activity, "union_ucenter_banner_2"),
                Resource.getDrawable(activity, "union_ucenter_banner_3")});
        banner.setAdapter(adapter);
        banner.postDelayed(turn, TURN_MS);
    }

    @Override
    public void onDestroyView() {
        // Removes the pending turn before the pager is torn down.
        banner.removeCallbacks(turn);
        super.onDestroyView();
    }
}
