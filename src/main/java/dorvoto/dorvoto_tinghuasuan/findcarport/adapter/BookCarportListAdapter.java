/*
 * Lists the reserved spaces of a personal park in a RecyclerView, with an optional "no more data"
 * row at the end. getItemCount adds one slot when hasFootView is set, and getItemViewType marks
 * that last slot as the footer. onCreateViewHolder inflates the layout for each type and records
 * the view. The MyViewHolder constructor then binds fields only for item views. Row taps are
 * forwarded to OnItemClickListener with the item and its position.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.PersonCarportBookBean;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class BookCarportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;
    private boolean hasFootView = false;
    private Context mContext;
    private List<PersonCarportBookBean.DataBean.PersonalParkBean.ReservationSpaceBean> mValues;
    /**
     * Most recently inflated view of each type; the MyViewHolder constructor compares against
     * mNormalView to tell which layout it wraps.
     */
    private View mNormalView;
    private View mFootView;

    private OnItemClickListener onItemClickListener;

    public BookCarportListAdapter(Context mContext) {
        this.mContext = mContext;
        mValues = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list is ignored and the previous data stays; the new list reference is kept as is,
     * and callers must notify the adapter themselves.
     */
    public void setData(List<PersonCarportBookBean.DataBean.PersonalParkBean.ReservationSpaceBean>
                                reservationSpace, PersonCarportBookBean.DataBean personalParkBean) {
        if (reservationSpace == null) {
            return;
        }
        mValues =  reservationSpace;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        switch (viewType) {
            case NORMAL_LAYOUT:

                // mNormalView is assigned before the holder is built so the identity check in
                // MyViewHolder matches this view.
                mNormalView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_book_carport, parent, false);

                holder = new MyViewHolder(mNormalView);
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_no_more_data, parent, false);

                holder = new MyViewHolder(mFootView);
                break;
            default:
                // Unknown types yield no holder; getItemViewType only ever returns the two types
                // above.
                holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // Footer rows have nothing to bind and keep their static layout.
        if (viewType == NORMAL_LAYOUT) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // position indexes mValues directly, which holds because the footer can only be the
            // last slot; the first picture is shown, so each item needs at least one.
            final PersonCarportBookBean.DataBean.PersonalParkBean.ReservationSpaceBean data = mValues.get(position);
            myViewHolder.tvCarportNo.setText(data.getSpaceNo());
            myViewHolder.tvTime.setText(data.getEndTime());
            myViewHolder.tvPrice.setText(data.getPerPrice());
            ImageUtil.loadlistImage(mContext,data.getSpacePics().get(0),myViewHolder.ivShow);


            myViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be set before a row is tapped; it receives the position
                    // captured at bind time.
                    onItemClickListener.onItemClick(data, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // With 5 items and a footer the count is 6: positions 0 to 4 are items and 5 is the
        // footer.
        int count = (hasFootView ? 1 : 0);

        return mValues.size() + count;
    }

    public void setHasFootView(boolean hasFootView) {
        this.hasFootView = hasFootView;
    }

    @Override
    public int getItemViewType(int position) {
        // The last slot is the footer only while hasFootView is set; otherwise every position is
        // an item.
        if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        } else {
            return NORMAL_LAYOUT;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCarportNo;
        private TextView tvCarportIntro;
        private TextView tvTime;
        private TextView tvPrice;
        private AppCompatImageView ivShow;
        private TextView tvBook;
        private LinearLayout linearLayout;


        public MyViewHolder(View itemView) {
            super(itemView);
            // For the footer view these fields all stay null.
            if (itemView == mNormalView) {
                tvCarportNo = (TextView) itemView.findViewById(R.id.tv_carport_no);
                tvCarportIntro = (TextView) itemView.findViewById(R.id.tv_carport_intro);
                tvTime = (TextView) itemView.findViewById(R.id.tv_user_time);
                tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                ivShow = (AppCompatImageView) itemView.findViewById(R.id.iv_show);
                tvBook = (TextView) itemView.findViewById(R.id.tv_book);
                linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            }
        }

    }

    /**
     * Callback for row taps, carrying the tapped reservation and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(PersonCarportBookBean.DataBean.PersonalParkBean.ReservationSpaceBean data,
                         int position);
    }
}
