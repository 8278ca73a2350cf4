/*
 * Binds the views of the layout_sign_in_middle_panel_pwd layout to typed fields, either by
 * inflating the layout or by wrapping a root view that is already inflated. Both inflate methods
 * end in bind, which looks up the required children by id in a fixed order: gp_sign_email, then
 * title, then tv_scan_to_sign_in. If any of them is absent, bind throws a NullPointerException
 * naming the first one missing. The view found under gp_sign_email gets its own
 * LayoutSignEditGpPanelBinding, so callers reach that panel's views through gpSignEmail. A
 * finished instance holds only final references and does no further lookups.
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

public final class LayoutSignInMiddlePanelPwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSignInEmailRoot;

  @NonNull
  public final LayoutSignEditGpPanelBinding gpSignEmail;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvScanToSignIn;

  private LayoutSignInMiddlePanelPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSignInEmailRoot,
      @NonNull LayoutSignEditGpPanelBinding gpSignEmail, @NonNull TextView title,
      @NonNull TextView tvScanToSignIn) {
    this.rootView = rootView;
    this.clSignInEmailRoot = clSignInEmailRoot;
    this.gpSignEmail = gpSignEmail;
    this.title = title;
    this.tvScanToSignIn = tvScanToSignIn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignInMiddlePanelPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignInMiddlePanelPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater builds layout params for the
    // root from that parent without adding the root to it. Adding happens only in the next step,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_sign_in_middle_panel_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignInMiddlePanelPwdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      // The root itself serves as clSignInEmailRoot, so it needs no lookup and cannot be missing.
      // The cast requires the layout root to be a ConstraintLayout.
      ConstraintLayout clSignInEmailRoot = (ConstraintLayout) rootView;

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

      id = R.id.tv_scan_to_sign_in;
      TextView tvScanToSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvScanToSignIn == null) {
        break missingId;
      }

      return new LayoutSignInMiddlePanelPwdBinding((ConstraintLayout) rootView, clSignInEmailRoot,
          binding_gpSignEmail, title, tvScanToSignIn);
    }
    // id still holds the failed lookup, so the first missing view is named, e.g.
    // "com.valtelin.vpn:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
