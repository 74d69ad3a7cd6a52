/*
 * Shows the user's carports as a tabbed pager: the bean list from the arguments becomes one page
 * per bean of type 1 or 2, and beans of other types get no page. The bean list, page list, pager,
 * adapter and refresh callback live in static fields, so static methods called from other screens
 * can rename, delete or add carports and switch pages. Those methods use whatever the most
 * recently built instance stored in the fields. The selected page index is saved under the
 * preference key "page" and restored each time the view is built.
 */
package dorvoto.dorvoto_tinghuasuan.carport.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.fragment.MyParkingFragment;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.UserNetCarportNewFragmentPagerAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.fragment.UserNetCarportNewFragmeng;
import dorvoto.dorvoto_tinghuasuan.carportmarket.fragment.UserNetLongCarportNewFragmeng;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class UserNetCarportNewFragment extends Fragment implements View.OnClickListener {

    private static final String paramBean = "bean";
    /**
     * Shared by every instance; setCarMath and setAdapter remove and insert items in this list in
     * place, and the adapter is handed the same list in onCreateView.
     */
    private static List<MyCarportListBean.DataBean> dataBean;
    private Context mContext;
    /**
     * Pages in display order; because beans of other types are skipped, a page index can differ
     * from its bean's index, which setAdapter accounts for.
     */
    private static List<Fragment> list;

    private int currentItem;

    private static String mAciotn;

    private TabLayout tlMyCarParking;
    private static ViewPager viewPager;
    private static UserNetCarportNewFragmentPagerAdapter adapter;

    /**
     * 设置Fragment刷新的接口
     */
    public interface SetFragmentRefresh {
        void onClick();
    }

    /**
     * Static, so the listener from the last setFragmentRefresh call serves every instance;
     * setCarMath calls it once the last page has been deleted.
     */
    private static SetFragmentRefresh setFragmentRefresh;

    public void setFragmentRefresh(SetFragmentRefresh fragmentRefresh) {
        setFragmentRefresh = fragmentRefresh;
    }

    public static UserNetCarportNewFragment newInstance(MyCarportListBean bean) {
        UserNetCarportNewFragment fragment = new UserNetCarportNewFragment();
        Bundle args = new Bundle();
        args.putSerializable(paramBean, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        currentItem = viewPager.getCurrentItem();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only the bean's data list is kept, not the whole MyCarportListBean.
            dataBean = ((MyCarportListBean) getArguments().getSerializable(paramBean)).getData();
        }
    }

    public UserNetCarportNewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_net_caprort_new, container, false);
        tlMyCarParking = (TabLayout) v.findViewById(R.id.tl_my_car_parking);
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);

        list = new ArrayList<>();
        // Type 1 beans get UserNetCarportNewFragmeng pages and type 2 beans
        // UserNetLongCarportNewFragmeng pages; setCarMath and setAdapter repeat this same loop
        // after the list changes.
        for (int i = 0; i < dataBean.size(); i++) {
            if (dataBean.get(i).getType() != 0) {
                if (dataBean.get(i).getType() == 1) {
                    list.add(new UserNetCarportNewFragmeng(dataBean.get(i)));
                } else if (dataBean.get(i).getType() == 2) {
                    list.add(new UserNetLongCarportNewFragmeng(dataBean.get(i)));
                }
            }
        }

        // The adapter gets the full bean list as well as the filtered pages from setLists; each
        // later setLists is followed by notifyDataSetChanged so the pager shows the change.
        adapter = new UserNetCarportNewFragmentPagerAdapter(getChildFragmentManager(), mContext, dataBean);
        adapter.setLists(list);

        viewPager.setAdapter(adapter);

        tlMyCarParking.setupWithViewPager(viewPager);
        tlMyCarParking.setTabMode(TabLayout.MODE_FIXED);

        // Restores the page saved by onPageSelected below, without animation; with nothing saved
        // it opens page 0.
        viewPager.setCurrentItem(ShareUtil.getInt("page", 0, getActivity()), false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ShareUtil.putInt("page", position, getActivity());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    //设置智能桩和地锁的名称
    public static void setName(String nickName, int id) {
        // Called from the newer card too, while this pager may never have been built.
        if (dataBean == null) {
            return;
        }
        for (int i = 0; i < dataBean.size(); i++) {
            // Every bean with a matching id is renamed, since the loop does not stop at the first
            // match; notifyDataSetChanged then redraws the pager.
            if (dataBean.get(i).getId() == id) {
                dataBean.get(i).setNickName(nickName);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除智能桩
     *
     */
    public static void setCarMath(int id) {

        // Only the first bean with this id is removed; if none matches, the pages are still
        // rebuilt from the unchanged list.
        for (int i = 0; i < dataBean.size(); i++) {
            if (dataBean.get(i).getId() == id) {
                dataBean.remove(i);
                break;
            }
        }
        list.clear();
        for (int i = 0; i < dataBean.size(); i++) {
            if (dataBean.get(i).getType() != 0) {
                if (dataBean.get(i).getType() == 1) {
                    list.add(new UserNetCarportNewFragmeng(dataBean.get(i)));
                } else if (dataBean.get(i).getType() == 2) {
                    list.add(new UserNetLongCarportNewFragmeng(dataBean.get(i)));
                }
            }
        }
        if (list.size() > 0) {
            adapter.setLists(list);
            adapter.notifyDataSetChanged();
            // The index equals the page count, one past the last page; ViewPager clamps it, so the
            // last page shows. E.g. with 2 pages left, setCurrentItem(2) shows page 1.
            viewPager.setCurrentItem(list.size());
        } else {
            // No pages remain, so the refresh callback handles the empty state.
            setFragmentRefresh.onClick();
        }
    }

    /**
     * 将车位信息转换后切换到对应页面
     *
     */
    public static void setPersonSpaces(CarportBean.DataBean.AllSpaces spaces) {
        // Copies the market's space object into a carport bean, then shows or inserts it through
        // setAdapter.
        MyCarportListBean.DataBean dataBean = setMyCarportList(spaces);
        setAdapter(dataBean);
    }

    /**
     * 跳转到哪一页
     */
    public static void setAdapter(MyCarportListBean.DataBean dataBean2) {
        // The flag is set on every call, whether the carport is found or added.
        MyParkingFragment.isJump = true;
        // Stays true only when no listed bean has the same id, which triggers the insert below.
        boolean falg = true;
        // If the carport is already listed, this only switches to its page. The loop does not
        // stop at the first match, so with duplicate ids the last match wins.
        int page = 0;
        // page counts the type 1 and 2 beans before index i, matching the page list. E.g. bean
        // types [0, 1, 2] with the match at index 2: page is 1 when it is reached, so the second
        // page is shown.
        for (int i = 0; i < dataBean.size(); i++) {
            if (dataBean.get(i).getId() == dataBean2.getId()) {
                viewPager.setCurrentItem(page);
                falg = false;
            }
            if (dataBean.get(i).getType() == 1 || dataBean.get(i).getType() == 2) {
                page++;
            }
        }
        if (falg) {
            // The new bean goes first, and the list keeps at most three beans by dropping the one
            // pushed to index 3; e.g. [A, B, C] becomes [N, A, B, C], then [N, A, B].
            dataBean.add(0, dataBean2);
            if (dataBean.size() > 3) {
                dataBean.remove(3);
            }

            list.clear();

            //添加新的fragment
            for (int i = 0; i < dataBean.size(); i++) {
                if (dataBean.get(i).getType() != 0) {
                    if (dataBean.get(i).getType() == 1) {
                        list.add(new UserNetCarportNewFragmeng(dataBean.get(i)));
                    } else if (dataBean.get(i).getType() == 2) {
                        list.add(new UserNetLongCarportNewFragmeng(dataBean.get(i)));
                    }
                }
            }
            adapter.setLists(list);
            adapter.notifyDataSetChanged();
            // Shows the first page, which belongs to the new bean when its type is 1 or 2.
            viewPager.setCurrentItem(0);
        }
    }

    public static MyCarportListBean.DataBean setMyCarportList(CarportBean.DataBean.AllSpaces spaces) {
        // Builds a new bean on each call and copies every listed field from the space object
        // through its matching getter.
        MyCarportListBean.DataBean dataBean=new MyCarportListBean.DataBean();
        dataBean.setAddress(spaces.getAddress());
        dataBean.setBitId(spaces.getBitId());
        dataBean.setCardType(spaces.getCardType());
        dataBean.setElectric(spaces.getElectric());
        dataBean.setEndTime(spaces.getEndTime());
        dataBean.setEquiId(spaces.getEquiId());
        dataBean.setId(spaces.getId());
        dataBean.setMac(spaces.getMac());
        dataBean.setName(spaces.getName());
        dataBean.setNickName(spaces.getNickName());
        dataBean.setParkAddress(spaces.getParkAddress());
        dataBean.setParkId(spaces.getParkId());
        dataBean.setParkName(spaces.getParkName());
        dataBean.setParkType(spaces.getParkType());
        dataBean.setPassword(spaces.getPassword());
        dataBean.setPicture(spaces.getPicture());
        dataBean.setVoltage(spaces.getVoltage());
        dataBean.setType(spaces.getType());
        dataBean.setSwitchStatus(spaces.getSwitchStatus());
        dataBean.setStatus(spaces.getStatus());
        dataBean.setSpaceType(spaces.getSpaceType());
        dataBean.setSpaceCode(spaces.getSpaceCode());
        dataBean.setSpaceAdress(spaces.getSpaceAdress());
        dataBean.setSlaveId(spaces.getSlaveId());
        dataBean.setRunStatus(spaces.getRunStatus());
        dataBean.setShareStatus(spaces.getShareStatus());
        dataBean.setPrice(spaces.getPrice());
        dataBean.setIsConfig(spaces.getIsConfig());
        dataBean.setUseStatus(spaces.getUseStatus());
        return dataBean;
    }
    public static void setAction(String action) {
        mAciotn = action;
    }
}
