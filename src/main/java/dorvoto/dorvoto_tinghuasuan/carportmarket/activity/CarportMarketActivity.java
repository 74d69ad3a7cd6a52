/*
 * Shows the car-port market as a tabbed screen. The two market fragments are created, put in a
 * list and handed to a pager adapter with tab titles read from a string array. The tab strip is
 * then bound to the pager. The order of the fragment list has to match the order of the title
 * array, because both are indexed by page position.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.adapter.FragmentViewPagerAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.fragment.CarportBookMarketFragment;
import dorvoto.dorvoto_tinghuasuan.carportmarket.fragment.LongRentMarketFragment;

import java.util.ArrayList;
import java.util.List;

public class CarportMarketActivity extends AppCompatActivity {
    private TabLayout tlTitle;
    private ViewPager vpShow;

    private LongRentMarketFragment mLongRentMarketFragment;
    private CarportBookMarketFragment mCarportBookMarketFragment;

    private List<Fragment> fragmentList;
    private FragmentViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_market);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tlTitle = (TabLayout) findViewById(R.id.tl_title);
        vpShow = (ViewPager) findViewById(R.id.vp_show);

        mLongRentMarketFragment = LongRentMarketFragment.newInstance();
        mCarportBookMarketFragment = CarportBookMarketFragment.newInstance();

        //加載fragment
        fragmentList = new ArrayList<>();
        // The booking market is added first, so it is the first tab and gets the first entry of
        // carport_market_title.
        fragmentList.add(mCarportBookMarketFragment);
        fragmentList.add(mLongRentMarketFragment);

        String [] titleArray = getResources().getStringArray(R.array.carport_market_title);

        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),fragmentList,titleArray);

        vpShow.setAdapter(adapter);

        // Tabs are built from the adapter that is already set on the pager, so this call must come
        // after setAdapter.
        tlTitle.setupWithViewPager(vpShow);

        // The limit equals the page count (2), so both fragments stay alive off screen and
        // switching tabs does not rebuild their views and reload their data.
        vpShow.setOffscreenPageLimit(fragmentList.size());
    }
}
