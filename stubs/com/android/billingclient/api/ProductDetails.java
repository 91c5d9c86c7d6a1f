// Stand-in for Google Play Billing (com.android.billingclient), which no registry reachable here
// serves. It holds only the members SubscriptionsController calls.
package com.android.billingclient.api;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final String description;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String productId, String productType, String title, String description,
                   List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    /**
     * Package-private here, whereas Play Billing's ProductDetails exposes getProductType publicly.
     */
    String getProductType() {
        return productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** Null for products that are not subscriptions. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    /** The product as JSON, the form the app stores for each product. */
    @Override
    public String toString() {
        try {
            JSONArray offers = new JSONArray();
            for (SubscriptionOfferDetails offer : subscriptionOfferDetails) {
                JSONArray phases = new JSONArray();
                for (PricingPhase phase : offer.pricingPhases.pricingPhaseList) {
                    phases.put(new JSONObject()
                            .put("formattedPrice", phase.formattedPrice)
                            .put("priceCurrencyCode", phase.priceCurrencyCode)
                            .put("billingPeriod", phase.billingPeriod)
                            .put("recurrenceMode", phase.recurrenceMode));
                }
                offers.put(new JSONObject().put("offerIdToken", offer.offerToken).put("pricingPhases", phases));
            }
            return new JSONObject()
                    .put("productId", productId)
                    .put("type", productType)
                    .put("title", title)
                    .put("description", description)
                    .put("subscriptionOfferDetails", offers)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, List<PricingPhase> pricingPhaseList) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(pricingPhaseList);
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final String priceCurrencyCode;
        private final String billingPeriod;
        private final int recurrenceMode;

        /** recurrenceMode: 1 renews without end, 2 for a fixed number of periods (e.g. a trial). */
        PricingPhase(String formattedPrice, String priceCurrencyCode, String billingPeriod, int recurrenceMode) {
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
            this.recurrenceMode = recurrenceMode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public int getRecurrenceMode() {
            return recurrenceMode;
        }
    }
}
