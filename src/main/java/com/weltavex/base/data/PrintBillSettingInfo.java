/*
 * Holds print preferences as a serializable settings object: int flags for bill, type and goods
 * printing, and booleans choosing Wi-Fi or YinMeiZhenShi connections separately for Biaoqian and
 * bill output. Every field starts at 0 or false.
 */
package com.weltavex.base.data;

public class PrintBillSettingInfo extends BaseSerializableInfo {
    /**
     * printBillFlag, printType and goodsPrintFlag have setters but no getter in this class, and
     * printSize has no accessor here, so it keeps its 0 default.
     */
    private int printBillFlag = 0;

    private int printSize = 0;

    private int printType = 0;
    /**
     * Wi-Fi and YinMeiZhenShi choices are separate booleans for Biaoqian and bill output, so each
     * output can use its own connection; nothing here stops both being true.
     */
    private boolean printBiaoqianUseWifi = false;
    private boolean printBillUseWifi = false;
    private boolean printBiaoqianUseYinMeiZhenShi = false;
    private boolean printBillUseYinMeiZhenShi = false;
    private int goodsPrintFlag;
    private boolean isBiaoQianSaoMa = false;

    public boolean isBiaoQianPrint() {
        return isBiaoQianPrint;
    }

    public void setBiaoQianPrint(boolean biaoQianPrint) {
        isBiaoQianPrint = biaoQianPrint;
    }

    /**
     * This field is declared after its accessors, which Java allows. Its false initializer runs
     * during construction, before any setter can be called.
     */
    private boolean isBiaoQianPrint = false;


    public void setPrintBillFlag(int printBillFlag) {
        this.printBillFlag = printBillFlag;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public boolean isPrintBiaoqianUseWifi() {
        return printBiaoqianUseWifi;
    }

    public void setPrintBiaoqianUseWifi(boolean printBiaoqianUseWifi) {
        this.printBiaoqianUseWifi = printBiaoqianUseWifi;
    }

    public boolean isPrintBillUseWifi() {
        return printBillUseWifi;
    }

    public void setPrintBillUseWifi(boolean printBillUseWifi) {
        this.printBillUseWifi = printBillUseWifi;
    }

    public void setGoodsPrintFlag(int goodsPrintFlag) {
        this.goodsPrintFlag = goodsPrintFlag;
    }

    public boolean isBiaoQianSaoMa() {
        return isBiaoQianSaoMa;
    }

    public void setBiaoQianSaoMa(boolean biaoQianSaoMa) {
        isBiaoQianSaoMa = biaoQianSaoMa;
    }

    public boolean isPrintBiaoqianUseYinMeiZhenShi() {
        return printBiaoqianUseYinMeiZhenShi;
    }

    public void setPrintBiaoqianUseYinMeiZhenShi(boolean printBiaoqianUseYinMeiZhenShi) {
        this.printBiaoqianUseYinMeiZhenShi = printBiaoqianUseYinMeiZhenShi;
    }

    public boolean isPrintBillUseYinMeiZhenShi() {
        return printBillUseYinMeiZhenShi;
    }

    public void setPrintBillUseYinMeiZhenShi(boolean printBillUseYinMeiZhenShi) {
        this.printBillUseYinMeiZhenShi = printBillUseYinMeiZhenShi;
    }
}
