package com.weltavex.base.utils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ReceivableAndPaybleBillInfo;
import com.weltavex.base.data.ReceivableInfo;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.ReceivableAndPayableForCustomerResult;
import com.weltavex.base.utils.results.ReceivableAndPayableResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps calls to the HHB web services: builds request payloads for complaints,
 * receivables and payables, sends them, and turns the JSON replies into result objects.
 */
public class CallHHBHttpHelper {

	/**
	 * 通用结果对象
	 */
	public static class HttpResult {
		/**
		 * 结果代码
		 */
		public int code = 0;
		/**
		 * 返回的具体结果，为JSON格式的字符串
		 */
		public String result;
		/**
		 * 错误信息
		 */
		public String errMessage;
	}

	/**
	 * 投诉处理
	 *
	 * @param id
	 *            要处理投诉的ID
	 * @param dealSuggestion
	 *            处理结果
	 * @param processDate
	 *            处理时间
	 * @param dealPerson
	 *            处理人
	 * @return 返回 {@link BaseResult BaseResult}对象，或返回null
	 */
	public static BaseResult complaintProcess(String id, String dealSuggestion,
			String processDate, String dealPerson) {
		BaseResult result = new BaseResult();

		JSONObject jsonObject = new JSONObject();
		try {
			// org.json's put with a null value removes the key, so a null argument is left out of
			// the payload rather than sent as JSON null.
			jsonObject.put("ID", id);
			jsonObject.put("HandingSuggestion", dealSuggestion);
			jsonObject.put("ProcessDate", processDate);
			jsonObject.put("DealPerson", dealPerson);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The URL and session values are read after the payload is built. The payload is discarded
		// if any of them is missing.
		String url = AppStaticInfo.getLoginedServerURL(); // 访问地址
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identity = AppStaticInfo.getUserIdentify();
		// Without a logged-in server URL, client stamp and identity, the method returns null
		// instead of a result. Callers must tell this apart from a failed call, which still
		// returns an object.
		if (url == null || url.length() < 1 ||
				clientStamp == null || clientStamp.length() < 1 ||
				identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", jsonObject.toString()));

		HttpResult httpResult = callHttpWebServices(url, null, "ComplaintProcess", params);

		Logger.i("投诉处理：" + httpResult.result);

		// The reply is parsed only when the call reports a nonzero code. Otherwise the result is
		// returned as constructed, with neither success nor a message set from the server.
		if (httpResult.code != 0) {
			try {
				JSONObject jsonResult = new JSONObject(httpResult.result);
				// Code is compared as text. getString also turns a numeric 1 into "1", so either
				// form counts as success.
				if ("1".equals(jsonResult.getString("Code"))) {
					result.setSuccess(true);
				}
				// Message is read on success as well as failure. If the key is absent, getString
				// throws after success may already be set, and the error message stays unset.
				result.setErrorMessage(jsonResult.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A non-null result with success unset means the call failed or was refused. The message,
		// when present, comes from the server.
		return result;
	}

	/**
	 * 新增投诉
	 */
	public static BaseResult addComplaint(String compactCode, String compactId,
			String complaintName, String date, String tel, String type,
			String numberGoods, String cargoGoods, String content,
			String netDeptId, String principal, String principalId,
			String photoUrs) {

		BaseResult result = new BaseResult();

		JSONObject jsonObject = new JSONObject();
		try {
			// Each field is put separately, so a null argument drops only its own key. The other
			// fields are still sent.
			jsonObject.put("CompactCode", compactCode);
			jsonObject.put("CompactId", compactId);
			jsonObject.put("ComplaintName", complaintName);
			jsonObject.put("ComplaintDate", date);
			jsonObject.put("ComplaintTel", tel);
			jsonObject.put("ComplaintType", type);
			jsonObject.put("NumberGoods", numberGoods);
			jsonObject.put("CargoGoods", cargoGoods);
			jsonObject.put("ComplaintContent", content);
			jsonObject.put("NetDeptID", netDeptId);
			jsonObject.put("Principal", principal);
			jsonObject.put("PrincipalID", principalId);
			jsonObject.put("PhotoUrls", photoUrs);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL(); // 访问地址
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identity = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
				clientStamp == null || clientStamp.length() < 1 ||
				identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", jsonObject.toString()));

		HttpResult httpResult = callHttpWebServices(url, null, "AddComplaint", params);

		// The payload and the reply are logged separately, so the two lines can be matched when
		// reading the log.
		Logger.i("投诉新增：" + jsonObject.toString());
		Logger.i("投诉新增：" + httpResult.result);

		if (httpResult.code != 0) {
			try {
				JSONObject jsonResult = new JSONObject(httpResult.result);
				if ("1".equals(jsonResult.getString("Code"))) {
					result.setSuccess(true);
				}
				result.setErrorMessage(jsonResult.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 投诉撤销
	 *
	 * @param id
	 *            要撤销投诉的 ID
	 * @return 返回 {@link BaseResult BaseResult}对象，或返回null
	 */
	public static BaseResult complaintRevert(String id) {
		BaseResult result = new BaseResult();

		JSONObject jsonObject = new JSONObject();
		try {
			// Only the ID is sent, and the server looks up the complaint to revert from it.
			jsonObject.put("ID", id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL(); // 访问地址
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identity = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
				clientStamp == null || clientStamp.length() < 1 ||
				identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", jsonObject.toString()));

		HttpResult httpResult = callHttpWebServices(url, null, "ComplaintRevert", params);

		Logger.i("投诉撤销：" + httpResult.result);

		if (httpResult.code != 0) {
			try {
				// The reply text is parsed as a JSON object. A reply that is not JSON is caught
				// below and leaves the result unchanged.
				JSONObject jsonResult = new JSONObject(httpResult.result);
				if ("1".equals(jsonResult.getString("Code"))) {
					result.setSuccess(true);
				}
				result.setErrorMessage(jsonResult.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 客户：应收应付
	 *
	 * @param billDateStart
	 *            开始时间
	 * @param billDateEnd
	 *            结束时间
	 * @param customer
	 *            客户
	 * @return 返回 {@link ReceivableAndPayableResult
	 *         ReceivableAndPayableResult} 对象，或者返回null
	 */
	public static ReceivableAndPayableResult accountReceivableAndPayableForCustomer(
			String billDateStart, String billDateEnd, String customer) {
		ReceivableAndPayableResult result = new ReceivableAndPayableResult();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("BillDateStart", billDateStart);
			jsonObject.put("BillDateEnd", billDateEnd);
			jsonObject.put("Customer", customer);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL(); // 访问地址
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identity = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
				clientStamp == null || clientStamp.length() < 1 ||
				identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		// The query methods send their filter under "searchData", while the complaint methods use
		// "data". The name must match what the service expects for this method.
		params.add(new BasicNameValuePair("searchData", jsonObject.toString()));

		HttpResult httpResult = callHttpWebServices(url, null, "AccountReceivableAndPayableForCustomer", params);

		Logger.i("客户应收应付：" + jsonObject.toString());
		Logger.i("客户应收应付：" + httpResult.result);

		if (httpResult.code != 0) {
			try {
				JSONObject jsonResult = new JSONObject(httpResult.result);
				if ("1".equals(jsonResult.getString("Code"))) {

					// Data is read with getString and then parsed again. This works whether the
					// server sends Data as a nested object or as a string holding JSON, because
					// org.json's getString turns a nested object into its text.
					JSONObject data = new JSONObject(jsonResult.getString("Data"));
					// Success is set before any entry is read. If any key below is missing,
					// getJSONObject throws, so success stays true while the lists and the message
					// are never set.
					result.setSuccess(true);
					List<ReceivableInfo> receivables = new ArrayList<ReceivableInfo>();
					List<ReceivableInfo> payables = new ArrayList<ReceivableInfo>();

					Gson gson = new Gson();
					// The keys must match the server's spelling exactly as written, including
					// "Montthly" and "FreightCollectioIn". A key that differs in any letter throws
					// and ends parsing here. Each name is set after Gson fills the object, so it
					// replaces any name the server sent.
					ReceivableInfo ysInfo5 = gson.fromJson(data.getJSONObject("PayMent").toString(), ReceivableInfo.class);
					ysInfo5.setName("现付");
					receivables.add(ysInfo5);
					ReceivableInfo ysInfo4 = gson.fromJson(data.getJSONObject("ToPay").toString(), ReceivableInfo.class);
					ysInfo4.setName("到付");
					receivables.add(ysInfo4);
					ReceivableInfo ysInfo3 = gson.fromJson(data.getJSONObject("PayBack").toString(), ReceivableInfo.class);
					ysInfo3.setName("回付");
					receivables.add(ysInfo3);
					ReceivableInfo ysInfo2 = gson.fromJson(data.getJSONObject("Montthly").toString(), ReceivableInfo.class);
					ysInfo2.setName("月结");
					receivables.add(ysInfo2);
					ReceivableInfo ysInfo1 = gson.fromJson(data.getJSONObject("Deduction").toString(), ReceivableInfo.class);
					ysInfo1.setName("货款扣");
					receivables.add(ysInfo1);
					ReceivableInfo ysInfoTotal = gson.fromJson(data.getJSONObject("TransportTotal").toString(), ReceivableInfo.class);
					ysInfoTotal.setName("运费合计");
					// Receivables keep this fixed order of 10 entries. The freight total sits at
					// index 5, after the five payment kinds it sums, and the overall total is last
					// at index 9.
					receivables.add(ysInfoTotal);
					ReceivableInfo ysInfo1_1 = gson.fromJson(data.getJSONObject("CollectMoneyIn").toString(), ReceivableInfo.class);
					ysInfo1_1.setName("代收货款");
					receivables.add(ysInfo1_1);
					ReceivableInfo ysInfo1_5 = gson.fromJson(data.getJSONObject("FreightCollectioIn").toString(), ReceivableInfo.class);
					ysInfo1_5.setName("代收运费");
					receivables.add(ysInfo1_5);
					ReceivableInfo ysInfo1_6 = gson.fromJson(data.getJSONObject("MatMoneyIn").toString(), ReceivableInfo.class);
					ysInfo1_6.setName("垫支款");
					receivables.add(ysInfo1_6);
					ReceivableInfo ysInfo1_7 = gson.fromJson(data.getJSONObject("YsTotal").toString(), ReceivableInfo.class);
					ysInfo1_7.setName("合计");
					receivables.add(ysInfo1_7);

					// Payables hold 9 entries in fixed order, with YfTotal last at index 8.
					// Payables have no counterpart to the freight total entry.
					ReceivableInfo yfInfo7 = gson.fromJson(data.getJSONObject("InfosNowReturn").toString(), ReceivableInfo.class);
					yfInfo7.setName("信息费_现返");
					payables.add(yfInfo7);
					ReceivableInfo yfInfo6 = gson.fromJson(data.getJSONObject("InfosInReturn").toString(), ReceivableInfo.class);
					yfInfo6.setName("信息费_欠返");
					payables.add(yfInfo6);
					ReceivableInfo yfInfo5 = gson.fromJson(data.getJSONObject("DeliveryPayed").toString(), ReceivableInfo.class);
					yfInfo5.setName("接货费_已付");
					payables.add(yfInfo5);
					ReceivableInfo yfInfo4 = gson.fromJson(data.getJSONObject("DeliveryUnpaid").toString(), ReceivableInfo.class);
					yfInfo4.setName("接货费_未付");
					payables.add(yfInfo4);
					ReceivableInfo yfInfo3 = gson.fromJson(data.getJSONObject("FreightFee").toString(), ReceivableInfo.class);
					yfInfo3.setName("垫运费");
					payables.add(yfInfo3);
					ReceivableInfo yfInfo2 = gson.fromJson(data.getJSONObject("CollectMoneyOut").toString(), ReceivableInfo.class);
					yfInfo2.setName("代收货款");
					payables.add(yfInfo2);
					ReceivableInfo yfInfo1_5 = gson.fromJson(data.getJSONObject("FreightCollectioOut").toString(), ReceivableInfo.class);
					yfInfo1_5.setName("代收运费");
					payables.add(yfInfo1_5);
					ReceivableInfo yfInfo1_6 = gson.fromJson(data.getJSONObject("MatMoneyOut").toString(), ReceivableInfo.class);
					yfInfo1_6.setName("垫支款");
					payables.add(yfInfo1_6);
					ReceivableInfo yfInfo1_7 = gson.fromJson(data.getJSONObject("YfTotal").toString(), ReceivableInfo.class);
					yfInfo1_7.setName("合计");
					payables.add(yfInfo1_7);

					result.setReceivable(receivables);
					result.setPayable(payables);
				}
				// This line runs even after the lists are filled. A missing Message key is caught
				// below and leaves the lists in place.
				result.setErrorMessage(jsonResult.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 客户：应收应付 - 明细
	 *
	 * @param billDateStart
	 *            开始时间
	 * @param billDateEnd
	 *            结束时间
	 * @param customer
	 *            客户
	 * @param rows
	 *            每页数目
	 * @param page
	 *            要取哪一页
	 * @param feeId
	 *            费用号
	 * @return 返回 {@link ReceivableAndPayableForCustomerResult
	 *         ReceivableAndPayableForCustomerResult} 对象，或者返回null
	 */
	public static ReceivableAndPayableForCustomerResult receivableAndPayableForCustomerDetail(
			String billDateStart, String billDateEnd, String customer,
			String rows, String page, String feeId) {

		ReceivableAndPayableForCustomerResult result = new ReceivableAndPayableForCustomerResult();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("BillDateStart", billDateStart);
			jsonObject.put("BillDateEnd", billDateEnd);
			jsonObject.put("Customer", customer);
			// Rows and page are passed as strings and sent under pageSize and pageNumber, so they
			// reach the server as JSON strings, not numbers.
			jsonObject.put("pageSize", rows);
			jsonObject.put("pageNumber", page);
			jsonObject.put("FeeId", feeId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL(); // 访问地址
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identity = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
				clientStamp == null || clientStamp.length() < 1 ||
				identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("searchData", jsonObject.toString()));

		// The request is logged before the call, so it is still recorded if the call or parsing
		// fails.
		Logger.i("客户详细：" + jsonObject.toString());
		HttpResult httpResult = callHttpWebServices(url, null, "ReceivableAndPayableForCustomerDetail", params);

		Logger.i("客户详细：" + httpResult.result);

		if (httpResult.code != 0) {
			try {
				JSONObject jsonResult = new JSONObject(httpResult.result);
				if ("1".equals(jsonResult.getString("Code"))) {
					result.setSuccess(true);
					// The list is built only on success. On failure the result keeps whatever list
					// it was constructed with.
					List<ReceivableAndPaybleBillInfo> temp = new ArrayList<>();
					JSONObject data = new JSONObject(jsonResult.getString("Data"));

					JSONArray array = data.getJSONArray("Rows");

					Gson gson = new Gson();
					// Each row is mapped on its own with Gson. An empty Rows array gives an empty
					// list, and a missing Rows key throws before setList runs.
					for (int i=0;i<array.length();i++){
						ReceivableAndPaybleBillInfo dateItem = gson.fromJson(array.getJSONObject(i).toString(), ReceivableAndPaybleBillInfo.class);
						temp.add(dateItem);
					}
					result.setList(temp);
				}
				result.setErrorMessage(jsonResult.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 网点：应收应付
	 *
	 * @param billDateStart
	 *            开始时间
	 * @param billDateEnd
	 *            结束时间
	 * @param netName
	 *            网点名称
	 * @return 返回 {@link ReceivableAndPayableResult
	 *         ReceivableAndPayableResult} 对象，或者返回null
	 */
	public static ReceivableAndPayableResult accountReceivableAndPayableForNetDept(
			String billDateStart, String billDateEnd, String netName) {
		ReceivableAndPayableResult result = new ReceivableAndPayableResult();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("BillDateStart", billDateStart);
			jsonObject.put("BillDateEnd", billDateEnd);
			jsonObject.put("NetName", netName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL(); // 访问地址
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identity = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
				clientStamp == null || clientStamp.length() < 1 ||
				identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("searchData", jsonObject.toString()));

		Logger.i("网点应收应付：" + jsonObject.toString());
		HttpResult httpResult = callHttpWebServices(url, null, "AccountReceivableAndPayableForNetDept", params);

		Logger.i("网点应收应付：" + httpResult.result);

		if (httpResult.code != 0) {
			try {
				JSONObject jsonResult = new JSONObject(httpResult.result);
				if ("1".equals(jsonResult.getString("Code"))) {

					// This uses the same Data layout, key spellings and list order as the customer
					// query. Only the request field NetName differs.
					JSONObject data = new JSONObject(jsonResult.getString("Data"));
					result.setSuccess(true);
					List<ReceivableInfo> receivables = new ArrayList<ReceivableInfo>();
					List<ReceivableInfo> payables = new ArrayList<ReceivableInfo>();

					Gson gson = new Gson();
					ReceivableInfo ysInfo5 = gson.fromJson(data.getJSONObject("PayMent").toString(), ReceivableInfo.class);
					ysInfo5.setName("现付");
					receivables.add(ysInfo5);
					ReceivableInfo ysInfo4 = gson.fromJson(data.getJSONObject("ToPay").toString(), ReceivableInfo.class);
					ysInfo4.setName("到付");
					receivables.add(ysInfo4);
					ReceivableInfo ysInfo3 = gson.fromJson(data.getJSONObject("PayBack").toString(), ReceivableInfo.class);
					ysInfo3.setName("回付");
					receivables.add(ysInfo3);
					ReceivableInfo ysInfo2 = gson.fromJson(data.getJSONObject("Montthly").toString(), ReceivableInfo.class);
					ysInfo2.setName("月结");
					receivables.add(ysInfo2);
					ReceivableInfo ysInfo1 = gson.fromJson(data.getJSONObject("Deduction").toString(), ReceivableInfo.class);
					ysInfo1.setName("货款扣");
					receivables.add(ysInfo1);
					ReceivableInfo ysInfoTotal = gson.fromJson(data.getJSONObject("TransportTotal").toString(), ReceivableInfo.class);
					ysInfoTotal.setName("运费合计");
					receivables.add(ysInfoTotal);
					ReceivableInfo ysInfo1_1 = gson.fromJson(data.getJSONObject("CollectMoneyIn").toString(), ReceivableInfo.class);
					ysInfo1_1.setName("代收货款");
					receivables.add(ysInfo1_1);
					ReceivableInfo ysInfo1_5 = gson.fromJson(data.getJSONObject("FreightCollectioIn").toString(), ReceivableInfo.class);
					ysInfo1_5.setName("代收运费");
					receivables.add(ysInfo1_5);
					ReceivableInfo ysInfo1_6 = gson.fromJson(data.getJSONObject("MatMoneyIn").toString(), ReceivableInfo.class);
					ysInfo1_6.setName("垫支款");
					receivables.add(ysInfo1_6);
					ReceivableInfo ysInfo1_7 = gson.fromJson(data.getJSONObject("YsTotal").toString(), ReceivableInfo.class);
					ysInfo1_7.setName("合计");
					receivables.add(ysInfo1_7);

					ReceivableInfo yfInfo7 = gson.fromJson(data.getJSONObject("InfosNowReturn").toString(), ReceivableInfo.class);
					yfInfo7.setName("信息费_现返");
					payables.add(yfInfo7);
					ReceivableInfo yfInfo6 = gson.fromJson(data.getJSONObject("InfosInReturn").toString(), ReceivableInfo.class);
					yfInfo6.setName("信息费_欠返");
					payables.add(yfInfo6);
					ReceivableInfo yfInfo5 = gson.fromJson(data.getJSONObject("DeliveryPayed").toString(), ReceivableInfo.class);
					yfInfo5.setName("接货费_已付");
					payables.add(yfInfo5);
					ReceivableInfo yfInfo4 = gson.fromJson(data.getJSONObject("DeliveryUnpaid").toString(), ReceivableInfo.class);
					yfInfo4.setName("接货费_未付");
					payables.add(yfInfo4);
					ReceivableInfo yfInfo3 = gson.fromJson(data.getJSONObject("FreightFee").toString(), ReceivableInfo.class);
					yfInfo3.setName("垫运费");
					payables.add(yfInfo3);
					ReceivableInfo yfInfo2 = gson.fromJson(data.getJSONObject("CollectMoneyOut").toString(), ReceivableInfo.class);
					yfInfo2.setName("代收货款");
					payables.add(yfInfo2);
					ReceivableInfo yfInfo1_5 = gson.fromJson(data.getJSONObject("FreightCollectioOut").toString(), ReceivableInfo.class);
					yfInfo1_5.setName("代收运费");
					payables.add(yfInfo1_5);
					ReceivableInfo yfInfo1_6 = gson.fromJson(data.getJSONObject("MatMoneyOut").toString(), ReceivableInfo.class);
					yfInfo1_6.setName("垫支款");
					payables.add(yfInfo1_6);
					ReceivableInfo yfInfo1_7 = gson.fromJson(data.getJSONObject("YfTotal").toString(), ReceivableInfo.class);
					yfInfo1_7.setName("合计");
					payables.add(yfInfo1_7);

					result.setReceivable(receivables);
					result.setPayable(payables);
				}
				result.setErrorMessage(jsonResult.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

}
