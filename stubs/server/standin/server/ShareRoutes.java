// Stand-in for the app's backend server: sharing my carport - publishing a bound
// space for a date window (single and batch), the publish detail with the income it made,
// cancelling a publish, taking the space back, and the old share/audit screens' lists.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Reply.obj;

public class ShareRoutes implements ParkingServer.Routes {

    /** Every publish {id, publishNo, parkId, number, startDate, endDate, shareStart, shareEnd, chargeType, sharePrice, dayStatus, publishStatus, userId, carSpaceId, address, createTime, cancelled}. */
    static final String PUBLISHES = "share.publishes";
    /** Sharing-audit requests of the old screens {userId, parkId, carspaceCode, carlockCode, ...}. */
    static final String SHARE_AUDITS = "share.audits";
    static final String PHOTOS = "share.photos";

    @Override
    public void register(ParkingServer s) {
        s.post("ths-miniprogram/personallyCarSpace/carSpacePublish", this::publish);
        s.post("ths_proxy/ths-miniprogram/carSpaceApi/publishBat", this::publishBatch);
        s.get("ths-miniprogram/personallyCarSpace/getCarSpacePublishDetail/{id}", this::detail);
        s.post("ths-miniprogram/personallyCarSpace/cancelCarSpacePublish", this::cancel);
        s.post("ths_proxy/ths-park/park/owner/carSpace/{userId}/{spaceId}", this::takeBack);
        s.get("android/newApi/carSpaceAudit/queryParkPublish", this::auditParks);
        s.post("android/newApi/carSpaceAudit/uploadPhoto", this::uploadPhoto);
        s.get("android/newApi/carSpaceAudit/addCarSpaceAudit", this::shareAudit);
        s.get("android/newApi/carSpaceAudit/queryPublishdetail", this::shareAuditDetail);
        s.get("android/newApi/publishSpaceApi/myNeedList", this::myNeeds);
        s.get("android/newApi/carSpacePublish/queryCarSpacePublish", this::myShares);
        s.get("personalSpace/v2.0/myPublish", this::myShares);
    }

    // ---- shared with CarportRoutes ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> publishOf(Map<String, Object> own) {
        return own == null ? null : (Map<String, Object>) own.get("publish");
    }

    /**
     * -1 never shared, 0 sharing now, 1 the window ended, 2 cancelled or taken back, 3 published
     * but not started yet.
     */
    static int shareStatus(State st, Map<String, Object> own) {
        Map<String, Object> p = publishOf(own);
        if (p == null) {
            return -1;
        }
        if (Boolean.TRUE.equals(p.get("cancelled"))) {
            return 2;
        }
        long start = WalletRoutes.parseTime(String.valueOf(p.get("startDate")), 0);
        long end = WalletRoutes.parseTime(String.valueOf(p.get("endDate")), 0) + 86400000L;
        long now = st.now();
        return now < start ? 3 : now < end ? 0 : 1;
    }

    // ---- helpers ----

    private static List<Map<String, Object>> publishes(State st) {
        return st.ext(PUBLISHES, ArrayList::new);
    }

    private static String today(State st) {
        return WalletRoutes.format(st.now(), "yyyy-MM-dd");
    }

    /** Publishes the user's space for the days; a message when it can't be. */
    private static String doPublish(State st, State.User u, State.Space sp, String startDate, String endDate,
                                    String address, Map<String, Object> extra) {
        if (sp == null) {
            return "车位不存在";
        }
        long start = WalletRoutes.parseTime(startDate, -1);
        long end = WalletRoutes.parseTime(endDate, -1);
        if (start < 0 || end < 0) {
            return "请选择分享时间";
        }
        if (start < WalletRoutes.parseTime(today(st), 0) || end < start) {
            return "结束时间需晚于开始时间，开始时间不能早于今天";
        }
        Map<String, Object> own = CarportRoutes.own(st).computeIfAbsent(sp.id, k -> new LinkedHashMap<>());
        int status = shareStatus(st, own);
        if (status == 0 || status == 3) {
            return "车位已在分享中";
        }
        if (sp.lockDown) {
            return "请先升起车位锁再分享";
        }
        State.Park p = st.park(sp.parkId);
        Map<String, Object> pub = obj("id", st.nextId(), "publishNo", st.nextCode("PB"), "parkId", String.valueOf(sp.parkId),
                "number", sp.name, "startDate", WalletRoutes.format(start, "yyyy-MM-dd"),
                "endDate", WalletRoutes.format(end, "yyyy-MM-dd"), "shareStart", "00:00", "shareEnd", "23:59",
                "chargeType", 0, "publishStatus", 1, "userId", u.id, "carSpaceId", String.valueOf(sp.id),
                "address", address == null || address.isEmpty() ? p.address : address, "createTime", st.now(), "cancelled", false);
        pub.putAll(extra);
        publishes(st).add(pub);
        own.put("publish", pub);
        return null;
    }

    private static Map<String, Object> findPublish(State st, String key) {
        for (Map<String, Object> p : publishes(st)) {
            if (key.equals(String.valueOf(p.get("id"))) || key.equals(p.get("publishNo"))) {
                return p;
            }
        }
        return null;
    }

    /** Ends the space's current publish; a message when it can't be now. */
    private static String endShare(State st, State.Space sp) {
        Map<String, Object> own = sp == null ? null : CarportRoutes.own(st).get(sp.id);
        int status = shareStatus(st, own);
        if (status != 0 && status != 3) {
            return "车位未在分享中";
        }
        if (sp.recordId != null || sp.reservationId != null) {
            return "车位正在被使用，暂不能收回";
        }
        publishOf(own).put("cancelled", true);
        publishOf(own).put("publishStatus", 2);
        return null;
    }

    /** Yuan the space earned from drivers since the publish began. */
    private static double income(State st, Map<String, Object> pub) {
        int spaceId = Integer.parseInt(String.valueOf(pub.get("carSpaceId")));
        long since = ((Number) pub.get("createTime")).longValue();
        int cents = 0;
        for (State.Order o : st.orders.values()) {
            State.CarRecord r = "parking".equals(o.kind) ? st.record(o.ref) : null;
            if (o.paid && r != null && r.spaceId == spaceId && r.userId != ((Number) pub.get("userId")).intValue()
                    && o.updateTime >= since) {
                cents += o.paidAmount;
            }
        }
        return State.yuan(cents);
    }

    // ---- publish ----

    // JSON {userId, address, shareStartDate, shareEndDate, carSpaceId, slaveId, parkId}.
    Reply publish(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        State.Space sp = CarportRoutes.ownSpace(st, u, req.str("carSpaceId"));
        if (sp == null) {
            sp = CarportRoutes.ownSpace(st, u, req.str("slaveId"));
        }
        String why = doPublish(st, u, sp, req.str("shareStartDate"), req.str("shareEndDate"), req.str("address"),
                new LinkedHashMap<>());
        return why == null ? Reply.json(obj("completeCode", 1, "reasonMessage", "分享成功")) : Reply.fail("2", why);
    }

    // JSON {userId, carlockCode "id,id", dayStatus, shareStartDate, shareEndDate, sharePrice, firstStart, firstEnd, secondStart, secondEnd, chargeType}.
    Reply publishBatch(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        List<State.Space> spaces = new ArrayList<>();
        for (String k : req.str("carlockCode").split(",")) {
            State.Space sp = CarportRoutes.ownSpace(st, u, k.trim());
            if (sp == null) {
                return Reply.fail("2", "车位不存在");
            }
            spaces.add(sp);
        }
        Map<String, Object> extra = obj("shareStart", req.str("firstStart").isEmpty() ? "00:00" : req.str("firstStart"),
                "shareEnd", req.str("firstEnd").isEmpty() ? "23:59" : req.str("firstEnd"),
                "chargeType", req.intParam("chargeType", 0), "sharePrice", req.str("sharePrice"),
                "dayStatus", req.str("dayStatus"));
        for (State.Space sp : spaces) {
            String why = doPublish(st, u, sp, req.str("shareStartDate"), req.str("shareEndDate"), "", extra);
            if (why != null) {
                return Reply.fail("3", sp.name + ": " + why);
            }
        }
        return Reply.json(obj("completeCode", 1, "reasonMessage", "分享成功"));
    }

    // By publish id (or the space's id: the current publish).
    Reply detail(Request req, State st) {
        String id = req.str("id");
        Map<String, Object> pub = findPublish(st, id);
        if (pub == null) {
            try {
                pub = publishOf(CarportRoutes.own(st).get(Integer.parseInt(id)));
            } catch (NumberFormatException ignored) {
                // not a space id
            }
        }
        if (pub == null) {
            return Reply.fail("1", "分享记录不存在");
        }
        Map<String, Object> detail = new LinkedHashMap<>(pub);
        detail.remove("cancelled");
        detail.remove("createTime");
        return Reply.ok(obj("income", income(st, pub), "publishDetail", detail));
    }

    // Form carSpaceId: the space id, its lock number or a publish id. data 1 when cancelled.
    Reply cancel(Request req, State st) {
        String key = req.str("carSpaceId");
        State.Space sp = null;
        for (State.User u : st.users.values()) {
            if (sp == null) {
                sp = CarportRoutes.ownSpace(st, u, key);
            }
        }
        Map<String, Object> pub = findPublish(st, key);
        if (sp == null && pub != null) {
            sp = st.space(Integer.parseInt(String.valueOf(pub.get("carSpaceId"))));
        }
        String why = sp == null ? "车位不存在" : endShare(st, sp);
        if (why != null) {
            return Reply.fail("1", why, 0);
        }
        return Reply.json(obj("completeCode", 1, "reasonMessage", "撤销成功", "data", 1));
    }

    Reply takeBack(Request req, State st) {
        State.User u = st.users.get(req.intParam("userId", 0));
        State.Space sp = CarportRoutes.ownSpace(st, u, req.str("spaceId"));
        String why = sp == null ? "车位不存在" : endShare(st, sp);
        return why == null ? Reply.json(obj("completeCode", 1, "reasonMessage", "收回成功")) : Reply.fail("1", why);
    }

    // ---- the old share-audit screens ----

    Reply auditParks(Request req, State st) {
        String name = req.str("parkName");
        List<Object> list = new ArrayList<>();
        for (State.Park p : st.parks.values()) {
            if (name.isEmpty() || p.name.contains(name)) {
                list.add(obj("parkId", p.id, "parkName", p.name));
            }
        }
        return Reply.ok(list);
    }

    // Multipart photo: kept; the answer names it for the audit form.
    Reply uploadPhoto(Request req, State st) {
        Request.Part img = null;
        for (Request.Part p : req.parts.values()) {
            if (p.fileName != null) {
                img = p;
            }
        }
        if (img == null || img.bytes.length == 0) {
            return Reply.fail("1", "请选择图片");
        }
        String name = st.nextCode("IMG") + ".jpg";
        Map<String, byte[]> photos = st.ext(PHOTOS, LinkedHashMap::new);
        photos.put(name, img.bytes);
        return Reply.json(obj("completeCode", 1, "reasonMessage", "上传成功", "data", name));
    }

    Reply shareAudit(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        State.Park p = st.park(req.intParam("parkId", 0));
        if (u == null || p == null) {
            return Reply.fail("1", u == null ? "请先登录" : "请选择车场");
        }
        if (req.str("carspaceCode").isEmpty() || req.str("carlockCode").isEmpty()) {
            return Reply.fail("2", "请填写车位号和车位锁编号");
        }
        List<Map<String, Object>> audits = st.ext(SHARE_AUDITS, ArrayList::new);
        audits.add(obj("userId", u.id, "parkName", p.name, "carSpaceCode", req.str("carspaceCode"),
                "carlockCode", req.str("carlockCode"), "shareStatus", "审核中", "photo", req.str("carspacePhoto"),
                "ascriptionEndDate", req.str("ascriptionEndDate"), "carspaceName", req.str("carspaceName"),
                "carspaceMobile", req.str("carspaceMobile")));
        return Reply.json(obj("completeCode", 1, "reasonMessage", "提交成功"));
    }

    // By lock number: the space's publish (or its audit request).
    Reply shareAuditDetail(Request req, State st) {
        String lock = req.str("slaveId");
        State.Space sp = st.spaceByLock(lock);
        Map<String, Object> pub = sp == null ? null : publishOf(CarportRoutes.own(st).get(sp.id));
        if (pub != null) {
            return Reply.ok(shareRow(st, sp, pub));
        }
        List<Map<String, Object>> audits = st.ext(SHARE_AUDITS, ArrayList::new);
        for (Map<String, Object> a : audits) {
            if (lock.equals(a.get("carlockCode"))) {
                return Reply.ok(obj("shareStatus", a.get("shareStatus"), "parkName", a.get("parkName"),
                        "carSpaceCode", a.get("carSpaceCode"), "shareEndDate", "", "sharetime", "", "shareday", "", "sharePrice", ""));
            }
        }
        return Reply.fail("1", "记录不存在");
    }

    private static Map<String, Object> shareRow(State st, State.Space sp, Map<String, Object> pub) {
        String[] names = {"分享中", "已结束", "已撤销", "待开始"};
        int s = shareStatus(st, CarportRoutes.own(st).get(sp.id));
        Object price = pub.get("sharePrice");
        return obj("id", pub.get("id"), "parkName", st.park(sp.parkId).name, "carSpaceCode", sp.name, "photo", "",
                "shareStatus", s >= 0 ? names[s] : "", "shareStartDate", pub.get("startDate"), "shareEndDate", pub.get("endDate"),
                "sharetime", pub.get("shareStart") + "-" + pub.get("shareEnd"), "shareday", pub.containsKey("dayStatus") ? pub.get("dayStatus") : "每天",
                "chargeType", pub.get("chargeType"),
                "sharePrice", price == null || String.valueOf(price).isEmpty() ? sp.price.replace("元", "") : String.valueOf(price));
    }

    // The user's rent requests: those of the seed published with the user's mobile (no call of the app adds one).
    Reply myNeeds(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        List<Map<String, Object>> needs = MarketRoutes.rentNeeds(st);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : needs) {
            if (u != null && u.mobile.equals(n.get("linkmobile"))) {
                rows.add(n);
            }
        }
        return Reply.json(obj("result", u != null, "msg", u == null ? "用户不存在" : "", "data", rows));
    }

    private List<Object> sharesOf(State st, State.User u) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : publishes(st)) {
            State.Space sp = st.space(Integer.parseInt(String.valueOf(p.get("carSpaceId"))));
            if (sp != null && ((Number) p.get("userId")).intValue() == u.id && publishOf(CarportRoutes.own(st).get(sp.id)) == p) {
                rows.add(0, shareRow(st, sp, p));
            }
        }
        return rows;
    }

    Reply myShares(Request req, State st) {
        State.User u = CarportRoutes.userOf(req, st);
        return u == null ? Reply.fail("1", "用户不存在") : Reply.ok(sharesOf(st, u));
    }
}
