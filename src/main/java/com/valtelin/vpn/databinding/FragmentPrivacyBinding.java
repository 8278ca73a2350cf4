/*
 * Binds the privacy layout to its ConstraintLayout root and a single WebView with id
 * wv_privacy_content. Both inflate overloads end in bind, which returns the binding or throws with
 * the id's name when the WebView is absent.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class FragmentPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView wvPrivacyContent;

  private FragmentPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView wvPrivacyContent) {
    this.rootView = rootView;
    this.wvPrivacyContent = wvPrivacyContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then added by hand, so bind always gets the
    // layout root; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.wv_privacy_content;
      // The result is cast to WebView on assignment, so a view with this id of another class
      // throws ClassCastException.
      WebView wvPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (wvPrivacyContent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentPrivacyBinding((ConstraintLayout) rootView, wvPrivacyContent);
    }
    // This lookup is the only one that can break, so the message always names wv_privacy_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
