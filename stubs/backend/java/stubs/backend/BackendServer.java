// Stands in for the app's backend: the API servers (api-host.example, api1..3.example: api/f3/*),
// the report servers (events-a.example, events-b.example: evets/e1/, evets/e2/) and each VPN
// server's heartbeat endpoint (latido/). One HTTPS server on 127.0.0.1:443; the host names reach it
// through -Djdk.net.hosts.file=stubs/backend/hosts, its certificate (target/backend/server.p12,
// made by stubs/backend/make-cert.sh) is trusted through -Djavax.net.ssl.trustStore.
// Answers are computed from the data files in stubs/backend/data and the request.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * In-process backend. {@code BackendServer.start()} starts it (or returns the running one),
 * {@code stop()} frees the port. Every request is recorded; tests read them with
 * {@link #events1()}, {@link #events2()}, {@link #heartbeats()}, {@link #received(String)} or wait
 * for them with {@link #await(String, int, long)}.
 *
 * <p>System properties: {@code backend.data} (data folder, default {@code <user.dir>/stubs/backend/data}),
 * {@code backend.keystore} (default {@code <user.dir>/target/backend/server.p12}),
 * {@code backend.keystorePassword} (default {@code changeit}).
 *
 * <p>The running server is kept per class loader: tests in one Robolectric sandbox share it; a
 * second sandbox (another SDK or instrumentation config) cannot bind the port while the first runs.
 */
public final class BackendServer {
    public static final String E1 = "/evets/e1/";
    public static final String E2 = "/evets/e2/";
    public static final String HEARTBEAT = "/latido/";
    public static final int PORT = 443;

    // codigo values of the cuerpo envelope: 1 data, 6 upgrade, 8 area refused; the rest are errors
    static final int OK = 1;
    static final int BAD_REQUEST = 2;
    static final int NOT_FOUND = 3;
    static final int UPGRADE = 6;
    static final int AREA_REFUSED = 8;

    private static BackendServer running;

    private final Path dataDir;
    private final HttpsServer server;
    private final ExecutorService executor;
    private final List<Received> received = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** One request as it arrived. Header names are case-insensitive. */
    public static final class Received {
        public final String method;
        public final String host;
        public final String path;
        /** The raw query string, or "" when there is none. */
        public final String query;
        /** Decoded query parameters, first value of each. */
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;
        /** The body as text; an API POST body is shown unscrambled. */
        public final String body;
        public final String remoteAddress;

        Received(String method, String host, String path, String query, Map<String, String> params,
                 Map<String, List<String>> headers, String body, String remoteAddress) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.params = params;
            this.headers = headers;
            this.body = body;
            this.remoteAddress = remoteAddress;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** The body parsed as JSON (e1/e2 bodies are one-element arrays). */
        public JsonElement json() {
            return JsonParser.parseString(body);
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query.isEmpty() ? "" : "?" + query) + " " + body;
        }
    }

    private BackendServer(Path dataDir) throws Exception {
        this.dataDir = dataDir;
        String userDir = System.getProperty("user.dir");
        Path keystore = Paths.get(System.getProperty("backend.keystore",
                Paths.get(userDir, "target", "backend", "server.p12").toString()));
        char[] password = System.getProperty("backend.keystorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", tlsProvider());
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Conscrypt when it is on the class path (as under Robolectric), else the JDK's TLS. The JDK's
     * TLS breaks once Robolectric puts Conscrypt first among the security providers, since it
     * looks its EC algorithms up there; Conscrypt brings its own.
     */
    private static Provider tlsProvider() throws Exception {
        Provider provider = Security.getProvider("Conscrypt");
        if (provider != null) {
            return provider;
        }
        try {
            return (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return SSLContext.getDefault().getProvider();
        }
    }

    /** Starts the server with the default data folder, or returns the one already running. */
    public static synchronized BackendServer start() {
        String dir = System.getProperty("backend.data",
                Paths.get(System.getProperty("user.dir"), "stubs", "backend", "data").toString());
        return start(Paths.get(dir));
    }

    /** Starts the server on the given data folder; a running one on another folder is replaced. */
    public static synchronized BackendServer start(Path dataDir) {
        Path dir = dataDir.toAbsolutePath().normalize();
        if (running != null) {
            if (running.dataDir.equals(dir)) {
                return running;
            }
            running.stop();
        }
        try {
            running = new BackendServer(dir);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start on 127.0.0.1:" + PORT, e);
        }
        return running;
    }

    /** The running server, or null. */
    public static synchronized BackendServer get() {
        return running;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            if (running == this) {
                running = null;
            }
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public Path dataDir() {
        return dataDir;
    }

    // ---- what arrived

    /** Every request so far, in arrival order. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests whose path is {@code path} (e.g. "/evets/e1/", "/api/f3/lista/"). */
    public List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    public List<Received> events1() {
        return received(E1);
    }

    public List<Received> events2() {
        return received(E2);
    }

    public List<Received> heartbeats() {
        return received(HEARTBEAT);
    }

    /** Waits until {@code count} requests to {@code path} have arrived or the time is up; returns those there. */
    public List<Received> await(String path, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (true) {
                List<Received> list = received(path);
                long left = end - System.currentTimeMillis();
                if (list.size() >= count || left <= 0) {
                    return list;
                }
                received.wait(left);
            }
        }
    }

    public void clear() {
        synchronized (received) {
            received.clear();
        }
    }

    // ---- serving

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            query = query == null ? "" : query;
            Map<String, String> params = parseQuery(query);
            Headers requestHeaders = exchange.getRequestHeaders();
            byte[] rawBody = readAll(exchange.getRequestBody());
            String body = new String(rawBody, StandardCharsets.UTF_8);
            if (path.startsWith("/api/") && rawBody.length > 0 && requestHeaders.getFirst("S") != null) {
                body = decodeRequestBody(requestHeaders.getFirst("S"), body);
            }
            String client = exchange.getRemoteAddress().getAddress().getHostAddress();
            record(new Received(exchange.getRequestMethod(), requestHeaders.getFirst("Host"), path, query,
                    params, copy(requestHeaders), body, client));

            if (path.equals(E1) || path.equals(E2) || path.equals(HEARTBEAT)) {
                send(exchange, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/f3/")) {
                String name = path.substring("/api/f3/".length());
                if (name.endsWith("/")) {
                    name = name.substring(0, name.length() - 1);
                }
                JsonObject countries = readData("countries.json").getAsJsonObject();
                String country = countryOf(countries, client);
                if (!country.isEmpty()) {
                    exchange.getResponseHeaders().set("pais", country);
                }
                sendScrambled(exchange, answer(name, params, client, country, countries));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * The cuerpo envelope for one API call. Every call needs the app's paquete and a ver; a ver
     * older than release.json's minVer answers codigo 6 with the UpgradeBean, a client whose
     * country is refused codigo 8 (not for spi). Then: anuncios = adverts.json, lista =
     * groups.json, intee = every server of the groups, elecciom = the server whose routingId is
     * gid (codigo 3 when none), both with address = first ip when empty; spi = country of q or of
     * the client address; actualizar = the UpgradeBean when ver is older than release.json's ver,
     * else codigo 3 (no newer version). Refusals carry no datos.
     */
    private JsonObject answer(String name, Map<String, String> params, String client, String country,
                              JsonObject countries) throws IOException {
        JsonObject release = readData("release.json").getAsJsonObject();
        String paquete = params.get("paquete");
        if (paquete == null || !paquete.equals(release.get("paquete").getAsString())) {
            return failure(BAD_REQUEST, "Unknown package");
        }
        String ver = params.get("ver");
        if (ver == null || ver.isEmpty()) {
            return failure(BAD_REQUEST, "Missing version");
        }
        if (compareVersions(ver, release.get("minVer").getAsString()) < 0) {
            return cuerpo(UPGRADE, upgradeBean(release), "Please upgrade to continue");
        }
        if (!name.equals("spi") && contains(countries.getAsJsonArray("refused"), country)) {
            return failure(AREA_REFUSED, "The service is not available in your area");
        }
        switch (name) {
            case "anuncios":
                return cuerpo(OK, readData("adverts.json"), "ok");
            case "lista":
                return cuerpo(OK, readData("groups.json"), "ok");
            case "intee": {
                JsonArray smart = new JsonArray();
                for (JsonObject server : servers()) {
                    if (withAddress(server)) {
                        smart.add(server);
                    }
                }
                return cuerpo(OK, smart, "ok");
            }
            case "elecciom": {
                long gid;
                try {
                    gid = Long.parseLong(params.getOrDefault("gid", ""));
                } catch (NumberFormatException e) {
                    return failure(BAD_REQUEST, "Bad server id");
                }
                for (JsonObject server : servers()) {
                    if (server.has("routingId") && server.get("routingId").getAsLong() == gid) {
                        withAddress(server);
                        return cuerpo(OK, server, "ok");
                    }
                }
                return failure(NOT_FOUND, "Server not found");
            }
            case "spi": {
                String q = params.get("q");
                String ip = q == null || q.isEmpty() ? client : q;
                if (ipv4(ip) < 0) {
                    return failure(BAD_REQUEST, "Bad address");
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("i", ip);
                bean.addProperty("ct", countryOf(countries, ip));
                return cuerpo(OK, bean, "ok");
            }
            case "actualizar":
                if (compareVersions(ver, release.get("ver").getAsString()) < 0) {
                    return cuerpo(OK, upgradeBean(release), "ok");
                }
                return failure(NOT_FOUND, "Already the newest version");
            default:
                return failure(BAD_REQUEST, "Unknown request");
        }
    }

    /** A refusal: its codigo and mensaje, with no datos. */
    private static JsonObject failure(int codigo, String mensaje) {
        return cuerpo(codigo, null, mensaje);
    }

    private static JsonObject cuerpo(int codigo, JsonElement datos, String mensaje) {
        JsonObject cuerpo = new JsonObject();
        cuerpo.addProperty("codigo", codigo);
        if (datos != null) {
            cuerpo.add("datos", datos);
        }
        cuerpo.addProperty("mensaje", mensaje);
        JsonObject result = new JsonObject();
        result.add("cuerpo", cuerpo);
        return result;
    }

    private static JsonObject upgradeBean(JsonObject release) {
        JsonObject bean = new JsonObject();
        bean.addProperty("info", release.get("info").getAsString());
        bean.addProperty("ver", release.get("ver").getAsString());
        return bean;
    }

    /** Every server of every group, as fresh copies. */
    private List<JsonObject> servers() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement group : readData("groups.json").getAsJsonArray()) {
            JsonArray grid = group.getAsJsonObject().getAsJsonArray("grid");
            if (grid != null) {
                for (JsonElement server : grid) {
                    list.add(server.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** Fills an empty address with the server's first ip; false when it has neither. */
    private static boolean withAddress(JsonObject server) {
        JsonElement address = server.get("address");
        if (address != null && !address.isJsonNull() && !address.getAsString().isEmpty()) {
            return true;
        }
        JsonArray ips = server.getAsJsonArray("ips");
        if (ips == null || ips.isEmpty()) {
            return false;
        }
        server.addProperty("address", ips.get(0).getAsString());
        return true;
    }

    /** The country of an IPv4 address from the ranges table, or "". */
    private static String countryOf(JsonObject countries, String ip) {
        long address = ipv4(ip);
        if (address < 0) {
            return "";
        }
        for (JsonElement element : countries.getAsJsonArray("ranges")) {
            JsonObject range = element.getAsJsonObject();
            String[] cidr = range.get("cidr").getAsString().split("/");
            long network = ipv4(cidr[0]);
            int bits = cidr.length > 1 ? Integer.parseInt(cidr[1]) : 32;
            long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            if ((address & mask) == (network & mask)) {
                return range.get("ct").getAsString();
            }
        }
        return "";
    }

    /** A dotted IPv4 address as a number, or -1 when it is not one. */
    static long ipv4(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit)) {
                return -1;
            }
            int octet = Integer.parseInt(part);
            if (octet > 255) {
                return -1;
            }
            value = (value << 8) | octet;
        }
        return value;
    }

    /** Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(number(i < x.length ? x[i] : "0"), number(i < y.length ? y[i] : "0"));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static boolean contains(JsonArray array, String value) {
        if (array == null || value.isEmpty()) {
            return false;
        }
        for (JsonElement element : array) {
            if (element.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** Parsed afresh on each request (the files may carry // comments, which Gson's lenient reader skips). */
    private JsonElement readData(String file) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataDir.resolve(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    // ---- scrambling, the counterpart of EncryptionInterceptor and ByteScrambler

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private String randomText(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    /** 200 with the `s` header (5 characters, then the key) and the Base64 of the scrambled JSON. */
    private void sendScrambled(HttpExchange exchange, JsonObject result) throws IOException {
        String key = randomText(16);
        byte[] json = result.toString().getBytes(StandardCharsets.UTF_8);
        byte[] scrambled = scrambleResponse(key.getBytes(StandardCharsets.UTF_8), json);
        exchange.getResponseHeaders().set("s", randomText(5) + key);
        send(exchange, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(scrambled));
    }

    // ByteScrambler bumps odd key bytes to the next even value before the XOR.
    private static byte evenKey(byte[] key, int index) {
        int keyByte = key[index % key.length];
        if (keyByte % 2 != 0) {
            keyByte = keyByte + 1;
        }
        return (byte) keyByte;
    }

    /**
     * The inverse of ByteScrambler.unscramble (XOR, then rotate right by three): rotate left by
     * three, then XOR, so that unscramble(key, result) gives {@code json} back.
     */
    public static byte[] scrambleResponse(byte[] key, byte[] json) {
        int length = json.length;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte) (evenKey(key, i) ^ json[(i + 3) % length]);
        }
        return result;
    }

    /**
     * The inverse of ByteScrambler.scramble (rotate right by four, then XOR), which
     * EncryptionInterceptor applies to POST bodies with the S header minus its first 4 characters.
     */
    public static byte[] unscrambleRequest(byte[] key, byte[] body) {
        int length = body.length;
        byte[] xored = new byte[length];
        for (int i = 0; i < length; i++) {
            xored[i] = (byte) (evenKey(key, i) ^ body[i]);
        }
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = xored[(i + 4) % length];
        }
        return result;
    }

    private static String decodeRequestBody(String sHeader, String body) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(body.trim());
            byte[] key = sHeader.substring(4).getBytes(StandardCharsets.UTF_8);
            return new String(unscrambleRequest(key, bytes), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return body;
        }
    }

    // ---- plumbing

    private void record(Received r) {
        synchronized (received) {
            received.add(r);
            received.notifyAll();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.isEmpty() ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(name, value);
        }
        return Collections.unmodifiableMap(params);
    }

    private static Map<String, List<String>> copy(Headers headers) {
        Map<String, List<String>> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            map.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<>(entry.getValue())));
        }
        return Collections.unmodifiableMap(map);
    }
}
