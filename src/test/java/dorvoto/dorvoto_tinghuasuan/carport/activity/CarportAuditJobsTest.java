/*
 * Tests carport registration and the audit records it creates, which are kept in the server state
 * under ParkRoutes.AUDITS. In these tests, the same menu entry opens the registration form for a
 * user with no records and ParkAuditActivity once records exist, so the list test seeds audits
 * first. A form is filled either by picking a park from CarportNameActivity or by typing an
 * unlisted park, then a mobile, a name and an ownership. Submitting opens a details screen showing
 * the record as under audit.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.base.activity.AddParkWebActivity;
import dorvoto.dorvoto_tinghuasuan.share.CarportNameActivity;
import dorvoto.dorvoto_tinghuasuan.share.CarportRegisterActivty;
import dorvoto.dorvoto_tinghuasuan.share.NoneCarportByRegisterActivity;
import standin.server.ParkRoutes;
import standin.server.State;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a carport in a listed park or in a park not listed, tracking the audits, and how to add a park. */
public class CarportAuditJobsTest extends JobTestBase {

    private static final String MOBILE = "13912340055";

    private List<Map<String, Object>> audits() {
        // The list stored under AUDITS is created empty on first use. Tests add to it to seed
        // records and read from it to see what the app submitted.
        return server.state().ext(ParkRoutes.AUDITS, ArrayList::new);
    }

    /** My carports tab, the toolbar's add button (its menu closed outside and opened again), "register a carport" in its menu. */
    private Activity registerFromMyCarports() throws Exception {
        Activity main = launchTab(R.id.re_mypark);
        click(main, R.id.iv_filter);
        // The popup is fetched from the application shadow, dismissed, then reopened. The
        // isShowing check proves the same PopupWindow object is shown again.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.dismiss();   // a tap outside closes it; the next tap on "+" opens it again
        click(main, R.id.iv_filter);
        assertTrue(pop.isShowing());
        click(pop.getContentView().findViewById(R.id.park_regest));
        return follow(main);
    }

    /** Picks the park in the park list the form opens and hands it back to the form. */
    private void pickPark(Activity form, String parkName) throws Exception {
        click(form, R.id.et_carport_name);
        // The form starts the park list for a result. The list is opened by hand from that intent,
        // and its pick is returned with returnResult.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        Activity parks = open(CarportNameActivity.class, request.intent);
        RecyclerView rv = (RecyclerView) parks.findViewById(R.id.rv_show);
        // Waits up to 3000 ms for at least two park names, since the tests pick between the listed
        // parks.
        waitFor("the parks", 3000, () -> rowTexts(rv, R.id.tv_name).size() >= 2);
        // The click goes to the ll_personnal_info child of the row whose name matches.
        click(row(rv, R.id.tv_name, parkName).findViewById(R.id.ll_personnal_info));
        returnResult(form, parks);
    }

    private Activity submit(Activity form, String mobile, String name, int ownership) throws Exception {
        type(form, R.id.et_tel, mobile);
        type(form, R.id.et_account, name);
        // ownership is a radio button id, rb_tenement or rb_personnal, and the choice reappears as
        // the park_along text on the details screen.
        click(form, ownership);
        click(form, R.id.btn_button);
        return follow(form);
    }

    @Test
    public void registerTwoCarportsInListedParks() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity form = registerFromMyCarports();
        assertTrue(form instanceof CarportRegisterActivty);
        pickPark(form, "武林路地下停车场");
        assertEquals("武林路地下停车场", text(form, R.id.et_carport_name));
        Activity det = submit(form, "13800001111", "王先生", R.id.rb_tenement);
        assertEquals("审核中", text(det, R.id.park_state));
        assertEquals("武林路地下停车场", text(det, R.id.park_name));
        assertEquals("物业租用", text(det, R.id.park_along));
        assertEquals("13800001111", text(det, R.id.phone_num));

        Start.idle(1200);
        pickPark(form, "文化广场停车场");
        Activity det2 = submit(form, "13800002222", "李女士", R.id.rb_personnal);
        assertEquals("个人购买", text(det2, R.id.park_along));
        // Audit records keep their submission order, so index 0 is the first park and index 1 the
        // second.
        assertEquals(asList("武林路地下停车场", "文化广场停车场"),
                asList(audits().get(0).get("parkName"), audits().get(1).get("parkName")));
        assertEquals(u.id, audits().get(1).get("userId"));
    }

    @Test
    public void formChecksParkAndMobile() throws Exception {
        loggedIn(MOBILE);
        Activity form = registerFromMyCarports();
        // An empty submit is refused first for the missing park. Once a park is chosen, a
        // seven-digit mobile is refused next, and no audit is recorded.
        click(form, R.id.btn_button);
        assertTrue(shows(form, "请选择车场"));
        pickPark(form, "武林路地下停车场");
        type(form, R.id.et_tel, "1380000");
        type(form, R.id.et_account, "王先生");
        click(form, R.id.btn_button);
        assertTrue(shows(form, "请输入11位有效的手机号码"));
        assertTrue(audits().isEmpty());
    }

    @Test
    public void registerACarportWhoseParkIsNotListed() throws Exception {
        State.User u = loggedIn(MOBILE);
        Activity form = registerFromMyCarports();
        click(form, R.id.ll_none_carport);
        Activity none = follow(form);
        assertTrue(none instanceof NoneCarportByRegisterActivity);
        type(none, R.id.et_city, "杭州");
        type(none, R.id.et_carport_name, "西溪小区停车场");
        type(none, R.id.et_address, "西溪路88号");
        Activity det = submit(none, "13800003333", "赵先生", R.id.rb_personnal);
        // The unlisted-park form finishes once it has been submitted.
        assertTrue(none.isFinishing());
        assertEquals("西溪小区停车场", text(det, R.id.park_name));
        // The details show the city joined directly to the address, 杭州 then 西溪路88号, with no
        // separator.
        assertEquals("杭州西溪路88号", text(det, R.id.park_address));
        assertEquals("审核中", text(det, R.id.park_state));
        assertEquals(u.id, audits().get(0).get("userId"));
    }

    @Test
    public void trackMyRegistrationsAndOpenOne() throws Exception {
        State.User u = loggedIn(MOBILE);
        // Two earlier registrations, the second one passed.
        audits().add(audit(u, 9001, "武林路地下停车场", 0));
        audits().add(audit(u, 9002, "机场东停车场", 1));
        Activity list = registerFromMyCarports();
        assertTrue(list instanceof ParkAuditActivity);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_show);
        waitFor("two records", 3000, () -> rowTexts(rv, R.id.park_name).size() == 2);
        assertTrue(rowTexts(rv, R.id.state).containsAll(asList("审核中", "已通过")));
        click(row(rv, R.id.park_name, "机场东停车场"));
        Activity det = follow(list);
        // The details screen receives the record's id as the int extra "id", which is 9002 for the
        // passed record.
        assertEquals(9002, det.getIntent().getIntExtra("id", 0));
        assertEquals("已通过", text(det, R.id.park_state));
        assertEquals("机场东停车场", text(det, R.id.park_name));
    }

    /**
     * Builds a record with the keys the app reads back, such as parkName, auditingStatus and
     * carspaceAscription, stamped with the server's current time.
     */
    private Map<String, Object> audit(State.User u, int id, String park, int status) {
        Map<String, Object> a = new java.util.LinkedHashMap<>();
        a.put("id", id);
        a.put("userId", u.id);
        a.put("parkName", park);
        a.put("parkAddress", "");
        a.put("createtime", server.state().now());
        a.put("auditingStatus", status);
        a.put("carspaceName", "王先生");
        a.put("carspaceMobile", "13800001111");
        a.put("carspaceAscription", 1);
        return a;
    }

    @Test
    public void howToAddAParkOpensItsPage() throws Exception {
        loggedIn(MOBILE);
        Activity main = launchTab(R.id.re_mypark);
        // The how-to link on the carport tab opens AddParkWebActivity, which is checked only for a
        // shown WebView.
        click(main, R.id.go2h5);
        Activity page = follow(main);
        assertTrue(page instanceof AddParkWebActivity);
        assertTrue(page.findViewById(R.id.web_view).isShown());
    }
}
