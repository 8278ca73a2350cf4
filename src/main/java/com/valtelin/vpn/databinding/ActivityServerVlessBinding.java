/*
 * Wraps the activity_server_vless layout and exposes its ScrollView root and eleven child views
 * (seven EditTexts, three Spinners and one TextView) as final fields. Both inflate overloads end
 * in bind, and bind can also be called directly on a view inflated elsewhere. bind checks the
 * children in a fixed order and throws on the first one missing, so a returned binding always
 * holds every reference. The references are set once in the private constructor and are never
 * reassigned.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class ActivityServerVlessBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etId;

  @NonNull
  public final EditText etPath;

  @NonNull
  public final EditText etPort;

  @NonNull
  public final EditText etRemarks;

  @NonNull
  public final EditText etRequestHost;

  @NonNull
  public final EditText etSecurity;

  @NonNull
  public final Spinner spFlow;

  @NonNull
  public final Spinner spHeaderType;

  @NonNull
  public final TextView spHeaderTypeTitle;

  @NonNull
  public final Spinner spNetwork;

  /**
   * This constructor is private, so only bind creates instances, and only after all eleven lookups
   * have returned non-null views.
   */
  private ActivityServerVlessBinding(@NonNull ScrollView rootView, @NonNull EditText etAddress,
      @NonNull EditText etId, @NonNull EditText etPath, @NonNull EditText etPort,
      @NonNull EditText etRemarks, @NonNull EditText etRequestHost, @NonNull EditText etSecurity,
      @NonNull Spinner spFlow, @NonNull Spinner spHeaderType, @NonNull TextView spHeaderTypeTitle,
      @NonNull Spinner spNetwork) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etId = etId;
    this.etPath = etPath;
    this.etPort = etPort;
    this.etRemarks = etRemarks;
    this.etRequestHost = etRequestHost;
    this.etSecurity = etSecurity;
    this.spFlow = spFlow;
    this.spHeaderType = spHeaderType;
    this.spHeaderTypeTitle = spHeaderTypeTitle;
    this.spNetwork = spNetwork;
  }

  /**
   * Returns the root as the ScrollView type it was cast to in bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerVlessBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is created without container layout params and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerVlessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching. When attachToParent is true, the view
    // is added by hand below, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_server_vless, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws even though the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityServerVlessBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the id of the failed lookup survives the break and can be
    // named in the error.
    int id;
    // Any null lookup breaks straight to the error path. Views checked after it are never
    // searched.
    missingId: {
      id = R.id.et_address;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_id;
      EditText etId = ViewBindings.findChildViewById(rootView, id);
      if (etId == null) {
        break missingId;
      }

      id = R.id.et_path;
      EditText etPath = ViewBindings.findChildViewById(rootView, id);
      if (etPath == null) {
        break missingId;
      }

      id = R.id.et_port;
      EditText etPort = ViewBindings.findChildViewById(rootView, id);
      if (etPort == null) {
        break missingId;
      }

      id = R.id.et_remarks;
      EditText etRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.et_request_host;
      EditText etRequestHost = ViewBindings.findChildViewById(rootView, id);
      if (etRequestHost == null) {
        break missingId;
      }

      id = R.id.et_security;
      EditText etSecurity = ViewBindings.findChildViewById(rootView, id);
      if (etSecurity == null) {
        break missingId;
      }

      id = R.id.sp_flow;
      Spinner spFlow = ViewBindings.findChildViewById(rootView, id);
      if (spFlow == null) {
        break missingId;
      }

      id = R.id.sp_header_type;
      Spinner spHeaderType = ViewBindings.findChildViewById(rootView, id);
      if (spHeaderType == null) {
        break missingId;
      }

      id = R.id.sp_header_type_title;
      TextView spHeaderTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (spHeaderTypeTitle == null) {
        break missingId;
      }

      id = R.id.sp_network;
      Spinner spNetwork = ViewBindings.findChildViewById(rootView, id);
      if (spNetwork == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; otherwise a ClassCastException is
      // thrown here.
      return new ActivityServerVlessBinding((ScrollView) rootView, etAddress, etId, etPath, etPort,
          etRemarks, etRequestHost, etSecurity, spFlow, spHeaderType, spHeaderTypeTitle, spNetwork);
    }
    // For example, if et_security is absent, six lookups succeed first, id stays at
    // R.id.et_security and getResourceName puts that resource's name into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
