package com.weltavex.base.utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.PayFareDetailInfopda;
import com.weltavex.base.data.PayFareHistoryInfopcn;
import com.weltavex.base.data.PayFareHistoryInfopls;
import com.weltavex.base.data.PayFareHistroyInfospo;
import com.weltavex.base.data.PayfareDetailInfospo;
import com.weltavex.base.utils.results.PayFareDetailResult;
import com.weltavex.base.utils.results.PayFareHistoryResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallHHBHttpHelper {

	/**
	 * Outcome of one web-service call. The methods here treat code 1 as success, with the body in
	 * result. errMessage is not read in this class.
	 */
	public static class HttpResult {
		public int code = 0;
		public String errMessage;
		public String result;
	}

	//快递运费查询接口
	public static PayFareDetailResult getSearchFeeOutForOutSourceCompact(
			String data) {
		// Sends the query as SearchFeeOutForOutSourceCompact and maps each row to
		// PayfareDetailInfospo. Returns null without a session; otherwise the result carries code
		// 0, the server's Code, or 1 with rows.
		JSONObject js;
		PayFareDetailResult PayFareDetailResult = new PayFareDetailResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String userName = AppStaticInfo.getUserIdentify();

		// All four session values must be non-empty, or the method returns null instead of a
		// result object. Callers must tell null (no session) apart from code 0 (call failed). The
		// server GUID is checked here but never sent.
		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || userName == null
				|| userName.length() < 1) {
			PayFareDetailResult = null;
			return PayFareDetailResult;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// Query methods send their text under "searchData", while the pay and revert calls send
		// theirs under "data".
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", userName));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"SearchFeeOutForOutSourceCompact", params);


		// Only code 1 from the helper counts as a completed call. Anything else becomes code 0
		// with the fixed connection-failure text, and the helper's errMessage is dropped.
		if (netFuncResult.code != 1) {
			PayFareDetailResult.setCode(0);
			PayFareDetailResult.setMsg("连接服务器失败");
		} else {
            // Logged only after a completed call, and writes the full request and response text.
            Logger.i("data   "+data+" \n "+netFuncResult.result);

			try {
				js = new JSONObject(netFuncResult.result);
				int Code  = js.getInt("Code");
				String Message  = js.getString("Message");
				PayFareDetailResult.setCode(Code);
				PayFareDetailResult.setMsg(Message);
				// Any server Code other than 1 returns with the server's Code and Message and with
				// no Total or rows.
				if(Code == 1){
					// Data is read as text and parsed again as an object. If it is not object
					// text, the catch below applies.
					String Data = js.getString("Data");
					JSONObject daTa = new JSONObject(Data);
					// Total comes from the server and is independent of how many rows arrive, e.g.
					// Total 35 with a page of 10 rows.
					int Total  = daTa.getInt("Total");
					PayFareDetailResult.setTotal(Total);
					JSONArray rows = daTa.getJSONArray("Rows");
					ArrayList<PayfareDetailInfospo> payFareDetailInfos = new ArrayList<>();
					PayfareDetailInfospo detailInfo;
					Gson gson = new Gson();
					// An empty Rows array leaves an empty list on the result, not null.
					for (int i = 0; i < rows.length(); i++){
						// Each row is serialised back to text and mapped by Gson on field names.
						// Extra keys are ignored and absent ones keep the field defaults. A Gson
						// syntax error is not a JSONException, so the catch below does not handle
						// it.
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayfareDetailInfospo.class);
						payFareDetailInfos.add(detailInfo);
					}
					PayFareDetailResult.setDetailInfospos(payFareDetailInfos);
				}else {
					return PayFareDetailResult;
				}
			} catch (JSONException e) {
				// Code and Message are set before Data is parsed, so a failure after Code was read
				// keeps the server's Code (possibly 1) next to this fixed message. Total may
				// already be filled while the row list is not.
				e.printStackTrace();
				PayFareDetailResult.setMsg("没有获取到更多数据");
				return PayFareDetailResult;
			}
		}

		return PayFareDetailResult;
	}

	//快递运费查询接口
	public static PayFareDetailResult getSearchFeeOutForOutSource(
			String data) {
		// Same parsing as the compact query above, for SearchFeeOutForOutSource. Here the log line
		// runs before the code check.
		JSONObject js;
		PayFareDetailResult PayFareDetailResult = new PayFareDetailResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String userName = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || userName == null
				|| userName.length() < 1) {
			PayFareDetailResult = null;
			return PayFareDetailResult;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", userName));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"SearchFeeOutForOutSource", params);
		// Runs before the code check, so it prints whatever result holds even when the call
		// failed.
		Logger.i("data  "+data+" \n"+netFuncResult.result);


		if (netFuncResult.code != 1) {
			PayFareDetailResult.setCode(0);
			PayFareDetailResult.setMsg("连接服务器失败");
		} else {
			try {
				js = new JSONObject(netFuncResult.result);
				int Code  = js.getInt("Code");
				String Message  = js.getString("Message");
				PayFareDetailResult.setCode(Code);
				PayFareDetailResult.setMsg(Message);
				if(Code == 1){
					String Data = js.getString("Data");
					JSONObject daTa = new JSONObject(Data);
					int Total  = daTa.getInt("Total");
					PayFareDetailResult.setTotal(Total);
					JSONArray rows = daTa.getJSONArray("Rows");
					ArrayList<PayfareDetailInfospo> payFareDetailInfos = new ArrayList<>();
					PayfareDetailInfospo detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayfareDetailInfospo.class);
						payFareDetailInfos.add(detailInfo);
					}
					PayFareDetailResult.setDetailInfospos(payFareDetailInfos);
				}else {
					return PayFareDetailResult;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				PayFareDetailResult.setMsg("没有获取到更多数据");
				return PayFareDetailResult;
			}
		}

		return PayFareDetailResult;
	}

	//快件运费支付接口
	public static String getPayFeeOutForOutSource(
			String data) {
		// Returns null without a session, the fixed connection-failure text when the call fails,
		// or the raw response body otherwise. The body is not parsed, so callers must tell the
		// failure text apart from a server reply.
		String PayFareDetailResult = null;
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String userName = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || userName == null
				|| userName.length() < 1) {
			PayFareDetailResult = null;
			return PayFareDetailResult;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", userName));
		params.add(new BasicNameValuePair("data", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeOutForOutSource", params);


		if (netFuncResult.code != 1) {
			PayFareDetailResult = "连接服务器失败";
			return PayFareDetailResult;
		} else {
			// The server's own Code is not checked here, so a refused payment still comes back as
			// its body.
			PayFareDetailResult = netFuncResult.result;

		}

		return PayFareDetailResult;
	}

	//代收运费查询接口
	public static PayFareDetailResult getSearchFeeOutForDelivery(
			String data) {
		// Query sent as SearchFeeOutForDelivery. Rows are mapped to PayFareDetailInfopda and
		// stored through setDetailInfopdas, not the spo list.
		JSONObject js;
		PayFareDetailResult PayFareDetailResult = new PayFareDetailResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String userName = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || userName == null
				|| userName.length() < 1) {
			PayFareDetailResult = null;
			return PayFareDetailResult;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", userName));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"SearchFeeOutForDelivery", params);


		if (netFuncResult.code != 1) {
			PayFareDetailResult.setCode(0);
			PayFareDetailResult.setMsg("连接服务器失败");
		} else {
			try {
				js = new JSONObject(netFuncResult.result);
				int Code  = js.getInt("Code");
				String Message  = js.getString("Message");
				PayFareDetailResult.setCode(Code);
				PayFareDetailResult.setMsg(Message);
				if(Code == 1){
					String Data = js.getString("Data");
					JSONObject daTa = new JSONObject(Data);
					int Total  = daTa.getInt("Total");
					PayFareDetailResult.setTotal(Total);
					JSONArray rows = daTa.getJSONArray("Rows");
					ArrayList<PayFareDetailInfopda> payFareDetailInfos = new ArrayList<>();
					PayFareDetailInfopda detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayFareDetailInfopda.class);
						payFareDetailInfos.add(detailInfo);
					}
					PayFareDetailResult.setDetailInfopdas(payFareDetailInfos);
				}else {
					return PayFareDetailResult;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				PayFareDetailResult.setMsg("没有获取到更多数据");
				return PayFareDetailResult;
			}
		}

		return PayFareDetailResult;
	}

	//代收运费支付接口
	public static String getPayFeeOutForDelivery(
			String data) {
		// Same null, failure-text or raw-body return as getPayFeeOutForOutSource, for
		// PayFeeOutForDelivery.
		String PayFareDetailResult = null;
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String userName = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || userName == null
				|| userName.length() < 1) {
			PayFareDetailResult = null;
			return PayFareDetailResult;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", userName));
		params.add(new BasicNameValuePair("data", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeOutForDelivery", params);


		if (netFuncResult.code != 1) {
			PayFareDetailResult = "连接服务器失败";
			return PayFareDetailResult;
		} else {
			PayFareDetailResult = netFuncResult.result;

		}

		return PayFareDetailResult;
	}

	//物流罐流水查询接口
	public static PayFareHistoryResult getPayFeeHistoryOutForCargo(
			String data) {
		// History query sent as PayFeeHistoryOutForCargo, with rows mapped to
		// PayFareHistoryInfopls. The local keeps the detail-result name but holds a
		// PayFareHistoryResult.
		JSONObject js;
		PayFareHistoryResult PayFareDetailResult = new PayFareHistoryResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String userName = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || userName == null
				|| userName.length() < 1) {
			PayFareDetailResult = null;
			return PayFareDetailResult;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", userName));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeHistoryOutForCargo", params);


		if (netFuncResult.code != 1) {
			PayFareDetailResult.setCode(0);
			PayFareDetailResult.setMsg("连接服务器失败");
		} else {
            // Logged only after a completed call.
            Logger.i("data  "+data+"\n"+netFuncResult.result);
			try {
				js = new JSONObject(netFuncResult.result);
				int Code  = js.getInt("Code");
				String Message  = js.getString("Message");
				PayFareDetailResult.setCode(Code);
				PayFareDetailResult.setMsg(Message);
				if(Code == 1){
					String Data = js.getString("Data");
					JSONObject daTa = new JSONObject(Data);
					int Total  = daTa.getInt("Total");
					PayFareDetailResult.setTotal(Total);
					JSONArray rows = daTa.getJSONArray("Rows");
					ArrayList<PayFareHistoryInfopls> payFareDetailInfos = new ArrayList<>();
					PayFareHistoryInfopls detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayFareHistoryInfopls.class);
						payFareDetailInfos.add(detailInfo);
					}
					PayFareDetailResult.setPayfareInfopls(payFareDetailInfos);
				}else {
					return PayFareDetailResult;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				PayFareDetailResult.setMsg("没有获取到更多数据");
				return PayFareDetailResult;
			}
		}

		return PayFareDetailResult;
	}

    //冲正接口
    public static String getRevertSettlement(
            String data) {
        // Sends RevertSettlement with the same null, failure-text or raw-body return as the pay
        // calls. The server's Code in the body is left to the caller.
        String PayFareDetailResult = null;
        HttpResult netFuncResult = null;

        String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
        String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String userName = AppStaticInfo.getUserIdentify();

        if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
                || loginSvrGuid.length() < 1 || clientStamp == null
                || clientStamp.length() < 1 || userName == null
                || userName.length() < 1) {
            PayFareDetailResult = null;
            return PayFareDetailResult;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", userName));
        params.add(new BasicNameValuePair("data", data));  //参数列表，中间一个参数为接口要求传递的参数


        netFuncResult = callHttpWebServices(loginSvrUrl, null,
                "RevertSettlement", params);


        if (netFuncResult.code != 1) {
            PayFareDetailResult = "连接服务器失败";
            return PayFareDetailResult;
        } else {
            PayFareDetailResult = netFuncResult.result;

        }

        return PayFareDetailResult;
    }

	//快件运费流水查询接口
	public static PayFareHistoryResult getPayFeeHistoryOutForCompactDeliveryFee(
			String data) {
		// History query sent as PayFeeHistoryOutForCompactDeliveryFee, with rows mapped to
		// PayFareHistoryInfopcn.
		JSONObject js;
		PayFareHistoryResult PayFareDetailResult = new PayFareHistoryResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String userName = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || userName == null
				|| userName.length() < 1) {
			PayFareDetailResult = null;
			return PayFareDetailResult;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", userName));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeHistoryOutForCompactDeliveryFee", params);
		// Runs before the code check, so failed calls are logged too.
		Logger.i("data  "+data+"\nresult "+netFuncResult.result);


		if (netFuncResult.code != 1) {
			PayFareDetailResult.setCode(0);
			PayFareDetailResult.setMsg("连接服务器失败");
		} else {
			try {
				js = new JSONObject(netFuncResult.result);
				int Code  = js.getInt("Code");
				String Message  = js.getString("Message");
				PayFareDetailResult.setCode(Code);
				PayFareDetailResult.setMsg(Message);
				if(Code == 1){
					String Data = js.getString("Data");
					JSONObject daTa = new JSONObject(Data);
					int Total  = daTa.getInt("Total");
					PayFareDetailResult.setTotal(Total);
					JSONArray rows = daTa.getJSONArray("Rows");
					ArrayList<PayFareHistoryInfopcn> payFareDetailInfos = new ArrayList<>();
					PayFareHistoryInfopcn detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayFareHistoryInfopcn.class);
						payFareDetailInfos.add(detailInfo);
					}
					PayFareDetailResult.setPayfareInfopcn(payFareDetailInfos);
				}else {
					return PayFareDetailResult;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				PayFareDetailResult.setMsg("没有获取到更多数据");
				return PayFareDetailResult;
			}
		}

		return PayFareDetailResult;
	}

	//运费流水查询接口
	public static PayFareHistoryResult getPayFeeHistoryOutForOutSourceCompact(
			String data) {
		// Shares the row type PayFareHistroyInfospo and setPayfareInfospo with
		// getPayFeeHistoryOutForOutSource. Only the server method name differs.
		JSONObject js;
		PayFareHistoryResult PayFareDetailResult = new PayFareHistoryResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String userName = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || userName == null
				|| userName.length() < 1) {
			PayFareDetailResult = null;
			return PayFareDetailResult;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", userName));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数

		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeHistoryOutForOutSourceCompact", params);
		// Runs before the code check, so failed calls are logged too.
		Logger.i("data "+data+"\n result "+netFuncResult.result);


		if (netFuncResult.code != 1) {
			PayFareDetailResult.setCode(0);
			PayFareDetailResult.setMsg("连接服务器失败");
		} else {
			try {
				js = new JSONObject(netFuncResult.result);
				int Code  = js.getInt("Code");
				String Message  = js.getString("Message");
				PayFareDetailResult.setCode(Code);
				PayFareDetailResult.setMsg(Message);
				if(Code == 1){
					String Data = js.getString("Data");
					JSONObject daTa = new JSONObject(Data);
					int Total  = daTa.getInt("Total");
					PayFareDetailResult.setTotal(Total);
					JSONArray rows = daTa.getJSONArray("Rows");
					ArrayList<PayFareHistroyInfospo> payFareDetailInfos = new ArrayList<>();
					PayFareHistroyInfospo detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayFareHistroyInfospo.class);
						payFareDetailInfos.add(detailInfo);
					}
					PayFareDetailResult.setPayfareInfospo(payFareDetailInfos);
				}else {
					return PayFareDetailResult;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				PayFareDetailResult.setMsg("没有获取到更多数据");
				return PayFareDetailResult;
			}
		}

		return PayFareDetailResult;
	}

	//运费流水查询接口
	public static PayFareHistoryResult getPayFeeHistoryOutForOutSource(
			String data) {
		// Counterpart of the compact history query above, sent as PayFeeHistoryOutForOutSource.
		JSONObject js;
		PayFareHistoryResult PayFareDetailResult = new PayFareHistoryResult();

		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String userName = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || userName == null
				|| userName.length() < 1) {
			PayFareDetailResult = null;
			return PayFareDetailResult;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", userName));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeHistoryOutForOutSource", params);
        // Runs before the code check, so failed calls are logged too.
        Logger.i("data  "+data+"\nresult  "+netFuncResult.result);


		if (netFuncResult.code != 1) {
			PayFareDetailResult.setCode(0);
			PayFareDetailResult.setMsg("连接服务器失败");
		} else {
			try {
				js = new JSONObject(netFuncResult.result);
				int Code  = js.getInt("Code");
				String Message  = js.getString("Message");
				PayFareDetailResult.setCode(Code);
				PayFareDetailResult.setMsg(Message);
				if(Code == 1){
					String Data = js.getString("Data");
					JSONObject daTa = new JSONObject(Data);
					int Total  = daTa.getInt("Total");
					PayFareDetailResult.setTotal(Total);
					JSONArray rows = daTa.getJSONArray("Rows");
					ArrayList<PayFareHistroyInfospo> payFareDetailInfos = new ArrayList<>();
					PayFareHistroyInfospo detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayFareHistroyInfospo.class);
						payFareDetailInfos.add(detailInfo);
					}
					PayFareDetailResult.setPayfareInfospo(payFareDetailInfos);
				}else {
					return PayFareDetailResult;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				PayFareDetailResult.setMsg("没有获取到更多数据");
				return PayFareDetailResult;
			}
		}

		return PayFareDetailResult;
	}

}
