/*
 * Binds the quiz info layout, whose single required child is the start button: bind finds it by
 * the id start_btn and returns the binding, or throws naming that id when it is absent.
 */
package com.zalmevex.agile.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmevex.agile.learning.R;

/**
 * Binding for layout/lnd_quiz_info_layout.xml.
 */
public final class LndQuizInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button startBtn;

  private LndQuizInfoLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button startBtn) {
    this.rootView = rootView;
    this.startBtn = startBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LndQuizInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches the root to parent only when attachToParent is true; parent may be null only when it
   * is false.
   */
  @NonNull
  public static LndQuizInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lnd_quiz_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LndQuizInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.start_btn;
      Button startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another top view type fails here
      // with ClassCastException.
      return new LndQuizInfoLayoutBinding((ConstraintLayout) rootView, startBtn);
    }
    // id still holds start_btn's id here, since that is the only lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
