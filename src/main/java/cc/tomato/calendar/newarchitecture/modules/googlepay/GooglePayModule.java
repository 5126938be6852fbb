/*
 * Bridges Google Play Billing subscriptions to JavaScript: a Play services check, subscription
 * product lookup, a list of owned subscriptions and a purchase launch. Each billing operation
 * opens a BillingClient connection, runs its query inside the connection callback, and ends the
 * connection once results arrive. init builds a fresh client with a purchase listener. The
 * constructor, queryProductDetails and startLaunchPurchaseFlow each call it, and every later call
 * uses whichever client was built last. Query promises go through the promise field. The purchase
 * promise is kept in successPromise and resolved from the listener, which also acknowledges
 * purchases.
 */
package cc.tomato.calendar.newarchitecture.modules.googlepay;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.common.internal.ImmutableList;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

public class GooglePayModule extends ReactContextBaseJavaModule {

  /**
   * The private queryProductDetails helper resolves through this field, not a parameter, so it
   * settles whichever promise the field holds when Play returns results.
   */
  private Promise promise;

  /**
   * Set only by startLaunchPurchaseFlow and resolved only by the purchase listener, when an item
   * reaches PURCHASED.
   */
  private Promise successPromise;

  private final ReactApplicationContext reactContext;

  public GooglePayModule(ReactApplicationContext reactContext) {

    this.reactContext = reactContext;
    // Building the client here lets queryProductPurchases, which never calls init, use
    // billingClient from the start.
    init(reactContext);
  }

  @ReactMethod
  public void isGoogleApiAvailability(Promise promise) {
    this.promise = promise;
    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(reactContext);
    // Resolves true only for ConnectionResult.SUCCESS; any other code, such as SERVICE_MISSING,
    // resolves false.
    this.promise.resolve(resultCode == ConnectionResult.SUCCESS);
  }

  private PurchasesUpdatedListener purchasesUpdatedListener;
  private BillingClient billingClient;

  private void init(ReactApplicationContext reactContext) {

    // Play Billing delivers the outcome of launchBillingFlow here, not to launchPurchaseFlow.
    purchasesUpdatedListener = (billingResult, purchases) -> {
      int responseCode = billingResult.getResponseCode();
      if (responseCode == BillingClient.BillingResponseCode.OK
        && purchases != null) {
        for (Purchase purchase : purchases) {
          // Acknowledgement is requested before the state check below; handlePurchase itself skips
          // anything not PURCHASED.
          handlePurchase(purchase);
          int purchaseState = purchase.getPurchaseState();
          if (purchaseState == Purchase.PurchaseState.PURCHASED) {

            if (successPromise != null) {
              WritableMap params = Arguments.createMap();
              params.putString("purchaseToken", purchase.getPurchaseToken());
              params.putString("packageName", purchase.getPackageName());
              // This result uses the key signture, while queryProductPurchases uses signature;
              // JavaScript reads each spelling as written here.
              params.putString("signture", purchase.getSignature());
              successPromise.resolve(params);
            }

            // The purchase connection is ended only in this branch; pending purchases only log.
            billingClient.endConnection();
          } else {
            // 未完成
            Log.d("Jet", "支付失败");
          }
        }
      } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
        Log.d("GooglePayModule", "onPurchasesUpdated: 用户取消了支付");
      } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
        Log.d("GooglePayModule", "onPurchasesUpdated: 商品已经购买过（重复购买了此商品，如果需要支持重复购买，需要将商品购买成功后消费掉）");
      }
    };

    billingClient = BillingClient.newBuilder(reactContext)
      .setListener(purchasesUpdatedListener)
      .enablePendingPurchases()
      .build();
  }

  /**
   * Sends an acknowledgement only for a purchase that is PURCHASED and not yet acknowledged;
   * Google Play refunds purchases left unacknowledged for three days.
   */
  private void handlePurchase(Purchase purchase) {
    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
      if (!purchase.isAcknowledged()) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
          AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.getPurchaseToken())
            .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListenerAfter);
      }
    }
  }

  /**
   * The acknowledgement result is not examined, and nothing is reported back to JavaScript.
   */
  AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListenerAfter =
    new AcknowledgePurchaseResponseListener() {
      @Override
      public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

      }
    };


  /**
   * 商品查询
   *
   * @param array
   */
  @ReactMethod
  public void queryProductDetails(ReadableArray array, Promise promise) {
    this.promise = promise;
    // The client is rebuilt before connecting, so this query and any purchase listener events use
    // a new client.
    init(reactContext);
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          // The BillingClient is ready. You can query purchases here.
          List list = array.toArrayList();
          // An empty list ends the connection without settling the promise.
          if (list.size() > 0) {
            QueryProductDetailsParams.Product[] queryProductDetailsParam = new QueryProductDetailsParams.Product[list.size()];
            for (int i = 0; i < list.size(); i++) {
              // Each ID becomes a subscription product. For example, ["monthly", "yearly"] gives a
              // two-element array, and the helper resolves one map per product Play returns.
              QueryProductDetailsParams.Product product = buildProductParams((String) list.get(i));
              queryProductDetailsParam[i] = product;
            }
            queryProductDetails(queryProductDetailsParam);
          } else {
            billingClient.endConnection();
          }

          Log.d("GooglePayModule", "google支付连接成功");
        } else {
          // On a failed setup the connection is closed and the caller's promise is rejected with
          // the debug code logged.
          billingClient.endConnection();
          promise.reject("error", "google支付连接失败");
          Log.d("GooglePayModule", "google支付连接失败｜｜｜" + billingResult.getResponseCode() + "|||" + billingResult.getDebugMessage());
        }
      }

      @Override
      public void onBillingServiceDisconnected() {
        // Rejects the caller's promise if the billing service drops.
        promise.reject("error", "连接断开");
        Log.d("GooglePayModule", "onBillingServiceDisconnected: 连接断开");
      }
    });
  }


  @ReactMethod
  public void queryProductPurchases(Promise promise) {
    // No init here: this reuses the client built by the constructor or the last init call.
    this.promise = promise;
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

          QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build();

          billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(
              @NonNull BillingResult billingResult,
              @NonNull List<Purchase> purchases) {
              if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // A non-OK response or an empty list resolves nothing, but the connection is still
                // ended below.
                if (purchases.size() > 0) {
                  WritableArray array = Arguments.createArray();
                  for (Purchase purchase : purchases) {
                    // Owned purchases still needing acknowledgement are acknowledged here as well
                    // as in the purchase listener.
                    handlePurchase(purchase);
                    WritableMap params = Arguments.createMap();
                    params.putString("purchaseToken", purchase.getPurchaseToken());
                    params.putString("packageName", purchase.getPackageName());
                    params.putString("signature", purchase.getSignature());
                    params.putInt("purchaseState", purchase.getPurchaseState());
                    params.putString("orderId", purchase.getOrderId());
                    // List.toString gives the bracketed form, e.g. ["monthly"] becomes
                    // "[monthly]".
                    params.putString("productIdList", purchase.getProducts().toString());
                    // The millisecond timestamp is sent as a decimal string, e.g. 1700000000000
                    // becomes "1700000000000".
                    params.putString("purchaseTime", purchase.getPurchaseTime() + "");
                    params.putBoolean("acknowledged", purchase.isAcknowledged());
                    array.pushMap(params);
                  }
                  promise.resolve(array);
                }
              }

              // Runs for every response, after any resolve.
              billingClient.endConnection();

            }
          });

          Log.d("GooglePayModule", "google支付连接成功");
        } else {
          promise.reject("error", "google支付连接失败");
          Log.d("GooglePayModule", "google支付连接失败｜｜｜" + billingResult.getResponseCode() + "|||" + billingResult.getDebugMessage());
        }
      }

      @Override
      public void onBillingServiceDisconnected() {
        promise.reject("error", "连接断开");
        Log.d("GooglePayModule", "onBillingServiceDisconnected: 连接断开");
      }
    });
  }

  @ReactMethod
  public void startLaunchPurchaseFlow(ReadableMap params, Promise promise) {
    // Launching the billing flow needs a foreground activity; without one, this returns before
    // storing or settling the promise.
    if (reactContext.getCurrentActivity() == null) {
      return;
    }
    init(reactContext);
    String productId = params.getString("productId");
    // Replaces any earlier purchase promise; only the latest is resolved by the listener.
    successPromise = promise;
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          Log.d("GooglePayModule", "google支付连接成功");

          // Queries just this one ID, as a subscription.
          QueryProductDetailsParams queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
              .setProductList(
                ImmutableList.of(
                  buildProductParams(productId)))
              .build();

          billingClient.queryProductDetailsAsync(
            queryProductDetailsParams,
            (billingResult1, productDetailsList) -> {
              // productDetailsList中包含由Google Play返回的商品信息
              if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                Log.d("GooglePayModule", "查询的产品数量为:" + productDetailsList.size());
                // Only the first returned entry whose ID matches launches the flow. With no match
                // or a non-OK result, nothing launches and the connection stays open.
                if (productDetailsList.size() > 0) {
                  for (ProductDetails productDetails : productDetailsList) {
                    if (productDetails.getProductId().equals(productId)) {
                      launchPurchaseFlow(productDetails);
                      break;
                    }
                  }
                }
              }
            }
          );

        } else {
          billingClient.endConnection();
          promise.reject("error", "google支付连接失败");
          Log.d("GooglePayModule", "google支付连接失败｜｜｜" + billingResult.getResponseCode() + "|||" + billingResult.getDebugMessage());
        }
      }

      // A disconnect during the purchase setup is ignored.
      @Override
      public void onBillingServiceDisconnected() {

      }
    });

  }

  /**
   * Builds billing parameters from the first subscription offer. A product with no offers passes
   * an empty offer token.
   */
  private void launchPurchaseFlow(ProductDetails productDetails) {
    String offerToken = "";
    List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
    if (subscriptionOfferDetails != null && subscriptionOfferDetails.size() > 0) {
      // With offers [A, B], A's token is used.
      offerToken = subscriptionOfferDetails.get(0).getOfferToken();
    }

    ImmutableList productDetailsParamsList =
      ImmutableList.of(
        BillingFlowParams.ProductDetailsParams.newBuilder()
          .setProductDetails(productDetails)
          .setOfferToken(offerToken)
          .build()
      );
    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
      .setProductDetailsParamsList(productDetailsParamsList)
      .build();

    // The BillingResult returned here is not checked; the outcome is only seen through
    // purchasesUpdatedListener.
    billingClient.launchBillingFlow(reactContext.getCurrentActivity(), billingFlowParams);
  }

  /**
   * Every lookup treats product IDs as subscriptions (ProductType.SUBS).
   */
  private QueryProductDetailsParams.Product buildProductParams(String productId) {

    return QueryProductDetailsParams.Product.newBuilder()
      .setProductId(productId).setProductType(BillingClient.ProductType.SUBS)
      .build();
  }

  /**
   * Called from inside the queryProductDetails connection callback, so billingClient is already
   * connected.
   */
  private void queryProductDetails(QueryProductDetailsParams.Product... params) {
    QueryProductDetailsParams queryProductDetailsParams =
      QueryProductDetailsParams.newBuilder().setProductList(ImmutableList.of(params)).build();

    billingClient.queryProductDetailsAsync(
      queryProductDetailsParams,
      (billingResult, productDetailsList) -> {
        // productDetailsList中包含由Google Play返回的商品信息
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          // A non-OK result resolves nothing, yet the connection is still ended below.
          WritableArray array = Arguments.createArray();

          for (int i = 0; i < productDetailsList.size(); i++) {
            WritableMap map = Arguments.createMap();
            map.putString("name", productDetailsList.get(i).getName());
            map.putString("title", productDetailsList.get(i).getTitle());
            map.putString("productId", productDetailsList.get(i).getProductId());
            map.putString("productType", productDetailsList.get(i).getProductType());
            map.putString("description", productDetailsList.get(i).getDescription());
            // The full ProductDetails text is passed through for anything the named keys omit.
            map.putString("other", productDetailsList.get(i).toString());

            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetailsList.get(i).getSubscriptionOfferDetails();
            // Only the first offer and its first pricing phase are read. If that phase is an
            // introductory or trial phase, its price is the one reported.
            if (subscriptionOfferDetails != null && subscriptionOfferDetails.size() > 0) {
              map.putString("basePlanId", subscriptionOfferDetails.get(0).getBasePlanId());

              List<ProductDetails.PricingPhase> pricingPhaseList = subscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList();
              if (pricingPhaseList.size() > 0) {

                String priceCurrencyCode = pricingPhaseList.get(0).getPriceCurrencyCode();
                String formattedPrice = pricingPhaseList.get(0).getFormattedPrice();
                map.putString("priceCurrencyCode", priceCurrencyCode);
                map.putString("formattedPrice", formattedPrice);
              }
            }

            array.pushMap(map);
          }
          promise.resolve(array);
        }

        billingClient.endConnection();
      }
    );


  }


  @NonNull
  @Override
  public String getName() {
    // JavaScript finds this module under this name in NativeModules.
    return "RNGooglePay";
  }
}
