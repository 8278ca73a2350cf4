/*
 * Binds the layout_sign_forgot_password_captcha_input_panel layout, exposing two XlntEditTextView
 * inputs, two TextViews and the plain View v_sign_captcha beside the ConstraintLayout root. Both
 * inflate overloads end in bind, so an inflated tree and one supplied by a caller pass the same
 * checks. bind resolves the five children in declaration order and either returns a complete
 * binding or throws naming the first absent id.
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

public final class LayoutSignForgotPasswordCaptchaInputPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XlntEditTextView edtSignCaptcha;

  @NonNull
  public final XlntEditTextView edtSignEmail;

  @NonNull
  public final TextView tvSignCaptcha;

  @NonNull
  public final TextView tvSignEmail;

  @NonNull
  public final View vSignCaptcha;

  private LayoutSignForgotPasswordCaptchaInputPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull XlntEditTextView edtSignCaptcha, @NonNull XlntEditTextView edtSignEmail,
      @NonNull TextView tvSignCaptcha, @NonNull TextView tvSignEmail, @NonNull View vSignCaptcha) {
    this.rootView = rootView;
    this.edtSignCaptcha = edtSignCaptcha;
    this.edtSignEmail = edtSignEmail;
    this.tvSignCaptcha = tvSignCaptcha;
    this.tvSignEmail = tvSignEmail;
    this.vSignCaptcha = vSignCaptcha;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignForgotPasswordCaptchaInputPanelBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignForgotPasswordCaptchaInputPanelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here; attachment, if requested, happens through
    // addView below.
    View root = inflater.inflate(R.layout.layout_sign_forgot_password_captcha_input_panel, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignForgotPasswordCaptchaInputPanelBinding bind(@NonNull View rootView) {
    int id;
    // If edt_sign_captcha and tv_sign_email are both missing, id still holds edt_sign_captcha when
    // the block is left, since no later assignment runs.
    missingId: {
      id = R.id.edt_sign_captcha;
      XlntEditTextView edtSignCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (edtSignCaptcha == null) {
        break missingId;
      }

      id = R.id.edt_sign_email;
      XlntEditTextView edtSignEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtSignEmail == null) {
        break missingId;
      }

      id = R.id.tv_sign_captcha;
      TextView tvSignCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (tvSignCaptcha == null) {
        break missingId;
      }

      id = R.id.tv_sign_email;
      TextView tvSignEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSignEmail == null) {
        break missingId;
      }

      id = R.id.v_sign_captcha;
      View vSignCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (vSignCaptcha == null) {
        break missingId;
      }

      // The root is cast only after all five children are found.
      return new LayoutSignForgotPasswordCaptchaInputPanelBinding((ConstraintLayout) rootView,
          edtSignCaptcha, edtSignEmail, tvSignCaptcha, tvSignEmail, vSignCaptcha);
    }
    // Builds the message from the resource name, then throws NullPointerException, keeping the
    // non-null contract of the returned fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
