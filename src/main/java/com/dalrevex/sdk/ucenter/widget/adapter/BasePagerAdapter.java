/*
 * Holds a page list that only a subclass can build: setDataSource passes the context and resource
 * ids to buildDataSource, swaps in the returned list and tells the pager to refresh. getCount then
 * follows that list.
 */
package com.dalrevex.sdk.ucenter.widget.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over data built by the subclass from resource ids.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private List<T> dataSources = new ArrayList<>();

    public abstract List<T> buildDataSource(Context context, int[] res);

    public void setDataSource(Context context, int[] res) {
        dataSources = buildDataSource(context, res);
        notifyDataSetChanged();
    }

    public List<T> getDataSources() {
        return dataSources;
    }

    @Override
    public int getCount() {
        return dataSources.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page matches only when its view is the very object instantiateItem returned, so that
        // method has to return the view it adds.
        return view == object;
    }
}
