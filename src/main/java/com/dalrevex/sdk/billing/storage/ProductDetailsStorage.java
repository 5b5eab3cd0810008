package com.dalrevex.sdk.billing.storage;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailsStorage {
    private static final Map<String, ProductDetails> DETAILS = new HashMap<>();

    public static List<String> getDetailsIsNullProductIdList(List<String> skuIds) {
        List<String> result = new ArrayList<>();
        for (String skuId : skuIds) {
            if (DETAILS.get(skuId) == null) {
                result.add(skuId);
            }
        }
        return result;
    }

    public static Map<String, ProductDetails> getDetailsMap(List<String> skuIds) {
        Map<String, ProductDetails> result = new HashMap<>();
        for (String skuId : skuIds) {
            if (DETAILS.get(skuId) != null) {
                result.put(skuId, DETAILS.get(skuId));
            }
        }
        return result;
    }

    public static Map<String, ProductDetails> getDetailsMap() {
        return DETAILS;
    }
}
