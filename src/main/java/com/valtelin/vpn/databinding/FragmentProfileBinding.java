/*
 * Binds the profile layout's views to typed fields so callers can reach them without repeated id
 * lookups. Either inflate overload inflates R.layout.fragment_profile and passes the root to bind.
 * bind looks up twenty-one ids in a fixed order and hands the found views to the private
 * constructor. A binding is created only once every id has been found; otherwise bind throws
 * before any object exists. The fields are final and keep pointing at the same view objects, so
 * holding the binding keeps the whole view tree reachable.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout there; getRoot returns it, and every public
   * field was found by searching under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout, found by id under the root, so it is a separate object from
   * rootView and not what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final ImageView ivAppIcon;

  /**
   * Typed as plain View, so whatever view class carries this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView sSubIdDrop;

  @NonNull
  public final TextView tvAccountDisplayName;

  @NonNull
  public final TextView tvAnonymousSignUp;

  @NonNull
  public final TextView tvAppDes;

  @NonNull
  public final TextView tvAppName;

  /**
   * The due, quota, start, subscription and usage fields each come in pairs, bound from separate
   * ids ending in _content and _label, so each pair needs both ids present in the layout.
   */
  @NonNull
  public final TextView tvProfileDueContent;

  @NonNull
  public final TextView tvProfileDueLabel;

  @NonNull
  public final TextView tvProfileNoSubscriptionLabel;

  @NonNull
  public final TextView tvProfileQuotaContent;

  @NonNull
  public final TextView tvProfileQuotaLabel;

  @NonNull
  public final TextView tvProfileStartContent;

  @NonNull
  public final TextView tvProfileStartLabel;

  @NonNull
  public final TextView tvProfileSubscriptionContent;

  @NonNull
  public final TextView tvProfileSubscriptionLabel;

  @NonNull
  public final TextView tvProfileUsageContent;

  @NonNull
  public final TextView tvProfileUsageLabel;

  @NonNull
  public final TextView tvQrCode;

  @NonNull
  public final TextView tvRenew;

  /**
   * Private, so instances come only from bind; it stores the references as given and relies on
   * bind having already rejected any null.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentRoot, @NonNull ImageView ivAppIcon, @NonNull View line,
      @NonNull TextView sSubIdDrop, @NonNull TextView tvAccountDisplayName,
      @NonNull TextView tvAnonymousSignUp, @NonNull TextView tvAppDes, @NonNull TextView tvAppName,
      @NonNull TextView tvProfileDueContent, @NonNull TextView tvProfileDueLabel,
      @NonNull TextView tvProfileNoSubscriptionLabel, @NonNull TextView tvProfileQuotaContent,
      @NonNull TextView tvProfileQuotaLabel, @NonNull TextView tvProfileStartContent,
      @NonNull TextView tvProfileStartLabel, @NonNull TextView tvProfileSubscriptionContent,
      @NonNull TextView tvProfileSubscriptionLabel, @NonNull TextView tvProfileUsageContent,
      @NonNull TextView tvProfileUsageLabel, @NonNull TextView tvQrCode, @NonNull TextView tvRenew) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.ivAppIcon = ivAppIcon;
    this.line = line;
    this.sSubIdDrop = sSubIdDrop;
    this.tvAccountDisplayName = tvAccountDisplayName;
    this.tvAnonymousSignUp = tvAnonymousSignUp;
    this.tvAppDes = tvAppDes;
    this.tvAppName = tvAppName;
    this.tvProfileDueContent = tvProfileDueContent;
    this.tvProfileDueLabel = tvProfileDueLabel;
    this.tvProfileNoSubscriptionLabel = tvProfileNoSubscriptionLabel;
    this.tvProfileQuotaContent = tvProfileQuotaContent;
    this.tvProfileQuotaLabel = tvProfileQuotaLabel;
    this.tvProfileStartContent = tvProfileStartContent;
    this.tvProfileStartLabel = tvProfileStartLabel;
    this.tvProfileSubscriptionContent = tvProfileSubscriptionContent;
    this.tvProfileSubscriptionLabel = tvProfileSubscriptionLabel;
    this.tvProfileUsageContent = tvProfileUsageContent;
    this.tvProfileUsageLabel = tvProfileUsageLabel;
    this.tvQrCode = tvQrCode;
    this.tvRenew = tvRenew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the root's layout parameters are not built
    // for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that LayoutInflater returns the layout root itself
    // rather than the parent, and bind can cast it; passing parent still lets the root's layout
    // parameters be built for that container. Attaching is done by the addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step assigns id before its lookup, so a null result breaks out with id still naming the
    // view that was not found; the block is left only by such a break or by the return at its end.
    // Example: content_root present but iv_app_icon absent breaks at the second step, skips all
    // later lookups, and the message names iv_app_icon.
    missingId: {
      id = R.id.content_root;
      // findChildViewById is generic, so its result is cast on assignment; a view of another class
      // under this id raises ClassCastException rather than the missing-view error below.
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.s_sub_id_drop;
      TextView sSubIdDrop = ViewBindings.findChildViewById(rootView, id);
      if (sSubIdDrop == null) {
        break missingId;
      }

      id = R.id.tv_account_display_name;
      TextView tvAccountDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_anonymous_sign_up;
      TextView tvAnonymousSignUp = ViewBindings.findChildViewById(rootView, id);
      if (tvAnonymousSignUp == null) {
        break missingId;
      }

      id = R.id.tv_app_des;
      TextView tvAppDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAppDes == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // The order of these lookups decides which id is reported when several are absent; moving a
      // step changes the message but not which layouts succeed.
      id = R.id.tv_profile_due_content;
      TextView tvProfileDueContent = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileDueContent == null) {
        break missingId;
      }

      id = R.id.tv_profile_due_label;
      TextView tvProfileDueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileDueLabel == null) {
        break missingId;
      }

      id = R.id.tv_profile_no_subscription_label;
      TextView tvProfileNoSubscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileNoSubscriptionLabel == null) {
        break missingId;
      }

      id = R.id.tv_profile_quota_content;
      TextView tvProfileQuotaContent = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileQuotaContent == null) {
        break missingId;
      }

      id = R.id.tv_profile_quota_label;
      TextView tvProfileQuotaLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileQuotaLabel == null) {
        break missingId;
      }

      id = R.id.tv_profile_start_content;
      TextView tvProfileStartContent = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileStartContent == null) {
        break missingId;
      }

      id = R.id.tv_profile_start_label;
      TextView tvProfileStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileStartLabel == null) {
        break missingId;
      }

      id = R.id.tv_profile_subscription_content;
      TextView tvProfileSubscriptionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileSubscriptionContent == null) {
        break missingId;
      }

      id = R.id.tv_profile_subscription_label;
      TextView tvProfileSubscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileSubscriptionLabel == null) {
        break missingId;
      }

      id = R.id.tv_profile_usage_content;
      TextView tvProfileUsageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileUsageContent == null) {
        break missingId;
      }

      id = R.id.tv_profile_usage_label;
      TextView tvProfileUsageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileUsageLabel == null) {
        break missingId;
      }

      id = R.id.tv_qr_code;
      TextView tvQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCode == null) {
        break missingId;
      }

      id = R.id.tv_renew;
      TextView tvRenew = ViewBindings.findChildViewById(rootView, id);
      if (tvRenew == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a ConstraintLayout, else
      // ClassCastException after all lookups pass; arguments must follow the constructor's order
      // because many are TextViews and a swap would still compile.
      return new FragmentProfileBinding((ConstraintLayout) rootView, contentRoot, ivAppIcon, line,
          sSubIdDrop, tvAccountDisplayName, tvAnonymousSignUp, tvAppDes, tvAppName,
          tvProfileDueContent, tvProfileDueLabel, tvProfileNoSubscriptionLabel,
          tvProfileQuotaContent, tvProfileQuotaLabel, tvProfileStartContent, tvProfileStartLabel,
          tvProfileSubscriptionContent, tvProfileSubscriptionLabel, tvProfileUsageContent,
          tvProfileUsageLabel, tvQrCode, tvRenew);
    }
    // getResourceName gives the full package:type/entry form of the id; an id unknown to these
    // resources makes it throw Resources.NotFoundException instead of the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException carrying that resource name, so a caller
    // that catches it learns which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
