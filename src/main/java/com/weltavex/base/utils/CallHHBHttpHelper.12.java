package com.weltavex.base.utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.CargoMenuListInfo;
import com.weltavex.base.data.HavLossInfo;
import com.weltavex.base.data.NoticeBodyInfo;
import com.weltavex.base.data.NoticeDetailInfo;
import com.weltavex.base.data.StowageDepartInfo;
import com.weltavex.base.data.UploadFileInfo;
import com.weltavex.base.utils.results.CargoMenuListInfoResult;
import com.weltavex.base.utils.results.DeliverBillResult;
import com.weltavex.base.utils.results.HaveLossResult;
import com.weltavex.base.utils.results.LoadInboxListResult;
import com.weltavex.base.utils.results.NoticeDetailResult;
import com.weltavex.base.utils.results.StowageDepartResult;
import com.weltavex.base.utils.results.UploadFileInfoResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用服务器 Web 服务接口助手类
 */

public class CallHHBHttpHelper {

	// 调用结果类
	public static class HttpResult {
		/**
		 * Holds the transport error text, meaningful only when code is 0.
		 */
		public String errMessage; // 网络请求代码为 0 的错误信息
		/**
		 * The raw reply body. Methods parse it as JSON with Code, Message and Data keys.
		 */
		public String result; // 网络请求正确返回值（调用成功或失败时为 JSON 数据）
		/**
		 * Stays 0 unless the helper marks the call successful. Some methods test code != 0 and
		 * others code == 1.
		 */
		public int code = 0; // 0-失败，1-成功
	}

	/**
	 * 获取收件箱信息
	 *
	 * @return 收件箱信息
	 */
	public static LoadInboxListResult loadInboxList(String msgStatus,
			String msgType, String pageSize, String pageNumber)
	{
		LoadInboxListResult result = new LoadInboxListResult();

		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("MsgStatus", msgStatus);
			jsonData.put("MsgType", msgType);
			jsonData.put("pageSize", pageSize);
			jsonData.put("pageNumber", pageNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String WSDL_URL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		// Without a server URL, client stamp and device identity no request is made and null is
		// returned. Callers must check for null before reading the result.
		if (WSDL_URL == null || WSDL_URL.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", jsonData.toString()));

			// The logged text is the same JSON string sent as the "data" parameter.
			Logger.i("***" + "参数：" + jsonData.toString());
			HttpResult callResult = callHttpWebServices(
					WSDL_URL, null, "LoadInboxList", params);

			Logger.i("***" + "返回：" + callResult.result);

			// Any nonzero transport code is treated as a reached server. A JSONException below
			// only prints, leaving the result with whatever was set before it.
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);

					// Code is compared as text, so the check does not depend on the number type in
					// the reply.
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);

						JSONArray jsonArray = new JSONArray(
								jsonRoot.getString("Data"));
						Gson gson = new Gson();
						List<NoticeBodyInfo> infos = new ArrayList<NoticeBodyInfo>();
						int size = jsonArray.length();
						for (int i = 0; i < size; i++) {
							NoticeBodyInfo info = gson.fromJson(jsonArray
									.getJSONObject(i).toString(),
									NoticeBodyInfo.class);
							infos.add(info);
						}
						result.setList(infos);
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
	 * 读取站内消息
	 *
	 * @param id
	 *            消息 id
	 * @return 消息具体信息
	 */
	public static NoticeDetailResult readSiteMsg(String id) {
		NoticeDetailResult result = new NoticeDetailResult();

		String WSDL_URL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		// Missing login data returns null. It is not reported as an error inside a result object.
		if (WSDL_URL == null || WSDL_URL.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			// The "data" parameter here is the bare message id, not a JSON object.
			params.add(new BasicNameValuePair("data", id));

			HttpResult callResult = callHttpWebServices(
					WSDL_URL, null, "ReadSiteMsg", params);

			Logger.i("***" + "返回：" + callResult.result);

			if (callResult.code != 0) {
				try {

					JSONObject jsonRoot = new JSONObject(callResult.result);

					if ("1".equals(jsonRoot.getString("Code"))) {

						Gson gson = new Gson();
						NoticeDetailInfo info = gson.fromJson(
								jsonRoot.getString("Data"),
								NoticeDetailInfo.class);
						// The info is stored before success is set, so a successful result always
						// carries it.
						result.setInfo(info);

						result.setSuccess(true);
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

	/*
	 * 上传文件
	 * 
	 * @param filecontent Base64 编码的文件内容 @param fileName 文件名 @param isWriting 写入各文件信息的标记
	 */
	public static UploadFileInfoResult geUploadFile(String filecontent,
			String fileName, boolean isWriting) throws UnsupportedEncodingException {

		UploadFileInfoResult result;
		String mhttpService = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String GUID = AppStaticInfo.getLoginedServerGuid();
		String deviceId = AppStaticInfo.getUserIdentify();

		// GUID must be present even though it is not sent with this call. Missing login data
		// returns null instead of a result object.
		if (mhttpService == null || mhttpService.length() < 1 || GUID == null
				|| GUID.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("base64FileContent", filecontent));
			params.add(new BasicNameValuePair("fileName", fileName));

			result = new UploadFileInfoResult();
			HttpResult callResult = callHttpWebServices(
					mhttpService, null, "UploadFile", params);
			// Only a transport code of exactly 1 goes on to parsing. Anything else is flagged as
			// an HTTP error and carries the helper's errMessage.
			if (callResult.code != 1) {
				result.setCallHTTPError(true);
				result.setErrorMessage(callResult.errMessage);
			} else {
				ArrayList<UploadFileInfo> resultList = new ArrayList<UploadFileInfo>();
				try {
					JSONObject jsonObject = new JSONObject(callResult.result);
					int code = jsonObject.getInt("Code");
					String mess = jsonObject.getString("Message");
					Logger.i("upload" + "   " + callResult.result);

					if (code == 1) {
						result.setSuccess(true);
					}
					// The server Message is stored whether or not Code is 1. On success it is only
					// informational.
					result.setErrorMessage(mess);
					// Data is read even when Code is not 1, so a reply without Data throws here
					// and leaves the file list unset.
					String data = jsonObject.getString("Data");
					JSONArray jsonArray = new JSONArray(data);

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
						String path = jsonObject1.getString("FilePath");
						String names = jsonObject1.getString("FileName");
						UploadFileInfo info = new UploadFileInfo(path, names);
						info.setName(names);
						info.setPath(path);
						// Every returned file gets the caller's isWriting flag. The server reply
						// does not carry it.
						info.setWriting(isWriting);
						resultList.add(info);
					}
					result.setFileInfoList(resultList);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/*
	 * * 模糊搜索挂失单 *
	 * 
	 * @param searchValue 模糊内容
	 * @return
	 */
	public static DeliverBillResult getSearchCanLost(String searchValue) {
		DeliverBillResult result = new DeliverBillResult();
		// GUID is required for the call to proceed but is not sent. Missing login data returns
		// null.
		String GUID = AppStaticInfo.getLoginedServerGuid();
		String mhttpService = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (mhttpService == null || mhttpService.length() < 1 || GUID == null
				|| GUID.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchValue", searchValue));

			HttpResult callResult = callHttpWebServices(
					mhttpService, null, "SearchCanLost", params);

			Logger.i("data " + searchValue + " \n挂失单：" + callResult.result);

			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					// A Code of 0, or a Data field holding the literal text "null", both mean no
					// bills. The server's Message is passed on, and success stays unset.
					if (jsonRoot.getInt("Code") == 0
							|| "null".equals(jsonRoot.getString("Data"))) {
						JSONObject jsonObject = new JSONObject(
								callResult.result);
						String msg = jsonObject.getString("Message");
						result.setErrorMessage(msg);
					} else {

						ArrayList<BillInfo> list = new ArrayList<BillInfo>();
						JSONArray jsonArray = new JSONArray(
								jsonRoot.getString("Data"));
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonChild = jsonArray.getJSONObject(i);
							BillInfo info = new BillInfo();
							info.setWayBillNum(jsonChild.getString("Code"));
							info.setShipperAddr(jsonChild
									.getString("SenderUnit"));
							info.setConsigneeAddr(jsonChild
									.getString("RecipientUnit"));
							info.setGoodsName(jsonChild.getString("GoodsName"));
							info.setPackageName(jsonChild
									.getString("PackName"));
							info.setCountNum(jsonChild.getString("Qty"));
							info.setWeight(jsonChild.getString("Weight"));
							info.setBulk(jsonChild.getString("Volume"));
							info.setAgentName(jsonChild.getString("Principal"));
							info.setBranchAddress(jsonChild
									.getString("NetDeptName"));
							info.setTotal(jsonChild.getString("PayTotal"));
							info.setReceiptNum(jsonChild
									.getString("BackBillSheet"));
							info.setRemarks(jsonChild.getString("Comment"));
							info.setId(jsonChild.getString("ID"));

							info.setShipperName(jsonChild
									.getString("SenderName"));
							info.setConsigneeName(jsonChild
									.getString("RecipientName"));
							info.setShipperTel(jsonChild.getString("SenderTel"));
							info.setConsigneeTel(jsonChild
									.getString("RecipientTel"));
							info.setDeclaredCharge(jsonChild
									.getString("InsurancePrice"));
							info.setPremium(jsonChild.getString("InsuranceFee"));
							info.setFreight(jsonChild.getString("TransportFee"));
							info.setCashPaymentCharge(jsonChild.getString("IPOS"));
							info.setDeliveryCharge(jsonChild.getString("IRAP"));
							info.setBackCharge(jsonChild.getString("ISAP"));
							info.setLoanCharge(jsonChild.getString("IDOGL"));
							info.setAdvance(jsonChild.getString("IPfgL"));
							info.setAgencyMoney(jsonChild.getString("IHRUC"));
							info.setLoanFactorage(jsonChild.getString("IACoF"));
							info.setCreateDate(jsonChild
									.getString("BillDateTicks"));
							info.setStartStation(jsonChild.getString("BeginAdd"));
							info.setTerminalStation(jsonChild
									.getString("EndAdd"));
							list.add(info);
						}
						result.setBillInfos(list);
						result.setSuccess(true);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				// 网络访问失败
				result.setCallHTTPError(true);
				// On a transport failure the body may still carry a JSON error, so its Message is
				// preferred over the fixed "cannot connect" text.
				if (callResult.result != null) {
					try {
						JSONObject jsonObject = new JSONObject(
								callResult.result);
						String msg = jsonObject.getString("Message");
						result.setErrorMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					result.setErrorMessage("连接服务器失败");
				}

			}
		}

		return result;
	}

	/**
	 * 获取已挂失单
	 *
	 * @param searchData
	 *            查询内容
	 * @return
	 */
	public static HaveLossResult getSearchHasLost(String searchData) {
		HaveLossResult result = new HaveLossResult();
		String GUID = AppStaticInfo.getLoginedServerGuid();
		String mhttpService = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (mhttpService == null || mhttpService.length() < 1 || GUID == null
				|| GUID.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData));
			HttpResult callResult = callHttpWebServices(
					mhttpService, null, "SearchHasLost", params);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					int code = jsonRoot.getInt("Code");
					String msg = jsonRoot.getString("Message");
					JSONObject jsonObject = new JSONObject(
							jsonRoot.getString("Data"));
					// Total is stored before Code is checked, so it is set even when the call ends
					// as a failure.
					int total = jsonObject.getInt("Total");
					result.setTotal(total);
					JSONArray jsonArray = jsonObject.getJSONArray("Rows");
					Logger.i("json  " + jsonObject.toString() + "\ndata  "
							+ searchData);
					// An empty Rows array is reported as a failure with the server's Message, the
					// same as Code 0.
					if (code == 0 || jsonArray.length() <= 0) {
						result.setErrorMessage(msg);

						result.setSuccess(false);
						result.setErrorMessage(msg);
					} else {
						ArrayList<HavLossInfo> list = new ArrayList<HavLossInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonChild = jsonArray.getJSONObject(i);
							HavLossInfo info = new HavLossInfo();
							info.setLoasId(jsonChild.getString("LostID"));
							info.setId(jsonChild.getString("ID"));
							info.setLostName(jsonChild.getString("LostName"));
							info.setPrincipal(jsonChild.getString("Principal"));
							info.setCode(jsonChild.getString("Code"));
							info.setBeginAdd(jsonChild.getString("BeginAdd"));
							info.setEndAdd(jsonChild.getString("EndAdd"));
							info.setBillDateTicks(jsonChild
									.getString("BillDateTicks"));
							info.setLostDateTicks(jsonChild
									.getString("LostDateTicks"));
							info.setNetName(jsonChild.getString("NetName"));
							info.setGoodsName(jsonChild.getString("GoodsName"));
							info.setPackageName(jsonChild.getString("PackName"));
							info.setQty(jsonChild.getString("Qty"));
							info.setWeight(jsonChild.getString("Weight"));
							info.setVolume(jsonChild.getString("Volume"));
							info.setDaofu(jsonChild.getString("IRAP"));

							list.add(info);
						}

						result.setSuccess(true);
						result.setHavLossDaos(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 服务器返回的数据有错误
					result.setSuccess(false);
					result.setErrorMessage("当前没有数据");
				}
			} else {
				result.setErrorMessage("连接服务器失败");

			}
		}
		return result;
	}

	/**
	 * 确认挂失单
	 *
	 * @param data
	 *            挂失数据
	 * @return
	 */
	public static String getConfirmLost(
			String data) {

		// An empty argument returns null with no request, so null covers both bad input and a
		// failed call.
		if (data == null || data.length() < 1) {
			return null;
		} else {
			String WSDL_URL = AppStaticInfo.getLoginedServerURL();
			String clientStamp = AppStaticInfo.getUserClientStamp();
			String deviceId = AppStaticInfo.getUserIdentify();
			// Only the URL is required here. The client stamp and identity are sent as fetched.
			if (WSDL_URL == null || WSDL_URL.length() < 1) {
				return null;
			} else {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("clientStamp", clientStamp));
				params.add(new BasicNameValuePair("identity", deviceId));
				params.add(new BasicNameValuePair("data", data));
				Logger.i("data" + "  " + data);
				HttpResult callResult = callHttpWebServices(
						WSDL_URL, null, "ConfirmLost", params);
				Logger.i("result" + "  " + callResult.result);
				// The raw JSON body is returned only for transport code 1, so callers parse the
				// server Code themselves.
				return (callResult.code == 1 ? callResult.result : null);
			}
		}

	}

	/**
	 * 取消挂失单
	 *
	 * @param id
	 *            挂失单id
	 * @return
	 */
	public static String getCancelLost(
			String id) {

		// An empty id returns null with no request, the same value a failed call returns.
		if (id == null || id.length() < 1) {
			return null;
		} else {

			String WSDL_URL = AppStaticInfo.getLoginedServerURL();
			String clientStamp = AppStaticInfo.getUserClientStamp();
			String deviceId = AppStaticInfo.getUserIdentify();
			if (WSDL_URL == null || WSDL_URL.length() < 1) {
				return null;
			} else {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("clientStamp", clientStamp));
				params.add(new BasicNameValuePair("identity", deviceId));
				params.add(new BasicNameValuePair("id", id));
				HttpResult callResult = callHttpWebServices(
						WSDL_URL, null, "CancelLost", params);
				Logger.i("result" + "  " + callResult.result);
				// The raw body is returned only for transport code 1. Any other code gives null.
				return (callResult.code == 1 ? callResult.result : null);
			}
		}

	}

	/**
	 * 积压查询
	 *
	 * @param searchData
	 *            查询内容
	 * @return
	 */
	public static StowageDepartResult getSearchCargoInfo(String searchData) {

		StowageDepartResult result = new StowageDepartResult();
		String GUID = AppStaticInfo.getLoginedServerGuid();
		String mhttpService = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		// Missing login data returns null and no request is made.
		if (mhttpService == null || mhttpService.length() < 1 || GUID == null
				|| GUID.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData));

			HttpResult callResult = callHttpWebServices(
					mhttpService, null, "SearchCargoInfo", params);

			// Only a transport code of exactly 1 counts as reached here. On any other value the
			// raw transport code is copied into the result, so callers can tell a connection
			// failure from a server-reported Code.
			if (callResult.code != 1) {
				result.setCode(callResult.code);
				result.setMsg("连接服务器失败");
			} else {
				Logger.i("data" + "  " + searchData + " \n " + callResult.result);
				try {
					JSONObject jsRoot = new JSONObject(callResult.result);
					int code = jsRoot.getInt("Code");
					String msg = jsRoot.getString("Message");
					String data = jsRoot.getString("Data");
					// Data is a nested JSON object holding Total and Rows. A Data that is not an
					// object ends in the catch with a "no more data" message.
					JSONObject jsonObject = new JSONObject(data);
					int total = jsonObject.getInt("Total");
					JSONArray jsonArray = jsonObject.getJSONArray("Rows");
					Gson gson = new Gson();

					result.setCode(code);
					result.setMsg(msg);
					result.setTotal(total);

					ArrayList<StowageDepartInfo> list = new ArrayList<StowageDepartInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						StowageDepartInfo info = gson.fromJson(jsonArray
								.getJSONObject(i).toString(),
								StowageDepartInfo.class);
						list.add(info);
					}
					// Success means the body parsed, not that the server's Code was 1. Callers
					// must read the Code copied into the result to learn the server's verdict.
					result.setSuccess(true);
					result.setStowageDepartDaos(list);
				} catch (JSONException e) {
					e.printStackTrace();
					// 服务器返回的数据有错误
					result.setMsg("当前没有更多数据");
				}

			}
		}

		return result;
	}

	/**
	 * 获取到达排序道菜单
	 * @param codes 查询单据条码信息
	 * @return 到达排序道菜单信息
	 */
	public static CargoMenuListInfoResult getCargoInfoMenuList(String codes) {

		CargoMenuListInfoResult result = new CargoMenuListInfoResult();
		String GUID = AppStaticInfo.getLoginedServerGuid();
		String mhttpService = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (mhttpService == null || mhttpService.length() < 1 || GUID == null
				|| GUID.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("code", codes));

			HttpResult callResult = callHttpWebServices(
					mhttpService, null, "LoadCargoInfoMenuList", params);

			// A transport code other than 1 is copied into the result with a fixed message.
			// Success is never set in this method, so callers decide by the Code and message in
			// the result.
			if (callResult.code != 1) {
				result.setCode(callResult.code);
				result.setMsg("连接服务器失败");
			} else {
				try {
					JSONObject jsRoot = new JSONObject(callResult.result);
					int code = jsRoot.getInt("Code");
					String msg = jsRoot.getString("Message");
					String data = jsRoot.getString("Data");

					result.setCode(code);
					result.setMsg(msg);
					Gson gson = new Gson();

					// Data is mapped in one step into the menu object, whose fields follow the
					// reply's key names.
					CargoMenuListInfo cargoMenuListInfo = gson.fromJson(data, CargoMenuListInfo.class);
					result.setCargoMenuListInfo(cargoMenuListInfo);
				} catch (JSONException e) {
					e.printStackTrace();
					// 服务器返回的数据有错误
					result.setMsg("当前没有更多数据");
				}

			}
		}

		return result;
	}
}
