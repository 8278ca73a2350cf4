/*
 * Binds the sign-in screen layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_sign_in and hands its root to bind. bind looks up each required child by ID
 * and builds the binding only if all of them are present. Three fields wrap included layouts in
 * their own binding classes, so the views inside those includes are reached through those objects.
 * A missing child makes bind throw a NullPointerException that names the ID, so the layout file
 * and this class must list the same IDs.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier bContentBottom;

  @NonNull
  public final Guideline glHorizontal50;

  @NonNull
  public final LayoutSignInMiddlePanelPwdBinding gpSignInEmail;

  @NonNull
  public final LayoutSignInMiddlePanelQrBinding gpSignInQr;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvGoBack;

  @NonNull
  public final TextView tvSignIn;

  @NonNull
  public final TextView tvSignInHint;

  @NonNull
  public final TextView tvSignUp;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LayoutLogoBinding vLogo;

  private FragmentSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bContentBottom, @NonNull Guideline glHorizontal50,
      @NonNull LayoutSignInMiddlePanelPwdBinding gpSignInEmail,
      @NonNull LayoutSignInMiddlePanelQrBinding gpSignInQr, @NonNull TextView tvForgotPassword,
      @NonNull TextView tvGoBack, @NonNull TextView tvSignIn, @NonNull TextView tvSignInHint,
      @NonNull TextView tvSignUp, @NonNull TextView tvTitle, @NonNull LayoutLogoBinding vLogo) {
    this.rootView = rootView;
    this.bContentBottom = bContentBottom;
    this.glHorizontal50 = glHorizontal50;
    this.gpSignInEmail = gpSignInEmail;
    this.gpSignInQr = gpSignInQr;
    this.tvForgotPassword = tvForgotPassword;
    this.tvGoBack = tvGoBack;
    this.tvSignIn = tvSignIn;
    this.tvSignInHint = tvSignInHint;
    this.tvSignUp = tvSignUp;
    this.tvTitle = tvTitle;
    this.vLogo = vLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached.
    // The caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params for the root, but attachment
    // is done separately by addView. When attachToParent is true the parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the first missing view.
    int id;
    // Each break leaves this block with id still holding the ID just tried, so control skips the
    // return and falls through to the exception. For example, if tv_go_back is absent, the five
    // earlier lookups succeed, id equals R.id.tv_go_back, and the later lookups never run.
    missingId: {
      id = R.id.b_content_bottom;
      Barrier bContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (bContentBottom == null) {
        break missingId;
      }

      id = R.id.gl_horizontal_50;
      Guideline glHorizontal50 = ViewBindings.findChildViewById(rootView, id);
      if (glHorizontal50 == null) {
        break missingId;
      }

      id = R.id.gp_sign_in_email;
      View gpSignInEmail = ViewBindings.findChildViewById(rootView, id);
      if (gpSignInEmail == null) {
        break missingId;
      }
      // Only the include's root is looked up here. The views inside the include are resolved by
      // the nested binding class, not by this method.
      LayoutSignInMiddlePanelPwdBinding binding_gpSignInEmail = LayoutSignInMiddlePanelPwdBinding.bind(gpSignInEmail);

      id = R.id.gp_sign_in_qr;
      View gpSignInQr = ViewBindings.findChildViewById(rootView, id);
      if (gpSignInQr == null) {
        break missingId;
      }
      LayoutSignInMiddlePanelQrBinding binding_gpSignInQr = LayoutSignInMiddlePanelQrBinding.bind(gpSignInQr);

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_go_back;
      TextView tvGoBack = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBack == null) {
        break missingId;
      }

      id = R.id.tv_sign_in;
      TextView tvSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvSignIn == null) {
        break missingId;
      }

      id = R.id.tv_sign_in_hint;
      TextView tvSignInHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSignInHint == null) {
        break missingId;
      }

      id = R.id.tv_sign_up;
      TextView tvSignUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_logo;
      View vLogo = ViewBindings.findChildViewById(rootView, id);
      if (vLogo == null) {
        break missingId;
      }
      LayoutLogoBinding binding_vLogo = LayoutLogoBinding.bind(vLogo);

      // The cast assumes the view passed to bind is a ConstraintLayout. Any other root type throws
      // a ClassCastException even when every child was found.
      return new FragmentSignInBinding((ConstraintLayout) rootView, bContentBottom, glHorizontal50,
          binding_gpSignInEmail, binding_gpSignInQr, tvForgotPassword, tvGoBack, tvSignIn,
          tvSignInHint, tvSignUp, tvTitle, binding_vLogo);
    }
    // Turns the numeric ID into its full resource name for the message. This line is reached only
    // through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
