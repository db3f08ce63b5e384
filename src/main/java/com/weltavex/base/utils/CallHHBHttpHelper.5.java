package com.weltavex.base.utils;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.DropShippingDetailInfo;
import com.weltavex.base.data.DropShippingInfo;
import com.weltavex.base.data.SignOffStatisticsDetailInfo;
import com.weltavex.base.data.SignOffStatisticsInfo;
import com.weltavex.base.utils.results.DropShippingDetailResult;
import com.weltavex.base.utils.results.DropShippingResult;
import com.weltavex.base.utils.results.SignOffStatisticsDetailResult;
import com.weltavex.base.utils.results.SignOffStatisticsResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers for the to-be-shipped and sign-off statistics calls. Each one builds a
 * searchData JSON object and sends it with the session's client stamp and identity. It then maps
 * the reply's rows into a result, and the last row of the reply supplies the totals.
 */
public class CallHHBHttpHelper {

	/**
	 * First layer of the to-be-shipped statistics. Returns null when any session value is missing.
	 * Otherwise success is set only when Code is "1" and every row parses.
	 */
	public static DropShippingResult getDropShippingInfo(String strStartDate, String strEndDate, String strPageSize,
                                                         String strPageNum, String strEndAdd, String strArrFallNetID, String strUserType) {
        // Every value goes out as a JSON string, so pageSize "20" is sent as "pageSize":"20" and
        // not as a number. A null argument drops out of the object, because org.json put with a
        // null value removes the key.
        JSONObject json = new JSONObject();
        try {
            json.put("StartDate", strStartDate);
            json.put("EndDate", strEndDate);
            json.put("pageSize", strPageSize);
            json.put("pageNumber", strPageNum);
            json.put("EndAdd", strEndAdd);
            json.put("ArrFallNetID", strArrFallNetID);
            json.put("UserType", strUserType);

        } catch (JSONException e1) {
            // The keys are literals and the values are Strings, so put does not throw here and
            // this catch never changes what is sent.
            e1.printStackTrace();
        }
        DropShippingResult result = new DropShippingResult();
        JSONArray jsonArray;
        ArrayList<DropShippingInfo> dropShippingInfos = new ArrayList<DropShippingInfo>();
        // All four session values must be non-empty before a request is made. The server guid is
        // only checked and is not sent.
        String loginServerGuid = AppStaticInfo.getLoginedServerGuid();
        String loginURL = AppStaticInfo.getLoginedServerURL();
        String USER_CLIENTSTAMP = AppStaticInfo.getUserClientStamp();
        String USER_IDENTIFY = AppStaticInfo.getUserIdentify();
        if (loginURL == null || loginURL.length() < 1 || loginServerGuid == null || loginServerGuid.length() < 1
                || USER_CLIENTSTAMP == null || USER_CLIENTSTAMP.length() < 1 || USER_IDENTIFY == null
                || USER_IDENTIFY.length() < 1) {
            // When the session is incomplete, callers get null instead of a result carrying an
            // error message.
            result = null;
        } else {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("clientStamp", USER_CLIENTSTAMP));
            params.add(new BasicNameValuePair("identity", USER_IDENTIFY));
            params.add(new BasicNameValuePair("searchData", json.toString()));
            HttpResult httpresult = callHttpWebServices(loginURL, null,
                    "TobeshippedStatistics", params);
            Logger.i("待发货：" + json.toString());
            Logger.i("待发货：" + httpresult.result);
            // A code of 0, which is the HttpResult default, means there is no usable reply. The
            // result is then returned with no message and success not set.
            if (httpresult.code != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(httpresult.result);
                    // Message is stored before Code is checked, so a rejected request still
                    // carries the server's text.
                    result.setErrorMessage(jsonObject.getString("Message"));
                    if ("1".equals(jsonObject.getString("Code"))) {
                        // Data is read as text. Two characters or fewer, such as "{}" or "[]",
                        // counts as no rows, and the totals become "0.0".
                        if (jsonObject.getString("Data").length() > 2) {
                            // Data is parsed a second time as its own object, so this works
                            // whether the server embeds it as JSON text or as a nested object.
                            jsonArray = new JSONObject(jsonObject.getString("Data")).getJSONArray("Rows");
                            // the last row holds the totals
                            for (int i = 0; i < jsonArray.length() - 1; i++) {
                                DropShippingInfo dropShippingInfo = new DropShippingInfo();
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                dropShippingInfo.setArrNetName(jsonObject2.getString("ArrNetName"));
                                dropShippingInfo.setArrFallNetID(jsonObject2.getString("ArrFallNetID"));
                                dropShippingInfo.setOrderCount(jsonObject2.getString("OrderCount"));
                                dropShippingInfo.setEndAdd(jsonObject2.getString("EndAdd"));
                                dropShippingInfo.setQty(jsonObject2.getString("Qty"));
                                dropShippingInfo.setWeight(jsonObject2.getString("Weight"));
                                dropShippingInfo.setVolume(jsonObject2.getString("Volume"));
                                dropShippingInfo.setDetailTotal(jsonObject2.getString("DetailTotal"));
                                dropShippingInfos.add(dropShippingInfo);
                            }
                            // With an empty Rows array this index is -1 and getJSONObject throws.
                            // The catch below then returns the result without success set.
                            JSONObject jsonObject2 = jsonArray.getJSONObject(jsonArray.length() - 1);
                            // Example: with three rows, the first two become list entries, and the
                            // third row's DetailTotal, Qty, Weight and Volume become the overall
                            // totals.
                            result.setTranFee(jsonObject2.getString("DetailTotal"));

                            result.setQty(jsonObject2.getString("Qty"));
                            result.setWeight(jsonObject2.getString("Weight"));
                            result.setVolume(jsonObject2.getString("Volume"));
                        } else {
                            result.setTranFee("0.0");
                            result.setQty("0.0");
                            result.setWeight("0.0");
                            result.setVolume("0.0");
                        }
                        // The list is attached on both branches, so a successful result always
                        // carries a list, which is empty when Data had no rows.
                        result.setDropShippingInfos(dropShippingInfos);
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
     * 二层列表详情
     *
     * @param strStartDate
     * @param strEndDate
     * @param strPageSize
     * @param strPageNum
     * @param strEndAdd
     * @param ArrFallNetID
     * @param strUserType
     * @return
     */
    public static DropShippingDetailResult getDropShippingDetailInfo(String strStartDate, String strEndDate,
                                                                     String strPageSize, String strPageNum, String strEndAdd, String ArrFallNetID, String strUserType) {
        // Second layer, narrowed by the ArrFallNetID chosen in the first layer. Code is not
        // checked here, so success is set whenever the reply parses, whatever Code says.
        JSONObject json = new JSONObject();
        try {
            json.put("StartDate", strStartDate);
            json.put("EndDate", strEndDate);
            json.put("pageSize", strPageSize);
            json.put("pageNumber", strPageNum);
            json.put("ArrFallNetID", ArrFallNetID);
            json.put("EndAdd", strEndAdd);
            json.put("UserType", strUserType);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        DropShippingDetailResult result = new DropShippingDetailResult();
        JSONArray jsonArray;
        ArrayList<DropShippingDetailInfo> dropShippingInfos = new ArrayList<DropShippingDetailInfo>();

        String loginServerGuid = AppStaticInfo.getLoginedServerGuid();
        String loginURL = AppStaticInfo.getLoginedServerURL();
        String USER_CLIENTSTAMP = AppStaticInfo.getUserClientStamp();
        String USER_IDENTIFY = AppStaticInfo.getUserIdentify();
        if (loginURL == null || loginURL.length() < 1 || loginServerGuid == null || loginServerGuid.length() < 1
                || USER_CLIENTSTAMP == null || USER_CLIENTSTAMP.length() < 1 || USER_IDENTIFY == null
                || USER_IDENTIFY.length() < 1) {
            result = null;
        } else {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("clientStamp", USER_CLIENTSTAMP));
            params.add(new BasicNameValuePair("identity", USER_IDENTIFY));
            params.add(new BasicNameValuePair("searchData", json.toString()));

            HttpResult httpResult = callHttpWebServices(loginURL, null,
                    "TobeshippedStatisticsSource", params);
            Logger.i("待发货第二层：" + json.toString());
            Logger.i("待发货第二层：" + httpResult.result);
            if (httpResult.code != 0) {

                try {
                    JSONObject jsonObject = new JSONObject(httpResult.result);
                    result.setErrorMessage(jsonObject.getString("Message"));

                    // Same rule as the first layer: Data of two characters or fewer means no rows
                    // and "0.0" totals.
                    if (jsonObject.getString("Data").length() > 2) {
                        jsonArray = new JSONObject(jsonObject.getString("Data")).getJSONArray("Rows");
                        for (int i = 0; i < jsonArray.length() - 1; i++) {
                            DropShippingDetailInfo dropShippingDetailInfo = new DropShippingDetailInfo();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            dropShippingDetailInfo.setNetName(jsonObject2.getString("NetName"));
                            dropShippingDetailInfo.setNetDeptID(jsonObject2.getString("NetDeptID"));
                            dropShippingDetailInfo.setOrderCount(jsonObject2.getString("OrderCount"));
                            // The server's BeginAdd is kept as the start address, and the third
                            // layer sends it back under the same key.
                            dropShippingDetailInfo.setStartAdd(jsonObject2.getString("BeginAdd"));
                            dropShippingDetailInfo.setEndAdd(jsonObject2.getString("EndAdd"));
                            dropShippingDetailInfo.setDetailTotal(jsonObject2.getString("DetailTotal"));
                            dropShippingDetailInfo.setQty(jsonObject2.getString("Qty"));
                            dropShippingDetailInfo.setWeight(jsonObject2.getString("Weight"));
                            dropShippingDetailInfo.setVolume(jsonObject2.getString("Volume"));

                            dropShippingInfos.add(dropShippingDetailInfo);
                        }
                        // An empty Rows array makes this index -1. The exception is caught below,
                        // and success stays unset.
                        JSONObject jsonObject2 = jsonArray.getJSONObject(jsonArray.length() - 1);
                        result.setTranFee(jsonObject2.getString("DetailTotal"));

                        result.setQty(jsonObject2.getString("Qty"));
                        result.setWeight(jsonObject2.getString("Weight"));
                        result.setVolume(jsonObject2.getString("Volume"));
                    } else {
                        result.setTranFee("0.0");
                        result.setQty("0.0");
                        result.setWeight("0.0");
                        result.setVolume("0.0");
                    }
                    result.setDropShippingDetailInfos(dropShippingInfos);
                    result.setSuccess(true);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 待发货第三层
     *
     * @param strStartDate
     * @param strEndDate
     * @param strEndAdd
     * @param StartAdd
     * @param netDeptID
     * @param arrFallNetID
     * @param strPageSize
     * @param strPageNum
     * @param strUserType
     * @return
     */
    public static DropShippingDetailResult getDropShippingDetailResult_3(String strStartDate, String strEndDate,
                                                                         String strEndAdd, String StartAdd, String netDeptID, String arrFallNetID, String strPageSize, String strPageNum, String strUserType) {
        // Third layer, one row per bill. It is filtered by the addresses, NetDeptID and
        // ArrFallNetID picked in the layers above. StartAdd is sent under the key BeginAdd to
        // match what the second layer read.
        JSONObject json = new JSONObject();
        try {
            json.put("StartDate", strStartDate);
            json.put("EndDate", strEndDate);
            json.put("EndAdd", strEndAdd);
            json.put("BeginAdd", StartAdd);
            json.put("NetDeptID", netDeptID);
            json.put("ArrFallNetID", arrFallNetID);
            json.put("pageSize", strPageSize);
            json.put("pageNumber", strPageNum);
            json.put("UserType", strUserType);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        DropShippingDetailResult result = new DropShippingDetailResult();
        JSONArray jsonArray;
        ArrayList<DropShippingDetailInfo> dropShippingInfos = new ArrayList<DropShippingDetailInfo>();
        String loginServerGuid = AppStaticInfo.getLoginedServerGuid();
        String loginURL = AppStaticInfo.getLoginedServerURL();
        String USER_CLIENTSTAMP = AppStaticInfo.getUserClientStamp();
        String USER_IDENTIFY = AppStaticInfo.getUserIdentify();
        if (loginURL == null || loginURL.length() < 1 || loginServerGuid == null || loginServerGuid.length() < 1
                || USER_CLIENTSTAMP == null || USER_CLIENTSTAMP.length() < 1 || USER_IDENTIFY == null
                || USER_IDENTIFY.length() < 1) {
            result = null;
        } else {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("clientStamp", USER_CLIENTSTAMP));
            params.add(new BasicNameValuePair("identity", USER_IDENTIFY));
            params.add(new BasicNameValuePair("searchData", json.toString()));
            HttpResult httpResult = callHttpWebServices(loginURL, null,
                    "TobeshippedStatisticsDetails", params);
            Logger.i("待发货第三层：" + json.toString());
            Logger.i("待发货第三层：" + httpResult.result);
            if (httpResult.code != 0) {
                Logger.i(httpResult.result);
                try {
                    JSONObject jsonObject = new JSONObject(httpResult.result);
                    result.setErrorMessage(jsonObject.getString("Message"));
                    if ("1".equals(jsonObject.getString("Code"))) {
                        if (jsonObject.getString("Data").length() > 2) {
                            jsonArray = new JSONObject(jsonObject.getString("Data")).getJSONArray("Rows");
                            for (int i = 0; i < jsonArray.length() - 1; i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                DropShippingDetailInfo dropShippingDetailInfo = new DropShippingDetailInfo();
                                // BillDateTicks is stored exactly as received, with no conversion
                                // to a date.
                                dropShippingDetailInfo.setDate(jsonObject2.getString("BillDateTicks"));
                                dropShippingDetailInfo.setCode(jsonObject2.getString("Code"));
                                dropShippingDetailInfo.setStartAdd(jsonObject2.getString("BeginAdd"));
                                dropShippingDetailInfo.setEndAdd(jsonObject2.getString("EndAdd"));
                                dropShippingDetailInfo.setDetailTotal(jsonObject2.getString("DetailTotal"));
                                dropShippingDetailInfo.setQty(jsonObject2.getString("Qty"));
                                dropShippingDetailInfo.setWeight(jsonObject2.getString("Weight"));
                                dropShippingDetailInfo.setVolume(jsonObject2.getString("Volume"));
                                dropShippingDetailInfo.setGoodsName(jsonObject2.getString("GoodsName"));
                                dropShippingInfos.add(dropShippingDetailInfo);
                            }

                            JSONObject jsonObject2 = jsonArray.getJSONObject(jsonArray.length() - 1);
                            result.setTranFee(jsonObject2.getString("DetailTotal"));
                            result.setQty(jsonObject2.getString("Qty"));
                            result.setWeight(jsonObject2.getString("Weight"));
                            result.setVolume(jsonObject2.getString("Volume"));
                        } else {
                            result.setTranFee("0.0");
                            result.setQty("0.0");
                            result.setWeight("0.0");
                            result.setVolume("0.0");
                        }
                        result.setDropShippingDetailInfos(dropShippingInfos);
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
     * 签收统计
     *
     * @param strStartDate
     * @param strEndDate
     * @return
     */
    public static SignOffStatisticsResult getSignOffStatistics(String strStartDate, String strEndDate) {

        // Sign-off statistics sends only the date range, with no paging values.
        JSONObject json = new JSONObject();
        try {
            json.put("StartDate", strStartDate);
            json.put("EndDate", strEndDate);

        } catch (JSONException e1) {

            e1.printStackTrace();
        }
        SignOffStatisticsResult result = new SignOffStatisticsResult();
        JSONArray jsonArray;
        ArrayList<SignOffStatisticsInfo> signOffStatisticsInfos = new ArrayList<>();

        String loginServerGuid = AppStaticInfo.getLoginedServerGuid();
        String loginURL = AppStaticInfo.getLoginedServerURL();
        String USER_CLIENTSTAMP = AppStaticInfo.getUserClientStamp();
        String USER_IDENTIFY = AppStaticInfo.getUserIdentify();
        if (loginURL == null || loginURL.length() < 1 || loginServerGuid == null || loginServerGuid.length() < 1
                || USER_CLIENTSTAMP == null || USER_CLIENTSTAMP.length() < 1 || USER_IDENTIFY == null
                || USER_IDENTIFY.length() < 1) {
            result = null;
        } else {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("clientStamp", USER_CLIENTSTAMP));
            params.add(new BasicNameValuePair("identity", USER_IDENTIFY));
            params.add(new BasicNameValuePair("searchData", json.toString()));
            HttpResult httpResult = callHttpWebServices(loginURL, null, "NetDeptSignStatistics", params);
            Logger.i("json：" + json.toString());
            Logger.i("签收统计：" + httpResult.result);
            // Unlike the other calls, the reply is parsed before code is checked. A body that is
            // not JSON is caught below, and a code of 0 with a parseable body still sets the error
            // message.
            try {
                JSONObject jsonObject = new JSONObject(httpResult.result);
                result.setErrorMessage(jsonObject.getString("Message"));
                if (httpResult.code != 0) {
                    // A JSON null Data comes back from getString as the text "null" and takes the
                    // zero-totals branch below.
                    if ("1".equals(jsonObject.getString("Code")) && !jsonObject.getString("Data").equals("null")) {
                        // Success is flagged before the array is parsed. A JSONException further
                        // on therefore leaves success true, with no list and no totals set.
                        result.setSuccess(true);
                        String data = jsonObject.getString("Data");
                        // Every occurrence of null in the raw text becomes 0 before parsing, so a
                        // null field reads as "0". Example: {"Qty":null} becomes {"Qty":0}, and
                        // getString("Qty") returns "0". The replacement works on raw text, so it
                        // applies inside string values too.
                        data = data.replaceAll("null", "0");
                        jsonArray = new JSONArray(data);
                        // Here Data is a bare array, not an object holding Rows. Its last element
                        // is the totals row and is kept out of the list.
                        for (int i = 0; i < jsonArray.length() - 1; i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            SignOffStatisticsInfo signOffStatisticsInfo = new SignOffStatisticsInfo();
                            signOffStatisticsInfo.setArrFallNetName(jsonObject2.getString("ArrFallNetName"));//网点name
                            signOffStatisticsInfo.setArrFallNetID(jsonObject2.getString("ArrFallNetID"));//网点id
                            signOffStatisticsInfo.setOrderCount(jsonObject2.getString("OrderCount"));//票数
                            signOffStatisticsInfo.setReduceIRAP(jsonObject2.getString("ReduceIRAP"));
                            signOffStatisticsInfo.setReduceIHRUC(jsonObject2.getString("ReduceIHRUC"));
                            signOffStatisticsInfo.setQty(jsonObject2.getString("Qty"));//件数
                            signOffStatisticsInfo.setWeight(jsonObject2.getString("Weight"));//重量
                            signOffStatisticsInfo.setVolume(jsonObject2.getString("Volume"));//体积
                            signOffStatisticsInfo.setIACOF(jsonObject2.getString("IACoF"));
                            signOffStatisticsInfo.setIRAP(jsonObject2.getString("IRAP"));
                            signOffStatisticsInfo.setIHRUC(jsonObject2.getString("IHRUC"));
                            signOffStatisticsInfos.add(signOffStatisticsInfo);
                        }
                        // An empty array makes this index -1. The exception is caught below, with
                        // success already true.
                        JSONObject jsonObject2 = jsonArray.getJSONObject(jsonArray.length() - 1);

                        result.setQty(jsonObject2.getString("Qty"));
                        result.setIHRUC(jsonObject2.getString("IHRUC"));
                        result.setWeight(jsonObject2.getString("Weight"));
                        result.setIACOF(jsonObject2.getString("IACoF"));
                        result.setVolume(jsonObject2.getString("Volume"));
                        result.setReduceIRAP(jsonObject2.getString("ReduceIRAP"));
                        result.setIRAP(jsonObject2.getString("IRAP"));
                        result.setReduceIHRUC(jsonObject2.getString("ReduceIHRUC"));
                        result.setSignOffStatisticsInfos(signOffStatisticsInfos);
                    } else if ("1".equals(jsonObject.getString("Code"))) {
                        result.setSuccess(true);
                        result.setSignOffStatisticsInfos(signOffStatisticsInfos);
                        result.setQty("0.0");
                        result.setIHRUC("0.0");
                        result.setWeight("0.0");
                        result.setIACOF("0.0");
                        result.setVolume("0.0");
                        result.setReduceIRAP("0.0");
                        result.setIRAP("0.0");
                        result.setReduceIHRUC("0.0");
                    }
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 签收统计详情
     *
     * @param strArrFallNetID 签收网点id
     * @param strStartDate
     * @param strEndDate
     * @param strPageSize
     * @param strPageNum
     * @return
     */
    public static SignOffStatisticsDetailResult getSignOffStatisticsDetail(String strArrFallNetID,
                                                                           String strStartDate, String strEndDate, String strPageSize, String strPageNum) {

        // Paged detail for one sign-off point, given by the ArrFallNetID taken from the statistics
        // list.
        JSONObject json = new JSONObject();
        try {
            json.put("ArrFallNetID", strArrFallNetID);
            json.put("StartDate", strStartDate);
            json.put("EndDate", strEndDate);
            json.put("pageSize", strPageSize);
            json.put("pageNumber", strPageNum);
        } catch (JSONException e1) {

            e1.printStackTrace();
        }
        SignOffStatisticsDetailResult result = new SignOffStatisticsDetailResult();
        JSONArray jsonArray;
        ArrayList<SignOffStatisticsDetailInfo> signOffStatisticsDetailInfos = new ArrayList<>();

        String loginServerGuid = AppStaticInfo.getLoginedServerGuid();
        String loginURL = AppStaticInfo.getLoginedServerURL();
        String USER_CLIENTSTAMP = AppStaticInfo.getUserClientStamp();
        String USER_IDENTIFY = AppStaticInfo.getUserIdentify();
        if (loginURL == null || loginURL.length() < 1 || loginServerGuid == null || loginServerGuid.length() < 1
                || USER_CLIENTSTAMP == null || USER_CLIENTSTAMP.length() < 1 || USER_IDENTIFY == null
                || USER_IDENTIFY.length() < 1) {
            result = null;
        } else {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("clientStamp", USER_CLIENTSTAMP));
            params.add(new BasicNameValuePair("identity", USER_IDENTIFY));
            params.add(new BasicNameValuePair("searchData", json.toString()));
            HttpResult httpResult = callHttpWebServices(loginURL, null,
                    "NetDeptSignStatisticsDetails", params);
            Logger.i("json:" + json.toString());
            Logger.i("签收单详情：" + httpResult.result);
            if (httpResult.code != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(httpResult.result);
                    result.setErrorMessage(jsonObject.getString("Message"));
                    // A null Data passes the Code check but leaves success unset and no totals.
                    // This differs from getSignOffStatistics, which reports zeros in that case.
                    if ("1".equals(jsonObject.getString("Code")) && (!"null".equals(jsonObject.getString("Data")))) {
                        String data = jsonObject.getString("Data");
                        // Same text replacement as the statistics call, so every null field reads
                        // as "0".
                        data = data.replaceAll("null", "0");
                        jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length() - 1; i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            SignOffStatisticsDetailInfo signOffStatisticsDetailInfo = new SignOffStatisticsDetailInfo();
                            signOffStatisticsDetailInfo.setCode(jsonObject2.getString("Code"));
                            signOffStatisticsDetailInfo.setBeginAdd(jsonObject2.getString("BeginAdd"));
                            signOffStatisticsDetailInfo.setEndAdd(jsonObject2.getString("EndAdd"));
                            signOffStatisticsDetailInfo.setSendNetName(jsonObject2.getString("SendNetName"));
                            signOffStatisticsDetailInfo.setArrFallNetName(jsonObject2.getString("ArrFallNetName"));
                            signOffStatisticsDetailInfo.setQty(jsonObject2.getString("Qty"));
                            signOffStatisticsDetailInfo.setWeight(jsonObject2.getString("Weight"));
                            signOffStatisticsDetailInfo.setVolume(jsonObject2.getString("Volume"));
                            signOffStatisticsDetailInfo.setIACOF(jsonObject2.getString("IACoF"));
                            signOffStatisticsDetailInfo.setIRAP(jsonObject2.getString("IRAP"));
                            signOffStatisticsDetailInfo.setIHRUC(jsonObject2.getString("IHRUC"));
                            signOffStatisticsDetailInfo.setReduceIRAP(jsonObject2.getString("ReduceIRAP"));
                            signOffStatisticsDetailInfo.setReduceIHRUC(jsonObject2.getString("ReduceIHRUC"));
                            signOffStatisticsDetailInfo.setBillDateTicks(jsonObject2.getString("BillDateTicks"));
                            signOffStatisticsDetailInfos.add(signOffStatisticsDetailInfo);
                        }
                        // The last element is the totals row. An empty array makes this index -1,
                        // and the exception is caught below.
                        JSONObject jsonObject2 = jsonArray.getJSONObject(jsonArray.length() - 1);

                        result.setQty(jsonObject2.getString("Qty"));
                        result.setWeight(jsonObject2.getString("Weight"));
                        result.setVolume(jsonObject2.getString("Volume"));
                        result.setIRAP(jsonObject2.getString("IRAP"));
                        result.setIHRUC(jsonObject2.getString("IHRUC"));
                        result.setIACOF(jsonObject2.getString("IACoF"));
                        result.setReduceIRAP(jsonObject2.getString("ReduceIRAP"));
                        result.setReduceIHRUC(jsonObject2.getString("ReduceIHRUC"));
                        // Success is set only after the totals row is read, so any parse failure
                        // above leaves it unset.
                        result.setSuccess(true);
                        result.setSignOffStatisticsDetailInfos(signOffStatisticsDetailInfos);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Outcome of one web call: the raw response text, a status code and error text. code starts at
     * 0, and every caller treats 0 as no usable reply and skips parsing it.
     */
    public static class HttpResult {

        public String result;
        public int code = 0;
        public String errMessage;
    }
}
