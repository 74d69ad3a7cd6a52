/*
 * Covers the batch-share screen, opened with chosen spaces as the carport list passes them in a
 * Bundle. One test toggles the weekdays, sets an own price and issues the share. It then reads
 * each space's publish record from the server. The other test checks that missing days or an
 * unusable price stop the share with a snackbar and send nothing. ownSpace, publishOf, day and
 * LOCK come from ShareJobsBase.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;

import java.util.ArrayList;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.ShareJobsBase;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBean;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Batch-share the carports chosen in the carport list. */
public class ShareBatchJobsTest extends ShareJobsBase {

    /** The share screen as the carport list's "完成" opens it, with the chosen spaces. */
    private Activity batchShare(State.Space... spaces) throws Exception {
        // Builds the bean list the carport list sends, giving each space its id, its park's name
        // and its space code.
        ArrayList<CarportBean.DataBean.AllSpaces> chosen = new ArrayList<>();
        for (State.Space sp : spaces) {
            CarportBean.DataBean.AllSpaces s = new CarportBean.DataBean.AllSpaces();
            s.setId(sp.id);
            s.setName(server.state().park(sp.parkId).name);
            s.setSpaceCode(sp.name);
            chosen.add(s);
        }
        Bundle bundle = new Bundle();
        // The screen reads the list from the "personList" extra; ArrayList is Serializable, so it
        // fits in the Bundle.
        bundle.putSerializable("personList", chosen);
        return open(ShareMyNetCarportActivity.class, new Intent().putExtras(bundle));
    }

    @Test
    public void shareTwoCarportsOnChosenDaysAtOwnPrice() throws Exception {
        State.Space a = ownSpace(LOCK, "112233");
        State.Space b = ownSpace("LK300000001A", "123456");
        Activity share = batchShare(a, b);
        assertEquals("发布车位", text(share, R.id.tv_title));
        // With several spaces, the name line shows one space and "..." for the rest.
        assertEquals(server.state().park(102).name + "B-018...", text(share, R.id.tv_carport_name));

        // Monday to Friday are chosen at first: drop Tuesday to Thursday, add Sunday.
        for (int day : new int[]{R.id.tv_tuesday, R.id.tv_wednesday, R.id.tv_thursday, R.id.tv_sunday}) {
            click(share, day);
        }
        click(share, R.id.rb_self_setting);
        type(share, R.id.et_price, "6");
        click(share, R.id.tv_issue);

        assertEquals("分享成功", toast());
        assertTrue(share.isFinishing());
        for (State.Space sp : new State.Space[]{a, b}) {
            // Read from Monday onward, "1,0,0,0,1,0,1" marks positions 1, 5 and 7: Monday, Friday
            // and Sunday.
            assertEquals("1,0,0,0,1,0,1", publishOf(sp).get("dayStatus"));
            // chargeType 1 is stored for the own-price choice, and the typed 6 is sent as the
            // string "6".
            assertEquals(1, publishOf(sp).get("chargeType"));
            assertEquals("6", publishOf(sp).get("sharePrice"));
            // The share starts today, day(0).
            assertEquals(day(0), publishOf(sp).get("startDate"));
        }
    }

    @Test
    public void batchShareChecksDaysAndPriceBeforeSending() throws Exception {
        State.Space a = ownSpace(LOCK, "112233");
        Activity share = batchShare(a);
        // Turning off all five default days leaves no day chosen.
        for (int day : new int[]{R.id.tv_monday, R.id.tv_tuesday, R.id.tv_wednesday, R.id.tv_thursday, R.id.tv_friday}) {
            click(share, day);
        }
        click(share, R.id.tv_issue);
        assertEquals(share.getString(R.string.check_week), snackbar(share));

        // Monday goes back on so the day check passes. The own price is then chosen with its field
        // still empty.
        click(share, R.id.tv_monday);
        click(share, R.id.rb_self_setting);
        click(share, R.id.tv_issue);
        assertEquals(share.getString(R.string.input_price), snackbar(share));
        // A lone "." is not taken as a price.
        type(share, R.id.et_price, ".");
        click(share, R.id.tv_issue);
        assertEquals(share.getString(R.string.input_price), snackbar(share));
        assertFalse(share.isFinishing());
        // No publish record exists for the space.
        assertNull(publishOf(a));
    }
}
