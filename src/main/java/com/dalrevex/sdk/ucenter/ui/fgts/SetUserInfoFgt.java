package com.dalrevex.sdk.ucenter.ui.fgts;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.bean.UnionUserInfo;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.UpdateUserInfo;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.utils.PageDispatcher;
import com.dalrevex.sdk.ucenter.utils.PageUtils;
import com.google.gson.reflect.TypeToken;

/**
 * Asks a user without a nickname for one. The nickname (and the avatar, when a subclass lets the
 * user pick one) is saved on the server, the user info listeners are told, and the page goes back
 * to the profile. Closing it closes the user center, which can't show a profile without a nickname.
 */
public class SetUserInfoFgt extends BaseFgt {
    protected EditText etNickname;
    /**
     * The avatar picked on this page; null keeps the current one.
     */
    protected String avatar;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_ui_user_info");
    }

    protected String titleName() {
        return "union_ucenter_set_info_title";
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        findViewById(Resource.getId(activity, "tv_user_info_title"), TextView.class)
                .setText(Resource.getString(activity, titleName()));
        etNickname = findViewById(Resource.getId(activity, "et_nickname"), EditText.class);
        setOnClickListener(findViewById(Resource.getId(activity, "btn_save_info"), View.class));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Resource.getId(getContext(), "btn_save_info")) {
            save();
        } else if (v.getId() == Resource.getId(getContext(), "iv_close")) {
            close();
        } else {
            super.onClick(v);
        }
    }

    protected void close() {
        PageUtils.finishActivity(activity);
    }

    private void save() {
        String nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toaster.show(activity, getString(Resource.getString(activity, "union_ucenter_nickname_empty")));
            return;
        }
        UnionHttpApi.enqueue(activity,
                UserCenter.service(activity).updateUserInfo(UnionHttpApi.headers(activity),
                        UnionHttpApi.body(new UpdateUserInfo(nickname, avatar))),
                new DispatcherWithLoading<UnionUserInfo>(activity, new PageDispatcher<UnionUserInfo>(activity) {
                    @Override
                    public void onSuccess(String msg, UnionUserInfo data) {
                        PageUtils.back(activity);
                    }
                }),
                new TypeToken<Resp<UnionUserInfo>>() {
                }, new DispatcherSuccess<UnionUserInfo>() {
                    @Override
                    public void onSuccess(String msg, UnionUserInfo data) {
                        UserCenter.userInfoChanged(data);
                    }
                });
    }
}
