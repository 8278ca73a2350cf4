/*
 * Binds the layout_sign_forgot_password_input_panel layout, the largest panel here: two
 * XlntPasswordInputView fields, two XlntEditTextView fields and nine TextViews under a
 * ConstraintLayout root. inflate creates the tree from the resource and hands the root to bind;
 * callers holding a tree already inflated can call bind directly. bind resolves all thirteen
 * children one by one, each step recording its id first, and constructs the binding only after
 * every lookup has succeeded. A single missing child aborts the whole bind with a
 * NullPointerException naming it, so no partly bound instance is returned.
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
 * Every public field is non-null once constructed, because the constructor is private and called
 * only from bind after all null checks.
 */
public final class LayoutSignForgotPasswordInputPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XlntPasswordInputView edtSignConfirmPwd;

  @NonNull
  public final XlntEditTextView edtSignEmail;

  @NonNull
  public final XlntEditTextView edtSignEmailCaptcha;

  @NonNull
  public final XlntPasswordInputView edtSignPwd;

  @NonNull
  public final TextView tvCaptchaErrorInfo;

  @NonNull
  public final TextView tvConfirmPwdErrorInfo;

  @NonNull
  public final TextView tvEmailErrorInfo;

  @NonNull
  public final TextView tvPwdErrorInfo;

  @NonNull
  public final TextView tvSignCaptchaPrompt;

  @NonNull
  public final TextView tvSignEmail;

  @NonNull
  public final TextView tvSignPwd;

  @NonNull
  public final TextView tvSignPwdConfirm;

  @NonNull
  public final TextView tvSignVerify;

  private LayoutSignForgotPasswordInputPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull XlntPasswordInputView edtSignConfirmPwd, @NonNull XlntEditTextView edtSignEmail,
      @NonNull XlntEditTextView edtSignEmailCaptcha, @NonNull XlntPasswordInputView edtSignPwd,
      @NonNull TextView tvCaptchaErrorInfo, @NonNull TextView tvConfirmPwdErrorInfo,
      @NonNull TextView tvEmailErrorInfo, @NonNull TextView tvPwdErrorInfo,
      @NonNull TextView tvSignCaptchaPrompt, @NonNull TextView tvSignEmail,
      @NonNull TextView tvSignPwd, @NonNull TextView tvSignPwdConfirm,
      @NonNull TextView tvSignVerify) {
    this.rootView = rootView;
    this.edtSignConfirmPwd = edtSignConfirmPwd;
    this.edtSignEmail = edtSignEmail;
    this.edtSignEmailCaptcha = edtSignEmailCaptcha;
    this.edtSignPwd = edtSignPwd;
    this.tvCaptchaErrorInfo = tvCaptchaErrorInfo;
    this.tvConfirmPwdErrorInfo = tvConfirmPwdErrorInfo;
    this.tvEmailErrorInfo = tvEmailErrorInfo;
    this.tvPwdErrorInfo = tvPwdErrorInfo;
    this.tvSignCaptchaPrompt = tvSignCaptchaPrompt;
    this.tvSignEmail = tvSignEmail;
    this.tvSignPwd = tvSignPwd;
    this.tvSignPwdConfirm = tvSignPwdConfirm;
    this.tvSignVerify = tvSignVerify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout object that bind received, as the ViewBinding interface
    // requires of getRoot.
    return rootView;
  }

  @NonNull
  public static LayoutSignForgotPasswordInputPanelBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, the only combination here that never reaches
    // addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignForgotPasswordInputPanelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false lets the inflater apply parent-derived layout params
    // without attaching; the branch below then attaches on request.
    View root = inflater.inflate(R.layout.layout_sign_forgot_password_input_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignForgotPasswordInputPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each labeled break jumps straight to the error code after the block, and id keeps the value
    // of the lookup that failed.
    missingId: {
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

      // edt_sign_email_captcha is checked after edt_sign_email, so if the email field exists but
      // this one is missing, the message names edt_sign_email_captcha.
      id = R.id.edt_sign_email_captcha;
      XlntEditTextView edtSignEmailCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (edtSignEmailCaptcha == null) {
        break missingId;
      }

      id = R.id.edt_sign_pwd;
      XlntPasswordInputView edtSignPwd = ViewBindings.findChildViewById(rootView, id);
      if (edtSignPwd == null) {
        break missingId;
      }

      id = R.id.tv_captcha_error_info;
      TextView tvCaptchaErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptchaErrorInfo == null) {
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

      id = R.id.tv_sign_captcha_prompt;
      TextView tvSignCaptchaPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvSignCaptchaPrompt == null) {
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

      id = R.id.tv_sign_pwd_confirm;
      TextView tvSignPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvSignPwdConfirm == null) {
        break missingId;
      }

      // tv_sign_verify is the last lookup; getting past it means all thirteen children exist.
      id = R.id.tv_sign_verify;
      TextView tvSignVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvSignVerify == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameter order; many arguments share
      // the TextView type, so a swap would still compile and bind the wrong views.
      return new LayoutSignForgotPasswordInputPanelBinding((ConstraintLayout) rootView,
          edtSignConfirmPwd, edtSignEmail, edtSignEmailCaptcha, edtSignPwd, tvCaptchaErrorInfo,
          tvConfirmPwdErrorInfo, tvEmailErrorInfo, tvPwdErrorInfo, tvSignCaptchaPrompt,
          tvSignEmail, tvSignPwd, tvSignPwdConfirm, tvSignVerify);
    }
    // The resource name, for example one ending in id/tv_sign_pwd, is appended to a fixed prefix
    // to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
