// Stand-in for the distribution server (<aqy_demain_url>/issuesy/...): a small HTTP server on
// 127.0.0.1 keeping its state in memory; no real server.
package com.meldatec.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Answers the SDK's signed JSON requests from the request and its state: the channels it knows,
 * the users it has seen, the orders it numbered (unpaid until a test marks one paid) and the roles
 * stored. Answers are {"code":"200"|other,"msg":..,"data":{..}}.
 */
public class DistributionServer {
    public static final int PORT = 18081;
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";
    private static final List<String> COMMON = Arrays.asList("equipment_num", "game_channel_id", "sdk_os");
    private static final List<String> ORDER_KEYS = Arrays.asList("channel_uid", "server_name", "server_id", "level",
            "role_id", "role_name", "props_name", "pay_amount", "extend");
    private static DistributionServer running;

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** the channel ids the server knows */
    private final List<String> channels = new ArrayList<>(Collections.singletonList("1001"));
    private String login = "1", pay = "1", usePlatformRealName = "1";
    /** game_channel_id + "/" + channel_uid → user id */
    private final Map<String, String> users = new HashMap<>();
    /** order number → paid */
    private final Map<String, Boolean> orders = new LinkedHashMap<>();
    public final List<Map<String, String>> roles = new ArrayList<>();
    private String lastOrder;
    /** the order type pay_create answers: 0 is the channel's own pay */
    private int orderType = 0;

    private DistributionServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/issuesy/", this::handle);
        server.start();
    }

    public static synchronized DistributionServer start(int port) throws Exception {
        if (running == null) {
            running = new DistributionServer(port);
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start(PORT);
        System.out.println("distribution server on http://127.0.0.1:" + PORT + "/issuesy/");
    }

    /** Test hook: the switches channel_pack_status answers ("1" on, anything else off). */
    public synchronized void setSwitches(String login, String pay, String usePlatformRealName) {
        this.login = login;
        this.pay = pay;
        this.usePlatformRealName = usePlatformRealName;
    }

    /** Test hook: the order type pay_create answers. */
    public synchronized void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /** Test hook: marks an order paid. */
    public synchronized void markPaid(String orderNo) {
        if (orders.containsKey(orderNo)) {
            orders.put(orderNo, true);
        }
    }

    public synchronized String lastOrder() {
        return lastOrder;
    }

    private void handle(HttpExchange exchange) {
        String answer;
        try {
            String path = exchange.getRequestURI().getPath().substring("/issuesy/".length());
            Map<String, String> body = gson.fromJson(read(exchange.getRequestBody()),
                    new TypeToken<Map<String, String>>() { }.getType());
            synchronized (this) {
                answer = answer(path, body == null ? new HashMap<String, String>() : body);
            }
        } catch (Exception e) {
            answer = reply("500", "请求格式错误", null);
        }
        try {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private String answer(String path, Map<String, String> p) throws Exception {
        List<String> keys = keysOf(path);
        if (keys == null) {
            return reply("404", "接口不存在", null);
        }
        if (!sign(p, keys).equals(p.get("md5_sign"))) {
            return reply("401", "签名错误", null);
        }
        String channel = p.get("game_channel_id");
        boolean test = "callback/pay_create_test".equals(path);
        if (!test && !channels.contains(channel)) {
            return reply("402", "渠道不存在", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "sdk/channel_pack_status":
                data.put("login", login);
                data.put("pay", pay);
                data.put("usePlatformRealName", usePlatformRealName);
                return reply("200", "成功", data);
            case "sdk/user_login":
                if (empty(p.get("channel_uid")) || empty(p.get("token"))) {
                    return reply("403", "渠道登录信息不完整", null);
                }
                String key = channel + "/" + p.get("channel_uid");
                if (!users.containsKey(key)) {
                    users.put(key, String.valueOf(100000 + users.size() + 1));
                }
                data.put("user_id", users.get(key));
                data.put("token", md5(key + System.nanoTime()));
                data.put("user_birthday", p.get("user_birthday") == null ? "" : p.get("user_birthday"));
                data.put("channel_uid", p.get("channel_uid"));
                data.put("user_certification", "1".equals(p.get("user_certification")) ? 1 : 0);
                return reply("200", "登录成功", data);
            case "sdk/pay_create":
            case "callback/pay_create_test":
                if (!test && !users.containsKey(channel + "/" + p.get("channel_uid"))) {
                    return reply("403", "用户未登录", null);
                }
                if (empty(p.get("pay_amount")) || Double.parseDouble(p.get("pay_amount").replace(',', '.')) <= 0) {
                    return reply("403", "金额错误", null);
                }
                lastOrder = "FF" + (1000000 + orders.size() + 1);
                orders.put(lastOrder, false);
                data.put("ff_order", lastOrder);
                data.put("login_extend", p.get("channel_uid"));
                data.put("type", orderType);
                return reply("200", test ? "测试订单创建成功：" + lastOrder : "下单成功", data);
            case "sdk/user_role_record":
                if (empty(p.get("role_id")) || empty(p.get("server_id"))) {
                    return reply("403", "角色信息不完整", null);
                }
                roles.add(p);
                return reply("200", "上传角色成功", null);
            default: // sdk/pay_result
                Boolean paid = orders.get(p.get("orderno"));
                if (paid == null) {
                    return reply("404", "订单不存在", null);
                }
                return paid ? reply("200", "支付成功", null) : reply("300", "订单未支付", null);
        }
    }

    /** The keys each path signs besides the common ones; a key the client left out was signed as "null". */
    private static List<String> keysOf(String path) {
        switch (path) {
            case "sdk/channel_pack_status":
                return Collections.emptyList();
            case "sdk/user_login":
                return Arrays.asList("channel_uid", "token", "login_extend");
            case "sdk/pay_create":
                return ORDER_KEYS;
            case "callback/pay_create_test":
                List<String> keys = new ArrayList<>(ORDER_KEYS);
                keys.add("pay_notify_url");
                return keys;
            case "sdk/user_role_record":
                return Arrays.asList("channel_uid", "server_id", "server_name", "role_id", "role_name", "level",
                        "vip_level", "balance", "submit_type", "combat_number", "role_gender", "profession",
                        "profession_id", "role_create_time");
            case "sdk/pay_result":
                return Collections.singletonList("orderno");
            default:
                return null;
        }
    }

    private static String sign(Map<String, String> p, List<String> keys) throws Exception {
        TreeSet<String> all = new TreeSet<>(p.keySet());
        all.addAll(COMMON);
        all.addAll(keys);
        all.remove("md5_sign");
        StringBuilder sb = new StringBuilder();
        for (String k : all) {
            sb.append(p.get(k));
        }
        return md5(sb.toString().trim() + SALT);
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    private String reply(String code, String msg, Map<String, Object> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return gson.toJson(m);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
