package com.jolimark.printerlib;

/**
 * Stand-in for the constants of the dot-matrix printer maker's SDK (com.jolimark.printerlib.VAR).
 */
public class VAR {
    public enum TransType {
        TRANS_WIFI, TRANS_BT, TRANS_USB
    }

    public enum PrinterType {
        PT_DOT24, PT_DOT9, PT_THERMAL
    }
}
