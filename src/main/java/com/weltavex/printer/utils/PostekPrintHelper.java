/*
 * Builds command lines for text, linear barcodes and 2-D codes on a label printer and sends them
 * over a TCP socket. A caller gets the shared instance from getInstance and connects with
 * initPrinter("host:port"). That call opens the socket and layers a DataOutputStream and a UTF-8
 * OutputStreamWriter over the same socket stream. clearCache, beginWrite, printText and
 * printBarCode then each write CR LF terminated lines, and clearPrinter closes everything and
 * clears isOpen. The private builders return an empty string on missing input, which the public
 * methods report as false; static helpers convert between millimetres and dots.
 */
package com.weltavex.printer.utils;

import com.orhanobut.logger.Logger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class PostekPrintHelper {
    /**
     * Indexed by BarCodeType ordinal, so both must keep the same order; for example
     * BarCodeType.EAN13.ordinal() is 17 and index 17 holds "E30".
     */
    public static final String[] BarCodeTypeParam = new String[]{
            "0", "1", "1A", "1B", "1C", "1E", "2",
            "2C", "2D", "2G", "2M", "2U", "3", "3C",
            "3E", "3F", "9", "E30", "E32", "E35", "E80",
            "E82", "E85", "K", "P", "UA0", "UA2", "UA5",
            "UE0", "UE2", "UE5"
    };
    /**
     * Indexed by QRCodeType ordinal; QRCodeType.QR.ordinal() is 3, which selects "QR", the default
     * code type used by printQRCodeCmd.
     */
    public static final String[] QRCodeTypeParam = new String[]{
            "M",// MAXICODE 二维条码
            "P",// PDF417二维条码
            "DX",// Data Matrix ECC200二维条码
            "QR",// QR Code二维条码
            "HX"// Hanxin Code二维条码
    };

    // 条形码类型
    public enum BarCodeType {
        /**
         * Each constant's ordinal indexes BarCodeTypeParam, so inserting or reordering constants
         * changes the type code that would be looked up.
         */
        Code128UCC, // 0
        Code128AUTO, // 1
        Code128subsetA, // 1A
        Code128subsetB, // 1B
        Code128subsetC, // 1C
        UCCEAN, // 1E
        Interleaved2of5, // 2
        Interleaved2of5WithCheckSumDigit, // 2C
        Interleaved2of5WithHumanReadableCheckDigit, // 2D
        GermanPostcode, // 2G
        Matrix2of5, // 2M
        UPCInterleaved2of5, // 2U
        Code3of9, // 3
        Code3of9WithCheckSumDigit, // 3C
        ExtendedCode3of9, // 3E
        ExtendedCode3of9WithCheckSumDigit, // 3F
        Code93, // 9
        EAN13, // E30
        EAN132DigitAddOn, // E32
        EAN135DigitAddOn, // E35
        EAN8, // E80
        EAN82DigitAddOn, // E82
        EAN85DigitAddOn, // E85
        Codabar, // K
        Postnet, // P
        UPCA, // UA0
        UPCA2DigitAddOn, // UA2
        UPCA5DigitAddOn, // UA5
        UPCE, // UE0
        UPCE2DigitAddOn, // UE2
        UPCE5DigitAddOn // UE5
    }

    /**
     * The trailing numbers are ordinals, and each one indexes QRCodeTypeParam; the order must
     * match that array.
     */
    public enum QRCodeType {
        MaxiCode, // 0
        PDF417, // 1
        DataMatrixECC200, // 2
        QR, // 3
        HanxinCode // 4
    }

    // 打印方向
    public enum PrintDirection {
        /**
         * The ordinal, 0 to 3, is written directly as the rotation field of the text command, so
         * the constant order is significant.
         */
        NoneRotate, // 0
        Rotate90, // 1
        Rotate180, // 2
        Rotate270// 3
    }

    // 字体类型
    public enum PrintFontType {
        /**
         * Only heightDot from the matching PostekWordFont is read when building commands, and
         * printText always picks ChineseWord6.
         */
        WesternWord1, // 1,2 , 8*12
        WesternWord2, // 2,2 , 10*16
        WesternWord3, // 3,2 , 12*20
        WesternWord4, // 4,2 , 14*24
        WesternWord5, // 5,3 ,32*48
        ChineseWord6// 6,2 , 24*24
    }

    /**
     * Non-static inner class, so instances need an enclosing helper; the defaults equal the
     * WesternWord1 sizes.
     */
    public class PostekWordFont {
        public int widthDot;
        public int heightDot;
        public int spacingDot;

        public PostekWordFont() {
            widthDot = 8;
            heightDot = 12;
            spacingDot = 2;
        }
    }

    /**
     * Lazily creates the shared instance on the first call; all connection state lives in that one
     * object.
     */
    public static PostekPrintHelper getInstance() {
        if (null == postekInstance)
            postekInstance = new PostekPrintHelper();
        return postekInstance;
    }

    private static PostekPrintHelper postekInstance = null;
    /**
     * Replaced on every successful open and set to null by closeSocket and by the failure paths in
     * initPrinter.
     */
    private Socket socket = null;
    private OutputStream socketOut = null;
    private OutputStreamWriter writer = null;
    /**
     * Static but assigned only in initPrinter, where it names the charset of writer.
     */
    private static String encoding;
    private int lasty = 0;

    /**
     * Set by open, cleared on any setup failure and by clearPrinter; clearCache, beginWrite and
     * both print methods refuse to write while it is false.
     */
    public boolean isOpen = false;

    /**
     * 打开网络端口，参数格式为 "ip:port"
     */
    private boolean open(String ipAndPort) {
        // Splits on ':', so "printer:9100" gives host "printer" and port 9100, and extra parts are
        // ignored. A non-numeric port throws NumberFormatException from parseInt, outside the try
        // blocks, so the exception reaches the caller. Null, empty or colon-free input returns
        // false.
        boolean res = false;
        lasty = 0;
        if (null != ipAndPort && ipAndPort.length() >= 1) {
            String[] addressParts = ipAndPort.split(":");
            if (addressParts.length >= 2) {
                String ipaddress = addressParts[0];
                int netport = Integer.parseInt(addressParts[1]);
                // An existing socket is closed before reconnecting, so only one connection is held
                // at a time.
                if (socket == null) {
                    try {
                        createSocket(ipaddress, netport);
                        isOpen = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isOpen = false;
                    }
                } else {
                    try {
                        socket.close();
                        createSocket(ipaddress, netport);
                        isOpen = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isOpen = false;
                    }
                }
                res = isOpen;
            }
        }
        return res;
    }

    /**
     * When isOpen is already true, it returns true at once and ignores ipAndPort, so switching
     * printers needs clearPrinter first. Any failure while building the streams closes the socket
     * and leaves every stream field null.
     */
    public boolean initPrinter(String ipAndPort) {
        boolean res = true;
        if (!isOpen) {
            boolean isOpened = open(ipAndPort);
            if (isOpened) {
                try {
                    // printText writes raw GB2312 bytes to this stream, bypassing writer.
                    socketOut = new DataOutputStream(socket.getOutputStream());
                } catch (IOException e) {
                    e.printStackTrace();
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        socket = null;
                    }
                    isOpen = false;
                    socketOut = null;
                    return false;
                }
                encoding = "utf-8";
                try {
                    // writer wraps socketOut, so closing writer also closes socketOut; barcode and
                    // control lines pass through it as UTF-8.
                    writer = new OutputStreamWriter(socketOut, encoding);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (socketOut != null) {
                        try {
                            socketOut.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        socketOut = null;
                    }
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        socket = null;
                    }
                    writer = null;
                    isOpen = false;
                    res = false;
                }
            } else {
                res = false;
            }
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Read timeout in milliseconds, applied through setSoTimeout. It does not bound the connect,
     * which the Socket constructor performs immediately.
     */
    private int Net_ReceiveTimeout = 1500;

    /**
     * Throws IOException when the connection fails; open catches it and sets isOpen to false.
     */
    private void createSocket(String ipAddr, int port) throws IOException {
        socket = new Socket(ipAddr, port);
        socket.setSoTimeout(Net_ReceiveTimeout);
    }

    /**
     * Swallows close errors and always drops the reference, so a later open builds a fresh socket.
     */
    private void closeSocket() {
        if (null != socket) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }

    }

    /**
     * Closes writer first so its buffered characters are flushed, then the stream, then the
     * socket. Afterwards initPrinter must run again before anything else prints.
     */
    public void clearPrinter() {
        lasty = 0;
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
        if (socketOut != null) {
            try {
                socketOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socketOut = null;
        }
        closeSocket();
        isOpen = false;
    }

    /**
     * 打印文本
     */
    private String printTextCmd(String text, int x, int y, PrintDirection printDirection, float fontHeightDot, int scaleHeight, PrintFontType fontType) {
        // Produces T x,y,rotation,scale,h,h,N,"text". For example, "AB" at 10,20 with NoneRotate,
        // fontHeight 50, scaleHeight 0 and ChineseWord6 gives h = 3 and the line
        // T10,20,0,1,3,3,N,"AB". The text is inserted unchanged between the quotes. Null or empty
        // text returns "".
        String postText = "";
        if (null == text || text.length() < 1) {
            return postText;
        }
        String cmd = "T";
        postText = cmd;
        postText += x + ",";
        postText += y + ",";
        postText += printDirection.ordinal() + ",";
        // A scaleHeight of zero or less is sent as 1.
        if (scaleHeight > 0) {
            postText += scaleHeight + ",";
        } else {
            postText += "1,";
        }
        // The same multiplier fills both size fields, so glyphs scale equally in width and height.
        int height = getMultipleByHeight(get203WordHeightByFontType(fontType).heightDot, fontHeightDot);

        postText += height + ",";
        postText += height + ",";
        postText += "N,";
        postText += "\"";

        postText += text;

        postText += "\"";
        Logger.i("postText  " + postText);
        return postText;
    }

    /**
     * Returns the ceiling of fontHeightDot / wordHeightDot, clamped to 1..24. For example, 50/24
     * truncates to 2 and the remainder 2 raises it to 3; 48/24 stays 2; 600/24 = 25 is cut to 24;
     * 0 becomes 1.
     */
    private int getMultipleByHeight(int wordHeightDot, float fontHeightDot) {
        int multiple = (int) (fontHeightDot / wordHeightDot);
        // 向上取整
        if ((fontHeightDot % wordHeightDot) > 0.005) {
            multiple++;
        }
        if (multiple > 24) {
            multiple = 24;
        } else if (multiple < 1) {
            multiple = 1;
        }
        return multiple;
    }

    /**
     * Returns a new object holding the dot sizes for each font at 203 dpi; the switch covers every
     * PrintFontType constant.
     */
    private PostekWordFont get203WordHeightByFontType(PrintFontType fontType) {
        PostekWordFont font = new PostekWordFont();
        switch (fontType) {
            case WesternWord1:
                font.widthDot = 8;
                font.heightDot = 12;
                font.spacingDot = 2;
                break;
            case WesternWord2:
                font.widthDot = 10;
                font.heightDot = 16;
                font.spacingDot = 2;
                break;
            case WesternWord3:
                font.widthDot = 12;
                font.heightDot = 20;
                font.spacingDot = 2;
                break;
            case WesternWord4:
                font.widthDot = 14;
                font.heightDot = 24;
                font.spacingDot = 2;
                break;
            case WesternWord5:
                font.widthDot = 32;
                font.heightDot = 48;
                font.spacingDot = 3;
                break;
            case ChineseWord6:
                font.widthDot = 24;
                font.heightDot = 24;
                font.spacingDot = 2;
                break;
        }
        return font;
    }

    /**
     * 打印二维码
     */
    private String printQRCodeCmd(WifiPrintUtils.BarCodeInfo barCodeInfo) {
        // Produces b x,y,type,params"text". With an empty type the default is QR, for example
        // b10,20,QR,0,0,o0,r5,m2,g0,s0,"abc". For M, HX or an unrecognised type the params are
        // empty, giving b10,20,M,"abc". Coordinates are truncated from float to int.
        String postBarCode = "";
        if (null == barCodeInfo) {
            return postBarCode;
        }
        String printText = barCodeInfo.barCodeStr;
        int x = (int) barCodeInfo.x;
        int y = (int) barCodeInfo.y;
        String qrCodeType = barCodeInfo.barCodeType;
        if (null == printText || printText.length() < 1) {
            return postBarCode;
        }

        String cmd = "b";
        cmd += x + ",";
        cmd += y + ",";

        // QR_Codet为二维码码制(QRCodeTypeParam定义的码制)
        if (null == qrCodeType || qrCodeType.length() < 1) {
            qrCodeType = QRCodeTypeParam[QRCodeType.QR.ordinal()];
        }
        cmd += qrCodeType + ",";

        // 二维码参数
        String qrtypeparam = getQRTypeParams(qrCodeType);
        if (qrtypeparam != null && qrtypeparam.length() > 0) {
            // Each parameter string ends with a comma, so no separator is added before the opening
            // quote.
            cmd += qrtypeparam;
        }

        postBarCode = cmd;

        postBarCode += "\"";
        postBarCode += printText;
        postBarCode += "\"";

        return postBarCode;
    }

    /**
     * Maps only P, DX and QR to fixed parameter strings and returns "" for any other code,
     * including null or empty input.
     */
    private String getQRTypeParams(String qrCodeType) {
        String qrStr = "";
        if (null == qrCodeType || qrCodeType.length() < 1) {
            return qrStr;
        }
        if (qrCodeType.equals(QRCodeTypeParam[QRCodeType.PDF417.ordinal()])) {
            // 二维条码PQ417码制(QR_Code为P)
            // 字符1和字符2:二维条码的宽和高的比例（一般为00），字符s:启始符个数（一般为0），
            // 字符c:停止符个数(一般为0)，字符x:X方向放大（一般为3），字符y:Y方向放大（一般为6),
            // 字符t:左右边空格（一般为0），字符o:左右上下空格（一般为0）
            qrStr = "00,00,s0,c0,x3,y6,r0,l0,t0,o0,";
        } else if (qrCodeType.equals(QRCodeTypeParam[QRCodeType.DataMatrixECC200.ordinal()])) {
            // 二维条码DataMatrix（ECC200）码制（QR_Code为DX）
            // 字符1:长（一般为0）,字符2:高（一般为0）
            // 字符m:X方向放大（一般为5)
            qrStr = "0,0,o0,m5,";
        } else if (qrCodeType.equals(QRCodeTypeParam[QRCodeType.QR.ordinal()])) {
            // 二维条码QR码制（QR_Code为QR）
            // 字符1:二维码的高（一般为0），字符2:二维码的宽（一般为0），
            // 字符o:旋转(只有0度旋转)，字符r:误差等级（一般为5）,
            // 字符m:编码模式模式2,(一般为2，支持中文),字符g:X方向放大(1倍),
            // 字符s:掩模（一般为0）（复杂度小，建议为0）
            qrStr = "0,0,o0,r5,m2,g0,s0,";
        }
        return qrStr;
    }

    /**
     * 打印条形码(Barcode)
     */
    private String printBarCodeCodeCmd(WifiPrintUtils.BarCodeInfo barCodeInfo) {
        // Produces B x,y,0,type,narrow,wide,height,B|N,"text" with rotation fixed at NoneRotate
        // and EAN13 ("E30") as the default type. For example, lineWeidth 3, height 20 and
        // isPrintWord true give narrow 2, wide 3 and height 50, so the line is
        // B10,20,0,E30,2,3,50,B,"123".
        String postBarCode = "";
        if (null == barCodeInfo) {
            return postBarCode;
        }
        String printText = barCodeInfo.barCodeStr;
        int x = (int) barCodeInfo.x;
        int y = (int) barCodeInfo.y;
        boolean isPrintWord = barCodeInfo.isPrintWord;
        String barCodeType = barCodeInfo.barCodeType;
        if (null == printText || printText.length() < 1) {
            return postBarCode;
        }
        if (null == barCodeType || barCodeType.length() < 1) {
            barCodeType = BarCodeTypeParam[BarCodeType.EAN13.ordinal()];
        }
        String cmd = "B";
        cmd += x + ",";
        cmd += y + ",";
        cmd += PrintDirection.NoneRotate.ordinal() + ",";

        // Narrow bars are one dot thinner than lineWeidth but never below 1; a weight of 1.5
        // truncates to 0 and becomes 1.
        int narrowWidth = (int) (barCodeInfo.lineWeidth - 1);
        if (narrowWidth < 1) {
            narrowWidth = 1;
        }
        int wideWidth = (int) (barCodeInfo.lineWeidth);
        // Keeps wide bars at least as wide as narrow ones; a weight of 0.5 gives narrow 1 and wide
        // 0, so wide is raised to 1.
        if (wideWidth < narrowWidth) {
            wideWidth = narrowWidth;
        }
        int barHeight = (int) barCodeInfo.height;
        // Heights below 30 are replaced by 50 rather than raised to 30.
        if (barHeight < 30) {
            barHeight = 50;
        }
        cmd += barCodeType + "," + narrowWidth + "," + wideWidth + "," + barHeight + ",";
        if (isPrintWord) {
            cmd += "B,";
        } else {
            cmd += "N,";
        }
        postBarCode = cmd;

        postBarCode += "\"";
        postBarCode += printText;
        postBarCode += "\"";

        return postBarCode;
    }

    /**
     * Returns the first parameter string only when the code equals "1" (Code128AUTO), and an empty
     * string for null, empty or any other code.
     */
    private String getBarCodeTypeParams(String qrCodeType) {
        String qrStr = "";
        if (null == qrCodeType || qrCodeType.length() < 1) {
            return qrStr;
        }
        if (qrCodeType.equals(BarCodeTypeParam[BarCodeType.Code128AUTO.ordinal()])) {
            qrStr = "00,00,s0,c0,x3,y6,r0,l0,t0,o0,";
        } else if (qrCodeType.equals(BarCodeTypeParam[BarCodeType.Code128AUTO.ordinal()])) {
            qrStr = "0,0,o0,m5,";
        } else if (qrCodeType.equals(BarCodeTypeParam[BarCodeType.Code128AUTO.ordinal()])) {
            qrStr = "0,0,o0,r5,m2,g0,s0,";
        }
        return qrStr;
    }

    /**
     * Maps angle to a rotation: [90,180) gives Rotate90, [180,270) Rotate180 and [270,360)
     * Rotate270. Anything below 90, negative or 360 and above gives NoneRotate, so 200 gives
     * Rotate180. It returns false when the text is empty, the helper is closed or socketOut is
     * null.
     */
    public boolean printText(WifiPrintUtils.PrintTextInfo printTextInfo) {
        boolean result = false;
        if (null == printTextInfo) {
            return result;
        }
        String printText = printTextInfo.printText;
        int x = (int) printTextInfo.x;
        int y = (int) printTextInfo.y;
        PrintDirection direction = PrintDirection.NoneRotate;
        float angle = printTextInfo.angle;
        if (angle >= 90 && angle < 180) {
            direction = PrintDirection.Rotate90;
        } else if (angle >= 180 && angle < 270) {
            direction = PrintDirection.Rotate180;
        } else if (angle >= 270 && angle < 360) {
            direction = PrintDirection.Rotate270;
        }
        PrintFontType fonttype = PrintFontType.ChineseWord6;
        if (null == printText || printText.length() < 1 || !isOpen) {
            return result;
        }
        if (null == socketOut) {
            return result;
        }

        String cmd = printTextCmd(printText, x, y, direction, printTextInfo.fontHeight, printTextInfo.scaleHeight, fonttype);
        if (cmd == null || cmd.length() < 1) {
            return result;
        }

        try {
            // 以GB2312编码发送文本
            byte[] tempBytes = cmd.getBytes("gb2312");
            socketOut.write(tempBytes);
            // CR LF ends each command line, as in every other write path.
            socketOut.write(0x0D);
            socketOut.write(0x0A);
            socketOut.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 打印条形码或二维码
     */
    public boolean printBarCode(WifiPrintUtils.BarCodeInfo barCodeInfo) {
        // Uses isQRCode to choose the 2-D or linear builder and sends the result through the UTF-8
        // writer. It needs an open helper with a non-null writer, and returns true only after the
        // flush succeeds.
        boolean result = false;
        if (null == barCodeInfo) {
            return result;
        }
        String printText = barCodeInfo.barCodeStr;
        int x = (int) barCodeInfo.x;
        int y = (int) barCodeInfo.y;
        boolean isQRcode = barCodeInfo.isQRCode;
        if (null == printText || printText.length() < 1 || !isOpen) {
            return result;
        }
        if (null == writer) {
            return result;
        }
        String cmd = "";
        if (isQRcode) {
            cmd = printQRCodeCmd(barCodeInfo);
        } else {
            cmd = printBarCodeCodeCmd(barCodeInfo);
        }
        if (null == cmd || cmd.length() < 1) {
            return result;
        }
        try {
            writer.write(cmd);
            writer.write(0x0D);
            writer.write(0x0A);
            writer.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes a fixed sequence of lines: N, Q500,12, W1 and N. It returns false only when the
     * helper is closed or writer is null; a write exception is printed and true is still returned.
     */
    public boolean clearCache() {
        boolean result = true;
        lasty = 0;
        if (null != writer && isOpen) {
            try {
                // These three commands each end with their own CR LF; a
                // separate "N" line follows.
                writer.write("N");
                writer.write(0x0D);
                writer.write(0x0A);
                writer.write("Q500,12");
                writer.write(0x0D);
                writer.write(0x0A);
                writer.write("W1");
                writer.write(0x0D);
                writer.write(0x0A);

                writer.write("N");
                writer.write(0x0D);
                writer.write(0x0A);
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            result = false;
        }
        return result;

    }

    /**
     * Sends a single W1 line and returns true only if it was written and flushed without an
     * exception.
     */
    public boolean beginWrite() {
        boolean result = false;
        if (null != writer && isOpen) {
            try {
                writer.write("W1");
                writer.write(0x0D);
                writer.write(0x0A);
                writer.flush();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 203点的打印机,1点0.125mm
     */
    public static double get203DotFromMM(float mm) {
        // At 0.125 mm per dot, 10 mm gives 80 dots; the float cast limits the double result to
        // float precision.
        return (float) (mm / 0.125);
    }

    /**
     * 300点的打印机,1点0.085mm
     */
    public static double get300DotFromMM(float mm) {
        // At 0.085 mm per dot, 10 mm gives about 117.6 dots, also limited to float precision.
        return (float) (mm / 0.085);
    }

    /**
     * 600点的打印机,1点0.042mm
     */
    public static double get600DotFromMM(float mm) {
        // At 0.042 mm per dot, 10 mm gives about 238.1 dots.
        return (float) (mm / 0.042);
    }

    /**
     * 203点的打印机,1点0.125mm
     */
    public static double getMMFrom203Dot(float dot) {
        // Inverse of get203DotFromMM: 80 dots give 10 mm.
        return dot * 0.125;
    }

    /**
     * 300点的打印机,1点0.085mm
     */
    public static double getMMFrom300Dot(float dot) {
        // Inverse of get300DotFromMM at 0.085 mm per dot.
        return dot * 0.085;
    }

    /**
     * 600点的打印机,1点0.042mm
     */
    public static double getMMFrom600Dot(float dot) {
        // Inverse of get600DotFromMM at 0.042 mm per dot.
        return dot * 0.042;
    }
}
