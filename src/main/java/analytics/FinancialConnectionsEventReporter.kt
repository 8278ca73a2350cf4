/*
 * Turns sheet lifecycle calls into analytics events and sends them without blocking the caller.
 * reportPresented and reportResult each build one FinancialConnectionsEvent that sends
 * configuration.a under the key "las_client_secret". reportResult also adds a session_result value
 * and, for c_2, the mapped error params. Both hand the event to sendAnalyticsRequest, which builds
 * the request with the factory and executes it in a new coroutine on workContext. The calls return
 * before the request runs, and nothing from it reaches the caller.
 */
package analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mapping.ErrorMapper
import networking.AnalyticsRequestExecutor
import networking.AnalyticsRequestFactory
import utils.MapUtils
import kotlin.coroutines.CoroutineContext

internal class FinancialConnectionsEventReporter(
    private val analyticsRequestExecutor: AnalyticsRequestExecutor,
    private val analyticsRequestFactory: AnalyticsRequestFactory,
    private val workContext: CoroutineContext
) : EventReporter2 {

    override fun reportResult(
        configuration: com.stripe.android.financialconnections.b.a_2,
        financialConnectionsSheetResult: com.stripe.android.financialconnections.launcher.b
    ) {
        // The when is used as a value, so each branch must yield an event; b_2 and a_2 both give
        // SheetClosed and differ only in session_result, "completed" versus "cancelled".
        val event = when (financialConnectionsSheetResult) {
            is com.stripe.android.financialconnections.launcher.b.b_2 -> {
                FinancialConnectionsEvent(
                    sheetState = FinancialConnectionsEvent.Code.SheetClosed,
                    extra = mapOf(
                        "las_client_secret" to configuration.a,
                        "session_result" to "completed"
                    )
                )
            }
            is com.stripe.android.financialconnections.launcher.b.a_2 -> {
                FinancialConnectionsEvent(
                    sheetState = FinancialConnectionsEvent.Code.SheetClosed,
                    extra = mapOf(
                        "las_client_secret" to configuration.a,
                        "session_result" to "cancelled"
                    )
                )
            }
            is com.stripe.android.financialconnections.launcher.b.c_2 -> {
                // Map plus lets right-hand entries win, so an error param with key
                // "las_client_secret" or "session_result" would replace the base value;
                // null-valued params are dropped first.
                FinancialConnectionsEvent(
                    sheetState = FinancialConnectionsEvent.Code.SheetFailed,
                    extra = mapOf(
                        "las_client_secret" to configuration.a,
                        "session_result" to "failure"
                    ) + MapUtils.filterNotNullValues(ErrorMapper.toEventParams(null, financialConnectionsSheetResult.a))
                )
            }
        }
        sendAnalyticsRequest(event)
    }

    override fun reportPresented(
        configuration: com.stripe.android.financialconnections.b.a_2
    ) {
        val event = FinancialConnectionsEvent(
            sheetState = FinancialConnectionsEvent.Code.SheetPresented,
            extra = mapOf(
                "las_client_secret" to configuration.a
            )
        )
        sendAnalyticsRequest(event)
    }

    private fun sendAnalyticsRequest(event: FinancialConnectionsEvent) {
        // Each call makes a fresh scope that nothing keeps, so the launched request is neither
        // awaited nor cancelled by this class.
        CoroutineScope(workContext).launch {
            analyticsRequestExecutor.execute(analyticsRequestFactory.createRequest(event, event.extra))
        }
    }
}
