/*
 * Starts MainActivity before each test and hands it to the shared React context, then looks native
 * modules up by their JavaScript names and calls them as JavaScript would. Promise results are
 * collected as text in one list, so each test fixes the exact order and count of settlements, and
 * a call that never settles adds nothing. Billing answers come from the static BillingStore, which
 * tests fill first and which is emptied after each test; posted work only runs when idle is
 * called.
 */
package cc.tomato.calendar.newarchitecture.modules;

import static cc.tomato.calendar.ReactBridge.promise;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import cc.tomato.calendar.MainActivity;
import cc.tomato.calendar.R;
import cc.tomato.calendar.ReactBridge;
import cc.tomato.calendar.newarchitecture.components.PermissionDialog;
import cc.tomato.calendar.newarchitecture.modules.changeAppIcon.ChangeIconModule;
import cc.tomato.calendar.newarchitecture.modules.cos.CosXmlModule;
import cc.tomato.calendar.newarchitecture.modules.devices.DeviceIdsModule;
import cc.tomato.calendar.newarchitecture.modules.googlepay.GooglePayModule;
import cc.tomato.calendar.newarchitecture.modules.score.StoreReviewModule;
import cc.tomato.calendar.newarchitecture.modules.setting.SettingModule;
import cc.tomato.calendar.utils.SharedPreferencesUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStore;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Jobs 2 and 13 to 17: the native modules, reached from the app host's package list and called as
 * JavaScript calls them, with MainActivity started first as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeModulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Supplies the React context and the module lookup; promise(settled) turns each settlement
     * into a line such as "resolve [success]" in settled.
     */
    private final ReactBridge bridge = new ReactBridge();
    private final List<String> settled = new ArrayList<>();
    private MainActivity activity;

    /**
     * Modules that show dialogs or read the channel use the context's current activity; the test
     * without an activity removes it again with onHostDestroy.
     */
    @Before
    public void startTheApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge.context.onHostResume(activity);
    }

    /**
     * BillingStore is static, so registered products, owned purchases and the next purchase would
     * otherwise leak into the next test.
     */
    @After
    public void emptyTheStore() {
        BillingStore.clear();
    }

    /**
     * Runs everything queued on the main looper; the billing and review tests call it before
     * asserting on what their callbacks recorded.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Integer> aliasStates() {
        List<Integer> states = new ArrayList<>();
        for (int i = 0; i < 35; i++) {
            // Alias 0 is named with a single digit and every other with two: i = 7 reads
            // AliasActivity07 and i = 34 reads AliasActivity34, so the 35 states cover 0 to 34 in
            // index order.
            String alias = "cc.tomato.calendar.AliasActivity" + (i == 0 ? "0" : String.format("%02d", i));
            states.add(app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, alias)));
        }
        return states;
    }

    @Test
    public void changingTheIconEnablesOnlyItsAlias() {
        ChangeIconModule icons = bridge.module("RNChangeIcon");
        icons.changeAppIconWithName("07", promise(settled));
        // Every alias other than 07 must be explicitly disabled rather than left in its default
        // state, so the expected list starts as 35 disabled values and only index 7 is switched to
        // enabled.
        List<Integer> expected = new ArrayList<>(Collections.nCopies(35, PackageManager.COMPONENT_ENABLED_STATE_DISABLED));
        expected.set(7, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        assertEquals(expected, aliasStates());
        assertEquals("07", SharedPreferencesUtils.getParam(app, "IconValue", ""));
        assertEquals(Collections.singletonList("resolve [success]"), settled);
    }

    @Test
    public void anEmptyIconNameGoesBackToTheDefaultAndTheLastIndexIsKept() {
        ChangeIconModule icons = bridge.module("RNChangeIcon");
        // 34 is the last alias index, so this also checks that the highest name maps to an enabled
        // alias before the reset.
        icons.changeAppIconWithName("34", promise(settled));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, (int) aliasStates().get(34));
        // An empty name enables alias 0 and disables 34 again; only the alias states are checked
        // for this call.
        icons.changeAppIconWithName("", promise(settled));
        List<Integer> expected = new ArrayList<>(Collections.nCopies(35, PackageManager.COMPONENT_ENABLED_STATE_DISABLED));
        expected.set(0, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        assertEquals(expected, aliasStates());
    }

    @Test
    public void deviceIdsGiveWhatThisDeviceHas() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // READ_PHONE_STATE is a runtime permission that the user has not granted.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        DeviceIdsModule devices = bridge.module("RNDeviceIds");
        // oaidInit runs first as in the app; here the OAID still resolves as an empty string.
        devices.oaidInit();
        devices.getAndroidId(promise(settled));
        devices.getImei(promise(settled));
        devices.getOaid(promise(settled));
        // Without the permission the IMEI resolves empty instead of rejecting, and the three
        // results arrive in call order.
        assertEquals(Arrays.asList("resolve [9774d56d682e549c]", "resolve []", "resolve []"), settled);

        // Granted, the IMEI of slot 0 settles the promise, and nothing settles it again.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(0, "490154203237518");
        // A mock promise, unlike the text list, shows that no reject and no second resolve follow
        // the single resolve.
        Promise imei = mock(Promise.class);
        devices.getImei(imei);
        verify(imei).resolve("490154203237518");
        verifyNoMoreInteractions(imei);
    }

    @Test
    public void subscriptionsTakeNoPaymentInAStoreWhereNothingIsPaid() {
        // Even with monthly registered, only the availability check settles, with false; the
        // purchase query and the purchase flow leave their promises unsettled after idle, so
        // settled holds one entry.
        BillingStore.registerProduct(monthly());
        GooglePayModule pay = bridge.module("RNGooglePay");
        pay.isGoogleApiAvailability(promise(settled));
        pay.queryProductPurchases(promise(settled));
        pay.startLaunchPurchaseFlow(JavaOnlyMap.of("productId", "monthly"), promise(settled));
        idle();
        assertEquals(Collections.singletonList("resolve [false]"), settled);
    }

    @Test
    public void subscriptionsAnswerWithWhatTheStoreHolds() {
        BillingStore.registerProduct(monthly());
        BillingStore.registerProduct(new ProductDetails("yearly", BillingClient.ProductType.SUBS, "Yearly", "Yearly (Tomato)",
                "A year", Collections.singletonList(new ProductDetails.SubscriptionOfferDetails("p1y", "offer-y",
                Collections.singletonList(new ProductDetails.PricingPhase("$29.99", "USD"))))));
        GooglePayModule pay = bridge.module("RNGooglePay");
        // Both ids are asked for in one call, which resolves once with a single text covering both
        // products.
        pay.queryProductDetails(JavaOnlyArray.of("monthly", "yearly"), promise(settled));
        idle();
        assertEquals(1, settled.size());
        // Fields are matched by substring, so neither the order of the products nor of their
        // fields is fixed: name and title come from monthly, the base plan p1m from monthly's
        // offer, and productId, description and price from yearly.
        assertTrue(settled.get(0), settled.get(0).contains("name=Monthly") && settled.get(0).contains("title=Monthly (Tomato)")
                && settled.get(0).contains("productId=yearly") && settled.get(0).contains("productType=subs")
                && settled.get(0).contains("description=A year") && settled.get(0).contains("basePlanId=p1m")
                && settled.get(0).contains("formattedPrice=$29.99") && settled.get(0).contains("priceCurrencyCode=USD"));

        settled.clear();
        // An owned purchase is reported with its token, order id, product list and purchase time,
        // and with a purchase state of 1.
        BillingStore.addOwnedPurchase(new Purchase("token-1", "GPA.1", "cc.tomato.calendar",
                Collections.singletonList("monthly"), 1700000000000L, "sig"));
        pay.queryProductPurchases(promise(settled));
        idle();
        assertTrue(settled.get(0), settled.get(0).contains("purchaseToken=token-1") && settled.get(0).contains("purchaseState=1")
                && settled.get(0).contains("orderId=GPA.1") && settled.get(0).contains("productIdList=[monthly]")
                && settled.get(0).contains("purchaseTime=1700000000000"));

        settled.clear();
        Purchase bought = new Purchase("token-2", "GPA.2", "cc.tomato.calendar", Collections.singletonList("monthly"), 1L, "sig");
        // setNextPurchase fixes what the launched flow returns; the module must acknowledge that
        // purchase and resolve once with its token.
        BillingStore.setNextPurchase(bought);
        pay.startLaunchPurchaseFlow(JavaOnlyMap.of("productId", "monthly"), promise(settled));
        idle();
        assertTrue(bought.isAcknowledged());
        assertEquals(1, settled.size());
        assertTrue(settled.get(0), settled.get(0).contains("purchaseToken=token-2"));
    }

    /**
     * One subscription with a single offer, base plan p1m, and one pricing phase; both billing
     * tests register it.
     */
    private static ProductDetails monthly() {
        return new ProductDetails("monthly", BillingClient.ProductType.SUBS, "Monthly", "Monthly (Tomato)", "A month",
                Collections.singletonList(new ProductDetails.SubscriptionOfferDetails("p1m", "offer-m",
                        Collections.singletonList(new ProductDetails.PricingPhase("$2.99", "USD")))));
    }

    @Test
    public void reviewPermissionPromptAndMarket() {
        StoreReviewModule storeReview = bridge.module("RNStoreReview");
        // The review request answers through a callback, not a promise, and the callback only
        // arrives after idle.
        storeReview.requestReview(args -> settled.add("called back"));
        idle();
        assertEquals(Collections.singletonList("called back"), settled);

        // All three texts are supplied, so the dialog must show them as given rather than its
        // defaults.
        storeReview.requestSettingPermission(JavaOnlyMap.of("msg", "Calendar access is needed", "confirmText", "Allow",
                "cancelText", "Later"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        assertEquals("Calendar access is needed Allow Later", ((TextView) dialog.findViewById(R.id.tv_message)).getText()
                + " " + ((TextView) dialog.findViewById(R.id.tv_yes)).getText() + " " + ((TextView) dialog.findViewById(R.id.tv_no)).getText());
        // Confirming opens the app details settings page for this package and closes the dialog.
        dialog.findViewById(R.id.tv_yes).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:cc.tomato.calendar",
                settings.getAction() + " " + settings.getDataString());
        assertFalse(dialog.isShowing());

        storeReview.jumpMarket();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=cc.tomato.calendar", market.getAction() + " " + market.getDataString());
    }

    @Test
    public void emptyPromptTextsFallBackToTheDefaultsAndCancelCloses() {
        StoreReviewModule storeReview = bridge.module("RNStoreReview");
        // msg and confirmText are empty and cancelText is absent; all three fall back to the
        // module's default texts, which the next assertion fixes.
        storeReview.requestSettingPermission(JavaOnlyMap.of("msg", "", "confirmText", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("由于您未授权会导致部分功能无法使用 去授权 取消", ((TextView) dialog.findViewById(R.id.tv_message)).getText()
                + " " + ((TextView) dialog.findViewById(R.id.tv_yes)).getText() + " " + ((TextView) dialog.findViewById(R.id.tv_no)).getText());
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void neverAskAgainIsARecordedRationaleThatTheSystemNoLongerShows() {
        StoreReviewModule storeReview = bridge.module("RNStoreReview");
        String permission = Manifest.permission.READ_CALENDAR;
        // Trace: with nothing recorded and no rationale shown, the first answer is false;
        // setShouldShowStatus is then called; while the system shows a rationale the answer stays
        // false; once it stops showing one the answer is true. True thus needs both the earlier
        // setShouldShowStatus call and no rationale now.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        storeReview.neverAskAgainSelected(permission, promise(settled));
        storeReview.setShouldShowStatus(permission);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        storeReview.neverAskAgainSelected(permission, promise(settled));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        storeReview.neverAskAgainSelected(permission, promise(settled));
        assertEquals(Arrays.asList("resolve [false]", "resolve [false]", "resolve [true]"), settled);
    }

    @Test
    public void settingsGiveTheChannelAndOpenNotificationSettings() {
        SettingModule setting = bridge.module("RNSetting");
        // The channel is exposed both as a constant and through a promise, and both must give the
        // same value.
        assertEquals("google", setting.getConstants().get("TomatoChannel"));
        setting.getChannel(promise(settled));
        assertEquals(Collections.singletonList("resolve [google]"), settled);
        // setNotification opens the app's notification settings, naming the package in an extra
        // rather than in the data.
        setting.setNotification();
        Intent notifications = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals("cc.tomato.calendar", notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void withoutAnActivityTheChannelIsEmptyAndNothingOpens() {
        // With the host activity gone, the channel reads empty in both forms, and neither
        // setNotification nor the permission prompt starts an activity or shows a dialog.
        bridge.context.onHostDestroy();
        SettingModule setting = bridge.module("RNSetting");
        setting.getChannel(promise(settled));
        assertEquals(Collections.singletonList("resolve []"), settled);
        assertEquals("", setting.getConstants().get("TomatoChannel"));
        setting.setNotification();
        StoreReviewModule storeReview = bridge.module("RNStoreReview");
        storeReview.requestSettingPermission(JavaOnlyMap.of("msg", "Calendar access is needed"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cosModuleIsRegisteredUnderItsName() {
        assertTrue(bridge.module("RNCosXml") instanceof CosXmlModule);
    }
}
