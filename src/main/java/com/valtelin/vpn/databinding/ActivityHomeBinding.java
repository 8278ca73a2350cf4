/*
 * Binds the home screen's DrawerLayout root and its children: a navigation view, a version label,
 * and two included layouts. The included layouts are wrapped in their own bindings,
 * AppBarHomeBinding and LayoutProgressBarBinding. bind looks each child up by ID, delegates the
 * included views to the nested bind methods, and throws naming the first absent one. inflate
 * creates the tree and calls bind.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.valtelin.vpn.R;

public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    public final AppBarHomeBinding appBarHome;
    /**
     * Same object as rootView, because bind casts the passed view once and stores it in both.
     */
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final NavigationView navView;
    /**
     * A nested binding over the included layout, not a ProgressBar widget, so its own views are
     * reached through it.
     */
    @NonNull
    public final LayoutProgressBarBinding progressBar;
    @NonNull
    private final DrawerLayout rootView;
    @NonNull
    public final TextView tvVersion;

    private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull AppBarHomeBinding appBarHome, @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView, @NonNull LayoutProgressBarBinding progressBar, @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.appBarHome = appBarHome;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
        this.progressBar = progressBar;
        this.tvVersion = tvVersion;
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view) {
        // id holds the ID currently being sought, so the thrown message names the first child that
        // was missing. Lookups stop at the first null.
        int id = R.id.app_bar_home;
        View appBarHome = ViewBindings.findChildViewById(view, R.id.app_bar_home);
        if (appBarHome != null) {
            // The nested bind runs immediately, before nav_view or any later child is looked up,
            // so anything it throws surfaces before those checks.
            AppBarHomeBinding appBarHomeBinding = AppBarHomeBinding.bind(appBarHome);
            // The root cast happens only once app_bar_home is found. A wrong root class with that
            // child missing therefore still yields the missing-view message.
            DrawerLayout drawerLayout = (DrawerLayout) view;
            id = R.id.nav_view;
            NavigationView navView = (NavigationView) ViewBindings.findChildViewById(view, R.id.nav_view);
            if (navView != null) {
                id = R.id.progress_bar;
                View progressBar = ViewBindings.findChildViewById(view, R.id.progress_bar);
                if (progressBar != null) {
                    LayoutProgressBarBinding progressBarBinding = LayoutProgressBarBinding.bind(progressBar);
                    id = R.id.tv_version;
                    TextView tvVersion = (TextView) ViewBindings.findChildViewById(view, R.id.tv_version);
                    if (tvVersion != null) {
                        return new ActivityHomeBinding(drawerLayout, appBarHomeBinding, drawerLayout, navView, progressBarBinding, tvVersion);
                    }
                }
            }
        }
        // For instance, if app_bar_home and nav_view exist but progress_bar does not, id is
        // R.id.progress_bar and tv_version is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand when attachToParent is true, so bind sees the
        // inflated DrawerLayout. A null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public DrawerLayout getRoot() {
        return this.rootView;
    }
}
