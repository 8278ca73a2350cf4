/*
 * Wraps the layout_empty_view layout: a ConstraintLayout root plus an icon view and three text
 * views named messages, subMessage and more. inflate produces the tree, and bind checks each
 * required child in turn and throws on the first absent one, so every field is non-null once a
 * binding exists. The root is exposed twice, through getRoot and through emptyViewRoot.
 */
package com.valtelin.vpn.lib.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.lib.utils.R;

public final class LayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout emptyViewRoot;

  @NonNull
  public final View icon;

  @NonNull
  public final TextView messages;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView subMessage;

  private LayoutEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyViewRoot, @NonNull View icon, @NonNull TextView messages,
      @NonNull TextView more, @NonNull TextView subMessage) {
    this.rootView = rootView;
    this.emptyViewRoot = emptyViewRoot;
    this.icon = icon;
    this.messages = messages;
    this.more = more;
    this.subMessage = subMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the root's children, not the root itself, so the root's own
      // field is filled by casting. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout emptyViewRoot = (ConstraintLayout) rootView;

      id = R.id.icon;
      View icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.messages;
      TextView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.sub_message;
      TextView subMessage = ViewBindings.findChildViewById(rootView, id);
      if (subMessage == null) {
        break missingId;
      }

      return new LayoutEmptyViewBinding((ConstraintLayout) rootView, emptyViewRoot, icon, messages,
          more, subMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
