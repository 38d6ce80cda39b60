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

    public static final class User {
        public String uid, phone, password, nickName, pic = "", session = "", unionid = "", ip = "127.0.0.1";
        public final java.util.Set<String> sessions = new java.util.HashSet<>();
        public double money;
        public final List<Map<String, Object>> addresses = new ArrayList<>();
    }

    public static final class Goods {
        public String id, name, cateId, deposerType;
        public int total, unitPrice, minTimes;
    }

    public static final class Period {
        public String id;
        public Goods goods;
        public String status = "1";
        public long createTime, openTime;
        public int sold;
        public Participation winner;
        public int luckyCode;
        public final List<Participation> participations = new ArrayList<>();
    }

    public static final class Participation {
        public String orderId;
        public User user;
        public Period period;
        public int num;
        public long payTime;
        public final List<Integer> codes = new ArrayList<>();
    }

    public static final class CartEntry {
        public String id;
        public Period period;
        public int num;
    }

    public static final class Order {
        public String id, number;
        public User user;
        public int total;
        public boolean paid;
    }

    public static final class Win {
        public String id;
        public Period period;
        public int status = 1;
        public Map<String, Object> address;
        public String company = "", waybill = "";
        public final long[] times = new long[6];
        public boolean seen;
    }

    public static final class Share {
        public String id, title = "", content = "";
        public Win win;
        public long createTime;
        public boolean complete;
        public final List<String> pictures = new ArrayList<>();
    }

    public static final class Recharge {
        public String id, platform;
        public User user;
        public double price;
        public long payTime;
        public boolean paid;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Map<String, Object>> categories = new ArrayList<>();
    public final List<Goods> goods = new ArrayList<>();
    public final List<Period> periods = new ArrayList<>();
    public final Map<User, List<CartEntry>> carts = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Win> wins = new ArrayList<>();
    public final List<Share> shares = new ArrayList<>();
    public final List<Recharge> recharges = new ArrayList<>();
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    public String version;
    /** Seconds between a period filling up and its draw. */
    public int countdownSeconds = 180;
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

    public static String str(Object o) {
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return o == null ? "" : o.toString();
    }

    public static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o));
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    public synchronized String id() {
        return String.valueOf(nextId++);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public User userById(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    public User userBySession(String session) {
        if (session == null || session.isEmpty()) {
            return null;
        }
        for (User u : users) {
            if (u.sessions.contains(session)) {
                return u;
            }
        }
        return null;
    }

    public Goods goodsById(String id) {
        for (Goods g : goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    public Period periodById(String id) {
        for (Period p : periods) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    public Period openPeriod(Goods g) {
        for (Period p : periods) {
            if (p.goods == g && p.status.equals("1")) {
                return p;
            }
        }
        return newPeriod(g);
    }

    public Period newPeriod(Goods g) {
        Period p = new Period();
        p.id = id();
        p.goods = g;
        p.createTime = now();
        periods.add(p);
        return p;
    }

    public String startSession(User u) {
        u.session = "s" + id() + Long.toHexString(random.nextLong());
        u.sessions.add(u.session);
        return u.session;
    }

    // ---- the rules ----

    /** Takes up to num codes of an open period for the user; a full period starts its countdown. */
    public synchronized Participation participate(User u, Period p, int num, String orderId) {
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
    public synchronized void refresh() {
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

    public int joined(User u, Period p) {
        int n = 0;
        for (Participation part : p.participations) {
            if (part.user == u) {
                n += part.num;
            }
        }
        return n;
    }

    public List<Integer> codesOf(User u, Period p) {
        List<Integer> codes = new ArrayList<>();
        for (Participation part : p.participations) {
            if (part.user == u) {
                codes.addAll(part.codes);
            }
        }
        return codes;
    }

    public List<CartEntry> cart(User u) {
        return carts.computeIfAbsent(u, k -> new ArrayList<>());
    }

    /** Adds to the user's cart, merging with an entry for the same period; never above what remains. */
    public synchronized CartEntry addToCart(User u, Period p, int num) {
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

    /** Takes a list of [{nper_id, cart_number or num}] into the user's cart. */
    public void mergeCart(User u, String cartInfo) {
        if (cartInfo == null || cartInfo.trim().isEmpty()) {
            return;
        }
        for (Object o : list(Json.read(cartInfo))) {
            Map<String, Object> m = map(o);
            Period p = periodById(str(m.get("nper_id")));
            if (p != null && p.status.equals("1")) {
                addToCart(u, p, (int) num(m.containsKey("cart_number") ? m.get("cart_number") : m.get("num")));
            }
        }
    }

    public List<CartEntry> entries(User u, String cartIds) {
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
    public synchronized Order submitOrder(User u, String cartIds) {
        Order o = new Order();
        o.id = id();
        o.number = "NO" + o.id;
        o.user = u;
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

    public synchronized Recharge recharge(User u, double price, String platform) {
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

    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in server] SMS code " + code + " sent to " + phone);
        return code;
    }

    public boolean checkCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** Moves a prize on: address confirmed (2), shipped (3) with its logistics, received (4), shared (5). */
    public synchronized void advance(Win w, int status) {
        w.status = status;
        w.times[status] = now();
        if (status == 2) {
            w.status = 3;
            w.times[3] = now();
            w.company = "顺丰速运";
            w.waybill = "SF" + w.id + "0001";
        }
    }

    public Win winOf(String winRecordId) {
        for (Win w : wins) {
            if (w.id.equals(winRecordId)) {
                return w;
            }
        }
        return null;
    }

    public Share shareById(String id) {
        for (Share s : shares) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }
}
