/*
 * RecyclerView adapter that lists parking lot names from CarportNameBean.DataBean items and can
 * append one extra footer row. getItemCount adds a row when hasFootView is set, and
 * getItemViewType marks that last row as the footer, so every earlier position indexes mValues
 * directly. Taps on a row's info area reach the registered SetOnClick callback with a type code
 * and the row position.
 */
package dorvoto.dorvoto_tinghuasuan.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.share.enity.CarportNameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:CarportParkingListAdapter
 * Description: 车场名称列表适配器
 */

public class CarportParkingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;
    private Context mContext;
    private boolean hasFootView = false;
    /**
     * Last inflated view of each type; MyViewHolder compares itself against mNormalView to tell a
     * name row from the footer.
     */
    private View mFootView;
    private View mNormalView;
    private List<CarportNameBean.DataBean> mValues = new ArrayList<>();
    private SetOnClick setOnClick;

    public CarportParkingListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself, so later addListData calls append into it; null leaves the
     * current data. Neither method notifies the RecyclerView, so the caller refreshes it.
     */
    public void setData(List<CarportNameBean.DataBean> list) {
        if (list == null) {
            return;
        }
        mValues = list;
    }

    public void addListData(List<CarportNameBean.DataBean> listData) {
        if (listData == null) {
            return;
        }
        mValues.addAll(listData);
    }

    /**
     * type is 1 for a tap on the row's info area, position is the row's layout position.
     */
    public interface SetOnClick {
        void onClick(int type, int position);
    }

    public void setOnClick(SetOnClick s) {
        setOnClick = s;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mView;
        private TextView tvName;
        private LinearLayout llPersonnalInfo;

        public MyViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            // This works because onCreateViewHolder assigns mNormalView just before constructing
            // the holder; footer holders skip the lookups and keep tvName null.
            if (mView == mNormalView) {
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                llPersonnalInfo = (LinearLayout) itemView.findViewById(R.id.ll_personnal_info);
                llPersonnalInfo.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_personnal_info:
                    // setOnClick must be registered before a row is tapped, since it is called
                    // without a null check.
                    setOnClick.onClick(1, getLayoutPosition());
                    break;
                case R.id.tv_call://拨打电话
                    setOnClick.onClick(0, getLayoutPosition());
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case NORMAL_LAYOUT:
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_list, parent, false);
                holder = new MyViewHolder(mNormalView);
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // Footer rows are left as inflated; only name rows are bound.
        if (viewType == NORMAL_LAYOUT) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            CarportNameBean.DataBean dataBean = mValues.get(position);
            myViewHolder.tvName.setText(dataBean.getParkName());

        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with the footer on give 6 rows, the footer at position 5.
        int count = (hasFootView) ? 1 : 0;
        return mValues.size() + count;
    }

    public void setHasFootView(boolean hasFootView) {
        this.hasFootView = hasFootView;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type applies only to the last position and only while hasFootView is true.
        if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        }
        return NORMAL_LAYOUT;
    }
}
