/*
 * Wraps the layout_logo layout and exposes its app_name text view and logo view as typed fields,
 * with a ConstraintLayout root. inflate builds the tree and passes it to bind. bind requires both
 * IDs and throws on the first one missing. The root is cast only when the instance is built, so
 * missing IDs are reported before a wrong root type.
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

public final class LayoutLogoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appName;

  /**
   * Typed as plain View, so the lookup accepts a view of any type under this ID.
   */
  @NonNull
  public final View logo;

  private LayoutLogoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appName,
      @NonNull View logo) {
    this.rootView = rootView;
    this.appName = appName;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is attached on the next lines, and only
    // if asked.
    View root = inflater.inflate(R.layout.layout_logo, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Checks run in this order. A missing view is reported by its full name, e.g.
      // com.valtelin.vpn:id/app_name.
      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.logo;
      // Any view type satisfies this lookup; only absence makes it null and breaks out of the
      // block.
      View logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // This cast runs after both lookups succeed, so a root that is not a ConstraintLayout throws
      // ClassCastException only then.
      return new LayoutLogoBinding((ConstraintLayout) rootView, appName, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so id holds the last ID tried, which is the one that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
