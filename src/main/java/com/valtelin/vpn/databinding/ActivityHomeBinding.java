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

/**
 * View binding for activity_home. The root DrawerLayout is stored both as rootView and as
 * drawerLayout. app_bar_home and progress_bar are wrapped in nested bindings rather than held as
 * raw views.
 */
public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    public final AppBarHomeBinding appBarHome;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final NavigationView navView;
    @NonNull
    public final LayoutProgressBarBinding progressBar;
    @NonNull
    private final DrawerLayout rootView;
    @NonNull
    public final TextView tvVersion;

    private ActivityHomeBinding(@NonNull DrawerLayout drawerLayout2, @NonNull AppBarHomeBinding appBarHomeBinding, @NonNull DrawerLayout drawerLayout3, @NonNull NavigationView navigationView, @NonNull LayoutProgressBarBinding layoutProgressBarBinding, @NonNull TextView textView) {
        this.rootView = drawerLayout2;
        this.appBarHome = appBarHomeBinding;
        this.drawerLayout = drawerLayout3;
        this.navView = navigationView;
        this.progressBar = layoutProgressBarBinding;
        this.tvVersion = textView;
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view) {
        // i holds the ID currently being sought, so the thrown message names the first child that
        // was missing. Lookups stop at the first null.
        int i = R.id.app_bar_home;
        View findChildViewById = ViewBindings.findChildViewById(view, R.id.app_bar_home);
        if (findChildViewById != null) {
            // The nested bind runs before nav_view is looked up. Any exception from
            // AppBarHomeBinding.bind therefore propagates first.
            AppBarHomeBinding bind = AppBarHomeBinding.bind(findChildViewById);
            // The root cast happens after app_bar_home is found. A missing app_bar_home is
            // reported even when the root is not a DrawerLayout.
            DrawerLayout drawerLayout2 = (DrawerLayout) view;
            i = R.id.nav_view;
            NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(view, R.id.nav_view);
            if (navigationView != null) {
                i = R.id.progress_bar;
                View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.progress_bar);
                if (findChildViewById2 != null) {
                    LayoutProgressBarBinding bind2 = LayoutProgressBarBinding.bind(findChildViewById2);
                    i = R.id.tv_version;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_version);
                    if (textView != null) {
                        // The root fills the first and third arguments, which is why rootView and
                        // drawerLayout are the same view.
                        return new ActivityHomeBinding(drawerLayout2, bind, drawerLayout2, navigationView, bind2, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated unattached and added by hand when z is true, so bind sees the inflated
        // DrawerLayout. A null parent with z true throws.
        View inflate = layoutInflater.inflate(R.layout.activity_home, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public DrawerLayout getRoot() {
        return this.rootView;
    }
}
