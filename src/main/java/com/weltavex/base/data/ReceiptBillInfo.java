package com.weltavex.base.data;

/**
 * Receipt (回单) counts of one outlet: total, handed in, received, sent and not yet sent. Every
 * count is kept as the text the server sent.
 */
public class ReceiptBillInfo {

    private String netDeptName;  //网点名称
    private String totalCount;  //回单总数
    private String handInCount;  //已交回单数
    private String receiveCount;  //已接收数
    private String sendCount;  //已寄出数
    private String notSendCount;  //未寄出数

    public String getNetDeptName() {
        return netDeptName;
    }

    public void setNetDeptName(String netDeptName) {
        this.netDeptName = netDeptName;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getHandInCount() {
        return handInCount;
    }

    public void setHandInCount(String handInCount) {
        this.handInCount = handInCount;
    }

    public String getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(String receiveCount) {
        this.receiveCount = receiveCount;
    }

    public String getSendCount() {
        return sendCount;
    }

    public void setSendCount(String sendCount) {
        this.sendCount = sendCount;
    }

    public String getNotSendCount() {
        return notSendCount;
    }

    public void setNotSendCount(String notSendCount) {
        this.notSendCount = notSendCount;
    }
}
