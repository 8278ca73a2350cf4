/*
 * Binds the sign-up layout, R.layout.fragment_sign_up, to typed fields. inflate creates the view
 * tree and passes its root to bind. bind resolves every required child by ID in a fixed order and
 * builds the immutable binding only when all of them are found. The included panel and the logo
 * are exposed as nested bindings rather than raw views. The first missing ID aborts binding with a
 * NullPointerException that names it.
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

public final class FragmentSignUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glHorizontal50;

  /**
   * This is the binding of the include at gp_sign_email, so the panel's inner views are reached
   * through this object.
   */
  @NonNull
  public final LayoutSignEditGpPanelBinding gpSignEmail;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSignIn;

  @NonNull
  public final TextView tvSignInHint;

  @NonNull
  public final TextView tvSignUp;

  @NonNull
  public final LayoutLogoBinding vLogo;

  private FragmentSignUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glHorizontal50, @NonNull LayoutSignEditGpPanelBinding gpSignEmail,
      @NonNull TextView title, @NonNull TextView tvSignIn, @NonNull TextView tvSignInHint,
      @NonNull TextView tvSignUp, @NonNull LayoutLogoBinding vLogo) {
    this.rootView = rootView;
    this.glHorizontal50 = glHorizontal50;
    this.gpSignEmail = gpSignEmail;
    this.title = title;
    this.tvSignIn = tvSignIn;
    this.tvSignInHint = tvSignInHint;
    this.tvSignUp = tvSignUp;
    this.vLogo = vLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The caller owns placing getRoot into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so this class controls it. If attachToParent is true, a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the first missing view.
    int id;
    // A break exits here with id set to the failed lookup. For example, if title is missing, id
    // equals R.id.title, and tv_sign_in, tv_sign_in_hint, tv_sign_up and v_logo are never
    // searched.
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
      LayoutSignEditGpPanelBinding binding_gpSignEmail = LayoutSignEditGpPanelBinding.bind(gpSignEmail);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      id = R.id.v_logo;
      View vLogo = ViewBindings.findChildViewById(rootView, id);
      if (vLogo == null) {
        break missingId;
      }
      LayoutLogoBinding binding_vLogo = LayoutLogoBinding.bind(vLogo);

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException after all
      // the lookups have passed.
      return new FragmentSignUpBinding((ConstraintLayout) rootView, glHorizontal50,
          binding_gpSignEmail, title, tvSignIn, tvSignInHint, tvSignUp, binding_vLogo);
    }
    // Reached only by a break. The resource name makes the exception identify the layout element
    // that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
