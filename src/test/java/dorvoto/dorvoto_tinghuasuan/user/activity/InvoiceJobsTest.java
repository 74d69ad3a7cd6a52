/*
 * Covers invoices from the wallet: the paper-invoice web page built for the user, the form that
 * requests an invoice from the paid parking total, and the list of requests. invoiceForm sets up
 * two paid parkings before the form opens, so the total it shows is known. request fills in and
 * submits the form, and the caller confirms the dialog. The tests then check the toast, the
 * remaining total, and what the server stored under "invoice.records".
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.R;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paper-invoice web page, the native invoice form and its records. */
public class InvoiceJobsTest extends MoneyJobsBase {

    private static final String ADDRESS = "杭州市西湖区文三路1号";

    /** A user who paid 5.00 and 12.30 for parking, on the native invoice form. */
    private Activity invoiceForm(State.User u) throws Exception {
        // 500 and 1230, in hundredths, add up to the 17.30 total the form shows.
        paidParking(u, SPACE_A, 500);
        paidParking(u, SPACE_B, 1230);
        return open(UserInvoiceActivity.class, new Intent());
    }

    /** Fills the form, submits it and confirms. */
    private void request(Activity form, String money, String name, String mobile, String address) throws Exception {
        type(form, R.id.et_money, money);
        type(form, R.id.et_name, name);
        type(form, R.id.et_iphone, mobile);
        type(form, R.id.et_address, address);
        click(form, R.id.tv_submit);
    }

    private List<Map<String, Object>> requests() {
        return stored("invoice.records");
    }

    @Test
    public void paperInvoicePageOfTheUser() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity wallet = fromPersonTab(R.id.rl_wallet);
        click(wallet, R.id.tv_my_invoice);
        Activity invoice = follow(wallet);

        assertEquals("开发票", text(invoice, R.id.tv_title));
        // The page is the server's paper-invoice address with the user's id as the userId query.
        assertEquals(server.baseUrl() + "ths_proxy/api-service/invoice/paperBill?userId=" + u.id,
                shadowOf((WebView) invoice.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void requestAnInvoiceWithTheForm() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity form = invoiceForm(u);
        // 5.00 + 12.30 = 17.30; the phone field starts out as the user's mobile.
        assertEquals("17.30", text(form, R.id.tv_money));
        assertEquals(MOBILE, text(form, R.id.et_iphone));

        request(form, "10.5", "张三", MOBILE, ADDRESS);
        clickDialog(R.id.tv_sure);

        assertEquals("提交成功", toast());
        assertEquals("6.80", text(form, R.id.tv_money));
        assertEquals(UserInvoiceRecordActivity.class.getName(), started(form).getComponent().getClassName());
        assertEquals(1, requests().size());
        // 10.5 is stored as "1050" in hundredths, and the form total drops to 17.30 − 10.50 =
        // 6.80.
        assertEquals("1050", requests().get(0).get("money"));
        assertEquals(ADDRESS, requests().get(0).get("address"));
    }

    @Test
    public void formChecksAndTheServersRefusal() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity form = invoiceForm(u);

        // Each local check refuses before any call; 20 is refused because it is above the 17.30
        // total.
        request(form, "", "张三", MOBILE, ADDRESS);
        assertEquals("请输入金额", toast());
        request(form, "0", "张三", MOBILE, ADDRESS);
        assertEquals("输入金额不能为0", toast());
        request(form, "20", "张三", MOBILE, ADDRESS);
        assertEquals("开票金额为实付停车费用金额汇总。目前提供发票为停车场定额发票", toast());
        request(form, "10", "", MOBILE, ADDRESS);
        assertEquals("请输入姓名", toast());
        request(form, "10", "张三", "", ADDRESS);
        assertEquals("请输入手机号", toast());
        request(form, "10", "张三", MOBILE, "");
        assertEquals("请输入地址", toast());
        // A mobile number the server can't take comes back as its reason.
        request(form, "10", "张三", "12345", ADDRESS);
        clickDialog(R.id.tv_sure);
        assertEquals("请填写收件人、手机号和地址", toast());

        // Nothing is stored and the total is unchanged.
        assertEquals("17.30", text(form, R.id.tv_money));
        assertTrue(requests().isEmpty());
    }

    @Test
    public void invoiceRecords() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity form = invoiceForm(u);
        request(form, "5", "张三", MOBILE, ADDRESS);
        clickDialog(R.id.tv_sure);
        request(form, "8.3", "李四", "13900000001", ADDRESS);
        clickDialog(R.id.tv_sure);

        click(form, R.id.tv_record);
        Activity records = follow(form);

        // Newest first, with amounts shown to two decimals and both requests pending.
        assertEquals(Arrays.asList("8.30", "5.00"), rows(records, R.id.rv_show, R.id.tv_money));
        assertEquals(Arrays.asList("李四", "张三"), rows(records, R.id.rv_show, R.id.tv_addressee));
        assertEquals(Arrays.asList("待处理", "待处理"), rows(records, R.id.rv_show, R.id.tv_state));
    }
}
