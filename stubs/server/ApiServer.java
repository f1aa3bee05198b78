/**
 * Stand-in for the app's server (api.example and app.example): answers the member profile, the ad
 * load and the showed and clicked reports from its data file, on a free port of 127.0.0.1. Point
 * HttpRequest at it with the system property api.server set to what start() returns.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {
    public static final String DATA = "stubs/server/api-data.json";
    private final JSONObject members;
    private final JSONObject placements;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger lastTid = new AtomicInteger();
    private HttpServer http;

    public ApiServer() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        members = data.getJSONObject("members");
        placements = data.getJSONObject("placements");
    }

    /** Starts the server and returns its address, the value for api.server. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Each showed or clicked report, as "showed?query", in the order received. */
    public List<String> reports() {
        return reports;
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String token = exchange.getRequestHeaders().getFirst("token");
        JSONObject member = token == null ? null : members.optJSONObject(token);
        JSONObject header = new JSONObject().put("code", 0).put("msg", "ok");
        JSONObject body = new JSONObject();
        switch (path) {
            case "/api/v2/member/profile":
                if (member == null) {
                    header.put("code", 40100).put("msg", "Unknown member");
                } else {
                    body.put("uuid", member.get("uuid")).put("has_ecpm", member.get("has_ecpm"));
                }
                break;
            case "/api/v2/ads/action/load":
                JSONObject placement = placements.optJSONObject(param(query, "type"));
                if (member != null && !member.getBoolean("ads")) {
                    header.put("code", 40303).put("msg", "No ads for this member");
                } else if (placement == null) {
                    header.put("code", 40304).put("msg", "No placement for this ad type");
                } else {
                    body.put("aid", placement.opt("aid")).put("channel", placement.get("channel"))
                            .put("tid", String.valueOf(lastTid.incrementAndGet()));
                }
                break;
            case "/api/v2/ads/action/showed":
            case "/api/v2/ads/action/clicked":
                String report = path.substring(path.lastIndexOf('/') + 1) + "?" + query;
                reports.add(report);
                System.out.println(report);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                return;
        }
        byte[] answer = new JSONObject().put("header", header).put("body", body).toString()
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String param(String query, String name) {
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }
}
