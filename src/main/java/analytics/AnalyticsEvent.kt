/*
 * Defines a closed set of analytics events, each with a fixed event name, a timestamp and string
 * extras. The subclasses override timestamp so that it takes part in their data-class equality and
 * copy. Only Failure fills extras; every other case keeps the empty default.
 */
package analytics

import errors.AnalyticsError
import mapping.ErrorMapper
import utils.MapUtils
import java.util.Date

sealed class AnalyticsEvent(
    val name: String,
    open val timestamp: Date,
    val extras: Map<String, String> = emptyMap()
) {
    data class Launched(override val timestamp: Date) : AnalyticsEvent("launched", timestamp)
    data class OAuthLaunched(override val timestamp: Date) :
        AnalyticsEvent("oauth-launched", timestamp)
    data class Loaded(override val timestamp: Date) : AnalyticsEvent("loaded", timestamp)

    data class Success(override val timestamp: Date) : AnalyticsEvent("success", timestamp)
    /**
     * The error is mapped to event params once, at construction, and null-valued entries are
     * dropped before they become extras.
     */
    data class Failure(
        override val timestamp: Date,
        val error: AnalyticsError
    ) : AnalyticsEvent(
        name = "failure",
        timestamp = timestamp,
        extras = MapUtils.filterNotNullValues(ErrorMapper.toEventParams(null, error))
    )

    data class Cancel(override val timestamp: Date) : AnalyticsEvent("cancel", timestamp)
    data class Retry(override val timestamp: Date) : AnalyticsEvent("retry", timestamp)
}
