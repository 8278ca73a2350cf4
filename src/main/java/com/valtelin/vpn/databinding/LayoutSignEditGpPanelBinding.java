/*
 * Binds the layout_sign_edit_gp_panel layout: two XlntPasswordInputView fields, one
 * XlntEditTextView field and six TextViews under a ConstraintLayout root. The inflate overloads
 * create the tree from that resource and pass its root to bind, which resolves the nine children
 * in a fixed order and builds the binding only when all are found. The first absent id stops
 * resolution and is reported by resource name in a NullPointerException, so a layout lacking a
 * child yields that error instead of a partly filled binding.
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
import com.valtelin.vpn.lib.widget.XlntPasswordInputView;

/**
 * All fields are final and set once in the private constructor; instances come only from bind.
 */
public final class LayoutSignEditGpPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XlntPasswordInputView edtSignConfirmPwd;

  @NonNull
  public final XlntEditTextView edtSignEmail;

  @NonNull
  public final XlntPasswordInputView edtSignPwd;

  @NonNull
  public final TextView tvConfirmPwdErrorInfo;

  @NonNull
  public final TextView tvEmailErrorInfo;

  @NonNull
  public final TextView tvPwdErrorInfo;

  @NonNull
  public final TextView tvSignConfirmPwd;

  @NonNull
  public final TextView tvSignEmail;

  @NonNull
  public final TextView tvSignPwd;

  private LayoutSignEditGpPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull XlntPasswordInputView edtSignConfirmPwd, @NonNull XlntEditTextView edtSignEmail,
      @NonNull XlntPasswordInputView edtSignPwd, @NonNull TextView tvConfirmPwdErrorInfo,
      @NonNull TextView tvEmailErrorInfo, @NonNull TextView tvPwdErrorInfo,
      @NonNull TextView tvSignConfirmPwd, @NonNull TextView tvSignEmail,
      @NonNull TextView tvSignPwd) {
    this.rootView = rootView;
    this.edtSignConfirmPwd = edtSignConfirmPwd;
    this.edtSignEmail = edtSignEmail;
    this.edtSignPwd = edtSignPwd;
    this.tvConfirmPwdErrorInfo = tvConfirmPwdErrorInfo;
    this.tvEmailErrorInfo = tvEmailErrorInfo;
    this.tvPwdErrorInfo = tvPwdErrorInfo;
    this.tvSignConfirmPwd = tvSignConfirmPwd;
    this.tvSignEmail = tvSignEmail;
    this.tvSignPwd = tvSignPwd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignEditGpPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignEditGpPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater: the root is inflated detached with
    // parent-derived layout params, then added explicitly when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_sign_edit_gp_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignEditGpPanelBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error code,
    // carrying the failing id in id.
    missingId: {
      // The confirm-password field is looked up first, so when several children are missing the
      // message names edt_sign_confirm_pwd before any others.
      id = R.id.edt_sign_confirm_pwd;
      XlntPasswordInputView edtSignConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (edtSignConfirmPwd == null) {
        break missingId;
      }

      id = R.id.edt_sign_email;
      XlntEditTextView edtSignEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtSignEmail == null) {
        break missingId;
      }

      id = R.id.edt_sign_pwd;
      XlntPasswordInputView edtSignPwd = ViewBindings.findChildViewById(rootView, id);
      if (edtSignPwd == null) {
        break missingId;
      }

      id = R.id.tv_confirm_pwd_error_info;
      TextView tvConfirmPwdErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPwdErrorInfo == null) {
        break missingId;
      }

      id = R.id.tv_email_error_info;
      TextView tvEmailErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailErrorInfo == null) {
        break missingId;
      }

      id = R.id.tv_pwd_error_info;
      TextView tvPwdErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdErrorInfo == null) {
        break missingId;
      }

      id = R.id.tv_sign_confirm_pwd;
      TextView tvSignConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvSignConfirmPwd == null) {
        break missingId;
      }

      id = R.id.tv_sign_email;
      TextView tvSignEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSignEmail == null) {
        break missingId;
      }

      id = R.id.tv_sign_pwd;
      TextView tvSignPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvSignPwd == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root cast here throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new LayoutSignEditGpPanelBinding((ConstraintLayout) rootView, edtSignConfirmPwd,
          edtSignEmail, edtSignPwd, tvConfirmPwdErrorInfo, tvEmailErrorInfo, tvPwdErrorInfo,
          tvSignConfirmPwd, tvSignEmail, tvSignPwd);
    }
    // getResourceName turns the numeric id into its full resource name, one ending in
    // id/tv_sign_pwd for example, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
