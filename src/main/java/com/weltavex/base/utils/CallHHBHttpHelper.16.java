package com.weltavex.base.utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.PayFareDetailInfo;
import com.weltavex.base.data.PayFareDetailInfopcn;
import com.weltavex.base.data.ScanDispatchInfo;
import com.weltavex.base.data.TranshipBillInfo;
import com.weltavex.base.utils.results.PayFareDetailResult;
import com.weltavex.base.utils.results.ScanDispatchResult;
import com.weltavex.base.utils.results.TranshipBillInfoResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static helpers that send transhipment bill and fee requests to the web service and parse the replies.
public class CallHHBHttpHelper {

	/**
	 * Outcome of one web-service call. Every caller here treats code 1 as a successful exchange
	 * and anything else, including the default 0, as a connection failure.
	 */
	public static class HttpResult {
		public int code = 0;
		public String result;
		public String errMessage;
	}

	/**
	 * Posts the data for the FillLoadingTranship method and returns the raw reply text. It returns
	 * null when the login or user information is missing, and "连接服务器失败" when the call fails, so
	 * callers must handle both cases separately.
	 */
	public static String getFillLoadingTranship(String data) {
		String result = null;
		final String nameSpace = null;
		final String method = "FillLoadingTranship";
		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		// The server guid must be present, but it is not sent. A missing guid still stops the call
		// before anything is posted.
		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));

		// The namespace is always null for every method in this class. Only the method name tells
		// the calls apart.
		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			// On every successful exchange, both "0" and "1" are passed to
			// getOccupyClearForTranshipBill before the reply is returned. This happens whatever
			// the reply's own Code says.
			getOccupyClearForTranshipBill("0");
			getOccupyClearForTranshipBill("1");
			Logger.i("补装分拨  "+data+" \n "+httpResult.result);
			result = httpResult.result;
		}
		return result;
	}

	/**
	 * Posts data to UpdateTranshipBillInfo and returns the raw reply. It returns null if login or
	 * user information is missing, and the failure text if the call fails.
	 */
	public static String getUpdateTranshipBillInfo(String data) {
		String result = null;
		final String nameSpace = null;
		final String method =  "UpdateTranshipBillInfo";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);

		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			Logger.i("search   "+data+"\n result "+httpResult.result);
			result = httpResult.result;
		}
		return result;
	}

	/**
	 * Runs the SearchTranshipBillIn query and parses a paged reply. It returns null, not a result
	 * with code 0, when login or user information is missing.
	 */
	public static TranshipBillInfoResult getSearchTranshipBillIn(String searchData) {
		TranshipBillInfoResult result = new TranshipBillInfoResult();
		final String nameSpace = null;
		final String method =  "SearchTranshipBillIn";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return null;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return null;
		}

		if (identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("searchData", searchData));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);

		if (httpResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		}else{
			Logger.i("到站分拨  "+searchData+"  \n"+httpResult.result);
			try {
				JSONObject mainObject = new JSONObject(httpResult.result);
				// Code and Message are copied before Data is read. A non-1 reply therefore still
				// carries the server's message, with no rows and no total.
				int m_res = mainObject.getInt("Code");
				String msg = mainObject.getString("Message");
				result.setCode(m_res);
				result.setMsg(msg);
				if (m_res == 1) {
					// Data is read as text and parsed again. It must hold an object with Total and
					// Rows, or the catch below is taken.
					String data = mainObject.getString("Data");
					JSONObject data_objects = new JSONObject(data);
					int total = data_objects.getInt("Total");
					result.setTotal(total);
					JSONArray rows_jsonArray = data_objects.getJSONArray("Rows");
					ArrayList<TranshipBillInfo> tranInfolist = new ArrayList<>();
					Gson gson = new Gson();
					for (int i = 0; i < rows_jsonArray.length(); i++) {
						JSONObject object = rows_jsonArray.getJSONObject(i);
						// Each row is turned back into text and mapped by Gson. Fields with no
						// matching JSON name keep their defaults.
						TranshipBillInfo waveBillInfo = gson.fromJson(object.toString(), TranshipBillInfo.class);
						tranInfolist.add(waveBillInfo);
					}
					result.setTranshipBillInfos(tranInfolist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
			}

		}
		return result;
	}

	/**
	 * Posts data to AddTranshipBillIn and returns the raw reply. Unlike getFillLoadingTranship,
	 * only "1" is passed to getOccupyClearForTranshipBill on success.
	 */
	public static String getAddTranshipBillIn(String data){
		String result = null;
		final String nameSpace = null;
		final String method =  "AddTranshipBillIn";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));
		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			getOccupyClearForTranshipBill("1");
			result = httpResult.result;
		}
		return result;
	}

	/**
	 * Runs the outbound ScanHasNoDispatchForTranshipBillOut query. It returns null when login or
	 * user information is missing.
	 */
	public static ScanDispatchResult getScanHasNoDispatchForTranshipBillOut(String searchData) {
		ScanDispatchResult result = new ScanDispatchResult();
		final String nameSpace = null;
		final String method =  "ScanHasNoDispatchForTranshipBillOut";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return null;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return null;
		}

		if (identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("searchData", searchData));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		}else{
			Logger.i("data  "+searchData+"  \n"+httpResult.result);
			try {
				JSONObject mainObject = new JSONObject(httpResult.result);
				int m_res = mainObject.getInt("Code");
				String msg = mainObject.getString("Message");
				result.setCode(m_res);
				result.setMsg(msg);
				if (m_res == 1) {
					String data = mainObject.getString("Data");
					// Here Data is a bare JSON array with no Total, unlike the paged searches. An
					// object in Data ends in the catch.
					JSONArray data_objects = new JSONArray(data);
					ArrayList<ScanDispatchInfo> scanInfolist = new ArrayList<>();
					Gson gson = new Gson();
					for (int i = 0; i < data_objects.length(); i++) {
						JSONObject object = data_objects.getJSONObject(i);
						ScanDispatchInfo scandispatchinfo = gson.fromJson(object.toString(), ScanDispatchInfo.class);
						scanInfolist.add(scandispatchinfo);
					}
					result.setScanDispatchInfos(scanInfolist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
			}

		}
		return result;
	}

	/**
	 * Inbound counterpart of getScanHasNoDispatchForTranshipBillOut. It sends the same parameters
	 * and parses the reply the same way, with Data as a bare array.
	 */
	public static ScanDispatchResult getScanHasNoDispatchForTranshipBillIn(String searchData) {
		ScanDispatchResult result = new ScanDispatchResult();
		final String nameSpace = null;
		final String method =  "ScanHasNoDispatchForTranshipBillIn";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return null;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return null;
		}

		if (identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("searchData", searchData));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		}else{
			Logger.i("data  "+searchData+" \n "+httpResult.result);
			try {
				JSONObject mainObject = new JSONObject(httpResult.result);
				int m_res = mainObject.getInt("Code");
				String msg = mainObject.getString("Message");
				result.setCode(m_res);
				result.setMsg(msg);
				if (m_res == 1) {
					String data = mainObject.getString("Data");
					JSONArray data_objects = new JSONArray(data);
					ArrayList<ScanDispatchInfo> scanInfolist = new ArrayList<>();
					Gson gson = new Gson();
					for (int i = 0; i < data_objects.length(); i++) {
						JSONObject object = data_objects.getJSONObject(i);
						ScanDispatchInfo scandispatchinfo = gson.fromJson(object.toString(), ScanDispatchInfo.class);
						scanInfolist.add(scandispatchinfo);
					}
					result.setScanDispatchInfos(scanInfolist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
			}

		}
		return result;
	}

	/**
	 * Posts data to ScanConfirmLoadForTranship and returns the raw reply. It returns null when
	 * login or user information is missing, and the failure text when the call fails.
	 */
	public static String getScanConfirmLoadForTranship(String data){
		String result = null;
		final String nameSpace = null;
		final String method =  "ScanConfirmLoadForTranship";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			Logger.i("data  "+data+" \nrusult  "+httpResult.result);
			result = httpResult.result;
		}
		return result;
	}

	/**
	 * Runs the paged SearchFeeOutForCargo query and fills PayFareDetailInfo rows. It returns null
	 * when login or user information is missing.
	 */
	public static PayFareDetailResult getSearchFeeOutForCargo(String searchData) {
		PayFareDetailResult result = new PayFareDetailResult();
		final String nameSpace = null;
		final String method =  "SearchFeeOutForCargo";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return null;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return null;
		}

		if (identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		// This search sends its query under the key "data", not "searchData" like the other
		// searches. Renaming the key changes what the server receives.
		params.add(new BasicNameValuePair("data", searchData));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		}else{
			Logger.i("支付配载单 "+searchData+" \n "+httpResult.result);
			try {
				JSONObject mainObject = new JSONObject(httpResult.result);
				int m_res = mainObject.getInt("Code");
				String msg = mainObject.getString("Message");
				result.setCode(m_res);
				result.setMsg(msg);
				if (m_res == 1) {
					String data = mainObject.getString("Data");
					// Data must be an object with Total and Rows, as in getSearchTranshipBillIn.
					JSONObject data_objects = new JSONObject(data);
					int total = data_objects.getInt("Total");
					result.setTotal(total);
					JSONArray rows_jsonArray = data_objects.getJSONArray("Rows");
					ArrayList<PayFareDetailInfo> tranInfolist = new ArrayList<>();
					Gson gson = new Gson();
					for (int i = 0; i < rows_jsonArray.length(); i++) {
						JSONObject object = rows_jsonArray.getJSONObject(i);
						 PayFareDetailInfo waveBillInfo = gson.fromJson(object.toString(), PayFareDetailInfo.class);
						tranInfolist.add(waveBillInfo);
					}
					result.setPayFareDetailInfos(tranInfolist);
					}
				} catch (JSONException e) {
				e.printStackTrace();
					result.setMsg("没有获取到更多数据");
			}

		}
		return result;
	}

	/**
	 * Posts data to PayFeeOutForCargo and returns the reply text unparsed.
	 */
	public static String getPayFeeOutForCargo(String data){
		String result = null;
		final String nameSpace = null;
		final String method =  "PayFeeOutForCargo";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			Logger.i("data  "+data+" \n result  "+httpResult.result);
			result = httpResult.result;
		}
		return result;
	}


	/**
	 * Runs the paged SearchFeeOutForCompactDeliveryFee query. Its rows are PayFareDetailInfopcn
	 * and are stored through setDetailInfopcns, not setPayFareDetailInfos.
	 */
	public static PayFareDetailResult getSearchFeeOutForCompactDeliveryFee(String searchData) {
		PayFareDetailResult result = new PayFareDetailResult();
		final String nameSpace = null;
		final String method =  "SearchFeeOutForCompactDeliveryFee";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return null;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return null;
		}

		if (identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		// Unlike getSearchFeeOutForCargo, this query goes under "searchData".
		params.add(new BasicNameValuePair("searchData", searchData));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		}else{
			Logger.i("查询托运单接货费   "+searchData+" \n"+httpResult.result);
			try {
				JSONObject mainObject = new JSONObject(httpResult.result);
				int m_res = mainObject.getInt("Code");
				String msg = mainObject.getString("Message");
				result.setCode(m_res);
				result.setMsg(msg);
				if (m_res == 1) {
					String data = mainObject.getString("Data");
					JSONObject data_objects = new JSONObject(data);
					int total = data_objects.getInt("Total");
					result.setTotal(total);
					JSONArray rows_jsonArray = data_objects.getJSONArray("Rows");
					ArrayList<PayFareDetailInfopcn> tranInfolist = new ArrayList<>();
					Gson gson = new Gson();
					for (int i = 0; i < rows_jsonArray.length(); i++) {
						JSONObject object = rows_jsonArray.getJSONObject(i);
						PayFareDetailInfopcn waveBillInfo = gson.fromJson(object.toString(), PayFareDetailInfopcn.class);
						tranInfolist.add(waveBillInfo);
					}
					result.setDetailInfopcns(tranInfolist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
			}

		}
		return result;
	}

	/**
	 * Posts data to PayFeeOutForCompactDeliveryFee and returns the raw reply. Unlike the other
	 * string methods, it writes no log entry on success.
	 */
	public static String getPayFeeOutForCompactDeliveryFee(String data){
		String result = null;
		final String nameSpace = null;
		final String method =  "PayFeeOutForCompactDeliveryFee";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			result = httpResult.result;
		}
		return result;
	}

}
