/*
 * Callback that casts its argument to Throwable, so other types throw ClassCastException, then
 * reads StatsCoroutine's current value. ARC_ATTRS holds six attribute resource IDs.
 */
package app.rx;

import com.valtelin.vpn.R;

import callbacks.Callback;

import metrics.StatsCoroutine;

public final class ThrowableConsumer implements Callback {
    public static final int[] ARC_ATTRS = {R.attr.arcColor, R.attr.arcWidth, R.attr.circleSize, R.attr.finalIcon,
            R.attr.reusable, R.attr.roundedStroke};

    @Override
    public void call(Object obj) {
        Throwable error = (Throwable) obj;
        StatsCoroutine.shared.current().getClass();
    }
}
