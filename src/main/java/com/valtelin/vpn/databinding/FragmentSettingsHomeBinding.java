/*
 * Binds the settings home layout's three CustomSettingItem rows to fields under a ConstraintLayout
 * root. inflate loads R.layout.fragment_settings_home without attaching it, adds it to the parent
 * if asked, and calls bind. bind looks up item_about, item_per_app_proxy and item_sign_out in that
 * order and throws, naming the first one absent, before any binding is built.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;
import com.valtelin.vpn.ui.settings.CustomSettingItem;

public final class FragmentSettingsHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CustomSettingItem, so each of these ids must belong to a view of that class in the
   * layout.
   */
  @NonNull
  public final CustomSettingItem itemAbout;

  @NonNull
  public final CustomSettingItem itemPerAppProxy;

  @NonNull
  public final CustomSettingItem itemSignOut;

  private FragmentSettingsHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSettingItem itemAbout, @NonNull CustomSettingItem itemPerAppProxy,
      @NonNull CustomSettingItem itemSignOut) {
    this.rootView = rootView;
    this.itemAbout = itemAbout;
    this.itemPerAppProxy = itemPerAppProxy;
    this.itemSignOut = itemSignOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be built for that container, while
    // attachToRoot false keeps the returned view the layout root; addView needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsHomeBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.item_about;
      // The generic lookup is cast to CustomSettingItem on assignment; a view of another class
      // with this id fails with ClassCastException, not the missing-view message.
      CustomSettingItem itemAbout = ViewBindings.findChildViewById(rootView, id);
      if (itemAbout == null) {
        break missingId;
      }

      id = R.id.item_per_app_proxy;
      CustomSettingItem itemPerAppProxy = ViewBindings.findChildViewById(rootView, id);
      if (itemPerAppProxy == null) {
        break missingId;
      }

      id = R.id.item_sign_out;
      CustomSettingItem itemSignOut = ViewBindings.findChildViewById(rootView, id);
      if (itemSignOut == null) {
        break missingId;
      }

      return new FragmentSettingsHomeBinding((ConstraintLayout) rootView, itemAbout,
          itemPerAppProxy, itemSignOut);
    }
    // Reached only through a break, so id names the first lookup that returned null; e.g. with
    // item_about present and item_per_app_proxy absent, the message names item_per_app_proxy and
    // item_sign_out is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
