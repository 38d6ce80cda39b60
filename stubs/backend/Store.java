/* Part of the stand-in backend server (see StandInServer): the shop's state in memory, and the rules that change it. */
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Store {

    static final class User {
        String uid, phone, password, nickName, pic = "", session = "", unionid = "", ip = "127.0.0.1";
        double money;
        final List<Map<String, Object>> addresses = new ArrayList<>();
    }

    static final class Goods {
        String id, name, cateId, deposerType;
        int total, unitPrice, minTimes;
    }

    static final class Period {
        String id;
        Goods goods;
        String status = "1";
        long createTime, openTime;
        int sold;
        Participation winner;
        int luckyCode;
        final List<Participation> participations = new ArrayList<>();
    }

    static final class Participation {
        String orderId;
        User user;
        Period period;
        int num;
        long payTime;
        final List<Integer> codes = new ArrayList<>();
    }

    static final class CartEntry {
        String id;
        Period period;
        int num;
    }

    static final class Order {
        String id, number, cartIds;
        User user;
        int total;
        boolean paid;
    }

    static final class Win {
        String id;
        Period period;
        int status = 1;
        Map<String, Object> address;
        String company = "", waybill = "";
        final long[] times = new long[6];
        boolean seen;
    }

    static final class Share {
        String id, title = "", content = "";
        Win win;
        long createTime;
        boolean complete;
        final List<String> pictures = new ArrayList<>();
    }

    static final class Recharge {
        String id, platform;
        User user;
        double price;
        long payTime;
        boolean paid;
    }

    final List<User> users = new ArrayList<>();
    final List<Map<String, Object>> categories = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final List<Period> periods = new ArrayList<>();
    final Map<User, List<CartEntry>> carts = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Win> wins = new ArrayList<>();
    final List<Share> shares = new ArrayList<>();
    final List<Recharge> recharges = new ArrayList<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final String version;
    /** Seconds between a period filling up and its draw. */
    int countdownSeconds = 180;
    private int nextId = 1000;
    private final Random random = new Random();

    Store(Path seedFile) throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> seed = (Map<String, Object>) Json.read(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        version = str(seed.get("version"));
        for (Object o : list(seed.get("users"))) {
            Map<String, Object> m = map(o);
            User u = new User();
            u.uid = id();
            u.phone = str(m.get("phone"));
            u.password = str(m.get("password"));
            u.nickName = str(m.get("nick_name"));
            u.money = num(m.get("money"));
            users.add(u);
        }
        for (Object o : list(seed.get("categories"))) {
            categories.add(map(o));
        }
        for (Object o : list(seed.get("goods"))) {
            Map<String, Object> m = map(o);
            Goods g = new Goods();
            g.id = str(m.get("id"));
            g.name = str(m.get("name"));
            g.cateId = str(m.get("cate_id"));
            g.total = (int) num(m.get("total"));
            g.unitPrice = (int) num(m.get("unit_price"));
            g.minTimes = (int) num(m.get("min_times"));
            g.deposerType = g.unitPrice >= 10 ? "2" : "1";
            goods.add(g);
            newPeriod(g);
        }
        // Seeded purchases go through the same rules as the app's, so periods fill and draw.
        for (Object o : list(seed.get("purchases"))) {
            Map<String, Object> m = map(o);
            User u = userByPhone(str(m.get("phone")));
            Period p = openPeriod(goodsById(str(m.get("goods_id"))));
            if (m.containsKey("countdown")) {
                int saved = countdownSeconds;
                countdownSeconds = (int) num(m.get("countdown"));
                participate(u, p, (int) num(m.get("num")), id());
                countdownSeconds = saved;
            } else {
                participate(u, p, (int) num(m.get("num")), id());
            }
        }
        refresh();
    }

    // ---- helpers ----

    static String str(Object o) {
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return o == null ? "" : o.toString();
    }

    static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    synchronized String id() {
        return String.valueOf(nextId++);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userById(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    User userBySession(String session) {
        if (session == null || session.isEmpty()) {
            return null;
        }
        for (User u : users) {
            if (u.session.equals(session)) {
                return u;
            }
        }
        return null;
    }

    Goods goodsById(String id) {
        for (Goods g : goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    Period periodById(String id) {
        for (Period p : periods) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    Period openPeriod(Goods g) {
        for (Period p : periods) {
            if (p.goods == g && p.status.equals("1")) {
                return p;
            }
        }
        return newPeriod(g);
    }

    Period newPeriod(Goods g) {
        Period p = new Period();
        p.id = id();
        p.goods = g;
        p.createTime = now();
        periods.add(p);
        return p;
    }

    String startSession(User u) {
        u.session = "s" + id() + Long.toHexString(random.nextLong());
        return u.session;
    }

    // ---- the rules ----

    /** Takes up to num codes of an open period for the user; a full period starts its countdown. */
    synchronized Participation participate(User u, Period p, int num, String orderId) {
        int count = Math.min(num, p.goods.total - p.sold);
        if (!p.status.equals("1") || count <= 0) {
            return null;
        }
        Participation part = new Participation();
        part.orderId = orderId;
        part.user = u;
        part.period = p;
        part.num = count;
        part.payTime = System.currentTimeMillis() + p.participations.size();
        List<Integer> free = new ArrayList<>();
        for (int code = 1; code <= p.goods.total; code++) {
            free.add(code);
        }
        for (Participation other : p.participations) {
            free.removeAll(other.codes);
        }
        java.util.Collections.shuffle(free, random);
        part.codes.addAll(free.subList(0, count));
        java.util.Collections.sort(part.codes);
        p.participations.add(part);
        p.sold += count;
        if (p.sold == p.goods.total) {
            p.status = "2";
            p.openTime = now() + countdownSeconds;
            newPeriod(p.goods);
        }
        return part;
    }

    /** Draws every period whose countdown is over: the lucky code comes from its participations. */
    synchronized void refresh() {
        for (Period p : new ArrayList<>(periods)) {
            if (p.status.equals("2") && now() >= p.openTime) {
                draw(p);
            }
        }
    }

    /** Ends a countdown now, for a test's own call. */
    public synchronized void drawNow(String periodId) {
        draw(periodById(periodId));
    }

    private void draw(Period p) {
        long sum = 0;
        for (Participation part : p.participations) {
            sum += part.payTime % 1000000;
        }
        p.luckyCode = (int) (sum % p.goods.total) + 1;
        for (Participation part : p.participations) {
            if (part.codes.contains(p.luckyCode)) {
                p.winner = part;
            }
        }
        p.status = "3";
        if (p.openTime > now()) {
            p.openTime = now();
        }
        Win w = new Win();
        w.id = id();
        w.period = p;
        w.times[1] = now();
        wins.add(w);
        Share s = new Share();
        s.id = id();
        s.win = w;
        shares.add(s);
    }

    int joined(User u, Period p) {
        int n = 0;
        for (Participation part : p.participations) {
            if (part.user == u) {
                n += part.num;
            }
        }
        return n;
    }

    List<Integer> codesOf(User u, Period p) {
        List<Integer> codes = new ArrayList<>();
        for (Participation part : p.participations) {
            if (part.user == u) {
                codes.addAll(part.codes);
            }
        }
        return codes;
    }

    List<CartEntry> cart(User u) {
        return carts.computeIfAbsent(u, k -> new ArrayList<>());
    }

    /** Adds to the user's cart, merging with an entry for the same period; never above what remains. */
    synchronized CartEntry addToCart(User u, Period p, int num) {
        for (CartEntry e : cart(u)) {
            if (e.period == p) {
                e.num = Math.min(e.num + num, p.goods.total - p.sold);
                return e;
            }
        }
        CartEntry e = new CartEntry();
        e.id = id();
        e.period = p;
        e.num = Math.min(num, p.goods.total - p.sold);
        cart(u).add(e);
        return e;
    }

    /** Takes a logged-out cart ([{nper_id, cart_number}]) into the user's cart. */
    void mergeCart(User u, String cartInfo) {
        if (cartInfo == null || cartInfo.trim().isEmpty()) {
            return;
        }
        for (Object o : list(Json.read(cartInfo))) {
            Map<String, Object> m = map(o);
            Period p = periodById(str(m.get("nper_id")));
            if (p != null && p.status.equals("1")) {
                addToCart(u, p, (int) num(m.get("cart_number")));
            }
        }
    }

    List<CartEntry> entries(User u, String cartIds) {
        List<CartEntry> found = new ArrayList<>();
        for (Object id : list(Json.read(cartIds))) {
            for (CartEntry e : cart(u)) {
                if (e.id.equals(str(id))) {
                    found.add(e);
                }
            }
        }
        return found;
    }

    /** Makes an order of cart entries; paid at once from the balance when it covers the total. */
    synchronized Order submitOrder(User u, String cartIds) {
        Order o = new Order();
        o.id = id();
        o.number = "NO" + o.id;
        o.user = u;
        o.cartIds = cartIds;
        for (CartEntry e : entries(u, cartIds)) {
            o.total += e.num * e.period.goods.unitPrice;
        }
        orders.add(o);
        if (u.money >= o.total) {
            u.money -= o.total;
            for (CartEntry e : entries(u, cartIds)) {
                Period p = e.period.status.equals("1") ? e.period : openPeriod(e.period.goods);
                participate(u, p, e.num, o.id);
                cart(u).remove(e);
            }
            o.paid = true;
        }
        return o;
    }

    synchronized Recharge recharge(User u, double price, String platform) {
        Recharge r = new Recharge();
        r.id = id();
        r.user = u;
        r.price = price;
        r.platform = platform;
        r.payTime = System.currentTimeMillis();
        recharges.add(r);
        return r;
    }

    /** A test's own call: the payment service reports this recharge paid, and the balance grows. */
    public synchronized void markRechargePaid(String orderId) {
        for (Recharge r : recharges) {
            if (r.id.equals(orderId) && !r.paid) {
                r.paid = true;
                r.user.money += r.price;
            }
        }
    }

    /** The last code the server "sent" to this phone, as its log shows it. */
    public synchronized String sentCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in server] SMS code " + code + " sent to " + phone);
        return code;
    }

    boolean checkCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** Moves a prize on: address confirmed (2), shipped (3) with its logistics, received (4), shared (5). */
    synchronized void advance(Win w, int status) {
        w.status = status;
        w.times[status] = now();
        if (status == 2) {
            w.status = 3;
            w.times[3] = now();
            w.company = "顺丰速运";
            w.waybill = "SF" + w.id + "0001";
        }
    }

    Win winOf(String winRecordId) {
        for (Win w : wins) {
            if (w.id.equals(winRecordId)) {
                return w;
            }
        }
        return null;
    }

    Share shareById(String id) {
        for (Share s : shares) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }
}
