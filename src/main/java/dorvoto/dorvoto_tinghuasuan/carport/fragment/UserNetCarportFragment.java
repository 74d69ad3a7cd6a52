/*
 * Shows one network carport lock and lets the user control it: newInstance stores a
 * MyCarportListBean.DataBean in the arguments, onCreate reads it back, and onCreateView builds the
 * views and fills them from it. Taps go through onClick to unbinding, sharing or cancelling a
 * share, opening the share detail, scanning a code to bind a lock, and raising or lowering the
 * lock. Each network action shows the one shared loading dialog, dismisses it in both onError and
 * onNext, and reports the outcome in a Toast. The scan screen's result comes back through
 * onActivityResult, and nowState tracks the lock position between control requests.
 */
package dorvoto.dorvoto_tinghuasuan.carport.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.ResultBean;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ShareCheckActivity;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ShareMyNetCarportActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CancelShareCarportBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkingResultBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanResultHandler;
import dorvoto.dorvoto_tinghuasuan.user.activity.NewMyScanActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserShareReleaseDetailActivity;
import dorvoto.dorvoto_tinghuasuan.util.CodeUtils;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

public class UserNetCarportFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the carport bean and onCreate reads it back.
     */
    private static final String CARPORT_BEAN = "cb";
    /**
     * Target states sent to operateNetCarport: DROP_STATE is 1 and UP_STATE, declared below, is 2;
     * a switch status equal to UP_STATE is treated as a raised lock.
     */
    private static final int DROP_STATE = 1;
    public static final String REFRESH_NET_CARPORT = "refresh_net_carport";

    /**
     * Public request code; in this class only onActivityResult acts on it, and only when the
     * result is RESULT_OK.
     */
    public static final int REQUEST_ADD_NET_CARPORT = 0x04;        //添加新的车位
    /**
     * Request code for the scan screen started from the bind button, matched again in
     * onActivityResult.
     */
    private static final int REQUEST_SCAN_CODE = 0x03;

    private Context mContext;

    private SwipeRefreshLayout srlShow;
    private LinearLayout llContentView;
    private LinearLayout llNoCarportView;

    private View v;
    /**
     * Built in onCreateView with the attached context; it makes the loading dialog and the unbind
     * yes/no dialog.
     */
    private MyDialog.Builder builder;
    /**
     * One loading dialog shared by unbind, cancel share and lock control; each of their callbacks
     * dismisses it in onError and onNext, while onCompleted leaves it alone.
     */
    private MyDialog loadingDialog;

    private TextView tvCarlockName;
    private TextView tvUnbindCarport;
    private TextView tvBindCarport;
    private TextView tvCarportState;
    private TextView tvBatteryRemain;
    private TextView tvShareState;
    private TextView tvCheckDetail;

    private AppCompatImageView ivBatteryIcon;
    private AppCompatImageView ivMore;

    private TextView tvCheckState;

    /**
     * Set only from the arguments in onCreate; initContentData and onClick read it with no null
     * check, so the fragment has to be made through newInstance.
     */
    private MyCarportListBean.DataBean dataBean;
    /**
     * Starts as the bean's switch status and is flipped here after each successful control
     * request; the bean itself is never updated.
     */
    private int nowState;       //车位当前的控制状态


    private static final int UP_STATE = 0x02;


    /**
     * The bean goes into the arguments as a Serializable, so a fragment rebuilt by the system
     * through the empty constructor gets the same carport again.
     */
    public static UserNetCarportFragment newInstance(MyCarportListBean.DataBean dataBean) {
        UserNetCarportFragment fragment = new UserNetCarportFragment();
        Bundle args = new Bundle();
        args.putSerializable(CARPORT_BEAN, dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataBean = (MyCarportListBean.DataBean) getArguments().getSerializable(CARPORT_BEAN);
        }
    }

    public UserNetCarportFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because initContentView looks up every child view
        // through it.
        v = inflater.inflate(R.layout.fragment_my_net_carport, container, false);
        llContentView = (LinearLayout) v.findViewById(R.id.ll_content);
        // mContext is already set here, since onAttach runs before onCreateView.
        builder = new MyDialog.Builder(mContext);
        loadingDialog = builder.createLoadingDialog();
        initContentView();
        return v;
    }

    private void initContentView() {
        tvCarlockName = (TextView) v.findViewById(R.id.tv_carlock_name);
        tvUnbindCarport = (TextView) v.findViewById(R.id.tv_unbind_carport);
        tvUnbindCarport.setOnClickListener(this);
        tvBindCarport = (TextView) v.findViewById(R.id.tv_bind_carport);
        tvBindCarport.setOnClickListener(this);
        tvCarportState = (TextView) v.findViewById(R.id.tv_carport_state);
        tvCarportState.setOnClickListener(this);
        tvBatteryRemain = (TextView) v.findViewById(R.id.tv_battery_remain);
        tvShareState = (TextView) v.findViewById(R.id.tv_share);
        tvCheckDetail = (TextView) v.findViewById(R.id.tv_check_detail);
        tvCheckDetail.setOnClickListener(this);
        tvCheckState = (TextView) v.findViewById(R.id.tv_check_state);
        ivBatteryIcon = (AppCompatImageView) v.findViewById(R.id.iv_battery_icon);

        // Fills the views from dataBean: name and address, battery text and icon, the raise/lower
        // label from the switch status, and the share button and review label from the share
        // status; it also seeds nowState.
        initContentData();
    }

    /**
     * 填充界面数据
     */
    private void initContentData() {
        //设置车位锁名称和地址
        tvCarlockName.setText(dataBean.getName() + "-" + dataBean.getSpaceAdress());

        //车锁当前状态
        nowState = dataBean.getSwitchStatus();

        //设置电量
        double batteryRemain = dataBean.getElectric() * 100;
        // getElectric is a fraction. For example, 0.456 becomes 45.6 and shows as "45.60%". A
        // zero or negative value shows "0" with the low icon. A value of 100 or more is capped at "99.9%".
        if (batteryRemain > 0 && batteryRemain < 100) {
            tvBatteryRemain.setText(String.format("%.2f", batteryRemain) + "%");
            // Icon buckets inside the 0–100 range: below 30 uses the 30 icon, strictly between 30
            // and 60 the 60 icon, and every other value the 90 icon; e.g. 45.6 picks the 60 icon.
            if (batteryRemain < 30) {
                ivBatteryIcon.setImageResource(R.drawable.ic_battery_30_white_24dp);
            } else if (30 < batteryRemain && batteryRemain < 60) {
                ivBatteryIcon.setImageResource(R.drawable.ic_battery_60_white_24dp);
            } else {
                ivBatteryIcon.setImageResource(R.drawable.ic_battery_90_white_24dp);
            }
        } else if (batteryRemain <= 0) {
            tvBatteryRemain.setText("0");
            ivBatteryIcon.setImageResource(R.drawable.ic_battery_30_white_24dp);
        } else {
            tvBatteryRemain.setText("99.9%");
            ivBatteryIcon.setImageResource(R.drawable.ic_battery_90_white_24dp);
        }


        //分享状态 1.分享    2.审核中   3.发布中   4.审核完成
        tvShareState.setOnClickListener(this);
        tvCheckDetail.setOnClickListener(this);

        //如果为升 按钮显示为降，否则显示为升
        if (dataBean.getSwitchStatus() == UP_STATE) {
            // The label names the action a tap will perform: a raised lock offers 降, and any other
            // status offers 升.
            tvCarportState.setText("降");
        } else {
            tvCarportState.setText("升");
        }

        // Share status drives the button: 3 offers cancelling the share, 1 and 4 offer sharing, 2
        // greys the button out and makes it unclickable, and any other value offers sharing with
        // the review label hidden. onClick checks the same status values to choose what a tap
        // does.
        if (dataBean.getShareStatus() == 3) {
            tvShareState.setText("撤销分享");
            tvCheckState.setText("发布中");
            tvCheckState.setVisibility(View.VISIBLE);
            tvCheckDetail.setVisibility(View.VISIBLE);
            tvShareState.setBackground(getResources().getDrawable(R.drawable.shape_accent_click_background));
            tvShareState.setClickable(true);
        } else if (dataBean.getShareStatus() == 1) {
            tvShareState.setText("分享");
            tvCheckState.setVisibility(View.INVISIBLE);
            tvCheckDetail.setVisibility(View.INVISIBLE);
            tvShareState.setBackground(getResources().getDrawable(R.drawable.shape_accent_click_background));
            tvShareState.setClickable(true);
        } else if (dataBean.getShareStatus() == 2) {
            tvShareState.setText("审核中");
            tvShareState.setBackground(getResources().getDrawable(R.drawable.shape_gray_click_background));
            // setClickable(false) comes after setOnClickListener in this method, so it stays in
            // effect; setOnClickListener would make the view clickable again if it ran later.
            tvShareState.setClickable(false);
            tvCheckState.setText("审核中");
            tvCheckState.setVisibility(View.VISIBLE);
            tvCheckDetail.setVisibility(View.VISIBLE);
        } else if (dataBean.getShareStatus() == 4) {
            tvShareState.setText("分享");
            tvCheckState.setText("已审核");
            tvCheckState.setVisibility(View.VISIBLE);
            tvCheckDetail.setVisibility(View.VISIBLE);
            tvShareState.setBackground(getResources().getDrawable(R.drawable.shape_accent_click_background));
            tvShareState.setClickable(true);
        } else {
            tvShareState.setText("分享");
            tvCheckState.setText("审核中");
            tvCheckState.setVisibility(View.INVISIBLE);
            tvCheckDetail.setVisibility(View.INVISIBLE);
            tvShareState.setBackground(getResources().getDrawable(R.drawable.shape_accent_click_background));
            tvShareState.setClickable(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for the dialog builder, Toasts, intents and reading the saved mobile number.
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unbind_carport:
                // Unbinding is refused while the share is publishing (status 3). The Snackbar only
                // needs some view in this layout to find a parent, and the battery text serves.
                if (dataBean.getShareStatus() == 3) {
                    Snackbar.make(tvBatteryRemain, "请先撤销分享之后再解绑车位", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // The unbind request runs only when the user chooses yes; it sends the saved
                // mobile number with the carport id, not its slave id.
                builder.createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                        loadingDialog.show();
                        HttpUtil.getInstance().unbindNetCarport(new Observer<ResultBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(ResultBean resultBean) {
                                loadingDialog.dismiss();
                                // completeCode 1 means success; otherwise the server's reason text
                                // is shown. Nothing here changes the views afterward, so the
                                // carport stays on screen.
                                if (resultBean.getCompleteCode() == 1) {
                                    Toast.makeText(mContext, "解绑成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, resultBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, ShareUtil.getString(ShareUtil.MOBILE, "", mContext), dataBean.getId());
                    }

                    @Override
                    public void chooseNo() {

                    }
                }, "提示", getResources().getString(R.string.ensure_unbind_carport), "确认", "取消").show();
                break;
            case R.id.tv_share:
                // Taps follow the share status set up in initContentData: 3 asks to cancel the
                // share, 2 only shows a notice, 1 opens the share review screen, 4 and 5 open the
                // share form with the whole bean, and any other value does nothing.
                if (dataBean.getShareStatus() == 3) {
                    new MyDialog.Builder(mContext).createCheckDialog("确认撤销分享吗", new MyDialog.CheckListener() {
                        @Override
                        public void chooseEnsure() {
                            loadingDialog.show();
                            // Cancelling uses the slave id, and success is a data value of 1;
                            // neither dataBean nor the button change afterward.
                            HttpUtil.getInstance().cancelShareCarport(new Observer<CancelShareCarportBean>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(CancelShareCarportBean data) {
                                    loadingDialog.dismiss();
                                    if (data.getData() == 1) {
                                        Toast.makeText(mContext, "撤销成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, data.getReasonMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, dataBean.getSlaveId());
                        }
                    }).show();
                } else if (dataBean.getShareStatus() == 2) {
                    Snackbar.make(tvBatteryRemain, R.string.checking, Snackbar.LENGTH_SHORT).show();
                } else if (dataBean.getShareStatus() == 1) {
                    Intent intent = new Intent(mContext, ShareCheckActivity.class);
                    // ShareCheckActivity reads the slave id as "carlockId"; the share screen
                    // below reads the whole bean as "data".
                    intent.putExtra("carlockId", dataBean.getSlaveId());
                    startActivity(intent);
                } else if (dataBean.getShareStatus() == 4 || dataBean.getShareStatus() == 5) {
                    Intent i = new Intent(mContext, ShareMyNetCarportActivity.class);
                    i.putExtra("data", dataBean);
                    startActivity(i);
                }
                break;
            case R.id.tv_check_detail:
                Intent i2 = new Intent(mContext, UserShareReleaseDetailActivity.class);
                // The detail screen receives the slave id under the key "id".
                i2.putExtra("id", dataBean.getSlaveId());
                startActivity(i2);
                break;
            case R.id.tv_bind_carport:
                // The scan result comes back to onActivityResult under REQUEST_SCAN_CODE.
                startActivityForResult(new Intent(mContext, NewMyScanActivity.class), REQUEST_SCAN_CODE);
                break;
            case R.id.tv_carport_state:
                loadingDialog.show();
                // Picks the opposite of nowState as the target: a raised lock (2) is sent 1, and
                // any other value, including an unknown status, is sent 2.
                int currentState = DROP_STATE;
                if (nowState != UP_STATE) {
                    currentState = UP_STATE;
                }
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
                    public void onNext(ParkingResultBean parkingResultBean) {
                        loadingDialog.dismiss();
                        if (parkingResultBean.getCompleteCode() == 1) {
                            Toast.makeText(mContext, "控制成功", Toast.LENGTH_SHORT).show();
                            // On success nowState flips to the state just requested and the label
                            // switches to the reverse action; e.g. nowState 2 sends 1, then
                            // nowState becomes 1 and the button reads 升. An error or a failed
                            // completeCode leaves nowState and the label unchanged.
                            if (nowState == 0x02) {
                                nowState = DROP_STATE;
                                tvCarportState.setText("升");
                            } else {
                                nowState = UP_STATE;
                                tvCarportState.setText("降");
                            }
                        } else {
                            Toast.makeText(mContext, parkingResultBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, ShareUtil.getString(ShareUtil.MOBILE, "", mContext), dataBean.getSlaveId(), currentState);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SCAN_CODE:
                // data is null when the scan screen finishes without setting a result, and the
                // extras can be missing too; both cases end here with no message.
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Only the two known result types are handled; the decoded text goes to
                // ScanResultHandler together with this fragment, and any other result type is
                // ignored.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    ScanResultHandler.bindNetCarlockScan(result, this, mContext);
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_ADD_NET_CARPORT:
                // A lock bound by scan: the carport screens reload.
                if (resultCode == android.app.Activity.RESULT_OK) {
                    // Other result codes, such as a cancel, send no broadcast.
                    mContext.sendBroadcast(new Intent("refreshCarportFragment"));
                }
                break;
            default:
                break;
        }
    }
}
