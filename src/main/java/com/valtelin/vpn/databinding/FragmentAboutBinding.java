/*
 * Holds typed references into the fragment_about tree: three text views and a plain divider view.
 * The fragment gets an instance from inflate, which inflates the layout and passes it to bind, or
 * from bind on an existing view. bind resolves the four ids in turn and stops at the first absent
 * one with an exception naming it.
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

/**
 * Binding for fragment_about: the version, the update check button and the update notes with
 * their divider.
 */
public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCheckVersion;

  @NonNull
  public final TextView tvUpdateDes;

  @NonNull
  public final TextView tvVersionCode;

  /**
   * This field is typed only as View, so TextView or other subclass methods need a cast.
   */
  @NonNull
  public final View vDivider;

  private FragmentAboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCheckVersion,
      @NonNull TextView tvUpdateDes, @NonNull TextView tvVersionCode, @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvCheckVersion = tvCheckVersion;
    this.tvUpdateDes = tvUpdateDes;
    this.tvVersionCode = tvVersionCode;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it naming the first missing view.
    int id;
    // Example: with tv_update_des absent, tv_check_version is found, the break fires while id is
    // R.id.tv_update_des, and tv_version_code and v_divider are never looked up.
    missingId: {
      id = R.id.tv_check_version;
      TextView tvCheckVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckVersion == null) {
        break missingId;
      }

      id = R.id.tv_update_des;
      TextView tvUpdateDes = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDes == null) {
        break missingId;
      }

      id = R.id.tv_version_code;
      TextView tvVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCode == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new FragmentAboutBinding((ConstraintLayout) rootView, tvCheckVersion, tvUpdateDes,
          tvVersionCode, vDivider);
    }
    // getResourceName turns the int id back into its resource name for the message; the exception
    // thrown is a NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
