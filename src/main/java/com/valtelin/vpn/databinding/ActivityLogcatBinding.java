/*
 * Binds the logcat screen's RelativeLayout root and three children: a ProgressBar, a ScrollView
 * and a TextView. bind looks them up by ID in that order and casts the root only after all three
 * are found. inflate creates the tree, optionally attaches it and passes it to bind, and getRoot
 * returns the root.
 */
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

public final class ActivityLogcatBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ProgressBar pbWaiting;
    @NonNull
    public final ScrollView svLogcat;
    @NonNull
    public final TextView tvLogcat;

    /**
     * Private, so a binding exists only after bind has found all three children.
     */
    private ActivityLogcatBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pbWaiting, @NonNull ScrollView svLogcat, @NonNull TextView tvLogcat) {
        this.rootView = rootView;
        this.pbWaiting = pbWaiting;
        this.svLogcat = svLogcat;
        this.tvLogcat = tvLogcat;
    }

    @NonNull
    public static ActivityLogcatBinding bind(@NonNull View view) {
        // id tracks the ID being looked up. The thrown message names the first of the three
        // children that is missing.
        int id = R.id.pb_waiting;
        ProgressBar pbWaiting = (ProgressBar) ViewBindings.findChildViewById(view, R.id.pb_waiting);
        if (pbWaiting != null) {
            id = R.id.sv_logcat;
            ScrollView svLogcat = (ScrollView) ViewBindings.findChildViewById(view, R.id.sv_logcat);
            if (svLogcat != null) {
                id = R.id.tv_logcat;
                TextView tvLogcat = (TextView) ViewBindings.findChildViewById(view, R.id.tv_logcat);
                if (tvLogcat != null) {
                    // The RelativeLayout cast comes last, so a root of another class with all
                    // children present throws ClassCastException rather than the missing-view
                    // message.
                    return new ActivityLogcatBinding((RelativeLayout) view, pbWaiting, svLogcat, tvLogcat);
                }
            }
        }
        // For example, with pb_waiting present and sv_logcat absent, id is R.id.sv_logcat and
        // tv_logcat is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and no attachment, so the caller must place getRoot in a hierarchy.
     */
    @NonNull
    public static ActivityLogcatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLogcatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand when attachToParent is true. A null parent with
        // attachToParent true throws.
        View root = inflater.inflate(R.layout.activity_logcat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
