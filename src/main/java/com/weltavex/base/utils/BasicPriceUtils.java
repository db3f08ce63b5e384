/*
 * Prices a waybill from a price configuration and writes the amount into the bill's valuation
 * field as text. doValuation first checks the piece count. It then uses countWay to take the
 * weight, volume or piece count as the quantity, and for weight or volume it may rescale that
 * quantity by the heavy-goods conversion rules. The quantity is then multiplied by a flat unit
 * price, or by a rate looked up in a price ladder when the matching tiered flag is 1. A failed
 * check returns a Chinese message and leaves the valuation unchanged; success returns an empty
 * string.
 */
package com.weltavex.base.utils;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BasicPriceInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PriceLadderInfo;

public class BasicPriceUtils {
    /**
     * 估价，结果写入运单的估价字段
     * @return 出错提示，成功时为空串
     */
    public static String doValuation(BillInfo billInfo, BasicPriceInfo priceInfo, String countWay) {
        // The count must be present and positive because it is the divisor for the per-piece
        // weight and volume below. Non-integer text makes Integer.valueOf throw
        // NumberFormatException, which is not caught here.
        if (CommonFun.isEmpty(billInfo.getCountNum())) {
            return "请填写件数";
        }
        if (Integer.valueOf(billInfo.getCountNum()) <= 0) {
            return "件数必须大于0";
        }
        // num is the quantity being priced and price is the flat rate. A non-empty priceTemplate
        // switches to ladder pricing after the switch. An unknown countWay leaves num and price at
        // zero, so the valuation becomes "0.0".
        double num = 0;
        double price = 0;
        String priceTemplate = "";
        // Switching on a null countWay throws NullPointerException.
        switch (countWay) {
            case "wgt": {
                // 重量
                if (CommonFun.isEmpty(billInfo.getWeight())) {
                    return "重量没有设置";
                }
                num = Double.valueOf(billInfo.getWeight());
                // Tiered flag 1 selects the weight ladder and leaves price at zero; any other
                // value uses the flat weight price.
                if (priceInfo.getWeightTiered() == 1) {
                    priceTemplate = "WeightTiered";
                } else {
                    price = priceInfo.getWeightPrice();
                }
                // Conversion flag 1 may replace the weight with a converted quantity; the unit
                // price or ladder chosen above stays the same.
                if (priceInfo.getConvertSpecial() == 1) {
                    // 重货判定吨数
                    double wgtThingWgt = priceInfo.getWgtThingWgt();
                    // 重货判定体积
                    double wgtThingVolumn = priceInfo.getWgtThingVolumn();
                    // 折算单位立方数
                    double wgtThingStandard = priceInfo.getWgtThingStandard();
                    String wgtOp = String.valueOf(priceInfo.getWgtOp());
                    // All three settings must be non-zero, since the threshold tonnage divides
                    // both the test and the conversion below.
                    if (wgtThingWgt == 0) {
                        return "重货重量判定吨数没有设置";
                    }
                    if (wgtThingVolumn == 0) {
                        return "重货判定体积没有设置";
                    }
                    if (wgtThingStandard == 0) {
                        return "折算单位立方数未设置";
                    }
                    /*
                     * 货品吨数没有填写
                     */
                    if (CommonFun.isEmpty(billInfo.getWeight())) {
                        return "货品吨数没有填写";
                    }
                    /*
                     * 货品体积没有填写
                     */
                    if (CommonFun.isEmpty(billInfo.getBulk())) {
                        return "货品体积没有填写";
                    }
                    // These are per-piece averages, e.g. weight 6 and volume 9 over 3 pieces give
                    // 2 and 3. A weight of 0 makes the test value infinite, or NaN when the volume
                    // is also 0.
                    double everyPJWeight = Double.valueOf(billInfo.getWeight()) / Double.valueOf(billInfo.getCountNum());
                    double everyPJVolumn = Double.valueOf(billInfo.getBulk()) / Double.valueOf(billInfo.getCountNum());
                    // 是否按重货折算
                    boolean willHandle = false;

                    // The test is the volume that the threshold tonnage would take at this piece
                    // density. Example: threshold 1, piece weight 0.5, piece volume 2 gives
                    // 1/0.5*2 = 4, compared with wgtThingVolumn. wgtOp "0" means >, "1" >=, "2" <,
                    // "3" <=. Any other value, null included, means no conversion.
                    if (!willHandle && wgtOp.equals("0")
                            && (wgtThingWgt / everyPJWeight * everyPJVolumn > wgtThingVolumn)) {
                        willHandle = true;
                    }
                    if (!willHandle && wgtOp.equals("1")
                            && (wgtThingWgt / everyPJWeight * everyPJVolumn >= wgtThingVolumn)) {
                        willHandle = true;
                    }
                    if (!willHandle && wgtOp.equals("2")
                            && (wgtThingWgt / everyPJWeight * everyPJVolumn < wgtThingVolumn)) {
                        willHandle = true;
                    }
                    if (!willHandle && wgtOp.equals("3")
                            && (wgtThingWgt / everyPJWeight * everyPJVolumn <= wgtThingVolumn)) {
                        willHandle = true;
                    }
                    if (willHandle) {
                        // 实际货品吨数*折算单位立方数/重货判定吨数
                        num = Double.valueOf(billInfo.getWeight()) / wgtThingWgt * wgtThingStandard;

                    }
                }
            }
            break;
            case "volume": {
                // 体积
                if (CommonFun.isEmpty(billInfo.getBulk())) {
                    return "体积没有设置";
                }
                // Volume is the quantity; the rest of this case mirrors the weight case, using the
                // volume settings and the volume ladder.
                num = Double.valueOf(billInfo.getBulk());
                if (priceInfo.getVolumnTiered() == 1) {
                    priceTemplate = "VolumnTiered";
                } else {
                    price = priceInfo.getVolumnPrice();
                }
                if (priceInfo.getConvertSpecial() == 1) {
                    // 重货判定吨数
                    double volThingWgt = priceInfo.getVolThingWgt();
                    // 重货判定体积
                    double volThingVol = priceInfo.getVolThingVol();
                    // 折算单位立方数
                    double volThingStandard = priceInfo.getVolThingStandard();
                    // volOp is read as a String and compared with "0".equals, so a null value
                    // fails all four tests. The codes mean >, >=, <, <= as in the weight case.
                    String volOp = priceInfo.getVolOp();
                    if (volThingWgt == 0) {
                        return "重货重量判定吨数没有设置";
                    }
                    if (volThingVol == 0) {
                        return "重货判定体积没有设置";
                    }
                    if (volThingStandard == 0) {
                        return "折算单位立方数未设置";
                    }
                    /*
                     * 货品吨数没有填写
                     */
                    if (CommonFun.isEmpty(billInfo.getWeight())) {
                        return "货品吨数没有填写";
                    }
                    /*
                     * 货品体积没有填写
                     */
                    if (CommonFun.isEmpty(billInfo.getBulk())) {
                        return "货品体积没有填写";
                    }
                    double everyPJWeight = Double.valueOf(billInfo.getWeight()) / Double.valueOf(billInfo.getCountNum());
                    double everyPJVolumn = Double.valueOf(billInfo.getBulk()) / Double.valueOf(billInfo.getCountNum());
                    // 是否按泡货折算
                    boolean willHandle = false;

                    if (!willHandle && "0".equals(volOp)
                            && (volThingWgt / everyPJWeight * everyPJVolumn > volThingVol)) {
                        willHandle = true;
                    }
                    if (!willHandle && "1".equals(volOp)
                            && (volThingWgt / everyPJWeight * everyPJVolumn >= volThingVol)) {
                        willHandle = true;
                    }
                    if (!willHandle && "2".equals(volOp)
                            && (volThingWgt / everyPJWeight * everyPJVolumn < volThingVol)) {
                        willHandle = true;
                    }
                    if (!willHandle && "3".equals(volOp)
                            && (volThingWgt / everyPJWeight * everyPJVolumn <= volThingVol)) {
                        willHandle = true;
                    }
                    if (willHandle) {
                        // 1、实际货品体积*折算单位立方数/重货判定体积
                        num = Double.valueOf(billInfo.getBulk()) / volThingVol * volThingStandard;
                    }
                }
            }
            break;
            case "qty": {
                // 件数
                num = Double.valueOf(billInfo.getCountNum());
                if (priceInfo.getQtyTiered() == 1) {
                    priceTemplate = "QtyTiered";
                } else {
                    price = priceInfo.getQtyPrice();
                }
            }
            break;
        }

        double totalPrice = 0;
        // Flat pricing: quantity 3 at price 2.5 stores "7.5", with the double turned into text by
        // string concatenation.
        if (CommonFun.isEmpty(priceTemplate)) {
            totalPrice = num * price;
            billInfo.setValuation(totalPrice + "");
        } else {
            switch (priceTemplate) {
                case "WeightTiered": {
                    // 重量阶梯计价
                    if (priceInfo.getWgtTPrice() == null || priceInfo.getWgtTPrice().size() == 0) {
                        return "件数阶梯计价没有设置";
                    }
                    // Ladders are walked in list order and must be sorted by ascending start. Each
                    // ladder whose start is at or below num overwrites the total with num times
                    // its price, and the first ladder with a start above num ends the walk, so the
                    // whole quantity is priced at one rate. Example: starts 0, 10 and 50 at prices
                    // 2, 1.5 and 1 with num 20 give 40, then 30, then stop, so the total is 30. If
                    // the first start exceeds num, the total stays 0.
                    for (PriceLadderInfo ladderInfo : priceInfo.getWgtTPrice()) {
                        int tStart = ladderInfo.getStart();
                        int tEnd = ladderInfo.getEnd();
                        double tPrice = ladderInfo.getPrice();
                        if (num < tStart) {
                            Logger.i("continue    ");
                            break;
                        }
                        totalPrice = num * tPrice;
                    }
                    billInfo.setValuation(totalPrice + "");
                }
                break;
                case "VolumnTiered": {
                    // 体积阶梯计价
                    if (priceInfo.getVolTPrice() == null || priceInfo.getVolTPrice().size() == 0) {
                        return "件数阶梯计价没有设置";
                    }
                    // Same walk as above, over the volume ladder.
                    for (PriceLadderInfo ladderInfo : priceInfo.getVolTPrice()) {
                        int tStart = ladderInfo.getStart();
                        int tEnd = ladderInfo.getEnd();
                        double tPrice = ladderInfo.getPrice();
                        if (num < tStart) {
                            Logger.i("continue    ");
                            break;
                        }
                        totalPrice = num * tPrice;
                    }
                    billInfo.setValuation(totalPrice + "");
                }
                break;
                case "QtyTiered": {
                    // 件数阶梯计价
                    if (priceInfo.getQtyTPrice() == null || priceInfo.getQtyTPrice().size() == 0) {
                        return "件数阶梯计价没有设置";
                    }
                    // Same walk as above, over the quantity ladder; num here is the piece count.
                    for (PriceLadderInfo ladderInfo : priceInfo.getQtyTPrice()) {
                        int tStart = ladderInfo.getStart();
                        int tEnd = ladderInfo.getEnd();
                        double tPrice = ladderInfo.getPrice();
                        if (num < tStart) {
                            Logger.i("continue    ");
                            break;
                        }
                        totalPrice = num * tPrice;
                    }
                    billInfo.setValuation(totalPrice + "");
                }
                break;
            }
        }
        // An empty string signals success to the caller.
        return "";
    }

    /**
     * 计价方式处理
     */
    private String pricingManager() {
        return "";
    }

    private String goodsMode(BillInfo billInfo, BasicPriceInfo priceInfo) {
        return "";
    }
}
