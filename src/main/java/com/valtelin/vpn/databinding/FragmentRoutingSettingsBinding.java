/*
 * Binds the routing settings layout, a FrameLayout root holding one required EditText, to typed
 * fields. inflate loads R.layout.fragment_routing_settings and calls bind, which either finds
 * et_routing_content and builds the binding or throws naming that id.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class FragmentRoutingSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etRoutingContent;

  private FragmentRoutingSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etRoutingContent) {
    this.rootView = rootView;
    this.etRoutingContent = etRoutingContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoutingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind casts;
    // attaching happens via addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_routing_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoutingSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.et_routing_content;
      EditText etRoutingContent = ViewBindings.findChildViewById(rootView, id);
      if (etRoutingContent == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a FrameLayout, otherwise
      // ClassCastException.
      return new FragmentRoutingSettingsBinding((FrameLayout) rootView, etRoutingContent);
    }
    // Only one id is checked, so id here always names et_routing_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
