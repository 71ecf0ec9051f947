/*
 * Stand-in for the zendanix server, on loopback at the address the shipped SDK config names:
 * verifies login tokens and creates orders.
 */
package mobi.zendanix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class ZendanixServer implements HttpHandler {
    /** Access token -> the account the server named for it. */
    public static final Map<String, String> ACCOUNTS = new HashMap<String, String>();
    /** The last order request, as sent. */
    public static JSONObject lastOrder;
    private static HttpServer server;
    private static int orderCount;

    /** Starts the server once, at SERVER_URL of src/main/assets/zendanix_config.json. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/zendanix_config.json")), StandardCharsets.UTF_8);
        URI address = URI.create(new JSONObject(config).getString("SERVER_URL"));
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext(address.getPath(), new ZendanixServer());
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject answer = exchange.getRequestURI().getPath().endsWith("/login") ? login(request) : order(request);
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    private static synchronized JSONObject login(JSONObject request) throws Exception {
        String token = request.optString("token");
        if (token.isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "empty access token");
        }
        if (!ACCOUNTS.containsKey(token)) {
            ACCOUNTS.put(token, "zd" + (10001 + ACCOUNTS.size()));
        }
        return new JSONObject().put("code", 0).put("account", ACCOUNTS.get(token));
    }

    private static synchronized JSONObject order(JSONObject request) throws Exception {
        lastOrder = request;
        if (request.optInt("totalFee") <= 0) {
            return new JSONObject().put("code", 2).put("msg", "amount must be positive");
        }
        String orderId = "ZD" + System.currentTimeMillis() + "-" + (++orderCount);
        String signed = orderId + "&" + request.optInt("totalFee") + "&" + request.optString("userId");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(signed.getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("code", 0).put("orderId", orderId).put("sign", Base64.getEncoder().encodeToString(digest));
    }
}
