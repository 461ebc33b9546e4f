/*
 * Binds the fs_tbd_widget_medium layout to typed fields for a header, a day count, two subtitle
 * texts, a content container and a bottom-right image area holding two image views. Both inflate
 * overloads funnel into bind. bind resolves eight child views by ID in a fixed order and throws on
 * the first one that is absent. The RelativeLayout root is exposed twice, through getRoot and
 * through widgetContainerView. bind fills widgetContainerView from the root itself, not from a
 * lookup.
 */
package net.synenia.weddingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.synenia.weddingcounter.R;

public final class FsTbdWidgetMediumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final TextView daysText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RelativeLayout imageContainerRightBottom;

  @NonNull
  public final ImageView rightBottomImage;

  @NonNull
  public final ImageView rightBottomImageFullScreen;

  @NonNull
  public final TextView subtitleOneText;

  @NonNull
  public final TextView subtitleTwoText;

  @NonNull
  public final RelativeLayout widgetContainerView;

  private FsTbdWidgetMediumBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentView, @NonNull TextView daysText, @NonNull TextView headerText,
      @NonNull RelativeLayout imageContainerRightBottom, @NonNull ImageView rightBottomImage,
      @NonNull ImageView rightBottomImageFullScreen, @NonNull TextView subtitleOneText,
      @NonNull TextView subtitleTwoText, @NonNull RelativeLayout widgetContainerView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.daysText = daysText;
    this.headerText = headerText;
    this.imageContainerRightBottom = imageContainerRightBottom;
    this.rightBottomImage = rightBottomImage;
    this.rightBottomImageFullScreen = rightBottomImageFullScreen;
    this.subtitleOneText = subtitleOneText;
    this.subtitleTwoText = subtitleTwoText;
    this.widgetContainerView = widgetContainerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FsTbdWidgetMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FsTbdWidgetMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, so
    // bind can cast it and search within it; the parent is still used for layout params.
    View root = inflater.inflate(R.layout.fs_tbd_widget_medium, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before any
      // binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FsTbdWidgetMediumBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Every lookup assigns id before searching, so breaking out of this block leaves id pointing
    // at exactly the view that was missing. For example, if headerText is absent, id is
    // R.id.headerText when the exception is built.
    missingId: {
      id = R.id.contentView;
      RelativeLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.daysText;
      TextView daysText = rootView.findViewById(id);
      if (daysText == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.imageContainerRightBottom;
      RelativeLayout imageContainerRightBottom = rootView.findViewById(id);
      if (imageContainerRightBottom == null) {
        break missingId;
      }

      id = R.id.rightBottomImage;
      // Both image views are required, so a layout that drops either one fails to bind instead of
      // leaving a null field.
      ImageView rightBottomImage = rootView.findViewById(id);
      if (rightBottomImage == null) {
        break missingId;
      }

      id = R.id.rightBottomImageFullScreen;
      ImageView rightBottomImageFullScreen = rootView.findViewById(id);
      if (rightBottomImageFullScreen == null) {
        break missingId;
      }

      id = R.id.subtitleOneText;
      TextView subtitleOneText = rootView.findViewById(id);
      if (subtitleOneText == null) {
        break missingId;
      }

      id = R.id.subtitleTwoText;
      TextView subtitleTwoText = rootView.findViewById(id);
      if (subtitleTwoText == null) {
        break missingId;
      }

      // The container is the root view itself, so widgetContainerView and getRoot() return the
      // same object and no lookup can fail for it.
      RelativeLayout widgetContainerView = (RelativeLayout) rootView;

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new FsTbdWidgetMediumBinding((RelativeLayout) rootView, contentView, daysText,
          headerText, imageContainerRightBottom, rightBottomImage, rightBottomImageFullScreen,
          subtitleOneText, subtitleTwoText, widgetContainerView);
    }
    // getResourceName gives "package:type/entry", so the message reads like "Missing required view
    // with ID: net.synenia.weddingcounter:id/daysText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
