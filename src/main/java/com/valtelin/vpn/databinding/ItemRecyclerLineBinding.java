/*
 * Binds one line row, item_recycler_line: a radio button, two images, a name text, a debug text
 * and the row's own background container. inflate creates the row and calls bind, which looks up
 * the five child views in order. The background field needs no lookup because it is the root. Any
 * missing child stops bind with a NullPointerException naming it.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

/**
 * Binding for one line row. The root LinearLayout is stored both as rootView and as itemBg.
 */
public final class ItemRecyclerLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnRadio;

  /**
   * itemBg is always the same LinearLayout as rootView and getRoot(), so changes made through
   * itemBg act on the whole row.
   */
  @NonNull
  public final LinearLayout itemBg;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final TextView tvName;

  private ItemRecyclerLineBinding(@NonNull LinearLayout rootView, @NonNull RadioButton btnRadio,
      @NonNull LinearLayout itemBg, @NonNull ImageView ivIcon, @NonNull ImageView ivSignal,
      @NonNull TextView tvDebug, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnRadio = btnRadio;
    this.itemBg = itemBg;
    this.ivIcon = ivIcon;
    this.ivSignal = ivSignal;
    this.tvDebug = tvDebug;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached; with attachToParent true it is added by addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_recycler_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerLineBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it naming the first missing view.
    int id;
    missingId: {
      id = R.id.btn_radio;
      RadioButton btnRadio = ViewBindings.findChildViewById(rootView, id);
      if (btnRadio == null) {
        break missingId;
      }

      // The same object as rootView.
      LinearLayout itemBg = (LinearLayout) rootView;

      // itemBg involves no lookup and cannot fail, so id still holds R.id.btn_radio until it is
      // reassigned here.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_signal;
      ImageView ivSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivSignal == null) {
        break missingId;
      }

      id = R.id.tv_debug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is cast twice, once for itemBg and once here. Both casts require a LinearLayout
      // root, and a different root type throws ClassCastException at the first cast, before
      // iv_icon is searched.
      return new ItemRecyclerLineBinding((LinearLayout) rootView, btnRadio, itemBg, ivIcon,
          ivSignal, tvDebug, tvName);
    }
    // Example: if btn_radio and iv_icon are found but iv_signal is missing, id is R.id.iv_signal
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
