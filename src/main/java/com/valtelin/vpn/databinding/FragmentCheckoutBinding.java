/*
 * Exposes the checkout screen's back control and its WebView to the fragment as typed fields. The
 * view tree is either made by inflate, which inflates fragment_checkout and then calls bind, or
 * supplied to bind directly. bind checks both ids and returns a binding, or throws with the name
 * of the missing one.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

/**
 * Binding for fragment_checkout: the back button and the checkout page.
 */
public final class FragmentCheckoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvGoBack;

  /**
   * The binding stores only the WebView reference; loading and settings are left to whoever holds
   * the binding.
   */
  @NonNull
  public final WebView wvCheckout;

  private FragmentCheckoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvGoBack,
      @NonNull WebView wvCheckout) {
    this.rootView = rootView;
    this.tvGoBack = tvGoBack;
    this.wvCheckout = wvCheckout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached; a true attachToParent then adds it through addView and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it naming the first missing view.
    int id;
    missingId: {
      // tv_go_back is checked first, so if both views are absent the error names it.
      id = R.id.tv_go_back;
      TextView tvGoBack = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBack == null) {
        break missingId;
      }

      id = R.id.wv_checkout;
      WebView wvCheckout = ViewBindings.findChildViewById(rootView, id);
      if (wvCheckout == null) {
        break missingId;
      }

      return new FragmentCheckoutBinding((ConstraintLayout) rootView, tvGoBack, wvCheckout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
