/*
 * Holds one distribution record as plain strings, including counts, weight, volume, payment total
 * and a delivery time in ticks, and exposes them only through getters.
 */
package com.weltavex.base.data;

public class MyDistributeInfo {
    /**
     * No constructor or setter assigns these fields in this class, so each reads null until
     * something outside writes the private fields, for instance through reflection.
     */
    private String ID;
    private String Code;
    private String Principal;
    /**
     * Qty, Weight and Volume are kept as text, so any arithmetic needs a parse by the caller,
     * which must handle null or non-numeric values.
     */
    private String Qty;
    private String Weight;
    private String Volume;
    private String Carrier;
    private String VehicleNumber;
    private String NetDeptName;
    private String SSGF;

    private String BillCount;
    private String IHRUC;
    private String IACoF;
    private String IRAP;
    private String PayTotal;
    /**
     * Stored as a string rather than a long, so callers convert it before any date math.
     */
    private String DeliveryDateTicks;

    public String getID() {
        return ID;
    }

    public String getCode() {
        return Code;
    }

    public String getPrincipal() {
        return Principal;
    }

    public String getQty() {
        return Qty;
    }

    public String getWeight() {
        return Weight;
    }

    public String getVolume() {
        return Volume;
    }

    public String getCarrier() {
        return Carrier;
    }

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public String getNetDeptName() {
        return NetDeptName;
    }

    public String getSSGF() {
        return SSGF;
    }

    public String getBillCount() {
        return BillCount;
    }

    public String getIHRUC() {
        return IHRUC;
    }

    public String getIACoF() {
        return IACoF;
    }

    public String getIRAP() {
        return IRAP;
    }

    public String getPayTotal() {
        return PayTotal;
    }

    public String getDeliveryDateTicks() {
        return DeliveryDateTicks;
    }
}
