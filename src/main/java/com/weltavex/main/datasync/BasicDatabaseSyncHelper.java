/*
 * Pulls reference data from the server into local tables, template files and in-memory settings,
 * then reports which steps failed. UpdateBasicDataBaseInfo runs each step in a fixed order. Each
 * step returns a boolean, and a failure ORs its own bit into a mask without stopping the later
 * steps. Network-point and area tables are reconciled row by row, employees, pay modes and
 * organizations are wiped and reloaded, and system settings are upserted. Two callback-based
 * downloads run last, and the finished mask is posted as a string through the caller's Handler.
 */
package com.weltavex.main.datasync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.dao.AreaInfoDao;
import com.weltavex.base.dao.BasicPriceDao;
import com.weltavex.base.dao.EmployeeInfoDao;
import com.weltavex.base.dao.FileOperate;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.OrganizationDao;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.dao.SystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.AreaInfo;
import com.weltavex.base.data.BasicPriceInfo;
import com.weltavex.base.data.EmployeeInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.OrganizationInfo;
import com.weltavex.base.data.PayModeInfo;
import com.weltavex.base.data.SysSettingInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.interfaces.CallHttpCallBack;
import com.weltavex.base.utils.results.AreaResult;
import com.weltavex.base.utils.results.EmployeeResult;
import com.weltavex.base.utils.results.FinanceSubjectResult;
import com.weltavex.base.utils.results.NetDaptResult;
import com.weltavex.base.utils.results.OrganizationResult;
import com.weltavex.base.utils.results.PaymentTypeResult;
import com.weltavex.base.utils.results.SysSettingResult;

import java.lang.ref.SoftReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础数据同步（地点信息 员工信息 网点信息）
 *
 */
public class BasicDatabaseSyncHelper {

    /**
     * Placed in Message.what so the receiving Handler can tell this sync result apart from other
     * messages.
     */
    public static int ON_UPDATE_BASE_DATABASE_MESSAGE_CODE = 0x30002;

    /***
     * 更新基础数据表
     */
    public static synchronized void UpdateBasicDataBaseInfo(Context context, Handler msgHandler) {
        // Only the URL is null-checked here; a null serverGuid is passed on, and each step that
        // checks it returns false, so its bit is set.
        String webServerUrl = AppStaticInfo.getLoginedServerURL();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        // Bit mask of failed steps. For example, if the area and pay-type steps fail, 0x2 | 0x10 =
        // 0x12, so the message carries "18".
        int errFlag = 0;
        // With no logged-in URL nothing runs and no message is sent, so a waiting Handler receives
        // nothing.
        if (webServerUrl != null) {
            //获取网点列表
            boolean isUpdateNetInfo = undateNetInfoTable(context, serverGuid);
            if (!isUpdateNetInfo) {
                errFlag = errFlag | 0x1;
            }
            //获取地址列表
            boolean isUpdateAreaInfo = undateAreaInfoTable(context, serverGuid);
            if (!isUpdateAreaInfo) {
                errFlag = errFlag | 0x2;
            }
            //获取员工列表
            boolean isUpdateEmployee = undateEmployeeTable(context, serverGuid);
            if (!isUpdateEmployee) {
                errFlag = errFlag | 0x4;
            }
            //下载单据模板
            boolean isDownloadBillPrintTemplete = updateBillPrintTemplete(context, serverGuid);
            if (!isDownloadBillPrintTemplete) {
                errFlag = errFlag | 0x8;
            }

            //支付方式
            boolean isUpdatePayTypes = updatePayTypes(context, serverGuid);
            if (!isUpdatePayTypes) {
                errFlag = errFlag | 0x10;
            }

            //更新系统设置参数
            boolean isUpdateSysSetting = updateSystemSetting(context, serverGuid);
            if (!isUpdateSysSetting) {
                errFlag = errFlag | 0x20;
            }

            //下载标签模板
            boolean isDownloadTagPrintTemplete = updateTagPrintTemplate(context, serverGuid);
            if (!isDownloadTagPrintTemplete) {
                errFlag = errFlag | 0x40;
            }

            //下载组织架构
            boolean isDownOrganization = updateOrganization(context);
            if (!isDownOrganization) {
                errFlag = errFlag | 0x80;
            }

            //获取财务类型
            boolean isFinanceSubject = updateFinanceSubject();
            if (!isFinanceSubject) {
                errFlag = errFlag | 0x100;
            }

            //下载基础价格
            downloadBasicPrice(context, serverGuid);
            // The return values of downloadBasicPrice and of this call are ignored, so neither can
            // set a bit in errFlag.
            downloadCargoTemplate(context, serverGuid);

            // The message is sent whether or not steps failed; a value of "0" means all nine
            // flagged steps returned true.
            if (msgHandler != null) {
                Message msg = new Message();
                msg.what = ON_UPDATE_BASE_DATABASE_MESSAGE_CODE;
                // String concatenation gives the decimal form, so 0x100 alone arrives as "256".
                msg.obj = errFlag + "";
                msgHandler.sendMessage(msg);
            }
        }
    }

    /***
     * 更新财务主体为类型的定义
     *
     * @return
     */

    private static boolean updateFinanceSubject() {
        // Unlike most steps, this one does not use serverGuid and writes to AppStaticInfo rather
        // than a DAO table.
        boolean isUpdateOk = false;
        FinanceSubjectResult result = CallHHBHttpHelper.getFinanceSubject();
        if (result != null) {
            if (result.isSuccess()) {
                AppStaticInfo.setFinanceSubjectInfos(result.getFinanceSubjectInfos());
                isUpdateOk = true;
            }
        }
        return isUpdateOk;
    }

    /***
     * 更新网点档案信息
     *
     * @param context
     * @param serverGuid
     * @return
     */
    private static boolean undateNetInfoTable(Context context, String serverGuid) {
        // Walks the local id list and the server list with one shared index up to the longer
        // length. At each index the server entry, if any, is inserted or updated depending on
        // whether its id and area already exist. The local id at the same index is deleted when
        // the server id set does not contain it.
        boolean isUpdateOk = false;
        if (serverGuid != null) {
            NetDaptResult result = CallHHBHttpHelper.getNetDaptInfos();
            if (result != null && !result.isCallHTTPError()) {
                if (result.getNetInfos() != null) {
                    NetInfoDao netDao = new NetInfoDao(context);
                    List<NetInfo> netInfos = result.getNetInfos();
                    // Ids already stored for this serverGuid; position i in this list is paired
                    // only with position i of the server list.
                    List<String> loacalInfo = netDao.selectNetInfoIdList(serverGuid);
                    // Because this is a SoftReference, get() returns null once the referent is
                    // cleared, and the deletion check is then skipped for that index.
                    SoftReference<List<String>> netIds = result.getNetIds();
                    try {
                        // Example with 5 local ids and 3 server rows: indices 0 to 2 upsert and
                        // check for deletion, while indices 3 and 4 only check for deletion.
                        if (loacalInfo.size() >= netInfos.size()) {
                            for (int i = 0; i < loacalInfo.size(); i++) {
                                if (i < netInfos.size() && !netDao.selectNetInfoIsExist(serverGuid, netInfos.get(i).getNetDeptID(), netInfos.get(i).getNetDeptArea())) {
                                    netDao.insertNetInfo(netInfos.get(i));
                                } else if (i < netInfos.size()) {
                                    netDao.updateNetInfo(netInfos.get(i));
                                }
                                if (netIds.get() != null) {
                                    if (!netIds.get().contains(loacalInfo.get(i))) {
                                        netDao.deleteNetInfo(loacalInfo.get(i));
                                        Logger.i("删除网点 " + loacalInfo.get(i));
                                    }
                                }
                            }
                        } else {
                            // Example with 2 local ids and 4 server rows: all 4 server rows are
                            // upserted, but only indices 0 and 1 get a deletion check.
                            for (int i = 0; i < netInfos.size(); i++) {
                                if (!netDao.selectNetInfoIsExist(serverGuid, netInfos.get(i).getNetDeptID(), netInfos.get(i).getNetDeptArea())) {
                                    netDao.insertNetInfo(netInfos.get(i));
                                } else {
                                    netDao.updateNetInfo(netInfos.get(i));
                                }
                                if (netIds.get() != null) {
                                    if (i < loacalInfo.size() && !netIds.get().contains(loacalInfo.get(i))) {
                                        netDao.deleteNetInfo(loacalInfo.get(i));
                                        Logger.i("删除网点 " + loacalInfo.get(i));
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Any exception inside the loops returns false at once; this method does
                        // nothing to undo inserts, updates or deletes made before the throw.
                        e.printStackTrace();
                        return false;
                    }
                    // Reached only when the server list was non-null and the loops above
                    // completed. Otherwise the error bit is set.
                    isUpdateOk = true;
                }
            }
        }
        return isUpdateOk;
    }

    /***
     * 组织架构更新
     *
     * @param context
     * @return
     */
    private static boolean updateOrganization(Context context) {
        // No serverGuid scoping: the whole organization table is cleared. A null result or null
        // list leaves the table untouched and returns false, while an empty list empties the table
        // and returns true.
        boolean isUpdateOk = false;
        OrganizationResult result = CallHHBHttpHelper.getOrganizationInfos();
        if (result != null && result.getOrganizationInfos() != null) {
            OrganizationDao dao = new OrganizationDao(context);
            // The table is cleared before inserting, so every row afterwards comes from this
            // response.
            dao.cleanAll();
            for (OrganizationInfo info : result.getOrganizationInfos()) {
                dao.insert(info);
            }
            isUpdateOk = true;
        }
        return isUpdateOk;
    }

    /***
     * 更新区域信息表
     *
     * @param context
     * @param serverGuid
     * @return
     */
    private static boolean undateAreaInfoTable(Context context, String serverGuid) {
        // Same index-paired reconcile as the network-point table. Here existence is checked by
        // serverGuid and area id only, the insert stores the serverGuid, and deletions are not
        // logged.
        boolean isUpdateOk = false;
        if (serverGuid != null) {
            AreaResult result = CallHHBHttpHelper.getAreaDaptInfos();
            if (result != null && !result.isCallHTTPError()) {
                if (result.getAreaInfos() != null) {
                    AreaInfoDao areaDao = new AreaInfoDao(context);
                    List<AreaInfo> areaInfos = result.getAreaInfos();
                    List<String> loacalInfo = areaDao.selectAreaIdList(serverGuid);
                    SoftReference<List<String>> areaIds = result.getAreaIds();
                    try {
                        // Example with 3 local ids and 1 server row: index 0 upserts and checks
                        // for deletion, and indices 1 and 2 only check for deletion.
                        if (loacalInfo.size() >= areaInfos.size()) {
                            for (int i = 0; i < loacalInfo.size(); i++) {
                                if (i < areaInfos.size() && !areaDao.checkAreaInfoExist(serverGuid, areaInfos.get(i).getAreaID())) {
                                    areaDao.insertAreaInfo(serverGuid, areaInfos.get(i));
                                } else if (i < areaInfos.size()) {
                                    areaDao.updateAreaInfo(areaInfos.get(i));
                                }
                                if (areaIds.get() != null) {
                                    if (!areaIds.get().contains(loacalInfo.get(i))) {
                                        areaDao.deleteAreaInfo(loacalInfo.get(i));
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < areaInfos.size(); i++) {
                                if (!areaDao.checkAreaInfoExist(serverGuid, areaInfos.get(i).getAreaID())) {
                                    areaDao.insertAreaInfo(serverGuid, areaInfos.get(i));
                                } else {
                                    areaDao.updateAreaInfo(areaInfos.get(i));
                                }
                                if (areaIds.get() != null) {
                                    if (i < loacalInfo.size() && !areaIds.get().contains(loacalInfo.get(i))) {
                                        areaDao.deleteAreaInfo(loacalInfo.get(i));
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // On an exception the method returns false, and changes already applied by
                        // earlier iterations stay in place.
                        e.printStackTrace();
                        return false;
                    }
                    isUpdateOk = true;
                }
            }
        }
        return isUpdateOk;
    }

    /***
     * 更新单据模板信息
     *
     * @param context
     * @param serverGuid
     * @return
     */
    private static boolean updateBillPrintTemplete(Context context, String serverGuid) {
        // Returns the result of saveFile. A null template gives false and leaves the existing bill
        // template file as it was.
        boolean isUpdateOk = false;
        if (serverGuid != null) {
            String templete = CallHHBHttpHelper.getBillTemplate();
            if (templete != null) {
                isUpdateOk = FileOperate.saveFile(context, FileOperate.BillFormTempleteFileName, templete);
            }
        }
        return isUpdateOk;
    }

    /***
     * 下载标签模板
     *
     * @param context
     * @param serverGuid
     * @return
     */
    private static boolean updateTagPrintTemplate(Context context, String serverGuid) {
        // Same flow as the bill template, but the download is stored under the tag template file
        // name.
        boolean isUpdateOk = false;
        if (serverGuid != null) {
            String templete = CallHHBHttpHelper.getTagTemplate();
            if (templete != null) {
                isUpdateOk = FileOperate.saveFile(context, FileOperate.BiaoqianTempleteFileName, templete);
            }
        }
        return isUpdateOk;
    }

    /***
     * 更新支付信息表
     *
     * @param context
     * @param serverGuid
     * @return
     */
    private static boolean updatePayTypes(Context context, String serverGuid) {
        // Rows for this serverGuid are cleared before inserting. An empty server list therefore
        // leaves no pay modes and still returns true, while a null list keeps the old rows.
        boolean isUpdateOk = false;
        if (serverGuid != null) {
            PaymentTypeResult result = CallHHBHttpHelper.getPayMode();
            if (result != null && !result.isCallHTTPError()) {
                if (result.getPayModeInfos() != null) {
                    PayModeDao payModeDao = new PayModeDao(context);
                    payModeDao.clearPayModeInfo(serverGuid);
                    for (PayModeInfo info : result.getPayModeInfos()) {
                        // Entries without a PayID are dropped, so the stored count can be lower
                        // than the server count.
                        if (info.getPayID() != null) {
                            payModeDao.insertPayMode(serverGuid, info);
                        }
                    }
                    isUpdateOk = true;
                }
            }
        }
        return isUpdateOk;
    }

    /***
     * 更新系统设置
     *
     * @param context
     * @param serverGuid
     * @return
     */
    private static boolean updateSystemSetting(Context context, String serverGuid) {
        // serverGuid is used as a key but is not null-checked here. Each setting is updated if
        // serverGuid and key already exist and inserted otherwise; keys missing from the response
        // stay unchanged.
        boolean isUpdateOk = false;
        SysSettingResult result = CallHHBHttpHelper.getSystemSetting();
        if (result != null && !result.isCallHTTPError()) {
            if (result.getSysSettingInfos() != null) {
                SystemConfigDao systemConfigDao = new SystemConfigDao(context);
                for (SysSettingInfo info : result.getSysSettingInfos()) {
                    // Settings with a null key are skipped because the key is what the existence
                    // check and the write rely on.
                    if (info.getKey() != null) {
                        if (systemConfigDao.checkSystemConfigExist(serverGuid, info.getKey())) {
                            systemConfigDao.updateSystemConfig(serverGuid, info.getKey(), info.getRemarks(), info.getValue());
                        } else {
                            systemConfigDao.insertSystemConfig(serverGuid, info.getKey(), info.getRemarks(), info.getValue());
                        }
                    }
                }

                //更新系统设置
                isUpdateOk = true;
            }
        }
        return isUpdateOk;
    }

    /***
     * 更新员工信息表
     *
     * @param context
     * @param serverGuid
     * @return
     */
    private static boolean undateEmployeeTable(Context context, String serverGuid) {
        // Replaces all employees for this serverGuid. An empty string is passed as the argument to
        // getEmployeeInfos.
        boolean isUpdateOk = false;
        if (serverGuid != null) {
            EmployeeResult result = CallHHBHttpHelper.getEmployeeInfos("");
            if (result != null && !result.isCallHTTPError()) {
                if (result.getEmployeeInfos() != null) {
                    EmployeeInfoDao employeeDao = new EmployeeInfoDao(context);
                    // Clearing comes first, so an empty response list leaves no employees for this
                    // server and still returns true.
                    employeeDao.clearEmployeeInfo(serverGuid);
                    for (EmployeeInfo info : result.getEmployeeInfos()) {
                        // Employees without an id are not stored.
                        if (info.getEmployeeID() != null) {
                            employeeDao.insertEmployeeInfo(serverGuid, info);
                        }
                    }
                    isUpdateOk = true;
                }
            }
        }
        return isUpdateOk;
    }

    /***
     * 下载基础价格的定义
     *
     * @param context
     * @param serverGuid
     * @return
     */
    private static boolean downloadBasicPrice(final Context context, final String serverGuid) {
        // Declared final so the anonymous callback can use it. The method returns only the boolean
        // from getCallHttpString, and the payload itself is handled in onSuccess.
        final BasicPriceDao dao = new BasicPriceDao(context);
        boolean result = CallHHBHttpHelper.getCallHttpString(null, "DownloadPriceSetting", new CallHttpCallBack() {
            @Override
            public void onError(String msg) {
                Logger.i("下载基础价格  " + msg);
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    int code = jsonObject.getInt("Code");
                    String message = jsonObject.getString("Message");
                    // Data arrives as text, so every backslash is removed from it before it is
                    // parsed again.
                    String data = jsonObject.getString("Data").toString().replaceAll("\\\\", "");
                    // Drops the first and last characters, which are the quotes around the
                    // embedded object, and then turns every pair of adjacent double quotes into 0.
                    // For example, "{"Fee":""}" becomes {"Fee":0}, so empty values parse as
                    // numbers.
                    data = data.substring(1, data.length() - 1).replaceAll("\"\"", "0");
                    // Only Code 1 stores a price. Any other code just logs the server Message.
                    if (code == 1) {
                        JSONObject childObject = new JSONObject(data);
                        // The old price row is deleted before Gson parses the new one, so a parse
                        // failure at the next step leaves this serverGuid with no price row.
                        dao.deleteBasicPrice(serverGuid);
                        Gson gson = new Gson();
                        BasicPriceInfo bean = gson.fromJson(childObject.toString(), BasicPriceInfo.class);
                        dao.insertBasicPrice(serverGuid, bean);
                    } else {
                        Logger.i(" " + message);
                    }
                } catch (Exception e) {
                    // Exceptions are only printed; nothing reaches the caller or errFlag.
                    e.printStackTrace();
                }
            }
        });
        return result;
    }

    /***
     * 下载配载单模板
     */
    private static boolean downloadCargoTemplate(final Context context, final String serverguid) {
        // Saves the Data field of the response as the cargo template file. The result of saveFile
        // is not checked, and the method returns only the result of the HTTP call.
        boolean result = CallHHBHttpHelper.getCallHttpString(null, "DownLoadCargoTemplate", new CallHttpCallBack() {
            @Override
            public void onError(String error) {
                Logger.i("error  " + error);
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject object = new JSONObject(msg);
                    String template = object.getString("Data");
                    if (msg != null) {
                        FileOperate.saveFile(context, FileOperate.CARGOTempleteFileName, template);
                    }
                    // Logs the whole raw response after the save, not just the template.
                    Logger.i("下载配载单模板  " + msg);
                } catch (JSONException e) {
                    // A response without a Data field ends here, and no file is written.
                    e.printStackTrace();
                }
            }
        });
        return result;
    }

}
