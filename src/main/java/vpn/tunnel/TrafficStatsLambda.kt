/*
 * Called repeatedly, it reads uplink and downlink stats for each outbound tag, adds them to the
 * stored traffic usage, and refreshes the notification and the UI. Rates are divided by the
 * seconds since startTimeMillis, and each call resets that to now, so every interval runs from the
 * previous call. wasIdle is shared between calls so that a new idle run can be told apart from one
 * that continues.
 */
package vpn.tunnel

import com.valtelin.vpn.lib.httpclient.dto.Traffic
import com.valtelin.vpn.lib.httpclient.dto.activatedSubscription
import com.valtelin.vpn.util.MessageUtil
import com.valtelin.vpn.util.MmkvManager
import kotlin.jvm.internal.Ref

internal class TrafficStatsLambda(
    private val outboundTags: List<String>?,
    private val wasIdle: Ref.BooleanRef,
) : (Long) -> Unit {
    override fun invoke(currentTime: Long) {
        val nowMs = System.currentTimeMillis()
        // For example, 1500 ms since the last call gives 1.5 s, so an uplink stat of 3000 is shown
        // as 2000 per second.
        val deltaSec = (nowMs - XlntServiceManager.startTimeMillis) / 1000.0
        val speedBuilder = StringBuilder()
        var totalDelta = 0L
        // With no activated subscription, the ids fall back to unknown_id and unknown_pid and the
        // quota falls back to 0.
        val traffic = Traffic(
            MmkvManager.Profile.decodeProfile().activatedSubscription?.id ?: "unknown_id",
            MmkvManager.Profile.decodeProfile().activatedSubscription?.productId ?: "unknown_pid",
        ).apply { quota = MmkvManager.Profile.decodeProfile().activatedSubscription?.quota ?: 0L }

        outboundTags?.forEach { tag ->
            val up = XlntServiceManager.xlntPoint.queryStats(tag, "uplink")
            val down = XlntServiceManager.xlntPoint.queryStats(tag, "downlink")
            // Only tags with traffic get a speed line and count toward totalDelta, but every tag's
            // counts are added to traffic.
            if (up + down > 0) {
                XlntServiceManager.appendSpeedLine(speedBuilder, tag, up / deltaSec, down / deltaSec)
                totalDelta += up + down
            }
            traffic.down += down
            traffic.up += up
        }

        MmkvManager.appendTrafficUsage(traffic)

        val directUp = XlntServiceManager.xlntPoint.queryStats("direct", "uplink")
        val directDown = XlntServiceManager.xlntPoint.queryStats("direct", "downlink")

        // Idle means no traffic on any outbound tag and none on direct either.
        val isIdle = totalDelta == 0L && directUp == 0L && directDown == 0L

        // Only one update is sent for a run of idle intervals
        if (!isIdle || !wasIdle.element) {
            // With no outbound traffic, a zero-speed line for the first tag keeps an outbound line
            // in the text.
            if (totalDelta == 0L) {
                XlntServiceManager.appendSpeedLine(speedBuilder, outboundTags?.firstOrNull(), 0.0, 0.0)
            }
            XlntServiceManager.appendSpeedLine(speedBuilder, "direct", directUp / deltaSec, directDown / deltaSec)
            XlntServiceManager.updateNotification(speedBuilder.toString(), totalDelta, directUp + directDown)

            XlntServiceManager.serviceRef?.get()?.getService()?.let {
                MessageUtil.sendMsg2UI(it, 110, traffic.subId)
            }
        }

        // Saved after the check, so the next call compares its state against this interval.
        wasIdle.element = isIdle
        XlntServiceManager.startTimeMillis = nowMs
    }
}
