/*
 * Binds the sign-verify layout, R.layout.fragment_sign_verify, to typed fields. inflate creates
 * the view tree and passes the root to bind. bind checks six required children in order and
 * constructs the binding only if every one exists. The input panel at gp_sign_email is exposed as
 * its own binding object. The first child that cannot be found causes a NullPointerException
 * naming its ID.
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

public final class FragmentSignVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glHorizontal50;

  /**
   * This holds the binding for the included input panel, not the panel view itself. Its fields
   * give access to the panel's children.
   */
  @NonNull
  public final LayoutSignVerifyInputPanelBinding gpSignEmail;

  @NonNull
  public final TextView tvGoBack;

  @NonNull
  public final TextView tvSignCheckCaptcha;

  @NonNull
  public final TextView tvSignSkip;

  @NonNull
  public final TextView tvTitle;

  private FragmentSignVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glHorizontal50, @NonNull LayoutSignVerifyInputPanelBinding gpSignEmail,
      @NonNull TextView tvGoBack, @NonNull TextView tvSignCheckCaptcha, @NonNull TextView tvSignSkip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.glHorizontal50 = glHorizontal50;
    this.gpSignEmail = gpSignEmail;
    this.tvGoBack = tvGoBack;
    this.tvSignCheckCaptcha = tvSignCheckCaptcha;
    this.tvSignSkip = tvSignSkip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params during inflation. Attaching happens below, and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sign_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignVerifyBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the first missing view.
    int id;
    // Each failed lookup breaks out with id holding that lookup's ID. For example, if tv_sign_skip
    // is missing, the exception names tv_sign_skip and tv_title is never looked up.
    missingId: {
      id = R.id.gl_horizontal_50;
      Guideline glHorizontal50 = ViewBindings.findChildViewById(rootView, id);
      if (glHorizontal50 == null) {
        break missingId;
      }

      id = R.id.gp_sign_email;
      View gpSignEmail = ViewBindings.findChildViewById(rootView, id);
      if (gpSignEmail == null) {
        break missingId;
      }
      LayoutSignVerifyInputPanelBinding binding_gpSignEmail = LayoutSignVerifyInputPanelBinding.bind(gpSignEmail);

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

      id = R.id.tv_sign_skip;
      TextView tvSignSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSignSkip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast requires a ConstraintLayout root. Otherwise it throws a ClassCastException even
      // though every child was found.
      return new FragmentSignVerifyBinding((ConstraintLayout) rootView, glHorizontal50,
          binding_gpSignEmail, tvGoBack, tvSignCheckCaptcha, tvSignSkip, tvTitle);
    }
    // Only reached through a break. Converts id into a readable resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
