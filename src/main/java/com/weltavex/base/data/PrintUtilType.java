package com.weltavex.base.data;

public class PrintUtilType {
    /**
     * Ordinals follow declaration order, so appending constants keeps existing ordinals unchanged.
     */
    public enum Type {
        BILL,    //运单
        TAG,    //标签
        SignOff,   //签收单
        OTHER,    //其他
        DEFAULT,   //默认
        DropShipping,
        CARGO
    }
}
