// Stand-in for the app's backend server: invoices - the amount still open for an
// invoice (what the user paid for parking, less what was invoiced), invoice requests and their
// records, and the server's own paper-invoice web page (a small form) that InvoiceActivity loads.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Reply.obj;

public class InvoiceRoutes implements ParkingServer.Routes {

    /** Invoice requests {userId, status, money (cents, text), createtime, name, mobile, address, expressCompany, expressNumber, remark}. */
    static final String INVOICES = "invoice.records";

    @Override
    public void register(ParkingServer s) {
        s.get("ths_proxy/ths-miniprogram/user/toInvoice", this::view);
        s.post("ths_proxy/ths-miniprogram/user/saveInvoiceInfo", this::add);
        s.get("ths_proxy/ths-miniprogram/user/invoiceRecord", this::records);
        s.get("ths_proxy/api-service/invoice/paperBill", this::paperBill);
        s.post("ths_proxy/api-service/invoice/paperBill", this::paperBillSubmit);
    }

    private static List<Map<String, Object>> invoices(State st) {
        return st.ext(INVOICES, ArrayList::new);
    }

    /** Cents paid for parking, holds and gates, less the cents already asked for. */
    static int openCents(State st, int userId) {
        int paid = 0;
        for (State.Order o : st.orders.values()) {
            if (o.userId == userId && o.paid && ParkingRoutes.CORE_KINDS.contains(o.kind)) {
                paid += o.paidAmount;
            }
        }
        for (Map<String, Object> m : invoices(st)) {
            if (((Number) m.get("userId")).intValue() == userId) {
                paid -= Integer.parseInt(String.valueOf(m.get("money")));
            }
        }
        return Math.max(0, paid);
    }

    private static Map<String, Object> last(State st, int userId) {
        Map<String, Object> found = null;
        for (Map<String, Object> m : invoices(st)) {
            if (((Number) m.get("userId")).intValue() == userId) {
                found = m;
            }
        }
        return found;
    }

    private Map<String, Object> viewOf(State st, State.User u) {
        Map<String, Object> l = last(st, u.id);
        return obj("invoiceMoney", ParkRoutes.money(State.yuan(openCents(st, u.id))),
                "sjName", l == null ? "" : l.get("name"), "sjMobile", l == null ? u.mobile : l.get("mobile"),
                "sjAddress", l == null ? "" : l.get("address"));
    }

    Reply view(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        return Reply.ok(viewOf(st, u));
    }

    /** Adds a request, or answers why not. */
    private static String request(State st, State.User u, String money, String mobile, String address, String name) {
        double yuan;
        try {
            yuan = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return "请输入开票金额";
        }
        int cents = (int) Math.round(yuan * 100);
        if (cents <= 0) {
            return "请输入开票金额";
        }
        if (cents > openCents(st, u.id)) {
            return "开票金额超过可开票金额";
        }
        if (name.isEmpty() || address.isEmpty() || !mobile.matches(UserRoutes.MOBILE_PATTERN)) {
            return "请填写收件人、手机号和地址";
        }
        invoices(st).add(obj("userId", u.id, "status", 0, "money", String.valueOf(cents), "createtime", st.now(),
                "name", name, "mobile", mobile, "address", address, "expressCompany", "", "expressNumber", "", "remark", ""));
        return null;
    }

    // Form userId, money (yuan), mobile, address, name.
    Reply add(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        String why = request(st, u, req.str("money"), req.str("mobile"), req.str("address"), req.str("name"));
        if (why != null) {
            return Reply.fail("2", why);
        }
        return Reply.ok(viewOf(st, u));
    }

    Reply records(Request req, State st) {
        State.User u = req.user(st);
        if (u == null) {
            return Reply.fail("1", "用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : WalletRoutes.rowsOf(st, INVOICES, u.id)) {
            rows.add(WalletRoutes.without(m, "userId"));
        }
        return Reply.ok(obj("thsInvoiceRecords", rows));
    }

    // ---- the web page ----

    private static String esc(Object o) {
        return String.valueOf(o == null ? "" : o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Reply page(State st, State.User u, String notice) {
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>开发票</title></head><body>");
        if (u == null) {
            b.append("<p>用户不存在</p>");
        } else {
            Map<String, Object> v = viewOf(st, u);
            if (notice != null) {
                b.append("<p id=\"notice\">").append(esc(notice)).append("</p>");
            }
            b.append("<p>可开票金额：<span id=\"open\">").append(esc(v.get("invoiceMoney"))).append("</span>元</p>")
                    .append("<form method=\"post\" action=\"paperBill?userId=").append(u.id).append("\">")
                    .append("<p>金额 <input name=\"money\"></p>")
                    .append("<p>收件人 <input name=\"name\" value=\"").append(esc(v.get("sjName"))).append("\"></p>")
                    .append("<p>手机号 <input name=\"mobile\" value=\"").append(esc(v.get("sjMobile"))).append("\"></p>")
                    .append("<p>地址 <input name=\"address\" value=\"").append(esc(v.get("sjAddress"))).append("\"></p>")
                    .append("<p><button type=\"submit\">提交</button></p></form><h3>开票记录</h3><ul>");
            for (Map<String, Object> m : invoices(st)) {
                if (((Number) m.get("userId")).intValue() == u.id) {
                    b.append("<li>").append(WalletRoutes.format(((Number) m.get("createtime")).longValue(), "yyyy-MM-dd HH:mm"))
                            .append(" ").append(ParkRoutes.money(State.yuan(Integer.parseInt(String.valueOf(m.get("money"))))))
                            .append("元 ").append(((Number) m.get("status")).intValue() == 0 ? "待开票" : "已寄出").append("</li>");
                }
            }
            b.append("</ul>");
        }
        b.append("</body></html>");
        return Reply.bytes("text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    Reply paperBill(Request req, State st) {
        return page(st, req.user(st), null);
    }

    Reply paperBillSubmit(Request req, State st) {
        State.User u = req.user(st);
        String why = u == null ? null : request(st, u, req.str("money"), req.str("mobile"), req.str("address"), req.str("name"));
        return page(st, u, u == null ? null : why == null ? "提交成功" : why);
    }
}
