/*
 * Connects to one BLE device by MAC address, writes a configuration payload to it in small chunks,
 * and reports 0 on success or 1 on failure through the BleConnectionSuccess listener. getFastBle
 * asks for the Bluetooth permission and posts HANDLER_INIT_BLUETOOTH. Every later step runs from
 * delayed messages to delayHanlder: scan-and-connect, service discovery, payload assembly and each
 * chunk write. The library callbacks only post messages, and the work runs on the handler's
 * looper. SEND_DATA, index, BYTES_ID and service hold the state of one send, and bleFrequency
 * counts connection attempts for the current getFastBle call. setBleConnectionSuccess must be
 * called before getFastBle, since both end states call the listener without a null check.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.activity.BindNetCarlockActivity;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.UUID;

import rx.functions.Action1;

public class FastNBBleUtil {

    /**
     * Result codes declared for callers; the flow in this class itself reports only 0 or 1 through
     * getBle.
     */
    public static final int ERROR_CODE_TIMEOUT = 100; // 连接超时
    public static final int ERROR_CODE_GATT = 101; // Gatt连接失败
    public static final int ERROR_CODE_OTHER = 102; // 其他异常
    public static final int ERROR_CODE_NOT_FOUND_DEVICE = 103; // 没找到设备
    public static final int ERROR_CODE_BLUETOOTH_NOT_ENABLE = 104; // 蓝牙不可用
    public static final int ERROR_CODE_SCAN_FAILED = 105; // 扫描失败
    /**
     * Service that discovery must report before the payload is built; its first writable
     * characteristic receives every chunk.
     */
    public static final String SERVICE_UUID = "0000fee7-0000-1000-8000-00805f9b34fb";
    /**
     * Message codes for delayHanlder; each step of a connection is one of these messages, posted
     * with a 100 ms delay except the unsupported-BLE error.
     */
    private static final int HANDLER_ERROE = 1;//错误
    private static final int HANDLER_CONNECT = 2;//蓝牙重连
    private static final int HANDLER_INIT_BLUETOOTH = 3;//初始化蓝牙
    private static final int HANDLER_CHECK_CARLOCK = 0;//验证车锁成功
    private static final int HANDLER_DROP_CARLOCK = 4;//已发现服务，准备配网数据
    private static final int HANDLER_WRITE = 5;//发送数据
    /**
     * GATT handle kept from onServicesDiscovered; bleClose disconnects, closes and clears it, and
     * HANDLER_DROP_CARLOCK reports failure when it is null.
     */
    BluetoothGatt bluetoothGatt;

    /**
     * Whole payload as a hex string, later cut into chunks by sendActiveData.
     */
    private String SEND_DATA;
    /**
     * Hex chunk currently being written; set by sendActiveData and read by the HANDLER_WRITE
     * branch.
     */
    public String BYTES_ID = "";
    /**
     * Fixed prefix of the payload; its length, 28 hex characters or 14 bytes, also sets the chunk
     * size in sendActiveData.
     */
    private String HEAD = "FE0100224E2200010A0208001214";

    private String END = "1800";
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt = null;
    /**
     * Static, so the value outlives this instance: connectFindTime is the time the scan last found
     * the device.
     */
    public static long connectFindTime;
    /**
     * Static as well; it grows by one on every connection attempt and is never reset in this
     * class.
     */
    public static int bluConTime;
    private BluetoothGattService service;
    private BluetoothDevice device;
    /**
     * Created once with the application context and shared by all instances.
     */
    static BleManager bleManager;
    private MyDialog mLoadingDialog;//连接进度对话框
    private MyDialog bleDialog;//开启蓝牙对话框
    private Context mContext;
    private String macAddress;
    private String setMsg;
    /**
     * bleFrequency counts connection attempts since the last getFastBle call.
     */
    private int bleFrequency;
    /**
     * Offset into SEND_DATA of the next chunk to cut.
     */
    private int index;

    public void setBleConnectionSuccess(BleConnectionSuccess bleConnectionSuccess) {
        this.bleConnectionSuccess = bleConnectionSuccess;
    }

    private BleConnectionSuccess bleConnectionSuccess;

    /**
     * Receives 0 after the whole payload has been written and 1 after any failure.
     */
    public interface BleConnectionSuccess {
        void getBle(int variable);
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so this class must be created on a
     * thread with a Looper, and the dialogs and GATT teardown below run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler delayHanlder = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_CONNECT) {
                //重连

            } else if (msg.what == HANDLER_INIT_BLUETOOTH) {
                //初始化蓝牙
                Log.i("bleFrequency", bleFrequency + "");
                bluConTime += 1;

                // bleFrequency becomes 1 on the first attempt, so with the < 3 check in the
                // connect callbacks there are at most three attempts: failures at 1 and 2 retry, a
                // failure at 3 reports an error.
                bleFrequency = bleFrequency + 1;
                // Closing first releases the GATT of the previous attempt before a new one is
                // opened.
                bleClose();
                getBleConnection();

            } else if (msg.what == HANDLER_CHECK_CARLOCK) {
                //验证车锁成功
                mLoadingDialog.dismiss();
                bleClose();
                // Success path, reached only after sendActiveData reports that the last chunk was
                // written.
                bleConnectionSuccess.getBle(0);
            } else if (msg.what == HANDLER_ERROE) {
                //错误
                mLoadingDialog.dismiss();
                bleClose();
                // Shared failure path: the loading dialog is closed and the connection torn down
                // before the listener gets 1.
                bleConnectionSuccess.getBle(1);
            } else if (msg.what == HANDLER_DROP_CARLOCK) {
                //拼装配网数据并开始发送
                if (bluetoothGatt != null) {
                    // Looked up again and kept in the field because each HANDLER_WRITE reads its
                    // characteristics.
                    service = bluetoothGatt.getService(UUID.fromString(SERVICE_UUID));
                    if (service != null) {
                        String headStr = CharToAsciiUtils.stringToAscii("smac:");
                        Log.i("headStr", headStr.toUpperCase());
                        String macStr = CharToAsciiUtils.stringToAscii(BindNetCarlockActivity.sensorMac);
                        Log.i("macStr", macStr.toUpperCase());
                        String bottomStr = CharToAsciiUtils.stringToAscii("#");
                        Log.i("bottomStr", bottomStr.toUpperCase());
                        // Payload layout: HEAD, the converted text smac:,
                        // BindNetCarlockActivity.sensorMac and #, then END; the conversion must
                        // yield hex digits, because each chunk goes through
                        // HexUtil.hexStringToBytes.
                        SEND_DATA = HEAD + headStr + macStr + bottomStr + END;
                        // Resetting index starts the send at the first chunk; sendActiveData then
                        // posts the first HANDLER_WRITE.
                        index = 0;
                        sendActiveData();
                    } else {
                        mLoadingDialog.dismiss();
                        bleClose();
                        bleConnectionSuccess.getBle(1);
                    }
                } else {
                    mLoadingDialog.dismiss();
                    bleClose();
                    bleConnectionSuccess.getBle(1);
                }

            } else if (msg.what == HANDLER_WRITE) {
                //发送数据
                mLoadingDialog.dismiss();
                // The current chunk goes to the first writable characteristic of the service, and
                // each success callback moves index on by one chunk.
                for (BluetoothGattCharacteristic characteristic1 : service.getCharacteristics()) {
                    // If no characteristic has the write property, nothing is written and no
                    // further message is posted for this send.
                    if ((characteristic1.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                        bleManager.writeDevice(
                                characteristic1.getService().getUuid().toString(),
                                characteristic1.getUuid().toString(), HexUtil.hexStringToBytes(BYTES_ID),
                                mBleCharacterCallback);
                        break;
                    }
                }

            }
        }
    };

    BleCharacterCallback mBleCharacterCallback = new BleCharacterCallback() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            Log.i("jam", "写入成功");
            // After each acknowledged write the next chunk is queued; true means index had already
            // reached the end, so the write just confirmed was the last one.
            boolean b = sendActiveData();
            if (b) {
                delayHanlder.sendEmptyMessageDelayed(HANDLER_CHECK_CARLOCK, 100);
            }

        }

        @Override
        public void onFailure(BleException e) {
            Log.i("jam", "写入异常" + e.getDescription());
            // The hasMessages check means a failure reported here and by onInitiatedResult close
            // together posts a single error.
            if (!delayHanlder.hasMessages(HANDLER_ERROE)) {
                delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 100);
            }

        }

        @Override
        public void onInitiatedResult(boolean isSuccess) {
            Log.i("jam", "写入是否成功" + isSuccess);
            if (!isSuccess && !delayHanlder.hasMessages(HANDLER_ERROE)) {
                delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 100);
            }
        }
    };

    /**
     * 该方法会递归调用发送数据
     */
    private boolean sendActiveData() {
        // Returns true only when no data is left; otherwise it cuts the next chunk into BYTES_ID,
        // advances index and posts HANDLER_WRITE, whose write callback calls back here.
        if (index >= SEND_DATA.length()) {
            Log.i("index", index + "");
            return true;
        }
        int dataLen = HEAD.length() / 2; //数据包头的长度
        // 由于发送数据包需要用的是十六进制字符，所以要是字节的两倍
        int maxByteSize = (20 - dataLen) * 2;  // 数据包内容部分最大字节长度
        // The last chunk takes whatever remains: with index 24 and a 30-character payload, 24 + 12
        // >= 30, so the chunk is characters 24 to 30 and index becomes 30, and the next call
        // returns true.
        if (index + maxByteSize >= SEND_DATA.length()) {
            BYTES_ID = SEND_DATA.substring(index, SEND_DATA.length());
            index = SEND_DATA.length();
        } else {
            BYTES_ID = SEND_DATA.substring(index, index + maxByteSize);
            index += maxByteSize;
        }

        Log.i("BYTES_ID", BYTES_ID.toUpperCase());
        delayHanlder.sendEmptyMessageDelayed(HANDLER_WRITE, 100);
        return false;
    }

    /**
     * context must be an Activity, since RxPermissions is built from it by cast; msg is the text
     * later shown in the enable-Bluetooth dialog.
     */
    public void getFastBle(Context context, String adress, String msg) {
        mContext = context;
        macAddress = adress;
        setMsg = msg;
        // Reset so each call gets a fresh budget of three connection attempts.
        bleFrequency = 0;
        // Created once and reused, so later calls keep the dialog built with the first context.
        if (mLoadingDialog == null) {
            mLoadingDialog = new MyDialog.Builder(mContext).createUpdataMsgLoadingDialog("连接中...");
        }
        RxPermissions mPermissions = new RxPermissions((Activity) mContext);
        mPermissions.request(Manifest.permission.BLUETOOTH).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    mLoadingDialog.show();
                    delayHanlder.sendEmptyMessageDelayed(HANDLER_INIT_BLUETOOTH, 100);
                } else {
                    mLoadingDialog.dismiss();
                    Toast.makeText(mContext, R.string.check_permission, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getBleConnection() {
        if (bleManager == null) {
            bleManager = new BleManager(mContext.getApplicationContext());
        }
        // With Bluetooth off the attempt stops here without calling the listener; the dialog
        // offers the system Bluetooth settings instead.
        if (!bleManager.isBlueEnable()) {
            setBleDialog();
            mLoadingDialog.dismiss();
            return;
        }

        if (bleManager.isSupportBle()) {
            // Scans for the given MAC with a 2000 scan timeout and connects to it; progress then
            // arrives in the callbacks below.
            bleManager.scanMacAndConnect(macAddress, 2000, false,
                    new BleGattCallback() {
                        @Override
                        public void onFoundDevice(ScanResult scanResult) {
                            Log.i("jam",
                                    "找到设备的回调: " + scanResult.getDevice().getName() + "---"
                                            + scanResult.getRssi() + "---"
                                            + scanResult.getDevice().getAddress());
                            connectFindTime = System.currentTimeMillis();

                        }

                        @Override
                        public void onConnecting(BluetoothGatt gatt, int status) {
                            Log.i("jam", "正在连接的回调: " + status);
                            // 输出开始连接设备计时
                            Log.i("time", "开始连接设备计时  " + System.currentTimeMillis());
                        }

                        @Override
                        public void onConnectError(BleException exception) {
                            Log.i("jam",
                                    "连接未成功的回调: "
                                            + exception.getCode());
                            // Below three attempts a new one starts after 100 ms, otherwise
                            // failure is reported; onDisConnected applies the same rule.
                            if (bleFrequency < 3) {
                                delayHanlder.sendEmptyMessageDelayed(
                                        HANDLER_INIT_BLUETOOTH, 100);
                            } else {
                                delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 100);
                            }

                        }

                        @Override
                        public void onConnectSuccess(BluetoothGatt gatt,
                                                     int status) {
                            Log.i("jam", "连接成功的回调: " + status);

                        }

                        @Override
                        public void onServicesDiscovered(BluetoothGatt bluetooth,
                                                         int status) {
                            Log.i("jam", "发现服务的回调: " + status);
                            // Status 0 is BluetoothGatt.GATT_SUCCESS; the payload is built only
                            // when discovery succeeded and SERVICE_UUID is present.
                            if (status == 0) {//获取服务
                                if (bluetooth.getService(UUID.fromString(SERVICE_UUID)) != null) {
                                    bluetoothGatt = bluetooth;
                                    delayHanlder.sendEmptyMessageDelayed(HANDLER_DROP_CARLOCK, 100);
                                } else {
                                    delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 100);
                                }
                            } else {
                                delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 100);
                            }
                        }

                        @Override
                        public void onDisConnected(BluetoothGatt gatt,
                                                   int status, BleException exception) {
                            Log.i("jam",
                                    "连接断开的回调: " + status + "---"
                                            + exception.getDescription().toString());
                            if (bleFrequency < 3) {
                                delayHanlder.sendEmptyMessageDelayed(HANDLER_INIT_BLUETOOTH, 100);
                            } else {
                                delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 100);
                            }
                        }
                    });
        } else {
            Toast.makeText(mContext, "手机不支持BLE", Toast.LENGTH_SHORT).show();
            // Posted without delay, unlike the other error messages.
            delayHanlder.sendEmptyMessage(HANDLER_ERROE);
        }

    }

    /**
     * bleDialog is built once, so its text is the setMsg of the first call; Yes opens the system
     * Bluetooth settings and No does nothing more than close it.
     */
    public void setBleDialog() {
        if (bleDialog == null) {
            bleDialog = new MyDialog.Builder(mContext)
                    .createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                        @Override
                        public void chooseYes() {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void chooseNo() {
                        }
                    }, "提示", setMsg, "设置", "取消");
        }
        bleDialog.show();
    }

    /**
     * Tears down both the GATT kept here and the one held by the manager; clearing the field makes
     * a second call skip the kept GATT.
     */
    public void bleClose() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        if (bleManager != null) {
            bleManager.closeBluetoothGatt();
        }
    }
}
