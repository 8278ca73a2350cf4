package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

/**
 * Binding for activity_logcat. It has a RelativeLayout root with pb_waiting, sv_logcat and
 * tv_logcat found as descendants.
 */
public final class ActivityLogcatBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ProgressBar pbWaiting;
    @NonNull
    public final ScrollView svLogcat;
    @NonNull
    public final TextView tvLogcat;

    private ActivityLogcatBinding(@NonNull RelativeLayout relativeLayout, @NonNull ProgressBar progressBar, @NonNull ScrollView scrollView, @NonNull TextView textView) {
        this.rootView = relativeLayout;
        this.pbWaiting = progressBar;
        this.svLogcat = scrollView;
        this.tvLogcat = textView;
    }

    @NonNull
    public static ActivityLogcatBinding bind(@NonNull View view) {
        // i tracks the ID being looked up. The thrown message names the first of the three
        // children that is missing.
        int i = R.id.pb_waiting;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.pb_waiting);
        if (progressBar != null) {
            i = R.id.sv_logcat;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.sv_logcat);
            if (scrollView != null) {
                i = R.id.tv_logcat;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_logcat);
                if (textView != null) {
                    // The root is cast to RelativeLayout only after all three children are found.
                    // A wrong root type with a missing child reports the missing child.
                    return new ActivityLogcatBinding((RelativeLayout) view, progressBar, scrollView, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityLogcatBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityLogcatBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated unattached and added by hand when z is true. A null parent with z true throws.
        View inflate = layoutInflater.inflate(R.layout.activity_logcat, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
