/*
 * Binds the notification layout's views to typed fields so callers avoid repeated id lookups. Both
 * inflate overloads build the tree from the layout resource and pass its root to bind, which casts
 * the root, finds tv_content and v_icon by id, and throws if either is absent. notificationRoot
 * and the private root are the same LinearLayout, so getRoot and notificationRoot return one
 * object.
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

public final class LayoutNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout notificationRoot;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View vIcon;

  private LayoutNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout notificationRoot, @NonNull TextView tvContent, @NonNull View vIcon) {
    this.rootView = rootView;
    this.notificationRoot = notificationRoot;
    this.tvContent = tvContent;
    this.vIcon = vIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it; attaching is
    // left to the branch below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      LinearLayout notificationRoot = (LinearLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.v_icon;
      View vIcon = ViewBindings.findChildViewById(rootView, id);
      if (vIcon == null) {
        break missingId;
      }

      return new LayoutNotificationBinding((LinearLayout) rootView, notificationRoot, tvContent,
          vIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
