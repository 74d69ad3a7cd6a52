/*
 * Checks the carport-share landing page: the rent and evaluate tiles only show a snackbar, while
 * the share tile opens carport registration.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.ShareJobsBase;
import dorvoto.dorvoto_tinghuasuan.share.CarportRegisterActivty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The carport-share landing page and its three tiles. */
public class ShareLandingJobsTest extends ShareJobsBase {

    @Test
    public void shareTileOpensRegistrationOthersAreNotOpenYet() throws Exception {
        // MOBILE comes from ShareJobsBase; the user returned is not kept, because nothing here
        // reads server state.
        loggedIn(MOBILE);
        Activity landing = open(CarSharActivity.class, new Intent());
        assertEquals(landing.getString(R.string.carport_share), text(landing, R.id.tv_title));

        click(landing, R.id.ll_car_rent);
        assertEquals("暂未开放", snackbar(landing));
        click(landing, R.id.ll_car_ecaluate);
        assertEquals("暂未开放", snackbar(landing));

        click(landing, R.id.ll_car_share);
        assertTrue(follow(landing) instanceof CarportRegisterActivty);
    }
}
