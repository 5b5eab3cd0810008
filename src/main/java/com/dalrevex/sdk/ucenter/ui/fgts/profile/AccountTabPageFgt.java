/*
 * Shows the signed-in account and three actions. Switching opens LoginFgt with FROM_SWITCH, and
 * binding opens BindAccountFgt, each as a new page in the user center. Logout calls the server; on
 * success it passes the result to UserCenter.logoutCallback and closes the activity. Whether the
 * account is a G-ID or a visitor decides both the id shown and whether binding is offered.
 */
package com.dalrevex.sdk.ucenter.ui.fgts.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.LoginFgt;
import com.dalrevex.sdk.ucenter.utils.PageDispatcher;
import com.dalrevex.sdk.ucenter.utils.PageUtils;
import com.google.gson.reflect.TypeToken;

/**
 * The profile's account page (page 2): the account, and switching to another G-ID, binding this
 * one to an email (visitors only) and logging out. Their results reach the dispatchers given to
 * startProfile.
 */
public class AccountTabPageFgt extends BaseFgt {

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_page_account");
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        setOnClickListener(findViewById(Resource.getId(activity, "btn_switch_account"), View.class),
                findViewById(Resource.getId(activity, "btn_bind_account"), View.class),
                findViewById(Resource.getId(activity, "btn_logout"), View.class));
    }

    @Override
    public void initData(FragmentActivity activity) {
        super.initData(activity);
        UnionUser user = AuthManager.currentLoginUser(activity);
        // A user with no username counts as a visitor, and having no user at all is treated the
        // same way.
        boolean visitor = user == null || TextUtils.isEmpty(user.getUsername());
        // Shows the username for a G-ID account, the user id for a visitor, and an empty string
        // when no one is signed in.
        findViewById(Resource.getId(activity, "tv_account_id"), TextView.class).setText(getString(
                Resource.getString(activity, "union_ucenter_account_id"),
                user == null ? "" : visitor ? user.getUserId() : user.getUsername()));
        // Only visitors are offered binding; G-ID accounts have the button removed from the
        // layout.
        findViewById(Resource.getId(activity, "btn_bind_account"), View.class)
                .setVisibility(visitor ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Resource.getId(getContext(), "btn_switch_account")) {
            // FROM_SWITCH makes LoginFgt send its result to changeOtherUserCallback instead of
            // loginDispatcher.
            PageUtils.startFgt(activity, LoginFgt.class, LoginFgt.FROM_SWITCH);
        } else if (v.getId() == Resource.getId(getContext(), "btn_bind_account")) {
            // Inside UserCenterActivity this from value also names the back stack entry.
            PageUtils.startFgt(activity, BindAccountFgt.class, "profile_2_bind");
        } else if (v.getId() == Resource.getId(getContext(), "btn_logout")) {
            UnionHttpApi.logout(activity, new DispatcherWithLoading<None>(activity, new PageDispatcher<None>(activity) {
                @Override
                public void onSuccess(String msg, None data) {
                    // The caller is told about the logout before the user center finishes.
                    DispatcherManager.getInstance().onSuccess(UserCenter.logoutCallback, msg, data);
                    PageUtils.finishActivity(activity);
                }
            }), new TypeToken<Resp<None>>() {
            });
        } else {
            super.onClick(v);
        }
    }
}
