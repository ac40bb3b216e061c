/*
 * Binds dialog_rating to buttonOk, ivClose and a ScaleRatingBar, checked in that order. inflate
 * builds the tree, and bind returns all three or throws NullPointerException naming the first
 * missing id.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;
import com.willy.ratingbar.ScaleRatingBar;

/**
 * Handles for dialog_rating. buttonOk is a TextView, because the dialog paints a gradient through
 * its paint.
 */
public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ScaleRatingBar ratingView;

  private DialogRatingBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonOk,
      @NonNull ImageView ivClose, @NonNull ScaleRatingBar ratingView) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.ivClose = ivClose;
    this.ratingView = ratingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params. Attaching is done below by addView, so bind sees the
    // inflated root.
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      id = R.id.button_ok;
      TextView buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rating_view;
      // The result is assigned to a ScaleRatingBar. If the view with this id is some other class,
      // a ClassCastException is thrown here rather than the missing-view error.
      ScaleRatingBar ratingView = rootView.findViewById(id);
      if (ratingView == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all three views were found.
      return new DialogRatingBinding((LinearLayout) rootView, buttonOk, ivClose, ratingView);
    }
    // For example, with button_ok present but iv_close absent, id is R.id.iv_close and rating_view
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
