package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the meeting backend's REST server (which can't be had here): a JDK HTTPS server on a
 * free loopback port that answers every endpoint the app posts to from the room state it keeps,
 * seeded from stubs/backend-data.json. The app's fixed vendor URLs reach it through the JVM proxy
 * setting that start() makes (https.proxyHost / https.proxyPort): a small CONNECT proxy tunnels to
 * it. Its key is the one the build makes in target/backend-tls.p12 for the vendor host names, which
 * the test JVM takes as its trust store (javax.net.ssl.trustStore, set in the pom).
 */
public final class BackendServer {
    /** The base URL getCSDomain hands out; the app prefixes it to api/client/v1/... */
    public static final String DOMAIN = "https://iface.vendor-host.example/";
    public static final String DOWNLOAD_PATH = "/download/GATMeeting.apk";
    /** The small file the download URL serves. */
    public static final byte[] DOWNLOAD_FILE = "GATMeeting update package (stand-in)\n".getBytes(StandardCharsets.UTF_8);

    private static HttpsServer server;
    private static JsonObject seed;
    private static final Map<String, Map<String, String>> rooms = new LinkedHashMap<>();
    private static JsonObject version;

    private BackendServer() {
    }

    private static ServerSocket proxy;

    /** Starts the server and its proxy once, with the seeded state, and points the JVM's HTTPS proxy at it. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.createContext("/", BackendServer::handle);
            server.start();
            proxy = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"));
            daemon(BackendServer::tunnel);
        }
        reset();
        int port = proxy.getLocalPort();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    private static SSLContext tls() throws IOException {
        String file = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(file))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The proxy: reads each CONNECT request up to its blank line, then pipes the tunnel to the server. */
    private static void tunnel() {
        while (true) {
            try {
                Socket client = proxy.accept();
                InputStream in = client.getInputStream();
                for (int matched = 0, b; matched < 4 && (b = in.read()) >= 0; ) {
                    matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort());
                InputStream back = upstream.getInputStream();
                daemon(() -> pipe(in, upstream));
                daemon(() -> pipe(back, client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void pipe(InputStream from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = from.read(buffer)) > 0; ) {
                to.getOutputStream().write(buffer, 0, n);
            }
        } catch (IOException ignored) {
            // the other side closed
        }
        try {
            to.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void daemon(Runnable job) {
        Thread thread = new Thread(job, "backend-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** Back to the seeded rooms and version record. */
    public static synchronized void reset() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile())), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, JsonObject.class);
        }
        rooms.clear();
        for (JsonElement element : seed.getAsJsonArray("rooms")) {
            JsonObject r = element.getAsJsonObject();
            Map<String, String> room = new HashMap<>();
            room.put("title", r.get("title").getAsString());
            room.put("host_password", r.get("host_password").getAsString());
            room.put("HostId", "");
            room.put("FocusId", "");
            room.put("Layout", "");
            room.put("ShareFocusId", "");
            room.put("ShareLayout", "");
            room.put("is_tip", "0");
            room.put("participant_is_mute", "0");
            rooms.put(r.get("id").getAsString(), room);
        }
        version = seed.getAsJsonObject("version").deepCopy();
    }

    private static String dataFile() {
        String dir = System.getProperty("gat.stubs", "stubs");
        return dir + "/backend-data.json";
    }

    /** Sets the version record that getversioninfo answers (1 = forced update). */
    public static synchronized void setVersion(String versionNum, String explain, int updateStatus) {
        version.addProperty("version_num", versionNum);
        version.addProperty("version_explain", explain);
        version.addProperty("update_status", updateStatus);
    }

    /** A stored value of a room, e.g. "HostId", "is_tip"; null for an unknown room. */
    public static synchronized String room(String roomId, String key) {
        Map<String, String> room = rooms.get(roomId);
        return room == null ? null : room.get(key);
    }

    /** Stores a value of a room, as the web console would. */
    public static synchronized void setRoom(String roomId, String key, String value) {
        rooms.get(roomId).put(key, value);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(DOWNLOAD_PATH)) {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, DOWNLOAD_FILE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(DOWNLOAD_FILE);
            }
            return;
        }
        Map<String, String> form = parseForm(exchange.getRequestBody());
        JsonObject answer;
        synchronized (BackendServer.class) {
            answer = answer(path, form);
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject answer(String path, Map<String, String> form) {
        if (path.endsWith("/api/v1/getCSDomain")) {
            JsonObject data = new JsonObject();
            data.addProperty("domain", DOMAIN);
            data.addProperty("room_domain", seed.get("sdk_server").getAsString());
            data.addProperty("account", seed.get("account").getAsString());
            data.addProperty("password", seed.get("password").getAsString());
            return ok(data);
        }
        if (path.endsWith("/api/v2/getversioninfo")) {
            JsonObject data = version.deepCopy();
            data.addProperty("version_update", "https://meeting.vendor-host.example" + DOWNLOAD_PATH);
            return ok(data);
        }
        if (!path.startsWith("/api/client/v1/")) {
            return null;
        }
        String endpoint = path.substring("/api/client/v1/".length());
        Map<String, String> room = rooms.get(form.get("RoomId"));
        if (room == null) {
            return refuse("404", "会议号不存在");
        }
        switch (endpoint) {
            case "getRoomInNumber":
                return ok(null);
            case "checkPassword":
                return room.get("host_password").equals(form.get("password")) ? ok(null)
                        : refuse("401", "主持人密码错误");
            case "setCompere":
                if (form.containsKey("password") && !room.get("host_password").equals(form.get("password"))) {
                    return refuse("401", "主持人密码错误");
                }
                room.put("HostId", value(form, "HostId"));
                return ok(null);
            case "getRoomConfig": {
                JsonObject data = new JsonObject();
                data.addProperty("meeting_title", room.get("title"));
                for (String key : new String[]{"HostId", "FocusId", "Layout", "ShareFocusId", "ShareLayout"}) {
                    data.addProperty(key, room.get(key));
                }
                data.addProperty("is_tip", Integer.parseInt(room.get("is_tip")));
                data.addProperty("participant_is_mute", Integer.parseInt(room.get("participant_is_mute")));
                return ok(data);
            }
            case "setConfig":
                for (String key : new String[]{"participant_is_mute", "is_tip", "FocusId", "Layout", "ShareLayout"}) {
                    if (form.containsKey(key)) {
                        room.put(key, form.get(key));
                    }
                }
                return ok(null);
            case "setShareFocus":
                room.put("ShareFocusId", value(form, "ShareFocusId"));
                return ok(null);
            case "getCompereAndFocus": {
                JsonObject data = new JsonObject();
                data.addProperty("compere", room.get("HostId"));
                return ok(data);
            }
            default:
                return null;
        }
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "200");
        answer.addProperty("message", "success");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject refuse(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        byte[] bytes = readAll(in);
        String body = new String(bytes, StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
