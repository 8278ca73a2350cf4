/*
 * Wraps the feedback screen's ConstraintLayout root. The binding exposes no children, so bind only
 * checks and casts the root itself. inflate builds the layout and passes it to bind, and getRoot
 * returns that root.
 */
package com.valtelin.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valtelin.vpn.R;

public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View view) {
        // This null check guards the root only. A non-null view of another class fails the cast
        // with ClassCastException instead.
        if (view != null) {
            return new ActivityFeedbackBinding((ConstraintLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * Inflates detached, so the caller must attach getRoot itself.
     */
    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated view is attached manually when attachToParent is true, and a null parent
        // then throws.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
