/*
 * Stand-in for FastBle's connection callback: found device, connecting, connected, services
 * discovered, connect error and disconnect. The first three the app does not always override.
 */
package com.clj.fastble.conn;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;

public abstract class BleGattCallback {

    public void onFoundDevice(ScanResult scanResult) {
    }

    public void onConnecting(BluetoothGatt gatt, int status) {
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
    }

    public abstract void onConnectError(BleException exception);

    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    public abstract void onDisConnected(BluetoothGatt gatt, int status, BleException exception);
}
