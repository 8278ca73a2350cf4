/*
 * Binds the billing test layout, R.layout.fragment_test_billing, to typed fields. The layout holds
 * two buttons, an EditText, two RecyclerViews, several TextViews and a divider view. inflate
 * creates the tree and bind resolves each child by ID in declaration order, building the binding
 * only when all eleven children are found. No field is a nested binding here, so every child is a
 * direct view reference. Binding does not configure anything: adapters, listeners and text must be
 * set by the code using this class. A missing ID stops binding with a NullPointerException naming
 * it.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class FragmentTestBillingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLaunchBilling;

  @NonNull
  public final Button btnQueryProduct;

  @NonNull
  public final EditText etPids;

  /**
   * This only finds the RecyclerView. It has no adapter or layout manager until the caller sets
   * them.
   */
  @NonNull
  public final RecyclerView rvProductDetailList;

  @NonNull
  public final RecyclerView rvPurchasesList;

  @NonNull
  public final TextView tvPidsDes;

  @NonNull
  public final TextView tvProductDetail;

  @NonNull
  public final TextView tvProductIds;

  @NonNull
  public final TextView tvPurchases;

  @NonNull
  public final TextView tvPurchasesIds;

  /**
   * Typed as a plain View, so any widget carrying v_split_line satisfies the lookup.
   */
  @NonNull
  public final View vSplitLine;

  private FragmentTestBillingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLaunchBilling, @NonNull Button btnQueryProduct, @NonNull EditText etPids,
      @NonNull RecyclerView rvProductDetailList, @NonNull RecyclerView rvPurchasesList,
      @NonNull TextView tvPidsDes, @NonNull TextView tvProductDetail, @NonNull TextView tvProductIds,
      @NonNull TextView tvPurchases, @NonNull TextView tvPurchasesIds, @NonNull View vSplitLine) {
    this.rootView = rootView;
    this.btnLaunchBilling = btnLaunchBilling;
    this.btnQueryProduct = btnQueryProduct;
    this.etPids = etPids;
    this.rvProductDetailList = rvProductDetailList;
    this.rvPurchasesList = rvPurchasesList;
    this.tvPidsDes = tvPidsDes;
    this.tvProductDetail = tvProductDetail;
    this.tvProductIds = tvProductIds;
    this.tvPurchases = tvPurchases;
    this.tvPurchasesIds = tvPurchasesIds;
    this.vSplitLine = vSplitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment. Whoever uses the result must place getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater. A true attachToParent with a null
    // parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_test_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestBillingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the first missing view.
    int id;
    // A break leaves this block with id set to the lookup that failed. For example, if et_pids is
    // missing, the two buttons were found, id equals R.id.et_pids, and the eight later lookups are
    // skipped.
    missingId: {
      id = R.id.btn_launch_billing;
      Button btnLaunchBilling = ViewBindings.findChildViewById(rootView, id);
      if (btnLaunchBilling == null) {
        break missingId;
      }

      id = R.id.btn_query_product;
      Button btnQueryProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnQueryProduct == null) {
        break missingId;
      }

      id = R.id.et_pids;
      // The generic lookup casts to the declared type at this assignment. If the view with this ID
      // is not an EditText, bind throws a ClassCastException instead of reporting a missing view.
      EditText etPids = ViewBindings.findChildViewById(rootView, id);
      if (etPids == null) {
        break missingId;
      }

      id = R.id.rv_product_detail_list;
      RecyclerView rvProductDetailList = ViewBindings.findChildViewById(rootView, id);
      if (rvProductDetailList == null) {
        break missingId;
      }

      id = R.id.rv_purchases_list;
      RecyclerView rvPurchasesList = ViewBindings.findChildViewById(rootView, id);
      if (rvPurchasesList == null) {
        break missingId;
      }

      id = R.id.tv_pids_des;
      TextView tvPidsDes = ViewBindings.findChildViewById(rootView, id);
      if (tvPidsDes == null) {
        break missingId;
      }

      id = R.id.tv_product_detail;
      TextView tvProductDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvProductDetail == null) {
        break missingId;
      }

      id = R.id.tv_product_ids;
      TextView tvProductIds = ViewBindings.findChildViewById(rootView, id);
      if (tvProductIds == null) {
        break missingId;
      }

      id = R.id.tv_purchases;
      TextView tvPurchases = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchases == null) {
        break missingId;
      }

      id = R.id.tv_purchases_ids;
      TextView tvPurchasesIds = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchasesIds == null) {
        break missingId;
      }

      id = R.id.v_split_line;
      View vSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (vSplitLine == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout. The cast throws a ClassCastException
      // otherwise, even after all eleven lookups succeed.
      return new FragmentTestBillingBinding((ConstraintLayout) rootView, btnLaunchBilling,
          btnQueryProduct, etPids, rvProductDetailList, rvPurchasesList, tvPidsDes, tvProductDetail,
          tvProductIds, tvPurchases, tvPurchasesIds, vSplitLine);
    }
    // Reached only through a break. The resource name identifies the first child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
