/*
 * Shows one Bluetooth parking lock from the carport bean in the arguments and lets the user
 * connect to it, raise or lower it, or unbind it through the server. Every Bluetooth step is
 * staged through delayHanlder with a one-second delay: the connect click leads to a scan, a MAC
 * match leads to connectDevice, and a connect success marks the lock as connected. The raise and
 * lower buttons write fixed byte commands to one service and characteristic, and only while
 * bleManager reports connecting or connected. The shared loadingDialog is shown when a step starts
 * and dismissed by whichever callback ends it. bleManager, the callbacks and the views are all
 * created in onCreateView, so no handler message may run before that.
 */
package dorvoto.dorvoto_tinghuasuan.carport.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.ListScanCallback;
import com.clj.fastble.utils.HexUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.UnbindBluetoothCarportBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;
import rx.functions.Action1;

/**
 * @描述 蓝牙停车
 */

public class UserBluetoothCarportFragment extends Fragment implements View.OnClickListener{

    private Context mContext;
    private View v;
    private Activity mActivity;

    private BleCharacterCallback mBleCharacterCallback;
    private BleGattCallback myBleGattCallback;

    //蓝牙扫描数据结果存放
    private ScanResult mScanResult;

    /**
     * Argument key for the serialized carport bean; newInstance writes it and onCreate reads it
     * back.
     */
    private static final String CARPORT_BEAN = "cb";

    private BleManager bleManager; //蓝牙连接管理

    //****************************控件声明****************************
    private TextView tvCarlockName, tvConnectCarlock, tvConnectState, tvUnbindCarport;
    private ImageView ivDown, ivUp;
    private LinearLayout llNoCarportView;
    private SwipeRefreshLayout srlShow;
    private AppCompatImageView ivMoreIcon;
    private MyCarportListBean.DataBean dataBean;
    //****************************Dialog声明****************************
    private MyDialog loadingDialog;

    //蓝牙服务uuid
    public static final String SERVICE_UUID = "0000FFE5-0000-1000-8000-00805F9B34FB";

    //蓝牙特征字uuid
    public static final String CHAR_UUID = "0000FFE9-0000-1000-8000-00805F9B34FB";


    /**
     * 查询车锁状态指令
     */
    public static  String CHECK_LOCK_STATE = "7B:03:01:01:03:F8:7D";

    /**
     * 降车锁指令
     */
    public static String DROP_LOCK = "7B00010100FE7D";

    /**
     * 升车锁指令
     */
    public static String RISE_LOCK = "7B00010101FD7D";

    //*****************Handler请求码定义*****************
    private static final int HANDLER_CONNECT = 2;//连接请求码

    /**
     * Sent only by onConnectSuccess; handling it writes nothing to the lock, it just shows the
     * connected state and closes the loading dialog.
     */
    private static final int HANDLER_CHECK_CARLOCK = 4;//连接成功后的请求码

    private static final int HANDLER_DROP_CARLOCK = 3;//车锁放下的指令


    private static final int HANDLER_INIT_BLUETOOTH = 5;

    private static final int HANDLER_REFRESH_UI = 6;

    private static final int HANDLER_UP_CARLOCK = 7; //车锁升起的指令


    private static final int REQUEST_BIND_BLUETOOTH_CARLOCK = 3;

    /**
     * Use this factory rather than the constructor, because initContentLayout reads dataBean and
     * dataBean only comes from these arguments.
     */
    public static UserBluetoothCarportFragment newInstance(MyCarportListBean.DataBean dataBean){
        UserBluetoothCarportFragment fragment = new UserBluetoothCarportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CARPORT_BEAN,dataBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // Stays null when the fragment has no arguments, and initContentLayout would then fail
            // on getSlaveId.
            dataBean = (MyCarportListBean.DataBean) getArguments().getSerializable(CARPORT_BEAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_bluetooth_carport, container, false);
        // mContext is already set here, because onAttach runs before onCreateView.
        loadingDialog = new MyDialog.Builder(mContext).createLoadingDialog();
        initContentLayout();
        return v;
    }


    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment, so every
     * step below, view updates included, runs on that thread. Each message code is distinct, so a
     * step is chosen only by msg.what.
     */
    private Handler delayHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_CONNECT) {
                Log.i("jam", "开始执行连接设备handler里面");
                // mScanResult is the device saved in onScanning just before this message was
                // queued.
                bleManager.connectDevice(mScanResult, true, myBleGattCallback);
            } else if (msg.what == HANDLER_CHECK_CARLOCK) {
                tvConnectState.setText("已连接");
                tvConnectState.setTextColor(getResources().getColor(R.color.colorAccent));
                // The dialog may already be gone, for example after an earlier write callback, so
                // it is only dismissed when still showing.
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }else if(msg.what == HANDLER_INIT_BLUETOOTH){//开始扫描并连接
                startConnectBle();
            }else if(msg.what == HANDLER_DROP_CARLOCK){
                //下降车位锁
                bleManager.writeDevice(SERVICE_UUID,  CHAR_UUID, HexUtil.hexStringToBytes(DROP_LOCK), mBleCharacterCallback);
            }else if(msg.what == HANDLER_UP_CARLOCK){
                //上升车位锁
                bleManager.writeDevice(SERVICE_UUID,  CHAR_UUID, HexUtil.hexStringToBytes(RISE_LOCK), mBleCharacterCallback);

            }else if(msg.what == HANDLER_REFRESH_UI){
            }
        }
    };




    /**
     * 初始化页面以及页面数据
     */
    private void initContentLayout() {
        tvCarlockName = v.findViewById(R.id.tv_carlock_name);
        ivUp = v.findViewById(R.id.iv_carlock_up);
        ivUp.setOnClickListener(this);
        ivDown = v.findViewById(R.id.iv_carlock_down);
        ivDown.setOnClickListener(this);
        tvConnectCarlock = v.findViewById(R.id.tv_connect_carlock);
        tvConnectCarlock.setOnClickListener(this);
        tvConnectState = v.findViewById(R.id.tv_connect_state);
        tvUnbindCarport = v.findViewById(R.id.tv_unbind_carport);
        tvUnbindCarport.setOnClickListener(this);

        // The lock is labelled with its slave id, which is also the key sent when unbinding.
        tvCarlockName.setText(dataBean.getSlaveId());
        tvConnectState.setText("未连接");

        // The connection callback is built here once and reused for every connect attempt from the
        // handler.
        myBleGattCallback = new BleGattCallback() {
            @Override
            public void onConnectError(BleException exception) {
                Log.i("jam", "onConnectError~~~~");
                // On a failed connect the status text stays at its initial value and only the
                // loading dialog closes.
                loadingDialog.dismiss();
            }

            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                Log.i("jam", "onConnectSuccess~~~~");

                // The connected state is shown one second after the success callback, not inside
                // it.
                delayHanlder.sendEmptyMessageDelayed(HANDLER_CHECK_CARLOCK, 1000); //连接成功  更新连接状态
            }

            @Override
            public void onDisConnected(BluetoothGatt gatt, int status, BleException exception) {
                Log.i("jam", "onDisConnected~~~~");
            }

        };
        // Any of the three write outcomes closes the loading dialog that the raise or lower click
        // opened, so the dialog never waits on one specific result.
        mBleCharacterCallback = new BleCharacterCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {

                loadingDialog.dismiss();
                Log.i("jam", "characteristic~~~");


            }

            @Override
            public void onFailure(BleException exception) {
                loadingDialog.dismiss();
                Log.i("jam", "BleException~~~" + exception.getDescription());

            }


            @Override
            public void onInitiatedResult(boolean result) {
                loadingDialog.dismiss();
                Log.i("jam", "onInitiatedResult~~~" + result);
            }
        };

        // The manager holds the application context rather than the Activity.
        bleManager = new BleManager(mContext.getApplicationContext());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be an Activity, or this cast throws.
        mActivity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        // Pending lock messages must not reach a fragment that is gone, and the lock link ends.
        delayHanlder.removeCallbacksAndMessages(null);
        if (bleManager != null) {
            bleManager.closeBluetoothGatt();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_connect_carlock:
                    // Nothing happens until the permission result arrives; on refusal only a toast
                    // is shown.
                    new RxPermissions(mActivity).request(Manifest.permission.BLUETOOTH)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if(aBoolean){
                                        // If Bluetooth is off it is switched on, and the scan
                                        // starts one second later through the handler rather than
                                        // here.
                                        if(!bleManager.isBlueEnable()){
                                            //蓝牙未打开时先打开蓝牙
                                            bleManager.enableBluetooth();
                                        }
                                        loadingDialog.show();
                                        delayHanlder.sendEmptyMessageDelayed(HANDLER_INIT_BLUETOOTH,1000);
                                    }else{
                                        Toast.makeText(mActivity, R.string.check_permission, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                break;
            case R.id.tv_unbind_carport:
                // 弹出确认框 点击确认的话 就调用解绑接口 并提示结果
                new MyDialog.Builder(mContext).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                        // The slave id names the lock to unbind; the server's result is only
                        // reported as a toast and leaves this fragment's views unchanged.
                        HttpUtil.getInstance().unbindBluetoothCarport(new Observer<UnbindBluetoothCarportBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(UnbindBluetoothCarportBean unbindBluetoothCarportBean) {
                                if(unbindBluetoothCarportBean.isResult()){
                                    Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(mContext,"删除失败",Toast.LENGTH_SHORT).show();
                                }
                            }
                        },dataBean.getSlaveId());
                    }

                    @Override
                    public void chooseNo() {

                    }
                }, "提示", "确认要解绑该蓝牙车位吗", "确认", "返回").show();
                break;
            case R.id.iv_carlock_up:
                // Writes are queued only when a link exists or is forming; the command itself goes
                // out one second later from the handler.
                if(bleManager.isConnectingOrConnected()){
                    loadingDialog.show();
                    delayHanlder.sendEmptyMessageDelayed(HANDLER_UP_CARLOCK,1000);
                }else {
                    Toast.makeText(mContext,"请先连接设备",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_carlock_down:
                if(bleManager.isConnectingOrConnected()){
                    loadingDialog.show();
                    delayHanlder.sendEmptyMessageDelayed(HANDLER_DROP_CARLOCK,1000);
                }else {
                    //先提示要连接上设备
                    Toast.makeText(mContext,"请先连接设备",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * 扫描蓝牙设备并按mac地址过滤，匹配后进行连接
     */
    private void startConnectBle() {

        // A tap during a running scan starts no second scan.
        if (!bleManager.isInScanning()) {
            //如果并不在扫描中，则开始扫描
            bleManager.scanDevice(new ListScanCallback(30000) {
                @Override
                public void onScanning(ScanResult result) {
                    // Colons are removed before comparing, so "AA:BB:CC:DD:EE:FF" matches a stored
                    // MAC of "AABBCCDDEEFF".
                    String deviceMac = result.getDevice().getAddress().replace(":", "");
                    Log.i("jam",result.getDevice().getAddress());
                    if (deviceMac.equals(dataBean.getMac())) {
                        Log.i("jam","扫描到了");
                        // The scan is stopped as soon as the lock is found, and the connect step
                        // follows one second later.
                        bleManager.cancelScan();
                        mScanResult = result; //保存扫描到的结果，供连接时使用
                        delayHanlder.sendEmptyMessageDelayed(HANDLER_CONNECT, 1000);
                    }

                }

                @Override
                public void onScanComplete(ScanResult[] results) {
                    Log.i("jam","onScanComplete");
                    // The loading dialog closes when the scan ends, whether or not the lock was
                    // found.
                    loadingDialog.dismiss();
                }

            });
        }
    }
}
