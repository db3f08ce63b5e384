package com.weltavex.base.utils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ArriveManagerDetailInfo;
import com.weltavex.base.data.ArriveManagerInfo;
import com.weltavex.base.data.NetStatisticsInfo;
import com.weltavex.base.data.OrganizationInfo;
import com.weltavex.base.data.PrintInfo;
import com.weltavex.base.data.ReceiptBillInfo;
import com.weltavex.base.utils.results.AddCargoForArrivalResult;
import com.weltavex.base.utils.results.ArriveManagerDetailResult;
import com.weltavex.base.utils.results.ArriveManagerResult;
import com.weltavex.base.utils.results.NetStatisticsResult;
import com.weltavex.base.utils.results.OrganizationResult;
import com.weltavex.base.utils.results.ReceiptBillResult;
import com.weltavex.base.utils.results.UploadPrintInfoResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用远程服务的帮助类。
 */
public class CallHHBHttpHelper {
	/** Holds the returned result of a web service request. */
	public static class HttpResult {
		/** 0 means the request failed. */
		public int code = 0;
		/** The returned information of the executed action. */
		public String result;
		/** The error message of the request. */
		public String errMessage;
	}
	
	/**
	 * 网点统计
	 * @param netDeptName 网点名称
	 * @param startDate 开始时间
	 * @param endDate 结束时间
	 * @param startNetId 开始网点ID
	 * @param endNetId 结束网点ID
	 * @return 返回网点统计结果
	 */
	public static NetStatisticsResult getNetStatistics(String netDeptName,
			String startDate, String endDate, String startNetId,
			String endNetId) {
		// A failed put is only printed; the request is still sent with whatever keys were added
		// before it.
		JSONObject json = new JSONObject();
		try {
			json.put("NetDeptName", netDeptName);
			json.put("StartDate", startDate);
			json.put("EndDate", endDate);
			json.put("NetDeptID", startNetId);
			json.put("ArrFallNetID", endNetId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetStatisticsResult result = new NetStatisticsResult();
		ArrayList<NetStatisticsInfo> netStatisticsInfos = new ArrayList<NetStatisticsInfo>();

		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		// All four session values must be non-empty. Otherwise no request is made and the method
		// returns null rather than a result object, so null means missing session data and not a
		// server failure.
		if (url != null && url.length() >= 1 && serverGuid != null
				&& serverGuid.length() >= 1 && clientStamp != null
				&& clientStamp.length() >= 1 && deviceId != null
				&& deviceId.length() >= 1) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", json.toString()));

			HttpResult callResult = callHttpWebServices(
					url, null,
					"NetDeptBusinessStatistics", params);
			Logger.i("json:"+json.toString());
			Logger.i("网点统计："+callResult.result);
			if (callResult.code != 0) {

				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					result.setErrorMessage(jsonRoot.getString("Message"));

					// Through getString, org.json renders a JSON null as the text "null". This
					// test skips parsing when Data is null, while Message has already been
					// recorded above.
					if ("1".equals(jsonRoot.getString("Code"))
							&& !"null"
									.equals(jsonRoot.getString("Data")
											)) {

						// If the array is empty, reading the totals at index -1 throws
						// JSONException. The catch then leaves both the totals and the row list
						// unset.
						JSONArray jsonArray = new JSONArray(
								jsonRoot.getString("Data"));

						// The bound stops one short because the last element holds the totals read
						// below. With 4 elements, indexes 0 to 2 become NetStatisticsInfo rows and
						// index 3 fills the summary fields.
						for (int i = 0; i < jsonArray.length() - 1; i++) {
							JSONObject jsonChild = jsonArray
									.getJSONObject(i);
							NetStatisticsInfo info = new NetStatisticsInfo();
							info.setNetDeptName(jsonChild
									.getString("NetDeptName"));
							info.setQty(jsonChild.getString("Qty"));
							info.setWeight(
									jsonChild.getString("Weight"));
							info.setVolume(
									jsonChild.getString("Volume"));
							info.setOrderCount(jsonChild
									.getString("OrderCount"));
							info.setIHRUC(
									jsonChild.getString("IHRUC"));
							info.setIACOF(
									jsonChild.getString("IACoF"));
							info.setTranshipFee(jsonChild
									.getString("TranshipFee"));
							info.setIPOS(
									jsonChild.getString("IPOS"));
							info.setIPfgL(
									jsonChild.getString("IPfgL"));
							netStatisticsInfos.add(info);
						}
						// 最后一项为合计
						JSONObject jsonChild = jsonArray
								.getJSONObject(jsonArray.length() - 1);
						result.setQty(jsonChild.getString("Qty"));
						result.setWeight(jsonChild
								.getString("Weight"));
						result.setVolume(jsonChild
								.getString("Volume"));
						result.setIHRUC(jsonChild
								.getString("IHRUC"));
						result.setIACOF(
								jsonChild.getString("IACoF"));
						result.setTranshipFee(jsonChild
								.getString("TranshipFee"));
						result.setIPOS(
								jsonChild.getString("IPOS"));
						result.setIPfgL(
								jsonChild.getString("IPfgL"));
						result.setNetStatisticsInfos(netStatisticsInfos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Success is set whenever the request was attempted. That includes a zero call code, a
			// Code other than "1", or a parse error; in those cases the row list stays unset.
			result.setSuccess(true);
		
		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * 获取单据打印模板
	 * @return 返回单据打印模板
	 */
	public static String getBillTemplate() {
		// There are three outcomes. The method returns null when session values are missing. It
		// returns "" when the call fails, Code is not "1", or the reply is not JSON. Otherwise it
		// returns the Data text as sent.
		String result = "";

		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url != null && url.length() >= 1 && serverGuid != null
				&& serverGuid.length() >= 1 && clientStamp != null
				&& clientStamp.length() >= 1 && deviceId != null
				&& deviceId.length() >= 1) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));

			HttpResult callResult = callHttpWebServices(
					url, null,
					"DownLoadBillTemplate", params);
			Logger.i("打印："+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonObject = new JSONObject(callResult.result);
					if ("1".equals(jsonObject.getString("Code"))) {
						result = jsonObject.getString("Data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = "";
				}
			}
		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * 获取签收模板
	 * @return 返回签收单模板
	 */
	public static String getQianshou() {
		// Follows the same null, "" and Data rules as getBillTemplate.
		String result = "";

		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url != null && url.length() >= 1 && serverGuid != null
				&& serverGuid.length() >= 1 && clientStamp != null
				&& clientStamp.length() >= 1 && deviceId != null
				&& deviceId.length() >= 1) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));

			HttpResult callResult = callHttpWebServices(
					url, null,
					"DownLoadSignTemplate", params);
			if (callResult.code != 0) {
				try {
					JSONObject jsonObject = new JSONObject(callResult.result);
					if ("1".equals(jsonObject.getString("Code"))) {
						result = jsonObject.getString("Data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = "";
				}
			}
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * 获取标签模板
	 * @return 打印标签模板
	 */
	public static String getTagTemplate() {
		// Follows the same null, "" and Data rules as getBillTemplate.
		String result = "";

		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url != null && url.length() >= 1 && serverGuid != null
				&& serverGuid.length() >= 1 && clientStamp != null
				&& clientStamp.length() >= 1 && deviceId != null
				&& deviceId.length() >= 1) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));

			HttpResult callResult = callHttpWebServices(
					url, null,
					"DownLoadTagTemplate", params);
			if (callResult.code != 0) {

				try {
					JSONObject jsonObject = new JSONObject(callResult.result);
					if ("1".equals(jsonObject.getString("Code"))) {
						result = jsonObject.getString("Data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = "";
				}
			}
		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * 获取回单相关信息
	 * @param pageNumber 页面数
	 * @param pageSize 每页显示数目
	 * @param startDate 开始时间
	 * @param endDate 结束时间
	 * @return 返回回单信息
	 */
	public static ReceiptBillResult getReceiptBill(String pageNumber,
			String pageSize, String startDate, String endDate) {
		Logger.i("回单请求："+startDate+","+endDate+","+pageNumber);
		JSONObject json = new JSONObject();
		try {
			json.put("pageNumber", pageNumber);
			json.put("pageSize", pageSize);
			json.put("StartDate", startDate);
			json.put("EndDate", endDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike getNetStatistics, success is only set when Code is "1". Otherwise errorMessage
		// carries the server Message.
		ReceiptBillResult result = new ReceiptBillResult();
		ArrayList<ReceiptBillInfo> receiptBillInfos = new ArrayList<ReceiptBillInfo>();
		
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url != null && url.length() >= 1 && serverGuid != null
				&& serverGuid.length() >= 1 && clientStamp != null
				&& clientStamp.length() >= 1 && deviceId != null
				&& deviceId.length() >= 1) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", json.toString()));
			
			HttpResult callResult = callHttpWebServices(
					url, null,
					"SearchReceiptBill", params);
			Logger.i("ReceiptResult:"+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					result.setErrorMessage(jsonRoot.getString("Message"));

					if ("1".equals(jsonRoot.getString("Code"))) {
						// Data arrives as a JSON-encoded string, so it is parsed a second time to
						// reach Total and Rows.
						JSONObject jsonObject = new JSONObject(jsonRoot.getString("Data"));
						result.setTotal(jsonObject.getString("Total"));
						JSONArray jsonArray = jsonObject.getJSONArray("Rows");
						// A missing field in any row throws and skips setReceiptBillInfos, so no
						// rows are returned at all, not just the rows before the bad one.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonChild = jsonArray.getJSONObject(i);
							ReceiptBillInfo info = new ReceiptBillInfo();
							info.setTotalCount(jsonChild
									.getString("TotalCount"));
							info.setNetDeptName(jsonChild
									.getString("NetDeptName"));
							info.setHandInCount(jsonChild
									.getString("HandInCount"));
							info.setReceiveCount(jsonChild
									.getString("ReceiveCount"));
							info.setSendCount(jsonChild.getString("SendCount"));
							info.setNotSendCount(jsonChild
									.getString("NotSendCount"));
							receiptBillInfos.add(info);
						}
						result.setReceiptBillInfos(receiptBillInfos);
						result.setSuccess(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * 获取机构信息，亦可说是网点信息
	 * @return 返回机构信息
	 */
	public static OrganizationResult getOrganizationInfos() {
		// Unlike the statistics, receipt and template calls, this one does not check the server
		// GUID. It returns null only when the URL, client stamp or identity is empty.
		OrganizationResult result = new OrganizationResult();
		ArrayList<OrganizationInfo> infos = new ArrayList<OrganizationInfo>();

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url != null && url.length() >= 1
				&& clientStamp != null
				&& clientStamp.length() >= 1 && deviceId != null
				&& deviceId.length() >= 1) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			HttpResult callResult = callHttpWebServices(
					url, null,
					"DownloadOrganization", params);

			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						JSONArray jsonArray = new JSONArray(
								jsonRoot.getString("Data"));
						for (int i = 0; i < jsonArray.length(); i++) {
							OrganizationInfo info = new OrganizationInfo();
							JSONObject object = jsonArray.getJSONObject(i);
							// The fields code, id and name are required. If one of them is
							// missing, the exception skips setOrganizationInfos and the whole list
							// is dropped.
							info.setCode(object.getString("code"));
							info.setId(object.getString("id"));
							info.setOrganizationName(object.getString("name"));
							// Telephone is optional; when it is absent, tel is left unset.
							if (object.has("Telephone")) {
								info.setTel(object.getString("Telephone"));
							}
							infos.add(info);
						}
						result.setOrganizationInfos(infos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * 上传打印的信息，一个 JSON 格式的字符串，数组格式
	 * @param data 打印数据
	 * @return 返回打印结果
	 */
	public static UploadPrintInfoResult uploadPrintInfo(List<PrintInfo> data) {
		// The array is filled by index, so list order is kept: record i goes to position i.
		JSONArray jsonArr_UP=new JSONArray();
		try {
			JSONObject jsonData_Up=new JSONObject();
			JSONObject jsonChild_Up=new JSONObject();
			for(int i=0;i<data.size();i++){
				jsonChild_Up.put("BillCode", data.get(i).getCode());
				jsonChild_Up.put("BillType", data.get(i).getType());
				jsonChild_Up.put("PrintTime", data.get(i).getTime());
				jsonChild_Up.put("Operator", data.get(i).getOperator());
				// Each entry is stored as the text of the object, not as a nested object, so the
				// server gets an array of JSON strings such as ["{\"BillCode\":...}"]. One child
				// object is reused for all records. This only works because its text is taken at
				// once; putting the object itself would make every entry show the last record.
				jsonArr_UP.put(i, jsonChild_Up.toString());
			}
			jsonData_Up.put("RecordData", jsonArr_UP);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UploadPrintInfoResult result = new UploadPrintInfoResult();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url != null && url.length() >= 1
				&& clientStamp != null && clientStamp.length() >= 1
				&& deviceId != null && deviceId.length() >= 1) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			// Only the bare array is sent as data.
			params.add(new BasicNameValuePair("data", jsonArr_UP.toString()));
			HttpResult callResult = callHttpWebServices(
					url, null,
					"RecordPrintNum", params);
			if (callResult.code != 0) {
				try {
					JSONObject jsonResult = new JSONObject(callResult.result);
					// A missing Code throws JSONException, which leaves success false with no
					// message.
					if (jsonResult.getString("Code").equals("1")) {
						result.setSuccess(true);
					} else {
						result.setErrorMessage(jsonResult.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * 查询到车管理
	 * @param status 状态码
	 * @param pageNumber 页面数
	 * @param pageSize 每页展示数目
	 * @param dateStart 开始日期
	 * @param dateEnd 结束日期
	 * @param netDeptID 网点ID
	 * @return 返回查询到车管理结果
	 */
	public static ArriveManagerResult searchCargoForArrival(String status,
			String pageNumber, String pageSize, String dateStart,
			String dateEnd, String netDeptID) {
		// obtain json string
		JSONObject jsonPara = new JSONObject();
		try {
			jsonPara.put("Status", status);
			jsonPara.put("pageNumber", pageNumber);
			jsonPara.put("pageSize", pageSize);
			jsonPara.put("DateSatrt", dateStart);
			jsonPara.put("DateEnd", dateEnd);
			jsonPara.put("NetDeptID", netDeptID);
			// The sort order is fixed by the client and is not a parameter.
			jsonPara.put("sortName", "Date desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// create result instance
		ArriveManagerResult result = new ArriveManagerResult();

		List<ArriveManagerInfo> arriveManagerInfos = new ArrayList<ArriveManagerInfo>();

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url != null && url.length() >= 1
				&& clientStamp != null && clientStamp.length() >= 1
				&& deviceId != null && deviceId.length() >= 1) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonPara.toString()));

			HttpResult callResult = callHttpWebServices(
					url, null,
					"SearchCargoForArrival", params);
			Logger.i("配载单："+jsonPara.toString());
			Logger.i("配载单："+callResult.result);
			try {
				if (callResult.code != 0) {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					// Message is recorded before Code is checked, so it is filled on success as
					// well.
					result.setErrorMessage(jsonRoot.getString("Message"));
					String code = jsonRoot.getString("Code");
					if (code != null && code.equals("1")) {
						JSONObject jsonObject = new JSONObject(
								jsonRoot.getString("Data"));
						JSONArray jsonArray = jsonObject.getJSONArray("Rows");
						// If any row fails to parse, the exception skips both setters below,
						// leaving success false and the list unset.
						for (int i = 0; i < jsonArray.length(); i++) {
							Gson gson = new Gson();
							ArriveManagerInfo info = gson.fromJson(
									jsonArray.getJSONObject(i).toString(),
									ArriveManagerInfo.class);
							arriveManagerInfos.add(info);
						}
						result.setSuccess(true);
						result.setArriveManagerInfos(arriveManagerInfos);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * 增加到车管理信息
	 * @param data 车辆管理信息
	 * @return 返回结果
	 */
	public static AddCargoForArrivalResult addCargoForArrival(String data) {
		// The caller's data string is passed through unchanged as the data parameter.
		AddCargoForArrivalResult result = new AddCargoForArrivalResult();

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url != null && url.length() >= 1
				&& clientStamp != null && clientStamp.length() >= 1
				&& deviceId != null && deviceId.length() >= 1) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));
			HttpResult callResult = callHttpWebServices(
					url, null,
					"CargoForArrival", params);
			Logger.i("整车确认参数："+data);
			Logger.i("整车确认："+callResult.result);

			try {
				if (callResult.code != 0) {

					JSONObject jsonResult = new JSONObject(callResult.result);

					if ("1".equals(jsonResult.getString("Code"))) {
						result.setSuccess(true);
					}
					// Message is read whatever the Code was, so a successful result still carries
					// the server text. The raw reply is parsed a second time here.
					result.setErrorMessage(new JSONObject(callResult.result)
							.getString("Message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * 查询到车管理中的明细
	 * @param data 查询参数
	 * @return 返回车辆管理明细
	 */
	public static ArriveManagerDetailResult searchCompactForArrivalByCargo(
			String data) {
		// Unlike searchCargoForArrival, the server Message is only stored when Code is not "1".
		ArriveManagerDetailResult result = new ArriveManagerDetailResult();

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url != null && url.length() >= 1
				&& clientStamp != null && clientStamp.length() >= 1
				&& deviceId != null && deviceId.length() >= 1) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", data));

			HttpResult callResult = callHttpWebServices(
					url, null,
					"SearchCompactForArrivalByCargo", params);
			Logger.i("到车管理查询参数："+data);
			Logger.i("到车管理查询返回数据："+callResult.result);
			try {
				if (callResult.code != 0) {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						JSONObject jsonObject = new JSONObject(
								jsonRoot.getString("Data"));
						JSONArray jsonArray = jsonObject.getJSONArray("Rows");
						Gson gson = new Gson();
						List<ArriveManagerDetailInfo> infos = new ArrayList<ArriveManagerDetailInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// get(i) accepts any JSON value in Rows. Gson then maps its text onto
							// ArriveManagerDetailInfo.
							ArriveManagerDetailInfo info = gson.fromJson(
									jsonArray.get(i).toString(),
									ArriveManagerDetailInfo.class);
							infos.add(info);
						}
						result.setArriveManagerDetailInfos(infos);
						result.setSuccess(true);

					} else {
						result.setErrorMessage(jsonRoot.getString("Message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = null;
		}
		return result;
	}

}
