package com.weltavex.base.utils;
import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillSearchInfo;
import com.weltavex.base.data.FinanceSubjectInfo;
import com.weltavex.base.data.PayAnotherBillDetailInfo;
import com.weltavex.base.data.PayAnotherBillInfo;
import com.weltavex.base.utils.results.FinanceSubjectResult;
import com.weltavex.base.utils.results.LoginOutResult;
import com.weltavex.base.utils.results.PayAnotherBillAddResult;
import com.weltavex.base.utils.results.PayAnotherBillDetailResult;
import com.weltavex.base.utils.results.PayAnotherBillResult;
import com.weltavex.base.utils.results.SearchBillResult;
import com.weltavex.base.utils.results.UpdatePasswordResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallHHBHttpHelper {

	/**
	 * 返回对象类
	 */
	public static class HttpResult {
		/**
		 * A code of 0 means no body to parse. Every method skips parsing the result text in that
		 * case, except the bill search, which checks the text itself.
		 */
		public int code = 0;
		public String errMessage;
		public String result;
	}

	/**
	 * 退出接口
	 */
	public static LoginOutResult loginOut() {
		LoginOutResult result = new LoginOutResult();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		// All four session values must be non-empty, or the method returns null instead of a
		// result object. Callers must handle null separately from an unsuccessful result. The
		// server guid is checked here but never sent.
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			HttpResult ret = callHttpWebServices(serviceUrl, null, "LoginOut",
					nameValuePairs);
			Logger.i("退出返回值=" + ret.result);
			// The body is parsed only when the call reports a non-zero code. Otherwise success is
			// never set to true and the result is returned as it was created.
			if (ret.code != 0) {
				try {
					JSONObject jsonObj = new JSONObject(ret.result);
					// Only a numeric Code of 1 counts as success. Any other value, or a body
					// without Code, leaves success unset; the JSONException is only printed.
					int succ = jsonObj.getInt("Code");
					if (succ == 1) {
						result.setSuccess(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 更改密码
	 */
	public static UpdatePasswordResult updatePassword(String data) {
		UpdatePasswordResult result = new UpdatePasswordResult();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			nameValuePairs.add(new BasicNameValuePair("data", data));
			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"UpdatePassword", nameValuePairs);
			if (ret.code != 0) {
				try {
					JSONObject jsonObj = new JSONObject(ret.result);
					int succ = jsonObj.getInt("Code");
					if (succ == 1) {
						result.setSuccess(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 查询指定的代付单
	 */
	public static PayAnotherBillResult getPayAnotherBill(String searchData) {
		PayAnotherBillResult result = new PayAnotherBillResult();
		// This stays null unless the server answers with Code "1". Callers then receive a null
		// list rather than an empty one.
		List<PayAnotherBillInfo> infos = null;
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			nameValuePairs.add(new BasicNameValuePair("searchData", searchData));
			Logger.i("查询代付单结果=" + searchData);
			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"SearchPayMentBill", nameValuePairs);
			Logger.i("查询代付单结果=" + ret.result);
			if (ret.code != 0) {
				try {
					JSONObject dataObj = new JSONObject(ret.result);
					// Code is compared as the text "1". Any other value copies the server's
					// Message into the result and marks it unsuccessful.
					if ("1".equals(dataObj.getString("Code"))) {
						JSONArray array = new JSONArray(
								dataObj.getString("Data"));
						infos = new ArrayList<PayAnotherBillInfo>();
						result.setSuccess(true);
						for (int i = 0; i < array.length(); i++) {
							// Each element must be a JSON object. Any other element throws
							// ClassCastException, which the catch below does not handle.
							JSONObject object = (JSONObject) array.get(i);
							PayAnotherBillInfo info = new PayAnotherBillInfo();
							info.setFdID(object.getString("FdId"));
							info.setBillNum(object.getString("Code"));
							info.setPayAnotherFee(object.getString("FeeValue"));
							info.setPayAnotherTranFee(object.getString("IACoF"));
							info.setGoodsName(object.getString("GoodsName"));
							info.setTranFee(object.getString("DetailTotal"));
							info.setCount(object.getString("Qty"));
							info.setWeight(object.getString("Weight"));
							info.setVolume(object.getString("Volume"));
							info.setSendName(object.getString("SenderName"));
							info.setSenderUnit(object.getString("SenderUnit"));
							info.setSendTel(object.getString("SenderTel"));
							info.setRecipientName(object
									.getString("RecipientName"));
							info.setRecipientUnit(object
									.getString("RecipientUnit"));
							info.setRecipientTel(object
									.getString("RecipientTel"));
							info.setHandleFee(object.getString("HandingFee"));
							info.setDate(object.getString("BillDateTicks"));
							info.setDetailTotal(object.getString("DetailTotal"));
							info.setBeginAdd(object.getString("BeginAdd"));
							info.setEndAdd(object.getString("EndAdd"));
							info.setPackName(object.getString("PackName"));
							info.setComment(object.getString("Comment"));
							info.setNetDeptTel(object.getString("NetDeptTel"));
							info.setArrNetDeptTel(object
									.getString("ArrNetDeptTel"));
							info.setGetWayName(object.getString("GetWayName"));
							info.setInsurancePrice(object
									.getString("InsurancePrice"));
							info.setBackBillNum(object.getString("BackBillNum"));
							info.setIRAP(object.getString("IRAP"));
							info.setISAP(object.getString("ISAP"));
							info.setIPOS(object.getString("IPOS"));
							info.setFeeReduce(object.getString("FeeReduce"));
							infos.add(info);
						}
						result.setSuccess(true);
					} else {
						result.setErrorMessage(dataObj.getString("Message"));
						result.setSuccess(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike the other methods, a malformed body or a missing field in any bill
					// makes this method return null. Bills parsed before the bad one are
					// discarded.
					return null;
				}
			}
			// This runs even when the body was not parsed, so the list may be null here.
			result.setPayAnotherBillInfos(infos);
		}

		return result;
	}

	/**
	 * 下载代付单的详细信息
	 */
	public static PayAnotherBillDetailResult getPayAnotherBillDetail(String code) {
		PayAnotherBillDetailResult result = new PayAnotherBillDetailResult();
		PayAnotherBillDetailInfo info = new PayAnotherBillDetailInfo();
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			nameValuePairs.add(new BasicNameValuePair("code", code));

			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"LoadPaymentBillDetail", nameValuePairs);
			Logger.i("代付单详细信息=" + ret.result);
			if (ret.code != 0) {
				try {
					JSONObject object = new JSONObject(ret.result);
					// Every field is read with getString, so one missing key stops the loop.
					// Fields already written to info stay in place.
					JSONArray array = new JSONArray(object.getString("Data"));
					// Every element writes into the same info object, so the last element's values
					// win. An empty Data array leaves the result's info unset.
					for (int i = 0; i < array.length(); i++) {
						JSONObject dataObj = array.getJSONObject(i);
						info.setNetDeptName(dataObj.getString("NetDeptName"));
						info.setArrFallName(dataObj.getString("ArrFallName"));
						info.setFdID(dataObj.getString("FdId"));
						info.setCode(dataObj.getString("Code"));
						info.setSenderName(dataObj.getString("SenderName"));
						info.setSenderUnit(dataObj.getString("SenderUnit"));
						info.setSenderTel(dataObj.getString("SenderTel"));
						info.setRecipientUnit(dataObj
								.getString("RecipientName"));
						info.setRecipientName(dataObj
								.getString("RecipientName"));
						info.setRecipientTel(dataObj.getString("RecipientTel"));
						info.setFeeValue(dataObj.getString("FeeValue"));
						info.setGoodsName(dataObj.getString("GoodsName"));
						info.setQty(dataObj.getString("Qty"));
						info.setWeight(dataObj.getString("Weight"));
						info.setVolume(dataObj.getString("Volume"));
						info.setiACof(dataObj.getString("IACoF"));
						info.setBankName(dataObj.getString("BankName"));
						info.setCountName(dataObj.getString("CountName"));
						info.setAccount(dataObj.getString("Account"));
						info.setBeginAdd(dataObj.getString("BeginAdd"));
						info.setEndAdd(dataObj.getString("EndAdd"));
						info.setHandingFee(dataObj.getString("HandingFee"));
						info.setBillDateTicks(dataObj
								.getString("BillDateTicks"));
						info.setTranshipFee(dataObj.getString("TranshipFee"));
						info.setDetailTotal(dataObj.getString("DetailTotal"));
						info.setBeginAdd(dataObj.getString("BeginAdd"));
						info.setEndAdd(dataObj.getString("EndAdd"));
						info.setPackName(dataObj.getString("PackName"));
						info.setComment(dataObj.getString("Comment"));
						info.setNetDeptTel(dataObj.getString("NetDeptTel"));
						info.setArrNetDeptTel(dataObj
								.getString("ArrNetDeptTel"));

						info.setGetWayName(dataObj.getString("GetWayName"));
						info.setInsurancePrice(dataObj
								.getString("InsurancePrice"));
						info.setBackBillNum(dataObj.getString("BackBillNum"));
						info.setIRAP(dataObj.getString("IRAP"));
						info.setISAP(dataObj.getString("ISAP"));
						info.setIPOS(dataObj.getString("IPOS"));
						result.setInfo(info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			result.setSuccess(true);
		}
		return result;
	}

	/**
	 * 获取财务科目
	 */
	public static FinanceSubjectResult getFinanceSubject() {
		FinanceSubjectResult result = new FinanceSubjectResult();
		// The list is created before the call, so the result always carries a list. It may be
		// empty.
		ArrayList<FinanceSubjectInfo> infos = new ArrayList<FinanceSubjectInfo>();

		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"DownloadSubject", nameValuePairs);

			if (ret.code != 0) {
				try {
					JSONObject object = new JSONObject(ret.result);
					JSONArray array = new JSONArray(object.getString("Data"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject dataObj = array.getJSONObject(i);
						FinanceSubjectInfo info = new FinanceSubjectInfo();
						info.setId(dataObj.getString("id"));
						info.setName(dataObj.getString("name"));
						info.setPid(dataObj.getString("pId"));
						// Subjects carry their ordering under "Order" or, failing that, "Sort". If
						// both are missing, the JSONException ends the loop, and subjects added so
						// far remain in the list.
						if (dataObj.has("Order")) {
							info.setOrder(dataObj.getString("Order"));
						} else {
							info.setOrder(dataObj.getString("Sort"));
						}
						infos.add(info);
					}
				} catch (JSONException e) {
					// A parse error is only printed. The partial list is still attached below.
					e.printStackTrace();
				}
			}
			result.setSuccess(true);
			result.setFinanceSubjectInfos(infos);
		}
		return result;
	}

	/**
	 * 新增代付单
	 */
	public static PayAnotherBillAddResult addPayAnotherBill(String data) {
		PayAnotherBillAddResult result = new PayAnotherBillAddResult();
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			nameValuePairs.add(new BasicNameValuePair("data", data));
			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"PaymentBillFeePayed", nameValuePairs);
			// Logging happens after the call, so the request data is logged whether or not the
			// call succeeded.
			Logger.i("新增代付单参数：" + data);
			Logger.i("新增代付单结果=" + ret.result);
			if (ret.code != 0) {
				try {
					JSONObject jsonObj = new JSONObject(ret.result);
					// Code is compared as the text "1". On any other value, the server's Message
					// becomes the error message and success stays unset.
					if ("1".equals(jsonObj.getString("Code"))) {
						result.setSuccess(true);
					} else {
						result.setErrorMessage(jsonObj.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 返回运单查询结果
	 */
	public static SearchBillResult getSearchBillInfos(String accountName, String searchValue) {
		SearchBillResult result = new SearchBillResult();
		ArrayList<BillSearchInfo> infos = new ArrayList<BillSearchInfo>();
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();

		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("accountName", accountName));
			nameValuePairs.add(new BasicNameValuePair("accountName", searchValue));

			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"SearchByCode", nameValuePairs);

			Logger.i(accountName + "  " + searchValue + "\n" + ret.result);

			try {
				// This method gates on a non-empty body rather than on ret.code.
				if (!CommonFun.isEmpty(ret.result)) {
					JSONObject jsonObj = new JSONObject(ret.result);
					// Message is read before Code, so a body without Message aborts parsing before
					// success can be set. Message is stored even when the call succeeds.
					String msg = jsonObj.getString("Message");
					result.setErrorMessage(msg);
					if ("1".equals(jsonObj.getString("Code"))) {
						JSONArray array = new JSONArray(
								jsonObj.getString("Data"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							BillSearchInfo info = new BillSearchInfo();
							info.setWayBillNum(object.getString("Code"));
							info.setDate(object.getString("BillDateTicks"));
							info.setSendName(object.getString("SenderName"));
							info.setSendTel(object.getString("SenderTel"));
							info.setReceiptName(object
									.getString("RecipientName"));
							info.setReceiptTel(object.getString("RecipientTel"));
							info.setGoodsName(object.getString("GoodsName"));
							info.setCount(object.getString("Qty"));
							info.setWeight(object.getString("Weight"));
							info.setVolume(object.getString("Volume"));
							info.setPackageName(object.getString("PackName"));
							info.setTotalTranFee(object.getString("DetailTotal"));
							// The pay-another fee comes from "IHRUC" here, while the other bill
							// queries use "FeeValue".
							info.setPayAnotherFee(object.getString("IHRUC"));
							info.setPayAnotherTranFee(object.getString("IACoF"));
							infos.add(info);
						}
						// The bill list is attached only when Code is "1". Otherwise the result
						// keeps whatever list it was created with.
						result.setBillSearchInfos(infos);
						result.setSuccess(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
