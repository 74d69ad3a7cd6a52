/*
 * Shows one parking space's lock card and runs the user's actions on it, with all values taken
 * from a MyCarportListBean.DataBean. initView fills the card from data, and changeParkState keeps
 * the lock image and button in step with useStatus. onClick routes each tap to one of four
 * actions: open a share or publish screen, rename the lock through HttpUtil, unbind the space
 * (which sends the "refreshCarportFragment" broadcast), or control the lock. A space of type 4
 * connects over Bluetooth with onBle first, and that connection's callback then calls
 * onControlLock. When the server asks for it, a Bluetooth write follows, and getOrder then reports
 * the new state. useStatus, nowState, mMode and bleUtil are shared by these callbacks, so each
 * step reads what the one before it wrote.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.DoublePublicActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewShareCarporActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.PublishDetActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.ResultBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CheckCarportUploadBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.UserNetCarportNewFragment;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.EasyBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LeaveUpCarlockBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkingResultBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.BleUtil;
import dorvoto.dorvoto_tinghuasuan.util.FastBleUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import rx.Observer;

/**
 * Lint rejects fragments that have a constructor with arguments; this annotation allows the
 * data-taking constructor below.
 */
@SuppressLint("ValidFragment")
public class UserNetCarportNewFragmeng extends Fragment implements View.OnClickListener {
    /**
     * Set from data just before onBle runs; the shown code only writes it.
     */
    private String slaveId;
    /**
     * Copy of the share status taken in initView; onTakeBack compares it with -3, and a successful
     * take-back sets it to -1.
     */
    private int status;
    /**
     * Records the last lock movement: 1 after lowering, 2 after raising, 0 before any movement.
     * onBle reads it to choose its prompt text.
     */
    private int nowState;
    /**
     * Value 1 is what onControlLock treats as "lower the lock", as the server parameter and in its
     * success branch.
     */
    private static final int DROP_STATE = 1;
    private static final int UP_STATE = 2;
    private Context mContext;
    private PopupWindow filterWindow;
    private AppCompatImageView avMore;
    /**
     * Source of every displayed field and of the ids sent to the server; it is saved under "data"
     * so a rebuilt fragment can restore it.
     */
    private MyCarportListBean.DataBean data;
    private ImageView ivStop, ivBlue;
    private LinearLayout stateMsg;
    private TextView carNum, tvShareParking, tvState, tvUnbind, tvCarNum;
    private TextView ivBattery;
    private AppCompatImageView ivCarportState;
    /**
     * loadingDialog is built once in initView; dropUpDialog is built on the first lock command and
     * reused for later ones.
     */
    private MyDialog loadingDialog, dropUpDialog;
    private TextView tvCarportName;  //车位名称
    /**
     * Lock state as changeParkState reads it: 0 shows the raised lock and a drop button, 1 shows a
     * parked car and a raise button, 2 shows an occupied, disabled button.
     */
    private int useStatus;

    /**
     * Only stored and logged by the shown code; the unbind path refreshes others through a
     * broadcast instead.
     */
    private refreshData listener;

    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    /**
     * Spaces whose getSpaceType equals this value are smart locks, which must connect over
     * Bluetooth before any lock command.
     */
    private int SPACE_TYPE = 4;
    /**
     * Cancelled in onDestroy, which ends the timer's background thread.
     */
    private Timer timer = new Timer();
    private List<Long> mTimeList = new ArrayList<>();
    private long startTime;
    private long endTime;
    private int testTime;
    private int successTime;
    private int failTime;
    private int successConnnectBLETime;
    /**
     * These counters and averages belong to the Bluetooth timing; getBle increments
     * successConnnectBLETime and sets aveConBluTime.
     */
    private int time;
    private long aveTotalTime;
    private long aveConBluTime;

    public UserNetCarportNewFragmeng() {

    }

    /**
     * initView reads data right away. The fragment must be built with this constructor before its
     * view is created, because newInstance leaves data null. A fragment the system rebuilds gets
     * data back from its saved state.
     */
    public UserNetCarportNewFragmeng(MyCarportListBean.DataBean data) {
        this.data = data;
    }

    public static UserNetCarportNewFragmeng newInstance() {

        // The arguments bundle is empty, so it carries no space data to onCreate.
        Bundle args = new Bundle();
        UserNetCarportNewFragmeng fragment = new UserNetCarportNewFragmeng();
        fragment.setArguments(args);
        return fragment;
    }

    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        Bundle bundle = getArguments();
        // Checking data first keeps a constructor-supplied bean from being overwritten by older
        // saved state.
        if (data == null && savedInstanceState != null) {
            data = (MyCarportListBean.DataBean) savedInstanceState.getSerializable("data");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores data as a Serializable, so the bean class must implement Serializable for this
        // put and the restore in onCreate to work.
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.user_net_carport_new_fragmeng, container, false);
        initView(view);
        return view;
    }

    /**
     * onAttach has already run by this point, so mContext is set when the loading dialog is built
     * at the end. Any getter on a null data would throw at the first setText.
     */
    private void initView(View view) {
        tvCarportName = (TextView) view.findViewById(R.id.tv_carport_name);
        tvCarportName.setText(data.getName());

        ivCarportState = (AppCompatImageView) view.findViewById(R.id.iv_carport_state);

        tvShareParking = (TextView) view.findViewById(R.id.tv_share_parking);
        tvState = (TextView) view.findViewById(R.id.tv_car_num);
        ivStop = (ImageView) view.findViewById(R.id.iv_stop);

        ivBlue = (ImageView) view.findViewById(R.id.iv_bluetooth_icon);
        tvCarNum = (TextView) view.findViewById(R.id.tv_carport_num);

        tvShareParking.setOnClickListener(this);

        status = data.getShareStatus();

        carNum = (TextView) view.findViewById(R.id.tv_carport_code);
        carNum.setText("车位锁编号：" + data.getSlaveId());

        stateMsg = (LinearLayout) view.findViewById(R.id.state_msg);

        tvUnbind = (TextView) view.findViewById(R.id.iv_battery_unbind);
        tvUnbind.setOnClickListener(this);
        view.findViewById(R.id.ll_up_name).setOnClickListener(this);
        useStatus = data.getUseStatus();

        // Chooses a first button background from useStatus; changeParkState at the end of initView
        // sets it again for 0, 1 and 2.
        if (useStatus == 0) {
            ivCarportState.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.but_drop_lock));
        } else {
            ivCarportState.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.but_up_lock));
        }
        ivCarportState.setOnClickListener(this);

        ivBattery = (TextView) view.findViewById(R.id.iv_battery_icon);
        tvCarNum.setText("车位号 " + data.getSpaceCode());

        // The battery text has two levels split at 0.7: a value of 0.8 gives the "sufficient"
        // text, and 0.7 itself gives "low battery".
        if (data.getElectric() > 0.7) {
            ivBattery.setText("电量充足");
        } else {
            ivBattery.setText("低电量");
        }

        // The state message row is shown only when the share status is 0. INVISIBLE keeps its
        // space in the layout, so the card does not shift.
        if (data.getShareStatus() == 0) {
            stateMsg.setVisibility(View.VISIBLE);
        } else {
            stateMsg.setVisibility(View.INVISIBLE);
        }

        //设置状态
        changeParkState(useStatus);
        loadingDialog = new MyDialog.Builder(mContext).createLoadingDialog();
    }

    /**
     * Maps a lock state to the stop image, the button drawable and whether the button takes
     * clicks. State 2 disables the button, so an occupied space never reaches the iv_carport_state
     * branch of onClick. Values other than 0, 1 and 2 leave all three views as they were.
     */
    private void changeParkState(int isOccupay) {
        switch (isOccupay) {
            case 0:
                ivStop.setImageResource(R.drawable.img_my_parking_lock2);
                ivCarportState.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.but_drop_lock));
                ivCarportState.setClickable(true);
                break;
            case 1:
                ivStop.setImageResource(R.drawable.img_my_parking_car);
                ivCarportState.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.but_up_lock));
                ivCarportState.setClickable(true);
                break;
            case 2:
                ivStop.setImageResource(R.drawable.img_my_parking_occupy);
                ivCarportState.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.but_unavailable_lock));
                ivCarportState.setClickable(false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context is used for every dialog, toast and intent in the fragment.
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_parking:
                Log.e("xxxx", "状态" + data.getShareStatus());

                // Routes by share status. -1 opens the new-share screen, 1 and 2 open
                // DoublePublicActivity, both with request code 1. 0, 3 and 4 open the publish
                // detail screen. Any other value does nothing.
                switch (data.getShareStatus()) {
                    case -1:
                        Intent intent = new Intent(mContext, NewShareCarporActivity.class);
                        intent.putExtra("data", data);
                        startActivityForResult(intent, 1);
                        break;
                    case 1:
                        Intent intent5 = new Intent(mContext, DoublePublicActivity.class);
                        intent5.putExtra("data", data);
                        startActivityForResult(intent5, 1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(mContext, DoublePublicActivity.class);
                        intent2.putExtra("data", data);
                        startActivityForResult(intent2, 1);
                        break;
                    case 3:
                    case 4:
                    case 0:
                        Intent intent3 = new Intent(mContext, PublishDetActivity.class);
                        intent3.putExtra("state", data.getShareStatus());
                        // In states 0, 3 and 4 the bean must hold a publish record; a null
                        // getCarSpacePublish would throw here.
                        intent3.putExtra("id", data.getCarSpacePublish().getId());
                        intent3.putExtra("parkname", data.getName());
                        intent3.putExtra("address", data.getParkAddress());
                        startActivity(intent3);
                        break;
                }
                break;
            case R.id.ll_up_name:
                // The input dialog returns the new name. The request carries the stored user id (0
                // if none is saved), the lock's slave id and that name.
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
                            public void onNext(ResultBean resultBean) {
                                loadingDialog.dismiss();
                                // A completeCode of 1 marks success in every response handled in
                                // this class; any other value shows the server's reason message.
                                if (resultBean.getCompleteCode() == 1) {
                                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                                    tvCarportName.setText(result);
                                    // Also passes the name and space id to the static setName of
                                    // the other fragment class, so its copy of the name matches
                                    // this label.
                                    UserNetCarportNewFragment.setName(result, data.getId());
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
            case R.id.iv_battery_unbind:
                // After the user confirms, the unbind request is sent with the user id and space
                // id. This view is not changed on success; a receiver listening for the
                // "refreshCarportFragment" action is left to reload the list.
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
                                Log.e("xxxxxxxxxxxxxxx", "失败了么" + e.toString());
                                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(ParkingResultBean parkingResultBean) {
                                loadingDialog.dismiss();
                                if (parkingResultBean.getCompleteCode() == 1) {
                                    Log.e("xxxxxxxxxxxxxxx", "kong " + listener);
                                    Intent intent = new Intent();
                                    intent.setAction("refreshCarportFragment");
                                    getActivity().sendBroadcast(intent);
                                    Toast.makeText(mContext, "注销成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, parkingResultBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, mContext)), data.getId());
                    }

                    @Override
                    public void chooseNo() {

                    }
                }, "提示", getResources().getString(R.string.my_unbind_carport), "确认", "取消").show();
                break;
            case R.id.iv_carport_state:
                // Smart locks go through Bluetooth first, and the connection callback in onBle
                // then chooses the command. Other locks call the server directly: useStatus 0
                // sends 1 (lower) and 1 sends 0 (raise). For useStatus 2 nothing is sent.
                if (data.getSpaceType() == SPACE_TYPE) {
                    //智能车位锁
                    slaveId = data.getSlaveId();
                    onBle(data.getMac());
                } else {
                    //非智能车位锁
                    if (useStatus == 0) {
                        onControlLock(DROP_STATE);
                    } else if (useStatus == 1) {
                        onControlLock(0);
                    }
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; the shown code only logs what it holds.
     */
    public void setRefreshListen(refreshData listen) {
        Log.e("xxxxxxxxxxxxxxx", "222222222222 " + listen);
        listener = listen;
    }

    public interface refreshData {
        public void refresh();
    }

    /**
     * Branches on the share label's current text. If it reads as "take back", an occupied space
     * (useStatus 2) offers an automatic take-back through cancelPulish, and status -3 only shows a
     * toast. Any other status asks for confirmation and then cancels the publication. Otherwise
     * the method takes the publish path.
     */
    private void onTakeBack() {
        if (tvShareParking.getText().toString().equals("车位收回")) {
            if (useStatus == 2) {
                new MyDialog.Builder(mContext).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                        //   自动收回
                        cancelPulish();
                    }

                    @Override
                    public void chooseNo() {

                    }
                }, "提示", "当前车位已被占用,暂时不能收\n回.您可后续再操作或车位空闲后自动收回  ", "自动收回", "取消").show();
            } else {
                if (status == -3) {
                    ToastUtil.showShort(getActivity(), "车位被占用中,空闲后可再次发布");
                } else {
                    new MyDialog.Builder(mContext).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                        @Override
                        public void chooseYes() {
                            loadingDialog.show();
                            HttpUtil.getInstance().shareNewCancelPublish(new Observer<CheckCarportUploadBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(CheckCarportUploadBean checkCarportUploadBean) {
                                    loadingDialog.dismiss();
                                    if (checkCarportUploadBean.getCompleteCode() == 1) {
                                        Toast.makeText(mContext, "收回成功", Toast.LENGTH_SHORT).show();
                                        // On success only local values change: status becomes -1
                                        // and the bean's share status becomes 2; no label is
                                        // refreshed here.
                                        status = -1;
                                        data.setShareStatus(2);
                                        Log.i("info", "取消的是方法外接口");
                                    } else {
                                        Toast.makeText(mContext, checkCarportUploadBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()), data.getId());
                        }

                        @Override
                        public void chooseNo() {

                        }
                    }, "提示", getResources().getString(R.string.my_ake_back), "确认", "取消").show();
                }
            }
        } else {
            int type = data.getType();
            int isConfig = data.getIsConfig();
            int shareStatus = data.getShareStatus();
            // Publishing needs the lot to be configured (isConfig 1). Without that, a dialog
            // offers to call customer service.
            if (isConfig == 1) {
                // A share status of 0 or an occupied space (useStatus 2) blocks publishing with a
                // toast; otherwise the new-share screen opens with request code 1.
                if (shareStatus == 0 || useStatus == 2) {
                    ToastUtil.showShort(getActivity(), "车位被占用,无法发布");
                } else {
                    Intent intent = new Intent(mContext, NewShareCarporActivity.class);
                    intent.putExtra("data", data);
                    startActivityForResult(intent, 1);
                }
            } else {
                //系统提示未配置,去拨电话
                new MyDialog.Builder(mContext).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                        // ACTION_DIAL only opens the dialer with the service number filled in from
                        // resources; the user still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.company_service_tel)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void chooseNo() {

                    }
                }, "提示", "您的车场未通过系统配置,如果\n发布车位,请联系客服400-000-0000", "联系客服", "知道了").show();

            }
        }

    }

    /**
     * Sends the same cancel-publish request as the confirmed branch of onTakeBack, with no dialog
     * of its own, and updates status and share status the same way on success.
     */
    private void cancelPulish() {
        loadingDialog.show();
        HttpUtil.getInstance().shareNewCancelPublish(new Observer<CheckCarportUploadBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CheckCarportUploadBean checkCarportUploadBean) {
                loadingDialog.dismiss();
                if (checkCarportUploadBean.getCompleteCode() == 1) {
                    Toast.makeText(mContext, "收回成功", Toast.LENGTH_SHORT).show();
                    status = -1;
                    data.setShareStatus(2);
                    Log.i("info", "取消的是方法外接口");
                } else {
                    Toast.makeText(mContext, checkCarportUploadBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()), data.getId());
    }

    /**
     * 控制锁的状态
     *
     * @param finalStateParam 1为降锁,0为升锁
     */
    private void onControlLock(final int finalStateParam) {
        // The dialog is created on the first command and shown again for every later one.
        if (dropUpDialog == null) {
            dropUpDialog = new MyDialog.Builder(mContext).createLoadingDialog();
        }
        dropUpDialog.show();
        // Sends the user id, the space id and the target state: 1 lowers the lock and 0 raises it.
        HttpUtil.getInstance().contorlLockStatus(new Observer<LeaveUpCarlockBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dropUpDialog.dismiss();
                Log.e("什么鬼", "操作失败" + e.toString());
                // A Bluetooth link left open by onBle is closed on failure; bleUtil is null for
                // locks that never used Bluetooth.
                if (bleUtil != null) {
                    bleUtil.bleClose();
                }
                Toast.makeText(mContext, R.string.lock, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(LeaveUpCarlockBean leaveUpCarlockBean) {
                dropUpDialog.dismiss();
                // On success the target state becomes the new state. For example, useStatus 0
                // sends 1, which sets nowState 1 and useStatus 1 and shows the car image, so the
                // next tap sends 0.
                if (leaveUpCarlockBean.getCompleteCode() == 1) {
                    if (bleUtil != null) {
                        bleUtil.bleClose();
                    }
                    Toast.makeText(mContext, "控制成功", Toast.LENGTH_SHORT).show();
                    if (finalStateParam == 1) {
                        //降下
                        nowState = 1;
                        changeParkState(1);
                        useStatus = 1;
                    } else if (finalStateParam == 0) {
                        //升起
                        nowState = 2;
                        changeParkState(0);
                        useStatus = 0;
                    }
                } else {
                    // With no reason code there is nothing to branch on, so only the server's
                    // message is shown.
                    if (leaveUpCarlockBean.getReasonCode() == null || leaveUpCarlockBean.getReasonCode().equals("")) {
                        Toast.makeText(getActivity(), leaveUpCarlockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The reason code is parsed as an integer for each comparison; a code that
                        // is not numeric makes Integer.valueOf throw a NumberFormatException
                        // inside onNext.
                        if (Integer.valueOf(leaveUpCarlockBean.getReasonCode()) == 2001) {
                            //需要蓝牙连接
                            onBle(leaveUpCarlockBean.getData().getMac());
                            Log.i("mac", leaveUpCarlockBean.getData().getMac());
                        } else if (Integer.valueOf(leaveUpCarlockBean.getReasonCode()) == 2002) {
                            //蓝牙再次开关
                            if (finalStateParam == 1) {
                                // Code 2002 writes to the link made by an earlier onBle: "open"
                                // when lowering and "close" when raising. bleUtil must already
                                // exist for this call.
                                bleUtil.writeData("open");
                            } else {
                                bleUtil.writeData("close");
                            }
                        } else if (Integer.valueOf(leaveUpCarlockBean.getReasonCode()) == 1006) {
                            leaveUpCarlockBean.getData();
                        }
                        // This check runs after the numeric branches and compares the code as
                        // text. It shows the raised state and sets useStatus to match.
                        if (leaveUpCarlockBean.getReasonCode().equals("1005")) {
                            nowState = 2;
                            changeParkState(0);
                            useStatus = 0;
                            Toast.makeText(mContext, leaveUpCarlockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()), data.getId(), finalStateParam);
    }

    /**
     * Shows an information dialog whose buttons only close it.
     */
    private void setDialog() {
        new MyDialog.Builder(mContext).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {

            }

            @Override
            public void chooseNo() {

            }
        }, "提示", "当前车位正在被占用，停车结束后将自动收回", "确认", "取消").show();
    }

    /**
     * Created on the first onBle call and reused after that. It is closed after a control or
     * report reply and again in onDestroy.
     */
    FastBleUtil bleUtil = null;
    BleUtil ble = null;
    /**
     * Written on the Bluetooth write thread and read by the Runnable on the main thread: 1 means
     * the lock was lowered and 2 that it was raised.
     */
    private int mMode;

    /**
     * 连接蓝牙
     *
     * @param mac
     */
    public void onBle(String mac) {
        Log.e("秋天", "onble");
        // A null or empty address shows the "MAC not found" toast and starts no connection.
        if (mac != null && !mac.equals("")) {
            String spaced;
            String tip;
            // nowState 2 means the lock was last raised, so the prompt asks to turn on Bluetooth
            // and then lower the lock to park. Otherwise it asks to turn on Bluetooth and then
            // raise the lock when leaving, which is also the prompt before any movement.
            if (nowState == 2) {
                tip = "请打开蓝牙,再降锁停车";
            } else {
                tip = "请打开蓝牙,再驶离升锁";
            }

            if (bleUtil == null) {
                bleUtil = new FastBleUtil();
            }

            // 每两个字符之间插入冒号,去掉末尾多余的冒号
            spaced = mac.replaceAll("(.{2})", "$1:");
            // Trace: "A1B2C3" becomes "A1:B2:C3:" and then "A1:B2:C3". An odd-length input such as
            // "A1B" becomes "A1:B", and the cut leaves "A1:".
            String macAddress = spaced.substring(0, spaced.length() - 1);
            bleUtil.getFastBle(mContext, macAddress, tip);

            // Runs on the main thread through handler. Mode 1 shows the lock lowered and reports 1
            // with getOrder; mode 2 shows it raised and reports 0.
            Runnable runableUi = new Runnable() {
                @Override
                public void run() {
                    if (mMode == 1) {
                        nowState = 1;
                        changeParkState(1);
                        useStatus = 1;
                        getOrder(1);
                    } else if (mMode == 2) {
                        nowState = 2;
                        changeParkState(0);
                        useStatus = 0;
                        getOrder(0);
                    }
                }
            };

            // Each onBle call installs a new callback on the shared bleUtil, replacing the one set
            // before.
            bleUtil.setBleConnectionSuccess(new FastBleUtil.BleConnectionSuccess() {
                @Override
                public void writeSucess(final int mode) {
                    // The thread only stores the mode and posts the Runnable. mMode is assigned
                    // before the post, so the Runnable reads the new value.
                    new Thread() {
                        @Override
                        public void run() {
                            mMode = mode;
                            handler.post(runableUi);
                        }
                    }.start();
                }

                @Override
                public void getBle(int mode) {
                    // Measures from the static FastBleUtil.connectFindTime and divides by
                    // FastBleUtil.bluConTime to get an average per connection attempt.
                    long periodTime = System.currentTimeMillis() - FastBleUtil.connectFindTime;
                    Log.e("periodTime", "连接蓝牙总花费时常： " + periodTime);
                    aveConBluTime = periodTime / FastBleUtil.bluConTime;
                    // A mode above 0 means the connection failed: a notice is shown and the link
                    // is closed. Zero or below counts as success, and the lock command then
                    // depends on useStatus, as in onClick.
                    if (mode > 0) {
                        //失败
                        new MyDialog.Builder(mContext).createProposalDialogNew(new MyDialog.OnChooseYesOrNoListener() {
                            @Override
                            public void chooseYes() {

                            }

                            @Override
                            public void chooseNo() {

                            }
                        }, "连接失败", "知道了").show();
                        bleUtil.bleClose();
                    } else {
                        //成功
                        successConnnectBLETime++;
                        //操作锁
                        if (useStatus == 0) {
                            //降锁
                            onControlLock(DROP_STATE);
                        } else if (useStatus == 1) {
                            //升锁
                            onControlLock(0);
                        }
                    }
                }
            });

        } else {
            Toast.makeText(mContext, "蓝牙Mac地址未找到", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 修改解锁状态
     *
     * @param ins
     */
    private void getOrder(final int ins) {
        // Reports the state reached by a Bluetooth write: 1 lowered, 0 raised. The link is closed
        // on every reply, and the views and useStatus change again only when completeCode is 1.
        HttpUtil.getInstance().changeState(new Observer<EasyBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("秋天", "失败了么" + e.toString());
                if (bleUtil != null) {
                    bleUtil.bleClose();
                }
                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(EasyBean bean) {
                if (bleUtil != null) {
                    bleUtil.bleClose();
                }
                if (bean.getCompleteCode() == 1) {
                    Log.e("秋天", "上传成功了么   " + ins);
                    if (ins == 1) {
                        //降下
                        nowState = 1;
                        changeParkState(1);
                        useStatus = 1;
                    } else if (ins == 0) {
                        //升起
                        nowState = 2;
                        changeParkState(0);
                        useStatus = 0;
                    }
                }
            }
        }, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()), data.getId(), ins);
    }

    /**
     * 设置蓝牙状态
     *
     * @param state
     */
    private void setBackBlu(int state) {
        // The Bluetooth icon is used only for smart-lock spaces: state 1 and state 2 choose
        // between two icons, and state 0 makes it visible. Other space types hide the icon.
        if (data.getSpaceType() == SPACE_TYPE) {
            switch (state) {
                case 1:
                    ivBlue.setBackgroundResource(R.drawable.icon_bluetooth_1);
                    break;
                case 2:
                    ivBlue.setBackgroundResource(R.drawable.icon_bluetooth);
                    break;
                case 0:
                    if (data.getSpaceType() == SPACE_TYPE) {
                        ivBlue.setVisibility(View.VISIBLE);
                    } else {
                        ivBlue.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            ivBlue.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open Bluetooth link and stops the timer thread, so neither outlives the
        // fragment.
        if (bleUtil != null) {
            bleUtil.bleClose();
        }
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass; the screens started with request code 1 change
        // nothing here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
