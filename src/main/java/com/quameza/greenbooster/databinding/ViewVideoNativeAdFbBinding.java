/*
 * Holds typed references to eight child views of view_video_native_ad_fb, under a root that must
 * be an InterceptorFrameLayout. Here the NativeAdView is a looked-up child, adView, rather than
 * the root. inflate builds the tree and hands it to bind. bind finds each child by id and either
 * builds the binding or throws with the first id it could not find.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;
import com.quameza.greenbooster.ui.common.view.InterceptorFrameLayout;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class ViewVideoNativeAdFbBinding implements ViewBinding {
  /**
   * Typed by the cast in bind, and getRoot returns this type. The NativeAdView is reached through
   * adView instead.
   */
  @NonNull
  private final InterceptorFrameLayout rootView;

  @NonNull
  public final AdChoicesView adChoice;

  @NonNull
  public final MediaView adMediaView;

  @NonNull
  public final TextView adTitleText;

  /**
   * Unlike in the other ad binding, this is an ordinary required child, so bind fails if no view
   * in the tree has the adView id.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final Button callToActionButton;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ConstraintLayout nativeContainer;

  @NonNull
  public final TextView sponsoredView;

  private ViewVideoNativeAdFbBinding(@NonNull InterceptorFrameLayout rootView,
      @NonNull AdChoicesView adChoice, @NonNull MediaView adMediaView,
      @NonNull TextView adTitleText, @NonNull NativeAdView adView,
      @NonNull Button callToActionButton, @NonNull ImageView iconImageView,
      @NonNull ConstraintLayout nativeContainer, @NonNull TextView sponsoredView) {
    this.rootView = rootView;
    this.adChoice = adChoice;
    this.adMediaView = adMediaView;
    this.adTitleText = adTitleText;
    this.adView = adView;
    this.callToActionButton = callToActionButton;
    this.iconImageView = iconImageView;
    this.nativeContainer = nativeContainer;
    this.sponsoredView = sponsoredView;
  }

  @Override
  @NonNull
  public InterceptorFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoNativeAdFbBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are resolved for the root and it stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. Attaching happens with addView
   * afterwards when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ViewVideoNativeAdFbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_video_native_ad_fb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order, so when several ids are missing, the earliest one checked is named
   * in the exception.
   */
  @NonNull
  public static ViewVideoNativeAdFbBinding bind(@NonNull View rootView) {
    // Breaking out of the block means the view with the current id is missing.
    int id;
    missingId: {
      // id always holds the last id tried, which is the missing one after a break.
      id = R.id.ad_choice;
      AdChoicesView adChoice = rootView.findViewById(id);
      if (adChoice == null) {
        break missingId;
      }

      id = R.id.adMediaView;
      MediaView adMediaView = rootView.findViewById(id);
      if (adMediaView == null) {
        break missingId;
      }

      id = R.id.adTitleText;
      TextView adTitleText = rootView.findViewById(id);
      if (adTitleText == null) {
        break missingId;
      }

      id = R.id.adView;
      NativeAdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.callToActionButton;
      Button callToActionButton = rootView.findViewById(id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.nativeContainer;
      ConstraintLayout nativeContainer = rootView.findViewById(id);
      if (nativeContainer == null) {
        break missingId;
      }

      id = R.id.sponsoredView;
      TextView sponsoredView = rootView.findViewById(id);
      if (sponsoredView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any other root type, even when all eight
      // children exist.
      return new ViewVideoNativeAdFbBinding((InterceptorFrameLayout) rootView, adChoice, adMediaView,
          adTitleText, adView, callToActionButton, iconImageView, nativeContainer, sponsoredView);
    }
    // Converts the numeric id into its resource name to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
