/* Stand-in for Google Play Billing's BillingFlowParams: the SKU to buy and the ids the order carries. */
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;
    final String profileId;
    final String accountId;

    private BillingFlowParams(SkuDetails skuDetails, String profileId, String accountId) {
        this.skuDetails = skuDetails;
        this.profileId = profileId;
        this.accountId = accountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;
        private String profileId;
        private String accountId;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            this.profileId = profileId;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * Builds with no check, unlike Play Billing's builder, which throws
         * IllegalArgumentException when no SkuDetails were set.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails, profileId, accountId);
        }
    }
}
