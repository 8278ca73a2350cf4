/*
 * Binds the messages layout to a root ConstraintLayout, a RecyclerView and an included empty view
 * wrapped in LayoutEmptyViewBinding. Both inflate overloads end in bind. bind looks up
 * i_empty_view first and rv_messages second, so a layout missing both reports only i_empty_view.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;
import com.valtelin.vpn.lib.utils.databinding.LayoutEmptyViewBinding;

public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutEmptyViewBinding iEmptyView;

  @NonNull
  public final RecyclerView rvMessages;

  private FragmentMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyViewBinding iEmptyView, @NonNull RecyclerView rvMessages) {
    this.rootView = rootView;
    this.iEmptyView = iEmptyView;
    this.rvMessages = rvMessages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    // Inflation never attaches directly, so bind always gets the layout root; a true flag with a
    // null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.i_empty_view;
      View iEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (iEmptyView == null) {
        break missingId;
      }
      // The included view is wrapped before the list lookup; if rv_messages is then missing, this
      // nested binding is discarded and the method throws.
      LayoutEmptyViewBinding binditEmptyView = LayoutEmptyViewBinding.bind(iEmptyView);

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentMessagesBinding((ConstraintLayout) rootView, binditEmptyView, rvMessages);
    }
    // id holds whichever of the two lookups broke, and getResourceName turns it into a
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
