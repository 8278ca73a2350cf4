/*
 * Binds the forgot-password captcha screen to typed fields, with the same shape as the
 * forgot-password binding: a ConstraintLayout root, a guideline, an included panel under
 * gp_sign_email, and text views. Here the panel is wrapped in
 * LayoutSignForgotPasswordCaptchaInputPanelBinding, so the same id yields a different nested
 * binding type in this layout. inflate loads R.layout.fragment_sign_forgot_password_captcha and
 * hands the root to bind. bind checks the ids in order and throws, naming the first one missing,
 * before any binding is built.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class FragmentSignForgotPasswordCaptchaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glHorizontal50;

  /**
   * Keeps the name gpSignEmail but holds the captcha panel binding, so its type differs from the
   * field of the same name in FragmentSignForgotPasswordBinding.
   */
  @NonNull
  public final LayoutSignForgotPasswordCaptchaInputPanelBinding gpSignEmail;

  @NonNull
  public final TextView tvForgotPasswordHint;

  @NonNull
  public final TextView tvGoBack;

  @NonNull
  public final TextView tvSignCheckCaptcha;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way in; it stores the views as given, and bind has already
   * ensured none is null.
   */
  private FragmentSignForgotPasswordCaptchaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glHorizontal50,
      @NonNull LayoutSignForgotPasswordCaptchaInputPanelBinding gpSignEmail,
      @NonNull TextView tvForgotPasswordHint, @NonNull TextView tvGoBack,
      @NonNull TextView tvSignCheckCaptcha, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.glHorizontal50 = glHorizontal50;
    this.gpSignEmail = gpSignEmail;
    this.tvForgotPasswordHint = tvForgotPasswordHint;
    this.tvGoBack = tvGoBack;
    this.tvSignCheckCaptcha = tvSignCheckCaptcha;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outer root given to bind; the nested panel's root is reached only through
    // gpSignEmail.
    return rootView;
  }

  @NonNull
  public static FragmentSignForgotPasswordCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignForgotPasswordCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root that bind casts, while parent
    // still shapes its layout parameters; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_sign_forgot_password_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignForgotPasswordCaptchaBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.gl_horizontal_50;
      Guideline glHorizontal50 = ViewBindings.findChildViewById(rootView, id);
      if (glHorizontal50 == null) {
        break missingId;
      }

      id = R.id.gp_sign_email;
      // Found as a plain View; whatever class its root must be is decided only by the nested
      // binding's bind.
      View gpSignEmail = ViewBindings.findChildViewById(rootView, id);
      if (gpSignEmail == null) {
        break missingId;
      }
      // Built before tv_forgot_password_hint and the later ids are checked, so anything the nested
      // bind rejects surfaces ahead of those lookups.
      LayoutSignForgotPasswordCaptchaInputPanelBinding binding_gpSignEmail = LayoutSignForgotPasswordCaptchaInputPanelBinding.bind(gpSignEmail);

      id = R.id.tv_forgot_password_hint;
      TextView tvForgotPasswordHint = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPasswordHint == null) {
        break missingId;
      }

      id = R.id.tv_go_back;
      TextView tvGoBack = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBack == null) {
        break missingId;
      }

      id = R.id.tv_sign_check_captcha;
      TextView tvSignCheckCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (tvSignCheckCaptcha == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the top of the layout; arguments follow the
      // constructor's order, where four TextView parameters could be swapped without a compile
      // error.
      return new FragmentSignForgotPasswordCaptchaBinding((ConstraintLayout) rootView,
          glHorizontal50, binding_gpSignEmail, tvForgotPasswordHint, tvGoBack, tvSignCheckCaptcha,
          tvTitle);
    }
    // id still names the first failed lookup; e.g. with tv_go_back absent and earlier ids present,
    // the message names tv_go_back and the last two ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
