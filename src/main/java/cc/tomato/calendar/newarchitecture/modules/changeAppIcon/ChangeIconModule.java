/*
 * Exposes the icon switch to JavaScript as RNChangeIcon. A call applies the chosen alias, stores
 * the value in shared preferences under "IconValue" and then resolves the promise.
 */
package cc.tomato.calendar.newarchitecture.modules.changeAppIcon;

import android.content.Context;

import cc.tomato.calendar.utils.SharedPreferencesUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ChangeIconModule extends ReactContextBaseJavaModule {
    public String mValue;
    public Context mContext;

    public ChangeIconModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
       return "RNChangeIcon";
    }

    @ReactMethod
    public void changeAppIconWithName(String value,Promise promise) {
        mValue = value;
        // This step runs first, so if it throws, the value is not saved and the promise is never
        // resolved.
        ChangeAppIconUtils.setDefaultAlias(value);
        SharedPreferencesUtils.setParam(mContext, "IconValue", value);
        promise.resolve("success");
    }
}
