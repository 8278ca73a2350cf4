/*
 * Edits the per-app proxy settings. onCreate reads the stored switch and mode into the controls.
 * loadApps then fetches the network apps on the IO scope, marks and sorts them, and hands the list
 * to an adapter on the main thread. Each click writes straight to settings storage, with no
 * separate save step, and the writes do nothing when storage is absent. The connected extra
 * disables all controls, including every app check box.
 */
package com.valtelin.vpn.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.vpn.DispatchingClickListener
import com.valtelin.vpn.R
import com.valtelin.vpn.SettingsKvSupplier
import com.valtelin.vpn.databinding.ActivityBypassListBinding
import com.valtelin.vpn.lib.httpclient.dto.AppInfo
import com.valtelin.vpn.lib.scope.ScopeUtils
import com.valtelin.vpn.lib.thread.ThreadUtils
import com.valtelin.vpn.lib.utils.ext.isTrue
import com.valtelin.vpn.lib.utils.ext.resColor
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.util.NetworkAppListAction
import kotlinx.coroutines.launch

/**
 * Per-app proxy: only the selected apps go through the VPN, or all apps but them. The choices are
 * the SETTING keys the VPN service reads when it connects, so they are locked while connected.
 */
class PerAppProxyActivity : XlntBaseActivity() {

    private val binding by lazy { ActivityBypassListBinding.inflate(layoutInflater) }
    private val settingsStorage by lazy(SettingsKvSupplier)
    /**
     * Read once from the launching intent; a missing extra counts as not connected.
     */
    private val connected by lazy { intent.getBooleanExtra("XLNT_IS_CONNECT", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resString(R.string.per_app_proxy)

        binding.tbEnableProxy.isChecked = settingsStorage?.decodeBool("pref_per_app_proxy").isTrue()
        // A stored bypass flag selects the bypass button; anything else selects the per-app one.
        binding.rgProxy.check(
            if (settingsStorage?.decodeBool("pref_bypass_apps").isTrue()) R.id.rb_bypass_apps else R.id.rb_per_app_proxy
        )
        listOf(binding.tbEnableProxy, binding.rbPerAppProxy, binding.rbBypassApps).forEach {
            it.isEnabled = !connected
            it.setOnClickListener(DispatchingClickListener(this, 2))
        }
        loadApps()
    }

    fun onViewClicked(view: View) {
        when (view.id) {
            // The toggle's state has already changed when the click arrives, so isChecked is the
            // new value.
            R.id.tb_enable_proxy -> settingsStorage?.encode("pref_per_app_proxy", binding.tbEnableProxy.isChecked)
            // The mode is one boolean: true for bypass and false for per-app proxy.
            R.id.rb_per_app_proxy, R.id.rb_bypass_apps ->
                settingsStorage?.encode("pref_bypass_apps", view.id == R.id.rb_bypass_apps)
        }
    }

    private fun loadApps() {
        binding.pbWaiting.setVisibilityVisible()
        ScopeUtils.ioScope.launch {
            NetworkAppListAction(this@PerAppProxyActivity).invoke { apps ->
                // The selected apps come first.
                val selected = settingsStorage?.decodeStringSet("pref_per_app_proxy_set").orEmpty()
                // isSelected is an int flag: 1 when the package is in the stored set, 0 otherwise.
                apps.forEach { it.isSelected = if (selected.contains(it.packageName)) 1 else 0 }
                // Negating the flag puts selected apps first, then orders by name: with B selected
                // and A and C not, the order is B, A, C.
                val sorted = apps.sortedWith(compareBy({ -it.isSelected }, { it.appName }))
                // Views are changed only on the main thread, so the update is posted there.
                ThreadUtils.postOnMainThread {
                    binding.pbWaiting.setVisibilityGone()
                    binding.recyclerView.adapter = AppListAdapter(sorted)
                }
            }
        }
    }

    private inner class AppListAdapter(private val apps: List<AppInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * 40 dp converted to pixels for the app icons; with density 2.0 that is 80 px.
         */
        private val iconSize = (40 * resources.displayMetrics.density).toInt()

        override fun getItemCount() = apps.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(CheckBox(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setTextColor(resColor(R.color.color_primary_text))
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val app = apps[position]
            (holder.itemView as CheckBox).run {
                text = app.appName
                // Compound drawables need bounds before use, so each icon is sized to iconSize.
                app.appIcon.setBounds(0, 0, iconSize, iconSize)
                setCompoundDrawablesRelative(app.appIcon, null, null, null)
                isChecked = app.isSelected == 1
                isEnabled = !connected
                // The box has already toggled when the click arrives, so isChecked is the new
                // state. The stored set is rebuilt from this list alone and replaces the previous
                // one.
                setOnClickListener {
                    app.isSelected = if (isChecked) 1 else 0
                    settingsStorage?.encode(
                        "pref_per_app_proxy_set",
                        apps.filter { it.isSelected == 1 }.map { it.packageName }.toSet()
                    )
                }
            }
        }
    }
}
