package com.weltavex.base.utils.results;

import com.weltavex.base.data.DropShippingInfo;

import java.util.ArrayList;

/**
 * Result of the drop shipping query: the rows plus the summed fee, quantity, weight and volume.
 */
public class DropShippingResult extends BaseResult {
    /**
     * Summary values from the totals row, kept as the server text; "0.0" when there is no
     * totals row.
     */
    private String tranFee;
    private String qty;
    private String weight;
    private String volume;
    /**
     * Starts as an empty list, so the getter is non-null unless the setter is passed null.
     */
    private ArrayList<DropShippingInfo> dropShippingInfos = new ArrayList<DropShippingInfo>();

    public String getTranFee() {
        return tranFee;
    }

    public void setTranFee(String tranFee) {
        this.tranFee = tranFee;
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

    public ArrayList<DropShippingInfo> getDropShippingInfos() {
        return dropShippingInfos;
    }

    public void setDropShippingInfos(ArrayList<DropShippingInfo> dropShippingInfos) {
        this.dropShippingInfos = dropShippingInfos;
    }
}
