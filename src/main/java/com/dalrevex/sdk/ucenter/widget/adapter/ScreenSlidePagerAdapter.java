package com.dalrevex.sdk.ucenter.widget.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile's pages in its ViewPager2, as child fragments of the profile. When the profile comes
 * back from another page, the pages it had are restored and the list only fills the others.
 */
public class ScreenSlidePagerAdapter extends FragmentStateAdapter {
    private final List<BaseFgt> fgtList = new ArrayList<>();

    public ScreenSlidePagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void updateFgtList(List<BaseFgt> fgts) {
        fgtList.clear();
        fgtList.addAll(fgts);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fgtList.get(position);
    }

    @Override
    public int getItemCount() {
        return fgtList.size();
    }
}
