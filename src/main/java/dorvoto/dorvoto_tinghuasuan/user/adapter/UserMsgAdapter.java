/*
 * Lists message-center notifications in a RecyclerView with three row kinds: a message row, a
 * trailing footer row and a single empty-state row. Row count and type come from the list plus the
 * flags set by setHasFootView and setNoDataView. onCreateViewHolder stores each freshly inflated
 * view in a field that MyViewHolder's constructor compares against to decide which child views to
 * find. Binding a message row picks an icon from the message type, shows or hides the number and
 * unread marker, and wires a click that forwards the record to the listener registered with
 * setOnItemClickListener.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserMsgBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**Function:消息中心适配器
 */
public class UserMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    /**
     * Starts empty. After setData it is the caller's own list, and addListData appends into it.
     */
    private List<UserMsgBean.DataBean> mValues;

    /**
     * View type codes; values 2 to 4 are private to this adapter and only need to be distinct.
     */
    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;
    private static final int NO_LAYOUT = 4;

    /**
     * Either flag adds one extra row, and the no-data flag makes every row the empty-state row.
     */
    private boolean hasFootView = false;
    private boolean noDataView = false;
    private View mNormalView;
    private View mFootView;
    private View mNoView;
    /**
     * Optional; when null, clicks on message rows reach no callback.
     */
    private OnItemClickListener onItemClickListener = null;

    public UserMsgAdapter(Context context) {
        this.mContext = context;
        mValues=new ArrayList();
    }

    /**
     * Callback receiving the clicked row view, its record and the position captured when the row
     * was bound.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, UserMsgBean.DataBean dataBean, int pos);

    }

    /**
     * Null is ignored; otherwise the list reference is replaced without notifying the
     * RecyclerView.
     */
    public void setData(List<UserMsgBean.DataBean> data){
        if(data == null){
            return;
        }
        this.mValues=data;
    }

    public void addListData(List<UserMsgBean.DataBean> data) {
        if(data == null){
            return;
        }
        this.mValues.addAll(data);

    }

    /**
     * Inflates the layout for viewType, keeps it in the matching field, then builds the holder,
     * which relies on that field to recognise its layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        RecyclerView.ViewHolder vh = null;
        switch(viewType) {
            case NORMAL_LAYOUT:
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_msg, parent, false);
                holder = new MyViewHolder(mNormalView);
                vh = holder;
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                vh = holder;
                break;
            case NO_LAYOUT:
                mNoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data_img, parent, false);
                holder = new MyViewHolder(mNoView);
                vh = holder;
                break;
        }
        return vh;
    }

    /**
     * Derives the row type from the position again, so the flags must still be in the state used
     * when the row was laid out.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case NO_LAYOUT:
                MyViewHolder myViewHolder_no = ((MyViewHolder) holder);
                myViewHolder_no.ivNo.setBackgroundResource(R.drawable.img_message_none);
                myViewHolder_no.tvNo.setText("暂无消息通知");
                break;
            case NORMAL_LAYOUT:
                final UserMsgBean.DataBean data = mValues.get(position);
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                int status = data.getStatus();
                mContext.getResources().getColor(R.color.cut_line);
                mContext.getResources().getColor(R.color.material_text_long_car);
                int iconId;
                // Types 1 and 2 have their own icons; any other type value falls back to the
                // inform icon.
                if(data.getType()==1){
                    iconId= R.drawable.ic_message_center_order;
                } else if(data.getType()==2){
                    iconId= R.drawable.ic_message_center_my_parking;
                } else {
                    iconId= R.drawable.ic_message_center_inform;
                }
                // Only detail types 24, 25 and 26 show the number view, filled from getSlaveId.
                // Every other detail type hides it, so a recycled row cannot show a stale number.
                if(data.getDetailType()==24||data.getDetailType()==25||data.getDetailType()==26){
                    myViewHolder.tvNumber.setVisibility(View.VISIBLE);
                    myViewHolder.tvNumber.setText(data.getSlaveId());
                } else {
                    myViewHolder.tvNumber.setVisibility(View.GONE);
                }
                myViewHolder.ivType.setImageResource(iconId);
                // Status 1 hides the read-state marker; any other status shows it.
                if(status==1){
                    myViewHolder.tvReadState.setVisibility(View.GONE);

                }else{
                    myViewHolder.tvReadState.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyDataSetChanged();
                        }
                    });
                }
                myViewHolder.tvTitle.setText(data.getTitle());
                myViewHolder.tvContent.setText(data.getContent());
                myViewHolder.tvTime.setText(DateUtil.longToDate(data.getCreatetime()));

                // A view keeps one click listener, so this one replaces any set in the branch
                // above. It passes the record and the bind-time position to the registered
                // listener, if any.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null){
                            onItemClickListener.onItemClick(v, data, position);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 messages with the footer on give 6 rows, and an empty list with the
        // no-data flag on gives 1.
        int foot = (hasFootView  || noDataView) ? 1 : 0;
        return mValues.size()+foot;
    }


    @Override
    public int getItemViewType(int position) {
        if(noDataView){       //无内容显示图片
            return NO_LAYOUT;
        }
        // The last position equals mValues.size() when the footer is on, so it is checked before
        // any record access.
        if (position == getItemCount()-1 && hasFootView) { //最后一项为底部视图
            return FOOT_LAYOUT;
        }
        return NORMAL_LAYOUT;
    }

    public void setHasFootView(boolean hasFootView) {

        this.hasFootView = hasFootView;
    }

    /**
     * No refresh happens here; the caller notifies the RecyclerView after changing the flag.
     */
    public void setNoDataView(boolean noData){
        this.noDataView = noData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTitle,tvType,tvContent,tvTime;
        private TextView tvReadState;
        private ImageView ivType;
        private TextView tvNumber;

        private AppCompatImageView ivNo;
        private TextView tvNo;

        /**
         * Child views are looked up only when itemView is a view just stored by
         * onCreateViewHolder. Footer rows leave every field null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            if(itemView==mNormalView){
                tvTitle=(TextView) itemView.findViewById(R.id.tv_title);
                tvType = (TextView) itemView.findViewById(R.id.tv_type);
                tvContent=(TextView) itemView.findViewById(R.id.tv_content);
                tvTime=(TextView)itemView.findViewById(R.id.tv_time);
                tvReadState=(TextView) itemView.findViewById(R.id.tv_read_state) ;
                ivType=(ImageView) itemView.findViewById(R.id.iv_type);
                tvNumber=(TextView) itemView.findViewById(R.id.tv_number);
            }else if(itemView==mNoView){
                ivNo = (AppCompatImageView) itemView.findViewById(R.id.iv_no);
                tvNo = (TextView) itemView.findViewById(R.id.tv_no);
            }
        }

        @Override
        public void onClick(View v) {

        }


    }
}
