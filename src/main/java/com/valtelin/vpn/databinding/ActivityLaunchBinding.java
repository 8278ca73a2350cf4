/*
 * Binds the launch screen's ConstraintLayout root and nine of its children to typed fields: a
 * nested ConstraintLayout, a Guideline, two plain views and five text views. bind finds the
 * children by ID in a fixed order, then either builds the binding or throws naming the first
 * missing one. Both inflate overloads build the tree and route it through bind, and getRoot hands
 * back the root.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

public final class ActivityLaunchBinding implements ViewBinding {
    /**
     * Looked up among the root's children, unlike launcherLayout, which is the root itself.
     */
    @NonNull
    public final ConstraintLayout bottomBar;
    @NonNull
    public final Guideline glHorizontal50;
    /**
     * Typed as plain View, so bind applies no cast and accepts any view class under launcher_bg.
     */
    @NonNull
    public final View launcherBg;
    /**
     * The same object as rootView, because bind casts the passed view once and supplies it for
     * both.
     */
    @NonNull
    public final ConstraintLayout launcherLayout;
    @NonNull
    public final View logo;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvAnonymousConnection;
    @NonNull
    public final TextView tvLaunchSlogan;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvNext;
    @NonNull
    public final TextView tvSign;

    /**
     * Private, so it is reached only from bind once every child lookup has succeeded.
     */
    private ActivityLaunchBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bottomBar, @NonNull Guideline glHorizontal50, @NonNull View launcherBg, @NonNull ConstraintLayout launcherLayout, @NonNull View logo, @NonNull TextView tvAnonymousConnection, @NonNull TextView tvLaunchSlogan, @NonNull TextView tvName, @NonNull TextView tvNext, @NonNull TextView tvSign) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.glHorizontal50 = glHorizontal50;
        this.launcherBg = launcherBg;
        this.launcherLayout = launcherLayout;
        this.logo = logo;
        this.tvAnonymousConnection = tvAnonymousConnection;
        this.tvLaunchSlogan = tvLaunchSlogan;
        this.tvName = tvName;
        this.tvNext = tvNext;
        this.tvSign = tvSign;
    }

    @NonNull
    public static ActivityLaunchBinding bind(@NonNull View view) {
        // Lookups run in a fixed order and stop at the first null. id then holds that ID, and it is
        // named in the thrown message.
        int id = R.id.bottom_bar;
        ConstraintLayout bottomBar = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.bottom_bar);
        if (bottomBar != null) {
            id = R.id.gl_horizontal_50;
            // Each cast trusts the layout to declare that class under the ID. A mismatch throws
            // ClassCastException, not the missing-view exception.
            Guideline glHorizontal50 = (Guideline) ViewBindings.findChildViewById(view, R.id.gl_horizontal_50);
            if (glHorizontal50 != null) {
                id = R.id.launcher_bg;
                View launcherBg = ViewBindings.findChildViewById(view, R.id.launcher_bg);
                if (launcherBg != null) {
                    // The root cast sits midway in the chain. A non-ConstraintLayout root throws
                    // ClassCastException only after bottom_bar, gl_horizontal_50 and launcher_bg
                    // are all found; if one of those is missing, the missing-view message wins.
                    ConstraintLayout launcherLayout = (ConstraintLayout) view;
                    id = R.id.logo;
                    View logo = ViewBindings.findChildViewById(view, R.id.logo);
                    if (logo != null) {
                        id = R.id.tv_anonymous_connection;
                        TextView tvAnonymousConnection = (TextView) ViewBindings.findChildViewById(view, R.id.tv_anonymous_connection);
                        if (tvAnonymousConnection != null) {
                            id = R.id.tv_launch_slogan;
                            TextView tvLaunchSlogan = (TextView) ViewBindings.findChildViewById(view, R.id.tv_launch_slogan);
                            if (tvLaunchSlogan != null) {
                                id = R.id.tv_name;
                                TextView tvName = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
                                if (tvName != null) {
                                    id = R.id.tv_next;
                                    TextView tvNext = (TextView) ViewBindings.findChildViewById(view, R.id.tv_next);
                                    if (tvNext != null) {
                                        id = R.id.tv_sign;
                                        TextView tvSign = (TextView) ViewBindings.findChildViewById(view, R.id.tv_sign);
                                        if (tvSign != null) {
                                            return new ActivityLaunchBinding(launcherLayout, bottomBar, glHorizontal50, launcherBg, launcherLayout, logo, tvAnonymousConnection, tvLaunchSlogan, tvName, tvNext, tvSign);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, when every child through tv_name exists but tv_next is missing, id is
        // R.id.tv_next and the message names it. tv_sign is not looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Shorthand for inflating with no parent and no attachment, so the caller adds getRoot to a
     * hierarchy.
     */
    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaches by hand when attachToParent is true, so bind receives the inflated root. A null
        // parent with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_launch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same object as launcherLayout.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
