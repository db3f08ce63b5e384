/*
 * Holds one consignee's name, phone, destination station and address, plus the name's spelling and
 * initial letters, and treats two instances as equal when all six fields match.
 */
package com.weltavex.base.data;

public class ConsigneeInfo {
    private String consigneeName = "";//收货人名称
    private String consigneeTel = "";//收货人电话
    private String terminalStation = "";//到达地（达货站）
    private String consigneeAddr = "";//收货人地址

    /**
     * Stored as given; nothing here derives it from consigneeName, so callers must keep the two in
     * step.
     */
    private String spelling = "";//收货人姓名拼音;
    private String headerChar = "";//收货人姓名拼音首字母;

    public ConsigneeInfo() {
    }


    /**
     * Assigns the six values as passed, null included, replacing the empty-string defaults that
     * the no-argument constructor keeps.
     */
    public ConsigneeInfo(String consigneeName, String consigneeTel, String terminalStation, String consigneeAddr, String consigneeNameSpelling, String consigneeNameHeaderChar) {
        this.consigneeName = consigneeName;
        this.consigneeTel = consigneeTel;
        this.terminalStation = terminalStation;
        this.consigneeAddr = consigneeAddr;
        this.spelling = consigneeNameSpelling;
        this.headerChar = consigneeNameHeaderChar;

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

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneeTel() {
        return consigneeTel;
    }

    public void setConsigneeTel(String consigneeTel) {
        this.consigneeTel = consigneeTel;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public void setTerminalStation(String terminalStation) {
        this.terminalStation = terminalStation;
    }

    public String getConsigneeAddr() {
        return consigneeAddr;
    }

    public void setConsigneeAddr(String consigneeAddr) {
        this.consigneeAddr = consigneeAddr;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so comparing with null returns false; an instance of a
        // subclass can still compare equal.
        if (!(o instanceof ConsigneeInfo)) {
            return false;
        }
        ConsigneeInfo info = (ConsigneeInfo) o;
        return consigneeName.equals(info.consigneeName) && consigneeTel.equals(info.consigneeTel) && terminalStation.equals(info.terminalStation) && consigneeAddr.equals(info.consigneeAddr) && spelling.equals(info.spelling) && headerChar.equals(info.headerChar);
    }

    @Override
    public int hashCode() {
        // Multiplies the six field hashes, so objects that are equal under equals always hash
        // alike; int multiplication wraps on overflow instead of failing.
        return consigneeName.hashCode() * consigneeTel.hashCode() * terminalStation.hashCode() * consigneeAddr.hashCode() * spelling.hashCode() * headerChar.hashCode();
    }


}
