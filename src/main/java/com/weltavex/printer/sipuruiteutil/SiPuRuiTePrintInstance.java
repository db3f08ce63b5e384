/*
 * Holds one shared connection to a Bluetooth label printer through the printer SDK and draws
 * template elements onto its label page. connect or connect2BlueToothdevice turns the device
 * address into a PrinterInstance tied to printHandler. An unbonded device is first paired through
 * boundDeviceReceiver, and connectThread then opens the link. printHandler and myReceiver turn SDK
 * status codes and Bluetooth disconnects into the isConnected flag and the message text. Printing
 * goes pageSetUp, then printText, printBarcode and printQrCode for each XML element, then print,
 * which sends the page and cuts the paper.
 */
package com.weltavex.printer.sipuruiteutil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.printer.sdk.PrinterConstants;
import com.printer.sdk.PrinterConstants.PAlign;
import com.printer.sdk.PrinterConstants.PBarcodeType;
import com.printer.sdk.PrinterConstants.PRotate;
import com.printer.sdk.PrinterInstance;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PrintDataCargo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.CommonUtils;
import com.weltavex.printer.utils.PrintUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;

public class SiPuRuiTePrintInstance
{
	/**
	 * Created lazily by getInstance; every caller shares this one object and its connection state.
	 */
	private static SiPuRuiTePrintInstance instance;
	/**
	 * Static, so the SDK printer object outlives any one instance; every draw and print call goes
	 * through it and throws a NullPointerException if no connect method has set it yet.
	 */
	private static PrinterInstance printer;
	/**
	 * The target device; both broadcast receivers compare incoming devices against it, so events
	 * from other Bluetooth devices are ignored.
	 */
	private static BluetoothDevice device;
	private Context context;
	private boolean isConnected;
	private String address;
	private final String TAG = "aaa";
	/**
	 * Template coordinates are multiplied by this just before drawing, e.g. x=10 is drawn at 80.
	 */
	private static int MULTIPLE = 8;// 坐标倍数
	/**
	 * Last failure text set by printHandler; it starts empty and is not cleared when a later
	 * connection succeeds.
	 */
	private String message = "";

	private SiPuRuiTePrintInstance()
	{

	}

	/**
	 * The first call constructs the object, which also creates printHandler on the calling thread,
	 * so that thread must have a Looper or the Handler constructor throws.
	 */
	public static SiPuRuiTePrintInstance getInstance()
	{
		if (instance == null)
		{
			instance = new SiPuRuiTePrintInstance();
		}
		return instance;
	}

	/**
	 * Reuses the SDK's static printer when one exists and marks the link connected without opening
	 * it; otherwise it only builds a printer for the address, leaving isConnected to connectThread
	 * or to printHandler's 101 message.
	 */
	public void connect(String address)
	{
		if (PrinterInstance.mPrinter == null)
		{
			Log.i(TAG, "printer == null" + address);
			BluetoothAdapter myBluetoothAdapter = 
				    BluetoothAdapter.getDefaultAdapter();
			device = myBluetoothAdapter.getRemoteDevice(address);
			printer = PrinterInstance.getPrinterInstance(device, printHandler);
		}
		else
		{
			Log.i(TAG, "printer != null" + address);
			printer = PrinterInstance.mPrinter;
			isConnected = true;
		}

	}
	/**
	 * Registers myReceiver on the given context, so an ACL disconnect of the target device closes
	 * the printer link.
	 */
	public void checkbluetooth(Context context1){
		final IntentFilter bluDisconnectFilter = new IntentFilter();
		bluDisconnectFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		context1.registerReceiver(myReceiver,bluDisconnectFilter);
	}

	/**
	 * Builds the printer for the address first, then pairs if the device has no bond, or connects
	 * directly if it is bonded or still bonding.
	 */
	public void connect2BlueToothdevice(String devicesAddress,Context context){
		Log.i(TAG, "printer == null");
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
				devicesAddress);
		printer = PrinterInstance.getPrinterInstance(device,
				printHandler);
		//判断设备与手机是否绑定
		if(device.getBondState() == BluetoothDevice.BOND_NONE){
			Logger.d("12");
			PairOrConnect(true,context);
		}else {
			Logger.d("55");
			PairOrConnect(false, context);
		}
	}

	/**
	 * 配对或者连接
	 *
	 * @param pair
	 *            true - 配对，false - 连接
	 */
	private void PairOrConnect(boolean pair,Context context){
		if (pair) {
			IntentFilter intent = new IntentFilter();
			intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			// Registered before createBond is called so that the bond state broadcasts it triggers
			// are not missed.
			context.registerReceiver(boundDeviceReceiver, intent);
			boolean isSuccess = false;
			try {
				Method createBondMethod;
				// createBond is reached by reflection; any failure is only printed and leaves
				// isSuccess false, with no retry.
				createBondMethod = BluetoothDevice.class.getMethod("createBond");
				isSuccess = (Boolean) createBondMethod.invoke(device);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			Log.i(TAG,"createBond is success? : " + isSuccess);
		}else {
			// Already bonded, so the connection is opened on a background thread.
			new connectThread().start();
		}
	}
	/**
	 * Watches bond changes for the target device only; it unregisters itself on BOND_NONE and on
	 * BOND_BONDED, and in the bonded case also starts connectThread.
	 */
	private BroadcastReceiver boundDeviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device.equals(SiPuRuiTePrintInstance.device)) {

					switch (device.getBondState()) {
						case BluetoothDevice.BOND_NONE:
							Log.i(TAG,"执行顺序----4");
							context.unregisterReceiver(boundDeviceReceiver);
							Log.i(TAG, "bound cancel");
							break;
						case BluetoothDevice.BOND_BONDING:
							Log.i(TAG, "bounding......");
							break;
						case BluetoothDevice.BOND_BONDED:
							Log.i(TAG, "bound success");
							context.unregisterReceiver(boundDeviceReceiver);
							if(printer!=null){
								new connectThread().start();
							}
							break;
					}
				}
			}
		}
	};
	/**
	 * Acts only when the target device drops while a printer exists and is marked connected: it
	 * closes the SDK connection and posts 103, so printHandler clears isConnected.
	 */
	public BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				if (device != null) {
					if (printer != null) {
						if (isConnected) {
							if (device.equals(SiPuRuiTePrintInstance.device)) {
							printer.closeConnection();
							// 103：连接已关闭
							printHandler.obtainMessage(103)
								.sendToTarget();
						}
					}
				}
			}
		}
	}
	};

	/**
	 * Opens the SDK connection off the caller's thread and stores the result in isConnected; a
	 * null printer leaves the flag untouched.
	 */
	private class connectThread extends Thread
	{
		public void run()
		{
			if (printer != null)
			{
				isConnected = printer.openConnection();
			}
		}
	}

	public String getMessage()
	{
		return message;
	}

	/**
	 * Opens the connection on the calling thread and discards the result, so isConnected is not
	 * updated here.
	 */
	public void openConnection()
	{
		printer.openConnection();
	}

	public boolean isConnected()
	{
		return isConnected;
	}

	/**
	 * Sets up an 80mm label page whose size is the given width and height times 9, e.g. 50 by 30
	 * becomes 450 by 270.
	 */
	public void pageSetUp(int width, int height)
	{
		printer.pageSetup(PrinterConstants.LablePaperType.Size_80mm,
				width * 9, height * 9);
	}

	/**
	 * Reads one text element's attributes, resolves its value against billInfo and draws it at the
	 * scaled position; add shifts y before scaling, e.g. y=20 and add=5 draw at 200.
	 */
	public void printText(XmlPullParser parser, Context context,
						  BillInfo billInfo, int number, int index, double printedListLastY,
						  PrintUtilType.Type printType,int add)
	{
		PrinterConstants.LableFontSize textSize = PrinterConstants.LableFontSize.Size_24;
		int lastLineNum = 14;
		int currentLineNum = 14;
		int count = parser.getAttributeCount();
		int x = 1;
		int y = 1;
		String text = "";
		int bold = 0;
		// Underline starts on while bold starts off; a present attribute sets either one to 1 only
		// for a case-insensitive "true", and to 0 otherwise.
		int underline = 1;
		for (int i = 0; i < count; i++) {

			String key = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);

			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseInt(value, 1);
			} else if ("textSize".equals(key)) {
				int textSizeCode = FonYuanStringUtils.tryParseInt(value,
						1);
				// Codes 1 to 4 select sizes 24, 48, 72 and 96; any other code keeps the size
				// chosen so far.
				switch (textSizeCode) {
					case 1:
						textSize = PrinterConstants.LableFontSize.Size_24;
						break;
					case 2:
						textSize = PrinterConstants.LableFontSize.Size_48;
						break;
					case 3:
						textSize = PrinterConstants.LableFontSize.Size_72;
						break;
					case 4:
						textSize = PrinterConstants.LableFontSize.Size_96;
						break;
					default:
						break;
				}
			} else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseInt(value, 1)+add;
			} else if ("fontName".equals(key)) {
				// 字体名称不使用
			} else if ("angle".equals(key)) {
				FonYuanStringUtils.tryParseInteger(value, 0);
			} else if ("bold".equals(key)) {

				if ("true".equalsIgnoreCase(value)) {
					bold = 1;
				} else {
					bold = 0;
				}
			} else if ("italic".equals(key)) {
				// 斜体不使用
			} else if ("underline".equals(key)) {
				if ("true".equalsIgnoreCase(value)) {
					underline = 1;
				} else {
					underline = 0;
				}
			} else if ("value".equals(key)) {
				text = value;
			} else if ("currentLineNum".equals(key)) {
				// Both line numbers start at 14 and are handed on to parsePrintTextValue.
				currentLineNum = FonYuanStringUtils.tryParseInteger(value, 14);
			} else if ("lastLineNum".equals(key)) {
				lastLineNum = FonYuanStringUtils.tryParseInteger(value, 14);
			}
		}

		String[] parts = null;
		// 添加对特殊标示的处理
		if (text.contains("#add#")) {
			parts = CommonUtils.spiltPrint(text);

		}
		if (parts != null) {
			double sum = 0d;// 将各部分解析后的数值相加
			// 特殊处理
			for (int i = 0; i < parts.length; i++) {
				String s = PrintUtils.getInstance(context)
						.parsePrintTextValue(parts[i], context, billInfo, number,
								index,currentLineNum,lastLineNum,printType)
						.trim();
				double valu = 0d;
				try {
					// Text that Double.valueOf rejects adds 0 to the sum.
					valu = Double.valueOf(s);
				} catch (Exception e) {
					// 非数字按0计算
				}
				sum += valu;
			}
			// The double sum is printed as is, so parts resolving to 3 and 4 give the text 7.0,
			// and 2 and 0.5 give 2.5.
			text = sum + "";
		} else {
			// 无特殊标示时直接解析
			text = PrintUtils.getInstance(context).parsePrintTextValue(text, context,  billInfo, number,index,currentLineNum,lastLineNum,printType)
			;
		}
		// Only here are coordinates scaled by MULTIPLE, after add has been applied; e.g. x=5 draws
		// at 40.
		printer.drawText(x * MULTIPLE, y * MULTIPLE, text,
				textSize, PrinterConstants.PRotate.Rotate_0, bold, 0,
				underline);
	}

	/**
	 * Same attribute handling as the BillInfo overload, but the text comes from dataCargo through
	 * parseCargoPrintTextValue, y gets no offset, and #add# is not summed.
	 */
	public void printText(XmlPullParser parser, Context context,
						  PrintDataCargo dataCargo, int number, int index, double printedListLastY,
						  PrintUtilType.Type printType)
	{
		PrinterConstants.LableFontSize textSize = PrinterConstants.LableFontSize.Size_24;
		int lastLineNum = 14;
		int currentLineNum = 14;
		int count = parser.getAttributeCount();
		int x = 1;
		int y = 1;
		String text = "";
		int bold = 0;
		int underline = 1;
		for (int i = 0; i < count; i++) {

			String key = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);

			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseInt(value, 1);
			} else if ("textSize".equals(key)) {
				int textSizeCode = FonYuanStringUtils.tryParseInt(value,
						1);
				switch (textSizeCode) {
					case 1:
						textSize = PrinterConstants.LableFontSize.Size_24;
						break;
					case 2:
						textSize = PrinterConstants.LableFontSize.Size_48;
						break;
					case 3:
						textSize = PrinterConstants.LableFontSize.Size_72;
						break;
					case 4:
						textSize = PrinterConstants.LableFontSize.Size_96;
						break;
					default:
						break;
				}
			} else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseInt(value, 1);
			} else if ("fontName".equals(key)) {
				// 字体名称不使用
			} else if ("angle".equals(key)) {
				FonYuanStringUtils.tryParseInteger(value, 0);
			} else if ("bold".equals(key)) {

				if ("true".equalsIgnoreCase(value)) {
					bold = 1;
				} else {
					bold = 0;
				}
			} else if ("italic".equals(key)) {
				// 斜体不使用
			} else if ("underline".equals(key)) {
				if ("true".equalsIgnoreCase(value)) {
					underline = 1;
				} else {
					underline = 0;
				}
			} else if ("value".equals(key)) {
				text = value;
			} else if ("currentLineNum".equals(key)) {
				currentLineNum = FonYuanStringUtils.tryParseInteger(value, 14);
			} else if ("lastLineNum".equals(key)) {
				lastLineNum = FonYuanStringUtils.tryParseInteger(value, 14);
			}
		}

		text = PrintUtils.getInstance(context).parseCargoPrintTextValue(text, context,
				dataCargo, number,index,currentLineNum,lastLineNum,printType)
			;
		printer.drawText(x * MULTIPLE, y * MULTIPLE, text,
				textSize, PrinterConstants.PRotate.Rotate_0, bold, 0,
				underline);
	}
	/**
	 * Draws one barcode, always CODE128 whatever barcodeType says, with its value resolved through
	 * parseBarcodeTextValue.
	 */
	public void printBarcode(XmlPullParser parser, Context context, BillInfo billInfo, int number, int index,int add)
	{
		PAlign horizontalAlign = PAlign.CENTER;
		PAlign verticalAlign = PAlign.START;
		PBarcodeType codeType = PBarcodeType.CODE128;
		int count = parser.getAttributeCount();
		int x = 1;
		int y = 1;
		int height = 50;
		int lineWidth = 2;
		String barcodeValue = "";
		int angel = 0;
		PRotate rotate = PRotate.Rotate_0;
		for (int i = 0; i < count; i++)
		{
			String key = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if ("x".equals(key))
			{
				x = FonYuanStringUtils.tryParseInt(value, 1);
			}
			else if ("y".equals(key))
			{
				y = FonYuanStringUtils.tryParseInt(value, 1);
			}
			else if ("barcodeType".equals(key))
			{
				// 条码类型固定为CODE128
			}
			else if ("height".equals(key))
			{
				// An absent height keeps 50, while a present one is parsed with 8 passed as the
				// fallback.
				height = FonYuanStringUtils.tryParseInteger(value, 8);
			}
			else if ("lineWidth".equals(key))
			{
				lineWidth = FonYuanStringUtils.tryParseInteger(value, 2);
			}
			else if ("rotate".equals(key))
			{
				angel = FonYuanStringUtils.tryParseInteger(value, 0);
				// Only 0, 90, 180 and 270 change the rotation; any other angle keeps the current
				// one, which starts at Rotate_0.
				switch (angel)
				{
					case 0:
						rotate = PRotate.Rotate_0;
						break;
					case 90:
						rotate = PRotate.Rotate_90;
						break;
					case 180:
						rotate = PRotate.Rotate_180;
						break;
					case 270:
						rotate = PRotate.Rotate_270;
						break;
					default:
						break;
				}
			}
			else if ("barcodeValue".equals(key))
			{
				barcodeValue = value;
			}
		}

		barcodeValue = PrintUtils.getInstance(context).parseBarcodeTextValue(barcodeValue,billInfo);
		// Alignment is fixed at CENTER horizontally and START vertically; height and lineWidth are
		// passed unscaled, while x and y are multiplied by MULTIPLE.
		printer.drawBarCode(x * MULTIPLE,y * MULTIPLE, 0, 0, horizontalAlign, verticalAlign, 0, 0, barcodeValue, codeType, lineWidth, height, rotate);
	}
	/**
	 * Cargo variant of printBarcode: same parsing, but the value is resolved from dataCargo
	 * through parseCargoBarcodeTextValue.
	 */
	public void printBarcode(XmlPullParser parser, Context context, PrintDataCargo dataCargo, int number, int index)
	{
		PAlign horizontalAlign = PAlign.CENTER;
		PAlign verticalAlign = PAlign.START;
		PBarcodeType codeType = PBarcodeType.CODE128;
		int count = parser.getAttributeCount();
		int x = 1;
		int y = 1;
		int height = 50;
		int lineWidth = 2;
		String barcodeValue = "";
		int angel = 0;
		PRotate rotate = PRotate.Rotate_0;
		for (int i = 0; i < count; i++)
		{
			String key = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if ("x".equals(key))
			{
				x = FonYuanStringUtils.tryParseInt(value, 1);
			}
			else if ("y".equals(key))
			{
				y = FonYuanStringUtils.tryParseInt(value, 1);
			}
			else if ("barcodeType".equals(key))
			{
				// 条码类型固定为CODE128
			}
			else if ("height".equals(key))
			{
				height = FonYuanStringUtils.tryParseInteger(value, 8);
			}
			else if ("lineWidth".equals(key))
			{
				lineWidth = FonYuanStringUtils.tryParseInteger(value, 2);
			}
			else if ("rotate".equals(key))
			{
				angel = FonYuanStringUtils.tryParseInteger(value, 0);
				switch (angel)
				{
					case 0:
						rotate = PRotate.Rotate_0;
						break;
					case 90:
						rotate = PRotate.Rotate_90;
						break;
					case 180:
						rotate = PRotate.Rotate_180;
						break;
					case 270:
						rotate = PRotate.Rotate_270;
						break;
					default:
						break;
				}
			}
			else if ("barcodeValue".equals(key))
			{
				barcodeValue = value;
			}
		}

		barcodeValue = PrintUtils.getInstance(context).parseCargoBarcodeTextValue(barcodeValue,dataCargo);
		printer.drawBarCode(x * MULTIPLE, y * MULTIPLE, 0, 0, horizontalAlign, verticalAlign, 0, 0, barcodeValue, codeType, lineWidth, height, rotate);
	}
	/**
	 * Draws one QR code at the scaled position with colsize passed to drawQrCode; colsize starts
	 * at 8, and 3 is passed as the fallback when the attribute is present.
	 */
	public void printQrCode(XmlPullParser parser, Context context, BillInfo billInfo, int number, int index,int add)
	{
		int count = parser.getAttributeCount();
		int x = 1;
		int y = 1;
		String barcodeValue = "";
		int colsize = 8;
		for (int i = 0; i < count; i++)
		{

			String key = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if ("x".equals(key))
			{
				x = FonYuanStringUtils.tryParseInt(value, 1);
			}
			else if ("y".equals(key))
			{
				y = FonYuanStringUtils.tryParseInt(value, 1);
			}
			else if ("barcodeType".equals(key))
			{
				// 二维码不区分类型
			}
			else if ("colsize".equals(key))
			{
				colsize = FonYuanStringUtils.tryParseInteger(value, 3);
			}
			else if ("size".equals(key))
			{
				FonYuanStringUtils.tryParseInteger(value, 5);
			}
			else if ("rotate".equals(key))
			{
				FonYuanStringUtils.tryParseInteger(value, 0);
			}
			else if ("barcodeValue".equals(key))
			{
				barcodeValue = value;
			}
			else if ("bank".equals(key))
			{
				FonYuanStringUtils.tryParseInteger(value, 3);
			}
		}

		barcodeValue = PrintUtils.getInstance(context).parseBarcodeTextValue(barcodeValue, billInfo);

		byte[] bs = barcodeValue.getBytes();
		try
		{
			String newStr = new String(bs, "GBK");
			int bytelength = newStr.getBytes("GBK").length;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		Logger.i("打印二维码");
		// add is applied after parsing, e.g. y=10 and add=4 give 14, which is drawn at 112.
		y = y + add;
		printer.drawQrCode(x * MULTIPLE,y * MULTIPLE, barcodeValue, PRotate.Rotate_0,
				colsize, 1);
	}
	/**
	 * Cargo variant of printQrCode: the value is resolved from dataCargo, and y gets no offset.
	 */
	public void printQrCode(XmlPullParser parser, Context context, PrintDataCargo dataCargo, int number, int index)
	{
		int count = parser.getAttributeCount();
		int x = 1;
		int y = 1;
		String barcodeValue = "";
		int colsize = 8;
		for (int i = 0; i < count; i++)
		{

			String key = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if ("x".equals(key))
			{
				x = FonYuanStringUtils.tryParseInt(value, 1);
			}
			else if ("y".equals(key))
			{
				y = FonYuanStringUtils.tryParseInt(value, 1);
			}
			else if ("barcodeType".equals(key))
			{
				// 二维码不区分类型
			}
			else if ("colsize".equals(key))
			{
				colsize = FonYuanStringUtils.tryParseInteger(value, 3);
			}
			else if ("size".equals(key))
			{
				FonYuanStringUtils.tryParseInteger(value, 5);
			}
			else if ("rotate".equals(key))
			{
				FonYuanStringUtils.tryParseInteger(value, 0);
			}
			else if ("barcodeValue".equals(key))
			{
				barcodeValue = value;
			}
			else if ("bank".equals(key))
			{
				FonYuanStringUtils.tryParseInteger(value, 3);
			}
		}

		barcodeValue = PrintUtils.getInstance(context).parseCargoBarcodeTextValue(barcodeValue,dataCargo);

		byte[] bs = barcodeValue.getBytes();
		try
		{
			String newStr = new String(bs, "GBK");
			int bytelength = newStr.getBytes("GBK").length;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		Logger.i("打印二维码");
		printer.drawQrCode(x * MULTIPLE,y * MULTIPLE, barcodeValue, PRotate.Rotate_0,
				colsize, 1);
	}

	/**
	 * Sends the drawn page with no rotation, then cuts the paper, so it belongs after all elements
	 * of the page are drawn.
	 */
	public void print()
	{
		Log.i("aaa", "print");
		printer.print(PrinterConstants.PRotate.Rotate_0,0);
		printer.cutPaper(49, 10);
	}

	/**
	 * Closes the SDK link; isConnected changes only if printHandler later receives 103.
	 */
	public void close()
	{
		printer.closeConnection();
		Log.i("aaa", "关闭");
	}

	/**
	 * Receives the SDK status codes: 101 and 103 set and clear isConnected, 102 rebuilds the
	 * printer for the same device, and the failure codes store their text in message for
	 * getMessage.
	 */
	private Handler printHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{

				case 101:
					isConnected = true;
					Log.i(TAG, "打印机连接成功");
				break;

				case 102:
					Log.i(TAG, "打印机连接失败");
					message = "打印机连接失败";
					printer = PrinterInstance.getPrinterInstance(device, printHandler);
					break;

				case 103:
					Log.i(TAG, "打印机连接关闭");
					isConnected = false;
				break;

				case 104:
					Log.i(TAG, "打印机不能连接");
					message = "打印机不能连接";
					break;

				case 0:
					Log.i(TAG, "打印机通信正常");
					break;

				case -1:
					Log.i(TAG, "打印机通信异常，请检查蓝牙连接");
					message = "打印机通信异常，请检查蓝牙连接";
					break;

				case -2:
					message = "打印机缺纸";
					Log.i(TAG, "打印机缺纸");
					break;

				case -3:
					message = "打印机开盖";
					Log.i(TAG, "打印机开盖");
				default:
				break;

			}
		}
	};
}
