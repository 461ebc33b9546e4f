// Stand-in for React Native's ReactApplicationContext: the app's context as the bridge hands it on.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
  /**
   * Keeps base as passed, null included; React Native's constructor wraps
   * base.getApplicationContext(), so a null base throws there.
   */
  public ReactApplicationContext(Context base) {
    super(base);
  }
}
