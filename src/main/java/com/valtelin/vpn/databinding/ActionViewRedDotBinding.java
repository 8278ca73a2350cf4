package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelin.vpn.R;

/**
 * View binding for action_view_red_dot. The root view is cast to LinearLayout, so that layout's
 * root has to be one.
 */
public final class ActionViewRedDotBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView dot;
    @NonNull
    public final TextView icon;
    @NonNull
    public final TextView title;

    private ActionViewRedDotBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = linearLayout;
        this.dot = textView;
        this.icon = textView2;
        this.title = textView3;
    }

    @NonNull
    public static ActionViewRedDotBinding bind(@NonNull View view) {
        // i always holds the ID currently being looked up. When a lookup returns null, the thrown
        // message names that first missing child, and the later children are not checked.
        int i = R.id.dot;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.dot);
        if (textView != null) {
            i = R.id.icon;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.icon);
            if (textView2 != null) {
                i = R.id.title;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                if (textView3 != null) {
                    // The root cast happens only after all three children have been found.
                    return new ActionViewRedDotBinding((LinearLayout) view, textView, textView2, textView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActionViewRedDotBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActionViewRedDotBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates with attachToRoot false and attaches by hand, so bind always receives the
        // inflated view rather than the parent. Passing true with a null parent throws
        // NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.action_view_red_dot, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
