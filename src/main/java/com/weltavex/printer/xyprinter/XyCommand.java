package com.weltavex.printer.xyprinter;

/**
 * Raw printer command bytes. The arrays are public and mutable, so writing into one changes it for
 * every later print.
 */
public class XyCommand {

    /**
     * 字符指令
     */
    public final static byte[] INIT_PRINTER = {0x1B, 0x40};             // 初始化指令
    public final static byte[] FEED_LINES_6 = {0x1B, 0x64, 0x06};  // 打印结束后走纸6行
    /**
     * The third byte sets the horizontal unit from 20. The fourth byte is 0, which keeps the
     * printer's default vertical unit.
     */
    public final static byte[] SET_MOTION_UNITS = {0x1D, 0x50, (byte) 20, 0x00};  // 设置默认的水平与垂直运动单元（x轴横向，y轴纵向）
    // 水平排列方式
    public final static byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};      //水平靠左
    public final static byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};    //水平居中
    public final static byte[] ALIGN_RIGHT = {0x1B, 0x61, 0x02};     //水平靠右
    // 打印并切纸
    public final static byte[] PRINT_AND_CUT = {0x1D, 0x56, 0x00, 0x0A};
    // 设置为汉字模式
    public final static byte[] CHINESE_MODE_ON = new byte[]{0x1C, 0x26};
    /**
     * Cancels the Chinese character mode that CHINESE_MODE_ON turns on.
     */
    public final static byte[] CHINESE_MODE_OFF = new byte[]{0x1C, 0x2E};
    // 打印条形码
    public final static byte[] HRI_POSITION = {0x1D, 0x48, 0x01};      // 选择HRI（也就是条形码数字）的打印位置。第三个值可选0，1，2，3
    public final static byte[] BARCODE_HEIGHT = {0x1D, 0x68, 0x71};   // 条形码高度，113=0x71
    // 设置左边距
    public final static byte[] LEFT_MARGIN = {0x1D, 0x4C, 0x05, 0x00};  // 左边距由nL和nH确定
    // 行间距设定
    public final static byte[] LINE_SPACING_32 = {0x1B, 0x33, 0x20};  // 行间距为32
    // 下划线
    public final static byte[] UNDERLINE_ONE_DOT = {0x1C, 0x2D, 0x01};    // 下划线一个点宽
    public final static byte[] UNDERLINE_TWO_DOTS = {0x1C, 0x2D, 0x02}; // 下滑线两个点宽
    /**
     * Turns underline off. UNDERLINE_ONE_DOT and UNDERLINE_TWO_DOTS only set its width, so text
     * stays underlined until this is sent.
     */
    public final static byte[] UNDERLINE_OFF = {0x1C, 0x2D, 0x00};
    // 中文行间距
    public final static byte[] CHINESE_SPACING_3 = {0x1C, 0x53, 0x03, 0x03};
    public final static byte[] CHINESE_SPACING_2_1 = {0x1C, 0x53, 0x02, 0x01};
    // 加粗
    public final static byte[] BOLD_ON = {0x1B, 0x45, 0x01};
    public final static byte[] BOLD_OFF = {0x1B, 0x45, 0x00};
    // 中文横放倍高
    public final static byte[] CHINESE_DOUBLE_HEIGHT = {0x1C, 0x21, 4};
    // 中文字体2倍宽
    public final static byte[] CHINESE_DOUBLE_WIDTH = {0x1C, 0x21, 8};
    // 中文字体取消所有的[强/倍高/倍宽]命令
    public final static byte[] CHINESE_NORMAL_SIZE = {0x1C, 0x21, 0x00};
    // 设置中文下划线
    public final static byte[] CHINESE_UNDERLINE_OFF = {0x1C, 0x2D, 0x00};
    public final static byte[] CHINESE_UNDERLINE_ON = {0x1C, 0x2D, 0x01};
    // 中文字体2倍宽
    public final static byte[] CHINESE_DOUBLE_WIDTH_ON = {0x1C, 0x57, 0x01};
    // 中文字体非2倍宽
    public final static byte[] CHINESE_DOUBLE_WIDTH_OFF = {0x1C, 0x57, 0x00};
    // 西文normal
    public final static byte[] CHARACTER_SIZE_NORMAL = new byte[]{0x1D, 0x21, 0x00};
    // 西文倍高
    public final static byte[] CHARACTER_DOUBLE_HEIGHT = new byte[]{0x1D, 0x21, 0x01};
    // 字符大小倍高倍宽
    public final static byte[] CHARACTER_SIZE_2 = new byte[]{0x1D, 0x21, 0x11};
    // 3倍高 3倍宽
    public final static byte[] CHARACTER_SIZE_3 = new byte[]{0x1D, 0x21, 0x22};
}
