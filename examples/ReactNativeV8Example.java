/*
 * Builds a ReactApplicationContext and a ReactNativeV8Package, then calls the package's two
 * factory methods one after the other. For each returned list it prints the size, then one
 * indented name per entry. The lists are only read; nothing in them is registered or run.
 */
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import io.csie.kudo.reactnative.v8.ReactNativeV8Package;

import java.util.List;

/**
 * Does React Native's part with ReactNativeV8Package: asks it for its native modules and view
 * managers, as the host does when it loads the package, and prints what it hands on.
 */
public class ReactNativeV8Example {
  public static void main(String[] args) {
    // The context has a null base, and main never reads it; it is only passed to the two factory
    // calls.
    ReactApplicationContext reactContext = new ReactApplicationContext(null);
    ReactNativeV8Package reactPackage = new ReactNativeV8Package();

    List<NativeModule> modules = reactPackage.createNativeModules(reactContext);
    System.out.println("native modules: " + modules.size());
    for (NativeModule module : modules) {
      System.out.println("  " + module.getName());
    }

    List<ViewManager> viewManagers = reactPackage.createViewManagers(reactContext);
    System.out.println("view managers: " + viewManagers.size());
    for (ViewManager viewManager : viewManagers) {
      System.out.println("  " + viewManager.getName());
    }
  }
}
