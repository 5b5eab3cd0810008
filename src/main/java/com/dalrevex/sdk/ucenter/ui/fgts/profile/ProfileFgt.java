/*
 * Shows the signed-in user's nickname, level and avatar above three swipeable tab pages: welfare,
 * games and account. initView binds the views and creates an empty pager adapter. initData then
 * fills the adapter and subscribes to user-info changes, so it must run after initView. Swipes and
 * tab clicks both go through tabSwitch and share currentPosition, which keeps the highlighted tab
 * in step with the pager. onResume re-reads the logged-in user each time the fragment returns, so
 * edits made on other pages appear without a listener event.
 */
package com.dalrevex.sdk.ucenter.ui.fgts.profile;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.bean.UnionUserInfo;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.listener.UserInfoChangedListener;
import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.SetUserInfoFgt;
import com.dalrevex.sdk.ucenter.utils.PageUtils;
import com.dalrevex.sdk.ucenter.widget.UnionCircleView;
import com.dalrevex.sdk.ucenter.widget.adapter.ScreenSlidePagerAdapter;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.util.Arrays;
import java.util.List;

public class ProfileFgt extends BaseFgt {

    /**
     * Each tab has a container, an icon and a label; the *TabSelect methods toggle the selected
     * state of all three together.
     */
    private ConstraintLayout clyGameView;
    private ConstraintLayout clyAccountView;
    private ConstraintLayout clyTabWelfare;
    private ImageView ivAccountIcon;
    private ImageView ivGameIcon;
    private ImageView ivMenuWelfare;
    private TextView tvAccountText;
    private TextView tvGameText;
    private TextView tvMenuWelfare;

    @Override
    public int getLayoutId() {
        // The layout, and every view id below, is looked up by resource name at runtime through
        // Resource rather than through generated R constants.
        return Resource.getLayout(getActivity(), "union_layout_ui_profile");
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);

        // Avatar and nickname share one click target in onClick, which opens ChangeInfoFgt.
        avatarView = findViewById(Resource.getId(getContext(), "iv_user_center_account_avatar"),
                UnionCircleView.class);
        nickView = findViewById(Resource.getId(getContext(), "tv_user_center_account_nick"), TextView.class);
        setOnClickListener(avatarView, nickView);
        mVpPage = findViewById(Resource.getId(getContext(), "vp_user_center_main_end"), ViewPager2.class);
        clyGameView = findViewById(Resource.getId(getContext(), "cly_tab_games"), ConstraintLayout.class);
        clyAccountView = findViewById(Resource.getId(getContext(), "cly_tab_account"), ConstraintLayout.class);
        clyTabWelfare = findViewById(Resource.getId(getContext(), "cly_tab_welfare"), ConstraintLayout.class);
        ivAccountIcon = findViewById(Resource.getId(getContext(), "iv_menu_account"), ImageView.class);
        ivGameIcon = findViewById(Resource.getId(getContext(), "iv_menu_games"), ImageView.class);
        ivMenuWelfare = findViewById(Resource.getId(getContext(), "iv_menu_welfare"), ImageView.class);


        tvGLevel = findViewById(Resource.getId(getContext(), "tv_g_level"), TextView.class);
        tvMenuWelfare = findViewById(Resource.getId(getContext(), "tv_menu_welfare"), TextView.class);
        tvAccountText = findViewById(Resource.getId(getContext(), "tv_menu_account"), TextView.class);
        tvGameText = findViewById(Resource.getId(getContext(), "tv_menu_games"), TextView.class);
        setOnClickListener(clyGameView, clyAccountView, clyTabWelfare);

        // The adapter starts without pages; initData supplies them, so mVpPage and
        // mScreenSlidePagerAdapter must already exist when initData runs.
        mScreenSlidePagerAdapter = new ScreenSlidePagerAdapter(this);
        mVpPage.setAdapter(mScreenSlidePagerAdapter);
        // Runs for user swipes and also for setCurrentItem calls from onClick, so currentPosition
        // always records the page actually shown.
        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                tabSwitch(position);
                super.onPageSelected(position);
            }
        };

        mVpPage.registerOnPageChangeCallback(pageChangeCallback);

        // The customer-service button is an ImageView even though its id is "tv_cs"; onClick
        // matches on that same id.
        ImageView ivCs = findViewById(Resource.getId(getContext(), "tv_cs"), ImageView.class);
        setOnClickListener(ivCs);

    }

    @Override
    public void initData(FragmentActivity activity) {
        super.initData(activity);

        // List order fixes the position numbers used by tabSwitch and onClick: 0 is welfare, 1 is
        // games and 2 is account.
        List<BaseFgt> fgtList =
                Arrays.asList(new WelfareFragment(), new GameTabPageFgt(), new AccountTabPageFgt());
        mScreenSlidePagerAdapter.updateFgtList(fgtList);
        // Notifying after updateFgtList makes the pager rebuild its pages from the new list.
        mScreenSlidePagerAdapter.notifyDataSetChanged();


        // Registered under the key "ProfileFgt", and onDestroy removes it by that same key.
        UserCenter.addUserInfoChangedListener("ProfileFgt", new UserInfoChangedListener() {
            @Override
            public void changed(UnionUserInfo user) {
                updateUi(user);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps later user-info changes from calling updateUi on a destroyed
        // fragment's views.
        UserCenter.removeUserInfoChangedListener("ProfileFgt");
    }


    /**
     * Shows the level only when it is non-empty and not "0": for example, a level of "5" is shown,
     * while "" or "0" hides tvGLevel with GONE so it takes no space.
     */
    private void updateUi(UnionUserInfo userInfo) {
        nickView.setText(userInfo.nickname);

        if (tvGLevel != null && !TextUtils.isEmpty(userInfo.level) && !TextUtils.equals(userInfo.level, "0")) {
            tvGLevel.setVisibility(View.VISIBLE);
            tvGLevel.setText(userInfo.level);
        } else {
            if (tvGLevel != null) {
                tvGLevel.setVisibility(View.GONE);
            }
        }
        showCircleAvatar(userInfo.avatar);
    }

    /**
     * A null or empty avatar URL skips loading and leaves whatever image avatarView already shows.
     */
    private void showCircleAvatar(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            // 使用 Glide 加载头像图片
            CustomTarget<Drawable> avatarTarget = new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    avatarView.setImgContent(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };

            // Glide.with(this) ties the request to this fragment's lifecycle, so the request is
            // cleared when the fragment is destroyed.
            Glide.with(this)
                    .load(avatar)
                    .into(avatarTarget);

        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: config present, then a non-empty CS URL, then a logged-in user with
        // an access token. Only when all pass is the CS web view opened; otherwise a toast
        // explains the failure.
        if (v.getId() == Resource.getId(getContext(), "tv_cs")) {
            SDKTrackManager.getInstance().userCenterTrackLog(activity, "gid_click_profile_cs");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (ConfigStorage.getCfg() != null) {
                    if (TextUtils.isEmpty(ConfigStorage.getCfg().getCsUrl())) {
                        Toaster.show(activity, "Sorry, Something is wrong, please close the game and open it again");
                    } else {
                        if (AuthManager.currentLoginUser(activity) == null || !AuthManager.accessTokenIsExist(activity)) {
                            Toaster.show(activity, "Sorry, please login again");
                        } else {
                            WebViewDialogManager.getInstance().openCs(activity);
                        }
                    }
                } else {
                    Toaster.show(activity, "Sorry, please close the game and open it again");
                }
            }

        } else if (v.getId() == Resource.getId(getContext(), "cly_tab_welfare")) {
            // Clicking the tab already shown does nothing. Otherwise the highlight is set at once,
            // and the page callback then calls tabSwitch again with the same value, which has no
            // further effect.
            if (currentPosition == 0) return;
            tabSwitch(0);
            mVpPage.setCurrentItem(0);
        } else if (v.getId() == Resource.getId(getContext(), "cly_tab_games")) {
            if (currentPosition == 1) return;
            tabSwitch(1);
            mVpPage.setCurrentItem(1);
        } else if (v.getId() == Resource.getId(getContext(), "cly_tab_account")) {
            if (currentPosition == 2) return;
            tabSwitch(2);
            mVpPage.setCurrentItem(2);
        } else if (v.getId() == Resource.getId(getContext(), "iv_user_center_account_avatar") ||
                v.getId() == Resource.getId(getContext(), "tv_user_center_account_nick")) {
            // Avatar and nickname clicks open ChangeInfoFgt with the tag "profile_2_avatar".
            PageUtils.startFgt(activity, ChangeInfoFgt.class, "profile_2_avatar");
        } else if (v.getId() == Resource.getId(getContext(), "iv_close")) {
            PageUtils.finishActivity(activity);
        } else {
            // Ids not handled here fall through to BaseFgt.
            super.onClick(v);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume. An empty nickname sends the user to SetUserInfoFgt instead
        // of drawing the profile.
        UnionUserInfo info = AuthManager.currentLoginUserInfo();
        Log.e("TAG", "onResume: "+info);
        if (TextUtils.isEmpty(info.nickname)) {
            PageUtils.startFgt(activity, SetUserInfoFgt.class, "profile_2_avatar");
        } else {
            updateUi(info);
        }
    }

    /**
     * Java initialises this to 0, which matches the welfare page at index 0.
     */
    private int currentPosition;

    /**
     * Selects exactly one tab group and clears the other two; a position outside 0 to 2 changes
     * nothing.
     */
    private void tabSwitch(int position) {
        if (position == 0) {
            welfareTabSelect(true);
            accountTabSelect(false);
            gameTabSelect(false);
        } else if (position == 1) {
            welfareTabSelect(false);
            accountTabSelect(false);
            gameTabSelect(true);
        } else if (position == 2) {
            welfareTabSelect(false);
            accountTabSelect(true);
            gameTabSelect(false);
        }
    }

    /**
     * The null checks let a layout leave out any of these views without a crash.
     */
    private void welfareTabSelect(boolean value) {
        if (clyTabWelfare != null) {
            clyTabWelfare.setSelected(value);
        }
        if (ivMenuWelfare != null) {
            ivMenuWelfare.setSelected(value);
        }
        if (tvMenuWelfare != null) {
            tvMenuWelfare.setSelected(value);
        }

    }

    private void accountTabSelect(boolean value) {
        if (clyAccountView != null) {
            clyAccountView.setSelected(value);
        }

        if (ivAccountIcon != null) {
            ivAccountIcon.setSelected(value);
        }

        if (tvAccountText != null) {
            tvAccountText.setSelected(value);
        }
    }

    private void gameTabSelect(boolean value) {

        if (clyGameView != null) {
            clyGameView.setSelected(value);
        }

        if (ivGameIcon != null) {
            ivGameIcon.setSelected(value);
        }
        if (tvGameText != null) {
            tvGameText.setSelected(value);
        }
    }

    /**
     * Both are set in initView and used by initData, onClick and the page callback.
     */
    private ViewPager2 mVpPage;
    private ScreenSlidePagerAdapter mScreenSlidePagerAdapter;

    private TextView nickView;
    private TextView tvGLevel;
    private UnionCircleView avatarView;
}
