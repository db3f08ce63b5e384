package com.weltavex.base.utils;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillDetailInfo;
import com.weltavex.base.data.BillFollowInfo;
import com.weltavex.base.data.HandInFee;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.BillFollowResult;
import com.weltavex.base.utils.results.HandIFeeResult;
import com.weltavex.base.utils.results.MyBillDetailResult;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that call the server's web services for bills, bill follow-up,
 * inventory and hand-in fees, then parse the JSON replies into result objects.
 */
public class CallHHBHttpHelper {

	/**
	 * A code of 1 is the only value the callers treat as a completed call, with result holding the
	 * reply text. Any other code is handled as a failure described by errMessage.
	 */
	public static class HttpResult {
		public int code = 0;
		public String errMessage;
		public String result;
	}

	public static MyBillDetailResult getBillDetail(BillDetailInfo billInfo) {
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		// If not logged in, the method returns null, not an error result. Callers must handle
		// both.
		if (serverURL == null || serverURL.length() < 1) {
			return null;
		}
		// A null argument is replaced by an empty object, so it reaches the bill number check
		// instead of throwing.
		if (billInfo == null) {
			billInfo = new BillDetailInfo();
		}
		String billNo = billInfo.getBillNo();
		if (billNo == null || billNo.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("code", billNo));

		HttpResult httpResult = callHttpWebServices(serverURL, null,
				"LoadCompactDetail", rawParams);
		MyBillDetailResult result = new MyBillDetailResult();
		// Every call reports three outcomes: a failed call sets callHTTPError, a reply whose Code
		// is not "1" carries the server's Message, and a parse failure carries the exception text.
		// success is set only on the first path that parses fully.
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(httpResult.result);
				Logger.i("data " + billNo + "\n " + jsonObject.toString());
				String code = jsonObject.getString("Code");
				String message = jsonObject.getString("Message");

				if (FonYuanStringUtils.equals("1", code)) {
					String data = jsonObject.getString("Data");
					JSONObject billJson = new JSONObject(data);
					// The setters run in order on the caller's billInfo. A missing or mistyped key
					// further down throws JSONException, which leaves that object partly
					// overwritten while success stays false.
					billInfo.setBillId(billJson.getString("ID"));
					billInfo.setStatusName(billJson.getString("StatusName"));
					billInfo.setBillNo(billJson.getString("Code"));
					// BillDate is read as epoch milliseconds, because Date(long) takes
					// milliseconds. For example, 86400000 is one day after 1970-01-01 UTC.
					billInfo.setCreateDate(FonYuanDateUtils.formatDate(new Date(billJson.getLong("BillDate"))));
					billInfo.setSenderName(billJson.getString("SenderName"));
					billInfo.setSenderTel(billJson.getString("SenderTel"));
					billInfo.setBeginAdd(billJson.getString("BeginAdd"));
					billInfo.setRecipientName(billJson.getString("RecipientName"));
					billInfo.setRecipientTel(billJson.getString("RecipientTel"));
					billInfo.setEndAdd(billJson.getString("EndAdd"));
					billInfo.setGoodsName(billJson.getString("GoodsName"));
					billInfo.setQty(billJson.getInt("Qty"));
					// Narrowing from double to float keeps about seven significant digits. For
					// example, 12345678.9 becomes 12345679.0.
					billInfo.setWeight((float) billJson.getDouble("Weight"));
					billInfo.setVolume((float) billJson.getDouble("Volume"));
					billInfo.setPerPrice((float) billJson.getDouble("Price"));
					billInfo.setPackgeName(billJson.getString("PackName"));
					billInfo.setBackBillNum(billJson.getInt("BackBillNum"));
					billInfo.setPrincipal(billJson.getString("Principal"));
					billInfo.setDetailTotal((float) billJson.getDouble("DetailTotal"));
					// Here and below, the server key and the setter name differ. Keep each key
					// paired with its setter exactly as written.
					billInfo.setSacof((float) billJson.getDouble("Iacof"));
					billInfo.setPayModeName(billJson.getString("PayMode"));
					billInfo.setScruc((float) billJson.getDouble("Icruc"));
					billInfo.setReceivableLoan((float) billJson.getDouble("Ipfgl"));

					// These three fields are stored as strings, unlike the numeric amounts above.
					billInfo.setDaofu(billJson.getString("Irap"));
					billInfo.setXianfu(billJson.getString("Ipos"));
					billInfo.setHuifu(billJson.getString("Isap"));

					result.setBillInfo(billInfo);
					result.setSuccess(true);
				}else {
					result.setErrorMessage(message);
				}
			} catch (JSONException e) {
				String msg = "Parse Json Exception: " + e.getMessage();
				result.setErrorMessage(msg);
			}
		}

		return result;
	}

	public static BillFollowResult getBillFollowInfos(String billNo) {
		// The bill number is checked before the login values are read. Empty input returns null
		// without a request.
		if (billNo == null || billNo.length() < 1) {
			return null;
		}
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", billNo));

		HttpResult httpResult = callHttpWebServices(serverURL, null,
				"LoadCompactFollowing", rawParams);
		BillFollowResult result = new BillFollowResult();
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			Logger.i("运单详情，跟踪信息  " + billNo + "\n"+httpResult.result);
			try {
				JSONObject jsonObject = new JSONObject(httpResult.result);
				String code = jsonObject.getString("Code");
				String message = jsonObject.getString("Message");

				if (FonYuanStringUtils.equals("1", code)) {
					String data = jsonObject.getString("Data");
					BillFollowInfo billFollowInfo = new BillFollowInfo();
					JSONArray jsonArray = new JSONArray(data);
					List<BillFollowInfo.FollowInfo> infos = new ArrayList<BillFollowInfo.FollowInfo>();
					// An empty Data array still succeeds, with an empty follow list.
					for (int i = 0; i < jsonArray.length(); i++) {
						String str = jsonArray.getString(i);
						JSONObject jsonInfo = new JSONObject(str);
						BillFollowInfo.FollowInfo info = new BillFollowInfo.FollowInfo();
						info.setInfo(jsonInfo.getString("Description"));
						info.setStatus(jsonInfo.getInt("BillStatus"));
						// BillDate is kept as the raw long here, while getBillDetail formats it
						// into a date string.
						info.setTime(jsonInfo.getLong("BillDate"));
						infos.add(info);
					}
					billFollowInfo.setBillFollowInfos(infos);
					result.setBillFollowInfos(billFollowInfo);
					result.setSuccess(true);
				}else {
					result.setErrorMessage(message);
				}
			} catch (JSONException e) {
				String msg = "Parse Json Exception: " + e.getMessage();
				result.setErrorMessage(msg);
			}
		}

		return result;
	}

	/**
	 * 上传运单
	 */
	public static BaseResult uploadBill(String tempJson) {
		if (tempJson == null || tempJson.length() < 1) {
			return null;
		}
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1) {
			return null;
		}

		BaseResult result = new BaseResult();
		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("data", tempJson));
		HttpResult httpResult = callHttpWebServices(serverURL, null, "AddCompactInfo",
				rawParams);
		Logger.i("上传运单参数="+tempJson);
		Logger.i("上传结果="+httpResult.result);
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			result.setCallHTTPError(false);
			try {
				// A successful call with a null body leaves success false, callHTTPError false and
				// no message.
				if( null != httpResult.result ) {
					JSONObject jsonObject = new JSONObject(httpResult.result);
					String code = jsonObject.getString("Code");
					String message = jsonObject.getString("Message");

					// Only a Code of "1" counts as accepted. Any other code keeps success false.
					if (FonYuanStringUtils.equals("1", code)) {
						result.setSuccess(true);
					}
					// Message is stored even on success, so errorMessage is not only an error text
					// here.
					result.setErrorMessage(message);
				}
			} catch (JSONException e) {
				String msg = "Parse Json Exception: " + e.getMessage();
				result.setErrorMessage(msg);
			}
		}

		return result;
	}

	/**
	 * methodName selects the web service. The raw reply body is returned without checking code or
	 * parsing it, so callers must do both.
	 */
	public static String getInventoryInfo(String searchData, String methodName){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		// This precondition is stricter than in the bill methods: serverGuid, clientStamp and
		// identity must all be non-empty, although serverGuid is not sent.
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		// A null search becomes an empty string, so the parameter is always sent.
		if (searchData == null) {
			searchData = "";
		}
		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", searchData));

		HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, rawParams);
		return httpResult.result;
	}

	/**
	 * This works the same way as getInventoryInfo, with the id sent as searchData.
	 */
	public static String  getInventoryDetails(String id, String methodName){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		if (id == null) {
			id = "";
		}
		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", id));

		HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, rawParams);

		return httpResult.result;
	}

	/**
	 * 查询出所有car_id 尚未交费的收付信息
	 */

	public static HandIFeeResult getSearchHasNoHandInFee(String  car_id){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		// A null id becomes an empty string and is still sent to the server.
		if (car_id == null) {
			car_id = "";
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		// This service takes the id under principalId, while the sibling searches send it as
		// searchData.
		rawParams.add(new BasicNameValuePair("principalId", car_id));

		HttpResult httpResult = callHttpWebServices(serverURL, null, "SearchHasNoHandInFee", rawParams);
		HandIFeeResult result = new HandIFeeResult();
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			result.setCallHTTPError(false);
			try {
				JSONObject jsonRoot = new JSONObject(httpResult.result);

				// Message is stored before Data is parsed and Code is never read. success depends
				// only on Data parsing as an array of fee objects.
				String msg = jsonRoot.getString("Message");
				result.setErrorMessage(msg);

				String strDtata = jsonRoot.getString("Data");
				JSONArray jsonArray = new JSONArray(strDtata);

				ArrayList<HandInFee> handleInfos = new ArrayList<HandInFee>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HandInFee info = new HandInFee();
					JSONObject jsonChild = jsonArray.getJSONObject(i);
					info.setFeeName(jsonChild.getString("FeeName"));
					info.setFeeId(jsonChild.getString("FeeId"));
					info.setFeeValue(jsonChild.getString("FeeValue"));

					handleInfos.add(info);
				}
				result.setList(handleInfos);
				result.setSuccess(true);
			} catch (JSONException e) {
				// A parse failure is reported as callHTTPError, so a caller sees it the same way
				// as a failed call.
				e.printStackTrace();
				result.setCallHTTPError(true);
			}
		}

		return result;
	}

	/**
	 * 查询出所有car_id 已经交费的收付信息
	 */

	public static HandIFeeResult getSearchHasHandInFee(String  car_id){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		if (car_id == null) {
			car_id = "";
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", car_id));

		HttpResult httpResult = callHttpWebServices(serverURL, null, "SearchHasHandInFee", rawParams);
		HandIFeeResult result = new HandIFeeResult();
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			result.setCallHTTPError(false);
			try {
				JSONObject jsonRoot = new JSONObject(httpResult.result);
				Logger.i("data  " + car_id + "  \n json  " + jsonRoot.toString());

				// The value is discarded. The call only requires Code to be present and numeric,
				// otherwise it throws. The method never checks whether Code means success.
				jsonRoot.getInt("Code");
				String msg = jsonRoot.getString("Message");
				result.setErrorMessage(msg);

				String strDtata = jsonRoot.getString("Data");
				JSONArray jsonArray = new JSONArray(strDtata);

				ArrayList<HandInFee> handleInfos = new ArrayList<HandInFee>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HandInFee info = new HandInFee();
					JSONObject jsonChild = jsonArray.getJSONObject(i);
					// FeeID must be an integer; it is turned into a string. A fractional or text
					// value throws and aborts the whole list.
					info.setFeeId(""+jsonChild.getInt("FeeID"));
					info.setActualAmount(jsonChild.getString("Amount"));
					info.setFeeName(jsonChild.getString("DataName"));
					handleInfos.add(info);
				}
				result.setList(handleInfos);
				result.setSuccess(true);
			} catch (JSONException e) {
				// In this method a parse failure leaves callHTTPError false and success false. The
				// message from the reply may already be set.
				e.printStackTrace();
			}
		}

		return result;
	}

	/***
	 * 发车单明细
	 */

	public static HandIFeeResult getSearchHandInDetail(String  car_id){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		if (car_id == null) {
			car_id = "";
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", car_id));

		HttpResult httpResult = callHttpWebServices(serverURL, null, "SearchHandInDetail", rawParams);
		HandIFeeResult result = new HandIFeeResult();
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			result.setCallHTTPError(false);
			try {
				JSONObject jsonRoot = new JSONObject(httpResult.result);
				// This logs the id and the whole parsed reply.
				Logger.i("data  " + car_id + "\n  json  " + jsonRoot.toString());

				String msg = jsonRoot.getString("Message");
				result.setErrorMessage(msg);
				// As in the sibling searches, only presence and a numeric type are required; the
				// value is ignored.
				jsonRoot.getInt("Code");
				String strDtata = jsonRoot.getString("Data");
				JSONObject jsonObject = new JSONObject(strDtata);
				// Data here is an object holding Total and Rows. Total is stored as sent and not
				// compared with the number of Rows.
				int total = jsonObject.getInt("Total");
				result.setTotal(total);
				JSONArray jsonArray = jsonObject.getJSONArray("Rows");


				ArrayList<HandInFee> handleInfos = new ArrayList<HandInFee>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HandInFee info = new HandInFee();
					JSONObject jsonChild = jsonArray.getJSONObject(i);
					info.setBillId(jsonChild.getString("ID"));
					info.setBeginAdd(jsonChild.getString("BeginAdd"));
					info.setEndAdd(jsonChild.getString("EndAdd"));
					info.setCode(jsonChild.getString("Code"));
					info.setRecipientName(jsonChild.getString("RecipientName"));
					info.setRecipientTel(jsonChild.getString("RecipientTel"));
					info.setBillDateTicks(jsonChild.getString("BillDateTicks"));
					info.setPayedAmount(jsonChild.getString("PayedAmount"));
					// ArrivedPayment is optional. Every other row key is required, and a missing
					// one aborts the whole list.
					if (jsonChild.has("ArrivedPayment")) {
						info.setArrivedPayment(jsonChild.getString("ArrivedPayment"));
					}
					handleInfos.add(info);
				}
				result.setList(handleInfos);
				result.setSuccess(true);
			} catch (JSONException e) {
				e.printStackTrace();
				result.setCallHTTPError(true);
			}
		}

		return result;
	}

	/***
	 * 查询发车单 既所有已经交费的 司机收付款信息
	 */

	public static HandIFeeResult getSearchHasHandIn(String  car_id){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		if (car_id == null) {
			car_id = "";
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", car_id));

		HttpResult httpResult = callHttpWebServices(serverURL, null, "SearchHasHandIn", rawParams);
		HandIFeeResult result = new HandIFeeResult();
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			result.setCallHTTPError(false);
			try {
				JSONObject jsonRoot = new JSONObject(httpResult.result);
				Logger.i("data" + car_id + "\n result  " + jsonRoot.toString());

				jsonRoot.getInt("Code");
				String msg = jsonRoot.getString("Message");
				result.setErrorMessage(msg);

				String strDtata = jsonRoot.getString("Data");
				JSONObject jsonObject = new JSONObject(strDtata);
				int total = jsonObject.getInt("Total");
				result.setTotal(total);
				JSONArray jsonArray = jsonObject.getJSONArray("Rows");


				ArrayList<HandInFee> handleInfos = new ArrayList<HandInFee>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HandInFee info = new HandInFee();
					JSONObject jsonChild = jsonArray.getJSONObject(i);
					info.setId(jsonChild.getString("ID"));
					info.setActualAmount(jsonChild.getString("ActualAmount"));
					info.setBillDateTicks(jsonChild.getString("BillDateTicks"));
					// This takes the PrincipalID of each row as a string. A missing key aborts the
					// list.
					info.setPrincpalId(jsonChild.getString("PrincipalID"));

					handleInfos.add(info);
				}
				result.setList(handleInfos);
				result.setSuccess(true);
			} catch (JSONException e) {
				e.printStackTrace();
				result.setCallHTTPError(true);
			}
		}

		return result;
	}

	/***
	 * 发车收付款
	 */

	public static String getAddHandInFee(String tempData){

		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();

		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		// Null data is sent as an empty string. The reply body is returned unparsed and without
		// checking the call code.
		if (tempData == null) {
			tempData = "";
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("data", tempData));

		HttpResult httpResult = callHttpWebServices(serverURL, null, "AddHandInFee", rawParams);
		String result = httpResult.result;

		return result;
	}

}
