package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import standin.server.State;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Licence plates (list, choose, delete) and adding a plate with the plate keyboard. */
public class PlateJobsTest extends JobTestBase {

    private static final String MOBILE = "13912345678";

    private State.User userWith(String... carNos) {
        State.User u = loggedIn(MOBILE);
        for (String carNo : carNos) {
            State.Plate p = new State.Plate();
            p.id = server.state().nextId();
            p.carNo = carNo;
            u.plates.add(p);
        }
        return u;
    }

    private static List<String> carNos(State.User u) {
        List<String> list = new ArrayList<>();
        for (State.Plate p : u.plates) {
            list.add(p.carNo);
        }
        return list;
    }

    /**
     * Waits up to three seconds for exactly count plate numbers, because the rows arrive only
     * after the screen's request returns.
     */
    private RecyclerView plates(Activity list, int count) throws Exception {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_show);
        waitFor(count + " plates", 3000, () -> rowTexts(rv, R.id.tv_car_no).size() == count);
        return rv;
    }

    /** The list's add row (footer, or the only row when there is no plate). */
    private static View addRow(RecyclerView rv) {
        // Searches only attached children, so the list must already be laid out; throwing instead
        // of returning null makes a missing row fail with a clear message.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View add = rv.getChildAt(i).findViewById(R.id.rl_add);
            if (add != null) {
                return add;
            }
        }
        throw new AssertionError("no add row");
    }

    /** Presses the keys with these labels on the screen's plate keyboard. */
    private static void press(Activity add, String... labels) throws Exception {
        KeyboardView kv = (KeyboardView) add.findViewById(R.id.keyboard_view);
        assertTrue(kv.isShown());
        // getOnKeyboardActionListener is protected on KeyboardView, so it is reached by reflection
        // and made accessible.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (String label : labels) {
            Keyboard.Key key = null;
            // Scans every key without stopping, so if two keys share a label the last one wins.
            for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
                if (label.equals(String.valueOf(k.label))) {
                    key = k;
                }
            }
            // A missing label fails here rather than as a null key in onKey; onKey then gets the
            // key's primary code and its full code list, as a tap would.
            assertTrue("no key " + label, key != null);
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(kv)).onKey(key.codes[0], key.codes);
        }
        // Lets the screen's handlers update the text boxes before the caller reads them.
        Start.idle(100);
    }

    @Test
    public void listsAndDeletesPlates() throws Exception {
        State.User u = userWith("浙A11111", "浙B22222");
        Activity main = launchTab(R.id.re_person);
        click(main, R.id.re_my_car);
        Activity list = follow(main);
        RecyclerView rv = plates(list, 2);
        assertEquals(asList("浙A11111", "浙B22222"), rowTexts(rv, R.id.tv_car_no));

        click(row(rv, R.id.tv_car_no, "浙A11111").findViewById(R.id.id_edit));
        click(row(rv, R.id.tv_car_no, "浙B22222").findViewById(R.id.untied));
        clickDialog(R.id.tv_sure);
        // The success toast is the wait signal because the delete request completes
        // asynchronously.
        waitFor("unbound", 3000, () -> app.getString(R.string.book_delete_bumber).equals(toast()));
        assertEquals(asList("浙A11111"), rowTexts(rv, R.id.tv_car_no));
        assertEquals(asList("浙A11111"), carNos(u));
    }

    @Test
    public void deletingAPlateTheServerNoLongerHasShowsItsReason() throws Exception {
        State.User u = userWith("浙A11111", "浙B22222");
        Activity list = open(UserCarInfoActivity.class, new Intent());
        RecyclerView rv = plates(list, 2);
        u.plates.remove(1);
        click(row(rv, R.id.tv_car_no, "浙A11111").findViewById(R.id.id_edit));
        click(row(rv, R.id.tv_car_no, "浙B22222").findViewById(R.id.untied));
        clickDialog(R.id.tv_sure);
        waitFor("refusal", 3000, () -> "车牌不存在".equals(toast()));
        // On refusal the list keeps both rows.
        assertEquals(asList("浙A11111", "浙B22222"), rowTexts(rv, R.id.tv_car_no));
    }

    @Test
    public void choosesAPlateForTheCaller() throws Exception {
        State.User u = userWith("浙A11111", "浙B22222");
        // As DownLockActivity, PayBookCarportActivity and the map ask for a plate.
        Activity list = open(UserCarInfoActivity.class, new Intent()
                .putExtra(UserCarInfoActivity.INTENT_CHOICE_CAR_NUMBER_TYPE, UserCarInfoActivity.CHOICE_CAR_NUMBER_TYPE));
        RecyclerView rv = plates(list, 2);
        click(row(rv, R.id.tv_car_no, "浙B22222").findViewById(R.id.ll_car_list));
        assertTrue(list.isFinishing());
        assertEquals(UserCarInfoActivity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("浙B22222", result.getStringExtra(UserCarInfoActivity.SET_RESULT_NO));
        assertEquals(u.plates.get(1).id, result.getIntExtra(UserCarInfoActivity.SET_RESULT_ID, 0));
    }

    @Test
    public void noMoreThanThreePlates() throws Exception {
        userWith("浙A11111", "浙B22222", "浙C33333");
        Activity list = open(UserCarInfoActivity.class, new Intent());
        RecyclerView rv = plates(list, 3);
        // With three plates, the add row shows the limit toast synchronously and starts no screen.
        click(addRow(rv));
        assertEquals(app.getString(R.string.book_math_bumber), toast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void addsPlatesFromHomeAndFromTheList() throws Exception {
        // With no plates, home shows the add-plate prompt that the wait below looks for.
        State.User u = userWith();
        Activity main = Start.launch();
        waitFor("add plate prompt", 5000, () -> main.findViewById(R.id.add_park_num).isShown());
        click(main, R.id.add_park_num);
        Activity add = follow(main);
        press(add, "1", "2", "3", "4", "5");
        // Five keys after the preset prefix make a seven-character plate, and item_code_iv7 shows
        // the last character typed.
        assertEquals("浙C12345", text(add, R.id.item_edittext));
        assertEquals("5", text(add, R.id.item_code_iv7));
        click(add, R.id.tv_add);
        waitFor("added", 3000, () -> "添加成功".equals(toast()));
        // After a successful add, the add screen opens the plate list, which loads the one new
        // plate.
        Activity list = follow(add);
        assertTrue(list instanceof UserCarInfoActivity);
        RecyclerView rv = plates(list, 1);

        // A new-energy plate (eight characters) from the list's add row.
        click(addRow(rv));
        Activity add2 = follow(list);
        // With cb_agree checked, tv_add still has no listener after five keys, and the sixth key
        // enables it.
        click(add2, R.id.cb_agree);
        press(add2, "D", "1", "2", "3", "4");
        assertFalse(add2.findViewById(R.id.tv_add).hasOnClickListeners());
        press(add2, "5");
        click(add2, R.id.tv_add);
        waitFor("added", 3000, () -> add2.isFinishing());
        // Hands the finished add screen's result to the list, after which it reloads to two
        // plates.
        returnResult(list, add2);
        plates(list, 2);
        assertEquals(asList("浙C12345", "浙CD12345"), rowTexts(rv, R.id.tv_car_no));
        assertEquals(asList("浙C12345", "浙CD12345"), carNos(u));
    }

    @Test
    public void refusesAMalformedOrKnownPlate() throws Exception {
        State.User u = userWith("浙C12345");
        Activity add = open(UserAddCarNoKeyActivity.class, new Intent());
        // A trailing 港 fails the local format check, so the toast is read at once without waiting
        // for the server.
        press(add, "1", "2", "3", "4", "港");
        click(add, R.id.tv_add);
        assertEquals(app.getString(R.string.car_no_error), toast());

        Activity again = open(UserAddCarNoKeyActivity.class, new Intent());
        press(again, "1", "2", "3", "4", "5");
        click(again, R.id.tv_add);
        waitFor("refusal", 3000, () -> app.getString(R.string.bind_car_error).equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals(asList("浙C12345"), carNos(u));
    }

    /** The plain add-car form sends the typed plate with the car's details. */
    @Test
    public void addsACarWithItsDetails() throws Exception {
        State.User u = userWith();
        Activity add = open(UserAddCarActivity.class, new Intent());
        type(add, R.id.gpv_input, "浙A12345");
        type(add, R.id.et_brand, "大众");
        click(add, R.id.tv_ensure);
        waitFor("added", 3000, () -> "添加成功".equals(toast()));
        assertEquals(asList("浙A12345"), carNos(u));
    }
}
