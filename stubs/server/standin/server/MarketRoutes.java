// Stand-in for the app's backend server: long rent and the carport market (old screens and
// screens no other screen opens) - parks that rent by the month, renting and renewing (an order
// that, once paid, is a membership card), the reservation market with the old booking/cancel/pay
// calls, service packages, the instant-parking and old map lists, and "want to rent" requests.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.Reply.obj;

public class MarketRoutes implements ParkingServer.Routes {

    static final String[] MODES = {"month", "quarter", "halfyear", "year"};
    static final int[] MODE_MONTHS = {1, 3, 6, 12};
    static final String[] RENT_NAMES = {"月租", "季租", "半年租", "年租"};
    static final String[] CARD_NAMES = {"月度卡", "季度卡", "半年卡", "年度卡"};

    @Override
    public void register(ParkingServer s) {
        s.get("android/newApi/member/getList", this::rentParks);
        s.get("ths_proxy/rent/api/rentParkList/all", this::rentParks);
        s.get("ths_proxy/ths-rent/rent/api/rentParkDetail", this::rentParkDetail);
        s.post("ths_proxy/rent/api/pay", this::rent);
        s.post("ths_proxy/rent/api/detailPay", this::payRent);
        s.post("ths_proxy/rent/api/orderDetail/cancel", this::cancelRent);
        s.get("android/newApi/member/detail", this::myRentDetail);
        s.get("android/newApi/member/renewal", this::renew);
        s.get("android/newApi/market/getList", this::packages);
        s.get("android/newApi/market/buy", this::buyPackageByBalance);
        s.get("android/newApi/alipay/getMarketPayInfo", this::buyPackageByAlipay);
        s.get("android/newApi/market/bookTempSpaces", this::bookOnce);
        s.get("ths_proxy/ths-miniprogram/mapReservationList/getReservationParks/{lat}/{lon}/{meter}", this::reservableParks);
        s.get("android/newApi/share/park/v1.0/reservationParkDetail", this::reservableParkDetail);
        s.get("android/newApi/share/reservation/reserve", this::bookOld);
        s.get("android/newApi/payApi/payInfo", this::payOld);
        s.get("android/newApi/share/reservation/cancel", this::cancelOld);
        s.get("ths_proxy/ths-miniprogram/index/getParks/{lat}/{lon}/{meter}", this::instantParks);
        s.get("map/v2.0/allPeriphery", this::oldMapParks);
        s.get("android/newApi/publishSpaceApi/needList", this::needs);
        s.get("android/newApi/publishSpaceApi/needDetail", this::need);
    }

    // ---- helpers ----

    private static double price(State.Park p, int mode) {
        double[] prices = {p.month, p.quarter, p.halfyear, p.year};
        return prices[mode];
    }

    private static int mode(String name) {
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    static JsonObject parse(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static List<State.Park> near(State st, double lat, double lon, double radius, boolean rentOnly) {
        List<State.Park> found = new ArrayList<>();
        for (State.Park p : st.parks.values()) {
            if ((!rentOnly || p.month > 0) && (radius <= 0 || State.metres(lat, lon, p.lat, p.lon) <= radius)) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> State.metres(lat, lon, p.lat, p.lon)));
        return found;
    }

    /**
     * A rent order (also a membership-card order: kind, ref and the mode names differ) of
     * mode × number months from the later of from and the user's card end.
     */
    static State.Order rentOrder(State st, String kind, String ref, String[] names, State.User u, State.Park p,
                                 int mode, int number, long from, String carNo) {
        long start = Math.max(from, CouponRoutes.membershipEnd(st, u.id, p.id));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(start);
        end.add(Calendar.MONTH, MODE_MONTHS[mode] * number);
        State.Order o = st.newOrder(kind, u, p.id, ref, (int) Math.round(price(p, mode) * number * 100), p.name + names[mode]);
        o.info.put("recentType", mode);
        o.info.put("activeName", p.name + names[mode]);
        o.info.put("parkName", p.name);
        o.info.put("carNo", carNo);
        o.info.put("startMs", start);
        o.info.put("endMs", end.getTimeInMillis());
        o.info.put("startTime", WalletRoutes.format(start, "yyyy-MM-dd HH:mm:ss"));
        o.info.put("endTime", WalletRoutes.format(end.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
        return o;
    }

    private static State.Order pendingRent(State st, int userId, int parkId) {
        for (State.Order o : st.orders.values()) {
            if (o.userId == userId && "rent".equals(o.kind) && !o.paid && o.parkId == parkId) {
                return o;
            }
        }
        return null;
    }

    // ---- long rent ----

    // page, rows, sort/order ("price" by month price, else by distance), latitude, longitude.
    Reply rentParks(Request req, State st) {
        double lat = req.doubleParam("latitude", 0);
        double lon = req.doubleParam("longitude", 0);
        List<State.Park> parks = near(st, lat, lon, 0, true);
        String sort = req.str("sort").isEmpty() ? req.str("order") : req.str("sort");
        if (sort.contains("price")) {
            parks.sort(Comparator.comparingDouble(p -> p.month));
        }
        List<Object> rows = new ArrayList<>();
        for (State.Park p : parks) {
            rows.add(obj("id", p.id, "parkName", p.name, "address", p.address, "latitude", p.lat, "longitude", p.lon,
                    "emptyNum", p.emptySpaces(), "month", p.month));
        }
        return Reply.ok(WalletRoutes.page(rows, req.intParam("page", 1), req.intParam("rows", 20)));
    }

    // bitId (park), mobile: prices, and the user's unpaid rent order there.
    Reply rentParkDetail(Request req, State st) {
        State.Park p = st.park(req.intParam("bitId", 0));
        if (p == null || p.month <= 0) {
            return Reply.fail("1", "车场不支持长租");
        }
        State.User u = st.userByMobile(req.str("mobile"));
        State.Order o = u == null ? null : pendingRent(st, u.id, p.id);
        Map<String, Object> d = obj("parkId", p.id, "parkName", p.name, "address", p.address, "picture", "",
                "latitude", p.lat, "longitude", p.lon, "emptyNum", p.emptySpaces(),
                "beginTime", WalletRoutes.format(Math.max(st.now(), u == null ? 0 : CouponRoutes.membershipEnd(st, u.id, p.id)), "yyyy-MM-dd"),
                "month", p.month, "quarter", p.quarter, "halfyear", p.halfyear, "year", p.year);
        if (o != null) {
            d.put("orderNo", o.orderNo);
            d.put("rentRecordCode", o.orderNo);
            d.put("cardType", MODES[CouponRoutes.intOf(o.info.get("recentType"))]);
            d.put("cardAmount", State.yuan(o.receivable));
            d.put("startTime", o.info.get("startTime"));
            d.put("endTime", o.info.get("endTime"));
            d.put("remainTime", Math.max(0, (o.createTime + CouponRoutes.PAY_MINUTES * 60000L - st.now()) / 1000));
        }
        return Reply.ok(obj("parkDetail", d));
    }

    // Form memberRelPark (JSON: parkId, monthlyMode, number, carNo, receivableAmount, ...), member, mobile, paymentType (1 Alipay, 0 WeChat), payType (0 rent, 1 renew).
    Reply rent(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        JsonObject order = parse(req.str("memberRelPark"));
        State.Park p = st.park(CouponRoutes.intOf(CouponRoutes.str(order, "parkId", "")));
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        if (p == null || p.month <= 0) {
            return Reply.fail("2", "车场不支持长租");
        }
        int number = Math.max(1, CouponRoutes.intOf(CouponRoutes.str(order, "number", "")));
        State.Order o = pendingRent(st, u.id, p.id);
        if (o != null) {
            st.orders.remove(o.orderNo);
        }
        o = rentOrder(st, "rent", "M" + p.id, RENT_NAMES, u, p, mode(CouponRoutes.str(order, "monthlyMode", "")), number,
                st.now(), CouponRoutes.str(order, "carNo", ""));
        // The amount the app states must be the order's price.
        if (Math.round(Double.parseDouble(CouponRoutes.str(order, "receivableAmount", "0")) * 100) != o.receivable) {
            st.orders.remove(o.orderNo);
            return Reply.fail("3", "订单金额有误");
        }
        return PayRoutes.pay(st, o, req.intParam("paymentType", 1) == 1 ? 1 : 2);
    }

    // Form orderNo, mobile, paymentType, payType: pays the pending order.
    Reply payRent(Request req, State st) {
        State.Order o = st.orders.get(req.str("orderNo"));
        State.User u = st.userByMobile(req.str("mobile"));
        if (o == null || u == null || o.userId != u.id || !"rent".equals(o.kind)) {
            return Reply.fail("1", "订单不存在");
        }
        return PayRoutes.pay(st, o, req.intParam("paymentType", 1) == 1 ? 1 : 2);
    }

    Reply cancelRent(Request req, State st) {
        State.Order o = st.orders.get(req.str("orderNo"));
        State.User u = st.userByMobile(req.str("mobile"));
        if (o == null || u == null || o.userId != u.id || !"rent".equals(o.kind) || o.paid) {
            return Reply.fail("1", o != null && o.paid ? "订单已支付" : "订单不存在");
        }
        st.orders.remove(o.orderNo);
        return Reply.json(obj("completeCode", 1, "reasonMessage", "取消成功"));
    }

    Reply myRentDetail(Request req, State st) {
        int id = req.intParam("id", 0);
        for (Map<String, Object> m : CouponRoutes.memberships(st)) {
            if (CouponRoutes.intOf(m.get("id")) == id) {
                State.Park p = st.park(CouponRoutes.intOf(m.get("parkId")));
                int mode = CouponRoutes.intOf(m.get("cardType"));
                return Reply.json(obj("result", true, "msg", "", "data", obj("id", id, "parkId", p.id, "parkName", p.name,
                        "address", p.address, "cardType", CARD_NAMES[Math.max(0, Math.min(3, mode))], "price", price(p, Math.max(0, Math.min(3, mode))),
                        "carNo", m.get("openCarNo"),
                        "startTime", ParkingRoutes.time(((Number) m.get("startTime")).longValue()),
                        "endTime", ParkingRoutes.time(((Number) m.get("endTime")).longValue()))));
            }
        }
        return Reply.json(obj("result", false, "msg", "记录不存在"));
    }

    // memberRelPark (card id), member (mode), mobile: an Alipay string for one more period.
    Reply renew(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        // LongRentRepayActivity sends the order as JSON under memberRelPark (card id, monthlyMode).
        String ref = req.str("memberRelPark");
        JsonObject order = ref.startsWith("{") ? new JsonParser().parse(ref).getAsJsonObject() : null;
        int id = order != null && order.has("id") ? CouponRoutes.intOf(order.get("id").getAsString()) : req.intParam("memberRelPark", 0);
        String modeName = order != null && order.has("monthlyMode") ? order.get("monthlyMode").getAsString() : req.str("member");
        for (Map<String, Object> m : CouponRoutes.cardsOf(st, u)) {
            if (CouponRoutes.intOf(m.get("id")) == id || CouponRoutes.intOf(m.get("parkId")) == id) {
                State.Park p = st.park(CouponRoutes.intOf(m.get("parkId")));
                int mode = java.util.Arrays.asList(MODES).contains(modeName) ? mode(modeName) : CouponRoutes.intOf(m.get("cardType"));
                State.Order o = rentOrder(st, "rent", "M" + p.id, RENT_NAMES, u, p, Math.max(0, Math.min(3, mode)), 1, st.now(),
                        String.valueOf(m.get("openCarNo")));
                return Reply.json(obj("result", true, "data", PayRoutes.alipayString(st, o)));
            }
        }
        return Reply.json(obj("result", false, "data", ""));
    }

    // ---- service packages ----

    Reply packages(Request req, State st) {
        double lat = req.doubleParam("latitude", 0);
        double lon = req.doubleParam("longitude", 0);
        List<Object> rows = new ArrayList<>();
        for (State.Park p : near(st, lat, lon, 0, true)) {
            rows.add(obj("id", p.id, "name", p.name, "address", p.address, "picture", "", "latitude", p.lat, "longitude", p.lon,
                    "startTime", "00:00", "endTime", "24:00", "tempPrice", ParkRoutes.priceText(st, p),
                    "price", ParkRoutes.money(p.month) + "元/月", "type", p.isReserve == 1 ? 2 : 1, "empty", p.emptySpaces()));
        }
        return Reply.json(obj("result", true, "total", rows.size(),
                "marketTypes", WalletRoutes.page(rows, req.intParam("page", 1), req.intParam("rows", 12))));
    }

    private State.Order packageOrder(Request req, State st, State.User u) {
        State.Park p = st.park(req.intParam("id", 0));
        if (u == null || p == null || p.month <= 0) {
            return null;
        }
        return rentOrder(st, "rent", "M" + p.id, RENT_NAMES, u, p, 0, Math.max(1, req.intParam("num", 1)), st.now(), req.str("carNo"));
    }

    // Paid from the wallet: {result, type 2 = balance too low}.
    Reply buyPackageByBalance(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        State.Order o = packageOrder(req, st, u);
        if (o == null) {
            return Reply.json(obj("result", false, "type", 1));
        }
        if (u.balance < o.payable) {
            st.orders.remove(o.orderNo);
            return Reply.json(obj("result", false, "type", 2));
        }
        PayRoutes.pay(st, o, 3);
        return Reply.json(obj("result", true, "type", 0));
    }

    Reply buyPackageByAlipay(Request req, State st) {
        State.Order o = packageOrder(req, st, st.userByMobile(req.str("mobile")));
        return o == null ? Reply.json(obj("result", false, "payInfo", ""))
                : Reply.json(obj("result", true, "payInfo", PayRoutes.alipayString(st, o)));
    }

    // ---- reservation market (old booking calls) ----

    /** A free 30-minute hold (paid false) or a paid 120-minute hold waiting for payment. */
    private static Object hold(State st, State.User u, State.Park p, boolean paid, String carNo) {
        if (p.isReserve != 1) {
            return "该车场不支持预约";
        }
        if (st.pendingReservationOf(u.id) != null) {
            return "您已有进行中的预约";
        }
        if (st.openRecordOf(u.id) != null || st.unpaidRecordOf(u.id) != null) {
            return "您有未完成的停车记录";
        }
        if (p.needDeposit && !u.depositPaid) {
            return "请先缴纳押金";
        }
        State.Space free = null;
        for (State.Space sp : p.spaces) {
            if (free == null && sp.type == 1 && sp.recordId == null && sp.reservationId == null && !sp.lockDown) {
                free = sp;
            }
        }
        if (free == null) {
            return "车场暂无空闲车位";
        }
        State.Reservation r = new State.Reservation();
        r.id = st.nextId();
        r.userId = u.id;
        r.parkId = p.id;
        r.carNo = carNo == null ? "" : carNo;
        r.period = paid ? 120 : 30;
        r.createTime = st.now();
        r.startTime = r.createTime;
        r.endTime = r.startTime + r.period * 60000L;
        r.status = paid ? 4 : 0;
        r.money = paid ? p.reservePrice : 0;
        if (p.reserveType == 1) {
            r.spaceId = free.id;
            free.reservationId = r.id;
        }
        if (paid) {
            State.Order o = st.newOrder("reservation", u, p.id, String.valueOf(r.id), (int) Math.round(p.reservePrice * 100), p.name + " 预约");
            r.orderNo = o.orderNo;
        }
        st.reservations.put(r.id, r);
        return r;
    }

    Reply reservableParks(Request req, State st) {
        double lat = req.doubleParam("lat", 0);
        double lon = req.doubleParam("lon", 0);
        List<Object> rows = new ArrayList<>();
        for (State.Park p : near(st, lat, lon, req.doubleParam("meter", 5000), false)) {
            if (p.isReserve == 1) {
                rows.add(obj("parkId", p.id, "name", p.name, "address", p.address, "price", ParkRoutes.priceText(st, p),
                        "distance", ParkRoutes.round2(State.metres(lat, lon, p.lat, p.lon) / 1000), "emptySpace", p.emptySpaces(),
                        "reserveType", p.reserveType));
            }
        }
        return Reply.ok(rows);
    }

    Reply reservableParkDetail(Request req, State st) {
        State.Park p = st.park(req.intParam("parkId", 0));
        if (p == null) {
            return Reply.fail("1", "车场不存在");
        }
        State.Rule rule = st.rules.get(p.ruleId);
        List<Object> rules = new ArrayList<>();
        if (rule != null) {
            rules.add(obj("titie", "收费标准", "value", rule.remark));
        }
        List<Object> kinds = new ArrayList<>();
        kinds.add(obj("type", "1", "intro", "免费预约30分钟", "isPayType", false));
        if (p.reservePrice > 0) {
            kinds.add(obj("type", "2", "intro", "付费预约120分钟 " + ParkRoutes.money(p.reservePrice) + "元", "isPayType", true));
        }
        return Reply.ok(obj("id", p.id, "name", p.name, "parkAddress", p.address, "openTime", "00:00-24:00",
                "lotGate", p.lotGate != 0, "discountDetail", obj("status", p.discountValue > 0 ? 1 : 0, "discountTitle", ""),
                "list", rules, "reservations", p.isReserve == 1 ? kinds : new ArrayList<>()));
    }

    // parkId, type ("1" free, "2" paid), carUserRelCarNoId (plate id), mobile.
    Reply bookOld(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        State.Park p = st.park(req.intParam("parkId", 0));
        if (u == null || p == null) {
            return Reply.fail("1", u == null ? "请先登录" : "车场不存在");
        }
        String carNo = "";
        for (State.Plate pl : u.plates) {
            if (pl.id == req.intParam("carUserRelCarNoId", 0)) {
                carNo = pl.carNo;
            }
        }
        Object r = hold(st, u, p, "2".equals(req.str("type")), carNo);
        if (r instanceof String) {
            return Reply.fail("2", (String) r);
        }
        State.Reservation res = (State.Reservation) r;
        State.Space sp = res.spaceId == null ? null : st.space(res.spaceId);
        return Reply.ok(obj("orderNo", res.orderNo == null ? String.valueOf(res.id) : res.orderNo, "reserveFlag", res.status == 4 ? 1 : 0,
                "status", res.status, "money", res.money, "name", p.name, "parkAddress", p.address, "parkCode", p.num,
                "latitude", p.lat, "longitude", p.lon, "price", ParkRoutes.priceText(st, p), "keepTime", res.period * 60L,
                "lotGate", p.lotGate != 0, "carNo", res.carNo, "carSpaceName", sp == null ? "" : sp.name,
                "startTime", WalletRoutes.format(res.startTime, "yyyy-MM-dd HH:mm:ss"),
                "endTime", WalletRoutes.format(res.endTime, "yyyy-MM-dd HH:mm:ss"), "mapUrl", "",
                "discountDetail", obj("status", 0, "discountTitle", "")));
    }

    // orderNo, type (1 Alipay, 2 WeChat): the pay string in data.payInfo.
    Reply payOld(Request req, State st) {
        State.Order o = st.orders.get(req.str("orderNo"));
        if (o == null) {
            return Reply.fail("1", "订单不存在");
        }
        return PayRoutes.pay(st, o, req.intParam("type", 1) == 2 ? 2 : 1);
    }

    Reply cancelOld(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        State.Reservation r = u == null ? null : st.pendingReservationOf(u.id);
        if (r == null) {
            return Reply.fail("1", "没有进行中的预约");
        }
        r.status = 1;
        st.releaseHold(r);
        return Reply.json(obj("completeCode", 1, "reasonMessage", "取消成功"));
    }

    // One-time booking of a package park: carNo, id (park), mobile; data is the booking id.
    Reply bookOnce(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        State.Park p = st.park(req.intParam("id", 0));
        if (u == null || p == null) {
            return Reply.json(obj("result", false, "data", 0, "msg", u == null ? "请先登录" : "车场不存在"));
        }
        Object r = hold(st, u, p, false, req.str("carNo"));
        if (r instanceof String) {
            return Reply.json(obj("result", false, "data", 0, "msg", r));
        }
        return Reply.json(obj("result", true, "data", ((State.Reservation) r).id, "msg", "预约成功"));
    }

    // ---- other park lists ----

    Reply instantParks(Request req, State st) {
        double lat = req.doubleParam("lat", 0);
        double lon = req.doubleParam("lon", 0);
        List<Object> rows = new ArrayList<>();
        for (State.Park p : near(st, lat, lon, req.doubleParam("meter", 5000), false)) {
            rows.add(obj("parkId", p.id, "parkName", p.name, "parkAddress", p.address, "priceDesc", ParkRoutes.priceText(st, p),
                    "distance", ParkRoutes.round2(State.metres(lat, lon, p.lat, p.lon) / 1000), "emptySpace", p.emptySpaces(),
                    "latitude", p.lat, "longitude", p.lon));
        }
        return Reply.ok(rows);
    }

    Reply oldMapParks(Request req, State st) {
        double lat = req.doubleParam("latitude", 0);
        double lon = req.doubleParam("longitude", 0);
        List<State.Park> parks = near(st, lat, lon, req.doubleParam("meter", 5000), false);
        State.Park cheap = null;
        State.Park most = null;
        for (State.Park p : parks) {
            cheap = cheap == null || st.hourPrice(p) < st.hourPrice(cheap) ? p : cheap;
            most = most == null || p.emptySpaces() > most.emptySpaces() ? p : most;
        }
        List<Object> rows = new ArrayList<>();
        for (State.Park p : parks) {
            rows.add(obj("id", p.id, "name", p.name, "address", p.address, "price", ParkRoutes.priceText(st, p),
                    "prices", st.hourPrice(p), "distance", (int) Math.round(State.metres(lat, lon, p.lat, p.lon)),
                    "latitude", p.lat, "longitude", p.lon, "emptySpace", p.emptySpaces(), "spaceNum", p.totalSpaces(),
                    "bookSupport", p.isReserve, "payWay", 1, "isMostCheap", p == cheap ? 1 : 0,
                    "isMostClose", p == parks.get(0) ? 1 : 0, "isMostSpaceNum", p == most ? 1 : 0, "big", false));
        }
        return Reply.ok(rows);
    }

    // ---- "want to rent" requests: no call of the app adds one; the seed's rentNeeds ----

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rentNeeds(State st) {
        return st.ext("share.needs", () -> Reply.GSON.fromJson(st.seed.has("rentNeeds") ? st.seed.get("rentNeeds") : new JsonArray(), List.class));
    }

    Reply needs(Request req, State st) {
        List<Map<String, Object>> needs = rentNeeds(st);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : needs) {
            rows.add(obj("id", n.get("id"), "parkName", n.get("parkName"), "address", n.get("address"),
                    "publishTime", n.get("publishTime"), "price", n.get("price")));
        }
        return Reply.json(obj("result", true, "msg", "", "data", WalletRoutes.page(rows, req.intParam("page", 1), req.intParam("rows", 12))));
    }

    Reply need(Request req, State st) {
        List<Map<String, Object>> needs = rentNeeds(st);
        for (Map<String, Object> n : needs) {
            if (CouponRoutes.intOf(n.get("id")) == req.intParam("id", 0)) {
                return Reply.json(obj("result", true, "msg", "", "data", n));
            }
        }
        return Reply.json(obj("result", false, "msg", "记录不存在"));
    }
}
