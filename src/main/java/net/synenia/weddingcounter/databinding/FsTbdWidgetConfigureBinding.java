/*
 * Binds the fs_tbd_widget_configure layout to typed fields: a progress bar, a scroll view, an
 * inner linear layout and a no-data text view, all under a LinearLayout root. Both inflate
 * overloads end in bind. bind looks each view up by ID in a fixed order and throws on the first
 * one that is absent. The fields are final, so one binding describes one inflated view tree for
 * its whole life.
 */
package net.synenia.weddingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.synenia.weddingcounter.R;

public final class FsTbdWidgetConfigureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final ScrollView countdownScrollView;

  @NonNull
  public final LinearLayout innerScrollView;

  @NonNull
  public final TextView noDataText;

  private FsTbdWidgetConfigureBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar activityIndicator, @NonNull ScrollView countdownScrollView,
      @NonNull LinearLayout innerScrollView, @NonNull TextView noDataText) {
    this.rootView = rootView;
    this.activityIndicator = activityIndicator;
    this.countdownScrollView = countdownScrollView;
    this.innerScrollView = innerScrollView;
    this.noDataText = noDataText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FsTbdWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FsTbdWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the inflater returns the inflated layout itself rather than the
    // parent, so bind always receives the layout's own root; attaching is done separately below.
    View root = inflater.inflate(R.layout.fs_tbd_widget_configure, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FsTbdWidgetConfigureBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // A failed lookup breaks out of this labeled block. That skips the return and reaches the
    // exception, with id still holding the ID that failed.
    missingId: {
      id = R.id.activityIndicator;
      ProgressBar activityIndicator = rootView.findViewById(id);
      if (activityIndicator == null) {
        break missingId;
      }

      id = R.id.countdownScrollView;
      ScrollView countdownScrollView = rootView.findViewById(id);
      if (countdownScrollView == null) {
        break missingId;
      }

      id = R.id.innerScrollView;
      LinearLayout innerScrollView = rootView.findViewById(id);
      if (innerScrollView == null) {
        break missingId;
      }

      id = R.id.noDataText;
      TextView noDataText = rootView.findViewById(id);
      if (noDataText == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a layout with any other root type throws
      // ClassCastException here.
      return new FsTbdWidgetConfigureBinding((LinearLayout) rootView, activityIndicator,
          countdownScrollView, innerScrollView, noDataText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
