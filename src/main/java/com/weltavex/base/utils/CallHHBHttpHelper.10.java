package com.weltavex.base.utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ReceivableAndPaybleBillInfo;
import com.weltavex.base.data.ReceivableAndPaybleDiverInfo;
import com.weltavex.base.data.ReceivableInfo;
import com.weltavex.base.data.ScanHasNoDispatchForCargoInfo;
import com.weltavex.base.data.ScanUnLoadForCargoInfo;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.ReceivableAndPayableForCustomerResult;
import com.weltavex.base.utils.results.ReceivableAndPayableForDiverResult;
import com.weltavex.base.utils.results.ReceivableAndPayableResult;
import com.weltavex.base.utils.results.ScanHasNoDispatchForCargoInfoResult;
import com.weltavex.base.utils.results.ScanUnLoadForCargoResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BasicNameValuePair comes from the Apache HTTP classes, which Android deprecates. This annotation
 * keeps the build free of those warnings.
 */
@SuppressWarnings("deprecation")
public class CallHHBHttpHelper {
	/**
	 * Holds the outcome of one web-service call. Every method below parses result only when code
	 * is nonzero. With code 0, the caller gets the default result object untouched, with success
	 * never set.
	 */
	public static class HttpResult {
		public int    code;
		public String errMessage;
		public String result;

		public HttpResult() {
			code = 0;
		}
	}

	/**
	 * Fetches one page of bill rows for a network point. Page size and number go out as JSON
	 * strings, not numbers, for example {"pageSize":"20","pageNumber":"1"}. A null argument leaves
	 * its key out of searchData.
	 */
	public static ReceivableAndPayableForCustomerResult receivableAndPayableForNetDeptDetail(String startDate, String endDate, String netName, String pageSize, String pageNum, String feeId) {
		ReceivableAndPayableForCustomerResult result = new ReceivableAndPayableForCustomerResult();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("BillDateStart", startDate);
			jsonObject.put("BillDateEnd", endDate);
			jsonObject.put("NetName", netName);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("pageNumber", pageNum);
			jsonObject.put("FeeId", feeId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		// Without a server URL, client stamp and device identity, no request is made and null is
		// returned. Callers must null-check before reading success.
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonObject.toString()));
			Logger.i("网点详细："+jsonObject.toString());
			HttpResult callResult = callHttpWebServices(url, null, "ReceivableAndPayableForNetDeptDetail", params);
			Logger.i("网点详细："+callResult.result);
			// The reply must be a JSON object with Code and Message. Code "1" is the only value
			// treated as success.
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						List<ReceivableAndPaybleBillInfo> list = new ArrayList<ReceivableAndPaybleBillInfo>();
						// Data arrives as a string that is parsed a second time. It must be object
						// text containing a Rows array, or the exception leaves success true with
						// no list set.
						JSONArray jsonArray = new JSONObject(jsonRoot.getString("Data")).getJSONArray("Rows");
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {
							ReceivableAndPaybleBillInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(), ReceivableAndPaybleBillInfo.class);
							list.add(info);
						}
						result.setList(list);
					}
					// Message is read for success and failure alike. If it is missing, the
					// exception skips this set but keeps any success flag and list already stored.
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Returns the driver summary as four rows in a fixed order, built from the PayMent, Collect,
	 * ReturnBill and Total blocks of Data.
	 */
	public static ReceivableAndPayableResult accountReceivableAndPayableForDriver(String startDate, String endDate, String diver) {
		ReceivableAndPayableResult result = new ReceivableAndPayableResult();
		JSONObject data = new JSONObject();
		try {
			data.put("StartDate", startDate);
			data.put("EndDate", endDate);
			data.put("Driver", diver);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", data.toString()));
			Logger.i("司机应收应付："+data.toString());
			HttpResult callResult = callHttpWebServices(url, null, "AccountReceivableAndPayableForDriver", params);
			Logger.i("司机应收应付："+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						JSONObject jsonChild = new JSONObject(jsonRoot.getString("Data"));
						List<ReceivableInfo> list = new ArrayList<ReceivableInfo>();
						Gson gson = new Gson();
						// Each block is required. A missing one throws, leaving success true and
						// the payable list unset, even if earlier rows were parsed.
						ReceivableInfo info = gson.fromJson(jsonChild.getJSONObject("PayMent").toString(), ReceivableInfo.class);
						info.setName("现付");
						list.add(info);
						ReceivableInfo info1 = gson.fromJson(jsonChild.getJSONObject("Collect").toString(), ReceivableInfo.class);
						info1.setName("到付");
						list.add(info1);
						ReceivableInfo info2 = gson.fromJson(jsonChild.getJSONObject("ReturnBill").toString(), ReceivableInfo.class);
						info2.setName("回付");
						list.add(info2);
						ReceivableInfo info3 = gson.fromJson(jsonChild.getJSONObject("Total").toString(), ReceivableInfo.class);
						info3.setName("合计");
						list.add(info3);
						result.setPayable(list);
					}
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Same request shape as the network-point detail, but keyed by StartDate, EndDate and Driver,
	 * with rows mapped to the driver info type.
	 */
	public static ReceivableAndPayableForDiverResult receivableAndPayableForDriverDetail(String startDate, String endDate, String diver, String pageSize, String pageNum, String feeId) {
		ReceivableAndPayableForDiverResult result = new ReceivableAndPayableForDiverResult();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("StartDate", startDate);
			jsonObject.put("EndDate", endDate);
			jsonObject.put("Driver", diver);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("pageNumber", pageNum);
			jsonObject.put("FeeId", feeId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonObject.toString()));
			Logger.i("司机详细："+jsonObject.toString());
			HttpResult callResult = callHttpWebServices(url, null, "ReceivableAndPayableForDriverDetail", params);
			Logger.i("司机详细："+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						JSONArray jsonArray = new JSONObject(jsonRoot.getString("Data")).getJSONArray("Rows");
						List<ReceivableAndPaybleDiverInfo> infos = new ArrayList<ReceivableAndPaybleDiverInfo>();
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {
							ReceivableAndPaybleDiverInfo info = gson.fromJson(jsonArray.getString(i), ReceivableAndPaybleDiverInfo.class);
							infos.add(info);
						}
						result.setList(infos);
					}
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * The summary is split into two lists: five receivable rows ending with Total, and one payable
	 * row from RollOutFee. This method never reads Message, so the error message stays unset on
	 * every path.
	 */
	public static ReceivableAndPayableResult accountReceivableAndPayableForOutCompany(String startDate, String endDate, String company) {
		ReceivableAndPayableResult result = new ReceivableAndPayableResult();
		JSONObject searchData = new JSONObject();
		try {
			searchData.put("StartDate", startDate);
			searchData.put("EndDate", endDate);
			searchData.put("Company", company);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData.toString()));
			Logger.i("公司："+searchData.toString());
			HttpResult callResult = callHttpWebServices(url, null, "AccountReceivableAndPayableForOutCompany", params);
			if (callResult.code != 0) {
				// The reply is logged only when code is nonzero, unlike the other methods, which
				// log it unconditionally.
				Logger.i("公司"+callResult.result);
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						JSONObject jsonChild = new JSONObject(jsonRoot.getString("Data"));
						result.setSuccess(true);
						List<ReceivableInfo> receivables = new ArrayList<ReceivableInfo>();
						List<ReceivableInfo> payables = new ArrayList<ReceivableInfo>();
						Gson gson = new Gson();
						// The display order of the receivable rows follows the order of these
						// adds. Total is placed last on purpose, after the four fee kinds.
						ReceivableInfo info = gson.fromJson(jsonChild.getString("BackMoney"), ReceivableInfo.class);
						info.setName("返款");
						receivables.add(info);

						ReceivableInfo info1 = gson.fromJson(jsonChild.getString("CollectMoney"), ReceivableInfo.class);
						info1.setName("代收货款");
						receivables.add(info1);

						ReceivableInfo info2 = gson.fromJson(jsonChild.getString("FreightCollection"), ReceivableInfo.class);
						info2.setName("代收运费");
						receivables.add(info2);

						ReceivableInfo info3 = gson.fromJson(jsonChild.getString("MatMoney"), ReceivableInfo.class);
						info3.setName("垫支款");
						receivables.add(info3);

						ReceivableInfo info4 = gson.fromJson(jsonChild.getString("Total"), ReceivableInfo.class);
						info4.setName("合计");
						receivables.add(info4);

						ReceivableInfo info5 = gson.fromJson(jsonChild.getString("RollOutFee"), ReceivableInfo.class);
						info5.setName("转出费");
						payables.add(info5);
						result.setReceivable(receivables);
						result.setPayable(payables);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static ReceivableAndPayableForCustomerResult receivableAndPayableForOutCompanyDetail(String startDate, String endDate, String company, String pageSize, String pageNum, String feeId) {
		ReceivableAndPayableForCustomerResult result = new ReceivableAndPayableForCustomerResult();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("StartDate", startDate);
			jsonObject.put("EndDate", endDate);
			jsonObject.put("Company", company);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("pageNumber", pageNum);
			jsonObject.put("FeeId", feeId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonObject.toString()));
			Logger.i("公司详细："+jsonObject.toString());
			HttpResult callResult = callHttpWebServices(url, null, "ReceivableAndPayableForOutCompanyDetail", params);
			Logger.i("公司详细："+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						List<ReceivableAndPaybleBillInfo> list = new ArrayList<ReceivableAndPaybleBillInfo>();
						JSONArray jsonArray = new JSONObject(jsonRoot.getString("Data")).getJSONArray("Rows");
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {
							ReceivableAndPaybleBillInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(), ReceivableAndPaybleBillInfo.class);
							list.add(info);
						}
						result.setList(list);
					}
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Looks up a single scanned code. Only the first element of the Data array is used, and any
	 * further elements are ignored.
	 */
	public static ScanHasNoDispatchForCargoInfoResult scanHasNoDispatchForCargo(String code){
		ScanHasNoDispatchForCargoInfoResult result = new ScanHasNoDispatchForCargoInfoResult();
		JSONObject data = new JSONObject();
		try {
			data.put("Code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", data.toString()));
			HttpResult callResult = callHttpWebServices(url, null, "ScanHasNoDispatchForCargo", params);
			if (callResult.code != 0) {
				Logger.i("干线扫码："+code);
				Logger.i("干线扫码："+callResult.result);
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						// An empty Data array throws here after success is already true, so the
						// caller can see success with no info set.
						JSONObject jsonChild = new JSONArray(jsonRoot.getString("Data")).getJSONObject(0);
						Gson gson = new Gson();
						ScanHasNoDispatchForCargoInfo info = gson.fromJson(jsonChild.toString(), ScanHasNoDispatchForCargoInfo.class);
						result.setInfo(info);
					}
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * The caller passes ready-made JSON text. It is sent unchanged under "data", not "searchData",
	 * so this method does not build or validate the payload.
	 */
	public static BaseResult scanConfirmLoadForCargo(String data){
		BaseResult result = new BaseResult();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));
			HttpResult callResult = callHttpWebServices(url, null, "ScanConfirmLoadForCargo", params);
			// Both the request and the reply are logged after the call returns, so a call that
			// never returns leaves no log line.
			Logger.i("补装车："+data);
			Logger.i("补装车"+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
					}
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Sends the cargo code and compact code together, and returns the parsed Data alongside the
	 * success flag.
	 */
	public static ScanUnLoadForCargoResult scanUnLoadForCargo(String cargoCode, String compactCode) {
		ScanUnLoadForCargoResult result = new ScanUnLoadForCargoResult();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CargoCode", cargoCode);
			jsonObject.put("CompactCode", compactCode);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonObject.toString()));
			HttpResult callResult = callHttpWebServices(url, null, "ScanUnLoadForCargo", params);
			Logger.i("扫码卸车："+jsonObject.toString());
			Logger.i("扫码卸车："+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
					}
					// Data is parsed whatever Code is, so a failure reply is also expected to
					// carry a Data string. Without it, getString throws and Message is never set.
					Gson gson = new Gson();
					ScanUnLoadForCargoInfo info=gson.fromJson(jsonRoot.getString("Data"),ScanUnLoadForCargoInfo.class);
					result.setInfo(info);
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Saves an unload record. Every value, including fees and quantities, is sent as a JSON
	 * string, and the payload goes under "data" rather than "searchData".
	 */
	public static BaseResult saveUnLoadForCargo(String code, String feeAdd, String feeReduce, String type, String date, String remark, String principal, String principalId, String compactIds, String downQty) {
		BaseResult result = new BaseResult();
		JSONObject data=new JSONObject();
		try {
            // Argument names differ from the server keys: type becomes TransportType, date becomes
            // ArrivalDate, remark becomes ArrContent and downQty becomes DownQtys. Keep this
            // mapping when renaming either side.
            data.put("Code", code);
            data.put("FeeAdd", feeAdd);
            data.put("FeeReduce", feeReduce);
            data.put("TransportType", type);
            data.put("ArrivalDate",date);
            data.put("ArrContent", remark);
            data.put("Principal", principal);
            data.put("PrincipalID", principalId);
            data.put("CompactIds", compactIds);
            data.put("DownQtys", downQty);
        } catch (JSONException e) {
        	e.printStackTrace();
        }
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data.toString()));
			HttpResult callResult = callHttpWebServices(url, null, "SaveUnLoadForCargo", params);
			Logger.i("卸车保存："+data.toString());
			Logger.i("卸车保存："+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					// Only Code "1" marks the save as done. Any other value leaves success false,
					// with the server's Message as the only explanation.
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
					}
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
