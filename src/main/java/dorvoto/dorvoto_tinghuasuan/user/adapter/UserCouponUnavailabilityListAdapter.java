/*
 * Shows coupons that cannot be used, in a RecyclerView with an optional footer row after them.
 * setData replaces the backing list and addListData extends it. getItemCount and getItemViewType
 * turn the list plus hasFootView into rows. onCreateViewHolder saves each inflated view in a field
 * first, so the MyViewHolder constructor can tell coupon rows from the footer by identity. Binding
 * then copies coupon fields into the row's text views, and no click handling is set up.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName UserCouponUnavailabilityListAdapter
 * @Description 用户不可用优惠券列表适配器
 */
public class UserCouponUnavailabilityListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    //适配器中的List<>是用来进行数据填充，一般都是实体类
    private List<UserCouponBean.ParkCoupon> mValues;
    private View mNormalView;
    private View mFootView;
    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;
    private boolean hasFootView = false;

    public UserCouponUnavailabilityListAdapter(Context mContext) {
        this.mContext = mContext;
        this.mValues = new ArrayList<>();
    }

    /**
     * Keeps the list by reference, so addListData later appends into the caller's own list. Null
     * input is ignored and no notify call is made.
     */
    public void setData(List<UserCouponBean.ParkCoupon> data) {
        if (data == null) {
            return;
        }
        this.mValues = data;
    }

    public void addListData(List<UserCouponBean.ParkCoupon> addData) {
        if (addData == null) {
            return;
        }
        mValues.addAll(addData);
    }

    /**
     * getItemViewType produces only NORMAL_LAYOUT and FOOT_LAYOUT; for any other type the holder
     * would stay null. The footer uses the same no-more-data layout as the usable-coupon list.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        switch (viewType) {
            // 普通布局
            case NORMAL_LAYOUT:
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_user_coupon_unavailability, parent, false);
                holder = new MyViewHolder(mNormalView);
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_coupon_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                break;
        }
        return holder;
    }

    /**
     * Only couponType 1 hides tvMoneyType here, whereas the usable-coupon list also hides it for
     * type 2. The park name is shown without a label prefix, and footer rows fall to the default
     * branch untouched.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position0) {
        int viewType = getItemViewType(position0);
        switch (viewType) {
            case NORMAL_LAYOUT:
                UserCouponBean.ParkCoupon parkCoupon = mValues.get(position0);
                MyViewHolder holder = (MyViewHolder) holder0;
                if (parkCoupon.getCouponType() == 1) {
                    holder.tvMoneyType.setVisibility(View.GONE);
                } else {
                    holder.tvMoneyType.setVisibility(View.VISIBLE);
                }
                holder.tvCouponMoney.setText(parkCoupon.getCouponValueStr());
                holder.tvPayWay.setText(parkCoupon.getPayWay());
                holder.tvEnoughPriceStr.setText(parkCoupon.getEnoughPriceStr());
                holder.tvCouponName.setText(parkCoupon.getCouponName());
                holder.tvUseForParkName.setText(parkCoupon.getUseForParkName());
                holder.tvEndTime.setText(parkCoupon.getEndTime());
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
     * The footer is the last position only while hasFootView is true: with 4 coupons and a footer,
     * positions 0 to 3 are coupons and position 4 is the footer.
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

    /**
     * Takes effect on the next count or type query; the adapter is not refreshed here.
     */
    public void setHasFootView(boolean hasFootView) {
        this.hasFootView = hasFootView;
    }


    /**
     * Widget fields are filled only for the view currently held in mNormalView, so a footer holder
     * keeps them all null.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        public View mView;

        private TextView tvCouponMoney;
        private TextView tvPayWay;
        private TextView tvEnoughPriceStr;
        private TextView tvCouponName;
        private TextView tvUseForParkName;
        private TextView tvParking;
        private TextView tvEndTime;
        private LinearLayout llCoupon;
        private TextView tvMoneyType;
        private LinearLayout llBg;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            if (mView == mNormalView) {
                tvCouponMoney = (TextView)mView.findViewById(R.id.tv_coupon_money);
                tvPayWay = (TextView)mView.findViewById(R.id.tv_payWay);
                tvEnoughPriceStr = (TextView)mView.findViewById(R.id.tv_enoughPriceStr);
                tvCouponName = (TextView)mView.findViewById(R.id.tv_couponName);
                tvUseForParkName = (TextView)mView.findViewById(R.id.tv_useForParkName);
                tvParking = (TextView)mView.findViewById(R.id.tv_parking);
                tvEndTime = (TextView)mView.findViewById(R.id.tv_endTime);
                llCoupon = (LinearLayout)mView.findViewById(R.id.ll_coupon);
                tvMoneyType = (TextView)mView.findViewById(R.id.tv_money_type);
                llBg = (LinearLayout)mView.findViewById(R.id.ll_bg);
            }
        }
    }
}
