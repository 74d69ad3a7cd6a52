/*
 * Shows the user's carport groups, each with its spaces in a grid served by a per-group
 * ParsonSpacesListAdapter, and links a group checkbox to the checks inside its grid. A group's
 * grid adapter is built on the group's first bind, marked by isAdd and kept in a map by group, so
 * rebinding a recycled row reuses it with its state. The group checkbox state is stored on the
 * group as its change flag. convert restores that flag with the listener removed, and
 * onBindViewHolder then attaches a listener that flips the flag and calls setAllCheck on that
 * group's grid adapter. setActivity, setAction and setSelectedList must run before the first bind,
 * since each new grid adapter takes their values when it is built.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.Impl.CheckBoxImpl;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.UserParkingListActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的车位二级列表的适配器
 */

public class MyCarportAdapter extends BaseQuickAdapter<CarportBean.DataBean, BaseViewHolder> {
    private String mAction;
    private Context mContext;
    /**
     * Holds one spaces adapter per group, keyed by the group. A rebound row and the checkbox
     * listener read it back by their group.
     */
    private Map<CarportBean.DataBean, ParsonSpacesListAdapter> list = new HashMap<>();
    private List<CarportBean.DataBean> dataBeen;
    private UserParkingListActivity activity;
    private List<CarportBean.DataBean.AllSpaces> mSelectedList;

    public MyCarportAdapter(@LayoutRes int layoutResId, @Nullable List<CarportBean.DataBean> data) {
        super(layoutResId, data);
        this.dataBeen = data;
        mSelectedList = new ArrayList<>();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CarportBean.DataBean item) {
        final CheckBox checkBox =  ((CheckBox) helper.getView(R.id.cb_checkbox));
        final TextView mLoadMore = (TextView) helper.getView(R.id.tv_load_more);
        final TextView mUnLoadMore = (TextView) helper.getView(R.id.tv_unload_more);
        GridView gridView = (GridView) helper.getView(R.id.gv_parking_list_private);
        // Read first so the restore below uses the group's own stored state, not the state left on
        // a recycled checkbox.
        boolean was = item.isChange();
        // In chooseCarport mode the box is made visible only for groups with a non-zero count;
        // types 0 and 2 hide it again just below.
        if (mAction != null && mAction.equals("chooseCarport")){
            if (item.getCount() != 0){
                checkBox.setVisibility(View.VISIBLE);
            }
        }
        if (item.getType() == 0) {
            helper.setText(R.id.tv_carport_name, item.getName());
            helper.setImageResource(R.id.iv_sign, R.drawable.ic_private);
            checkBox.setVisibility(View.GONE);
        }else if (item.getType() == 1){
            // Types 1 and 2 append the count, so a group "A" with 3 spaces reads "A(3)"; type 0
            // shows the bare name.
            helper.setText(R.id.tv_carport_name, item.getName() + "(" + item.getCount() + ")");
            helper.setImageResource(R.id.iv_sign, R.drawable.ic_private);
        }else if (item.getType() == 2){
            helper.setText(R.id.tv_carport_name, item.getName() + "(" + item.getCount() + ")");
            helper.setImageResource(R.id.iv_sign, R.drawable.ic_long_rent);
            checkBox.setVisibility(View.GONE);
        }
        // The listener of the row's previous bind must not see this restore.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(was);
        if (!item.isAdd()) {
            //设置展示更多**************
            if (item.getAllSpaces().size() > 4) {
                mLoadMore.setVisibility(View.VISIBLE);
            } else {
                mLoadMore.setVisibility(View.GONE);
            }
            // Built with this class's own mContext, which only setActivity sets.
            ParsonSpacesListAdapter adapter = new ParsonSpacesListAdapter(mContext, item.getAllSpaces());
            item.setAdd(true);
            list.put(item, adapter);
            adapter.setmCheckBoxImpl(new CheckBoxImpl() {
                @Override
                public void stateChange(int position, boolean isChecked) {
                    // A check change inside the grid is mirrored on the group box. If the box's
                    // state actually changes, that fires the group listener attached in
                    // onBindViewHolder.
                    ParsonSpacesListAdapter.clickFlag = 1;
                    checkBox.setChecked(isChecked);
                }
            });
            adapter.setAction(mAction);
            // The grid adapter is handed the current selected list; replacing it later through
            // setSelectedList does not reach grids already built.
            adapter.setSelectedList(mSelectedList);
            adapter.setActivity(activity);
            adapter.preProcessChecked();
        }
        // A recycled row shows the grid of the group bound now. Both toggle buttons carry its
        // adapter as a tag, so their click handlers expand or collapse the right grid.
        ParsonSpacesListAdapter shown = list.get(item);
        mLoadMore.setTag(shown);
        mUnLoadMore.setTag(shown);
        gridView.setAdapter(shown);


        mLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadMore.setVisibility(View.GONE);
                mUnLoadMore.setVisibility(View.VISIBLE);
                ParsonSpacesListAdapter adapter = (ParsonSpacesListAdapter) view.getTag();
                adapter.isExpand = true;
                adapter.notifyDataSetChanged();

            }
        });

        mUnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUnLoadMore.setVisibility(View.GONE);
                mLoadMore.setVisibility(View.VISIBLE);
                ParsonSpacesListAdapter adapter = (ParsonSpacesListAdapter) view.getTag();
                adapter.isExpand = false;
                adapter.isRefreshFlag = 1;
                adapter.notifyDataSetChanged();
            }
        });


    }

    public void setActivity(UserParkingListActivity activity) {
        // mContext here is this class's own field, which hides the base adapter's, and it is the
        // context the grid adapters are built with.
        this.mContext = activity;
        this.activity = activity;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The base bind runs convert first, so the listener below is attached only after the saved
        // state has been restored.
        super.onBindViewHolder(holder, position);
        holder.setOnCheckedChangeListener(R.id.cb_checkbox, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // position is fixed when the row is bound and indexes the list passed to the
                // constructor.
                ParsonSpacesListAdapter adapter = list.get(dataBeen.get(position));
                // The stored flag is flipped on each change, not copied from b.
                dataBeen.get(position).setChange(!dataBeen.get(position).isChange());
                if (b) {
                    adapter.setAllCheck(position, true);
                } else {
                    adapter.setAllCheck(position, false);
                }
                adapter.isRefreshFlag = 1;
                adapter.notifyDataSetChanged();
                Log.i("点击了?", "啥?   " + compoundButton.toString() + "is checked" + b);
            }
        });
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setSelectedList(List<CarportBean.DataBean.AllSpaces> selectedList){
        this.mSelectedList = selectedList;
    }

}
