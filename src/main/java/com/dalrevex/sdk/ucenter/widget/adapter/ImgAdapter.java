/*
 * A pager adapter whose pages are ImageViews built ahead of time, one per drawable resource id.
 * instantiateItem adds the view at a position to the container and returns that view as the page
 * key, and destroyItem removes the same view. Views are reused and never recreated.
 */
package com.dalrevex.sdk.ucenter.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ImgAdapter extends BasePagerAdapter<ImageView> {
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(getDataSources().get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView view = getDataSources().get(position);
        container.addView(view);
        return view;
    }

    @Override
    public List<ImageView> buildDataSource(Context context, int[] res) {
        List<ImageView> result = new ArrayList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int source : res) {
            ImageView view = new ImageView(context);
            view.setLayoutParams(params);
            view.setImageResource(source);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            result.add(view);
        }
        return result;
    }
}
