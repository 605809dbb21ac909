/*
 * Stand-in for the ad service behind http://service.example/index.php/server, which the ad client
 * (com.nd.dianjin.webservice) talks to. Runs in-process on 127.0.0.1 and points the JVM's
 * http.proxyHost/http.proxyPort at itself, so the client's own URL reaches it.
 * Request: encryption byte, act short, session id (32 bytes), body length int, body (JSON; with
 * encryption 2 DESede-encrypted with the session's one-time key).
 * Answer: encryption byte (1 = gzip body), act short, error code int, body length int, 21 spare
 * bytes, body. Codes: 0 ok, 2 unknown session, 3 act not served, 1001 public key changed.
 * Acts: 1 session, 2 app list page (start, size), 5 balance. Apps come from apps.txt; their icon
 * and APK files are served by GET at the server's own address.
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdService {

    /** The public key the service holds; a session request carrying another one gets code 1001. */
    public static final String PUBLIC_KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKj34GkxFhD90vcNLYLInFEX";

    private final HttpServer server;
    private final JSONArray apps = new JSONArray();
    /** session id -> {app id, one-time key} */
    private final Map<String, Object[]> sessions = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> balances = new ConcurrentHashMap<>();

    private AdService() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        String base = "http://127.0.0.1:" + port() + "/";
        for (String line : new String(resource("apps.txt"), StandardCharsets.UTF_8).split("\n")) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            String pkg = f[2];
            JSONObject app = new JSONObject().put("id", Integer.parseInt(f[0])).put("name", f[1])
                    .put("packagename", pkg).put("description", f[3]);
            app.put("size", resource(pkg + ".apk").length);
            app.put("iconurl", base + pkg + ".png");
            app.put("downloadurl", base + pkg + ".apk");
            apps.put(app);
        }
    }

    /** Starts a service on an ephemeral port and points the JVM's HTTP proxy at it. */
    public static AdService start() throws Exception {
        AdService service = new AdService();
        service.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
        return service;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops the service; the proxy setting stays, so the client then finds the service unreachable. */
    public void stop() {
        server.stop(0);
    }

    /** Raises an app's balance (it starts at 0). */
    public void addBalance(int appId, int points) {
        balances.merge(appId, points, Integer::sum);
    }

    private byte[] resource(String name) throws IOException {
        try (InputStream in = AdService.class.getResourceAsStream("/adservice/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            String path = exchange.getRequestURI().getPath();
            answer = "POST".equals(exchange.getRequestMethod()) ? answer(exchange.getRequestBody())
                    : resource(path.substring(path.lastIndexOf('/') + 1));
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    private byte[] answer(InputStream stream) throws Exception {
        DataInputStream in = new DataInputStream(stream);
        byte encryption = in.readByte();
        short act = in.readShort();
        byte[] id = new byte[32];
        in.readFully(id);
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        if (act == 1) {
            return session(new JSONObject(new String(body, StandardCharsets.UTF_8)));
        }
        Object[] session = sessions.get(new String(id, StandardCharsets.ISO_8859_1));
        if (session == null) {
            return frame(0, act, 2, "");
        }
        if (encryption == 2) {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec((byte[]) session[1], "DESede"));
            body = cipher.doFinal(body);
        }
        JSONObject params = new JSONObject(new String(body, StandardCharsets.UTF_8));
        if (act == 2) {
            int start = params.getInt("start");
            JSONArray page = new JSONArray();
            for (int i = start; i < Math.min(start + params.getInt("size"), apps.length()); i++) {
                page.put(apps.get(i));
            }
            return frame(1, act, 0, new JSONObject().put("total", apps.length()).put("apps", page).toString());
        }
        if (act == 5) {
            int balance = balances.getOrDefault((Integer) session[0], 0);
            return frame(0, act, 0, new JSONObject().put("balance", String.valueOf(balance)).toString());
        }
        return frame(0, act, 3, "");
    }

    private byte[] session(JSONObject params) throws Exception {
        if (!PUBLIC_KEY.equals(params.optString("publickey"))) {
            return frame(0, 1, 1001, new JSONObject().put("publickey", PUBLIC_KEY).toString());
        }
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        StringBuilder id = new StringBuilder();
        for (byte b : random) {
            id.append(String.format("%02x", b));
        }
        sessions.put(id.toString(), new Object[] {params.getInt("appid"),
                Base64.getDecoder().decode(params.getString("key"))});
        return frame(0, 1, 0, new JSONObject().put("sessionid", id.toString()).toString());
    }

    /** An answer: encryption (1 = gzip body), act, error code, body length, 21 spare bytes, body. */
    public static byte[] frame(int encryption, int act, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        if (encryption == 1) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(encryption);
        out.writeShort(act);
        out.writeInt(code);
        out.writeInt(body.length);
        out.write(new byte[21]);
        out.write(body);
        return bytes.toByteArray();
    }
}
