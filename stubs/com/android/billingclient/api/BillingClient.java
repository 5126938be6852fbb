// Stand-in for Google Play Billing (com.android.billingclient:billing, not served). It plays a store
// where nothing is paid: the connection succeeds, it knows only the products and purchases that a
// test's own call put in BillingStore, and a billing flow takes no payment (the user cancels) unless
// a test set a purchase to deliver. Answers arrive later on the main looper, as Play's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(OK));
    }

    /**
     * Does nothing, so later calls still answer OK, unlike Play Billing's client after it ends its
     * connection.
     */
    public void endConnection() {
    }

    /**
     * Ignores the params: every owned purchase comes back whatever product type was asked, where
     * Play Billing returns only purchases of the requested type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>(BillingStore.ownedPurchases);
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(OK, purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            for (ProductDetails details : BillingStore.products) {
                if (details.getProductId().equals(product.getProductId())
                        && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(OK, found));
    }

    /**
     * Ignores the activity and params and shows no purchase screen; the result is OK even when the
     * flow then reports a cancel.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = BillingStore.nextPurchase;
        BillingStore.nextPurchase = null;
        if (purchase == null) {
            mainHandler.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "No payment taken"), null));
        } else {
            BillingStore.ownedPurchases.add(purchase);
            mainHandler.post(() -> listener.onPurchasesUpdated(OK, Collections.singletonList(purchase)));
        }
        return OK;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : BillingStore.ownedPurchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledge();
            }
        }
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(OK));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even without a listener, where Play Billing's build throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
