/*
 * Result carrying a list of NetStatisticsInfo rows plus summary values held as strings: quantity,
 * weight, volume, transship fee and four further fields. Every field has a plain getter and setter
 * pair with no parsing or checking. Values therefore come out exactly as the producer stored them,
 * and all fields start as null.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.NetStatisticsInfo;

import java.util.ArrayList;

public class NetStatisticsResult extends BaseResult {
    /**
     * Null until setNetStatisticsInfos runs, like every other field in this class.
     */
    private ArrayList<NetStatisticsInfo> netStatisticsInfos;
    /**
     * Kept as a String rather than a number, so any arithmetic needs the reader to parse it and
     * handle null or malformed text; the same holds for weight, volume and the fee.
     */
    private String qty;
    private String weight;
    private String volume;
    private String transhipFee;
    /**
     * These four fields keep their names unchanged in both field and accessor, as in getIHRUC and
     * setIHRUC.
     */
    private String IHRUC;
    private String IACOF;
    private String IPOS;
    private String IPfgL;

    public ArrayList<NetStatisticsInfo> getNetStatisticsInfos() {
        return netStatisticsInfos;
    }

    public void setNetStatisticsInfos(ArrayList<NetStatisticsInfo> netStatisticsInfos) {
        this.netStatisticsInfos = netStatisticsInfos;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getTranshipFee() {
        return transhipFee;
    }

    public void setTranshipFee(String transhipFee) {
        this.transhipFee = transhipFee;
    }

    public String getIHRUC() {
        return IHRUC;
    }

    public void setIHRUC(String IHRUC) {
        this.IHRUC = IHRUC;
    }

    public String getIACOF() {
        return IACOF;
    }

    public void setIACOF(String IACOF) {
        this.IACOF = IACOF;
    }

    public String getIPOS() {
        return IPOS;
    }

    public void setIPOS(String IPOS) {
        this.IPOS = IPOS;
    }

    public String getIPfgL() {
        return IPfgL;
    }

    public void setIPfgL(String IPfgL) {
        this.IPfgL = IPfgL;
    }
}
