/*
 * Backs a RecyclerView of parking records, with three layouts it can inflate: an ongoing record, a
 * finished record and a no-more-data footer. getItemViewType reports the ongoing type for every
 * position, so each holder is built from that layout, and onBindViewHolder writes nothing into it.
 * A holder finds out which layout it wraps by comparing its view with the field onCreateViewHolder
 * has just set. The help button in either record layout opens a dialog that offers to dial the
 * service phone number stored in string resources.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.dialog.MakeSureDialog;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkingRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车记录Adapter
 */
public class UserParkingRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //正常item布局
    private static final int DOING_LAYOUT = 2;
    //底部提示布局
    private static final int FOOT_LAYOUT = 3;
    //完成订单item布局
    private static final int FINISH_LAYOUT = 4;
    /**
     * setData replaces this list and addListData appends to it. With the footer on, getItemCount
     * is one more than its size.
     */
    private List<ParkingRecordBean.DataBean> mValues;
    /**
     * Supplies strings, colors, the fragment manager for the dialog and the context for starting
     * the dialer.
     */
    AppCompatActivity appCompatActivity;
    //控制底部提示布局
    private boolean hasFootView = false;
    //底部提示布局view
    private View mFootView;
    /**
     * These hold the view most recently inflated for each layout. MyViewHolder compares its view
     * against them, so each field must be set just before its holder is constructed.
     */
    private View mDoingView;
    private View mFinishView;

    public UserParkingRecordAdapter(AppCompatActivity context) {
        this.appCompatActivity = context;
        mValues = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, so later addListData calls append into that same list. A
     * null argument is ignored and the old data stays. Neither method notifies the RecyclerView,
     * so the caller has to.
     */
    public void setData(List<ParkingRecordBean.DataBean> items) {
        if (items == null) {
            return;
        }
        mValues = items;
    }
    public void addListData(List<ParkingRecordBean.DataBean> items){
        if (items == null) {
            return;
        }
        mValues.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType that matches no case returns null.
        MyViewHolder holder = null;
        switch (viewType) {
            case DOING_LAYOUT:
                mDoingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_doing_record, parent, false);
                holder = new MyViewHolder(mDoingView);
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                break;
            case FINISH_LAYOUT:
                mFinishView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_finish_record, parent, false);
                holder = new MyViewHolder(mFinishView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only the ongoing type has a case, and it returns at once, so bound rows keep the
        // contents of their inflated layout.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 2:
                return;
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one trailing slot, so 10 records give 11 items.
        if (!hasFootView) {
            return mValues.size();
        } else {
            return mValues.size() + 1;
        }
    }

    /**
     * 获取item类型
     */
    @Override
    public int getItemViewType(int position) {
        // Every position, the footer slot included, is reported as the ongoing layout. As a
        // result, only the DOING_LAYOUT branch of onCreateViewHolder is reached.
        return DOING_LAYOUT;
    }

    /**
     * This changes only the count. The caller must refresh the list for the change to show.
     */
    public void setHasFootView(boolean hasFooterView) {
        this.hasFootView = hasFooterView;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle, tvParkName, tvInTime, tvParkingTime, tvParkingCast, tvHelp, tvPay;
        private AppCompatImageView ivType;

        public MyViewHolder(View view) {
            super(view);
            // The holder tells layouts apart by comparing references with the adapter's
            // last-inflated views, and a footer view matches neither branch. onClick reacts only
            // to tv_help, so the listener on tv_pay has no effect.
            if (view == mFinishView) {
                tvTitle = (TextView) mFinishView.findViewById(R.id.tv_title);
                tvParkName = (TextView) mFinishView.findViewById(R.id.tv_park_name);
                tvInTime = (TextView) mFinishView.findViewById(R.id.tv_in_time);
                tvParkingTime = (TextView) mFinishView.findViewById(R.id.tv_parking_time);
                tvParkingCast = (TextView) mFinishView.findViewById(R.id.tv_parking_cast);
                ivType = (AppCompatImageView) mFinishView.findViewById(R.id.iv_type);
                tvHelp = (TextView) mFinishView.findViewById(R.id.tv_help);
                tvHelp.setOnClickListener(this);
            } else if (view == mDoingView) {
                tvTitle = (TextView) mDoingView.findViewById(R.id.tv_title);
                ivType = (AppCompatImageView) mDoingView.findViewById(R.id.iv_type);
                tvParkName = (TextView) mDoingView.findViewById(R.id.tv_park_name);
                tvInTime = (TextView) mDoingView.findViewById(R.id.tv_in_time);
                tvParkingTime = (TextView) mDoingView.findViewById(R.id.tv_parking_time);
                tvHelp = (TextView) mDoingView.findViewById(R.id.tv_help);
                tvHelp.setOnClickListener(this);
                tvPay = (TextView) mDoingView.findViewById(R.id.tv_pay);
                tvPay.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_help:
                    showMakeSureDialog();
                    break;
            }
        }
    }

    /**
     * Builds a confirm dialog titled with the service number and the working hours. Pressing the
     * call button opens the dialer with a prefilled tel: URI; ACTION_DIAL only fills in the number
     * and needs no call permission. Pressing cancel does nothing beyond the dialog's own handling.
     */
    private void showMakeSureDialog() {
        final String tel = appCompatActivity.getString(R.string.company_service_tel);
        final MakeSureDialog dialog = MakeSureDialog.newInstance(R.layout.dialog_make_sure_bind_car);
        dialog.setTitle(tel);
        dialog.setContent("工作时间：工作日8:00-18:00");
        dialog.setSureStr("呼叫");
        dialog.setCancelStr("取消");
        dialog.setCancelTextColor(appCompatActivity.getResources().getColor(R.color.colorPrimaryDark));
        dialog.setSureTextColor(appCompatActivity.getResources().getColor(R.color.colorPrimaryDark));
        dialog.setDialogClickListener(new MakeSureDialog.onDialogClickListener() {
            @Override
            public void onSureClick() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                // Starts the dialer in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appCompatActivity.startActivity(intent);
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show(appCompatActivity.getFragmentManager(), "");
    }
}
