// Stand-in for React Native's NativeModule: a module that the bridge knows by its name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
