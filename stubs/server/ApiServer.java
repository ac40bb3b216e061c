// Stand-in for the app's server API (BasicServerRequest's base URL): an HTTP server on 127.0.0.1 that takes the JSON POSTs, keeps them and answers as the server does.
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    private static final List<String> ENDPOINTS = Arrays.asList(
            "fcm", "push-click", "device-usage-statistic", "purchases/register", "purchases/check", "test-push");

    /** A request as it arrived: its endpoint, headers and JSON body. */
    public static class Request {
        public final String endpoint;
        public final Headers headers;
        public final JSONObject body;

        Request(String endpoint, Headers headers, JSONObject body) {
            this.endpoint = endpoint;
            this.headers = headers;
            this.body = body;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Set<String> registeredPurchases = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Every known endpoint answers {"data": {}}; purchases/check answers whether the purchase
     * token was registered at purchases/register.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        byte[] answer = new byte[0];
        int status = 404;
        if (ENDPOINTS.contains(endpoint) && exchange.getRequestMethod().equals("POST")) {
            try {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                requests.add(new Request(endpoint, exchange.getRequestHeaders(), body));
                JSONObject data = new JSONObject();
                if (endpoint.equals("purchases/register")) {
                    registeredPurchases.add(body.optString("purchaseToken"));
                } else if (endpoint.equals("purchases/check")) {
                    data.put("valid", registeredPurchases.contains(body.optString("purchaseToken")));
                }
                answer = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
                status = 200;
            } catch (JSONException e) {
                status = 400;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
