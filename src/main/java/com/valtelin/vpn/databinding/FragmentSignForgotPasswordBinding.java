/*
 * Binds the forgot-password screen's views under a ConstraintLayout root, including an included
 * input panel exposed as its own LayoutSignForgotPasswordInputPanelBinding rather than as a bare
 * view. inflate loads R.layout.fragment_sign_forgot_password and passes the root to bind. bind
 * checks six ids in order and wraps the panel's root in its nested binding as soon as it is found.
 * It then either constructs the binding or throws, naming the first id that was missing.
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

public final class FragmentSignForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout guideline, found like any other view, so the layout must give it this id as
   * well.
   */
  @NonNull
  public final Guideline glHorizontal50;

  /**
   * Holds the nested binding, not the panel view, so the panel's own fields are reached through
   * it.
   */
  @NonNull
  public final LayoutSignForgotPasswordInputPanelBinding gpSignEmail;

  /**
   * Both title and tvTitle are bound, from the separate ids title and tv_title, so the layout
   * needs both.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvGoBack;

  @NonNull
  public final TextView tvResetPwd;

  @NonNull
  public final TextView tvTitle;

  private FragmentSignForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glHorizontal50,
      @NonNull LayoutSignForgotPasswordInputPanelBinding gpSignEmail, @NonNull TextView title,
      @NonNull TextView tvGoBack, @NonNull TextView tvResetPwd, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.glHorizontal50 = glHorizontal50;
    this.gpSignEmail = gpSignEmail;
    this.title = title;
    this.tvGoBack = tvGoBack;
    this.tvResetPwd = tvResetPwd;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root for bind, while parent still
    // shapes its layout parameters; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_sign_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignForgotPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.gl_horizontal_50;
      Guideline glHorizontal50 = ViewBindings.findChildViewById(rootView, id);
      if (glHorizontal50 == null) {
        break missingId;
      }

      id = R.id.gp_sign_email;
      // Looked up as a plain View because only the nested binding's bind decides what the panel's
      // root has to be.
      View gpSignEmail = ViewBindings.findChildViewById(rootView, id);
      if (gpSignEmail == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found and before title onward is
      // checked, so anything it rejects surfaces ahead of those lookups.
      LayoutSignForgotPasswordInputPanelBinding binding_gpSignEmail = LayoutSignForgotPasswordInputPanelBinding.bind(gpSignEmail);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_go_back;
      TextView tvGoBack = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBack == null) {
        break missingId;
      }

      id = R.id.tv_reset_pwd;
      TextView tvResetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPwd == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the top of the layout; the four TextView arguments
      // must follow the constructor's order, since a swap would still compile.
      return new FragmentSignForgotPasswordBinding((ConstraintLayout) rootView, glHorizontal50,
          binding_gpSignEmail, title, tvGoBack, tvResetPwd, tvTitle);
    }
    // id names the first lookup that failed; e.g. if tv_reset_pwd is absent while the earlier ids
    // are present, the message names tv_reset_pwd and tv_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
