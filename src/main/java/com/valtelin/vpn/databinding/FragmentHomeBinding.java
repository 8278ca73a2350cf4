/*
 * Holds the view references of the fragment_home layout as fields of one immutable object. Both
 * inflate methods produce a detached root and pass it to bind, which walks the ids in a fixed
 * order and builds the binding only if every required view exists. Two views, connectedCircle and
 * glHorizontal, are optional: they are looked up without touching the error-tracking id and stored
 * even when null. The other seventeen public view fields are non-null once a binding exists.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when no view with id connected_circle exists under the root; check before use.
   */
  @Nullable
  public final View connectedCircle;

  @NonNull
  public final ConstraintLayout fab;

  @NonNull
  public final RelativeLayout flCountryRoot;

  /**
   * Null when no view with id gl_horizontal exists under the root; check before use.
   */
  @Nullable
  public final Guideline glHorizontal;

  @NonNull
  public final ImageView ivConnectProgress;

  @NonNull
  public final RelativeLayout llDownLayout;

  @NonNull
  public final RelativeLayout llUpLayout;

  @NonNull
  public final TextView tvChangeLocation;

  @NonNull
  public final TextView tvConnectState;

  @NonNull
  public final TextView tvCountryDesc;

  @NonNull
  public final ImageView tvCountryIcon;

  @NonNull
  public final View vBottomBg;

  @NonNull
  public final View vChangeLocationArrow;

  @NonNull
  public final View vConnectSwitch;

  @NonNull
  public final TextView vDownDes;

  @NonNull
  public final View vDownIcon;

  @NonNull
  public final View vMap;

  @NonNull
  public final TextView vUpDes;

  @NonNull
  public final View vUpIcon;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @Nullable View connectedCircle,
      @NonNull ConstraintLayout fab, @NonNull RelativeLayout flCountryRoot,
      @Nullable Guideline glHorizontal, @NonNull ImageView ivConnectProgress,
      @NonNull RelativeLayout llDownLayout, @NonNull RelativeLayout llUpLayout,
      @NonNull TextView tvChangeLocation, @NonNull TextView tvConnectState,
      @NonNull TextView tvCountryDesc, @NonNull ImageView tvCountryIcon, @NonNull View vBottomBg,
      @NonNull View vChangeLocationArrow, @NonNull View vConnectSwitch,
      @NonNull TextView vDownDes, @NonNull View vDownIcon, @NonNull View vMap,
      @NonNull TextView vUpDes, @NonNull View vUpIcon) {
    this.rootView = rootView;
    this.connectedCircle = connectedCircle;
    this.fab = fab;
    this.flCountryRoot = flCountryRoot;
    this.glHorizontal = glHorizontal;
    this.ivConnectProgress = ivConnectProgress;
    this.llDownLayout = llDownLayout;
    this.llUpLayout = llUpLayout;
    this.tvChangeLocation = tvChangeLocation;
    this.tvConnectState = tvConnectState;
    this.tvCountryDesc = tvCountryDesc;
    this.tvCountryIcon = tvCountryIcon;
    this.vBottomBg = vBottomBg;
    this.vChangeLocationArrow = vChangeLocationArrow;
    this.vConnectSwitch = vConnectSwitch;
    this.vDownDes = vDownDes;
    this.vDownIcon = vDownIcon;
    this.vMap = vMap;
    this.vUpDes = vUpDes;
    this.vUpIcon = vUpIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is unattached and gets no parent-derived layout params.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches by hand so bind always gets the layout's own root;
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    // Optional views (connectedCircle, glHorizontal) may be null.
    int id;
    missingId: {
      // Looked up before id is first set and with no break, so a missing connected_circle neither
      // stops binding nor appears in any error message.
      View connectedCircle = ViewBindings.findChildViewById(rootView, R.id.connected_circle);
      id = R.id.fab;
      ConstraintLayout fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fl_country_root;
      RelativeLayout flCountryRoot = ViewBindings.findChildViewById(rootView, id);
      if (flCountryRoot == null) {
        break missingId;
      }

      // Like connectedCircle, this never writes id, so at this point id still refers to
      // fl_country_root, which was already found.
      Guideline glHorizontal = ViewBindings.findChildViewById(rootView, R.id.gl_horizontal);

      id = R.id.iv_connect_progress;
      ImageView ivConnectProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectProgress == null) {
        break missingId;
      }

      id = R.id.ll_down_layout;
      RelativeLayout llDownLayout = ViewBindings.findChildViewById(rootView, id);
      if (llDownLayout == null) {
        break missingId;
      }

      id = R.id.ll_up_layout;
      RelativeLayout llUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (llUpLayout == null) {
        break missingId;
      }

      id = R.id.tv_change_location;
      TextView tvChangeLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeLocation == null) {
        break missingId;
      }

      id = R.id.tv_connect_state;
      TextView tvConnectState = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectState == null) {
        break missingId;
      }

      id = R.id.tv_country_desc;
      TextView tvCountryDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryDesc == null) {
        break missingId;
      }

      id = R.id.tv_country_icon;
      // Checked as an ImageView, so a view with this id of another class fails this assignment
      // with ClassCastException.
      ImageView tvCountryIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryIcon == null) {
        break missingId;
      }

      id = R.id.v_bottom_bg;
      View vBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (vBottomBg == null) {
        break missingId;
      }

      id = R.id.v_change_location_arrow;
      View vChangeLocationArrow = ViewBindings.findChildViewById(rootView, id);
      if (vChangeLocationArrow == null) {
        break missingId;
      }

      id = R.id.v_connect_switch;
      View vConnectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vConnectSwitch == null) {
        break missingId;
      }

      id = R.id.v_down_des;
      TextView vDownDes = ViewBindings.findChildViewById(rootView, id);
      if (vDownDes == null) {
        break missingId;
      }

      id = R.id.v_down_icon;
      View vDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (vDownIcon == null) {
        break missingId;
      }

      id = R.id.v_map;
      View vMap = ViewBindings.findChildViewById(rootView, id);
      if (vMap == null) {
        break missingId;
      }

      id = R.id.v_up_des;
      TextView vUpDes = ViewBindings.findChildViewById(rootView, id);
      if (vUpDes == null) {
        break missingId;
      }

      id = R.id.v_up_icon;
      View vUpIcon = ViewBindings.findChildViewById(rootView, id);
      if (vUpIcon == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout, otherwise
      // ClassCastException is thrown.
      return new FragmentHomeBinding((ConstraintLayout) rootView, connectedCircle, fab,
          flCountryRoot, glHorizontal, ivConnectProgress, llDownLayout, llUpLayout,
          tvChangeLocation, tvConnectState, tvCountryDesc, tvCountryIcon, vBottomBg,
          vChangeLocationArrow, vConnectSwitch, vDownDes, vDownIcon, vMap, vUpDes, vUpIcon);
    }
    // Because the optional lookups never write id, this always names a required view; e.g. with
    // connected_circle and v_map both absent, binding continues past connectedCircle and the
    // message names v_map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
