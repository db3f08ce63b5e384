package com.weltavex.base.data;

/**
 * One bill number mode of the number settings: 1 counts on, 2 starts again each day. The drop-down
 * shows toString().
 */
public class BillNoModeInfo {
    private int mode;
    private String name;

    public BillNoModeInfo(int mode, String name) {
        this.mode = mode;
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return name;
    }
}
