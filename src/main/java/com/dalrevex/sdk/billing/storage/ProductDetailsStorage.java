package com.dalrevex.sdk.billing.storage;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The product details the store has answered, by product id, kept for the life of the process so a
 * product is asked for once.
 */
public class ProductDetailsStorage {
    private static final Map<String, ProductDetails> DETAILS = new HashMap<>();

    /** The ids with no cached details, in the given order. */
    public static List<String> getDetailsIsNullProductIdList(List<String> skuIds) {
        List<String> result = new ArrayList<>();
        for (String skuId : skuIds) {
            if (DETAILS.get(skuId) == null) {
                result.add(skuId);
            }
        }
        return result;
    }

    /** The cached details of the given ids; ids without details are left out. */
    public static Map<String, ProductDetails> getDetailsMap(List<String> skuIds) {
        Map<String, ProductDetails> result = new HashMap<>();
        for (String skuId : skuIds) {
            if (DETAILS.get(skuId) != null) {
                result.put(skuId, DETAILS.get(skuId));
            }
        }
        return result;
    }

    /** The live cache. */
    public static Map<String, ProductDetails> getDetailsMap() {
        return DETAILS;
    }
}
