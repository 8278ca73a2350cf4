package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtelin.vpn.R;

/**
 * Binding for fragment_wholesale_root with no child views. The root carries an id, so it can
 * serve as a fragment container.
 */
public final class FragmentWholesaleRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentWholesaleRootBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWholesaleRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWholesaleRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wholesale_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWholesaleRootBinding bind(@NonNull View rootView) {
    // The layout's root must be a FrameLayout; any other root type throws ClassCastException here.
    return new FragmentWholesaleRootBinding((FrameLayout) rootView);
  }
}
