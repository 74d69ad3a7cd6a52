/*
 * Hosts two release-list fragments, rent and share, as swipeable pages under a TabLayout. The
 * fragments go into a list that, with the tab titles from a string array, feeds a
 * FragmentViewPagerAdapter. The tabs are then bound to the pager. List order decides page order,
 * with rent first and share second.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.adapter.FragmentViewPagerAdapter;
import dorvoto.dorvoto_tinghuasuan.user.fragment.RentCarportReleaseFragment;
import dorvoto.dorvoto_tinghuasuan.user.fragment.ShareCarportReleaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 车位发布二级联动
 */

public class UserReleaseActivity extends BaseActivity {

    private TabLayout tlTitle;
    private ViewPager vpShow;
    private RentCarportReleaseFragment rentCarportReleaseFragment;
    private FragmentViewPagerAdapter adapter;
    private List<Fragment> fragmentList;
    private ShareCarportReleaseFragment shareCarportReleaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_release);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tlTitle = (TabLayout) findViewById(R.id.tl_title);
        vpShow = (ViewPager) findViewById(R.id.vp_show);
        rentCarportReleaseFragment = RentCarportReleaseFragment.newInstance();
        shareCarportReleaseFragment = ShareCarportReleaseFragment.newInstance();
        fragmentList = new ArrayList<>();
        fragmentList.add(rentCarportReleaseFragment);
        fragmentList.add(shareCarportReleaseFragment);
        // Titles are handed to the adapter alongside fragmentList, so the array's entries should
        // follow the same order: rent, then share.
        String[] tabTitle = getResources().getStringArray(R.array.user_release_activity_title);
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitle);
        vpShow.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the pager's existing pages.
        tlTitle.setupWithViewPager(vpShow);
        // A limit equal to the page count (2) keeps both fragments alive while switching tabs
        // instead of recreating them.
        vpShow.setOffscreenPageLimit(fragmentList.size());
    }
}
