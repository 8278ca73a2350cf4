/*
 * Keeps the shared DNS query state: current network, query mode, host list, access keys and
 * per-host query counts, with one instance created lazily by getInstance. The constructor reads
 * the network type and name, asks the native layer for the network stack, loads access keys from
 * manifest metadata, builds the resolver on a memory cache and starts a five-thread pool that runs
 * DnsRefreshTask every minute. queryDomains remembers the mode and hosts, then increments an
 * ItemStatistics counter per host, keyed by network name, host and type through getStatistics.
 * checkNetworkChange re-reads the network type and, only when it changed, refreshes name and stack
 * and calls queryDomains again with the stored mode or one picked from the stack. recordCount
 * throws until GetRouteTunnelContinuation reports ready, so that initialization must come before
 * any query.
 */
package app.dns;

import android.content.pm.ApplicationInfo;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import cache.Cache;
import cache.CacheStore;
import cache.MemoryCache;

import com.airbnb.mvrx.h0_2;
import com.alibaba.pdns.jni.Jni;
import com.alibaba.pdns.net.networktype.NetworkStateReceiver;

import interceptor.RequestInterceptor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import loader.NativeLoader;

import monitor.QueryMonitor;

import network.NetworkInfo;

import resolver.DnsResolver;

import stats.ItemStatistics;

public final class DnsManager {

    /**
     * Mode last passed to queryDomains, reused by checkNetworkChange when autoQueryType is false.
     */
    public static String queryType;

    /**
     * Domains last passed to queryDomains; replaced on every call, even with null.
     */
    public static String[] hosts;

    /**
     * Result of Jni.getNetworkStack, or 0 when that call throws; checkNetworkChange maps 2 and 3
     * to query modes.
     */
    public static int networkStack;

    /**
     * Stays empty unless loadAccessKeys finds a non-empty value, which is stored with all
     * whitespace removed.
     */
    public static String accessKeySecret = "";

    public static String accessKeyId = "";

    /**
     * First part of every statistics key, so counts are kept apart per network.
     */
    public static String networkName = "";

    /**
     * One ItemStatistics per key from CacheKeys.build(network, host, type); getStatistics adds
     * entries and nothing shown removes them.
     */
    public static final ConcurrentHashMap statsCache = new ConcurrentHashMap();

    /**
     * 60000 ms is one minute, the delay and period of the refresh task.
     */
    public static final int DEFAULT_INTERVAL_MS = 60000;

    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance.
     */
    public static volatile DnsManager instance = null;

    /**
     * When true, checkNetworkChange derives the mode from networkStack instead of reusing
     * queryType.
     */
    public boolean autoQueryType = false;

    /**
     * -1 until a type is read; checkNetworkChange compares new readings against it.
     */
    public volatile int networkType = -1;

    public DnsResolver resolver = null;

    public final int refreshInterval = DEFAULT_INTERVAL_MS;

    public ScheduledThreadPoolExecutor scheduler;

    static {
        new AtomicBoolean(false);
        new AtomicLong();
    }

    /**
     * Setup steps run in order inside one try, so if any step throws, the later steps are skipped,
     * the error is printed and construction still finishes with resolver possibly null.
     */
    public DnsManager() {
        int type = 0;
        try {
            NetworkInfo.getInstance();
            this.networkType = NetworkInfo.getInstance().getType();
            networkName = NetworkInfo.getInstance().getName();
            int loaderStatus = NativeLoader.status;
            try {
                // Catching Throwable covers errors from the native call, leaving the stack at 0.
                type = Jni.getNetworkStack();
            } catch (Throwable e) {
            }
            networkStack = type;
            System.nanoTime();
            String[] routeEntries = RouteFailureCallback.entries;
            int receiverState = NetworkStateReceiver.a;
            RouteFailureCallback.init();
            loadAccessKeys();
            MemoryCache memoryCache = new MemoryCache();
            this.resolver = new DnsResolver(memoryCache);
            new RequestInterceptor();
            new CopyOnWriteArrayList<>().add(new QueryMonitor());
        } catch (Exception | Error e_2) {
            e_2.printStackTrace();
        }
        System.nanoTime();
        // On a new instance scheduler is null and a fresh pool is not shut down, so the pool is
        // created and the task first runs after 60000 ms, then every 60000 ms.
        if (this.scheduler == null && !(this.scheduler = new ScheduledThreadPoolExecutor(5, new DnsThreadFactory())).isShutdown()) {
            this.scheduler.scheduleAtFixedRate(new DnsRefreshTask(this), this.refreshInterval, this.refreshInterval, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Reads the secret and the key id in two separate attempts, so a failure reading one does not
     * stop the other; any exception leaves that value empty.
     */
    public static void loadAccessKeys() {
        String secret = "";
        try {
            ApplicationInfo applicationInfo = h0_2.a.getPackageManager().getApplicationInfo(h0_2.a.getPackageName(), 128);
            applicationInfo.metaData.getString("meta_name");
            Bundle metaData = applicationInfo.metaData;
            metaData.toString();
            secret = metaData.getString("com.alibaba.pdns.ACCESS_KEY_SECRET");
        } catch (Exception | Error e) {
        }
        String keyId;
        try {
            ApplicationInfo applicationInfo2 = h0_2.a.getPackageManager().getApplicationInfo(h0_2.a.getPackageName(), 128);
            applicationInfo2.metaData.getString("meta_name");
            BaseBundle metaData2 = applicationInfo2.metaData;
            if (metaData2 != null) {
                keyId = metaData2.getString("com.alibaba.pdns.ACCESS_KEY_ID");
            } else {
                keyId = "";
            }
        } catch (Exception | Error e) {
            keyId = "";
        }
        // Empty results keep the current static value; otherwise every whitespace run is removed,
        // e.g. " ab c\n" becomes "abc".
        if (!TextUtils.isEmpty(secret)) {
            accessKeySecret = secret.replaceAll("\\s*", "");
        }
        if (!TextUtils.isEmpty(keyId)) {
            accessKeyId = keyId.replaceAll("\\s*", "");
        }
    }

    /**
     * Returns the existing counter for the key when present; otherwise it builds one and publishes
     * it with putIfAbsent.
     */
    public static ItemStatistics getStatistics(String network, String hostname, String type) {
        String itemKey = CacheKeys.build(network, hostname, type);
        ConcurrentHashMap cache = statsCache;
        if (cache.get(itemKey) != null) {
            return (ItemStatistics) cache.get(itemKey);
        }
        ItemStatistics itemStatistics = new ItemStatistics();
        // type must parse as an int: "1" and "28" pass, but "1_28" throws NumberFormatException
        // before anything is stored.
        Integer.parseInt(type);
        // putIfAbsent keeps the entry that another thread stored first, so no counts are lost.
        ItemStatistics stored = (ItemStatistics) cache.putIfAbsent(itemKey, itemStatistics);
        return stored != null ? stored : itemStatistics;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static DnsManager getInstance() {
        if (instance == null) {
            synchronized (DnsManager.class) {
                if (instance == null) {
                    instance = new DnsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds exactly one per call, whatever count holds, to the counter for the current networkName.
     */
    public static void recordCount(int count, String hostname, String type) {
        if (GetRouteTunnelContinuation.isReady(null)) {
            getStatistics(networkName, hostname, type).count.incrementAndGet();
        } else {
            throw new RuntimeException("SDK没有初始化请先初始化SDK再使用吧!");
        }
    }

    /**
     * A reading of -1 is stored without a re-query, and an unchanged type does nothing; e.g. a
     * change from 1 to 2 triggers a re-query. Every Exception or Error here is swallowed,
     * including one thrown by recordCount.
     */
    public final void checkNetworkChange() {
        boolean shouldReinit = false;
        try {
            int newNetworkType = NetworkInfo.getInstance().getType();
            if (newNetworkType == -1) {
                this.networkType = newNetworkType;
            } else if (this.networkType != newNetworkType) {
                this.networkType = newNetworkType;
                shouldReinit = true;
            }
            if (shouldReinit) {
                networkName = NetworkInfo.getInstance().getName();
                int loaderStatus = NativeLoader.status;
                int type = 0;
                try {
                    type = Jni.getNetworkStack();
                } catch (Throwable e) {
                }
                networkStack = type;
                // Route failure state is cleared and deactivated before the new queries run on the
                // new network.
                RouteFailureCallback.clear();
                RouteFailureCallback.setActive(false);
                if (this.autoQueryType) {
                    String[] strArr = hosts;
                    this.autoQueryType = true;
                    int stack = networkStack;
                    // 2 selects "28", 3 selects "1_28", anything else "1"
                    String queryMode = "1";
                    if (stack == 2) {
                        queryMode = "28";
                    } else if (stack == 3) {
                        queryMode = "1_28";
                    }
                    // With stack 3, for example, the stored hosts are queried in mode "1_28".
                    queryDomains(queryMode, strArr);
                } else {
                    // If no query has run yet, both values are null and queryDomains only bumps
                    // the global query count.
                    queryDomains(queryType, hosts);
                }
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Stores mode and hosts before the null check, so a call with null values still clears the
     * remembered ones. Each host is counted even if HostValidator rejects it; only the cache
     * lookup is skipped for invalid hosts.
     */
    public final void queryDomains(String dnsMode, String[] domains) {
        queryType = dnsMode;
        hosts = domains;
        ItemStatistics.queryCount.incrementAndGet();
        if (dnsMode != null && domains != null) {
            // "1_28" counts each host under both "1" and "28", since getStatistics cannot parse
            // the combined mode.
            if (!TextUtils.isEmpty(dnsMode) && dnsMode.equals("1_28")) {
                for (String hostname : domains) {
                    if (HostValidator.isValid(hostname)) {
                        // Looks up a cached entry for the host; the result is not used.
                        String network = networkName;
                        Object cache = this.resolver.cache;
                        try {
                            if ((Cache) cache != null) {
                                String itemKey = CacheKeys.build(network, hostname, dnsMode);
                                long startTime = System.nanoTime();
                                CacheStore.Entry entry;
                                if (itemKey != null) {
                                    ConcurrentHashMap entries = CacheStore.entries;
                                    // A null or empty entry map gives a null entry without a
                                    // lookup.
                                    if (entries != null && entries.size() > 0) {
                                        entry = (CacheStore.Entry) entries.get(itemKey);
                                    } else {
                                        entry = null;
                                    }
                                    if (entry == null) {
                                        entry = null;
                                    }
                                } else {
                                    Integer maxSize = CacheStore.maxSize;
                                    entry = null;
                                }
                                if (entry != null) {
                                    entry.getClass();
                                }
                                long elapsedMicros = (System.nanoTime() - startTime) / 1000L;
                            }
                        } catch (Exception | Error e) {
                        }
                    }
                    // recordCount sits outside the try, so its not-initialized exception leaves
                    // this method.
                    recordCount(1, hostname, "1");
                    recordCount(1, hostname, "28");
                }
            } else {
                for (String hostname2 : domains) {
                    if (HostValidator.isValid(hostname2)) {
                        // Looks up a cached entry for the host; the result is not used.
                        String network = networkName;
                        Object cache = this.resolver.cache;
                        try {
                            if ((Cache) cache != null) {
                                String itemKey = CacheKeys.build(network, hostname2, dnsMode);
                                long startTime = System.nanoTime();
                                CacheStore.Entry entry;
                                if (itemKey != null) {
                                    ConcurrentHashMap entries = CacheStore.entries;
                                    if (entries != null && entries.size() > 0) {
                                        entry = (CacheStore.Entry) entries.get(itemKey);
                                    } else {
                                        entry = null;
                                    }
                                    if (entry == null) {
                                        entry = null;
                                    }
                                } else {
                                    Integer maxSize = CacheStore.maxSize;
                                    entry = null;
                                }
                                if (entry != null) {
                                    entry.getClass();
                                }
                                long elapsedMicros = (System.nanoTime() - startTime) / 1000L;
                            }
                        } catch (Exception | Error e) {
                        }
                    }
                    // dnsMode goes straight into getStatistics here, so it must be an integer
                    // string such as "1" or "28".
                    recordCount(1, hostname2, dnsMode);
                }
            }
        }
    }
}
