/*
 * Sends Xy printers the same bill layout as PrintTotalCommandImpl, whose getByteData calls these
 * overridden begin and end. The start adds XyCommand.CHINESE_SPACING_3 after Chinese mode is
 * switched on, and both ends use XyCommand's codes.
 */
package com.weltavex.printer.xyprinter;

import com.weltavex.printer.utils.WifiPrintUtils;
import com.weltavex.printer.wifi.ByteArrayUtils;
import com.weltavex.printer.wifi.PrintTotalCommandImpl;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 芯烨打印机整单指令：排版同 PrintTotalCommandImpl，开头结尾用芯烨指令
 */
public class PrintXyCommandImpl extends PrintTotalCommandImpl {

	public PrintXyCommandImpl(List<WifiPrintUtils.PrintTextInfo> printTxtList, WifiPrintUtils.BarCodeInfo barCodeInfo,
							  WifiPrintUtils.CutPaperCommand cutCommand, LinkedHashMap<Float, Integer> yMap, String barcode2DValue) {
		super(printTxtList, barCodeInfo, cutCommand, yMap, barcode2DValue);
	}

	@Override
	protected byte[] begin() {
		return ByteArrayUtils.twoToOne(ByteArrayUtils.twoToOne(XyCommand.INIT_PRINTER, XyCommand.CHINESE_MODE_ON), XyCommand.CHINESE_SPACING_3);
	}

	@Override
	protected byte[] end() {
		return ByteArrayUtils.twoToOne(XyCommand.CHINESE_MODE_OFF, XyCommand.FEED_LINES_6);
	}
}
