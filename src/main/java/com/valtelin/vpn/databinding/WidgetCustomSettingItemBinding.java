/*
 * Binds widget_custom_setting_item so the custom item view can reach its arrow, unread dot, icon
 * and title through typed fields. inflate inflates the layout and calls bind. bind finds the four
 * views in the order arrow, dot, icon, title and returns them with the LinearLayout root, or
 * throws naming the first one that is missing.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

/**
 * Binding for widget_custom_setting_item, inflated into CustomSettingItem: icon, title, unread
 * dot and arrow.
 */
public final class WidgetCustomSettingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * arrow, dot and icon are typed as plain View, so image or text methods on them need a cast by
   * the caller.
   */
  @NonNull
  public final View arrow;

  @NonNull
  public final View dot;

  @NonNull
  public final View icon;

  @NonNull
  public final TextView title;

  private WidgetCustomSettingItemBinding(@NonNull LinearLayout rootView, @NonNull View arrow,
      @NonNull View dot, @NonNull View icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.dot = dot;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCustomSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCustomSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; attaching happens only through addView when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.widget_custom_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCustomSettingItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it naming the first missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      View arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.icon;
      View icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // title is the only TextView lookup and runs last, so it is reported only if the other three
      // were all found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WidgetCustomSettingItemBinding((LinearLayout) rootView, arrow, dot, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
