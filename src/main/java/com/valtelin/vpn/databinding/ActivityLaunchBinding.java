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

/**
 * Binding for activity_launch. The root ConstraintLayout is stored both as rootView and as
 * launcherLayout. logo and launcherBg are held as plain Views.
 */
public final class ActivityLaunchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout bottomBar;
    @NonNull
    public final Guideline glHorizontal50;
    @NonNull
    public final View launcherBg;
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

    private ActivityLaunchBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull Guideline guideline, @NonNull View view, @NonNull ConstraintLayout constraintLayout3, @NonNull View view2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5) {
        this.rootView = constraintLayout;
        this.bottomBar = constraintLayout2;
        this.glHorizontal50 = guideline;
        this.launcherBg = view;
        this.launcherLayout = constraintLayout3;
        this.logo = view2;
        this.tvAnonymousConnection = textView;
        this.tvLaunchSlogan = textView2;
        this.tvName = textView3;
        this.tvNext = textView4;
        this.tvSign = textView5;
    }

    @NonNull
    public static ActivityLaunchBinding bind(@NonNull View view) {
        // Lookups run in a fixed order and stop at the first null. i then holds that ID, and it is
        // named in the thrown message.
        int i = R.id.bottom_bar;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.bottom_bar);
        if (constraintLayout != null) {
            i = R.id.gl_horizontal_50;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.gl_horizontal_50);
            if (guideline != null) {
                i = R.id.launcher_bg;
                View findChildViewById = ViewBindings.findChildViewById(view, R.id.launcher_bg);
                if (findChildViewById != null) {
                    // The root is cast only after bottom_bar, gl_horizontal_50 and launcher_bg are
                    // all found. A wrong root type shows up as ClassCastException only when those
                    // three exist.
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) view;
                    i = R.id.logo;
                    View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.logo);
                    if (findChildViewById2 != null) {
                        i = R.id.tv_anonymous_connection;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_anonymous_connection);
                        if (textView != null) {
                            i = R.id.tv_launch_slogan;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_launch_slogan);
                            if (textView2 != null) {
                                i = R.id.tv_name;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
                                if (textView3 != null) {
                                    i = R.id.tv_next;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_next);
                                    if (textView4 != null) {
                                        i = R.id.tv_sign;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_sign);
                                        if (textView5 != null) {
                                            // Argument order matters here. The root is passed
                                            // first as rootView and fifth as launcherLayout, and
                                            // the five TextViews follow in field order. Swapping
                                            // views of the same type would compile silently.
                                            return new ActivityLaunchBinding(constraintLayout2, constraintLayout, guideline, findChildViewById, constraintLayout2, findChildViewById2, textView, textView2, textView3, textView4, textView5);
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
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Attaches by hand when z is true, so bind receives the inflated root. A null parent with
        // z true throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.activity_launch, viewGroup, false);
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
