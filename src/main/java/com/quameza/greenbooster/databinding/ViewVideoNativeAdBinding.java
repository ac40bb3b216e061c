/*
 * Holds typed references to the views of the view_video_native_ad layout, whose root must be a
 * NativeAdView. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * of eleven required children by id and builds the binding only when all of them are found.
 * Otherwise it throws with the resource name of the first id it could not find. The fields are
 * final and set once in the private constructor, so a binding always refers to the views found
 * when bind ran.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.willy.ratingbar.ScaleRatingBar;

public final class ViewVideoNativeAdBinding implements ViewBinding {
  /**
   * Typed as NativeAdView because bind casts the root to that type, and getRoot hands it back with
   * that type.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AdChoicesView adChoice;

  @NonNull
  public final MediaView adMediaView;

  @NonNull
  public final ScaleRatingBar adRatingBar;

  @NonNull
  public final TextView adStoreText;

  @NonNull
  public final TextView adText;

  @NonNull
  public final TextView adTitleText;

  @NonNull
  public final AppCompatButton callToActionButton;

  @NonNull
  public final CardView callToActionButtonCard;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final CardView iconImageViewCard;

  @NonNull
  public final ConstraintLayout nativeContainer;

  private ViewVideoNativeAdBinding(@NonNull NativeAdView rootView, @NonNull AdChoicesView adChoice,
      @NonNull MediaView adMediaView, @NonNull ScaleRatingBar adRatingBar,
      @NonNull TextView adStoreText, @NonNull TextView adText, @NonNull TextView adTitleText,
      @NonNull AppCompatButton callToActionButton, @NonNull CardView callToActionButtonCard,
      @NonNull ImageView iconImageView, @NonNull CardView iconImageViewCard,
      @NonNull ConstraintLayout nativeContainer) {
    this.rootView = rootView;
    this.adChoice = adChoice;
    this.adMediaView = adMediaView;
    this.adRatingBar = adRatingBar;
    this.adStoreText = adStoreText;
    this.adText = adText;
    this.adTitleText = adTitleText;
    this.callToActionButton = callToActionButton;
    this.callToActionButtonCard = callToActionButtonCard;
    this.iconImageView = iconImageView;
    this.iconImageViewCard = iconImageViewCard;
    this.nativeContainer = nativeContainer;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's layout attributes from the XML are not resolved
   * against any container, and nothing is attached.
   */
  @NonNull
  public static ViewVideoNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater, but attachToParent is always false there, so the parent
   * only supplies layout params. When attaching is requested, addView does it after inflation, and
   * bind runs on the inflated root either way.
   */
  @NonNull
  public static ViewVideoNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_video_native_ad, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, which decides which id is reported: if both ad_choice and
   * adRatingBar are missing, the message names ad_choice. findViewById also searches descendants,
   * so a nested view with a matching id satisfies a check.
   */
  @NonNull
  public static ViewVideoNativeAdBinding bind(@NonNull View rootView) {
    // Breaking out of the block means the view with the current id is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still holds the id that failed.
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

      id = R.id.adRatingBar;
      ScaleRatingBar adRatingBar = rootView.findViewById(id);
      if (adRatingBar == null) {
        break missingId;
      }

      id = R.id.adStoreText;
      TextView adStoreText = rootView.findViewById(id);
      if (adStoreText == null) {
        break missingId;
      }

      id = R.id.ad_text;
      TextView adText = rootView.findViewById(id);
      if (adText == null) {
        break missingId;
      }

      id = R.id.adTitleText;
      TextView adTitleText = rootView.findViewById(id);
      if (adTitleText == null) {
        break missingId;
      }

      id = R.id.callToActionButton;
      AppCompatButton callToActionButton = rootView.findViewById(id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.callToActionButtonCard;
      CardView callToActionButtonCard = rootView.findViewById(id);
      if (callToActionButtonCard == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.iconImageViewCard;
      CardView iconImageViewCard = rootView.findViewById(id);
      if (iconImageViewCard == null) {
        break missingId;
      }

      id = R.id.nativeContainer;
      ConstraintLayout nativeContainer = rootView.findViewById(id);
      if (nativeContainer == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. If the root is not a NativeAdView, the cast
      // throws ClassCastException even though every child was found.
      return new ViewVideoNativeAdBinding((NativeAdView) rootView, adChoice, adMediaView,
          adRatingBar, adStoreText, adText, adTitleText, callToActionButton, callToActionButtonCard,
          iconImageView, iconImageViewCard, nativeContainer);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals a missing view here, not a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
