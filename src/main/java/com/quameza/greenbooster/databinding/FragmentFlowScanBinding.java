/*
 * Gives typed access to the views of the fragment_flow_scan layout. The inflate overloads inflate
 * that layout and hand its root to bind, which also works on a tree inflated elsewhere. bind
 * searches for twenty-three child views by id in a fixed order, sets content to the root itself,
 * and passes all twenty-five references to the private constructor only once every lookup has
 * succeeded. The first view not found stops the sequence and is reported by resource name in a
 * NullPointerException, so callers never receive an instance with an unset field.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.greenbooster.R;
import com.quameza.greenbooster.ui.common.view.GradientTextView;
import com.quameza.greenbooster.ui.common.view.HorizontalProgressBar;

public final class FragmentFlowScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Lottie LottieAnimationView; bind locates it but neither sets nor plays an animation.
   */
  @NonNull
  public final LottieAnimationView animSandbox;

  @NonNull
  public final LinearLayout btnFinish;

  /**
   * Same object as rootView: bind assigns the cast root rather than looking up an id.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * groupLoading and groupResults are ConstraintLayout Groups, so setting either one's visibility
   * applies it to every view that group references.
   */
  @NonNull
  public final Group groupLoading;

  @NonNull
  public final Group groupResults;

  @NonNull
  public final ImageView ivInformation;

  @NonNull
  public final ImageView ivLock;

  /**
   * Assigned from findViewById as a HorizontalProgressBar, so the view with id pb_loading must be
   * that class or a subclass, else bind throws ClassCastException.
   */
  @NonNull
  public final HorizontalProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlGrantPermissions;

  /**
   * The view with id rl_system_cache_results is held as a FrameLayout, and bind throws
   * ClassCastException if it is not one.
   */
  @NonNull
  public final FrameLayout rlSystemCacheResults;

  /**
   * bind attaches no adapter or layout manager; it only hands back the RecyclerView found for
   * rv_results.
   */
  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final TextView tvAdditionalMeasurementUnit;

  /**
   * tvAdditionalSize and tvSize are GradientTextView instances; their ids must resolve to that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final GradientTextView tvAdditionalSize;

  @NonNull
  public final TextView tvButtonSubtitle;

  @NonNull
  public final TextView tvButtonTitle;

  @NonNull
  public final TextView tvInformation;

  @NonNull
  public final TextView tvMeasurementUnit;

  @NonNull
  public final GradientTextView tvSize;

  @NonNull
  public final TextView tvSystemCacheSize;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vArrowRight;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vDividerInformation;

  @NonNull
  public final View vGradient;

  /**
   * Private, so instances come only from bind, which has already found every argument.
   */
  private FragmentFlowScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animSandbox, @NonNull LinearLayout btnFinish,
      @NonNull ConstraintLayout content, @NonNull Group groupLoading,
      @NonNull Group groupResults, @NonNull ImageView ivInformation, @NonNull ImageView ivLock,
      @NonNull HorizontalProgressBar pbLoading, @NonNull RelativeLayout rlGrantPermissions,
      @NonNull FrameLayout rlSystemCacheResults, @NonNull RecyclerView rvResults,
      @NonNull TextView tvAdditionalMeasurementUnit, @NonNull GradientTextView tvAdditionalSize,
      @NonNull TextView tvButtonSubtitle, @NonNull TextView tvButtonTitle,
      @NonNull TextView tvInformation, @NonNull TextView tvMeasurementUnit,
      @NonNull GradientTextView tvSize, @NonNull TextView tvSystemCacheSize,
      @NonNull TextView tvTitle, @NonNull View vArrowRight, @NonNull View vDivider,
      @NonNull View vDividerInformation, @NonNull View vGradient) {
    this.rootView = rootView;
    this.animSandbox = animSandbox;
    this.btnFinish = btnFinish;
    this.content = content;
    this.groupLoading = groupLoading;
    this.groupResults = groupResults;
    this.ivInformation = ivInformation;
    this.ivLock = ivLock;
    this.pbLoading = pbLoading;
    this.rlGrantPermissions = rlGrantPermissions;
    this.rlSystemCacheResults = rlSystemCacheResults;
    this.rvResults = rvResults;
    this.tvAdditionalMeasurementUnit = tvAdditionalMeasurementUnit;
    this.tvAdditionalSize = tvAdditionalSize;
    this.tvButtonSubtitle = tvButtonSubtitle;
    this.tvButtonTitle = tvButtonTitle;
    this.tvInformation = tvInformation;
    this.tvMeasurementUnit = tvMeasurementUnit;
    this.tvSize = tvSize;
    this.tvSystemCacheSize = tvSystemCacheSize;
    this.tvTitle = tvTitle;
    this.vArrowRight = vArrowRight;
    this.vDivider = vDivider;
    this.vDividerInformation = vDividerInformation;
    this.vGradient = vGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlowScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlowScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only lends layout params and the addView below
    // attaches the root; a true flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_flow_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlowScanBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // Leaving this labeled block by break skips the constructor call, so the throw after it is
    // reached only on a failed lookup, with id still set to the identifier tried.
    missingId: {
      id = R.id.anim_sandbox;
      LottieAnimationView animSandbox = rootView.findViewById(id);
      if (animSandbox == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      LinearLayout btnFinish = rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      // Taken by cast, not lookup, after anim_sandbox and btn_finish were found; a root that is
      // not a ConstraintLayout throws ClassCastException here before group_loading is checked.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.group_loading;
      Group groupLoading = rootView.findViewById(id);
      if (groupLoading == null) {
        break missingId;
      }

      id = R.id.group_results;
      Group groupResults = rootView.findViewById(id);
      if (groupResults == null) {
        break missingId;
      }

      id = R.id.iv_information;
      ImageView ivInformation = rootView.findViewById(id);
      if (ivInformation == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      HorizontalProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_grant_permissions;
      RelativeLayout rlGrantPermissions = rootView.findViewById(id);
      if (rlGrantPermissions == null) {
        break missingId;
      }

      id = R.id.rl_system_cache_results;
      FrameLayout rlSystemCacheResults = rootView.findViewById(id);
      if (rlSystemCacheResults == null) {
        break missingId;
      }

      id = R.id.rv_results;
      RecyclerView rvResults = rootView.findViewById(id);
      if (rvResults == null) {
        break missingId;
      }

      // Lookups follow the order of the constructor's parameters, which only decides which missing
      // view gets reported when several are absent.
      id = R.id.tv_additional_measurement_unit;
      TextView tvAdditionalMeasurementUnit = rootView.findViewById(id);
      if (tvAdditionalMeasurementUnit == null) {
        break missingId;
      }

      id = R.id.tv_additional_size;
      GradientTextView tvAdditionalSize = rootView.findViewById(id);
      if (tvAdditionalSize == null) {
        break missingId;
      }

      id = R.id.tv_button_subtitle;
      TextView tvButtonSubtitle = rootView.findViewById(id);
      if (tvButtonSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_button_title;
      TextView tvButtonTitle = rootView.findViewById(id);
      if (tvButtonTitle == null) {
        break missingId;
      }

      id = R.id.tv_information;
      TextView tvInformation = rootView.findViewById(id);
      if (tvInformation == null) {
        break missingId;
      }

      id = R.id.tv_measurement_unit;
      TextView tvMeasurementUnit = rootView.findViewById(id);
      if (tvMeasurementUnit == null) {
        break missingId;
      }

      id = R.id.tv_size;
      GradientTextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_system_cache_size;
      TextView tvSystemCacheSize = rootView.findViewById(id);
      if (tvSystemCacheSize == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_arrow_right;
      View vArrowRight = rootView.findViewById(id);
      if (vArrowRight == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.v_divider_information;
      View vDividerInformation = rootView.findViewById(id);
      if (vDividerInformation == null) {
        break missingId;
      }

      id = R.id.v_gradient;
      View vGradient = rootView.findViewById(id);
      if (vGradient == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as content, and the argument order must match
      // the constructor's parameter order, since several adjacent parameters share a type and a
      // swap would still compile.
      return new FragmentFlowScanBinding((ConstraintLayout) rootView, animSandbox, btnFinish,
          content, groupLoading, groupResults, ivInformation, ivLock, pbLoading,
          rlGrantPermissions, rlSystemCacheResults, rvResults, tvAdditionalMeasurementUnit,
          tvAdditionalSize, tvButtonSubtitle, tvButtonTitle, tvInformation, tvMeasurementUnit,
          tvSize, tvSystemCacheSize, tvTitle, vArrowRight, vDivider, vDividerInformation,
          vGradient);
    }
    // Example: with every view present except v_divider, the first twenty lookups succeed, id
    // holds R.id.v_divider, and the last two ids are never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
