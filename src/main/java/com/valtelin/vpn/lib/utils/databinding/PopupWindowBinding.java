/*
 * Wraps the popup_window layout: a ConstraintLayout root holding two arrow text views, a content
 * view, the message text, a close button text view, and the views vBaseBottom and vBaseTop. The
 * inflate overloads create the tree. bind looks up all seven children in a fixed order and throws
 * at the first missing one, and only a complete set reaches the private constructor.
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

public final class PopupWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView popupArrowShowBlew;

  @NonNull
  public final TextView popupArrowShowOn;

  @NonNull
  public final View popupContent;

  @NonNull
  public final TextView popupText;

  @NonNull
  public final TextView tvBtnClose;

  @NonNull
  public final View vBaseBottom;

  @NonNull
  public final View vBaseTop;

  private PopupWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView popupArrowShowBlew, @NonNull TextView popupArrowShowOn,
      @NonNull View popupContent, @NonNull TextView popupText, @NonNull TextView tvBtnClose,
      @NonNull View vBaseBottom, @NonNull View vBaseTop) {
    this.rootView = rootView;
    this.popupArrowShowBlew = popupArrowShowBlew;
    this.popupArrowShowOn = popupArrowShowOn;
    this.popupContent = popupContent;
    this.popupText = popupText;
    this.tvBtnClose = tvBtnClose;
    this.vBaseBottom = vBaseBottom;
    this.vBaseTop = vBaseTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is detached and has no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching, so parent, if given, only shapes the layout params; addView below
    // attaches on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and id is reassigned before each one. For example, if
    // popup_text is absent, the first three checks pass, the fourth sets id to R.id.popup_text and
    // breaks, and the message names popup_text even if later views are absent too.
    missingId: {
      id = R.id.popup_arrow_show_blew;
      TextView popupArrowShowBlew = ViewBindings.findChildViewById(rootView, id);
      if (popupArrowShowBlew == null) {
        break missingId;
      }

      id = R.id.popup_arrow_show_on;
      TextView popupArrowShowOn = ViewBindings.findChildViewById(rootView, id);
      if (popupArrowShowOn == null) {
        break missingId;
      }

      id = R.id.popup_content;
      View popupContent = ViewBindings.findChildViewById(rootView, id);
      if (popupContent == null) {
        break missingId;
      }

      id = R.id.popup_text;
      TextView popupText = ViewBindings.findChildViewById(rootView, id);
      if (popupText == null) {
        break missingId;
      }

      id = R.id.tv_btn_close;
      TextView tvBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnClose == null) {
        break missingId;
      }

      id = R.id.v_base_bottom;
      View vBaseBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBaseBottom == null) {
        break missingId;
      }

      id = R.id.v_base_top;
      View vBaseTop = ViewBindings.findChildViewById(rootView, id);
      if (vBaseTop == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise this throws
      // ClassCastException after all lookups succeed.
      return new PopupWindowBinding((ConstraintLayout) rootView, popupArrowShowBlew,
          popupArrowShowOn, popupContent, popupText, tvBtnClose, vBaseBottom, vBaseTop);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
