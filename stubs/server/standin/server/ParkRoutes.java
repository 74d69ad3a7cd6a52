// Stand-in for the app's backend server: finding parks - nearby parks by radius and
// distance or price, park detail, charge rules, the home page's first-page info and the user's
// carport-registration audits list.
package standin.server;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Reply.obj;

public class ParkRoutes implements ParkingServer.Routes {

    /** Key of the registration audits list in State.ext (CarportRoutes adds entries: id, userId, parkName, createtime, auditingStatus). */
    public static final String AUDITS = "carport.audits";

    @Override
    public void register(ParkingServer s) {
        s.get("ths_proxy/miniprogram-service/park/getParks/{latitude}/{longitude}/{merter}", this::nearby);
        s.get("ths-miniprogram/carSpaceApi/firstPage", this::firstPage);
        s.get("ths-miniprogram/park/parkDetail/{lat}/{lon}/{userId}/{parkId}", this::parkDetail);
        s.get("ths_proxy/ths-miniprogram/chargeRules/getChargeView", this::chargeView);
        s.get("ths_proxy/ths-miniprogram/carSpaceApi/query", this::audits);
    }

    static String money(double yuan) {
        return new DecimalFormat("0.##").format(yuan);
    }

    static String priceText(State st, State.Park p) {
        return money(st.hourPrice(p)) + "元/小时";
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // Parks within the radius (metres) of the point, by distance (sortFlag 1) or first-hour price (2).
    Reply nearby(Request req, State st) {
        final double lat = req.doubleParam("latitude", 0);
        final double lon = req.doubleParam("longitude", 0);
        double radius = req.doubleParam("merter", 5000);
        int sortFlag = req.intParam("sortFlag", 1);
        List<State.Park> found = new ArrayList<>();
        for (State.Park p : st.parks.values()) {
            if (State.metres(lat, lon, p.lat, p.lon) <= radius) {
                found.add(p);
            }
        }
        Comparator<State.Park> byDistance = Comparator.comparingDouble(p -> State.metres(lat, lon, p.lat, p.lon));
        found.sort(sortFlag == 2 ? Comparator.<State.Park>comparingDouble(st::hourPrice).thenComparing(byDistance) : byDistance);
        State.Park nearest = null;
        State.Park cheapest = null;
        for (State.Park p : found) {
            if (nearest == null || byDistance.compare(p, nearest) < 0) {
                nearest = p;
            }
            if (cheapest == null || st.hourPrice(p) < st.hourPrice(cheapest)) {
                cheapest = p;
            }
        }
        List<Object> list = new ArrayList<>();
        for (State.Park p : found) {
            list.add(obj("parkId", p.id, "name", p.name, "address", p.address, "price", priceText(st, p),
                    "latitude", p.lat, "longitude", p.lon,
                    "distance", round2(State.metres(lat, lon, p.lat, p.lon) / 1000),
                    "emptySpace", p.emptySpaces(), "lotGate", p.lotGate, "carLock", p.carLock,
                    "isReserve", p.isReserve, "reserveType", p.reserveType, "reservePrice", p.reservePrice,
                    "isNear", p == nearest ? 1 : 0, "isFrugal", p == cheapest ? 1 : 0));
        }
        return Reply.ok(list);
    }

    // Home page: new-message dot and the user's own carports (lock binding fills User.ownSpaces).
    Reply firstPage(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        Map<String, Object> data = obj("hasNewMessage", MessageRoutes.hasUnread(st, u), "personCarSpaceNum", u.ownSpaces.size());
        if (!u.ownSpaces.isEmpty()) {
            State.Space s = st.space(u.ownSpaces.get(0));
            State.Park p = s == null ? null : st.park(s.parkId);
            if (p != null) {
                data.put("parkName", p.name);
                data.put("parkAddress", p.address);
            }
        }
        return Reply.ok(data);
    }

    Reply parkDetail(Request req, State st) {
        State.Park p = st.park(req.intParam("parkId", 0));
        if (p == null) {
            return Reply.fail("1", "车场不存在");
        }
        double m = State.metres(req.doubleParam("lat", 0), req.doubleParam("lon", 0), p.lat, p.lon);
        return Reply.ok(obj("parkId", p.id, "parkName", p.name, "address", p.address, "lat", p.lat, "lon", p.lon,
                "distance", (int) Math.round(m), "relDistance", round2(m / 1000),
                "lotGate", p.lotGate, "isReserve", p.isReserve, "reserveType", p.reserveType,
                "reservePrice", p.reservePrice, "discountValue", p.discountValue,
                "empty", p.emptySpaces(), "total", p.totalSpaces(), "emptyRent", p.emptySpaces(),
                "month", p.month, "quarter", p.quarter, "halfyear", p.halfyear, "year", p.year,
                "rentStartTime", st.now()));
    }

    static Map<String, Object> ruleView(State.Rule r) {
        String free = r.freeMinutes + "分钟";
        String first = money(r.firstPrice / 100.0) + "元/" + (r.firstMinutes % 60 == 0 ? r.firstMinutes / 60 + "小时" : r.firstMinutes + "分钟");
        String unit = money(r.unitPrice / 100.0) + "元/" + (r.unitMinutes % 60 == 0 ? r.unitMinutes / 60 + "小时" : r.unitMinutes + "分钟");
        String max = money(r.dayMax / 100.0) + "元";
        Map<String, Object> row = obj("day", "全天", "firstDayUnit", r.firstMinutes + "分钟", "firstDayUnitPrice", first,
                "dayUnitPrice", unit, "dayMax", max, "unitPrice", money(r.unitPrice / 100.0), "unitTime", r.unitMinutes + "分钟");
        List<Object> list = new ArrayList<>();
        list.add(row);
        return obj("freeTime", free, "chargeType", "按时收费", "viewType", r.viewType, "max", max, "list", list, "remark", r.remark);
    }

    // Rules of the park, or of the park of the given space.
    Reply chargeView(Request req, State st) {
        State.Park p = st.park(req.intParam("parkId", 0));
        if (p == null && !req.str("carSpaceId").isEmpty()) {
            State.Space s = st.space(req.intParam("carSpaceId", 0));
            p = s == null ? null : st.park(s.parkId);
        }
        State.Rule r = p == null ? null : st.rules.get(p.ruleId);
        if (r == null) {
            return Reply.fail("1", "未找到收费规则");
        }
        return Reply.ok(ruleView(r));
    }

    Reply audits(Request req, State st) {
        int userId = req.intParam("userId", 0);
        List<Map<String, Object>> all = st.ext(AUDITS, ArrayList::new);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : all) {
            if (a.get("userId") != null && ((Number) a.get("userId")).intValue() == userId) {
                Map<String, Object> row = new HashMap<>(a);
                row.remove("userId");
                rows.add(row);
            }
        }
        return Reply.ok(obj("rows", WalletRoutes.page(rows, req.intParam("page", 1), req.intParam("pageSize", 10)), "total", rows.size()));
    }
}
