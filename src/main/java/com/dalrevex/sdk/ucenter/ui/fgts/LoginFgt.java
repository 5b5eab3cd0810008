/*
 * Reads a username and password, signs in through the HTTP API, and sends the user to one of two
 * UserCenter dispatchers, chosen by the page's from argument. The username field is prefilled with
 * the last remembered account. A successful sign-in remembers the new account, then dispatches,
 * then finishes the activity.
 */
package com.dalrevex.sdk.ucenter.ui.fgts;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.SignInWithAccount;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.utils.PageDispatcher;
import com.dalrevex.sdk.ucenter.utils.PageUtils;
import com.google.gson.reflect.TypeToken;

/**
 * The G-ID sign-in page: username and password. Opened by signInWithGID, or from the profile to
 * switch account; the signed-in user reaches that call's dispatcher and the user center closes.
 * A failure is shown and the page stays.
 */
public class LoginFgt extends BaseFgt {
    /**
     * Any from value other than FROM_SWITCH, this one included, sends the signed-in user to
     * UserCenter.loginDispatcher.
     */
    public static final String FROM_LOGIN = "login";
    public static final String FROM_SWITCH = "profile_2_switch";

    private EditText etUsername;
    private EditText etPassword;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_ui_login");
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        etUsername = findViewById(Resource.getId(activity, "et_username"), EditText.class);
        etPassword = findViewById(Resource.getId(activity, "et_password"), EditText.class);
        setOnClickListener(findViewById(Resource.getId(activity, "btn_sign_in"), View.class));
    }

    @Override
    public void initData(FragmentActivity activity) {
        super.initData(activity);
        // Prefills the account last stored by rememberAccount, so a returning user only has to
        // type the password.
        etUsername.setText(UserCenter.lastAccount(activity));
    }

    @Override
    public void onClick(View v) {
        // Only the sign-in button is handled here; any other click, such as the close button, goes
        // to BaseFgt.
        if (v.getId() == Resource.getId(getContext(), "btn_sign_in")) {
            signIn();
        } else {
            super.onClick(v);
        }
    }

    private void signIn() {
        // The username is trimmed, but the password is taken exactly as typed, spaces included.
        String username = etUsername.getText().toString().trim();
        String pwd = etPassword.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            Toaster.show(activity, "username or password is empty");
            return;
        }
        // The dispatcher is chosen before the request from the page's from value. For example,
        // "profile_2_switch" sends the user to changeOtherUserCallback, and "login" sends it to
        // loginDispatcher.
        final Dispatcher<UnionUser> dispatcher = FROM_SWITCH.equals(from())
                ? UserCenter.changeOtherUserCallback : UserCenter.loginDispatcher;
        UnionHttpApi.loginByUsernameAndPwd(activity, new SignInWithAccount(username, pwd),
                new DispatcherWithLoading<UnionUser>(activity, new PageDispatcher<UnionUser>(activity) {
                    @Override
                    public void onSuccess(String msg, UnionUser user) {
                        // The order matters: the account is remembered first, then the caller is
                        // told, and only then does the user center close.
                        UserCenter.rememberAccount(activity, user);
                        DispatcherManager.getInstance().onSuccess(dispatcher, msg, user);
                        PageUtils.finishActivity(activity);
                    }
                }),
                new TypeToken<Resp<UnionUser>>() {
                });
    }
}
