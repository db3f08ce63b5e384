package com.weltavex.base.data;

/**
 * One scanned bill that is not yet dispatched, as returned by the tranship scan queries. Gson fills
 * it from a row of the reply, so the field names are the JSON keys. Two objects with the same
 * non-null ID are equal, so a bill scanned twice is dropped when the list goes through a HashSet.
 */
public class ScanDispatchInfo {

    private String ID;  //运单ID
    private String Code;  //运单号
    private String BeginAdd;  //起始站
    private String EndAdd;  //到达站
    private String GoodsName;  //货物名称
    private double Qty;  //件数
    private double Weight;  //重量
    private double Volume;  //体积
    private double Residue;  //库存件数
    private String InventoryID;  //库存ID

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getBeginAdd() {
        return BeginAdd;
    }

    public void setBeginAdd(String beginAdd) {
        BeginAdd = beginAdd;
    }

    public String getEndAdd() {
        return EndAdd;
    }

    public void setEndAdd(String endAdd) {
        EndAdd = endAdd;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public double getQty() {
        return Qty;
    }

    public void setQty(double qty) {
        Qty = qty;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public double getVolume() {
        return Volume;
    }

    public void setVolume(double volume) {
        Volume = volume;
    }

    public double getResidue() {
        return Residue;
    }

    public void setResidue(double residue) {
        Residue = residue;
    }

    public String getInventoryID() {
        return InventoryID;
    }

    public void setInventoryID(String inventoryID) {
        InventoryID = inventoryID;
    }

    /**
     * Equal when both have the same non-null ID. Without an ID only the same object is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScanDispatchInfo)) {
            return false;
        }
        ScanDispatchInfo other = (ScanDispatchInfo) o;
        return ID != null && ID.equals(other.ID);
    }

    @Override
    public int hashCode() {
        return ID != null ? ID.hashCode() : System.identityHashCode(this);
    }
}
