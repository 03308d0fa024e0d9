/* Stand-in for Google Play Billing's BillingResult: a response code with its message. */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return responseCode == BillingClient.BillingResponseCode.OK ? "" : "Billing response code " + responseCode;
    }
}
