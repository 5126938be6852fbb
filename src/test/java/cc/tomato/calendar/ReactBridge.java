package cc.tomato.calendar;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays React Native's bridge: modules come from the app host's package list, created with a
 * ReactApplicationContext of the app, and events to JavaScript are recorded.
 */
public final class ReactBridge {
    /** Each event sent to JavaScript, as "name data". */
    public final List<String> events = new ArrayList<>();
    public final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());

    public ReactInstanceManager instanceManager() {
        return ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    /** The module that React Native would create under this name from the host's packages. */
    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        for (ReactPackage reactPackage : instanceManager().getPackages()) {
            if (reactPackage instanceof TurboReactPackage) {
                TurboReactPackage lazyPackage = (TurboReactPackage) reactPackage;
                if (lazyPackage.getReactModuleInfoProvider().getReactModuleInfos().containsKey(name)) {
                    return (T) lazyPackage.getModule(name, context);
                }
            } else {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    if (module.getName().equals(name)) {
                        return (T) module;
                    }
                }
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** Makes this bridge's context the host's running one, so events to JavaScript are recorded. */
    public void run() throws ReflectiveOperationException {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
                if (method.getName().equals("emit")) {
                    events.add(args[0] + " " + args[1]);
                } else if (method.getName().equals("getJSModule")) {
                    return proxy(DeviceEventManagerModule.RCTDeviceEventEmitter.class, this);
                } else if (method.getReturnType().isInterface()) {
                    return proxy(method.getReturnType(), this);
                } else if (method.getReturnType() == boolean.class) {
                    return false;
                }
                return null;
            }
        };
        context.initializeWithInstance((CatalystInstance) proxy(CatalystInstance.class, handler));
        Field current = ReactInstanceManager.class.getDeclaredField("mCurrentReactContext");
        current.setAccessible(true);
        current.set(instanceManager(), context);
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** A promise that records what it was settled with: "resolve [value]" or "reject [code, message]". */
    public static PromiseImpl promise(List<String> settled) {
        return new PromiseImpl(args -> settled.add("resolve " + Arrays.toString(args)),
                args -> settled.add("reject " + Arrays.toString(args)));
    }
}
