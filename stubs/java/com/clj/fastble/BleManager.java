/*
 * Stand-in for FastBle's BleManager. A parking lock is a device that is not here: Bluetooth state
 * and BLE support are read from the framework, a scan finds nothing (the scan callback gets its
 * finish call with no result when the scan time is over), a connect fails with a BleException
 * through the gatt callback, and a write cannot start (onInitiatedResult(false)), so the app's own
 * fallback runs.
 */
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.ListScanCallback;

public class BleManager {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable scanEnd;

    public BleManager(Context context) {
        this.context = context;
    }

    public boolean isSupportBle() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    public boolean isInScanning() {
        return scanEnd != null;
    }

    /** Scans for the given time; no device is found. */
    public boolean scanDevice(final ListScanCallback callback) {
        if (isInScanning()) {
            return false;
        }
        scanEnd = new Runnable() {
            @Override
            public void run() {
                scanEnd = null;
                callback.onScanComplete(new ScanResult[0]);
            }
        };
        handler.postDelayed(scanEnd, callback.getTimeoutMillis());
        return true;
    }

    public void cancelScan() {
        if (scanEnd != null) {
            handler.removeCallbacks(scanEnd);
            scanEnd = null;
        }
    }

    /** Scans for the device for the given time; it is not found, so the connect fails. */
    public boolean scanMacAndConnect(String mac, long timeoutMillis, boolean autoConnect,
                                     final BleGattCallback callback) {
        failConnect(callback, timeoutMillis);
        return true;
    }

    public void connectDevice(ScanResult scanResult, boolean autoConnect, final BleGattCallback callback) {
        failConnect(callback, 0);
    }

    /** After the delay, tells the callback that the device was not found. */
    private void failConnect(final BleGattCallback callback, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onConnectError(new BleException(BleException.ERROR_CODE_NOT_FOUND_DEVICE,
                        "device not found"));
            }
        }, delayMillis);
    }

    public boolean isConnectingOrConnected() {
        return false;
    }

    /** Nothing is connected, so the write cannot start. */
    public boolean writeDevice(String serviceUuid, String characteristicUuid, byte[] data,
                               final BleCharacterCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onInitiatedResult(false);
            }
        });
        return false;
    }

    public void closeBluetoothGatt() {
    }
}
