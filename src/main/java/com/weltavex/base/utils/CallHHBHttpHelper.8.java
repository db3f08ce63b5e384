package com.weltavex.base.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.CarManagerDetailInfo;
import com.weltavex.base.data.CarManagerInfo;
import com.weltavex.base.data.ComplaintCompactInfo;
import com.weltavex.base.data.ComplaintInfo;
import com.weltavex.base.data.NetBillDetailInfo;
import com.weltavex.base.data.NetBillInfo;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.CarManagerDetailResult;
import com.weltavex.base.utils.results.CarManagerResult;
import com.weltavex.base.utils.results.ComplaintCompactResult;
import com.weltavex.base.utils.results.NetBillDetailResult;
import com.weltavex.base.utils.results.NetBillResult;
import com.weltavex.base.utils.results.SearchComplaintResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the logged-in server's web service operations. Each request carries clientStamp and
 * identity plus one payload parameter. A reply is taken as successful only when its Code field is
 * the string "1"; otherwise Message is used as the error text.
 */
public class CallHHBHttpHelper {

	/**
	 * Raw outcome of one web service call. The fields are read directly by the methods below, and
	 * result is parsed as JSON only when code is non-zero.
	 */
	public static class HttpResult {
		// 错误信息
		public String errMessage;
		// 返回的数据
		public String result;
		// 调用状态码：0表示调用失败
		public int code = 0;
	}

	/**
	 * 车辆管理-车辆列表查询
	 */
	public static CarManagerResult searchTruckInfo(String number) {
		CarManagerResult result = new CarManagerResult();
		List<CarManagerInfo> infos = new ArrayList<CarManagerInfo>();

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			// Without a logged-in server URL, client stamp and device identity, no request is made
			// and null is returned. Callers must check for null before reading success. The same
			// guard opens every method in this class.
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", number));
			// The second argument is always null in this class. When the returned code is 0, the
			// result is returned without setting success or an error message.
			HttpResult callResult = callHttpWebServices(url, null,
					"SearchTruckInfo", params);
			// Success is set as soon as the transport code is non-zero, before Code is checked. A
			// reply whose Code is not "1", or whose body does not parse, still comes back with
			// success true and no infos.
			if (callResult.code != 0) {
				result.setSuccess(true);
				JSONObject jsonRoot;
				try {
					Logger.i("jsoRoot   " + callResult.result);

					jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						// Every occurrence of the text "null" in Data is replaced before parsing,
						// so a JSON null such as "Plate":null becomes "Plate":   1 and reaches
						// Gson as the number 1. The replacement also hits "null" inside string
						// values, so "nullable" becomes "   1able".
						String data = jsonRoot.getString("Data").replaceAll(
								"null", "   1");
						JSONArray jsonArray = new JSONArray(data);
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {
							CarManagerInfo info = gson.fromJson(jsonArray
									.getJSONObject(i).toString(),
									CarManagerInfo.class);
							infos.add(info);
						}
						result.setInfos(infos);
					} else {
						// On a non-"1" Code only Message is kept and infos stays unset.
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
	 * 车辆管理-车辆详情查询
	 */
	public static CarManagerDetailResult searchTruckInfoDetail(String num) {
		CarManagerDetailResult result = new CarManagerDetailResult();

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("truckId", num));
			HttpResult callResult = callHttpWebServices(url, null,
					"SearchTruckInfoDetail", params);
			if (callResult.code != 0) {
				Logger.i("车辆详情：" + callResult.result);

				JSONObject jsonRoot;
				try {
					jsonRoot = new JSONObject(callResult.result);
					// Unlike searchTruckInfo, success here depends on Code being "1".
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						Gson gson = new Gson();
						// Only the first element of the Data array is used and any others are
						// ignored. If the array is empty, get(0) throws JSONException. Success was
						// already set, so the result stays successful with no info.
						CarManagerDetailInfo info = gson.fromJson(
								new JSONArray(jsonRoot.getString("Data")).get(0)
										.toString(), CarManagerDetailInfo.class);
						result.setInfo(info);
					} else {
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
	 * 网上下单-条件查询网上订单
	 */
	public static NetBillResult searchNetworkOrder(String pageSize,
			String pageNum, String oDateStart, String oDateEnd,
			String channel, String oStatus) {

		// All paging and filter values are placed as strings. A null argument leaves its key out
		// of the object, because JSONObject.put with a null value removes the key.
		JSONObject data = new JSONObject();
		try {
			data.put("pageSize", pageSize);
			data.put("pageNumber", pageNum);
			data.put("oDateSatrt", oDateStart);
			data.put("oDateEnd", oDateEnd);
			data.put("Channel", channel);
			data.put("oStatus", oStatus);
			// OrderType "0" and isAdvSearch "true" are sent on every search and are not taken from
			// the caller.
			data.put("OrderType", "0");
			data.put("isAdvSearch", "true");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		NetBillResult result = new NetBillResult();

		List<NetBillInfo> infos = new ArrayList<NetBillInfo>();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			JSONObject jsonRoot;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data.toString()));
			HttpResult callResult = callHttpWebServices(url, null,
					"SearchNewOrder", params);
			Logger.i("data  " + data.toString() + "  \n " + callResult.result);
			if (callResult.code != 0) {
				try {
					jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						// Data holds a JSON object encoded as a string, so it is parsed a second
						// time before Rows is taken. This method maps rows with fastjson, while
						// the others use Gson.
						JSONArray jsonArray = new JSONObject(jsonRoot
								.getString("Data")).getJSONArray("Rows");
						for (int i = 0; i < jsonArray.length(); i++) {
							NetBillInfo info = JSON.parseObject(jsonArray
									.getJSONObject(i).toString(),
									NetBillInfo.class);
							infos.add(info);
						}
						result.setData(infos);
					} else {
						result.setErrorMessage(jsonRoot.getString("Message"));
					}
				} catch (JSONException e) {
					// This message is set even if parsing fails after success was already set, for
					// example when Data has no Rows array. The caller can then see success true
					// together with a format error.
					result.setErrorMessage("数据格式错误");
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 网上下单-受理网上订单
	 */
	public static BaseResult acceptNetworkOrder(String Id) {
		BaseResult result = new BaseResult();

		JSONObject data = new JSONObject();
		try {
			data.put("ID", Id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			JSONObject jsonRoot;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data.toString()));
			HttpResult callResult = callHttpWebServices(url, null,
					"AcceptNewOrder", params);
			Logger.i("受理网上订单参数：" + data.toString());
			if (callResult.code != 0) {
				Logger.i("受理网上订单：" + callResult.result);
				try {
					jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
					}
					// Message is read whether or not Code is "1", so on success the error message
					// holds the server's message too. If Message is absent, getString throws and
					// the success flag set just before is kept.
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 网上下单-获取订单详情
	 */
	public static NetBillDetailResult LoadNewOrder(String Id) {
		NetBillDetailResult result = new NetBillDetailResult();

		JSONObject data = new JSONObject();
		try {
			data.put("ID", Id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			JSONObject jsonRoot;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			// The id goes out as a plain ID parameter, not inside a data JSON string. The data
			// object built above is only written to the log.
			params.add(new BasicNameValuePair("ID", Id));
			HttpResult callResult = callHttpWebServices(url, null,
					"LoadNewOrder", params);
			Logger.i("受理网上订单参数：" + data.toString());
			if (callResult.code != 0) {
				Logger.i("受理网上订单：" + callResult.result);
				try {
					jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						JSONObject jObject = new JSONObject(
								jsonRoot.getString("Data"));
						NetBillDetailInfo info = JSON.parseObject(
								jObject.toString(), NetBillDetailInfo.class);
						result.setData(info);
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
	 * 网上下单-添加网上订单
	 */
	public static BaseResult AddNewOrder(NetBillDetailInfo info) {

		BaseResult result = new BaseResult();

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			JSONObject jsonRoot;
			Gson gson = new Gson();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			// The whole order is serialized with Gson as the data parameter, so its field names
			// are the JSON keys the server receives.
			params.add(new BasicNameValuePair("data", gson.toJson(info)));
			HttpResult callResult = callHttpWebServices(url, null,
					"AddNewOrder", params);
			Logger.i("受理网上订单参数：" + info.toString());
			if (callResult.code != 0) {
				Logger.i("受理网上订单：" + callResult.result);
				try {
					jsonRoot = new JSONObject(callResult.result);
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
	 * 网上下单-安排账号派车
	 */
	public static BaseResult sendTruckNewOrder(String Id) {
		BaseResult result = new BaseResult();

		JSONObject data = new JSONObject();
		try {
			data.put("ID", Id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			JSONObject jsonRoot;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data.toString()));
			HttpResult callResult = callHttpWebServices(url, null,
					"SendTruckNewOrder", params);
			Logger.i("受理网上订单参数：" + data.toString());
			if (callResult.code != 0) {
				Logger.i("受理网上订单：" + callResult.result);
				try {
					jsonRoot = new JSONObject(callResult.result);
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
	 * 网上下单-拒绝网上订单
	 */
	public static BaseResult refuseNewOrder(String Id) {
		BaseResult result = new BaseResult();

		JSONObject data = new JSONObject();
		try {
			data.put("ID", Id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			JSONObject jsonRoot;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data.toString()));
			HttpResult callResult = callHttpWebServices(url, null,
					"RefuseNewOrder", params);
			Logger.i("受理网上订单参数：" + data.toString());
			if (callResult.code != 0) {
				Logger.i("受理网上订单：" + callResult.result);
				try {
					jsonRoot = new JSONObject(callResult.result);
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
	 * 网上下单-修改网上订单
	 */
	public static BaseResult updateNewOrder(NetBillDetailInfo info) {
		BaseResult result = new BaseResult();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			JSONObject jsonRoot;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			// Same payload shape as AddNewOrder: the full order serialized with Gson under data.
			params.add(new BasicNameValuePair("data", new Gson().toJson(info)));
			HttpResult callResult = callHttpWebServices(url, null,
					"UpdateNewOrder", params);
			Logger.i("受理网上订单参数：" + new Gson().toJson(info));
			if (callResult.code != 0) {
				Logger.i("受理网上订单：" + callResult.result);
				try {
					jsonRoot = new JSONObject(callResult.result);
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
	 * 网上下单-删除网上订单
	 */
	public static BaseResult deleteNetworkOrder(String id) {
		BaseResult result = new BaseResult();

		JSONObject data = new JSONObject();
		try {
			data.put("ID", id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			JSONObject jsonRoot;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data.toString()));
			HttpResult callResult = callHttpWebServices(url, null,
					"DeleteNewOrder", params);
			Logger.i("删除网上订单：" + callResult.result);
			if (callResult.code != 0) {
				try {
					jsonRoot = new JSONObject(callResult.result);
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
	 * 投诉服务-查询投诉
	 */
	public static SearchComplaintResult searchComplaintCompact(String pageSize,
			String pageNum, String status, String netDeptId, String dateStart,
			String dateEnd) {
		SearchComplaintResult result = new SearchComplaintResult();
		JSONObject data = new JSONObject();
		try {
			data.put("pageSize", pageSize);
			data.put("pageNumber", pageNum);
			data.put("Status", status);
			data.put("NetDeptID", netDeptId);
			data.put("DateStart", dateStart);
			data.put("DateEnd", dateEnd);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			JSONObject jsonRoot;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			// The complaint searches send their payload under searchData, not data like the order
			// methods.
			params.add(new BasicNameValuePair("searchData", data.toString()));
			HttpResult callResult = callHttpWebServices(url, null,
					"SearchComplaint", params);
			Logger.i("投诉参数：" + data.toString());
			Logger.i("投诉：" + callResult.result);
			if (callResult.code != 0) {
				try {
					jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						List<ComplaintInfo> infos = new ArrayList<ComplaintInfo>();
						Gson gson = new Gson();
						JSONArray jsonArray = new JSONObject(jsonRoot
								.getString("Data")).getJSONArray("Rows");
						for (int i = 0; i < jsonArray.length(); i++) {
							ComplaintInfo info = gson.fromJson(jsonArray
									.getJSONObject(i).toString(),
									ComplaintInfo.class);
							infos.add(info);
						}
						result.setData(infos);
					}
					// Message is read after the rows are stored. If it is missing, the parsed data
					// and the success flag are kept, but the exception means no error message is
					// set.
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 投诉服务-投诉查询运单
	 */
	public static ComplaintCompactResult searchComplaintCompact(String code) {
		ComplaintCompactResult result = new ComplaintCompactResult();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			JSONObject jsonRoot;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonObject
					.toString()));
			HttpResult callResult = callHttpWebServices(url, null,
					"SearchComplaintCompact", params);
			Logger.i("投诉查询运单：" + callResult.result);
			if (callResult.code != 0) {
				try {
					jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						Gson gson = new Gson();
						// As with the truck detail lookup, only element 0 of Data is read. An
						// empty array leaves success true and info unset because of the
						// JSONException.
						JSONObject jsonChild = new JSONArray(jsonRoot
								.getString("Data")).getJSONObject(0);
						ComplaintCompactInfo info = gson.fromJson(jsonChild
								.toString(), ComplaintCompactInfo.class);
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

}
