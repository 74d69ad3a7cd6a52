// Stand-in for the app's backend server: sign-in by SMS code, the user's profile, avatar and
// licence plates, and the deposit state the personal centre shows.
package standin.server;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Reply.obj;

public class UserRoutes implements ParkingServer.Routes {

    static final String MOBILE_PATTERN = "1[3-9]\\d{9}";
    /** Plate: a province character, a letter, then 5 or 6 letters/digits. */
    static final String PLATE_PATTERN = "[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}";
    static final int MAX_PLATES = 5;

    @Override
    public void register(ParkingServer s) {
        s.post("ths-api/common/sendSmsMsgA", this::sendSms);
        s.post("oauth/token", this::login);
        s.post("miniprogram-service/user/sendSignMsg", this::sendSignMsg);
        s.get("ths_proxy/ths-miniprogram/user/getUserInfoByMobile", this::userInfo);
        s.get("ths_proxy/account-service/account/deposit/carUser/{id}/depositInfo", this::depositInfo);
        s.post("ths_proxy/ths-miniprogram/user/uploadPortrait", this::uploadPortrait);
        s.get("files/portrait", this::portrait);
        s.post("ths_proxy/ths-miniprogram/user/updateUser", this::updateUser);
        s.get("ths_proxy/ths-miniprogram/user/showPlateList", this::plateList);
        s.post("ths_proxy/ths-miniprogram/user/bindingPlate", this::addPlate);
        s.post("ths_proxy/ths-miniprogram/user/unbind", this::deletePlate);
        s.post("android/newApi/myCar/add", this::addPlateLegacy);
        s.get("android/newApi/favorite/getFavoriteByMobile", this::favourites);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String issueCode(State st, String mobile) {
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.smsCodes.put(mobile, code);
        return code;
    }

    // JSON {mobile, sign = MD5("SIGN_PREFIX" + mobile from its 6th digit + "SIGN_SECRET")}
    Reply sendSms(Request req, State st) {
        String mobile = req.str("mobile");
        if (!mobile.matches(MOBILE_PATTERN)) {
            return Reply.fail("1", "手机号格式不正确");
        }
        String sign = md5("SIGN_PREFIX" + mobile.substring(5) + "SIGN_SECRET");
        if (!sign.equalsIgnoreCase(req.str("sign"))) {
            return Reply.fail("2", "签名错误");
        }
        issueCode(st, mobile);
        return Reply.json(obj("completeCode", 1, "reasonMessage", "短信发送成功"));
    }

    // OAuth password grant: username = mobile, password = the SMS code.
    Reply login(Request req, State st) {
        if (!"password".equals(req.str("grant_type"))) {
            return Reply.fail("unsupported_grant_type", "不支持的授权方式");
        }
        String mobile = req.str("username");
        String code = req.str("password");
        String issued = st.smsCodes.get(mobile);
        if (issued == null || !issued.equals(code)) {
            return Reply.fail("3", "验证码错误");
        }
        st.smsCodes.remove(mobile);
        State.User u = st.userByMobile(mobile);
        if (u == null) {
            u = st.newUser(mobile);
        }
        return Reply.json(obj("completeCode", 1, "reasonMessage", "登录成功", "userId", String.valueOf(u.id),
                "access_token", md5(u.id + ":" + st.now()), "token_type", "bearer"));
    }

    // Changing the bound mobile: JSON {mobile, sign = MD5(userId + "hu" + mobile + "aching" + curtime), curtime}.
    Reply sendSignMsg(Request req, State st) {
        String mobile = req.str("mobile");
        if (!mobile.matches(MOBILE_PATTERN)) {
            return Reply.fail("1", "手机号格式不正确");
        }
        long curtime = req.longParam("curtime", 0);
        if (Math.abs(st.now() / 1000 - curtime) > 600 && Math.abs(System.currentTimeMillis() / 1000 - curtime) > 600) {
            return Reply.fail("2", "请求已过期");
        }
        State.User signer = null;
        for (State.User u : st.users.values()) {
            if (md5(u.id + "hu" + mobile + "aching" + curtime).equalsIgnoreCase(req.str("sign"))) {
                signer = u;
            }
        }
        if (signer == null) {
            return Reply.fail("2", "签名错误");
        }
        if (st.userByMobile(mobile) != null) {
            return Reply.fail("4", "该手机号已被使用");
        }
        issueCode(st, mobile);
        return Reply.json(obj("completeCode", 1, "reasonMessage", "短信发送成功"));
    }

    static String pictureUrl(Request req, State.User u) {
        if (u.picture == null || u.picture.isEmpty()) {
            return "";
        }
        return req.baseUrl + "files/portrait?name=" + u.picture;
    }

    static int availableCoupons(State st, State.User u) {
        int n = 0;
        long now = st.now();
        for (State.Coupon c : u.coupons) {
            if (!c.used && now >= c.startTime && now <= c.endTime) {
                n++;
            }
        }
        return n;
    }

    /** The user's park membership cards (the member-card routes keep them). */
    static int membershipCount(State st, State.User u) {
        return CouponRoutes.cardsOf(st, u).size();
    }

    // MainInfoBean: carUser + moneyInfo.
    Reply userInfo(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        State.Plate first = u.plates.isEmpty() ? null : u.plates.get(0);
        Map<String, Object> carUser = obj(
                "id", u.id, "mobile", u.mobile, "picture", pictureUrl(req, u), "nickname", u.nickname,
                "gender", u.gender, "age", u.age,
                "plateNumber", first == null ? "" : first.carNo,
                "carUserRelCarNoId", first == null ? 0 : first.id,
                "carNoNum", u.plates.size(),
                "recentCarUserNumber", membershipCount(st, u),
                "coupon", availableCoupons(st, u));
        return Reply.ok(obj("carUser", carUser, "moneyInfo", obj("deposit", u.depositPaid ? u.depositValue : st.depositLimit)));
    }

    Reply depositInfo(Request req, State st) {
        State.User u = st.users.get(req.intParam("id", 0));
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        Map<String, Object> app = obj("hasPaid", u.depositPaid, "value", u.depositPaid ? u.depositValue : st.depositLimit);
        Map<String, Object> none = obj("hasPaid", false, "value", 0);
        return Reply.ok(obj("app", app, "mini", none, "wechat", none));
    }

    private Map<String, byte[]> files(State st) {
        return st.ext("user.portraits", HashMap::new);
    }

    // Multipart: userId, userPortrait (the image). The image becomes the user's portrait
    // (updateUser carries no picture); answers its URL.
    Reply uploadPortrait(Request req, State st) {
        State.User u = req.user(st);
        Request.Part img = req.parts.get("userPortrait");
        if (u == null || img == null || img.bytes.length == 0) {
            return Reply.fail("1", "上传失败");
        }
        String name = "portrait_" + u.id + "_" + st.nextId() + ".jpg";
        files(st).put(name, img.bytes);
        u.picture = name;
        return Reply.json(obj("completeCode", 1, "reasonMessage", "上传成功", "data", req.baseUrl + "files/portrait?name=" + name));
    }

    Reply portrait(Request req, State st) {
        byte[] b = files(st).get(req.str("name"));
        return b == null ? Reply.notFound(req.str("name")) : Reply.bytes("image/jpeg", b);
    }

    // JSON {id, nickname, gender, age, picture}
    Reply updateUser(Request req, State st) {
        State.User u = st.users.get(req.intParam("id", 0));
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        if (req.param("nickname") != null) {
            u.nickname = req.str("nickname");
        }
        if (req.param("gender") != null) {
            u.gender = req.intParam("gender", u.gender);
        }
        if (req.param("age") != null) {
            u.age = req.str("age");
        }
        String pic = req.str("picture");
        if (!pic.isEmpty()) {
            if (!files(st).containsKey(pic)) {
                return Reply.fail("2", "头像不存在");
            }
            u.picture = pic;
        }
        return Reply.ok(null);
    }

    static List<Object> plates(State.User u) {
        List<Object> list = new ArrayList<>();
        for (State.Plate p : u.plates) {
            list.add(obj("id", p.id, "carNo", p.carNo));
        }
        return list;
    }

    Reply plateList(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        return Reply.ok(plates(u));
    }

    private Object addPlateTo(State st, State.User u, String carNo) {
        carNo = carNo.trim().toUpperCase();
        if (!carNo.matches(PLATE_PATTERN)) {
            return "车牌号格式不正确";
        }
        if (u.hasPlate(carNo)) {
            return "该车牌已添加";
        }
        if (u.plates.size() >= MAX_PLATES) {
            return "最多添加" + MAX_PLATES + "个车牌";
        }
        State.Plate p = new State.Plate();
        p.id = st.nextId();
        p.carNo = carNo;
        u.plates.add(p);
        return p;
    }

    Reply addPlate(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        Object r = addPlateTo(st, u, req.str("carNo"));
        if (r instanceof String) {
            return Reply.fail("2", (String) r);
        }
        State.Plate p = (State.Plate) r;
        return Reply.ok(obj("id", p.id, "carNo", p.carNo));
    }

    // Form carUserRelCarNo (JSON of the car: carNo, brand, engine, position), mobile.
    Reply addPlateLegacy(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        Object r = u == null ? "用户不存在" : addPlateTo(st, u, CouponRoutes.str(MarketRoutes.parse(req.str("carUserRelCarNo")), "carNo", ""));
        return Reply.json(obj("result", !(r instanceof String), "msg", r instanceof String ? r : "添加成功"));
    }

    Reply deletePlate(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        String carNo = req.str("carNo");
        State.CarRecord open = st.openRecordOf(u.id);
        if (open != null && carNo.equals(open.carNo)) {
            return Reply.fail("3", "该车牌正在停车中，不能删除");
        }
        for (State.Plate p : u.plates) {
            if (p.carNo.equals(carNo)) {
                u.plates.remove(p);
                return Reply.json(obj("completeCode", 1, "reasonMessage", "删除成功"));
            }
        }
        return Reply.fail("2", "车牌不存在");
    }

    // No call of the app adds a favourite, so the list holds what a test put in "user.favourites".
    Reply favourites(Request req, State st) {
        State.User u = st.userByMobile(req.str("mobile"));
        Map<Integer, List<Integer>> favs = st.ext("user.favourites", HashMap::new);
        List<Object> list = new ArrayList<>();
        if (u != null && favs.containsKey(u.id)) {
            for (int parkId : favs.get(u.id)) {
                State.Park p = st.park(parkId);
                if (p != null) {
                    list.add(obj("id", p.id, "name", p.name, "picture", "", "price", ParkRoutes.priceText(st, p),
                            "empty", p.emptySpaces(), "latitude", p.lat, "longitude", p.lon));
                }
            }
        }
        return Reply.json(obj("result", u != null, "type", 1, "total", list.size(),
                "favorites", WalletRoutes.page(list, req.intParam("page", 1), req.intParam("rows", 12))));
    }
}
