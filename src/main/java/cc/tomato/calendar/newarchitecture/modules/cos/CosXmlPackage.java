/*
 * Registers CosXmlModule with React Native as this package's only native module, and adds no view
 * managers.
 */
package cc.tomato.calendar.newarchitecture.modules.cos;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CosXmlPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // Each call builds a new module bound to the given context and returns it in a fixed-size,
        // one-element list.
        return Arrays.asList(new CosXmlModule(reactApplicationContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }
}
