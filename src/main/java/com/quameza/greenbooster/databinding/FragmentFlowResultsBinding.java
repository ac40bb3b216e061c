/*
 * Gives typed access to the views of the fragment_flow_results layout. The inflate overloads
 * inflate that layout and pass the root to bind, which can also wrap a tree inflated elsewhere.
 * bind looks up nine child views by id, uses the root itself as content, and builds the instance
 * only when all nine exist. The first one missing ends binding with a NullPointerException that
 * names it.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

public final class FragmentFlowResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a FrameLayout, so the view with id ad_view must be a FrameLayout or subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final FrameLayout adView;

  @NonNull
  public final LinearLayout btnFinish;

  /**
   * Not found by id: bind sets it to the root view, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout flIcon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llCleanResult;

  @NonNull
  public final TextView tvBtnFinishTitle;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final View vGradient;

  private FragmentFlowResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adView, @NonNull LinearLayout btnFinish,
      @NonNull ConstraintLayout content, @NonNull FrameLayout flIcon, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llCleanResult, @NonNull TextView tvBtnFinishTitle,
      @NonNull TextView tvResult, @NonNull TextView tvResultTitle, @NonNull View vGradient) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnFinish = btnFinish;
    this.content = content;
    this.flIcon = flIcon;
    this.ivIcon = ivIcon;
    this.llCleanResult = llCleanResult;
    this.tvBtnFinishTitle = tvBtnFinishTitle;
    this.tvResult = tvResult;
    this.tvResultTitle = tvResultTitle;
    this.vGradient = vGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlowResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root has no container layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlowResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params, and the addView below
    // attaches the root, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_flow_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlowResultsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // The id variable is declared outside this block, so after a break it still names the lookup
    // that failed.
    missingId: {
      id = R.id.ad_view;
      FrameLayout adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      LinearLayout btnFinish = rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      // The cast runs after ad_view and btn_finish were found, so a root of another class throws
      // ClassCastException here before fl_icon is checked.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.fl_icon;
      FrameLayout flIcon = rootView.findViewById(id);
      if (flIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_clean_result;
      LinearLayout llCleanResult = rootView.findViewById(id);
      if (llCleanResult == null) {
        break missingId;
      }

      id = R.id.tv_btn_finish_title;
      TextView tvBtnFinishTitle = rootView.findViewById(id);
      if (tvBtnFinishTitle == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_result_title;
      TextView tvResultTitle = rootView.findViewById(id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.v_gradient;
      View vGradient = rootView.findViewById(id);
      if (vGradient == null) {
        break missingId;
      }

      return new FragmentFlowResultsBinding((ConstraintLayout) rootView, adView, btnFinish, content,
          flIcon, ivIcon, llCleanResult, tvBtnFinishTitle, tvResult, tvResultTitle, vGradient);
    }
    // Example: if tv_result is missing, id holds R.id.tv_result and the message is the prefix
    // followed by that name in the package:type/entry form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
