/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on 127.0.0.1
 * that signs accounts in and out with random tokens and serves the training lists, reading its
 * accounts and lists from api-data.json beside this file and its icons and pages from static/.
 * Start: ApiStandIn PORT [DATA_FILE]
 */
package api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiStandIn {

    public static final String DATA_FILE = "stubs/server/api/api-data.json";

    private final JSONObject mData;
    private final File mStatic;
    private final HttpServer mServer;
    /** token -> the session: uid and the device code sent at sign-in */
    private final Map<String, JSONObject> mSessions = new ConcurrentHashMap<>();

    public ApiStandIn(int port, String dataFile) throws IOException {
        File data = new File(dataFile);
        mData = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        mStatic = new File(data.getParentFile(), "static");
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/api/account/signin", this::signIn);
        mServer.createContext("/api/account/signout", this::signOut);
        mServer.createContext("/api/train/list/", this::trainList);
        mServer.createContext("/static/", this::staticFile);
        mServer.start();
    }

    public static void main(String[] args) throws Exception {
        ApiStandIn server = new ApiStandIn(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("API stand-in on " + server.url());
        Thread.currentThread().join();
    }

    /** The base URL that the app's train.api.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The device code sent with the sign-in that made token, or null. */
    public String deviceCode(String token) {
        JSONObject session = mSessions.get(token);
        return session == null ? null : session.getString("deviceCode");
    }

    public void stop() {
        mServer.stop(0);
    }

    private void signIn(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String account = request == null ? null : request.getString("account");
        String password = request == null ? null : request.getString("password");
        JSONObject reply = reply(false, "账号和密码不能为空");
        if (account != null && password != null) {
            reply = reply(false, "账号不存在");
            for (JSONObject user : mData.getJSONArray("accounts").toJavaList(JSONObject.class)) {
                if (account.equals(user.getString("account"))) {
                    reply = reply(false, "密码错误");
                    if (password.equals(user.getString("password"))) {
                        String token = UUID.randomUUID().toString();
                        JSONObject session = new JSONObject();
                        session.put("uid", user.getIntValue("uid"));
                        session.put("deviceCode", request.getString("deviceCode"));
                        mSessions.put(token, session);
                        reply = reply(true, "登录成功");
                        reply.put("token", token);
                        reply.put("uid", user.getIntValue("uid"));
                    }
                }
            }
        }
        send(exchange, 200, reply.toJSONString());
    }

    private void signOut(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        JSONObject reply;
        if (token == null) {
            reply = reply(false, "缺少token");
            reply.put("code", 40001);
        } else if (mSessions.remove(token) == null) {
            reply = reply(false, "登录已失效");
            reply.put("code", 50001);
        } else {
            reply = reply(true, "已退出");
            reply.put("code", 0);
        }
        send(exchange, 200, reply.toJSONString());
    }

    /** GET api/train/list/{uid}?category=…: the category's items, for a token of that uid only. */
    private void trainList(HttpExchange exchange) throws IOException {
        String uid = exchange.getRequestURI().getPath().substring("/api/train/list/".length());
        JSONObject session = mSessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        if (session == null || !uid.equals(session.getString("uid"))) {
            send(exchange, 401, reply(false, "登录已失效").toJSONString());
            return;
        }
        String category = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("category=")) {
                category = URLDecoder.decode(pair.substring("category=".length()), "UTF-8");
            }
        }
        JSONArray items = mData.getJSONObject("trains").getJSONArray(category);
        JSONArray reply = new JSONArray();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        for (JSONObject item : items == null ? new java.util.ArrayList<JSONObject>() : items.toJavaList(JSONObject.class)) {
            JSONObject copy = new JSONObject(new java.util.LinkedHashMap<>(item));
            copy.put("icon", base + item.getString("icon"));
            copy.put("path", base + item.getString("path"));
            reply.add(copy);
        }
        send(exchange, 200, reply.toJSONString());
    }

    private void staticFile(HttpExchange exchange) throws IOException {
        File file = new File(mStatic, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject reply(boolean successful, String message) {
        JSONObject reply = new JSONObject();
        reply.put("successful", successful);
        reply.put("status", successful ? 0 : 1);
        reply.put("message", message);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
