/*
 * Uploads locally saved waybills to the logged-in server from a background thread, then uploads
 * the stored print records. onCreate builds the DAOs and reads the login guid, common settings,
 * pay modes and insurance rate, then starts the worker. The worker wakes once a minute and counts
 * ticks until the configured interval is reached. It then serializes each pending bill with the
 * current pay modes, net list and rate, and posts it. The worker runs only while the shared
 * volatile uploadThread field still points at it, so onDestroy stops it by clearing that field and
 * interrupting the sleep.
 */
package com.weltavex.login.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.AreaInfoDao;
import com.weltavex.base.dao.BillInfoDao;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.dao.PrintInfoDao;
import com.weltavex.base.dao.SystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.CommonSettingInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.PayModeInfo;
import com.weltavex.base.data.PrintInfo;
import com.weltavex.base.data.ServerInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.UploadPrintInfoResult;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能介绍：运单自动上传服务
 */
public class AppAutoRunService extends Service {
    private BillInfoDao billInfoDao;
    private AppSystemConfigDao appSystemConfigDao;
    private List<PayModeInfo> mPayTypeStrs;
    private AreaInfoDao mAreaInfoDao;
    private ServerInfo mServerInfo;
    private CommonSettingInfo mCommonSettingInfo;
    private PayModeDao mPayModeDao;
    private SystemConfigDao mSystemConfigDao;
    private double mPremiumRate = 0;
    private List<NetInfo> netInfos;
    private String mLoginGuid;
    private NetInfoDao netInfoDao;
    private PrintInfoDao printInfoDao;
    private final String TAG = "aaa";
    /**
     * Owner token for the worker, checked on every loop pass; being volatile, the null written in
     * onDestroy becomes visible to the worker thread.
     */
    private volatile Thread uploadThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and starts a fresh worker.
        return START_STICKY;
    }

    private void startBackgroundTask() {
        // The thread is stored in uploadThread before start, so the loop's identity check holds
        // from its first pass.
        uploadThread = new Thread(uploadDataTaskThread);
        uploadThread.setPriority(Thread.MAX_PRIORITY);
        uploadThread.start();
    }

    private void updateCommonSettingInfo() {
        String setting = appSystemConfigDao.getCommonSettingJson();
        mCommonSettingInfo = new CommonSettingInfo().decodeJson(setting);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        billInfoDao = new BillInfoDao(this);
        appSystemConfigDao = AppSystemConfigDao.getInstance(this);
        mPayModeDao = new PayModeDao(this);
        mAreaInfoDao = new AreaInfoDao(this);
        mSystemConfigDao = new SystemConfigDao(this);
        netInfoDao = new NetInfoDao(this);
        printInfoDao = new PrintInfoDao(this);

        // This guid is read once; the worker's later reloads of pay modes, net list and rate still
        // use it, while bill and print selection fetch the server guid afresh.
        mLoginGuid = AppStaticInfo.getLoginedServerGuid();
        updateCommonSettingInfo();
        mPayTypeStrs = mPayModeDao.selectPayModeList(mLoginGuid);

        mPremiumRate = mSystemConfigDao.getInsuranceRate(mLoginGuid);

        startBackgroundTask();
    }

    @Override
    public void onDestroy() {
        // Clearing the field first makes the loop condition false, and the interrupt wakes a
        // sleeping worker so it returns at once instead of after up to a minute.
        Thread t = uploadThread;
        uploadThread = null;
        if (t != null) t.interrupt();
        super.onDestroy();
    }

    /**
     * 上传任务计时
     */
    private int countTime = 1;

    private int uploadDataTimeOut;
    /**
     * One polling tick of 60 s; the upload interval is measured as a count of these ticks, with
     * DEFAULT_TIME as ten minutes.
     */
    private int TIME_LIMIT = 60000;
    private final int DEFAULT_TIME = 600000;


    private Runnable uploadDataTaskThread = new Runnable() {
        @Override
        public void run() {

            while (Thread.currentThread() == uploadThread) {
                // The interval is configured in minutes, e.g. 10 gives 600000 ms; a value large
                // enough to overflow int can come out negative and then falls back to
                // DEFAULT_TIME.
                uploadDataTimeOut = AppStaticInfo.getUpload_time_interval() * 60 * 1000;
                if (uploadDataTimeOut < 0) uploadDataTimeOut = DEFAULT_TIME;

                // With an interval of zero or less the sleep is skipped, so passes run back to
                // back; with zero the comparison below is never true and every pass uploads.
                if (AppStaticInfo.getUpload_time_interval() > 0) {
                    try {
                        Thread.sleep(TIME_LIMIT);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt comes from onDestroy, so the worker ends here.
                        return;
                    }
                }
                // With a 10-minute interval, countTime goes 1, 2, …, 10 over successive one-minute
                // sleeps; at 10 the product 600000 is no longer below the timeout, so the counter
                // resets to 1 and the upload runs once every ten sleeps.
                if (countTime * TIME_LIMIT < uploadDataTimeOut) {
                    countTime++;
                    continue;
                } else {
                    countTime = 1;
                }
                try {
                    // Server info is fetched lazily; while it is still null the pass uploads
                    // nothing and the next cycle tries again.
                    if (mServerInfo == null) mServerInfo = AppStaticInfo.getLoginedServerInfo();
                    if (billInfoDao == null) billInfoDao = new BillInfoDao(getApplicationContext());
                    if (billInfoDao != null && mServerInfo != null) {
                        //上传运单
                        List<BillInfo> unUploadDataList = billInfoDao.selectUnUploadBillInfo(mServerInfo.getGuid());
                        if (unUploadDataList.size() > 0) {
                            // Lookups are refreshed only when bills are pending, so edits made to
                            // pay modes, nets or the rate since onCreate reach the serialized
                            // JSON.
                            mPayTypeStrs = mPayModeDao.selectPayModeList(mLoginGuid);
                            netInfos = netInfoDao.selectNetInfoList(mLoginGuid);
                            mPremiumRate = mSystemConfigDao.getInsuranceRate(mLoginGuid);

                            for (BillInfo info : unUploadDataList) {
                                String jsonData = info.toJson(mPayTypeStrs, netInfos, mPremiumRate);
                                JSONObject jsonObject = new JSONObject(jsonData);
                                // A PayMode of 0 in the serialized bill stops the batch: the
                                // remaining bills wait for a later pass, while the print upload
                                // below still runs.
                                if (jsonObject.getInt("PayMode") == 0) {
                                    ToastUtil.showLarge(AppAutoRunService.this, "没有获取到付款方式，请退出登录重试");
                                    break;
                                }
                                try {
                                    BaseResult result = CallHHBHttpHelper.uploadBill(jsonData);
                                    // A null result leaves the bill's status unchanged.
                                    if (result == null) {
                                    } else if (result.isSuccess()) {
                                        info.setUploadStatus(2);
                                        billInfoDao.updateBillInfo(info);
                                    } else {
                                        // A server error containing 已存在 (already exists) sets
                                        // status 1 instead of 2; any other error leaves the bill
                                        // as it was.
                                        if (result.getErrorMessage() != null && result.getErrorMessage().indexOf("已存在") > -1) {
                                            info.setUploadStatus(1);
                                            billInfoDao.updateBillInfo(info);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Caught per bill, so one failed upload does not stop the rest
                                    // of the batch.
                                    e.printStackTrace();
                                }
                            }

                            // Print records go up only in passes that also had pending bills, and
                            // are deleted locally only after the server reports success.
                            List<PrintInfo> uploadPrintInfos = printInfoDao.selectAllPrintInfo(AppStaticInfo.getLoginedServerGuid());
                            if (uploadPrintInfos.size() > 0) {
                                UploadPrintInfoResult result = CallHHBHttpHelper.uploadPrintInfo(uploadPrintInfos);
                                if (result != null && result.isSuccess()) {
                                    showCXBRunning();
                                    printInfoDao.deleteAllPrintInfo(AppStaticInfo.getLoginedServerGuid());
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Catching everything keeps the worker loop alive after a failed pass.
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Posts an upload-success notification, first registering channel 1 on Android O and later,
     * where notifications need a channel; both branches use id 1, so each new success replaces the
     * previous notice instead of stacking.
     */
    public void showCXBRunning() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "1";
            String CHANNEL_ONE_NAME = "channel_name";
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(android.R.drawable.stat_sys_upload_done);
            builder.setContentTitle("运单上传成功");
            Notification noti = builder.build();
            noti.ledARGB = Color.GREEN;
            builder.setWhen(System.currentTimeMillis());
            builder.setChannelId(CHANNEL_ONE_ID);
            notificationManager.notify(1, builder.build());
        } else {
            NotificationManager nm = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);

            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(android.R.drawable.stat_sys_upload_done);
            builder.setContentTitle("运单上传成功");
            Notification noti = builder.build();
            noti.ledARGB = Color.GREEN;
            builder.setWhen(System.currentTimeMillis());
            nm.notify(1, builder.build());
        }

    }
}
