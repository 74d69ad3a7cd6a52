// Stand-in for the app's backend server: reserving, parking and leaving - holds,
// lowering and raising the space locks (network locks at once, Bluetooth locks through the
// phone), parking records with fees from the charge rules, the deferred raise, the in-progress
// orders on the home card and the order list and details.
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.Reply.obj;

public class ParkingRoutes implements ParkingServer.Routes {

    /** Order kinds the other-orders list leaves out (they have their own lists). */
    static final List<String> CORE_KINDS = java.util.Arrays.asList("parking", "reservation", "gate");

    @Override
    public void register(ParkingServer s) {
        s.post("ths_proxy/ths-park/park/reservation/reserve", this::reserve);
        s.post("ths_proxy/ths-park/park/reservation/reserve/cancel", this::cancelReservation);
        s.get("ths_proxy/miniprogram-service/mapReservationList/personalReservationPark", this::reservableSpaces);
        s.get("ths_proxy/miniprogram-service/parking/reservationDetailView/{id}", this::reservationDetail);
        s.get("miniprogram-service/index/getUserBiz/{id}", this::inProgress);
        s.post("park-service/park/{parkId}/space/{carId}/open", this::open);
        s.post("park-service/park/operateResultCallback", this::lockResult);
        s.post("ths_proxy/park-service/park/carRecord/{carRecordId}/close", this::close);
        s.post("ths_proxy/park-service/park/{parkId}/space/{spaceName}/close", this::closeBySpace);
        s.get("ths-miniprogram/parking/upLockView/{id}", this::recordView);
        s.get("ths_proxy/miniprogram-service/parking/downLockView/{bizCode}/{code}/{userId}", this::scanView);
        s.get("ths-miniprogram/DzCarRecord/detail", this::gateOfRecord);
        s.get("ths_proxy/park-service/park/checkOperateCarLockTmp/{userId}", this::raiseTime);
        s.post("ths_proxy/park-service/park/immediatelyClosedLock/{userId}", this::raiseNow);
        s.post("ths_proxy/park-service/park/cancelClosedLock/{userId}", this::cancelRaise);
        s.get("ths_proxy/ths-miniprogram/parking/orderListView/{userId}/{page}/{pageSize}", this::orderList);
        s.get("ths_proxy/ths-miniprogram/park/orderPayDetail", this::orderDetail);
        s.get("ths_proxy/api-service/thsOrderRecord/getOtherOrder/{userId}/{page}/{pageSize}", this::otherOrders);
        s.get("miniprogram-service/rent/rentOrder/{id}", this::otherOrderDetail);
        s.get("android/newApi/orderApi/getOrderList", this::legacyOrders);
    }

    static String time(long ms) {
        return WalletRoutes.format(ms, "yyyy-MM-dd HH:mm:ss");
    }

    static String span(long ms) {
        long min = Math.max(0, ms / 60000);
        return min >= 60 ? (min / 60) + "小时" + (min % 60) + "分钟" : min + "分钟";
    }

    // ---- shared with other route groups ----

    /** Raises the locks whose deferred raise is due. */
    static void tick(State st) {
        st.expireReservations();
        long now = st.now();
        for (State.User u : st.users.values()) {
            if (u.raiseRecordId != null && u.raiseAt <= now) {
                raise(st, u);
            }
        }
    }

    static void raise(State st, State.User u) {
        State.CarRecord r = st.records.get(u.raiseRecordId);
        if (r != null) {
            State.Space s = st.space(r.spaceId);
            if (s != null && s.recordId == null) {
                s.lockDown = false;
            }
        }
        u.raiseRecordId = null;
        u.raiseAt = 0;
    }

    static State.CarRecord openRecord(State st, State.User u, State.Space s, String carNo) {
        State.CarRecord r = new State.CarRecord();
        r.id = st.nextId();
        r.recordcode = "R" + r.id;
        r.userId = u.id;
        r.parkId = s.parkId;
        r.spaceId = s.id;
        r.carNo = carNo == null ? "" : carNo;
        r.openTime = st.now();
        st.records.put(r.id, r);
        s.lockDown = true;
        s.recordId = r.id;
        // Parking at the park uses up the user's hold there.
        State.Reservation res = st.pendingReservationOf(u.id);
        if (res != null && res.parkId == s.parkId) {
            if (res.status == 4) {
                // the hold was never paid: it is dropped (releaseHold drops its order), not used
                res.status = 1;
            } else {
                res.status = 2;
            }
            st.releaseHold(res);
            r.reservationId = res.id;
        }
        if (s.reservationId != null) {
            s.reservationId = null;
        }
        return r;
    }

    /** Ends the record: fee by the rules and the time parked; the order then waits for payment. */
    static State.Order closeRecord(State st, State.CarRecord r) {
        State.Park p = st.park(r.parkId);
        State.Space s = st.space(r.spaceId);
        State.User u = st.users.get(r.userId);
        r.closeTime = st.now();
        int fee = st.fee(p, r.openTime, r.closeTime);
        State.Order o = st.newOrder("parking", u, r.parkId, r.recordcode, fee, p.name + " " + (s == null ? "" : s.name));
        r.orderNo = o.orderNo;
        if (s != null) {
            s.recordId = null;
        }
        if (p.isDeferred == 1 && u != null) {
            // the lock goes up a few minutes later, so the car can leave
            u.raiseRecordId = r.id;
            u.raiseAt = st.now() + st.raiseDelayMinutes * 60000L;
        } else if (s != null) {
            s.lockDown = false;
        }
        if (fee == 0) {
            r.status = 1;
            st.settle(o, 4);
        } else {
            r.status = 2;
        }
        return o;
    }

    static Map<String, Object> bleData(State.Space s) {
        return obj("slaveid", s.lockNo, "mac", s.mac, "black", false);
    }

    // ---- reservations ----

    // Form: parkId, carUserId, period (30 free / 120 paid), carSpaceId, carNo.
    Reply reserve(Request req, State st) {
        tick(st);
        State.User u = req.user(st);
        State.Park p = st.park(req.intParam("parkId", 0));
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        if (p == null || p.isReserve != 1) {
            return Reply.fail("2", "该车场不支持预约");
        }
        if (u.black) {
            return Reply.fail("6004", "您已被限制预约", obj("status", 0, "reserveFlag", 0));
        }
        if (st.openRecordOf(u.id) != null || st.unpaidRecordOf(u.id) != null) {
            return Reply.fail("1001", "您有未完成的停车记录", obj("status", 2));
        }
        if (p.needDeposit && !u.depositPaid) {
            return Reply.fail("1002", "请先缴纳押金", obj("status", 1, "money", st.depositLimit));
        }
        if (st.pendingReservationOf(u.id) != null) {
            return Reply.fail("3", "您已有进行中的预约");
        }
        int period = req.intParam("period", 30);
        if (period != 30 && period != 120) {
            return Reply.fail("4", "预约时长不正确");
        }
        State.Space space;
        if (!req.str("carSpaceId").isEmpty()) {
            space = st.spaceIn(p, req.str("carSpaceId"));
            if (space == null) {
                return Reply.fail("5", "车位不存在");
            }
            if (space.recordId != null || space.reservationId != null || space.lockDown) {
                return Reply.fail("6", "该车位已被占用");
            }
        } else {
            space = null;
            for (State.Space s : p.spaces) {
                if (s.recordId == null && s.reservationId == null && !s.lockDown) {
                    space = s;
                    break;
                }
            }
            if (space == null) {
                return Reply.fail("6", "车场车位已满");
            }
        }
        State.Reservation r = new State.Reservation();
        r.id = st.nextId();
        r.userId = u.id;
        r.parkId = p.id;
        r.spaceId = space.id;
        r.carNo = req.str("carNo");
        r.period = period;
        r.createTime = st.now();
        r.startTime = r.createTime;
        r.endTime = r.startTime + period * 60000L;
        space.reservationId = r.id;
        if (period == 120 && p.reservePrice > 0) {
            r.money = p.reservePrice;
            r.status = 4;
            State.Order o = st.newOrder("reservation", u, p.id, String.valueOf(r.id),
                    (int) Math.round(p.reservePrice * 100), p.name + " 预约120分钟");
            r.orderNo = o.orderNo;
        }
        st.reservations.put(r.id, r);
        return Reply.ok(reservationData(st, r));
    }

    static Map<String, Object> reservationData(State st, State.Reservation r) {
        State.Park p = st.park(r.parkId);
        State.Space s = r.spaceId == null ? null : st.space(r.spaceId);
        return obj("orderNo", r.orderNo == null ? "" : r.orderNo, "reserveFlag", 1, "status", r.status,
                "money", r.money, "name", p.name, "parkAddress", p.address, "parkCode", p.num,
                "latitude", p.lat, "longitude", p.lon, "price", ParkRoutes.priceText(st, p),
                "keepTime", r.period * 60L, "lotGate", p.lotGate != 0, "carNo", r.carNo,
                "carSpaceName", s == null ? "" : s.name, "startTime", time(r.startTime), "endTime", time(r.endTime),
                "mapUrl", "", "discountDetail", obj("status", 0, "discountTitle", ""));
    }

    // Form: recid (reservation id).
    Reply cancelReservation(Request req, State st) {
        tick(st);
        State.Reservation r = st.reservations.get(req.intParam("recid", 0));
        if (r == null) {
            return Reply.fail("1", "预约不存在");
        }
        if (r.status != 0 && r.status != 4) {
            return Reply.fail("2", r.status == 3 ? "预约已过期" : "预约已结束");
        }
        r.status = 1;
        st.releaseHold(r);
        return Reply.json(obj("completeCode", 1, "reasonMessage", "取消成功"));
    }

    // Free spaces of the park that can be held, with the window they are shared in.
    Reply reservableSpaces(Request req, State st) {
        tick(st);
        State.Park p = st.park(req.intParam("parkId", 0));
        if (p == null) {
            return Reply.fail("1", "车场不存在");
        }
        long now = st.now();
        String windowEnd = WalletRoutes.format(now + 8 * 3600000L, "yyyy-MM-dd HH:mm");
        List<Object> spaces = new ArrayList<>();
        for (State.Space s : p.spaces) {
            if (s.recordId == null && s.reservationId == null && !s.lockDown) {
                spaces.add(obj("id", s.id, "spaceNo", s.name, "endTime", windowEnd,
                        "perPrice", s.price != null ? s.price + s.dayUnit : ParkRoutes.priceText(st, p),
                        "spacePics", Reply.list(req.baseUrl + "pics/space/" + s.id + ".png"),
                        "reservations", Reply.list(obj("price", 0), obj("price", p.reservePrice))));
            }
        }
        double m = State.metres(req.doubleParam("latitude", 0), req.doubleParam("longitude", 0), p.lat, p.lon);
        return Reply.ok(obj("personalPark", obj("name", p.name, "address", p.address,
                "distance", ParkRoutes.round2(m / 1000), "latitude", p.lat, "longitude", p.lon, "reservationSpace", spaces)));
    }

    Reply reservationDetail(Request req, State st) {
        tick(st);
        State.Reservation r = st.reservations.get(req.intParam("id", 0));
        if (r == null) {
            return Reply.fail("1", "预约不存在");
        }
        State.Park p = st.park(r.parkId);
        State.Space s = r.spaceId == null ? null : st.space(r.spaceId);
        State.User u = st.users.get(r.userId);
        return Reply.ok(obj("reserveType", p.reserveType, "black", u != null && u.black,
                "park", obj("id", p.id, "num", p.num, "name", p.name, "address", p.address,
                        "plateNumber", r.carNo, "latitude", p.lat, "longitude", p.lon),
                "carSpace", s == null ? null : obj("name", s.name, "code", s.code),
                "reservationRecord", obj("id", r.id, "carNo", r.carNo, "startTime", r.startTime, "endTime", r.endTime,
                        "status", r.status)));
    }

    // ---- the home card: what the user has going on ----

    Reply inProgress(Request req, State st) {
        tick(st);
        State.User u = st.users.get(req.intParam("id", 0));
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        List<Object> list = new ArrayList<>();
        long now = st.now();
        State.Reservation res = st.activeReservationOf(u.id);
        if (res != null) {
            State.Park p = st.park(res.parkId);
            list.add(obj("orderType", 3, "bizCode", String.valueOf(res.id), "orderNo", res.orderNo == null ? "" : res.orderNo,
                    "parkName", p.name, "parkAddress", p.address, "carNo", res.carNo, "title", "预约中",
                    "keepTime", (int) Math.max(0, (res.endTime - now) / 60000), "reservationType", p.reserveType,
                    "longitude", p.lon, "latitude", p.lat, "endTime", res.endTime, "isLotGate", p.lotGate,
                    "parkStatus", 0, "firstPageShow", "车位保留中"));
        }
        for (State.CarRecord r : st.records.values()) {
            if (r.userId != u.id || (r.status != 0 && r.status != 2)) {
                continue;
            }
            State.Park p = st.park(r.parkId);
            State.Space s = st.space(r.spaceId);
            boolean parked = r.status == 0;
            State.Order o = parked ? null : st.orders.get(r.orderNo);
            int fee = parked ? st.fee(p, r.openTime, now) : o.payable;
            list.add(obj("orderType", 1, "parkStatus", parked ? 0 : 2,
                    "orderNo", parked ? r.recordcode : r.orderNo, "bizCode", r.recordcode, "carCode", r.id,
                    "parkName", p.name, "parkAddress", p.address, "carNo", r.carNo, "spaceCode", s == null ? "" : s.name,
                    "parkIn", time(r.openTime), "parkInTime", r.openTime, "parkTime", (int) ((now - r.openTime) / 60000),
                    "parkingTime", span((parked ? now : r.closeTime) - r.openTime), "parkPrice", State.yuan(fee),
                    "parkPay", parked ? 0 : 1, "title", parked ? "停车中" : "待支付", "firstPageShow", parked ? "已停放" : "待支付",
                    "longitude", p.lon, "latitude", p.lat, "isLotGate", p.lotGate));
        }
        for (State.GateRecord g : st.gatesOf(u)) {
            if (g.status != 0) {
                continue;
            }
            State.Park p = st.park(g.parkId);
            list.add(obj("orderType", 2, "parkStatus", 2, "bizCode", g.bizCode, "orderNo", g.bizCode,
                    "parkName", p.name, "parkAddress", p.address, "carNo", g.carNo, "parkIn", time(g.inTime),
                    "parkInTime", g.inTime, "parkingTime", span(now - g.inTime),
                    "parkPrice", State.yuan(st.fee(p, g.inTime, now)), "title", "待支付", "firstPageShow", "待支付",
                    "longitude", p.lon, "latitude", p.lat, "isLotGate", 1));
        }
        return Reply.ok(list);
    }

    // ---- the locks ----

    /*
     * Lowering a lock. This call's answer goes through the app's MyGsonResponseBodyConverter:
     * completeCode 1 (data.recordcode, data.openCarLockFlag) is the success, reasonCode absent is a
     * plain message, reasonCode "1002" asks for the deposit (data.depositLimit), any other
     * reasonCode is read as DownLockBean (2001/2002 Bluetooth, 1001 unfinished order, 1010, 5001,
     * 6001).
     */
    Reply open(Request req, State st) {
        tick(st);
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail(null, "请先登录");
        }
        State.Park p = st.park(req.intParam("parkId", 0));
        if (p == null) {
            return Reply.fail(null, "车场不存在");
        }
        State.Space s = st.spaceIn(p, req.str("carId"));
        if (s == null) {
            return Reply.fail(null, "车位编号不存在");
        }
        State.CarRecord unpaid = st.unpaidRecordOf(u.id);
        if (unpaid != null) {
            return Reply.fail("1001", "您有未支付的订单",
                    obj("black", false, "orderRecord", obj("orderType", 1, "orderNo", unpaid.orderNo)));
        }
        State.CarRecord parked = st.openRecordOf(u.id);
        if (parked != null) {
            return Reply.fail("1001", "您有未结束的订单",
                    obj("black", false, "carRecord", obj("id", parked.id, "carNo", parked.carNo, "recordcode", parked.recordcode)));
        }
        if (u.raiseRecordId != null) {
            return Reply.fail("5001", "您刚才的车位还没有升锁", obj("black", false));
        }
        if (u.black) {
            return Reply.fail("6001", "您已被限制使用", obj("black", true));
        }
        if (p.needDeposit && !u.depositPaid) {
            return Reply.fail("1002", "请先缴纳押金", obj("depositLimit", ParkRoutes.money(st.depositLimit)));
        }
        if (s.recordId != null || s.lockDown) {
            return Reply.fail("1010", "该车位已被占用，请选择其他车位", obj("black", false));
        }
        if (s.reservationId != null) {
            State.Reservation r = st.reservations.get(s.reservationId);
            if (r != null && r.userId != u.id) {
                return Reply.fail("1010", "该车位已被预约，请选择其他车位", obj("black", false));
            }
        }
        String carNo = req.str("carNo");
        if (p.lotGate != 0 && carNo.isEmpty()) {
            return Reply.fail(null, "请选择车牌");
        }
        if ("ble".equals(s.lockType)) {
            if (req.intParam("blu", 0) == 0) {
                return Reply.fail("2001", "请连接车位锁蓝牙", bleData(s));
            }
            st.pendingLockOps.put(s.lockNo, "open:" + u.id + ":" + carNo);
            return Reply.fail("2002", "请通过蓝牙降锁", bleData(s));
        }
        State.CarRecord r = openRecord(st, u, s, carNo);
        return Reply.json(obj("completeCode", 1, "reasonMessage", "操作成功",
                "data", obj("recordcode", r.recordcode, "openCarLockFlag", 1, "black", false,
                        "carRecord", obj("id", r.id, "carNo", r.carNo, "recordcode", r.recordcode))));
    }

    // The phone reports a Bluetooth lock operation done: openStatus 0 lowered, 1 raised.
    Reply lockResult(Request req, State st) {
        tick(st);
        String lockNo = req.str("slaveId");
        String op = st.pendingLockOps.get(lockNo);
        State.Space s = st.spaceByLock(lockNo);
        int openStatus = req.intParam("openStatus", -1);
        if (op == null || s == null) {
            return Reply.fail("1", "没有待完成的车位锁操作");
        }
        String[] a = op.split(":", 3);
        if (openStatus == 0 && "open".equals(a[0])) {
            st.pendingLockOps.remove(lockNo);
            State.User u = st.users.get(Integer.parseInt(a[1]));
            State.CarRecord r = openRecord(st, u, s, a.length > 2 ? a[2] : "");
            return Reply.ok(obj("recordcode", r.recordcode, "openCarLockFlag", 1));
        }
        if (openStatus == 1 && "close".equals(a[0])) {
            st.pendingLockOps.remove(lockNo);
            State.CarRecord r = st.records.get(Integer.parseInt(a[1]));
            State.Order o = closeRecord(st, r);
            return Reply.ok(obj("needPay", !o.paid, "orderNo", o.orderNo, "recordcode", r.recordcode));
        }
        return Reply.fail("2", "车位锁状态不符");
    }

    private Reply closeRecordReply(Request req, State st, State.CarRecord r) {
        if (r.status != 0) {
            return Reply.fail("1005", "您的停车已结束");
        }
        State.Space s = st.space(r.spaceId);
        if (s != null && "ble".equals(s.lockType)) {
            if (req.intParam("blu", 0) == 0) {
                return Reply.fail("2001", "请连接车位锁蓝牙", bleData(s));
            }
            st.pendingLockOps.put(s.lockNo, "close:" + r.id);
            return Reply.fail("2002", "请通过蓝牙升锁", bleData(s));
        }
        State.Order o = closeRecord(st, r);
        return Reply.ok(obj("needPay", !o.paid, "orderNo", o.orderNo));
    }

    // Leaving: form carUserId, blu; path carRecordId.
    Reply close(Request req, State st) {
        tick(st);
        State.CarRecord r = st.records.get(req.intParam("carRecordId", 0));
        State.User u = req.user(st);
        if (r == null || u == null || r.userId != u.id) {
            return Reply.fail("1", "停车记录不存在");
        }
        return closeRecordReply(req, st, r);
    }

    Reply closeBySpace(Request req, State st) {
        tick(st);
        State.Space s = st.spaceIn(st.park(req.intParam("parkId", 0)), req.str("spaceName"));
        State.User u = req.user(st);
        State.CarRecord r = s == null || s.recordId == null ? null : st.records.get(s.recordId);
        if (r == null || u == null || r.userId != u.id) {
            return Reply.fail("1005", "您的停车已结束");
        }
        return closeRecordReply(req, st, r);
    }

    // The parking record behind the leave screen, by record code, id or order number.
    Reply recordView(Request req, State st) {
        tick(st);
        State.CarRecord r = st.record(req.str("id"));
        if (r == null) {
            return Reply.fail("1", "停车记录不存在");
        }
        State.Park p = st.park(r.parkId);
        State.Space s = st.space(r.spaceId);
        long end = r.status == 0 ? st.now() : r.closeTime;
        return Reply.ok(obj(
                "carRecord", obj("id", r.id, "recordcode", r.recordcode, "carNo", r.carNo, "carLockOpenTime", r.openTime,
                        "parkStatus", r.status, "parkExpense", State.yuan(st.fee(p, r.openTime, end))),
                "park", obj("id", p.id, "name", p.name, "isDeferred", p.isDeferred),
                "carSpace", obj("name", s.name, "type", s.type, "bookStatus", r.reservationId == null ? 0 : 1),
                "parkType", obj("sendLocal", 0),
                "personalCarSpace", obj("price", s.price == null ? ParkRoutes.money(st.hourPrice(p)) + "元" : s.price,
                        "dayUnit", s.dayUnit == null ? "/小时" : s.dayUnit, "parkTime", "")));
    }

    // Scanned park code (bizCode 002, park number) or space code (003).
    Reply scanView(Request req, State st) {
        tick(st);
        String biz = req.str("bizCode");
        String code = req.str("code");
        State.Park p = null;
        State.Space s = null;
        if ("002".equals(biz)) {
            p = st.parkByNum(code);
        } else if ("003".equals(biz)) {
            s = st.spaceByCode(code);
            p = s == null ? null : st.park(s.parkId);
        }
        if (p == null) {
            return Reply.fail("2", "无效的二维码");
        }
        State.User u = st.users.get(req.intParam("userId", 0));
        // A park code: the space the user holds there, if any.
        State.Reservation held = u == null || s != null ? null : st.pendingReservationOf(u.id);
        s = held != null && held.parkId == p.id && held.spaceId != null ? st.space(held.spaceId) : s;
        if (s == null && p.reserveType == 1) {
            // spaces reserved one by one are reached only through a hold
            return Reply.fail("2", "请先预约车位");
        }
        String carNo = u == null || u.plates.isEmpty() ? null : u.plates.get(0).carNo;
        Map<String, Object> data = obj("park", obj("id", p.id, "name", p.name),
                "parkType", obj("reserveType", p.reserveType, "lotGate", p.lotGate, "directDown", s == null ? 0 : 1),
                "discountValue", p.discountValue, "carNo", carNo,
                "personalCarSpace", obj("viewFlag", 0, "parkTime", "",
                        "price", s != null && s.price != null ? s.price : ParkRoutes.money(st.hourPrice(p)) + "元",
                        "dayUnit", s != null && s.dayUnit != null ? s.dayUnit : "/小时"));
        if (s != null) {
            data.put("carSpace", obj("type", s.type, "name", s.name));
        }
        return Reply.ok(data);
    }

    // The gate record of a car inside the park (parks that report to a gate); none: no data.
    Reply gateOfRecord(Request req, State st) {
        State.GateRecord g = st.gateInside(req.intParam("parkId", 0), req.str("carNo"));
        return Reply.ok(g == null ? null : obj("zhOrderBiz", obj("inTime", g.inTime, "bizCode", g.bizCode)));
    }

    // ---- the deferred raise ----

    Reply raiseTime(Request req, State st) {
        tick(st);
        State.User u = req.user(st);
        long at = u == null || u.raiseRecordId == null ? 0 : u.raiseAt;
        return Reply.ok(obj("startdelivertime", at));
    }

    Reply raiseNow(Request req, State st) {
        tick(st);
        State.User u = req.user(st);
        if (u == null || u.raiseRecordId == null) {
            return Reply.fail("1", "没有待升起的车位锁");
        }
        State.CarRecord r = st.records.get(u.raiseRecordId);
        raise(st, u);
        return Reply.ok(obj("recordcode", r == null ? "" : r.recordcode));
    }

    // Not leaving after all: the lock stays down and parking goes on.
    Reply cancelRaise(Request req, State st) {
        tick(st);
        State.User u = req.user(st);
        if (u == null || u.raiseRecordId == null) {
            return Reply.fail("1", "没有待升起的车位锁");
        }
        State.CarRecord r = st.records.get(u.raiseRecordId);
        u.raiseRecordId = null;
        u.raiseAt = 0;
        State.Order o = st.orders.get(r.orderNo);
        State.Space s = st.space(r.spaceId);
        if (o != null && (!o.paid || o.payWay == 4)) {
            // nothing paid yet (or nothing was due): the same record goes on
            st.orders.remove(o.orderNo);
            r.orderNo = null;
            r.status = 0;
            r.closeTime = 0;
            s.recordId = r.id;
            s.lockDown = true;
            return Reply.ok(obj("recordcode", r.recordcode));
        }
        s.lockDown = false;
        State.CarRecord again = openRecord(st, u, s, r.carNo);
        return Reply.ok(obj("recordcode", again.recordcode));
    }

    // ---- order lists and details ----

    Reply orderList(Request req, State st) {
        tick(st);
        State.User u = st.users.get(req.intParam("userId", 0));
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (State.Reservation r : st.reservations.values()) {
            if (r.userId != u.id || r.status == 4) {
                continue;
            }
            State.Park p = st.park(r.parkId);
            State.Space s = r.spaceId == null ? null : st.space(r.spaceId);
            all.add(obj("type", 1, "status", r.status, "bizcode", String.valueOf(r.id), "orderNo", r.orderNo,
                    "parkName", p.name, "spaceNo", s == null ? "" : s.name, "spaceType", s == null ? 0 : s.type,
                    "carNo", r.carNo, "dateTime", r.createTime, "fee", (int) Math.round(r.money * 100)));
        }
        long now = st.now();
        for (State.CarRecord r : st.records.values()) {
            if (r.userId != u.id) {
                continue;
            }
            State.Park p = st.park(r.parkId);
            State.Space s = st.space(r.spaceId);
            State.Order o = st.orders.get(r.orderNo);
            int fee = o == null ? st.fee(p, r.openTime, now) : o.payable;
            all.add(obj("type", 2, "status", r.status, "bizcode", r.recordcode, "orderNo", r.orderNo,
                    "parkName", p.name, "spaceNo", s.name, "spaceType", s.type, "carNo", r.carNo,
                    "dateTime", r.openTime, "fee", fee));
        }
        for (State.GateRecord g : st.gatesOf(u)) {
            State.Park p = st.park(g.parkId);
            State.Order o = st.orders.get(g.orderNo);
            int fee = o != null && o.paid ? o.payable : st.fee(p, g.inTime, g.status == 0 ? now : g.outTime);
            all.add(obj("type", 3, "status", g.status, "bizcode", g.bizCode, "orderNo", g.orderNo,
                    "parkName", p.name, "spaceNo", "", "spaceType", 0, "carNo", g.carNo,
                    "dateTime", g.inTime, "fee", fee));
        }
        all.sort(Comparator.comparingLong((Map<String, Object> m) -> ((Number) m.get("dateTime")).longValue()).reversed());
        // page counts from 0 here
        return Reply.ok(WalletRoutes.page(all, Math.max(0, req.intParam("page", 0)) + 1, req.intParam("pageSize", 10)));
    }

    // type 1: a lock parking record by record code; type 2: a gate record by biz code.
    Reply orderDetail(Request req, State st) {
        String type = req.str("type");
        String code = req.str("bizCode");
        if ("2".equals(type)) {
            State.GateRecord g = st.gate(code);
            if (g == null) {
                return Reply.fail("1", "订单不存在");
            }
            State.Park p = st.park(g.parkId);
            State.Order o = st.orders.get(g.orderNo);
            long out = g.status == 0 ? st.now() : g.outTime;
            int fee = o != null ? o.payable : st.fee(p, g.inTime, out);
            return Reply.ok(obj("money", State.yuan(fee), "span", span(out - g.inTime),
                    "couponDiscount", ParkRoutes.money(o == null ? 0 : State.yuan(o.couponDiscount)),
                    "park", obj("name", p.name),
                    "zhOrderBiz", obj("bizCode", g.bizCode, "carNo", g.carNo, "inTime", g.inTime, "outTime", g.outTime)));
        }
        State.CarRecord r = st.record(code);
        if (r == null) {
            return Reply.fail("1", "订单不存在");
        }
        State.Park p = st.park(r.parkId);
        State.Space s = st.space(r.spaceId);
        State.Order o = st.orders.get(r.orderNo);
        int receivable = o != null ? o.receivable : st.fee(p, r.openTime, st.now());
        return Reply.ok(obj("code", s.name, "couponDiscount", ParkRoutes.money(o == null ? 0 : State.yuan(o.couponDiscount)),
                "park", obj("name", p.name),
                "carRecord", obj("carNo", r.carNo, "recordcode", r.recordcode, "carLockOpenTime", r.openTime,
                        "carLockCloseTime", r.closeTime),
                "orderRecords", Reply.list(obj("receivableAmount", receivable, "parkDiscountAmount", 0,
                        "platformDiscountAmount", 0, "payWay", o == null ? 0 : o.payWay, "paid", o != null && o.paid))));
    }

    // Orders other than parking (membership cards, coupon and card purchases made by later areas).
    Reply otherOrders(Request req, State st) {
        int userId = req.intParam("userId", 0);
        List<State.Order> mine = new ArrayList<>();
        for (State.Order o : st.orders.values()) {
            if (o.userId == userId && !CORE_KINDS.contains(o.kind) && o.paid) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparingLong((State.Order o) -> o.updateTime).reversed());
        List<Object> list = new ArrayList<>();
        // page counts from 0 here
        for (State.Order o : WalletRoutes.page(mine, Math.max(0, req.intParam("page", 0)) + 1, req.intParam("pageSize", 10))) {
            Object recentType = o.info.get("recentType");
            Object type = o.info.get("type");
            list.add(obj("orderNo", o.orderNo, "type", type == null ? 0 : type,
                    "recentType", recentType == null ? -1 : recentType,
                    "activeName", o.info.containsKey("activeName") ? o.info.get("activeName") : o.title,
                    "updatetime", o.updateTime, "receiveAmount", o.paidAmount));
        }
        return Reply.ok(list);
    }

    Reply otherOrderDetail(Request req, State st) {
        State.Order o = st.orders.get(req.str("id"));
        if (o == null) {
            return Reply.fail("1", "订单不存在");
        }
        State.Park p = st.park(o.parkId);
        Map<String, Object> data = obj("parkName", p == null ? o.title : p.name,
                "relMoney", ParkRoutes.money(State.yuan(o.paidAmount)), "payWay", o.payWay);
        for (String k : new String[]{"startTime", "endTime", "carNo", "parkName"}) {
            if (o.info.containsKey(k)) {
                data.put(k, o.info.get(k));
            }
        }
        return Reply.ok(data);
    }

    // Old order list: the user's paid parking orders.
    Reply legacyOrders(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        List<Object> list = new ArrayList<>();
        if (u != null) {
            for (State.Order o : st.orders.values()) {
                if (o.userId == u.id && CORE_KINDS.contains(o.kind)) {
                    list.add(obj("subject", o.title, "parkExpense", State.yuan(o.payable),
                            "updatetime", time(o.updateTime), "orderStatus", o.paid ? 1 : 0));
                }
            }
        }
        return Reply.json(obj("result", u != null, "msg", u == null ? "用户不存在" : "成功", "data", list));
    }
}
