/*
 * Gives the catalog fragment typed fields for its nine views: the product spinner, the quantity
 * text field with its decrease and increase controls, several price and count texts, and the
 * checkout control. inflate creates the fragment_catalog tree and delegates to bind. bind walks
 * the ids one at a time and either builds the binding or throws as soon as one is absent.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

/**
 * Binding for fragment_catalog: the catalog spinner, the quantity stepper and field, the price
 * texts and the checkout button.
 */
public final class FragmentCatalogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the only editable field here; the stepper and checkout controls are typed as TextView.
   */
  @NonNull
  public final EditText edtProductNumber;

  @NonNull
  public final Spinner spinnerCatalog;

  @NonNull
  public final TextView tvCheckout;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvPricePerUnit;

  @NonNull
  public final TextView tvProductNumberDec;

  @NonNull
  public final TextView tvProductNumberInc;

  @NonNull
  public final TextView tvQuotationValue;

  @NonNull
  public final TextView tvSelectedNumDes;

  /**
   * The parameters follow the same order as the lookups in bind, and the single call at the end of
   * bind relies on that order. Reordering TextView parameters of the same type would still compile
   * but would swap fields.
   */
  private FragmentCatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtProductNumber, @NonNull Spinner spinnerCatalog,
      @NonNull TextView tvCheckout, @NonNull TextView tvNumber, @NonNull TextView tvPricePerUnit,
      @NonNull TextView tvProductNumberDec, @NonNull TextView tvProductNumberInc,
      @NonNull TextView tvQuotationValue, @NonNull TextView tvSelectedNumDes) {
    this.rootView = rootView;
    this.edtProductNumber = edtProductNumber;
    this.spinnerCatalog = spinnerCatalog;
    this.tvCheckout = tvCheckout;
    this.tvNumber = tvNumber;
    this.tvPricePerUnit = tvPricePerUnit;
    this.tvProductNumberDec = tvProductNumberDec;
    this.tvProductNumberInc = tvProductNumberInc;
    this.tvQuotationValue = tvQuotationValue;
    this.tvSelectedNumDes = tvSelectedNumDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached. With attachToParent true it is added by addView, so parent
    // must be non-null then. The returned binding's root is the inflated view in both cases.
    View root = inflater.inflate(R.layout.fragment_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it naming the first missing view.
    int id;
    // There are nine lookups in a fixed order, and a missing view stops the rest. Example: with
    // tv_checkout absent, edt_product_number and spinner_catalog are found, id becomes
    // R.id.tv_checkout, the break fires, and tv_number through tv_selected_num_des are never
    // searched.
    missingId: {
      id = R.id.edt_product_number;
      EditText edtProductNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtProductNumber == null) {
        break missingId;
      }

      id = R.id.spinner_catalog;
      Spinner spinnerCatalog = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCatalog == null) {
        break missingId;
      }

      id = R.id.tv_checkout;
      TextView tvCheckout = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckout == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_price_per_unit;
      TextView tvPricePerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePerUnit == null) {
        break missingId;
      }

      id = R.id.tv_product_number_dec;
      TextView tvProductNumberDec = ViewBindings.findChildViewById(rootView, id);
      if (tvProductNumberDec == null) {
        break missingId;
      }

      id = R.id.tv_product_number_inc;
      TextView tvProductNumberInc = ViewBindings.findChildViewById(rootView, id);
      if (tvProductNumberInc == null) {
        break missingId;
      }

      id = R.id.tv_quotation_value;
      TextView tvQuotationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvQuotationValue == null) {
        break missingId;
      }

      id = R.id.tv_selected_num_des;
      TextView tvSelectedNumDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedNumDes == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; another root type throws ClassCastException
      // here, after all nine lookups have passed.
      return new FragmentCatalogBinding((ConstraintLayout) rootView, edtProductNumber,
          spinnerCatalog, tvCheckout, tvNumber, tvPricePerUnit, tvProductNumberDec,
          tvProductNumberInc, tvQuotationValue, tvSelectedNumDes);
    }
    // The message names only the first missing id, so restoring it may expose the next missing one
    // on a later run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
