/*
 * Stand-in for FastBle's list scan callback: told of each device found while scanning and, when
 * the scan time is over, of all of them.
 */
package com.clj.fastble.scan;

import com.clj.fastble.data.ScanResult;

public abstract class ListScanCallback {

    private final long timeoutMillis;

    public ListScanCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public abstract void onScanning(ScanResult result);

    public abstract void onScanComplete(ScanResult[] results);
}
