// Stand-in for the app's backend server: its whole state in memory (parks, spaces and locks,
// charge rules, users and plates, reservations, parking records, gate records, orders, coupons),
// seeded from seed.json. Handlers run one at a time under the server's lock.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class State {

    // ---- model ----

    public static class Rule {
        public int id;
        public int viewType = 2;
        public int freeMinutes;
        public int firstMinutes;
        /** Prices in cents (hundredths of a yuan). */
        public int firstPrice;
        public int unitMinutes;
        public int unitPrice;
        public int dayMax;
        public String remark;
    }

    public static class Space {
        public int id;
        public int parkId;
        /** The number a user types (e.g. "001"). */
        public String name;
        /** The code printed on the space's QR sticker (scan biz 003). */
        public String code;
        /** Lock number (slave id) and Bluetooth MAC. */
        public String lockNo;
        public String mac;
        /** "net" opens over the network; "ble" needs the phone's Bluetooth. */
        public String lockType;
        /** 1 shared platform space, 2 personal shared space. */
        public int type = 1;
        /** Personal spaces: price text and unit. */
        public String price;
        public String dayUnit;
        // live state
        public boolean lockDown;
        public Integer recordId;
        public Integer reservationId;
    }

    public static class Park {
        public int id;
        /** Park number printed on the park's QR code (scan biz 002). */
        public String num;
        public String name;
        public String address;
        public double lat;
        public double lon;
        public String phone;
        public int lotGate;
        public int carLock = 1;
        public int isReserve;
        /** 0 a reservation holds the park, 1 it holds one space. */
        public int reserveType;
        /** Price of the paid 120-minute hold, yuan. */
        public double reservePrice;
        public boolean needDeposit;
        /** 1: raising the lock on leaving waits a few minutes (auto raise). */
        public int isDeferred;
        public double discountValue;
        public int ruleId;
        /** Gate parks: total bays counted by the gate. */
        public int bays;
        /** Membership prices, yuan. */
        public double month;
        public double quarter;
        public double halfyear;
        public double year;
        public List<Space> spaces = new ArrayList<>();

        public int emptySpaces() {
            if (spaces.isEmpty()) {
                return bays;
            }
            int n = 0;
            for (Space s : spaces) {
                if (s.recordId == null && s.reservationId == null && !s.lockDown) {
                    n++;
                }
            }
            return n;
        }

        public int totalSpaces() {
            return spaces.isEmpty() ? bays : spaces.size();
        }
    }

    public static class Plate {
        public int id;
        public String carNo;
    }

    public static class Coupon {
        public int couponId;
        /** 0 amount off (value yuan), 1 whole amount, 2 rate off (pay x (1 - value)). */
        public int type;
        public double value;
        public double limitValue;
        public int dateType;
        public long startTime;
        public long endTime;
        public String parkIds = "";
        public List<String> parkNames = new ArrayList<>();
        public int issale;
        public int sortValue;
        public boolean used;
        /** Days a template coupon stays valid from the day it is given. */
        public int days;
    }

    public static class User {
        public int id;
        public String mobile;
        public String nickname = "";
        public String picture = "";
        public int gender;
        public String age = "";
        public List<Plate> plates = new ArrayList<>();
        public boolean depositPaid;
        public double depositValue;
        /** Wallet balance in cents. */
        public int balance;
        public List<Coupon> coupons = new ArrayList<>();
        public boolean black;
        /** Ids of the spaces the user owns. */
        public List<Integer> ownSpaces = new ArrayList<>();
        /** Deferred raise after leaving at an isDeferred park: record and due time. */
        public Integer raiseRecordId;
        public long raiseAt;

        public boolean hasPlate(String carNo) {
            for (Plate p : plates) {
                if (p.carNo.equals(carNo)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Reservation {
        public int id;
        public int userId;
        public int parkId;
        public Integer spaceId;
        public String carNo = "";
        public int period;
        public long createTime;
        public long startTime;
        public long endTime;
        /** 0 holding, 1 cancelled, 2 used (parked), 3 expired, 4 waiting for payment. */
        public int status;
        /** Price of the hold, yuan (0 for the free hold). */
        public double money;
        public String orderNo;
    }

    public static class CarRecord {
        public int id;
        public String recordcode;
        public int userId;
        public int parkId;
        public int spaceId;
        public String carNo = "";
        public long openTime;
        public long closeTime;
        /** 0 parked, 2 waiting for payment, 1 finished. */
        public int status;
        public Integer reservationId;
        public String orderNo;
    }

    public static class GateRecord {
        public String bizCode;
        public int parkId;
        public String carNo;
        public long inTime;
        public long outTime;
        /** 0 inside, 1 left (paid or settled at the exit). */
        public int status;
        public String orderNo;
    }

    public static class Order {
        public String orderNo;
        /** "parking", "reservation", "gate", or a kind a later handler adds. */
        public String kind;
        public int userId;
        public int parkId;
        /** Id of what the order pays for (record id, reservation id, gate biz code, ...). */
        public String ref;
        public String title = "";
        /** Amounts in cents. */
        public int receivable;
        public int couponId;
        public int couponDiscount;
        public int payable;
        public boolean paid;
        public int paidAmount;
        /** 0 not paid, 1 Alipay, 2 WeChat, 3 balance, 4 nothing to pay. */
        public int payWay;
        /** Channel of the last pay string handed out (1 Alipay, 2 WeChat). */
        public int pendingWay;
        public long createTime;
        public long updateTime;
        /** Extra fields a later handler keeps with its orders (e.g. recentType, startTime, carNo). */
        public Map<String, Object> info = new LinkedHashMap<>();
    }

    // ---- state ----

    public final JsonObject seed;
    public final Map<Integer, Rule> rules = new LinkedHashMap<>();
    public final Map<Integer, Park> parks = new LinkedHashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<Integer, Reservation> reservations = new LinkedHashMap<>();
    public final Map<Integer, CarRecord> records = new LinkedHashMap<>();
    public final Map<String, GateRecord> gates = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Coupon> welcomeCoupons = new ArrayList<>();
    /** Pending Bluetooth lock operations by lock number: "open:<record id>" or "close:<record id>". */
    public final Map<String, String> pendingLockOps = new HashMap<>();
    public double depositLimit = 99;
    /** Minutes a deferred raise waits. */
    public int raiseDelayMinutes = 3;
    /** Shift added to the wall clock (tests move time on with advanceClock). */
    public long clockOffset;
    public final Random random = new Random();

    private final Map<String, Object> extra = new HashMap<>();
    private final Map<String, List<Consumer<Order>>> paidListeners = new HashMap<>();
    private int seq = 1000;

    State(JsonObject seed) {
        this.seed = seed;
        long now = now();
        if (seed.has("depositLimit")) {
            depositLimit = seed.get("depositLimit").getAsDouble();
        }
        if (seed.has("raiseDelayMinutes")) {
            raiseDelayMinutes = seed.get("raiseDelayMinutes").getAsInt();
        }
        for (JsonElement e : arr("rules")) {
            Rule r = Reply.GSON.fromJson(e, Rule.class);
            rules.put(r.id, r);
        }
        for (JsonElement e : arr("parks")) {
            Park p = Reply.GSON.fromJson(e, Park.class);
            for (Space s : p.spaces) {
                s.parkId = p.id;
            }
            parks.put(p.id, p);
        }
        for (JsonElement e : arr("welcomeCoupons")) {
            welcomeCoupons.add(Reply.GSON.fromJson(e, Coupon.class));
        }
        // Cars that the gate cameras saw enter before the start.
        for (JsonElement e : arr("gateEntries")) {
            JsonObject o = e.getAsJsonObject();
            GateRecord g = new GateRecord();
            g.bizCode = nextCode("G");
            g.parkId = o.get("parkId").getAsInt();
            g.carNo = o.get("carNo").getAsString();
            g.inTime = now - o.get("minutesAgo").getAsLong() * 60000L;
            gates.put(g.bizCode, g);
        }
        for (JsonElement e : arr("users")) {
            User u = Reply.GSON.fromJson(e, User.class);
            users.put(u.id, u);
            seq = Math.max(seq, u.id + 1);
            for (Plate p : u.plates) {
                seq = Math.max(seq, p.id + 1);
            }
        }
    }

    private JsonArray arr(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    // ---- helpers for handlers ----

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public int nextId() {
        return ++seq;
    }

    /** A new code such as "R1001" (record), "O1002" (order), "G1003" (gate). */
    public String nextCode(String prefix) {
        return prefix + nextId();
    }

    /** Per-module state: created once by init, then shared. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T ext(String key, Supplier<T> init) {
        Object o = extra.get(key);
        if (o == null) {
            o = init.get();
            extra.put(key, o);
        }
        return (T) o;
    }

    /** Runs listener when an order of the given kind becomes paid. */
    public void onPaid(String kind, Consumer<Order> listener) {
        paidListeners.computeIfAbsent(kind, k -> new ArrayList<>()).add(listener);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public User newUser(String mobile) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.nickname = "用户" + mobile.substring(mobile.length() - 4);
        long now = now();
        for (Coupon t : welcomeCoupons) {
            Coupon c = Reply.GSON.fromJson(Reply.GSON.toJson(t), Coupon.class);
            c.couponId = nextId();
            c.startTime = now;
            c.endTime = now + (t.days <= 0 ? 30 : t.days) * 86400000L;
            u.coupons.add(c);
        }
        users.put(u.id, u);
        return u;
    }

    public Park park(int id) {
        return parks.get(id);
    }

    public Park parkByNum(String num) {
        for (Park p : parks.values()) {
            if (p.num != null && p.num.equals(num)) {
                return p;
            }
        }
        return null;
    }

    public Space space(int id) {
        for (Park p : parks.values()) {
            for (Space s : p.spaces) {
                if (s.id == id) {
                    return s;
                }
            }
        }
        return null;
    }

    /** A space of the park by its typed number, its QR code or its id. */
    public Space spaceIn(Park p, String key) {
        if (p == null || key == null) {
            return null;
        }
        for (Space s : p.spaces) {
            if (key.equals(s.name) || key.equals(s.code) || key.equals(String.valueOf(s.id))) {
                return s;
            }
        }
        return null;
    }

    public Space spaceByCode(String code) {
        for (Park p : parks.values()) {
            for (Space s : p.spaces) {
                if (code.equals(s.code)) {
                    return s;
                }
            }
        }
        return null;
    }

    public Space spaceByLock(String lockNo) {
        for (Park p : parks.values()) {
            for (Space s : p.spaces) {
                if (lockNo != null && lockNo.equals(s.lockNo)) {
                    return s;
                }
            }
        }
        return null;
    }

    /** A parking record by id, record code or order number. */
    public CarRecord record(String key) {
        if (key == null) {
            return null;
        }
        for (CarRecord r : records.values()) {
            if (key.equals(r.recordcode) || key.equals(String.valueOf(r.id)) || key.equals(r.orderNo)) {
                return r;
            }
        }
        return null;
    }

    public CarRecord openRecordOf(int userId) {
        for (CarRecord r : records.values()) {
            if (r.userId == userId && r.status == 0) {
                return r;
            }
        }
        return null;
    }

    public CarRecord unpaidRecordOf(int userId) {
        for (CarRecord r : records.values()) {
            if (r.userId == userId && r.status == 2) {
                return r;
            }
        }
        return null;
    }

    /** The user's reservation that still holds (expired ones are marked on the way). */
    public Reservation activeReservationOf(int userId) {
        expireReservations();
        for (Reservation r : reservations.values()) {
            if (r.userId == userId && r.status == 0) {
                return r;
            }
        }
        return null;
    }

    /** Minutes a paid hold waits for its payment before it lapses. */
    public int holdPayMinutes = 15;

    public void expireReservations() {
        long now = now();
        for (Reservation r : reservations.values()) {
            boolean unpaidLapsed = r.status == 4 && now > r.createTime + holdPayMinutes * 60000L;
            if ((r.status == 0 && r.endTime <= now) || unpaidLapsed) {
                r.status = 3;
                releaseHold(r);
            }
        }
    }

    /** The user's hold that is holding or waiting for its payment. */
    public Reservation pendingReservationOf(int userId) {
        expireReservations();
        for (Reservation r : reservations.values()) {
            if (r.userId == userId && (r.status == 0 || r.status == 4)) {
                return r;
            }
        }
        return null;
    }

    /** Frees the space the hold keeps and drops the hold's unpaid order. */
    public void releaseHold(Reservation r) {
        if (r.spaceId != null) {
            Space s = space(r.spaceId);
            if (s != null && Integer.valueOf(r.id).equals(s.reservationId)) {
                s.reservationId = null;
            }
        }
        Order o = orders.get(r.orderNo);
        if (o != null && !o.paid) {
            orders.remove(o.orderNo);
        }
    }

    /** Gate records for the user's plates. */
    public List<GateRecord> gatesOf(User u) {
        List<GateRecord> list = new ArrayList<>();
        for (GateRecord g : gates.values()) {
            if (u.hasPlate(g.carNo)) {
                list.add(g);
            }
        }
        return list;
    }

    public GateRecord gate(String bizCode) {
        return bizCode == null ? null : gates.get(bizCode);
    }

    public GateRecord gateInside(int parkId, String carNo) {
        for (GateRecord g : gates.values()) {
            if (g.parkId == parkId && g.carNo.equals(carNo) && g.status == 0) {
                return g;
            }
        }
        return null;
    }

    public Coupon coupon(User u, int couponId) {
        if (u == null) {
            return null;
        }
        for (Coupon c : u.coupons) {
            if (c.couponId == couponId) {
                return c;
            }
        }
        return null;
    }

    /** Whether the coupon can be used now at the park for the amount (cents). */
    public boolean usable(Coupon c, int parkId, int cents) {
        long now = now();
        if (c.used || now < c.startTime || now > c.endTime) {
            return false;
        }
        if (c.limitValue > 0 && cents < c.limitValue * 100) {
            return false;
        }
        if (c.parkIds != null && !c.parkIds.isEmpty()) {
            boolean found = false;
            for (String id : c.parkIds.split(",")) {
                if (id.trim().equals(String.valueOf(parkId))) {
                    found = true;
                }
            }
            return found;
        }
        return true;
    }

    /** The coupon's discount on an amount, in cents. */
    public static int couponCut(Coupon c, int cents) {
        if (c == null) {
            return 0;
        }
        int cut;
        if (c.type == 1) {
            cut = cents;
        } else if (c.type == 2) {
            cut = (int) Math.round(cents * c.value);
        } else {
            cut = (int) Math.round(c.value * 100);
        }
        return Math.max(0, Math.min(cents, cut));
    }

    /** The best usable coupon of the user for the amount, or null. */
    public Coupon bestCoupon(User u, int parkId, int cents) {
        Coupon best = null;
        for (Coupon c : u.coupons) {
            if (usable(c, parkId, cents) && (best == null || couponCut(c, cents) > couponCut(best, cents))) {
                best = c;
            }
        }
        return best;
    }

    /** Fee in cents by the rule for parking from open to close. */
    public int fee(Rule r, long open, long close) {
        if (r == null) {
            return 0;
        }
        long minutes = Math.max(0, (close - open + 59999) / 60000);
        if (minutes <= r.freeMinutes) {
            return 0;
        }
        long days = minutes / 1440;
        long rest = minutes % 1440;
        int total = (int) (days * r.dayMax);
        if (rest > 0) {
            int day = r.firstPrice;
            if (rest > r.firstMinutes && r.unitMinutes > 0) {
                day += (int) (((rest - r.firstMinutes) + r.unitMinutes - 1) / r.unitMinutes) * r.unitPrice;
            }
            total += r.dayMax > 0 ? Math.min(day, r.dayMax) : day;
        }
        return total;
    }

    public int fee(Park p, long open, long close) {
        return fee(rules.get(p.ruleId), open, close);
    }

    /** First-hour price of the park in yuan, for sorting and the price text. */
    public double hourPrice(Park p) {
        Rule r = rules.get(p.ruleId);
        return r == null ? 0 : r.firstPrice / 100.0;
    }

    public Order newOrder(String kind, User u, int parkId, String ref, int receivable, String title) {
        Order o = new Order();
        o.orderNo = nextCode("O");
        o.kind = kind;
        o.userId = u == null ? 0 : u.id;
        o.parkId = parkId;
        o.ref = ref;
        o.title = title;
        o.receivable = receivable;
        o.payable = receivable;
        o.createTime = now();
        o.updateTime = o.createTime;
        orders.put(o.orderNo, o);
        return o;
    }

    /** Applies the coupon (0 = none) to the order's payable amount. */
    public void applyCoupon(Order o, int couponId) {
        User u = users.get(o.userId);
        Coupon c = couponId == 0 ? null : coupon(u, couponId);
        if (c != null && !usable(c, o.parkId, o.receivable)) {
            c = null;
        }
        o.couponId = c == null ? 0 : c.couponId;
        o.couponDiscount = couponCut(c, o.receivable);
        o.payable = o.receivable - o.couponDiscount;
        o.updateTime = now();
    }

    /** Marks the order paid by the way given and runs what follows from it. */
    public void settle(Order o, int payWay) {
        if (o.paid) {
            return;
        }
        o.paid = true;
        o.payWay = payWay;
        o.paidAmount = o.payable;
        o.updateTime = now();
        User u = users.get(o.userId);
        Coupon c = coupon(u, o.couponId);
        if (c != null) {
            c.used = true;
        }
        if ("parking".equals(o.kind)) {
            CarRecord r = record(o.ref);
            if (r != null) {
                r.status = 1;
            }
        } else if ("reservation".equals(o.kind)) {
            Reservation r = reservations.get(Integer.parseInt(o.ref));
            if (r != null && r.status == 4) {
                r.status = 0;
                r.startTime = now();
                r.endTime = r.startTime + r.period * 60000L;
            }
        } else if ("gate".equals(o.kind)) {
            GateRecord g = gate(o.ref);
            if (g != null) {
                g.status = 1;
                g.outTime = now();
            }
        }
        List<Consumer<Order>> ls = paidListeners.get(o.kind);
        if (ls != null) {
            for (Consumer<Order> l : ls) {
                l.accept(o);
            }
        }
    }

    /** Distance in metres between two points (haversine). */
    public static double metres(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** Cents as yuan. */
    public static double yuan(int cents) {
        return Math.round(cents) / 100.0;
    }
}
