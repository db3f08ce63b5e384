/*
 * Turns the elements of an XML print template into drawing commands on a PrintPP_CPCL page for a
 * portable printer. Each draw method reads the attributes of the parser's current element through
 * a name switch, with defaults for attributes that are absent. Text and barcode values are then
 * resolved through PrintUtils against either a BillInfo or a PrintDataCargo. Every coordinate is
 * multiplied by TIMES before it is queued on the page. The caller must place the parser on the
 * element before each draw call, then call print to send the queued page and disconnect to close
 * the printer link. Only the bill variants take an add offset that shifts the element vertically.
 */
package com.weltavex.printer.utils;

import android.content.Context;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.qr.print.PrintPP_CPCL;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PrintDataCargo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.CommonUtils;

import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class PortablePrintUtils {

    /**
     * Scale factor from template units to printer units, applied to every coordinate and to
     * barcode heights, so an x of 10 becomes 80; it is public and mutable, so changing it rescales
     * all later drawing on this instance.
     */
    public int TIMES = 8;

    /**
     * Reads one text element's attributes, resolves its value against the bill and queues it on
     * the page. A listYvalue of -1 means the template's own y is used.
     */
    public void drawText(PrintPP_CPCL printPP_cpcl,
                                XmlPullParser parser,
                                Context activity,
                                BillInfo billInfo,
                                int item,
                                int type,
                                double listYvalue,
                                PrintUtilType.Type printType,
                                int add) {
        // The parser must sit on a start tag; on any other event XmlPullParser returns -1 here, so
        // the loop is skipped and the element is drawn entirely from defaults.
        int count = parser.getAttributeCount();
        // These defaults apply only when an attribute is missing: position (1,1), font size 3, and
        // line numbers 14 that are handed on to the value resolver.
        int x = 1;
        int y = 1;
        String value = "";
        int fontHeight = 1;
        boolean bold = false;
        boolean underline = false;
        int currentLineNum = 14;
        int lastLineNum = 14;
        int fontSize = 3;
        // Attributes are matched by exact, case-sensitive name; unknown names are ignored, and a
        // repeated name overwrites the earlier value.
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            switch (name) {
                case "x":
                    x = FonYuanStringUtils.tryParseInteger(attributeValue,1);
                    break;
                case "fontSize":
                    Log.d("测试字段",name);
                    fontSize = FonYuanStringUtils.tryParseInteger(attributeValue, 3);
                    break;
                case "fontHeight":
                    fontHeight = FonYuanStringUtils.tryParseInteger(attributeValue,1);
                    break;
                case "y":
                    // fontHeight keeps its default of 1 here unless its attribute came before "y".
                    // A listYvalue of 20 with fontHeight 2 gives 28.
                    if (listYvalue != -1) {
                        y = (int) listYvalue + fontHeight + (6);
                    } else {
                        y = FonYuanStringUtils.tryParseInteger(attributeValue,1);
                    }
                    // The add offset is applied after either branch, so it shifts the element
                    // whether its y came from the list position or from the template.
                    y += add;

                    break;
                case "bold":
                    bold = "true".equalsIgnoreCase(attributeValue);
                    break;
                case "underline":
                    underline = "true".equalsIgnoreCase(attributeValue);
                    break;
                case "value":
                    value = attributeValue;
                    break;
                case "currentLineNum":
                    currentLineNum = FonYuanStringUtils.tryParseInteger(attributeValue,14);
                    break;
                case "lastLineNum":
                    lastLineNum = FonYuanStringUtils.tryParseInteger(attributeValue,14);
                    break;
            }
        }
        // A value containing "#add#" is split into parts, each part is resolved and parsed as a
        // number, and the parts are summed; parts resolving to "12.5" and "3" print as "15.5".
        String[] spiltPrint = null;
        if (value.contains("#add#"))
            spiltPrint = CommonUtils.spiltPrint(value);
        if (spiltPrint != null) {
            double sum = 0;
            for (int i = 0; i < spiltPrint.length; i++) {
                double partValue = 0;
                // Each part goes through the same resolver and line numbers as a plain value, so
                // any placeholder a part holds is filled in before the addition.
                String partText = PrintUtils.getInstance(activity).parsePrintTextValue(spiltPrint[i], activity, billInfo, item, type, currentLineNum, lastLineNum, printType).trim();
                try {
                    // A part whose resolved text is not numeric throws here and is left at 0, so
                    // it drops out of the sum instead of aborting the element.
                    partValue = Double.valueOf(partText);
                } catch (Exception e) {
                }
                sum += partValue;
            }
            // Concatenation uses Java's double formatting, so a whole sum prints with a decimal,
            // for example 15 becomes "15.0", and sums of 10,000,000 or more print in exponent
            // form.
            value = sum + "";
        } else {
            value = PrintUtils.getInstance(activity).parsePrintTextValue(
                    value,
                    activity,
                    billInfo,
                    item,
                    type, currentLineNum, lastLineNum, printType);
        }
        // Position is scaled by TIMES while fontSize goes through unscaled; bold reaches the
        // library as 1 or 0, and underline is passed as the boolean itself.
        printPP_cpcl.drawText(x * TIMES, y * TIMES, value ,fontSize,0,bold?1:0,false,underline);
    }

    /**
     * Reads the two endpoints and the width of one line element and queues the line; no value
     * resolution is involved.
     */
    public void drawLine(PrintPP_CPCL printPP_cpcl, XmlPullParser parser) {
        int count = parser.getAttributeCount();
        int x0 = 1;
        int x1 = 1;
        int y0 = 1;
        int y1 = 1;
        int lineWidth = 1;
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            switch (name) {
                case "x0":
                    x0 = FonYuanStringUtils.tryParseInt(attributeValue,1);
                    break;
                case "y0":
                    y0 = FonYuanStringUtils.tryParseInt(attributeValue,1);
                    break;
                case "x1":
                    x1 = FonYuanStringUtils.tryParseInt(attributeValue,1);
                    break;
                case "y1":
                    y1 = FonYuanStringUtils.tryParseInt(attributeValue,1);
                    break;
                case "lineWidth":
                    // The initial width of 1 holds only when the attribute is absent; when it is
                    // present, the result comes from the helper with 0 as its fallback.
                    lineWidth = FonYuanStringUtils.tryParseInteger(attributeValue,0);
                    break;
            }
        }
        // Endpoints are scaled but the width is not, so (2,3)-(50,3) with width 2 becomes
        // (16,24)-(400,24), still 2 wide.
        printPP_cpcl.drawLine(lineWidth, x0 * TIMES, y0 * TIMES, x1 * TIMES, y1 * TIMES, true);
    }

    /**
     * Queues a one-dimensional barcode whose content is resolved against the bill and whose y is
     * shifted by add.
     */
    public void drawBarcode(PrintPP_CPCL printPP_cpcl,
                     XmlPullParser parser,
                     Context activity,
                     BillInfo billInfo,
                     int item,
                     int type, int add) {
        int count = parser.getAttributeCount();
        int x = 1;
        int y = 1;
        // CODE39 is used when the template names no type.
        String barcodeType = "CODE39";// CODE39,CODE128
        int height = 8;
        int lineWidth = 2;
        int rotate = 0;
        String value = "";
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            switch (name) {
                case "x":
                    x = FonYuanStringUtils.tryParseInt(attributeValue,1);
                    break;
                case "y":
                    y = FonYuanStringUtils.tryParseInt(attributeValue,1);
                    break;
                case "barcodeType":
                    barcodeType = attributeValue;
                    break;
                case "height":
                    height = FonYuanStringUtils.tryParseInteger(attributeValue,8);
                    break;
                case "lineWidth":
                    lineWidth = FonYuanStringUtils.tryParseInteger(attributeValue,2);
                    break;
                case "rotate":
                    rotate = FonYuanStringUtils.tryParseInteger(attributeValue,0);
                    break;
                case "barcodeValue":
                    value = attributeValue;
                    break;
            }
        }
        Logger.i("打印条形码");
        // Barcode content goes through the barcode-specific resolver, which receives only the raw
        // value and the bill.
        value = PrintUtils.getInstance(activity).parseBarcodeTextValue(value, billInfo);
        y += add;
        // Maps the template's type name to the library's numeric code 0 to 8; matching is
        // case-sensitive, and any unlisted name keeps 0, the same code as CODE39.
        int barCodeType = 0;
        switch (barcodeType) {
            case "CODE39":
                barCodeType = 0;
                break;
            case "CODE128":
                barCodeType = 1;
                break;
            case "CODE93":
                barCodeType = 2;
                break;
            case "CODEBAR":
                barCodeType = 3;
                break;
            case "EAN8":
                barCodeType = 4;
                break;
            case "EAN13":
                barCodeType = 5;
                break;
            case "UPCA":
                barCodeType = 6;
                break;
            case "UPC-E":
                barCodeType = 7;
                break;
            case "ITF":
                barCodeType = 8;
                break;
        }
        // The barcode sits 3 template units below its y, so y 10 with add 0 lands at 104, and
        // height is scaled by TIMES while lineWidth is not.
        printPP_cpcl.drawBarCode(x * TIMES, TIMES * (y+3), value, barCodeType, rotate, lineWidth, height * TIMES);
    }

    /**
     * Queues a QR code whose content is resolved against the bill and whose y is shifted by add.
     */
    public void drawBarcode2D(PrintPP_CPCL printPP_cpcl,
                     XmlPullParser parser,
                     Context activity,
                     BillInfo billInfo,
                     int item,
                     int type, int add) {
        int count = parser.getAttributeCount();
        int x = 1;
        int y = 1;
        int colsize = 8;
        int rotate = 0;
        String value = "";
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            switch (name) {
                case "x":
                    x = FonYuanStringUtils.tryParseInt(attributeValue,1);
                    break;
                case "y":
                    y =  FonYuanStringUtils.tryParseInt(attributeValue,1);
                    break;
                case "colsize":
                    // The initial colsize of 8 holds only when the attribute is absent; when it is
                    // present, the helper's fallback is 3.
                    colsize = FonYuanStringUtils.tryParseInteger(attributeValue,3);
                    break;
                case "rotate":
                    rotate = FonYuanStringUtils.tryParseInteger(attributeValue,0);
                    break;
                case "barcodeValue":
                    value = attributeValue;
                    break;
            }
        }
        // The resolved text is encoded with the platform default charset and those bytes are then
        // decoded as GBK; ASCII-only content passes through unchanged.
        byte[] data = PrintUtils.getInstance(activity).parseBarcodeTextValue(value, billInfo).getBytes();
        String str = null;
        try {
            str = new String(data, "GBK"); // 将字节数组转换为字符串
            int len = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.i("打印二维码");
        y += add;
        // Unlike drawBarcode, y gets no extra 3-unit offset here; only add and the TIMES scaling
        // apply.
        printPP_cpcl.drawQrCode(x * TIMES, y * TIMES, str, rotate, colsize, 10);
    }

    /**
     * Reads two corner points and a width and queues a rectangle; like drawLine, it resolves no
     * values.
     */
    public void drawBox(PrintPP_CPCL printPP_cpcl, XmlPullParser parser) {
        int count = parser.getAttributeCount();
        int x0 = 1;
        int x1 = 1;
        int y0 = 1;
        int y1 = 1;
        int lineWidth = 1;
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            switch (name) {
                case "x0":
                    x0 = FonYuanStringUtils.tryParseInt(attributeValue,1);;
                    break;
                case "y0":
                    y0 = FonYuanStringUtils.tryParseInt(attributeValue,1);;
                    break;
                case "x1":
                    x1 = FonYuanStringUtils.tryParseInt(attributeValue,1);;
                    break;
                case "y1":
                    y1 = FonYuanStringUtils.tryParseInt(attributeValue,1);;
                    break;
                case "lineWidth":
                    lineWidth = FonYuanStringUtils.tryParseInteger(attributeValue,0);
                    break;
            }
        }
        // Both y values move down 3.5 template units before scaling and truncation, so y0 10
        // becomes 108; with TIMES 8 the half unit is exact, while an odd TIMES would drop a
        // fraction.
        printPP_cpcl.drawBox(lineWidth, (int) (x0 * TIMES), (int) ((y0+3.5) * TIMES), (int) (x1 * TIMES), (int) ((y1+3.5) * TIMES));
    }

    /**
     * Sends everything queued on the page; cutter reaches the library as 1 or 0, and the library's
     * result string is logged and returned unchanged.
     */
    public String print(PrintPP_CPCL printPP_cpcl,boolean cutter,int page) {
        String print = printPP_cpcl.print(cutter?1:0, page);
        Log.d("便携式打印结果", "print: "+print);

        return print;
    }

    /**
     * Closes the printer connection, so it belongs after print; drawing on the same object
     * afterwards depends on the library reconnecting.
     */
    public void disconnect(PrintPP_CPCL printPP_cpcl){
        printPP_cpcl.disconnect();
    }

    /**
     * Cargo counterpart of drawText: values are resolved against a PrintDataCargo, and there is no
     * add offset and no "#add#" summing.
     */
    public void drawCargoText(PrintPP_CPCL printPP_cpcl,
                              XmlPullParser parser,
                              Context activity,
                              PrintDataCargo dataCargo,
                              int item,
                              int type,
                              int listYvalue,
                              PrintUtilType.Type printType) {
        int count = parser.getAttributeCount();
        int x = 1;
        int y = 1;
        String value = "";
        int fontHeight = 1;
        boolean bold = false;
        boolean underline = false;
        int currentLineNum = 14;
        int lastLineNum = 14;
        int fontSize = 3;
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            switch (name) {
                case "x":
                    x = FonYuanStringUtils.tryParseInteger(attributeValue,1);
                    break;
                case "fontHeight":
                    fontHeight = FonYuanStringUtils.tryParseInteger(attributeValue,1);
                    break;
                case "y":
                    // As in drawText, fontHeight only counts here if its attribute came before
                    // "y". A listYvalue of 20 with the default fontHeight gives 27.
                    if (listYvalue != -1) {
                        y = listYvalue + fontHeight +(6);
                    } else {
                        y = FonYuanStringUtils.tryParseInteger(attributeValue,1);
                    }
                    break;
                case "bold":
                    bold = "true".equalsIgnoreCase(attributeValue);
                    break;
                case "underline":
                    underline = "true".equalsIgnoreCase(attributeValue);
                    break;
                case "value":
                    value = attributeValue;
                    break;
                case "currentLineNum":
                    currentLineNum = FonYuanStringUtils.tryParseInteger(attributeValue,14);
                    break;
                case "lastLineNum":
                    lastLineNum = FonYuanStringUtils.tryParseInteger(attributeValue,14);
                    break;
                case "fontSize":
                    fontSize = FonYuanStringUtils.tryParseInteger(attributeValue, 3);
                    break;
            }
        }
        // The whole value is resolved in one call with the current line numbers and the caller's
        // print type.
        value = PrintUtils.getInstance(activity).parseCargoPrintTextValue(
                value,
                activity,
                dataCargo,
                item,
                type, currentLineNum, lastLineNum, printType);
        // Positioning and styling are passed exactly as in drawText.
        printPP_cpcl.drawText(x * TIMES, y * TIMES, value ,fontSize,0,bold?1:0,false,underline);
    }

    /**
     * Cargo counterpart of drawBarcode: the content is resolved against a PrintDataCargo, and y
     * takes no add offset.
     */
    public void drawCargoBarcode(PrintPP_CPCL printPP_cpcl,
                                 XmlPullParser parser,
                                 Context activity,
                                 PrintDataCargo dataCargo,
                                 int item,
                                 int type) {
        int count = parser.getAttributeCount();
        int x = 1;
        int y = 1;
        String barcodeType = "CODE39";
        int height = 8;
        int lineWidth = 2;
        int rotate = 0;
        String value = "";
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            switch (name) {
                case "x":
                    x = FonYuanStringUtils.tryParseInt(attributeValue,1);
                    break;
                case "y":
                    y = FonYuanStringUtils.tryParseInt(attributeValue,1);
                    break;
                case "barcodeType":
                    barcodeType = attributeValue;
                    break;
                case "height":
                    height = FonYuanStringUtils.tryParseInteger(attributeValue,8);
                    break;
                case "lineWidth":
                    lineWidth = FonYuanStringUtils.tryParseInteger(attributeValue,2);
                    break;
                case "rotate":
                    rotate = FonYuanStringUtils.tryParseInteger(attributeValue,0);
                    break;
                case "barcodeValue":
                    value = attributeValue;
                    break;
            }
        }
        Logger.i("打印条形码");
        // Content goes through the general cargo text resolver with fixed line numbers 1 and 1 and
        // Type.BILL, whatever print type the surrounding template uses.
        value = PrintUtils.getInstance(activity).parseCargoPrintTextValue(value, activity, dataCargo,item,type, 1, 1, PrintUtilType.Type.BILL);
        // The type mapping matches drawBarcode, so an unknown name likewise falls back to code 0.
        int barCodeType = 0;
        switch (barcodeType) {
            case "CODE39":
                barCodeType = 0;
                break;
            case "CODE128":
                barCodeType = 1;
                break;
            case "CODE93":
                barCodeType = 2;
                break;
            case "CODEBAR":
                barCodeType = 3;
                break;
            case "EAN8":
                barCodeType = 4;
                break;
            case "EAN13":
                barCodeType = 5;
                break;
            case "UPCA":
                barCodeType = 6;
                break;
            case "UPC-E":
                barCodeType = 7;
                break;
            case "ITF":
                barCodeType = 8;
                break;
        }
        // Same 3-unit downward offset and height scaling as drawBarcode.
        printPP_cpcl.drawBarCode(x * TIMES, (y + 3) * TIMES, value, barCodeType, rotate, lineWidth, height * TIMES);
    }

    /**
     * Cargo counterpart of drawBarcode2D, with the same colsize defaults and the same GBK round
     * trip, but without an add offset.
     */
    public void drawCargoBarcode2D(PrintPP_CPCL printPP_cpcl,
                                 XmlPullParser parser,
                                 Context activity,
                                   PrintDataCargo dataCargo,
                                 int item,
                                 int type) {
        int count = parser.getAttributeCount();
        int x = 1;
        int y = 1;
        int colsize = 8;
        int rotate = 0;
        String value = "";
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            switch (name) {
                case "x":
                    x = FonYuanStringUtils.tryParseInt(attributeValue,1);
                    break;
                case "y":
                    y =  FonYuanStringUtils.tryParseInt(attributeValue,1);;
                    break;
                case "colsize":
                    colsize = FonYuanStringUtils.tryParseInteger(attributeValue,3);
                    break;
                case "rotate":
                    rotate = FonYuanStringUtils.tryParseInteger(attributeValue,0);
                    break;
                case "barcodeValue":
                    value = attributeValue;
                    break;
            }
        }
        // Resolved like drawCargoBarcode's content, with fixed line numbers 1 and 1 and Type.BILL.
        byte[] data = PrintUtils.getInstance(activity).parseCargoPrintTextValue(
                value,
                activity,
                dataCargo,
                item,
                type, 1, 1, PrintUtilType.Type.BILL).getBytes();
        String str = null;
        try {
            str = new String(data, "GBK"); // 将字节数组转换为字符串
            int len = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.i("打印二维码");
        // The QR code is placed at the template y scaled by TIMES, with no extra offset.
        printPP_cpcl.drawQrCode(x * TIMES, y * TIMES, str, rotate, colsize, 10);
    }
}
