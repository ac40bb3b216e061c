/*
 * Gives typed access to the views of the fragment_flow_fake_progress layout. The inflate overloads
 * inflate that layout and pass the root to bind, which can also take a tree inflated elsewhere.
 * bind looks up eight child views by id, reuses the root itself as content, and builds an instance
 * only when every lookup succeeds. Otherwise it throws a NullPointerException naming the first
 * missing resource.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.greenbooster.R;

public final class FragmentFlowFakeProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Lottie's LottieAnimationView; bind only locates it and neither loads nor starts an
   * animation.
   */
  @NonNull
  public final LottieAnimationView avProgress;

  @NonNull
  public final View circle1;

  @NonNull
  public final View circle2;

  @NonNull
  public final View circle3;

  /**
   * The same view as rootView and getRoot(): bind fills it by casting the root, not by an id
   * lookup, so it can never be the reported missing view.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Group groupCircles;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vGradient;

  private FragmentFlowFakeProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView avProgress, @NonNull View circle1, @NonNull View circle2,
      @NonNull View circle3, @NonNull ConstraintLayout content, @NonNull Group groupCircles,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle, @NonNull View vGradient) {
    this.rootView = rootView;
    this.avProgress = avProgress;
    this.circle1 = circle1;
    this.circle2 = circle2;
    this.circle3 = circle3;
    this.content = content;
    this.groupCircles = groupCircles;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.vGradient = vGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlowFakeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlowFakeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so the addView below does the attaching and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_flow_fake_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlowFakeProgressBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.av_progress;
      // The lookup result is assigned to its declared type, so a view with this id but another
      // class throws ClassCastException rather than reaching the missing-view path.
      LottieAnimationView avProgress = rootView.findViewById(id);
      if (avProgress == null) {
        break missingId;
      }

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

      // This cast runs after the first four lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException here before group_circles is checked.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.group_circles;
      Group groupCircles = rootView.findViewById(id);
      if (groupCircles == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_gradient;
      View vGradient = rootView.findViewById(id);
      if (vGradient == null) {
        break missingId;
      }

      return new FragmentFlowFakeProgressBinding((ConstraintLayout) rootView, avProgress, circle1,
          circle2, circle3, content, groupCircles, tvDescription, tvTitle, vGradient);
    }
    // Example: with every view present except v_gradient, id still holds R.id.v_gradient and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
