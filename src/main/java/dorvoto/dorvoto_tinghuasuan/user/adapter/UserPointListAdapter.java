/*
 * Lists point-change entries in a RecyclerView, one row per entry showing its time, an event label
 * and the point amount. There is a single layout and no footer, so each position maps straight to
 * mValues.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserPointListBean;

import java.util.ArrayList;
import java.util.List;

public class UserPointListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setData replaces this list and addListData appends to it. Both keep the caller's list by
     * reference and ignore null.
     */
    private List<UserPointListBean.DataBean.ListBean> mValues;
    private Context context;

    public UserPointListAdapter(Context context) {
        this.mValues = new ArrayList<>();
        this.context = context;
    }

    public void setData(List<UserPointListBean.DataBean.ListBean> items) {
        if (items == null) {
            return;
        }
        mValues = items;
    }

    public void addListData(List<UserPointListBean.DataBean.ListBean> items) {
        if (items == null) {
            return;
        }
        mValues.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        // Every row uses item_user_point, whatever the viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_point, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).tvTime.setText(mValues.get(position).getOperateTime());
        // Event 3 is labelled as a monthly order, 2 as a parking booking and 1 as a timeout
        // parking, using string resources. Any other event leaves tvName as it was, which on a
        // reused holder is the label of the row it last showed.
        if (mValues.get(position).getEvent() == 3) {
            ((MyViewHolder) holder).tvName.setText(context.getString(R.string.point_month_order));
        } else if (mValues.get(position).getEvent() == 2) {
            ((MyViewHolder) holder).tvName.setText(context.getString(R.string.point_book_parking));
        } else if (mValues.get(position).getEvent() == 1) {
            ((MyViewHolder) holder).tvName.setText(context.getString(R.string.point_time_out_parking));
        }
        ((MyViewHolder) holder).tvPoint.setText(String.valueOf(mValues.get(position).getPoints()));
    }

    /**
     * The count is the number of entries, and an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return mValues.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        private TextView tvPoint, tvName, tvTime;

        /**
         * Fields are looked up once here so that binding only sets text.
         */
        public MyViewHolder(View view) {
            super(view);
            mView = view;
            tvPoint = (TextView) mView.findViewById(R.id.tv_point);
            tvName = (TextView) mView.findViewById(R.id.tv_name);
            tvTime = (TextView) mView.findViewById(R.id.tv_time);
        }

    }
}
