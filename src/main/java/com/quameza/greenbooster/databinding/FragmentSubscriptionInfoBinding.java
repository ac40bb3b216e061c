/*
 * Wraps the fragment_subscription_info layout, whose RelativeLayout root contains a
 * MaterialButton, an ImageButton, a LinearLayout, a RecyclerView and three TextViews. The two
 * inflate overloads create the tree and delegate to bind. bind checks seven ids in alphabetical
 * field order, then either throws on the first absent one or passes all of them to the private
 * constructor. Callers read the public final fields directly; none is reassigned after
 * construction.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentSubscriptionInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final LinearLayout llBulletPoints;

  /**
   * Only the RecyclerView itself is bound; this class sets no adapter or items on it.
   */
  @NonNull
  public final RecyclerView rvSubscriptionVariants;

  @NonNull
  public final TextView tvPrivacyTerms;

  @NonNull
  public final TextView tvSubscriptionWarning;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and bind passes arguments only after
   * every lookup returned non-null.
   */
  private FragmentSubscriptionInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull ImageButton ibClose,
      @NonNull LinearLayout llBulletPoints, @NonNull RecyclerView rvSubscriptionVariants,
      @NonNull TextView tvPrivacyTerms, @NonNull TextView tvSubscriptionWarning,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ibClose = ibClose;
    this.llBulletPoints = llBulletPoints;
    this.rvSubscriptionVariants = rvSubscriptionVariants;
    this.tvPrivacyTerms = tvPrivacyTerms;
    this.tvSubscriptionWarning = tvSubscriptionWarning;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned value is the RelativeLayout root. When attachToParent is
    // true, the root is added to parent right after, and parent then must not be null.
    View root = inflater.inflate(R.layout.fragment_subscription_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A layout missing both tv_privacy_terms and tv_title reports only tv_privacy_terms, because
    // it is checked first and the block is left at once.
    missingId: {
      id = R.id.btn_next;
      MaterialButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ll_bullet_points;
      LinearLayout llBulletPoints = rootView.findViewById(id);
      if (llBulletPoints == null) {
        break missingId;
      }

      id = R.id.rv_subscription_variants;
      // The declared RecyclerView type makes this assignment throw ClassCastException if the view
      // with this id is some other class.
      RecyclerView rvSubscriptionVariants = rootView.findViewById(id);
      if (rvSubscriptionVariants == null) {
        break missingId;
      }

      id = R.id.tv_privacy_terms;
      TextView tvPrivacyTerms = rootView.findViewById(id);
      if (tvPrivacyTerms == null) {
        break missingId;
      }

      id = R.id.tv_subscription_warning;
      TextView tvSubscriptionWarning = rootView.findViewById(id);
      if (tvSubscriptionWarning == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast to RelativeLayout is not checked beforehand and throws ClassCastException
      // for any other root type.
      return new FragmentSubscriptionInfoBinding((RelativeLayout) rootView, btnNext, ibClose,
          llBulletPoints, rvSubscriptionVariants, tvPrivacyTerms, tvSubscriptionWarning, tvTitle);
    }
    // Reached only through a break, so id always names the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
