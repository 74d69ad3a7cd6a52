// Stand-in for the app's backend server: coupons and member cards - the user's
// coupons, coupons claimed by number (QR biz 006, the new-user offer), coupon activities bought
// for coupons, "life discount" member activities for one or two parks, and park membership cards
// (month/quarter/half-year/year). Purchases are orders paid through PayRoutes.pay; what they give
// is added when the order is paid. Paid purchases show in the other-orders list.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.Reply.obj;

public class CouponRoutes implements ParkingServer.Routes {

    /** Users who claimed each coupon number. */
    static final String CLAIMS = "coupon.claims";
    /** Units sold of each coupon/member activity, by id. */
    static final String SOLD = "coupon.sold";
    /** Membership cards {userId, parkId, parkingName, openCarNo, cardType, startTime, endTime, isSpace, isSale}. */
    static final String MEMBERSHIPS = "coupon.memberships";
    /** Minutes an unpaid activity order waits for its payment. */
    static final int PAY_MINUTES = 15;

    @Override
    public void register(ParkingServer s) {
        s.get("ths_proxy/ths-miniprogram/cardVoucher/view/{userId}", this::myCoupons);
        s.get("ths-miniprogram/cardVoucher/view/{userId}", this::myCoupons);
        s.get("coupon/v1.0/couponListByReceivable", this::couponsForAmount);
        s.get("ths-miniprogram/cardVoucher/getCoupons", this::newUserOffer);
        s.post("ths-miniprogram/cardVoucher/scan", this::claim);
        s.get("api-service/marketActive/getActiveList", this::couponActivities);
        s.post("api-service/marketActive/{userId}/info/{id}/{longitude}/{latitude}/0", this::couponActivity);
        s.post("api-service/marketActive/createBizItem/{userId}/{activeId}", this::buyCoupons);
        s.get("api-service/thsOrderRecord/marketActive/{userId}/{longitude}/{latitude}", this::pendingActivityOrder);
        s.get("api-service/marketActive/getActiveMemberList", this::memberActivities);
        s.post("api-service/marketActive/{userId}/memberInfo/{activeId}/{longitude}/{latitude}/{search}", this::memberActivity);
        s.post("api-service/marketActive/createBizMember/{userId}/{activeId}", this::buyMember);
        s.post("api-service/marketActive/cancelBiz/{orderNo}", this::cancelActivityOrder);
        s.get("api-service/thsOrderRecord/orderMemberDetail/{userId}/{orderNo}/{longitude}/{latitude}", this::memberOrder);
        s.get("ths_proxy/miniprogram-service/rent/getAll/{latitude}/{longitude}/{meter}/0", this::membershipParks);
        s.get("ths_proxy/miniprogram-service/rent/getAll/{latitude}/{longitude}/{meter}/1", this::limitedMembershipParks);
        s.get("ths_proxy/ths-miniprogram/rent/detail/{parkId}/{latitude}/{longitude}/{userId}", this::membershipInfo);
        s.post("ths_proxy/account-service/card/api/v1.0/payCard", this::orderCard);
        s.post("ths_proxy/account-service/card/api/v1.0/detailPay", this::payCard);
        s.get("ths_proxy/ths-miniprogram/rent/getAllMember/{userId}", this::myCards);

        State st = s.state();
        st.onPaid("couponActive", o -> {
            JsonObject a = activity(st, "couponActivities", intOf(o.info.get("activeId")));
            State.User u = st.users.get(o.userId);
            if (a != null && u != null) {
                sold(st).merge(num(a, "id", 0), 1, Integer::sum);
                for (int i = 0; i < num(a, "count", 1); i++) {
                    u.coupons.add(coupon(st, num(a, "couponType", 0), dbl(a, "value", 0), dbl(a, "limitValue", 0),
                            num(a, "days", 30), str(a, "parkIds", "")));
                }
            }
        });
        st.onPaid("memberActive", o -> {
            JsonObject a = activity(st, "memberActivities", intOf(o.info.get("activeId")));
            State.User u = st.users.get(o.userId);
            if (a != null && u != null) {
                int days = num(a, "days", 30);
                sold(st).merge(num(a, "id", 0), 1, Integer::sum);
                u.coupons.add(coupon(st, num(a, "couponType", 2), dbl(a, "value", 0), 0, days, String.valueOf(o.info.get("parkIds"))));
                o.info.put("startTime", WalletRoutes.format(st.now(), "yyyy-MM-dd HH:mm:ss"));
                o.info.put("endTime", WalletRoutes.format(st.now() + days * 86400000L, "yyyy-MM-dd HH:mm:ss"));
            }
        });
        // A paid card order, or a paid long-rent order, is a membership card.
        for (String kind : new String[]{"memberCard", "rent"}) {
            st.onPaid(kind, o -> addMembership(st, o.userId, o.parkId, String.valueOf(o.info.get("carNo")),
                    intOf(o.info.get("recentType")), ((Number) o.info.get("startMs")).longValue(), ((Number) o.info.get("endMs")).longValue()));
        }
    }

    // ---- helpers ----

    static int num(JsonObject o, String k, int def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : def;
    }

    static double dbl(JsonObject o, String k, double def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : def;
    }

    static String str(JsonObject o, String k, String def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    static int intOf(Object v) {
        try {
            return v == null ? 0 : (int) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject activity(State st, String section, int id) {
        if (!st.seed.has(section)) {
            return null;
        }
        for (JsonElement e : st.seed.getAsJsonArray(section)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> section(State st, String section) {
        List<JsonObject> list = new ArrayList<>();
        if (st.seed.has(section)) {
            for (JsonElement e : st.seed.getAsJsonArray(section)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static Map<Integer, Integer> sold(State st) {
        return st.ext(SOLD, HashMap::new);
    }

    private static Map<String, Set<Integer>> claims(State st) {
        return st.ext(CLAIMS, HashMap::new);
    }

    static List<Map<String, Object>> memberships(State st) {
        return st.ext(MEMBERSHIPS, ArrayList::new);
    }

    /** The user's membership cards (none for no user). */
    static List<Map<String, Object>> cardsOf(State st, State.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : memberships(st)) {
            if (u != null && intOf(m.get("userId")) == u.id) {
                list.add(m);
            }
        }
        return list;
    }

    /** A membership card of the user at the park (also long rent). */
    static Map<String, Object> addMembership(State st, int userId, int parkId, String carNo, int cardType, long start, long end) {
        State.Park p = st.park(parkId);
        Map<String, Object> m = obj("id", st.nextId(), "userId", userId, "parkId", parkId, "parkingName", p == null ? "" : p.name,
                "openCarNo", carNo == null || "null".equals(carNo) ? "" : carNo, "cardType", cardType,
                "startTime", start, "endTime", end, "isSpace", 0, "isSale", 0);
        memberships(st).add(m);
        return m;
    }

    /** The end of the user's latest card at the park, or 0. */
    static long membershipEnd(State st, int userId, int parkId) {
        long end = 0;
        for (Map<String, Object> m : memberships(st)) {
            if (intOf(m.get("userId")) == userId && intOf(m.get("parkId")) == parkId) {
                end = Math.max(end, ((Number) m.get("endTime")).longValue());
            }
        }
        return end;
    }

    /** Whether the user claimed a new-user coupon number (the wallet routes ask). */
    static boolean tookNewUserOffer(State st, int userId) {
        for (JsonObject c : section(st, "couponNumbers")) {
            Set<Integer> who = claims(st).get(str(c, "number", ""));
            if (c.has("newUser") && c.get("newUser").getAsBoolean() && who != null && who.contains(userId)) {
                return true;
            }
        }
        return false;
    }

    static State.Coupon coupon(State st, int type, double value, double limit, int days, String parkIds) {
        State.Coupon c = new State.Coupon();
        c.couponId = st.nextId();
        c.type = type;
        c.value = value;
        c.limitValue = limit;
        c.dateType = 1;
        c.days = days;
        c.startTime = st.now();
        c.endTime = st.now() + Math.max(1, days) * 86400000L;
        c.parkIds = parkIds == null || "null".equals(parkIds) ? "" : parkIds;
        for (String id : c.parkIds.split(",")) {
            State.Park p = id.trim().isEmpty() ? null : st.park(intOf(id.trim()));
            if (p != null) {
                c.parkNames.add(p.name);
            }
        }
        return c;
    }

    private static String couponTitle(int type, double value) {
        if (type == 1) {
            return "免费停车券";
        }
        if (type == 2) {
            return ParkRoutes.money(Math.round((1 - value) * 100) / 10.0) + "折停车券";
        }
        return ParkRoutes.money(value) + "元停车券";
    }

    /** The point of a path pair that may come swapped (callers mix the order); here lon > lat. */
    private static double[] latLon(Request req) {
        double lon = req.doubleParam("longitude", 0);
        double lat = req.doubleParam("latitude", 0);
        return Math.abs(lat) > Math.abs(lon) ? new double[]{lon, lat} : new double[]{lat, lon};
    }

    private static Map<String, Object> parkRow(State st, State.Park p, double lat, double lon, Boolean check) {
        return obj("parkId", p.id, "parkName", p.name, "address", p.address, "charge", ParkRoutes.priceText(st, p),
                "line", Math.round(State.metres(lat, lon, p.lat, p.lon)), "longitude", p.lon, "latitude", p.lat, "check", check);
    }

    private static State.Order pendingOrder(State st, int userId, String kind) {
        State.Order found = null;
        long now = st.now();
        for (State.Order o : new ArrayList<>(st.orders.values())) {
            if (o.userId == userId && kind.equals(o.kind) && !o.paid) {
                if (now > o.createTime + PAY_MINUTES * 60000L) {
                    st.orders.remove(o.orderNo);
                } else {
                    found = o;
                }
            }
        }
        return found;
    }

    /** "1" WeChat, "2" Alipay (the activity screens' payType) to PayRoutes' way. */
    private static int activityWay(Request req) {
        return "1".equals(req.str("payType")) ? 2 : 1;
    }

    // ---- my coupons ----

    Reply myCoupons(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        long now = st.now();
        List<Object> list = new ArrayList<>();
        for (State.Coupon c : u.coupons) {
            if (!c.used) {
                list.add(obj("couponId", c.couponId, "type", c.type, "value", c.value,
                        "available", now >= c.startTime && now <= c.endTime ? 1 : 0, "dateType", c.dateType,
                        "startTime", c.startTime, "endTime", c.endTime, "limitValue", c.limitValue, "parkNames", c.parkNames));
            }
        }
        return Reply.ok(list);
    }

    // Old list split into usable for the amount (yuan) at the park and expired ones.
    Reply couponsForAmount(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        int cents = (int) Math.round(req.doubleParam("receivable", 0) * 100);
        int parkId = req.intParam("parkId", 0);
        List<Object> usable = new ArrayList<>();
        List<Object> out = new ArrayList<>();
        for (State.Coupon c : u.coupons) {
            if (c.used) {
                continue;
            }
            Map<String, Object> row = obj("couponType", c.type, "useForParkType", c.parkIds.isEmpty() ? 0 : 1,
                    "couponName", couponTitle(c.type, c.value), "couponValueStr", ParkRoutes.money(c.value),
                    "enoughPriceStr", c.limitValue > 0 ? "满" + ParkRoutes.money(c.limitValue) + "元可用" : "无门槛",
                    "payWay", "在线支付", "useForParkName", c.parkNames.isEmpty() ? "全部车场" : c.parkNames.get(0),
                    "useForParkList", c.parkNames, "endTime", WalletRoutes.format(c.endTime, "yyyy-MM-dd"));
            if (st.now() > c.endTime) {
                out.add(row);
            } else if (st.usable(c, parkId, cents)) {
                usable.add(row);
            }
        }
        return Reply.ok(obj("coupons", usable, "outTimeCoupons", out));
    }

    // The new-user coupon offered when a user asks for the deposit back.
    Reply newUserOffer(Request req, State st) {
        for (JsonObject c : section(st, "couponNumbers")) {
            if (c.has("newUser") && c.get("newUser").getAsBoolean()) {
                return Reply.ok(obj("money", dbl(c, "value", 0), "date", num(c, "days", 30) + "天",
                        "couponNumber", str(c, "number", "")));
            }
        }
        return Reply.fail("1", "暂无优惠");
    }

    // Form userId, couponNumber. data.type 1 claimed, 2 claimed before, 3 expired, 4 none left.
    Reply claim(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            u = st.userByMobile(req.str("userId"));
        }
        String number = req.str("couponNumber");
        JsonObject c = null;
        for (JsonObject x : section(st, "couponNumbers")) {
            if (str(x, "number", "").equalsIgnoreCase(number)) {
                c = x;
            }
        }
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        if (c == null) {
            return Reply.fail("2", "优惠券不存在");
        }
        Set<Integer> who = claims(st).computeIfAbsent(str(c, "number", ""), k -> new HashSet<>());
        int type = num(c, "couponType", 0);
        double value = dbl(c, "value", 0);
        String title = str(c, "title", couponTitle(type, value));
        if (who.contains(u.id)) {
            return Reply.ok(obj("type", 2, "title", "您已领取过" + title, "couponNum", 0, "userId", u.id));
        }
        if (c.has("until") && st.now() > WalletRoutes.parseTime(str(c, "until", ""), Long.MAX_VALUE)) {
            return Reply.ok(obj("type", 3, "title", title + "已过期", "couponNum", 0, "userId", u.id));
        }
        if (who.size() >= num(c, "total", Integer.MAX_VALUE)) {
            return Reply.ok(obj("type", 4, "title", title + "已领完", "couponNum", 0, "userId", u.id));
        }
        State.Coupon got = coupon(st, type, value, dbl(c, "limitValue", 0), num(c, "days", 30), str(c, "parkIds", ""));
        u.coupons.add(got);
        who.add(u.id);
        return Reply.ok(obj("type", 1, "title", "恭喜您获得" + title, "couponNum", 1, "parkIds", got.parkIds,
                "userId", u.id, "coupon", obj("id", got.couponId, "userId", u.id, "status", 0, "type", type,
                        "name", title, "couponNumber", str(c, "number", ""), "startTime", got.startTime, "endTime", got.endTime,
                        "permissionsDay", got.days)));
    }

    // ---- coupon activities (buy a bundle of coupons) ----

    private Map<String, Object> activityView(State st, JsonObject a) {
        int type = num(a, "couponType", 0);
        double value = dbl(a, "value", 0);
        int count = num(a, "count", 1);
        int days = num(a, "days", 30);
        List<String> counts = new ArrayList<>();
        counts.add(couponTitle(type, value) + "×" + count);
        List<Object> coupons = new ArrayList<>();
        coupons.add(obj("id", num(a, "id", 0), "value", (int) Math.round(value), "type", type,
                "name", couponTitle(type, value), "amount", count, "validityDays", days));
        int total = num(a, "totalNumber", 100);
        return obj("id", num(a, "id", 0), "name", str(a, "name", ""), "type", 3, "activeType", 1, "status", 1,
                "spikeMoney", (int) Math.round(dbl(a, "price", 0) * 100),
                "value", type == 0 ? Math.round(value * 100 * count) : Math.round(dbl(a, "price", 0) * 100),
                "couponValue", (int) Math.round(value * 100), "validityDays", days, "permissions", num(a, "permissions", 0),
                "remark", String.valueOf(num(a, "color", 1)), "totalNumber", total,
                "sendNumber", sold(st).getOrDefault(num(a, "id", 0), 0),
                "startTime", st.now() - 86400000L, "endTime", st.now() + 30 * 86400000L,
                "listCount", counts, "listCoupon", coupons, "numberGruop", "", "allowpark", 0);
    }

    Reply couponActivities(Request req, State st) {
        List<Object> list = new ArrayList<>();
        for (JsonObject a : section(st, "couponActivities")) {
            list.add(activityView(st, a));
        }
        return Reply.ok(list);
    }

    Reply couponActivity(Request req, State st) {
        JsonObject a = activity(st, "couponActivities", req.intParam("id", 0));
        if (a == null) {
            return Reply.fail("1", "活动不存在");
        }
        return Reply.ok(activityView(st, a));
    }

    // Form paySence, payType ("1" WeChat, "2" Alipay): an order for the bundle, then its pay string.
    Reply buyCoupons(Request req, State st) {
        State.User u = req.user(st);
        JsonObject a = activity(st, "couponActivities", req.intParam("activeId", 0));
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        if (a == null) {
            return Reply.fail("2", "活动不存在");
        }
        int id = num(a, "id", 0);
        if (sold(st).getOrDefault(id, 0) >= num(a, "totalNumber", 100)) {
            return Reply.fail("3", "已售罄");
        }
        int bought = 0;
        for (State.Order o : st.orders.values()) {
            if (o.userId == u.id && o.paid && "couponActive".equals(o.kind) && intOf(o.info.get("activeId")) == id) {
                bought++;
            }
        }
        int limit = num(a, "permissions", 0);
        if (limit > 0 && bought >= limit) {
            return Reply.fail("4", "已达到限购数量");
        }
        State.Order o = pendingOrder(st, u.id, "couponActive");
        if (o == null || intOf(o.info.get("activeId")) != id) {
            o = st.newOrder("couponActive", u, 0, String.valueOf(id), (int) Math.round(dbl(a, "price", 0) * 100), str(a, "name", ""));
            o.info.put("activeId", id);
            o.info.put("activeName", str(a, "name", ""));
            o.info.put("type", 3);
        }
        return PayRoutes.pay(st, o, activityWay(req));
    }

    // Query type 3: the user's unpaid coupon order; type 1: unpaid member order. data absent when none.
    Reply pendingActivityOrder(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        boolean coupons = "3".equals(req.str("type"));
        // With an order number: that order of the user's, paid or not (the screen shows it once paid).
        String no = req.str("orderNo");
        State.Order o = no.isEmpty() ? pendingOrder(st, u.id, coupons ? "couponActive" : "memberActive") : st.orders.get(no);
        if (o == null || o.userId != u.id) {
            return Reply.ok(null);
        }
        long payEnd = o.createTime + PAY_MINUTES * 60000L;
        if (coupons) {
            JsonObject a = activity(st, "couponActivities", intOf(o.info.get("activeId")));
            Map<String, Object> view = a == null ? obj("name", o.title, "listCoupon", new ArrayList<>()) : activityView(st, a);
            view.put("orderNo", o.orderNo);
            view.put("payEndTime", payEnd);
            return Reply.ok(view);
        }
        return Reply.ok(obj("orderNo", o.orderNo, "needPay", true));
    }

    // ---- member activities (discount at one or two chosen parks) ----

    private static int memberType(JsonObject a) {
        return num(a, "parkCount", 1) >= 2 ? 1 : 5;
    }

    Reply memberActivities(Request req, State st) {
        List<Object> list = new ArrayList<>();
        for (JsonObject a : section(st, "memberActivities")) {
            list.add(obj("id", num(a, "id", 0), "type", memberType(a), "name", str(a, "name", ""),
                    "price", dbl(a, "price", 0), "totalNumber", num(a, "totalNumber", 100),
                    "sendNumber", sold(st).getOrDefault(num(a, "id", 0), 0)));
        }
        return Reply.ok(list);
    }

    // Parks near the point (or near the searched point when search is not "0"): all, the ones the user parked at, the others.
    Reply memberActivity(Request req, State st) {
        JsonObject a = activity(st, "memberActivities", req.intParam("activeId", 0));
        if (a == null) {
            return Reply.fail("1", "活动不存在");
        }
        double[] at = latLon(req);
        State.User u = req.user(st);
        Set<Integer> used = new HashSet<>();
        if (u != null) {
            for (State.CarRecord r : st.records.values()) {
                if (r.userId == u.id) {
                    used.add(r.parkId);
                }
            }
        }
        List<State.Park> parks = new ArrayList<>(st.parks.values());
        parks.sort(Comparator.comparingDouble(p -> State.metres(at[0], at[1], p.lat, p.lon)));
        List<Object> all = new ArrayList<>();
        List<Object> usedRows = new ArrayList<>();
        List<Object> other = new ArrayList<>();
        for (State.Park p : parks) {
            all.add(parkRow(st, p, at[0], at[1], null));
            (used.contains(p.id) ? usedRows : other).add(parkRow(st, p, at[0], at[1], false));
        }
        return Reply.ok(obj("totalNumber", num(a, "totalNumber", 100), "sendNumber", sold(st).getOrDefault(num(a, "id", 0), 0),
                "value", dbl(a, "price", 0), "parks", all, "usedParks", usedRows, "otherParks", other));
    }

    // Form parkIds ("101,102"), paySence, payType ("1" WeChat, "2" Alipay).
    Reply buyMember(Request req, State st) {
        State.User u = req.user(st);
        JsonObject a = activity(st, "memberActivities", req.intParam("activeId", 0));
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        if (a == null) {
            return Reply.fail("2", "活动不存在");
        }
        int id = num(a, "id", 0);
        List<String> ids = new ArrayList<>();
        for (String p : req.str("parkIds").split(",")) {
            if (!p.trim().isEmpty()) {
                if (st.park(intOf(p.trim())) == null) {
                    return Reply.fail("3", "车场不存在");
                }
                ids.add(String.valueOf(intOf(p.trim())));
            }
        }
        if (ids.isEmpty() || ids.size() > num(a, "parkCount", 1)) {
            return Reply.fail("4", "请选择1-" + num(a, "parkCount", 1) + "个车场");
        }
        if (sold(st).getOrDefault(id, 0) >= num(a, "totalNumber", 100)) {
            return Reply.fail("5", "已售罄");
        }
        State.Order o = pendingOrder(st, u.id, "memberActive");
        if (o == null || intOf(o.info.get("activeId")) != id) {
            o = st.newOrder("memberActive", u, intOf(ids.get(0)), String.valueOf(id),
                    (int) Math.round(dbl(a, "price", 0) * 100), str(a, "name", ""));
            o.info.put("activeId", id);
            o.info.put("activeName", str(a, "name", ""));
            o.info.put("type", memberType(a));
        }
        o.info.put("parkIds", String.join(",", ids));
        return PayRoutes.pay(st, o, activityWay(req));
    }

    Reply cancelActivityOrder(Request req, State st) {
        State.Order o = st.orders.get(req.str("orderNo"));
        if (o == null || o.paid || !(o.kind.equals("memberActive") || o.kind.equals("couponActive"))) {
            return Reply.fail("1", o != null && o.paid ? "订单已支付，不能取消" : "订单不存在");
        }
        st.orders.remove(o.orderNo);
        return Reply.json(obj("completeCode", 1, "reasonMessage", "取消成功"));
    }

    Reply memberOrder(Request req, State st) {
        State.Order o = st.orders.get(req.str("orderNo"));
        if (o == null || !"memberActive".equals(o.kind)) {
            return Reply.fail("1", "订单不存在");
        }
        JsonObject a = activity(st, "memberActivities", intOf(o.info.get("activeId")));
        double[] at = latLon(req);
        List<Object> parks = new ArrayList<>();
        for (String id : String.valueOf(o.info.get("parkIds")).split(",")) {
            State.Park p = st.park(intOf(id));
            if (p != null) {
                parks.add(parkRow(st, p, at[0], at[1], null));
            }
        }
        return Reply.ok(obj("id", intOf(o.info.get("activeId")), "type", o.info.get("type"), "isSpace", 0,
                "totalNumber", a == null ? 0 : num(a, "totalNumber", 100),
                "sendNumber", sold(st).getOrDefault(intOf(o.info.get("activeId")), 0),
                "spikeMoney", o.receivable, "payEndTime", o.createTime + PAY_MINUTES * 60000L, "parks", parks));
    }

    // ---- park membership cards ----

    Reply membershipParks(Request req, State st) {
        double lat = req.doubleParam("latitude", 0);
        double lon = req.doubleParam("longitude", 0);
        double radius = req.doubleParam("meter", 5000);
        List<State.Park> found = new ArrayList<>();
        for (State.Park p : st.parks.values()) {
            if (p.month > 0 && State.metres(lat, lon, p.lat, p.lon) <= radius) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> State.metres(lat, lon, p.lat, p.lon)));
        List<Object> list = new ArrayList<>();
        for (State.Park p : found) {
            list.add(obj("parkId", p.id, "parkName", p.name, "address", p.address, "latitude", p.lat, "longitude", p.lon,
                    "emptyNum", p.emptySpaces(), "month", p.month));
        }
        return Reply.ok(list);
    }

    // Limited-time memberships: parks whose seed entry has limitMonth (yuan) and limitStart/limitEnd hours.
    Reply limitedMembershipParks(Request req, State st) {
        double lat = req.doubleParam("latitude", 0);
        double lon = req.doubleParam("longitude", 0);
        double radius = req.doubleParam("meter", 5000);
        List<Object> list = new ArrayList<>();
        for (JsonObject e : section(st, "parks")) {
            State.Park p = st.park(num(e, "id", 0));
            if (p == null || !e.has("limitMonth") || State.metres(lat, lon, p.lat, p.lon) > radius) {
                continue;
            }
            list.add(obj("parkId", p.id, "parkName", p.name, "address", p.address, "latitude", p.lat, "longitude", p.lon,
                    "pMonth", dbl(e, "limitMonth", 0), "carTimes", num(e, "limitTimes", 1),
                    "startTimes", str(e, "limitStart", "08:00"), "endTimes", str(e, "limitEnd", "20:00"),
                    "hasActive", true, "dataType", 1));
        }
        return Reply.ok(list);
    }

    Reply membershipInfo(Request req, State st) {
        State.Park p = st.park(req.intParam("parkId", 0));
        if (p == null || p.month <= 0) {
            return Reply.fail("1", "该车场暂无会员卡");
        }
        return Reply.ok(obj("memberId", "M" + p.id, "parkingName", p.name, "address", p.address,
                "latitude", p.lat, "longitude", p.lon, "isSpace", 0, "emptyNum", p.emptySpaces(), "logGate", p.lotGate,
                "month", p.month, "quarter", p.quarter, "halfyear", p.halfyear, "year", p.year));
    }

    // JSON {openName, openCarNo, userId, mobile, cardId "M<parkId>", cardType 0-3, cardNum, startTime, endTime, payType, ...}.
    Reply orderCard(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        String cardId = req.str("cardId");
        State.Park p = cardId.startsWith("M") ? st.park(intOf(cardId.substring(1))) : null;
        int type = req.intParam("cardType", -1);
        if (p == null || p.month <= 0) {
            return Reply.fail("2", "会员卡不存在");
        }
        if (type < 0 || type > 3) {
            return Reply.fail("3", "请选择会员卡类型");
        }
        String carNo = req.str("openCarNo").toUpperCase();
        if (p.lotGate != 0 && !carNo.matches(UserRoutes.PLATE_PATTERN)) {
            return Reply.fail("4", "请填写正确的车牌号");
        }
        String[] names = {"月卡", "季卡", "半年卡", "年卡"};
        // A renewal starts where the user's card at this park ends.
        State.Order o = MarketRoutes.rentOrder(st, "memberCard", cardId, names, u, p, type, 1,
                Math.max(st.now(), WalletRoutes.parseTime(req.str("startTime"), st.now())), carNo);
        return Reply.ok(obj("orderNo", o.orderNo));
    }

    // Form orderNo, userId, paymentType (1 Alipay, 0 WeChat).
    Reply payCard(Request req, State st) {
        State.Order o = st.orders.get(req.str("orderNo"));
        if (o == null || !"memberCard".equals(o.kind) || o.userId != req.intParam("userId", -1)) {
            return Reply.fail("1", "订单不存在");
        }
        return PayRoutes.pay(st, o, req.intParam("paymentType", 1) == 1 ? 1 : 2);
    }

    Reply myCards(Request req, State st) {
        int userId = req.intParam("userId", 0);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : memberships(st)) {
            if (intOf(m.get("userId")) == userId) {
                Map<String, Object> row = WalletRoutes.without(m, "userId");
                row.put("available", st.now() < ((Number) m.get("endTime")).longValue() ? 1 : 0);
                // Renewable while the park still sells cards.
                State.Park p = st.park(intOf(m.get("parkId")));
                row.put("isSale", p != null && p.month > 0 ? 1 : 0);
                list.add(row);
            }
        }
        return Reply.ok(list);
    }
}
