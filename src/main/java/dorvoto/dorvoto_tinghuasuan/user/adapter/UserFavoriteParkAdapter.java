/*
 * Lists the user's favourite parks, each with picture, name, price, free spaces and distance from
 * the device's last stored location, and can add a trailing footer row. setData replaces the data
 * and addListData appends to it. getItemCount and getItemViewType map the list plus hasFootView to
 * rows. Tapping a park row opens NewParkInfoActivity for that park.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.NewParkInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserFavoriteParkBean;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName UserFavoriteParkAdapter
 * @Description 用户收藏车场列表适配器
 */
public class UserFavoriteParkAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    //适配器中的List<>是用来进行数据填充，一般都是实体类
    private List<UserFavoriteParkBean.FavoritesParkBean> mValues;
    private View mNormalView;
    private View mFootView;
    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;
    private boolean hasFootView = false;

    public UserFavoriteParkAdapter(Context mContext) {
        this.mContext = mContext;
        this.mValues = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so later addListData calls grow the caller's list. Null is
     * ignored and nothing is notified.
     */
    public void setData(List<UserFavoriteParkBean.FavoritesParkBean> data) {
        if (data == null) {
            return;
        }
        this.mValues = data;
    }

    public void addListData(List<UserFavoriteParkBean.FavoritesParkBean> addData) {
        if (addData == null) {
            return;
        }
        mValues.addAll(addData);
    }

    /**
     * Saving the inflated view in mNormalView or mFootView before constructing the holder is what
     * lets the MyViewHolder constructor recognise park rows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        switch (viewType) {
            // 普通布局
            case NORMAL_LAYOUT:
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_user_favorite_park, parent, false);
                holder = new MyViewHolder(mNormalView);
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position0) {
        int viewType = getItemViewType(position0);
        switch (viewType) {
            case NORMAL_LAYOUT:
                UserFavoriteParkBean.FavoritesParkBean favoritesParkBean = mValues.get(position0);
                MyViewHolder holder = (MyViewHolder) holder0;
                holder.tvPrice.setText(favoritesParkBean.getPrice());
                holder.tvParkName.setText(favoritesParkBean.getName());
                // Concatenating with an empty string makes the value a String, so the CharSequence
                // overload of setText is used; an int argument would instead be taken as a string
                // resource id.
                holder.tvUseableCarport.setText(favoritesParkBean.getEmpty() + "");
                //计算当前位置与车场距离
                float currentLat = ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0F, mContext);
                // Both coordinates are read from ShareUtil with 0F as the default, so when no
                // location has been stored the distance is measured from latitude 0, longitude 0.
                // getDistance takes current lat, current lon, park lat, park lon in that order.
                float currentLon = ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0F, mContext);
                holder.tvDistance.setText(CommonUtil.getDistance(currentLat, currentLon, favoritesParkBean.getLatitude(), favoritesParkBean.getLongitude()));//lat,lon
                ImageUtil.loadImageNormal(mContext, favoritesParkBean.getPicture(), holder.ivShow);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        int begin = hasFootView ? 1 : 0;
        return mValues.size() + begin;
    }

    /**
     * With hasFootView true the last position is the footer: 2 parks give 3 rows, and position 2
     * has type FOOT_LAYOUT.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        } else {
            return NORMAL_LAYOUT;
        }
    }

    public void setHasFootView(boolean hasFootView) {
        this.hasFootView = hasFootView;
    }


    /**
     * Only park rows get their widgets and a click listener, because the constructor checks
     * identity against mNormalView. Footer holders have null fields and ignore taps.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View mView;
        private AppCompatImageView ivShow;
        private TextView tvParkName;
        private TextView tvUseableCarport;
        private TextView tvPrice;
        private TextView tvDistance;
        private AppCompatImageView ivNav;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            if (mView == mNormalView) {
                ivShow = (AppCompatImageView)mView.findViewById(R.id.iv_show);
                tvParkName = (TextView)mView.findViewById(R.id.tv_park_name);
                tvUseableCarport = (TextView)mView.findViewById(R.id.tv_usable_carport);
                tvPrice = (TextView)mView.findViewById(R.id.tv_price);
                tvDistance = (TextView)mView.findViewById(R.id.tv_distance);
                ivNav = (AppCompatImageView)mView.findViewById(R.id.iv_nav);
                mView.setOnClickListener(this);
            }
        }

        /**
         * getAdapterPosition returns NO_POSITION when the holder no longer maps to an adapter
         * position, such as after its item is removed and before the next layout. The tap is then
         * dropped rather than indexing mValues with -1.
         */
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(mContext, NewParkInfoActivity.class);
            UserFavoriteParkBean.FavoritesParkBean parkBean = mValues.get(position);
            // NewParkInfoActivity receives the park id under the key "id".
            intent.putExtra("id", parkBean.getId());
            mContext.startActivity(intent);
        }
    }
}
