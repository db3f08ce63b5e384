package com.weltavex.base.utils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.SearchCompactAgencyFeeSaveInfo;
import com.weltavex.base.data.SearchCompactIHRUCFeeSaveInfo;
import com.weltavex.base.data.SearchCompactNormalFeeInfo;
import com.weltavex.base.data.SearchCompactNormalFeeSaveInfo;
import com.weltavex.base.data.UnreadInfo;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.SearchCompactAgencyFeeResult;
import com.weltavex.base.utils.results.SearchCompactNormalFeeResult;
import com.weltavex.base.utils.results.UnreadResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static calls to the logged-in server. Each one reads the server URL, client stamp and identity
 * from AppStaticInfo, posts them as form fields along with one JSON string, and treats a reply
 * Code of "1" as success.
 */
public class CallHHBHttpHelper {

	/**
	 * 查询普通费用收付款
	 * 
	 * @param pageSize
	 * @param pageNumber
	 * @param dataName
	 * @param direction
	 * @param sortName
	 *            排序方式，固定为BillDate desc
	 * @return 如果访问服务 失败返回null 或者直接返回 SearchCompactNormalFeeResult对象
	 */
	public static SearchCompactNormalFeeResult searchCompactNormalFee(String pageSize, String pageNumber,
			String dataName, String direction, String sortName, String code, String payMode, String dateStart,
			String dateEnd) {
		SearchCompactNormalFeeResult result = new SearchCompactNormalFeeResult();
		JSONObject data = new JSONObject();
		try {
			data.put("pageSize", pageSize);
			data.put("pageNumber", pageNumber);
			data.put("dataName", dataName);
			data.put("direction", direction);
			data.put("sortName", sortName);
			data.put("Code", code);
			data.put("PayMode", payMode);
			data.put("StartTime", dateStart);
			data.put("EndTime", dateEnd);
			// This second put replaces the sortName argument written just above. The request
			// therefore always sorts by "BillDate desc", whatever the caller passes.
			data.put("sortName", "BillDate desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		// Null comes back only when login data is missing or empty. A service or parse failure
		// still returns a result object, so callers need to check for null and for the success
		// flag.
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", data.toString()));
			Logger.i("普通费用收付款：" + data.toString());

			HttpResult callResult = callHttpWebServices(url, null, "SearchCompactNormalFee", params);

			// Code 0 means the call ended in an exception. The body is not parsed, and a non-null
			// result is returned with success never set.
			if (callResult.code == 0) {
			} else {
				Logger.i("普通费用收付款：" + callResult.result);
				List<SearchCompactNormalFeeInfo> feeInfoList = new ArrayList<SearchCompactNormalFeeInfo>();
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					String state_Code = jsonRoot.getString("Code");

					if ("1".equals(state_Code)) {
						// Success is set before Data is parsed. A malformed Data or Rows then
						// throws JSONException, leaving success true with no list and no Message.
						result.setSuccess(true);

						Gson gson = new Gson();
						JSONObject json = new JSONObject(jsonRoot.getString("Data"));
						JSONArray jsonArray = json.getJSONArray("Rows");

						for (int i = 0; i < jsonArray.length(); i++) {
							SearchCompactNormalFeeInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(),
									SearchCompactNormalFeeInfo.class);
							feeInfoList.add(info);
						}
						result.setList(feeInfoList);
					}
					// Message is read on success and on failure alike. If it is absent, getString
					// throws, and the error is swallowed after success and the list have already
					// been set.
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
	
	/**
	 * 保存普通费用收付款保存
	 * 
	 * @return 如果访问服务失败返回null 或者直接返回 BaseResult对象
	 */
	public static BaseResult payFeeForCompactNormal(String num, String sub, String way, String dataName,
			String direction, List<SearchCompactNormalFeeSaveInfo> list) {
		BaseResult result = new BaseResult();

		JSONObject saveJsonRoot = new JSONObject();
		try {
			saveJsonRoot.put("Way", way);
			saveJsonRoot.put("AccSubjectId", sub);
			saveJsonRoot.put("CheckNumber", num);
			saveJsonRoot.put("DataName", dataName);
			saveJsonRoot.put("Direction", direction);
			JSONArray saveJsonArray = new JSONArray();
			// The list must not be null, because only JSONException is caught. An empty list still
			// sends an empty FeesInfo array.
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = new JSONObject();
				// Field names change on the wire: getCurAccounts goes out as PayedFee and
				// getReduceGathering as ExemptMoney.
				item.put("FdId", list.get(i).getFdId());
				item.put("PayedFee", list.get(i).getCurAccounts());
				item.put("ExemptMoney", list.get(i).getReduceGathering());

				saveJsonArray.put(item);
			}

			saveJsonRoot.put("FeesInfo", saveJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", saveJsonRoot.toString()));
			Logger.i("普通费用保存：" + saveJsonRoot.toString());

			HttpResult callResult = callHttpWebServices(url, null, "PayFeeForCompactNormal", params);
			Logger.i("普通费用保存：" + callResult.result);

			// Unlike the searches, the save calls parse the body without checking callResult.code.
			// A failed call shows up only as a parse error caught below, which leaves success
			// unset.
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

		return result;
	}
	
	/**
	 * 查询公司代理费用
	 * 
	 * @param pageSize
	 * @param pageNumber
	 * @param dataName
	 * @param direction
	 * @param sortName
	 *            排序方式，固定为BillDate desc
	 * @return 如果访问服务 失败返回null 或者直接返回 SearchCompactNormalFeeResult对象
	 */
	public static SearchCompactNormalFeeResult searchCompactAgencyFee(String pageSize, String pageNumber,
			String dataName, String direction, String sortName, String code, String payMode, String dateStart,
			String dateEnd) {
		SearchCompactNormalFeeResult result = new SearchCompactNormalFeeResult();
		JSONObject data = new JSONObject();
		try {
			data.put("pageSize", pageSize);
			data.put("pageNumber", pageNumber);
			data.put("dataName", dataName);
			data.put("direction", direction);
			data.put("sortName", sortName);
			data.put("Code", code);
			data.put("PayMode", payMode);
			data.put("StartTime", dateStart);
			data.put("EndTime", dateEnd);
			// As in searchCompactNormalFee, this put overwrites the caller's sortName, so the sort
			// sent is always "BillDate desc".
			data.put("sortName", "BillDate desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", data.toString()));
			Logger.i("代理费用：" + data.toString());

			HttpResult callResult = callHttpWebServices(url, null, "SearchCompactAgencyFee", params);
			Logger.i("代理费用：" + callResult.result);

			// The body is parsed only when code is not 0, since 0 marks an exception. Otherwise
			// the result comes back with success never set.
			if (callResult.code != 0) {
				// Agency rows are read into SearchCompactNormalFeeInfo, and the list is returned
				// through SearchCompactNormalFeeResult, just as in the normal-fee search.
				List<SearchCompactNormalFeeInfo> feeInfoList = new ArrayList<SearchCompactNormalFeeInfo>();
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					String state_Code = jsonRoot.getString("Code");

					if ("1".equals(state_Code)) {
						// Success is set before Data and Rows are parsed. A JSONException there
						// leaves success true with no list and no Message.
						result.setSuccess(true);

						Gson gson = new Gson();
						JSONObject json = new JSONObject(jsonRoot.getString("Data"));
						JSONArray jsonArray = json.getJSONArray("Rows");

						for (int i = 0; i < jsonArray.length(); i++) {
							SearchCompactNormalFeeInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(),
									SearchCompactNormalFeeInfo.class);

							feeInfoList.add(info);
						}
						result.setList(feeInfoList);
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
	 * 保存代理费用
	 * 
	 * @return 如果访问服务失败返回null 或者直接返回 BaseResult对象
	 */
	public static BaseResult payFeeInCompactAgency(String num, String sub, String way, String dataName,
			List<SearchCompactAgencyFeeSaveInfo> list) {
		BaseResult result = new BaseResult();
		JSONObject saveJsonRoot = new JSONObject();
		try {
			saveJsonRoot.put("Way", way);
			saveJsonRoot.put("AccSubjectId", sub);
			saveJsonRoot.put("CheckNumber", num);
			saveJsonRoot.put("DataName", dataName);
			JSONArray saveJsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("FdId", list.get(i).getFdId());
				// The server key is spelled HandingFee, while the getter is getHandlingFee.
				item.put("HandingFee", list.get(i).getHandlingFee());

				saveJsonArray.put(item);
			}

			saveJsonRoot.put("FeesInfo", saveJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", saveJsonRoot.toString()));
			Logger.i("代理费用保存：" + saveJsonRoot.toString());

			HttpResult callResult = callHttpWebServices(url, null, "PayFeeInCompactAgency", params);
			Logger.i("代理费用保存：" + callResult.result);

			// callResult.code is not checked before parsing. A failed call leaves success unset
			// once the parse error is caught.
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

		return result;
	}
	
	/**
	 * 保存代收运费费用
	 * 
	 * @return 如果访问服务失败返回null 或者直接返回 BaseResult对象
	 */
	public static BaseResult payFeeForCompactAgencyForTransport(String num, String sub, String way, String dataName,
			String direction, List<SearchCompactNormalFeeSaveInfo> list) {
		BaseResult result = new BaseResult();

		JSONObject saveJsonRoot = new JSONObject();
		try {
			saveJsonRoot.put("Way", way);
			saveJsonRoot.put("AccSubjectId", sub);
			saveJsonRoot.put("CheckNumber", num);
			saveJsonRoot.put("DataName", dataName);
			saveJsonRoot.put("Direction", direction);
			JSONArray saveJsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("FdId", list.get(i).getFdId());
				item.put("PayedFee", list.get(i).getCurAccounts());
				item.put("ExemptMoney", list.get(i).getReduceGathering());

				saveJsonArray.put(item);
			}

			saveJsonRoot.put("FeesInfo", saveJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", saveJsonRoot.toString()));
			Logger.i("代收运费费用保存：" + saveJsonRoot.toString());

			// The service name sent is PayFeeCompactAgencyForTransport. The payload has the same
			// shape as the normal-fee save, including Direction.
			HttpResult callResult = callHttpWebServices(url, null, "PayFeeCompactAgencyForTransport", params);
			Logger.i("代收运费费用保存：" + callResult.result);

			// The body is parsed whatever callResult.code holds. Success stays unset if parsing
			// fails.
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

		return result;
	}
	
	/**
	 * 代收货款查询
	 * 
	 * @param ids
	 * @return 如果访问 服务失败返回null 或者直接返回 SearchCompactAgencyFeeResult 对象
	 */
	public static SearchCompactAgencyFeeResult searchCompactAgencyFee(String ids) {
		// This overload uses the same service name, SearchCompactAgencyFee, as the paged search
		// above. It sends compactIds instead of paging fields and returns
		// SearchCompactIHRUCFeeSaveInfo rows.
		SearchCompactAgencyFeeResult result = new SearchCompactAgencyFeeResult();

		JSONObject jsonSearch = new JSONObject();
		try {
			// The ids are sent as a single compactIds string. For this query, dataName and
			// direction are fixed to "I-HRUC" and "0".
			jsonSearch.put("compactIds", ids);
			jsonSearch.put("dataName", "I-HRUC");
			jsonSearch.put("direction", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonSearch.toString()));
			Logger.i("代收货款付款：" + jsonSearch.toString());

			HttpResult callResult = callHttpWebServices(url, null, "SearchCompactAgencyFee", params);
			Logger.i("代收货款付款：" + callResult.result);

			try {
				JSONObject jsonRoot = new JSONObject(callResult.result);
				if ("1".equals(jsonRoot.getString("Code"))) {
					// Success is set before the rows are read. A JSONException while reading them
					// leaves success true with no list.
					result.setSuccess(true);

					JSONObject data = new JSONObject(jsonRoot.getString("Data"));
					JSONArray jsonArray = data.getJSONArray("Rows");
					List<SearchCompactIHRUCFeeSaveInfo> infos = new ArrayList<SearchCompactIHRUCFeeSaveInfo>();
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						SearchCompactIHRUCFeeSaveInfo item = gson.fromJson(jsonArray.getJSONObject(i).toString(),
								SearchCompactIHRUCFeeSaveInfo.class);
						// Residue, HandingFee and DeductFee arrive as strings and are parsed here.
						// A null or non-numeric value throws NullPointerException or
						// NumberFormatException. The JSONException handler below does not catch
						// either, so it reaches the caller.
						float residues = Float.parseFloat(item.getResidue());
						float handingFees = Float.parseFloat(item.getHandingFee());
						float deductFees = Float.parseFloat(item.getDeductFee());

						// The amount still to pay is residue minus handling fee minus deduction,
						// computed in float. For example, "100", "5" and "2.5" give "92.5".
						// Inexact fractions print with extra digits: "0.3" minus "0.2" gives
						// "0.10000001".
						item.setCurAccount(residues - handingFees - deductFees + "");
						infos.add(item);
					}
					result.setList(infos);
				}
				result.setErrorMessage(jsonRoot.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * 公司代理费用贷款
	 * 
	 * @return 如果访问服务失败返回null 或者直接返回 BaseResult对象
	 */
	public static BaseResult payFeeOutCompactAgency(String num, String sub, String way, String dataName,
			List<SearchCompactAgencyFeeSaveInfo> list) {
		BaseResult result = new BaseResult();

		JSONObject saveJsonRoot = new JSONObject();
		try {
			saveJsonRoot.put("Way", way);
			saveJsonRoot.put("AccSubjectId", sub);
			saveJsonRoot.put("CheckNumber", num);
			saveJsonRoot.put("DataName", dataName);
			JSONArray saveJsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("FdId", list.get(i).getFdId());
				item.put("HandingFee", list.get(i).getHandlingFee());

				saveJsonArray.put(item);
			}

			saveJsonRoot.put("FeesInfo", saveJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", saveJsonRoot.toString()));
			Logger.i("代理费用保存：" + saveJsonRoot.toString());

			HttpResult callResult = callHttpWebServices(url, null, "PayFeeOutCompactAgency", params);
			Logger.i("代理费用保存：" + callResult.result);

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

		return result;
	}

	/**
	 * 保存i-hruc公司代理
	 * 
	 * @return 如果访问服务失败返回null 或者直接返回 BaseResult对象
	 */
	public static BaseResult payFeeOutIHRUCCompactAgency(String num, String sub, String way, String dataName,
			List<SearchCompactIHRUCFeeSaveInfo> list) {
		BaseResult result = new BaseResult();

		JSONObject saveJsonRoot = new JSONObject();
		try {
			saveJsonRoot.put("Way", way);
			saveJsonRoot.put("AccSubjectId", sub);
			saveJsonRoot.put("CheckNumber", num);
			saveJsonRoot.put("DataName", dataName);
			JSONArray saveJsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("FdId", list.get(i).getFdId());
				item.put("HandingFee", list.get(i).getHandingFee());

				saveJsonArray.put(item);
			}

			saveJsonRoot.put("FeesInfo", saveJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", saveJsonRoot.toString()));
			Logger.i("垫支款费用保存：" + saveJsonRoot.toString());

			// This uses the same PayFeeOutCompactAgency service and payload shape as
			// payFeeOutCompactAgency. Only the item type differs, and HandingFee is read via
			// getHandingFee.
			HttpResult callResult = callHttpWebServices(url, null, "PayFeeOutCompactAgency", params);
			Logger.i("垫支款付款费用保存：" + callResult.result);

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

		return result;
	}

	/**
	 * 加载未读信息
	 *
	 * @return 如果访问服务失败返回null 或者直接返回 UnreadResult对象
	 */
	public static UnreadResult loadUnread() {
		UnreadResult result = new UnreadResult();

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));

			HttpResult callResult = callHttpWebServices(url, null, "LoadUnread", params);
			Logger.i("***" + callResult.result);

			// Code 0 marks an exception. The result is returned as is, without list, message or
			// success.
			if (callResult.code == 0) {
			} else {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);

					if ("1".equals(jsonRoot.getString("Code"))) {
						// Success is set before Data is parsed. A malformed array still leaves
						// success true with no list.
						result.setSuccess(true);

						// Here Data is parsed as a JSON array directly. The fee searches instead
						// expect an object holding a Rows array.
						JSONArray jsonArray = new JSONArray(jsonRoot.getString("Data"));
						int len = jsonArray.length();
						List<UnreadInfo> infos = new ArrayList<UnreadInfo>();
						Gson gson = new Gson();
						for (int i = 0; i < len; i++) {
							JSONObject jobj = jsonArray.getJSONObject(i);
							UnreadInfo info = gson.fromJson(jobj.toString(), UnreadInfo.class);
							infos.add(info);
						}
						result.setList(infos);
					}
					else {
					    // Unlike the other calls, Message is read only when Code is not "1".
					    result.setErrorMessage(jsonRoot.getString("Message"));
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Outcome of one service call. Code 0 means the request threw and result must not be parsed.
	 * Any other code means result is parsed as the JSON reply.
	 */
	public static class HttpResult {
		/**
		 * Code stays 0 when the request threw, and callers then skip parsing result.
		 */
		public int code = 0; // 0:出现异常，不解析返回内容
		public String errMessage;
		public String result;
	}
}
