/*
 * Holds the string event names that SDKTrackManager sends to the tracking plugins and the SDK log.
 * Interface fields are implicitly public static final compile-time constants, so callers get the
 * strings inlined. SOURCE retention keeps the annotation itself out of class files.
 */
package com.dalrevex.sdk.base.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
@Retention(RetentionPolicy.SOURCE)
public @interface SDKEventName {

    /**
     * All four login names are in SDKTrackManager's mustTrackEventNames list.
     */
    String LOGIN_START = "sdk_login_start";
    String LOGIN_SUCCESS = "sdk_login_success";
    String LOGIN_FAILURE = "sdk_login_failure";
    String LOGIN_ERROR = "sdk_login_error";


    String OPEN_PAY_INTERFACE = "open_pay_interface";
    String INITIATED_CHECKOUT = "initiated_checkout";
    /**
     * SDKTrackManager sends REVENUE for every payment, and FIRST_PURCHASE only while its
     * file-cache flag is unset.
     */
    String FIRST_PURCHASE = "first_purchase";
    String REVENUE = "revenue";
    String COMPLETE_REGISTRATION = "complete_registration";
    String COMPLETE_TUTORIAL = "complete_tutorial";


    /**
     * trackRegisterEvent sends both visitor registration names, and logs under the first only when
     * the Adjust configuration contains it.
     */
    String DEPRECATED_VISITOR_REG = "adjustgust_reg";
    String DEPRECATED_VISITOR_REG_NEW = "adjustguest_reg";


    // GID -请勿修改 - begin
    String GID_UI_CODE = "gid_ui_code";
    /**
     * Values in this block are gid_ plus the lower-cased constant name, except GID_UI_SIGN_IN and
     * GID_UI_MY_GAMES, whose values drop the inner underscore.
     */
    String GID_CLICK_CODE_OK = "gid_click_code_ok";
    String GID_CLICK_CODE_CANCEL = "gid_click_code_cancel";
    String GID_CLICK_FAQ = "gid_click_faq";

    String GID_UI_SIGN_IN = "gid_ui_signin";
    String GID_CLICK_REG = "gid_click_reg";
    String GID_CLICK_LINK_CANCEL = "gid_click_link_cancel";
    String GID_CLICK_LINK_OK = "gid_click_link_ok";
    String GID_CLICK_LINK_GAME = "gid_click_link_game";

    String GID_CLICK_REG_AUTOLOGIN = "gid_click_reg_autologin";
    String GID_CLICK_REG_CANCEL = "gid_click_reg_cancel";
    String GID_CLICK_REG_OK = "gid_click_reg_ok";
    String GID_CLICK_REG_CLOSE = "gid_click_reg_close";

    String GID_CLICK_LOGIN = "gid_click_login";
    String GID_CLICK_LOGIN_CANCEL = "gid_click_login_cancel";
    String GID_CLICK_LOGIN_OK = "gid_click_login_ok";
    String GID_CLICK_REG_PRIVACY = "gid_click_reg_privacy";

    String GID_UI_MY_GAMES = "gid_ui_mygames";

    String GID_UI_PROFILE = "gid_ui_profile";
    String GID_CLICK_PROFILE_CS = "gid_click_profile_cs";
    String GID_CLICK_PROFILE_LOGOUT = "gid_click_profile_logout";
    String GID_CLICK_LOGOUT = "gid_click_logout";
    // GID -请勿修改 - end
}
