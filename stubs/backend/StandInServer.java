/*
 * Stand-in for the app's backend, which can't be had here: a small working server on the JDK's
 * com.sun.net.httpserver that answers every path the app names (../shared/endpoints.txt) on
 * 127.0.0.1, port 80 for http and 443 for https, in the JSON shapes that util/ResponseParser
 * reads. Its state lives in Store, seeded from stubs/backend/seed.json. WeChat's sign-in API
 * (api.weixin.qq.com) is a plain stand-in too. stubs/hosts maps every host the app names here.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    static final String HOSTS = "shop.example,api.example,lottery.example,app.example,upload.example,api.weixin.qq.com";
    static final String SHOP = "http://shop.example";
    private static Store store;

    /** Starts the server once in this JVM, and hands back its state. */
    public static synchronized Store start() throws Exception {
        if (store != null) {
            return store;
        }
        Store state = new Store(Paths.get("stubs/backend/seed.json"));
        File keystore = new File("target/standin.jks");
        if (!keystore.exists()) {
            keystore.getParentFile().mkdirs();
            StringBuilder san = new StringBuilder("SAN=");
            for (String host : HOSTS.split(",")) {
                san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
            }
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=shop.example", "-ext", san.toString(), "-keystore", keystore.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS, for the server and for the app's https requests, is set up here, before
        // a Robolectric sandbox adds its own security provider to the JVM.
        ssl.createSSLEngine();
        javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        StandInServer server = new StandInServer(state);
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", server::handle);
            s.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        store = state;
        System.out.println("[stand-in server] listening on 127.0.0.1:80 and :443");
        return state;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    private final Store db;

    private StandInServer(Store db) {
        this.db = db;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/") || path.startsWith("/upload/")) {
                byte[] image = path.startsWith("/img/") ? placeholder(path.substring(5)) : db.uploads.get(path.substring(8));
                send(ex, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
                return;
            }
            if (path.startsWith("/page/")) {
                String html = "<html><body><h1>" + path.substring(6) + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, List<byte[]>> files = new HashMap<>();
            decodeForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                decodeMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim(), params, files);
            } else {
                decodeForm(new String(body, StandardCharsets.UTF_8), params);
            }
            // A password, a third-party id or a session over plain http is refused, as a server
            // that takes them only over https would.
            if (!(ex instanceof HttpsExchange) && (params.containsKey("password") || params.containsKey("unionid")
                    || !params.getOrDefault("session_id", "").isEmpty())) {
                send(ex, 403, "text/plain", "https only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            synchronized (db) {
                db.refresh();
                answer = route(path, params, files);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Each answer ends its connection, so no client reuses one the server has dropped.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void decodeForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void decodeMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, List<byte[]>> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = between(head, "name=\"", "\"");
            if (head.contains("filename=")) {
                files.computeIfAbsent(name, k -> new ArrayList<>()).add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int a = text.indexOf(start) + start.length();
        return text.substring(a, text.indexOf(end, a));
    }

    /** A plain picture in a colour of its own for each name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, 240, 240);
        g.setColor(Color.WHITE);
        g.fillOval(60, 60, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- answers ----

    private static Map<String, Object> answer(String code, String message, Object info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("info", info == null ? "" : info);
        return m;
    }

    private static Map<String, Object> ok(Object info) {
        return answer("200", "成功", info);
    }

    private static Map<String, Object> fail(String code, String message) {
        return answer(code, message, "");
    }

    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static String img(String name) {
        return SHOP + "/img/" + name + ".png";
    }

    private static int page(Map<String, String> p) {
        String page = p.get("page");
        return page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
    }

    /** The record and share lists count their pages from 0, the first one sent without a page. */
    private static int page0(Map<String, String> p) {
        String page = p.get("page");
        return page == null || page.isEmpty() ? 0 : Integer.parseInt(page);
    }

    private static <T> List<T> slice(List<T> all, int from, int count) {
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private Map<String, Object> userFields(Store.User u) {
        return obj("uid", u.uid, "session_id", u.session, "nick_name", u.nickName, "money", Store.money(u.money),
                "phone", u.phone, "user_pic", u.pic, "flag", "1");
    }

    /** A signed-in answer: the user's fields at the top level and in info, as the app's callers read both. */
    private Map<String, Object> signedIn(Store.User u) {
        Map<String, Object> m = ok(userFields(u));
        m.putAll(userFields(u));
        return m;
    }

    /** Every key that a period list or detail is read with, in one map. */
    private Map<String, Object> period(Store.Period p, Store.User viewer) {
        Store.Goods g = p.goods;
        Map<String, Object> m = new LinkedHashMap<>();
        Store.User winner = p.winner == null ? null : p.winner.user;
        m.put("nper_id", p.id);
        m.put("init_times", g.total);
        m.put("unit_price", g.unitPrice);
        m.put("min_times", g.minTimes);
        m.put("status", p.status);
        m.put("sum_times", g.total);
        m.put("deposer_type", g.deposerType);
        m.put("deposer_name", g.deposerType.equals("2") ? "十元专区" : "一元专区");
        m.put("participant_num", p.sold);
        m.put("remain_num", g.total - p.sold);
        m.put("progress", Math.round(p.sold * 10000.0 / g.total) / 10000.0);
        m.put("nper_create_time", p.createTime);
        m.put("good_id", g.id);
        m.put("goods_id", g.id);
        m.put("name", g.name);
        m.put("goods_name", g.name);
        m.put("index_img", img("goods" + g.id));
        m.put("img_path", img("goods" + g.id));
        m.put("image_src", img("goods" + g.id));
        m.put("buy_times", viewer == null ? 0 : db.joined(viewer, p));
        m.put("limit_num", Store.money(g.unitPrice));
        m.put("open_time", p.openTime);
        m.put("announce_time", p.openTime);
        m.put("nper_open_time", p.openTime);
        m.put("countdown", Math.max(0, p.openTime - Store.now()));
        m.put("luck_num", p.luckyCode == 0 ? "" : String.valueOf(p.luckyCode));
        m.put("luck_uid", winner == null ? "" : winner.uid);
        m.put("nick_name", winner == null ? null : winner.nickName);
        m.put("luck_user", winner == null ? "" : winner.nickName);
        m.put("user_face", winner == null ? "" : winner.pic);
        m.put("user_pic", winner == null ? "" : winner.pic);
        m.put("reg_ip", winner == null ? "" : winner.ip);
        m.put("luck_order_id", p.winner == null ? "" : p.winner.orderId);
        m.put("join_num", winner == null ? 0 : db.joined(winner, p));
        m.put("luck_join_num", winner == null ? 0 : db.joined(winner, p));
        m.put("num", winner == null ? 0 : db.joined(winner, p));
        m.put("luck_user_count", winner == null ? 0 : db.joined(winner, p));
        return m;
    }

    private List<Object> periods(List<Store.Period> list, Store.User viewer) {
        List<Object> out = new ArrayList<>();
        for (Store.Period p : list) {
            out.add(period(p, viewer));
        }
        return out;
    }

    private List<Store.Period> open(String cateId, boolean tenOnly, String keyword) {
        List<Store.Period> out = new ArrayList<>();
        for (Store.Period p : db.periods) {
            if (p.status.equals("1") && (cateId == null || p.goods.cateId.equals(cateId))
                    && (!tenOnly || p.goods.deposerType.equals("2"))
                    && (keyword == null || p.goods.name.contains(keyword))) {
                out.add(p);
            }
        }
        return out;
    }

    private List<Object> participantRecords(Store.Period p, int page) {
        List<Object> out = new ArrayList<>();
        List<Store.Participation> parts = new ArrayList<>(p.participations);
        Collections.reverse(parts);
        for (Store.Participation part : slice(parts, (page - 1) * 10, 10)) {
            out.add(obj("nick_name", part.user.nickName, "reg_ip", part.user.ip, "user_pic", part.user.pic,
                    "count", part.num, "uid", part.user.uid, "user_face", part.user.pic, "pay_time", part.payTime));
        }
        return out;
    }

    private Map<String, Object> win(Store.Win w) {
        Map<String, Object> m = period(w.period, w.period.winner.user);
        // The win record lists tell a prize's stage in their own codes: 0 its address to confirm,
        // 1 waiting for dispatch, 3 shipped, 5 signed for (received or shared).
        m.put("prize_status", new String[] {"", "0", "1", "3", "5", "5"}[w.status]);
        m.put("win_record_id", w.id);
        return m;
    }

    private Map<String, Object> share(Store.Share s) {
        Store.Period p = s.win.period;
        Store.User u = p.winner.user;
        List<Object> pics = new ArrayList<>(s.pictures);
        return obj("share_id", s.id, "complete", s.complete ? "1" : "0", "goods_id", p.goods.id, "nper_id", p.id,
                "uid", u.uid, "nick_name", u.nickName, "username", u.nickName, "title", s.title, "pic_list", pics,
                "content", s.content, "create_time", s.complete ? s.createTime : p.openTime, "goods_name", p.goods.name,
                "img_src", img("goods" + p.goods.id), "user_face", u.pic, "order_id", p.winner.orderId,
                "luck_num", p.luckyCode, "join_num", db.joined(u, p), "open_time", p.openTime);
    }

    private List<Object> shares(Store.User owner, Store.Goods goods, boolean completeOnly) {
        List<Object> out = new ArrayList<>();
        for (int i = db.shares.size() - 1; i >= 0; i--) {
            Store.Share s = db.shares.get(i);
            if ((owner == null || s.win.period.winner.user == owner) && (goods == null || s.win.period.goods == goods)
                    && (!completeOnly || s.complete)) {
                out.add(share(s));
            }
        }
        return out;
    }

    private List<Object> buyList(Store.User u, String type, int page) {
        List<Store.Period> mine = new ArrayList<>();
        for (int i = db.periods.size() - 1; i >= 0; i--) {
            Store.Period p = db.periods.get(i);
            boolean done = p.status.equals("3");
            if (db.joined(u, p) > 0 && (type == null || type.equals("all") || type.equals("ing") != done)) {
                mine.add(p);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.Period p : slice(mine, page * 10, 10)) {
            Map<String, Object> m = period(p, u);
            m.put("join_num", db.joined(u, p));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> indianaDetails(Store.User u, Store.Period p) {
        List<Object> orders = new ArrayList<>();
        int total = 0;
        for (Store.Participation part : p.participations) {
            if (part.user == u) {
                orders.add(obj("order_id", part.orderId, "num", part.num, "pay_time", part.payTime));
                total += part.num;
            }
        }
        return ok(obj("nper_info", obj("goods_name", p.goods.name, "nper_id", p.id,
                "open_time", p.status.equals("3") ? String.valueOf(p.openTime) : "",
                "luck_num", p.luckyCode == 0 ? "" : String.valueOf(p.luckyCode), "status", p.status),
                "order_info", orders, "total_num", total));
    }

    private Map<String, Object> cartItem(Store.CartEntry e) {
        Map<String, Object> m = period(e.period, null);
        m.put("cart_id", e.id);
        m.put("num", e.num);
        return m;
    }

    private Map<String, Object> address(Map<String, String> p, String id) {
        Map<String, Object> a = new LinkedHashMap<>();
        for (String key : new String[] {"name", "phone", "provice", "city", "area", "address", "provice_id", "city_id", "area_id", "type"}) {
            a.put(key, p.getOrDefault(key, ""));
        }
        a.put("address_id", id);
        return a;
    }

    private static boolean isDefault(Map<String, Object> a) {
        return "1".equals(a.get("type"));
    }

    private Store.User signUp(String phone, String password, String nick) {
        Store.User u = new Store.User();
        u.uid = db.id();
        u.phone = phone;
        u.password = password;
        u.nickName = nick;
        db.users.add(u);
        return u;
    }

    // ---- the paths ----

    private Object route(String path, Map<String, String> p, Map<String, List<byte[]>> files) {
        String route = path.toLowerCase(Locale.ROOT).replaceFirst("^/index\\.php/api/", "");
        Store.User me = db.userBySession(p.get("session_id"));
        switch (route) {
            // System
            case "system/systemurl":
                Map<String, Object> site = ok("");
                site.put("common_problem", SHOP + "/page/problem");
                site.put("service_provision", SHOP + "/page/provision");
                site.put("user_agreement", SHOP + "/page/agreement");
                site.put("calculation_details", SHOP + "/page/calculation?nper_id=");
                site.put("graphic_details", SHOP + "/page/graphic?goods_id=");
                site.put("goods_share_order", SHOP + "/page/share?nper_id=");
                site.put("help_url", SHOP + "/page/about");
                site.put("weichat_id", "wx-standin-app");
                site.put("weichat_key", "wx-standin-key");
                site.put("alipay_appid", "alipay-standin-partner");
                site.put("alipay_account", "pay@shop.example");
                site.put("qq_id", "qq-standin-app");
                site.put("alipay_notify_url", SHOP + "/page/notify");
                return site;
            case "system/app_index_guide_img":
                return ok(obj("img_path", img("splash"), "url", ""));
            case "system/app_first_guide_img":
                return ok(Arrays.asList(obj("img_path", img("guide1")), obj("img_path", img("guide2")), obj("img_path", img("guide3"))));
            case "system/androidupdate": {
                int sent = Integer.parseInt(p.getOrDefault("version", "0"));
                if (Integer.parseInt(db.version) > sent) {
                    return ok(obj("code", db.version, "version", "1." + db.version, "url", SHOP + "/page/download", "desc", "新版本：修复已知问题"));
                }
                return fail("201", "已是最新版本");
            }
            // Goods
            case "goods/homecarouse": {
                Store.Period first = open(null, false, null).get(0);
                return ok(Arrays.asList(
                        obj("src", img("banner1"), "content", first.id, "type", "1", "title", first.goods.name),
                        obj("src", img("banner2"), "content", SHOP + "/page/activity", "type", "2", "title", "新人活动"),
                        obj("src", img("banner3"), "content", "手机", "type", "3", "title", "手机")));
            }
            case "goods/scrolltext": {
                List<Object> out = new ArrayList<>();
                for (int i = db.periods.size() - 1; i >= 0; i--) {
                    Store.Period d = db.periods.get(i);
                    if (d.winner != null) {
                        // The ticker reads its time in milliseconds.
                        out.add(obj("username", d.winner.user.nickName, "create_time", d.openTime * 1000, "goods_name", d.goods.name, "nper_id", d.id));
                    }
                }
                return ok(out);
            }
            case "goods/homegoodsinfo": {
                List<Store.Period> list = open(null, false, null);
                String type = p.getOrDefault("type", "hot");
                Comparator<Store.Period> order;
                switch (type) {
                    case "process": order = Comparator.comparingDouble(x -> -(double) x.sold / x.goods.total); break;
                    case "new": order = Comparator.comparingLong(x -> -x.createTime * 100000 - Long.parseLong(x.id)); break;
                    case "total_desc": order = Comparator.comparingInt(x -> -x.goods.total); break;
                    case "total_asc": order = Comparator.comparingInt(x -> x.goods.total); break;
                    default: order = Comparator.comparingInt(x -> -x.participations.size()); break;
                }
                list.sort(order);
                return ok(periods(slice(list, Integer.parseInt(p.getOrDefault("offset", "0")), 10), null));
            }
            case "goods/winnotice":
                if (me != null) {
                    for (Store.Win w : db.wins) {
                        if (w.period.winner.user == me && !w.seen) {
                            w.seen = true;
                            return ok(obj("win_record", win(w)));
                        }
                    }
                }
                return fail("300", "没有新的中奖记录");
            case "goods/catelist": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : db.categories) {
                    out.add(obj("cate_id", Store.str(c.get("cate_id")), "name", c.get("name"), "imgid", Store.str(c.get("cate_id")),
                            "img_path", img("cate" + Store.str(c.get("cate_id")))));
                }
                return ok(out);
            }
            case "goods/categoods":
                return ok(periods(open(p.get("cate_id"), false, null), null));
            case "goods/tengoods":
                return ok(periods(open(null, true, null), null));
            case "goods/searchgoods":
                return ok(periods(open(null, false, p.getOrDefault("keyword", "")), null));
            case "goods/goodsdetail": {
                Store.Period d = db.periodById(p.get("nper_id"));
                if (d == null) {
                    return fail("110", "没有这一期");
                }
                Store.User viewer = db.userById(p.getOrDefault("uid", ""));
                Map<String, Object> m = period(d, viewer);
                List<Object> pics = Arrays.asList(img("goods" + d.goods.id), img("goods" + d.goods.id + "b"));
                m.put("img_path", pics);
                m.put("pic_list", pics);
                List<Integer> codes = viewer == null ? new ArrayList<>() : db.codesOf(viewer, d);
                m.put("code_list", codes);
                m.put("code_list_num", codes.size());
                m.put("participant_record", participantRecords(d, 1));
                return ok(m);
            }
            case "goods/ajaxgoodsdetail": {
                Store.Period d = db.periodById(p.get("nper_id"));
                return d == null ? fail("110", "没有这一期") : ok(obj("participant_record", participantRecords(d, page(p))));
            }
            case "goods/nextnper": {
                Store.Goods g = db.goodsById(p.get("goods_id"));
                return g == null ? fail("110", "没有这件商品") : ok(obj("nper_id", db.openPeriod(g).id));
            }
            case "goods/beforeannounce": {
                List<Object> done = new ArrayList<>();
                for (int i = db.periods.size() - 1; i >= 0; i--) {
                    Store.Period d = db.periods.get(i);
                    if (d.status.equals("3") && d.goods.id.equals(p.get("goods_id"))) {
                        done.add(period(d, null));
                    }
                }
                return ok(obj("announce_done", slice(done, (page(p) - 1) * 10, 10)));
            }
            case "goods/thelotterygoods": {
                List<Store.Period> drawn = new ArrayList<>();
                for (int i = db.periods.size() - 1; i >= 0; i--) {
                    if (!db.periods.get(i).status.equals("1")) {
                        drawn.add(db.periods.get(i));
                    }
                }
                drawn.sort(Comparator.comparingLong(x -> -x.openTime));
                // Its callers send the page number, from 1, as "offset".
                int number = Math.max(1, Integer.parseInt(p.getOrDefault("offset", "1")));
                return ok(periods(slice(drawn, (number - 1) * 10, 10), null));
            }
            case "goods/activityinfo":
                return ok(Arrays.asList(
                        obj("name", "新人活动", "desc", "注册即送云购币", "link", SHOP + "/page/activity", "src", img("activity1"), "sort", "1"),
                        obj("name", "晒单有礼", "desc", "晒单分享赢好礼", "link", SHOP + "/page/share-gift", "src", img("activity2"), "sort", "2")));
            // Cart
            case "cart/addcart": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                Store.Period d = db.periodById(p.get("nper_id"));
                if (d == null || !d.status.equals("1")) {
                    return fail("110", "这一期已满员");
                }
                db.addToCart(me, d, Integer.parseInt(p.get("num")));
                return ok("");
            }
            case "cart/alladdcart":
                if (me == null) {
                    return fail("100", "请先登录");
                }
                db.mergeCart(me, p.get("cart_info"));
                return ok("");
            case "cart/cartlist": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                List<Object> out = new ArrayList<>();
                for (Store.CartEntry e : db.cart(me)) {
                    out.add(cartItem(e));
                }
                return ok(out);
            }
            case "cart/deletecart":
                if (me == null) {
                    return fail("100", "请先登录");
                }
                db.cart(me).removeAll(db.entries(me, p.get("cart_id")));
                return ok("");
            case "cart/modifycartnum": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                for (Store.CartEntry e : db.cart(me)) {
                    if (e.id.equals(p.get("cart_id"))) {
                        int want = Integer.parseInt(p.get("num"));
                        int remain = e.period.goods.total - e.period.sold;
                        if (want < e.period.goods.minTimes || want > remain) {
                            return answer("120", "数量超出范围", obj("num", e.num));
                        }
                        e.num = want;
                        return ok(obj("num", e.num));
                    }
                }
                return fail("110", "清单里没有这件商品");
            }
            // Orders and payments
            case "order/confirmorder": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                List<Object> items = new ArrayList<>();
                int total = 0;
                for (Store.CartEntry e : db.entries(me, p.get("cart_id"))) {
                    items.add(obj("name", e.period.goods.name, "num", e.num));
                    total += e.num * e.period.goods.unitPrice;
                }
                return ok(obj("total_price", total, "cart_info", items, "money", Store.money(me.money)));
            }
            case "order/submitorder": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                Store.Order o = db.submitOrder(me, p.get("cart_id"));
                return ok(obj("money", o.paid ? "0" : String.valueOf(o.total), "order_id", o.id,
                        "pay_type", o.paid ? "balance" : "alipay", "total_price", o.total, "order_num", o.number));
            }
            case "order/wantleave":
                db.orders.removeIf(o -> o.id.equals(p.get("order_id")) && !o.paid);
                return ok("");
            case "order/personalcharge":
            case "order/wxpaycharge": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                Store.Recharge r = db.recharge(me, Double.parseDouble(p.get("money")), p.getOrDefault("pay_type", ""));
                if (route.equals("order/personalcharge")) {
                    return ok(obj("order_id", r.id));
                }
                // Unlike a WeChat Pay answer, the partner and app ids here are fixed. The sign is
                // only the hex hash code of the id joined with the price, not a signature made
                // with a merchant key, and the nonce and timestamp both come from the recharge's
                // payTime.
                return ok(obj("order_id", r.id, "partnerid", "standin-partner", "appid", "wx-standin-app", "prepayid", "wx" + r.id,
                        "sign", Integer.toHexString((r.id + r.price).hashCode()), "noncestr", Long.toHexString(r.payTime), "timestamp", String.valueOf(r.payTime / 1000)));
            }
            case "order/alipaysign":
                if (me == null) {
                    return fail("100", "请先登录");
                }
                return ok(obj("sign", Integer.toHexString((p.get("data") + p.get("order_id")).hashCode())));
            case "order/rechargerecord": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                List<Object> out = new ArrayList<>();
                for (Store.Recharge r : db.recharges) {
                    if (r.user == me) {
                        out.add(obj("price", Store.money(r.price), "pay_time", r.payTime, "plat_form", r.platform, "pay_status", r.paid ? "1" : "0"));
                    }
                }
                return ok(obj("recharge_info", out));
            }
            // Users
            case "user/login": {
                Store.User u = db.userByPhone(p.getOrDefault("phone", ""));
                if (u == null || !u.password.equals(p.get("password"))) {
                    return fail("101", "手机号或密码错误");
                }
                db.startSession(u);
                db.mergeCart(u, p.get("cart_info"));
                return signedIn(u);
            }
            case "user/getcode": {
                String phone = p.getOrDefault("phone", "");
                boolean exists = db.userByPhone(phone) != null;
                String type = p.getOrDefault("type", "");
                if ((type.equals("reg") || type.equals("modify_phone")) && exists) {
                    return fail("102", "该手机号已注册");
                }
                if (type.equals("rst_pass") && !exists) {
                    return fail("103", "该手机号未注册");
                }
                db.sendCode(phone);
                return ok("");
            }
            case "user/register": {
                String phone = p.getOrDefault("phone", "");
                if (db.userByPhone(phone) != null) {
                    return fail("102", "该手机号已注册");
                }
                if (!db.checkCode(phone, p.get("code"))) {
                    return fail("104", "验证码错误");
                }
                signUp(phone, p.get("password"), "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                return ok("");
            }
            case "user/forgetpassword": {
                Store.User u = db.userByPhone(p.getOrDefault("phone", ""));
                if (u == null) {
                    return fail("103", "该手机号未注册");
                }
                if (!db.checkCode(u.phone, p.get("code"))) {
                    return fail("104", "验证码错误");
                }
                u.password = p.get("password");
                u.sessions.clear();
                return ok("");
            }
            case "user/logout":
                if (me != null) {
                    me.sessions.remove(p.get("session_id"));
                }
                return ok("");
            case "user/modifynickname":
                if (me == null) {
                    return fail("100", "请先登录");
                }
                me.nickName = p.get("nick_name");
                return ok(userFields(me));
            case "user/modifyphone": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                String phone = p.getOrDefault("phone", "");
                if (db.userByPhone(phone) != null) {
                    return fail("102", "该手机号已注册");
                }
                if (!db.checkCode(phone, p.get("code"))) {
                    return fail("104", "验证码错误");
                }
                me.phone = phone;
                return ok(userFields(me));
            }
            case "user/modifyuserpic": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                List<byte[]> pics = files.values().stream().findFirst().orElse(null);
                if (pics == null || pics.isEmpty()) {
                    return fail("105", "没有收到图片");
                }
                String id = db.id();
                db.uploads.put(id, pics.get(0));
                me.pic = "http://upload.example/upload/" + id;
                return ok(obj("user_pic", me.pic));
            }
            case "user/addresslist": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                return me.addresses.isEmpty() ? fail("118", "还没有收货地址") : ok(me.addresses);
            }
            case "user/addressadd":
            case "user/addressmodify": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                String id = route.equals("user/addressadd") ? db.id() : p.get("address_id");
                Map<String, Object> a = address(p, id);
                if (isDefault(a)) {
                    for (Map<String, Object> other : me.addresses) {
                        other.put("type", "0");
                    }
                }
                me.addresses.removeIf(x -> x.get("address_id").equals(id));
                me.addresses.add(a);
                return ok("");
            }
            case "user/addressdelete":
                if (me == null) {
                    return fail("100", "请先登录");
                }
                me.addresses.removeIf(x -> x.get("address_id").equals(p.get("address_id")));
                return ok("");
            case "user/thirdlogin": {
                String unionid = p.getOrDefault("unionid", "");
                for (Store.User u : db.users) {
                    if (!unionid.isEmpty() && u.unionid.equals(unionid)) {
                        db.startSession(u);
                        db.mergeCart(u, p.get("cart_info"));
                        return signedIn(u);
                    }
                }
                Map<String, Object> unbound = ok(obj("flag", "2"));
                unbound.put("flag", "2");
                return unbound;
            }
            case "user/bindinglogin": {
                Store.User u = db.userByPhone(p.getOrDefault("phone", ""));
                if (u == null || !u.password.equals(p.get("password"))) {
                    return fail("101", "手机号或密码错误");
                }
                u.unionid = p.getOrDefault("unionid", "");
                db.startSession(u);
                db.mergeCart(u, p.get("cart_info"));
                return signedIn(u);
            }
            case "user/directlogin": {
                Store.User u = signUp("", Long.toHexString(Double.doubleToLongBits(Math.random())), p.getOrDefault("nick_name", "新用户"));
                u.unionid = p.getOrDefault("unionid", "");
                u.pic = p.getOrDefault("pic_url", "");
                db.startSession(u);
                db.mergeCart(u, p.get("cart_info"));
                return signedIn(u);
            }
            // Records, prizes and shares
            case "buy/personindiana":
                return me == null ? fail("100", "请先登录") : ok(buyList(me, p.get("type"), page0(p)));
            case "buy/otherindiana": {
                Store.User u = db.userById(p.getOrDefault("uid", ""));
                return u == null ? fail("106", "没有这个用户") : ok(buyList(u, p.get("type"), page0(p)));
            }
            case "buy/personindianadetails":
            case "buy/otherindianadetails": {
                Store.User u = route.startsWith("buy/person") ? me : db.userById(p.getOrDefault("uid", ""));
                Store.Period d = db.periodById(p.get("nper_id"));
                return u == null || d == null ? fail("106", "没有参与记录") : indianaDetails(u, d);
            }
            case "buy/indianaordercodes": {
                Store.Period d = db.periodById(p.get("nper_id"));
                if (d != null) {
                    for (Store.Participation part : d.participations) {
                        if (part.orderId.equals(p.get("order_id"))) {
                            return ok(obj("code_list_arr", part.codes, "code_list_num", part.codes.size()));
                        }
                    }
                }
                return fail("106", "没有这笔订单");
            }
            case "buy/personalwinrecord":
            case "buy/otherwinrecord": {
                Store.User u = route.equals("buy/personalwinrecord") ? me : db.userById(p.getOrDefault("uid", ""));
                List<Object> out = new ArrayList<>();
                for (int i = db.wins.size() - 1; i >= 0; i--) {
                    if (u != null && db.wins.get(i).period.winner.user == u) {
                        out.add(win(db.wins.get(i)));
                    }
                }
                out = slice(out, page0(p) * 10, 10);
                return out.isEmpty() ? fail("139", "暂无中奖记录") : ok(out);
            }
            case "buy/prizeinfoconfirm": {
                Store.Win w = db.winOf(p.get("win_record_id"));
                if (w == null || me == null || w.period.winner.user != me) {
                    return fail("107", "没有这条中奖记录");
                }
                String[] steps = {"", "获得商品", "确认收货地址", "商品派发", "确认收货", "已晒单"};
                List<Object> status = new ArrayList<>();
                for (int s = 1; s <= w.status; s++) {
                    status.add(obj("prize_status_id", s, "status", steps[s], "status_info", steps[s], "create_time", w.times[s]));
                }
                Map<String, Object> address = w.address;
                if (address == null) {
                    for (Map<String, Object> a : me.addresses) {
                        if (isDefault(a) || address == null) {
                            address = a;
                        }
                    }
                }
                return ok(obj("status_info", status, "now_status", w.status, "default_address", address == null ? "" : address,
                        "logistics_info", obj("logistics_number", w.waybill, "logistics_company", w.company)));
            }
            case "buy/confirmsendaddress": {
                Store.Win w = db.winOf(p.get("win_record_id"));
                if (w == null || me == null || w.status != 1) {
                    return fail("107", "不能确认地址");
                }
                for (Map<String, Object> a : me.addresses) {
                    if (a.get("address_id").equals(p.get("address_id"))) {
                        w.address = a;
                        db.advance(w, 2);
                        return ok("");
                    }
                }
                return fail("108", "没有这个地址");
            }
            case "buy/confirmreceipt": {
                Store.Win w = db.winOf(p.get("win_record_id"));
                if (w == null || me == null || w.status != 3) {
                    return fail("107", "不能确认收货");
                }
                db.advance(w, 4);
                return ok("");
            }
            case "buy/personalshare": {
                if (me == null) {
                    return fail("100", "请先登录");
                }
                List<Object> out = shares(me, null, false);
                return out.isEmpty() ? fail("144", "暂无晒单") : ok(out);
            }
            case "buy/othershare":
                return ok(shares(db.userById(p.getOrDefault("uid", "")), null, true));
            case "buy/allshare":
                return ok(slice(shares(null, null, true), page0(p) * 10, 10));
            case "buy/goodssharedetail":
                return ok(slice(shares(null, db.goodsById(p.getOrDefault("goods_id", "")), true), page0(p) * 10, 10));
            case "buy/personalsharedetail":
            case "buy/othersharedetail": {
                Store.Share s = db.shareById(p.get("share_id"));
                return s == null ? fail("109", "没有这条晒单") : ok(share(s));
            }
            case "buy/submitshare": {
                Store.Share s = db.shareById(p.get("share_id"));
                if (me == null || s == null || s.win.period.winner.user != me) {
                    return fail("109", "不能晒这一单");
                }
                s.title = p.getOrDefault("title", "");
                s.content = p.getOrDefault("content", "");
                s.pictures.clear();
                for (List<byte[]> pics : files.values()) {
                    for (byte[] pic : pics) {
                        String id = db.id();
                        db.uploads.put(id, pic);
                        s.pictures.add("http://upload.example/upload/" + id);
                    }
                }
                s.complete = true;
                s.createTime = Store.now();
                if (s.win.status == 4) {
                    db.advance(s.win, 5);
                }
                return ok("");
            }
            // WeChat's sign-in API
            case "/sns/oauth2/access_token":
                if (p.getOrDefault("code", "").isEmpty()) {
                    return obj("errcode", 40029, "errmsg", "invalid code");
                }
                return obj("access_token", "at-" + p.get("code"), "expires_in", 7200, "refresh_token", "rt-" + p.get("code"),
                        "openid", "openid-" + p.get("code"), "scope", "snsapi_userinfo", "unionid", "union-" + p.get("code"));
            // Unlike WeChat's userinfo endpoint, this ignores access_token and answers any openid,
            // always with the same nickname. The unionid swaps a leading "openid-" for "union-",
            // so "openid-c1" gives "union-c1", which matches the access_token answer. An openid
            // without that prefix comes back unchanged as its own unionid.
            case "/sns/userinfo": {
                String openid = p.getOrDefault("openid", "");
                return obj("openid", openid, "nickname", "微信用户", "headimgurl", img("wechat-" + openid),
                        "unionid", openid.replaceFirst("^openid-", "union-"));
            }
            default:
                return null;
        }
    }
}
