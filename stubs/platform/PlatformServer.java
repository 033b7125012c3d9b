/*
 * Stand-in for the game platform's HTTP API, which can't be had here: a JDK HTTP server on loopback
 * at a free port, over a small data set. It pages and filters the lists, keeps renames and
 * cancellations, records pay orders from their params, refuses bad input (an empty name, an unknown
 * user, an amount of 0), and serves the pay page and the platform pages as plain HTML.
 */
package platform;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformServer {
    /** The one player account of the data set; its sub-accounts are player1_1 and player1_2. */
    public static final String USER = "player1";
    private static final int PAGE_SIZE = 3;

    /** Pay orders as they came, each its params as sent; an order's number is its place from 1. */
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    private final Map<String, String> subAccounts = new LinkedHashMap<>();
    private final Set<String> cancelled = new HashSet<>();
    private final List<Map<String, Object>> schedules = new ArrayList<>();
    private final List<Map<String, Object>> guides = new ArrayList<>();
    private final List<Map<String, Object>> trades = new ArrayList<>();
    private final Gson gson = new Gson();
    private final HttpServer server;

    public PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        subAccounts.put("player1_1", "小号1");
        subAccounts.put("player1_2", "小号2");
        for (int i = 1; i <= 7; i++) {
            schedules.add(map("name", "游戏" + i, "time", "12-" + (15 + i) + " 10:00", "status", i <= 5 ? 1 : 0));
        }
        for (int i = 1; i <= 8; i++) {
            guides.add(map("title", "攻略" + i, "url", url() + "guide?id=" + i));
        }
        for (int i = 1; i <= 5; i++) {
            trades.add(map("title", "交易" + i, "price", i * 10 + "元"));
        }
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        Object json = null;
        String html = null;
        try {
            Map<String, String> p = params(exchange);
            if (path.equals("/pay/wechat") || path.equals("/pay/alipay")) {
                json = pay(path.equals("/pay/wechat"), p);
            } else if (path.equals("/pay/page")) {
                Map<String, String> order = orders.get(Integer.parseInt(p.get("order")) - 1);
                html = "<h1>微信支付</h1><p>" + order.get("l") + "，￥" + order.get("b") + "</p>";
            } else if (path.equals("/schedule")) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> row : schedules) {
                    if (row.get("status").toString().equals(p.get("status"))) {
                        rows.add(row);
                    }
                }
                json = page(rows, p.get("page"), PAGE_SIZE);
            } else if (path.equals("/strategy")) {
                json = page(guides, p.get("page"), Integer.parseInt(p.get("size")));
            } else if (path.equals("/trade")) {
                json = page(trades, p.get("page"), PAGE_SIZE);
            } else if (path.equals("/subaccount/list")) {
                List<Map<String, Object>> rows = new ArrayList<>();
                if (known(p.get("username"))) {
                    for (Map.Entry<String, String> account : subAccounts.entrySet()) {
                        rows.add(map("username", account.getKey(), "name", account.getValue()));
                    }
                }
                json = map("data", rows);
            } else if (path.equals("/subaccount/modify")) {
                json = rename(p.get("name"), p.get("username"));
            } else if (path.equals("/account/cancel")) {
                json = known(p.get("username")) && cancelled.add(p.get("username"))
                        ? map("a", 1, "b", "账号已注销") : map("a", 0, "b", "账号不存在或已注销");
            } else if (path.equals("/guide") || path.equals("/page")) {
                html = "<h1>" + (path.equals("/guide") ? "攻略 " : "平台页面 ") + p.get("id") + "</h1>";
            } else if (path.startsWith("/service/")) {
                html = "<h1>客服中心</h1>";
            } else {
                code = 404;
                html = "not found";
            }
        } catch (RuntimeException e) {
            code = 400;
            html = String.valueOf(e);
        }
        byte[] bytes = (html != null ? "<html><body>" + html + "</body></html>" : gson.toJson(json))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html != null ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> pay(boolean wechat, Map<String, String> p) {
        double amount;
        try {
            amount = Double.parseDouble(p.get("b"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (!(amount > 0) || !known(p.get("c"))) {
            return map("z", 0, "c", "订单无效");
        }
        orders.add(p);
        String subject = URLEncoder.encode(p.get("l"), StandardCharsets.UTF_8);
        return map("z", 1, "c", wechat ? url() + "pay/page?order=" + orders.size()
                : "out_trade_no=" + orders.size() + "&total_amount=" + p.get("b") + "&subject=" + subject);
    }

    private Map<String, Object> rename(String name, String username) {
        if (name == null || name.trim().isEmpty()) {
            return map("a", 0, "b", "小号名称不能为空");
        }
        if (!subAccounts.containsKey(username)) {
            return map("a", 0, "b", "小号不存在");
        }
        subAccounts.put(username, name.trim());
        return map("a", 1, "b", "修改成功");
    }

    private boolean known(String username) {
        return USER.equals(username) && !cancelled.contains(username);
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, String page, int size) {
        int now = Integer.parseInt(page);
        if (now < 1 || size < 1) {
            throw new IllegalArgumentException("page " + page + ", size " + size);
        }
        int from = Math.min(rows.size(), (now - 1) * size);
        return map("lists", rows.subList(from, Math.min(rows.size(), from + size)),
                "now_page", now, "total_page", (rows.size() + size - 1) / size);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
