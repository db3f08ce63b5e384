/*
 * Turns XML print templates into printed bills, receipts and labels, filling each element from a
 * BillInfo or PrintDataCargo. Public methods choose a template, falling back to an asset file, and
 * route it to one of three paths. On the Jolimark path PrinterManager bytes are built and sent; on
 * the Postek path elements are drawn one by one through PrinterManager; on the YinMei path a
 * zpSDK_2 bitmap goes to YinmMeiPrintUtils. Each copy re-reads the template from its start, since
 * values depend on the copy index. Scan-sign labels overwrite the BillInfo waybill number per
 * copy, and the Jolimark, Postek and Xy paths restore it.
 */
package com.weltavex.printer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.jolimark.printerlib.VAR;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PrintDataCargo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.CommonUtils;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.printer.R;
import com.weltavex.printer.activity.WIFIActivity;
import com.weltavex.printer.bean.YingMeiBean;
import com.weltavex.printer.wifi.ErrorOrMsg;
import com.weltavex.printer.wifi.GetDataCallBackHandler;
import com.weltavex.printer.wifi.PrintTotalCommandImpl;
import com.weltavex.printer.wifi.PrinterManager;
import com.weltavex.printer.xyprinter.PrintXyCommandImpl;
import com.weltavex.printer.yinmei.YinmMeiPrintUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import zpSDK.zpSDK.zpSDK_2;

/**
 * Holds no fields of its own. The synchronized methods lock only this instance, so two instances
 * can still drive the PrinterManager singleton at the same time.
 */
public class WifiPrintUtils {

	/**
	 * WIFI打印机
	 * 
	 * @param context
	 * @param printerIp
	 * @param billInfo
	 * @param number
	 * @param printerType
	 * @param wifiPrintCounts
	 * @param isBillUseWifi
	 *            是否是wifi
	 * @return
	 */
	public String printBillForm(Context context, String printerIp, BillInfo billInfo, int number, int printerType, int wifiPrintCounts, boolean isBillUseWifi) {
		// Asks PrintUtils for the saved bill-form template. When the check below reports none, the
		// asset PrintBillTemplate.txt is read instead, and a failed read leaves the template null.
		String printTemplate = PrintUtils.getInstance(context).getNormalBillFormTempate(context);
		// 默认模板
		if (FonYuanStringUtils.isNullOrEmpty(printTemplate)) {
			printTemplate = getDefaultBillFormTemplate(context);
		}
		String checkError = "";
		Logger.i("打印运单模板=" + printTemplate);
		// isBillUseWifi chooses between networked printers and the YinMei path. Among networked
		// printers only the Jolimark ordinal of WIFIActivity.WIFIPrinterType goes to
		// printByJolimk, and every other type value goes to Postek.
		if (isBillUseWifi) {
			if (printerType == WIFIActivity.WIFIPrinterType.Jolimark.ordinal()) {
				// Bill forms print copies 1 to number, each copy sent once (copy count argument
				// 1), with no scan-sign numbering, so the waybill number is not rewritten.
				checkError = printByJolimk(context, printTemplate, printerIp, billInfo, 1, number, 1, VAR.TransType.TRANS_WIFI, false, false);
			} else {
				checkError = printByPostek(context, printTemplate, printerIp, billInfo, 1, number, false);
			}
		} else {
			checkError = printByYinMeiZhenShi(context, printTemplate, billInfo, number, false, false);
		}

		// Empty when the chosen path reports no problem, otherwise a message meant for the user.
		return checkError;
	}

	/**
	 * WIFI打印机
	 * 
	 * @param context
	 * @param printerIp
	 * @param billInfo
	 * @param number
	 * @param printerType
	 * @param wifiPrintCounts
	 * @param isBillUseWifi
	 *            是否是wifi
	 * @return
	 */
	public String printQianshou(Context context, String printerIp, BillInfo billInfo, int number, int printerType, int wifiPrintCounts, boolean isBillUseWifi) {
		// Uses the receipt template from PrintUtils.getqianshou. The routing below is the same as
		// in printBillForm.
		String printTemplate = PrintUtils.getInstance(context).getqianshou(context);
		if (FonYuanStringUtils.isNullOrEmpty(printTemplate)) {
		}
		String checkError = "";
		if (isBillUseWifi) {
			Logger.i("打印运单模板=" + printTemplate);
			if (printerType == WIFIActivity.WIFIPrinterType.Jolimark.ordinal()) {
				checkError = printByJolimk(context, printTemplate, printerIp, billInfo, 1, number, 1, VAR.TransType.TRANS_WIFI, false, false);
			} else {
				checkError = printByPostek(context, printTemplate, printerIp, billInfo, 1, number, false);
			}
		} else {
			checkError = printByYinMeiZhenShi(context, printTemplate, billInfo, number, false, false);
		}

		return checkError;
	}

	/**
	 * 
	 * @param context
	 * @param printerIp
	 * @param billInfo
	 * @param start
	 * @param printerType
	 * @param isSaoMaBiaoQian
	 *            是否是扫码签收
	 * @param isBiaoqianUseWifi
	 *            打印标签用无线打印还是针式打印
	 * @return
	 */
	public String printBiaoQian(Context context, String printerIp, BillInfo billInfo, int start, int number, int printerType, boolean isSaoMaBiaoQian, boolean isBiaoqianUseWifi) {
		// Label template, falling back to the same PrintBillTemplate.txt asset that bill forms
		// use.
		String printTemplate = PrintUtils.getInstance(context).getNormalTagTempate(context);
		// 默认模板
		if (FonYuanStringUtils.isNullOrEmpty(printTemplate)) {
			printTemplate = getDefaultBillFormTemplate(context);
		}
		String checkError = "";
		// isBiaoqianUseWifi picks networked versus YinMei printing. On the networked paths start
		// and isSaoMaBiaoQian are passed through, so scan-sign labels are numbered from start up
		// to number.
		if (isBiaoqianUseWifi) {
			if (printerType == WIFIActivity.WIFIPrinterType.Jolimark.ordinal()) {
				// isBiaoQian true makes printByJolimk send each label exactly once, whatever copy
				// count it would otherwise use.
				checkError = printByJolimk(context, printTemplate, printerIp, billInfo, start, number, 1, VAR.TransType.TRANS_WIFI, true, isSaoMaBiaoQian);
			} else {
				checkError = printByPostek(context, printTemplate, printerIp, billInfo, start, number, isSaoMaBiaoQian);
			}
		} else {
			checkError = printByYinMeiZhenShi(context, printTemplate, billInfo, number, false, false);
		}
		return checkError;
	}

	/**
	 * Resolves the label template the same way as printBiaoQian and returns an empty string. No
	 * printer is contacted from this method.
	 */
	public String printCargo(Context context, String printerIp, PrintDataCargo dataCargo, int number, int printerType, boolean isSaoMaBiaoQian) {
		String printTemplate = PrintUtils.getInstance(context).getNormalTagTempate(context);
		if (FonYuanStringUtils.isNullOrEmpty(printTemplate)) {
			printTemplate = getDefaultBillFormTemplate(context);
		}
		return "";

	}

	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. An
	 * IOException is printed and null is returned, which the callers then use as the template.
	 */
	private String getDefaultBillFormTemplate(Context context) {
		String res = null;
		try {
			InputStream in = context.getAssets().open("PrintBillTemplate.txt");
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			in.close();
			res = new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * All Jolimark output goes through the PrinterManager singleton, which printByJolimk or
	 * printCargoByJolimk connects before calling this.
	 */
	private int sendData(Context context, byte[] data) {
		return PrinterManager.getInstance().sendData(data);
	}

	/**
	 * Cargo counterpart of parsePrintTextInfo. It reads a Text element's attributes into a
	 * PrintTextInfo and resolves the value against a PrintDataCargo, without the #add# summing.
	 */
	private PrintTextInfo parseCargoPrintTextInfo(XmlPullParser parser, Context context, PrintDataCargo dataCargo, int number, int rowIndex) {
		int count = parser.getAttributeCount();
		String printText = "";
		boolean isFontWidth = false;
		boolean isFontHeight = false;
		boolean underline = false;
		float x = 0f;
		float y = 0f;
		String fontName = "";
		float fontHeight = 0f;
		boolean isBold = false;
		float angle = 0;
		int linSpace = 0;
		String direction = "";
		int scaleHeight = 0;
		// Both line numbers default to 14 when the element lacks the attribute, and they are
		// passed on to the value resolver unchanged.
		int cunrrentLineNum = 14;
		int lastLineNum = 14;
		// Unknown attributes are ignored. Numbers are parsed strictly, so a malformed value throws
		// NumberFormatException out of this method and ends the caller's parse of the template at
		// this element.
		for (int i = 0; i < count; i++) {
			String attributeName = parser.getAttributeName(i);
			String attributeValue = parser.getAttributeValue(i);
			if ("isFontWidth".equals(attributeName)) {
				isFontWidth = "true".equalsIgnoreCase(attributeValue);
			} else if ("isFontHeight".equals(attributeName)) {
				isFontHeight = "true".equalsIgnoreCase(attributeValue);
			} else if ("value".equals(attributeName)) {
				printText = attributeValue;
			} else if ("x".equals(attributeName)) {
				x = Float.parseFloat(attributeValue);
			} else if ("y".equals(attributeName)) {
				y = Float.parseFloat(attributeValue);
			} else if ("fontName".equals(attributeName)) {
				fontName = attributeValue;
			} else if ("fontHeight".equals(attributeName)) {
				fontHeight = Float.parseFloat(attributeValue);
			} else if ("bold".equals(attributeName)) {
				isBold = Boolean.parseBoolean(attributeValue);
			} else if ("angle".equals(attributeName)) {
				angle = Float.parseFloat(attributeValue);
			} else if ("cunrrentLineNum".equals(attributeName)) {
				cunrrentLineNum = Integer.parseInt(attributeValue);
			} else if ("lastLineNum".equals(attributeName)) {
				lastLineNum = Integer.parseInt(attributeValue);
			} else if ("direction".equals(attributeName)) {
				direction = attributeValue;
			} else if ("scaleHeight".equals(attributeName)) {
				scaleHeight = Integer.valueOf(attributeValue);
			} else if ("underline".equals(attributeName)) {
				underline = "true".equalsIgnoreCase(attributeValue);
			} else if ("linSpace".equalsIgnoreCase(attributeName)) {
				linSpace = Integer.valueOf(attributeValue);
			}
		}
		printText = PrintUtils.getInstance(context).parseCargoPrintTextValue(printText, context, dataCargo, number, rowIndex, cunrrentLineNum, lastLineNum, PrintUtilType.Type.DEFAULT);
		PrintTextInfo txtInfo = new PrintTextInfo();
		txtInfo.isFontHeight = isFontHeight;
		txtInfo.isFontWidth = isFontWidth;
		txtInfo.printText = printText;
		txtInfo.underline = underline;
		txtInfo.x = x;
		txtInfo.y = y;
		txtInfo.isBold = isBold;
		txtInfo.fontName = fontName;
		txtInfo.fontHeight = fontHeight;
		txtInfo.angle = angle;
		txtInfo.direction = direction;
		txtInfo.scaleHeight = scaleHeight;
		txtInfo.linSpace = linSpace;
		return txtInfo;
	}

	/**
	 * Reads the Text element at the parser's current start tag into a PrintTextInfo. Its value is
	 * resolved with PrintUtils against billInfo, the copy count and rowIndex, which the callers
	 * pass as the copy index. The method reads attributes only, so the parser must still be on
	 * that start tag.
	 */
	private PrintTextInfo parsePrintTextInfo(XmlPullParser parser, Context context, BillInfo billInfo, int number, int rowIndex) {
		int count = parser.getAttributeCount();
		String printText = "";
		boolean isFontWidth = false;
		boolean isFontHeight = false;
		boolean underline = false;
		float x = 0f;
		float y = 0f;
		String fontName = "";
		float fontHeight = 0f;
		boolean isBold = false;
		float angle = 0;
		int linSpace = 0;
		String direction = "";
		int scaleHeight = 0;
		int cunrrentLineNum = 14;
		int lastLineNum = 14;
		// Attribute handling matches parseCargoPrintTextInfo, including the strict number parsing
		// that aborts the caller's template parse on bad input.
		for (int i = 0; i < count; i++) {
			String attributeName = parser.getAttributeName(i);
			String attributeValue = parser.getAttributeValue(i);
			if ("isFontWidth".equals(attributeName)) {
				isFontWidth = "true".equalsIgnoreCase(attributeValue);
			} else if ("isFontHeight".equals(attributeName)) {
				isFontHeight = "true".equalsIgnoreCase(attributeValue);
			} else if ("value".equals(attributeName)) {
				printText = attributeValue;
			} else if ("x".equals(attributeName)) {
				x = Float.parseFloat(attributeValue);
			} else if ("y".equals(attributeName)) {
				y = Float.parseFloat(attributeValue);
			} else if ("fontName".equals(attributeName)) {
				fontName = attributeValue;
			} else if ("fontHeight".equals(attributeName)) {
				fontHeight = Float.parseFloat(attributeValue);
			} else if ("bold".equals(attributeName)) {
				isBold = Boolean.parseBoolean(attributeValue);
			} else if ("angle".equals(attributeName)) {
				angle = Float.parseFloat(attributeValue);
			} else if ("cunrrentLineNum".equals(attributeName)) {
				cunrrentLineNum = Integer.parseInt(attributeValue);
			} else if ("lastLineNum".equals(attributeName)) {
				lastLineNum = Integer.parseInt(attributeValue);
			} else if ("direction".equals(attributeName)) {
				direction = attributeValue;
			} else if ("scaleHeight".equals(attributeName)) {
				scaleHeight = Integer.valueOf(attributeValue);
			} else if ("underline".equals(attributeName)) {
				underline = "true".equalsIgnoreCase(attributeValue);
			} else if ("linSpace".equalsIgnoreCase(attributeName)) {
				linSpace = Integer.valueOf(attributeValue);
			}
		}

		// A value containing #add# is a sum: it is split with CommonUtils.spiltPrint, and each
		// part is resolved, read as a double and added. For parts resolving to 12.5 and 3 the text
		// becomes 15.5. A total of 15 prints as 15.0, because the double is turned into a string
		// directly.
		String[] values = null;
		if (printText.contains("#add#")) {
			values = CommonUtils.spiltPrint(printText);
		}
		
		if (values != null) {
			double sumValue = 0;
			for (int i = 0; i < values.length; i++) {
				String value = values[i];
				value = PrintUtils.getInstance(context).parsePrintTextValue(value, context, billInfo, number, rowIndex, lastLineNum, lastLineNum, PrintUtilType.Type.DEFAULT).trim();
				double dataValue = 0;
				// A part that does not read as a number counts as 0 rather than failing the
				// element. So 12.5 plus a non-numeric part prints 12.5.
				try{
					dataValue = Double.valueOf(value);
				}catch(Exception e){
					
				}
				sumValue += dataValue;
			}
			printText = sumValue + "";
		} else {
			// Plain values are resolved once, with the element's own current and last line
			// numbers.
			printText = PrintUtils.getInstance(context).parsePrintTextValue(printText, context, billInfo, number, rowIndex, cunrrentLineNum, lastLineNum, PrintUtilType.Type.DEFAULT);

		}

		
		PrintTextInfo txtInfo = new PrintTextInfo();
		txtInfo.isFontHeight = isFontHeight;
		txtInfo.isFontWidth = isFontWidth;
		txtInfo.printText = printText;
		txtInfo.underline = underline;
		txtInfo.x = x;
		txtInfo.y = y;
		txtInfo.isBold = isBold;
		txtInfo.fontName = fontName;
		txtInfo.fontHeight = fontHeight;
		txtInfo.angle = angle;
		txtInfo.direction = direction;
		txtInfo.scaleHeight = scaleHeight;
		txtInfo.linSpace = linSpace;
		return txtInfo;
	}

	/**
	 * Reads a Barcode element and draws it straight onto the zpSDK_2 page instead of returning a
	 * description. Missing or unparsable attributes keep the defaults set here: x and y 1.0,
	 * height 8, line width 2 and rotation 0.
	 */
	private void parseAndPrintBarcode(XmlPullParser parser, Context context, BillInfo billInfo, int number, int rowIndex) {
		int count = parser.getAttributeCount();
		double x = 1;
		double y = 1;
		String barcodeType = "BARCODE_CODE128";
		int height = 8;
		int lineWidth = 2;
		int rotate = 0;
		String barcodeValue = "";
		for (int i = 0; i < count; i++) {
			String attributeName = parser.getAttributeName(i);
			String attributeValue = parser.getAttributeValue(i);
			if ("x".equals(attributeName)) {
				x = FonYuanStringUtils.tryParseDouble(attributeValue, 1.0);
			} else if ("y".equals(attributeName)) {
				y = FonYuanStringUtils.tryParseDouble(attributeValue, 1.0);
			} else if ("barcodeType".equals(attributeName)) {
				barcodeType = attributeValue;
			} else if ("height".equals(attributeName)) {
				height = FonYuanStringUtils.tryParseInteger(attributeValue, 8);
			} else if ("lineWidth".equals(attributeName)) {
				lineWidth = FonYuanStringUtils.tryParseInteger(attributeValue, 2);
			} else if ("rotate".equals(attributeName)) {
				rotate = FonYuanStringUtils.tryParseInteger(attributeValue, 0);
			} else if ("barcodeValue".equals(attributeName)) {
				barcodeValue = attributeValue;
			}
		}
		// A barcodeType string not listed below keeps CODE128.
		zpSDK_2.BARCODE_TYPE type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE128;

		if ("BARCODE_CODE128".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE128;
		} else if ("BARCODE_CODE39".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE39;
		} else if ("BARCODE_CODE93".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE93;
		} else if ("BARCODE_CODABAR".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODABAR;
		} else if ("BARCODE_EAN8".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_EAN8;
		} else if ("BARCODE_EAN13".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_EAN13;
		} else if ("BARCODE_UPC".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_UPC;
		}
		Logger.i("打印条形码");
		// The value is resolved against billInfo with both line numbers 0 before drawing.
		barcodeValue = PrintUtils.getInstance(context).parsePrintTextValue(barcodeValue, context, billInfo, number, rowIndex, 0, 0, PrintUtilType.Type.DEFAULT);
		zpSDK_2.zp_draw_barcode(x, y, barcodeValue, type, height, lineWidth, rotate);
	}

	/**
	 * Cargo counterpart of parseBarcodeValue. The text is resolved with
	 * PrintUtils.parseCargoBarcodeTextValue against dataCargo, and number and rowIndex are not
	 * used in the resolution.
	 */
	private BarCodeInfo parseCargoBarcodeValue(XmlPullParser parser, Context context, PrintDataCargo dataCargo, int number, int rowIndex, boolean isQRCode) {
		int count = parser.getAttributeCount();
		String barCodeStr = "";
		float x = 0;
		float y = 0;
		String barcodeType = "";
		String direction = "";
		float size = 0;
		float colsize = 0;
		float bank = 0;
		float height = 40;
		float lineWidth = 0;
		int width = 230;
		for (int i = 0; i < count; i++) {
			String attributeName = parser.getAttributeName(i);
			String attributeValue = parser.getAttributeValue(i);
			if ("barcodeValue".equals(attributeName)) {
				barCodeStr = attributeValue;
			} else if ("x".equals(attributeName)) {
				x = Float.parseFloat(attributeValue);
			} else if ("y".equals(attributeName)) {
				y = Float.parseFloat(attributeValue);
			} else if ("barcodeType".equals(attributeName)) {
				barcodeType = attributeValue;
			} else if ("size".equals(attributeName)) {
				size = Float.parseFloat(attributeValue);
			} else if ("colsize".equals(attributeName)) {
				colsize = Float.parseFloat(attributeValue);
			} else if ("bank".equals(attributeName)) {
				bank = Float.parseFloat(attributeValue);
			} else if ("height".equals(attributeName)) {
				height = Float.parseFloat(attributeValue);
			} else if ("lineWidth".equals(attributeName)) {
				lineWidth = Float.parseFloat(attributeValue);
			} else if (attributeName.equals("direction")) {
				direction = attributeValue;
			} else if ("width".equals(attributeName)) {
				width = FonYuanStringUtils.tryParseInteger(attributeValue, 200);
			}
		}
		String barCodeType = "";

		if (isQRCode) {
			if ("BARCODE2D_DATAMATRIX".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.QRCodeTypeParam[PostekPrintHelper.QRCodeType.DataMatrixECC200.ordinal()];
			} else if ("BARCODE2D_QRCODE".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.QRCodeTypeParam[PostekPrintHelper.QRCodeType.QR.ordinal()];
			} else if ("BARCODE2D_PDF417".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.QRCodeTypeParam[PostekPrintHelper.QRCodeType.PDF417.ordinal()];
			}
		} else {

			if ("BARCODE_CODE128".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.Code128AUTO.ordinal()];
			} else if ("BARCODE_CODE39".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.Code3of9.ordinal()];
			} else if ("BARCODE_CODE93".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.Code93.ordinal()];
			} else if ("BARCODE_CODABAR".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.Codabar.ordinal()];
			} else if ("BARCODE_EAN8".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.EAN8.ordinal()];
			} else if ("BARCODE_EAN13".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.EAN13.ordinal()];
			}
		}
		barCodeStr = PrintUtils.getInstance(context).parseCargoBarcodeTextValue(barCodeStr, dataCargo);
		BarCodeInfo info = new BarCodeInfo();
		info.barCodeStr = barCodeStr;
		info.x = x;
		info.y = y;
		info.isQRCode = isQRCode;
		info.barCodeType = barCodeType;
		info.direction = direction;
		info.size = size;
		info.colsize = colsize;
		info.bank = bank;
		info.height = height;
		info.lineWeidth = lineWidth;
		info.width = width;
		return info;
	}

	/**
	 * Reads a Barcode or Barcode2 element into a BarCodeInfo. The template's type name becomes a
	 * PostekPrintHelper parameter string, taken from the 2D table when isQRCode is true and from
	 * the linear table otherwise. Names not listed leave the type as an empty string. The text is
	 * resolved with PrintUtils.parseBarcodeTextValue against billInfo.
	 */
	private BarCodeInfo parseBarcodeValue(XmlPullParser parser, Context context, BillInfo billInfo, int number, int rowIndex, boolean isQRCode) {
		int count = parser.getAttributeCount();
		String barCodeStr = "";
		float x = 0;
		float y = 0;
		String barcodeType = "";
		String direction = "";
		float size = 0;
		float colsize = 0;
		float bank = 0;
		float height = 40;
		float lineWidth = 0;
		// width is 230 when the attribute is absent but 200 when it is present and cannot be
		// parsed. height defaults to 40.
		int width = 230;
		// The float attributes are parsed strictly, so a malformed x, y, size, colsize, bank,
		// height or lineWidth throws to the caller's catch.
		for (int i = 0; i < count; i++) {
			String attributeName = parser.getAttributeName(i);
			String attributeValue = parser.getAttributeValue(i);
			if ("barcodeValue".equals(attributeName)) {
				barCodeStr = attributeValue;
			} else if ("x".equals(attributeName)) {
				x = Float.parseFloat(attributeValue);
			} else if ("y".equals(attributeName)) {
				y = Float.parseFloat(attributeValue);
			} else if ("barcodeType".equals(attributeName)) {
				barcodeType = attributeValue;
			} else if ("size".equals(attributeName)) {
				size = Float.parseFloat(attributeValue);
			} else if ("colsize".equals(attributeName)) {
				colsize = Float.parseFloat(attributeValue);
			} else if ("bank".equals(attributeName)) {
				bank = Float.parseFloat(attributeValue);
			} else if ("height".equals(attributeName)) {
				height = Float.parseFloat(attributeValue);
			} else if ("lineWidth".equals(attributeName)) {
				lineWidth = Float.parseFloat(attributeValue);
			} else if (attributeName.equals("direction")) {
				direction = attributeValue;
			} else if ("width".equals(attributeName)) {
				width = FonYuanStringUtils.tryParseInteger(attributeValue, 200);
			}
		}
		String barCodeType = "";

		if (isQRCode) {
			if ("BARCODE2D_DATAMATRIX".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.QRCodeTypeParam[PostekPrintHelper.QRCodeType.DataMatrixECC200.ordinal()];
			} else if ("BARCODE2D_QRCODE".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.QRCodeTypeParam[PostekPrintHelper.QRCodeType.QR.ordinal()];
			} else if ("BARCODE2D_PDF417".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.QRCodeTypeParam[PostekPrintHelper.QRCodeType.PDF417.ordinal()];
			}
		} else {

			if ("BARCODE_CODE128".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.Code128AUTO.ordinal()];
			} else if ("BARCODE_CODE39".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.Code3of9.ordinal()];
			} else if ("BARCODE_CODE93".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.Code93.ordinal()];
			} else if ("BARCODE_CODABAR".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.Codabar.ordinal()];
			} else if ("BARCODE_EAN8".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.EAN8.ordinal()];
			} else if ("BARCODE_EAN13".equals(barcodeType)) {
				barCodeType = PostekPrintHelper.BarCodeTypeParam[PostekPrintHelper.BarCodeType.EAN13.ordinal()];
			}
		}
		barCodeStr = PrintUtils.getInstance(context).parseBarcodeTextValue(barCodeStr, billInfo);
		BarCodeInfo info = new BarCodeInfo();
		info.barCodeStr = barCodeStr;
		info.x = x;
		info.y = y;
		info.isQRCode = isQRCode;
		info.barCodeType = barCodeType;
		info.direction = direction;
		info.size = size;
		info.colsize = colsize;
		info.bank = bank;
		info.height = height;
		info.lineWeidth = lineWidth;
		info.width = width;
		return info;
	}

	/**
	 * Reads the m and n bytes of a CutPaper element, and a missing attribute leaves 0.
	 * Byte.parseByte accepts only -128 to 127, so a value such as 200 throws NumberFormatException
	 * to the caller's catch.
	 */
	private CutPaperCommand parseCutPaperCommand(XmlPullParser parser) {
		CutPaperCommand info = new CutPaperCommand();
		int count = parser.getAttributeCount();
		byte m = 0;
		byte n = 0;
		for (int i = 0; i < count; i++) {
			String attributeName = parser.getAttributeName(i);
			String attributeValue = parser.getAttributeValue(i);
			if ("m".equals(attributeName)) {
				m = Byte.parseByte(attributeValue);
			} else if ("n".equals(attributeName)) {
				n = Byte.parseByte(attributeValue);
			}
		}
		info.m = m;
		info.n = n;
		return info;
	}

	/**
	 * Postek path. It checks its inputs and opens the printer at printerIp. For each copy it then
	 * clears the PrinterManager cache, draws every Text, Barcode and Barcode2 element of a fresh
	 * template parse and calls beginWrite. It returns an empty string after the loop, and returns
	 * early with a message when context or billInfo is null or the connection fails.
	 */
	private String printByPostek(Context context, String printTemplate, String printerIp, BillInfo billInfo, int start, int number, boolean isSaoMaBiaoQian) {
		if (context == null) {
			return "打印错误";
		} else if (billInfo == null) {
			return context.getResources().getString(R.string.print_info_error);
		}
		PrinterManager printerManager = PrinterManager.getInstance();
		// A failed initPostekPrinter ends the job before anything is drawn or any waybill number
		// is changed.
		if (!printerManager.initPostekPrinter(printerIp)) {
			return context.getResources().getString(R.string.print_connect_error);
		}
		// The original waybill number is kept so it can be written back after scan-sign numbering
		// overwrites it.
		String normalCode = billInfo.getWayBillNum();
		// Ordinary jobs print copies 1 to number, while scan-sign labels begin at start. So start
		// 3 and number 5 print labels 3, 4 and 5, and start above number prints nothing.
		int index = 1;
		if (isSaoMaBiaoQian) {
			index = start;
		}
		for (; index <= number; index++) {
			printerManager.clearCache();
			if (isSaoMaBiaoQian) {
				// 扫码签收重新赋值运单号
				String qianshouNo = CommonUtils.getSaoMaQianShouCode(normalCode, billInfo.getCountNum()) + index;
				// Each scan-sign label carries the code from CommonUtils.getSaoMaQianShouCode with
				// its index appended. If that helper returned ABC, label 4 would get ABC4. The
				// text and barcode parsers below read this updated number.
				billInfo.setWayBillNum(qianshouNo);
				
			}

			// A new parser and a fresh read of the template are used for every copy, because the
			// resolved values depend on index.
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(new StringReader(printTemplate));
				int type = parser.getEventType();
				while (type != XmlPullParser.END_DOCUMENT) {
					switch (type) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("Text".equals(parser.getName())) {
							PrintTextInfo printTextInfo = parsePrintTextInfo(parser, context, billInfo, number, index);
							// Each element goes to PrinterManager as soon as it is parsed, between
							// the clearCache and beginWrite of this copy.
							printerManager.printTextByPostek(printTextInfo);
						} else if ("Barcode2".equals(parser.getName())) {
							BarCodeInfo info = parseBarcodeValue(parser, context, billInfo, number, index, true);
							printerManager.printBarCodeByPostek(info);
						} else if ("Barcode".equals(parser.getName())) {
							BarCodeInfo info = parseBarcodeValue(parser, context, billInfo, number, index, false);
							printerManager.printBarCodeByPostek(info);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					type = parser.next();
				}
			} catch (Exception e) {
				// A parse or number error stops reading this copy's template. beginWrite below
				// still sends whatever was drawn before the error, and the loop continues with the
				// next copy.
				e.printStackTrace();
			}
			printerManager.beginWrite();
		}
		// Restores the caller's waybill number before the connection is closed.
		billInfo.setWayBillNum(normalCode);
		printerManager.closePostekPrinter();
		return "";
	}

	/**
	 * Jolimark path. It connects the PrinterManager singleton over the given transport. For each
	 * copy it collects the template's texts, barcode and cut command, has PrintTotalCommandImpl
	 * build the byte stream, and sends it. It returns an empty string when connected, otherwise a
	 * message.
	 */
	public synchronized String printByJolimk(Context context, String printTemplate, String printerIp, BillInfo billInfo, int start, int number, int wifiPrintCounts,
			VAR.TransType transTyp, boolean isBiaoQian, boolean isSaoMaBiaoQian) {
		// The transport and address are set before connect so that the connection uses them.
		PrinterManager.getInstance().initRemotePrinter(transTyp, printerIp);
		int connectResult = PrinterManager.getInstance().connect();
		String errMsg = "";
		String barcode2DValue = "";
		String normalCode = billInfo.getWayBillNum();
		// Only CONNECT_SUCCESSED and CONNECT_EXIST print. The listed failure codes set errMsg, and
		// any other result returns an empty string with nothing printed.
		switch (connectResult) {
		case ErrorOrMsg.CONNECT_FAILED: {
			errMsg = context.getResources().getString(R.string.print_connect_error);
			break;
		}
		// The literal result 111 is matched directly and reported with a fixed message text.
		case 111: {
			errMsg = "打印机地址没有获取到";
			break;
		}
		case ErrorOrMsg.CONFIG_NULL: {
			errMsg = context.getResources().getString(R.string.config_info_error);
			break;
		}
		case ErrorOrMsg.CONNECT_SUCCESSED:
		case ErrorOrMsg.CONNECT_EXIST: {
			int index = 1;
			// As on the Postek path, start is honoured only for scan-sign labels, and other jobs
			// run copies 1 to number.
			if (isSaoMaBiaoQian) {
				index = start;
			}
			for (; index <= number; index++) {
				if (isBiaoQian && isSaoMaBiaoQian) {
					// 扫码签收重新赋值运单号
					String qianshouNo = CommonUtils.getSaoMaQianShouCode(normalCode, billInfo.getCountNum()) + index;
					billInfo.setWayBillNum(qianshouNo);
				}
				// The list, barcode, cut command and map are created fresh for every copy so
				// nothing carries over between copies.
				List<PrintTextInfo> printTxtList = new ArrayList<PrintTextInfo>();
				CutPaperCommand cutCommand = null;
				BarCodeInfo barCodeInfo = null;
				XmlPullParser parser = Xml.newPullParser();
				// y_map counts the Text elements on each y coordinate in template order. For
				// example, texts at y 10, 10 and 25 give {10.0=2, 25.0=1}. PrintTotalCommandImpl
				// receives this map together with the text list.
				LinkedHashMap<Float, Integer> y_map = new LinkedHashMap<Float, Integer>();
				try {
					parser.setInput(new StringReader(printTemplate));
					int type = parser.getEventType();
					while (type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if ("Text".equals(parser.getName())) {
								PrintTextInfo printTextInfo = parsePrintTextInfo(parser, context, billInfo, number, index);
								if (y_map.get(printTextInfo.y) == null) {
									y_map.put(printTextInfo.y, 1);
								} else {
									int sum = y_map.get(printTextInfo.y);
									sum++;
									y_map.put(printTextInfo.y, sum);
								}
								printTxtList.add(printTextInfo);
							} else if ("Barcode".equals(parser.getName())) {
								// One barcode is kept per copy: a later Barcode or Barcode2
								// element replaces an earlier one, and barcode2DValue holds that
								// last resolved value.
								barCodeInfo = parseBarcodeValue(parser, context, billInfo, number, index, false);
								barcode2DValue = barCodeInfo.barCodeStr;
							} else if ("Barcode2".equals(parser.getName())) {
								barCodeInfo = parseBarcodeValue(parser, context, billInfo, number, index, true);
								barcode2DValue = barCodeInfo.barCodeStr;
							} else if ("CutPaper".equals(parser.getName())) {
								cutCommand = parseCutPaperCommand(parser);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the template parse stopped part way, the command is still built from the
				// elements gathered before the error.
				PrintTotalCommandImpl commandBuilder = new PrintTotalCommandImpl(printTxtList, barCodeInfo, cutCommand, y_map, barcode2DValue);
				// The error callback does nothing, so errors reported through it do not change
				// errMsg.
				byte[] printData = PrinterManager.getInstance().getPrintData(commandBuilder, "", new GetDataCallBackHandler() {

					@Override
					public void error(int errorCode) {
					}
				});
				// A bill copy is sent wifiPrintCounts times and a label once. So number 3 with
				// wifiPrintCounts 2 sends 6 jobs for a bill but 3 for labels.
				int sendDataCounts = wifiPrintCounts;
				if (isBiaoQian) {
					sendDataCounts = 1;
				}
				for (int i = 0; i < sendDataCounts; i++) {
					sendData(context, printData);
				}
			}

			// The waybill number is restored on the connected branch, the only branch that changes
			// it.
			billInfo.setWayBillNum(normalCode);
		}
		default: {
			break;
		}
		}
		return errMsg;
	}

	/**
	 * YinMei path, which needs at least one bound printer from YinmMeiPrintUtils. It sizes a
	 * zpSDK_2 page from the template's PrintTemplate element, draws every element with
	 * BluetoothPrintUtils and saves the page as a bitmap. It then passes the bitmap path, number
	 * and page size to YinmMeiPrintUtils.loadPrint for all bound devices. Problems are shown as
	 * toasts, and the return value is always an empty string.
	 */
	public synchronized String printByYinMeiZhenShi(Context context, String printTemplate, BillInfo billInfo, int number, boolean isBiaoQian, boolean isSaoMaBiaoQian) {
		YinmMeiPrintUtils yinmMeiPrintUtils = new YinmMeiPrintUtils();
		List<YingMeiBean> printList = yinmMeiPrintUtils.getYinMeiPrints(context);

		if (printList.size() > 0) {

			String normalCode = billInfo.getWayBillNum();
			try {
				PrintTemplateConfig templateConfig = parsePrintTemplateConfig(printTemplate);
				int width = templateConfig.getWidth();
				int height = templateConfig.getHeight();
				boolean isRotate = templateConfig.getIsRotate();
				// The page is created with the template size before any element is drawn and
				// before saveBitmap, the same order as in getImageFromBillInfo.
				zpSDK_2.yinMeiPageCreate(width, height);
				if (isBiaoQian && isSaoMaBiaoQian) {
					// 扫码签收重新赋值运单号
					String qianshouNo = CommonUtils.getSaoMaQianShouCode(normalCode, billInfo.getCountNum());
					billInfo.setWayBillNum(qianshouNo);
				}

				XmlPullParser parser = Xml.newPullParser();
				BluetoothPrintUtils bluetoothPrintUtils = new BluetoothPrintUtils(context);
				parser.setInput(new StringReader(printTemplate));
				int type = parser.getEventType();
				while (type != XmlPullParser.END_DOCUMENT) {
					switch (type) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("Text".equals(parser.getName())) {
							// Every element is drawn with rowIndex 0, and the template's isRotate
							// flag is passed to each drawer.
							bluetoothPrintUtils.parseAndPrintText(parser, context, billInfo, number, 0, -1.0, PrintUtilType.Type.DEFAULT, 0, isRotate);
						} else if ("Line".equals(parser.getName())) {
							bluetoothPrintUtils.parseAndPrintLine(parser, isRotate);
						} else if ("Barcode".equals(parser.getName())) {
							bluetoothPrintUtils.parseAndPrintBarcode(parser, context, billInfo, number, 0, 0, isRotate);
						} else if ("Rect".equals(parser.getName())) {
							bluetoothPrintUtils.parseAndPrintRect(parser, isRotate);
						} else if ("Barcode2".equals(parser.getName())) {
							bluetoothPrintUtils.parseAndPrintBarcode2D(parser, context, billInfo, number, 0, 0, isRotate);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					type = parser.next();
				}
				// An empty path means no bitmap was produced, so a toast is shown instead of
				// printing.
				String path = zpSDK_2.saveBitmap(isRotate);
				if (!TextUtils.isEmpty(path)) {
					int pager_type = 3;
					// Device ids are joined into a comma list and the trailing comma is removed,
					// so ids a and b become a,b. The list is non-empty on this branch, so the
					// substring end is never negative.
					StringBuilder deviceIdList = new StringBuilder("");
					for (int i = 0; i < printList.size(); i++) {
						deviceIdList.append(printList.get(i).getDeviceId() + ",");
					}
					String devicesIds = deviceIdList.toString();
					// 去掉末尾的逗号
					devicesIds = devicesIds.substring(0, devicesIds.length() - 1);
					yinmMeiPrintUtils.loadPrint(context, devicesIds, number, width, height, pager_type, path);
				} else {
					ToastUtil.show(context, "生成打印数据异常");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.show(context, "请绑定打印机");
		}
		return "";
	}

	/**
	 * Renders the receipt template for billInfo to a bitmap the same way as printByYinMeiZhenShi,
	 * but without printing, and returns the saved file path. It returns null if an exception
	 * occurs before saveBitmap returns.
	 */
	public String getImageFromBillInfo(Context context, BillInfo billInfo, int number) {
		String printTemplate = PrintUtils.getInstance(context).getqianshou(context);
		String path = null;
		try {
			PrintTemplateConfig templateConfig = parsePrintTemplateConfig(printTemplate);
			int width = templateConfig.getWidth();
			int height = templateConfig.getHeight();
			boolean isRotate = templateConfig.getIsRotate();
			zpSDK_2.yinMeiPageCreate(width, height);

			XmlPullParser parser = Xml.newPullParser();
			BluetoothPrintUtils bluetoothPrintUtils = new BluetoothPrintUtils(context);
			parser.setInput(new StringReader(printTemplate));
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("Text".equals(parser.getName())) {
						bluetoothPrintUtils.parseAndPrintText(parser, context, billInfo, number, 0, -1.0, PrintUtilType.Type.DEFAULT, 0, isRotate);
					} else if ("Line".equals(parser.getName())) {
						bluetoothPrintUtils.parseAndPrintLine(parser, isRotate);
					} else if ("Barcode".equals(parser.getName())) {
						bluetoothPrintUtils.parseAndPrintBarcode(parser, context, billInfo, number, 0, 0, isRotate);
					} else if ("Rect".equals(parser.getName())) {
						bluetoothPrintUtils.parseAndPrintRect(parser, isRotate);
					} else if ("Barcode2".equals(parser.getName())) {
						bluetoothPrintUtils.parseAndPrintBarcode2D(parser, context, billInfo, number, 0, 0, isRotate);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				type = parser.next();
			}
			path = zpSDK_2.saveBitmap(isRotate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Cargo version of printByJolimk, with the same connection handling, byte building and send
	 * count. Texts and barcodes come from dataCargo, copies always run 1 to number, and no waybill
	 * number is changed.
	 */
	public synchronized String printCargoByJolimk(Context context, String printTemplate, String printerIp, PrintDataCargo dataCargo, int number, int wifiPrintCounts, VAR.TransType transTyp,
			boolean isBiaoQian, boolean isSaoMaBiaoQian) {
		PrinterManager.getInstance().initRemotePrinter(transTyp, printerIp);
		int connectResult = PrinterManager.getInstance().connect();
		String errMsg = "";
		String barcode2DValue = "";
		switch (connectResult) {
		case ErrorOrMsg.CONNECT_FAILED: {
			errMsg = context.getResources().getString(R.string.print_connect_error);
			break;
		}
		case 111: {
			errMsg = "打印机地址没有获取到";
			break;
		}
		case ErrorOrMsg.CONFIG_NULL: {
			errMsg = context.getResources().getString(R.string.config_info_error);
			break;
		}
		case ErrorOrMsg.CONNECT_SUCCESSED:
		case ErrorOrMsg.CONNECT_EXIST: {
			int index = 1;
			for (; index <= number; index++) {
				List<PrintTextInfo> printTxtList = new ArrayList<PrintTextInfo>();
				CutPaperCommand cutCommand = null;
				BarCodeInfo barCodeInfo = null;
				XmlPullParser parser = Xml.newPullParser();
				LinkedHashMap<Float, Integer> y_map = new LinkedHashMap<Float, Integer>();
				try {
					parser.setInput(new StringReader(printTemplate));
					int type = parser.getEventType();
					while (type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if ("Text".equals(parser.getName())) {
								// Text values are resolved from dataCargo with the copy index as
								// row, and the y_map count works as in printByJolimk.
								PrintTextInfo printTextInfo = parseCargoPrintTextInfo(parser, context, dataCargo, number, index);
								if (y_map.get(printTextInfo.y) == null) {
									y_map.put(printTextInfo.y, 1);
								} else {
									int sum = y_map.get(printTextInfo.y);
									sum++;
									y_map.put(printTextInfo.y, sum);
								}
								printTxtList.add(printTextInfo);
							} else if ("Barcode".equals(parser.getName())) {
								barCodeInfo = parseCargoBarcodeValue(parser, context, dataCargo, number, index, false);
								barcode2DValue = barCodeInfo.barCodeStr;
							} else if ("Barcode2".equals(parser.getName())) {
								barCodeInfo = parseCargoBarcodeValue(parser, context, dataCargo, number, index, true);
								barcode2DValue = barCodeInfo.barCodeStr;
							} else if ("CutPaper".equals(parser.getName())) {
								cutCommand = parseCutPaperCommand(parser);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				PrintTotalCommandImpl commandBuilder = new PrintTotalCommandImpl(printTxtList, barCodeInfo, cutCommand, y_map, barcode2DValue);
				byte[] printData = PrinterManager.getInstance().getPrintData(commandBuilder, "", new GetDataCallBackHandler() {

					@Override
					public void error(int errorCode) {
					}
				});
				// Same send rule as printByJolimk: once per copy for labels, wifiPrintCounts times
				// otherwise.
				int sendDataCounts = wifiPrintCounts;
				if (isBiaoQian) {
					sendDataCounts = 1;
				}
				for (int i = 0; i < sendDataCounts; i++) {
					sendData(context, printData);
				}
			}
		}
		default:
			break;
		}
		return errMsg;
	}

	/**
	 * Builds Xy printer bytes for cargo data without connecting or sending. Each copy is parsed
	 * and encoded by PrintXyCommandImpl, and each pass replaces printData. The bytes returned are
	 * therefore those built for index number, and the result is null when number is below 1.
	 */
	public synchronized byte[] paresCargoXyData(Context context, String printTemplate, String printerIp, PrintDataCargo dataCargo, int number, int wifiPrintCounts, boolean isBiaoQiao,
			boolean isSaoMaBiaoQian) {
		byte[] printData = null;
		String barcode2DValue = "";
		int index = 1;
		for (; index <= number; index++) {
			List<PrintTextInfo> printTxtList = new ArrayList<PrintTextInfo>();
			CutPaperCommand cutCommand = null;
			BarCodeInfo barCodeInfo = null;
			XmlPullParser parser = Xml.newPullParser();
			LinkedHashMap<Float, Integer> y_map = new LinkedHashMap<Float, Integer>();
			try {
				parser.setInput(new StringReader(printTemplate));
				int type = parser.getEventType();
				while (type != XmlPullParser.END_DOCUMENT) {
					switch (type) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("Text".equals(parser.getName())) {
							PrintTextInfo printTextInfo = parseCargoPrintTextInfo(parser, context, dataCargo, number, index);
							if (y_map.get(printTextInfo.y) == null) {
								y_map.put(printTextInfo.y, 1);
							} else {
								int sum = y_map.get(printTextInfo.y);
								sum++;
								y_map.put(printTextInfo.y, sum);
							}
							printTxtList.add(printTextInfo);
						} else if ("Barcode".equals(parser.getName())) {
							barCodeInfo = parseCargoBarcodeValue(parser, context, dataCargo, number, index, false);
							barcode2DValue = barCodeInfo.barCodeStr;
						} else if ("Barcode2".equals(parser.getName())) {
							barCodeInfo = parseCargoBarcodeValue(parser, context, dataCargo, number, index, true);
							barcode2DValue = barCodeInfo.barCodeStr;
						} else if ("CutPaper".equals(parser.getName())) {
							cutCommand = parseCutPaperCommand(parser);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					type = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// PrintXyCommandImpl takes the same inputs as PrintTotalCommandImpl, so one template
			// serves both printer kinds.
			PrintXyCommandImpl commandBuilder = new PrintXyCommandImpl(printTxtList, barCodeInfo, cutCommand, y_map, barcode2DValue);
			printData = PrinterManager.getInstance().getPrintData(commandBuilder, "", new GetDataCallBackHandler() {
				@Override
				public void error(int errorCode) {
				}
			});
		}
		return printData;
	}

	/**
	 * Bill version of paresCargoXyData. Scan-sign labels renumber the waybill per index as in
	 * printByJolimk, and the original number is restored before returning. The result is the byte
	 * array from the last pass, or null when number is below 1.
	 */
	public synchronized byte[] paresXyData(Context context, String printTemplate, String printerIp, BillInfo billInfo, int number, int wifiPrintCounts, boolean isBiaoQiao,
			boolean isSaoMaBiaoQian) {
		byte[] printData = null;
		String barcode2DValue = "";
		String normalCode = billInfo.getWayBillNum();
		int index = 1;
		for (; index <= number; index++) {
			if (isBiaoQiao && isSaoMaBiaoQian) {
				// 扫码签收重新赋值运单号
				String qianshouNo = CommonUtils.getSaoMaQianShouCode(normalCode, billInfo.getCountNum()) + index;
				billInfo.setWayBillNum(qianshouNo);
			}
			List<PrintTextInfo> printTxtList = new ArrayList<PrintTextInfo>();
			CutPaperCommand cutCommand = null;
			BarCodeInfo barCodeInfo = null;
			XmlPullParser parser = Xml.newPullParser();
			LinkedHashMap<Float, Integer> y_map = new LinkedHashMap<Float, Integer>();
			try {
				parser.setInput(new StringReader(printTemplate));
				int type = parser.getEventType();
				while (type != XmlPullParser.END_DOCUMENT) {
					switch (type) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("Text".equals(parser.getName())) {
							PrintTextInfo printTextInfo = parsePrintTextInfo(parser, context, billInfo, number, index);
							if (y_map.get(printTextInfo.y) == null) {
								y_map.put(printTextInfo.y, 1);
							} else {
								int sum = y_map.get(printTextInfo.y);
								sum++;
								y_map.put(printTextInfo.y, sum);
							}
							printTxtList.add(printTextInfo);
						} else if ("Barcode".equals(parser.getName())) {
							barCodeInfo = parseBarcodeValue(parser, context, billInfo, number, index, false);
							barcode2DValue = barCodeInfo.barCodeStr;
						} else if ("Barcode2".equals(parser.getName())) {
							barCodeInfo = parseBarcodeValue(parser, context, billInfo, number, index, true);
							barcode2DValue = barCodeInfo.barCodeStr;
						} else if ("CutPaper".equals(parser.getName())) {
							cutCommand = parseCutPaperCommand(parser);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					type = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			PrintXyCommandImpl commandBuilder = new PrintXyCommandImpl(printTxtList, barCodeInfo, cutCommand, y_map, barcode2DValue);
			printData = PrinterManager.getInstance().getPrintData(commandBuilder, "", new GetDataCallBackHandler() {

				@Override
				public void error(int errorCode) {
				}
			});
		}
		// Restores the waybill number even when number is below 1 and the loop never ran.
		billInfo.setWayBillNum(normalCode);
		return printData;
	}

	/**
	 * Reads page settings from the PrintTemplate element's attributes and ignores all other
	 * elements. Absent attributes keep the values set here, while unparsable ones take
	 * tryParseInteger's fallback. So pageWidth is 83 when missing but 82 when malformed, and
	 * pageHeight is 72 versus 73. If the template fails to parse, the values read before the error
	 * are kept.
	 */
	private PrintTemplateConfig parsePrintTemplateConfig(String printTemplate) {
		int pageWidth = 83;
		int pageHeight = 72;
		int markLabel = 150;
		boolean isRotate = false;
		boolean isGotoMarkLabel = false;
		int sleepTime = 100;
		PrintTemplateConfig templateConfig = new PrintTemplateConfig();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(printTemplate));
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("PrintTemplate".equals(parser.getName())) {
						int count = parser.getAttributeCount();
						for (int i = 0; i < count; i++) {
							String attributeName = parser.getAttributeName(i);
							String attributeValue = parser.getAttributeValue(i);
							if ("pageWidth".equals(attributeName)) {
								pageWidth = FonYuanStringUtils.tryParseInteger(attributeValue, 82);
							} else if ("pageHeight".equals(attributeName)) {
								pageHeight = FonYuanStringUtils.tryParseInteger(attributeValue, 73);
							}
							// This chain is separate from the width and height checks, but each
							// attribute still matches at most one branch. A malformed markLabel
							// becomes 0, not its default 150.
							if ("isRotate".equals(attributeName)) {
								isRotate = "true".equals(attributeValue);
							} else if ("markLabel".equals(attributeName)) {
								markLabel = FonYuanStringUtils.tryParseInteger(attributeValue, 0);
							} else if ("isGotoMarkLabel".equals(attributeName)) {
								isGotoMarkLabel = "true".equals(attributeValue);
							} else if ("sleepTime".equals(attributeName)) {
								sleepTime = FonYuanStringUtils.tryParseInteger(attributeValue, 100);
							}
						}
					}
					break;
				default:
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every setter is called here, so the field initialisers of PrintTemplateConfig are always
		// replaced by these values.
		templateConfig.setWidth(pageWidth);
		templateConfig.setHeight(pageHeight);
		templateConfig.setGotoMarkLabel(isGotoMarkLabel);
		templateConfig.setMarkLabel(markLabel);
		templateConfig.setRotate(isRotate);
		templateConfig.setSleepTime(sleepTime);
		return templateConfig;
	}

	/**
	 * Page settings produced by parsePrintTemplateConfig. The print paths in this class read only
	 * width, height and isRotate.
	 */
	private class PrintTemplateConfig {

		private boolean isRotate = false;
		// 页面宽度
		private int width = 85;
		// 页面高度
		private int height = 73;
		private int markLabel = 150;
		private boolean isGotoMarkLabel = false;
		private int sleepTime = 5 * 1000;

		public boolean getIsRotate() {
			return isRotate;
		}

		public void setRotate(boolean isRotate) {
			this.isRotate = isRotate;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getMarkLabel() {
			return markLabel;
		}

		public void setMarkLabel(int markLabel) {
			this.markLabel = markLabel;
		}

		public boolean getIsGotoMarkLabel() {
			return isGotoMarkLabel;
		}

		public void setGotoMarkLabel(boolean isGotoMarkLabel) {
			this.isGotoMarkLabel = isGotoMarkLabel;
		}

		public int getSleepTime() {
			return sleepTime;
		}

		public void setSleepTime(int sleepTime) {
			this.sleepTime = sleepTime;
		}
	}

	/**
	 * Resolved text element. It is handed to PrinterManager.printTextByPostek or to the Jolimark
	 * and Xy command builders.
	 */
	public class PrintTextInfo {
		// x 轴方向放大
		public boolean isFontWidth = false;
		// y轴方向放大
		public boolean isFontHeight = false;
		// 打印的字符串
		public String printText;
		//是否加下划线
		public boolean underline = false;
		// x坐标
		public float x = 0;
		// y坐标
		public float y = 0;
		// 行间距
		public int linSpace = 0;
		// 字体类型
		public String fontName = "";
		// 字体大小
		public float fontHeight = 0;
		// 是否粗体
		public boolean isBold = false;

		public boolean isYLike = false;

		public float angle = 0;
		public String direction = "";
		/**
		 * The parsers in this class overwrite this default and set 0 when the scaleHeight
		 * attribute is absent.
		 */
		public int scaleHeight = 1;

		@Override
		public String toString() {
			// Debug text listing x, y, the text, font height and font name, comma separated.
			return x + "," + y + "," + printText + "," + fontHeight + "," + fontName;
		}
	}

	/**
	 * Resolved barcode or 2D code. barCodeType holds the PostekPrintHelper parameter string, and
	 * is empty when the template's type name was not recognised.
	 */
	public class BarCodeInfo {
		// 是否是2维码
		public boolean isQRCode = true;
		public String barCodeType = "";
		public String barCodeStr;
		public float x = 0;
		public float y = 0;
		public float size = 0;
		public float colsize = 0;
		public float bank = 0;
		/**
		 * These are only field defaults; the parsers set height 40 and width 230 when the
		 * attributes are absent.
		 */
		public float height = 200;
		public float lineWeidth = 0;
		public boolean isPrintWord = false;
		public String direction;
		public int width = 200;

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	}

	/**
	 * Two raw bytes from a CutPaper element, handed unchanged to the command builders; each is 0
	 * when its attribute is missing.
	 */
	public class CutPaperCommand {
		public byte m;
		public byte n;
	}

}
