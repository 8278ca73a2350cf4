/*
 * Shows a reseller's inventory as two collapsible sections, unsold and sold, plus a bottom panel,
 * inside one ConstraintLayout. The activity-scoped WholesaleViewModel publishes the inventory
 * list, and loadList splits that one list into both RecyclerViews by whether each item's `to` is
 * empty. Two local LiveData values record which section is open and whether the bottom panel is
 * shown. Click handlers only write those values, and their observers resize the layout with an
 * animated ConstraintSet. Inventory is fetched again in onStart and whenever the fragment is
 * unhidden.
 */
package com.valtelin.vpn.ui.wholesale

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentInventoryBinding
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.WholeInventory
import com.valtelin.vpn.lib.httpclient.dto.getResellerUrlByLanguage
import com.valtelin.vpn.lib.utils.ext.getNavControllerIfExist
import com.valtelin.vpn.lib.utils.ext.getUnderlineSpan
import com.valtelin.vpn.lib.utils.ext.isVisible
import com.valtelin.vpn.lib.utils.ext.resDrawable
import com.valtelin.vpn.lib.utils.ext.resPxOffset
import com.valtelin.vpn.lib.utils.ext.resPxSize
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone
import com.valtelin.vpn.ui.BaseChildFragment
import com.valtelin.vpn.ui.ItemSpacingDecoration
import com.valtelin.vpn.ui.privacy.WebViewFragment
import com.valtelin.vpn.util.MmkvManager

class InventoryFragment : BaseChildFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentInventoryBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the inventory list outlives this fragment's view and is shared
     * with other fragments of that activity.
     */
    private val wholeSaleViewModel: WholesaleViewModel by activityViewModels()

    /**
     * Holds no value until initViewModel sets Unsold; the header handlers treat a missing value
     * like Unsold.
     */
    private val curListType by lazy {
        MutableLiveData<InventoryListType>()
    }
    /**
     * Holds no value until initViewModel sets it to true; onBottomHeaderClick treats a missing
     * value as a closed panel.
     */
    private val bottomPanelShowing by lazy {
        MutableLiveData<Boolean>()
    }


    private fun initView() {
        binding.rvUnsoldInventors.run {
            // This guard keeps each list at a single spacing decoration if these views are set up
            // more than once.
            if (itemDecorationCount == 0) {
                addItemDecoration(ItemSpacingDecoration(resPxSize(R.dimen.plan_item_spacing)))
            }
            setHasFixedSize(true)
        }

        binding.rvSoldInventors.run {
            if (itemDecorationCount == 0) {
                addItemDecoration(ItemSpacingDecoration(resPxSize(R.dimen.plan_item_spacing)))
            }
            setHasFixedSize(true)
        }

        binding.tvSoldHeader.setOnClickListener { onSoldHeaderClick(it) }
        binding.tvUnsoldHeader.setOnClickListener { onUnsoldHeaderClick(it) }
        binding.tvBottomHeader.setOnClickListener { onBottomHeaderClick(it) }

        // Starts both headers at a count of 0 with their empty states until the inventory observer
        // delivers data.
        loadList(emptyList())
    }


    /**
     * Tapping while Sold is open switches to Unsold; any other state, including no value, opens
     * Sold, so exactly one section is open at a time.
     */
    private fun onSoldHeaderClick(view: View) {
        val value = curListType.value
        updateListType(if (InventoryListType.Sold == value) {
            InventoryListType.Unsold
        } else {
            InventoryListType.Sold
        })
    }

    /**
     * Uses the same toggle as the sold header, so tapping either header swaps which section is
     * open.
     */
    private fun onUnsoldHeaderClick(view: View) {
        val value = curListType.value
        updateListType(if (InventoryListType.Sold == value) {
            InventoryListType.Unsold
        } else {
            InventoryListType.Sold
        })
    }

    /**
     * No value yet counts as closed, so the first tap opens the panel.
     */
    private fun onBottomHeaderClick(view: View) {
        val value = bottomPanelShowing.value
        if (value != null) {
            showBottomPanel(!value)
        } else {
            showBottomPanel(true)
        }
    }

    private fun initViewModel() {
        wholeSaleViewModel.inventory.observe(viewLifecycleOwner){ list ->
            loadList(list.orEmpty())
        }

        bottomPanelShowing.observe(viewLifecycleOwner) { show ->
            val cs = ConstraintSet().apply {
                clone(binding.root)
            }
            if (show) {
                binding.flBottomRoot.setVisibilityVisible()
                binding.tvBottomHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_arrow_down, 0)
                cs.constrainHeight(binding.llBottomRoot.id, resPxOffset(R.dimen.inventory_bottom_panel_height))
            } else {
                binding.flBottomRoot.setVisibilityGone()
                binding.tvBottomHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_arrow_up, 0)
                // With the content gone and WRAP_CONTENT height, the panel shrinks to just its
                // header.
                cs.constrainHeight(binding.llBottomRoot.id, ConstraintSet.WRAP_CONTENT)
            }
            // Must come before applyTo, so the constraint change is animated and does not jump.
            TransitionManager.beginDelayedTransition(binding.root)
            cs.applyTo(binding.root)
        }

        curListType.observe(viewLifecycleOwner) { type ->
            val cs = ConstraintSet().apply { clone(binding.root) }
            // A null type returns here, leaving the cloned ConstraintSet unapplied.
            type ?: return@observe
            when (type) {
                InventoryListType.Unsold -> {
                    binding.flUnsoldContentRoot.setVisibilityVisible()
                    binding.tvUnsoldHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_arrow_down, 0)
                    // A height of 0 is MATCH_CONSTRAINT, so the open section fills the space its
                    // constraints allow, while the other shrinks to its header.
                    cs.constrainHeight(binding.llUnsoldRoot.id, 0)

                    binding.flSoldContentRoot.setVisibilityGone()
                    binding.tvSoldHeader.setCompoundDrawablesWithIntrinsicBounds(0,  0, R.drawable.selector_arrow_up, 0)
                    cs.constrainHeight(binding.llSoldRoot.id, ConstraintSet.WRAP_CONTENT)

                }
                InventoryListType.Sold -> {
                    binding.flUnsoldContentRoot.setVisibilityGone()
                    binding.tvUnsoldHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_arrow_up, 0)
                    cs.constrainHeight(binding.llUnsoldRoot.id, ConstraintSet.WRAP_CONTENT)

                    binding.flSoldContentRoot.setVisibilityVisible()
                    binding.tvSoldHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_arrow_down, 0)
                    cs.constrainHeight(binding.llSoldRoot.id, 0)
                }
            }
            TransitionManager.beginDelayedTransition(binding.root)
            cs.applyTo(binding.root)
        }
        // The initial state has Unsold open and the bottom panel shown; the observers receive
        // these values once the view lifecycle is started.
        updateListType(InventoryListType.Unsold)
        showBottomPanel(true)
    }

    private fun loadList(list: List<WholeInventory>) {
        // Unsold is built first; it also decides whether the bottom panel is visible.
        loadUnsoldList(list)
        loadSoldList(list)
    }

    private fun loadSoldList(list: List<WholeInventory>) {
        // Paired with the unsold filter's isNullOrEmpty, this puts each item in exactly one
        // section.
        val inventoryList = list.filter { item -> item.to.isNotEmpty() }
        // Clicking a sold item only shows a toast.
        val adapter = InventoryAdapter(inventoryList, true) {
            val fragmentManager = requireActivity().supportFragmentManager
            ToastHelper.showToast("The current item has been distributed")
        }
        // A new adapter is built on every load; passing true recycles the old item views instead
        // of reusing them.
        binding.rvSoldInventors.swapAdapter(adapter, true)
        // The header shows the label followed by the count; for example, three sold items give the
        // label plus " (3)".
        binding.tvSoldHeader.setText("${resString(R.string.inventory_sold)} (${inventoryList.size})")
        binding.rvSoldInventors.setVisibilityVisibleOrGone(inventoryList.isNotEmpty())
        // Unlike the unsold list, this empty view's content is filled in whether or not it is
        // visible.
        binding.iSoldEmptyView.run {
            emptyViewRoot.setVisibilityVisibleOrGone(inventoryList.isEmpty())
            icon.background = resDrawable(R.drawable.messages_empty_bg)
            messages.setText(resString(R.string.inventory_title))
            subMessage.setVisibilityVisible()
            subMessage.setText(resString(R.string.inventory_sold_empty_sub_message))
        }
        

    }

    private fun loadUnsoldList(list: List<WholeInventory>) {
        val inventoryList = list.filter { item -> item.to.isNullOrEmpty() }

        val adapter = InventoryAdapter(inventoryList, false) {
            // The click gives a position in the filtered unsold list, not the full inventory list.
            val item = inventoryList[it]
            val fragmentManager = requireActivity().supportFragmentManager
            WholesaleDeliverBottomDialog().apply {
                // The dialog gets the item's id under "key_deliver_id".
                arguments = Bundle().apply { putInt("key_deliver_id", item.id) }
            }.show(fragmentManager, "DeliverBottomDialog")
        }
        binding.rvUnsoldInventors.swapAdapter(adapter, true)
        binding.tvUnsoldHeader.setText("${resString(R.string.inventory_unsold)} (${inventoryList.size})")
        binding.rvUnsoldInventors.setVisibilityVisibleOrGone(inventoryList.isNotEmpty())

        binding.iUnsoldEmptyView.run {
            emptyViewRoot.setVisibilityVisibleOrGone(inventoryList.isEmpty())
            if (emptyViewRoot.isVisible()) {
                icon.background = resDrawable(R.drawable.messages_empty_bg)
                messages.setText(resString(R.string.inventory_title))
                subMessage.setVisibilityVisible()
                subMessage.setText(resString(R.string.inventory_welcome_sub_message))
                more.setVisibilityVisible()
                more.text = resString(R.string.learn_more).getUnderlineSpan()
                more.setOnClickListener { onLearnMoreClick(it) }
            }
        }
        // The bottom panel stays visible only while 10 or fewer items are unsold; 10 keeps it, 11
        // hides it, and an empty list shows it.
        binding.llBottomRoot.setVisibilityVisibleOrGone(inventoryList.size <= 10)

    }

    private fun onLearnMoreClick(view: View) {
        // Without a NavController the click does nothing.
        val navController = getNavControllerIfExist()
        navController?.navigate(
            R.id.nav_privacy_fragment,
            WebViewFragment.createArguments(R.string.inventory_title, MmkvManager.decodeGlobalConfig().getResellerUrlByLanguage())
        )
    }

    /**
     * Only records the state; the bottomPanelShowing observer does the layout work.
     */
    private fun showBottomPanel(show: Boolean) {
        bottomPanelShowing.value = show
    }

    /**
     * Only records the state; the curListType observer swaps the sections.
     */
    private fun updateListType(type: InventoryListType) {
        curListType.value = type
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInventoryBinding.inflate(inflater, container, false)

        // Runs after inflation, because both setup steps use binding; initViewModel comes last so
        // its observers find the views configured.
        initView()
        initViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers tied to viewLifecycleOwner are removed with the view, so nothing reads the
        // cleared binding.
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Refetches when the fragment is shown again; the callback ignores the result, and new
            // data arrives through the inventory observer.
            wholeSaleViewModel.fetchInventory { result -> if (result is HttpUtil.Result.Success) {
            } }
        }
    }

    override fun onStart() {
        super.onStart()
        // Refetches on each start with an empty callback; the list reaches the UI only through the
        // inventory LiveData.
        wholeSaleViewModel.fetchInventory {}
    }


}
