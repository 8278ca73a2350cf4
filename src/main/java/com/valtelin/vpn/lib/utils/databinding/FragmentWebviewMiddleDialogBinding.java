/*
 * Wraps the fragment_webview_middle_dialog layout in typed fields: a ConstraintLayout root with a
 * title, cancel and OK text views and a WebView. Both inflate overloads build the view tree and
 * pass it to bind, which finds each required child before the private constructor runs, so no
 * binding exists with a view missing. Callers use the fields directly and use getRoot as the view
 * to display.
 */
package com.valtelin.vpn.lib.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.lib.utils.R;

public final class FragmentWebviewMiddleDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dlgTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final WebView wvDlgContent;

  private FragmentWebviewMiddleDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dlgTitle, @NonNull TextView tvCancel, @NonNull TextView tvOk,
      @NonNull WebView wvDlgContent) {
    this.rootView = rootView;
    this.dlgTitle = dlgTitle;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.wvDlgContent = wvDlgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewMiddleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewMiddleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; the root is added below
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_webview_middle_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewMiddleDialogBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so breaking out on the first null names exactly that
    // view in the exception; later views are not checked.
    missingId: {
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

      id = R.id.wv_dlg_content;
      WebView wvDlgContent = ViewBindings.findChildViewById(rootView, id);
      if (wvDlgContent == null) {
        break missingId;
      }

      return new FragmentWebviewMiddleDialogBinding((ConstraintLayout) rootView, dlgTitle, tvCancel,
          tvOk, wvDlgContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
