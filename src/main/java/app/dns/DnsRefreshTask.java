/*
 * Runnable scheduled every minute by DnsManager; its run body is empty.
 */
package app.dns;

public final class DnsRefreshTask implements Runnable {
    public DnsRefreshTask(DnsManager dnsManager) {
    }

    @Override
    public final void run() {
    }
}
