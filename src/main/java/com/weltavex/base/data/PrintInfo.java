package com.weltavex.base.data;

/**
 * One print record waiting to be uploaded: the bill number, the bill type, the print time and the
 * operator. PrintInfoDao stores it in the PrintInfo table as code, type, time and operator.
 */
public class PrintInfo {

    private String code;  //运单号
    private String type;  //单据类型
    private String time;  //打印时间
    private String operator;  //操作员

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
