/*
 * Registers StoreReviewModule with React Native through TurboReactPackage's lazy lookup: getModule
 * builds the module on demand by name, and the info provider tells the runtime that the name
 * exists and how to treat it.
 */
package cc.tomato.calendar.newarchitecture.modules.score;

import androidx.annotation.Nullable;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class StoreReviewPackage extends TurboReactPackage {

    @Nullable
    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // Any other name yields null, which tells the runtime this package does not supply that
        // module.
        if (name.equals(StoreReviewModuleImpl.NAME)) {
            return new StoreReviewModule(reactContext);
        } else {
            return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // The map holds a single entry; its flags mark it as a classic bridge module rather than a
        // TurboModule, created lazily and not overriding an existing module.
        return () -> {
            final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
            moduleInfos.put(
                    StoreReviewModuleImpl.NAME,
                    new ReactModuleInfo(
                            StoreReviewModuleImpl.NAME,
                            StoreReviewModuleImpl.NAME,
                            false, // canOverrideExistingModule
                            false, // needsEagerInit
                            true, // hasConstants
                            false, // isCxxModule
                            false // isTurboModule
                    ));
            return moduleInfos;
        };
    }
}
