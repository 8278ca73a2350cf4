/*
 * A stand-in for the tunnel core (a native library that no registry serves), with only the members
 * the app calls. It runs in-process and carries no traffic of other apps: runLoop takes the proxy
 * outbound's server address and port from the JSON config and, as its probe, opens a TLS
 * connection there, sends one HTTP HEAD request and reads the reply, counting the bytes it moves
 * under the outbound's tag. queryStats hands a count out once, as the core's counters reset when
 * read. Start and stop are reported through the Callback.
 */
package libxlnt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.SSLSocketFactory;

public class XlntPoint {

    public interface Callback {
        /** The loop is up: the host sets up its TUN device now. */
        void onStarted();

        /** The loop has stopped. */
        void onStopped();
    }

    private static final int TIMEOUT_MS = 3000;

    private final Callback callback;
    /** Bytes moved per outbound tag since the last query: {uplink, downlink}. */
    private final Map<String, long[]> stats = new ConcurrentHashMap<>();
    private volatile boolean running;
    private String address = "";
    private int port;

    public XlntPoint(Callback callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts the loop with the config; throws when the config names no proxy server or onStarted fails. */
    public synchronized void runLoop(String config) {
        JsonObject proxy = null;
        for (JsonElement outbound : JsonParser.parseString(config).getAsJsonObject().getAsJsonArray("outbounds")) {
            if (proxy == null || "proxy".equals(outbound.getAsJsonObject().get("tag").getAsString())) {
                proxy = outbound.getAsJsonObject();
            }
        }
        JsonObject server = proxy.getAsJsonObject("settings").getAsJsonArray("vnext").get(0).getAsJsonObject();
        address = server.get("address").getAsString();
        port = server.get("port").getAsInt();
        if (address.isEmpty() || port <= 0) throw new IllegalArgumentException("no proxy server in the config");
        probe(proxy.get("tag").getAsString());
        running = true;
        try {
            callback.onStarted();
        } catch (RuntimeException e) {
            running = false;
            throw e;
        }
    }

    public synchronized void stopLoop() {
        if (!running) return;
        running = false;
        callback.onStopped();
    }

    /** Bytes moved by the tag in the direction ("uplink" or "downlink") since the last query. */
    public long queryStats(String tag, String direction) {
        long[] counts = stats.get(tag);
        if (counts == null) return 0;
        int i = "uplink".equals(direction) ? 0 : 1;
        synchronized (counts) {
            long value = counts[i];
            counts[i] = 0;
            return value;
        }
    }

    /** Milliseconds taken to connect to the proxy server. */
    public long measureDelay() throws IOException {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
        }
        return System.currentTimeMillis() - start;
    }

    /** An unreachable server is no failure of the loop: nothing is counted then. */
    private void probe(String tag) {
        long[] counts = stats.computeIfAbsent(tag, t -> new long[2]);
        try (Socket socket = SSLSocketFactory.getDefault().createSocket()) {
            socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] request = ("HEAD / HTTP/1.1\r\nHost: " + address + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII);
            socket.getOutputStream().write(request);
            synchronized (counts) { counts[0] += request.length; }
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                synchronized (counts) { counts[1] += n; }
            }
        } catch (IOException ignored) {
        }
    }
}
