// Stands in for the game-account server (the HTTP API of the game-account SDK); it is no real server. It pays
// nothing by itself: a new account has no platform coins until a top-up that a test marks paid.
package com.cytatec.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory game-account server on 127.0.0.1: every endpoint is POST /api/&lt;name&gt; with one form field
 * {@code data} = AES key (16 chars) + IV (16 chars) + Base64 of the AES/CBC/PKCS5 encrypted JSON request.
 * Article pages are served by GET /article, order pages by GET /pay/page (which never pays an order).
 * A new account has no platform coins (0.00): only a wallet top-up order (平台币充值, no game order) that a
 * test marks paid with {@link #markPaid} adds its amount to the balance, once; nothing pays or credits by itself.
 */
public class GameAccountServer {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 10;
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final Set<String> USER_APIS = new HashSet<>(Arrays.asList("subAccountList", "renameSubAccount",
            "verifyNickname", "verifyIdentity", "realNameAuth", "changePassword", "logout", "bindPhone", "bindEmail",
            "getGiftList", "receiveGift", "getArticles", "getPayRecords", "getPromotions", "receiveCoupon",
            "getAccountTypes", "submitRequest", "getBalance", "getDrawAccounts", "withdraw", "getExpenseDetails",
            "requestPay", "qrPay", "uploadRole", "getPayStyle"));
    private static final String[][] ACCOUNT_TYPES = {{"1", "支付宝"}, {"2", "银行卡"}};
    private static GameAccountServer running;

    private final HttpServer http;
    private final String base;
    private final Random random = new Random();

    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Article> articles = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private int nextUserId, nextSubId, nextSeq;

    static class User {
        String id, account, password, token, adminToken, phone = "", email = "", realName = "", idNumber = "";
        boolean authenticated;
        long ptb; // cents
        final List<Sub> subs = new ArrayList<>();
        final Map<Integer, String> giftCodes = new HashMap<>();
        final Set<Integer> read = new HashSet<>();
        final Set<Integer> claimedCoupons = new HashSet<>();
        final Set<Integer> usedCoupons = new HashSet<>();
        final List<String[]> drawAccounts = new ArrayList<>();
        final List<Map<String, Object>> expenses = new ArrayList<>();
        final List<Map<String, String>> roles = new ArrayList<>();
    }

    static class Sub {
        final int id;
        String name;

        Sub(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static class Order {
        String id, userId, productName, payType, createTime;
        long amount;
        Coupon coupon;
        boolean paid, topup;
    }

    static class Gift {
        final int id;
        final String name, content;

        Gift(int id, String name, String content) {
            this.id = id;
            this.name = name;
            this.content = content;
        }
    }

    static class Article {
        final int id;
        final String title, body;

        Article(int id, String title, String body) {
            this.id = id;
            this.title = title;
            this.body = body;
        }
    }

    static class Coupon {
        final int id, gameCouponId;
        final String name, endDate;
        final long money, payMoney;

        Coupon(int id, int gameCouponId, String name, long money, long payMoney, String endDate) {
            this.id = id;
            this.gameCouponId = gameCouponId;
            this.name = name;
            this.money = money;
            this.payMoney = payMoney;
            this.endDate = endDate;
        }
    }

    private GameAccountServer(int port) throws IOException {
        // Binds only to the loopback address and speaks plain HTTP, so unlike a server reached
        // over the network it answers only clients on the same machine.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port;
        http.createContext("/api/", this::handle);
        http.createContext("/article", this::handle);
        http.createContext("/pay/page", this::handle);
        seed();
    }

    // ---- test hooks ----

    public static synchronized GameAccountServer start(int port) {
        if (running == null) {
            try {
                running = new GameAccountServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
            }
            running.http.start();
        }
        return running;
    }

    public void stop() {
        synchronized (GameAccountServer.class) {
            http.stop(0);
            if (running == this) running = null;
        }
    }

    public synchronized String lastCode(String target) {
        return codes.get(target);
    }

    public synchronized String captchaText(String key) {
        return captchas.get(key);
    }

    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no such order: " + orderId);
        paid(o);
    }

    public synchronized boolean isPaid(String orderId) {
        Order o = orders.get(orderId);
        return o != null && o.paid;
    }

    public synchronized void reset() {
        usersById.clear();
        usersByAccount.clear();
        codes.clear();
        captchas.clear();
        orders.clear();
        seed();
    }

    public static void main(String[] args) {
        start(18082);
        System.out.println("game-account server stand-in on http://127.0.0.1:18082/");
    }

    private void seed() {
        nextUserId = 10001;
        nextSubId = 1;
        nextSeq = 1;
        gifts.clear();
        gifts.add(new Gift(1, "新手礼包", "金币×1000，体力药水×5"));
        gifts.add(new Gift(2, "进阶礼包", "钻石×50，强化石×10"));
        gifts.add(new Gift(3, "每日礼包", "金币×200，经验卡×1"));
        articles.clear();
        articles.add(new Article(1, "开服公告", "新服今日10:00开启，欢迎各位玩家进入游戏。"));
        articles.add(new Article(2, "充值返利活动", "活动期间单笔充值满68元返还10%平台币。"));
        articles.add(new Article(3, "防沉迷提示", "未成年人每日游戏时间受限，请合理安排游戏时间。"));
        coupons.clear();
        coupons.add(new Coupon(1, 101, "满6减1", 100, 600, "2030-12-31"));
        coupons.add(new Coupon(2, 102, "满30减5", 500, 3000, "2030-12-31"));
        coupons.add(new Coupon(3, 103, "满68减10", 1000, 6800, "2030-12-31"));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                if (!"POST".equals(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain; charset=utf-8", "POST only");
                    return;
                }
                Map<String, String> req = decrypt(parseForm(readAll(ex.getRequestBody())).get("data"));
                Object out;
                synchronized (this) {
                    out = req == null ? fail("请求数据无法解析") : dispatch(path.substring(5), req);
                }
                if (out == null) send(ex, 404, "application/json; charset=utf-8", GSON.toJson(fail("接口不存在")));
                else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out));
                return;
            }
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            String page;
            synchronized (this) {
                page = path.equals("/article") ? articlePage(q.get("id"), q.get("userId"))
                        : path.equals("/pay/page") && orders.containsKey(q.get("orderId")) ? payPage(orders.get(q.get("orderId")))
                        : null;
            }
            if (page == null) send(ex, 404, "text/html; charset=utf-8", html("未找到", "<p>页面不存在</p>"));
            else send(ex, 200, "text/html; charset=utf-8", page);
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return m;
    }

    /** data = key(16) + iv(16) + Base64 (MIME, may hold newlines) of AES/CBC/PKCS5 over the UTF-8 JSON request. */
    static Map<String, String> decrypt(String data) {
        if (data == null || data.length() <= 32) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(data.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(data.substring(16, 32).getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data.substring(32)));
            return GSON.fromJson(new String(plain, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    // ---- API ----

    private Object dispatch(String name, Map<String, String> r) throws IOException {
        switch (name) {
            case "login":
                return login(p(r, "account").trim(), p(r, "password"));
            case "getCaptcha":
                return captcha();
            case "sendVerifyCode":
                return sendCode(p(r, "target").trim(), p(r, "type"));
            case "getSafeInfo":
                return safeInfo(p(r, "account").trim());
            case "resetPassword":
                return resetPassword(r);
            case "queryOrder":
                Order o = orders.get(p(r, "orderId"));
                if (o == null || !p(r, "userId").isEmpty() && !o.userId.equals(p(r, "userId"))) return fail("订单不存在");
                return o.paid ? ok("支付成功") : fail("未支付");
        }
        if (!USER_APIS.contains(name)) return null;
        User u = usersById.get(p(r, "userId"));
        if (u == null) return fail("用户不存在");
        switch (name) {
            case "subAccountList":
                List<Object> subs = new ArrayList<>();
                for (Sub s : u.subs) subs.add(obj("id", s.id, "account", s.name));
                return data("获取成功", subs);
            case "renameSubAccount":
            case "verifyNickname":
                return nickname(u, p(r, "subAccountId").trim(), p(r, "nickname").trim(), p(r, "adminToken"));
            case "verifyIdentity":
                return identity(u, p(r, "realName").trim(), p(r, "idNumber").trim());
            case "realNameAuth":
                if (!captchaOk(p(r, "verifycodekey"), p(r, "verifycode"))) return fail("图形验证码错误");
                return identity(u, p(r, "realName").trim(), p(r, "idNumber").trim());
            case "changePassword":
                if (!captchaOk(p(r, "verifycodekey"), p(r, "verifycode"))) return fail("图形验证码错误");
                if (!u.password.equals(p(r, "passWord"))) return fail("原密码错误");
                if (p(r, "newPassWord").isEmpty()) return fail("请输入新密码");
                u.password = p(r, "newPassWord");
                return ok("密码修改成功");
            case "logout":
                u.token = "";
                return ok("已退出登录");
            case "bindPhone":
                return bind(u, true, p(r, "phone").trim(), p(r, "verifyCode"), p(r, "bindType"));
            case "bindEmail":
                return bind(u, false, p(r, "eMail").trim(), p(r, "verifyCode"), p(r, "bindType"));
            case "getGiftList":
                List<Object> gl = new ArrayList<>();
                for (Gift g : gifts) {
                    String code = u.giftCodes.get(g.id);
                    gl.add(obj("giftid", g.id, "giftName", g.name, "content", g.content,
                            "status", code == null ? "0" : "1", "giftCode", code == null ? "" : code));
                }
                return result("获取成功", page(gl, p(r, "page")));
            case "receiveGift":
                return receiveGift(u, p(r, "giftId"));
            case "getArticles":
                List<Object> al = new ArrayList<>();
                for (Article a : articles)
                    al.add(obj("url", base + "/article?id=" + a.id, "title", a.title, "is_have_read", u.read.contains(a.id) ? 1 : 0));
                return data("获取成功", page(al, p(r, "page")));
            case "getPayRecords":
                List<Object> pl = new ArrayList<>();
                for (Order o : orders.values())
                    if (o.userId.equals(u.id))
                        pl.add(0, obj("orderId", o.id, "productName", o.productName, "amount", yuan(o.amount),
                                "payType", o.payType, "status", o.paid ? "1" : "0", "createTime", o.createTime));
                return result("获取成功", obj("data", page(pl, p(r, "page"))));
            case "getPromotions":
                List<Object> cl = new ArrayList<>();
                for (Coupon c : coupons)
                    cl.add(obj("id", c.id, "game_coupon_id", c.gameCouponId, "name", c.name, "money", yuan(c.money),
                            "pay_money", yuan(c.payMoney), "end_date", c.endDate,
                            "status", u.claimedCoupons.contains(c.id) ? "1" : "0"));
                return data("获取成功", page(cl, p(r, "page")));
            case "receiveCoupon":
                Coupon c = coupon(p(r, "couponId"));
                if (c == null) return fail("优惠券不存在");
                if (!u.claimedCoupons.add(c.id)) return fail("已领取过该优惠券");
                return ok("领取成功");
            case "getAccountTypes":
                List<Object> tl = new ArrayList<>();
                for (String[] t : ACCOUNT_TYPES) tl.add(obj("id", t[0], "type", t[1]));
                return result("获取成功", tl);
            case "submitRequest":
                return addDrawAccount(u, p(r, "accountTypeId"), p(r, "account").trim(), p(r, "verifyCode"));
            case "getBalance":
                return result("获取成功", obj("ptb", yuan(u.ptb)));
            case "getPayStyle": // the pay types behind the WeChat and Alipay choices
                return result("获取成功", obj("channels", Arrays.asList("0", "1")));
            case "getDrawAccounts":
                List<Object> dl = new ArrayList<>();
                for (String[] d : u.drawAccounts) dl.add(obj("id", d[0], "account", d[1]));
                return result("获取成功", dl);
            case "withdraw":
                return withdraw(u, p(r, "accountId"), p(r, "money").trim(), p(r, "verifyCode"));
            case "getExpenseDetails":
                List<Object> el = new ArrayList<Object>(u.expenses);
                Collections.reverse(el);
                return result("获取成功", page(el, p(r, "page")));
            case "requestPay":
                return pay(u, r, false);
            case "qrPay":
                return pay(u, r, true);
            default: // uploadRole
                Map<String, String> role = new LinkedHashMap<>();
                for (String k : new String[]{"zoneId", "zoneName", "roleName", "level", "roleId"}) role.put(k, p(r, k));
                u.roles.add(role);
                return ok("角色信息已上传");
        }
    }

    private Object login(String account, String password) {
        if (account.isEmpty() || password.isEmpty()) return fail("请输入账号和密码");
        User u = usersByAccount.get(account);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUserId++);
            u.account = account;
            u.password = password;
            u.adminToken = token();
            u.subs.add(new Sub(nextSubId++, "小号1"));
            usersById.put(u.id, u);
            usersByAccount.put(account, u);
        } else if (!u.password.equals(password)) {
            return fail("密码错误");
        }
        u.token = token();
        Sub s = u.subs.get(0);
        return result("登录成功", obj("userID", u.id, "account", u.account, "token", u.token,
                "authentication", u.authenticated, "eMail", u.email, "phoneNum", u.phone, "subAccountName", s.name,
                "subAccountId", s.id, "adminToken", u.adminToken, "idNumber", u.idNumber, "realName", u.realName));
    }

    private Object nickname(User u, String subId, String nick, String adminToken) {
        if (!u.adminToken.equals(adminToken)) return fail("账号凭证无效");
        int n = nick.codePointCount(0, nick.length());
        if (n < 2 || n > 6) return fail("昵称需为2-6个字");
        if (subId.isEmpty()) {
            u.subs.add(new Sub(nextSubId++, nick));
            return ok("小号已添加");
        }
        for (Sub s : u.subs) {
            if (String.valueOf(s.id).equals(subId)) {
                s.name = nick;
                return ok("修改成功");
            }
        }
        return fail("小号不存在");
    }

    private Object identity(User u, String realName, String idNumber) {
        if (realName.length() < 2) return fail("请输入真实姓名");
        if (!idNumber.matches("\\d{17}[\\dXx]")) return fail("身份证号格式错误");
        u.realName = realName;
        u.idNumber = idNumber.toUpperCase(Locale.ROOT);
        u.authenticated = true;
        return ok("实名认证成功");
    }

    private Object captcha() throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) text.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        String key = token();
        captchas.put(key, text.toString());
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF0F0F0));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0xB0B0B0));
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 4; i++) g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        g.setColor(new Color(0x1A3C8C));
        g.drawString(text.toString(), 14, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return result("获取成功", obj("data", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()),
                "key", key));
    }

    private boolean captchaOk(String key, String text) {
        String expected = captchas.remove(key);
        return expected != null && expected.equalsIgnoreCase(text.trim());
    }

    private Object sendCode(String target, String type) {
        if ("0".equals(type)) {
            if (!target.matches("\\d{11}")) return fail("请输入11位手机号");
        } else if ("1".equals(type)) {
            if (!target.contains("@")) return fail("请输入正确的邮箱地址");
        } else {
            return fail("验证码类型错误");
        }
        // The six-digit code is only kept in memory, where lastCode and codeOk read it; no SMS or
        // mail goes out here, even though the reply says the code was sent.
        codes.put(target, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        return ok("验证码已发送");
    }

    private boolean codeOk(String target, String code) {
        String expected = codes.get(target);
        if (target.isEmpty() || expected == null || !expected.equals(code.trim())) return false;
        codes.remove(target);
        return true;
    }

    private Object bind(User u, boolean phone, String target, String code, String bindType) {
        boolean unbind = "1".equals(bindType);
        String bound = phone ? u.phone : u.email;
        if (unbind && (bound.isEmpty() || !bound.equals(target))) return fail(phone ? "该手机号未绑定" : "该邮箱未绑定");
        if (!unbind && target.isEmpty()) return fail(phone ? "请输入手机号" : "请输入邮箱");
        if (!codeOk(target, code)) return fail("验证码错误");
        if (phone) u.phone = unbind ? "" : target;
        else u.email = unbind ? "" : target;
        return ok(unbind ? "解绑成功" : "绑定成功");
    }

    private Object receiveGift(User u, String giftId) {
        for (Gift g : gifts) {
            if (String.valueOf(g.id).equals(giftId)) {
                if (u.giftCodes.containsKey(g.id)) return obj("code", 1, "msg", "已领取过该礼包", "data", u.giftCodes.get(g.id));
                String code = "GA" + token().substring(0, 10).toUpperCase(Locale.ROOT);
                u.giftCodes.put(g.id, code);
                return obj("code", 0, "msg", "领取成功", "data", code);
            }
        }
        return obj("code", 1, "msg", "礼包不存在", "data", "");
    }

    private Coupon coupon(String id) {
        for (Coupon c : coupons)
            if (String.valueOf(c.id).equals(id) || String.valueOf(c.gameCouponId).equals(id)) return c;
        return null;
    }

    private Object addDrawAccount(User u, String typeId, String account, String code) {
        String type = null;
        for (String[] t : ACCOUNT_TYPES) if (t[0].equals(typeId)) type = t[1];
        if (type == null) return fail("请选择账号类型");
        if (account.isEmpty()) return fail("请输入提现账号");
        if (u.phone.isEmpty()) return fail("请先绑定手机号");
        if (!codeOk(u.phone, code)) return fail("验证码错误");
        u.drawAccounts.add(new String[]{"D" + nextSeq++, type + " " + account});
        return ok("提现账号已添加");
    }

    private Object withdraw(User u, String accountId, String money, String code) {
        String[] account = null;
        for (String[] d : u.drawAccounts) if (d[0].equals(accountId)) account = d;
        if (account == null) return fail("请选择提现账号");
        long cents;
        try {
            cents = Long.parseLong(money);
        } catch (NumberFormatException e) {
            return fail("提现金额错误");
        }
        if (cents <= 0) return fail("提现金额错误");
        if (cents > u.ptb) return fail("余额不足");
        if (u.phone.isEmpty()) return fail("请先绑定手机号");
        if (!codeOk(u.phone, code)) return fail("验证码错误");
        u.ptb -= cents;
        u.expenses.add(obj("orderId", "TX" + System.currentTimeMillis() + nextSeq++, "productName", "提现到" + account[1],
                "amount", yuan(cents), "createTime", now()));
        return ok("提现申请已提交");
    }

    private Object pay(User u, Map<String, String> r, boolean qr) {
        long amount = cents(p(r, "amount").trim());
        if (amount <= 0) return fail("支付金额错误");
        Coupon c = null;
        if (!p(r, "couponId").isEmpty()) {
            c = coupon(p(r, "couponId"));
            if (c == null || !u.claimedCoupons.contains(c.id) || u.usedCoupons.contains(c.id)) return fail("优惠券不可用");
            if (amount < c.payMoney) return fail("未达到优惠券使用金额");
            amount -= c.money;
        }
        Order o = new Order();
        o.id = "GA" + System.currentTimeMillis() + nextSeq++;
        o.userId = u.id;
        o.productName = p(r, "productName").isEmpty() ? "游戏商品" : p(r, "productName");
        o.payType = p(r, "payType");
        o.amount = amount;
        o.coupon = c;
        o.createTime = now();
        o.topup = "平台币充值".equals(o.productName) && p(r, "extra4").isEmpty();
        String url = base + "/pay/page?orderId=" + o.id;
        if (!qr && "66".equals(o.payType)) {
            if (u.ptb < amount) return fail("平台币余额不足");
            orders.put(o.id, o);
            u.ptb -= amount;
            paid(o);
            u.expenses.add(obj("orderId", o.id, "productName", o.productName, "amount", yuan(amount), "createTime", o.createTime));
            return result("支付成功", obj("orderId", o.id, "orderStr", o.id));
        }
        orders.put(o.id, o);
        String orderStr = qr || "1".equals(o.payType) ? url : "99".equals(o.payType) ? o.id : payPage(o);
        return result("下单成功", obj("orderId", o.id, "orderStr", orderStr));
    }

    private void paid(Order o) {
        User u = usersById.get(o.userId);
        if (o.topup && !o.paid && u != null) u.ptb += o.amount;
        o.paid = true;
        if (o.coupon != null && u != null) u.usedCoupons.add(o.coupon.id);
    }

    private Object safeInfo(String account) {
        User u = usersByAccount.get(account);
        if (u == null) return fail("账号不存在");
        if (u.phone.isEmpty() && u.email.isEmpty()) return fail("该账号未绑定手机或邮箱");
        return result("获取成功", obj("phone", u.phone, "email", u.email));
    }

    private Object resetPassword(Map<String, String> r) {
        User u = usersByAccount.get(p(r, "account").trim());
        if (u == null) return fail("账号不存在");
        String target = p(r, "target").trim(), bound = "1".equals(p(r, "type")) ? u.email : u.phone;
        if (bound.isEmpty() || !bound.equals(target)) return fail("与账号绑定的手机或邮箱不一致");
        if (p(r, "password").isEmpty()) return fail("请输入新密码");
        if (!codeOk(target, p(r, "verifyCode"))) return fail("验证码错误");
        u.password = p(r, "password");
        return ok("密码已重置");
    }

    // ---- pages ----

    private String articlePage(String id, String userId) {
        for (Article a : articles) {
            if (String.valueOf(a.id).equals(id)) {
                User u = userId == null ? null : usersById.get(userId);
                if (u != null) u.read.add(a.id);
                return html(a.title, "<h3>" + esc(a.title) + "</h3><p>" + esc(a.body) + "</p>");
            }
        }
        return null;
    }

    private String payPage(Order o) {
        return html("订单支付", "<h3>订单支付</h3><p>订单号：" + esc(o.id) + "</p><p>商品：" + esc(o.productName)
                + "</p><p>金额：¥" + yuan(o.amount) + "</p><p>状态：" + (o.paid ? "已支付" : "未支付") + "</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- helpers ----

    private static String p(Map<String, String> r, String key) {
        String v = r.get(key);
        return v == null ? "" : v;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(String msg) {
        return obj("code", 0, "msg", msg);
    }

    private static Map<String, Object> fail(String msg) {
        return obj("code", 1, "msg", msg);
    }

    private static Map<String, Object> result(String msg, Object result) {
        return obj("code", 0, "msg", msg, "result", result);
    }

    private static Map<String, Object> data(String msg, Object data) {
        return obj("code", 0, "msg", msg, "data", data);
    }

    private static List<Object> page(List<Object> all, String page) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(page.trim()));
        } catch (NumberFormatException e) {
            n = 1;
        }
        int from = Math.min(all.size(), (n - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Integer text is in cents (fen); text with a decimal point is in yuan. -1 when unreadable. */
    private static long cents(String amount) {
        try {
            return amount.contains(".") ? new BigDecimal(amount).movePointRight(2).longValue() : Long.parseLong(amount);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String yuan(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
