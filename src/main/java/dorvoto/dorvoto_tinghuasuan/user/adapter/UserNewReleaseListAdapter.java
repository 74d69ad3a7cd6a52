/*
 * Shows the user's newly published shared parking spaces as RecyclerView rows, plus an optional
 * trailing footer row. Each record row loads its photo through ImageUtil and shows park name,
 * space code, share status and date range as given. Tapping a record row opens
 * UserNewReleaseDetailsActivity with that record passed as a Serializable extra, looked up by the
 * holder's current adapter position.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserNewReleaseDetailsActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserShareNewReleaseListBean;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新发布列表
 */

public class UserNewReleaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    /**
     * Empty until setData or addListData; after setData it is the caller's list.
     */
    private List<UserShareNewReleaseListBean.DataBean> mValues;

    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;

    /**
     * Adds one row at the end when set; the caller refreshes the view after changing it.
     */
    private boolean hasFootView = false;
    private View mNormalView;
    private View mFootView;
    public UserNewReleaseListAdapter(Context context) {
        this.mContext = context;
        mValues=new ArrayList();
    }

    /**
     * Null keeps the current rows, and no change notification is sent.
     */
    public void setData(List<UserShareNewReleaseListBean.DataBean> data){
        if(data == null){
            return;
        }
        this.mValues=data;
    }

    public void addListData(List<UserShareNewReleaseListBean.DataBean> data) {
        if(data == null){
            return;
        }
        this.mValues.addAll(data);

    }

    /**
     * The holder constructor compares its view with mNormalView, so the field is assigned before
     * the holder is built.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        RecyclerView.ViewHolder vh = null;
        switch(viewType) {
            case NORMAL_LAYOUT:
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_new_release, parent, false);
                holder = new MyViewHolder(mNormalView);
                vh = holder;
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                vh = holder;
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case NORMAL_LAYOUT:
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                UserShareNewReleaseListBean.DataBean data = mValues.get(position);
                // Photo loading is left to ImageUtil.loadlistImage, with the row's image view as
                // target.
                ImageUtil.loadlistImage(mContext,data.getPhoto(),myViewHolder.ivShow);
                myViewHolder.tvName.setText(data.getParkName());
                myViewHolder.tvNum.setText(data.getCarSpaceCode());
                myViewHolder.tvType.setText(data.getShareStatus());
                myViewHolder.tvStart.setText(data.getShareStartDate());
                myViewHolder.tvEnd.setText(data.getShareEndDate());

                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 8 records plus the footer give 9 rows, the last of which is the footer.
        int foot = hasFootView ? 1 : 0;
        return mValues.size()+foot;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount()-1 && hasFootView) { //最后一项为底部视图
            return FOOT_LAYOUT;
        }
        return NORMAL_LAYOUT;
    }

    public void setHasFootView(boolean hasFootView) {

        this.hasFootView = hasFootView;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View mView;
        private ImageView ivShow;
        private TextView tvName,tvNum,tvType,tvStart,tvEnd;

        /**
         * Only record rows get child lookups and the click listener, so tapping the footer does
         * nothing.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;

            if(mView == mNormalView){
                ivShow = (ImageView) itemView.findViewById(R.id.iv_show);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvNum = (TextView) itemView.findViewById(R.id.tv_num);
                tvType = (TextView) itemView.findViewById(R.id.tv_type);
                tvStart = (TextView) itemView.findViewById(R.id.tv_start);
                tvEnd = (TextView) itemView.findViewById(R.id.tv_end);

                mView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {

            // NO_POSITION comes back when the row is no longer tied to a data position, such as
            // during removal or before layout finishes. mValues.get would fail on it.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            mValues.get(getAdapterPosition()).getId();
            // The current adapter position, not the bind-time one, picks the record handed to the
            // details screen under UserNewReleaseDetailsActivity.DATA.
            mContext.startActivity(new Intent(mContext, UserNewReleaseDetailsActivity.class).putExtra(UserNewReleaseDetailsActivity.DATA, (Serializable) mValues.get(getAdapterPosition())));
        }
    }
}
