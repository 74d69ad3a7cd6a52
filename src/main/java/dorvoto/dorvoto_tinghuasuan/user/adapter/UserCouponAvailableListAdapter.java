/*
 * Shows the user's usable coupons in a RecyclerView, optionally followed by one footer row from a
 * separate layout. setData replaces the backing list and addListData appends to it. getItemCount
 * and getItemViewType turn that list plus the hasFootView flag into rows. onCreateViewHolder
 * stores each freshly inflated view in a field, so the MyViewHolder constructor can tell a coupon
 * row from the footer by identity. Tapping a row's park link opens a dialog listing the coupon's
 * parks, and tapping the coupon body goes to the ButtonInterface registered through
 * buttonSetOnclick.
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
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName UserCouponAvailableListAdapter
 * @Description 用户可用优惠券列表适配器
 */
public class UserCouponAvailableListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private ButtonInterface buttonInterface;
    private int directionCoupon;

    //适配器中的List<>是用来进行数据填充，一般都是实体类
    private List<UserCouponBean.ParkCoupon> mValues;
    /**
     * Holds the most recently inflated coupon row. The MyViewHolder constructor compares its view
     * against this reference, so the field must be assigned before the holder is built.
     */
    private View mNormalView;
    private View mFootView;
    /**
     * These view type ids are returned by getItemViewType and switched on in onCreateViewHolder
     * and onBindViewHolder; any other type would leave onCreateViewHolder returning null.
     */
    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;
    private boolean hasFootView = false;

    public UserCouponAvailableListAdapter(Context mContext) {
        this.mContext = mContext;
        this.mValues = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later addListData calls append into that same list, and a
     * null argument leaves the current list in place. Neither method notifies the RecyclerView, so
     * the caller has to call a notify method afterwards.
     */
    public void setData(List<UserCouponBean.ParkCoupon> data) {
        if (data == null) {
            return;
        }
        this.mValues = data;
    }

    public void setDirection(int direction) {
        this.directionCoupon = direction;
    }

    public void addListData(List<UserCouponBean.ParkCoupon> addData) {
        if (addData == null) {
            return;
        }
        mValues.addAll(addData);
    }

    /**
     * 设置按钮接口回调
     * @param buttonInterface
     */
    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself. The view
     * is saved to mNormalView or mFootView before the holder is constructed, because the
     * constructor picks its widgets by comparing against those fields.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        switch (viewType) {
            // 普通布局
            case NORMAL_LAYOUT:
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_user_coupon, parent, false);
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
     * Footer rows fall to the default branch and stay as inflated. Coupon types 1 and 2 hide
     * tvMoneyType, and a useForParkType of 1 hides tvParking, which also removes the tap target
     * for the park-list dialog. Each check sets visibility in both branches because a recycled
     * holder keeps what the previous coupon left.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position0) {
        int viewType = getItemViewType(position0);
        switch (viewType) {
            case NORMAL_LAYOUT:
                UserCouponBean.ParkCoupon parkCoupon = mValues.get(position0);
                MyViewHolder holder = (MyViewHolder) holder0;
                if (parkCoupon.getCouponType() == 1 || parkCoupon.getCouponType() == 2) {
                    holder.tvMoneyType.setVisibility(View.GONE);
                } else {
                    holder.tvMoneyType.setVisibility(View.VISIBLE);
                }
                if (parkCoupon.getUseForParkType() == 1) {
                    holder.tvParking.setVisibility(View.GONE);
                } else {
                    holder.tvParking.setVisibility(View.VISIBLE);
                }
                holder.tvCouponMoney.setText(parkCoupon.getCouponValueStr());
                holder.tvPayWay.setText(parkCoupon.getPayWay());
                holder.tvEnoughPriceStr.setText(parkCoupon.getEnoughPriceStr());
                holder.tvCouponName.setText(parkCoupon.getCouponName());
                holder.tvUseForParkName.setText("适用车场：" + parkCoupon.getUseForParkName());
                holder.tvEndTime.setText(parkCoupon.getEndTime());
                break;
            default:
                break;
        }
    }

    /**
     * Adds one row for the footer: five coupons with hasFootView true give 6 rows, and position 5
     * becomes the footer.
     */
    @Override
    public int getItemCount() {
        int begin = hasFootView ? 1 : 0;
        return mValues.size() + begin;
    }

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
     * 适用车场弹窗
     */
    public void setCouponDialog(String title, List<String> list, String buttonMsg) {
        MyDialog.OnChooseYesOrNoListener listener = new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseNo() {

            }

            @Override
            public void chooseYes() {

            }
        };
        new MyDialog.Builder(mContext).createCouponParkingDialog(listener, title, list, buttonMsg).show();

    }


    /**
     * Only holders created for mNormalView get their widgets and click listeners. A footer holder
     * keeps every widget field null, and onBindViewHolder never reads those fields for footer
     * rows.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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
                // tvParking and llCoupon get this holder as their listener.
                tvParking.setOnClickListener(this);
                llCoupon.setOnClickListener(this);
            }
        }

        /**
         * Dispatches on the id of the tapped child, and both branches read the coupon at the
         * holder's current position. The ll_coupon branch calls buttonInterface directly, so
         * buttonSetOnclick has to be called before the list can be tapped.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_parking: // 适用车场
                    List<String> parkList = mValues.get(getPosition()).getUseForParkList();
                    setCouponDialog("适用车场信息", parkList, "确定");
                    break;
                case R.id.ll_coupon: // 点击优惠券item
                    // item点击回调接口
                    buttonInterface.onclick(view, mValues.get(getPosition()));
                    break;
                default:
                    break;
            }
        }
    }

    // 回调接口
    public interface ButtonInterface {
        /**
         * Receives the tapped ll_coupon view and the coupon bound to that row.
         */
        public void onclick(View view, UserCouponBean.ParkCoupon bean);
    }


}
