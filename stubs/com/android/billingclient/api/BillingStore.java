// Stand-in for Google Play Billing (com.android.billingclient:billing, not served); see BillingClient.
// The store's contents: nothing is sold, owned or paid for unless a test's own call puts it here.
// The app's code never calls these.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingStore {
    static final List<ProductDetails> products = new ArrayList<>();
    static final List<Purchase> ownedPurchases = new ArrayList<>();
    static Purchase nextPurchase;

    private BillingStore() {
    }

    public static void registerProduct(ProductDetails productDetails) {
        products.add(productDetails);
    }

    public static void addOwnedPurchase(Purchase purchase) {
        ownedPurchases.add(purchase);
    }

    /**
     * The purchase that the next billing flow delivers, as if the user paid.
     */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    public static void clear() {
        products.clear();
        ownedPurchases.clear();
        nextPurchase = null;
    }
}
