/*
 * Wraps the item_test_billing layout, whose ConstraintLayout root is also exposed as itemBg,
 * together with one text view. inflate builds the tree and passes it to bind. bind casts the root
 * first and then requires tv_name, so it throws on a wrong root type or a missing tv_name.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class ItemTestBillingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, cast in bind; not a separate child.
   */
  @NonNull
  public final ConstraintLayout itemBg;

  @NonNull
  public final TextView tvName;

  private ItemTestBillingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemBg, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.itemBg = itemBg;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTestBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_test_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestBillingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when tv_name is present.
      ConstraintLayout itemBg = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      // Null here means no view under the root has this ID, and control goes to the exception
      // below.
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemTestBillingBinding((ConstraintLayout) rootView, itemBg, tvName);
    }
    // tv_name is the only ID checked, so when this line is reached id always holds tv_name's ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends in the full resource name, e.g. com.valtelin.vpn:id/tv_name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
