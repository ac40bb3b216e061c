/*
 * Binds fragment_onboarding_step1 to its one required view, btnNext. inflate builds the tree from
 * the layout, and bind looks up btn_next, returning the binding with the LinearLayout root or
 * throwing NullPointerException naming that id.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

/**
 * Handles for fragment_onboarding_step1, which has only the next button.
 */
public final class FragmentOnboardingStep1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  private FragmentOnboardingStep1Binding(@NonNull LinearLayout rootView, @NonNull Button btnNext) {
    this.rootView = rootView;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand afterwards, so bind always receives the
    // layout's root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingStep1Binding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      id = R.id.btn_next;
      // btn_next must be a Button or a subclass. Another view class with this id throws
      // ClassCastException at this assignment.
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      return new FragmentOnboardingStep1Binding((LinearLayout) rootView, btnNext);
    }
    // Only a missing btn_next leads here, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
