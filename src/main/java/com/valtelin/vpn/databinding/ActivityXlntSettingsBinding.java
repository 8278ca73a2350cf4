/*
 * Wraps the activity_xlnt_settings view tree so the activity reaches its toolbar and progress
 * overlay through typed fields instead of its own id lookups. Callers either call inflate, which
 * builds the tree and passes it to bind, or call bind on a tree they already hold. Both paths end
 * in bind, which finds each required view and either returns a filled binding or throws.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

/**
 * Binding for activity_xlnt_settings: the toolbar and the progress overlay. The nav host
 * fragment settings_fragment_host has no field; the activity finds it by id.
 */
public final class ActivityXlntSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is not the progress view itself but a binding over it, built by
   * LayoutProgressBarBinding.bind from the view found under progress_bar.
   */
  @NonNull
  public final LayoutProgressBarBinding progressBar;

  @NonNull
  public final Toolbar toolbar;

  private ActivityXlntSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutProgressBarBinding progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXlntSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXlntSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater uses parent only for layout
    // params and returns the inflated root, not parent. Attaching is done by addView below, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_xlnt_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXlntSettingsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it naming the first missing view.
    int id;
    missingId: {
      id = R.id.progress_bar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      LayoutProgressBarBinding bindProgressBar = LayoutProgressBarBinding.bind(progressBar);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // instead of the missing-view error.
      return new ActivityXlntSettingsBinding((ConstraintLayout) rootView, bindProgressBar, toolbar);
    }
    // Example: if progress_bar is found but toolbar is not, id still holds R.id.toolbar, and the
    // message ends with that resource's name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
