/*
 * Pages through fragments supplied by setLists and titles each tab with the nickname of the
 * carport entry at the same index.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;

import java.util.ArrayList;
import java.util.List;

public class UserNetCarportNewFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mList;
    private Context mContext;
    private List<MyCarportListBean.DataBean> dataBean;
    public UserNetCarportNewFragmentPagerAdapter(FragmentManager fm, Context context, List<MyCarportListBean.DataBean> dataBean) {
        super(fm);
        mContext = context;
        // The list stays empty until setLists runs, so the pager shows no pages before that.
        mList = new ArrayList<>();
        this.dataBean = dataBean;
    }

    public void setLists(List<Fragment> lists) {
        // Replaces the list without notifying, so the caller must call notifyDataSetChanged.
        // Because getItemPosition returns POSITION_NONE, every page is then rebuilt.
        mList = lists;
    }


    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    // ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
    @Override
    public CharSequence getPageTitle(int position) {
        // The two lists are matched by index, so dataBean needs an entry for each fragment
        // position.
        return dataBean.get(position).getNickName();
    }

    /**
     * 重写FragmentStatePagerAdapter的该方法置为-2(抽象类默认返回-1)表示POSITION_NONE状态
     * 才能在需要刷新界面数据的时候,新旧Fragment进行切换
     *
     * @param object
     * @return 始终返回POSITION_NONE, 每次都重新创建Fragment
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
