// Stand-in for the app's backend server: messages, feedback and updates -
// the user's messages, made from what happened to the user in the state (bookings, parking
// records, registration audits, wallet and deposit events, member cards) with their read marks;
// customer-service feedback with its photo, old feedback and suggestions; the app version check.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.Reply.obj;

public class MessageRoutes implements ParkingServer.Routes {

    /** Message ids by event key ("res:12", "rec:34", ...), so a message keeps its id. */
    static final String IDS = "message.ids";
    static final String READ = "message.read";
    /** Feedback {id, userId, mobile, parkId, bizCode, carSpaceId, feedbackType, feedbackRemark, phone, fileName, productFlag, createtime, photo}. */
    static final String FEEDBACK = "message.feedback";
    /** Suggestions/complaints {userId, mobile, type, content, createtime}. */
    static final String COMPLAINTS = "message.complaints";
    static final String PHOTOS = "message.photos";

    @Override
    public void register(ParkingServer s) {
        s.get("ths_proxy/ths-miniprogram/myUserMessage/queryMessage", this::messages);
        s.get("ths-miniprogram/myUserMessage/allMessageRead", this::readAll);
        s.get("ths-miniprogram/templeteMsg/getBizDetailInfo", this::messageDetail);
        s.post("ths_proxy/ths-miniprogram/customerFeedback/save", this::feedback);
        s.post("ths_proxy/ths-miniprogram/customerFeedback/uploadPicture", this::feedbackPhoto);
        s.post("feedback/save", this::feedbackLegacy);
        s.post("ths_proxy/ths-miniprogram/user/complaint", this::complaint);
        s.get("api-service/apkVersion/1", this::version);
        s.get("api-service/apkVersion/apk/{code}", this::apk);
    }

    // ---- messages ----

    private static int idOf(State st, String key) {
        Map<String, Integer> ids = st.ext(IDS, HashMap::new);
        return ids.computeIfAbsent(key, k -> st.nextId());
    }

    private static Set<Integer> read(State st) {
        return st.ext(READ, HashSet::new);
    }

    private static String parkName(State st, int parkId) {
        State.Park p = st.park(parkId);
        return p == null ? "" : p.name;
    }

    private static Map<String, Object> msg(State st, String key, int type, int detailType, String bizType, String bizcode,
                                           int bizId, String slaveId, String title, String content, long time) {
        int id = idOf(st, key);
        return obj("id", id, "type", type, "detailType", detailType, "status", read(st).contains(id) ? 1 : 0,
                "bizType", bizType, "bizcode", bizcode, "bizId", bizId, "slaveId", slaveId == null ? "" : slaveId,
                "title", title, "content", content, "createtime", time);
    }

    /** The user's messages, newest first. */
    static List<Map<String, Object>> messagesOf(State st, State.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[] resText = {"预约成功，车位将为您保留", "预约已取消", "预约已使用", "预约已过期", "预约待支付"};
        for (State.Reservation r : st.reservations.values()) {
            if (r.userId == u.id && r.status >= 0 && r.status < resText.length) {
                list.add(msg(st, "res:" + r.id + ":" + r.status, 1, 11, "003", String.valueOf(r.id), r.id, null,
                        "预约消息", parkName(st, r.parkId) + " " + resText[r.status], Math.max(r.createTime, r.startTime)));
            }
        }
        String[] recText = {"车位锁已降下，开始计费", "停车已结束", "停车已结束，请支付停车费"};
        for (State.CarRecord r : st.records.values()) {
            if (r.userId == u.id && r.status >= 0 && r.status < recText.length) {
                State.Space sp = st.space(r.spaceId);
                list.add(msg(st, "rec:" + r.id + ":" + r.status, 1, 12, "001", r.recordcode, r.id, sp == null ? "" : sp.lockNo,
                        "停车消息", parkName(st, r.parkId) + " " + recText[r.status], r.status == 0 ? r.openTime : Math.max(r.openTime, r.closeTime)));
            }
        }
        for (Map<String, Object> a : st.<List<Map<String, Object>>>ext(ParkRoutes.AUDITS, ArrayList::new)) {
            if (((Number) a.get("userId")).intValue() == u.id) {
                int id = ((Number) a.get("id")).intValue();
                int status = ((Number) a.get("auditingStatus")).intValue();
                list.add(msg(st, "audit:" + id + ":" + status, 2, status == 0 ? 21 : 22, "005", String.valueOf(id), id, null,
                        "车位注册", a.get("parkName") + (status == 0 ? " 车位注册已提交，正在审核" : status == 1 ? " 车位注册已通过" : " 车位注册未通过"),
                        ((Number) a.get("createtime")).longValue()));
            }
        }
        for (Map<String, Object> t : WalletRoutes.list(st, WalletRoutes.TRADES)) {
            int type = ((Number) t.get("type")).intValue();
            if (((Number) t.get("userId")).intValue() == u.id && (type == 2 || type == 4 || type == 6)) {
                list.add(msg(st, "trade:" + t.get("paytime") + ":" + type + ":" + t.get("subject"), 2, 23, "006", "", 0, null,
                        "钱包消息", t.get("subject") + " " + ParkRoutes.money((Double) t.get("totalFee")) + "元",
                        ((Number) t.get("paytime")).longValue()));
            }
        }
        for (Map<String, Object> d : WalletRoutes.list(st, WalletRoutes.DEPOSITS)) {
            int orderType = ((Number) d.get("orderType")).intValue();
            int status = ((Number) d.get("orderStatus")).intValue();
            if (((Number) d.get("userId")).intValue() == u.id && (orderType == 1 || status == 1)) {
                list.add(msg(st, "deposit:" + d.get("id") + ":" + status, 3, orderType == 0 ? 34 : 35, "007",
                        String.valueOf(d.get("bizcode")), ((Number) d.get("id")).intValue(), null, "押金消息",
                        (orderType == 0 ? "押金缴纳成功 " : "退押金申请已提交 ") + ParkRoutes.money((Double) d.get("rechargeAmount")) + "元",
                        ((Number) d.get("updatetime")).longValue()));
            }
        }
        for (Map<String, Object> m : CouponRoutes.memberships(st)) {
            if (((Number) m.get("userId")).intValue() == u.id) {
                long start = ((Number) m.get("startTime")).longValue();
                list.add(msg(st, "card:" + m.get("parkId") + ":" + start, 3, 31, "008", String.valueOf(m.get("parkId")),
                        ((Number) m.get("parkId")).intValue(), null, "会员卡", m.get("parkingName") + " 会员卡购买成功", start));
            }
        }
        list.sort((a, b) -> Long.compare(((Number) b.get("createtime")).longValue(), ((Number) a.get("createtime")).longValue()));
        return list;
    }

    Reply messages(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        return Reply.ok(messagesOf(st, u));
    }

    /** Whether one of the user's messages is unread: the home page's red dot. */
    static boolean hasUnread(State st, State.User u) {
        return messagesOf(st, u).stream().anyMatch(m -> ((Number) m.get("status")).intValue() == 0);
    }

    Reply readAll(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        for (Map<String, Object> m : messagesOf(st, u)) {
            read(st).add(((Number) m.get("id")).intValue());
        }
        return Reply.json(obj("completeCode", 1));
    }

    // messageId, biz (bizType), bizcode: marks the message read; the state of what it is about.
    Reply messageDetail(Request req, State st) {
        int id = req.intParam("messageId", 0);
        String biz = req.str("biz");
        String code = req.str("bizcode");
        read(st).add(id);
        if ("003".equals(biz)) {
            State.Reservation r = st.reservations.get(req.intParam("bizcode", 0));
            if (r == null) {
                return Reply.fail("1", "预约不存在");
            }
            State.Order o = st.orders.get(r.orderNo);
            int orderStatus = r.status == 4 ? 0 : r.status == 1 ? 2 : 1;
            return Reply.ok(obj("orderNo", o == null ? "" : o.orderNo, "orderStatus", orderStatus, "dzCarLock", 1,
                    "thsReservationRecord", obj("status", r.status), "carRecord", obj("parkStatus", -1, "recordcode", "")));
        }
        State.CarRecord r = st.record(code);
        if (r != null) {
            State.Order o = st.orders.get(r.orderNo);
            return Reply.ok(obj("orderNo", r.orderNo == null ? "" : r.orderNo, "orderStatus", o != null && o.paid || r.status == 1 ? 1 : 0,
                    "dzCarLock", 1, "carRecord", obj("parkStatus", r.status, "recordcode", r.recordcode)));
        }
        // Audits, wallet, deposit and card messages route by their type alone.
        return Reply.ok(obj("orderNo", "", "orderStatus", 1, "dzCarLock", 1, "carRecord", obj("parkStatus", -1, "recordcode", code)));
    }

    // ---- feedback ----

    private static List<Map<String, Object>> feedbacks(State st) {
        return st.ext(FEEDBACK, ArrayList::new);
    }

    // JSON {userId, parkId, bizCode, carSpaceId, feedbackType, feedbackRemark, phone, fileName, productFlag}: data is the feedback id.
    Reply feedback(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        String remark = req.str("feedbackRemark");
        if (req.intParam("feedbackType", 0) == 0 && remark.isEmpty()) {
            return Reply.fail("2", "请选择问题类型或填写描述");
        }
        if (remark.length() > 200) {
            return Reply.fail("3", "描述不能超过200字");
        }
        String phone = req.str("phone");
        if (!phone.isEmpty() && !phone.matches(UserRoutes.MOBILE_PATTERN)) {
            return Reply.fail("4", "手机号格式不正确");
        }
        int id = st.nextId();
        feedbacks(st).add(obj("id", id, "userId", u.id, "mobile", u.mobile, "parkId", req.intParam("parkId", 0),
                "bizCode", req.str("bizCode"), "carSpaceId", req.intParam("carSpaceId", 0),
                "feedbackType", req.intParam("feedbackType", 0), "feedbackRemark", remark, "phone", phone,
                "fileName", req.str("fileName"), "productFlag", req.intParam("productFlag", 0), "createtime", st.now()));
        return Reply.json(obj("completeCode", 1, "reasonMessage", "提交成功", "data", id));
    }

    // Multipart feedId + customFeed (the photo of that feedback).
    Reply feedbackPhoto(Request req, State st) {
        int id = req.intParam("feedId", 0);
        Request.Part img = req.parts.get("customFeed");
        if (img == null || img.bytes.length == 0) {
            return Reply.fail("1", "请选择图片");
        }
        for (Map<String, Object> f : feedbacks(st)) {
            if (((Number) f.get("id")).intValue() == id) {
                String name = "feedback-" + id + "-" + (img.fileName == null ? "photo.jpg" : img.fileName);
                st.<Map<String, byte[]>>ext(PHOTOS, HashMap::new).put(name, img.bytes);
                f.put("photo", name);
                return Reply.json(obj("completeCode", 1, "reasonMessage", "上传成功"));
            }
        }
        return Reply.fail("2", "反馈不存在");
    }

    // Old form: mobile, parkId, bizCode, carSpaceId, feedbackType, feedbackRemark, phone, photoUrl.
    Reply feedbackLegacy(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        if (req.str("feedbackType").isEmpty() && req.str("feedbackRemark").isEmpty()) {
            return Reply.fail("2", "请选择问题类型或填写描述");
        }
        feedbacks(st).add(obj("id", st.nextId(), "userId", u.id, "mobile", u.mobile, "parkId", req.intParam("parkId", 0),
                "bizCode", req.str("bizCode"), "carSpaceId", req.intParam("carSpaceId", 0),
                "feedbackType", req.intParam("feedbackType", 0), "feedbackRemark", req.str("feedbackRemark"),
                "phone", req.str("phone"), "fileName", req.str("photoUrl"), "createtime", st.now()));
        return Reply.json(obj("completeCode", 1, "reasonMessage", "提交成功"));
    }

    // Form type, mobile, content (1-200 characters).
    Reply complaint(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        String content = req.str("content");
        if (u == null) {
            return Reply.fail("1", "请先登录");
        }
        if (content.isEmpty() || content.length() > 200) {
            return Reply.fail("2", "请输入1-200字的内容");
        }
        st.<List<Map<String, Object>>>ext(COMPLAINTS, ArrayList::new).add(obj("userId", u.id, "mobile", u.mobile,
                "type", req.intParam("type", 0), "content", content, "createtime", st.now()));
        return Reply.json(obj("completeCode", 1, "reasonMessage", "提交成功，感谢您的建议"));
    }

    // ---- update ----

    // The newest version from the seed's apkVersion {code, size}.
    Reply version(Request req, State st) {
        if (!st.seed.has("apkVersion")) {
            return Reply.fail("1", "暂无版本信息");
        }
        JsonObject v = st.seed.getAsJsonObject("apkVersion");
        return Reply.ok(obj("code", v.get("code").getAsInt(), "size", v.has("size") ? v.get("size").getAsLong() : 0));
    }

    // The APK of the seed's version: "size" placeholder bytes; other codes are not found.
    Reply apk(Request req, State st) {
        JsonObject v = st.seed.has("apkVersion") ? st.seed.getAsJsonObject("apkVersion") : null;
        if (v == null || req.intParam("code", -1) != v.get("code").getAsInt()) {
            return Reply.notFound("apk " + req.str("code"));
        }
        byte[] body = new byte[v.has("size") ? (int) v.get("size").getAsLong() : 0];
        java.util.Arrays.fill(body, (byte) 'A');
        return Reply.bytes("application/vnd.android.package-archive", body);
    }
}
