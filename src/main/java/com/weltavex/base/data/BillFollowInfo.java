package com.weltavex.base.data;

import java.util.List;

/**
 * Tracking history of one waybill: the bill number, where the bill came from, and the list of
 * tracking entries. The list is null until set.
 */
public class BillFollowInfo {

    private String billNo;       //运单号
    private String billInfoFrom; //运单来源
    private List<FollowInfo> billFollowInfos; //跟踪记录

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillInfoFrom() {
        return billInfoFrom;
    }

    public void setBillInfoFrom(String billInfoFrom) {
        this.billInfoFrom = billInfoFrom;
    }

    public List<FollowInfo> getBillFollowInfos() {
        return billFollowInfos;
    }

    public void setBillFollowInfos(List<FollowInfo> billFollowInfos) {
        this.billFollowInfos = billFollowInfos;
    }

    /**
     * One tracking entry: its description, its status (0 means not finished) and its time in
     * epoch milliseconds.
     */
    public static class FollowInfo {

        private String info;  //描述
        private int status;   //状态
        private long time;    //时间(毫秒)

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
