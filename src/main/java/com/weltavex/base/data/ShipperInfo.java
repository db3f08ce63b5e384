/*
 * Carries one contact's details as mutable strings: name, telephone, terminal station, address,
 * plus a spelling and a header character that are stored exactly as given. Nothing here derives
 * the last two from the name, so whoever builds the object must fill them in to keep them
 * consistent.
 */
package com.weltavex.base.data;

/**
 * 联系人
 */
public class ShipperInfo {

    private String shipperName;
    private String shipperTel;
    private String terminalStation;
    private String shipperAddr;
    private String spelling;
    private String headerChar;

    /**
     * Leaves every field null until setters run.
     */
    public ShipperInfo() {

    }

    /**
     * Assigns all six values in declared order; every parameter is a String, so swapped arguments
     * still compile and land in the wrong fields.
     */
    public ShipperInfo(String shipperName, String shipperTel, String terminalStation,
                         String shipperAddr, String spelling, String headerChar) {
        this.shipperName = shipperName;
        this.shipperTel = shipperTel;
        this.terminalStation = terminalStation;
        this.shipperAddr = shipperAddr;
        this.spelling = spelling;
        this.headerChar = headerChar;
    }



    public String getSpelling() {
        return spelling;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    public String getHeaderChar() {
        return headerChar;
    }

    public void setHeaderChar(String headerChar) {
        this.headerChar = headerChar;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getShipperTel() {
        return shipperTel;
    }

    public void setShipperTel(String shipperTel) {
        this.shipperTel = shipperTel;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public void setTerminalStation(String terminalStation) {
        this.terminalStation = terminalStation;
    }

    public String getShipperAddr() {
        return shipperAddr;
    }

    public void setShipperAddr(String shipperAddr) {
        this.shipperAddr = shipperAddr;
    }


}
