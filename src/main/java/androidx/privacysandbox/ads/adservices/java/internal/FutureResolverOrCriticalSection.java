/*
 * Lets one object serve two callback interfaces by storing two untyped values and casting them per
 * use: attachCompleter reads first as a Deferred and passes both values and the completer to
 * CoroutineAdapterKt.a, while execute reads them as an Uploader and a TransportContext for
 * Uploader.d.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import kotlinx.coroutines.Deferred;

// Holds two captured values and serves either as a future resolver or as a critical section.
public final class FutureResolverOrCriticalSection implements CallbackToFutureAdapter.Resolver, SynchronizationGuard.CriticalSection {
    /**
     * The type is fixed only by which method runs, so a wrong pairing fails with
     * ClassCastException.
     */
    public final Object first;
    public final Object second;

    public FutureResolverOrCriticalSection(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((Deferred)this.first, this.second, completer);
    }

    @Override
    public final Object execute() {
        return Uploader.d((Uploader)this.first, (TransportContext)this.second);
    }
}
