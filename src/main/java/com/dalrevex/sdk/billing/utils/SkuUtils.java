package com.dalrevex.sdk.billing.utils;

import com.android.billingclient.api.ProductDetails;
import com.dalrevex.sdk.bean.UnionSku;

import java.util.HashMap;
import java.util.Map;

public class SkuUtils {

    public static Map<String, UnionSku> skuDetails2UnionSku(Map<String, ProductDetails> details) {
        return new HashMap<>();
    }
}
