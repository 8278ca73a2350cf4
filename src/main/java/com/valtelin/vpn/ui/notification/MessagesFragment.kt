/*
 * Shows the profile's messages as a list and opens one when its row is tapped. onCreateView sets
 * up the RecyclerView with an empty adapter and the empty-state view, then observes the messages
 * LiveData of the activity-scoped ProfileViewModel. Every update goes through loadMessage, which
 * drops deleted messages, swaps in a fresh adapter and toggles the empty view. A tap serializes
 * the chosen message to JSON and passes it to callback with SHOW_SERVER_MESSAGE, under
 * HomeActivity's server-message key.
 */
package com.valtelin.vpn.ui.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.valtelin.vpn.HomeActivity
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentMessagesBinding
import com.valtelin.vpn.lib.httpclient.dto.ProfileData
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone
import com.valtelin.vpn.lib.widget.ListDividerItemDecoration
import com.valtelin.vpn.lib.widget.WebViewMiddleDialogFragment
import com.valtelin.vpn.ui.BaseFragment
import com.valtelin.vpn.ui.profile.ProfileViewModel

class MessagesFragment : BaseFragment() {
    /**
     * Inflated once per fragment instance and reused whenever the view is recreated, so
     * RecyclerView settings persist between views.
     */
    private val binding: FragmentMessagesBinding by lazy {
        FragmentMessagesBinding.inflate(layoutInflater)
    }
    /**
     * Scoped to the host activity, so this fragment reads the same ViewModel instance as other
     * fragments of that activity.
     */
    private val profileViewModel: ProfileViewModel by activityViewModels()
    private var messageDialog = WebViewMiddleDialogFragment()

    // 0.初始化
    private fun initView() {
        context?.let { context ->
            with(binding.rvMessages) {
                // The list is kept with the binding, so a recreated view adds no second divider.
                if (itemDecorationCount == 0) addItemDecoration(ListDividerItemDecoration(context, R.color.grey_EBEEF2, 2))
                setHasFixedSize(true)
                adapter = MessagesAdapter(emptyList()) {}
            }
        }
        loadMessage(emptyList())//未得到数据时传递空数据,显示图
    }

    private fun initViewModel() {
        // Tied to the view lifecycle, so delivery stops when the view is destroyed; a new observer
        // on a recreated view receives the latest stored list again.
        profileViewModel.messages.observe(this.viewLifecycleOwner, Observer { messages ->
            // 3.显示数据
            loadMessage(messages)
        })
    }

    // 3.显示数据
    private fun loadMessage(messages: List<ProfileData.Message>) {
        // 过滤已删除
        val allMessages = messages.filter { !it.delete }.toMutableList()
        // 有数据
        with(binding.rvMessages) {
            // Passing true removes and recycles the old rows. The click lambda indexes
            // allMessages, the same filtered list the adapter shows, so with [A deleted, B]
            // position 0 opens B.
            swapAdapter(MessagesAdapter(allMessages) { position ->
                val target = allMessages[position]
                showMessageDialog(target)
            }, true)
        }
        // 无数据
        with(binding.iEmptyView) {
            emptyViewRoot.setVisibilityVisibleOrGone(allMessages.isEmpty())
            // The icon and text are reset on every update, even while the empty view stays hidden.
            icon.setBackgroundResource(R.drawable.messages_empty_bg)
            this.messages.setText(resString(R.string.messages_empty))
        }
    }

    private fun showMessageDialog(target: ProfileData.Message) {
        val args = Bundle()
        args.putString(HomeActivity.DIALOG_KEY_SERVER_MESSAGE, GsonUtils.toJson(target))
        callback(SHOW_SERVER_MESSAGE, args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initView()
        initViewModel()
        // Returns the same lazily built root View each time the fragment creates its view.
        return binding.root
    }
}
