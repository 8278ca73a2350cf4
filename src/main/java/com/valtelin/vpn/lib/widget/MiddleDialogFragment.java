/*
 * Builds a centered dialog with a type icon, title, content text, a positive button and an
 * optional negative button. Callers get an instance from newInstance, set it up through setters
 * that only store fields, and then call showDialog. onCreateDialog reads those fields once, so the
 * setters must run before showing. Either button runs its optional listener and then dismisses the
 * dialog. Cancel and dismiss events reach the optional listeners after the base class handles
 * them.
 */
package com.valtelin.vpn.lib.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valtelin.vpn.lib.utils.R;
import com.valtelin.vpn.lib.utils.databinding.FragmentMiddleDialogBinding;
import com.valtelin.vpn.lib.utils.ext.StringExtKt;

public class MiddleDialogFragment extends DialogFragment {
    /**
     * Every instance shares this tag, so showDialog treats any fragment under it as already
     * showing.
     */
    public static final String TAG = "MiddleDialogFragment";

    private View.OnClickListener positiveListener = null;
    private View.OnClickListener negativeListener = null;
    private boolean negativeBtnVisibility = true;
    private DialogInterface.OnCancelListener onCancelListener = null;
    private DialogInterface.OnDismissListener onDismissListener = null;
    /**
     * With these empty defaults the title and content show blank text, while empty button texts
     * keep the labels from the layout.
     */
    private CharSequence content = "";
    /**
     * -1 means no explicit gravity. Only values above 0 are applied, so 0 also selects the
     * automatic alignment.
     */
    private int textGravity = -1;
    private String title = "";
    private String positiveButtonText = "";
    private String negativeButtonText = "";
    private XlntDialogConstants.DialogType dialogType = XlntDialogConstants.DialogType.Tips;

    // Entry points used by the shared click listener classes.
    public static void dispatchNegativeClick(MiddleDialogFragment fragment, View view) {
        fragment.handleNegativeClick(view);
    }

    /**
     * Static entry used by FragmentClickListener kind 0, and it behaves like a tap on the positive
     * button.
     */
    public static void dispatchPositiveClick(MiddleDialogFragment fragment, View view) {
        fragment.handlePositiveClick(view);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs when the fragment is shown and reads the current field values once, so later setter
        // calls do not update the built views.
        FragmentMiddleDialogBinding binding = FragmentMiddleDialogBinding.inflate(getLayoutInflater());
        switch (dialogType) {
            case Tips:
                binding.dlgIcon.setBackgroundResource(R.drawable.dialog_icon_tip);
                break;
            case Warning:
                binding.dlgIcon.setBackgroundResource(R.drawable.dialog_icon_warning);
                break;
            case Error:
                binding.dlgIcon.setBackgroundResource(R.drawable.dialog_icon_error);
                break;
            default:
                break;
        }
        binding.dlgTitle.setText(title);
        binding.dlgContent.setText(content);
        // Content must be non-null here. An explicit gravity above 0 is passed through as given,
        // without CENTER_VERTICAL. Only the automatic branch ORs CENTER_VERTICAL onto START or
        // CENTER, because | binds tighter than ?:.
        String stringText = content.toString();
        // Without an explicit gravity, punctuated text is left-aligned, anything else centered
        binding.dlgContent.setGravity(textGravity > 0
                ? textGravity
                : (StringExtKt.isEndWithPunctuation(stringText) && StringExtKt.isContainsWithPunctuation(
                        stringText
                ) ? Gravity.START : Gravity.CENTER) | Gravity.CENTER_VERTICAL);
        // TextUtils.isEmpty is true for null or "", so either one leaves the layout's own button
        // label.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            binding.tvOk.setText(positiveButtonText);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            binding.tvCancel.setText(negativeButtonText);
        }

        binding.tvCancel.setVisibility(negativeBtnVisibility ? View.VISIBLE : View.GONE);

        binding.tvCancel.setOnClickListener(v -> handleNegativeClick(v));

        // FragmentClickListener kind 0 casts back to this class and reaches handlePositiveClick,
        // the same run-listener-then-dismiss path the negative button uses.
        binding.tvOk.setOnClickListener(new FragmentClickListener(this, 0));

        return new AlertDialog.Builder(getActivity()).setCancelable(false).setView(binding.getRoot()).create();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // With no dialog there is no window to style, so only the base view is returned.
        if (getDialog() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        Window dialogWindow = getDialog().getWindow();
        // Sets a rounded white background, removes the decor padding, and centers the window sized
        // to its content. setAttributes applies the edited lp to the window.
        dialogWindow.setBackgroundDrawableResource(R.drawable.shape_rectangle_r24_white);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base class runs first, then the optional caller listener gets the same dialog.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    /**
     * Dismiss always follows the optional listener, so a listener cannot keep the dialog open. If
     * the listener throws, dismiss is skipped.
     */
    private void handleNegativeClick(View v) {
        if (negativeListener != null) {
            negativeListener.onClick(v);
        }
        dismiss();
    }

    private void handlePositiveClick(View v) {
        if (positiveListener != null) {
            positiveListener.onClick(v);
        }
        dismiss();
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setDialogType(XlntDialogConstants.DialogType dialogType) {
        this.dialogType = dialogType;
    }

    public void setNegativeBtnVisibility(boolean negativeBtnVisibility) {
        this.negativeBtnVisibility = negativeBtnVisibility;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns false without showing when the manager is null or any fragment already carries TAG.
     * True means show was called.
     */
    public boolean showDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null || fragmentManager.findFragmentByTag(TAG) != null) {
            return false;
        }
        show(fragmentManager, TAG);
        return true;
    }

    public static MiddleDialogFragment newInstance() {
        // The arguments bundle stays empty, and the configuration lives only in the fields set
        // afterwards.
        Bundle bundle = new Bundle();
        MiddleDialogFragment middleDialogFragment = new MiddleDialogFragment();
        middleDialogFragment.setArguments(bundle);
        return middleDialogFragment;
    }
}
