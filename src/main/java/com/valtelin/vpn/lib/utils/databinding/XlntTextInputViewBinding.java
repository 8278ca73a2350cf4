/*
 * Binds the xlnt_text_input_view layout, which has no root of its own: inflate adds its children
 * straight into the given parent and binds that parent. bind then requires an XlntEditText and a
 * show button view among the parent's children, and otherwise throws NullPointerException naming
 * the first missing id.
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

public final class XlntTextInputViewBinding implements ViewBinding {
  /**
   * A plain View, because the root is whatever parent the caller supplied, not a type fixed by the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final XlntEditText edtEditText;

  @NonNull
  public final View vShowBtn;

  private XlntTextInputViewBinding(@NonNull View rootView, @NonNull XlntEditText edtEditText,
      @NonNull View vShowBtn) {
    this.rootView = rootView;
    this.edtEditText = edtEditText;
    this.vShowBtn = vShowBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static XlntTextInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, because the @NonNull annotation does not stop a null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the children to parent, so lookups from parent find them.
    inflater.inflate(R.layout.xlnt_text_input_view, parent);
    return bind(parent);
  }

  @NonNull
  public static XlntTextInputViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edt_edit_text;
      XlntEditText edtEditText = ViewBindings.findChildViewById(rootView, id);
      if (edtEditText == null) {
        break missingId;
      }

      id = R.id.v_show_btn;
      View vShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (vShowBtn == null) {
        break missingId;
      }

      return new XlntTextInputViewBinding(rootView, edtEditText, vShowBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
