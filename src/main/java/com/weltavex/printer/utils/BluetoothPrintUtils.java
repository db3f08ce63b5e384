/*
 * Renders XML print templates onto Bluetooth receipt and label printers. A template is a
 * PrintTemplate root holding Text, Line, Rect, Barcode, Barcode2, List and compact elements. The
 * public print methods choose a stored or built-in template and pass it to a private print or
 * printCargo method. That method reads the PrintBluetoothType setting to pick one of seven printer
 * paths (0 to 6) and connects. For each copy it creates a page, walks the template with a pull
 * parser, sends each element to a path-specific draw call, and flushes the page. Connection
 * objects and job state (printType, myDeviceName, addY, isJPPrinter) live on the instance and are
 * shared by every job run on it.
 */
package com.weltavex.printer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.jolimark.printerlib.VAR;
import com.orhanobut.logger.Logger;
import com.qr.print.PrintPP_CPCL;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PrintDataCargo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.CommonUtils;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.printer.R;
import com.weltavex.printer.activity.JiaBoActivity;
import com.weltavex.printer.jiabo.JiaBoPrintUtil;
import com.weltavex.printer.jputil.JPPrinter;
import com.weltavex.printer.sipuruiteutil.SiPuRuiTePrintInstance;
import com.weltavex.printer.xyprinter.XyPrintUtils;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import zpSDK.zpSDK.zpSDK_2;

import zp_print_bigdataSDK.zpPrinter;

/**
 * 蓝牙打印工具类
 *
 */
public class BluetoothPrintUtils {

	/**
	 * Set by the type branches of print and printCargo, but read only by the drop-shipping print,
	 * which also sets it when OpenPrinter fails. It is cleared there at the start of each job, so
	 * it does not carry over between calls on the same instance.
	 */
	private boolean isJPPrinter = false;
	/**
	 * Written by each job as it reaches the sending stage: 2 after OpenPrinter connects, 3 after a
	 * path 0 job returns an empty message, and 4 when path 1 sends data. The print methods take a
	 * parameter with the same name, so they must write this field through this.printType.
	 */
	private int printType = 0;
	/**
	 * Bluetooth name of the device that OpenPrinter last opened, set to an empty string when the
	 * device reports no name. The XT423 substring test on it decides between the zpSDK2 instance
	 * and the static zpSDK_2 calls, both in zhiKePrinter and at close time. It must therefore be
	 * set by OpenPrinter before either of those runs.
	 */
	private String myDeviceName;
	/**
	 * Instance-based printer object, used only for devices whose name contains XT423. Every other
	 * device on the zpSDK_2 path goes through static zpSDK_2 calls.
	 */
	private zpPrinter zpSDK2;
	/**
	 * Obtained on each path 4 job from JiaBoPrintUtil.getInstance with the address. It is also
	 * used by parseCompact when XYPrinType is 4.
	 */
	private JiaBoPrintUtil jiaBoPrintUtil;
	/**
	 * Assigned inside a Runnable on the UI thread during path 5 jobs, while the calling thread
	 * polls it. It is therefore null until that Runnable has run.
	 */
	private SiPuRuiTePrintInstance siPuRuiTeUtils;
	/**
	 * Kept between jobs and reused while isConnected reports true. A new JPPrinter is built only
	 * when this is null or disconnected.
	 */
	private JPPrinter jpPrinter;
	/**
	 * Path 1 connection helper, fetched by context and address at the start of every path 1 job.
	 */
	private XyPrintUtils xyPrintUtils;
	/**
	 * Path 6 driver and its drawing helper, both created anew on each path 6 job and used together
	 * in every draw call.
	 */
	private PrintPP_CPCL printPP_cpcl;
	private PortablePrintUtils portablePrintUtils;

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public BluetoothPrintUtils(Context context) {
		// The zpPrinter is created once per instance from the given context. Every XT423 job
		// connects, prints a bitmap and disconnects through this object.
		zpSDK2 = new zpPrinter(context);
	}

	/**
	 * 连接蓝牙打印机
	 * 
	 * @param context
	 * @param BDAddress
	 * @return
	 */
	private String OpenPrinter(Context context, String BDAddress) {
		String msg = "";
		// Returns the no-printer-selected message before touching Bluetooth. The empty-string test
		// comes first because "".equals(null) is false, so a null address is still caught by the
		// second test.
		if ("".equals(BDAddress) || BDAddress == null) {
			msg = "未选择打印机";
		} else {
			// getDefaultAdapter returns null on hardware without Bluetooth, which produces the
			// err_no_bluetooth resource message.
			BluetoothAdapter myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (myBluetoothAdapter == null) {
				msg = context.getResources().getString(R.string.err_no_bluetooth);
			} else {
				// 得到要连接的远程蓝牙设备
				BluetoothDevice myDevice = myBluetoothAdapter.getRemoteDevice(BDAddress);
				// getName can return null for a device whose name is not known. It is replaced
				// with an empty string so the contains checks here, in zhiKePrinter and at close
				// time work on a non-null value.
				myDeviceName = myDevice.getName();
				if (myDeviceName == null) {
					myDeviceName = "";
				}
				// Both branches set printType to 2 and leave msg empty on success. Only the
				// connect call differs: XT423 names connect through the zpSDK2 instance by
				// address, and any other name through static zp_open with the adapter and device.
				// On failure the SDK's ErrorMessage is only logged, and the caller receives a
				// fixed message.
				if (myDeviceName.contains("XT423")) {
					if (zpSDK2.connect(BDAddress)) {
						Logger.i("***打开芝柯成功");
						printType = 2;
						msg = "";
					} else {
						Logger.i("***打开芝柯失败" + zpSDK_2.ErrorMessage);
						msg = "打开芝柯失败";
					}
				} else {
					if (zpSDK_2.zp_open(myBluetoothAdapter, myDevice)) {
						Logger.i("***打开芝柯成功");
						printType = 2;
						msg = "";
					} else {
						Logger.i("***打开芝柯失败" + zpSDK_2.ErrorMessage);
						msg = "打开芝柯失败";
					}
				}
			}
		}
		// An empty result means the printer is open and drawing may start. Any other value is the
		// message the caller should show.
		return msg;
	}

	/**
	 * 打印业务单
	 * 
	 * @param context
	 * @param macAddress
	 * @param billInfo
	 * @param countNum
	 * @param printType
	 * @return
	 */
	public String printBillForm(Context context, String macAddress, BillInfo billInfo, int countNum, PrintUtilType.Type printType, int printTimes) {
		// Uses the saved normal bill template, or the built-in one when none is stored. Numbering
		// starts at 1 with isPrintBiaoQian false. On paths 2 to 6, countNum becomes the number of
		// pages drawn; printTimes is only used by paths 0 and 1.
		String model = PrintUtils.getInstance(context).getNormalBillFormTempate(context);
		if (FonYuanStringUtils.isNullOrEmpty(model)) {
			model = getDefaultBillFormTemplate(context);
		}
		return print(context, model, macAddress, billInfo, 1, countNum, printType, printTimes, false, false);

	}


	/**
	 * 打印业务单(签收)
	 *
	 * @param context
	 * @param macAddress
	 * @param billInfo
	 * @param countNum
	 * @param printType
	 * @return
	 */
	public String printQianshou(Context context, String macAddress, BillInfo billInfo, int countNum, PrintUtilType.Type printType, int printTimes) {
		// Same flow as printBillForm but with the sign-for template. When that template is empty,
		// it falls back to the default bill template.
		String model = PrintUtils.getInstance(context).getqianshou(context);
		if (FonYuanStringUtils.isNullOrEmpty(model)) {
			model = getDefaultBillFormTemplate(context);
		}
		return print(context, model, macAddress, billInfo, 1, countNum, printType, printTimes, false, false);

	}

	/**
	 * 打印标签
	 * 
	 * @param context
	 * @param macAddress
	 * @param billInfo
	 * @param startNum
	 * @param endNum
	 * @param printType
	 * @param isSaoMaoBiaoQian
	 * @return
	 */
	public String printBiaoQian(Context context, String macAddress, BillInfo billInfo, int startNum, int endNum, PrintUtilType.Type printType, boolean isSaoMaoBiaoQian) {
		// Label printing: isPrintBiaoQian is true and printTimes is fixed at 1. With
		// isSaoMaoBiaoQian, pages startNum to endNum each get their own scan code. Otherwise
		// startNum is ignored and pages 1 to endNum are drawn, or path 4 sends one label command
		// with endNum copies.
		String model = PrintUtils.getInstance(context).getNormalTagTempate(context);
		if (FonYuanStringUtils.isNullOrEmpty(model)) {
			model = getDefaultBiaoQian();
		}

		return print(context, model, macAddress, billInfo, startNum, endNum, printType, 1, true, isSaoMaoBiaoQian);

	}

	/**
	 * 打印配载
	 * 
	 * @param context
	 * @param macAddress
	 * @param dataCargo
	 * @param endNum
	 * @param printType
	 * @param isSaoMaoBiaoQian
	 * @return
	 */
	public String printCargo(Context context, String macAddress, PrintDataCargo dataCargo, int endNum, PrintUtilType.Type printType, boolean isSaoMaoBiaoQian) {
		// Stowage sheet printing from a PrintDataCargo. Each bill in dataCargo gets one copy of
		// the template's compact block. printTimes is fixed at 1 and isPrintBiaoQian at true,
		// which affects only the path 1 send count and the path 6 flush mode.
		String model = PrintUtils.getInstance(context).getCargoTemplate(context);
		if (FonYuanStringUtils.isNullOrEmpty(model)) {
			model = getDefaultCargo();
		}
		return printCargo(context, model, macAddress, dataCargo, endNum, printType, 1, true, isSaoMaoBiaoQian);
	}


	/**
	 * 打印落地配
	 * 
	 * @param context
	 * @param macAddress
	 * @param billInfo
	 * @param billInfos
	 * @param countNum
	 * @param printType
	 * @return
	 */
	public String printDropShipping(Context context, String macAddress, BillInfo billInfo, List<BillInfo> billInfos, int countNum, PrintUtilType.Type printType) {
		// Returns an empty string, the same value every other path uses for success, when no
		// drop-shipping template is stored. There is no built-in fallback for this template.
		String model = PrintUtils.getInstance(context).getDropShippingTemplate();
		if (FonYuanStringUtils.isNullOrEmpty(model)) {
			return "";
		}
		return print(context, model, macAddress, billInfo, countNum, billInfos, printType);
	}

	/**
	 * 设置尺寸（宽，高，）
	 * 
	 * @param printTemplate
	 * @return
	 */
	private PrintTemplateConfig parsePrintTemplateConfig(String printTemplate) {
		// These locals are the defaults used when the root lacks an attribute or parsing fails. An
		// attribute that is present but unparsable falls back to the tryParse value instead, which
		// can differ: pageWidth 82 rather than 83, markLabel 0 rather than 150. Every setter is
		// called below, so the field defaults in PrintTemplateConfig never reach a caller.
		int width = 83;// 打印宽度
		int height = 72;// 打印高度
		int maxLabel = 150;// 找标签最大距离
		boolean isGoTomarkLable = false;// 是否找标签
		boolean isRotate = false;// 是否旋转
		int sleepTime = 100;// 等待时间
		int gap = 2;//间距
		int speed=0;//速度
		boolean isReceipt=false;
		int compactHeight = 10;// 每个配载单的高度
		PrintTemplateConfig config = new PrintTemplateConfig();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(printTemplate));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					// Only attributes on the PrintTemplate root are read. Child elements such as
					// Text carry their own attributes, which the draw methods read when the
					// template is walked again.
					case XmlPullParser.START_TAG: {
						String tagName = parser.getName();
						if ("PrintTemplate".equals(tagName)) {
							int count = parser.getAttributeCount();
							for (int i = 0; i < count; i++) {
								String key = parser.getAttributeName(i);
								String value = parser.getAttributeValue(i);
								// Two separate if chains test each key. The first handles page
								// size and the second handles everything else. A key matches at
								// most one branch in total.
								if ("pageWidth".equals(key)) {
									width = FonYuanStringUtils.tryParseInteger(value, 82);
								} else if ("pageHeight".equals(key)) {
									height = FonYuanStringUtils.tryParseInteger(value, 73);
								}
								// 是否旋转
								if ("isRotate".equals(key)) {
									isRotate = "true".equals(value);
								}
								// 最大标签距离
								else if ("markLabel".equals(key)) {
									// markLabel is the maximum distance passed to
									// zp_goto_mark_label in zhiKePrinter. It is used only when
									// isGotoMarkLabel is true.
									maxLabel = FonYuanStringUtils.tryParseInteger(value,0);
								}
								// 是否找标签
								else if ("isGotoMarkLabel".equals(key)) {
									isGoTomarkLable = "true".equals(value);
								}
								// 等待时间
								else if ("sleepTime".equals(key)) {
									sleepTime = FonYuanStringUtils.tryParseInteger(value,100);
								}
								//间距
								else if("gap".equals(key)) {
									// gap and speed go only to initLabelCommand on path 4.
									// isReceipt and compactHeight are used by path 4 and by
									// printCargo's page height calculation respectively.
									gap=FonYuanStringUtils.tryParseInt(value,2);
								}
								//速度
								else if("speed".equals(key)){
									speed=FonYuanStringUtils.tryParseInt(value,0);
								}

								else if("isReceipt".equals(key)){
									isReceipt="true".equals(value);
								}
								else if(("compactsHeight").equals(key)){
									compactHeight=FonYuanStringUtils.tryParseInt(value,10);
								}
							}
						}
					}
				}
				// Walks every event up to END_DOCUMENT. If the parser throws, control jumps to the
				// catch, and the values read before the error are kept.
				eventType = parser.next();
			}
		} catch (Exception ex) {

			// Errors are only logged, so a malformed template still yields a config with defaults
			// for any attribute not yet read.
			ex.printStackTrace();
		}
		config.setWidth(width);
		config.setHeight(height);
		config.setGotoMarkLabel(isGoTomarkLable);
		config.setMarkLabel(maxLabel);
		config.setRotate(isRotate);
		config.setSleepTime(sleepTime);
		config.setGap(gap);
		config.setSpeed(speed);
		config.setReceipt(isReceipt);
		config.setCompactHeight(compactHeight);
		return config;
	}

	/**
	 * Prints one BillInfo on the printer chosen by the PrintBluetoothType setting, default 2.
	 * Paths 0 and 1 hand the job to WifiPrintUtils data and return early. Paths 2 to 6 connect
	 * first. Then path 4 without scan codes sends one multi-copy label command, and the other
	 * cases draw and flush one page per number. The connection is closed at the end. Returns an
	 * empty string on success or a message.
	 */
	private String print(Context context, String model, String macAddress, BillInfo billInfo, int beginCountNum, int endCountNum, PrintUtilType.Type printType, int printTimes, boolean isPrintBiaoQian,
						 boolean isSaomMaoBiaoQian) {
		String msg = "";
		if (FonYuanStringUtils.isNullOrEmpty(model)) {
			msg = context.getResources().getString(R.string.err_mode_empty);
			return msg;
		}
		long begin = System.currentTimeMillis();

		// Read on every call, so a changed setting applies from the next job onward. It is read
		// per logged-in server through the guid from AppStaticInfo.
		int XYPrinType = AppSystemConfigDao.getInstance(context).readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBluetoothType", 2);
		Log.i("aaa", "开始");
		if(XYPrinType == 0){
			// Path 0 passes the whole job, including page range, copies and the label flags, to
			// WifiPrintUtils using Bluetooth transport. An empty result counts as success and sets
			// printType 3.
			msg = new WifiPrintUtils().printByJolimk(context, model, macAddress, billInfo, beginCountNum, endCountNum, printTimes, VAR.TransType.TRANS_BT, isPrintBiaoQian, isSaomMaoBiaoQian);
			if(CommonFun.isEmpty(msg)){
				this.printType = 3;
			}
			return msg;
		}else if (XYPrinType == 1) {
			// Path 1 fetches the helper for this address. It starts the service only when both
			// isConnected and hasConnected are false, so a helper that is already connected, or
			// already tried, is not started again.
			xyPrintUtils = XyPrintUtils.getInstance(context,macAddress);
			if(!xyPrintUtils.isConnected&&!xyPrintUtils.hasConnected){
				xyPrintUtils.startXyService();
			}
			int count = 0;
			while(xyPrintUtils == null){
				count++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(count >= 30){
					xyPrintUtils.unBind();
					return "连接芯烨打印机失败，请重新连接";
				}
				xyPrintUtils = XyPrintUtils.getInstance(context,macAddress);
				if(!xyPrintUtils.isConnected&&!xyPrintUtils.hasConnected){
					xyPrintUtils.startXyService();
				}
			}
			// Polls once a second, up to 10 times (about 10 seconds), until hasConnected is set.
			// At that point isConnected decides between sending and unbinding with a
			// connection-failure message.
			int pollCount = 0;
			do {
				if(xyPrintUtils.hasConnected){
					if(xyPrintUtils.isConnected){
						this.printType = 4;
						// The byte payload is built once and sent repeatedly: endCountNum times
						// for labels, printTimes times otherwise. For example, a label job with
						// endCountNum 3 sends the same bytes three times.
						byte[] xyData = new WifiPrintUtils().paresXyData(context,model,macAddress,billInfo,endCountNum,printTimes,isPrintBiaoQian,isSaomMaoBiaoQian);
						if(isPrintBiaoQian){
							for(int i = 0;i < endCountNum;i++){
								xyPrintUtils.sendData(xyData);
							}
						}else{
							for(int i = 0;i < printTimes;i++){
								xyPrintUtils.sendData(xyData);
							}
						}
						// isConnected is checked again after the sends. If the link dropped
						// meanwhile, the helper is unbound and a send-failure message is returned.
						if(xyPrintUtils.isConnected){
							return "";
						}else{
							xyPrintUtils.unBind();
							return "发送失败";
						}
					}else {
						xyPrintUtils.unBind();
						return "连接芯烨打印机失败";
					}
				}
				pollCount++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (pollCount < 10);
			// Reached only when hasConnected never became true in the 10 polls. The service is
			// unbound before the retry message is returned.
			xyPrintUtils.unBind();
			return "连接芯烨打印机失败，请重新连接";
		}
		else if (XYPrinType ==2) {
			// Path 2 clears isJPPrinter and opens through OpenPrinter. OpenPrinter also sets
			// myDeviceName and printType, which the drawing and closing steps rely on.
			isJPPrinter = false;
			msg = OpenPrinter(context, macAddress);
			if (!FonYuanStringUtils.isNullOrEmpty(msg)) {
				return msg;
			}
		} else if (XYPrinType ==3) {
			isJPPrinter = true;

			// An existing JPPrinter is reused only while it is still connected. Otherwise a new
			// one is built from the address, and its state is checked at once through isConnected.
			if (jpPrinter == null || !jpPrinter.isConnected()) {
				jpPrinter = new JPPrinter(context, macAddress);
				if (!jpPrinter.isConnected()) {
					msg = "连接精普打印机失败";
					return msg;
				}
				isJPPrinter = true;
			}

		} else if (XYPrinType ==4) {
			// Path 4 starts JiaBoActivity with the address as the macadress extra, registers the
			// helper's receiver and binds its service. It then blocks the calling thread while
			// polling isHadConnected.
			Intent intent = new Intent(context, JiaBoActivity.class);
			intent.putExtra("macadress", macAddress);
			context.startActivity(intent);
			jiaBoPrintUtil = JiaBoPrintUtil.getInstance(context, macAddress, false);
			jiaBoPrintUtil.registerReceiver();

			jiaBoPrintUtil.bindService();
			// The flag is tested before counting, so a connection seen at the k-th check ends the
			// loop with count equal to k. For example, connecting at the third check leaves count
			// at 3 and printing continues. Thirty checks without a connection leave count at 30,
			// about 30 seconds, and lead to the cleanup below.
			int count = 0;
			boolean waitingForConnection=true;
			do {
				if(!waitingForConnection){
					break;
				}
				count++;
				waitingForConnection = jiaBoPrintUtil.isHadConnected() ? false : true;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (count < 30);
			// 等待次数用完仍未进入打印
			if (count >= 30) {
				Log.i("aaa","循环  "+jiaBoPrintUtil.isHadConnected()+"   myflag  "+waitingForConnection);
				jiaBoPrintUtil.recycle();
				jiaBoPrintUtil.finishPrint();
				// Both recycle and finishPrint are called before returning. The helper's own
				// message is preferred, and the fixed text is used only when it is empty.
				msg = CommonFun.isEmpty(jiaBoPrintUtil.getMessage()) ? "佳博打印机连接失败" : jiaBoPrintUtil.getMessage();
				return msg;
			}
		} else if (XYPrinType ==5) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					siPuRuiTeUtils = SiPuRuiTePrintInstance.getInstance();
					siPuRuiTeUtils.checkbluetooth(context);
					siPuRuiTeUtils.connect2BlueToothdevice(macAddress, context);
				}
			});
			// Until the field is set, each pass only counts and sleeps 500 ms. Once it is set, the
			// loop ends when the printer is connected or count has reached 30, about 15 seconds of
			// waiting in all.
			int count = 0;
			while (true) {
				if (siPuRuiTeUtils != null) {
					if (siPuRuiTeUtils.isConnected() || count >= 30) {
						break;
					}
				}

				count++;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A printer still unconnected after the wait is closed. Its own message is preferred
			// over the fixed fallback text.
			if (!siPuRuiTeUtils.isConnected()) {
				siPuRuiTeUtils.close();
				msg = TextUtils.isEmpty(siPuRuiTeUtils.getMessage()) ? "连接打印机失败" : siPuRuiTeUtils.getMessage();
				return msg;
			}
		} else if (XYPrinType ==6) {
			// Path 6 creates a fresh CPCL driver and drawing helper for each job. A false result
			// from connect both shows a toast and returns the same text to the caller.
			printPP_cpcl = new PrintPP_CPCL();
			portablePrintUtils = new PortablePrintUtils();
			if (!printPP_cpcl.connect(macAddress)) {
				ToastUtil.show(context, "便携式打印机连接打印机失败");
				msg = "便携式打印机连接打印机失败";
				return msg;
			}
		}
		//设置宽高解析xml
		PrintTemplateConfig config = parsePrintTemplateConfig(model);
		int width = config.getWidth();
		int height = config.getHeight();

		boolean isRotate = config.getIsRotate();
		boolean isGoTomarkLable = config.getIsGotoMarkLabel();
		// The original waybill number is kept because scan-code labels overwrite it on every page.
		// It is written back after all pages are done.
		String needPrintNum = billInfo.getWayBillNum();// 缓存打印num

		// Path 4 without scan codes builds one label command with endCountNum as its copy count.
		// The template is drawn once with page number 1, so every copy is identical. Line and Rect
		// elements are not drawn on this branch. Scan-code labels need a distinct number per page
		// and go through the loop below instead.
		if (XYPrinType ==4 && !isSaomMaoBiaoQian) {
			jiaBoPrintUtil.initLabelCommand(width,height,config.getGap(),isGoTomarkLable,endCountNum,config.getSpeed(),config.isReceipt());
			XmlPullParser parser = Xml.newPullParser();// 创建解析器
			try {
				parser.setInput(new StringReader(model));
				// 获取当前事件类型
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
						case XmlPullParser.START_TAG: {
							if ("Text".equals(parser.getName())) {
								jiaBoPrintUtil.printText(parser, context, billInfo, endCountNum, 1, -1, printType, 0);
							} else if ("Line".equals(parser.getName())) {
							} else if ("Barcode".equals(parser.getName())) {
								jiaBoPrintUtil.printBarCode(parser, context, billInfo, endCountNum, 1, 0);
							} else if ("Rect".equals(parser.getName())) {
							} else if ("Barcode2".equals(parser.getName())) {
								jiaBoPrintUtil.printQrcode(parser, context, billInfo, endCountNum, 1, 0);
							}
							break;
						}
					}
					// 进入下一个元素并触发相应事件
					eventType = parser.next();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Sends the single command. The per-page loop is not entered for this case.
			jiaBoPrintUtil.print();
		} else {
			// Scan-code labels start at beginCountNum, other jobs at 1, and both run to
			// endCountNum inclusive. For example, begin 4 and end 6 with scan codes print pages 4,
			// 5 and 6. Each pass first prepares an empty page in the chosen printer's units; the
			// CPCL path scales width and height by portablePrintUtils.TIMES.
			for (int i = isSaomMaoBiaoQian ? beginCountNum : 1; i <= endCountNum; i++) {
				// 创建画布
				if (XYPrinType ==2) {
					// A failed page allocation closes the zpSDK_2 connection and aborts the rest
					// of the job. Pages already flushed stay printed, and the error message is
					// returned.
					if (!zpSDK_2.zp_page_create(width, height)) {
						zpSDK_2.zp_close();
						msg = context.getResources().getString(R.string.err_create_paper);
						return msg;
					} else {
						zpSDK_2.TextPosWinStyle = false;
					}
				} else if (XYPrinType ==3) {
					// Template sizes are converted with getJingPuUnit before the JPPrinter page is
					// created, and direction 0 is set on every page.
					jpPrinter.jpPageCreate((int) CommonUtils.getJingPuUnit(width), (int) CommonUtils.getJingPuUnit(height));
					jpPrinter.pageDirection(0);
				} else if (XYPrinType ==4) {
					// A per-page label command with a copy count of 1, because the loop itself
					// produces one page per number.
					jiaBoPrintUtil.initLabelCommand(width,height,config.getGap(),isGoTomarkLable,1,config.getSpeed(),config.isReceipt());
				} else if (XYPrinType ==5) {
					siPuRuiTeUtils.pageSetUp(width, height);
				} else if (XYPrinType ==6) {
					// 画布 CPCL
					printPP_cpcl.pageSetup(portablePrintUtils.TIMES * width, portablePrintUtils.TIMES * height);
				}

				// On scan-code labels, the waybill number is replaced by a code built from the
				// saved number and the piece count, with the page number appended. Every draw call
				// below then sees that value through billInfo.
				if (isSaomMaoBiaoQian) {
					String SaoMaoCode = CommonUtils.getSaoMaQianShouCode(needPrintNum, billInfo.getCountNum());
					billInfo.setWayBillNum(SaoMaoCode + i);
				}

				// A fresh parser is created for each page because a pull parser cannot rewind. The
				// template string is parsed again from the start each time.
				XmlPullParser parser = Xml.newPullParser();// 创建解析器
				try {
					parser.setInput(new StringReader(model));
					// 获取当前事件类型
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_TAG: {
								// Dispatch is first by element name, then by path. Page i and the
								// total endCountNum are passed to the text and barcode drawers.
								// Paths 4 and 5 have no Line or Rect drawing here, so those
								// elements produce nothing on them.
								if ("Text".equals(parser.getName())) {
									if (XYPrinType ==2) {
										parseAndPrintText(parser, context, billInfo, endCountNum, i, -1, printType, 0, isRotate);
									} else if (XYPrinType ==3) {
										parseAndPrintText_JP(parser, context, billInfo, endCountNum, i, printType, isGoTomarkLable, 0);
									} else if (XYPrinType ==4) {
										jiaBoPrintUtil.printText(parser, context, billInfo, endCountNum, i, -1, printType, 0);
									} else if (XYPrinType ==5) {
										siPuRuiTeUtils.printText(parser, context, billInfo, endCountNum, i, -1, printType, 0);
									} else if (XYPrinType ==6) {
										portablePrintUtils.drawText(printPP_cpcl, parser, context, billInfo, endCountNum, i, -1, printType, 0);
									}
								} else if ("Line".equals(parser.getName())) {
									if (XYPrinType ==2) {
										parseAndPrintLine(parser, isRotate);
									} else if (XYPrinType ==3) {
										parseAndPrintLine_JP(parser, isGoTomarkLable);
									} else if (XYPrinType ==6) {
										portablePrintUtils.drawLine(printPP_cpcl, parser);
									}
								} else if ("Barcode".equals(parser.getName())) {
									if (XYPrinType ==2) {
										parseAndPrintBarcode(parser, context, billInfo, endCountNum, i, 0, isRotate);
									} else if (XYPrinType ==3) {
										parseAndPrintBarcode_JP(parser, context, billInfo, endCountNum, i, isGoTomarkLable, 0);
									} else if (XYPrinType ==4) {
										jiaBoPrintUtil.printBarCode(parser, context, billInfo, endCountNum, i, 0);
									} else if (XYPrinType ==5) {
										siPuRuiTeUtils.printBarcode(parser, context, billInfo, endCountNum, i, 0);
									} else if (XYPrinType ==6) {
										portablePrintUtils.drawBarcode(printPP_cpcl, parser, context, billInfo, endCountNum, i, 0);
									}
								} else if ("Rect".equals(parser.getName())) {
									if (XYPrinType ==2) {
										parseAndPrintRect(parser, isRotate);
									} else if (XYPrinType ==3) {
										parseAndPrintRect_JP(parser, isGoTomarkLable);
									} else if (XYPrinType ==6) {
										portablePrintUtils.drawBox(printPP_cpcl, parser);
									}
								} else if ("Barcode2".equals(parser.getName())) {
									if (XYPrinType ==2) {
										parseAndPrintBarcode2D(parser, context, billInfo, endCountNum, i, 0, isRotate);
									} else if (XYPrinType ==3) {
										parseAndPrintBarcode2D_JP(parser, context, billInfo, endCountNum, i, isGoTomarkLable, 0);
									} else if (XYPrinType ==4) {
										jiaBoPrintUtil.printQrcode(parser, context, billInfo, endCountNum, i, 0);
									} else if (XYPrinType ==5) {
										siPuRuiTeUtils.printQrCode(parser, context, billInfo, endCountNum, i, 0);
									} else if (XYPrinType ==6) {
										portablePrintUtils.drawBarcode2D(printPP_cpcl, parser, context, billInfo, endCountNum, i, 0);
									}

								}
								break;
							}
						}
						// 进入下一个元素并触发相应事件
						eventType = parser.next();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Flushes the finished page. zhiKePrinter prints, optionally seeks the mark and
				// then sleeps sleepTime. Path 6 passes 1 as the final argument for labels and 0
				// otherwise.
				if (XYPrinType ==2) {
					// 发送打印完成命令到打印机
					zhiKePrinter(config);
				} else if (XYPrinType ==3) {
					jpPrinter.printStart();
				} else if (XYPrinType ==4) {
					jiaBoPrintUtil.print();
				} else if (XYPrinType ==5) {
					siPuRuiTeUtils.print();
				} else if (XYPrinType ==6) {
					portablePrintUtils.print(printPP_cpcl, isRotate, isPrintBiaoQian ? 1 : 0);
				}

				Log.i("aaa", "sipu打印 ");
				// Jobs over 50 pages pause 500 ms after each page beyond the 50th. For example, a
				// 60-page job pauses 10 times.
				if ((endCountNum > 50) && (i > 50)) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}

		// Restores the waybill number saved before the loop. Jobs without scan codes never changed
		// it, so for them this is a no-op.
		billInfo.setWayBillNum(needPrintNum);// 重新赋值运单号
		if (XYPrinType ==2) {
			// 释放画布，关闭连接
			try {

				// XT423 devices disconnect through the zpSDK2 instance. Others free the page and
				// close the static connection. Any exception is only logged, and the method still
				// returns the current message.
				if (myDeviceName.contains("XT423")) {
					zpSDK2.disconnect();
				} else {
					zpSDK_2.zp_page_free();
					zpSDK_2.zp_close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Logger.i("***芝柯打印机关闭");

		} else if (XYPrinType ==3) {
			// In label mode, JPPrinter feeds once at the end of the job, not after each page.
			if (isGoTomarkLable) {
				// 标签模式结束时走纸
				jpPrinter.biaoQianFeed();
			}

			// The connection state is read before closeJpp. A link that dropped during printing is
			// reported as a print failure rather than success.
			boolean isStillConnected = jpPrinter.isConnected();
			jpPrinter.closeJpp();
			msg = isStillConnected ? "" : "精普打印失败";
			return msg;
		} else if (XYPrinType ==4) {
			// Path 4 in print ends with recycle only, while printCargo ends path 4 with
			// finishPrint.
			jiaBoPrintUtil.recycle();
		} else if (XYPrinType ==5) {
			siPuRuiTeUtils.close();
		} else if (XYPrinType ==6) {
			portablePrintUtils.disconnect(printPP_cpcl);
		}


		return msg;
	}

	/**
	 * Stowage counterpart of print with the same seven connection paths. It draws PrintDataCargo
	 * fields, grows the page by one compactHeight per bill, expands compact elements per bill
	 * through parseCompact1, and always numbers pages from 1.
	 */
	private String printCargo(Context context, String model, String macAddress, PrintDataCargo dataCargo, int endCountNum, PrintUtilType.Type printType, int printTimes, boolean isPrintBiaoQian,
							  boolean isSaomMaoBiaoQian) {
		String msg = "";
		if (FonYuanStringUtils.isNullOrEmpty(model)) {
			msg = context.getResources().getString(R.string.err_mode_empty);
			return msg;
		}
		int XYPrinType = AppSystemConfigDao.getInstance(context).readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBluetoothType", 2);
		if(XYPrinType == 0){
			msg = new WifiPrintUtils().printCargoByJolimk(context, model, macAddress, dataCargo, endCountNum, printTimes, VAR.TransType.TRANS_BT, isPrintBiaoQian, isSaomMaoBiaoQian);
			if(CommonFun.isEmpty(msg)){
				this.printType = 3;
			}
			return msg;
		}else if (XYPrinType == 1) {
			xyPrintUtils = XyPrintUtils.getInstance(context,macAddress);
			if(!xyPrintUtils.isConnected&&!xyPrintUtils.hasConnected){
				xyPrintUtils.startXyService();
			}
			int count = 0;
			while(xyPrintUtils == null){
				count++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(count >= 30){
					xyPrintUtils.unBind();
					return "连接芯烨打印机失败，请重新连接";
				}
				if(xyPrintUtils == null){
					xyPrintUtils = XyPrintUtils.getInstance(context,macAddress);
				}
				if(!xyPrintUtils.isConnected&&!xyPrintUtils.hasConnected){
					xyPrintUtils.startXyService();
				}
			}
			int pollCount = 0;
			do {
				if(xyPrintUtils.hasConnected){
					if(xyPrintUtils.isConnected){
						this.printType = 4;
						byte[] xyData = new WifiPrintUtils().paresCargoXyData(context,model,macAddress,dataCargo,endCountNum,printTimes,isPrintBiaoQian,isSaomMaoBiaoQian);
						// For labels the payload is sent once. Otherwise it is sent printTimes
						// times; printCargo's public entry always passes 1.
						if(isPrintBiaoQian){
							printTimes = 1;
						}
						for(int i=0;i<printTimes;i++){
							xyPrintUtils.sendData(xyData);
						}

						if(xyPrintUtils.isConnected){
							return "";
						}else{
							xyPrintUtils.unBind();
							return "发送失败";
						}
					}else {
						xyPrintUtils.unBind();
						return "连接芯烨打印机失败";
					}
				}
				pollCount++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (pollCount < 10);
			xyPrintUtils.unBind();
			return "连接芯烨打印机失败，请重新连接";
		}else if (XYPrinType ==2) {
			isJPPrinter = false;
			msg = OpenPrinter(context, macAddress);
			if (!FonYuanStringUtils.isNullOrEmpty(msg)) {
				return msg;
			}
		} else if (XYPrinType ==3) {
			isJPPrinter = true;
			if (jpPrinter == null || !jpPrinter.isConnected()) {
				jpPrinter = new JPPrinter(context, macAddress);
				if (!jpPrinter.isConnected()) {
					msg = "连接精普打印机失败";
					return msg;
				}
				isJPPrinter = true;
			}

		} else if ( XYPrinType ==4) {
			Intent intent = new Intent(context, JiaBoActivity.class);
			intent.putExtra("macadress", macAddress);
			context.startActivity(intent);
			jiaBoPrintUtil = JiaBoPrintUtil.getInstance(context, macAddress, false);
			jiaBoPrintUtil.registerReceiver();

			jiaBoPrintUtil.bindService();
			int count = 0;
			boolean waitingForConnection=true;
			do {
				if(!waitingForConnection){
					break;
				}
				count++;
				waitingForConnection = jiaBoPrintUtil.isHadConnected() ? false : true;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (count < 30);
			// 等待次数用完仍未进入打印
			if (count >= 30) {
				Log.i("aaa","循环  "+jiaBoPrintUtil.isHadConnected()+"   myflag  "+waitingForConnection);
				jiaBoPrintUtil.recycle();
				jiaBoPrintUtil.finishPrint();
				msg = CommonFun.isEmpty(jiaBoPrintUtil.getMessage()) ? "佳博打印机连接失败" : jiaBoPrintUtil.getMessage();
				return msg;
			}
		} else if (XYPrinType ==5) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					siPuRuiTeUtils = SiPuRuiTePrintInstance.getInstance();
					siPuRuiTeUtils.checkbluetooth(context);
					siPuRuiTeUtils.connect2BlueToothdevice(macAddress, context);
				}
			});
			int count = 0;
			while (true) {
				if (siPuRuiTeUtils != null) {
					if (siPuRuiTeUtils.isConnected() || count >= 30) {
						break;
					}
				}
				count++;
				try {
					// Unlike print, this wait sleeps 5000 ms per pass. Thirty passes therefore
					// allow about 150 seconds, against about 15 seconds in print.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (!siPuRuiTeUtils.isConnected()) {
				siPuRuiTeUtils.close();
				msg = TextUtils.isEmpty(siPuRuiTeUtils.getMessage()) ? "连接打印机失败" : siPuRuiTeUtils.getMessage();
				return msg;
			}
		} else if ( XYPrinType ==6) {
			printPP_cpcl = new PrintPP_CPCL();
			portablePrintUtils = new PortablePrintUtils();
			if (!printPP_cpcl.connect(macAddress)) {
				ToastUtil.show(context, "便携式打印机连接打印机失败");
				msg = "便携式打印机连接打印机失败";
				return msg;
			}
		}
		//设置宽高解析xml
		PrintTemplateConfig config = parsePrintTemplateConfig(model);
		int width = config.getWidth();
		int height = config.getHeight();

		// The page is lengthened so the repeated compact blocks fit. For example, a base height of
		// 80 with 12 bills and compactHeight 10 gives 80 + 12 × 10 = 200. When the bill list is
		// null, the height stays as in the template.
		if ( dataCargo.getBillInfos() != null) {
			height += dataCargo.getBillInfos().size() * config.getCompactHeight();
		}

		boolean isRotate = config.getIsRotate();
		boolean isGoTomarkLable = config.getIsGotoMarkLabel();

		if (XYPrinType ==4 && !isSaomMaoBiaoQian) {
			jiaBoPrintUtil.initLabelCommand(width,height,config.getGap(),isGoTomarkLable,endCountNum,config.getSpeed(),config.isReceipt());
			XmlPullParser parser = Xml.newPullParser();// 创建解析器
			try {
				parser.setInput(new StringReader(model));
				// 获取当前事件类型
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
						case XmlPullParser.START_TAG: {
							// A compact start tag calls parseCompact1, which draws every bill's
							// compact block at growing offsets. That method reparses the template
							// itself and does not advance this parser.
							if ("compact".equals(parser.getName())) {
								parseCompact1(model, context, dataCargo, endCountNum, 1, -1, printType, XYPrinType, config.isGotoMarkLabel, config.getCompactHeight());
							} else if ("Text".equals(parser.getName())) {
								jiaBoPrintUtil.printCargoText(parser, context, dataCargo, endCountNum, 1, -1, printType);
							} else if ("Line".equals(parser.getName())) {
							} else if ("Barcode".equals(parser.getName())) {
								jiaBoPrintUtil.printCargoBarCode(parser, context, dataCargo, endCountNum, 1);
							} else if ("Rect".equals(parser.getName())) {
							} else if ("Barcode2".equals(parser.getName())) {
								jiaBoPrintUtil.printCargoQrcode(parser, context, dataCargo, endCountNum, 1);
							}

							break;
						}
					}
					// 进入下一个元素并触发相应事件
					eventType = parser.next();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			jiaBoPrintUtil.print();
		} else {
			// The page loop always runs from 1 to endCountNum. The scan-code flag only selects the
			// path 4 branch above and is forwarded to paths 0 and 1.
			for (int i = 1; i <= endCountNum; i++) {

				if (XYPrinType ==2) {
					if (!zpSDK_2.zp_page_create(width, height)) {
						zpSDK_2.zp_close();
						msg = context.getResources().getString(R.string.err_create_paper);
						return msg;
					} else {
						zpSDK_2.TextPosWinStyle = false;
					}
				} else if (XYPrinType ==3) {
					jpPrinter.jpPageCreate((int) CommonUtils.getJingPuUnit(width), (int) CommonUtils.getJingPuUnit(height));
					jpPrinter.pageDirection(0);
				} else if (XYPrinType ==4) {
					jiaBoPrintUtil.initLabelCommand(width,height,config.getGap(),isGoTomarkLable,1,config.getSpeed(),config.isReceipt());
				} else if (XYPrinType ==5) {
					siPuRuiTeUtils.pageSetUp(width, height);
				} else if (XYPrinType ==6) {
					// 画布 CPCL
					printPP_cpcl.pageSetup(portablePrintUtils.TIMES * width, portablePrintUtils.TIMES * height);
				}
				XmlPullParser parser = Xml.newPullParser();// 创建解析器
				try {
					parser.setInput(new StringReader(model));
					// 获取当前事件类型
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_TAG: {
								// Compact blocks always receive page number 1, unlike the Text and
								// Barcode branches, which receive the loop index i.
								if ("compact".equals(parser.getName())) {
									parseCompact1(model, context, dataCargo, endCountNum, 1, -1, printType, XYPrinType, config.isGotoMarkLabel, config.getCompactHeight());

								} else if ("Text".equals(parser.getName())) {
									if (XYPrinType ==2) {
										parseCargoAndPrintText(parser, context, dataCargo, endCountNum, i, -1, printType, isRotate);
									} else if (XYPrinType ==3) {
										parseCargoAndPrintText_JP(parser, context, dataCargo, endCountNum, i, printType, isGoTomarkLable);
									} else if (XYPrinType ==4) {
										jiaBoPrintUtil.printCargoText(parser, context, dataCargo, endCountNum, i, -1, printType);
									} else if (XYPrinType ==5) {
										siPuRuiTeUtils.printText(parser, context, dataCargo, endCountNum, i, -1, printType);
									} else if (XYPrinType ==6) {
										portablePrintUtils.drawCargoText(printPP_cpcl, parser, context, dataCargo, endCountNum, i, -1, printType);
									}

								} else if ("Line".equals(parser.getName())) {
									if (XYPrinType ==2) {
										parseAndPrintLine(parser, isRotate);
									} else if (XYPrinType ==3) {
										parseAndPrintLine_JP(parser, isGoTomarkLable);
									} else if (XYPrinType ==6) {
										portablePrintUtils.drawLine(printPP_cpcl, parser);
									}

								} else if ("Barcode".equals(parser.getName())) {
									if (XYPrinType ==2) {
										// On path 2, cargo barcodes take no offset and no rotation
										// flag. Position comes only from the element's attributes.
										parseCargoAndPrintBarcode(parser, context, dataCargo, endCountNum, i);
									} else if (XYPrinType ==3) {
										parseCargoAndPrintBarcode_JP(parser, context, dataCargo, endCountNum, i, isGoTomarkLable);
									} else if (XYPrinType ==4) {
										jiaBoPrintUtil.printCargoBarCode(parser, context, dataCargo, endCountNum, i);
									} else if (XYPrinType ==5) {
										siPuRuiTeUtils.printBarcode(parser, context, dataCargo, endCountNum, i);
									} else if (XYPrinType ==6) {
										portablePrintUtils.drawCargoBarcode(printPP_cpcl, parser, context, dataCargo, endCountNum, i);
									}
								} else if ("Rect".equals(parser.getName())) {
									if (XYPrinType ==2) {
										parseAndPrintRect(parser, isRotate);
									} else if (XYPrinType ==3) {
										parseAndPrintRect_JP(parser, isGoTomarkLable);
									} else if (XYPrinType ==6) {
										portablePrintUtils.drawBox(printPP_cpcl, parser);
									}
								} else if ("Barcode2".equals(parser.getName())) {
									if (XYPrinType ==2) {
										parseCargoAndPrintBarcode2D(parser, context, dataCargo, endCountNum, i);
									} else if (XYPrinType ==3) {
										parseCargoAndPrintBarcode2D_JP(parser, context, dataCargo, endCountNum, i, isGoTomarkLable);
									} else if (XYPrinType ==4) {
										jiaBoPrintUtil.printCargoQrcode(parser, context, dataCargo, endCountNum, i);
									} else if (XYPrinType ==5) {
										siPuRuiTeUtils.printQrCode(parser, context, dataCargo, endCountNum, i);
									} else if (XYPrinType ==6) {
										portablePrintUtils.drawCargoBarcode2D(printPP_cpcl, parser, context, dataCargo, endCountNum, i);
									}
								}
								break;
							}
						}
						// 进入下一个元素并触发相应事件
						eventType = parser.next();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (XYPrinType ==2) {
					// 发送打印完成命令到打印机
					zhiKePrinter(config);
				} else if (XYPrinType ==3) {
					jpPrinter.printStart();
				} else if (XYPrinType ==4) {
					jiaBoPrintUtil.print();
				} else if (XYPrinType ==5) {
					siPuRuiTeUtils.print();
				} else if (XYPrinType ==6) {
					portablePrintUtils.print(printPP_cpcl, isRotate, isPrintBiaoQian ? 1 : 0);
				}
				if ((endCountNum > 50) && (i > 50)) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (XYPrinType ==2) {
			// 释放画布，关闭连接
			try {

				if (myDeviceName.contains("XT423")) {
					zpSDK2.disconnect();
				} else {
					zpSDK_2.zp_page_free();
					zpSDK_2.zp_close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Logger.i("***芝柯打印机关闭");

		} else if (XYPrinType ==3) {
			if (isGoTomarkLable) {
				// 标签模式结束时走纸
				jpPrinter.biaoQianFeed();
			}

			boolean isStillConnected = jpPrinter.isConnected();
			jpPrinter.closeJpp();
			msg = isStillConnected ? "" : "精普打印失败";
			return msg;
		} else if (XYPrinType ==4) {
			// A path 4 cargo job ends with finishPrint, where print uses recycle.
			jiaBoPrintUtil.finishPrint();
		} else if (XYPrinType ==5) {
			siPuRuiTeUtils.close();
		} else if (XYPrinType ==6) {
			portablePrintUtils.disconnect(printPP_cpcl);
		}


		return msg;
	}

	/**
	 * 落地配数据打印
	 * 
	 * @param context
	 * @param model
	 * @param macAddress
	 * @param billInfo
	 * @param endCountNum
	 * @param billInfos
	 * @param printType
	 * @return
	 */
	private String print(Context context, String model, String macAddress, BillInfo billInfo, int endCountNum, List<BillInfo> billInfos, PrintUtilType.Type printType) {
		String msg = "";
		if (FonYuanStringUtils.isNullOrEmpty(model)) {
			msg = context.getResources().getString(R.string.err_mode_empty);
			return msg;
		}
		// 芝柯打印机
		String openResult = OpenPrinter(context, macAddress);
		isJPPrinter = false;

		// When the open fails, the job switches to JPPrinter mode. This works only if a JPPrinter
		// object already exists from an earlier job; otherwise the open message is returned.
		if (!FonYuanStringUtils.isNullOrEmpty(openResult)) {
			// 精普打印机
			isJPPrinter = true;
			if (jpPrinter == null) {
				return openResult;
			}
		}
		// The first pass over the template only sizes the page. A List sets height to the y of its
		// last row, and each zpSDK_2 Text after it replaces height with getHight's value. For
		// example, List y 30, fontHeight 4 and five bills give 50; a following Text with
		// fontHeight 3 then gives 54.
		double listYvalue = -1;

		int height = -1;

		// 设置宽高
		PrintTemplateConfig config = parsePrintTemplateConfig(model);
		int width = config.getWidth();
		XmlPullParser parser = Xml.newPullParser();// 创建解析器
		try {
			parser.setInput(new StringReader(model));
			// 获取当前事件类型
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG: {
					if ("List".equals(parser.getName())) {
						listYvalue = getListLastY(parser, billInfos);
						height = (int) listYvalue;// 高度
					} else if ("Text".equals(parser.getName()) && !isJPPrinter) {
						if (height != -1) {
							height = (int) getHight(parser, listYvalue);// 高度
						}
					}
					break;
				}
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reset so that Text elements before the List use their own y in the drawing pass. Only
		// Text after the List is positioned relative to it.
		listYvalue = -1;

		// Draws endCountNum copies, and each copy parses the template again from the start.
		// Rotation and mark distance are read from the already parsed config.
		for (int i = 1; i <= endCountNum; i++) {
			// 是否旋转
			boolean isRotate = config.getIsRotate();
			// 最大标签距离
			int maxLabel = config.getMarkLabel();

			if (!isJPPrinter) {
				if (!zpSDK_2.zp_page_create(width, height)) {
					zpSDK_2.zp_close();
					msg = context.getResources().getString(R.string.err_create_paper);
					return msg;
				} else {
					zpSDK_2.TextPosWinStyle = false;
				}
			}

			parser = Xml.newPullParser();// 创建解析器

			try {
				parser.setInput(new StringReader(model));
				// 获取当前事件类型
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {

					case XmlPullParser.START_TAG: {
						// In zpSDK_2 mode, Text after the List is placed below the last row, and
						// each such Text pushes the next one down by 5. For example, with the last
						// row at 50 and fontHeight 3, the first Text is drawn at 59. The next one
						// starts from 55, so a fontHeight 3 Text lands at 64.
						if ("Text".equals(parser.getName())) {
							if (!isJPPrinter) {
								parseAndPrintText(parser, context, billInfo, endCountNum, i, listYvalue, printType, 0, isRotate);
								if (listYvalue != -1)
									listYvalue = listYvalue + 5;
							} else {
								parseAndPrintText_JP(parser, context, billInfo, endCountNum, i, printType, false, 0);
							}
						} else if ("Line".equals(parser.getName())) {
							parseAndPrintLine(parser, isRotate);
						} else if ("Barcode".equals(parser.getName())) {
							if (!isJPPrinter)
								parseAndPrintBarcode(parser, context, billInfo, endCountNum, i, 0, isRotate);
							else
								parseAndPrintBarcode_JP(parser, context, billInfo, endCountNum, i, false, 0);
						} else if ("Rect".equals(parser.getName())) {
							parseAndPrintRect(parser, isRotate);
						} else if ("Barcode2".equals(parser.getName())) {
							if (!isJPPrinter)
								parseAndPrintBarcode2D(parser, context, billInfo, endCountNum, i, 0, isRotate);
							else
								parseAndPrintBarcode2D_JP(parser, context, billInfo, endCountNum, i, false, 0);
						} else if ("List".equals(parser.getName())) {

							// The List draws every bill row and returns the y of its last row. The
							// Text branch above then uses that y to place the elements that
							// follow.
							listYvalue = parseAndPrintList(parser, billInfos, isRotate);
						}
						break;
					}
					}
					// 进入下一个元素并触发相应事件
					eventType = parser.next();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (!isJPPrinter) {
				// 发送打印完成命令到打印机
				zhiKePrinter(config);
			}
		}

		// Only zpSDK_2 mode closes here. In JPPrinter mode the connection stays open for reuse by
		// later jobs.
		if (!isJPPrinter) {
			// 释放画布，关闭连接
			try {

				if (myDeviceName.contains("XT423")) {
					zpSDK2.disconnect();
				} else {
					zpSDK_2.zp_page_free();
					zpSDK_2.zp_close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		return msg;
	}

	// 紧凑型配载单
	private void parseCompact(XmlPullParser parser, Context context, BillInfo billInfo, int endCountNum, int page, int listYvalue, PrintUtilType.Type printType, int XYPrinType,
			boolean isGoTomarkLable, int add, boolean isRotate) {
		// Reads from the parser's current position, a compact start tag, through to the end of the
		// document. It draws Text1, Barcode1 and Barcode21 elements shifted down by the addY
		// field; paths 2 and 3 also get Line and Rect. Because it runs to END_DOCUMENT, the
		// caller's loop in parseCompact1 finishes right after this returns.
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG: {
					// Only these suffixed names are drawn here. The main loops in print and
					// printCargo match plain Text, Barcode and Barcode2, so they pass over compact
					// children without drawing them.
					if ("Text1".equals(parser.getName())) {
						if (XYPrinType ==2) {
							Log.i("aaa","检查y值: "+add +" addY: "+addY);
							parseAndPrintText(parser, context, billInfo, endCountNum, page, -1, printType, addY, isRotate);
						} else if (XYPrinType ==3) {
							parseAndPrintText_JP(parser, context, billInfo, endCountNum, page, printType, isGoTomarkLable, addY);
						} else if (XYPrinType ==4) {
							jiaBoPrintUtil.printText(parser, context, billInfo, endCountNum, page, -1, printType,addY);
						} else if (XYPrinType ==5) {
							siPuRuiTeUtils.printText(parser, context, billInfo, endCountNum, page, -1, printType,addY);
						}
					} else if ("Line".equals(parser.getName())) {
						if (XYPrinType ==2) {
							parseAndPrintLine(parser, isRotate);
						} else if (XYPrinType ==3) {
							parseAndPrintLine_JP(parser, isGoTomarkLable);
						}

					} else if ("Barcode1".equals(parser.getName())) {
						if (XYPrinType ==2) {
							parseAndPrintBarcode(parser, context, billInfo, endCountNum, page, addY, isRotate);
						} else if (XYPrinType ==3) {
							parseAndPrintBarcode_JP(parser, context, billInfo, endCountNum, page, isGoTomarkLable, addY);
						} else if (XYPrinType ==4) {
							jiaBoPrintUtil.printBarCode(parser, context, billInfo, endCountNum, page,addY);
						} else if (XYPrinType ==5) {
							siPuRuiTeUtils.printBarcode(parser, context, billInfo, endCountNum, page,addY);
						}
					} else if ("Rect".equals(parser.getName())) {
						if (XYPrinType ==2) {
							parseAndPrintRect(parser, isRotate);
						} else if (XYPrinType ==3) {
							parseAndPrintRect_JP(parser, isGoTomarkLable);
						}
					} else if ("Barcode21".equals(parser.getName())) {
						if (XYPrinType ==2) {
							parseAndPrintBarcode2D(parser, context, billInfo, endCountNum, page, addY, isRotate);
						} else if (XYPrinType ==3) {
							parseAndPrintBarcode2D_JP(parser, context, billInfo, endCountNum, page, isGoTomarkLable, addY);
						} else if (XYPrinType ==4) {
							jiaBoPrintUtil.printQrcode(parser, context, billInfo, endCountNum, page,addY);
						} else if (XYPrinType ==5) {
							siPuRuiTeUtils.printQrCode(parser, context, billInfo, endCountNum, page,addY);
						}
					}
					break;
				}
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * Vertical offset of the compact block being drawn. parseCompact1 resets it to 0 and adds
	 * compactHeight after each bill, and parseCompact reads it directly.
	 */
	int addY=0;
	/**
	 * Draws the compact block once per bill. For each BillInfo it parses the template again from
	 * the start, finds the compact element, and hands the parser to parseCompact at the current
	 * addY. For example, compactHeight 10 with three bills draws the blocks at offsets 0, 10 and
	 * 20. A null bill list draws nothing.
	 */
	private void parseCompact1(String model, Context context, PrintDataCargo dataCargo, int endCountNum, int page, int listYvalue, PrintUtilType.Type printType, int XYPrinType,
							   boolean isGoTomarkLable, int compactHeight) {
		addY=0;
		ArrayList<BillInfo> billInfos = dataCargo.getBillInfos();
		if(billInfos!=null){
			for(int i=0;i<billInfos.size();i++){
				BillInfo billInfo=billInfos.get(i);
				XmlPullParser parser = Xml.newPullParser();// 创建解析器
				try {
					parser.setInput(new StringReader(model));
					// 获取当前事件类型
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_TAG: {
								if ("compact".equals(parser.getName())) {
									// The page config is parsed again for every bill, only to read
									// isRotate for this block.
									PrintTemplateConfig config = parsePrintTemplateConfig(model);
									boolean isRotate = config.getIsRotate();
									parseCompact(parser, context, billInfo, endCountNum, 1, -1, printType, XYPrinType,isGoTomarkLable, addY,isRotate);
									addY=addY+compactHeight;
								}

								break;
							}
						}
						// 进入下一个元素并触发相应事件
						eventType = parser.next();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 打印配载文字 芝柯
	 * 
	 * @param parser
	 * @param context
	 * @param cargo
	 * @param cellLine
	 * @param istoCellnum
	 * @param listYvalue
	 * @param printType
	 * @param isRotate
	 * @return
	 */
	private double parseCargoAndPrintText(XmlPullParser parser, Context context, PrintDataCargo cargo, int cellLine, int istoCellnum, double listYvalue, PrintUtilType.Type printType, boolean isRotate) {
		// Reads a Text element's attributes and resolves value against the cargo with
		// parseCargoPrintTextValue. It then draws the text with zp_draw_text_ex at (x, y) and
		// returns the y used, so a caller can stack further text below it.
		double x = 1;
		double y = 1;
		double fontHeight = 1;
		String bValue = "false";
		String itValue = "false";
		String unValue = "false";
		int angle = 0;
		String fontName = "";
		int currentLineNum = 14;
		int lastLineNum = 14;
		String value = "";
		String fontsize = "";
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			}

			else if ("fontHeight".equals(key)) {
				fontHeight = FonYuanStringUtils.tryParseDouble(attrValue, 1);
				fontsize = String.valueOf((int) fontHeight);
			}

			else if ("y".equals(key)) {
				// With a list position, y is placed below it by fontHeight plus 6. That fontHeight
				// is the one read before this attribute, or 1 if fontHeight comes later. For
				// example, listYvalue 40 with fontHeight 4 listed first gives y 50.
				if (listYvalue != -1) {
					y = listYvalue + fontHeight + 6;
				} else {
					y = FonYuanStringUtils.tryParseDouble(attrValue, 1);
				}
			} else if ("fontName".equals(key)) {
				fontName = attrValue;
			} else if ("angle".equals(key)) {
				angle = FonYuanStringUtils.tryParseInteger(attrValue, 0);
			} else if ("bold".equals(key)) {
				bValue = attrValue;
			}

			else if ("italic".equals(key)) {
				itValue = attrValue;
			}

			else if ("underline".equals(key)) {
				unValue = attrValue;
			}

			else if ("value".equals(key)) {
				value = attrValue;
			}

			else if ("currentLineNum".equals(key)) {
				currentLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
			} else if ("lastLineNum".equals(key)) {
				lastLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
			}
		}

		value = PrintUtils.getInstance(context).parseCargoPrintTextValue(value, context, cargo, cellLine, istoCellnum, currentLineNum, lastLineNum, printType);
		Logger.i("打印：" + x + ":" + y + ":" + value);

		// A style is on only when its attribute is "true" in any letter case. A missing or other
		// value leaves it off.
		boolean bold = "true".equalsIgnoreCase(bValue);
		boolean italic = "true".equalsIgnoreCase(itValue);
		boolean underline = "true".equalsIgnoreCase(unValue);

		zpSDK_2.zp_draw_text_ex(x, y, value, fontName, fontHeight, angle, bold, italic, underline);
		return y;
	}

	/**
	 * 打印文字 芝柯
	 * 
	 * @param parser
	 * @param context
	 * @param billInfo
	 * @param cellLine
	 * @param istoCellnum
	 * @param listYvalue
	 * @param printType
	 * @param add
	 * @param isRotate
	 * @return
	 */
	public double parseAndPrintText(XmlPullParser parser, Context context, BillInfo billInfo, int cellLine, int istoCellnum, double listYvalue, PrintUtilType.Type printType, int add, boolean isRotate) {

		// Bill counterpart of parseCargoAndPrintText. parseCompact also uses it, passing the block
		// offset as add.
		double x = 1;
		double y = 1;
		double fontHeight = 1;
		String bValue = "false";
		String itValue = "false";
		String unValue = "false";
		int angle = 0;
		String fontName = "";
		int currentLineNum = 14;
		int lastLineNum = 14;
		String value = "";
		String fontsize = "";
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			}

			else if ("fontHeight".equals(key)) {
				fontHeight = FonYuanStringUtils.tryParseDouble(attrValue, 1);
				fontsize = String.valueOf((int) fontHeight);
			}

			else if ("y".equals(key)) {
				if (listYvalue != -1) {
					y = listYvalue + fontHeight + 6;
				} else {
					y = FonYuanStringUtils.tryParseDouble(attrValue, 1);
				}
				// The offset is added to both the list-based and the absolute y, but only when a y
				// attribute is present. Without one, y stays 1.
				y = y + add;
			} else if ("fontName".equals(key)) {
				fontName = attrValue;
			} else if ("angle".equals(key)) {
				angle = FonYuanStringUtils.tryParseInteger(attrValue, 0);
			} else if ("bold".equals(key)) {
				bValue = attrValue;
			}

			else if ("italic".equals(key)) {
				itValue = attrValue;
			}

			else if ("underline".equals(key)) {
				unValue = attrValue;
			}

			else if ("value".equals(key)) {
				value = attrValue;
			}

			else if ("currentLineNum".equals(key)) {
				currentLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
			} else if ("lastLineNum".equals(key)) {
				lastLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
			}
		}

		String[] parts = null;
		// A value containing #add# is split by CommonUtils.spiltPrint. Each part is resolved on
		// its own and added as a number, and a part that does not parse counts as 0. For example,
		// parts resolving to 12.5 and 3 give 15.5.
		if (value.contains("#add#"))
			parts = CommonUtils.spiltPrint(value);

		// 含有#add#时把各项数值相加
		if (parts != null) {

			double sum = 0;
			for (int i = 0; i < parts.length; i++) {
				String partText = PrintUtils.getInstance(context).parsePrintTextValue(parts[i], context, billInfo, cellLine, istoCellnum, currentLineNum, lastLineNum, printType).trim();

				double partValue = 0;

				try {
					partValue = Double.valueOf(partText);
				} catch (Exception ex) {
				}
				sum = sum + partValue;
			}

			// The sum uses Java's double-to-string format, so a whole total prints with a trailing
			// .0, such as 15.0.
			value = sum + "";
		} else {
			value = PrintUtils.getInstance(context).parsePrintTextValue(value, context, billInfo, cellLine, istoCellnum, currentLineNum, lastLineNum, printType);
		}

		boolean bold = "true".equalsIgnoreCase(bValue);
		boolean italic = "true".equalsIgnoreCase(itValue);
		boolean underline = "true".equalsIgnoreCase(unValue);
		zpSDK_2.zp_draw_text_ex(x, y, value, fontName, fontHeight, angle, bold, italic, underline);

		Logger.i("打印：" + x + ":" + y + ":" + value + ":  " + add);

		return y;
	}

	private double getHight(XmlPullParser parser, double listYvalue) {

		// Computes the y a Text element would take after a list, using the same attribute-order
		// rule as the text drawers and a gap of 1. Nothing is drawn; the first pass of the
		// drop-shipping print uses the result as page height.
		double y = 1;
		double fontHeight = 1;

		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);

			if ("fontHeight".equals(key)) {
				fontHeight = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			}

			else if ("y".equals(key)) {
				if (listYvalue != -1) {
					y = listYvalue + fontHeight + 1;
				} else {
					y = FonYuanStringUtils.tryParseDouble(attrValue, 1);
				}
			}

		}

		return y;
	}

	private double parseAndPrintList(XmlPullParser parser, List<BillInfo> billInfos, boolean isRotate) {
		// Draws up to five columns for every bill. value1, value3, value4 and value5 pick the
		// placeholder for columns 1, 3, 4 and 5; column 2 comes from the attribute named
		// attrValue. The x1 to x5 attributes give each column's x.
		double siteIndex[] = new double[5];
		String listValue[] = new String[5];

		double y = 1;
		String fontName = "";
		double fontHeight = 1;
		int angle = 0;
		String bValue = "false";
		String itValue = "false";
		String unValue = "false";
		int fontSize = 1;
		double x = 1;
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("value1".equals(key)) {
				listValue[0] = attrValue;
			}

			else if ("attrValue".equals(key)) {
				listValue[1] = attrValue;
			}

			else if ("value3".equals(key)) {
				listValue[2] = attrValue;
			}

			else if ("value4".equals(key)) {
				listValue[3] = attrValue;
			}

			else if ("value5".equals(key)) {
				listValue[4] = attrValue;
			}

			else if ("x1".equals(key)) {
				// Defaults of 5, 15, 25, 40 and 55 apply only when an x attribute is present but
				// unparsable. A missing x attribute leaves that column at 0.
				siteIndex[0] = FonYuanStringUtils.tryParseDouble(attrValue, 5);

			}

			else if ("x2".equals(key)) {
				siteIndex[1] = FonYuanStringUtils.tryParseDouble(attrValue, 15);

			}

			else if ("x3".equals(key)) {
				siteIndex[2] = FonYuanStringUtils.tryParseDouble(attrValue, 25);

			}

			else if ("x4".equals(key)) {
				siteIndex[3] = FonYuanStringUtils.tryParseDouble(attrValue, 40);

			}

			else if ("x5".equals(key)) {
				siteIndex[4] = FonYuanStringUtils.tryParseDouble(attrValue, 55);

			}

			else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("fontName".equals(key)) {
				fontName = attrValue;
			} else if ("fontHeight".equals(key)) {
				fontHeight = FonYuanStringUtils.tryParseDouble(attrValue, 1);
				fontSize = (int) fontHeight;
			} else if ("angle".equals(key)) {
				angle = FonYuanStringUtils.tryParseInteger(attrValue, 0);
			} else if ("bold".equals(key)) {
				bValue = attrValue;
			}

			else if ("italic".equals(key)) {
				itValue = attrValue;
			}

			else if ("underline".equals(key)) {
				unValue = attrValue;
			}
		}

		boolean bold = "true".equalsIgnoreCase(bValue);
		boolean italic = "true".equalsIgnoreCase(itValue);
		boolean underline = "true".equalsIgnoreCase(unValue);
		BillInfo rowBill;
		for (int i = 0; i < billInfos.size(); i++) {
			// Rows are spaced fontHeight plus 1 apart, starting at y. For example, y 30 with
			// fontHeight 4 puts the rows at 30, 35, 40 and so on.
			double heightY = (1 + fontHeight) * i + y;

			rowBill = billInfos.get(i);
			for (int j = 0; j < listValue.length; j++) {
				x = siteIndex[j];

				String value = "";

				// Each placeholder maps to one BillInfo getter. ###Order### prints the 1-based row
				// number, and both ###Volume### and Volume print the bulk. Any other text leaves
				// the cell empty.
				switch (listValue[j]) {
				case "###Order###":
					value = i + 1 + "";
					break;
				case "###Code###":
					value = rowBill.getWayBillNum();
					break;
				case "###GoodsName###":
					value = rowBill.getGoodsName();
					break;
				case "###DetailTotal###":
					value = rowBill.getFreight();
					break;
				case "###BeginAdd###":
					value = rowBill.getStartStation();
					break;
				case "###EndAdd###":
					value = rowBill.getTerminalStation();
					break;
				case "###Qty###":
					value = rowBill.getCountNum();
					break;
				case "###Weight###":
					value = rowBill.getWeight();
					break;
				case "###Volume###":
				case "Volume":
					value = rowBill.getBulk();
					break;
				}

				zpSDK_2.zp_draw_text_ex(x, heightY, value, fontName, fontHeight, angle, bold, italic, underline);

			}

		}

		// Returns the y of the last row, by the same formula as getListLastY. An empty list gives
		// y minus (1 + fontHeight).
		return (billInfos.size() - 1) * (1.0 + fontHeight) + y;
	}

	private int getHeihgt(double fontSize) {
		// Maps a font size, truncated to int, to a fixed offset. Sizes 1 and 2, and any size
		// outside 1 to 8, give 85; size 3 gives 80, and 4 to 8 rise to 125.
		int add = 0;
		switch ((int) fontSize) {
		case 1:
			add = 85;
			break;
		case 2:
			add = 85;
			break;
		case 3:
			add = 80;
			break;
		case 4:
			add = 90;
			break;
		case 5:
			add = 100;
			break;
		case 6:
			add = 110;
			break;
		case 7:
			add = 120;
			break;
		case 8:
			add = 125;
			break;
		default:
			add = 85;
		}

		return add;
	}

	private int getNoRotateHeihgt(double fontSize) {
		// Same kind of mapping: 10 for sizes 1 to 3 and for anything outside 1 to 8, then 10 more
		// per size up to 60 at size 8.
		int add = 0;

		switch ((int) fontSize) {
		case 1:
			add = 10;
			break;
		case 2:
			add = 10;
			break;
		case 3:
			add = 10;
			break;
		case 4:
			add = 20;
			break;
		case 5:
			add = 30;
			break;
		case 6:
			add = 40;
			break;
		case 7:
			add = 50;
			break;
		case 8:
			add = 60;
			break;
		default:
			add = 10;
		}

		return add;
	}

	private double getListLastY(XmlPullParser parser, List<BillInfo> billInfos) {
		// Predicts the last row's y of a List without drawing, so the page height is known before
		// the page is created. For example, y 30, fontHeight 4 and five bills give 4 × 5 + 30 =
		// 50.
		double y = 1;
		double fontHeight = 1;
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("fontHeight".equals(key)) {
				fontHeight = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			}
		}

		return (billInfos.size() - 1) * (1.0 + fontHeight) + y;
	}

	/**
	 * 打印配载文字 精普
	 * 
	 * @param parser
	 * @param context
	 * @param cargo
	 * @param cellLine
	 * @param istoCellnum
	 * @param printType
	 * @param isAddFeed
	 */
	@SuppressLint("WrongConstant")
	private void parseCargoAndPrintText_JP(XmlPullParser parser, Context context, PrintDataCargo cargo, int cellLine, int istoCellnum, PrintUtilType.Type printType, boolean isAddFeed) {
		// JPPrinter text drawer for cargo data. The angle attribute has no effect here. Bold,
		// italic and underline become both an Android Typeface style and a separate printer style
		// flag.
		double x = 1;
		double y = 1;
		double fontHeight = 1;
		String value = "";
		int currentLineNum = 14;
		int lastLineNum = 14;
		String fontName = "";
		String bvalue = "false";
		boolean bold = false;

		String italicstr = "false";
		boolean italic = false;

		String underlineStr = "false";
		boolean underline = false;

		int count = parser.getAttributeCount();

		int typefaceStyle = Typeface.NORMAL;
		int fStyle = 0;
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("fontHeight".equals(key)) {
				fontHeight = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("fontName".equals(key)) {
				fontName = attrValue;
			} else if ("angle".equals(key)) {
			} else if ("bold".equals(key)) {
				bvalue = attrValue;
				bold = "true".equalsIgnoreCase(bvalue);
			} else if ("italic".equals(key)) {
				italicstr = attrValue;
				italic = "true".equalsIgnoreCase(italicstr);
			} else if ("underline".equals(key)) {
				underlineStr = attrValue;
				underline = "true".equalsIgnoreCase(underlineStr);
			} else if ("value".equals(key)) {
				value = attrValue;
			} else if ("currentLineNum".equals(key)) {
				currentLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
			} else if ("lastLineNum".equals(key)) {
				lastLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
			}

		}

		value = PrintUtils.getInstance(context).parseCargoPrintTextValue(value, context, cargo, cellLine, istoCellnum, currentLineNum, lastLineNum, printType);

		if (bold && italic) {
			typefaceStyle = Typeface.BOLD_ITALIC;
		} else if (bold && !italic) {
			typefaceStyle = Typeface.BOLD;
		} else if (!bold && italic) {
			typefaceStyle = Typeface.ITALIC;
		} else {
			typefaceStyle = Typeface.NORMAL;
		}

		// The flag is 8 for bold, otherwise 128 for underline. With both set, the flag carries
		// only bold.
		if (bold) {
			fStyle = 8;
		} else if (underline) {
			fStyle = 128;
		}

		// Typeface.create looks up the family by name, and the style selects its bold or italic
		// variant.
		Typeface font = Typeface.create(fontName, typefaceStyle);

		// Everything from the first dot on is dropped. 12.75 prints as 12, and any other value
		// containing a dot is cut the same way.
		if (value != null && value.contains(".")) {
			value = value.substring(0, value.indexOf("."));
		}

		// Font height and position are converted from template units with getJingPuUnit before the
		// call to printText.
		fontHeight = CommonUtils.getJingPuUnit((float) fontHeight);
		y = CommonUtils.getJingPuUnit((float) y);
		x = CommonUtils.getJingPuUnit((float) x);

		jpPrinter.printText(value, x, y, 0, font, fontHeight, fStyle);

	}

	/**
	 * Bill counterpart of parseCargoAndPrintText_JP. It adds the #add# summing of
	 * parseAndPrintText and takes an offset for compact blocks.
	 */
	@SuppressLint("WrongConstant")
	private void parseAndPrintText_JP(XmlPullParser parser, Context context, BillInfo billInfo, int cellLine, int istoCellnum, PrintUtilType.Type printType, boolean isAddFeed, int add) {
		double x = 1;
		double y = 1;
		double fontHeight = 1;
		String value = "";
		int currentLineNum = 14;
		int lastLineNum = 14;
		String fontName = "";
		String bvalue = "false";
		boolean bold = false;

		String italicstr = "false";
		boolean italic = false;

		String underlineStr = "false";
		boolean underline = false;

		int count = parser.getAttributeCount();

		int typefaceStyle = Typeface.NORMAL;
		int fStyle = 0;
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("fontHeight".equals(key)) {
				fontHeight = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("fontName".equals(key)) {
				fontName = attrValue;
			} else if ("angle".equals(key)) {
			} else if ("bold".equals(key)) {
				bvalue = attrValue;
				bold = "true".equalsIgnoreCase(bvalue);
			} else if ("italic".equals(key)) {
				italicstr = attrValue;
				italic = "true".equalsIgnoreCase(italicstr);
			} else if ("underline".equals(key)) {
				underlineStr = attrValue;
				underline = "true".equalsIgnoreCase(underlineStr);
			} else if ("value".equals(key)) {
				value = attrValue;
			} else if ("currentLineNum".equals(key)) {
				currentLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
			} else if ("lastLineNum".equals(key)) {
				lastLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
			}

		}

		String[] parts = null;
		if (value.contains("#add#"))
			parts = CommonUtils.spiltPrint(value);

		if (parts != null) {

			double sum = 0;
			for (int i = 0; i < parts.length; i++) {
				String partText = PrintUtils.getInstance(context).parsePrintTextValue(parts[i], context, billInfo, cellLine, istoCellnum, currentLineNum, lastLineNum, printType).trim();

				double partValue = 0;

				try {
					partValue = Double.valueOf(partText);
				} catch (Exception ex) {
				}
				sum = sum + partValue;
			}

			value = sum + "";
		} else {
			value = PrintUtils.getInstance(context).parsePrintTextValue(value, context, billInfo, cellLine, istoCellnum, currentLineNum, lastLineNum, printType);
		}

		if (bold && italic) {
			typefaceStyle = Typeface.BOLD_ITALIC;
		} else if (bold && !italic) {
			typefaceStyle = Typeface.BOLD;
		} else if (!bold && italic) {
			typefaceStyle = Typeface.ITALIC;
		} else {
			typefaceStyle = Typeface.NORMAL;
		}

		if (bold) {
			fStyle = 8;
		} else if (underline) {
			fStyle = 128;
		}

		Typeface font = Typeface.create(fontName, typefaceStyle);

		// Because of this cut, an #add# sum such as 15.5 prints as 15, and a whole total 15.0
		// prints as 15.
		if (value != null && value.contains(".")) {
			value = value.substring(0, value.indexOf("."));
		}

		fontHeight = CommonUtils.getJingPuUnit((float) fontHeight);
		// The offset is added in template units, before conversion, so compactHeight uses the same
		// units as the y attributes.
		y = CommonUtils.getJingPuUnit((float) (y + add));
		x = CommonUtils.getJingPuUnit((float) x);

		jpPrinter.printText(value, x, y, 0, font, fontHeight, fStyle);

	}

	private void parseAndPrintLine_JP(XmlPullParser parser, boolean isAddFeed) {
		// Endpoints missing from the element default to 1. The values go to printLine as floats.
		double x0 = 1;
		double y0 = 1;
		double x1 = 1;
		double y1 = 1;

		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x0".equals(key)) {
				x0 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y0".equals(key)) {
				y0 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("x1".equals(key)) {
				x1 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y1".equals(key)) {
				y1 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			}
		}

		jpPrinter.printLine((float) x0, (float) y0, (float) x1, (float) y1);
	}

	/**
	 * 打印线 芝柯
	 * 
	 * @param parser
	 */
	public void parseAndPrintLine(XmlPullParser parser, boolean isRotate) {
		// lineWidth is 1 when the attribute is absent but 0 when it is present and unparsable.
		double x0 = 1, x1 = 1, y0 = 1, y1 = 1;
		int lineWidth = 1;

		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x0".equals(key)) {
				x0 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y0".equals(key)) {
				y0 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("x1".equals(key)) {
				x1 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y1".equals(key)) {
				y1 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("lineWidth".equals(key)) {
				lineWidth = FonYuanStringUtils.tryParseInteger(attrValue, 0);
			}
		}

		zpSDK_2.zp_draw_line(x0, y0, x1, y1, lineWidth);
	}

	private void parseAndPrintRect_JP(XmlPullParser parser, boolean isAddFeed) {
		// Corners missing from the element default to 1 and are passed to printRect as floats.
		double x0 = 1;
		double y0 = 1;
		double x1 = 1;
		double y1 = 1;

		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x0".equals(key)) {
				x0 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y0".equals(key)) {
				y0 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("x1".equals(key)) {
				x1 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y1".equals(key)) {
				y1 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			}
		}

		jpPrinter.printRect((float) x0, (float) y0, (float) x1, (float) y1);
	}

	/**
	 * 打印矩形
	 * 
	 * @param parser
	 */
	public void parseAndPrintRect(XmlPullParser parser, boolean isRotate) {
		// Uses the same defaulting rule as parseAndPrintLine: lineWidth 1 when absent, 0 when
		// unparsable. The two corners are passed to zp_draw_rect.
		double x0 = 1, y0 = 1, x1 = 1, y1 = 1;
		int lineWidth = 1;

		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x0".equals(key)) {
				x0 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y0".equals(key)) {
				y0 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("x1".equals(key)) {
				x1 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y1".equals(key)) {
				y1 = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("lineWidth".equals(key)) {
				lineWidth = FonYuanStringUtils.tryParseInteger(attrValue, 0);
			}
		}

		zpSDK_2.zp_draw_rect(x0, y0, x1, y1, lineWidth);
	}

	/**
	 * 打印配载条形码 芝柯
	 * 
	 * @param parser
	 * @param context
	 * @param cargo
	 * @param cellLine
	 * @param istoCellnum
	 */
	private void parseCargoAndPrintBarcode(XmlPullParser parser, Context context, PrintDataCargo cargo, int cellLine, int istoCellnum) {

		// Cargo barcode on zpSDK_2. The value is resolved with line numbers 1 and 1 and type BILL,
		// whatever print type the job uses.
		double x = 1;
		double y = 1;
		String barcodeType = "BARCODE_CODE128";
		int height = 8;
		int lineWidth = 2;
		int rotate = 0;
		String barcodeValue = "";
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(value, 1);

			}

			else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(value, 1);
			}

			else if ("barcodeType".equals(key)) {
				barcodeType = value;
			} else if ("height".equals(key)) {
				height = FonYuanStringUtils.tryParseInteger(value, 8);
			} else if ("lineWidth".equals(key)) {
				lineWidth = FonYuanStringUtils.tryParseInteger(value, 2);

			} else if ("rotate".equals(key)) {
				rotate = FonYuanStringUtils.tryParseInteger(value, 0);
			} else if ("barcodeValue".equals(key)) {
				barcodeValue = value;
			}

		}

		barcodeValue = PrintUtils.getInstance(context).parseCargoPrintTextValue(barcodeValue, context, cargo, cellLine, istoCellnum, 1, 1, PrintUtilType.Type.BILL);

		// The barcodeType text selects a zpSDK_2.BARCODE_TYPE constant. Any name not listed,
		// including a missing attribute, falls back to CODE128.
		zpSDK_2.BARCODE_TYPE type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE128;
		if ("BARCODE_CODE128".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE128;
		} else if ("BARCODE_CODE39".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE39;
		} else if ("BARCODE_CODE93".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE93;
		} else if ("BARCODE_CODABAR".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODABAR;
		} else if ("BARCODE_EAN8".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_EAN8;
		} else if ("BARCODE_EAN13".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_EAN13;
		} else if ("BARCODE_UPC".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_UPC;
		}

		zpSDK_2.zp_draw_barcode(x, y, barcodeValue, type, height, lineWidth, rotate);

	}

	/**
	 * 打印条形码 芝柯
	 * 
	 * @param parser
	 * @param context
	 * @param billInfo
	 * @param cellLine
	 * @param istoCellnum
	 * @param add
	 * @param isRotate
	 */
	public void parseAndPrintBarcode(XmlPullParser parser, Context context, BillInfo billInfo, int cellLine, int istoCellnum, int add, boolean isRotate) {
		// Bill barcode on zpSDK_2. The value is resolved with parseBarcodeTextValue, and the
		// rotation comes from the element's rotate attribute.
		double x = 1;
		double y = 1;
		String barcodeType = "BARCODE_CODE128";
		int height = 8;
		int lineWidth = 2;
		int rotate = 0;
		String barcodeValue = "";
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(value, 1);
			}

			else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(value, 1);
			}

			else if ("barcodeType".equals(key)) {
				barcodeType = value;
			} else if ("height".equals(key)) {
				height = FonYuanStringUtils.tryParseInteger(value, 8);
			} else if ("lineWidth".equals(key)) {
				lineWidth = FonYuanStringUtils.tryParseInteger(value, 2);
			} else if ("rotate".equals(key)) {
				rotate = FonYuanStringUtils.tryParseInteger(value, 0);
			} else if ("barcodeValue".equals(key)) {
				barcodeValue = value;
			}
		}
		Logger.i("打印条形码");
		barcodeValue = PrintUtils.getInstance(context).parseBarcodeTextValue(barcodeValue, billInfo);

		// Shifts the barcode down by the compact block offset. Elements outside compact blocks
		// pass 0.
		y = y + add;

		zpSDK_2.BARCODE_TYPE type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE128;
		if ("BARCODE_CODE128".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE128;
		} else if ("BARCODE_CODE39".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE39;
		} else if ("BARCODE_CODE93".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODE93;
		} else if ("BARCODE_CODABAR".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_CODABAR;
		} else if ("BARCODE_EAN8".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_EAN8;
		} else if ("BARCODE_EAN13".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_EAN13;
		} else if ("BARCODE_UPC".equals(barcodeType)) {
			type = zpSDK_2.BARCODE_TYPE.BARCODE_UPC;
		}
		zpSDK_2.zp_draw_barcode(x, y, barcodeValue, type, height, lineWidth, rotate);

	}

	/**
	 * 打印配载条形码 精普
	 * 
	 * @param parser
	 * @param context
	 * @param cargo
	 * @param cellLine
	 * @param istoCellnum
	 * @param isAddFeed
	 */
	private void parseCargoAndPrintBarcode_JP(XmlPullParser parser, Context context, PrintDataCargo cargo, int cellLine, int istoCellnum, boolean isAddFeed) {
		// JPPrinter cargo barcode. Only x and y go through getJingPuUnit; lineWidth and height are
		// passed as parsed, and the rotation argument is 0.
		double x = 1;
		double y = 1;
		int height = 8;
		int lineWidth = 2;
		String barcodeValue = "";

		int count = parser.getAttributeCount();

		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("barcodeType".equals(key)) {
			} else if ("height".equals(key)) {
				height = FonYuanStringUtils.tryParseInteger(attrValue, 8);
			} else if ("lineWidth".equals(key)) {
				lineWidth = FonYuanStringUtils.tryParseInteger(attrValue, 2);
			} else if ("rotate".equals(key)) {
				FonYuanStringUtils.tryParseInteger(attrValue, 0);
			} else if ("barcodeValue".equals(key)) {
				barcodeValue = attrValue;
			}
		}

		barcodeValue = PrintUtils.getInstance(context).parseCargoPrintTextValue(barcodeValue, context, cargo, cellLine, istoCellnum, 1, 1, PrintUtilType.Type.BILL);
		y = CommonUtils.getJingPuUnit((float) y);
		x = CommonUtils.getJingPuUnit((float) x);
		jpPrinter.printBarCode(barcodeValue, (float) x, (float) y, 0, lineWidth, height);
	}

	/**
	 * 打印条形码 精普
	 * 
	 * @param parser
	 * @param context
	 * @param billInfo
	 * @param cellLine
	 * @param istoCellnum
	 * @param isAddFeed
	 * @param add
	 */
	private void parseAndPrintBarcode_JP(XmlPullParser parser, Context context, BillInfo billInfo, int cellLine, int istoCellnum, boolean isAddFeed, int add) {
		// Bill counterpart of parseCargoAndPrintBarcode_JP, with an offset for compact blocks.
		double x = 1;
		double y = 1;
		int height = 8;
		int lineWidth = 2;
		String barcodeValue = "";

		int count = parser.getAttributeCount();

		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("barcodeType".equals(key)) {
			} else if ("height".equals(key)) {
				height = FonYuanStringUtils.tryParseInteger(attrValue, 8);
			} else if ("lineWidth".equals(key)) {
				lineWidth = FonYuanStringUtils.tryParseInteger(attrValue, 2);
			} else if ("rotate".equals(key)) {
				FonYuanStringUtils.tryParseInteger(attrValue, 0);
			} else if ("barcodeValue".equals(key)) {
				barcodeValue = attrValue;
			}
		}

		barcodeValue = PrintUtils.getInstance(context).parseBarcodeTextValue(barcodeValue, billInfo);

		// The offset is added before unit conversion, matching the text drawers.
		y = y + add;
		y = CommonUtils.getJingPuUnit((float) y);
		x = CommonUtils.getJingPuUnit((float) x);
		jpPrinter.printBarCode(barcodeValue, (float) x, (float) y, 0, lineWidth, height);
	}

	/**
	 * 打印配载二维码 芝柯
	 * 
	 * @param parser
	 * @param context
	 * @param cargo
	 * @param cellLine
	 * @param istoCellnum
	 */
	private void parseCargoAndPrintBarcode2D(XmlPullParser parser, Context context, PrintDataCargo cargo, int cellLine, int istoCellnum) {
		// colsize, size and bank fall back to 3, 5 and 3 when present but unparsable. When absent,
		// their defaults are 8, 3 and 3.
		double x = 1;
		double y = 1;
		String barcodeType = "BARCODE2D_DATAMATRIX";
		int colsize = 8;
		int size = 3;
		int rotate = 0;
		int bank = 3;
		String barcodeValue = "";
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(value, 1);

			}

			else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(value, 1);
			}

			else if ("barcodeType".equals(key)) {
				barcodeType = value;
			} else if ("colsize".equals(key)) {
				colsize = FonYuanStringUtils.tryParseInteger(value, 3);
			} else if ("size".equals(key)) {
				size = FonYuanStringUtils.tryParseInteger(value, 5);
			} else if ("rotate".equals(key)) {
				rotate = FonYuanStringUtils.tryParseInteger(value, 0);
			} else if ("barcodeValue".equals(key)) {
				barcodeValue = value;

			} else if ("bank".equals(key)) {
				bank = FonYuanStringUtils.tryParseInteger(value, 3);

			}

		}

		String content = PrintUtils.getInstance(context).parseCargoPrintTextValue(barcodeValue, context, cargo, cellLine, istoCellnum, 1, 1, PrintUtilType.Type.BILL);
		// The resolved content is turned into a new String through the GBK charset before drawing.
		// If that charset were unavailable, gbkContent would stay null.
		byte[] contentBytes = content.getBytes();
		String gbkContent = null;
		try {
			gbkContent = new String(contentBytes, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Logger.i("打印二维码");
		// Unknown or missing type names fall back to DATAMATRIX. QRCODE and PDF417 must be spelled
		// exactly as shown.
		zpSDK_2.BARCODE2D_TYPE type = zpSDK_2.BARCODE2D_TYPE.BARCODE2D_DATAMATRIX;
		if ("BARCODE2D_DATAMATRIX".equals(barcodeType)) {
			type = zpSDK_2.BARCODE2D_TYPE.BARCODE2D_DATAMATRIX;
		} else if ("BARCODE2D_QRCODE".equals(barcodeType)) {
			type = zpSDK_2.BARCODE2D_TYPE.BARCODE2D_QRCODE;
		} else if ("BARCODE2D_PDF417".equals(barcodeType)) {
			type = zpSDK_2.BARCODE2D_TYPE.BARCODE2D_PDF417;
		}
		zpSDK_2.zp_draw_barcode2d(x, y, gbkContent, type, colsize, bank, size, rotate);

	}

	/**
	 * 打印二维码 芝柯
	 * 
	 * @param parser
	 * @param context
	 * @param billInfo
	 * @param cellLine
	 * @param istoCellnum
	 * @param add
	 * @param isRotate
	 */
	public void parseAndPrintBarcode2D(XmlPullParser parser, Context context, BillInfo billInfo, int cellLine, int istoCellnum, int add, boolean isRotate) {
		// Bill counterpart of parseCargoAndPrintBarcode2D. The value is resolved with
		// parseBarcodeTextValue, and there is an offset for compact blocks.
		double x = 1;
		double y = 1;
		String barcodeType = "BARCODE2D_DATAMATRIX";
		int colsize = 8;
		int size = 3;
		int rotate = 0;
		int bank = 3;
		String barcodeValue = "";
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(value, 1);
			}

			else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(value, 1);
			}

			else if ("barcodeType".equals(key)) {
				barcodeType = value;
			} else if ("colsize".equals(key)) {
				colsize = FonYuanStringUtils.tryParseInteger(value, 3);
			} else if ("size".equals(key)) {
				size = FonYuanStringUtils.tryParseInteger(value, 5);
			} else if ("rotate".equals(key)) {
				rotate = FonYuanStringUtils.tryParseInteger(value, 0);
			} else if ("barcodeValue".equals(key)) {
				barcodeValue = value;

			} else if ("bank".equals(key)) {
				bank = FonYuanStringUtils.tryParseInteger(value, 3);
			}
		}

		String content = PrintUtils.getInstance(context).parseBarcodeTextValue(barcodeValue, billInfo);
		byte[] contentBytes = content.getBytes();
		String gbkContent = null;
		try {
			gbkContent = new String(contentBytes, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Logger.i("打印二维码");

		// Shifts the code down by the compact block offset; 0 outside compact blocks.
		y = y + add;

		zpSDK_2.BARCODE2D_TYPE type = zpSDK_2.BARCODE2D_TYPE.BARCODE2D_DATAMATRIX;
		if ("BARCODE2D_DATAMATRIX".equals(barcodeType)) {
			type = zpSDK_2.BARCODE2D_TYPE.BARCODE2D_DATAMATRIX;
		} else if ("BARCODE2D_QRCODE".equals(barcodeType)) {
			type = zpSDK_2.BARCODE2D_TYPE.BARCODE2D_QRCODE;
		} else if ("BARCODE2D_PDF417".equals(barcodeType)) {
			type = zpSDK_2.BARCODE2D_TYPE.BARCODE2D_PDF417;
		}
		zpSDK_2.zp_draw_barcode2d(x, y, gbkContent, type, colsize, bank, size, rotate);

	}

	private void parseCargoAndPrintBarcode2D_JP(XmlPullParser parser, Context context, PrintDataCargo cargo, int cellLine, int istoCellnum, boolean isAddFeed) {
		// JPPrinter cargo 2D code. The version and ecc attributes become the ver and level
		// arguments, defaulting to 0 and 1, and rotate is passed through.
		double x = 1;
		double y = 1;
		int size = 3;
		int ver = 0;
		int level = 1;
		int rotate = 0;
		String barcodeValue = "";

		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(attrValue, 1);

			} else if ("rotate".equals(key)) {
				rotate = FonYuanStringUtils.tryParseInteger(attrValue, 0);
			} else if ("barcodeValue".equals(key)) {
				barcodeValue = attrValue;

			} else if ("size".equals(key)) {
				size = FonYuanStringUtils.tryParseInteger(attrValue, 3);

			} else if ("version".equals(key)) {
				ver = FonYuanStringUtils.tryParseInt(attrValue, 0);
			} else if ("ecc".equals(key)) {
				level = FonYuanStringUtils.tryParseInt(attrValue, 1);
			}

		}

		barcodeValue = PrintUtils.getInstance(context).parseCargoPrintTextValue(barcodeValue, context, cargo, cellLine, istoCellnum, 1, 1, PrintUtilType.Type.BILL);

		y = CommonUtils.getJingPuUnit((float) y);
		x = CommonUtils.getJingPuUnit((float) x);
		jpPrinter.printQRCode(barcodeValue, (float) x, (float) y, rotate, size, ver, level);

	}

	private void parseAndPrintBarcode2D_JP(XmlPullParser parser, Context context, BillInfo billInfo, int cellLine, int istoCellnum, boolean isAddFeed, int add) {
		// Bill counterpart of parseCargoAndPrintBarcode2D_JP, with an offset for compact blocks.
		double x = 1;
		double y = 1;
		int size = 3;
		int ver = 0;
		int level = 1;
		int rotate = 0;
		String barcodeValue = "";

		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String key = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if ("x".equals(key)) {
				x = FonYuanStringUtils.tryParseDouble(attrValue, 1);
			} else if ("y".equals(key)) {
				y = FonYuanStringUtils.tryParseDouble(attrValue, 1);

			} else if ("rotate".equals(key)) {
				rotate = FonYuanStringUtils.tryParseInteger(attrValue, 0);
			} else if ("barcodeValue".equals(key)) {
				barcodeValue = attrValue;

			} else if ("size".equals(key)) {
				size = FonYuanStringUtils.tryParseInteger(attrValue, 3);

			} else if ("version".equals(key)) {
				ver = FonYuanStringUtils.tryParseInt(attrValue, 0);
			} else if ("ecc".equals(key)) {
				level = FonYuanStringUtils.tryParseInt(attrValue, 1);
			}

		}

		barcodeValue = PrintUtils.getInstance(context).parseBarcodeTextValue(barcodeValue, billInfo);

		// The offset is added in template units, before getJingPuUnit.
		y = y + add;
		y = CommonUtils.getJingPuUnit((float) y);
		x = CommonUtils.getJingPuUnit((float) x);
		jpPrinter.printQRCode(barcodeValue, (float) x, (float) y, rotate, size, ver, level);

	}

	/**
	 * 默认业务单模板
	 * 
	 * @param context
	 * @return
	 */
	private String getDefaultBillFormTemplate(Context context) {

		// Built-in 80 by 130 receipt layout with mark-label search off and a 3000 ms sleep after
		// each page. Its ### placeholders are resolved by PrintUtils when each Text is drawn.
		String template = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"; 
		template=template+"<PrintTemplate pageWidth=\"80\" pageHeight=\"130\" isRotate=\"false\" markLabel=\"180\" isGotoMarkLabel=\"false\" sleepTime=\"3000\">";
		template=template+"<Text value=\"###CompanyName###受理单\" align=\"1\" scaleWidth=\"1\" scaleHeight=\"1\" x=\"7\" y=\"10\" fontName=\"华文行楷\" fontHeight=\"6\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+"<Text value=\"单号：###BillNo###\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" x=\"0\" y=\"16\" fontName=\"华文行楷\" fontHeight=\"3\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		template=template+"<Text value=\"[客户联]\" x=\"45\" y=\"16\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"3\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"起运地：###NetDeptName###\" x=\"0\" y=\"20\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"3\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"到达地：###Place###\" x=\"45\" y=\"20\"   align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"时间：###CurrentDatetime###\" x=\"0\" y=\"24\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"3\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"收货方：###ReceiveCompany###\" x=\"0\" y=\"28\" align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"收货电话：###ReceivePhone###\" x=\"0\" y=\"32\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"发货方：###SendCompany###\" x=\"0\" y=\"36\"align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"3\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"发货电话：###SendPhone###\" x=\"0\" y=\"40\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"3\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"货物：###GoodsName###\" x=\"0\" y=\"44\"align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"3\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"包装：###GoodsPackage###\" x=\"30\" y=\"44\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"3\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"件数：###GoodsNumber###\" x=\"0\" y=\"48\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"保价：###BaoJiaMoney###\" x=\"30\" y=\"48\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\"  fontName=\"华文行楷\" fontHeight=\"3\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"代收货款：###WaitPay_CH###\" x=\"0\" y=\"52\" align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"代收运费：###LoanFactorage_CH###\" x=\"0\" y=\"56\" align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"运费：###PayMoney_CH###\" x=\"0\" y=\"60\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"到付：###ReceivePay###\" x=\"0\" y=\"64\" align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"回付：###BackPay###\" x=\"25\" y=\"64\" align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"现付：0.0\" x=\"50\" y=\"64\" align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"到付合计：###ReceivePay_CH###\" x=\"0\" y=\"68\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"送货方式：###SendMode###\" x=\"0\" y=\"72\" align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"回单：###BackBillNumber###\" x=\"35\" y=\"72\" align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"备注：###Remarks###\" x=\"0\" y=\"76\"align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"发货电话：\" x=\"0\" y=\"80\"  align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"到站电话：\" x=\"0\" y=\"84\" align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"代收款打款查询：100 0000 0001\" x=\"0\" y=\"88\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"代收款信息查询：100 0000 0002\" x=\"0\" y=\"92\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Text value=\"投诉电话：100 0000 0003\" x=\"0\" y=\"96\" align=\"0\" scaleWidth=\"1\" scaleHeight=\"1\" fontName=\"华文行楷\" fontHeight=\"4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		template=template+ "<Barcode2 barcodeValue=\"###BillNo###\" x=\"0\" y=\"102\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\"barcodeType=\"BARCODE2D_QRCODE\" colsize=\"3\" bank=\"3\" size=\"5\" rotate=\"0\" />";
		template=template+ "<Barcode  barcodeValue=\"###BillNo###\" x=\"25\" y=\"102\" align=\"0\" scaleWidth=\"0\" scaleHeight=\"0\" barcodeType=\"BARCODE_CODE128\" height=\"10\" lineWidth=\"3\" rotate=\"0\"  />";
		template=template+"</PrintTemplate>";


		return template;
	}

	/**
	 * Splits a string into chunks of chunkLength, with any remainder as the last chunk. For
	 * example, length 10 with chunk length 4 gives chunks of 4, 4 and 2. An empty string gives an
	 * empty array, and a chunk length of 0 throws ArithmeticException.
	 */
	private String[] splitStr(String string, int chunkLength) {
		String[] newStringArray = null;

		int fullChunks = string.length() / chunkLength;
		int remainder = string.length() % chunkLength;

		int size = 0;

		if (remainder == 0) {
			size = fullChunks;
			newStringArray = new String[size];

			for (int i = 0; i < size; i++) {
				newStringArray[i] = string.substring(i * chunkLength, (i + 1) * chunkLength);
			}

		} else {
			size = fullChunks + 1;
			newStringArray = new String[size];

			for (int i = 0; i < size; i++) {
				if (i != (size - 1)) {
					newStringArray[i] = string.substring(i * chunkLength, (i + 1) * chunkLength);
				} else {
					newStringArray[i] = string.substring(i * chunkLength, (i + 1) * chunkLength - (chunkLength - remainder));
				}
			}
		}

		return newStringArray;
	}

	/**
	 * 默认配载模板
	 * 
	 * @return
	 */
	private String getDefaultCargo() {
		// Built-in 80 by 80 stowage layout. It has no compact element, so parseCompact1 is never
		// reached with it, and printCargo only adds the per-bill height.
		return "<PrintTemplate pageWidth=\"80\" pageHeight=\"80\" isRotate=\"false\" markLabel=\"180\" isGotoMarkLabel=\"false\" sleepTime=\"100\">\n"
				+"\t\n"
				+"\n"
				+"        <Text value=\"配载单模板\" x=\"16.5\" y=\"7.5\" fontName=\"宋体\" fontHeight=\"6\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />\n"
				+"        \n"
				+"\n"
				+"\t<Text value=\"配载日期：###配载日期###\" x=\"2\" y=\"20.5\" fontName=\"宋体\" fontHeight=\"3\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />\n"
				+"        <Barcode  barcodeValue=\"###配载单号###\" x=\"35\" y=\"16.5\" barcodeType=\"BARCODE_CODE128\" height=\"6\" lineWidth=\"2\" rotate=\"0\"  />\n"
				+"\t\n"
				+"        <Text value=\"###发货网点###\" x=\"6\" y=\"30\" fontName=\"宋体\" fontHeight=\"6\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />\n"
				+"        <Text value=\"→\" x=\"25\" y=\"35\" fontName=\"宋体\" fontHeight=\"20\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" /> \n"
				+"\t<Text value=\"###到货地区###\" x=\"48\" y=\"30\" fontName=\"宋体\" fontHeight=\"6\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />\n"
				+"</PrintTemplate> ";

	}


	/**
	 * 默认打印标签
	 * 
	 * @return
	 */
	private String getDefaultBiaoQian() {
		// Built-in 82 by 30 label with mark-label search on at distance 60 and a 5000 ms sleep
		// after each page.
		String model = "";
		model = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		model = model +"<PrintTemplate pageWidth=\"82\" pageHeight=\"30\" isRotate=\"false\" markLabel=\"60\" isGotoMarkLabel=\"true\" sleepTime=\"5000\">";

		model = model +"<Text value=\"###CompanyName###\" x=\"18.3\" y=\"2.7\" fontName=\"黑体\" fontHeight=\"3.4\" angle=\"0\" bold=\"true\" italic=\"false\" underline=\"false\" />";
		model = model +"<Text value=\"托运货号：###BillNo###\" x=\"20\" y=\"6.6\" fontName=\"黑体\" fontHeight=\"3\" angle=\"0\" bold=\"false\" italic=\"false\" underline=\"false\" />";
		model = model +"<Barcode x=\"0\" y=\"30\" barcodeType=\"BARCODE_CODE128\" height=\"8\" lineWidth=\"2\" rotate=\"0\" barcodeValue=\"###BillNo###\" />";
		model = model +"<Rect x0=\"0\" y0=\"38.5\" x1=\"80\" y1=\"42.5\" lineWidth=\"2\"  />";
		model = model +"</PrintTemplate>";
		return model;
	}

	/**
	 * 芝柯打印机输出当前画布
	 */
	public void zhiKePrinter(PrintTemplateConfig config){
		// Flushes the current zpSDK_2 page. It requires myDeviceName to have been set by
		// OpenPrinter. isRotate is passed as the orientation flag to both the bitmap and the
		// direct print call.
		boolean isPrortrait = config.getIsRotate();
		int maxLabel = config.getMarkLabel();
		int sleepTime = config.getSleepTime();
		try {
			// XT423 devices receive the page as a bitmap drawn through zpSDK2. Other devices print
			// directly and, if enabled, advance to the next mark within markLabel.
			if (myDeviceName.contains("XT423")) {
				Bitmap bitmap = zpSDK_2.Get_bmpmap_data(isPrortrait);
				zpSDK2.Draw_Page_Bitmap_(bitmap, 0);
			} else {
				zpSDK_2.zp_page_print(isPrortrait);
				if (config.getIsGotoMarkLabel()) {
					zpSDK_2.zp_goto_mark_label(maxLabel);
				}
			}
			// Both branches then sleep sleepTime ms, so a template value of 5000 adds five seconds
			// per page. Only InterruptedException is caught here.
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the page settings produced by parsePrintTemplateConfig, which sets every field. As an
	 * inner class its private fields are also visible to the enclosing class, and printCargo reads
	 * isGotoMarkLabel directly.
	 */
	private class PrintTemplateConfig {
		private boolean isRotate = false;
		private int width =85;
		private int height=73;
		private int markLabel = 150;
		private boolean isGotoMarkLabel = false;
		private int sleepTime = 5000;
		private int gap=2;
		private int speed=0;
		private boolean isReceipt;
		private int compactHeight = 10;
		public int getCompactHeight() {
			return compactHeight;
		}

		public void setCompactHeight(int compactHeight) {
			this.compactHeight = compactHeight;
		}

		public boolean isReceipt() {
			return isReceipt;
		}

		public void setReceipt(boolean receipt) {
			isReceipt = receipt;
		}

		public int getGap() {
			return gap;
		}

		public void setGap(int gap) {
			this.gap = gap;
		}

		public boolean getIsRotate() {
			return isRotate;
		}

		public void setRotate(boolean rotate) {
			isRotate = rotate;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getMarkLabel() {
			return markLabel;
		}

		public void setMarkLabel(int markLabel) {
			this.markLabel = markLabel;
		}

		public boolean getIsGotoMarkLabel() {
			return isGotoMarkLabel;
		}

		public void setGotoMarkLabel(boolean gotoMarkLabel) {
			isGotoMarkLabel = gotoMarkLabel;
		}

		public int getSleepTime() {
			return sleepTime;
		}

		public void setSleepTime(int sleepTime) {
			this.sleepTime = sleepTime;
		}

		public int getSpeed() {
			return speed;
		}

		public void setSpeed(int speed) {
			this.speed = speed;
		}

	}
}
