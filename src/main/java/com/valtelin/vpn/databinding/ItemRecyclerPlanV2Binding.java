/*
 * Wraps the item_recycler_plan_v2 layout, whose root is a ConstraintLayout, and exposes four text
 * views plus the root as typed fields. inflate builds the tree and hands it to bind. bind checks
 * current_price, original_price, per_day and tv_title in that order and throws on the first one it
 * cannot find. The root is also stored as planItemBg.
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

public final class ItemRecyclerPlanV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentPrice;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView perDay;

  /**
   * Filled with the root view itself, not found by ID, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout planItemBg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after checking each looked-up view for null.
   */
  private ItemRecyclerPlanV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentPrice, @NonNull TextView originalPrice, @NonNull TextView perDay,
      @NonNull ConstraintLayout planItemBg, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.currentPrice = currentPrice;
    this.originalPrice = originalPrice;
    this.perDay = perDay;
    this.planItemBg = planItemBg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outermost ConstraintLayout, shared with planItemBg.
    return rootView;
  }

  @NonNull
  public static ItemRecyclerPlanV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerPlanV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the false argument keeps the view unattached
    // until the next check decides.
    View root = inflater.inflate(R.layout.item_recycler_plan_v2, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerPlanV2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.current_price;
      // A null result means no view under the root has this ID, which sends control to the
      // exception below.
      TextView currentPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentPrice == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.per_day;
      TextView perDay = ViewBindings.findChildViewById(rootView, id);
      if (perDay == null) {
        break missingId;
      }

      // The cast sits between the per_day and tv_title checks, so a root that is not a
      // ConstraintLayout fails after three successful lookups but before tv_title is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as planItemBg.
      return new ItemRecyclerPlanV2Binding((ConstraintLayout) rootView, currentPrice, originalPrice,
          perDay, root, tvTitle);
    }
    // The message carries the full name, e.g. com.valtelin.vpn:id/per_day.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in check order appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
