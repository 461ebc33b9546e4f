// Stand-in for React Native's ViewManager: a native view type that the bridge knows by its name.
package com.facebook.react.uimanager;

/**
 * Not generic, and only getName is abstract, unlike React Native's ViewManager.
 */
public abstract class ViewManager {
  public abstract String getName();
}
