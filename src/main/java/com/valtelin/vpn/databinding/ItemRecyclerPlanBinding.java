/*
 * Wraps the item_recycler_plan layout and exposes its child views as typed final fields. inflate
 * builds the tree from that layout, and bind then looks up seven children by ID in a fixed order.
 * bind stops at the first missing ID and throws, naming that ID. It also casts the root to
 * LinearLayout and stores it a second time as itemBg. A caller therefore gets either a fully
 * populated instance or an exception, never a partly filled one.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class ItemRecyclerPlanBinding implements ViewBinding {
  /**
   * Exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardPlan;

  @NonNull
  public final TextView currentPrice;

  /**
   * Not looked up by ID; bind fills it with the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout itemBg;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final LinearLayout planContainer;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvPlanType;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, after every argument has passed its null check.
   */
  private ItemRecyclerPlanBinding(@NonNull LinearLayout rootView, @NonNull CardView cardPlan,
      @NonNull TextView currentPrice, @NonNull LinearLayout itemBg, @NonNull TextView originalPrice,
      @NonNull LinearLayout planContainer, @NonNull TextView tvExpiry, @NonNull TextView tvPlanType,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardPlan = cardPlan;
    this.currentPrice = currentPrice;
    this.itemBg = itemBg;
    this.originalPrice = originalPrice;
    this.planContainer = planContainer;
    this.tvExpiry = tvExpiry;
    this.tvPlanType = tvPlanType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The outermost LinearLayout of the item, the same object as itemBg.
    return rootView;
  }

  @NonNull
  public static ItemRecyclerPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes from the XML are not applied as
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so that the inflater builds layout params for the parent without
    // attaching; attaching is left to the next lines.
    View root = inflater.inflate(R.layout.item_recycler_plan, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; a null parent makes addView throw
      // NullPointerException.
      parent.addView(root);
    }
    // bind does the lookups, so inflating and binding an existing tree enforce the same checks.
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerPlanBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.card_plan;
      // Returns null when no view under rootView carries this ID; the check below turns that null
      // into a break.
      CardView cardPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardPlan == null) {
        break missingId;
      }

      id = R.id.currentPrice;
      TextView currentPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentPrice == null) {
        break missingId;
      }

      // This cast runs after the card_plan and currentPrice checks, so those IDs are reported
      // missing before a wrong root type causes a ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.originalPrice;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.plan_container;
      LinearLayout planContainer = ViewBindings.findChildViewById(rootView, id);
      if (planContainer == null) {
        break missingId;
      }

      id = R.id.tv_expiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = R.id.tv_plan_type;
      TextView tvPlanType = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // root and rootView are the same view, passed once as the root and once as itemBg.
      return new ItemRecyclerPlanBinding((LinearLayout) rootView, cardPlan, currentPrice, root,
          originalPrice, planContainer, tvExpiry, tvPlanType, tvTitle);
    }
    // The reported name has the full form, e.g. com.valtelin.vpn:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException whose message ends in the resource name of the first
    // missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
