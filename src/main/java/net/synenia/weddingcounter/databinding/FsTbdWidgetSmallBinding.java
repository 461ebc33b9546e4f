/*
 * Binds the fs_tbd_widget_small layout to typed fields for a header, a day count, two subtitle
 * texts, a content container, a full-size image area and a bottom-right image area. Both inflate
 * overloads end in bind. bind resolves nine child views by ID in alphabetical order and throws on
 * the first one that is absent. The RelativeLayout root appears both as getRoot() and as
 * widgetContainerView. Here the bottom-right image container is a LinearLayout, not a
 * RelativeLayout as in the medium widget binding.
 */
package net.synenia.weddingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.synenia.weddingcounter.R;

public final class FsTbdWidgetSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final TextView daysText;

  @NonNull
  public final ImageView fullScreenImage;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RelativeLayout imageContainerFull;

  @NonNull
  public final LinearLayout imageContainerRightBottom;

  @NonNull
  public final ImageView rightBottomImage;

  @NonNull
  public final TextView subtitleOneText;

  @NonNull
  public final TextView subtitleTwoText;

  @NonNull
  public final RelativeLayout widgetContainerView;

  private FsTbdWidgetSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentView, @NonNull TextView daysText,
      @NonNull ImageView fullScreenImage, @NonNull TextView headerText,
      @NonNull RelativeLayout imageContainerFull,
      @NonNull LinearLayout imageContainerRightBottom, @NonNull ImageView rightBottomImage,
      @NonNull TextView subtitleOneText, @NonNull TextView subtitleTwoText,
      @NonNull RelativeLayout widgetContainerView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.daysText = daysText;
    this.fullScreenImage = fullScreenImage;
    this.headerText = headerText;
    this.imageContainerFull = imageContainerFull;
    this.imageContainerRightBottom = imageContainerRightBottom;
    this.rightBottomImage = rightBottomImage;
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
  public static FsTbdWidgetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FsTbdWidgetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root itself; the optional attach
    // happens below, and the parent otherwise only supplies layout params.
    View root = inflater.inflate(R.layout.fs_tbd_widget_small, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FsTbdWidgetSmallBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // id is updated before each lookup, so breaking out of this block carries the failing ID to
    // the exception. For example, a missing fullScreenImage stops the search after contentView and
    // daysText succeed, with id set to R.id.fullScreenImage.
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

      id = R.id.fullScreenImage;
      ImageView fullScreenImage = rootView.findViewById(id);
      if (fullScreenImage == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.imageContainerFull;
      RelativeLayout imageContainerFull = rootView.findViewById(id);
      if (imageContainerFull == null) {
        break missingId;
      }

      id = R.id.imageContainerRightBottom;
      // findViewById's generic return is inferred as LinearLayout, so if this ID sits on a
      // different widget type in the layout, the assignment throws ClassCastException rather than
      // reaching the missing-view exception.
      LinearLayout imageContainerRightBottom = rootView.findViewById(id);
      if (imageContainerRightBottom == null) {
        break missingId;
      }

      id = R.id.rightBottomImage;
      ImageView rightBottomImage = rootView.findViewById(id);
      if (rightBottomImage == null) {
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

      // widgetContainerView is the root itself, not a looked-up child, so it can never be the
      // missing view.
      RelativeLayout widgetContainerView = (RelativeLayout) rootView;

      // The root is cast to RelativeLayout; a layout whose root is another type throws
      // ClassCastException here.
      return new FsTbdWidgetSmallBinding((RelativeLayout) rootView, contentView, daysText,
          fullScreenImage, headerText, imageContainerFull, imageContainerRightBottom,
          rightBottomImage, subtitleOneText, subtitleTwoText, widgetContainerView);
    }
    // getResourceName gives "package:type/entry", so the message reads like "Missing required view
    // with ID: net.synenia.weddingcounter:id/headerText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
