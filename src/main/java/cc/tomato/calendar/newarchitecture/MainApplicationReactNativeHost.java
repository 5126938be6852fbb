/*
 * Configures the React Native host for the New Architecture: packages come from the generated
 * PackageList, developer support is off, and the JS entry module is named index. It also supplies
 * a TurboModule delegate builder and a JSI module package whose one spec installs the Fabric
 * UIManager. When that provider is requested, it builds a component factory from the core and the
 * app's component registries. It then wraps the instance manager's view managers in a registry and
 * hands both to Fabric.
 */
package cc.tomato.calendar.newarchitecture;

import android.app.Application;

import androidx.annotation.NonNull;

import cc.tomato.calendar.newarchitecture.components.MainComponentsRegistry;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.tomatocalendar.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link ReactNativeHost} that helps you load everything needed for the New Architecture, both
 * TurboModule delegates and the Fabric Renderer.
 */
public class MainApplicationReactNativeHost extends ReactNativeHost {

  public MainApplicationReactNativeHost(final Application application) {
    super(application);
  }

  /**
   * Returns a constant false, so developer support stays off for every build that uses this host.
   */
  @Override
  public boolean getUseDeveloperSupport() {
    return false;
  }

  @Override
  protected List<ReactPackage> getPackages() {
    // PackageList collects the autolinked packages, and a new list is built on each call.
    return new PackageList(this).getPackages();
  }

  @Override
  protected String getJSMainModuleName() {
    return "index";
  }

    @NonNull
    @Override
    protected ReactPackageTurboModuleManagerDelegate.Builder
    getReactPackageTurboModuleManagerDelegateBuilder() {
        // The host uses this builder to create its TurboModule manager delegate; each call returns
        // a new builder.
        return new MainApplicationTurboModuleManagerDelegate.Builder();
    }

    @Override
    protected JSIModulePackage getJSIModulePackage() {
        return new JSIModulePackage() {
            @Override
            public List<JSIModuleSpec> getJSIModules(
                    final ReactApplicationContext reactApplicationContext,
                    final JavaScriptContextHolder jsContext) {
                // Only one spec is added, of type UIManager, so Fabric is the sole JSI module that
                // this package provides.
                final List<JSIModuleSpec> specs = new ArrayList<>();
                specs.add(new JSIModuleSpec() {
                    @Override
                    public JSIModuleType getJSIModuleType() {
                        return JSIModuleType.UIManager;
                    }

                    @Override
                    public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                        // Core components are registered first and the app's components after
                        // them, both into the one factory that Fabric receives.
                        final ComponentFactory componentFactory = new ComponentFactory();
                        CoreComponentsRegistry.register(componentFactory);

                        // Register third-party components here
                        MainComponentsRegistry.register(componentFactory);

                        // Runs only when the provider is requested, not when the package is built,
                        // so the host's instance manager is fetched at that later point.
                        final ReactInstanceManager reactInstanceManager = getReactInstanceManager();

                        // Gives Fabric the view managers that the packages supply for this
                        // application context.
                        ViewManagerRegistry viewManagerRegistry =
                                new ViewManagerRegistry(
                                        reactInstanceManager.getOrCreateViewManagers(
                                                reactApplicationContext));

                        // Fabric receives the context, the filled component factory, the default
                        // React Native config and the view manager registry.
                        return new FabricJSIModuleProvider(
                                reactApplicationContext,
                                componentFactory,
                                ReactNativeConfig.DEFAULT_CONFIG,
                                viewManagerRegistry);
                    }
                });
                return specs;
            }
        };
    }
}
