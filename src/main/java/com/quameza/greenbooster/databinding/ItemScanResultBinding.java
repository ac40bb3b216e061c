/*
 * Binds item_scan_result, a ConstraintLayout root holding an ImageView, two TextViews and a plain
 * View. The inflate overloads create the tree unattached, optionally add it to a parent, then call
 * bind. bind resolves the four children in order and either throws, naming the first missing one,
 * or returns a binding whose fields are all non-null.
 */
package com.quameza.greenbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quameza.greenbooster.R;

public final class ItemScanResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other child fields, assigned once in the constructor and never null afterwards,
   * because bind checks it before construction.
   */
  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final View vCheckbox;

  private ItemScanResultBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAppIcon,
      @NonNull TextView tvAppName, @NonNull TextView tvComment, @NonNull View vCheckbox) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.tvAppName = tvAppName;
    this.tvComment = tvComment;
    this.vCheckbox = vCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent supplies layout parameters and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanResultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If tv_comment and v_checkbox are both absent, the block is left at tv_comment and only that
    // name appears in the message.
    missingId: {
      id = R.id.iv_app_icon;
      ImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      // Same id constant as in the scan category item. Each binding searches only its own
      // rootView, so the two do not clash.
      id = R.id.v_checkbox;
      View vCheckbox = rootView.findViewById(id);
      if (vCheckbox == null) {
        break missingId;
      }

      return new ItemScanResultBinding((ConstraintLayout) rootView, ivAppIcon, tvAppName, tvComment,
          vCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is a view missing from the
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
