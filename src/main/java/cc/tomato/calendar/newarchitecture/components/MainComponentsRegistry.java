package cc.tomato.calendar.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

/**
 * This a C++ native class that is intended to keep a strong reference to the ComponentFactory.
 * That will prevent the GC from discarding the components.
 */
public class MainComponentsRegistry {
  static {
    // The static block runs before any constructor, so the native library is loaded before
    // initHybrid is first called.
    SoLoader.loadLibrary("fabricjni");
  }

  /**
   * Holds the native peer created by initHybrid; this object is its only Java owner.
   */
  private final HybridData mHybridData;

  private MainComponentsRegistry(ComponentFactory componentFactory) {
    mHybridData = initHybrid(componentFactory);
  }

  private native HybridData initHybrid(ComponentFactory componentFactory);

  /**
   * Instantiate and extract the Components from the given ComponentFactory.
   *
   * @param componentFactory - The ComponentFactory object containing the components.
   * @return - An instance of MainComponentsRegistry
   */
  public static MainComponentsRegistry register(ComponentFactory componentFactory) {
    return new MainComponentsRegistry(componentFactory);
  }
}
