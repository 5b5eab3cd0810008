// Stand-in for Google Play Billing (com.android.billingclient.api), which no registry here serves.
// A product of the stand-in's catalogue (stubs/resources/billing/catalogue.json).
package com.android.billingclient.api;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final JsonObject item;

    ProductDetails(JsonObject item) {
        this.item = item;
    }

    private String text(String key) {
        return item.has(key) ? item.get(key).getAsString() : "";
    }

    public String getProductId() {
        return text("productId");
    }

    public String getProductType() {
        return text("type");
    }

    public String getTitle() {
        return text("title");
    }

    public String getName() {
        return text("name");
    }

    public String getDescription() {
        return text("description");
    }

    /** The price of an in-app product; null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(getProductType()) ? new OneTimePurchaseOfferDetails(this) : null;
    }

    /** A subscription's one offer with its one pricing phase; null for an in-app product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(getProductType())
                ? Collections.singletonList(new SubscriptionOfferDetails(this)) : null;
    }

    public static class OneTimePurchaseOfferDetails {
        final ProductDetails details;

        OneTimePurchaseOfferDetails(ProductDetails details) {
            this.details = details;
        }

        public String getFormattedPrice() {
            return details.text("price");
        }

        public long getPriceAmountMicros() {
            return details.item.get("priceMicros").getAsLong();
        }

        public String getPriceCurrencyCode() {
            return details.text("currency");
        }
    }

    /**
     * In this stub a pricing phase extends OneTimePurchaseOfferDetails and has no
     * getBillingCycleCount or getRecurrenceMode, unlike the real PricingPhase, which is its own
     * class with both.
     */
    public static final class PricingPhase extends OneTimePurchaseOfferDetails {
        PricingPhase(ProductDetails details) {
            super(details);
        }

        public String getBillingPeriod() {
            return details.text("billingPeriod");
        }
    }

    public static final class PricingPhases {
        private final ProductDetails details;

        PricingPhases(ProductDetails details) {
            this.details = details;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase(details));
        }
    }

    public static final class SubscriptionOfferDetails {
        private final ProductDetails details;

        SubscriptionOfferDetails(ProductDetails details) {
            this.details = details;
        }

        /**
         * The token here is built from the product id, unlike Google Play's opaque offer tokens.
         */
        public String getOfferToken() {
            return "offer-" + details.getProductId();
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(details);
        }
    }
}
