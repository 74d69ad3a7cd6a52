// Stand-in for the app's backend server: paying - the fee to pay with the coupon
// applied, pay strings for the Alipay/WeChat SDKs (such payments stay unpaid: the payment apps
// can't be had here; only ParkingServer.markPaid, a test's own call, confirms one), settlement
// of zero amounts and balance payment for real, and the barrier-gate (plate recognition) orders.
package standin.server;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Reply.obj;

public class PayRoutes implements ParkingServer.Routes {

    @Override
    public void register(ParkingServer s) {
        s.get("ths_proxy/ths-miniprogram/parking/orderPayView/{id}", this::waitPayView);
        s.post("park-service/park/order/{orderNo}/preparePay", this::preparePay);
        s.post("ths_proxy/park-service/park/reservation/payInfo", this::reservationPayInfo);
        s.get("miniprogram-service/parking/orderPayView/{orderNo}", this::checkOrder);
        s.get("ths-miniprogram/DzCarRecord/orderDetail", this::gateDetail);
        s.post("report-data-service/dataServer/order/confirmOrder", this::gateMoney);
        s.post("report-data-service/dataServer/order/callPay", this::gatePay);
        s.post("park-service/park/paySync", this::payAtExit);
        s.get("android/newApi/payment/getNoPaymentRecord", this::legacyUnpaid);
        s.get("android/newApi/alipay/getNoPaymentPayInfo", this::legacyAlipay);
        s.get("android/newApi/wechatpay/wechatPayInfo", this::legacyWechat);
    }

    // ---- pay strings (shared with later areas) ----

    /** Alipay's order string for the order; the order now waits for Alipay. */
    public static String alipayString(State st, State.Order o) {
        o.pendingWay = 1;
        // The order string carries sign_type=RSA2 but its sign is an MD5 hex digest of the
        // parameter string, made with no key. Alipay instead expects an RSA2 signature made with
        // the merchant's private key and checks it against the merchant's public key, so the
        // Alipay SDK or Alipay's servers will not accept this string as a real payment. That is
        // why such orders stay unpaid until ParkingServer.markPaid confirms them.
        String biz = Reply.GSON.toJson(obj("out_trade_no", o.orderNo, "total_amount", ParkRoutes.money(State.yuan(o.payable)),
                "subject", o.title, "product_code", "QUICK_MSECURITY_PAY"));
        String unsigned = "app_id=2000000000000000&biz_content=" + enc(biz) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(ParkingRoutes.time(st.now())) + "&version=1.0";
        return unsigned + "&sign=" + UserRoutes.md5(unsigned);
    }

    /** WeChat's pay request (JSON) for the order; the order now waits for WeChat. */
    public static String wechatString(State st, State.Order o) {
        o.pendingWay = 2;
        String nonce = UserRoutes.md5(o.orderNo + st.nextId()).substring(0, 16);
        String ts = String.valueOf(st.now() / 1000);
        // The prepayid is built locally from "wx", the order number and the seconds timestamp. In
        // real WeChat Pay it is issued by WeChat's unified-order API, and the WeChat app checks it
        // against that order.
        String prepay = "wx" + o.orderNo + ts;
        // The signed fields are in ascending key order and the digest is upper-cased, as WeChat
        // Pay's MD5 signing does. WeChat, however, appends "&key=" and the merchant API key before
        // hashing; here nothing is appended, so WeChat would not accept the sign.
        String sign = UserRoutes.md5("appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1000000000&prepayid="
                + prepay + "&timestamp=" + ts).toUpperCase();
        return Reply.GSON.toJson(obj("appid", "wx0000000000000000", "partnerid", "1000000000", "prepayid", prepay,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign));
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Pays the order by the channel (1 Alipay, 2 WeChat, 3 balance): nothing to pay settles it,
     * balance is taken from the wallet; otherwise the answer carries the pay string and the order
     * stays unpaid. Answers {orderNo, payInfo, needPay}, or a failure.
     */
    public static Reply pay(State st, State.Order o, int way) {
        if (o.paid) {
            return Reply.fail("-1", "订单已支付");
        }
        if (o.payable <= 0) {
            st.settle(o, 4);
            return Reply.ok(obj("orderNo", o.orderNo, "payInfo", "", "needPay", false));
        }
        if (way == 3) {
            State.User u = st.users.get(o.userId);
            if (u == null || u.balance < o.payable) {
                return Reply.fail("-2", "余额不足");
            }
            u.balance -= o.payable;
            st.settle(o, 3);
            return Reply.ok(obj("orderNo", o.orderNo, "payInfo", "", "needPay", false));
        }
        String info = way == 2 ? wechatString(st, o) : alipayString(st, o);
        return Reply.ok(obj("orderNo", o.orderNo, "payInfo", info, "needPay", true));
    }

    // ---- ordinary (lock) parking orders ----

    static List<Object> couponsView(State st, State.User u, int parkId, int cents) {
        List<Object> list = new ArrayList<>();
        if (u == null) {
            return list;
        }
        for (State.Coupon c : u.coupons) {
            if (c.used) {
                continue;
            }
            list.add(obj("couponId", c.couponId, "type", c.type, "value", c.value,
                    "available", st.usable(c, parkId, cents) ? 1 : 0, "dateType", c.dateType,
                    "startTime", c.startTime, "endTime", c.endTime, "issale", c.issale, "limitValue", c.limitValue,
                    "parkIds", c.parkIds, "parkNames", c.parkNames, "sortValue", c.sortValue));
        }
        return list;
    }

    // The order to pay (by order number or record code), with the best coupon offered.
    Reply waitPayView(Request req, State st) {
        ParkingRoutes.tick(st);
        String id = req.str("id");
        State.Order o = st.orders.get(id);
        State.CarRecord r = o != null && "parking".equals(o.kind) ? st.record(o.ref) : st.record(id);
        if (r != null && o == null && r.orderNo != null) {
            o = st.orders.get(r.orderNo);
        }
        if (r == null || o == null) {
            State.GateRecord g = st.gate(o != null && "gate".equals(o.kind) ? o.ref : id);
            if (g != null) {
                State.Park p = st.park(g.parkId);
                return Reply.ok(obj("sendLocal", true, "inTime", g.inTime, "paid", 0, "discount", 0,
                        "needPay", State.yuan(st.fee(p, g.inTime, st.now())), "isCoupon", 0,
                        "park", obj("id", p.id, "name", p.name), "carSpace", obj("name", "", "type", 1, "chargeType", 0),
                        "carRecord", obj("carNo", g.carNo, "recordcode", g.bizCode, "carLockOpenTime", g.inTime),
                        "orderRecord", obj("receivableAmount", 0, "parkExpense", 0)));
            }
            return Reply.fail("1", r == null ? "订单不存在" : r.status == 0 ? "停车尚未结束" : "免费时段内，未产生费用");
        }
        State.Park p = st.park(r.parkId);
        State.Space s = st.space(r.spaceId);
        State.User u = st.users.get(r.userId);
        State.Coupon chosen = o.couponId != 0 ? st.coupon(u, o.couponId) : (o.paid || u == null ? null : st.bestCoupon(u, p.id, o.receivable));
        Map<String, Object> data = obj("sendLocal", false, "inTime", r.openTime,
                "paid", o.paid ? o.paidAmount : 0, "discount", 0,
                "needPay", State.yuan(o.paid ? o.paidAmount : o.receivable - State.couponCut(chosen, o.receivable)),
                "isCoupon", chosen == null ? 0 : 1,
                "park", obj("id", p.id, "name", p.name),
                "carSpace", obj("name", s.name, "type", s.type, "chargeType", s.type == 2 ? 1 : 0),
                "carRecord", obj("carNo", r.carNo, "recordcode", r.recordcode, "carLockOpenTime", r.openTime,
                        "carLockCloseTime", r.closeTime),
                "orderRecord", obj("receivableAmount", o.receivable, "parkExpense", State.yuan(o.receivable),
                        "createtime", r.openTime, "updatetime", r.closeTime, "orderNo", o.orderNo, "paid", o.paid),
                "coupons", couponsView(st, u, p.id, o.receivable));
        if (chosen != null) {
            data.put("coupon", obj("couponId", chosen.couponId, "type", chosen.type, "value", chosen.value));
        }
        return Reply.ok(data);
    }

    // Form: payType (1 Alipay, 2 WeChat, 3 balance), payWay, payScene, couponDetailId.
    Reply preparePay(Request req, State st) {
        State.Order o = st.orders.get(req.str("orderNo"));
        if (o == null) {
            State.CarRecord r = st.record(req.str("orderNo"));
            o = r == null ? null : st.orders.get(r.orderNo);
        }
        if (o == null) {
            return Reply.fail("1", "订单不存在");
        }
        if (!o.paid) {
            st.applyCoupon(o, req.intParam("couponDetailId", 0));
        }
        return pay(st, o, req.intParam("payType", 1));
    }

    // The paid 120-minute hold: form orderNo, payType (1 Alipay, 2 WeChat), payScene, payWay.
    Reply reservationPayInfo(Request req, State st) {
        State.Order o = st.orders.get(req.str("orderNo"));
        if (o == null || !"reservation".equals(o.kind)) {
            return Reply.fail("1", "预约订单不存在");
        }
        State.Reservation r = st.reservations.get(Integer.parseInt(o.ref));
        if (r == null || r.status != 4) {
            return Reply.fail("2", "预约已失效");
        }
        return pay(st, o, req.intParam("payType", 1));
    }

    // Before paying: an ordinary order (sendLocal false) or a gate order found by the plate.
    Reply checkOrder(Request req, State st) {
        String no = req.str("orderNo");
        State.Order o = st.orders.get(no);
        State.CarRecord r = o == null ? st.record(no) : st.record(o.ref);
        if (r != null) {
            State.Order ro = st.orders.get(r.orderNo);
            return Reply.ok(obj("sendLocal", false, "inTime", r.openTime,
                    "totalCost", String.valueOf(ro == null ? 0 : ro.receivable),
                    "carRecord", obj("userId", r.userId, "parkId", r.parkId, "carNo", r.carNo, "recordcode", r.recordcode,
                            "parkExpense", State.yuan(ro == null ? 0 : ro.receivable)),
                    "orderRecord", obj("orderType", 1)));
        }
        State.GateRecord g = st.gate(o != null && "gate".equals(o.kind) ? o.ref : no);
        if (g == null) {
            return Reply.fail("1", "订单不存在");
        }
        String carNo = req.str("newCarNo").isEmpty() ? g.carNo : req.str("newCarNo");
        State.GateRecord inside = st.gateInside(g.parkId, carNo);
        State.Park p = st.park(g.parkId);
        int fee = inside == null ? 0 : st.fee(p, inside.inTime, st.now());
        State.User owner = null;
        for (State.User u : st.users.values()) {
            if (u.hasPlate(carNo)) {
                owner = u;
            }
        }
        return Reply.ok(obj("sendLocal", true, "synResult", inside != null, "hasGotLocalDate", inside != null,
                "inTime", inside == null ? g.inTime : inside.inTime, "totalCost", String.valueOf(fee),
                "carRecord", obj("userId", owner == null ? 0 : owner.id, "parkId", g.parkId, "carNo", carNo,
                        "recordcode", inside == null ? g.bizCode : inside.bizCode, "parkExpense", State.yuan(fee)),
                "orderRecord", obj("orderType", 2)));
    }

    // ---- barrier-gate orders ----

    Reply gateDetail(Request req, State st) {
        State.GateRecord g = st.gate(req.str("bizCode"));
        State.User u = st.users.get(req.intParam("userId", 0));
        if (g == null) {
            return Reply.fail("1", "订单不存在");
        }
        State.Park p = st.park(g.parkId);
        int fee = st.fee(p, g.inTime, g.status == 0 ? st.now() : g.outTime);
        State.Coupon best = u == null || fee == 0 ? null : st.bestCoupon(u, p.id, fee);
        Map<String, Object> data = obj("carNo", g.carNo, "inTime", g.inTime, "clientType", 3,
                "park", obj("id", p.id, "name", p.name),
                "zhOrderBiz", obj("parkId", p.id, "inTime", g.inTime, "bizCode", g.bizCode),
                "coupons", couponsView(st, u, p.id, fee));
        if (best != null) {
            data.put("coupon", obj("couponId", best.couponId, "type", best.type, "value", best.value));
        }
        return Reply.ok(data);
    }

    // JSON {carNo, parkId, inTime, clientType}: the fee so far, in cents.
    Reply gateMoney(Request req, State st) {
        State.Park p = st.park(req.intParam("parkId", 0));
        State.GateRecord g = p == null ? null : st.gateInside(p.id, req.str("carNo"));
        if (g == null) {
            return Reply.fail("1", "未找到该车辆的入场记录");
        }
        return Reply.ok(obj("parkName", p.name, "totalCost", st.fee(p, g.inTime, st.now()),
                "inTime", g.inTime, "bizCode", g.bizCode));
    }

    /*
     * JSON {carNo, carUserId, couponId, inTime, orderType, parkId, payType, productClientType,
     * totalCost}. reasonCode absent: pay with the SDK; "1": nothing left to pay (settled);
     * "-1".."-3": a message.
     */
    Reply gatePay(Request req, State st) {
        State.Park p = st.park(req.intParam("parkId", 0));
        State.GateRecord g = p == null ? null : st.gateInside(p.id, req.str("carNo"));
        if (g == null) {
            return Reply.fail("-1", "未找到该车辆的入场记录");
        }
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("-2", "请先登录");
        }
        int fee = st.fee(p, g.inTime, st.now());
        State.Order o = st.orders.get(g.orderNo);
        if (o == null || o.paid) {
            o = st.newOrder("gate", u, p.id, g.bizCode, fee, p.name + " " + g.carNo);
            g.orderNo = o.orderNo;
        }
        o.receivable = fee;
        st.applyCoupon(o, req.intParam("couponId", 0));
        if (o.payable <= 0) {
            st.settle(o, 4);
            return Reply.json(obj("completeCode", 1, "reasonCode", "1", "reasonMessage", "无需支付",
                    "data", obj("orderNo", o.orderNo, "payInfo", "", "needPay", false)));
        }
        return pay(st, o, req.intParam("payType", 1));
    }

    // JSON {bizCode, receivable, inTime}: the driver pays at the exit instead; the online order is dropped.
    Reply payAtExit(Request req, State st) {
        State.GateRecord g = st.gate(req.str("bizCode"));
        if (g == null) {
            return Reply.fail("1", "订单不存在");
        }
        State.Order o = st.orders.get(g.orderNo);
        if (o != null && !o.paid) {
            st.orders.remove(o.orderNo);
            g.orderNo = null;
        }
        State.Park p = st.park(g.parkId);
        return Reply.ok(obj("receivable", st.fee(p, g.inTime, st.now()), "userId", o == null ? 0 : o.userId,
                "recordCode", g.bizCode));
    }

    // ---- the old arrears screens ----

    private static State.Order firstUnpaid(State st, State.User u) {
        for (State.Order o : st.orders.values()) {
            if (u != null && o.userId == u.id && "parking".equals(o.kind) && !o.paid) {
                return o;
            }
        }
        return null;
    }

    Reply legacyUnpaid(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        State.Order o = firstUnpaid(st, u);
        if (o == null) {
            return Reply.json(obj("result", false));
        }
        State.CarRecord r = st.record(o.ref);
        return Reply.json(obj("result", true,
                "paymentOrder", obj("orderNo", o.orderNo, "carNo", r.carNo, "value", State.yuan(o.payable),
                        "inTime", obj("time", r.openTime), "orderTime", obj("time", o.createTime)),
                "noPaymentRecord", obj("id", r.recordcode, "park", obj("name", st.park(r.parkId).name))));
    }

    Reply legacyAlipay(Request req, State st) {
        State.Order o = st.orders.get(req.str("orderNo"));
        if (o == null || o.paid) {
            return Reply.json(obj("result", false));
        }
        return Reply.json(obj("result", true, "payInfo", alipayString(st, o)));
    }

    // Query type, mobile, other: an order number or "carNo:<plate>" (the mobile's unpaid order).
    Reply legacyWechat(Request req, State st) {
        String other = req.str("other");
        State.Order o = other.startsWith("carNo:") ? firstUnpaid(st, st.userByMobile(req.str("mobile"))) : st.orders.get(other);
        if (o == null || o.paid) {
            return Reply.json(obj("result", false, "msg", "订单不存在"));
        }
        return Reply.json(obj("result", true, "msg", "成功", "orderNo", o.orderNo, "payInfo", wechatString(st, o)));
    }
}
