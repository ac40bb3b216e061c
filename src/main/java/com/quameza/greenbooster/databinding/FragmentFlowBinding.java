/*
 * Gives typed access to the views of the fragment_flow layout. Both inflate overloads inflate that
 * layout and pass its root to bind, which also works alone on a view tree inflated elsewhere. bind
 * finds eight child views by id, casts the root to ConstraintLayout and hands all of them to the
 * private constructor, so a returned instance has every field set. The first absent view ends
 * binding with a NullPointerException naming its resource, so no partly filled object is ever
 * returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

public final class FragmentFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View circle1;

  @NonNull
  public final View circle2;

  @NonNull
  public final View circle3;

  /**
   * A ConstraintLayout Group, so a visibility change on it applies to every view it references.
   */
  @NonNull
  public final Group groupCircles;

  @NonNull
  public final ImageView icIcon;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentFlowBinding(@NonNull ConstraintLayout rootView, @NonNull View circle1,
      @NonNull View circle2, @NonNull View circle3, @NonNull Group groupCircles,
      @NonNull ImageView icIcon, @NonNull LinearLayout llButton, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.circle1 = circle1;
    this.circle2 = circle2;
    this.circle3 = circle3;
    this.groupCircles = groupCircles;
    this.icIcon = icIcon;
    this.llButton = llButton;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is built without a container's layout params and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only lends layout params; the addView below
    // does the attaching and throws NullPointerException if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // The return at the end of this labeled block is the only success path; every break skips it
    // and lands on the throw with id still set to the identifier just tried.
    missingId: {
      id = R.id.circle_1;
      View circle1 = rootView.findViewById(id);
      if (circle1 == null) {
        break missingId;
      }

      id = R.id.circle_2;
      View circle2 = rootView.findViewById(id);
      if (circle2 == null) {
        break missingId;
      }

      id = R.id.circle_3;
      View circle3 = rootView.findViewById(id);
      if (circle3 == null) {
        break missingId;
      }

      id = R.id.group_circles;
      Group groupCircles = rootView.findViewById(id);
      if (groupCircles == null) {
        break missingId;
      }

      id = R.id.ic_icon;
      ImageView icIcon = rootView.findViewById(id);
      if (icIcon == null) {
        break missingId;
      }

      id = R.id.ll_button;
      LinearLayout llButton = rootView.findViewById(id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentFlowBinding((ConstraintLayout) rootView, circle1, circle2, circle3,
          groupCircles, icIcon, llButton, tvSubtitle, tvTitle);
    }
    // Example: with circle_1 present and circle_2 absent, id holds R.id.circle_2 and the message
    // ends with its name in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
