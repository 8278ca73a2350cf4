/*
 * Hosts two child tabs, an inventory list and an app-distribution page, in one container and
 * switches between them by hiding and showing the children rather than replacing them. Both tab
 * labels share one click path into onViewClicked, which calls showFragment. showFragment restyles
 * the labels through showTab and runs a child transaction. The child fragment manager's primary
 * navigation fragment records which child is visible. The transaction hides that child and then
 * makes the chosen one primary, and initView reads the same value to restore the tab after
 * recreation.
 */
package com.valtelin.vpn.ui.wholesale

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.valtelin.vpn.lib.widget.DispatchingClickListener
import android.view.ViewGroup
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentWholesaleHomeBinding
import com.valtelin.vpn.lib.utils.ext.resColor
import com.valtelin.vpn.lib.utils.ext.resDimension
import com.valtelin.vpn.ui.settings.BaseFragment

class WholesaleHomeFragment : BaseFragment() {

    private val binding: FragmentWholesaleHomeBinding by lazy {
        FragmentWholesaleHomeBinding.inflate(layoutInflater)
    }

    /**
     * Each child is created once and then hidden or shown, so switching tabs keeps its state. A
     * child that the fragment manager restored (after a rotation) is used again.
     */
    private val inventoryFragment: InventoryFragment by lazy {
        childFragmentManager.fragments.filterIsInstance<InventoryFragment>().firstOrNull() ?: InventoryFragment()
    }

    private val distributeAppFragment: DistributeAppFragment by lazy {
        childFragmentManager.fragments.filterIsInstance<DistributeAppFragment>().firstOrNull() ?: DistributeAppFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        initView()
        return binding.root
    }

    private fun initView() {
        binding.tvInventory.setOnClickListener(DispatchingClickListener(this, 4))
        binding.tvDistributeApp.setOnClickListener(DispatchingClickListener(this, 4))

        // The restored primary child keeps its tab.
        showFragment(if (childFragmentManager.primaryNavigationFragment is DistributeAppFragment) DistributorType.DistributeApp else DistributorType.DistributeProduct)
    }

    companion object {
        /**
         * Static entry point that forwards a click on the given fragment's view to its
         * onViewClicked.
         */
        @JvmStatic fun onHomeClick(fragment: WholesaleHomeFragment, view: View) = fragment.onViewClicked(view)
    }

    fun onViewClicked(view: View) {
        // Any view other than tvDistributeApp selects the inventory tab.
        showFragment(if (view == binding.tvDistributeApp) DistributorType.DistributeApp else DistributorType.DistributeProduct)
    }

    /**
     * Starts on the inventory tab and is overwritten on every showFragment call.
     */
    private var curDistributorType = DistributorType.DistributeProduct

    /**
     * For example, the first call with DistributeProduct finds no primary child, adds
     * inventoryFragment to flContainer and makes it primary. Switching to DistributeApp then hides
     * inventoryFragment and adds distributeAppFragment. Switching back hides distributeAppFragment
     * and shows inventoryFragment again.
     */
    private fun showFragment(tabType: DistributorType) {
        curDistributorType = tabType

        val showFragment = when (curDistributorType) {
            DistributorType.DistributeProduct -> inventoryFragment
            DistributorType.DistributeApp -> distributeAppFragment
        }

        showTab(curDistributorType)

        childFragmentManager.beginTransaction().apply {
            childFragmentManager.primaryNavigationFragment?.let {
                // Re-selecting the current tab hides and then shows the same child in one
                // transaction, so it stays visible.
                hide(it)
            }

            if (showFragment.isAdded) {
                show(showFragment)
            } else {
                add(
                    binding.flContainer.id,
                    showFragment
                )
            }

            // Marking the shown child as primary is what the next call and initView rely on to
            // know which child is visible.
            setPrimaryNavigationFragment(showFragment)

            commit()
        }
    }

    /**
     * All labels are first reset to the normal style, and then only the selected one is enlarged,
     * bolded and colored, so exactly one label looks active.
     */
    private fun showTab(curTabType: DistributorType) {

        val tabTextSize = resDimension(R.dimen.tab_bar_title_text_size)
        val tabActiveTextSize = resDimension(R.dimen.tab_bar_title_text_size_active)

        binding.tvInventory.apply {
            // The size is applied as raw pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize)
            setTypeface(null, Typeface.NORMAL)
            setTextColor(resColor(R.color.color_primary_text_black_normal))
        }

        binding.tvDistributeApp.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize)
            setTypeface(null, Typeface.NORMAL)
            setTextColor(resColor(R.color.color_primary_text_black_normal))
        }

        when (curTabType) {
            DistributorType.DistributeProduct -> binding.tvInventory
            DistributorType.DistributeApp -> binding.tvDistributeApp
        }.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tabActiveTextSize)
            setTypeface(null, Typeface.BOLD)
            setTextColor(resColor(R.color.primary_8019C179))
        }
    }
}
