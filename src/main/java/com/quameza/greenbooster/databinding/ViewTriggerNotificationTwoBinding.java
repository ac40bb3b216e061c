/*
 * Wraps the view_trigger_notification_two layout, whose root is a RelativeLayout, in typed
 * references. inflate builds the tree and passes the root to bind. bind exposes the root as the
 * content field and looks up four children by ID. It returns a holder only when all four are found
 * and otherwise throws naming the first absent ID.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

public final class ViewTriggerNotificationTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root itself, set by a cast in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView notifyButton;

  @NonNull
  public final ImageView notifyIcon;

  /**
   * Despite its name, this is an ImageView looked up by ID under the root, not the root view.
   */
  @NonNull
  public final ImageView notifyRoot;

  @NonNull
  public final TextView notifyText;

  private ViewTriggerNotificationTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull TextView notifyButton,
      @NonNull ImageView notifyIcon, @NonNull ImageView notifyRoot, @NonNull TextView notifyText) {
    this.rootView = rootView;
    this.content = content;
    this.notifyButton = notifyButton;
    this.notifyIcon = notifyIcon;
    this.notifyRoot = notifyRoot;
    this.notifyText = notifyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTriggerNotificationTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTriggerNotificationTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The addView call below does, and needs a non-null parent whenever
    // the flag is true.
    View root = inflater.inflate(R.layout.view_trigger_notification_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTriggerNotificationTwoBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any lookup.
      RelativeLayout content = (RelativeLayout) rootView;

      // Children are checked in the order button, icon, notifyRoot, text. If the icon and text are
      // both absent, only notifyIcon is named in the message.
      id = R.id.notifyButton;
      TextView notifyButton = rootView.findViewById(id);
      if (notifyButton == null) {
        break missingId;
      }

      id = R.id.notifyIcon;
      ImageView notifyIcon = rootView.findViewById(id);
      if (notifyIcon == null) {
        break missingId;
      }

      id = R.id.notifyRoot;
      ImageView notifyRoot = rootView.findViewById(id);
      if (notifyRoot == null) {
        break missingId;
      }

      id = R.id.notifyText;
      TextView notifyText = rootView.findViewById(id);
      if (notifyText == null) {
        break missingId;
      }

      return new ViewTriggerNotificationTwoBinding((RelativeLayout) rootView, content, notifyButton,
          notifyIcon, notifyRoot, notifyText);
    }
    // The break leaves id on the failed lookup, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
