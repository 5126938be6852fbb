/*
 * Runs the app start under Robolectric and checks that the React host offers every expected module
 * name and that a widget tap arriving at MainActivity through onNewIntent reaches JavaScript as a
 * single event recorded by ReactBridge.
 */
package cc.tomato.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import cc.tomato.calendar.newarchitecture.MainApplicationReactNativeHost;

import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * The app's start, as Android runs it: MainApplication from the manifest, then MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithAHostThatListsEveryModule() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // MainApplication.onCreate has already stored the instance, so the static getter returns
        // it.
        assertSame(app, MainApplication.getApplication());
        assertTrue(app.getReactNativeHost() instanceof MainApplicationReactNativeHost);
        // The host is a field made once per application, so each call returns the same object.
        assertSame(app.getReactNativeHost(), app.getReactNativeHost());

        ReactBridge bridge = new ReactBridge();
        Set<String> names = new TreeSet<>();
        for (ReactPackage reactPackage : bridge.instanceManager().getPackages()) {
            // Lazy packages are read from their module infos without creating modules; the others
            // have their modules built with the bridge's context.
            if (reactPackage instanceof TurboReactPackage) {
                names.addAll(((TurboReactPackage) reactPackage).getReactModuleInfoProvider().getReactModuleInfos().keySet());
            } else {
                for (NativeModule module : reactPackage.createNativeModules(bridge.context)) {
                    names.add(module.getName());
                }
            }
        }
        // containsAll, so extra modules do not fail the test; the message lists the names found.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("RNChangeIcon", "RNCosXml", "RNDeviceIds",
                "RNGooglePay", "RNStoreReview", "RNSetting", "RNWidgetDataProvider", "DeviceEventManager")));
    }

    @Test
    public void mainActivityStartsAndHandsOnAWidgetTap() throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("WIDGET_ACTION_FUTURE_ADD_TASK"));
        // setup() runs onCreate, so the first tap is handed on before this test's bridge exists
        // and cannot appear in its events.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertEquals(new ComponentName("cc.tomato.calendar", "cc.tomato.calendar.AliasActivity0"), MainActivity.mComponentNameDefault);
        assertSame(RuntimeEnvironment.getApplication().getPackageManager(), MainActivity.mPackageManager);

        ReactBridge bridge = new ReactBridge();
        bridge.run();
        controller.newIntent(new Intent(tap).setData(Uri.parse("WIDGET_ACTION_TODAY_JUMP_TASK")));
        // Exactly one event, the jump from the today widget with isFuture 0, so only the second
        // tap was recorded.
        assertEquals(Collections.singletonList("fromWidgetToJump {\"isFuture\":0}"), bridge.events);
    }
}
