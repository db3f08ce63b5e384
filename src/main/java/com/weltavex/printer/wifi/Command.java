/*
 * Holds fixed printer control sequences as public byte arrays that other code appends into a print
 * stream; PrintTextImpl, for example, joins INIT_PRINTER, CHARACTER_SIZE_NORMAL, the Chinese mode
 * pair and the size modes around its text. Most sequences begin with a prefix byte of 0x1b, 0x1c
 * or 0x1d, then a function byte and often one or more parameter bytes. On and off pairs usually
 * differ only in their last byte, as UNDERLINE_ON and UNDERLINE_OFF end in 0x01 and 0x00. The
 * class has no state and no methods, so the caller alone decides the order in which sequences are
 * written. Because final fixes only the array reference, the bytes inside stay writable, and
 * callers must copy an array rather than change it, or every later user of that constant sends the
 * changed bytes.
 */
package com.weltavex.printer.wifi;

/**
 * 16进制字节数
 * 
 */
public class Command {

	/** 
     * 回车换行
     */  
    public static final byte[] CRLF = new byte[] { 0x0D, 0x0A };
    
	/**
	 * 设置汉字模式
	 */
	public static final byte[] CHINESE_MODE_ON = { 0x1C, 0x26 };

	/**
	 * 取消汉字模式
	 */
	public static final byte[] CHINESE_MODE_OFF = { 0x1C, 0x2E };

	/**
	 * 初始化打印机
	 */
	public static final byte[] INIT_PRINTER = new byte[] { 0x1b, 0x40 };

	/**
	 * 斜体打印开
	 */
	public static final byte[] ITALIC_ON = new byte[] { 0x1b, 0x34 };

	/**
	 * 斜体打印取消
	 */
	public static final byte[] ITALIC_OFF = new byte[] { 0x1b, 0x35 };

	/**
	 * 粗体打印开
	 */
	public static final byte[] BOLD_ON = new byte[] { 0x1b, 0x45 };

	/**
	 * 粗体打印取消
	 */
	public static final byte[] BOLD_CANCEL = new byte[] { 0x1b, 0x46 };

	/**
	 * 双重打印开
	 */
	public static final byte[] DOUBLE_STRIKE_ON = new byte[] { 0x1b, 0x47 };

	/**
	 * 双重打印取消
	 */
	public static final byte[] DOUBLE_STRIKE_OFF = new byte[] { 0x1b, 0x48 };

	/**
	 * 下划线打印开
	 */
	public static final byte[] UNDERLINE_ON = new byte[] { 0x1c, 0x2d, 0x01 };

	/**
	 * 下划线打印取消
	 */
	public static final byte[] UNDERLINE_OFF = new byte[] { 0x1c, 0x2d, 0x00 };

	/**
	 * 横向加倍打印开
	 */
	public static final byte[] DOUBLE_WIDTH_ON = new byte[] { 0x1b, 0x57, 0x01 };

	/**
	 * 横向加倍打印取消
	 */
	public static final byte[] DOUBLE_WIDTH_OFF = new byte[] { 0x1b, 0x57, 0x00 };

	/**
	 * 汉字横向加倍打印开
	 */
	public static final byte[] CHINESE_DOUBLE_WIDTH_ON = new byte[] { 0x1c, 0x57, 0x01 };

	/**
	 * 汉字横向加倍打印取消
	 */
	public static final byte[] CHINESE_DOUBLE_WIDTH_OFF = new byte[] { 0x1c, 0x57, 0x00 };

	/**
	 * 汉字纵向加倍打印开
	 */
	public static final byte[] CHINESE_DOUBLE_SIZE_ON = new byte[] { 0x1c, 0x21, 0x08 };

	/**
	 * 汉字纵向加倍打印取消
	 */
	public static final byte[] CHINESE_NORMAL_SIZE = new byte[] { 0x1c, 0x21, 0x00 };

	/**
	 * 进纸到下一页
	 */
	public static final byte[] FORM_FEED = new byte[] { 0x0c };

	/**
	 * 汉字字符旋转打印开
	 */
	public static final byte[] CHINESE_ROTATE_ON = new byte[] { 0x1c, 0x76, 0x01 };

	/**
	 * 汉字字符旋转打印取消
	 */
	public static final byte[] CHINESE_ROTATE_OFF = new byte[] { 0x1c, 0x76, 0x00 };

	/**
	 * 设置汉字字符左,右间距 3点
	 */
	public static final byte[] CHINESE_SPACING_3 = new byte[] { 0x1c, 0x53, 3, 3 };

	/**
	 * 设置行间距 30点
	 */
	public static final byte[] LINE_SPACING_30 = new byte[] { 0x1b, 0x33, 30, 0x00 };

	/**
	 * 设置打印字符宽度 80mm
	 */
	public static final byte[] PRINT_MODE_80 = new byte[] { 0x1b, 0x2d, 'P' };

	/**
	 * 强调字符打印开
	 */
	public static final byte[] EMPHASIS_ON = new byte[] { 0x1b, 69, 1 };

	/**
	 * 进纸6行
	 */
	public static final byte[] FEED_LINES_6 = new byte[] { 0x1b, 0x64, 6 };

	// 水平制表
	public static final byte[] HORIZONTAL_TAB = new byte[] { 0x09 };
	// 旋转90°打印开
	public static final byte[] ROTATE_90_ON = new byte[] { 0x1b, 0x56, 0x01 };
	// 绝对定位
	public static final byte[] ABSOLUTE_POSITION = new byte[] { 0x1b, 0x24,
			-128, 0x50 };
	// 居右对齐
	public static final byte[] ALIGN_RIGHT = new byte[] { 0x1b, 0x61, 0x02 };
	// 居左对齐
	public static final byte[] ALIGN_LEFT = new byte[] { 0x1b, 0x61, 0x00 };
	// 居中对齐
	public static final byte[] ALIGN_CENTER = new byte[] { 0x1b, 0x61, 0x01 };

	/**
	 * Uses the same two-byte prefix as CHINESE_SPACING_3, with both trailing parameter bytes set
	 * to 1 instead of 3.
	 */
	public static final byte[] CHINESE_SPACING_1 = new byte[] { 0x1c, 0x53, 1, 1 };
	/** 切纸 */
	public static final byte[] CUT_PAPER = new byte[] { 0x1d, 0x56, 0x00 };
	/** 图片宽度40 */
	public static final byte[] IMAGE_WIDTH_40 = new byte[] { 0x01, 0x4c, 40,
			0x00, };
	/** 图片宽度60 */
	public static final byte[] IMAGE_WIDTH_60 = new byte[] { 0x01, 0x4c, 60,
			0x00, };
	/** 放大开 */
	public static final byte[] DOUBLE_SIZE_ON = new byte[] { 0x1c, 0x57, 0x01 };

	/**
	 * 双倍宽
	 */
	public static final byte[] DOUBLE_WIDTH_MODE = { 0x1b, 0x21, 0x20 };

	/**
	 * 双倍高
	 */
	public static final byte[] DOUBLE_HEIGHT_MODE = { 0x1b, 0x21, 0x10 };

	/**
	 * 双倍大小
	 */
	public static final byte[] DOUBLE_SIZE_MODE = { 0x1b, 0x21, 0x30 };

	/**
	 * 恢复大小
	 */
	public static final byte[] CHINESE_WIDTH_RESET = { 0x1C, 0x57, 0x00 };

	/**
	 * 正常模式
	 */
	public static final byte[] NORMAL_MODE = { 0x1B, 0x21, 0x00 };

	/**
	 * 汉字字符下划线
	 */
	public static final byte[] CHINESE_UNDERLINE = { 0x1c, 0x21, 0x04 };

	/**
	 * 正常
	 */
	public static final byte[] CHARACTER_SIZE_NORMAL = { 0x1d, 0x21, 0 };

	/**
	 * 宽度2倍数
	 */
	public static final byte[] CHARACTER_WIDTH_2 = { 0x1d, 0x21, 0x01 };

	/**
	 * 高度宽度2倍数
	 */
	public static final byte[] CHARACTER_SIZE_2 = { 0x1d, 0x21, 0x11 };

	/**
	 * 高度宽度3倍数
	 */
	public static final byte[] CHARACTER_SIZE_3 = { 0x1d, 0x21, 0x22 };

	/**
	 * Holds the same three bytes as EMPHASIS_ON, which writes 0x45 as decimal 69. EMPHASIS_OFF
	 * below differs only in its last byte, 0x00 instead of 0x01.
	 */
	public static final byte[] EMPHASIS_ON_ALT = { 0x1b, 0x45, 0x01 };

	/**
	 * 加粗打印取消
	 */
	public static final byte[] EMPHASIS_OFF = { 0x1b, 0x45, 0x00 };
}
