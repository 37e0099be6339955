/*
 * Binds the quiz result layout to typed fields for its header images, message and score texts, two
 * result containers, the view-answers, try-again and close buttons, and two included progress
 * sections. inflate builds the tree and hands it to bind, which searches for twelve children by id
 * in field order and passes them all to the private constructor. Any absent child stops the search
 * at once and ends in an exception that names it, so callers never see a partly filled binding.
 */
package com.zalmevex.agile.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.common.ProgressBarBinding;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/lnd_quiz_result_layout.xml.
 */
public final class LndQuizResultLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite its name this is an ImageView, the first of three header images found by id.
   */
  @NonNull
  public final ImageView headerContainer;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView score;

  /**
   * resultHolder and quizResultContainer are both LinearLayouts exposed as plain containers; bind
   * only checks that each exists.
   */
  @NonNull
  public final LinearLayout resultHolder;

  @NonNull
  public final LinearLayout quizResultContainer;

  @NonNull
  public final Button btnViewAnswers;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final Button btnClose;

  /**
   * sectionBinding and loader are each included sections, bound with ProgressBarBinding from the
   * views under the ids sectionBinding and loader.
   */
  @NonNull
  public final ProgressBarBinding sectionBinding;

  @NonNull
  public final ProgressBarBinding loader;

  private LndQuizResultLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView headerContainer, @NonNull ImageView headerImage, @NonNull ImageView headerIcon, @NonNull TextView message, @NonNull TextView score, @NonNull LinearLayout resultHolder, @NonNull LinearLayout quizResultContainer, @NonNull Button btnViewAnswers, @NonNull Button btnTryAgain, @NonNull Button btnClose, @NonNull ProgressBarBinding sectionBinding, @NonNull ProgressBarBinding loader) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.headerImage = headerImage;
    this.headerIcon = headerIcon;
    this.message = message;
    this.score = score;
    this.resultHolder = resultHolder;
    this.quizResultContainer = quizResultContainer;
    this.btnViewAnswers = btnViewAnswers;
    this.btnTryAgain = btnTryAgain;
    this.btnClose = btnClose;
    this.sectionBinding = sectionBinding;
    this.loader = loader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LndQuizResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the root. It is added here only when attachToParent is true, so a
   * null parent is allowed only with false.
   */
  @NonNull
  public static LndQuizResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lnd_quiz_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LndQuizResultLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its search, so after a break id names the view that was not
    // found. For example, with the header images, texts and containers present but btnViewAnswers
    // absent, the last four lookups are skipped and the message names btnViewAnswers.
    missingId: {
      id = R.id.headerContainer;
      ImageView headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.headerIcon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.resultHolder;
      LinearLayout resultHolder = ViewBindings.findChildViewById(rootView, id);
      if (resultHolder == null) {
        break missingId;
      }

      id = R.id.quizResultContainer;
      LinearLayout quizResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (quizResultContainer == null) {
        break missingId;
      }

      id = R.id.btnViewAnswers;
      Button btnViewAnswers = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAnswers == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.sectionBinding;
      View sectionBindingView = ViewBindings.findChildViewById(rootView, id);
      if (sectionBindingView == null) {
        break missingId;
      }
      // Built only after its view is found, so ProgressBarBinding.bind never receives null here.
      ProgressBarBinding sectionBinding = ProgressBarBinding.bind(sectionBindingView);

      id = R.id.loader;
      View loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }
      ProgressBarBinding loader = ProgressBarBinding.bind(loaderView);

      // The root must be a ConstraintLayout; any other type throws ClassCastException after every
      // lookup has passed.
      return new LndQuizResultLayoutBinding((ConstraintLayout) rootView, headerContainer, headerImage, headerIcon, message, score, resultHolder, quizResultContainer, btnViewAnswers, btnTryAgain, btnClose, sectionBinding, loader);
    }
    // getResourceName turns the numeric id into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
