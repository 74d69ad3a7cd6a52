/*
 * Shows parking-lot rows in a RecyclerView and turns taps and vertical drags on them into activity
 * launches or callbacks to the host. Rows arrive as ParkListBean.DataBean, or are converted from
 * FindNearlyParkListBean.DataBean with the distance rescaled to km. Binding writes an action label
 * into state_tv from mType and the row's gate and lock flags, and onClick later branches on that
 * same label text, so the two must stay in step. The selected position and the static coordinates
 * from setLon or setLatLon feed the extras of the launched activities. The host must register the
 * three listener interfaces before the branches that call them can run.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.fragment.CopyParksFragment;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkIntimeBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BookCarportListActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.DownLockActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.NewParkInfoActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.FindNearlyParkListBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ParkDetLongBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class FindCarportListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ParkListBean.DataBean> mValues;
    private View mOnelView;
    private View mThreelView;
    /**
     * View-type codes returned by getItemViewType: ONE_LAYOUT when the list holds at most one row,
     * THREE_LAYOUT otherwise; both inflate the same layout.
     */
    private static final int ONE_LAYOUT = 1;
    private static final int THREE_LAYOUT = 3;
    private static ArrayList<FindNearlyParkListBean.DataBean> parkList;
    /**
     * Static, so every instance of the adapter shares these; they are the coordinates forwarded to
     * BookCarportListActivity and NewParkInfoActivity.
     */
    private static double mLon;
    private static double mLat;
    private reservaionListen mListen;
    private upTouchListen mTouchListen;
    private IntentUserCarBarrierGate gateLisen ;
    /**
     * Row to highlight; -1 highlights none. setPosition does not refresh the list, so a change
     * shows on the next bind.
     */
    private int itemPosition = -1;
    /**
     * With "park", rows offer parking or navigation; any other value shows the reservation label.
     * Changed through setState or changeData.
     */
    private String mType = "park";
    private ParkListBean.DataBean mData;
    /**
     * Passed unchanged to reservaionListen.onReservation; set by getRul.
     */
    private int mRule = 0;
    /**
     * Touch coordinates used by onTouch, held on the adapter so all holders share them; Y is
     * relative to the touched row.
     */
    int startY;
    int endY;

    public void setBean(ParkListBean.DataBean bean) {
        mData = bean;
    }

    public void setBean(FindNearlyParkListBean.DataBean bean) {
        mData = fromNearly(bean);
    }

    public void setPosition(int Position) {
        itemPosition = Position;
    }


    /**
     * Keeps the caller's list itself, not a copy, so later edits to it show up after a notify
     * call.
     */
    public FindCarportListAdapter(Context context, List<ParkListBean.DataBean> list) {
        mContext = context;
        mValues = list;

    }

    /**
     * For the nearby-park list of FindCarportActivity: the rows are copied into ParkListBean rows.
     */
    public FindCarportListAdapter(Context context, ArrayList<FindNearlyParkListBean.DataBean> list) {
        mContext = context;
        // A new list, so the caller's nearby list is not changed here and later changes to it are
        // not seen.
        mValues = new ArrayList<>();
        for (FindNearlyParkListBean.DataBean bean : list) {
            mValues.add(fromNearly(bean));
        }
    }

    /**
     * Copies the fields both beans share; the nearby list gives metres, the rows show km.
     */
    private static ParkListBean.DataBean fromNearly(FindNearlyParkListBean.DataBean data) {
        ParkListBean.DataBean bean = new ParkListBean.DataBean();
        bean.setParkId(data.getId());
        bean.setName(data.getName());
        bean.setAddress(data.getAddress());
        bean.setPrice(data.getPrice());
        bean.setLatitude(data.getLatitude());
        bean.setLongitude(data.getLongitude());
        // Metres to km: 1500 becomes 1.5, which onBindViewHolder prints as "1.5km".
        bean.setDistance(data.getDistance() / 1000d);
        bean.setEmptySpace(data.getEmptySpace());
        return bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case ONE_LAYOUT:
                // mOnelView and mThreelView keep only the most recently inflated view of each
                // type.
                mOnelView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_new_find_multiple_carport, parent, false);
                holder = new MyViewHolder(mOnelView);
                break;
            case THREE_LAYOUT:
                mThreelView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_new_find_multiple_carport, parent, false);
                holder = new MyViewHolder(mThreelView);
                break;


        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder made by onCreateViewHolder is a MyViewHolder, so this cast holds.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        //SetData
        ParkListBean.DataBean bean = mValues.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ONE_LAYOUT:
                myViewHolder.tvWindowParkName.setText(bean.getName());
                myViewHolder.tvWindowPrice.setText(bean.getPrice());
                myViewHolder.tvWindowUsableCarport.setText(String.valueOf(bean.getEmptySpace()));
                // Printed as held, so the distance must already be in km, as fromNearly ensures
                // for converted rows.
                myViewHolder.tvWindowDistance.setText(bean.getDistance() + "km");
                myViewHolder.address.setText(bean.getAddress());
                // The label text is also the state that MyViewHolder.onClick reads, so changing
                // these strings means changing the matches there too. In park mode only a row with
                // a non-zero lot gate and a carLock of 0 gets "导航"; every other row gets "立即停车".
                if (mType.equals("park")) {
                    if (bean.getLotGate() == 0) {
                        myViewHolder.state_tv.setText("立即停车");
                    } else if (bean.getCarLock() == 0) {
                        myViewHolder.state_tv.setText("导航");
                    } else {
                        myViewHolder.state_tv.setText("立即停车");
                    }
                } else {
                    myViewHolder.state_tv.setText("去预约");
                }
                // Only the selected row gets the highlight colour; other rows get their layout
                // background back.
                if (itemPosition == position) {
                    ViewCompat.setBackground(myViewHolder.llItemList, new ColorDrawable(ContextCompat.getColor(mContext, R.color.background_text_order)));
                } else {
                    ViewCompat.setBackground(myViewHolder.llItemList, myViewHolder.defaultBackground);
                }
                break;
            // Binds exactly as ONE_LAYOUT; the two types differ only in their view-type number.
            case THREE_LAYOUT:
                myViewHolder.tvWindowParkName.setText(bean.getName());
                myViewHolder.tvWindowPrice.setText(bean.getPrice());
                myViewHolder.tvWindowUsableCarport.setText(String.valueOf(bean.getEmptySpace()));
                myViewHolder.tvWindowDistance.setText(bean.getDistance() + "km");
                myViewHolder.address.setText(bean.getAddress());
                if (mType.equals("park")) {
                    if (bean.getLotGate() == 0) {
                        myViewHolder.state_tv.setText("立即停车");
                    } else if (bean.getCarLock() == 0) {
                        myViewHolder.state_tv.setText("导航");
                    } else {
                        myViewHolder.state_tv.setText("立即停车");
                    }
                } else {
                    myViewHolder.state_tv.setText("去预约");
                }
                // The background is set in both branches because holders are recycled; without the
                // else, a reused row would keep the highlight.
                if (itemPosition == position) {
                    ViewCompat.setBackground(myViewHolder.llItemList, new ColorDrawable(ContextCompat.getColor(mContext, R.color.background_text_order)));
                } else {
                    ViewCompat.setBackground(myViewHolder.llItemList, myViewHolder.defaultBackground);
                }
                break;
        }

    }
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One row gives ONE_LAYOUT, two or more give THREE_LAYOUT, so every row's type changes
        // when the count crosses 1.
        if (getItemCount() > 1) {
            return THREE_LAYOUT;
        } else {
            return ONE_LAYOUT;
        }
    }

    private  class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        private LinearLayout llItemList;
        private AppCompatImageView ivShow;
        private TextView tvWindowDistance;
        private TextView tvWindowPrice;
        private TextView tvWindowParkName;
        private TextView tvWindowUsableCarport;
        private TextView state_tv;
        private TextView address;
        private TextView distance;
        private TextView price;
        private TextView ele;
        private AppCompatImageView ivWindowNav;
        private AppCompatImageView ivOptimal;
        private AppCompatImageView icLately;
        private Drawable defaultBackground;

        public MyViewHolder(View view) {
            super(view);
            // The whole row and state_tv both route to onClick, which tells them apart by view id.
            view.setOnClickListener(this);
            view.setOnTouchListener(this);


            llItemList = (LinearLayout) view.findViewById(R.id.ll_item_list);
            // Captured before any highlight is applied, so onBindViewHolder can restore the
            // layout's own background on a recycled holder.
            defaultBackground = llItemList.getBackground();
            ivShow = (AppCompatImageView) view.findViewById(R.id.iv_show);
            tvWindowParkName = (TextView) view.findViewById(R.id.tv_park_name);
            tvWindowUsableCarport = (TextView) view.findViewById(R.id.tv_usable_carport);
            tvWindowPrice = (TextView) view.findViewById(R.id.tv_price);
            tvWindowDistance = (TextView) view.findViewById(R.id.tv_distance);
            address = (TextView) view.findViewById(R.id.address);
            distance = (TextView) view.findViewById(R.id.distance);
            price = (TextView) view.findViewById(R.id.price);
            ele = (TextView) view.findViewById(R.id.ele);
            state_tv = (TextView) view.findViewById(R.id.state_tv);
            state_tv.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.state_tv) {
                // Branches on the label set in onBindViewHolder, not on the row data.
                if (state_tv.getText().toString().trim().equals("立即停车")) {
                    // An empty stored mobile number is taken as not logged in, and the user is
                    // sent to UserLoginActivity instead.
                    if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", mContext))) {
                        Intent intent = new Intent(mContext, UserLoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // Records an Umeng analytics event, then opens DownLockActivity with the
                        // row converted by converData.
                        MobclickAgent.onEvent(mContext,"event_id35");
                        ParkListBean.DataBean bean = mValues.get(getPosition());
                        Intent intent = new Intent(mContext, DownLockActivity.class);
                        intent.putExtra("data", converData(bean));
                        intent.putExtra("type", "home");
                        mContext.startActivity(intent);
                    }
                } else if (state_tv.getText().toString().trim().equals("导航")) {

                        Intent intent = new Intent(mContext, BasicNaviActivity.class);
                        intent.putExtra("lat", mValues.get(getPosition()).getLatitude());
                        intent.putExtra("lon", mValues.get(getPosition()).getLongitude());
                        mContext.startActivity(intent);

                }else {
                    // Reached for the reservation label, which appears only when mType is not
                    // "park".
                    MobclickAgent.onEvent(mContext,"event_id36");
                    // With reserveType 0 the reservation goes to the host: directly when the lot
                    // has no gate, otherwise only once CopyParksFragment.carNum is set, and if it
                    // is not set the host is asked through gateLisen. mListen and gateLisen are
                    // called without a null check, so the host must register them first.
                    if (mValues.get(getPosition()).getReserveType() == 0) {
                        if (mValues.get(getPosition()).getLotGate()==0){
                            mListen.onReservation(mRule, mValues.get(getPosition()).getParkId());
                        }else {
                            if (!TextUtils.isEmpty(CopyParksFragment.carNum)){
                                mListen.onReservation(mRule, mValues.get(getPosition()).getParkId());
                            }else {
                                gateLisen.onBarrierGate();
                            }
                        }
                    } else {
                        // Other reserve types need a login and then open BookCarportListActivity
                        // with the static coordinates.
                        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", mContext))) {
                            Intent intent = new Intent(mContext, UserLoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, BookCarportListActivity.class);
                            intent.putExtra("parkId", mValues.get(getPosition()).getParkId());
                            intent.putExtra("lat", mLat);
                            intent.putExtra("lon", mLon);
                            intent.putExtra("data", converData(mValues.get(getPosition())));
                            mContext.startActivity(intent);
                        }
                    }
                }
            } else {
                // A tap anywhere else on the row opens NewParkInfoActivity with the park id,
                // reserve details, the distance in km and the static coordinates.
                MobclickAgent.onEvent(mContext,"event_id37");
                Intent intent = new Intent(mContext, NewParkInfoActivity.class);
                intent.putExtra("id", mValues.get(getPosition()).getParkId());
                intent.setAction("parkAction");
                intent.putExtra("type", mValues.get(getPosition()).getReserveType());
                intent.putExtra("lat", mLat);
                intent.putExtra("lon", mLon);
                intent.putExtra("distance", mValues.get(getPosition()).getDistance());
                intent.putExtra("reservePrice", mValues.get(getPosition()).getReservePrice());
                intent.putExtra("isReserve", mValues.get(getPosition()).getIsReserve());
                mContext.startActivity(intent);
            }
        }

        /**
         * Returns false so the event still reaches onClick. jumpParkList is called without a null
         * check, so setUpTouchListen must be called first.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN://手指按下去屏幕的一把调用此动作
                    startY = (int) motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP://手指离开屏幕的时候会调用此动作
                    // Y is relative to the row, so a negative endY means the finger was lifted
                    // above the row's top edge.
                    endY = (int) motionEvent.getY();
                    Log.e("改造", "滑啊滑endY" + endY);
                    Log.e("改造", "startY" + startY);
                    int a = Math.abs(endY - startY);
                    Log.e("改造", "距离" + a);
                    // Example: down at 40 and up at -80 gives a distance of 120, which is over 100
                    // and above the row, so the list is opened.
                    if ((endY < 0) && a > 100) {
                        mTouchListen.jumpParkList();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL://手势被取消的时候会调用此动作
                    int canclY = (int) motionEvent.getY();
                    Log.e("改造", "canclY" + (canclY - startY));
                    // With one row, any upward movement before the cancel triggers it (start 50,
                    // cancel 30 gives -20). With several rows it needs a downward drag of more
                    // than 200 (start 50, cancel 300 gives 250).
                    if (((canclY - startY) < 0) && (mValues.size() == 1)) {
                        mTouchListen.jumpParkList();
                    } else if (((canclY - startY) > 200) && (mValues.size() != 1)) {
                        mTouchListen.jumpParkList();
                    }
                    break;
            }
            return false;
        }

    }


    public static void setList(ArrayList<FindNearlyParkListBean.DataBean> data) {
        parkList = data;
    }

    /**
     * Static, so the values apply to every adapter instance; longitude comes first here.
     */
    public static void setLon(double lon, double lat) {
        mLon = lon;
        mLat = lat;
    }

    /**
     * Same as setLon, latitude first.
     */
    public void setLatLon(double lat, double lon) {
        // Swaps the arguments into the longitude-first order of setLon.
        setLon(lon, lat);
    }


    /**
     * Builds the bean handed to DownLockActivity and BookCarportListActivity. The distance is
     * truncated for setDistance (1.8 km becomes 1) and kept whole in setRelDistance.
     */
    private ParkDetLongBean.DataBean converData(ParkListBean.DataBean data) {
        ParkDetLongBean.DataBean dataBean = new ParkDetLongBean.DataBean();
        dataBean.setParkName(data.getName());
        dataBean.setAddress(data.getAddress());
        dataBean.setLotGate(data.getLotGate());
        dataBean.setParkId(data.getParkId());
        dataBean.setLat(data.getLatitude());
        dataBean.setLon(data.getLongitude());
        dataBean.setDistance((int) data.getDistance());
        dataBean.setRelDistance(data.getDistance());

        return dataBean;

    }

    private String getDistance(double distance) {//计算距离
        String distanceDesc = "m";
        if (distance < 1000) {
            distanceDesc = String.valueOf(distance) + "m";
        } else {
            distance = (Math.round((double) distance / 100)) / 10d;
            distanceDesc = String.valueOf(distance) + "km";
        }
        return distanceDesc;
    }

    /**
     * Redraws every row so the labels follow the new mode.
     */
    public void setState(String type) {
        mType = type;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without copying and redraws all rows; itemPosition is kept, so
     * it may now point at a different park.
     */
    public void changeData(List<ParkListBean.DataBean> list, String type) {
        mType = type;
        mValues = list;
        notifyDataSetChanged();
    }

    /**
     * Only stores the rule; it is read when a reservation is passed to mListen.
     */
    public void getRul(int rule) {
        mRule = rule;
    }

    public void setReservationListen(reservaionListen listen) {
        mListen = listen;
    }
    public void sendIntentUserCarBarrierGate(IntentUserCarBarrierGate listen) {
        this.gateLisen = listen;
    }

    public void setUpTouchListen(upTouchListen listen) {
        mTouchListen = listen;
    }

    public interface upTouchListen {
        public void jumpParkList();
    }

    public interface reservaionListen {
        public void onReservation(int rule, int id);
    }
    public interface IntentUserCarBarrierGate {
        public void onBarrierGate();
    }

}
