/*
 * Holds final references to a card layout: a ConstraintLayout root, ten child views of text,
 * image, container and plain View types, and one nested ProgressBarBinding. No lookup or inflation
 * happens here. The constructor takes every reference ready-made and stores it unchanged, so the
 * caller decides which view fills which slot, and getRoot exposes only the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalmevex.agile.learning.widget.CustomTextView;

import app.common.ProgressBarBinding;

public final class DetailCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CustomTextView subtitleText;

  /**
   * A binding object rather than a view; reach the views it covers through its own fields.
   */
  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final CustomTextView actionText;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final CustomTextView footerText;

  public DetailCardBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container,
      @NonNull CustomTextView titleText, @NonNull ImageView iconImage,
      @NonNull CustomTextView subtitleText, @NonNull ProgressBarBinding sectionBinding,
      @NonNull ImageView actionIcon, @NonNull LinearLayout actionContainer,
      @NonNull CustomTextView actionText, @NonNull View divider, @NonNull ImageView arrowIcon,
      @NonNull CustomTextView footerText) {
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.sectionBinding = sectionBinding;
    this.actionIcon = actionIcon;
    this.actionContainer = actionContainer;
    this.actionText = actionText;
    this.divider = divider;
    this.arrowIcon = arrowIcon;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
