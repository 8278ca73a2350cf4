/*
 * Drives the VPN home screen from the activity-scoped MainViewModel: onCreateView inflates the
 * binding, wires the clicks and subscribes to traffic, run state and selected route, all tied to
 * the view lifecycle. Run-state changes set the status text and start or stop the pulse and rotate
 * animations. The connected and disconnected states also call changeColorStyle, which fades
 * backgrounds through startColorAnimation before swapping in the final selector drawables. Clicks,
 * and a route change while connected, hand off to callback with SELECT_ROUTE or SWITCH_XLNT.
 * justOnCreate and preRoute are state shared between onCreateView and the observers, and binding
 * is usable only between onCreateView and onDestroyView.
 */
package com.valtelin.vpn.ui.home

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentHomeBinding
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.utils.CalculationUtils
import com.valtelin.vpn.lib.utils.ext.isNull
import com.valtelin.vpn.lib.utils.ext.resColor
import com.valtelin.vpn.lib.utils.ext.resDrawable
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.utils.ext.startBreathAnimation
import com.valtelin.vpn.lib.utils.ext.cancelBreathAnimation
import com.valtelin.vpn.ui.BaseFragment
import com.valtelin.vpn.viewmodel.MainViewModel
import app.tracking.TrackerManager
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick as clicks
import vpn.tunnel.ConnectionState
import kotlin.random.Random

class HomeFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun scaleOnAnimate(animation: ValueAnimator, view: View) {
            val scale = animation.animatedValue as Float
            view.scaleX = scale
            view.scaleY = scale
        }
    }

    private val TAG = "HomeFragmentV2"
    /**
     * Set in onCreateView and cleared by the first non-null run state, so that first state snaps
     * to its colour style with duration 0 instead of a 400 ms fade.
     */
    private var justOnCreate = false
    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null outside that window.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the state observed here is the same instance other fragments of
     * that activity see.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()

    private fun initObserve() {
        mainViewModel.traffic.observe(viewLifecycleOwner) {
            binding.vUpDes.text = CalculationUtils.convertDataFlow(it.up)
            binding.vDownDes.text = CalculationUtils.convertDataFlow(it.down)

            // Each traffic update pulses both icons, each after its own random delay of 0 to 99 ms
            // (the upper bound of nextLong is exclusive), so the two icons rarely move in step.
            startBreathingAnimation(binding.vUpIcon, Random.nextLong(0, 100))
            startBreathingAnimation(binding.vDownIcon, Random.nextLong(0, 100))
        }

        mainViewModel.runState.observe(viewLifecycleOwner) {
            // A null state is dropped before justOnCreate is read, so the instant first style is
            // kept for the first real state.
            it ?: return@observe

            // Example: the first non-null state after the view is created gives duration 0 and
            // clears the flag; every later state gives 400.
            val duration = if (justOnCreate) {
                justOnCreate = false
                0
            } else {
                400
            }

            when (it) {
                ConnectionState.DISCONNECTED -> {
                    binding.tvConnectState.text = resString(R.string.connect_state_disconnected)
                    binding.vConnectSwitch.startBreathAnimation(middle = 0.2f)
                    binding.fab.isSelected = false
                    // connectedCircle is nullable on the binding, so these calls are skipped when
                    // that view is absent.
                    binding.connectedCircle?.apply {
                        setVisibilityGone()
                        cancelBreathAnimation()
                    }
                    hideCircle()
                    changeColorStyle(false, duration.toLong())
                    // Resets the traffic labels to "-"; the traffic observer overwrites them on
                    // its next value.
                    updateSubInfo()
                }

                ConnectionState.CONNECTED -> {
                    binding.tvConnectState.text = resString(R.string.connect_state_connected)
                    binding.vConnectSwitch.cancelBreathAnimation()
                    binding.fab.isSelected = true

                    binding.connectedCircle?.apply {
                        setVisibilityVisible()
                        startBreathAnimation(duration = 1800L, start = 0.3f)
                    }

                    // Runs even if the progress ring was never shown; hideCircle does nothing when
                    // the ring is already GONE.
                    hideCircle()
                    changeColorStyle(true, duration.toLong())
                }

                // No colour change here, so the screen keeps the previous style while the rotating
                // ring is shown.
                ConnectionState.CONNECTING -> {
                    binding.tvConnectState.text =
                        resString(R.string.connect_state_connecting)
                    binding.vConnectSwitch.cancelBreathAnimation()
                    showCircle()
                }

                // Leaves text, animations and colours exactly as the previous state set them.
                ConnectionState.DISCONNECTING -> {
                    // skip
                }

                ConnectionState.CHECKING -> {
                    binding.tvConnectState.text = resString(R.string.connect_state_checking)
                }

                ConnectionState.DIAGNOSE -> {
                    binding.tvConnectState.text =
                        resString(R.string.connect_state_diagnose)
                }

                else -> {}
            }

        }

        mainViewModel.selectedRoute.observe(viewLifecycleOwner) { selected ->
            if (selected.isNull()) {
                XLog.e("Acmevpn", "Receive var selected route and result is null")
                return@observe
            }

            // Seeds preRoute with the first route seen so that delivery cannot count as a change
            // of key.
            if (preRoute.isNull()) {
                preRoute = selected
            }

            // Only a route with a different key, chosen while connected, calls
            // callback(SWITCH_XLNT); re-delivering the same route does nothing.
            if (mainViewModel.runState.value == ConnectionState.CONNECTED && preRoute?.key != selected.key) {
                callback(SWITCH_XLNT)
            }

            // Updated on every non-null delivery, so the next comparison is always against the
            // last route shown.
            preRoute = selected
            with(binding) {
                tvCountryDesc.text = selected.name
                // The icon source comes from the global config host combined with the selected
                // route, and loading is bound to this fragment.
                HttpUtil.loadIconIntoView(
                    this@HomeFragment,
                    tvCountryIcon,
                    mainViewModel.globalConfig.host,
                    selected
                )
            }
        }
    }

    /**
     * A fragment field, not cleared in onDestroyView, so after the view is recreated the
     * re-delivered current route has the same key and does not trigger a switch.
     */
    private var preRoute: GlobalConfig.RouteBean? = null

    private fun initView() {
        binding.flCountryRoot.clicks {
            // The close is tracked only when the state is anything other than DISCONNECTED, before
            // the route picker is requested.
            if (mainViewModel.runState.value != ConnectionState.DISCONNECTED) {
                TrackerManager.trackConnectClose(true)
            }
            callback(SELECT_ROUTE)
        }

        // 1000 is passed to the debounced click, so repeated taps on the switch collapse into
        // fewer SWITCH_XLNT callbacks.
        binding.vConnectSwitch.clicks(1000) {
            callback(SWITCH_XLNT)
        }
    }

    private fun showCircle() {
        // Leaves the ring hidden if the connection is already up, so a late CONNECTING cannot show
        // it over the connected state.
        if (mainViewModel.runState.value == ConnectionState.CONNECTED) {
            return
        }
        binding.ivConnectProgress.apply {
            setVisibilityVisible()
            // A fresh rotate animation is loaded on every call and replaces any running one.
            val anim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
            startAnimation(anim)
        }
    }

    private fun hideCircle() {
        binding.ivConnectProgress.apply {
            // Fades only a visible ring; the view stays visible until the fade ends, then its
            // animation is cleared and it is set to GONE.
            if (this.visibility != View.GONE) {
                val animation = AnimationUtils.loadAnimation(this@HomeFragment.context, R.anim.alpha_anim)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {
                        clearAnimation()
                        setVisibilityGone()
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }

                })
                startAnimation(animation)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        justOnCreate = true
        // Must run before initView and initObserve, which both read binding.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: ConstraintLayout = binding.root
        initView()
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and re-added with the new binding.
        initObserve()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // Short scale pulse (1.0 -> 0.8 -> 1.0) after the given delay
    private fun startBreathingAnimation(view: View, delay: Long) {
        // Every call builds a new 200 ms animator; a second update within 200 ms starts another
        // one on the same view.
        ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(BreathingScaleListener(view))
            startDelay = delay
            start()
        }
    }

    private fun startColorAnimation(
        view: View,
        duration: Long = 3000,
        startColor: Int = Color.RED,
        endColor: Int = Color.BLUE,
        drawable: Drawable,
        doOnCancel: (() -> Unit)? = null,
        doOnEnd: (() -> Unit)? = null
    ) {
        // Interpolates between the two ARGB ints per frame, so alpha fades as well as the colour
        // channels.
        ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
            this.duration = duration
            addUpdateListener { animation ->
                val color = animation.animatedValue as Int
                // Every frame re-wraps and re-tints the same start drawable and assigns it as the
                // background. mutate() keeps the tint off the state other loads of the resource share.
                val tinted = drawable.let { DrawableCompat.wrap(it.mutate()) }
                DrawableCompat.setTint(tinted, color)
                view.background = tinted
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                // ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd, so on
                // cancel doOnCancel runs followed by doOnEnd.
                override fun onAnimationCancel(animation: Animator) {
                    doOnCancel?.invoke()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    doOnEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })

            start()
        }
    }

    /**
     * Example: toConnectStyle true fades from secondary_70ffb800 to primary_7019C179 and sets the
     * texts to primary_19C179; false swaps each of these.
     */
    private fun changeColorStyle(toConnectStyle: Boolean, duration: Long = 600L) {
        val startColor = if (toConnectStyle) {
            resColor(R.color.secondary_70ffb800)
        } else {
            resColor(R.color.primary_7019C179)
        }

        val endColor = if (toConnectStyle) {
            resColor(R.color.primary_7019C179)
        } else {
            resColor(R.color.secondary_70ffb800)
        }

        val textColor = resColor(
            if (toConnectStyle)
                R.color.primary_19C179
            else R.color.secondary_ffb800
        )

        binding.tvConnectState.setTextColor(textColor)
        binding.tvChangeLocation.setTextColor(textColor)
        binding.tvCountryDesc.setTextColor(textColor)

        binding.flCountryRoot.apply {
            if (toConnectStyle) {
                // Starts from the opposite state's drawable tinted per frame, then doOnEnd
                // replaces it with the untinted target selector so its pressed states work again.
                val startDrawable = resDrawable(R.drawable.selector_disconnect_route_bg)
                startColorAnimation(
                    this,
                    duration,
                    startColor,
                    endColor,
                    startDrawable,
                    doOnCancel = {
                        background = resDrawable(R.drawable.selector_connect_route_bg)
                    },
                    doOnEnd = {
                        background = resDrawable(R.drawable.selector_connect_route_bg)
                    }
                )
            } else {
                val startDrawable = resDrawable(R.drawable.selector_connect_route_bg)
                startColorAnimation(
                    this,
                    duration,
                    startColor,
                    endColor,
                    startDrawable,
                    doOnCancel = {
                        background = resDrawable(R.drawable.selector_disconnect_route_bg)
                    },
                    doOnEnd = {
                        background = resDrawable(R.drawable.selector_disconnect_route_bg)
                    }
                )
            }
        }

        // The arrow and bottom background swap at once, without the fade the country row and
        // switch get.
        binding.vChangeLocationArrow.apply {
            background = resDrawable(
                if (toConnectStyle) R.drawable.selector_connect_route_item_arrow
                else R.drawable.selector_disconnect_route_item_arrow
            )
        }


        binding.vConnectSwitch.apply {
            if (toConnectStyle) {
                // With duration 0 the animator still reports its end, so the target selector is
                // set without a visible fade.
                val startDrawable = resDrawable(R.drawable.selector_button_switch_disconnected)
                startColorAnimation(
                    this,
                    duration,
                    startColor,
                    endColor,
                    startDrawable,
                    doOnCancel = {
                        background = resDrawable(R.drawable.selector_button_switch_connected)
                    },
                    doOnEnd = {
                        background = resDrawable(R.drawable.selector_button_switch_connected)
                    }
                )
            } else {
                val startDrawable = resDrawable(R.drawable.selector_button_switch_connected)
                startColorAnimation(
                    this,
                    duration,
                    startColor,
                    endColor,
                    startDrawable,
                    doOnCancel = {
                        background = resDrawable(R.drawable.selector_button_switch_disconnected)
                    },
                    doOnEnd = {
                        background = resDrawable(R.drawable.selector_button_switch_disconnected)
                    }
                )
            }
        }

        binding.vBottomBg.apply {
            background = resDrawable(
                if (toConnectStyle) R.drawable.home_bottom_group_bg_connected
                else R.drawable.home_bottom_group_bg_disconnected
            )
        }
    }

    private fun updateSubInfo() {
        // Placeholder shown after disconnect until new traffic values arrive.
        binding.vUpDes.text = "-"
        binding.vDownDes.text = "-"
    }
}
