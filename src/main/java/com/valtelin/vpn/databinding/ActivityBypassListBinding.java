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

/**
 * View binding for activity_bypass_list. The root ConstraintLayout also fills clProxyRoot, so
 * those two fields point to the same view.
 */
public final class ActivityBypassListBinding implements ViewBinding {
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
    @NonNull
    public final View vMask;

    private ActivityBypassListBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull LinearLayout linearLayout, @NonNull ProgressBar progressBar, @NonNull AppCompatRadioButton appCompatRadioButton, @NonNull AppCompatRadioButton appCompatRadioButton2, @NonNull RecyclerView recyclerView, @NonNull RadioGroup radioGroup, @NonNull Switch switchR, @NonNull Toolbar toolbar, @NonNull View view) {
        this.rootView = constraintLayout;
        this.clProxyRoot = constraintLayout2;
        this.llProxyControlRoot = linearLayout;
        this.pbWaiting = progressBar;
        this.rbBypassApps = appCompatRadioButton;
        this.rbPerAppProxy = appCompatRadioButton2;
        this.recyclerView = recyclerView;
        this.rgProxy = radioGroup;
        this.tbEnableProxy = switchR;
        this.toolbar = toolbar;
        this.vMask = view;
    }

    @NonNull
    public static ActivityBypassListBinding bind(@NonNull View view) {
        // The root is cast before any child lookup. A root of another type fails with
        // ClassCastException, not with the missing-view message.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // Children are checked in a fixed order, and i tracks the ID being checked. The thrown
        // message names only the first absent view; views after it are never examined.
        int i = R.id.ll_proxy_control_root;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_proxy_control_root);
        if (linearLayout != null) {
            i = R.id.pb_waiting;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.pb_waiting);
            if (progressBar != null) {
                i = R.id.rb_bypass_apps;
                AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.rb_bypass_apps);
                if (appCompatRadioButton != null) {
                    i = R.id.rb_per_app_proxy;
                    AppCompatRadioButton appCompatRadioButton2 = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.rb_per_app_proxy);
                    if (appCompatRadioButton2 != null) {
                        i = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            i = R.id.rg_proxy;
                            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, R.id.rg_proxy);
                            if (radioGroup != null) {
                                i = R.id.tb_enable_proxy;
                                Switch switchR = (Switch) ViewBindings.findChildViewById(view, R.id.tb_enable_proxy);
                                if (switchR != null) {
                                    i = R.id.toolbar;
                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                    if (toolbar != null) {
                                        i = R.id.v_mask;
                                        // v_mask is bound as a plain View, so its type in the
                                        // layout does not matter to this binding.
                                        View findChildViewById = ViewBindings.findChildViewById(view, R.id.v_mask);
                                        if (findChildViewById != null) {
                                            // The root is passed twice, first as rootView and then
                                            // as clProxyRoot. Adjacent arguments of the same type,
                                            // such as the two radio buttons, would compile even if
                                            // swapped.
                                            return new ActivityBypassListBinding(constraintLayout, constraintLayout, linearLayout, progressBar, appCompatRadioButton, appCompatRadioButton2, recyclerView, radioGroup, switchR, toolbar, findChildViewById);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityBypassListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityBypassListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Attaching by hand after inflation means bind always gets the inflated root. Passing true
        // for z with a null parent throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.activity_bypass_list, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
