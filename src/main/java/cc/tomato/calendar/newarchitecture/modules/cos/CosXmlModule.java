/*
 * A bridge module that exposes no methods; its only behaviour is registering under the name
 * RNCosXml that getName returns.
 */
package cc.tomato.calendar.newarchitecture.modules.cos;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class CosXmlModule extends ReactContextBaseJavaModule {

  public CosXmlModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @NonNull
  @Override
  public String getName() {
    return "RNCosXml";
  }
}
