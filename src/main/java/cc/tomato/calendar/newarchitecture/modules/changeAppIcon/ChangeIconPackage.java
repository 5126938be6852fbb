/*
 * Gives React Native one ChangeIconModule built on the context passed in, and an empty list of
 * view managers.
 */
package cc.tomato.calendar.newarchitecture.modules.changeAppIcon;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers ChangeIconModule as a classic bridge module. It contributes no view managers.
 */
public class ChangeIconPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A new module object on each call, so two calls give two instances with the same name.
    return Arrays.<NativeModule>asList(new ChangeIconModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
