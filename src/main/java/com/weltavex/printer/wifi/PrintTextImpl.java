/*
 * Builds the byte stream for a text print job and picks commands by the printer type that
 * PrinterManager stored on its last successful connect. The constructor reads that type only once,
 * so an instance made before connecting, or before reconnecting to another kind of printer, keeps
 * the old value, which may be null.
 */
package com.weltavex.printer.wifi;

import com.jolimark.printerlib.VAR;

/**
 * 内容打印接口实现类
 * 
 */
public class PrintTextImpl implements PrinterContentInterface {
	private PrinterManager printerManager = null;
	private VAR.PrinterType printerType = null;
	private boolean isFontWidth = false;
	private boolean isFontHeight = false;

	public PrintTextImpl(boolean isFontWidth, boolean isFontHeight) {
		printerManager = PrinterManager.getInstance();
		printerType = printerManager.getPrinterType();
		this.isFontHeight = isFontHeight;
		this.isFontWidth = isFontWidth;

	}

	/**
	 * 根据打印机类型，获取打印字节流
	 */
	@Override
	public byte[] getByteData(GetDataCallBackHandler mHandler,String printContent) {

		byte[] strToByte = null;
		strToByte = ByteArrayUtils.twoToOne(strToByte, Command.INIT_PRINTER);
		strToByte = ByteArrayUtils.twoToOne(strToByte,
				Command.CHARACTER_SIZE_NORMAL);

		// 24-pin dot printers get the whole text, without line splitting, between Chinese mode on
		// and off.
		if (printerType == VAR.PrinterType.PT_DOT24) {

			strToByte = ByteArrayUtils.twoToOne(strToByte,
					Command.CHINESE_MODE_ON);
			strToByte = ByteArrayUtils.twoToOne(strToByte,
					ByteArrayUtils.stringToByte(printContent));
			strToByte = ByteArrayUtils.twoToOne(strToByte,
					Command.CHINESE_MODE_OFF);
		} else {
			// When the type is null or any other kind, only the two reset sequences are returned
			// and the text is left out.
			if (printerType == VAR.PrinterType.PT_THERMAL
					|| printerType == VAR.PrinterType.PT_DOT9) {
				if (isFontHeight && isFontWidth) {
					strToByte = ByteArrayUtils
							.twoToOne(strToByte, Command.DOUBLE_SIZE_ON);
				} else if (isFontHeight && !isFontWidth) {
					strToByte = ByteArrayUtils
							.twoToOne(strToByte, Command.DOUBLE_HEIGHT_MODE);
				} else if (isFontWidth && !isFontHeight) {
					strToByte = ByteArrayUtils
							.twoToOne(strToByte, Command.DOUBLE_WIDTH_MODE);
				} else {

				}

				// Each "###Line###" marker becomes a CRLF, so "a###Line###b" yields "a\r\n" then
				// "b\r\n". Because split drops trailing empty strings, "a###Line###" yields only
				// "a\r\n".
				String[] splitLines = printContent.split("###Line###");

				for (String tempPrintContent : splitLines) {
					strToByte = ByteArrayUtils.twoToOne(strToByte,
							ByteArrayUtils.stringToByte(tempPrintContent
									+ "\r\n"));
				}
				if (isFontHeight && isFontWidth) {
					strToByte = ByteArrayUtils
							.twoToOne(strToByte, Command.DOUBLE_SIZE_MODE);
				}
			}
		}
		return strToByte;
	}

}
