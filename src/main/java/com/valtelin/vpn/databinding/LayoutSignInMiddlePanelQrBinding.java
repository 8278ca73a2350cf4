/*
 * Binds the views of the layout_sign_in_middle_panel_qr layout to typed fields, from a fresh
 * inflation or from an existing root view. The inflate overloads inflate without attaching,
 * optionally add the root to the parent, then hand it to bind. bind checks the three required
 * children in order and builds the binding only when every one is found. Otherwise it throws a
 * NullPointerException that names the first missing id.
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

public final class LayoutSignInMiddlePanelQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSignInQrRoot;

  @NonNull
  public final TextView tvInputEmailToSignIn;

  @NonNull
  public final TextView tvSignQrTitle;

  /**
   * Held as a plain View, so a widget of any type carrying the v_sign_qr id satisfies the lookup.
   */
  @NonNull
  public final View vSignQr;

  private LayoutSignInMiddlePanelQrBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSignInQrRoot, @NonNull TextView tvInputEmailToSignIn,
      @NonNull TextView tvSignQrTitle, @NonNull View vSignQr) {
    this.rootView = rootView;
    this.clSignInQrRoot = clSignInQrRoot;
    this.tvInputEmailToSignIn = tvInputEmailToSignIn;
    this.tvSignQrTitle = tvSignQrTitle;
    this.vSignQr = vSignQr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignInMiddlePanelQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignInMiddlePanelQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sign_in_middle_panel_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignInMiddlePanelQrBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      // clSignInQrRoot and the private rootView end up referring to the same object, the cast
      // root.
      ConstraintLayout clSignInQrRoot = (ConstraintLayout) rootView;

      id = R.id.tv_input_email_to_sign_in;
      TextView tvInputEmailToSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvInputEmailToSignIn == null) {
        break missingId;
      }

      id = R.id.tv_sign_qr_title;
      TextView tvSignQrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignQrTitle == null) {
        break missingId;
      }

      id = R.id.v_sign_qr;
      View vSignQr = ViewBindings.findChildViewById(rootView, id);
      if (vSignQr == null) {
        break missingId;
      }

      return new LayoutSignInMiddlePanelQrBinding((ConstraintLayout) rootView, clSignInQrRoot,
          tvInputEmailToSignIn, tvSignQrTitle, vSignQr);
    }
    // Example: if tv_sign_qr_title is absent, tv_input_email_to_sign_in was found, id now holds
    // R.id.tv_sign_qr_title, v_sign_qr is never searched, and the message names tv_sign_qr_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
