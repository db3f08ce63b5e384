/*
 * Holds pricing settings as plain data and computes nothing itself. For each of Qty, Wgt/Weight,
 * Vol/Volumn and Num there is a list of PriceLadderInfo entries, a double price and an int Tiered
 * value. Further doubles and the two strings WgtOp and VolOp are grouped under Wgt and Vol
 * prefixes. Every field is private and has a plain getter and setter.
 */
package com.weltavex.base.data;

import java.util.ArrayList;

public class BasicPriceInfo {

    /**
     * The four lists stay null until set. Their getters return the stored list itself, not a copy,
     * so a caller that adds or removes entries changes this object.
     */
    private ArrayList<PriceLadderInfo> QtyTPrice;
    private ArrayList<PriceLadderInfo> WgtTPrice;
    private ArrayList<PriceLadderInfo> VolTPrice;
    private ArrayList<PriceLadderInfo> NumTPrice;


    /**
     * Primitive fields that are never set read as 0 or 0.0, so an unset price yields 0.0 rather
     * than a null.
     */
    private double QtyPrice;
    private int QtyTiered;

    private double WeightPrice;
    private int WeightTiered;

    private double VolumnPrice;
    private int VolumnTiered;

    private double NumPrice;
    private int NumTiered;

    private int ConvertSpecial;

    private double WgtThingWgt;
    private double WgtThingVolumn;

    private String WgtOp;

    public double getWgtThingWgt() {
        return WgtThingWgt;
    }

    public void setWgtThingWgt(double wgtThingWgt) {
        WgtThingWgt = wgtThingWgt;
    }

    public double getWgtThingVolumn() {
        return WgtThingVolumn;
    }

    public void setWgtThingVolumn(double wgtThingVolumn) {
        WgtThingVolumn = wgtThingVolumn;
    }

    public double getWgtThingStandard() {
        return WgtThingStandard;
    }

    public void setWgtThingStandard(double wgtThingStandard) {
        WgtThingStandard = wgtThingStandard;
    }

    public double getVolThingWgt() {
        return VolThingWgt;
    }

    public void setVolThingWgt(double volThingWgt) {
        VolThingWgt = volThingWgt;
    }

    public double getVolThingVol() {
        return VolThingVol;
    }

    public void setVolThingVol(double volThingVol) {
        VolThingVol = volThingVol;
    }

    public double getVolThingStandard() {
        return VolThingStandard;
    }

    public void setVolThingStandard(double volThingStandard) {
        VolThingStandard = volThingStandard;
    }

    /**
     * These fields are declared after the getters and setters that use them. Java resolves fields
     * across the whole class body, so their placement has no effect.
     */
    private double WgtThingStandard;

    private double VolThingWgt;
    private double VolThingVol;

    private double VolThingStandard;

    public String getWgtOp() {
        return WgtOp;
    }

    public void setWgtOp(String wgtOp) {
        WgtOp = wgtOp;
    }

    public String getVolOp() {
        return VolOp;
    }

    public void setVolOp(String volOp) {
        VolOp = volOp;
    }

    /**
     * WgtOp and VolOp are strings that start null, and their getters return them unchanged with no
     * fallback.
     */
    private String VolOp;

    public ArrayList<PriceLadderInfo> getQtyTPrice() {
        return QtyTPrice;
    }

    public void setQtyTPrice(ArrayList<PriceLadderInfo> qtyTPrice) {
        QtyTPrice = qtyTPrice;
    }

    public ArrayList<PriceLadderInfo> getWgtTPrice() {
        return WgtTPrice;
    }

    public void setWgtTPrice(ArrayList<PriceLadderInfo> wgtTPrice) {
        WgtTPrice = wgtTPrice;
    }

    public ArrayList<PriceLadderInfo> getVolTPrice() {
        return VolTPrice;
    }

    public void setVolTPrice(ArrayList<PriceLadderInfo> volTPrice) {
        VolTPrice = volTPrice;
    }

    public ArrayList<PriceLadderInfo> getNumTPrice() {
        return NumTPrice;
    }

    public void setNumTPrice(ArrayList<PriceLadderInfo> numTPrice) {
        NumTPrice = numTPrice;
    }

    public double getQtyPrice() {
        return QtyPrice;
    }

    public void setQtyPrice(double qtyPrice) {
        QtyPrice = qtyPrice;
    }

    public int getQtyTiered() {
        return QtyTiered;
    }

    public void setQtyTiered(int qtyTiered) {
        QtyTiered = qtyTiered;
    }

    public double getWeightPrice() {
        return WeightPrice;
    }

    public void setWeightPrice(double weightPrice) {
        WeightPrice = weightPrice;
    }

    public int getWeightTiered() {
        return WeightTiered;
    }

    public void setWeightTiered(int weightTiered) {
        WeightTiered = weightTiered;
    }

    public double getVolumnPrice() {
        return VolumnPrice;
    }

    public void setVolumnPrice(double volumnPrice) {
        VolumnPrice = volumnPrice;
    }

    public int getVolumnTiered() {
        return VolumnTiered;
    }

    public void setVolumnTiered(int volumnTiered) {
        VolumnTiered = volumnTiered;
    }

    public double getNumPrice() {
        return NumPrice;
    }

    public void setNumPrice(double numPrice) {
        NumPrice = numPrice;
    }

    public int getNumTiered() {
        return NumTiered;
    }

    public void setNumTiered(int numTiered) {
        NumTiered = numTiered;
    }

    public int getConvertSpecial() {
        return ConvertSpecial;
    }

    public void setConvertSpecial(int convertSpecial) {
        ConvertSpecial = convertSpecial;
    }
}
