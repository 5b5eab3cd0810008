// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.sdk.entrance.entity;

import android.os.Bundle;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.sdk.entrance.constant.EfunPayType;

/** One payment request and the listener told its result. */
public class EfunPayEntity {
    private final EfunPayType payType;
    private final String userId;
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String remark;
    private final String productId;
    private final String payStone;
    private final String payMoney;
    private final EfunPayCallBack listener;

    public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId, String roleName,
                         String roleLevel, String remark, String productId, String payStone, String payMoney,
                         EfunPayCallBack listener) {
        this.payType = payType;
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
        this.productId = productId;
        this.payStone = payStone;
        this.payMoney = payMoney;
        this.listener = listener;
    }

    public String getUserId() {
        return userId;
    }

    public String getProductId() {
        return productId;
    }

    public EfunPayCallBack getListener() {
        return listener;
    }

    /** The order as the result bundle carries it. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("payType", String.valueOf(payType));
        bundle.putString("userId", userId);
        bundle.putString("serverCode", serverCode);
        bundle.putString("roleId", roleId);
        bundle.putString("roleName", roleName);
        bundle.putString("roleLevel", roleLevel);
        bundle.putString("remark", remark);
        bundle.putString("productId", productId);
        bundle.putString("payStone", payStone);
        bundle.putString("payMoney", payMoney);
        return bundle;
    }
}
