/*
 * Tabbed space-management screen: onCreate builds a fixed list of three fragments and pairs them
 * by position with the titles from R.array.user_carport_activity_title. It then links the
 * TabLayout to the ViewPager so each tab shows one page.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.adapter.FragmentViewPagerAdapter;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.UserBluetoothCarportFragment;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.UserCarportPackageFragment;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.UserLongRentCarportFragment;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.UserNetCarportFragment;

import dorvoto.dorvoto_tinghuasuan.base.fragment.MyCarportFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 车位管理
 *
 */
public class UserCarportActivity extends BaseActivity {

	private TabLayout tlTitle;
	private ViewPager vpShow;
	private List<Fragment> fragmentList;
	private FragmentViewPagerAdapter adapter;
	private UserBluetoothCarportFragment bluetoothCarportFragment;
	private UserNetCarportFragment myBindCarportFragment;
	private UserLongRentCarportFragment longRentCarportFragment;
	private UserCarportPackageFragment carportPackageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_carport);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		tlTitle = (TabLayout) findViewById(R.id.tl_title);
		vpShow = (ViewPager) findViewById(R.id.vp_show);
		// The order here must match the order of the titles array, since the adapter pairs them by
		// position; Arrays.asList returns a fixed-size list.
		fragmentList = Arrays.<Fragment>asList(new MyCarportFragment(), UserCarportPackageFragment.newInstance(null, null),
				UserLongRentCarportFragment.newInstance(null));
		String[] titles = getResources().getStringArray(R.array.user_carport_activity_title);
		adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
		vpShow.setAdapter(adapter);
		// setupWithViewPager creates the tabs from the adapter's page titles and keeps tab
		// selection in step with paging.
		tlTitle.setupWithViewPager(vpShow);
		// A limit equal to the page count keeps all three fragments alive, so switching tabs does
		// not recreate their views.
		vpShow.setOffscreenPageLimit(fragmentList.size());
	}
}
