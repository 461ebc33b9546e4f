/*
 * Registers one native module, a V8Module built on the given React application context, with the
 * React Native host, and adds no view managers.
 */
package io.csie.kudo.reactnative.v8;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import io.csie.kudo.reactnative.v8.executor.V8Module;

import java.util.Collections;
import java.util.List;

public class ReactNativeV8Package implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.<NativeModule>singletonList(new V8Module(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // An empty list, rather than null, tells the host this package contributes no custom views.
    return Collections.<ViewManager>emptyList();
  }
}
