/*
 * Describes one stock location with identifiers, number, name and owning outlet and employee, as
 * plain mutable fields whose only behaviour is toString.
 */
package com.weltavex.base.data;

public class StockInfo {

    private String StockID;
    private String ParID;
    private String StockNo;
    private String StockName;
    private String NetID;
    private String EmpID;
    /**
     * Primitive int, so an unset company id reads as 0 rather than null, unlike the String ids
     * beside it.
     */
    private int ComID;
    private String ServerGuid;

    public String getServerGuid() {
        return ServerGuid;
    }

    public void setServerGuid(String serverGuid) {
        ServerGuid = serverGuid;
    }

    public String getStockID() {
        return StockID;
    }

    public void setStockID(String stockID) {
        StockID = stockID;
    }

    public String getParID() {
        return ParID;
    }

    public void setParID(String parID) {
        ParID = parID;
    }

    public String getStockNo() {
        return StockNo;
    }

    public void setStockNo(String stockNo) {
        StockNo = stockNo;
    }

    public String getStockName() {
        return StockName;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
    }

    public String getNetID() {
        return NetID;
    }

    public void setNetID(String netID) {
        NetID = netID;
    }

    public String getEmpID() {
        return EmpID;
    }

    public void setEmpID(String empID) {
        EmpID = empID;
    }

    public int getComID() {
        return ComID;
    }

    public void setComID(int comID) {
        ComID = comID;
    }

    /**
     * Returns just the name so list widgets that render items through toString, such as Android's
     * ArrayAdapter, show it directly; an unset name makes this return null.
     */
    @Override
    public String toString() {
        return StockName;
    }
}
