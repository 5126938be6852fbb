/*
 * Registers the widget bridge with React Native by creating one new WidgetDataProviderModule for
 * each ReactApplicationContext it is given. It supplies no view managers, so the bridge adds
 * JavaScript-callable methods only and no UI components.
 */
package cc.tomato.calendar.newarchitecture.modules.widget;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class WidgetDataProviderPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new WidgetDataProviderModule(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
