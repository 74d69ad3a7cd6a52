/*
 * Connects to one BLE device by MAC address and writes hex command frames to it, reporting results
 * to a BleConnectionSuccess listener. Call setBleConnectionSuccess, then getFastBle with an
 * Activity. Once permission is granted, getBleConnection scans and connects, with at most three
 * attempts. On service discovery the BYTES_ID frame is written, and its first successful write
 * yields getBle(0); a third failed attempt, a missing service or a failed write yields getBle(1),
 * while Bluetooth being off shows a dialog instead. writeData then sends OPEN_ID or CLOSE_ID,
 * reported through writeSucess, and bleClose releases the connection.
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
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.UUID;

import rx.functions.Action1;

//快速操作蓝牙
public class FastBleUtil {
    public static final int ERROR_CODE_BLUETOOTH_NOT_ENABLE = 104;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_NOT_FOUND_DEVICE = 103;
    public static final int ERROR_CODE_OTHER = 102;
    public static final int ERROR_CODE_SCAN_FAILED = 105;
    public static final int ERROR_CODE_TIMEOUT = 100;

    /**
     * Each step is posted here with a 100 ms delay, so the listener and dialogs run on the Looper
     * of the thread that built this instance; the no-argument Handler constructor needs that
     * Looper to exist.
     */
    @SuppressLint("HandlerLeak")
    private Handler delayHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what!=HANDLER_CONNECT){
                // Posted only by the first successful write after a connect; stops any running
                // scan and reports readiness with getBle(0).
                if (msg.what == HANDLER_CHECK_CARLOCK) {
                    mLoadingDialog.dismiss();
                    bleManager.cancelScan();
                    bleConnectionSuccess.getBle(0);
                } else if (msg.what == HANDLER_INIT_BLUETOOTH) {
                    Log.i("bleFrequency", bleFrequency + "");
                    bluConTime++;
                    bleFrequency++;
                    getBleConnection();
                } else if (msg.what == HANDLER_ERROE) {
                    mLoadingDialog.dismiss();
                    bleConnectionSuccess.getBle(1);
                } else if (msg.what == HANDLER_DROP_CARLOCK) {
                    Log.e("秋天", "写入1");
                    if (bluetoothGatt != null) {
                        BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(SERVICE_UUID));
                        if(service!=null) {
                            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                                if ((characteristic.getProperties() & PROPERTY_WRITE) > 0) {
                                    // Mode 0 marks this first frame so the write callback does not
                                    // report it through writeSucess. The first characteristic with
                                    // the write bit receives it.
                                    mode = 0;
                                    bleManager.writeDevice(characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), HexUtil.hexStringToBytes(BYTES_ID),mBleCharacterCallback);
                                    break;
                                }
                            }
                        }else{
                            mLoadingDialog.dismiss();
                            bleConnectionSuccess.getBle(1);
                        }
                    } else {
                        mLoadingDialog.dismiss();
                        bleConnectionSuccess.getBle(1);
                    }
                }
            }
        }
    };

    /**
     * getBle receives 0 once the connection and its first write succeeded, and 1 on failure.
     * writeSucess receives the mode of a writeData write, 1 or 2.
     */
    public interface BleConnectionSuccess{
        void getBle(int success);
        void writeSucess(int writeType);
    }

    /**
     * Must be set before getFastBle, because every outcome calls it without a null check.
     */
    private BleConnectionSuccess bleConnectionSuccess;

    /**
     * getFastBle builds it when it is null; the Bluetooth-off path sets it to null, so the next
     * getFastBle builds it again.
     */
    private MyDialog mLoadingDialog;
    /**
     * The device must expose this service; discovery without it ends with getBle(1).
     */
    private final String SERVICE_UUID = "0000fee7-0000-1000-8000-00805f9b34fb";
    private static final int HANDLER_ERROE = 1;
    private static final int HANDLER_CHECK_CARLOCK = 0;
    private final String write_UUID = "0000fec7-0000-1000-8000-00805f9b34fb";
    /**
     * Same value as BluetoothGattCharacteristic.PROPERTY_WRITE; the & test selects characteristics
     * that accept writes.
     */
    private final int PROPERTY_WRITE = 8;//写

    /**
     * Hex frames turned into bytes by HexUtil.hexStringToBytes: BYTES_ID is written right after
     * discovery, while OPEN_ID and CLOSE_ID are written through writeData.
     */
    private String BYTES_ID = "FE010011753100000A0012034150501800";
    private String  OPEN_ID = "FE010013753100000A001205636C6F73651800";
    private String  CLOSE_ID = "FE010012753100000A0012046F70656E1800";

    private Context mContext;
    private String macAddress;
    private String setMsg;
    private BluetoothGatt mBluetoothGatt = null;
    private BluetoothDevice device;
    private BluetoothAdapter mBluetoothAdapter;
    private MyDialog bleDialog;
    /**
     * Set by the first successful write. While it is true, disconnects trigger no retries and
     * later write successes do not post HANDLER_CHECK_CARLOCK again. Reset by getFastBle and on
     * each connect success.
     */
    private boolean isWrite  = false;
    private static final int HANDLER_CONNECT = 2;
    /**
     * Static, so it counts connection attempts across all instances and calls; this class only
     * increments it and never resets it.
     */
    public static int bluConTime;
    /**
     * Wall-clock milliseconds at which the scan last found the device; static and public.
     */
    public static long connectFindTime;
    /**
     * Tags the write in flight: 0 for BYTES_ID, 1 for CLOSE_ID and 2 for OPEN_ID. The write
     * callback passes it to writeSucess unless it is 0.
     */
    private int mode = 0;
    private static final int HANDLER_INIT_BLUETOOTH = 3;
    /**
     * Number of connection attempts in the current getFastBle run.
     */
    private int bleFrequency;
    private static final int HANDLER_DROP_CARLOCK = 4;

    public FastBleUtil(){

    }

    public void setBleConnectionSuccess(BleConnectionSuccess bleConnectionSuccess) {
        this.bleConnectionSuccess = bleConnectionSuccess;
    }

    //步骤一  初始化
    public void getFastBle(Context mContext,String macAddress,String setMsg){
        // Each call restarts the flow: the counter and isWrite are reset, while the loading dialog
        // and the static BleManager are reused.
        this.mContext = mContext;
        this.macAddress = macAddress;
        this.setMsg = setMsg;
        bleFrequency = 0;
        isWrite = false;
        if(mLoadingDialog==null){
            mLoadingDialog = new MyDialog.Builder(this.mContext).createUpdataMsgLoadingDialog("连接中...");
        }
        // The cast needs an Activity context. The first attempt is posted only if the BLUETOOTH
        // permission is granted.
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        rxPermissions.request(Manifest.permission.BLUETOOTH).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    mLoadingDialog.show();
                    delayHanlder.sendEmptyMessageDelayed(HANDLER_INIT_BLUETOOTH, 100);
                } else {
                    mLoadingDialog.dismiss();
                    Toast.makeText(FastBleUtil.this.mContext, R.string.check_permission, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Static and shared by all instances; it keeps the application Context of the instance that
     * first created it.
     */
    static BleManager bleManager;
    /**
     * Set only when discovery finds SERVICE_UUID, and cleared by bleClose; writeData and
     * HANDLER_DROP_CARLOCK both depend on it.
     */
    BluetoothGatt bluetoothGatt;
    /**
     * One connection attempt, run from HANDLER_INIT_BLUETOOTH. It scans for macAddress and
     * connects, and the callbacks below then post either the next step, a retry or HANDLER_ERROE.
     */
    public void getBleConnection() {
        Log.e("秋天", "connection");
        if(bleManager==null){
            bleManager = new BleManager(mContext.getApplicationContext());
        }
        // With Bluetooth off the flow stops here: the setMsg dialog is shown, and the listener
        // gets no getBle call.
        if (!bleManager.isBlueEnable()) {
            setBleDialog();
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
            return;
        }
        if (bleManager.isSupportBle()) {
            bleManager.scanMacAndConnect(macAddress, 2000, false, new BleGattCallback() {
                @Override
                public void onFoundDevice(ScanResult scanResult) {
                    Log.i("robin","找到设备的回调: "+ scanResult.getDevice().getName()+"---"+scanResult.getRssi()+"---"+scanResult.getDevice().getAddress());
                    connectFindTime = System.currentTimeMillis();
                }

                @Override
                public void onConnecting(BluetoothGatt gatt, int status) {
                    Log.i("robin","正在连接的回调: "+ status);
                    Log.i("time","开始连接设备计时  "+ System.currentTimeMillis());
                }

                @Override
                public void onConnectError(BleException exception) {
                    Log.e("秋天", "连接未成功");
                    // Retries while fewer than three attempts have run; the failure of the third
                    // attempt reports the error.
                    if(bleFrequency<3) {
                        delayHanlder.sendEmptyMessageDelayed(HANDLER_INIT_BLUETOOTH,100);
                    }else{
                        delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE,100);
                    }
                }



                @Override
                public void onConnectSuccess(BluetoothGatt gatt, int status) {
                    Log.i("robin","连接成功的回调: "+ status);
                    // Clears isWrite so that the first write on this connection posts
                    // HANDLER_CHECK_CARLOCK.
                    isWrite = false;
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    Log.i("秋天", "发现服务的回调: "+status);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Only a successful discovery that includes SERVICE_UUID keeps the gatt
                        // and moves on to the first write.
                        if (gatt.getService(UUID.fromString(SERVICE_UUID)) != null) {
                            bluetoothGatt = gatt;
                            delayHanlder.sendEmptyMessageDelayed(HANDLER_DROP_CARLOCK, 100);
                        }else{
                            delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 100);
                        }
                    } else {
                        delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 100);
                    }
                }

                @Override
                public void onDisConnected(BluetoothGatt gatt, int status, BleException exception) {
                    Log.i("robin","连接断开的回调: "+ status+"---"+exception.getDescription().toString());
                    // After the first successful write, a disconnect is neither retried nor
                    // reported.
                    if(isWrite) {
                        return;
                    }
                    if(bleFrequency<3) {
                        delayHanlder.sendEmptyMessageDelayed(HANDLER_INIT_BLUETOOTH,100);
                    }else{
                        delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 100);
                    }
                }
            });
        } else {
            // On this path the loading dialog is dismissed and the caller gets getBle(1).
            Toast.makeText(mContext, "手机不支持BLE", Toast.LENGTH_SHORT).show();
            delayHanlder.sendEmptyMessage(HANDLER_ERROE);
        }
    }

    /**
     * 16进制 到 string
     * @param hex
     * @return
     */
    private String hexStr2Str(String hex) {
        // Returns null for null or empty input. Spaces are dropped, each pair of hex digits
        // becomes one byte, an odd last digit is ignored, and a pair that fails to parse leaves a
        // zero byte; e.g. "41 42" gives bytes 0x41 0x42, which decode as "AB".
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.replace(" ", "");
        byte[] byteArray = new byte[hex.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            try {
                String subStr = hex.substring(2 * i, 2 * i + 2);
                byteArray[i] = ((byte) (Integer.parseInt(subStr, 16) & 0xff));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If decoding throws, the space-stripped hex string is returned unchanged.
            hex = new String(byteArray, "gbk");
            String result = new String();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * The dialog is built once per instance, with the setMsg current at that moment; later calls
     * show the same text even if getFastBle has since received a different setMsg. Both button
     * listeners are empty.
     */
    public void setBleDialog() {
        if (bleDialog == null) {
            bleDialog = new MyDialog.Builder(mContext).createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
                @Override
                public void chooseYes() {
                }

                @Override
                public void chooseNo() {
                }
            }, "提示", setMsg, "知道了");
        }
        bleDialog.show();
    }

    /**
     * Disconnects and closes the gatt this instance kept, then has the shared BleManager close its
     * own gatt. Afterwards writeData reports getBle(1) until a new discovery sets the gatt again.
     */
    public void bleClose(){
        if(bluetoothGatt!=null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        if(bleManager!=null) {
            bleManager.closeBluetoothGatt();
        }
    }

    /**
     * Needs a discovered connection (after getBle(0), before bleClose); without one the caller
     * gets getBle(1), as for a failed connection.
     */
    public void writeData(String type){
        String data;
        // "close" selects the frame named OPEN_ID with mode 2; any other type selects CLOSE_ID
        // with mode 1.
        if(type.equals("close"))
            data = OPEN_ID;
        else
            data = CLOSE_ID;
        Log.e("秋天","正儿八经的写入");
        if (bluetoothGatt == null) {
            bleConnectionSuccess.getBle(1);
            return;
        }
        BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(SERVICE_UUID));
        if(service!=null) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if ((characteristic.getProperties() & PROPERTY_WRITE) > 0) {
                    mode = type.equals("close") ? 2 : 1;
                    bleManager.writeDevice(characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), HexUtil.hexStringToBytes(data),mBleCharacterCallback);
                    break;
                }
            }
        }
    }


    /**
     * Shared by the first-frame write and by writeData writes; mode tells them apart.
     */
    BleCharacterCallback mBleCharacterCallback = new BleCharacterCallback(){

        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            if(mode!=0){
                Log.i("秋天","写入成功222"+mode);
                bleConnectionSuccess.writeSucess(mode);
            }
            // Only the first success after a connect reports readiness. Because isWrite then stays
            // true, later writeData successes report writeSucess alone.
            if(!isWrite) {
                delayHanlder.sendEmptyMessageDelayed(HANDLER_CHECK_CARLOCK, 100);
                isWrite  = true;
            }
        }

        @Override
        public void onFailure(BleException exception) {
            // A write that fails after it started reaches the caller here; one that fails to
            // start also reaches onInitiatedResult, and the caller is told once.
            Log.i("robin","写入异常"+exception.getDescription());
            if (!delayHanlder.hasMessages(HANDLER_ERROE)) {
                delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 100);
            }
        }

        @Override
        public void onInitiatedResult(boolean result) {
            Log.i("秋天","写入是否成功"+result);
            if(!result && !delayHanlder.hasMessages(HANDLER_ERROE)) {
                delayHanlder.sendEmptyMessageDelayed(HANDLER_ERROE, 100);
            }
        }
    };
}
