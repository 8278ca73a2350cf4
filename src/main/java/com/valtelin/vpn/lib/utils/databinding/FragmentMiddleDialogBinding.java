/*
 * View binding for the middle dialog layout, following the same steps as the bottom one but
 * without the check box: inflate creates the tree, and bind finds the five child views by id and
 * either returns a complete binding or throws, naming the first missing id.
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

/**
 * Binding for fragment_middle_dialog: icon, title, content and the two buttons.
 */
public final class FragmentMiddleDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dlgContent;

  @NonNull
  public final View dlgIcon;

  @NonNull
  public final TextView dlgTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  /**
   * Reached only through bind, so every field holds a view that was found.
   */
  private FragmentMiddleDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dlgContent, @NonNull View dlgIcon, @NonNull TextView dlgTitle,
      @NonNull TextView tvCancel, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.dlgContent = dlgContent;
    this.dlgIcon = dlgIcon;
    this.dlgTitle = dlgTitle;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiddleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent, so it has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiddleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then adding the view makes inflate return the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_middle_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiddleDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it naming the first missing view.
    int id;
    // Lookups run in field order, and the first null jumps past the return to the error code
    // below.
    missingId: {
      id = R.id.dlg_content;
      TextView dlgContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgContent == null) {
        break missingId;
      }

      id = R.id.dlg_icon;
      View dlgIcon = ViewBindings.findChildViewById(rootView, id);
      if (dlgIcon == null) {
        break missingId;
      }

      id = R.id.dlg_title;
      TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The cast means a root that is not a ConstraintLayout fails here.
      return new FragmentMiddleDialogBinding((ConstraintLayout) rootView, dlgContent, dlgIcon,
          dlgTitle, tvCancel, tvOk);
    }
    // getResourceName gives the readable name, so a layout lacking dlg_title reports that name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
