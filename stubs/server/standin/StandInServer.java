/*
 * Plain stand-in for the SDK's account and billing server (a sign-in and billing service that is
 * not rebuilt here). A JDK HTTP server on loopback that answers every path NetworkApi and
 * HttpClientUtils call, from in-memory state, with {"code":200,"msg":…,"data":…}. Orders stay
 * unpaid unless a test's own call marks them paid.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StandInServer {
    public static final int PORT = 18321;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static StandInServer instance;

    public static class Account {
        public String memId, username, password, mobile;
        public boolean verified = true, restricted;
        public int unread, coupons;
    }

    public static class Order {
        public String id, token, productId, productName;
        public float amount;
        public int cpId;
        public boolean paid;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Account> sessions = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<String> roles = new ArrayList<>();
    public final List<String> errorLogs = new ArrayList<>();
    public final List<String> ttReports = new ArrayList<>();
    /** The text of an update that startUp announces, or null. */
    public String update;
    /** What startUp answers for toggle: 2 asks a first start to restart the SDK. */
    public int toggle = 1;
    /** The coupon the next order gets (0: none), and its title and price. */
    public int couponId;
    public String couponTitle;
    public float couponPrice;
    private final HttpServer server;
    private final Random random = new Random();
    private int next = 1000;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            instance = new StandInServer();
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    public synchronized Account addAccount(String username, String password) {
        Account a = new Account();
        a.memId = String.valueOf(next++);
        a.username = username;
        a.password = password;
        accounts.put(username, a);
        return a;
    }

    private Account byMemId(String memId) {
        for (Account a : accounts.values()) {
            if (memId != null && memId.equals(a.memId)) return a;
        }
        return null;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Map<String, Object> user(Account a) {
        String token = "u" + random.nextInt(1_000_000_000);
        sessions.put(token, a);
        return map("uuid", a.memId, "mem_id", a.memId, "uid", a.memId, "username", a.username,
                "password", a.password, "fast_login_token", "f" + a.memId, "user_token", token,
                "cp_user_token", "cp" + token, "url", a.verified ? "" : BASE + "auth",
                "auth_info", map("status", a.verified ? 2 : 0));
    }

    private synchronized Object[] answer(String path, Map<String, String> p) {
        Account session = sessions.get(p.get("user_token"));
        switch (path) {
            case "startup":
                Object up = update == null ? map("up_status", 0)
                        : map("up_status", 1, "url", BASE + "update.apk", "content", update);
                return ok(map("hb_time", 60, "user_token", "d" + next++, "oauth_list", new ArrayList<>(),
                        "toggle", toggle, "up_info", up));
            case "login": {
                Account a = accounts.get(p.get("username"));
                if (a == null || !a.password.equals(p.get("password"))) return error(1001, "账号或密码错误");
                return ok(user(a));
            }
            case "sms/send": {
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(p.get("mobile"), code);
                System.out.println("stand-in SMS to " + p.get("mobile") + ": " + code);
                return ok(null);
            }
            case "sms/login": {
                String mobile = p.get("mobile");
                if (mobile.isEmpty() || !p.get("code").equals(smsCodes.remove(mobile))) return error(1002, "验证码错误");
                Account a = accounts.containsKey(mobile) ? accounts.get(mobile)
                        : addAccount(mobile, Integer.toHexString(random.nextInt()));
                a.mobile = mobile;
                return ok(user(a));
            }
            case "register/fast":
                return ok(user(addAccount("s9_" + next, Integer.toHexString(random.nextInt()))));
            case "user/query": {
                Account a = byMemId(p.get("uid"));
                return a == null ? error(1004, "用户不存在") : ok(user(a));
            }
            case "logout":
                if (sessions.remove(p.get("user_token")) == null) return error(1003, "登录已失效");
                return ok(null);
            case "anti": {
                Account a = byMemId(p.get("uuid"));
                return ok(a != null && a.restricted ? 1 : 0);
            }
            case "msg/unread":
            case "coupon/unclaimed": {
                Account a = byMemId(p.get("uuid"));
                int count = a == null ? 0 : path.startsWith("msg") ? a.unread : a.coupons;
                return new Object[]{200, String.valueOf(count), null};
            }
            case "role/upload":
                if (session == null) return error(1003, "请先登录");
                roles.add(p.get("role"));
                return ok(null);
            case "pay/preorder": {
                if (session == null) return error(1003, "请先登录");
                Map<?, ?> o = new Gson().fromJson(p.get("order"), Map.class);
                Order order = new Order();
                order.id = "O" + next++;
                order.token = "p" + random.nextInt(1_000_000);
                order.productId = (String) o.get("product_id");
                order.productName = (String) o.get("product_name");
                order.amount = ((Number) o.get("product_price")).floatValue();
                order.cpId = couponId;
                orders.put(order.id, order);
                return ok(map("order_id", order.id, "pay_token", order.token));
            }
            case "pay/page": {
                Order o = orders.get(p.get("order_id"));
                if (o == null || !o.token.equals(p.get("pay_token"))) return error(1005, "订单不存在");
                return ok(map("order_id", o.id, "product_name", o.productName, "amount", o.amount, "cp_id", o.cpId));
            }
            case "coupon/list": {
                List<Object> list = new ArrayList<>();
                if (couponId != 0) list.add(map("id", couponId, "title", couponTitle, "price", couponPrice));
                return ok(map("list", list));
            }
            case "pay/query": {
                Order o = orders.get(p.get("order_id"));
                if (o == null) return error(1005, "订单不存在");
                String status = o.paid ? "2" : "1";
                return ok(map("status", status, "cp_status", status, "product_name", o.productName,
                        "product_id", o.productId, "payway", "stand-in", "real_amount", o.amount));
            }
            case "log/error":
                errorLogs.add(p.get("log"));
                return ok(null);
            case "tt/report":
                ttReports.add(p.get("event_type") + " " + p.get("user_id") + " " + p.get("revenue"));
                return ok(null);
            default:
                return null;
        }
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }

    private static Object[] error(int code, String msg) {
        return new Object[]{code, msg, null};
    }

    private static final String PAGE = "<html><body>%s</body></html>";

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = "application/json; charset=utf-8";
        byte[] out;
        if (path.equals("float")) {
            type = "text/html; charset=utf-8";
            out = String.format(PAGE, "<h3>用户中心</h3><button onclick='ZenroTorSDK.logout()'>退出登录</button>")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("auth")) {
            type = "text/html; charset=utf-8";
            out = String.format(PAGE, "<h3>实名认证</h3><input id='n'><input id='c'><button onclick=\"ZenroTorSDK"
                    + ".submitAuth(JSON.stringify({status:2,real_name:n.value,id_card:c.value}))\">提交</button>")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("update.apk")) {
            type = "application/vnd.android.package-archive";
            out = new byte[4096];
        } else {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            Object[] a = answer(path, params);
            if (a == null) a = error(404, "no such path: " + path);
            out = new Gson().toJson(map("code", a[0], "msg", a[1], "data", a[2])).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
