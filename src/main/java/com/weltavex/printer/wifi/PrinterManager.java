/*
 * Holds one shared printer connection. initRemotePrinter records the transport and address,
 * connect builds or reopens a RemotePrinter from them and stores its printer type, sendData writes
 * bytes through it, and close shuts it but keeps the object. The Postek methods forward to
 * PostekPrintHelper and check only its isOpen flag. Creating the instance starts a thread that
 * closes a connected non-USB printer every 20 seconds unless a send is running, so connect should
 * be called again right before each sendData.
 */
package com.weltavex.printer.wifi;

import com.jolimark.printerlib.RemotePrinter;
import com.jolimark.printerlib.VAR;
import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.printer.utils.PostekPrintHelper;
import com.weltavex.printer.utils.WifiPrintUtils;

import java.util.List;

/**
 * 打印管理工具类
 * 
 */
public class PrinterManager {
	private static PrinterManager printerManager = null;
	private String Tag = PrinterManager.class.getSimpleName();

	private RemotePrinter myPrinter = null;
	private VAR.PrinterType printerType = null;
	private VAR.TransType transType = null;
	private String devAddress = null;

	/**
	 * sendData sets this so the closing thread skips the printer while chunks are still being
	 * written.
	 */
	private boolean isSendingData = false;

	private PrinterManager() {
		openTimeToClose();
	}

	/**
	 * The first call builds the instance and so starts the closing thread; later calls return that
	 * same object.
	 */
	public static PrinterManager getInstance() {
		if (printerManager != null) {
			return printerManager;
		}
		printerManager = new PrinterManager();
		return printerManager;
	}

	/**
	 * Returns true once a RemotePrinter object exists, even if it is not connected; isConnected
	 * checks the link itself.
	 */
	public boolean isPrinterReady() {
		if (myPrinter != null) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * An equal transport and address leave everything as it is, even an open printer. Otherwise
	 * any old printer is closed and dropped, so the next connect creates a new one. Both arguments
	 * must be non-null because equals is called on them.
	 */
	public void initRemotePrinter(VAR.TransType transType, String addr) {
		if (transType.equals(this.transType) && addr.equals(this.devAddress)) {
			Logger.i("已经初始化过了");
			return;
		}

		if (myPrinter != null) {
			myPrinter.close();
			myPrinter = null;
		}
		Logger.i("重新赋值");
		this.transType = transType;
		this.devAddress = addr;

	}

	public boolean initPostekPrinter(String ipAndPort) {
		PostekPrintHelper helper = PostekPrintHelper.getInstance();
		return helper.initPrinter(ipAndPort);
	}

	public void closePostekPrinter() {
		PostekPrintHelper helper = PostekPrintHelper.getInstance();
		helper.clearPrinter();
	}

	/**
	 * Like beginWrite, this returns false without calling the helper while the helper's isOpen
	 * flag is false.
	 */
	public boolean clearCache(){
		PostekPrintHelper helper = PostekPrintHelper.getInstance();
		if (!helper.isOpen) {
			return false;
		}
		helper.clearCache();
		return true;
	}
	
	public boolean beginWrite(){
		PostekPrintHelper helper = PostekPrintHelper.getInstance();
		if (!helper.isOpen) {
			return false;
		}
		helper.beginWrite();
		return true;
	}
	
	/**
	 * 传入文本内容和对象
	 * 
	 * @param printTextInfo
	 * @return
	 */
	public boolean printTextByPostek(WifiPrintUtils.PrintTextInfo printTextInfo) {
		if (printTextInfo == null || printTextInfo.printText == null
				|| printTextInfo.printText.length() < 1) {
			return false;
		}
		PostekPrintHelper helper = PostekPrintHelper.getInstance();
		if (!helper.isOpen) {
			return false;
		}
		return helper.printText(printTextInfo);
	}

	/**
	 * 条码打印
	 * 
	 * @param barCodeInfo
	 * @return
	 */
	public boolean printBarCodeByPostek(WifiPrintUtils.BarCodeInfo barCodeInfo) {
		if (barCodeInfo == null || barCodeInfo.barCodeStr == null
				|| barCodeInfo.barCodeStr.length() < 1) {
			return false;
		}
		PostekPrintHelper helper = PostekPrintHelper.getInstance();
		if (!helper.isOpen) {
			return false;
		}
		return helper.printBarCode(barCodeInfo);
	}

	/**
	 * 获取要发送的数据
	 * 
	 * @param contentBuilder
	 * @param printContent
	 * @return
	 */
	public byte[] getPrintData(PrinterContentInterface contentBuilder,
			String printContent, GetDataCallBackHandler mHandler) {
		return contentBuilder.getByteData(mHandler, printContent);
	}

	/**
	 * 打开连接
	 * 
	 * @return
	 */
	public int connect() {
		int resultCode = ErrorOrMsg.CONNECT_SUCCESSED;
		boolean ret = false;

		// Missing configuration returns CONFIG_NULL before any printer object is touched.
		if (CommonFun.isEmpty(transType + "")
				|| CommonFun.isEmpty(devAddress)) {
			resultCode = ErrorOrMsg.CONFIG_NULL;// 连接传入配置信息为空
			return resultCode;
		}
		// A printer that is still connected gives CONNECT_EXIST. A disconnected one, such as one
		// the closing thread shut, is reopened. If the reopen fails, it is replaced by a new
		// RemotePrinter for the next attempt and printerType keeps its old value.
		if (myPrinter != null) {
			Logger.i("映美打印机打开过一次:WIFI打印类型" + transType + ",wifi地址" + devAddress);

			if (myPrinter.isConnected()) {
				resultCode = ErrorOrMsg.CONNECT_EXIST;// 已经连接过
			} else {
				ret = myPrinter.open(true);
				if (ret) {
					printerType = myPrinter.getPrinterType();
					Logger.i("映美打印机打开成功");
					resultCode = ErrorOrMsg.CONNECT_SUCCESSED;
				} else {
					Logger.i("映美打印机打开失败");
					myPrinter = new RemotePrinter(transType, devAddress);
					resultCode = ErrorOrMsg.CONNECT_FAILED;
				}
			}
		} else {

			if (CommonFun.isEmpty(devAddress)) {
				resultCode = 1111;
				return resultCode;
			} else {
				try {
					myPrinter = new RemotePrinter(transType, devAddress);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Success here means open returned true without throwing.
					ret = myPrinter.open(true);
				} catch (Exception e) {
					int errCode = myPrinter.getLastErrorCode();
					Logger.i("打开失败  Printer.open = " + errCode);
				}
				// printerType changes only after a successful open; PrintTextImpl reads it through
				// getPrinterType.
				if (ret) {
					Logger.i("第一次初始化时，打开打印机成功");
					printerType = myPrinter.getPrinterType();
					resultCode = ErrorOrMsg.CONNECT_SUCCESSED;
				} else {
					Logger.i("第一次初始化时，打开打印机失败");
					int errCode = myPrinter.getLastErrorCode();
					Logger.i("Printer.open = " + errCode);
					resultCode = ErrorOrMsg.CONNECT_FAILED;
				}
			}
		}

		return resultCode;
	}

	/**
	 * 发送数据
	 * 
	 * @param sendData
	 * @return
	 */
	public int sendData(byte[] sendData) {
		// myPrinter is used without a null check, so a successful connect must come first.
		int resultCode = ErrorOrMsg.SEND_SUCCESSED;

		int dataLength = 0;
		int calcDataLength = 0;
		synchronized (this) {
			isSendingData = true;
		}
			// The chunk size passed in is 1024 * 500 = 512000 bytes. Each returned piece is sent
			// and then followed by a 500 ms pause.
			List<byte[]> dataList = ByteArrayUtils.fen(
					sendData, 1024 * 500);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < dataList.size(); i++) {
				dataLength = myPrinter.sendData(dataList.get(i));
				calcDataLength += dataLength;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		
		isSendingData = false;
		// Success needs the counts returned for the pieces to add up exactly to sendData.length;
		// any short count gives SEND_FAILED.
		if (calcDataLength == sendData.length) {
			resultCode = ErrorOrMsg.SEND_SUCCESSED;
		} else {
			resultCode = ErrorOrMsg.SEND_FAILED;
		}
		return resultCode;
	}

	/**
	 * 接收数据
	 * 
	 * @return
	 */
	public byte[] recvData() {
		// Returns the whole 1024-byte buffer rather than the count read, so any bytes recvData did
		// not fill stay zero.
		byte[] recData = new byte[1024];
		myPrinter.recvData(recData);
		return recData;
	}

	/**
	 * 判断是否已经连接
	 * 
	 * @return
	 */
	public int isConnected() {
		int isConnected_ = ErrorOrMsg.UNCONNECT;
		boolean connected = false;
		if (myPrinter != null) {
			connected = myPrinter.isConnected();
			if (connected) {
				isConnected_ = ErrorOrMsg.CONNECT_EXIST;
			}
		}
		return isConnected_;
	}

	/**
	 * 关闭连接
	 * 
	 * @return
	 */
	public int close() {
		// myPrinter is kept after closing, so a later connect reopens it instead of building a new
		// one.
		int resultCode = ErrorOrMsg.CLOSE_SUCCESSED;
		boolean ret = false;
		if (myPrinter != null) {
			if (myPrinter.isConnected()) {
				ret = myPrinter.close();
				if (ret) {
					resultCode = ErrorOrMsg.CLOSE_SUCCESSED;
				} else {
					resultCode = ErrorOrMsg.CLOSE_FAILED;
				}
			} else {
				resultCode = ErrorOrMsg.UNCONNECT;
			}
		} else {
			// myPrinter = null
			resultCode = ErrorOrMsg.PRINTER_NULL;
		}
		return resultCode;
	}

	public VAR.PrinterType getPrinterType() {
		return printerType;
	}

	public VAR.TransType getTransType() {
		return transType;
	}

	public String getAddress() {
		return devAddress;
	}

	private void openTimeToClose() {
		new Thread() {

			@Override
			public void run() {
				while (true) {
					// 非USB连接在未发送数据时每20秒关闭一次
					VAR.TransType curTransType = transType;
					// Both fields are read once per pass, so a reinit during the check cannot swap
					// them. The connection and the sending flag are then tested under the
					// manager's lock, the same monitor sendData takes to set the flag.
					RemotePrinter curPrinter = myPrinter;
					if (curTransType != null
							&& !curTransType.equals(VAR.TransType.TRANS_USB)) {
						if (curPrinter != null) {
							synchronized (PrinterManager.this) {
								if (curPrinter.isConnected()&&!isSendingData) {
									curPrinter.close();
								}
							}
						}
					}

					try {
						Thread.sleep(20000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}

		}.start();
	}
}
