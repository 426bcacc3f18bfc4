/*
 * Stand-in for the app's unlock backend, which can't be had here: a small HTTP server on 127.0.0.1
 * that does ../shared/backend-api.md for real. Its catalogue is stubs/catalogue.json; orders and
 * contact messages are kept in memory. It confirms no card charge by itself: only a test's own
 * call of confirmCharge does.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UnlockBackend {

    private static final Gson GSON = new Gson();
    private static UnlockBackend local;

    private final JsonObject catalogue;
    private final List<Map<String, Object>> orders = new ArrayList<>();
    public final List<Map<String, String>> messages = new ArrayList<>();
    private final Set<String> confirmedCharges = Collections.synchronizedSet(new HashSet<>());
    private HttpServer server;
    private int port;

    public UnlockBackend(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/catalogue.json"))) {
            catalogue = GSON.fromJson(reader, JsonObject.class);
        }
        this.port = port;
        start();
    }

    /** The one stand-in of this run, started on a free port, with api.base_url pointing at it. */
    public static synchronized UnlockBackend local() throws IOException {
        if (local == null) {
            local = new UnlockBackend(0);
            System.setProperty("api.base_url", "http://127.0.0.1:" + local.port + "/api/");
        }
        return local;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void confirmCharge(String chargeId) {
        confirmedCharges.add(chargeId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = form(exchange.getRequestURI().getRawQuery());
        in.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, Object> answer;
        try {
            synchronized (this) {
                answer = answer(exchange.getRequestMethod(), path, in);
            }
        } catch (RuntimeException e) {
            answer = reply(false, "bad request: " + e, null);
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Map<String, Object> answer(String method, String path, Map<String, String> in) {
        String[] part = path.split("/");
        if (method.equals("GET")) {
            if (path.equals("service")) return reply(true, "the unlock service is up", null);
            if (path.equals("faq")) return found(catalogue.getAsJsonObject("faq").get(in.get("imei_service_id")), "FAQ");
            if (path.equals("menus")) return found(catalogue.getAsJsonObject("menus").get(in.get("device_id")), "menus");
            if (catalogue.has(path)) return reply(true, path, catalogue.get(path));
            if (part.length == 2 && part[0].equals("data")) {
                List<JsonElement> models = new ArrayList<>();
                for (JsonElement model : catalogue.getAsJsonArray("data")) {
                    if (model.getAsJsonObject().get("manufacturer_id").getAsString().equals(part[1])) models.add(model);
                }
                return found(models.isEmpty() ? null : models, "models");
            }
            if (part.length == 3 && path.startsWith("order/check/")) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> order : orders) {
                    if (part[2].equals(order.get("imei"))) found.add(order);
                }
                return found(found.isEmpty() ? null : found, "orders");
            }
            if (part.length == 2 && part[0].equals("order")) return found(order(part[1]), "order");
            return null;
        }
        switch (path) {
            case "contact":
                for (String field : new String[]{"name", "email", "message"}) {
                    if (in.get(field) == null || in.get(field).isEmpty()) return reply(false, field + " is required", null);
                }
                messages.add(in);
                return reply(true, "message received", null);
            case "order/validate":
                if (in.get("email") == null || !in.get("email").contains("@")) return reply(false, "email is not valid", null);
                if (in.get("imei") == null || !in.get("imei").matches("[0-9]{15}")) return reply(false, "imei must be 15 digits", null);
                if (find("data", in.get("model_id")) == null) return reply(false, "unknown model", null);
                return reply(true, "order is valid", null);
            case "order":
                return newOrder(in, Integer.parseInt(in.get("model_id")), "pending");
            case "order/free":
                return newOrder(in, Integer.parseInt(in.get("model_id")), "processing");
            case "order/pay": {
                Map<String, Object> order = order(in.get("order_id"));
                if (order == null) return reply(false, "unknown order", null);
                order.put("payment_id", in.get("payment_id"));
                order.put("charge_id", in.get("charge_id"));
                boolean paid = confirmedCharges.contains(in.get("charge_id"));
                order.put("status", paid ? "paid" : "pending");
                return reply(paid, paid ? "order paid" : "charge not confirmed", order);
            }
            case "setfinalstatus":
                for (int i = orders.size() - 1; i >= 0; i--) {
                    if (String.valueOf(in.get("imei")).equals(orders.get(i).get("imei"))) {
                        orders.get(i).put("status", "completed");
                        return reply(true, "order completed", orders.get(i));
                    }
                }
                return reply(false, "no order for that imei", null);
            case "imei-service/order":
                if (find("imei-services", in.get("imei_service_id")) == null) return reply(false, "unknown service", null);
                return newOrder(in, 0, "processing");
            default:
                return null;
        }
    }

    private Map<String, Object> newOrder(Map<String, String> in, int modelId, String status) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", orders.size() + 1);
        order.put("email", in.get("email"));
        order.put("imei", in.get("imei"));
        order.put("model_id", modelId);
        order.put("status", status);
        order.put("payment_id", in.get("payment_id"));
        order.put("charge_id", in.get("charge_id"));
        orders.add(order);
        return reply(true, "order " + status, order);
    }

    private Map<String, Object> order(String id) {
        for (Map<String, Object> order : orders) {
            if (String.valueOf(order.get("id")).equals(id)) return order;
        }
        return null;
    }

    private JsonElement find(String list, String id) {
        for (JsonElement item : catalogue.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item;
        }
        return null;
    }

    private static Map<String, Object> found(Object data, String what) {
        return data == null ? reply(false, "no " + what + " found", null) : reply(true, what, data);
    }

    private static Map<String, Object> reply(boolean status, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        if (data != null) reply.put("data", data);
        return reply;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }
}
