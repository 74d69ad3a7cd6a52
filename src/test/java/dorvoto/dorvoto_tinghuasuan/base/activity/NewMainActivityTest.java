/*
 * Drives the main screen through Robolectric against the test server. It waits for the home card,
 * works out the expected nearest park from the server's own park list, then clicks each bottom tab
 * and checks which fragment is shown. The login step in the middle matters: the carport tab first
 * sends a logged-out user to UserLoginActivity, and only after the mobile and user id are written
 * to ShareUtil does the same click show MyParkingFragment.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.base.fragment.CopyParksFragment;
import dorvoto.dorvoto_tinghuasuan.base.fragment.HomeFragment;
import dorvoto.dorvoto_tinghuasuan.base.fragment.MyParkingFragment;
import dorvoto.dorvoto_tinghuasuan.base.fragment.PersonFragment;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewMainActivityTest extends JobTestBase {

    @Test
    public void homeCardShowsNearestParkAndTabsOpen() throws Exception {
        Activity main = Start.launch();
        // Waiting up to 20000 ms for tv_park_name keeps the card assertions from running before
        // the park data has arrived.
        Start.idleUntil(main, "tv_park_name", 20000);

        // A linear scan for the smallest distance from the launch point. Because the comparison is
        // strict, on a tie the park met first stays nearest.
        State.Park nearest = null;
        for (State.Park p : server.state().parks.values()) {
            if (nearest == null || State.metres(Start.LAT, Start.LON, p.lat, p.lon)
                    < State.metres(Start.LAT, Start.LON, nearest.lat, nearest.lon)) {
                nearest = p;
            }
        }
        assertTrue(main.findViewById(R.id.style_0).isShown());
        assertEquals(nearest.name, text(main, R.id.tv_park_name));
        // Only the unit is checked, because the shown distance is never compared with the computed
        // metres.
        assertTrue(text(main, R.id.tv_distance).endsWith("km"));
        assertEquals(String.valueOf(nearest.emptySpaces()), text(main, R.id.tv_usable_carport));
        assertFalse(text(main, R.id.tv_price).isEmpty());

        // Nearby parks: open to everyone.
        click(main, R.id.re_park);
        assertTrue(shownFragment(main, CopyParksFragment.class) != null);
        assertFalse(shownFragment(main, HomeFragment.class) != null);

        // My carport and person tabs ask a logged-out user to log in first.
        click(main, R.id.re_mypark);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());

        // Storing MOBILE and USERID in ShareUtil is enough for the next click to open the tab
        // rather than the login screen, as the following assertion shows.
        State.User user = server.state().newUser("13800000001");
        ShareUtil.putString(ShareUtil.MOBILE, user.mobile, main);
        ShareUtil.putInt(ShareUtil.USERID, user.id, main);

        click(main, R.id.re_mypark);
        assertTrue(shownFragment(main, MyParkingFragment.class) != null);
        click(main, R.id.re_person);
        assertTrue(shownFragment(main, PersonFragment.class) != null);
        assertFalse(shownFragment(main, MyParkingFragment.class) != null);
        click(main, R.id.re_server);
        assertTrue(shownFragment(main, HomeFragment.class) != null);
        assertFalse(shownFragment(main, PersonFragment.class) != null);
    }
}
