/*
 * Extends SetUserInfoFgt with a row of three avatars to pick from and a nickname already filled
 * in. Tapping an avatar stores its resource address in the inherited avatar field, which save
 * sends along with the nickname. Every avatar in the row is dimmed except the one picked.
 */
package com.dalrevex.sdk.ucenter.ui.fgts.profile;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.ui.fgts.SetUserInfoFgt;
import com.dalrevex.sdk.ucenter.utils.PageUtils;
import com.dalrevex.sdk.ucenter.widget.UnionCircleView;

/**
 * Changes the nickname and the avatar, picked from the SDK's avatars. Saving works as in
 * SetUserInfoFgt; closing goes back to the profile.
 */
public class ChangeInfoFgt extends SetUserInfoFgt {
    /**
     * Drawable names; each becomes one tappable avatar, shown in this order.
     */
    private static final String[] AVATARS = {"union_ucenter_avatar_1", "union_ucenter_avatar_2", "union_ucenter_avatar_3"};
    private LinearLayout avatarRow;

    @Override
    protected String titleName() {
        return "union_ucenter_change_info_title";
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        avatarRow = findViewById(Resource.getId(activity, "ll_avatars"), LinearLayout.class);
        avatarRow.setVisibility(View.VISIBLE);
        // 48 dp in pixels. For example, at density 2.0 each avatar is 96 px, with 24 px margins on
        // each side.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        for (String name : AVATARS) {
            UnionCircleView view = new UnionCircleView(activity, null);
            view.setImgContent(ContextCompat.getDrawable(activity, Resource.getDrawable(activity, name)));
            // The avatar is kept as a resource address, which the profile loads like any URL.
            view.setTag("android.resource://" + activity.getPackageName() + "/drawable/" + name);
            // Dimmed until it is picked; full opacity marks the current choice.
            view.setAlpha(0.4f);
            setOnClickListener(view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 4, 0, size / 4, 0);
            avatarRow.addView(view, params);
        }
    }

    @Override
    public void initData(FragmentActivity activity) {
        super.initData(activity);
        // Prefills the current nickname, so saving without editing keeps it.
        etNickname.setText(AuthManager.currentLoginUserInfo().nickname);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof UnionCircleView) {
            // The tag set in initView holds the resource address that save will send.
            avatar = (String) v.getTag();
            for (int i = 0; i < avatarRow.getChildCount(); i++) {
                avatarRow.getChildAt(i).setAlpha(avatarRow.getChildAt(i) == v ? 1f : 0.4f);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Goes back one page, instead of finishing the whole user center as SetUserInfoFgt does.
     */
    @Override
    protected void close() {
        PageUtils.back(activity);
    }
}
