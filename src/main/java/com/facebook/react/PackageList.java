/*
 * getPackages builds a new list of new package objects on each call, MainReactPackage first and
 * then seven app packages that register the app's native modules.
 */
package com.facebook.react;

import cc.tomato.calendar.newarchitecture.modules.changeAppIcon.ChangeIconPackage;
import cc.tomato.calendar.newarchitecture.modules.cos.CosXmlPackage;
import cc.tomato.calendar.newarchitecture.modules.devices.DeviceIdsPackage;
import cc.tomato.calendar.newarchitecture.modules.googlepay.GooglePayPackage;
import cc.tomato.calendar.newarchitecture.modules.score.StoreReviewPackage;
import cc.tomato.calendar.newarchitecture.modules.setting.SettingPackage;
import cc.tomato.calendar.newarchitecture.modules.widget.WidgetDataProviderPackage;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The package list that React Native's autolinking generates on a real build: React Native's own
 * package, then the app's.
 */
public class PackageList {
  /**
   * The host is not kept; the list does not depend on it.
   */
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    // Copied into an ArrayList because the list from Arrays.asList has a fixed size, so the caller
    // may add to the copy.
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new ChangeIconPackage(),
      new CosXmlPackage(),
      new DeviceIdsPackage(),
      new GooglePayPackage(),
      new StoreReviewPackage(),
      new SettingPackage(),
      new WidgetDataProviderPackage()
    ));
  }
}
