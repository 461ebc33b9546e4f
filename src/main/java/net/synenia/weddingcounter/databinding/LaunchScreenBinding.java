/*
 * Binds the launch_screen layout, which exposes no child views, so the binding holds only its
 * RelativeLayout root. Both inflate overloads end in bind, which checks the root for null and
 * casts it.
 */
package net.synenia.weddingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import net.synenia.weddingcounter.R;

public final class LaunchScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LaunchScreenBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaunchScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.launch_screen, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaunchScreenBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this check makes a null root throw NullPointerException
    // with the message "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
    return new LaunchScreenBinding((RelativeLayout) rootView);
  }
}
