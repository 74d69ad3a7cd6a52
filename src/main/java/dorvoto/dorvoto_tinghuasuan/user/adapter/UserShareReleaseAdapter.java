/*
 * Adapts a list of shared car-space release records for a RecyclerView. Each row shows park name
 * plus space code, the share start and end dates and the share status. When loading has finished
 * and the list is empty, a single placeholder row is shown instead. Callers fill the data with
 * setData or addListData and flip setLoadFinish, then must trigger the refresh themselves, since
 * none of these methods notifies the view. Tapping a normal row opens the detail screen with that
 * row's bean as the "data" extra.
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
import dorvoto.dorvoto_tinghuasuan.user.activity.UserShareReleaseDetailActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserShareReleaseListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserShareReleaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Stays false until the caller sets it; while false an empty list yields zero rows, and once
     * true an empty list yields one placeholder row.
     */
    private boolean loadFinish = false;
    private static final int NO_DATA_TYPE = 2;
    private static final int NORMAL_TYPE = 3;

    /**
     * Starts as an empty list so getItemCount and getItemViewType work before any data arrives.
     */
    private List<UserShareReleaseListBean.DataBean> mValues = new ArrayList<>();
    private View mNormalView,mNodateView;

    public UserShareReleaseAdapter(Context context) {
        this.mContext = context;
    }

    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later addListData calls append
     * into that same list; a null argument is ignored and the previous data stays.
     */
    public void setData(List<UserShareReleaseListBean.DataBean> list) {
        if (list == null) {
            return;
        }
        mValues = list;
    }

    /**
     * Appends to the current list; a null argument is ignored.
     */
    public void addListData(List<UserShareReleaseListBean.DataBean> list) {
        if (list == null) {
            return;
        }
        mValues.addAll(list);
    }

    /**
     * The inflated view is stored in mNormalView or mNodateView before the holder is built,
     * because the MyViewHolder constructor compares against mNormalView to decide which child
     * views to look up.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == NO_DATA_TYPE) {
            mNodateView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_no_data, viewGroup, false);
            return new MyViewHolder(mNodateView);
        } else {
            mNormalView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_share_release, viewGroup, false);
            return new MyViewHolder(mNormalView);
        }
    }


    /**
     * Normal rows read mValues at the bound position; park name and space code are joined with no
     * separator, so "North" and "A12" show as "NorthA12". The placeholder row only sets its fixed
     * message into tv_info.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == NORMAL_TYPE) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.tvParkNameCarportNo.setText(mValues.get(position).getParkName() + mValues.get(position).getCarSpaceCode());
            viewHolder.tvStartTime.setText(mValues.get(position).getShareStartDate());
            viewHolder.tvEndTime.setText(mValues.get(position).getShareEndDate());
            viewHolder.tvState.setText(mValues.get(position).getShareStatus());
        } else {
            ((MyViewHolder) holder).tvState.setText("暂无发布数据");
        }
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvParkNameCarportNo, tvStartTime, tvEndTime, tvState;
        private AppCompatImageView ivShow;

        public MyViewHolder(View view) {
            super(view);
            // Identity check against the view inflated just before this constructor; any other
            // view is treated as the placeholder layout, which only has tv_info.
            if (view == mNormalView) {
                ivShow = (AppCompatImageView) view.findViewById(R.id.iv_show);
                tvParkNameCarportNo = (TextView) view.findViewById(R.id.tv_park_name_carport_no);
                tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
                tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
                tvState = (TextView) view.findViewById(R.id.tv_state);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        // getAdapterPosition is NO_POSITION while the item is removed or pending
                        // layout, and using it would index the list at -1.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Intent intent = new Intent(mContext, UserShareReleaseDetailActivity.class);
                        // The cast requires the bean to be Serializable at run time, otherwise it
                        // throws ClassCastException.
                        intent.putExtra("data", (Serializable) mValues.get(position));
                        mContext.startActivity(intent);
                    }
                });
            } else {
                tvState = (TextView) view.findViewById(R.id.tv_info);
            }
        }
    }

    /**
     * Three cases: empty list while loading gives 0 rows; empty list after loading gives 1
     * placeholder row; otherwise one row per bean, e.g. 5 beans give 5.
     */
    @Override
    public int getItemCount() {
        if (mValues.size() == 0 && !loadFinish) {
            return 0;
        } else if (mValues.size() == 0 && loadFinish) {
            return 1;
        } else {
            return mValues.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same condition as the one-row branch of getItemCount, so that single row is bound as the
        // placeholder.
        if (mValues.size() == 0 && loadFinish) {
            return NO_DATA_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }
}
