/*
 * Stand-in for the SDK's backend server: one app (id and secret given at start), accounts, tokens
 * and orders in memory, on 127.0.0.1. Each request's signature is checked as Crypto.sign makes it
 * (md5 of the values in key order + the secret); answers come in the envelope ApiResponseListener
 * reads, with the data signed as ResponseCallback checks it.
 */
package com.syrelia.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    public final String appId;
    private final String secret;
    private final HttpServer http;
    /** account -> {password, email, uuid} */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> orders = ConcurrentHashMap.newKeySet();
    /** Event names, paid receipts and pay error reports, in the order they came. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final List<String> payments = Collections.synchronizedList(new ArrayList<>());
    public final List<String> payErrors = Collections.synchronizedList(new ArrayList<>());
    /** The init config's notice and pages; the tests change them. */
    public volatile String noticeContent = "Welcome", noticeHref = "", noticeForce = "on";
    public volatile String facebookPage = "", customer = "", userCenter = "";
    public volatile String verifyMode = "off", minLevel = "0";

    public BackendServer(String appId, String secret) throws IOException {
        this.appId = appId;
        this.secret = secret;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an account, as a sign-up on another device would. */
    public void addAccount(String account, String password, String email) {
        accounts.put(account, new String[]{password, email, UUID.randomUUID().toString()});
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        parse(query, params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String body;
        try {
            body = route(exchange.getRequestURI().getPath(), params);
        } catch (RuntimeException e) {
            body = fail(500, "" + e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private String route(String path, Map<String, String> p) {
        switch (path) {
            case "/rest/v2/init":
                return init(p);
            case "/rest/v2/order/id": {
                String id = "O" + UUID.randomUUID().toString().replace("-", "");
                orders.add(id);
                return ok(signed("id", id));
            }
        }
        if (!signatureValid(p)) {
            return path.contains("/pay/notify/") ? "fail" : fail(1001, "signature error");
        }
        switch (path) {
            case "/rest/v2/passport/signup":
                return signUp(p);
            case "/rest/v2/passport/signin": {
                String[] account = accounts.get(p.get("account"));
                if (account == null || !account[0].equals(p.get("password"))) {
                    return fail(1002, "wrong account or password");
                }
                return login(p.get("account"), 0);
            }
            case "/rest/v2/passport/reset":
                for (String[] account : accounts.values()) {
                    if (account[1].equals(p.get("email"))) {
                        return ok(signed("email", p.get("email")));
                    }
                }
                return fail(1003, "email not found");
            case "/rest/v2/": {
                String uuid = tokens.get(p.get("token"));
                return uuid == null ? fail(1004, "token expired") : ok(signed("uuid", uuid));
            }
            case "/rest/v2/passport/try":
                return external("guest_" + p.get("device_id"));
            case "/rest/v2/passport/facebook":
                return external("fb_" + p.get("account"));
            case "/rest/v2/order/create": {
                if (!p.get("uuid").equals(tokens.get(p.get("token")))) {
                    return fail(1004, "token expired");
                }
                String id = "O" + UUID.randomUUID().toString().replace("-", "");
                orders.add(id);
                return ok(signed("order_id", id));
            }
            case "/rest/v2/pay/notify/GooglePlay":
                return paid(p.get("order_id"), p.get("originalJson"));
            case "/rest/v2/pay/notify/Amazon":
                return paid(p.get("orderId"), p.get("receiptId"));
            case "/rest/v2/log/android":
                payErrors.add(p.get("order_id") + " " + p.get("error_detail"));
                return envelope("success", 10770, "log saved", null);
            case "/api/ipgames/event":
                events.add(p.get("event_name"));
                return ok(null);
            default:
                return fail(404, "no such api");
        }
    }

    private String init(Map<String, String> p) {
        if (!appId.equals(p.get("app_id"))) {
            return fail(1000, "unknown app");
        }
        JSONObject notice = new JSONObject();
        notice.put("content", noticeContent);
        notice.put("href", noticeHref);
        notice.put("force", noticeForce);
        JSONObject config = new JSONObject();
        config.put("servers", Collections.singletonList(url()));
        config.put("facebook_page", facebookPage);
        config.put("customer", customer);
        config.put("user_center", userCenter);
        config.put("verify_mode", verifyMode);
        config.put("verify_version", "");
        config.put("min_level", minLevel);
        if (noticeContent != null) {
            config.put("notice", notice);
        }
        return ok(config);
    }

    private String signUp(Map<String, String> p) {
        String account = p.get("account");
        if (account == null || account.isEmpty() || p.get("password").isEmpty()) {
            return fail(1005, "account and password are needed");
        }
        if (!p.get("password").equals(p.get("confirm_password"))) {
            return fail(1006, "the passwords differ");
        }
        if (accounts.putIfAbsent(account, new String[]{p.get("password"), p.get("email"), UUID.randomUUID().toString()}) != null) {
            return fail(1007, "account exists");
        }
        return login(account, 1);
    }

    /** A guest or Facebook account: made at its first login. */
    private String external(String account) {
        boolean isNew = accounts.putIfAbsent(account, new String[]{"", "", UUID.randomUUID().toString()}) == null;
        return login(account, isNew ? 1 : 0);
    }

    private String login(String account, int isNew) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, accounts.get(account)[2]);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", account);
        data.put("token", token);
        data.put("isNew", isNew);
        data.put("signature", sign(data));
        return ok(data);
    }

    private String paid(String orderId, String proof) {
        if (orderId == null || !orders.remove(orderId)) {
            return "fail";
        }
        payments.add(orderId + " " + proof);
        return "ok";
    }

    private boolean signatureValid(Map<String, String> p) {
        Map<String, Object> signedValues = new HashMap<>(p);
        signedValues.remove("signature");
        signedValues.remove("fcm_token");
        return sign(signedValues).equals(p.get("signature"));
    }

    private Map<String, Object> signed(String key, String value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        data.put("signature", sign(data));
        return data;
    }

    private String sign(Map<String, Object> values) {
        StringBuilder text = new StringBuilder();
        for (Object value : new TreeMap<>(values).values()) {
            text.append(value);
        }
        text.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(Object data) {
        return envelope("success", 0, "ok", data);
    }

    private static String fail(int code, String message) {
        return envelope("fail", code, message, null);
    }

    private static String envelope(String status, int code, String message, Object data) {
        JSONObject response = new JSONObject(true);
        response.put("status", status);
        response.put("messageCode", code);
        response.put("message", message);
        response.put("serverTime", System.currentTimeMillis());
        response.put("serverVersion", "stand-in");
        response.put("data", data);
        return response.toJSONString();
    }
}
