/*
 * Checks the user's share releases on two screens, the two-tab UserReleaseActivity and the
 * single-list UserNewReleaseActivity, along with each one's detail screen. Both tests publish the
 * same two carports through ShareJobsBase and then compare rows by park name and space number. On
 * both screens the later-starting share comes first. A share whose start is still ahead shows 待开始,
 * and the one that started today shows 分享中.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import dorvoto.dorvoto_tinghuasuan.base.activity.ShareJobsBase;
import dorvoto.dorvoto_tinghuasuan.user.fragment.RentCarportReleaseFragment;
import dorvoto.dorvoto_tinghuasuan.user.fragment.ShareCarportReleaseFragment;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My releases, on the two-tab screen and on the newer list, and their details. */
public class ReleaseJobsTest extends ShareJobsBase {

    private String park101;
    private String park102;

    /** Two own carports: A-088 shared from today, B-018 from the day after tomorrow. */
    private void twoShares() throws Exception {
        // Starts today and ends five days on, so it is already sharing; its detail shows the end
        // day as the validity.
        publish(ownSpace(LOCK, "112233"), day(0), day(5));
        // Starts two days ahead, so it is still waiting.
        publish(ownSpace("LK300000001A", "123456"), day(2), day(9));
        park101 = server.state().park(101).name;
        park102 = server.state().park(102).name;
    }

    @Test
    public void shareReleasesListedWithDetails() throws Exception {
        twoShares();
        Activity releases = open(UserReleaseActivity.class, new Intent());
        RecyclerView needs = (RecyclerView) shownFragment(releases, RentCarportReleaseFragment.class)
                .getView().findViewById(R.id.rv_show);
        assertEquals(2, needs.getChildCount());   // the user's rent need of the seed, then the list's end
        ((TabLayout) releases.findViewById(R.id.tl_title)).getTabAt(1).select();
        // Selecting the second tab brings up the share fragment, and the idle lets its rows load
        // before they are read.
        Start.idle(500);
        RecyclerView list = (RecyclerView) shownFragment(releases, ShareCarportReleaseFragment.class)
                .getView().findViewById(R.id.rv_show);
        // On this screen the park name and space number form one text, with the later start first.
        assertEquals(Arrays.asList(park102 + "B-018", park101 + "A-088"), rowTexts(list, R.id.tv_park_name_carport_no));
        assertEquals(Arrays.asList("待开始", "分享中"), rowTexts(list, R.id.tv_state));

        click(row(list, R.id.tv_park_name_carport_no, park101 + "A-088"));
        Activity detail = follow(releases);
        assertTrue(detail instanceof UserShareReleaseDetailActivity);
        assertEquals("分享中", text(detail, R.id.tv_state));
        assertEquals(park101, text(detail, R.id.tv_park_name));
        assertEquals("A-088", text(detail, R.id.tv_carport_no));
        assertEquals(day(5), text(detail, R.id.tv_share_validate_time));
        assertEquals("00:00-23:59", text(detail, R.id.tv_share_time));
        assertEquals("5元/小时", text(detail, R.id.tv_price));
    }

    @Test
    public void newReleaseListWithDetails() throws Exception {
        twoShares();
        // The newer screen has a single list with no tabs, and its rows are read right after
        // opening.
        Activity releases = open(UserNewReleaseActivity.class, new Intent());
        RecyclerView list = (RecyclerView) releases.findViewById(R.id.rv_show);
        assertEquals(Arrays.asList(park102, park101), rowTexts(list, R.id.tv_name));
        assertEquals(Arrays.asList(day(2), day(0)), rowTexts(list, R.id.tv_start));

        // Rows here are matched by tv_num, which holds the space number alone.
        click(row(list, R.id.tv_num, "B-018"));
        Activity detail = follow(releases);
        assertTrue(detail instanceof UserNewReleaseDetailsActivity);
        assertEquals("待开始", text(detail, R.id.tv_type));
        assertEquals(park102, text(detail, R.id.tv_name));
        assertEquals("B-018", text(detail, R.id.tv_num));
    }
}
