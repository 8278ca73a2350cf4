/*
 * Binds the activity_sign_home layout and exposes only its root, typed as a ConstraintLayout; no
 * child views are looked up. Both inflate overloads end in bind, which null-checks the view and
 * casts it.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valtelin.vpn.R;

public final class ActivitySignHomeBinding implements ViewBinding {
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; when attachToParent is true, the view is added to parent by hand,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignHomeBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check rejects null before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a ConstraintLayout root; any other view type throws ClassCastException
    // here.
    return new ActivitySignHomeBinding(
        (ConstraintLayout)rootView);
  }

  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySignHomeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }
}
