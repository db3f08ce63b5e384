package com.printer.sdk;

/**
 * Stand-in for the label printer maker's constants (com.printer.sdk.PrinterConstants).
 */
public class PrinterConstants {
    public enum PAlign { START, CENTER, END }

    public enum PBarcodeType { CODE128, CODE39, QRCODE }

    public enum PRotate { Rotate_0, Rotate_90, Rotate_180, Rotate_270 }

    public enum LableFontSize { Size_24, Size_32, Size_48, Size_72, Size_96 }

    public enum LablePaperType { Size_58mm, Size_80mm, Size_100mm }
}
