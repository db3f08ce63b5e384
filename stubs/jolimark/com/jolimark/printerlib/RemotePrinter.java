package com.jolimark.printerlib;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the dot-matrix printer maker's printer link (com.jolimark.printerlib.RemotePrinter):
 * a device, so open always succeeds for a non-empty address and every byte sent is kept in
 * {@link #SENT} (with the address last used in {@link #lastAddress}) for a run or a test to read.
 */
public class RemotePrinter {
    public static final ByteArrayOutputStream SENT = new ByteArrayOutputStream();
    public static volatile String lastAddress;
    private final VAR.TransType transType;
    private final String address;
    private boolean connected;

    public RemotePrinter(VAR.TransType transType, String address) {
        this.transType = transType;
        this.address = address;
    }

    public boolean open(boolean wait) {
        connected = address != null && address.length() > 0;
        if (connected) {
            lastAddress = address;
        }
        return connected;
    }

    public boolean close() {
        connected = false;
        return true;
    }

    public boolean isConnected() {
        return connected;
    }

    /** 24-pin dot matrix, the maker's usual wifi model. */
    public VAR.PrinterType getPrinterType() {
        return VAR.PrinterType.PT_DOT24;
    }

    public int getLastErrorCode() {
        return connected ? 0 : 1;
    }

    public int sendData(byte[] data) {
        if (!connected) {
            return -1;
        }
        synchronized (SENT) {
            SENT.write(data, 0, data.length);
        }
        return data.length;
    }

    /** The printer answers nothing; returns the count of bytes read. */
    public int recvData(byte[] buffer) {
        return 0;
    }
}
