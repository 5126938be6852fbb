package cc.tomato.calendar.newarchitecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.tomato.calendar.MainApplication;

import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tomatocalendar.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 18: with the new architecture on, the host hands React Native the app's TurboModule delegate
 * builder and the Fabric UIManager as its one JSI module. Their native halves cannot load here.
 */
@RunWith(RobolectricTestRunner.class)
public class NewArchitectureHostTest {
    @Test
    public void hostHandsOnTheTurboModuleDelegateAndTheFabricUiManager() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        MainApplicationReactNativeHost host = (MainApplicationReactNativeHost) app.getReactNativeHost();
        assertTrue(host.getReactPackageTurboModuleManagerDelegateBuilder() instanceof MainApplicationTurboModuleManagerDelegate.Builder);
        List<JSIModuleSpec> specs = host.getJSIModulePackage().getJSIModules(new ReactApplicationContext(app), null);
        assertEquals(1, specs.size());
        assertEquals(JSIModuleType.UIManager, specs.get(0).getJSIModuleType());
    }
}
