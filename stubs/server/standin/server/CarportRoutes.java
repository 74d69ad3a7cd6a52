// Stand-in for the app's backend server: my carports and car locks - binding an
// owner's lock (lock number + bind code from the seed's ownerLocks) makes a personal space in its
// park; the owner lists, renames, raises/lowers and unbinds it; membership cards at lock parks
// list as long-rent carports; carport registrations for audit and their details.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Reply.obj;

public class CarportRoutes implements ParkingServer.Routes {

    /** Owner data of bound spaces by space id: nickName, slaveId, lockNo, carlockType, spaceType, voltage, publish (ShareRoutes). */
    static final String OWN = "carport.own";

    @Override
    public void register(ParkingServer s) {
        s.get("ths_proxy/ths-miniprogram/carSpaceApi/mySpaceList", this::mySpaces);
        s.get("parking-app-client/android/newApi/SpaceApi/v2.0/mySpaceList", this::mySpaces);
        s.get("ths_proxy/ths-miniprogram/carSpaceApi/mySpaceListDetail", this::mySpacesByPark);
        s.post("ths_proxy/park-service/park/owner/first/{userId}/{spaceId}/{action}", this::ownerLock);
        s.post("park-service/park/owner/operate/{userId}/{spaceId}/{action}", this::ownerLockBle);
        s.get("android/newApi/myCarSpace/v2.1/operateNew", this::ownerLockLegacy);
        s.post("ths_proxy/ths-miniprogram/carSpaceApi/lockNickName", this::rename);
        s.post("ths_proxy/ths-miniprogram/carSpaceApi/cancelBindNew", this::unbind);
        s.get("android/newApi/publishSpaceApi/cancelBindNew", this::unbindLegacy);
        s.get("ths-api/myCarSpace/bind/{lockId}/{bindId}", this::lockType);
        s.post("ths-api/myCarSpace/bind", this::bind);
        s.get("carLock/bind", this::bindBluetooth);
        s.get("carLock/unbind", this::unbindBluetooth);
        s.get("android/newApi/publishSpaceApi/bindSpaceNewShare", this::bindLegacy);
        s.get("ths_proxy/ths-miniprogram/park/queryParkPublish", this::registerParks);
        s.post("ths_proxy/ths-miniprogram/carSpaceApi/addCarSpaceAudit", this::register);
        s.post("ths_proxy/ths-miniprogram/carSpaceApi/add", this::registerUnlisted);
        s.get("ths_proxy/ths-miniprogram/carSpaceApi/detail/{shareCarSpaceId}", this::audit);
        s.get("android/newApis/myMarket/getAll", this::packages);
    }

    // ---- shared with ShareRoutes ----

    static Map<Integer, Map<String, Object>> own(State st) {
        return st.ext(OWN, LinkedHashMap::new);
    }

    /** The user's bound space by id, slave id or lock number; null when not the user's. */
    static State.Space ownSpace(State st, State.User u, String key) {
        if (u == null || key == null) {
            return null;
        }
        for (int id : u.ownSpaces) {
            State.Space s = st.space(id);
            if (s != null && (key.equals(String.valueOf(id)) || key.equals(s.lockNo))) {
                return s;
            }
        }
        return null;
    }

    static State.User ownerOf(State st, int spaceId) {
        for (State.User u : st.users.values()) {
            if (u.ownSpaces.contains(spaceId)) {
                return u;
            }
        }
        return null;
    }

    static State.User userOf(Request req, State st) {
        State.User u = req.user(st);
        return u != null ? u : st.userByMobile(req.str("mobile"));
    }

    /** 0 lock up and free, 1 lock down by the owner, 2 in use by a driver or held by a booking. */
    static int useStatus(State.Space s) {
        if (s.recordId != null || s.reservationId != null) {
            return 2;
        }
        return s.lockDown ? 1 : 0;
    }

    // ---- helpers ----

    private static JsonObject seedLock(State st, String lockNo) {
        if (lockNo == null || !st.seed.has("ownerLocks")) {
            return null;
        }
        for (JsonElement e : st.seed.getAsJsonArray("ownerLocks")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("lockNo").getAsString().equalsIgnoreCase(lockNo.trim())) {
                return o;
            }
        }
        return null;
    }

    /** Checks the lock number and bind code; a message when they don't fit. */
    private static String checkBind(State st, String lockNo, String bindCode) {
        JsonObject l = seedLock(st, lockNo);
        if (l == null) {
            return "车位锁编号不存在";
        }
        if (!CouponRoutes.str(l, "bindCode", "").equals(bindCode == null ? "" : bindCode.trim())) {
            return "绑定码错误";
        }
        if (st.spaceByLock(CouponRoutes.str(l, "lockNo", "")) != null) {
            return "该车位锁已被绑定";
        }
        if (st.park(l.get("parkId").getAsInt()) == null) {
            return "车位锁所在车场不存在";
        }
        return null;
    }

    /** Binds the checked lock to the user: a personal space in the lock's park. */
    private static State.Space doBind(State st, State.User u, String lockNo) {
        JsonObject l = seedLock(st, lockNo);
        State.Park p = st.park(l.get("parkId").getAsInt());
        int type = CouponRoutes.num(l, "carlockType", 1);
        State.Space sp = new State.Space();
        sp.id = st.nextId();
        sp.parkId = p.id;
        sp.name = CouponRoutes.str(l, "name", String.valueOf(sp.id));
        sp.code = "S" + sp.id;
        sp.lockNo = CouponRoutes.str(l, "lockNo", "");
        sp.mac = CouponRoutes.str(l, "mac", "");
        sp.lockType = type == 3 || type == 4 ? "ble" : "net";
        sp.type = 2;
        sp.price = ParkRoutes.money(st.hourPrice(p)) + "元";
        sp.dayUnit = "/小时";
        p.spaces.add(sp);
        u.ownSpaces.add(sp.id);
        own(st).put(sp.id, obj("nickName", sp.name, "slaveId", sp.lockNo, "carlockType", type,
                "spaceType", type == 4 ? 4 : 1, "voltage", CouponRoutes.dbl(l, "voltage", 0.9),
                "bindTime", st.now()));
        return sp;
    }

    /** Takes the space back from the user; a message when it can't go now. */
    private static String doUnbind(State st, State.User u, State.Space sp) {
        if (sp.recordId != null || sp.reservationId != null) {
            return "车位正在使用中，暂不能注销";
        }
        Map<String, Object> info = own(st).get(sp.id);
        if (info != null && ShareRoutes.shareStatus(st, info) == 0) {
            return "车位分享中，请先收回车位";
        }
        u.ownSpaces.remove(Integer.valueOf(sp.id));
        st.park(sp.parkId).spaces.remove(sp);
        own(st).remove(sp.id);
        return null;
    }

    private Map<String, Object> spaceRow(State st, State.Space sp) {
        State.Park p = st.park(sp.parkId);
        Map<String, Object> info = own(st).getOrDefault(sp.id, new HashMap<>());
        int share = ShareRoutes.shareStatus(st, info);
        Map<String, Object> pub = ShareRoutes.publishOf(info);
        // The card knows no "not started" share (its 3 means rejected): a published share is 0, sharing.
        Map<String, Object> row = obj("id", sp.id, "type", 1, "name", p.name, "nickName", info.get("nickName"),
                "slaveId", sp.lockNo, "mac", sp.mac, "equiId", sp.id, "bitId", sp.id,
                "voltage", info.get("voltage"), "electric", info.get("voltage"),
                "switchStatus", sp.lockDown ? 1 : 0, "runStatus", 1, "status", 1, "shareStatus", share == 3 ? 0 : share,
                "useStatus", useStatus(sp), "spaceType", info.getOrDefault("spaceType", 1), "isConfig", p.carLock == 1 ? 1 : 0,
                "unshelve", 0, "spaceCode", sp.name, "spaceAdress", p.address, "parkId", p.id, "parkType", p.lotGate == 0 ? 0 : 1,
                "parkName", p.name, "parkAddress", p.address, "address", p.address, "emptySpace", p.emptySpaces());
        if (pub != null) {
            row.put("carSpacePublish", obj("id", String.valueOf(pub.get("id")), "number", pub.get("number"),
                    "startDate", pub.get("startDate"), "endDate", pub.get("endDate")));
        }
        return row;
    }

    private List<Object> rowsOf(State st, State.User u) {
        List<Object> rows = new ArrayList<>();
        for (int id : u.ownSpaces) {
            State.Space sp = st.space(id);
            if (sp != null) {
                rows.add(spaceRow(st, sp));
            }
        }
        // Membership cards at lock parks: long-rent carports (type 2).
        for (Map<String, Object> m : CouponRoutes.memberships(st)) {
            long end = ((Number) m.get("endTime")).longValue();
            State.Park p = st.park(((Number) m.get("parkId")).intValue());
            if (((Number) m.get("userId")).intValue() != u.id || end < st.now() || p == null || p.carLock != 1) {
                continue;
            }
            State.CarRecord open = st.openRecordOf(u.id);
            State.Space in = open != null && open.parkId == p.id ? st.space(open.spaceId) : null;
            rows.add(obj("id", p.id, "type", 2, "name", p.name, "nickName", p.name, "parkId", p.id, "parkType", p.lotGate == 0 ? 0 : 1,
                    "parkName", p.name, "parkAddress", p.address, "address", p.address,
                    "endTime", WalletRoutes.format(end, "yyyy-MM-dd"), "emptySpace", p.emptySpaces(),
                    "spaceCode", in == null ? "" : in.name, "slaveId", in == null ? "" : in.lockNo, "mac", in == null ? "" : in.mac,
                    "unshelve", 0, "shareStatus", -1, "useStatus", in == null ? 0 : 1));
        }
        return rows;
    }

    // ---- list ----

    Reply mySpaces(Request req, State st) {
        State.User u = userOf(req, st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        return Reply.ok(rowsOf(st, u));
    }

    // Own spaces grouped by park (batch sharing).
    Reply mySpacesByPark(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        Map<Integer, List<Object>> byPark = new LinkedHashMap<>();
        for (int id : u.ownSpaces) {
            State.Space sp = st.space(id);
            if (sp != null) {
                Map<String, Object> row = spaceRow(st, sp);
                // This list reads the charge as a whole percentage.
                row.put("electric", (int) Math.round(((Number) row.get("voltage")).doubleValue() * 100));
                byPark.computeIfAbsent(sp.parkId, k -> new ArrayList<>()).add(row);
            }
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byPark.entrySet()) {
            groups.add(obj("name", st.park(e.getKey()).name, "parkId", e.getKey(), "count", e.getValue().size(),
                    "type", 1, "change", false, "isAdd", false, "allSpaces", e.getValue()));
        }
        return Reply.ok(groups);
    }

    // ---- raise / lower my own lock ----

    /** action 1 lowers, 0 raises; a message when not allowed. */
    private static String operate(State st, State.User u, String spaceKey, int action) {
        State.Space sp = ownSpace(st, u, spaceKey);
        if (sp == null) {
            return "车位不存在";
        }
        if (sp.recordId != null || sp.reservationId != null) {
            return "车位正在使用中，不能操作";
        }
        if (action != 0 && action != 1) {
            return "操作类型错误";
        }
        sp.lockDown = action == 1;
        return null;
    }

    Reply ownerLock(Request req, State st) {
        State.User u = st.users.get(req.intParam("userId", 0));
        State.Space sp = ownSpace(st, u, req.str("spaceId"));
        String why = operate(st, u, req.str("spaceId"), req.intParam("action", -1));
        if (why != null) {
            return Reply.fail("1", why);
        }
        return Reply.ok(obj("needPay", false, "slaveid", sp.lockNo, "mac", sp.mac));
    }

    Reply ownerLockBle(Request req, State st) {
        State.User u = st.users.get(req.intParam("userId", 0));
        String why = operate(st, u, req.str("spaceId"), req.intParam("action", -1));
        return why == null ? Reply.json(obj("completeCode", 1, "reasonMessage", "控制成功")) : Reply.fail("1", why);
    }

    // Old screen: slaveId, mobile, status (1 lower, 0 raise).
    Reply ownerLockLegacy(Request req, State st) {
        String why = operate(st, st.userByMobile(req.str("mobile")), req.str("slaveId"), req.intParam("status", -1));
        return why == null ? Reply.json(obj("completeCode", 1, "reasonMessage", "控制成功")) : Reply.fail("1", why);
    }

    // ---- rename, unbind ----

    Reply rename(Request req, State st) {
        State.User u = req.user(st);
        State.Space sp = ownSpace(st, u, req.str("slaveId"));
        String name = req.str("nickName");
        if (sp == null) {
            return Reply.fail("1", "车位不存在");
        }
        if (name.isEmpty() || name.length() > 10) {
            return Reply.fail("2", "名称为1-10个字");
        }
        own(st).computeIfAbsent(sp.id, k -> new LinkedHashMap<>()).put("nickName", name);
        return Reply.json(obj("completeCode", 1, "reasonMessage", "修改成功"));
    }

    Reply unbind(Request req, State st) {
        State.User u = req.user(st);
        State.Space sp = ownSpace(st, u, req.str("carSpaceId"));
        if (sp == null) {
            return Reply.fail("1", "车位不存在");
        }
        String why = doUnbind(st, u, sp);
        return why == null ? Reply.json(obj("completeCode", 1, "reasonMessage", "注销成功")) : Reply.fail("2", why);
    }

    Reply unbindLegacy(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        State.Space sp = ownSpace(st, u, req.str("carSpaceId"));
        String why = sp == null ? "车位不存在" : doUnbind(st, u, sp);
        return why == null ? Reply.json(obj("completeCode", 1, "reasonMessage", "注销成功")) : Reply.fail("1", why);
    }

    // ---- bind ----

    // carlockType 1/2 network locks, 3/4 need the sensor activated over Bluetooth first.
    Reply lockType(Request req, State st) {
        String why = checkBind(st, req.str("lockId"), req.str("bindId"));
        if (why != null) {
            return Reply.fail("1", why);
        }
        JsonObject l = seedLock(st, req.str("lockId"));
        return Reply.ok(obj("carlockType", CouponRoutes.num(l, "carlockType", 1),
                "sensorMac", CouponRoutes.str(l, "sensorMac", ""), "bluetoothMac", CouponRoutes.str(l, "mac", "")));
    }

    // JSON {lockCode, bindCode, userId}.
    Reply bind(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        String why = checkBind(st, req.str("lockCode"), req.str("bindCode"));
        if (why != null) {
            return Reply.fail("2", why);
        }
        doBind(st, u, req.str("lockCode"));
        return Reply.json(obj("completeCode", 1, "reasonMessage", "绑定成功"));
    }

    // Bluetooth lock QR: slaveId, bindNo, mobile; old answer {result, msg, data}.
    Reply bindBluetooth(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        String why = u == null ? "请先登录" : checkBind(st, req.str("slaveId"), req.str("bindNo"));
        if (why != null) {
            return Reply.json(obj("result", false, "msg", why));
        }
        State.Space sp = doBind(st, u, req.str("slaveId"));
        Map<String, Object> info = own(st).get(sp.id);
        return Reply.json(obj("result", true, "msg", "绑定成功", "data", obj("mac", sp.mac, "lock_state", sp.lockDown ? 1 : 0,
                "slaveId", sp.lockNo, "voltage", info.get("voltage"), "password", "")));
    }

    Reply unbindBluetooth(Request req, State st) {
        State.Space sp = st.spaceByLock(req.str("slaveId"));
        State.User u = sp == null ? null : ownerOf(st, sp.id);
        return Reply.json(obj("result", u != null && doUnbind(st, u, sp) == null));
    }

    // Old network-lock binding: mobile, equiId (lock number), bindNo.
    Reply bindLegacy(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        String why = u == null ? "请先登录" : checkBind(st, req.str("equiId"), req.str("bindNo"));
        if (why != null) {
            return Reply.json(obj("result", false, "msg", why));
        }
        doBind(st, u, req.str("equiId"));
        return Reply.json(obj("result", true, "msg", "绑定成功"));
    }

    // Old carport-package tab (by mobile): the user's current membership cards, {result, data}.
    Reply packages(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        if (u == null) {
            return Reply.json(obj("result", false, "msg", "请先登录"));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : CouponRoutes.memberships(st)) {
            State.Park p = st.park(((Number) m.get("parkId")).intValue());
            long end = ((Number) m.get("endTime")).longValue();
            if (((Number) m.get("userId")).intValue() == u.id && end >= st.now() && p != null) {
                long start = ((Number) m.get("startTime")).longValue();
                list.add(obj("id", m.get("id"), "type", 1, "temp", obj("parkName", p.name, "address", p.address,
                        "latitude", p.lat, "longitude", p.lon, "picture", "",
                        "bookTime", WalletRoutes.format(start, "yyyy-MM-dd"),
                        "startDate", WalletRoutes.format(start, "yyyy-MM-dd"), "endDate", WalletRoutes.format(end, "yyyy-MM-dd"))));
            }
        }
        return Reply.json(obj("result", true, "data", list));
    }

    // ---- registration for audit ----

    private static List<Map<String, Object>> audits(State st) {
        return st.ext(ParkRoutes.AUDITS, ArrayList::new);
    }

    Reply registerParks(Request req, State st) {
        List<Object> list = new ArrayList<>();
        for (State.Park p : st.parks.values()) {
            list.add(obj("parkId", p.id, "parkName", p.name, "parkAddress", p.address));
        }
        return Reply.ok(list);
    }

    private Reply addAudit(State st, State.User u, String parkName, String parkAddress, String name, String mobile, int ascription) {
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        if (name.isEmpty() || !mobile.matches(UserRoutes.MOBILE_PATTERN)) {
            return Reply.fail("2", "请填写车位名称和正确的手机号");
        }
        if (ascription != 0 && ascription != 1) {
            return Reply.fail("3", "请选择车位归属");
        }
        int id = st.nextId();
        audits(st).add(obj("id", id, "userId", u.id, "parkName", parkName, "parkAddress", parkAddress,
                "createtime", st.now(), "auditingStatus", 0, "carspaceName", name, "carspaceMobile", mobile,
                "carspaceAscription", ascription, "remark", "审核中，请耐心等待"));
        return Reply.json(obj("completeCode", 1, "reasonMessage", "提交成功", "data", id));
    }

    // Form userId, parkId, carspaceName, carspaceMobile, carspaceAscription.
    Reply register(Request req, State st) {
        State.Park p = st.park(req.intParam("parkId", 0));
        if (p == null) {
            return Reply.fail("4", "请选择车场");
        }
        return addAudit(st, req.user(st), p.name, p.address, req.str("carspaceName"), req.str("carspaceMobile"),
                req.intParam("carspaceAscription", -1));
    }

    // Park not listed: form city, userId, carspaceAscription, parkName, parkAddress, registerMobile, registerName.
    Reply registerUnlisted(Request req, State st) {
        if (req.str("parkName").isEmpty() || req.str("parkAddress").isEmpty()) {
            return Reply.fail("4", "请填写车场名称和地址");
        }
        return addAudit(st, req.user(st), req.str("parkName"), req.str("city") + req.str("parkAddress"),
                req.str("registerName"), req.str("registerMobile"), req.intParam("carspaceAscription", -1));
    }

    Reply audit(Request req, State st) {
        int id = req.intParam("shareCarSpaceId", 0);
        for (Map<String, Object> a : audits(st)) {
            if (((Number) a.get("id")).intValue() == id) {
                return Reply.ok(obj("remark", a.get("remark"), "auditingStatus", a.get("auditingStatus"),
                        "parkName", a.get("parkName"), "parkAddress", a.get("parkAddress"),
                        "carspaceAscription", a.get("carspaceAscription"), "carspaceMobile", a.get("carspaceMobile"),
                        "carspaceName", a.get("carspaceName")));
            }
        }
        return Reply.fail("1", "记录不存在");
    }
}
