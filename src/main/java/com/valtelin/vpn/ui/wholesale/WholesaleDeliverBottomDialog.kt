/*
 * Shows a bottom-anchored dialog where the user enters a delivery code for one inventory item and
 * submits it through the shared WholesaleViewModel. onCreateDialog inflates the binding, pre-fills
 * the code and user mark from the view model's deliverUserInfo, and wires the two buttons.
 * onCreateView then restyles the window as a full-width bottom sheet. The positive button calls
 * processDelivery, which locks both buttons while the request runs. On success it refreshes the
 * inventory and closes the dialog; on error it unlocks the buttons and shows a prompt.
 */
package com.valtelin.vpn.ui.wholesale

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick as click
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentWholesaleBottomDialogBinding
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.utils.ErrorCodeHelper
import com.valtelin.vpn.lib.utils.ext.getSpan
import com.valtelin.vpn.lib.utils.ext.isTrue
import com.valtelin.vpn.lib.utils.ext.resColor
import com.valtelin.vpn.lib.utils.ext.resString

class WholesaleDeliverBottomDialog : DialogFragment() {

    private val TAG = WholesaleDeliverBottomDialog::class.java.simpleName

    private val wholeSaleViewModel: WholesaleViewModel by activityViewModels()
    private var dialogBinding: FragmentWholesaleBottomDialogBinding? = null

    /**
     * The id is read from the arguments under key_deliver_id and falls back to 0 only when there
     * are no arguments; it must match an entry in the view model's inventory or submitting does
     * nothing.
     */
    private val deliverId by lazy { arguments?.getInt("key_deliver_id") ?: 0 }

    private fun processDelivery() {


        // If no inventory item has this id, or the inventory is null, the method returns silently
        // with no toast.
        wholeSaleViewModel.inventory.value?.find { it.id == deliverId }?.let {
            if (dialogBinding?.edtDeliverCode?.content.toString().isEmpty()) {
                ToastHelper.showToast("Deliver code is empty!")
                return
            }
            // Both buttons stay disabled until the callback runs, so the request cannot be sent
            // twice and the dialog cannot be closed while it is pending.
            dialogBinding?.tvPositive?.isEnabled = false
            dialogBinding?.tvNegative?.isEnabled = false
            wholeSaleViewModel.deliver(
                it.id,
                dialogBinding?.edtDeliverCode?.content.toString()
            ) { result ->
                when(result) {
                    is HttpUtil.Result.Success -> {
                        // The stored user info is cleared so the next dialog does not pre-fill it
                        // again, and the inventory is fetched again to show the delivered item.
                        wholeSaleViewModel.clearDeliverUserInfo()
                        wholeSaleViewModel.fetchInventory { }
                        ToastHelper.showToast("Deliver success")
                        dismiss()
                    }

                    is HttpUtil.Result.Error -> {
                        // Only the error path re-enables the buttons, because the success path
                        // dismisses the dialog.
                        dialogBinding?.tvPositive?.isEnabled = true
                        dialogBinding?.tvNegative?.isEnabled = true

                        // Code 5000 gets its own localized message; every other code goes to the
                        // generic prompt with the server's code and message.
                        if (result.response.code == 5000) {
                            ErrorCodeHelper.showPromptByContent(
                                childFragmentManager,
                                resString(R.string.whole_sale_error_5000)
                            )
                        } else {
                            ErrorCodeHelper.showErrorPrompt(
                                childFragmentManager,
                                result.response.code,
                                result.response.msg
                            )
                        }
                    }
                }
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            else -> false
        }
        true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is inflated before the activity check, but it is only attached when an
        // activity is present; otherwise the default dialog is returned with none of this content.
        dialogBinding = FragmentWholesaleBottomDialogBinding.inflate(layoutInflater)

        activity?.let {
            val userInfo = wholeSaleViewModel.deliverUserInfo.value
            // run yields Unit when userInfo exists, because its last statement is an assignment,
            // and null when userInfo is null, so the branch below runs only when there is no user
            // info.
            if (userInfo?.run {
                    if (isTrue(id.isNotEmpty())) {
                        // The code field is filled only for a non-empty id, and the id is trimmed
                        // first.
                        dialogBinding?.edtDeliverCode?.content = id.trim()
                    }
                    dialogBinding?.tvUserMark?.text =
                        resString(R.string.dlg_content_user_mark, userMark ?: "").getSpan(
                            userMark ?: "", 1, resColor(R.color.primary_19C179)
                        )
                } == null) {
                // With no user info, the mark line is shown with an empty value and no colored
                // span.
                dialogBinding?.tvUserMark?.text =
                    resString(R.string.dlg_content_user_mark, "")
            }

            dialogBinding?.tvPositive?.click {
                processDelivery()
            }

            dialogBinding?.tvNegative?.click {
                dismiss()
            }

            val dialog = Dialog(it)
            dialog.setContentView(dialogBinding!!.root)

            return dialog
        }

        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window exists here because onCreateDialog has already run; it is styled as a bottom
        // sheet with rounded top corners.
        dialog?.window?.run {
            setBackgroundDrawableResource(R.drawable.shape_rectangle_top_r40_white)
            // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
            decorView.setPadding(0, 0, 0, 0)

            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The modified attributes are assigned back so the gravity and size changes take
            // effect on the window.
            attributes = layoutParams

            val windowLayoutParams = attributes
            windowLayoutParams.windowAnimations = R.style.dialog_slide_up
            return super.onCreateView(inflater, container, savedInstanceState)

        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
