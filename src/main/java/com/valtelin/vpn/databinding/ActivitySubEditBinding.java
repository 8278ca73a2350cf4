/*
 * Binds the activity_sub_edit layout and exposes its ScrollView root, one AppCompatCheckBox and
 * two EditTexts as final fields. Both inflate overloads end in bind, which looks up the three
 * children by id in a fixed order and throws on the first one missing. The fields are declared
 * after the methods but, like the other fields, are set only once by the private constructor.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class ActivitySubEditBinding implements ViewBinding {
  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.activity_sub_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubEditBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the failing id after a break.
    int id;
    // A null lookup breaks out immediately, and later ids are not searched.
    missingId: {
      id = R.id.chk_enable;
      AppCompatCheckBox chkEnable = ViewBindings.findChildViewById(rootView, id);
      if (chkEnable == null) {
        break missingId;
      }

      id = R.id.et_remarks;
      EditText etRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.et_url;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast assumes the layout's root is a
      // ScrollView.
      return new ActivitySubEditBinding((ScrollView) rootView, chkEnable, etRemarks, etUrl);
    }
    // For example, if et_url is absent, chk_enable and et_remarks are found, id stays at
    // R.id.et_url and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatCheckBox chkEnable;

  @NonNull
  public final EditText etRemarks;

  @NonNull
  public final EditText etUrl;

  /**
   * This constructor is private, so bind is the only way to build an instance, and only after all
   * three views have been found.
   */
  private ActivitySubEditBinding(@NonNull ScrollView rootView, @NonNull AppCompatCheckBox chkEnable,
      @NonNull EditText etRemarks, @NonNull EditText etUrl) {
    this.rootView = rootView;
    this.chkEnable = chkEnable;
    this.etRemarks = etRemarks;
    this.etUrl = etUrl;
  }
}
