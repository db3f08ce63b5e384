/*
 * Builds the whole-bill byte stream for ESC/POS-style printers. Template texts are grouped into
 * lines by their y value and each text is placed at an absolute x position. An optional QR or
 * CODE128 code follows, then the closing commands and an optional paper cut. begin and end are
 * protected hooks, so a subclass can change the start and end sequences while keeping this layout.
 */
package com.weltavex.printer.wifi;

import com.weltavex.printer.utils.WifiPrintUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 整单打印指令：按模板的行(y)与列(x)把文字、条码和切纸排成打印机字节流
 */
public class PrintTotalCommandImpl implements PrinterContentInterface {
	/** Template units are millimetres; the printers take 8 dots a millimetre. */
	protected static final int DOTS_PER_MM = 8;
	protected final List<WifiPrintUtils.PrintTextInfo> printTxtList;
	protected final WifiPrintUtils.BarCodeInfo barCodeInfo;
	protected final WifiPrintUtils.CutPaperCommand cutCommand;
	protected final LinkedHashMap<Float, Integer> yMap;
	protected final String barcode2DValue;

	public PrintTotalCommandImpl(List<WifiPrintUtils.PrintTextInfo> printTxtList, WifiPrintUtils.BarCodeInfo barCodeInfo,
								 WifiPrintUtils.CutPaperCommand cutCommand, LinkedHashMap<Float, Integer> yMap, String barcode2DValue) {
		// A null text list is replaced by an empty one, so getByteData can always copy and sort
		// it.
		this.printTxtList = printTxtList == null ? new ArrayList<WifiPrintUtils.PrintTextInfo>() : printTxtList;
		this.barCodeInfo = barCodeInfo;
		this.cutCommand = cutCommand;
		this.yMap = yMap;
		this.barcode2DValue = barcode2DValue;
	}

	protected byte[] begin() {
		return ByteArrayUtils.twoToOne(Command.INIT_PRINTER, Command.CHINESE_MODE_ON);
	}

	protected byte[] end() {
		return ByteArrayUtils.twoToOne(Command.CHINESE_MODE_OFF, Command.FEED_LINES_6);
	}

	/**
	 * Texts go out line by line (rising y), each line left to right, placed by absolute position.
	 */
	@Override
	public byte[] getByteData(GetDataCallBackHandler mHandler, String printContent) {
		byte[] data = begin();
		// The caller's list is copied before sorting, so the order of its list is left unchanged.
		List<WifiPrintUtils.PrintTextInfo> texts = new ArrayList<WifiPrintUtils.PrintTextInfo>(printTxtList);
		Collections.sort(texts, new Comparator<WifiPrintUtils.PrintTextInfo>() {
			@Override
			public int compare(WifiPrintUtils.PrintTextInfo a, WifiPrintUtils.PrintTextInfo b) {
				if (a.y != b.y) {
					return Float.compare(a.y, b.y);
				}
				return Float.compare(a.x, b.x);
			}
		});
		// Texts are grouped by exact y equality, so y=10.0 and y=10.05 become two lines. The
		// LinkedHashMap keeps the sorted order, so lines come out by rising y.
		Map<Float, List<WifiPrintUtils.PrintTextInfo>> lines = new LinkedHashMap<Float, List<WifiPrintUtils.PrintTextInfo>>();
		for (WifiPrintUtils.PrintTextInfo info : texts) {
			List<WifiPrintUtils.PrintTextInfo> line = lines.get(info.y);
			if (line == null) {
				line = new ArrayList<WifiPrintUtils.PrintTextInfo>();
				lines.put(info.y, line);
			}
			line.add(info);
		}
		for (List<WifiPrintUtils.PrintTextInfo> line : lines.values()) {
			for (WifiPrintUtils.PrintTextInfo info : line) {
				// Every text gets its own absolute position within the line, so gaps between
				// columns come from x alone.
				data = ByteArrayUtils.twoToOne(data, position(info.x));
				if (info.isBold) {
					data = ByteArrayUtils.twoToOne(data, Command.BOLD_ON);
				}
				data = ByteArrayUtils.twoToOne(data, ByteArrayUtils.stringToByte(info.printText));
				if (info.isBold) {
					data = ByteArrayUtils.twoToOne(data, Command.BOLD_CANCEL);
				}
			}
			// A line feed ends each group of texts with the same y.
			data = ByteArrayUtils.twoToOne(data, Command.CRLF);
		}
		if (barCodeInfo != null && barCodeInfo.barCodeStr != null) {
			data = ByteArrayUtils.twoToOne(data, barcode(barCodeInfo));
		}
		data = ByteArrayUtils.twoToOne(data, end());
		if (cutCommand != null) {
			// GS V with the template's m and n values; it is placed after the feed, so the printed
			// content passes the cutter before the cut.
			data = ByteArrayUtils.twoToOne(data, new byte[]{0x1d, 0x56, cutCommand.m, cutCommand.n});
		}
		return data;
	}

	protected byte[] position(float xMm) {
		// Millimetres become dots, sent as ESC $ with a low byte then a high byte. For example,
		// 12.5 mm gives 100 dots, which is sent as 0x64 0x00.
		int dots = (int) (xMm * DOTS_PER_MM);
		return new byte[]{0x1b, 0x24, (byte) (dots & 0xff), (byte) ((dots >> 8) & 0xff)};
	}

	/**
	 * A 2D code as a QR code, a 1D code as CODE128 with its digits below.
	 */
	protected byte[] barcode(WifiPrintUtils.BarCodeInfo info) {
		byte[] value = ByteArrayUtils.stringToByte(info.barCodeStr);
		byte[] data = position(info.x);
		if (info.isQRCode) {
			// The stored data length counts the three bytes 0x31 0x50 0x30 plus the data. For
			// example, a 12-byte value gives 15.
			int length = value.length + 3;
			// Sets the QR module size from colsize, raised to at least 1.
			data = ByteArrayUtils.twoToOne(data, new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, (byte) Math.max(1, (int) info.colsize)});
			data = ByteArrayUtils.twoToOne(data, new byte[]{0x1d, 0x28, 0x6b, (byte) (length & 0xff), (byte) ((length >> 8) & 0xff), 0x31, 0x50, 0x30});
			data = ByteArrayUtils.twoToOne(data, value);
			// Prints the QR data stored by the previous command.
			data = ByteArrayUtils.twoToOne(data, new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30});
		} else {
			// GS H 2 prints the human-readable digits below the code; the bar height is capped at
			// the 255 a single byte can hold.
			data = ByteArrayUtils.twoToOne(data, new byte[]{0x1d, 0x48, 0x02, 0x1d, 0x68, (byte) Math.min(255, (int) info.height)});
			// CODE128 takes a one-byte length that counts the two "{B" bytes, which select code
			// set B, plus the data.
			data = ByteArrayUtils.twoToOne(data, new byte[]{0x1d, 0x6b, 0x49, (byte) (value.length + 2), '{', 'B'});
			data = ByteArrayUtils.twoToOne(data, value);
		}
		return ByteArrayUtils.twoToOne(data, Command.CRLF);
	}
}
