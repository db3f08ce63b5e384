package com.weltavex.base.utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AgencyMoneCancelyInfo;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.CustomerAccountInfo;
import com.weltavex.base.data.CutomAccountDetailInfo;
import com.weltavex.base.data.PayFareHistoryInfopda;
import com.weltavex.base.utils.interfaces.CallHttpCallBack;
import com.weltavex.base.utils.results.AgencyMoneyCancelResult;
import com.weltavex.base.utils.results.CustomerAccountResult;
import com.weltavex.base.utils.results.CutomAccountDetailResult;
import com.weltavex.base.utils.results.PayFareHistoryResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Helper methods that build request parameters, send them to the web service, and parse the
// replies into result objects.
public class CallHHBHttpHelper {

	/**
	 * Outcome of one web-service call: code 1 means the call reached the server and result holds
	 * the reply body; any other code means it failed, with errMessage possibly set instead.
	 */
	public static class HttpResult{
		public int code = 0;
		public String result;
		public String errMessage;
	}

	/**
	 * Fetches one page of fee history, sending searchData as given, and returns the server's Code,
	 * Message and Total together with the rows.
	 */
	public static PayFareHistoryResult getPayFeeHistoryOutForDelivery(
			 String searchData) {
		PayFareHistoryResult result = new PayFareHistoryResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		// All four login values must be non-empty; if any is missing, no request is sent and the
		// method returns null instead of a result object, so callers must check for null before
		// reading a code.
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			result = null;
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData));
			HttpResult callResult = callHttpWebServices(url, null, "PayFeeHistoryOutForDelivery", params);
			Logger.i("data  "+searchData+"\nresult  "+callResult.result);
			// Only code 1 counts as a reached server; any other value is reported as code 0 with a
			// connection-failure message and no rows.
			if (callResult.code != 1) {
				result.setCode(0);
				result.setMsg("连接服务器失败");
			}else {
				
				try {
					JSONObject jsRoot = new JSONObject(callResult.result);
					int code = jsRoot.getInt("Code");
					String msg = jsRoot.getString("Message");
					result.setCode(code);
					result.setMsg(msg);
					if(code == 1){
						// Data is read as text and parsed again, which works whether the server
						// sends it as an embedded JSON string or as a nested object.
						String data = jsRoot.getString("Data");
						JSONObject object = new JSONObject(data);
						// Total comes from the server and can be larger than the number of rows
						// returned in this reply.
						int total = object.getInt("Total");
						result.setTotal(total);
						JSONArray jsonArray = object.getJSONArray("Rows");
						ArrayList<PayFareHistoryInfopda> historyInfoplses = new ArrayList<PayFareHistoryInfopda>();
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {

							PayFareHistoryInfopda info = gson.fromJson(jsonArray
									.getJSONObject(i).toString(), PayFareHistoryInfopda.class);
							historyInfoplses.add(info);
						}
						
						result.setPayfareInfoPda(historyInfoplses);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result.setMsg("没有获取到更多数据");
				}
			}
		}
		
		return result;
	}

	/**
	 * Same request and parsing steps as the fee history query, with rows mapped to
	 * CustomerAccountInfo.
	 */
	public static CustomerAccountResult getSearchCustomerReconciliation(
			 String searchData) {
		CustomerAccountResult result = new CustomerAccountResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			result = null;
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData));
			HttpResult callResult = callHttpWebServices(url, null, "SearchCustomerReconciliation", params);
			if (callResult.code != 1) {
				result.setCode(0);
				result.setMsg("连接服务器失败");
			}else {
				
				try {
					JSONObject jsRoot = new JSONObject(callResult.result);
					Logger.i(searchData+"\njson  "+callResult.result);
					int code = jsRoot.getInt("Code");
					String msg = jsRoot.getString("Message");
					result.setCode(code);
					result.setMsg(msg);
					if(code == 1){
						String data = jsRoot.getString("Data");
						JSONObject object = new JSONObject(data);
						int total = object.getInt("Total");
						result.setTotal(total);
						JSONArray jsonArray = object.getJSONArray("Rows");
						ArrayList<CustomerAccountInfo> accountInfos = new ArrayList<CustomerAccountInfo>();
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {

							CustomerAccountInfo info = gson.fromJson(jsonArray
									.getJSONObject(i).toString(), CustomerAccountInfo.class);
							accountInfos.add(info);
						}
						
						result.setAccountInfos(accountInfos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result.setMsg("没有获取到更多数据");
				}
			}
		}
		
		return result;
	}

	/**
	 * Same request and parsing steps as the fee history query, with rows mapped to
	 * CutomAccountDetailInfo.
	 */
	public static CutomAccountDetailResult getSearchCustomerReconciliationDetail(
			 String searchData) {
		CutomAccountDetailResult result = new CutomAccountDetailResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			result = null;
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData));
			HttpResult callResult = callHttpWebServices(url, null, "SearchCustomerReconciliationDetail", params);
			if (callResult.code != 1) {
				result.setCode(0);
				result.setMsg("连接服务器失败");
			}else {
				
				try {
					JSONObject jsRoot = new JSONObject(callResult.result);
					Logger.i("data  "+searchData+" \n json "+jsRoot.toString());
					int code = jsRoot.getInt("Code");
					String msg = jsRoot.getString("Message");
					result.setCode(code);
					result.setMsg(msg);
					if(code == 1){
						String data = jsRoot.getString("Data");
						JSONObject object = new JSONObject(data);
						int total = object.getInt("Total");
						result.setTotal(total);
						JSONArray jsonArray = object.getJSONArray("Rows");
						ArrayList<CutomAccountDetailInfo> detailInfos = new ArrayList<CutomAccountDetailInfo>();
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {

							CutomAccountDetailInfo info = gson.fromJson(jsonArray
									.getJSONObject(i).toString(), CutomAccountDetailInfo.class);
							detailInfos.add(info);
						}
						
						result.setDetailInfos(detailInfos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result.setMsg("没有获取到更多数据");
				}
			}
		}
		
		return result;
	}

	/**
	 * Returns null when login values are missing, the fixed connection-failure text when the call
	 * fails, and otherwise the raw reply body unparsed, so callers cannot tell the failure text
	 * from a reply without comparing strings.
	 */
	public static String getSendMsg(String data){
		String result = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));
			
			HttpResult callResult =  callHttpWebServices(url, null, "SendMsg", params);
			
			if (callResult.code != 1) {
				result = "连接服务器失败";
			}else {
				Logger.i("data    "+data+"\nresult  "+callResult.result);
				result = callResult.result;
			}
		}
		return result;
	}

	/**
	 * Same return rules as getSendMsg: null, the connection-failure text, or the raw reply.
	 */
	public static String getUpdateTruckInfo(String data){
		String result = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));
			
			HttpResult callResult =  callHttpWebServices(url, null, "UpdateTruckInfo", params);
			
			if (callResult.code != 1) {
				result = "连接服务器失败";
			}else {
				Logger.i("data    "+data+"\nresult  "+callResult.result);
				result = callResult.result;
			}
		}
		return result;
	}

	/**
	 * Same return rules as getSendMsg: null, the connection-failure text, or the raw reply.
	 */
	public static String getDeleteTruckInfo(String data){
		String result = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));
			
			HttpResult callResult =  callHttpWebServices(url, null, "DeleteTruckInfo", params);
			
			if (callResult.code != 1) {
				result = "连接服务器失败";
			}else {
				Logger.i("data    "+data+"\nresult  "+callResult.result);
				result = callResult.result;
			}
		}
		return result;
	}

	/**
	 * Unlike the other list queries, the search text is sent under the key data rather than
	 * searchData.
	 */
	public static AgencyMoneyCancelResult getAgencyCanceledList(String searchData) {
		AgencyMoneyCancelResult result = new AgencyMoneyCancelResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			result = null;
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", searchData));
			HttpResult callResult = callHttpWebServices(url, null, "AgencyCanceledList", params);
			if (callResult.code != 1) {
				result.setCode(0);
				result.setMsg("连接服务器失败");
			}else {
				
				try {
					JSONObject jsRoot = new JSONObject(callResult.result);
					Logger.i("data  "+searchData+" \n json "+jsRoot.toString());
					int code = jsRoot.getInt("Code");
					String msg = jsRoot.getString("Message");
					result.setCode(code);
					result.setMsg(msg);
					if(code == 1){
						String data = jsRoot.getString("Data");
						// Every occurrence of the text null in the Data string is replaced with an
						// empty quoted string before parsing, so a JSON null value such as
						// {"Remark":null} becomes {"Remark":""} and the Gson rows get empty
						// strings instead of nulls.
						data = data.replaceAll("null", "\"\"");
						JSONObject object = new JSONObject(data);
						int total = object.getInt("Total");
						result.setTotal(total);
						JSONArray jsonArray = object.getJSONArray("Rows");
						ArrayList<AgencyMoneCancelyInfo> cancelInfos = new ArrayList<AgencyMoneCancelyInfo>();
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {

							AgencyMoneCancelyInfo info = gson.fromJson(jsonArray
									.getJSONObject(i).toString(), AgencyMoneCancelyInfo.class);
							cancelInfos.add(info);
						}
						
						result.setCancelyInfos(cancelInfos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result.setMsg("没有获取到更多数据");
				}
			}
		}
		
		return result;
	}


	/**
	 * Same return rules as getSendMsg: null, the connection-failure text, or the raw reply.
	 */
	public static String getAgencyCancel(String data){
		String result = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));
			
			HttpResult callResult =  callHttpWebServices(url, null, "AgencyCancel", params);
			
			if (callResult.code != 1) {
				result = "连接服务器失败";
			}else {
				Logger.i("data    "+data+"\nresult  "+callResult.result);
				result = callResult.result;
			}
		}
		return result;
	}

	/**
	 * Same return rules as getSendMsg, but this method writes nothing to the log.
	 */
	public static String getAgencyCancelRepeal(String data){
		String result = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || serverGuid == null
				|| serverGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {

		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));

			HttpResult callResult = callHttpWebServices(url, null,
					"AgencyCancelRepeal", params);

			if (callResult.code != 1) {
				result = "连接服务器失败";
			} else {
				result = callResult.result;
			}
		}
		return result;
	}
	
	/**
	 * Generic call: returns true only when the call reaches the server, and each path that calls
	 * back does so once, either onSuccess with the raw reply or onError with a message.
	 */
	public static boolean getCallHttpString(List<BasicNameValuePair> values, String method, CallHttpCallBack callBack){

		boolean isSuccess = true;
		
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			// Missing login values are reported through the callback as well as by the false
			// return value.
			callBack.onError("连接失败，请重新登录");
			isSuccess = false;
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			// Caller values are appended after clientStamp and identity in their given order; a
			// null list sends only those two.
			if(values != null){
				for(int i=0;i<values.size();i++){
					params.add(values.get(i));
				}
			}
			
			HttpResult callResult =  callHttpWebServices(url, null, method, params);
			if (callResult.code == 1) {
				callBack.onSuccess(callResult.result);
			}else {
				try {
					// With no reply body there is nothing to parse, so the transport error message
					// is passed on.
					if (callResult.result == null) {
						callBack.onError(callResult.errMessage);
						return false;
					}
					// Prefer the server's own message when the failed reply is JSON
					callBack.onError(new JSONObject(callResult.result).getString("Message"));
				} catch (Exception e) {
					// When the failed reply is not JSON or has no Message field, the raw body is
					// passed on instead.
					callBack.onError(callResult.result);
					e.printStackTrace();
				}
				isSuccess = false;
			}
		}
		return isSuccess;
	}
	

}
