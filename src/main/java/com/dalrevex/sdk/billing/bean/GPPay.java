package com.dalrevex.sdk.billing.bean;

import com.dalrevex.sdk.bean.UnionPay;

import java.io.Serializable;

public class GPPay implements Serializable {
    public GPPay(String userId, UnionPay unionPay) {
    }
}
