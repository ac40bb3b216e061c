/*
 * Wraps the view_trigger_notification_one layout in typed references. inflate builds the tree and
 * hands the root to bind. bind exposes the root twice, through the public content field and
 * through getRoot, and looks up six children under it. Only when all six exist does bind build the
 * holder; otherwise it throws a NullPointerException naming the missing ID.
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

public final class ViewTriggerNotificationOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root itself, filled by a cast in bind, not a child looked up by ID.
   */
  @NonNull
  public final LinearLayout content;

  /**
   * This is a separate LinearLayout found under the root by R.id.ll_content. It is distinct from
   * the content field despite the similar name.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView notifyAppName;

  @NonNull
  public final TextView notifyButton;

  /**
   * This is the only ImageView among the children; the other four named notify fields are
   * TextViews.
   */
  @NonNull
  public final ImageView notifyIcon;

  @NonNull
  public final TextView notifyText;

  @NonNull
  public final TextView notifyTitle;

  private ViewTriggerNotificationOneBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull LinearLayout llContent,
      @NonNull TextView notifyAppName, @NonNull TextView notifyButton,
      @NonNull ImageView notifyIcon, @NonNull TextView notifyText, @NonNull TextView notifyTitle) {
    this.rootView = rootView;
    this.content = content;
    this.llContent = llContent;
    this.notifyAppName = notifyAppName;
    this.notifyButton = notifyButton;
    this.notifyIcon = notifyIcon;
    this.notifyText = notifyText;
    this.notifyTitle = notifyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTriggerNotificationOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTriggerNotificationOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. The flag controls only the addView call
    // below, which throws if it is true and parent is null.
    View root = inflater.inflate(R.layout.view_trigger_notification_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTriggerNotificationOneBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    // id always tracks the lookup in progress. On a break, the message names the first of the six
    // children that is missing.
    missingId: {
      // Because this is a cast and not a lookup, a root of another class throws ClassCastException
      // here before any child is checked.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.notifyAppName;
      TextView notifyAppName = rootView.findViewById(id);
      if (notifyAppName == null) {
        break missingId;
      }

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

      id = R.id.notifyText;
      TextView notifyText = rootView.findViewById(id);
      if (notifyText == null) {
        break missingId;
      }

      id = R.id.notifyTitle;
      TextView notifyTitle = rootView.findViewById(id);
      if (notifyTitle == null) {
        break missingId;
      }

      // This is reached only after all six lookups returned non-null values, so every field of the
      // new holder is set.
      return new ViewTriggerNotificationOneBinding((LinearLayout) rootView, content, llContent,
          notifyAppName, notifyButton, notifyIcon, notifyText, notifyTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing notifyTitle produces a
    // message ending in id/notifyTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
