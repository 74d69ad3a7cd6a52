/*
 * Checks that the favourite-parks list shows the parks kept for the user, and that tapping one
 * opens that park's detail screen. The favourites are written straight into a map in the server
 * State, keyed by user id, before the list opens. The test waits for the rows, compares the names
 * and the second park's free spaces with State, then follows the click.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.NewParkInfoActivity;
import standin.server.State;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favourite parks, opening a park's detail. */
public class FavouriteParkJobsTest extends JobTestBase {

    @Test
    public void favouriteParksOpenTheirDetail() throws Exception {
        State.User u = loggedIn("13912345678");
        State st = server.state();
        Map<Integer, List<Integer>> favourites = st.ext("user.favourites", HashMap::new);
        // The ids go in as 101 then 102, and that order is the row order checked below.
        favourites.put(u.id, asList(101, 102));

        // Orphan: no route reaches it, so it starts on its own (it reads no extras).
        Activity list = open(UserFavoriteParkActivity.class, new Intent());
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_show);
        waitFor("favourites", 3000, () -> rowTexts(rv, R.id.tv_park_name).size() == 2);
        assertEquals(asList(st.park(101).name, st.park(102).name), rowTexts(rv, R.id.tv_park_name));
        // The free-space column is the park's emptySpaces as a plain number.
        assertEquals(String.valueOf(st.park(102).emptySpaces()),
                rowTexts(rv, R.id.tv_usable_carport).get(1));

        click(row(rv, R.id.tv_park_name, st.park(102).name));
        Activity detail = follow(list);
        assertTrue(detail instanceof NewParkInfoActivity);
        // The detail screen loads the park itself, so the test waits for the name to match the
        // State park.
        waitFor("park detail", 5000, () -> st.park(102).name.equals(text(detail, R.id.tv_park_name)));
    }
}
