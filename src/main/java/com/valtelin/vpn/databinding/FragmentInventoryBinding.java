/*
 * Inflates or binds the inventory layout and holds typed references to its root ConstraintLayout
 * and thirteen child views, two of them wrapped in LayoutEmptyViewBinding. Both inflate overloads
 * end in bind. bind looks up every child by id in a fixed order, then either builds the binding
 * through the private constructor or throws with the name of the first id it could not find. The
 * fields pair up as sold and unsold counterparts (header, container, list, empty view), plus a
 * bottom container and header.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;
import com.valtelin.vpn.lib.utils.databinding.LayoutEmptyViewBinding;

/**
 * Instances come only from bind, so holding a binding means every required view was found when it
 * was made.
 */
public final class FragmentInventoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBottomRoot;

  @NonNull
  public final FrameLayout flSoldContentRoot;

  @NonNull
  public final FrameLayout flUnsoldContentRoot;

  /**
   * Holds a nested binding rather than a raw View, so callers reach the included layout's views
   * through it; bind creates it as soon as the included root is found.
   */
  @NonNull
  public final LayoutEmptyViewBinding iSoldEmptyView;

  @NonNull
  public final LayoutEmptyViewBinding iUnsoldEmptyView;

  @NonNull
  public final LinearLayout llBottomRoot;

  @NonNull
  public final LinearLayout llSoldRoot;

  @NonNull
  public final LinearLayout llUnsoldRoot;

  @NonNull
  public final RecyclerView rvSoldInventors;

  @NonNull
  public final RecyclerView rvUnsoldInventors;

  @NonNull
  public final TextView tvBottomHeader;

  @NonNull
  public final TextView tvSoldHeader;

  @NonNull
  public final TextView tvUnsoldHeader;

  /**
   * Stores the references unchecked, because bind has already rejected any null before calling.
   */
  private FragmentInventoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBottomRoot, @NonNull FrameLayout flSoldContentRoot,
      @NonNull FrameLayout flUnsoldContentRoot, @NonNull LayoutEmptyViewBinding iSoldEmptyView,
      @NonNull LayoutEmptyViewBinding iUnsoldEmptyView, @NonNull LinearLayout llBottomRoot,
      @NonNull LinearLayout llSoldRoot, @NonNull LinearLayout llUnsoldRoot,
      @NonNull RecyclerView rvSoldInventors, @NonNull RecyclerView rvUnsoldInventors,
      @NonNull TextView tvBottomHeader, @NonNull TextView tvSoldHeader,
      @NonNull TextView tvUnsoldHeader) {
    this.rootView = rootView;
    this.flBottomRoot = flBottomRoot;
    this.flSoldContentRoot = flSoldContentRoot;
    this.flUnsoldContentRoot = flUnsoldContentRoot;
    this.iSoldEmptyView = iSoldEmptyView;
    this.iUnsoldEmptyView = iUnsoldEmptyView;
    this.llBottomRoot = llBottomRoot;
    this.llSoldRoot = llSoldRoot;
    this.llUnsoldRoot = llUnsoldRoot;
    this.rvSoldInventors = rvSoldInventors;
    this.rvUnsoldInventors = rvUnsoldInventors;
    this.tvBottomHeader = tvBottomHeader;
    this.tvSoldHeader = tvSoldHeader;
    this.tvUnsoldHeader = tvUnsoldHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for parent without
    // adding the view. Attaching with true would return parent instead of the layout root, and
    // bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.fragment_inventory, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Each step sets id before searching, so after a break id still names the view that failed.
    // For example, if fl_bottom_root and fl_sold_content_root are found but fl_unsold_content_root
    // is not, id is left as R.id.fl_unsold_content_root and no later ids are checked.
    missingId: {
      id = R.id.fl_bottom_root;
      FrameLayout flBottomRoot = ViewBindings.findChildViewById(rootView, id);
      if (flBottomRoot == null) {
        break missingId;
      }

      id = R.id.fl_sold_content_root;
      FrameLayout flSoldContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (flSoldContentRoot == null) {
        break missingId;
      }

      id = R.id.fl_unsold_content_root;
      FrameLayout flUnsoldContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (flUnsoldContentRoot == null) {
        break missingId;
      }

      id = R.id.i_sold_empty_view;
      View iSoldEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (iSoldEmptyView == null) {
        break missingId;
      }
      // The included view is wrapped right after it is found; if a later lookup fails, this nested
      // binding is simply discarded.
      LayoutEmptyViewBinding binditSoldEmptyView = LayoutEmptyViewBinding.bind(iSoldEmptyView);

      id = R.id.i_unsold_empty_view;
      View iUnsoldEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (iUnsoldEmptyView == null) {
        break missingId;
      }
      LayoutEmptyViewBinding binditUnsoldEmptyView = LayoutEmptyViewBinding.bind(iUnsoldEmptyView);

      id = R.id.ll_bottom_root;
      LinearLayout llBottomRoot = ViewBindings.findChildViewById(rootView, id);
      if (llBottomRoot == null) {
        break missingId;
      }

      id = R.id.ll_sold_root;
      LinearLayout llSoldRoot = ViewBindings.findChildViewById(rootView, id);
      if (llSoldRoot == null) {
        break missingId;
      }

      id = R.id.ll_unsold_root;
      LinearLayout llUnsoldRoot = ViewBindings.findChildViewById(rootView, id);
      if (llUnsoldRoot == null) {
        break missingId;
      }

      id = R.id.rv_sold_inventors;
      RecyclerView rvSoldInventors = ViewBindings.findChildViewById(rootView, id);
      if (rvSoldInventors == null) {
        break missingId;
      }

      id = R.id.rv_unsold_inventors;
      RecyclerView rvUnsoldInventors = ViewBindings.findChildViewById(rootView, id);
      if (rvUnsoldInventors == null) {
        break missingId;
      }

      id = R.id.tv_bottom_header;
      TextView tvBottomHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomHeader == null) {
        break missingId;
      }

      id = R.id.tv_sold_header;
      TextView tvSoldHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldHeader == null) {
        break missingId;
      }

      id = R.id.tv_unsold_header;
      TextView tvUnsoldHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvUnsoldHeader == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentInventoryBinding((ConstraintLayout) rootView, flBottomRoot,
          flSoldContentRoot, flUnsoldContentRoot, binditSoldEmptyView, binditUnsoldEmptyView,
          llBottomRoot, llSoldRoot, llUnsoldRoot, rvSoldInventors, rvUnsoldInventors, tvBottomHeader,
          tvSoldHeader, tvUnsoldHeader);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:id/entry name, such as one ending in id/rv_sold_inventors, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
