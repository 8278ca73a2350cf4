/*
 * Keeps direct references to the views of the fragment_comment_route_bottom_dialog layout so
 * callers can reach them without repeated lookups. Both inflate methods create a detached
 * hierarchy and pass it to bind, which looks up ten views by id under the root and hands them to
 * the private constructor. An instance is immutable because every view field is final and set
 * once. If any looked-up view is absent, no binding is produced and bind throws instead.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class FragmentCommentRouteBottomDialogBinding implements ViewBinding {
  /**
   * Private so that outside code reaches the root only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dlgContent;

  @NonNull
  public final TextView dlgSorryContent;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvStart1;

  @NonNull
  public final TextView tvStart2;

  @NonNull
  public final TextView tvStart3;

  @NonNull
  public final TextView tvStart4;

  @NonNull
  public final TextView tvStart5;

  /**
   * Private, and bind is the only caller, so every instance holds all ten views non-null.
   */
  private FragmentCommentRouteBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dlgContent, @NonNull TextView dlgSorryContent,
      @NonNull LinearLayout llContent, @NonNull TextView tvNegative, @NonNull TextView tvPositive,
      @NonNull TextView tvStart1, @NonNull TextView tvStart2, @NonNull TextView tvStart3,
      @NonNull TextView tvStart4, @NonNull TextView tvStart5) {
    this.rootView = rootView;
    this.dlgContent = dlgContent;
    this.dlgSorryContent = dlgSorryContent;
    this.llContent = llContent;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvStart1 = tvStart1;
    this.tvStart2 = tvStart2;
    this.tvStart3 = tvStart3;
    this.tvStart4 = tvStart4;
    this.tvStart5 = tvStart5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and the caller must
   * add it to a container itself.
   */
  @NonNull
  public static FragmentCommentRouteBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater and attaches afterwards with addView, so bind receives the
   * inflated root in both cases while parent still shapes its layout params; attachToParent true
   * with a null parent throws NullPointerException at parent.addView.
   */
  @NonNull
  public static FragmentCommentRouteBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_comment_route_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentRouteBottomDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.dlg_content;
      TextView dlgContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgContent == null) {
        break missingId;
      }

      id = R.id.dlg_sorry_content;
      TextView dlgSorryContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgSorryContent == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tv_start1;
      TextView tvStart1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStart1 == null) {
        break missingId;
      }

      id = R.id.tv_start2;
      TextView tvStart2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStart2 == null) {
        break missingId;
      }

      id = R.id.tv_start3;
      TextView tvStart3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStart3 == null) {
        break missingId;
      }

      id = R.id.tv_start4;
      TextView tvStart4 = ViewBindings.findChildViewById(rootView, id);
      if (tvStart4 == null) {
        break missingId;
      }

      id = R.id.tv_start5;
      TextView tvStart5 = ViewBindings.findChildViewById(rootView, id);
      if (tvStart5 == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a ConstraintLayout, otherwise
      // ClassCastException is thrown here.
      return new FragmentCommentRouteBottomDialogBinding((ConstraintLayout) rootView, dlgContent,
          dlgSorryContent, llContent, tvNegative, tvPositive, tvStart1, tvStart2, tvStart3, tvStart4,
          tvStart5);
    }
    // Reached only through a break, so id holds the first missing view; e.g. with tv_positive and
    // tv_start3 both absent the message names tv_positive, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
