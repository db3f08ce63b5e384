package com.weltavex.base.data;

/**
 * One step of a tiered price (阶梯价): the range start and end and the unit price for it. Gson
 * fills it from objects like {"Start":0,"End":10,"Price":2.5}, so the field names are the JSON keys.
 */
public class PriceLadderInfo {

    private int Start;  //起始值
    private int End;  //结束值
    private double Price;  //单价

    public int getStart() {
        return Start;
    }

    public void setStart(int start) {
        Start = start;
    }

    public int getEnd() {
        return End;
    }

    public void setEnd(int end) {
        End = end;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }
}
