package com.dalrevex.sdk.ucenter.ui.fgts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.utils.PageUtils;

/**
 * A user center page. Its layout is inflated from getLayoutId(); initView then finds and binds the
 * views, and initData fills them. The close button (id iv_close), when the layout has one, closes
 * the page.
 */
public abstract class BaseFgt extends Fragment implements View.OnClickListener {
    /**
     * The activity hosting the page, set when the view is created.
     */
    protected FragmentActivity activity;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        initView(getActivity());
        initData(getActivity());
    }

    protected void initView(FragmentActivity activity) {
        setOnClickListener(findViewById(Resource.getId(activity, "iv_close"), View.class));
    }

    public void initData(FragmentActivity activity) {
    }

    /**
     * The view with the id in this page's layout, or null when the layout has none.
     */
    public <T extends View> T findViewById(int id, Class<T> type) {
        View root = getView();
        return root == null || id == 0 ? null : type.cast(root.findViewById(id));
    }

    /**
     * Makes this page hear the views' clicks; null views are skipped.
     */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * The page's "from" argument, as given to PageUtils.startFgt.
     */
    protected String from() {
        return getArguments() == null ? "" : getArguments().getString(PageUtils.EXTRA_FROM, "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Resource.getId(getContext(), "iv_close")) {
            PageUtils.back(activity);
        }
    }
}
