// Stand-in for the game's account and payment server (not part of this project): a small HTTP
// server on 127.0.0.1 that verifies UC session ids and signs payment requests.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    private static final String[] PAYMENT_KEYS = {"amount", "cpOrderId", "callbackInfo", "accountId"};

    private final HttpServer server;
    /** The bodies of the payment requests received, in order. */
    public final List<String> paymentRequests = new CopyOnWriteArrayList<String>();

    /** Starts the server on the given port of 127.0.0.1; port 0 takes a free one. */
    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/uc/verifySid.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String sid = queryParameter(exchange.getRequestURI().getRawQuery(), "sid");
                JSONObject answer = new JSONObject();
                try {
                    if (sid.isEmpty()) {
                        answer.put("ret", 0);
                    } else {
                        String prefix = sid.startsWith("wdj:") ? "wdj:" : "";
                        answer.put("ret", 1);
                        answer.put("ucid", prefix + Long.parseLong(md5("ucid:" + sid).substring(0, 8), 16));
                        answer.put("pfSign", md5("pfSign:" + sid));
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                reply(exchange, 200, answer.toString());
            }
        });
        server.createContext("/paymentSignUC", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                paymentRequests.add(body);
                JSONObject answer = new JSONObject();
                try {
                    JSONObject request = new JSONObject(body);
                    TreeMap<String, String> fields = new TreeMap<String, String>();
                    for (String key : PAYMENT_KEYS) {
                        if (!request.has(key)) {
                            answer.put("error", "missing " + key);
                            reply(exchange, 200, answer.toString());
                            return;
                        }
                        fields.put(key, request.getString(key));
                    }
                    StringBuilder signed = new StringBuilder();
                    for (String key : fields.keySet()) {
                        signed.append(signed.length() > 0 ? "&" : "").append(key).append('=').append(fields.get(key));
                    }
                    answer.put("sign", md5(signed.toString()));
                    reply(exchange, 200, answer.toString());
                } catch (JSONException e) {
                    reply(exchange, 400, "{\"error\":\"bad json\"}");
                }
            }
        });
        server.start();
    }

    /** The base URL that the game's server setting points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String queryParameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
