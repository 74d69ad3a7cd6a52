/*
 * Shows one networked parking lock from a list entry and lets the user raise or lower it, rename
 * it, or unbind it. onCreateView fills in the name, the control label and the battery indicator
 * from data, then builds a dropdown popup whose rename and unbind rows share onClick with the main
 * view. Each action sends a request through HttpUtil with an Observer that dismisses the shared
 * loading dialog and shows a toast. nowState mirrors the lock's position and changes only when the
 * server reports success. mContext is set in onAttach, which runs before onCreateView reads it.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.ResultBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.UserNetCarportNewFragment;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkingResultBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

@SuppressLint("ValidFragment")
public class UserBluetoothNetCarportNewFragmeng extends Fragment implements View.OnClickListener {
    private TextView tvCarportState;
    private Context mContext;
    private TextView tvCarportName;
    private AppCompatImageView ivBattery;
    private AppCompatImageView ivDropChice;
    private PopupWindow filterWindow;
    private MyCarportListBean.DataBean data;
    /**
     * Last known lock position, compared against UP_STATE; any value other than UP_STATE is
     * treated as lowered. It is seeded from data.getSwitchStatus() and flipped only in the control
     * observer's success branch.
     */
    private int nowState;
    /**
     * These two values are both compared with getSwitchStatus() and sent as the instruction to
     * operateNetCarport.
     */
    private static final int DROP_STATE = 1;
    private static final int UP_STATE = 2;
    /**
     * One dialog is shared by all three network actions, and every onNext and onError below
     * dismisses it.
     */
    private MyDialog loadingDialog;
    private AppCompatImageView avMore;
    public UserBluetoothNetCarportNewFragmeng() {
    }
    /**
     * This is the only path that sets data, apart from the saved state of a fragment the system
     * rebuilds. onCreateView dereferences data unchecked, so this constructor must be used before
     * the view is created.
     */
    @SuppressLint("ValidFragment")
    public UserBluetoothNetCarportNewFragmeng(MyCarportListBean.DataBean data) {
        this.data = data;
    }
    /**
     * The argument bundle stays empty and data stays null here; onCreate fills data only from
     * saved state.
     */
    public static UserBluetoothNetCarportNewFragmeng newInstance() {
        UserBluetoothNetCarportNewFragmeng fra =new UserBluetoothNetCarportNewFragmeng();
        Bundle bundle=new Bundle();
        fra.setArguments(bundle);
        return fra;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        // Saved state is read only when the constructor supplied nothing and the system is
        // rebuilding the fragment; the "data" key matches onSaveInstanceState.
        if (data == null && savedInstanceState != null) {
            data = (MyCarportListBean.DataBean) savedInstanceState.getSerializable("data");
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable accepts data only because DataBean is Serializable.
        outState.putSerializable("data", data);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_bluetooth_net_carport_new_fragmeng, container, false);
        tvCarportName = (TextView) view.findViewById(R.id.tv_carport_name);
        tvCarportName.setText(data.getNickName());
        tvCarportState = (TextView) view.findViewById(R.id.tv_carport_state);
        nowState=data.getSwitchStatus();
        // The label offers the opposite move: status 2 (up) shows the drop text, while status 1 or
        // any other value shows the rise text.
        if(data.getSwitchStatus()==UP_STATE){
            tvCarportState.setText(R.string.title_activity_drop_book_carport);
        }else{
            tvCarportState.setText(R.string.title_activity_rise_book_carport);
        }
        tvCarportState.setOnClickListener(this);
        ivBattery = (AppCompatImageView) view.findViewById(R.id.iv_battery_icon);
        TextView tvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
        // The comparison is strict, so a charge of 0.75 gets the green icon and primary colour,
        // while exactly 0.7 gets the red icon.
        if (data.getElectric() > 0.7) {
            ivBattery.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_cell_green));
            tvQuantity.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tvQuantity.setText("电量充足");
        } else {
            ivBattery.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_cell_red));
            tvQuantity.setTextColor(getActivity().getResources().getColor(R.color.my_parking));
            tvQuantity.setText("电量较低");
        }
        AppCompatImageView ivBluetoothIcon = (AppCompatImageView) view.findViewById(R.id.iv_bluetooth_icon);
        TextView tvBluetoothQuantity = (TextView) view.findViewById(R.id.tv_bluetooth_quantity);
        // mContext is already set because onAttach runs before onCreateView.
        loadingDialog = new MyDialog.Builder(mContext)
                .createLoadingDialog();
        ivDropChice= (AppCompatImageView) view.findViewById(R.id.iv_drop_choice);
        ivDropChice.setOnClickListener(this);
        // The popup is built again on each view creation and is not shown until the dropdown icon
        // is tapped.
        View contentView = View.inflate(mContext, R.layout.window_my_parking_updata, null);
        filterWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterWindow.setTouchable(true);
        // Giving the window a background together with setOutsideTouchable lets a touch outside
        // the popup dismiss it.
        filterWindow.setBackgroundDrawable(new BitmapDrawable());
        filterWindow.setOutsideTouchable(true);
        LinearLayout    llUpName= (LinearLayout) contentView.findViewById(R.id.ll_up_name);
        LinearLayout   llUpCancellation= (LinearLayout) contentView.findViewById(R.id.ll_up_cancellation);
        llUpName.setOnClickListener(this);
        llUpCancellation.setOnClickListener(this);
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id: the state label, the dropdown icon, and the two rows inside the
        // popup all arrive here.
        switch (v.getId()) {
            case R.id.tv_carport_state:
                loadingDialog.show();
                // The command is the reverse of the current state: when nowState is 2 it sends 1,
                // and otherwise it sends 2.
                int instruction = nowState == UP_STATE ? DROP_STATE : UP_STATE;
                HttpUtil.getInstance().operateNetCarport(new Observer<ParkingResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(final ParkingResultBean parkingResultBean) {
                        loadingDialog.dismiss();
                        // Only completeCode 1 flips nowState and swaps the label, so a failed
                        // command leaves both as they were.
                        if (parkingResultBean.getCompleteCode() == 1) {
                            Toast.makeText(mContext, "控制成功", Toast.LENGTH_SHORT).show();
                            if(nowState==UP_STATE){
                                nowState=DROP_STATE;
                                tvCarportState.setText(R.string.title_activity_rise_book_carport);
                            }else{
                                nowState=UP_STATE;
                                tvCarportState.setText(R.string.title_activity_drop_book_carport);
                            }
                        } else {
                            Toast.makeText(mContext, parkingResultBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, ShareUtil.getString(ShareUtil.MOBILE, "", mContext), data.getSlaveId(), instruction);
                break;
            case R.id.iv_drop_choice:
                filterWindow.showAsDropDown(ivDropChice);
                break;
            case R.id.ll_up_name:
                filterWindow.dismiss();
                // chooseYes receives the text the user entered, and that text becomes the new
                // nickname.
                new MyDialog.Builder(mContext).createInputEnsureDialog(new MyDialog.OnInputEnsureListener() {
                    @Override
                    public void chooseYes(final String result) {
                        loadingDialog.show();
                        HttpUtil.getInstance().updateLockNickName(new Observer<ResultBean>() {
                            @Override
                            public void onCompleted() {
                            }
                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onNext(final ResultBean resultBean) {
                                loadingDialog.dismiss();
                                if (resultBean.getCompleteCode() == 1) {
                                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                                    tvCarportName.setText(result);
                                    // The new name is also handed, along with this entry's id, to
                                    // UserNetCarportNewFragment's static setName.
                                    UserNetCarportNewFragment.setName(result,data.getId());
                                } else {
                                    Toast.makeText(mContext, resultBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, mContext)), data.getSlaveId(), result);
                    }

                    @Override
                    public void chooseNo(String result) {

                    }
                }).show();
                break;
            case R.id.ll_up_cancellation:
                filterWindow.dismiss();
                // The unbind request is sent only after the user confirms in this yes/no dialog;
                // chooseNo does nothing.
                new MyDialog.Builder(mContext).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                        loadingDialog.show();
                        HttpUtil.getInstance().myUnbindNetCarport(new Observer<ParkingResultBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(final ParkingResultBean resultBean) {
                                loadingDialog.dismiss();
                                if (resultBean.getCompleteCode() == 1) {
                                    Toast.makeText(mContext, "注销成功", Toast.LENGTH_SHORT).show();
                                    // On success a fresh UserNetCarportNewFragment is created here
                                    // just to call setCarMath with this entry's id.
                                    UserNetCarportNewFragment fra=new   UserNetCarportNewFragment();
                                    fra.setCarMath(data.getId());
                                } else {
                                    Toast.makeText(mContext, resultBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, mContext)),  data.getId());
                    }

                    @Override
                    public void chooseNo() {

                    }
                }, "提示", this.getResources().getString(R.string.my_unbind_carport), "确认", "取消").show();
                break;
            default:
                break;
        }
    }
}
