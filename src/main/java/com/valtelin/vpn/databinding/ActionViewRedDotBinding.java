/*
 * Binds the three text views of the red-dot action layout to typed fields, with a LinearLayout
 * root. Each inflate overload builds the view tree and hands it to bind. bind looks up each child
 * by ID, then either constructs the binding or throws naming the first missing view. getRoot
 * returns the view that was bound.
 */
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

public final class ActionViewRedDotBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView dot;
    @NonNull
    public final TextView icon;
    @NonNull
    public final TextView title;

    private ActionViewRedDotBinding(@NonNull LinearLayout rootView, @NonNull TextView dot, @NonNull TextView icon, @NonNull TextView title) {
        this.rootView = rootView;
        this.dot = dot;
        this.icon = icon;
        this.title = title;
    }

    /**
     * The cast to LinearLayout happens only after all three children are found. A root of another
     * type with its children present therefore fails with ClassCastException rather than the
     * missing-view message.
     */
    @NonNull
    public static ActionViewRedDotBinding bind(@NonNull View view) {
        // id always holds the ID currently being looked up. When a lookup returns null, the thrown
        // message names that first missing child, and the later children are not checked.
        int id = R.id.dot;
        TextView dot = (TextView) ViewBindings.findChildViewById(view, R.id.dot);
        if (dot != null) {
            id = R.id.icon;
            TextView icon = (TextView) ViewBindings.findChildViewById(view, R.id.icon);
            if (icon != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                if (title != null) {
                    return new ActionViewRedDotBinding((LinearLayout) view, dot, icon, title);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and no attachment, so the layout's root layout parameters have no
     * parent to be resolved against.
     */
    @NonNull
    public static ActionViewRedDotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionViewRedDotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout parameters for
        // that parent without adding the view. Adding happens below, so bind runs on the inflated
        // root either way.
        View root = inflater.inflate(R.layout.action_view_red_dot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
