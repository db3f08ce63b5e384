package com.weltavex.printer.wifi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 字节数组工具：拼接、切分、按打印机编码转换字符串
 */
public class ByteArrayUtils {

	/**
	 * Joins two arrays; a null first array counts as empty.
	 */
	public static byte[] twoToOne(byte[] first, byte[] second) {
		if (first == null) {
			first = new byte[0];
		}
		if (second == null) {
			second = new byte[0];
		}
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * Printer text is GBK.
	 */
	public static byte[] stringToByte(String text) {
		if (text == null) {
			return new byte[0];
		}
		try {
			return text.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}

	/**
	 * Cuts data into pieces of at most size bytes, in order.
	 */
	public static List<byte[]> fen(byte[] data, int size) {
		List<byte[]> list = new ArrayList<byte[]>();
		for (int start = 0; start < data.length; start += size) {
			int length = Math.min(size, data.length - start);
			byte[] piece = new byte[length];
			System.arraycopy(data, start, piece, 0, length);
			list.add(piece);
		}
		return list;
	}
}
