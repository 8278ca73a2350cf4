/*
 * Binds the bypass-list screen layout to typed fields: a ConstraintLayout root, a control row, a
 * radio group with two radio buttons, a switch, a progress bar, a recycler view, a toolbar and a
 * mask view. bind finds each child by ID in a fixed order, then either builds the binding or
 * throws naming the first absent view. Both inflate overloads create the tree and route it through
 * bind, and getRoot returns the root.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class ActivityBypassListBinding implements ViewBinding {
    /**
     * Holds the same object as rootView. bind casts the passed view once and supplies it for both,
     * so changes through either reference affect the root.
     */
    @NonNull
    public final ConstraintLayout clProxyRoot;
    @NonNull
    public final LinearLayout llProxyControlRoot;
    @NonNull
    public final ProgressBar pbWaiting;
    @NonNull
    public final AppCompatRadioButton rbBypassApps;
    @NonNull
    public final AppCompatRadioButton rbPerAppProxy;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RadioGroup rgProxy;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Switch tbEnableProxy;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Typed as plain View, so bind applies no cast and accepts any view class under v_mask.
     */
    @NonNull
    public final View vMask;

    /**
     * Private, so instances come only from bind, after every required child was found non-null.
     */
    private ActivityBypassListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clProxyRoot, @NonNull LinearLayout llProxyControlRoot, @NonNull ProgressBar pbWaiting, @NonNull AppCompatRadioButton rbBypassApps, @NonNull AppCompatRadioButton rbPerAppProxy, @NonNull RecyclerView recyclerView, @NonNull RadioGroup rgProxy, @NonNull Switch tbEnableProxy, @NonNull Toolbar toolbar, @NonNull View vMask) {
        this.rootView = rootView;
        this.clProxyRoot = clProxyRoot;
        this.llProxyControlRoot = llProxyControlRoot;
        this.pbWaiting = pbWaiting;
        this.rbBypassApps = rbBypassApps;
        this.rbPerAppProxy = rbPerAppProxy;
        this.recyclerView = recyclerView;
        this.rgProxy = rgProxy;
        this.tbEnableProxy = tbEnableProxy;
        this.toolbar = toolbar;
        this.vMask = vMask;
    }

    @NonNull
    public static ActivityBypassListBinding bind(@NonNull View view) {
        // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any missing-view check.
        ConstraintLayout clProxyRoot = (ConstraintLayout) view;
        // Children are checked in a fixed order, and id tracks the ID being checked. The thrown
        // message names only the first absent view; views after it are never examined.
        int id = R.id.ll_proxy_control_root;
        // Each cast assumes the layout declares that class under the ID. A mismatched type throws
        // ClassCastException, not the missing-view NullPointerException.
        LinearLayout llProxyControlRoot = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_proxy_control_root);
        if (llProxyControlRoot != null) {
            id = R.id.pb_waiting;
            ProgressBar pbWaiting = (ProgressBar) ViewBindings.findChildViewById(view, R.id.pb_waiting);
            if (pbWaiting != null) {
                id = R.id.rb_bypass_apps;
                AppCompatRadioButton rbBypassApps = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.rb_bypass_apps);
                if (rbBypassApps != null) {
                    id = R.id.rb_per_app_proxy;
                    AppCompatRadioButton rbPerAppProxy = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.rb_per_app_proxy);
                    if (rbPerAppProxy != null) {
                        id = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            id = R.id.rg_proxy;
                            RadioGroup rgProxy = (RadioGroup) ViewBindings.findChildViewById(view, R.id.rg_proxy);
                            if (rgProxy != null) {
                                id = R.id.tb_enable_proxy;
                                Switch tbEnableProxy = (Switch) ViewBindings.findChildViewById(view, R.id.tb_enable_proxy);
                                if (tbEnableProxy != null) {
                                    id = R.id.toolbar;
                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                    if (toolbar != null) {
                                        id = R.id.v_mask;
                                        View vMask = ViewBindings.findChildViewById(view, R.id.v_mask);
                                        if (vMask != null) {
                                            return new ActivityBypassListBinding(clProxyRoot, clProxyRoot, llProxyControlRoot, pbWaiting, rbBypassApps, rbPerAppProxy, recyclerView, rgProxy, tbEnableProxy, toolbar, vMask);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the toolbar is absent but everything before it exists, id is
        // R.id.toolbar here. The message then ends with that resource's full name as returned by
        // getResourceName, in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates without parent or attachment, so the caller must add getRoot to a hierarchy itself.
     */
    @NonNull
    public static ActivityBypassListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBypassListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching by hand after inflation means bind always gets the inflated root. Passing true
        // for attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_bypass_list, parent, false);
        // addView with no index appends, so the attached root becomes the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the view passed to bind, the same object as clProxyRoot.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
