// Stand-in for Google Play Billing (com.android.billingclient:billing, not served); see BillingClient.
// Only a test builds one, to hand it to BillingStore.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final String purchaseToken;
    private final String orderId;
    private final String packageName;
    private final List<String> products;
    private final long purchaseTime;
    private final String signature;
    private boolean acknowledged;

    /**
     * Takes plain fields, where Play Billing's constructor takes the purchase JSON and its
     * signature and parses the fields from it.
     */
    public Purchase(String purchaseToken, String orderId, String packageName, List<String> products,
                    long purchaseTime, String signature) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.packageName = packageName;
        this.products = products;
        this.purchaseTime = purchaseTime;
        this.signature = signature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getProducts() {
        return products;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * The store holds only paid purchases.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void acknowledge() {
        acknowledged = true;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
