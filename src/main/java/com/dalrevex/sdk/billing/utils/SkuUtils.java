/*
 * Builds, for each entry in the given details map, the UnionSku the game receives, keyed by the
 * same id as the input. setPrice fills the price fields from the one-time offer or from a
 * subscription's first pricing phase.
 */
package com.dalrevex.sdk.billing.utils;

import com.android.billingclient.api.ProductDetails;
import com.dalrevex.sdk.bean.UnionSku;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the store's product details into the UnionSku the game receives.
 */
public class SkuUtils {

    /**
     * An in-app product takes its one-time price; a subscription the first pricing phase of its
     * first offer. A product with no price keeps an empty price.
     */
    public static Map<String, UnionSku> skuDetails2UnionSku(Map<String, ProductDetails> details) {
        Map<String, UnionSku> skus = new HashMap<>();
        for (Map.Entry<String, ProductDetails> entry : details.entrySet()) {
            ProductDetails item = entry.getValue();
            UnionSku sku = new UnionSku();
            sku.productId = item.getProductId();
            sku.productType = item.getProductType();
            sku.title = item.getTitle();
            sku.description = item.getDescription();
            // A non-null one-time offer marks an in-app product; anything else is read as a
            // subscription.
            if (item.getOneTimePurchaseOfferDetails() != null) {
                ProductDetails.OneTimePurchaseOfferDetails offer = item.getOneTimePurchaseOfferDetails();
                setPrice(sku, offer.getFormattedPrice(), offer.getPriceAmountMicros(), offer.getPriceCurrencyCode());
            } else {
                List<ProductDetails.SubscriptionOfferDetails> offers = item.getSubscriptionOfferDetails();
                // A subscription with no offers, or whose first offer has no pricing phases, gets
                // an empty price and leaves priceAmount and currency unset.
                if (offers != null && !offers.isEmpty() && !offers.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
                    ProductDetails.PricingPhase phase = offers.get(0).getPricingPhases().getPricingPhaseList().get(0);
                    setPrice(sku, phase.getFormattedPrice(), phase.getPriceAmountMicros(), phase.getPriceCurrencyCode());
                } else {
                    sku.price = "";
                }
            }
            // Keyed by the input map's key, not by the productId read from the details.
            skus.put(entry.getKey(), sku);
        }
        return skus;
    }

    private static void setPrice(UnionSku sku, String formatted, long micros, String currency) {
        sku.price = formatted;
        // Micros to whole units, for example 1990000 micros becomes 1.99.
        sku.priceAmount = micros / 1_000_000d;
        sku.currency = currency;
    }
}
