/*
 * Binds the plans layout to five views under a ConstraintLayout root: two TextViews, a
 * RecyclerView, a plain View and a WebView. Both inflate overloads end in bind. bind looks them up
 * in the order btn_sub, rv_plans, tv_title, v_webview_bg, wv_plan_description, and stops at the
 * first one missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class FragmentPlansBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSub;

  @NonNull
  public final RecyclerView rvPlans;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so the layout element with this id may be of any View class.
   */
  @NonNull
  public final View vWebviewBg;

  @NonNull
  public final WebView wvPlanDescription;

  private FragmentPlansBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSub,
      @NonNull RecyclerView rvPlans, @NonNull TextView tvTitle, @NonNull View vWebviewBg,
      @NonNull WebView wvPlanDescription) {
    this.rootView = rootView;
    this.btnSub = btnSub;
    this.rvPlans = rvPlans;
    this.tvTitle = tvTitle;
    this.vWebviewBg = vWebviewBg;
    this.wvPlanDescription = wvPlanDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params for parent while keeping the
    // returned view the layout root itself, which bind needs.
    View root = inflater.inflate(R.layout.fragment_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlansBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_sub;
      // The generic lookup result is cast to the declared type on assignment, so a view with this
      // id that is not a TextView throws ClassCastException here rather than reaching the
      // missing-id branch.
      TextView btnSub = ViewBindings.findChildViewById(rootView, id);
      if (btnSub == null) {
        break missingId;
      }

      id = R.id.rv_plans;
      RecyclerView rvPlans = ViewBindings.findChildViewById(rootView, id);
      if (rvPlans == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_webview_bg;
      View vWebviewBg = ViewBindings.findChildViewById(rootView, id);
      if (vWebviewBg == null) {
        break missingId;
      }

      id = R.id.wv_plan_description;
      WebView wvPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (wvPlanDescription == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentPlansBinding((ConstraintLayout) rootView, btnSub, rvPlans, tvTitle,
          vWebviewBg, wvPlanDescription);
    }
    // For example, if only wv_plan_description is absent, the first four lookups succeed, id is
    // left as R.id.wv_plan_description, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
