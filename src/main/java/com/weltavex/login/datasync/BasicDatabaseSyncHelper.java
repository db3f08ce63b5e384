/*
 * Pulls each kind of base data from the logged-in server through CallHHBHttpHelper and stores it
 * in local DAOs, template files or AppStaticInfo, then reports the outcome to a caller's Handler.
 * UpdateBasicDataBaseInfo is the only public method; it calls the private steps one after another,
 * each returning whether it succeeded, and folds the failures into a bit mask. Most steps key
 * their rows by the server GUID read from AppStaticInfo, so a login must have set it before the
 * sync runs. Net, area and system setting steps merge with existing rows, while employee, pay mode
 * and organization steps clear their rows and reload them.
 */
package com.weltavex.login.datasync;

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

public class BasicDatabaseSyncHelper {

	/**
	 * Placed in Message.what so the receiving handler can tell the sync result apart from its
	 * other messages.
	 */
	public static int ON_UPDATE_BASE_DATABASE_MESSAGE_CODE = 196610;

	/**
	 * Synchronized on the class, so two concurrent syncs run one after the other instead of
	 * interleaving their DAO writes. Does nothing, and sends no message, when no server URL is
	 * stored; a null GUID still runs every step, and several of them then report failure.
	 */
	public synchronized static void UpdateBasicDataBaseInfo(Context context,Handler msgHandler) {
		String webServerUrl = AppStaticInfo.getLoginedServerURL();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		if (webServerUrl != null) {
			// 每一位表示一项同步失败
			int errFlag = 0;

			// 更新网点信息
			boolean isUpdateNetInfo = undateNetInfoTable(context, serverGuid);
			// Bit map of errFlag: 0x01 net, 0x02 area, 0x04 employee, 0x08 bill template, 0x10 pay
			// types, 0x20 system setting, 0x40 tag template, 0x80 organization, 0x100 finance
			// subject, 0x200 downloadQianshou; 0 means every reported step succeeded.
			if (!isUpdateNetInfo) {
				errFlag = errFlag | 0x01;
			}
			// 更新区域信息
			boolean isUpdateAreaInfo = undateAreaInfoTable(context, serverGuid);
			if (!isUpdateAreaInfo) {
				errFlag = errFlag | 0x02;
			}
			// 更新员工信息
			boolean isUpdateEmployee = undateEmployeeTable(context, serverGuid);
			if (!isUpdateEmployee) {
				errFlag = errFlag | 0x04;
			}
			// 下载账单模板
			boolean isDownloadBillPrintTemplete = updateBillPrintTemplete(
					context, serverGuid);
			if (!isDownloadBillPrintTemplete) {
				errFlag = errFlag | 8;
			}
			// 下载签收模板
			boolean isdownloadQianshou = downloadQianshou(
					context, serverGuid);
			if (!isdownloadQianshou) {
				errFlag = errFlag | 0x200;
			}
			// 更新接口支付类型
			boolean isUpdatePayTypes = updatePayTypes(context, serverGuid);
			if (!isUpdatePayTypes) {
				errFlag = errFlag | 0x10;
			}
			// 更新系统设置
			boolean isUpdateSysSetting = updateSystemSetting(context,
					serverGuid);
			if (!isUpdateSysSetting) {
				errFlag = errFlag | 0x20;
			}
			// 打印标签模版读取
			boolean isDownloadTagPrintTemplete = updateTagPrintTemplate(context,
					serverGuid);
			if (!isDownloadTagPrintTemplete) {
				errFlag = errFlag | 0x40;
			}
			
			// The organization and finance subject steps take no GUID, so they run the same way
			// whether or not it is set.
			boolean isDownOrganization = updateOrganization(context);
			if (!isDownOrganization) {
				errFlag = errFlag | 0x80;
			}
			boolean isFinanceSubject = updateFinanceSubject();
			if (!isFinanceSubject) {
				errFlag = errFlag | 0x100;
			}
			//下载基础价格设置
			downloadBasicPrice(context,serverGuid);
			//下载货物明细模板
			downloadCargoTemplate(context,serverGuid);
			// The results of the basic price and cargo template downloads are not checked, so
			// neither step ever sets a bit. The mask is sent as a decimal string: if the employee
			// and tag template steps fail, 0x04 | 0x40 = 68 and msg.obj is "68".
			if (msgHandler != null) {
				Message msg = new Message();
				msg.what = ON_UPDATE_BASE_DATABASE_MESSAGE_CODE;
				msg.obj = errFlag + "";
				msgHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * Finance subjects are kept in memory through AppStaticInfo rather than in a table; a null or
	 * unsuccessful result leaves the previous list in place and returns false.
	 */
	private static boolean updateFinanceSubject() {
		boolean flag = false;
		FinanceSubjectResult result = CallHHBHttpHelper.getFinanceSubject();
		if (result != null && result.isSuccess()) {
			AppStaticInfo.setFinanceSubjectInfos(result.getFinanceSubjectInfos());
			flag = true;
		}
		return flag;
	}

	/**
	 * Upserts server nodes and deletes local ids missing from the server id list. Returns false
	 * if the loop throws.
	 */
	private static boolean undateNetInfoTable(Context context, String serverGuid) {
		boolean isOk = false;
		// A null GUID, a failed call or a null node list all leave the table untouched and return
		// false.
		if (serverGuid != null) {
			NetDaptResult result = CallHHBHttpHelper.getNetDaptInfos();
			if (result == null || result.isCallHTTPError()) {

			} else {
				if (result.getNetInfos() != null) {
					NetInfoDao netDao = new NetInfoDao(context);
					List<NetInfo> netInfos = result.getNetInfos();
					List<String> loacalInfo = netDao.selectNetInfoIdList(serverGuid);
					SoftReference<List<String>> netIds = result.getNetIds();
					// 新增或更新服务端网点，删除服务端已不存在的本地网点
					try {

						// Index i pairs the i-th local id with the i-th server node only so that
						// one loop can do both jobs; either branch upserts every server node and
						// tests every local id for deletion. Example: 3 local ids and 2 server
						// nodes take this branch, i = 0 and 1 upsert, and i = 2 only checks local
						// id 2.
						if (loacalInfo.size() >= netInfos.size()) {

							for (int i = 0; i < loacalInfo.size(); i++) {
								if (i < netInfos.size()
										&& !netDao.selectNetInfoIsExist(
												serverGuid,
												netInfos.get(i).getNetDeptID(),
												netInfos.get(i).getNetDeptArea())) {
									netDao.insertNetInfo(netInfos.get(i));
								} else if (i < netInfos.size()) {
									netDao.updateNetInfo(netInfos.get(i));
								}
								// When the soft reference has been cleared, get() returns null and
								// no local node is deleted in this pass.
								if (netIds.get() != null
										&& !netIds.get().contains(
												loacalInfo.get(i))) {
									netDao.deleteNetInfo(loacalInfo.get(i));
									Logger.i("删除网点 "
											+ loacalInfo.get(i));
								}
							}
						} else {
							for (int i = 0; i < netInfos.size(); i++) {
								if (!netDao.selectNetInfoIsExist(serverGuid,
										netInfos.get(i).getNetDeptID(),
										netInfos.get(i).getNetDeptArea())) {
									netDao.insertNetInfo(netInfos.get(i));
								} else {
									netDao.updateNetInfo(netInfos.get(i));
								}
								if (netIds.get() != null && i < loacalInfo.size()
										&& !netIds.get().contains(loacalInfo.get(i))) {
									netDao.deleteNetInfo(loacalInfo.get(i));
									Logger.i("删除网点 "
											+ loacalInfo.get(i));
								}
							}
						}
					} catch (Exception e) {
						// Rows written before the exception are not undone here; the caller only
						// sees this step as failed.
						return false;
					}

					isOk = true;
				}
			}

		}

		return isOk;
	}

	private static boolean updateOrganization(Context context) {
		boolean flag = false;
		OrganizationResult result = CallHHBHttpHelper.getOrganizationInfos();
		// Success depends only on a non-null result and list.
		if (result != null && result.getOrganizationInfos() != null) {
			OrganizationDao dao = new OrganizationDao(context);
			// The table is emptied before inserting, so an empty server list leaves it empty and
			// still returns true.
			dao.cleanAll();
			for(OrganizationInfo info : result.getOrganizationInfos()){
				dao.insert(info);
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * Same pairing rules as the net sync: upsert by AreaID, delete local ids absent from the
	 * server list, and report failure if the loop throws.
	 */
	private static boolean undateAreaInfoTable(Context context, String serverGuid) {
		boolean isOk = false;
		if (serverGuid != null) {
			AreaResult result = CallHHBHttpHelper.getAreaDaptInfos();
			if (result == null || result.isCallHTTPError()) {
			} else {
				if (result.getAreaInfos() != null) {
					AreaInfoDao areaDao = new AreaInfoDao(context);
					List<AreaInfo> areaInfos = result.getAreaInfos();
					List<String> loacalInfo = areaDao.selectAreaIdList(serverGuid);
					SoftReference<List<String>> areaIds = result.getAreaIds();
					try {

						// Same index pairing as the net sync; insertAreaInfo also receives the
						// GUID so each new row is tied to this server.
						if (loacalInfo.size() >= areaInfos.size()) {
							for (int i = 0; i < loacalInfo.size(); i++) {
								if (i < areaInfos.size()
										&& !areaDao.checkAreaInfoExist(serverGuid,
												areaInfos.get(i).getAreaID())) {
									areaDao.insertAreaInfo(serverGuid, areaInfos.get(i));
								} else if (i < areaInfos.size()) {
									areaDao.updateAreaInfo(areaInfos.get(i));
								}

								// When the id list has been cleared from the soft reference, no
								// local area is removed.
								if (areaIds.get() != null
										&& !areaIds.get().contains(loacalInfo.get(i))) {
									areaDao.deleteAreaInfo(loacalInfo.get(i));
								}
							}
						} else {
							for (int i = 0; i < areaInfos.size(); i++) {
								if (!areaDao.checkAreaInfoExist(serverGuid,
										areaInfos.get(i).getAreaID())) {
									areaDao.insertAreaInfo(serverGuid, areaInfos.get(i));
								} else {
									areaDao.updateAreaInfo(areaInfos.get(i));
								}
								if (areaIds.get() != null && i < loacalInfo.size()
										&& !areaIds.get().contains(loacalInfo.get(i))) {
									areaDao.deleteAreaInfo(loacalInfo.get(i));
								}
							}
						}
					} catch (Exception e) {
						return false;
					}

					isOk = true;
				}

			}
		}
		return isOk;
	}

	/**
	 * Returns false for a null GUID or a null template; otherwise returns whatever
	 * FileOperate.saveFile reports for the bill template file.
	 */
	private static boolean updateBillPrintTemplete(Context context,
			String serverGuid) {
		boolean isOk = false;
		if (serverGuid == null) {
			return false;
		} else {
			String templete = CallHHBHttpHelper.getBillTemplate();
			if (templete != null) {
				isOk = FileOperate.saveFile(context,
						FileOperate.BillFormTempleteFileName, templete);
			}
		}
		return isOk;
	}
	/**
	 * Same flow as the bill template, but for the tag template file; the downloaded text is also
	 * logged.
	 */
	private static boolean updateTagPrintTemplate(Context context,
            String serverGuid) {
        boolean isOk = false;
        if (serverGuid == null) {
            return false;
        } else {
            String templete = CallHHBHttpHelper.getTagTemplate();
            Logger.i("标签模板  " + templete);
            if (templete != null) {
                isOk = FileOperate.saveFile(context,
                        FileOperate.BiaoqianTempleteFileName, templete);
            }
        }
        return isOk;
    }
	/**
	 * Same flow as the bill template, writing to FileOperate.qianshouFileName and logging the
	 * downloaded text.
	 */
	private static boolean downloadQianshou(Context context,
            String serverGuid) {
        boolean isOk = false;
        if (serverGuid == null) {
            return false;
        } else {
            String templete = CallHHBHttpHelper.getQianshou();
            Logger.i("签收模板  " + templete);
            if (templete != null) {
                isOk = FileOperate.saveFile(context,
                        FileOperate.qianshouFileName, templete);
            }
        }
        return isOk;
    }

	private static boolean updatePayTypes(Context context, String serverGuid) {
		boolean isOk = false;
		if (serverGuid != null) {

			PaymentTypeResult result = CallHHBHttpHelper.getPayMode();
			if (result == null || result.isCallHTTPError()) {
				return false;
			} else {
				if (result.getPayModeInfos() != null) {
					PayModeDao payModeDao = new PayModeDao(context);
					// Pay modes for this GUID are cleared first, so the stored set holds only what
					// the server just sent; entries with a null PayID are not inserted.
					payModeDao.clearPayModeInfo(serverGuid);
					for (PayModeInfo pt : result.getPayModeInfos()) {
						if (pt.getPayID() != null) {
							payModeDao.insertPayMode(serverGuid, pt);
						}
					}
					isOk = true;
				}
			}
		}
		return isOk;
	}

	/**
	 * Does not check the GUID. Each setting is inserted or updated by key, and keys the server no
	 * longer sends stay in the table.
	 */
	private static boolean updateSystemSetting(Context context,
			String serverGuid) {
		boolean isOK = false;
		SysSettingResult result = CallHHBHttpHelper.getSystemSetting();
		if (result == null || result.isCallHTTPError()) {

		} else {
			if (result.getSysSettingInfos() != null) {
				SystemConfigDao systemConfigDao = new SystemConfigDao(context);
				for (SysSettingInfo info : result.getSysSettingInfos()) {
					// Entries without a key are skipped because the key is what the existence
					// check matches on.
					if (info.getKey() != null) {
						if (systemConfigDao.checkSystemConfigExist(serverGuid,
								info.getKey())) {
							systemConfigDao.updateSystemConfig(serverGuid,
									info.getKey(), info.getRemarks(),
									info.getValue());
						} else {
							systemConfigDao.insertSystemConfig(serverGuid,
									info.getKey(), info.getRemarks(),
									info.getValue());
						}
					}
				}
				isOK = true;
			}
		}
		return isOK;
	}

	private static boolean undateEmployeeTable(Context context,
			String serverGuid) {
		boolean isOk = false;
		if (serverGuid != null) {

			EmployeeResult result = CallHHBHttpHelper
					.getEmployeeInfos("");
			if (result == null || result.isCallHTTPError()) {
				return false;
			} else {
				if (result.getEmployeeInfos() != null) {
					EmployeeInfoDao employeeDao = new EmployeeInfoDao(context);
					// Clear-then-reload per GUID, as with pay modes; employees with a null id are
					// left out.
					employeeDao.clearEmployeeInfo(serverGuid);
					for (EmployeeInfo ei : result.getEmployeeInfos()) {
						if (ei.getEmployeeID() != null) {
							employeeDao.insertEmployeeInfo(serverGuid, ei);
						}
					}
					isOk = true;
				}
			}
		}
		return isOk;

	}
	
	/**
	 * The returned boolean comes from getCallHttpString. Parsing and storage happen in onSuccess,
	 * which prints and swallows its own exceptions, so a parse failure cannot show up in that
	 * value.
	 */
	private static boolean downloadBasicPrice(Context context,String serverGuid) {
		final BasicPriceDao dao = new BasicPriceDao(context);
		boolean result = CallHHBHttpHelper.getCallHttpString(null, "DownloadPriceSetting", new CallHttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("Code");
					String message = jsonObject.getString("Message");
					// Every backslash is removed, then the first and last characters are cut and
					// each empty pair of quotes becomes 0. Example: "{"A":""}" loses its outer
					// quotes to give {"A":""}, which then becomes {"A":0}. Data shorter than two
					// characters makes substring throw, and the catch below absorbs it.
					String data = jsonObject.getString("Data").toString()
							.replaceAll("\\\\", "");
					data = data.substring(1, data.length() - 1).replaceAll("\"\"", "0");
					if (code == 1) {
						JSONObject childObject = new JSONObject(data);
						Gson gson = new Gson();
						BasicPriceInfo bean = gson.fromJson(childObject.toString(),BasicPriceInfo.class);
						// Only when Code is 1 is the stored row replaced; the delete followed by
						// an insert keeps a single basic price row per GUID.
						dao.deleteBasicPrice(serverGuid);
						dao.insertBasicPrice(serverGuid,bean);
					}else{
						Logger.i(" "+message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String error) {
				
			}
		});
		return result;
	}
	
	private static boolean downloadCargoTemplate(final Context context,String serverguid){
		boolean result = CallHHBHttpHelper.getCallHttpString(null,  "DownLoadCargoTemplate", new CallHttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Whatever Data holds is saved as the cargo template. A response without Data
					// throws JSONException, which is the only exception caught here, and then
					// nothing is written.
					String template = jsonObject.getString("Data");
					if (result != null) {
						FileOperate.saveFile(context, FileOperate.CARGOTempleteFileName,template);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String error) {
				// Errors are only logged; no file is touched.
				Logger.i("error  "+error);
			}
		});
		return result;
	}

}
