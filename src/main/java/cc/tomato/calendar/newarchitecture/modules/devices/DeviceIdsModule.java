/*
 * Exposes device identifiers to JavaScript as a React Native module: one call registers the OAID
 * library with the application object, and three promise-based getters return the OAID, the IMEI
 * of the first SIM slot and the Android ID. Failures are turned into resolved values rather than
 * rejections, so JavaScript checks the returned value instead of catching errors.
 */
package cc.tomato.calendar.newarchitecture.modules.devices;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import cc.tomato.calendar.MainApplication;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import java.lang.reflect.Method;

public class DeviceIdsModule extends ReactContextBaseJavaModule {

  private String TAG = "DeviceIdsModule";

  /**
   * Kept so the getters can reach system services and pass a Context to the OAID library.
   */
  private final ReactApplicationContext reactContext;

  public DeviceIdsModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  /**
   * 初始化OAID
   */
  @ReactMethod
  public void oaidInit() {
    // Any exception from registration is discarded; the method has no promise, so JavaScript gets
    // no result either way.
    try {
      DeviceIdentifier.register(MainApplication.getApplication());
    } catch (Exception e) {

    }

  }


  /**
   * 获取OAID
   */
  @ReactMethod
  public void getOaid(Promise promise) {
    // The OAID arrives through this callback, possibly after getOaid has returned, and the promise
    // is settled there.
    DeviceID.getOAID(reactContext, new IGetter() {
      @Override
      public void onOAIDGetComplete(@NonNull String oaid) {
        promise.resolve(oaid);

      }
      @Override
      public void onOAIDGetError(@NonNull Exception error) {
        // Errors resolve with an empty string instead of rejecting.
        promise.resolve("");
      }

    });
  }

  /**
   * 获取Imei
   */
  @ReactMethod
  public void getImei(Promise promise) {
    TelephonyManager phone = (TelephonyManager) reactContext.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      // getImei(int slotIndex) is looked up reflectively
      Method method = phone.getClass().getMethod("getImei", int.class);
      // Slot index 0 is the first SIM slot. A missing method throws NoSuchMethodException, and a
      // permission failure inside getImei arrives wrapped in InvocationTargetException; both land
      // in the catch below.
      String imei = (String) method.invoke(phone, 0);
      promise.resolve(imei);
    } catch (Exception e) {
      // Where the slot lookup fails, the OAID library's IMEI ("" where it can't be read) is given.
      promise.resolve(DeviceIdentifier.getIMEI(reactContext));
    }

  }

  /**
   * 获取安卓id
   */

  @ReactMethod
  public void getAndroidId(Promise promise) {

    String androidId = DeviceIdentifier.getAndroidID(reactContext);
    promise.resolve(androidId);

  }

  @NonNull
  @Override
  public String getName() {
    // JavaScript finds this module under this name in NativeModules.
    return "RNDeviceIds";
  }
}
