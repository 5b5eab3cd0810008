package com.dalrevex.sdk.billing.bean;

import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.utils.GsonUtils;

import java.io.Serializable;

/**
 * What the pay activities receive in the extra "pay": the paying user and the game's pay data,
 * kept as JSON because UnionPay is not Serializable.
 */
public class GPPay implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String userId;
    private final String payJson;

    public GPPay(String userId, UnionPay unionPay) {
        this.userId = userId;
        this.payJson = GsonUtils.toJson(unionPay);
    }

    public UnionPay getUnionPay() {
        return GsonUtils.parse(payJson, UnionPay.class);
    }
}
