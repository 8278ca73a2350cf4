/*
 * Binds the views of the layout_sign_verify_input_panel layout, one EditText and four TextViews,
 * to the final fields of a ViewBinding. Both inflate overloads lead to the three-argument one,
 * which builds the view tree and passes its root to bind. bind searches for the five children in
 * declaration order, stops at the first one not found, and reports it by resource name. The root
 * is not searched for by id; it is cast to ConstraintLayout and returned by getRoot.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class LayoutSignVerifyInputPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtSignEmailCaptcha;

  @NonNull
  public final TextView tvResendVerifyEmail;

  @NonNull
  public final TextView tvSignVerify;

  @NonNull
  public final TextView tvSignVerifyHint1;

  @NonNull
  public final TextView tvSignVerifyPrompt;

  private LayoutSignVerifyInputPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtSignEmailCaptcha, @NonNull TextView tvResendVerifyEmail,
      @NonNull TextView tvSignVerify, @NonNull TextView tvSignVerifyHint1,
      @NonNull TextView tvSignVerifyPrompt) {
    this.rootView = rootView;
    this.edtSignEmailCaptcha = edtSignEmailCaptcha;
    this.tvResendVerifyEmail = tvResendVerifyEmail;
    this.tvSignVerify = tvSignVerify;
    this.tvSignVerifyHint1 = tvSignVerifyHint1;
    this.tvSignVerifyPrompt = tvSignVerifyPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignVerifyInputPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no layout params for the root, so the root's layout_
    // attributes take no effect until a container assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignVerifyInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sign_verify_input_panel, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; the root is appended as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignVerifyInputPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.edt_sign_email_captcha;
      EditText edtSignEmailCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (edtSignEmailCaptcha == null) {
        break missingId;
      }

      id = R.id.tv_resend_verify_email;
      TextView tvResendVerifyEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvResendVerifyEmail == null) {
        break missingId;
      }

      id = R.id.tv_sign_verify;
      TextView tvSignVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvSignVerify == null) {
        break missingId;
      }

      id = R.id.tv_sign_verify_hint1;
      TextView tvSignVerifyHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSignVerifyHint1 == null) {
        break missingId;
      }

      id = R.id.tv_sign_verify_prompt;
      TextView tvSignVerifyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvSignVerifyPrompt == null) {
        break missingId;
      }

      // The root cast happens only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException after all five children have been found.
      return new LayoutSignVerifyInputPanelBinding((ConstraintLayout) rootView,
          edtSignEmailCaptcha, tvResendVerifyEmail, tvSignVerify, tvSignVerifyHint1,
          tvSignVerifyPrompt);
    }
    // Example: with edt_sign_email_captcha present but tv_resend_verify_email absent, the second
    // check breaks out with id still equal to R.id.tv_resend_verify_email, and that name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
