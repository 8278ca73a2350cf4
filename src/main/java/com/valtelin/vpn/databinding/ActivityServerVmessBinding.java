/*
 * Wraps the activity_server_vmess layout and exposes its ScrollView root and twelve child views
 * (seven EditTexts, three Spinners and two TextViews) as final fields. Both inflate overloads end
 * in bind, which can also wrap a view inflated elsewhere. bind looks up each child by resource id
 * in a fixed order and throws on the first one not found, so a returned binding never holds a null
 * reference. All fields are final and are set once by the private constructor.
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

public final class ActivityServerVmessBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etAlterId;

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
  public final Spinner spHeaderType;

  @NonNull
  public final TextView spHeaderTypeTitle;

  @NonNull
  public final Spinner spNetwork;

  @NonNull
  public final Spinner spSecurity;

  @NonNull
  public final TextView tvAlterId;

  /**
   * This constructor is private, so it is reached only from bind, after every argument has been
   * checked for null.
   */
  private ActivityServerVmessBinding(@NonNull ScrollView rootView, @NonNull EditText etAddress,
      @NonNull EditText etAlterId, @NonNull EditText etId, @NonNull EditText etPath,
      @NonNull EditText etPort, @NonNull EditText etRemarks, @NonNull EditText etRequestHost,
      @NonNull Spinner spHeaderType, @NonNull TextView spHeaderTypeTitle,
      @NonNull Spinner spNetwork, @NonNull Spinner spSecurity, @NonNull TextView tvAlterId) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etAlterId = etAlterId;
    this.etId = etId;
    this.etPath = etPath;
    this.etPort = etPort;
    this.etRemarks = etRemarks;
    this.etRequestHost = etRequestHost;
    this.spHeaderType = spHeaderType;
    this.spHeaderTypeTitle = spHeaderTypeTitle;
    this.spNetwork = spNetwork;
    this.spSecurity = spSecurity;
    this.tvAlterId = tvAlterId;
  }

  /**
   * Returns the root typed as ScrollView, matching the cast made in bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerVmessBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerVmessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; attaching is done by hand below. With attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_server_vmess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerVmessBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so that after a break it still names the id whose lookup
    // returned null.
    int id;
    // The two alterId ids keep their mixed case (et_alterId, tv_alterId) and must match the layout
    // exactly, or that lookup fails.
    missingId: {
      id = R.id.et_address;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      // Each step assigns id before searching, so the error path always reports the most recent
      // lookup.
      id = R.id.et_alterId;
      EditText etAlterId = ViewBindings.findChildViewById(rootView, id);
      if (etAlterId == null) {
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

      id = R.id.sp_security;
      Spinner spSecurity = ViewBindings.findChildViewById(rootView, id);
      if (spSecurity == null) {
        break missingId;
      }

      id = R.id.tv_alterId;
      TextView tvAlterId = ViewBindings.findChildViewById(rootView, id);
      if (tvAlterId == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; another root type throws
      // ClassCastException here.
      return new ActivityServerVmessBinding((ScrollView) rootView, etAddress, etAlterId, etId,
          etPath, etPort, etRemarks, etRequestHost, spHeaderType, spHeaderTypeTitle, spNetwork,
          spSecurity, tvAlterId);
    }
    // For example, if tv_alterId is missing, the eleven earlier lookups succeed, id is left at
    // R.id.tv_alterId and the exception message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
