/*
 * Stand-in for the app's own backend (the HTTPS API that HttpUtil talks to), for local runs and
 * tests. The real service is not part of this tree; this one is written from the app's callers
 * (HttpUtil*.kt and the DTOs in lib/httpclient/dto) and keeps all state in memory.
 *
 * Start:   java stubs/server/ApiServer.java PORT [START_DATA.json]
 *          (e.g. java stubs/server/ApiServer.java 8443 stubs/server/start-data.json)
 * Files:   written under the directory given by -Dstub.dir (default target/stub-server, relative to
 *          the working directory):
 *            keystore.p12    server key pair, made by keytool at the first start (PKCS12,
 *                            store/key password "changeit"), CN=localhost,
 *                            SAN dns:localhost, dns:s1.localhost, dns:s2.localhost, ip:127.0.0.1
 *            truststore.jks  the server certificate alone (JKS, password "changeit"), rewritten at
 *                            every start; point the test JVM at it with
 *                            -Djavax.net.ssl.trustStore=target/stub-server/truststore.jks
 *                            -Djavax.net.ssl.trustStorePassword=changeit
 * stdout:  what the real service would e-mail or draw is printed for the person (or test) running it:
 *            MAIL to a@b.c: code 123456          (activation code, user/activate and user/signup)
 *            MAIL to a@b.c: reset code 123456    (password reset code, user/verification)
 *            CAPTCHA id=...: code 1234           (the code drawn in the captcha PNG)
 *            BIND code ABCD2345                  (QR sign-in bind code, user/bind)
 * Payments: every billing service answers unpaid. Stripe checkout redirects to this server's
 *          /stripe/checkout page, which only leads to the cancel URL; a reported Google Play token
 *          finds no payment; a wholesale payment intent is never paid. Only a plan whose cashier is
 *          "system" (a free trial) is granted by checkout itself, once per account.
 * Envelope: {requestId, code, msg, data}; code 200 is success. Errors leave data out, so the app's
 *          Gson keeps the DTO defaults and still reads code and msg.
 */

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class ApiServer {
    static final String HOST = "localhost";
    static final String PASS = "changeit";
    static final long MAIL_INTERVAL_MS = 60_000L;      // a second mail within this time gets 499
    static final long CODE_TTL_MS = 10 * 60_000L;      // e-mailed codes
    static final long SHORT_TTL_MS = 5 * 60_000L;      // captchas and bind codes
    static final SecureRandom RND = new SecureRandom();
    static final Object LOCK = new Object();

    static int port;
    static long startMs = System.currentTimeMillis();
    static Map<String, Object> configOverrides = new LinkedHashMap<>();
    static final List<User> users = new ArrayList<>();
    static Map<String, Object> plansData = m("version", 1, "plans", new ArrayList<>(), "description", "");
    static List<Object> catalog = new ArrayList<>();
    static final List<Map<String, Object>> inventory = new ArrayList<>();
    static final Map<String, Pending> captchas = new HashMap<>();
    static final Map<String, Bind> binds = new HashMap<>();
    static final Map<String, String> stripeSessions = new HashMap<>();   // session id -> product id
    static final Map<String, String> shareCodes = new HashMap<>();       // uid -> share code
    static int nextInventoryId = 1;

    static class User {
        String email = "", password = "", uuid = UUID.randomUUID().toString(), status = "active", token = newToken();
        String device = "";
        boolean anonym, trialUsed;
        boolean checkoutTunnel;   // its payments need the app's temporary tunnel (start data)
        Pending mail, reset;
        List<Map<String, Object>> subs = new ArrayList<>();
        List<Map<String, Object>> clients = new ArrayList<>();
        Map<String, Object> message;   // the server message the profile carries (start data), or none
    }

    record Pending(String code, long ts) {
        boolean expired(long ttl) { return System.currentTimeMillis() - ts > ttl; }
    }

    static class Bind { long ts = System.currentTimeMillis(); String token; }

    static class Err extends RuntimeException {
        final int code;
        Err(int code, String msg) { super(msg); this.code = code; }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/ApiServer.java PORT [START_DATA.json]");
            System.exit(2);
        }
        port = Integer.parseInt(args[0]);
        if (args.length > 1) loadStartData(Path.of(args[1]));
        Path dir = Path.of(System.getProperty("stub.dir", "target/stub-server"));
        SSLContext ssl = sslContext(dir);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        log("ApiServer listening on https://" + HOST + ":" + port + " (trust store "
                + dir.resolve("truststore.jks").toAbsolutePath() + ", password " + PASS + ")");
    }

    static void log(String s) { synchronized (System.out) { System.out.println(s); } }

    // ---------------------------------------------------------------- TLS key pair and trust store
    static SSLContext sslContext(Path dir) throws Exception {
        Files.createDirectories(dir);
        File ks = dir.resolve("keystore.p12").toFile();
        if (!ks.exists()) {
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub-server", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST,
                    "-ext", "SAN=dns:localhost,dns:s1.localhost,dns:s2.localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", PASS, "-keypass", PASS)
                    .inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { keyStore.load(in, PASS.toCharArray()); }
        Certificate cert = keyStore.getCertificate("stub-server");
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("stub-server", cert);
        try (OutputStream out = new FileOutputStream(dir.resolve("truststore.jks").toFile())) {
            trust.store(out, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return new SSLContext(new SlashContext(ctx), ctx.getProvider(), ctx.getProtocol()) { };
    }

    /**
     * The app sends "GET //conf" and "GET //tryme" (addPathSegments of "/conf"). The JDK server reads
     * "//conf" as a host name with an empty path and answers 404 before any handler runs, so the
     * decrypted request line is mended on its way in: the second slash becomes "." ("/.conf"),
     * which handle() reads back as "/conf". Everything else is passed to the JDK's own TLS.
     */
    static class SlashContext extends SSLContextSpi {
        final SSLContext c;
        SlashContext(SSLContext c) { this.c = c; }
        protected void engineInit(KeyManager[] k, TrustManager[] t, SecureRandom r) { }
        protected SSLSocketFactory engineGetSocketFactory() { return c.getSocketFactory(); }
        protected SSLServerSocketFactory engineGetServerSocketFactory() { return c.getServerSocketFactory(); }
        protected SSLEngine engineCreateSSLEngine() { return new SlashEngine(c.createSSLEngine()); }
        protected SSLEngine engineCreateSSLEngine(String h, int p) { return new SlashEngine(c.createSSLEngine(h, p)); }
        protected SSLSessionContext engineGetServerSessionContext() { return c.getServerSessionContext(); }
        protected SSLSessionContext engineGetClientSessionContext() { return c.getClientSessionContext(); }
        protected SSLParameters engineGetDefaultSSLParameters() { return c.getDefaultSSLParameters(); }
        protected SSLParameters engineGetSupportedSSLParameters() { return c.getSupportedSSLParameters(); }
    }

    static class SlashEngine extends SSLEngine {
        final SSLEngine e;
        SlashEngine(SSLEngine e) { this.e = e; }

        public SSLEngineResult unwrap(ByteBuffer src, ByteBuffer[] dsts, int off, int len) throws SSLException {
            ByteBuffer d = dsts[off];
            int start = d.position();
            SSLEngineResult r = e.unwrap(src, dsts, off, len);
            for (int i = start; i + 2 < d.position() && i < start + 10; i++) {   // "METHOD //path"
                byte b = d.get(i);
                if (b == ' ' && d.get(i + 1) == '/' && d.get(i + 2) == '/') d.put(i + 2, (byte) '.');
                if (b < 'A' || b > 'Z') break;
            }
            return r;
        }

        public SSLEngineResult wrap(ByteBuffer[] srcs, int off, int len, ByteBuffer dst) throws SSLException { return e.wrap(srcs, off, len, dst); }
        public Runnable getDelegatedTask() { return e.getDelegatedTask(); }
        public void closeInbound() throws SSLException { e.closeInbound(); }
        public boolean isInboundDone() { return e.isInboundDone(); }
        public void closeOutbound() { e.closeOutbound(); }
        public boolean isOutboundDone() { return e.isOutboundDone(); }
        public String[] getSupportedCipherSuites() { return e.getSupportedCipherSuites(); }
        public String[] getEnabledCipherSuites() { return e.getEnabledCipherSuites(); }
        public void setEnabledCipherSuites(String[] s) { e.setEnabledCipherSuites(s); }
        public String[] getSupportedProtocols() { return e.getSupportedProtocols(); }
        public String[] getEnabledProtocols() { return e.getEnabledProtocols(); }
        public void setEnabledProtocols(String[] s) { e.setEnabledProtocols(s); }
        public SSLSession getSession() { return e.getSession(); }
        public SSLSession getHandshakeSession() { return e.getHandshakeSession(); }
        public void beginHandshake() throws SSLException { e.beginHandshake(); }
        public SSLEngineResult.HandshakeStatus getHandshakeStatus() { return e.getHandshakeStatus(); }
        public void setUseClientMode(boolean b) { e.setUseClientMode(b); }
        public boolean getUseClientMode() { return e.getUseClientMode(); }
        public void setNeedClientAuth(boolean b) { e.setNeedClientAuth(b); }
        public boolean getNeedClientAuth() { return e.getNeedClientAuth(); }
        public void setWantClientAuth(boolean b) { e.setWantClientAuth(b); }
        public boolean getWantClientAuth() { return e.getWantClientAuth(); }
        public void setEnableSessionCreation(boolean b) { e.setEnableSessionCreation(b); }
        public boolean getEnableSessionCreation() { return e.getEnableSessionCreation(); }
        public SSLParameters getSSLParameters() { return e.getSSLParameters(); }
        public void setSSLParameters(SSLParameters p) { e.setSSLParameters(p); }
        public String getApplicationProtocol() { return e.getApplicationProtocol(); }
        public String getHandshakeApplicationProtocol() { return e.getHandshakeApplicationProtocol(); }
    }

    // ---------------------------------------------------------------- start data
    @SuppressWarnings("unchecked")
    static void loadStartData(Path file) throws Exception {
        Map<String, Object> d = (Map<String, Object>) new Json(Files.readString(file)).value();
        if (d.get("config") instanceof Map) configOverrides = (Map<String, Object>) d.get("config");
        if (d.get("plans") instanceof Map) plansData = (Map<String, Object>) d.get("plans");
        if (d.get("catalog") instanceof List) catalog = (List<Object>) d.get("catalog");
        long now = now();
        for (Object o : list(d.get("users"))) {
            Map<String, Object> u = (Map<String, Object>) o;
            User user = new User();
            user.email = str(u.get("email"));
            user.password = str(u.get("password"));
            if (u.get("uuid") != null) user.uuid = str(u.get("uuid"));
            if (u.get("status") != null) user.status = str(u.get("status"));
            if (u.get("token") != null) user.token = str(u.get("token"));
            user.anonym = isAnonymEmail(user.email);
            user.trialUsed = Boolean.TRUE.equals(u.get("trialUsed"));
            user.checkoutTunnel = Boolean.TRUE.equals(u.get("checkoutTunnel"));
            if (u.get("message") instanceof Map) user.message = (Map<String, Object>) u.get("message");
            for (Object s : list(u.get("subscriptions"))) {
                Map<String, Object> sub = newSub(str(((Map<?, ?>) s).get("productId")), "", 0, 0);
                sub.putAll((Map<String, Object>) s);
                if (!((Map<?, ?>) s).containsKey("createTs")) sub.put("createTs", now - 86400); // bought the day before the start
                if (num(sub.get("startTs")) == 0) sub.put("startTs", now);
                user.subs.add(sub);
            }
            users.add(user);
        }
        for (Object o : list(d.get("inventory"))) {
            Map<String, Object> item = newInventory();
            item.putAll((Map<String, Object>) o);
            if (num(item.get("createTs")) == 0) item.put("createTs", now);
            nextInventoryId = Math.max(nextInventoryId, (int) num(item.get("id")) + 1);
            inventory.add(item);
        }
        log("start data: " + users.size() + " users, " + list(plansData.get("plans")).size() + " plans, "
                + catalog.size() + " catalog items, " + inventory.size() + " inventory items");
    }

    // ---------------------------------------------------------------- HTTP plumbing
    static void handle(HttpExchange ex) {
        String method = ex.getRequestMethod();
        // The app sends "//conf", "//tryme" (addPathSegments of "/conf"; SlashEngine hands them over as
        // "/.conf") and "wholesale%2Fcatalog" (addPathSegment of "wholesale/catalog").
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/\\.", "//").replaceAll("(?i)%2F", "/").replaceAll("/+", "/")
                .replaceAll("^/|/$", "");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("requestId", UUID.randomUUID().toString());
        int status = 200;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("stripe/") || path.equals("download")) {
                page(ex, path, q);
                return;
            }
            if (path.equals("tryme")) {
                send(ex, 200, "text/plain", "ok " + System.currentTimeMillis());
                return;
            }
            Object data;
            synchronized (LOCK) { data = route(method, path, q, body, ex.getRequestHeaders(), env); }
            env.put("code", 200);
            env.put("msg", "success");
            env.put("data", data);
        } catch (Err e) {
            env.put("code", e.code);
            env.put("msg", e.getMessage());
            if (e.code == 404) status = 404;
        } catch (Exception e) {
            e.printStackTrace();
            env.put("code", 5000);
            env.put("msg", "server error: " + e);
        }
        log("REQ " + method + " /" + path + " -> " + env.get("code") + (env.get("code").equals(200) ? "" : " " + env.get("msg")));
        try { send(ex, status, "application/json; charset=utf-8", Json.write(env)); } catch (Exception ignored) { }
    }

    static void send(HttpExchange ex, int status, String type, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static Object route(String method, String path, Map<String, String> q, String body, Headers h,
                        Map<String, Object> env) {
        switch (method + " " + path) {
            case "GET conf": return globalConfig(q, h);
            case "GET key": return key(q, h);
            case "GET plan": return plans();
            case "POST checkout": return checkout(auth(h), obj(body), h);
            case "GET user/anonym": return anonym(h);
            case "GET user/activate": return sendActivation(auth(h));
            case "PUT user/activate": return activate(auth(h), q.getOrDefault("code", ""));
            case "POST user/signin": return signIn(obj(body), h);
            case "POST user/signup": return signUp(obj(body), h);
            case "POST user/reset": return reset(obj(body));
            case "GET user/captcha": return captcha(env);
            case "GET user/verification": return verification(q);
            case "GET user/bind": return bind(q.getOrDefault("code", ""));
            case "GET user/auth": return approveBind(auth(h), q.getOrDefault("code", ""));
            case "GET user/profile": return profile(auth(h), q, h);
            case "GET wholesale/catalog": return m("items", without(catalog, List.of("quota")));
            case "GET wholesale/inventory": return inventoryOf(reseller(h));
            case "POST wholesale/deliver": return deliver(reseller(h), obj(body));
            case "POST wholesale/checkout": return wholesaleCheckout(reseller(h), obj(body));
            case "GET conf/download_url": return downloadUrl(q);
            default: throw new Err(404, "not found: " + method + " /" + path);
        }
    }

    // ---------------------------------------------------------------- accounts
    static User auth(Headers h) {
        String a = h.getFirst("Authorization");
        String token = a == null ? "" : a.replaceFirst("^(?i)bearer\\s*", "").trim();
        if (token.isEmpty()) throw new Err(4013, "cookie token is empty");
        User u = find(x -> x.token.equals(token));
        if (u == null) throw new Err(4013, "token invalid");
        if (u.status.equals("banned")) throw new Err(4003, "user is banned");
        return u;
    }

    static User find(Predicate<User> p) {
        for (User u : users) if (p.test(u)) return u;
        return null;
    }

    static User byEmail(String email) {
        User u = find(x -> !x.anonym && x.email.equalsIgnoreCase(email));
        if (u == null) throw new Err(4041, "no such user");
        return u;
    }

    static Map<String, Object> signData(User u) {
        return m("email", u.email, "uuid", u.uuid, "token", u.token, "status", u.status);
    }

    static void noteClient(User u, Headers h) {
        String did = h.getFirst("did");
        if (did == null || did.isEmpty()) return;
        for (Map<String, Object> c : u.clients) if (did.equals(c.get("id"))) return;
        u.clients.add(m("id", did, "tag", opt(h.getFirst("db")), "type", opt(h.getFirst("dt")),
                "model", opt(h.getFirst("dm"))));
    }

    static Object anonym(Headers h) {
        String did = opt(h.getFirst("did"));
        User u = did.isEmpty() ? null : find(x -> x.device.equals(did));
        if (u != null && !u.anonym) throw new Err(4002, "this device's account is already active");
        if (u == null) {
            u = new User();
            u.anonym = true;
            u.device = did;
            u.email = "anonym" + hex(4) + "@mail.example";
            users.add(u);
        }
        noteClient(u, h);
        return signData(u);
    }

    static Object signUp(Map<String, Object> b, Headers h) {
        String email = str(b.get("email")).trim(), password = str(b.get("password")), token = str(b.get("token"));
        checkEmail(email);
        checkPassword(password);
        if (find(x -> x.email.equalsIgnoreCase(email)) != null) throw new Err(4001, "user already exists");
        User u;
        if (!token.isEmpty()) {   // an anonymous account signs up: it keeps its uuid and subscriptions
            u = find(x -> x.token.equals(token));
            if (u == null) throw new Err(4013, "token invalid");
            if (!u.anonym) throw new Err(4002, "user already has an e-mail account");
        } else {
            u = new User();
            users.add(u);
        }
        u.anonym = false;
        u.email = email;
        u.password = password;
        u.status = "unverified";
        noteClient(u, h);
        mailActivation(u);
        return signData(u);
    }

    static Object signIn(Map<String, Object> b, Headers h) {
        User u = byEmail(str(b.get("email")).trim());
        if (!u.password.equals(str(b.get("password")))) throw new Err(4011, "incorrect email or password");
        if (u.status.equals("banned")) throw new Err(4003, "user is banned");
        noteClient(u, h);
        // The app also reads this body as a ProfileResponse and stores the subscriptions from it.
        Map<String, Object> d = signData(u);
        d.put("subscriptions", subs(u));
        d.put("clients", u.clients);
        return d;
    }

    static void mailActivation(User u) {
        u.mail = new Pending(digits(6), System.currentTimeMillis());
        log("MAIL to " + u.email + ": code " + u.mail.code());
    }

    static Object sendActivation(User u) {
        if (u.anonym) throw new Err(4006, "no verification on an anonymous user");
        if (u.status.equals("active")) throw new Err(4002, "user is already active");
        if (u.mail != null && !u.mail.expired(MAIL_INTERVAL_MS)) throw new Err(499, "too quick, try later");
        mailActivation(u);
        return signData(u);
    }

    static Object activate(User u, String code) {
        if (u.anonym) throw new Err(4006, "no verification on an anonymous user");
        if (!u.status.equals("unverified")) throw new Err(4005, "user is not unverified");
        if (u.mail == null) throw new Err(5003, "no verification code was sent");
        if (u.mail.expired(CODE_TTL_MS)) throw new Err(4007, "verification code expired");
        if (!u.mail.code().equals(code.trim())) throw new Err(4012, "incorrect verification code");
        u.mail = null;
        u.status = "active";
        return signData(u);
    }

    static Object captcha(Map<String, Object> env) {
        captchas.values().removeIf(p -> p.expired(SHORT_TTL_MS));
        String id = UUID.randomUUID().toString(), code = digits(4);
        captchas.put(id, new Pending(code, System.currentTimeMillis()));
        log("CAPTCHA id=" + id + ": code " + code);
        env.put("id", id);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code));
    }

    static byte[] png(String code) {
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(240, 244, 248));
        g.fillRect(0, 0, 120, 40);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RND.nextInt(200), RND.nextInt(200), RND.nextInt(200)));
            g.drawLine(RND.nextInt(120), RND.nextInt(40), RND.nextInt(120), RND.nextInt(40));
        }
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(RND.nextInt(120), RND.nextInt(120), RND.nextInt(120)));
            g.drawString(code.substring(i, i + 1), 12 + i * 26, 29 + RND.nextInt(6) - 3);
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** Checks a captcha, then e-mails a reset code (read back by user/reset). */
    static Object verification(Map<String, String> q) {
        Pending c = captchas.get(q.getOrDefault("id", ""));
        if (c == null || c.expired(SHORT_TTL_MS)) {
            captchas.remove(q.getOrDefault("id", ""));
            throw new Err(4007, "captcha expired, get a new one");
        }
        String email = q.getOrDefault("email", "").trim();
        User u = find(x -> !x.anonym && x.email.equalsIgnoreCase(email));
        if (u != null && u.reset != null && !u.reset.expired(MAIL_INTERVAL_MS)) throw new Err(499, "too quick, try later");
        captchas.remove(q.get("id"));   // one try per captcha
        if (!c.code().equals(q.getOrDefault("code", "").trim())) throw new Err(4012, "incorrect captcha");
        if (isAnonymEmail(email)) throw new Err(4006, "no verification on an anonymous user");
        u = byEmail(email);
        u.reset = new Pending(digits(6), System.currentTimeMillis());
        log("MAIL to " + u.email + ": reset code " + u.reset.code());
        return m("email", u.email, "uuid", u.uuid, "status", u.status);
    }

    static Object reset(Map<String, Object> b) {
        User u = byEmail(str(b.get("email")).trim());
        if (u.reset == null) throw new Err(5003, "no reset code was sent");
        if (u.reset.expired(CODE_TTL_MS)) throw new Err(4007, "reset code expired");
        if (!u.reset.code().equals(str(b.get("code")).trim())) throw new Err(4012, "incorrect verification code");
        checkPassword(str(b.get("password")));
        u.reset = null;
        u.password = str(b.get("password"));
        u.token = newToken();                             // signs out every other device
        if (u.status.equals("unverified")) u.status = "active";   // the mailed code proves the address
        return signData(u);
    }

    /** QR sign-in: a new device asks for a code, a signed-in device approves it with user/auth. */
    static Object bind(String code) {
        binds.values().removeIf(b -> System.currentTimeMillis() - b.ts > SHORT_TTL_MS);
        Bind b = binds.get(code);
        if (b == null) {
            String fresh;
            do { fresh = code(8); } while (binds.containsKey(fresh));
            binds.put(fresh, new Bind());
            log("BIND code " + fresh);
            return fresh;
        }
        if (b.token == null) return code;   // same length: still waiting
        binds.remove(code);
        return b.token;
    }

    static Object approveBind(User u, String code) {
        binds.values().removeIf(x -> System.currentTimeMillis() - x.ts > SHORT_TTL_MS);
        Bind b = binds.get(code);
        if (b == null || b.token != null) throw new Err(4007, "invalid or expired bind code");
        b.token = u.token;
        log("BIND code " + code + " approved by " + u.email);
        return code;
    }

    // ---------------------------------------------------------------- subscriptions and profile
    static Map<String, Object> newSub(String productId, String plan, long validity, long quota) {
        long now = now();
        return m("id", "sub_" + hex(6), "productId", productId, "plan", plan, "client", "", "createTs", now,
                "startTs", now, "validity", validity, "period", (int) (validity / 86400), "quota", quota,
                "usage", 0, "type", 0, "status", 0, "pcount", 1);
    }

    /** Status as SubscriptionStatus: 0 activated, 1 quota exceeded, 2 expired, 5 not yet in effect. */
    static int subStatus(Map<String, Object> s) {
        long status = num(s.get("status"));
        if (status == 5 && num(s.get("startTs")) > now()) return 5;
        if (now() > num(s.get("startTs")) + num(s.get("validity"))) return 2;
        if (num(s.get("quota")) > 0 && num(s.get("usage")) > num(s.get("quota"))) return 1;
        return 0;
    }

    static List<Object> subs(User u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : u.subs) {
            Map<String, Object> c = new LinkedHashMap<>(s);
            c.put("status", subStatus(s));
            out.add(c);
        }
        return out;
    }

    static Object profile(User u, Map<String, String> q, Headers h) {
        noteClient(u, h);
        String pt = q.getOrDefault("pt", "");
        if (!pt.isEmpty()) {
            // Stand-in for checking the purchase with Google Play: it never finds a payment.
            log("GOOGLE PLAY check for " + u.email + " cc=" + q.get("cc") + " pid=" + q.get("pid")
                    + ": no payment found for token " + pt);
        }
        return m("email", u.email, "uuid", u.uuid, "status", u.status, "subscriptions", subs(u),
                "clients", u.clients, "message", u.message);
    }

    static Object key(Map<String, String> q, Headers h) {
        User u = auth(h);
        boolean exceeded = false, expired = false, active = false;
        for (Map<String, Object> s : u.subs) {
            int st = subStatus(s);
            active |= st == 0;
            exceeded |= st == 1;
            expired |= st == 2;
        }
        if (!active) {
            if (exceeded) throw new Err(423, "subscription exceeded");
            if (expired) throw new Err(410, "subscription expired");
            throw new Err(4046, "no subscription");
        }
        // Unlike a VLESS endpoint, the port written into this config is this HTTPS API server's
        // own port, and that server only answers HTTP requests. A client started with this config
        // can finish the TLS handshake but cannot carry traffic through the tunnel.
        String ip = q.getOrDefault("i", "127.0.0.1"), domain = q.getOrDefault("d", HOST);
        // An xray-style server config for the tunnel: one proxy outbound to the route.
        Map<String, Object> proxy = m("tag", "proxy", "protocol", "vless",
                "settings", m("vnext", List.of(m("address", ip, "port", port,
                        "users", List.of(m("id", u.uuid, "encryption", "none", "level", 8))))),
                "streamSettings", m("network", "tcp", "security", "tls",
                        "tlsSettings", m("serverName", domain, "allowInsecure", false)));
        Map<String, Object> conf = m("remarks", domain, "log", m("loglevel", "warning"),
                "outbounds", List.of(proxy, m("tag", "direct", "protocol", "freedom", "settings", m())));
        return Json.write(conf);
    }

    static Object globalConfig(Map<String, String> q, Headers h) {
        String a = opt(h.getFirst("Authorization")).replaceFirst("^(?i)bearer\\s*", "").trim();
        User u = a.isEmpty() ? null : find(x -> x.token.equals(a));
        Map<String, Object> c = m("Host", HOST, "confPath", "/conf", "keyPath", "/key", "testPath", "/tryme",
                "subPath", "/sub", "port", port, "latencyThreshold", 1000,
                "routes", List.of(routeBean("s1.localhost", "g1", "US", "Local US"),
                        routeBean("s2.localhost", "g1", "JP", "Local JP")),
                "IPPool", List.of(m("ip", "127.0.0.1", "gid", "g1")), "checkoutRoute", "s1.localhost",
                "uuid", u != null ? u.uuid : q.getOrDefault("u", ""), "verifyEmail", true, "updatePeriod", 3600,
                "needReview", false, "lastUpdateTs", 0, "FAQ_url_en", "", "FAQ_url_zh", "",
                "reseller_url_en", "", "reseller_url_zh", "");
        c.putAll(configOverrides);
        return c;
    }

    static Map<String, Object> routeBean(String domain, String ipg, String region, String name) {
        return m("domain", domain, "updateTs", startMs, "ip", "127.0.0.1", "ipg", ipg, "latency", 5000,
                "region", region, "name", name, "imgUrl", "/img/" + region.toLowerCase() + ".png");
    }

    // ---------------------------------------------------------------- plans and checkout
    static Object plans() {
        Map<String, Object> d = new LinkedHashMap<>(plansData);
        d.put("plans", without(list(plansData.get("plans")), List.of("cashier", "validity", "quota")));
        return d;
    }

    /** Copies of the items without the fields only the server uses. */
    static List<Object> without(List<Object> items, List<String> fields) {
        List<Object> out = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object> c = new LinkedHashMap<>(castMap(o));
            fields.forEach(c::remove);
            out.add(c);
        }
        return out;
    }

    static Map<String, Object> plan(String id) {
        for (Object p : list(plansData.get("plans"))) if (id.equals(castMap(p).get("id"))) return castMap(p);
        throw new Err(400, "unknown product: " + id);
    }

    static Object checkout(User u, Map<String, Object> b, Headers h) {
        List<Object> items = list(b.get("items"));
        if (items.isEmpty()) throw new Err(400, "no items");
        String pid = str(castMap(items.get(0)).get("productId"));
        Map<String, Object> p = plan(pid);
        if (Boolean.FALSE.equals(p.get("enable"))) throw new Err(400, "product not available: " + pid);
        String cashier = p.get("cashier") == null ? "stripe" : str(p.get("cashier"));
        Map<String, Object> d = m("cashier", cashier, "customerId", "cus_" + u.uuid.substring(0, 8), "secret", "",
                "redirectUrl", "", "succressUrl", "", "cancelUrl", "", "tunnel", u.checkoutTunnel);
        switch (cashier) {
            case "system" -> {   // a free trial, granted here once per account
                if (u.trialUsed) throw new Err(44001, "not eligible for trial");
                u.trialUsed = true;
                Map<String, Object> s = newSub(pid, str(p.get("name")), num(p.get("validity")), num(p.get("quota")));
                s.put("client", opt(h.getFirst("did")));
                u.subs.add(s);
            }
            case "stripe" -> {
                // The session id and its secret are random strings kept only in stripeSessions,
                // and no Checkout Session is created at Stripe. Stripe's own checkout page,
                // payment status and webhooks never come into play. The success path is not served
                // here either, so even a known session gets the 404 page from page().
                String session = "cs_" + hex(12), base = "https://" + HOST + ":" + port + "/stripe/";
                stripeSessions.put(session, pid);
                d.put("secret", session + "_secret_" + hex(8));
                d.put("redirectUrl", base + "checkout?session=" + session);
                d.put("succressUrl", base + "success?session=" + session);
                d.put("cancelUrl", base + "cancel?session=" + session);
            }
            default -> { }   // google_play / appstore: the store's own purchase flow, checked later in user/profile
        }
        log("CHECKOUT " + u.email + " " + pid + " via " + cashier);
        return d;
    }

    /** The hosted Stripe checkout stand-in: no payment can be made, it only leads to the cancel URL. */
    static void page(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        String session = q.getOrDefault("session", ""), cancel = "/stripe/cancel?session=" + session, pid, html;
        synchronized (LOCK) { pid = stripeSessions.get(session); }
        if (path.equals("download")) html = "<p>This local stand-in hosts no app build.</p>";
        else if (pid != null && path.equals("stripe/checkout")) {
            html = "<head><meta http-equiv=\"refresh\" content=\"2;url=" + cancel + "\"></head><body><h3>Checkout: "
                    + pid + "</h3><p>Payments can't be made on this local stand-in.</p><a href=\"" + cancel
                    + "\">Back to the app</a></body>";
        } else if (pid != null && path.equals("stripe/cancel")) html = "<body><p>Payment cancelled.</p></body>";
        else {
            send(ex, 404, "text/html; charset=utf-8", "<html><body><p>Unknown checkout session.</p></body></html>");
            return;
        }
        log("PAGE /" + path + " session=" + session);
        send(ex, 200, "text/html; charset=utf-8", "<html>" + html + "</html>");
    }

    // ---------------------------------------------------------------- wholesale
    static User reseller(Headers h) {
        User u = auth(h);
        if (u.anonym) throw new Err(5000, "wholesale needs an e-mail account");
        return u;
    }

    static Map<String, Object> catalogItem(String id) {
        for (Object c : catalog) if (id.equals(castMap(c).get("id"))) return castMap(c);
        throw new Err(400, "unknown product: " + id);
    }

    static Map<String, Object> newInventory() {
        return m("id", nextInventoryId++, "planId", "", "planName", "", "deliveryTs", 0, "to", "", "code", "",
                "createTs", now(), "status", "unsold", "orderId", "", "createAt", "", "updateAt", "", "createBy", 0,
                "updateBy", 0, "owner", "");
    }

    static Object inventoryOf(User u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : inventory) {
            if (!u.email.equalsIgnoreCase(str(item.get("owner")))) continue;
            Map<String, Object> c = new LinkedHashMap<>(item);
            c.remove("owner");
            out.add(c);
        }
        return out;
    }

    static Object deliver(User u, Map<String, Object> b) {
        long id = num(b.get("i"));
        Map<String, Object> item = null;
        for (Map<String, Object> it : inventory) {
            if (num(it.get("id")) == id && u.email.equalsIgnoreCase(str(it.get("owner")))) item = it;
        }
        if (item == null || !str(item.get("to")).isEmpty()) throw new Err(5000, "inventory item not available");
        // The code is the recipient's uuid as URL-safe base64 (the profile QR code) or the uuid itself.
        String c = str(b.get("c")).trim(), uuid = c;
        try { uuid = new String(Base64.getUrlDecoder().decode(c.replace("=", "")), StandardCharsets.UTF_8).trim(); }
        catch (IllegalArgumentException ignored) { }
        String target = uuid;
        User to = find(x -> x.uuid.equals(target) || x.uuid.equals(c));
        if (to == null) throw new Err(4045, "invalid delivery code");
        Map<String, Object> ci = catalogItem(str(item.get("planId")));
        long validity = num(ci.get("expiry")), quota = num(ci.get("quota"));
        Map<String, Object> s = newSub(str(item.get("planId")), str(item.get("planName")), validity, quota);
        to.subs.add(s);
        item.put("to", to.anonym ? to.uuid : to.email);
        item.put("code", c);
        item.put("deliveryTs", now());
        item.put("status", "delivered");
        log("DELIVER inventory " + id + " from " + u.email + " to " + item.get("to"));
        return str(s.get("id"));
    }

    static Object wholesaleCheckout(User u, Map<String, Object> b) {
        List<Object> items = list(b.get("items"));
        if (items.isEmpty()) throw new Err(400, "no items");
        Map<String, Object> it = castMap(items.get(0));
        Map<String, Object> ci = catalogItem(str(it.get("productId")));
        int quantity = (int) num(it.get("quantity"));
        List<Object> offer = list(ci.get("offer"));
        if (quantity < 1 || quantity > offer.size()) throw new Err(400, "quantity out of range 1.." + offer.size());
        String intent = "pi_" + hex(12);
        log("PAYMENT intent " + intent + " for " + u.email + ": " + quantity + " x " + ci.get("id") + " at "
                + offer.get(quantity - 1) + " (never paid here)");
        // The customer, ephemeral key and payment intent secret are random strings made here, not
        // objects created through Stripe's API, so Stripe would not accept them. The intent id is
        // only logged and stored nowhere, so no later request can find or confirm it.
        return m("cashier", "stripe", "customer", "cus_" + u.uuid.substring(0, 8), "ephemeralKey", "ek_" + hex(12),
                "paymentIntent", intent + "_secret_" + hex(8), "tunnel", u.checkoutTunnel);
    }

    static Object downloadUrl(Map<String, String> q) {
        String code = shareCodes.computeIfAbsent(q.getOrDefault("u", ""), k -> digits(4));
        return m("code", code, "url", "https://" + HOST + ":" + port + "/download?p="
                + q.getOrDefault("p", "android") + "&c=" + code);
    }

    // ---------------------------------------------------------------- small helpers
    static boolean isAnonymEmail(String e) {
        String l = e.toLowerCase();
        return l.startsWith("anonym") && l.endsWith("@mail.example");
    }

    static void checkEmail(String e) {
        if (!e.matches("^[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}$") || isAnonymEmail(e)) {
            throw new Err(400, "invalid email");
        }
    }

    static void checkPassword(String p) {
        if (!p.matches("^[\\da-zA-Z~!@#$%*,./?;:]{8,15}$")) throw new Err(400, "invalid password");
    }

    static long now() { return System.currentTimeMillis() / 1000; }   // the app reads seconds

    static String newToken() { return hex(24); }

    static String hex(int bytes) { return rand("0123456789abcdef", 2 * bytes); }

    static String digits(int n) { return rand("0123456789", n); }

    static String code(int n) { return rand("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", n); }

    static String rand(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(RND.nextInt(alphabet.length())));
        return sb.toString();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    static Map<String, Object> obj(String body) {
        try { return castMap(new Json(body).value()); } catch (RuntimeException e) { throw new Err(400, "bad json body"); }
    }

    static String str(Object o) { return o == null ? "" : o.toString(); }

    static String opt(String s) { return s == null ? "" : s; }

    static long num(Object o) {
        if (o instanceof Number n) return n.longValue();
        try { return o == null ? 0 : Long.parseLong(o.toString()); } catch (NumberFormatException e) { return 0; }
    }

    /** A tiny JSON reader (objects, arrays, strings, numbers, true/false/null) and writer. */
    static class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("end of json");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                if (peek('}')) return map;
                do {
                    String k = (String) value();
                    expect(':');
                    map.put(k, value());
                } while (peek(','));
                expect('}');
                return map;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek(']')) return l;
                do { l.add(value()); } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch != '\\') { sb.append(ch); continue; }
                    ch = s.charAt(++i);
                    if (ch == 'u') { sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
                    else sb.append(switch (ch) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> ch; });
                }
                i++;
                return sb.toString();
            }
            int st = i;
            while (i < s.length() && ",:}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(st, i);
            if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
            if (t.equals("null")) return null;
            return t.matches("-?\\d+") ? (Object) Long.parseLong(t) : (Object) Double.parseDouble(t);
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        boolean peek(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        void expect(char c) { if (!peek(c)) throw new IllegalArgumentException("expected " + c + " at " + i); }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        static void write(Object o, StringBuilder sb) {
            if (o == null) sb.append("null");
            else if (o instanceof Map<?, ?> map) {
                String sep = "{";
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    sb.append(sep);
                    sep = ",";
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append(map.isEmpty() ? "{}" : "}");
            } else if (o instanceof List<?> l) {
                sb.append('[');
                for (int k = 0; k < l.size(); k++) write(l.get(k), sb.append(k > 0 ? "," : ""));
                sb.append(']');
            } else if (o instanceof Double d && d == Math.rint(d) && !d.isInfinite()) sb.append(d.longValue());
            else if (o instanceof Number || o instanceof Boolean) sb.append(o);
            else {
                sb.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
    }
}
