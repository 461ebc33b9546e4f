// Stand-in for react-native-v8's V8Module, its bridge to the V8 JavaScript engine, which works only
// through V8's native code: a plain native module named V8Module.
package io.csie.kudo.reactnative.v8.executor;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

public class V8Module implements NativeModule {
  public V8Module(ReactApplicationContext reactContext) {
  }

  @Override
  public String getName() {
    return "V8Module";
  }
}
