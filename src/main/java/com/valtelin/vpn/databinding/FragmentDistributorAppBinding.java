/*
 * Binds the fragment_distributor_app layout by finding a guideline, a text view and an included
 * logo view under the root and keeping them in final fields. Inflation always ends in bind, which
 * checks each lookup in order and throws naming the first missing id. The logo view is wrapped in
 * its own LayoutLogoBinding rather than exposed as a raw View.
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

public final class FragmentDistributorAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glHorizontal35;

  @NonNull
  public final TextView tvShareByText;

  @NonNull
  public final LayoutLogoBinding vLogo;

  private FragmentDistributorAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glHorizontal35, @NonNull TextView tvShareByText,
      @NonNull LayoutLogoBinding vLogo) {
    this.rootView = rootView;
    this.glHorizontal35 = glHorizontal35;
    this.tvShareByText = tvShareByText;
    this.vLogo = vLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDistributorAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDistributorAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below so bind always receives the inflated root; attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_distributor_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDistributorAppBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.gl_horizontal_35;
      Guideline glHorizontal35 = ViewBindings.findChildViewById(rootView, id);
      if (glHorizontal35 == null) {
        break missingId;
      }

      id = R.id.tv_share_by_text;
      TextView tvShareByText = ViewBindings.findChildViewById(rootView, id);
      if (tvShareByText == null) {
        break missingId;
      }

      id = R.id.v_logo;
      View vLogo = ViewBindings.findChildViewById(rootView, id);
      if (vLogo == null) {
        break missingId;
      }
      // Runs only after all three lookups succeed, so a missing outer view is reported before any
      // work on the included logo layout.
      LayoutLogoBinding binding_vLogo = LayoutLogoBinding.bind(vLogo);

      return new FragmentDistributorAppBinding((ConstraintLayout) rootView, glHorizontal35,
          tvShareByText, binding_vLogo);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
