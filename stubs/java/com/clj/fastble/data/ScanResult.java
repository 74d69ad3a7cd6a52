/*
 * Stand-in for FastBle's scan result: the found device and its signal strength. The stand-in
 * BleManager finds no device, so none is made unless a test makes one.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class ScanResult {

    private final BluetoothDevice device;
    private final int rssi;

    public ScanResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }
}
