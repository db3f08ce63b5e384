package com.gprinter.command;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Stand-in for the printer maker's receipt (ESC/POS) command builder
 * (com.gprinter.command.EscCommand): builds the ESC/POS bytes of each call, text in GBK.
 */
public class EscCommand {
    public enum ENABLE { OFF, ON }

    public enum FONT { FONTA, FONTB }

    public enum JUSTIFICATION { LEFT, CENTER, RIGHT }

    public enum HRI_POSITION { NO_PRINT, ABOVE, BELOW, ABOVE_AND_BELOW }

    public enum WIDTH_ZOOM { MUL_1, MUL_2, MUL_3, MUL_4, MUL_5, MUL_6, MUL_7, MUL_8 }

    public enum HEIGHT_ZOOM { MUL_1, MUL_2, MUL_3, MUL_4, MUL_5, MUL_6, MUL_7, MUL_8 }

    private final Vector<Byte> command = new Vector<Byte>();

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    private void add(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    private static byte[] gbk(String text) {
        try {
            return text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    public void addInitializePrinter() {
        add(0x1b, 0x40);
    }

    public void addText(String text) {
        add(gbk(text));
    }

    public void addPrintAndLineFeed() {
        add(0x0a);
    }

    public void addPrintAndFeedLines(byte n) {
        add(0x1b, 0x64, n);
    }

    public void addCutPaper() {
        add(0x1d, 0x56, 0x01);
    }

    public void addSelectJustification(JUSTIFICATION just) {
        add(0x1b, 0x61, just.ordinal());
    }

    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth, ENABLE underline) {
        int mode = font.ordinal() | (emphasized.ordinal() << 3) | (doubleHeight.ordinal() << 4)
                | (doubleWidth.ordinal() << 5) | (underline.ordinal() << 7);
        add(0x1b, 0x21, mode);
    }

    public void addSetAbsolutePrintPosition(short n) {
        add(0x1b, 0x24, n & 0xff, (n >> 8) & 0xff);
    }

    public void addSetCharcterSize(WIDTH_ZOOM width, HEIGHT_ZOOM height) {
        add(0x1d, 0x21, (width.ordinal() << 4) | height.ordinal());
    }

    public void addSelectPrintingPositionForHRICharacters(HRI_POSITION position) {
        add(0x1d, 0x48, position.ordinal());
    }

    public void addSetBarcodeHeight(byte height) {
        add(0x1d, 0x68, height);
    }

    public void addSetBarcodeWidth(byte width) {
        add(0x1d, 0x77, width);
    }

    /** Code set B prefix for CODE128 data. */
    public String genCodeB(String content) {
        return "{B" + content;
    }

    public void addCODE128(String content) {
        byte[] data = content.getBytes();
        add(0x1d, 0x6b, 0x49, data.length);
        add(data);
    }

    public void addSelectErrorCorrectionLevelForQRCode(byte level) {
        add(0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, level);
    }

    public void addSelectSizeOfModuleForQRCode(byte size) {
        add(0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, size);
    }

    public void addStoreQRCodeData(String content) {
        byte[] data = gbk(content);
        int len = data.length + 3;
        add(0x1d, 0x28, 0x6b, len & 0xff, (len >> 8) & 0xff, 0x31, 0x50, 0x30);
        add(data);
    }

    public void addPrintQRCode() {
        add(0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30);
    }
}
