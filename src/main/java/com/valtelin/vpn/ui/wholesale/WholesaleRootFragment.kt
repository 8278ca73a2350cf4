/*
 * Hosts WholesaleHomeFragment inside its own root view and adds it only when no child with
 * WHOLESALE_TAG exists yet, so a restored child is not duplicated after recreation.
 */
package com.valtelin.vpn.ui.wholesale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valtelin.vpn.databinding.FragmentWholesaleRootBinding
import com.valtelin.vpn.lib.utils.ext.isNull
import com.valtelin.vpn.ui.settings.BaseFragment

class WholesaleRootFragment : BaseFragment() {

    private var _binding: FragmentWholesaleRootBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding
        get() = _binding!!

    private val WHOLESALE_TAG = "WholesaleHomeTag"

    private fun setupFragment() {
        val fragment: Fragment = WholesaleHomeFragment()
        if (childFragmentManager.findFragmentByTag(WHOLESALE_TAG).isNull()) {
            childFragmentManager.beginTransaction()
                .replace(binding.root.id, fragment, WHOLESALE_TAG)
                .commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentWholesaleRootBinding.inflate(inflater, container, false)
        // Must run after the binding is set, because the child is placed into binding.root by that
        // view's id.
        setupFragment()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }
}
