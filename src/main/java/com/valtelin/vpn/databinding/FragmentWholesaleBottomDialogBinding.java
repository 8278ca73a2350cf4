/*
 * Binds the wholesale bottom dialog layout, R.layout.fragment_wholesale_bottom_dialog, to typed
 * fields. inflate builds the view tree and passes the root to bind. bind finds the five required
 * children by ID, in order, and constructs the binding only when all of them exist. If one is
 * missing, a NullPointerException naming its ID is thrown and no binding is returned.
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
import com.valtelin.vpn.lib.widget.XlntEditTextView;

public final class FragmentWholesaleBottomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dlgContent;

  /**
   * The view at edt_deliver_code must be an XlntEditTextView or a subclass. Otherwise the typed
   * lookup fails with a ClassCastException.
   */
  @NonNull
  public final XlntEditTextView edtDeliverCode;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvUserMark;

  private FragmentWholesaleBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dlgContent, @NonNull XlntEditTextView edtDeliverCode,
      @NonNull TextView tvNegative, @NonNull TextView tvPositive, @NonNull TextView tvUserMark) {
    this.rootView = rootView;
    this.dlgContent = dlgContent;
    this.edtDeliverCode = edtDeliverCode;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvUserMark = tvUserMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWholesaleBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWholesaleBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done below with addView. A null parent with attachToParent true throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_wholesale_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWholesaleBottomDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the first missing view.
    int id;
    // Each break exits with id holding the lookup that failed. For example, if tv_positive is
    // missing, the exception names tv_positive and tv_user_mark is never looked up.
    missingId: {
      id = R.id.dlg_content;
      TextView dlgContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgContent == null) {
        break missingId;
      }

      id = R.id.edt_deliver_code;
      XlntEditTextView edtDeliverCode = ViewBindings.findChildViewById(rootView, id);
      if (edtDeliverCode == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tv_user_mark;
      TextView tvUserMark = ViewBindings.findChildViewById(rootView, id);
      if (tvUserMark == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new FragmentWholesaleBottomDialogBinding((ConstraintLayout) rootView, dlgContent,
          edtDeliverCode, tvNegative, tvPositive, tvUserMark);
    }
    // Reached only via a break. Converts id into the resource name shown in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
