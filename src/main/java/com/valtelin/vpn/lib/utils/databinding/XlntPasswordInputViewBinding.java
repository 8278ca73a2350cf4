/*
 * Binds the xlnt_password_input_view layout, whose children are inflated directly into a
 * caller-supplied parent, so the parent itself becomes the root. inflate attaches the children and
 * then binds the parent, which looks up the XlntEditText and the show button view; a missing one
 * raises NullPointerException naming its id.
 */
package com.valtelin.vpn.lib.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.lib.utils.R;
import com.valtelin.vpn.lib.widget.XlntEditText;

public final class XlntPasswordInputViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final XlntEditText pwdEditText;

  @NonNull
  public final View pwdShowBtn;

  private XlntPasswordInputViewBinding(@NonNull View rootView, @NonNull XlntEditText pwdEditText,
      @NonNull View pwdShowBtn) {
    this.rootView = rootView;
    this.pwdEditText = pwdEditText;
    this.pwdShowBtn = pwdShowBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No parentless overload exists, because the children need a container to be inflated into.
   */
  @NonNull
  public static XlntPasswordInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here with a named
    // exception before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this overload attaches the children to parent, so binding parent finds
    // them.
    inflater.inflate(R.layout.xlnt_password_input_view, parent);
    return bind(parent);
  }

  @NonNull
  public static XlntPasswordInputViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pwd_edit_text;
      XlntEditText pwdEditText = ViewBindings.findChildViewById(rootView, id);
      if (pwdEditText == null) {
        break missingId;
      }

      id = R.id.pwd_show_btn;
      View pwdShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (pwdShowBtn == null) {
        break missingId;
      }

      return new XlntPasswordInputViewBinding(rootView, pwdEditText, pwdShowBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
