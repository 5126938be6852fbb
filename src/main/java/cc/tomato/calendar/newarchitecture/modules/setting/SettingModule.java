/*
 * Exposes to JavaScript, as RNSetting, a way to open the system notification settings for this app
 * and the string stored under the TOMATO_WORD_CHANNEL meta-data key of package cc.tomato.calendar.
 * That string is offered both as the TomatoChannel constant and through getChannel, and both read
 * it via getTomatoChannel.
 */
package cc.tomato.calendar.newarchitecture.modules.setting;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.tomato.calendar.utils.NotifyManagerUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class SettingModule extends ReactContextBaseJavaModule {
  private final ReactApplicationContext reactContext;
  public SettingModule(@Nullable ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Nullable
  @Override
  public Map<String, Object> getConstants() {
    // Computed when React Native asks for constants, so it is an empty string if no Activity was
    // current then; getChannel reads it afresh on each call.
    final Map<String, Object> constants = new HashMap<>();
    constants.put("TomatoChannel", getTomatoChannel());
    return constants;
  }

  @ReactMethod
  public void setNotification() {
    final Activity activity = getCurrentActivity();
    if(activity == null) return;
    NotifyManagerUtils.openNotificationSettingsForApp(activity);
  }
  @ReactMethod
  public void getChannel(Promise promise) {
    promise.resolve(getTomatoChannel());
  }

  private String getTomatoChannel() {
        try {
            // Returns an empty string when no Activity is current or any lookup step throws, as
            // with absent meta-data; a bundle lacking the key yields null.
            if(reactContext.getCurrentActivity() == null) return "";
            PackageManager pm = reactContext.getCurrentActivity().getPackageManager();
            ApplicationInfo applicationInfo =
                    pm.getApplicationInfo("cc.tomato.calendar",
                            PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString("TOMATO_WORD_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
  }

  @NonNull
  @Override
  public String getName() {
    return "RNSetting";
  }
}
