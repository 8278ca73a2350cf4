/*
 * Lets the wholesale home fragment reach its two tab texts and the FrameLayout that hosts the tab
 * contents without id lookups of its own. inflate inflates fragment_wholesale_home and passes the
 * root to bind. bind finds the container and both tabs in that order and returns them with the
 * root, or throws naming the first one not found.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

/**
 * Binding for fragment_wholesale_home: the two tabs and the container of their child fragments.
 */
public final class FragmentWholesaleHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final TextView tvDistributeApp;

  @NonNull
  public final TextView tvInventory;

  /**
   * The constructor is private, so instances come only from bind, which passes views it has
   * already checked for null.
   */
  private FragmentWholesaleHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull TextView tvDistributeApp,
      @NonNull TextView tvInventory) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.tvDistributeApp = tvDistributeApp;
    this.tvInventory = tvInventory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWholesaleHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWholesaleHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root rather than parent. Attaching,
    // when asked, is done by addView, and passing true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_wholesale_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWholesaleHomeBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it naming the first missing view.
    int id;
    // Example: if flContainer is found but tv_distribute_app is missing, id is
    // R.id.tv_distribute_app when the break fires, and tv_inventory is skipped.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.tv_distribute_app;
      TextView tvDistributeApp = ViewBindings.findChildViewById(rootView, id);
      if (tvDistributeApp == null) {
        break missingId;
      }

      id = R.id.tv_inventory;
      TextView tvInventory = ViewBindings.findChildViewById(rootView, id);
      if (tvInventory == null) {
        break missingId;
      }

      return new FragmentWholesaleHomeBinding((ConstraintLayout) rootView, flContainer,
          tvDistributeApp, tvInventory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
