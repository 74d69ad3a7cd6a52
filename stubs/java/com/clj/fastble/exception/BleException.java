/*
 * Stand-in for FastBle's BLE error: a code and a description, handed to the callbacks when a
 * scan, connect or write fails.
 */
package com.clj.fastble.exception;

public class BleException {

    public static final int ERROR_CODE_NOT_FOUND_DEVICE = 103;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
