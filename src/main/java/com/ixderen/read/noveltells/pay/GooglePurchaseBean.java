package com.ixderen.read.noveltells.pay;

import org.litepal.crud.LitePalSupport;

/**
 * A Google Play purchase kept in the local database until the server has credited it.
 * isAutoRenew marks a subscription; the others are consumed.
 */
public class GooglePurchaseBean extends LitePalSupport {
    public String gpaId;
    public String purchaseToken;
    public String originalJson;
    public String signature;
    public boolean isAutoRenew;

    public String getGpaId() {
        return gpaId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
