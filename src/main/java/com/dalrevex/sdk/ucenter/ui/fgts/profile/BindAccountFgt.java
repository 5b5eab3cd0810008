/*
 * Two buttons share one click handler. "Send code" mails a code for the entered email with the
 * purpose "bind_email". "Bind" sends the email, password and code. Both check their fields first
 * and show a toast when one is empty. On a successful bind the account is remembered,
 * UserCenter.bindGIdCallback receives the user, and PageUtils.back returns to the previous page or
 * closes the user center.
 */
package com.dalrevex.sdk.ucenter.ui.fgts.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.BindWithAccount;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;
import com.dalrevex.sdk.ucenter.utils.PageDispatcher;
import com.dalrevex.sdk.ucenter.utils.PageUtils;
import com.google.gson.reflect.TypeToken;

/**
 * Binds the visitor account to a G-ID: an email, the code mailed to it and a password. The bound
 * user reaches startProfile's bind dispatcher and the page goes back to the profile.
 */
public class BindAccountFgt extends BaseFgt {
    private EditText etEmail;
    private EditText etCode;
    private EditText etPassword;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_ui_bind");
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        etEmail = findViewById(Resource.getId(activity, "et_bind_email"), EditText.class);
        etCode = findViewById(Resource.getId(activity, "et_bind_code"), EditText.class);
        etPassword = findViewById(Resource.getId(activity, "et_bind_password"), EditText.class);
        setOnClickListener(findViewById(Resource.getId(activity, "btn_send_code"), View.class),
                findViewById(Resource.getId(activity, "btn_bind"), View.class));
    }

    @Override
    public void onClick(View v) {
        // Read once for both buttons, and trimmed, so input made only of spaces counts as empty.
        String email = etEmail.getText().toString().trim();
        if (v.getId() == Resource.getId(getContext(), "btn_send_code")) {
            if (TextUtils.isEmpty(email)) {
                Toaster.show(activity, "Email is empty");
                return;
            }
            // A sent code is only confirmed with a toast. The page and its fields stay, so the
            // user can type the code in.
            UnionHttpApi.sendCaptchaToEmail(activity, new SendGuardCode(email, "bind_email"),
                    new DispatcherWithLoading<None>(activity, new PageDispatcher<None>(activity) {
                        @Override
                        public void onSuccess(String msg, None data) {
                            Toaster.show(activity, getString(Resource.getString(activity, "union_ucenter_code_sent")));
                        }
                    }), new TypeToken<Resp<None>>() {
                    });
        } else if (v.getId() == Resource.getId(getContext(), "btn_bind")) {
            // Only the code is trimmed; the password is used exactly as typed.
            String code = etCode.getText().toString().trim();
            String pwd = etPassword.getText().toString();
            // The email is checked again here, since the bind request needs all three values.
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                Toaster.show(activity, "username or password or captcha is empty");
                return;
            }
            // BindWithAccount takes the email, the password and the code, in that order.
            UnionHttpApi.bindWithUsernameAndPwd(activity, new BindWithAccount(email, pwd, code),
                    new DispatcherWithLoading<UnionUser>(activity, new PageDispatcher<UnionUser>(activity) {
                        @Override
                        public void onSuccess(String msg, UnionUser user) {
                            // The bound account is remembered the same way LoginFgt remembers one
                            // after a sign-in.
                            UserCenter.rememberAccount(activity, user);
                            DispatcherManager.getInstance().onSuccess(UserCenter.bindGIdCallback, msg, user);
                            // Uses back rather than finishActivity, so it returns to the previous
                            // page if there is one, and closes the user center only when there
                            // isn't.
                            PageUtils.back(activity);
                        }
                    }), new TypeToken<Resp<UnionUser>>() {
                    });
        } else {
            super.onClick(v);
        }
    }
}
