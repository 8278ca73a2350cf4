/*
 * Binds the nav_header_home layout to typed fields: a ConstraintLayout root holding an ImageView
 * with id iv_logo and a TextView with id tv_profile_email. inflate creates the tree from the
 * layout resource, and bind locates the two children by id, ivLogo before tvProfileEmail. A
 * missing child ends bind with a NullPointerException carrying its resource name, so a partly
 * filled binding is never returned.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class NavHeaderHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvProfileEmail;

  private NavHeaderHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull TextView tvProfileEmail) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvProfileEmail = tvProfileEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater build layout params for the root from
    // that parent.
    View root = inflater.inflate(R.layout.nav_header_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_profile_email;
      TextView tvProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileEmail == null) {
        break missingId;
      }

      // rootView is cast only here, after both lookups succeed, so a root of another type raises
      // ClassCastException instead of the missing-view exception.
      return new NavHeaderHomeBinding((ConstraintLayout) rootView, ivLogo, tvProfileEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
