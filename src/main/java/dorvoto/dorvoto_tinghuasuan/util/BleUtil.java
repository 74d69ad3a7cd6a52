/*
 * Connects to a Bluetooth LE device by MAC address with FastBle and reports the outcome through
 * the BleConnectionSuccess listener. setBleMac requests the BLUETOOTH permission, closes any open
 * GATT, enables Bluetooth if it is off, shows a loading dialog and schedules a scan one second
 * later. The scan stops at the first matching address and schedules a connect. Each step after the
 * permission grant runs through delayHanlder on the thread that built this object. A connection
 * reports 0 and any scan miss, connect error or disconnect reports 1, each after the dialog is
 * dismissed.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.ListScanCallback;
import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.functions.Action1;

public class BleUtil {
    BleManager bleManager;
    Context mContext;
    String macAddress;
    private ScanResult mScanResult;
    /**
     * Message codes for delayHanlder; every stage of the flow advances by posting one of these.
     */
    private static final int HANDLER_CHECK_CARLOCK = 0;
    private static final int HANDLER_ERROE = 1;
    private static final int HANDLER_CONNECT = 2;
    private static final int HANDLER_INIT_BLUETOOTH = 3;

    MyDialog loadingDialog;
    /**
     * Must be set before setBleMac, since the handler calls it without a null check.
     */
    private BleConnectionSuccess bleConnectionSuccess;

    public interface BleConnectionSuccess {
        /**
         * Receives 0 when a connection succeeds, and 1 when the device is not found, connecting
         * fails or the link drops.
         */
        void getBle(int isBlueSuccess);
    }

    public void setBleConnectionSuccess(BleConnectionSuccess bleConnectionSuccess) {
        this.bleConnectionSuccess = bleConnectionSuccess;
    }

    public BleUtil(Context mContext) {
        this.mContext = mContext;
        bleManager = new BleManager(mContext);
        loadingDialog = new MyDialog.Builder(mContext).createLoadingDialog();
    }

    public void setBleMac(String macAddress) {
        this.macAddress = macAddress;
        // The Context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        RxPermissions rxPermission = new RxPermissions((Activity) mContext);
        rxPermission.request(Manifest.permission.BLUETOOTH)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // Any earlier GATT connection is closed before a new attempt starts.
                            bleManager.closeBluetoothGatt();
                            if (!bleManager.isBlueEnable()) {
                                bleManager.enableBluetooth();
                            }
                            loadingDialog.show();
                            // The scan begins one second later through HANDLER_INIT_BLUETOOTH,
                            // after enableBluetooth was requested.
                            delayHanlder.sendEmptyMessageDelayed(HANDLER_INIT_BLUETOOTH, 1000 * 1);
                        } else {
                            Toast.makeText(mContext, R.string.check_permission, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    private void startConnectBle(final String mac) {
        //实现扫描功能
        if (!bleManager.isInScanning()) {
            // Cleared so onScanComplete can tell whether this scan found the device; if a scan is
            // already running, no new scan starts and nothing is reported.
            mScanResult = null;
            // The scan times out after 5000 ms.
            bleManager.scanDevice(new ListScanCallback(5000) {
                @Override
                public void onScanning(final ScanResult result) {
                    String macScan = result.getDevice().getAddress();
                    Log.i("jam", result.getDevice().getAddress());
                    // String.equals is exact and case-sensitive, so macAddress must match
                    // getAddress()'s format exactly.
                    if (macScan.equals(mac)) {
                        Log.i("jam", "扫描到了");
                        bleManager.cancelScan();
                        mScanResult = result;
                        // The matching result is saved before the connect is scheduled, because
                        // the HANDLER_CONNECT branch reads mScanResult.
                        delayHanlder.sendEmptyMessageDelayed(HANDLER_CONNECT, 1000 * 1);
                    }
                }

                @Override
                public void onScanComplete(ScanResult[] results) {
                    Log.i("jam", "onScanComplete");
                    if (mScanResult == null) {
                        // A null result after the timeout means no match, and the failure is
                        // reported at once with no delay.
                        delayHanlder.sendEmptyMessage(HANDLER_ERROE);
                    }
                }
            });
        }
    }


    /**
     * desc:延迟处理
     */
    private Handler delayHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == HANDLER_CONNECT) {
                Log.i("jam", "开始执行连接设备handler里面");
                bleManager.connectDevice(mScanResult, true, myBleGattCallback);
            } else if (msg.what == HANDLER_CHECK_CARLOCK) {
                // The dialog is dismissed before the listener runs in both the success and failure
                // branches.
                loadingDialog.dismiss();
                bleConnectionSuccess.getBle(0);
            } else if (msg.what == HANDLER_INIT_BLUETOOTH) {
                startConnectBle(macAddress);
            } else if (msg.what == HANDLER_ERROE) {
                loadingDialog.dismiss();
                bleConnectionSuccess.getBle(1);
            }
        }
    };


    /**
     * desc:连接 gattcallback
     */
    BleGattCallback myBleGattCallback = new BleGattCallback() {
        @Override
        public void onConnectError(BleException e) {
            Log.i("jam", "onConnectError~~~~");
            delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 1000 * 1);
        }

        @Override
        public void onConnectSuccess(BluetoothGatt bluetoothGatt, int status) {
            Log.i("jam", "onConnectSuccess~~~~");
            delayHanlder.sendEmptyMessageDelayed(HANDLER_CHECK_CARLOCK, 1000 * 1);
        }

        @Override
        public void onDisConnected(BluetoothGatt gatt, int status, BleException e) {
            // The GATT is closed before failure is reported; a drop after a success means the
            // listener sees 0 and later 1.
            gatt.close();
            Log.i("jam", "onDisConnected~~~~");
            delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 1000 * 1);
        }

    };

}
