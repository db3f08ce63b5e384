package com.lvrenyang.io;

/**
 * Stand-in for the label printer maker's BLE link (com.lvrenyang.io.BLEPrinting); a field type
 * only, the Bluetooth link is {@link BTPrinting}.
 */
public class BLEPrinting extends BTPrinting {
}
