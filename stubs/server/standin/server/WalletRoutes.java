// Stand-in for the app's backend server: wallet and money - balance and income,
// recharge (Alipay string; the balance grows once the order is paid), withdrawals and their
// records, bills, payment records, transaction details, the deposit (pay, refund, records) and the
// old income and points lists. Every paid order leaves a transaction in the user's ledger.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Reply.obj;

public class WalletRoutes implements ParkingServer.Routes {

    /** Ledger rows {userId, subject, paytime, type, totalFee (yuan)}; type 1 pay, 2 recharge, 3 deposit, 4 withdraw, 5 refund, 6 income. */
    static final String TRADES = "wallet.trades";
    /** Income of carport owners, cents by user id. */
    static final String INCOME = "wallet.income";
    /** Income rows {userId, title, time, type, money (yuan)}. */
    static final String INCOME_ROWS = "wallet.incomeRows";
    static final String WITHDRAWALS = "wallet.withdrawals";
    /** Deposit rows {id, userId, orderType 0 pay / 1 refund, orderStatus, rechargeAmount, createtime, updatetime, payway, bizcode, trade_no}. */
    static final String DEPOSITS = "wallet.deposits";
    /** Smallest withdrawal, yuan. */
    static final double MIN_WITHDRAW = 20;

    @Override
    public void register(ParkingServer s) {
        s.get("ths_proxy/ths-miniprogram/user/walletBalance", this::balance);
        s.get("android/newApi/alipay/getAccountPayInfo", this::recharge);
        s.post("ths-miniprogram/personallyCarSpace/withdraw", this::withdraw);
        s.get("ths-miniprogram/personallyCarSpace/getPersonallyWithdrawRecordByUserId", this::withdrawals);
        s.get("android/newApi/carUserAccount/billingDetails", this::bills);
        s.get("android/newApi/payment/getPaymentRecordList", this::payRecords);
        s.get("ths_proxy/ths-miniprogram/user/tradeDetails/{userId}", this::trades);
        s.post("ths_proxy/ths-account/account/deposit/user/recharge/v2", this::payDeposit);
        s.post("ths_proxy/ths-account/account/deposit/user/refund", this::refundDeposit);
        s.get("ths_proxy/account-service/account/deposit/user/{useId}/detail", this::depositList);
        s.post("ths_proxy/ths-miniprogram/user/depositOrderRecordDetail/{id}", this::depositDetail);
        s.get("ths-miniprogram/user/queryIsNewUser", this::isNewUser);
        s.get("android/newApi/orderApi/detailList", this::incomeList);
        s.get("android/newApi/pointsLogApi/list", this::points);

        State st = s.state();
        for (String kind : new String[]{"parking", "reservation", "gate", "couponActive", "memberActive", "memberCard", "rent"}) {
            st.onPaid(kind, o -> onOrderPaid(st, o));
        }
        st.onPaid("recharge", o -> {
            State.User u = st.users.get(o.userId);
            if (u != null) {
                u.balance += o.paidAmount;
                trade(st, u.id, "余额充值", 2, o.paidAmount);
            }
            keepAside(st, o);
        });
        st.onPaid("deposit", o -> {
            State.User u = st.users.get(o.userId);
            if (u == null) {
                return;
            }
            u.depositPaid = true;
            u.depositValue = State.yuan(o.paidAmount);
            trade(st, u.id, "押金支付", 3, o.paidAmount);
            for (Map<String, Object> d : deposits(st)) {
                if (o.orderNo.equals(d.get("bizcode"))) {
                    d.put("orderStatus", 1);
                    d.put("updatetime", st.now());
                    d.put("payway", payWayName(o.payWay));
                    d.put("trade_no", "T" + o.orderNo);
                }
            }
            keepAside(st, o);
        });
    }

    /** Paid recharge and deposit orders leave the order list (they are no purchases) for this one. */
    static void keepAside(State st, State.Order o) {
        st.orders.remove(o.orderNo);
        list(st, "wallet.paidOrders").add(obj("userId", o.userId, "orderNo", o.orderNo, "kind", o.kind,
                "paidAmount", o.paidAmount, "payWay", o.payWay, "time", o.updateTime));
    }

    // ---- shared with other areas ----

    static List<Map<String, Object>> list(State st, String key) {
        return st.ext(key, ArrayList::new);
    }

    static void trade(State st, int userId, String subject, int type, int cents) {
        list(st, TRADES).add(obj("userId", userId, "subject", subject, "paytime", st.now(), "type", type,
                "totalFee", State.yuan(cents)));
    }

    static String payWayName(int payWay) {
        switch (payWay) {
            case 1:
                return "支付宝";
            case 2:
                return "微信";
            case 3:
                return "余额";
            default:
                return "无需支付";
        }
    }

    static Map<Integer, Integer> income(State st) {
        return st.ext(INCOME, HashMap::new);
    }

    /** A "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" time as epoch ms, or def. */
    static long parseTime(String text, long def) {
        if (text == null) {
            return def;
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f);
                fmt.setLenient(false);
                return fmt.parse(text.trim()).getTime();
            } catch (Exception ignored) {
                // next format
            }
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    static <T> List<T> page(List<T> all, int page, int rows) {
        int p = Math.max(1, page);
        int r = Math.max(1, rows);
        int from = Math.min(all.size(), (p - 1) * r);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + r)));
    }

    // A paid order: a ledger row for the payer; parking on an owner's carport is the owner's income.
    private static void onOrderPaid(State st, State.Order o) {
        if (o.paidAmount > 0) {
            trade(st, o.userId, o.title == null || o.title.isEmpty() ? "订单支付" : o.title, 1, o.paidAmount);
        }
        if (!"parking".equals(o.kind) || o.paidAmount <= 0) {
            return;
        }
        State.CarRecord r = st.record(o.ref);
        if (r == null) {
            return;
        }
        State.User owner = CarportRoutes.ownerOf(st, r.spaceId);
        if (owner != null && owner.id != o.userId) {
            income(st).merge(owner.id, o.paidAmount, Integer::sum);
            State.Park p = st.park(r.parkId);
            list(st, INCOME_ROWS).add(obj("userId", owner.id, "title", "车位分享收入" + (p == null ? "" : " " + p.name),
                    "time", format(st.now(), "yyyy-MM-dd HH:mm"), "type", 1, "money", State.yuan(o.paidAmount)));
            trade(st, owner.id, "车位分享收入", 6, o.paidAmount);
        }
    }

    private static List<Map<String, Object>> deposits(State st) {
        return list(st, DEPOSITS);
    }

    static List<Map<String, Object>> rowsOf(State st, String key, int userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : list(st, key)) {
            if (((Number) m.get("userId")).intValue() == userId) {
                rows.add(0, m);
            }
        }
        return rows;
    }

    static Map<String, Object> without(Map<String, Object> m, String... keys) {
        Map<String, Object> c = new java.util.LinkedHashMap<>(m);
        for (String k : keys) {
            c.remove(k);
        }
        return c;
    }

    // ---- balance, recharge, withdraw ----

    Reply balance(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        int inc = income(st).getOrDefault(u.id, 0);
        return Reply.ok(obj("carUserAccount", obj("balance", State.yuan(u.balance), "income", State.yuan(inc))));
    }

    // Old-style answer {result, payInfo}; rechargeAmount in yuan.
    Reply recharge(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        int yuan = req.intParam("rechargeAmount", 0);
        if (u == null || yuan <= 0) {
            return Reply.json(obj("result", false, "payInfo", ""));
        }
        State.Order o = st.newOrder("recharge", u, 0, String.valueOf(u.id), yuan * 100, "余额充值");
        o.info.put("activeName", "余额充值");
        return Reply.json(obj("result", true, "payInfo", PayRoutes.alipayString(st, o)));
    }

    // JSON {money, account, name, accountType, mobile, userId, beforeMoney, afterMoney}; income goes first.
    Reply withdraw(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        double money = req.doubleParam("money", 0);
        if (req.str("account").isEmpty() || req.str("name").isEmpty()) {
            return Reply.fail("2", "请填写提现账户和姓名");
        }
        if (money < MIN_WITHDRAW) {
            return Reply.fail("3", "提现金额不能小于" + ParkRoutes.money(MIN_WITHDRAW) + "元");
        }
        int cents = (int) Math.round(money * 100);
        int inc = income(st).getOrDefault(u.id, 0);
        if (cents > inc + u.balance) {
            return Reply.fail("4", "可提现金额不足");
        }
        int fromIncome = Math.min(inc, cents);
        income(st).put(u.id, inc - fromIncome);
        u.balance -= cents - fromIncome;
        list(st, WITHDRAWALS).add(obj("userId", u.id, "status", 0, "money", ParkRoutes.money(State.yuan(cents)),
                "recordCode", st.nextCode("W"), "createTime", st.now(), "account", req.str("account"),
                "name", req.str("name"), "context", "提现申请已提交，1-3个工作日内审核"));
        trade(st, u.id, "提现", 4, cents);
        return Reply.json(obj("completeCode", 1, "reasonMessage", "提现申请已提交"));
    }

    Reply withdrawals(Request req, State st) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : rowsOf(st, WITHDRAWALS, req.intParam("userId", 0))) {
            rows.add(without(m, "userId"));
        }
        return Reply.ok(rows);
    }

    // ---- bills and records ----

    Reply bills(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        if (u == null) {
            return Reply.json(obj("result", false, "type", 0, "total", 0, "rows", new ArrayList<>()));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : rowsOf(st, TRADES, u.id)) {
            int type = (Integer) t.get("type");
            double fee = (Double) t.get("totalFee");
            boolean in = type == 2 || type == 5 || type == 6;
            rows.add(obj("description", t.get("subject"), "value", in ? fee : -fee, "date", obj("time", t.get("paytime"))));
        }
        return Reply.json(obj("result", true, "type", 1, "total", rows.size(),
                "rows", page(rows, req.intParam("page", 1), req.intParam("rows", 12))));
    }

    Reply payRecords(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        if (u == null) {
            return Reply.json(obj("result", false, "type", 0));
        }
        List<Object> rows = new ArrayList<>();
        List<State.Order> paid = new ArrayList<>(st.orders.values());
        paid.sort((a, b) -> Long.compare(b.updateTime, a.updateTime));
        for (State.Order o : paid) {
            if (o.userId == u.id && o.paid) {
                State.Park p = st.park(o.parkId);
                rows.add(obj("parkName", p == null ? o.title : p.name, "picture", "",
                        "payDate", format(o.updateTime, "yyyy-MM-dd HH:mm"),
                        "price", ParkRoutes.money(State.yuan(o.paidAmount))));
            }
        }
        return Reply.json(obj("result", true, "type", 1,
                "paymentOrders", page(rows, req.intParam("page", 1), req.intParam("rows", 12))));
    }

    Reply trades(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : rowsOf(st, TRADES, u.id)) {
            rows.add(without(t, "userId"));
        }
        return Reply.ok(rows);
    }

    // ---- deposit ----

    // Form userId, payType (1 Alipay, 2 WeChat, 3 balance); the answer's data carries payInfo.
    Reply payDeposit(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        if (u.depositPaid) {
            return Reply.fail("2", "您已缴纳押金");
        }
        State.Order o = null;
        for (State.Order x : st.orders.values()) {
            if (x.userId == u.id && "deposit".equals(x.kind) && !x.paid) {
                o = x;
            }
        }
        if (o == null) {
            o = st.newOrder("deposit", u, 0, String.valueOf(u.id), (int) Math.round(st.depositLimit * 100), "押金");
            o.info.put("activeName", "押金");
            deposits(st).add(obj("id", st.nextId(), "userId", u.id, "orderType", 0, "orderStatus", 0,
                    "rechargeAmount", State.yuan(o.receivable), "createtime", st.now(), "updatetime", st.now(),
                    "bizcode", o.orderNo));
        }
        return PayRoutes.pay(st, o, req.intParam("payType", 1));
    }

    // Form userId: the deposit goes back (refund row "退款中"); not while parking or owing.
    Reply refundDeposit(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        if (!u.depositPaid) {
            return Reply.fail("2", "您尚未缴纳押金");
        }
        if (st.openRecordOf(u.id) != null || st.unpaidRecordOf(u.id) != null) {
            return Reply.fail("3", "您有未完成的停车订单，暂不能退押金");
        }
        if (st.activeReservationOf(u.id) != null) {
            return Reply.fail("4", "您有进行中的预约，暂不能退押金");
        }
        int cents = (int) Math.round(u.depositValue * 100);
        String payway = "";
        for (Map<String, Object> d : deposits(st)) {
            if (((Number) d.get("userId")).intValue() == u.id && ((Number) d.get("orderType")).intValue() == 0
                    && ((Number) d.get("orderStatus")).intValue() == 1) {
                payway = String.valueOf(d.get("payway"));
            }
        }
        u.depositPaid = false;
        u.depositValue = 0;
        deposits(st).add(obj("id", st.nextId(), "userId", u.id, "orderType", 1, "orderStatus", 0,
                "rechargeAmount", State.yuan(cents), "createtime", st.now(), "updatetime", st.now(),
                "payway", payway, "bizcode", st.nextCode("RF")));
        trade(st, u.id, "押金退款", 5, cents);
        return Reply.json(obj("completeCode", 1, "reasonMessage", "退押金申请提交成功"));
    }

    Reply depositList(Request req, State st) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> d : rowsOf(st, DEPOSITS, req.intParam("useId", 0))) {
            rows.add(obj("id", d.get("id"), "orderType", d.get("orderType"), "orderStatus", d.get("orderStatus"),
                    "rechargeAmount", d.get("rechargeAmount"), "createtime", d.get("createtime")));
        }
        return Reply.ok(rows);
    }

    Reply depositDetail(Request req, State st) {
        int id = req.intParam("id", 0);
        for (Map<String, Object> d : deposits(st)) {
            if (((Number) d.get("id")).intValue() == id) {
                return Reply.ok(obj("order_type", d.get("orderType"), "order_status", d.get("orderStatus"),
                        "payway", d.get("payway"), "bizcode", d.get("bizcode"), "trade_no", d.get("trade_no"),
                        "createtime", d.get("createtime"), "updatetime", d.get("updatetime")));
            }
        }
        return Reply.fail("1", "记录不存在");
    }

    // 1 new user (never paid for parking and never took the new-user offer), 0 otherwise.
    Reply isNewUser(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        boolean old = CouponRoutes.tookNewUserOffer(st, u.id);
        for (State.Order o : st.orders.values()) {
            if (o.userId == u.id && o.paid && ParkingRoutes.CORE_KINDS.contains(o.kind)) {
                old = true;
            }
        }
        return Reply.ok(old ? 0 : 1);
    }

    Reply incomeList(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : rowsOf(st, INCOME_ROWS, u.id)) {
            rows.add(without(m, "userId"));
        }
        return Reply.ok(rows);
    }

    // One point per whole yuan paid for parking.
    Reply points(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        if (u == null) {
            return Reply.json(obj("result", false, "msg", "用户不存在"));
        }
        int total = 0;
        List<Object> rows = new ArrayList<>();
        for (State.Order o : st.orders.values()) {
            if (o.userId == u.id && o.paid && ParkingRoutes.CORE_KINDS.contains(o.kind) && o.paidAmount >= 100) {
                int pts = o.paidAmount / 100;
                total += pts;
                rows.add(0, obj("event", 1, "points", pts, "operateTime", format(o.updateTime, "yyyy-MM-dd HH:mm")));
            }
        }
        return Reply.json(obj("result", true, "msg", "", "data", obj("point", total,
                "list", page(rows, req.intParam("page", 1), req.intParam("rows", 12)))));
    }
}
