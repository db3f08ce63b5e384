/*
 * Background file logger, used as one shared instance, that writes timestamped lines to a per-day
 * text file under external storage. startRun launches two threads: GCCheck samples heap figures
 * and queues them in printOutList, while run drains that list oldest-first through printToFile.
 * printToFile and the file-handle methods synchronize on the logger, and the list is locked
 * separately, so queueing never waits on disk writes. stopRun clears both flags so both loops end,
 * then closes the file.
 */
package com.weltavex.base.framework.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 内部类生成的日志文件
 */
class FonYuanFileLogImpl implements Runnable{
	
	private static FonYuanFileLogImpl instance = new FonYuanFileLogImpl();
	private List<String> printOutList = new ArrayList<String>();
	private FileOutputStream fos = null;
	private PrintStream print = null;
	private volatile boolean runFlag = false;
	private int currDay = -1;
	private GCCheck gcRun = new GCCheck();
	
	private FonYuanFileLogImpl(){
		
	}
	
	public static FonYuanFileLogImpl getInstance(){
		return instance;
	}
	
	/**
	 * 初始化打印流
	 */
	private synchronized void initPrint(){
		Calendar date = Calendar.getInstance();
		currDay = date.get(Calendar.DAY_OF_YEAR);
		// The name embeds yyyy-MM-dd, so each day gets its own file, and a restart on the same day
		// appends to it.
		String logFileName = "FonYuan_" + FonYuanDateUtils.formatDate(new Date()) + "_log.txt";
		try{
			if(print != null) this.close();
			String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.fonyuan.framework/";
			File dirFile = new File(basePath);
			if(!dirFile.exists()) dirFile.mkdir();
			fos = new FileOutputStream(basePath+logFileName,true);
			print = new PrintStream(fos,true,"GB2312");
		}catch(Exception ex){}
	}
	
	/**
	 * 启动日志输出线程
	 */
	public void startRun(){
		try{
			// A second call while running only logs a warning; it starts no more threads.
			if(runFlag==false){
				runFlag = true;
				new Thread(this).start();
				gcRun.flag = true;
				new Thread(gcRun).start();
			}else{
				printToFile("[FonYuanFileLogImpl] < warn > thread already run !");
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 停止线程，释放资源
	 */
	public void stopRun(){
		try{
			if(runFlag){
				gcRun.flag = false;
				runFlag = false;
				printToFile("[FonYuanFileLogImpl] < info > thread stop !");
				this.close();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private synchronized void close(){
		try {
			if(print != null) {
				print.flush();
				print.close();
			}
			print = null;
			if(fos!=null) this.fos.close();
			fos = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try{
			this.initPrint();
			printToFile("[FonYuanFileLogImpl] < info > start new thread ... ");
			while(runFlag){
					runMethod();
			}
			runFlag = false;
		}catch(Exception ex){
			printToFile("[FonYuanFileLogImpl] < warn > thread error : "+ ex.getLocalizedMessage());
			// If the loop fails while still flagged to run, a new thread takes over on the same
			// instance and reopens the file in initPrint.
			if(runFlag){
				printToFile("[FonYuanFileLogImpl] "+ex.getLocalizedMessage());
				new Thread(this).start();
			}
		}
	}
	
	private void runMethod() throws Exception{
		String str = null;
		synchronized (printOutList) {
			if (!printOutList.isEmpty()) {
				str = printOutList.remove(0);
			}
		}
		if (str != null) {
			printToFile(str);
		} else {
			// Sleeping 10 ms when the queue is empty keeps the loop from spinning.
			Thread.sleep(10);
		}
	}
	
	private synchronized void printToFile(String log){
		try{
			Calendar date = Calendar.getInstance();
			int currDateVal = date.get(Calendar.DAY_OF_YEAR);
			// A change in day of year closes the current file and opens the new day's file before
			// writing.
			if(currDateVal!=currDay) this.initPrint();
			if(print!=null){
				print.println(">>> " + FonYuanDateUtils.formatMillSecondDateTime(date.getTime()) + " -- " + log);
				print.flush();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	class GCCheck implements Runnable{
		
		volatile boolean flag = true;
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			// count starts at 40 and rises once per 10 ms pass, so the first report comes on the
			// 11th pass. After a normal report it restarts at 0, giving one report per 50 passes.
			int count = 40;
			StringBuffer sb = new StringBuffer();
			while(flag){
				if(count>=50){
					long free_mem = Runtime.getRuntime().freeMemory()/1024;
					long total_mem = Runtime.getRuntime().totalMemory()/1024;
					long max_mem = Runtime.getRuntime().maxMemory()/1024;
					sb.append("\t[Memory_free]:").append(free_mem).append(" kb");
					sb.append("\t[Memory_total]:").append(total_mem).append(" kb");
					sb.append("\t[Memory_max]:").append(max_mem).append(" kb");
					synchronized (printOutList) {
						printOutList.add(sb.toString());
					}
					sb.setLength(0);
					// Below 400 KB free, a GC is requested, count returns to 40 for a quick
					// recheck, and <GC> prefixes the next report.
					if(free_mem<400){
						System.gc();
						count=40;
						sb.append("<GC>");
					}else{
						count = 0;
					}
				}
				count++;
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
