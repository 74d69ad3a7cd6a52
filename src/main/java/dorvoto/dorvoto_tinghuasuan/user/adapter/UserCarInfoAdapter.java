/*
 * Lists a user's bound car plates with an add row after them, or a single no-car row once loading
 * is done and the list is empty. Each holder registers itself as the click listener for its row's
 * controls. The edit toggle greys out the add row held in addViewHolder and reports the mode to
 * AddInterface, and the add row calls AddInterface.onclick while fewer than three plates exist.
 * Unbinding goes through a yes/no dialog and an HTTP delete before the plate is removed. With
 * carport type 3, tapping a plate returns it to the calling activity and closes it.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarDeleteBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarInfoListBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class UserCarInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_LAYOUT = 1;
    private static final int NORMAL_LAYOUT = 2;
    private static final int NO_CAR_LAYOUT = 3;
    private static final int FOOT_LAYOUT = 4;

    private View mHeaderView;
    private View mNormalView;
    private View mNoCarView;
    private View mMoreView;

    /**
     * Until this is set, an empty list is laid out as ordinary rows rather than the no-car row,
     * since getItemViewType tests it first.
     */
    private boolean loadFinish = false;
    private boolean hasFootView = false;
    private List<UserCarInfoListBean.DataBean> mValues;
    private MyViewHolder myViewHolder;
    private MyViewHolder addViewHolder;
    //解绑的提示框
    private MyDialog ensureDialog;

    private int bindPosition = 0;


    /**
     * Created once in the constructor and shown while an unbind request is in flight. Both the
     * error and the success callbacks dismiss it.
     */
    private MyDialog loadingDialog;

    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }

    public static final int BIND_OK = 4;
    /**
     * Used for toasts, dialogs and analytics events, and finished with a result when a plate is
     * picked.
     */
    AppCompatActivity appCompatActivity;
    /**
     * Must be set before any edit or add tap, since those handlers call it directly.
     */
    private AddInterface addInterface;

    private boolean mBookIn;
    /**
     * Only the value 3 is checked. It enables tapping a plate row to return that plate as the
     * activity result.
     */
    private int mCarportType;

    public UserCarInfoAdapter(AppCompatActivity context, boolean isBookIn, int carportType) {
        this.appCompatActivity = context;
        mValues = new ArrayList<>();
        loadingDialog = new MyDialog.Builder(context).createLoadingDialog();
        this.mBookIn = isBookIn;
        this.mCarportType = carportType;
    }

    /**
     * Keeps the given list itself, so later adds and removals change that list. Nothing here
     * notifies the view.
     */
    public void setValues(List<UserCarInfoListBean.DataBean> values) {
        if (values != null)
            this.mValues = values;
    }

    public void addValues(List<UserCarInfoListBean.DataBean> features) {
        if (features != null) {
            this.mValues.addAll(features);
        }
    }

    /**
     * Appends without checking the three-plate limit, which is enforced only when the add row is
     * tapped.
     */
    public void addValue(UserCarInfoListBean.DataBean dataBean) {
        if (dataBean != null) {
            mValues.add(dataBean);
            setCarNumDefault = !setCarNumDefault;
        }
    }

    private int setCarNum = -1;

    private boolean setCarNumDefault = true;

    public void addInterface(AddInterface addInterface) {
        this.addInterface = addInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder mViewHolder = null;
        switch (viewType) {
            case NORMAL_LAYOUT:
                // Each inflated view is stored in its field before the holder is built, since
                // MyViewHolder picks which views to find by comparing against these fields.
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_car_info, parent, false);
                mViewHolder = new MyViewHolder(mNormalView);
                break;
            case NO_CAR_LAYOUT:
                mNoCarView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_user_add_info, parent, false);
                mViewHolder = new MyViewHolder(mNoCarView);
                break;
            case FOOT_LAYOUT:
                mMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_number_more, parent, false);
                mViewHolder = new MyViewHolder(mMoreView);
                break;
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reassigned on every bind, including the footer and no-car rows. The edit handler below
        // reads the add-row fields through addViewHolder, the last bound footer or no-car holder,
        // since those fields exist only there.
        myViewHolder = (MyViewHolder) holder;
        if (myViewHolder.rl_add != null) {
            addViewHolder = myViewHolder;
        }
        if (getItemViewType(position) == NORMAL_LAYOUT) {
            // Only the first plate row shows llCarNo, so it appears once above the list. The
            // position used here indexes mValues directly because no row precedes the plates.
            if (getValuePosition(myViewHolder) == 0) {
                myViewHolder.llCarNo.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.llCarNo.setVisibility(View.GONE);
            }
            myViewHolder.tvCarNo.setText(mValues.get(getValuePosition(myViewHolder)).getCarNo());
            // The data bean's show flag decides whether this row's unbind button is visible.
            if (mValues.get(getValuePosition(myViewHolder)).isShow()) {
                myViewHolder.untied.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.untied.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        int footer = hasFootView ? 1 : 0;
        // With two plates and the footer on, the count is 3: positions 0 and 1 are plates and
        // position 2 is the add row.
        return mValues.size() + footer;     //再加上底部的一个，即FootView。
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty and loading is done, every position maps to the no-car row. With
        // the footer on the count is 1, so exactly one such row appears; with it off the count is
        // 0 and nothing is shown.
        if (mValues.size() == 0 && loadFinish) {
            return NO_CAR_LAYOUT;
        } else if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        } else {
            return NORMAL_LAYOUT;
        }
    }

    public void setHasFootView(boolean hasFooterView) {
        this.hasFootView = hasFooterView;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvCarNo;
        private RelativeLayout llCarNo;
        private RelativeLayout llCarList;
        private TextView editPark;
        private TextView untied;
        private TextView tvMoreAdd;
        private ImageView ivAdd;
        private RelativeLayout rl_add;

        public MyViewHolder(View view) {
            super(view);
            if (view == mNormalView) {
                tvCarNo = (TextView) view.findViewById(R.id.tv_car_no);
                llCarNo = (RelativeLayout) view.findViewById(R.id.ll_car_no);
                llCarList = (RelativeLayout) view.findViewById(R.id.ll_car_list);
                editPark = (TextView) view.findViewById(R.id.id_edit);
                untied = (TextView) view.findViewById(R.id.untied);
                // Plate rows listen on the whole row, the edit button and the unbind button. The
                // list area is wired only for carport type 3, matching the check in onClick.
                view.setOnClickListener(this);
                editPark.setOnClickListener(this);
                untied.setOnClickListener(this);
                if (mCarportType == 3) {
                    llCarList.setOnClickListener(this);
                }
            } else if (view == mNoCarView) {
                // The no-car row and the add row use the same ids, so both get the same add
                // control and the same edit-mode greying through addViewHolder.
                tvMoreAdd = (TextView) view.findViewById(R.id.tv_more_add);//没有车牌
                ivAdd = (ImageView) view.findViewById(R.id.iv_add);
                rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
                rl_add.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                rl_add.setOnClickListener(this);
            } else if (view != mHeaderView && view == mMoreView) {
                tvMoreAdd = (TextView) view.findViewById(R.id.tv_more_add);
                ivAdd = (ImageView) view.findViewById(R.id.iv_add);
                rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
                rl_add.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                rl_add.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_edit:
                    // The button's own text holds the edit-mode state. Tapping it while it shows
                    // the first label switches to the second, greys out the add row and makes it
                    // unclickable, and tells AddInterface to show the unbind buttons. Tapping
                    // again reverses all three.
                    if (editPark.getText().toString().equals("编辑")) {
                        editPark.setText("完成");
                        // addViewHolder stays null until an add or no-car row has been bound. In
                        // that case only the label and the interface call change.
                        if (addViewHolder != null) {
                            addViewHolder.tvMoreAdd.setTextColor(Color.parseColor("#909090"));
                            addViewHolder.rl_add.setClickable(false);
                            addViewHolder.ivAdd.setImageResource(R.drawable.ic_mycar_add_disable);
                        }
                        addInterface.isShow(true);
                    } else {
                        editPark.setText("编辑");
                        if (addViewHolder != null) {
                            addViewHolder.tvMoreAdd.setTextColor(Color.parseColor("#36d5dd"));
                            addViewHolder.ivAdd.setImageResource(R.drawable.ic_mycar_add);
                            addViewHolder.rl_add.setClickable(true);
                        }
                        addInterface.isShow(false);
                    }
                    break;
                case R.id.ll_car_list:
                    if (mCarportType == 3) {
                        Intent intent = new Intent();
                        // Sends back this row's plate number and id with result code 3, then
                        // closes the activity so the caller receives them.
                        intent.putExtra("result_no", mValues.get(getValuePosition(this)).getCarNo());
                        intent.putExtra("result_id", mValues.get(getValuePosition(this)).getId());
                        appCompatActivity.setResult(3, intent);
                        appCompatActivity.finish();
                    }

                    break;
                case R.id.rl_add:
                    MobclickAgent.onEvent(appCompatActivity, "event_id83");
                    // At most three plates can be bound: with 0 to 2 the add flow starts, and with
                    // 3 a toast is shown instead.
                    if (mValues.size() < 3) {
                        addInterface.onclick();
                    } else {
                        Toast.makeText(appCompatActivity, R.string.book_math_bumber, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.untied:
                    ensureDialog = new MyDialog.Builder(appCompatActivity).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                        @Override
                        public void chooseYes() {
                            MobclickAgent.onEvent(appCompatActivity, "event_id81");
                            loadingDialog.show();
                            // The request carries the stored user id (0 if none) and the plate of
                            // this holder's row at the moment of confirmation.
                            HttpUtil.getInstance().deleteNewCar(new Observer<UserCarDeleteBean>() {
                                                                    @Override
                                                                    public void onCompleted() {

                                                                    }

                                                                    @Override
                                                                    public void onError(Throwable e) {
                                                                        loadingDialog.dismiss();
                                                                        Toast.makeText(appCompatActivity, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                                                                    }

                                                                    @Override
                                                                    public void onNext(UserCarDeleteBean userCarDeleteBean) {
                                                                        loadingDialog.dismiss();
                                                                        // A complete code of 1 means the plate was unbound.
                                                                        // The entry at this holder's current position is
                                                                        // removed and the whole list redrawn, which shows
                                                                        // the no-car row if the list is now empty and
                                                                        // loading had finished. Any other code shows the
                                                                        // server's reason message.
                                                                        if (userCarDeleteBean.getCompleteCode() == 1) {
                                                                            Toast.makeText(appCompatActivity, R.string.book_delete_bumber, Toast.LENGTH_SHORT).show();
                                                                            mValues.remove(mValues.get(getValuePosition(MyViewHolder.this)));
                                                                            setCarNumDefault = !setCarNumDefault;
                                                                            notifyDataSetChanged();
                                                                        } else {
                                                                            Toast.makeText(appCompatActivity, userCarDeleteBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                }, ShareUtil.getInt(ShareUtil.USERID, 0, appCompatActivity),
                                    mValues.get(getValuePosition(MyViewHolder.this)).getCarNo());
                        }

                        @Override
                        public void chooseNo() {
                            MobclickAgent.onEvent(appCompatActivity, "event_id82");
                        }
                    }, "提示", "解绑车牌后，将不能进行电子支付，确定解绑？", "确认", "取消");
                    ensureDialog.show();
                    break;
            }
        }
    }

    /**
     * The layout position is used unchanged as the mValues index, which holds because plates start
     * at position 0.
     */
    public int getValuePosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return position;
    }

    /**
     * isShow receives true when edit mode starts and false when it ends. onclick is called from
     * the add row while fewer than three plates are bound.
     */
    public interface AddInterface {
        void isShow(boolean isShow);

        void onclick();
    }
}
