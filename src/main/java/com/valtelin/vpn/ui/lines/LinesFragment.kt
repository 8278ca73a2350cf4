/*
 * Shows a selectable list of routes: an "auto" row pinned at position 0, followed by one row for
 * each route in the shared view model's global config. Each row shows a name, an icon, a radio
 * state and a signal icon whose level is computed from that route's latency against the list-wide
 * minimum and average. Observers on the activity-scoped view model recompute those figures and
 * refresh rows when the config, the latency cache or a list update changes. Tapping a row asks for
 * confirmation while connected, then writes the choice to MMKV, publishes it to selectedRoute and
 * navigates up.
 */
package com.valtelin.vpn.ui.lines

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentLinesBinding
import com.valtelin.vpn.databinding.ItemRecyclerLineBinding
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.getSignalInfo
import com.valtelin.vpn.lib.httpclient.dto.getSignalLevel
import com.valtelin.vpn.lib.utils.ext.getNavControllerIfExist
import com.valtelin.vpn.lib.utils.ext.resPxSize
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.widget.BottomDialogFragment
import com.valtelin.vpn.lib.widget.XlntDialogConstants
import com.valtelin.vpn.ui.BaseFragment
import com.valtelin.vpn.ui.ItemSpacingDecoration
import com.valtelin.vpn.util.MmkvManager
import com.valtelin.vpn.viewmodel.MainViewModel
import vpn.tunnel.ConnectionState

class LinesFragment : BaseFragment() {

    companion object {
        /**
         * Runs the action and discards its result; the view argument is not used.
         */
        @JvmStatic fun onActionClick(view: View, action: () -> Any?) {
            action()
        }
    }

    private val TAG = "LinesFragment"
    private var _binding: FragmentLinesBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Held by the fragment rather than the view, so the same adapter instance is reattached each
     * time the view is recreated.
     */
    private val adapter by lazy { LinesAdapter() }
    /**
     * Both figures stay 0 until routesCache first emits; getSignalLevel receives them for every
     * row.
     */
    private var minLatency = 0
    private var avgLatency = 0

    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * One dialog instance is reused, and showConfirmDialog reapplies its title, content and
     * listener before each show.
     */
    private val bottomDialogFragment = BottomDialogFragment()

    /**
     * Called from onCreateView; the viewLifecycleOwner ties these observers to the view, so they
     * are dropped in onDestroyView and registered again when the view is recreated.
     */
    private fun setupViewModelObserver() {
        mainViewModel.startListenBroadcast()
        mainViewModel.updateListAction.observe(viewLifecycleOwner) {
            // A non-negative value is used directly as an adapter position, where row 0 is the
            // auto row and route i sits at i + 1; a negative value refreshes every row.
            it?.let { index ->
                if (index >= 0) {
                    adapter.notifyItemChanged(index)
                } else {
                    adapter.notifyDataSetChanged()
                }
            }
        }

        mainViewModel.routesCache.observe(viewLifecycleOwner) { routes ->
            val latencies = routes.values.map { it }
            // getSignalInfo returns a pair that is destructured into the minimum and average
            // latency across all cached routes.
            val (min, avg) = getSignalInfo(latencies)
            minLatency = min; avgLatency = avg
            // Every row's signal level depends on the new minimum and average, so all rows are
            // rebound.
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
        mainViewModel.configUpdate.observe(viewLifecycleOwner) {
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The callback runs only from the positive button, so dismissing the dialog leaves the current
     * route unchanged.
     */
    private fun showConfirmDialog(callback: () -> Unit) {
        activity?.let {
            bottomDialogFragment.apply {
                setTitle(R.string.dlg_title_warning)
                setContent(R.string.dlg_content_change_route)
                setDialogType(XlntDialogConstants.DialogType.Warning)
                setPositiveListener {
                    callback.invoke()
                }
            }.showDialog(it.supportFragmentManager)
        }

    }

    /**
     * Resources.getIdentifier returns 0 when no drawable with that name exists in this package.
     */
    private fun getDrawableRes(context: Context, resName: String): Int {
        return context.resources.getIdentifier(
            resName,
            "drawable",
            context.packageName
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLinesBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.recyclerView.addItemDecoration(
            ItemSpacingDecoration(resPxSize(R.dimen.local_item_spacing))
        )
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
        setupViewModelObserver()

        return root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view can be collected; reading binding after this point throws
        // on the !! check.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // The isAdded check means dismiss is called only while the dialog is attached, so it does
        // not outlive the paused screen.
        if (bottomDialogFragment.isAdded) {
            bottomDialogFragment.dismiss()
        }
    }

    inner class LinesAdapter() : RecyclerView.Adapter<LinesAdapter.BaseViewHolder>() {

        private val VIEW_TYPE_ITEM = 1
        private val VIEW_TYPE_HEADER = 2
        /**
         * Opened on first use in multi-process mode; it holds the key of the manually chosen route
         * under SELECTED_ROUTE.
         */
        private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
        override fun getItemCount(): Int {
            // One extra row for auto; for example, 3 routes give 4 rows, and positions 1 to 3 map
            // to routes 0 to 2.
            return mainViewModel.globalConfig.routes.size + 1
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            if (holder is MainViewHolder) {
                // AUTO route
                if (position == 0) {
                    // With no stored auto route, binding stops here and the row's views are left
                    // as they were.
                    val route =
                        MmkvManager.decodeRoute("auto") ?: return
                    val isSelected = MmkvManager.isAutoRoute()
                    holder.itemMainBinding.tvName.text = resString(R.string.auto)
                    // A bundled drawable named after imgUrl without ".png" is set first, and
                    // loadIconIntoView then loads the icon using the config host.
                    val imageId = context?.let { getDrawableRes(it, route.imgUrl.removeSuffix(".png")) }
                    imageId?.let {
                        holder.itemMainBinding.ivIcon.setImageResource(it)
                    }
                    HttpUtil.loadIconIntoView(
                        this@LinesFragment,
                        holder.itemMainBinding.ivIcon,
                        mainViewModel.globalConfig.host,
                        route
                    )
                    holder.itemMainBinding.btnRadio.isChecked = isSelected

                    if (AppContext.isDebug) {
                        holder.itemMainBinding.tvDebug.setVisibilityVisible()
                        holder.itemMainBinding.tvDebug.text = "Debug: ${route.latency}ms"
                    }
                    val level = getSignalLevel(route, minLatency, avgLatency)
                    // Levels other than 1 to 3 leave the signal icon unchanged.
                    when (level) {
                        3 -> holder.itemMainBinding.ivSignal.setImageResource(R.drawable.signal_3)
                        2 -> holder.itemMainBinding.ivSignal.setImageResource(R.drawable.signal_2)
                        1 -> holder.itemMainBinding.ivSignal.setImageResource(R.drawable.signal_1)
                    }
                    // Passes isAuto = true, so changeRoute removes SELECTED_ROUTE instead of
                    // storing a key.
                    holder.itemMainBinding.itemBg.setOnClickListener(ActionClickListener({ selectItem(route, true) }, 0))
                    holder.itemMainBinding.itemBg.isSelected = isSelected
                } else if (position > 0) {
                    // getOrNull stops binding if the route list has become shorter than the
                    // adapter's last count.
                    val route =
                        mainViewModel.globalConfig.routes.getOrNull(position - 1) ?: return
                    // Cached latency data is only consulted when the cache has been populated
                    val latestRoute =
                        mainViewModel.routesCache.value?.let {
                            // Once the cache exists, the cached entry for this key is preferred,
                            // then the MMKV copy, and the config route is the final fallback;
                            // before the cache is populated, the config route is used as is.
                            it[route.key] ?: MmkvManager.decodeRoute(route.key)
                        } ?: route
                    // While auto mode is on, no route row is marked selected; otherwise a row is
                    // selected when its key matches the stored SELECTED_ROUTE.
                    val isSelected = if (!MmkvManager.isAutoRoute()) {
                        route.key == mainStorage?.decodeString("SELECTED_ROUTE")
                    } else {
                        false
                    }
                    holder.itemMainBinding.tvName.text = route.name
                    HttpUtil.loadIconIntoView(
                        this@LinesFragment,
                        holder.itemMainBinding.ivIcon,
                        mainViewModel.globalConfig.host,
                        route
                    )
                    holder.itemMainBinding.btnRadio.isChecked = isSelected

                    if (AppContext.isDebug) {
                        holder.itemMainBinding.tvDebug.setVisibilityVisible()
                        holder.itemMainBinding.tvDebug.text = "Debug: ${latestRoute.latency}ms"
                    }

                    val level = getSignalLevel(latestRoute, minLatency, avgLatency)
                    when (level) {
                        3 -> holder.itemMainBinding.ivSignal.setImageResource(R.drawable.signal_3)
                        2 -> holder.itemMainBinding.ivSignal.setImageResource(R.drawable.signal_2)
                        1 -> holder.itemMainBinding.ivSignal.setImageResource(R.drawable.signal_1)
                    }
                    // The click passes latestRoute, so selectedRoute receives the copy carrying
                    // cached latency rather than the bare config entry.
                    holder.itemMainBinding.itemBg.setOnClickListener(ActionClickListener({ selectItem(latestRoute) }, 0))
                    holder.itemMainBinding.itemBg.isSelected = isSelected
                }
            }
        }

        /**
         * Storage is written before notifyDataSetChanged, so the rebinding rows read the new
         * selection; navigating up then closes the list.
         */
        private fun changeRoute(route: GlobalConfig.RouteBean, isAuto: Boolean = false) {
            if (isAuto) {
                mainStorage?.removeValueForKey("SELECTED_ROUTE")
            } else {
                mainStorage?.encode("SELECTED_ROUTE", route.key)
            }

            mainViewModel.selectedRoute.value = route
            adapter.notifyDataSetChanged()
            this@LinesFragment.getNavControllerIfExist()?.navigateUp()
        }

        /**
         * Same steps as changeRoute with isAuto = true.
         */
        private fun selectAutoItem(route: GlobalConfig.RouteBean) {
            mainStorage?.removeValueForKey("SELECTED_ROUTE")
            mainViewModel.selectedRoute.value = route
            adapter.notifyDataSetChanged()
            this@LinesFragment.getNavControllerIfExist()?.navigateUp()
        }

        private fun selectItem(route: GlobalConfig.RouteBean, isAuto: Boolean = false) {
            // Confirmation is asked only in the CONNECTED state; in any other state the route
            // changes at once.
            if (mainViewModel.runState.value == ConnectionState.CONNECTED) {
                showConfirmDialog {
                    changeRoute(route, isAuto)
                }
            } else {
                changeRoute(route, isAuto)
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // getItemViewType is not overridden, so it returns 0, this when takes the else branch,
            // and both branches inflate the same row layout anyway.
            return when (viewType) {
                VIEW_TYPE_ITEM ->
                    MainViewHolder(
                        ItemRecyclerLineBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )

                else ->
                    MainViewHolder(
                        ItemRecyclerLineBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
            }
        }

        /**
         * Base type for the adapter's holders; both hooks have empty bodies.
         */
        open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun onItemSelected() {
            }

            fun onItemClear() {
            }
        }

        /**
         * Exposes the row binding that onBindViewHolder fills in; this is the only holder type the
         * adapter creates.
         */
        inner class MainViewHolder(val itemMainBinding: ItemRecyclerLineBinding) :
            BaseViewHolder(itemMainBinding.root) {
        }

    }
}
