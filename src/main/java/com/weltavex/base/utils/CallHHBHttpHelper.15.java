package com.weltavex.base.utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.CargoInfoRecordInfo;
import com.weltavex.base.data.TranshipBillDetailInfo;
import com.weltavex.base.data.TranshipBillInfo;
import com.weltavex.base.data.TranshipBillOutInfo;
import com.weltavex.base.data.TransitOutsourcDetailInfo;
import com.weltavex.base.utils.results.CargoInfoRecordResult;
import com.weltavex.base.utils.results.TranshipBillDetailResult;
import com.weltavex.base.utils.results.TranshipBillInfoResult;
import com.weltavex.base.utils.results.TranshipBillOutInfoResult;
import com.weltavex.base.utils.results.TransitDetailResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallHHBHttpHelper {

	/**
	 * Outcome of one web service call. Callers treat only code 1 as a reached server with a body
	 * in result. The default 0, or any other value, counts as a connection failure.
	 */
	public static class HttpResult {
		public String result;
		public String errMessage;
		public int code = 0;
	}

	/**
	 * 根据条件查询外协明细数据
	 * @param searchData
	 * @return TransitDetailResult
	 */
	public static TransitDetailResult getSearchOutSourceDetail(String searchData) {
		TransitDetailResult infoResult = new TransitDetailResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		// All four login values must be non-null and non-empty. Otherwise this returns null rather
		// than a result object, so callers must check for null before reading code or message. The
		// server GUID is only checked here and is never sent.
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,
				"SearchOutSourceDetail", params);		
		// Logged before the status check, so failed calls are logged too.
		Logger.i("json data  "+ result.result);
		// There are two levels of status. result.code is the transport outcome, while the Code
		// field inside the body is the server's own verdict. A transport failure always gives code
		// 0 with the fixed connection message and no data.
		if (result.code != 1) {
			infoResult.setCode(0);
			infoResult.setMsg("连接服务器失败");
		} else {
			try {
				JSONObject js = new JSONObject(result.result);
				// getInt and getString throw if Code or Message is absent, which lands in the
				// catch below. Data is read only when Code is 1. Any other Code is passed on with
				// the server's Message and no data.
				int code = js.getInt("Code");
				String message = js.getString("Message");
				infoResult.setCode(code);
				infoResult.setMsg(message);
				if (code == 1) {
					// Data is read as text and parsed a second time, so that text must itself be a
					// valid JSON object here.
					String datas = js.getString("Data");
					JSONObject object = new JSONObject(datas);
					Gson gson = new Gson();
					// Gson reports bad input with its own unchecked exceptions, not JSONException.
					// A mapping error is therefore not caught by this method and reaches the
					// caller.
					TransitOutsourcDetailInfo detailInfo = gson.fromJson(object.toString(), TransitOutsourcDetailInfo.class);
					infoResult.setTransitDetailInfos(detailInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Fields set before the failure stay as they were. For example, a body with Code 1
				// and unreadable Data keeps code 1, gets this message, and has no detail set.
				infoResult.setMsg("没有获取到更多数据");
			}
		}
		return infoResult;
	}
	/**
	 * 根据条件查询外协记录数据
	 * @param searchData
	 * @return
	 */
	public static CargoInfoRecordResult getSearchOutSourceRecord(
			String searchData) {
		// Same flow as getSearchOutSourceDetail, except that Data must be a JSON array and maps to
		// a list of records.
		CargoInfoRecordResult infoResult = new CargoInfoRecordResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,				
				"SearchOutSourceRecord", params);
		if (result.code != 1) {
			infoResult.setCode(0);
			infoResult.setMsg("连接服务器失败");
		} else {
			try {
				JSONObject js = new JSONObject(result.result);
				int code = js.getInt("Code");
				String message = js.getString("Message");
				infoResult.setCode(code);
				infoResult.setMsg(message);
				if (code == 1) {
					String datas = js.getString("Data");
					// An empty array gives an empty list on the result, not null. Records keep the
					// order of the array.
					JSONArray array = new JSONArray(datas);
					ArrayList<CargoInfoRecordInfo> infos = new ArrayList<CargoInfoRecordInfo>();
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						CargoInfoRecordInfo recordInfo = gson.fromJson(object.toString(), CargoInfoRecordInfo.class);
						infos.add(recordInfo);
					}
					infoResult.setCargoInfoRecords(infos);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				infoResult.setMsg("没有获取到更多数据");
			}
		}
		return infoResult;
	}
	/**
	 * 添加货物外协
	 * @param sendOutSourceForm
	 * 			form
	 * @return String
	 */
	public static String getAddOutSourceRecord(String sendOutSourceForm) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("data", sendOutSourceForm));
		HttpResult result = callHttpWebServices(url, null,				
				"AddOutSourceRecord", params);
		// On transport success the raw body is returned unparsed, so the caller must read the
		// server's Code itself. There are three outcomes: null when not logged in, the fixed
		// connection message, or the body.
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			msg = result.result;
		}
		return msg;
	}
	
	/**
	 * 删除外协记录
	 * @param outSourceForm
	 * @return String
	 */
	public static String getDeleteOutSourceRecord(String outSourceForm) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("data", outSourceForm));
		HttpResult result = callHttpWebServices(url, null,				
				"DeleteOutSource", params);
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			msg = result.result;
		}
		return msg;
	}
	//=========================================
	//接驳
	/**
	 * 根据条件获取交接单列表
	 * @param searchData
	 * @return
	 */
	public static TranshipBillInfoResult getSearchTranshipBillOut(String searchData) {
		// Data must be an object holding Total and an array Rows. Each row maps to one
		// TranshipBillInfo.
		TranshipBillInfoResult transhipBillListResult = new TranshipBillInfoResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,				
				"SearchTranshipBillOut", params);
		if (result.code != 1) {
			transhipBillListResult.setCode(0);
			transhipBillListResult.setMsg("连接服务器失败");
		} else {
			try {
				JSONObject js = new JSONObject(result.result);
				int code = js.getInt("Code");
				String message = js.getString("Message");
				transhipBillListResult.setCode(code);
				transhipBillListResult.setMsg(message);
				if (code == 1) {
					String datas = js.getString("Data");
					JSONObject object = new JSONObject(datas);
					
					// Total is stored as the server sends it and is never compared with the number
					// of Rows, so the two can differ.
					int total = object.getInt("Total");
					transhipBillListResult.setTotal(total);
					
					
					// If Rows is missing or not an array, the total set above stays, no list is
					// set, and the catch message replaces Message.
					JSONArray array = object.getJSONArray("Rows");
					ArrayList<TranshipBillInfo> billInfos = new ArrayList<TranshipBillInfo>();
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						TranshipBillInfo billInfo = gson.fromJson(jsonObject.toString(), TranshipBillInfo.class);
						billInfos.add(billInfo);
					}
					transhipBillListResult.setTranshipBillInfos(billInfos);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				transhipBillListResult.setMsg("没有获取到更多数据");
			}
		}
		return transhipBillListResult;
	}
	/**
	 * 获取待分拨明细
	 * @param searchData
	 * @return 
	 */
	public static TranshipBillOutInfoResult getSearchHasNoDispatchForTranshipBillOut(String searchData) {
		// Same request and parsing as getSearchTranshipBillOut, except that rows map to
		// TranshipBillOutInfo.
		TranshipBillOutInfoResult outInfoResult = new TranshipBillOutInfoResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,				
				"SearchHasNoDispatchForTranshipBillOut", params);
		if (result.code != 1) {
			outInfoResult.setCode(0);
			outInfoResult.setMsg("连接服务器失败");
		} else {
			// Logs the query and the raw body on every transport success, before any parsing.
			Logger.i("data  "+ searchData + " \n "+ result.result);
			try {
				JSONObject js = new JSONObject(result.result);
				int code = js.getInt("Code");
				String message = js.getString("Message");
				outInfoResult.setCode(code);
				outInfoResult.setMsg(message);
				if (code == 1) {
					String datas = js.getString("Data");
					JSONObject object = new JSONObject(datas);
					
					int total = object.getInt("Total");
					outInfoResult.setTotal(total);
					
					JSONArray array = object.getJSONArray("Rows");
					ArrayList<TranshipBillOutInfo> billInfos = new ArrayList<TranshipBillOutInfo>();
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						TranshipBillOutInfo billInfo = gson.fromJson(jsonObject.toString(), TranshipBillOutInfo.class);
						billInfos.add(billInfo);
					}
					outInfoResult.setBillOutInfos(billInfos);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				outInfoResult.setMsg("没有获取到更多数据");
			}
		}
		return outInfoResult;
	}
	
	/**
	 * 获取待分拨接收明细
	 * @param searchData
	 * @return 
	 */
	public static TranshipBillOutInfoResult getSearchHasNoDispatchForTranshipBillIn(String searchData) {
		// Identical to getSearchHasNoDispatchForTranshipBillOut apart from the service name and
		// the missing log line.
		TranshipBillOutInfoResult outInfoResult = new TranshipBillOutInfoResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,				
				"SearchHasNoDispatchForTranshipBillIn", params);
		if (result.code != 1) {
			outInfoResult.setCode(0);
			outInfoResult.setMsg("连接服务器失败");
		} else {
			try {
				JSONObject js = new JSONObject(result.result);
				int code = js.getInt("Code");
				String message = js.getString("Message");
				outInfoResult.setCode(code);
				outInfoResult.setMsg(message);
				if (code == 1) {
					String datas = js.getString("Data");
					JSONObject object = new JSONObject(datas);
					
					int total = object.getInt("Total");
					outInfoResult.setTotal(total);
					
					JSONArray array = object.getJSONArray("Rows");
					ArrayList<TranshipBillOutInfo> billInfos = new ArrayList<TranshipBillOutInfo>();
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						TranshipBillOutInfo billInfo = gson.fromJson(jsonObject.toString(), TranshipBillOutInfo.class);
						billInfos.add(billInfo);
					}
					outInfoResult.setBillOutInfos(billInfos);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				outInfoResult.setMsg("没有获取到更多数据");
			}
		}
		return outInfoResult;
	}
	/**
	 * 添加交接单
	 * @param billFrom
	 * @return 
	 */
	public static String getAddTranshipBillOut(String billFrom) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("data", billFrom));
		HttpResult result = callHttpWebServices(url, null,				
				"AddTranshipBillOut", params);
		Logger.i("data  "+ billFrom + "\n "+ result.result);
		// On transport success this first calls getOccupyClearForTranshipBill with "0", then
		// returns this call's body. That second call runs whatever Code the body holds, and its
		// own result is ignored.
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			//取消占用的
			getOccupyClearForTranshipBill("0");
			msg = result.result;
		}
		return msg;
	}
	
	/**
	 * 取消占用
	 * @return 
	 */
	public static String getOccupyClearForTranshipBill(String data) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		// The argument goes out under the key transhipType, not data as in the other write calls.
		params.add(new BasicNameValuePair("transhipType", data));
		HttpResult result = callHttpWebServices(url, null,				
				"OccupyClearForTranshipBill", params);
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			msg = result.result;
		}
		return msg;
	}
	
	/**
	 * 批量取消分拨
	 * @param data
	 * @return
	 */
	public static String getBatchCancelTranship(String data) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("data", data));
		HttpResult result = callHttpWebServices(url, null,				
				"BatchCancelingTranshipBill", params);
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			// Logged only when the transport succeeded.
			Logger.i("取消分拨 data  "+ data + " \n" + result.result);
			msg = result.result;
		}
		return msg;
	}
	/**
	 * 删除交接单
	 * @param data
	 * @return
	 */
	public static String getDeleteTranshipBill(String data) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("data", data));
		HttpResult result = callHttpWebServices(url, null,				
				"DeleteTranshipBill", params);
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			msg = result.result;
		}
		return msg;
	}
	
	/**
	 * 获取交接单明细
	 * 
	 * @param searchData
	 * @return TranshipBillDetailResult
	 */
	public static TranshipBillDetailResult getSearchTranshipBillDetail(String searchData) {
		// Same flow as getSearchOutSourceDetail, with Data mapped to a single
		// TranshipBillDetailInfo.
		TranshipBillDetailResult detailInfoResult = new TranshipBillDetailResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,				
				"SearchTranshipBillDetail", params);
		
		if (result.code != 1) {
			detailInfoResult.setCode(0);
			detailInfoResult.setMsg("连接服务器失败");
		} else {
			try {
				JSONObject js = new JSONObject(result.result);
				int code = js.getInt("Code");
				// Logged only after Code was read, so a body without Code is never logged here.
				Logger.i("data  "+ searchData + " \n "+ js.toString());
				
				String message = js.getString("Message");
				detailInfoResult.setCode(code);
				detailInfoResult.setMsg(message);
				if (code == 1) {
					String datas = js.getString("Data");
					JSONObject object = new JSONObject(datas);
					
					Gson gson = new Gson();
					TranshipBillDetailInfo detailInfo = gson.fromJson(object.toString(), TranshipBillDetailInfo.class);
					detailInfoResult.setDetailInfo(detailInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				detailInfoResult.setMsg("没有获取到更多数据");
			}
		}
		return detailInfoResult;
	}
}
