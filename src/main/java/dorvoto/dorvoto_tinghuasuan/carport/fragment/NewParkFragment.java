/*
 * Builds a tabbed pager of the user's parking spaces from a serialized MyCarportListBean passed in
 * the arguments. onCreate extracts the data list, and onCreateView turns each entry into a page by
 * its type. When no type 1 space exists, it first adds a NoCarportFragment page and a placeholder
 * entry. The pager adapter receives both the entry list and the page list, and the selected page
 * index is saved to and restored from shared storage under one key.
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
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.UserNetCarportNewFragmentPagerAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.fragment.UserNetCarportNewFragmeng;
import dorvoto.dorvoto_tinghuasuan.carportmarket.fragment.UserNetLongCarportNewFragmeng;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class NewParkFragment extends Fragment implements View.OnClickListener {


    /**
     * Argument key that newInstance uses to store the bean and onCreate uses to read it back.
     */
    private static final String paramBean = "bean";
    private Context mContext;
    private TabLayout tlMyCarParking;
    /**
     * These fields belong to each instance, so one instance keeps its own data, page list, pager
     * and adapter.
     */
    private List<MyCarportListBean.DataBean> dataBean;
    private UserNetCarportNewFragment.SetFragmentRefresh setFragmentRefresh;
    private List<Fragment> list;
    private ViewPager viewPager;
    private UserNetCarportNewFragmentPagerAdapter adapter;
    /**
     * Set once the placeholder has been inserted, so that a later onCreateView on the same
     * instance does not add it a second time to the retained dataBean list.
     */
    private boolean placeholderAdded;


    public static NewParkFragment newInstance(MyCarportListBean bean) {

        NewParkFragment fragment = new NewParkFragment();
        Bundle args = new Bundle();
        args.putSerializable(paramBean, bean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments dataBean stays null, and onCreateView then fails at dataBean.size(),
        // so the fragment must be created through newInstance.
        if (getArguments() != null) {
            dataBean = ((MyCarportListBean) getArguments().getSerializable(paramBean)).getData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_net_caprort_new, container, false);


        tlMyCarParking = (TabLayout) v.findViewById(R.id.tl_my_car_parking);
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);



        // The page list is rebuilt on every view creation, while dataBean persists across them.
        list = new ArrayList<>();
        boolean haveBluetoothlock = false;
        // Only entries of type 1 count here, so an account with only type 2 spaces still gets the
        // placeholder and the empty page.
        for (int i = 0; i < dataBean.size(); i++) {
            if (dataBean.get(i).getType() == 1) {
                haveBluetoothlock = true;
                break;
            }
        }
        //如果没有个人车位, 则手动添加一个,同时显示添加车位fragment
        if (!haveBluetoothlock) {
            MyCarportListBean.DataBean dataBean1 = new MyCarportListBean.DataBean();
            dataBean1.setNickName("个人车位");
            if (!placeholderAdded) {
                // Inserted at index 0 so that the placeholder entry and the NoCarportFragment are
                // each first in their lists.
                dataBean.add(0, dataBean1);
                placeholderAdded = true;
            }
            NoCarportFragment haveno = new NoCarportFragment();
            haveno.isShow = true;
            list.add(haveno);
        }


        for (int i = 0; i < dataBean.size(); i++) {
            // Type 0 entries get no page, and types other than 1 and 2 are skipped as well.
            if (dataBean.get(i).getType() == 0)
                continue;
            else {
                if (dataBean.get(i).getType() == 1) {//单车位
                    list.add(new UserNetCarportNewFragmeng(dataBean.get(i)));
                } else if (dataBean.get(i).getType() == 2) {//长租车位
                    list.add(new UserNetLongCarportNewFragmeng(dataBean.get(i)));
                }

            }
        }
        adapter = new UserNetCarportNewFragmentPagerAdapter(getChildFragmentManager(), mContext, dataBean);
        adapter.setLists(list);
        viewPager.setAdapter(adapter);
        tlMyCarParking.setupWithViewPager(viewPager);

        // With more than three pages, such as four, the tabs scroll. With three or fewer they
        // share the width.
        if (list.size() > 3)
            tlMyCarParking.setTabMode(TabLayout.MODE_SCROLLABLE);
        else
            tlMyCarParking.setTabMode(TabLayout.MODE_FIXED);
        // Every instance of this fragment shares the stored index, since one key holds it. Passing
        // false jumps to the page without a scroll animation.
        int page = ShareUtil.getInt("page", 0, getActivity());
        viewPager.setCurrentItem(page, false);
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
    }
}
