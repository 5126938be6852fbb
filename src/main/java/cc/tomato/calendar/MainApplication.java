package cc.tomato.calendar;

import android.app.Application;

import cc.tomato.calendar.newarchitecture.MainApplicationReactNativeHost;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.SoLoader;

public class MainApplication extends Application implements ReactApplication {

  private static Application application;

  private final ReactNativeHost mReactNativeHost = new MainApplicationReactNativeHost(this);

  /**
   * The running application, for code that has no context of its own (null before onCreate).
   */
  public static Application getApplication() {
    return application;
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    application = this;
    SoLoader.init(this, /* native exopackage */ false);
  }
}
