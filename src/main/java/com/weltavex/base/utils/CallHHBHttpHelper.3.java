package com.weltavex.base.utils;
import android.util.Log;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.ContactEmployeeInfo;
import com.weltavex.base.data.ModifyBillInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.results.ContactEmployeeResult;
import com.weltavex.base.utils.results.DeliverBillResult;
import com.weltavex.base.utils.results.ModifyBillResult;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallHHBHttpHelper {

    /**
     * Fetches bills awaiting sign-off through SearchCompactForSignBill. Returns null when any of
     * the four session values from AppStaticInfo is null or empty; otherwise it returns a result
     * object.
     */
    public static DeliverBillResult getSignOffBill(String searchData) {
        DeliverBillResult deliverBillResult = null;
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginGuid = AppStaticInfo.getLoginedServerGuid();
        String identify = AppStaticInfo.getUserIdentify();

        // All four session values must be non-empty before any request is sent; the same guard
        // opens every method in this class.
        if (serverURL != null && serverURL.length() >= 1 && loginGuid != null && loginGuid.length() >= 1 &&
                clientStamp != null && clientStamp.length() >= 1 && identify != null && identify.length() >= 1) {
            // A null search string is sent as an empty value, so the request always carries all
            // three parameters.
            if (searchData == null) {
                searchData = "";
            }

            List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("clientStamp", clientStamp));
            params.add(new BasicNameValuePair("identity", identify));
            params.add(new BasicNameValuePair("searchData", searchData));

            CallHHBHttpHelper.HttpResult result = callHttpWebServices(serverURL, null,
                    "SearchCompactForSignBill", params);
            deliverBillResult = new DeliverBillResult();
            // Only code 1 counts as a successful call; any other code copies the transport error
            // message into the result.
            if (result.code != 1) {
                deliverBillResult.setCallHTTPError(true);
                deliverBillResult.setErrorMessage(result.errMessage);
            } else {
                deliverBillResult.setCallHTTPError(false);
                // On a JSONException the result keeps callHTTPError false and this method never
                // sets success, so callers cannot tell a parse failure from an unset flag.
                try {
                    JSONObject jTopObj = new JSONObject(result.result);

                    Logger.i("签收：" + searchData);
                    Logger.i("签收：" + jTopObj);
                    String errMsg = jTopObj.getString("Message");
                    deliverBillResult.setErrorMessage(errMsg);
                    // Data arrives as a JSON string holding an object; the bills sit in its Rows
                    // array, unlike the scan search, where Data is the array itself.
                    String strDtata = jTopObj.getString("Data");
                    JSONObject jsonDtata = new JSONObject(strDtata);
                    JSONArray billArray = jsonDtata.getJSONArray("Rows");
                    ArrayList<BillInfo> billInfos = new ArrayList<BillInfo>();
                    for (int i = 0; i < billArray.length(); i++) {
                        BillInfo bill = new BillInfo();
                        JSONObject billObj = billArray.getJSONObject(i);
                        // ID fills both the entrust number and the id. The scan search fills only
                        // the entrust number.
                        if (billObj.has("ID")) {
                            bill.setEntrustNum(billObj.getString("ID"));
                            bill.setId(billObj.getString("ID"));
                        }
                        if (billObj.has("Code"))
                            bill.setWayBillNum(billObj.getString("Code"));
                        // The tick value goes straight to java.util.Date, so it is read as
                        // milliseconds since the epoch; for example, 86400000 is one day after
                        // 1970-01-01 UTC.
                        if (billObj.has("BillDateTicks"))
                            bill.setCreateDate(FonYuanDateUtils.formatDate(new Date(billObj.getLong("BillDateTicks"))));
                        if (billObj.has("DetailTotal"))
                            bill.setFreight(billObj.getString("DetailTotal"));
                        if (billObj.has("BeginAdd"))
                            bill.setStartStation(billObj.getString("BeginAdd"));
                        if (billObj.has("EndAdd"))
                            bill.setTerminalStation(billObj.getString("EndAdd"));
                        if (billObj.has("Qty"))
                            bill.setCountNum(billObj.getString("Qty"));
                        if (billObj.has("Weight"))
                            bill.setWeight(billObj.getString("Weight"));
                        if (billObj.has("Volume"))
                            bill.setBulk(billObj.getString("Volume"));
                        if (billObj.has("PackName"))
                            bill.setPackageName(billObj.getString("PackName"));
                        if (billObj.has("GoodsName"))
                            bill.setGoodsName(billObj.getString("GoodsName"));
                        if (billObj.has("SenderTel"))
                            bill.setShipperTel(billObj.getString("SenderTel"));
                        if (billObj.has("SenderName"))
                            bill.setShipperName(billObj.getString("SenderName"));
                        if (billObj.has("RecipientUnit"))
                            bill.setConsigneeName(billObj.getString("RecipientUnit"));
                        if (billObj.has("RecipientTel"))
                            bill.setConsigneeTel(billObj.getString("RecipientTel"));
                        if (billObj.has("IHRUC"))
                            bill.setAgencyMoney(billObj.getString("IHRUC"));
                        if (billObj.has("IACoF"))
                            bill.setLoanFactorage(billObj.getString("IACoF"));
                        if (billObj.has("IRAP"))
                            bill.setDeliveryCharge(billObj.getString("IRAP"));
                        if (billObj.has("IPfgL"))
                            bill.setAdvance(billObj.getString("IPfgL"));
                        if (billObj.has("SFL"))
                            bill.setSfl(billObj.getString("SFL"));
                        if (billObj.has("ArrNetDeptName"))
                            bill.setBranchAddress(billObj.getString("ArrNetDeptName"));
                        if (billObj.has("Comment"))
                            bill.setRemarks(billObj.getString("Comment"));
                        // takeSelf is set only when SendModeName is present, and is true only for
                        // an exact match on "自提".
                        if (billObj.has("SendModeName")) {
                            bill.setSendModeName(billObj.getString("SendModeName"));
                            if (bill.getSendModeName().equals("自提")) {
                                bill.setTakeSelf(true);
                            } else {
                                bill.setTakeSelf(false);
                            }
                        }

                        billInfos.add(bill);
                    }
                    // The list is attached only after every row has parsed, so a bad row leaves no
                    // partial list behind.
                    deliverBillResult.setBillInfos(billInfos);
                    deliverBillResult.setSuccess(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return deliverBillResult;
    }

    /**
     * Looks up bills for a scanned value through SearchCompactForSignScan. Returns null when the
     * session values are missing.
     */
    public static DeliverBillResult getSearchCompactForSignScan(String searchData) {
        String serverURL = AppStaticInfo.getLoginedServerURL();
        Logger.i("签收扫描aaa  " + searchData);
        Log.e("aaa", "扫码签收  ");
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginGuid = AppStaticInfo.getLoginedServerGuid();
        String identify = AppStaticInfo.getUserIdentify();

        DeliverBillResult deliverBillResult = null;
        if (serverURL != null && serverURL.length() >= 1 && loginGuid != null && loginGuid.length() >= 1 &&
                clientStamp != null && clientStamp.length() >= 1 && identify != null && identify.length() >= 1) {
            deliverBillResult = new DeliverBillResult();
            // Empty input, or input containing "pageSize", is rejected before any request, with
            // success false and a prompt asking for search data.
            if (!CommonFun.isEmpty(searchData) && !searchData.contains("pageSize")) {
                List<BasicNameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("clientStamp", clientStamp));
                params.add(new BasicNameValuePair("identity", identify));
                params.add(new BasicNameValuePair("searchValue", searchData));

                CallHHBHttpHelper.HttpResult result = callHttpWebServices(serverURL, null,
                        "SearchCompactForSignScan", params);
                if (result.code != 1) {
                    deliverBillResult.setCallHTTPError(true);
                    deliverBillResult.setErrorMessage(result.errMessage);
                } else {
                    deliverBillResult.setCallHTTPError(false);
                    try {
                        Log.e("aaa", "" + searchData + " \n " + result.result);
                        Logger.i("签收扫描:" + searchData + " \n " + result.result);
                        JSONObject jTopObj = new JSONObject(result.result);
                        String errMsg = jTopObj.getString("Message");
                        deliverBillResult.setErrorMessage(errMsg);
                        String strDtata = jTopObj.getString("Data");
                        // Here Data is parsed directly as an array of bills, with no Rows wrapper.
                        JSONArray billArray = new JSONArray(strDtata);
                        ArrayList<BillInfo> billInfos = new ArrayList<BillInfo>();
                        for (int i = 0; i < billArray.length(); i++) {
                            BillInfo bill = new BillInfo();
                            JSONObject billObj = billArray.getJSONObject(i);
                            if (billObj.has("ID"))
                                bill.setEntrustNum(billObj.getString("ID"));
                            if (billObj.has("Code"))
                                bill.setWayBillNum(billObj.getString("Code"));
                            if (billObj.has("BillDateTicks"))
                                bill.setCreateDate(FonYuanDateUtils.formatDate(new Date(billObj.getLong("BillDateTicks"))));
                            if (billObj.has("DetailTotal"))
                                bill.setFreight(billObj.getString("DetailTotal") + "");
                            if (billObj.has("BeginAdd")) {
                                String beginAdd = billObj.getString("BeginAdd");
                                bill.setStartStation(beginAdd);
                            }
                            if (billObj.has("EndAdd"))
                                bill.setTerminalStation(billObj.getString("EndAdd"));
                            if (billObj.has("Qty"))
                                bill.setCountNum(billObj.getString("Qty"));
                            if (billObj.has("Weight"))
                                bill.setWeight(billObj.getString("Weight"));
                            if (billObj.has("Volume"))
                                bill.setBulk(billObj.getString("Volume"));
                            if (billObj.has("PackName"))
                                bill.setPackageName(billObj.getString("PackName"));
                            if (billObj.has("GoodsName"))
                                bill.setGoodsName(billObj.getString("GoodsName"));
                            if (billObj.has("SenderTel"))
                                bill.setShipperTel(billObj.getString("SenderTel"));
                            if (billObj.has("SenderName"))
                                bill.setShipperName(billObj.getString("SenderName"));
                            if (billObj.has("RecipientUnit"))
                                bill.setConsigneeName(billObj.getString("RecipientUnit"));
                            if (billObj.has("RecipientTel"))
                                bill.setConsigneeTel(billObj.getString("RecipientTel"));
                            if (billObj.has("IHRUC"))
                                bill.setAgencyMoney(billObj.getString("IHRUC"));
                            if (billObj.has("IACoF"))
                                bill.setLoanFactorage(billObj.getString("IACoF"));
                            if (billObj.has("IRAP"))
                                bill.setDeliveryCharge(billObj.getString("IRAP"));
                            if (billObj.has("IPfgL"))
                                bill.setAdvance(billObj.getString("IPfgL"));
                            if (billObj.has("SFL"))
                                bill.setSfl(billObj.getString("SFL"));
                            if (billObj.has("ArrNetDeptName"))
                                bill.setBranchAddress(billObj.getString("ArrNetDeptName"));
                            if (billObj.has("Comment"))
                                bill.setRemarks(billObj.getString("Comment"));
                            if (billObj.has("SendModeName")) {
                                bill.setSendModeName(billObj.getString("SendModeName"));
                                if (bill.getSendModeName().equals("自提")) {
                                    bill.setTakeSelf(true);
                                } else {
                                    bill.setTakeSelf(false);
                                }
                            }
                            billInfos.add(bill);

                        }
                        deliverBillResult.setBillInfos(billInfos);
                        deliverBillResult.setSuccess(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                        deliverBillResult.setCallHTTPError(true);

                    }

                }
            } else {
                deliverBillResult.setSuccess(false);
                deliverBillResult.setErrorMessage("请添加要搜索的数据");
            }
        }
        return deliverBillResult;
    }

    /**
     * Fetches price-adjustment rows for a bill code through CompactAdjustPriceForSignBill. Returns
     * null when the session values are missing.
     */
    public static ModifyBillResult getCompactAdjustPriceForSignBill(String data) {
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginGuid = AppStaticInfo.getLoginedServerGuid();
        String identify = AppStaticInfo.getUserIdentify();

        ModifyBillResult modifyBillResult = null;
        if (serverURL != null && serverURL.length() >= 1 && loginGuid != null && loginGuid.length() >= 1 &&
                clientStamp != null && clientStamp.length() >= 1 && identify != null && identify.length() >= 1) {
            if (data == null) {
                data = "";
            }

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("clientStamp", clientStamp));
            params.add(new BasicNameValuePair("identity", identify));
            // The caller's value is sent as "code"; a null value is sent as an empty string.
            params.add(new BasicNameValuePair("code", data));

            CallHHBHttpHelper.HttpResult result = callHttpWebServices(serverURL, null,
                    "CompactAdjustPriceForSignBill", params);
            modifyBillResult = new ModifyBillResult();
            if (result.code != 1) {
                modifyBillResult.setCallHTTPError(true);
                modifyBillResult.setErrorMessage(result.errMessage);
            } else {
                modifyBillResult.setCallHTTPError(false);
                try {
                    Logger.i("data  " + data + "\n" + "jsdata   " + result.result);
                    JSONObject jObj = new JSONObject(result.result);
                    jObj.getString("Code");
                    String errMsg = jObj.getString("Message");
                    modifyBillResult.setErrorMessage(errMsg);
                    String dataString = jObj.getString("Data");
                    // JSON nulls are turned into empty strings before parsing, so Gson fills those
                    // fields with "" instead of null; for example, {"Fee":null} becomes
                    // {"Fee":""}.
                    dataString = dataString.replaceAll("null", "\"\"");
                    JSONArray jsonArr = new JSONArray(dataString);
                    ArrayList<ModifyBillInfo> billInfos = new ArrayList<ModifyBillInfo>();
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObjects = jsonArr.getJSONObject(i);

                        // Each row is mapped by field name onto ModifyBillInfo, so keys in the
                        // response must match that class's field names.
                        ModifyBillInfo modifyBillInfo = gson.fromJson(jsonObjects.toString(), ModifyBillInfo.class);
                        billInfos.add(modifyBillInfo);
                    }

                    modifyBillResult.setBillInfos(billInfos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // success is set outside the try, so it is true whenever the call returned code 1,
                // even if parsing threw and no list was attached.
                modifyBillResult.setSuccess(true);
            }

        }

        return modifyBillResult;
    }

    /**
     * 添加签收 AddSignBill
     */
    public static String addSignBill(String data) {
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginGuid = AppStaticInfo.getLoginedServerGuid();
        String identify = AppStaticInfo.getUserIdentify();

        String resultStr = null;
        if (serverURL != null && serverURL.length() >= 1 && loginGuid != null && loginGuid.length() >= 1 &&
                clientStamp != null && clientStamp.length() >= 1 && identify != null && identify.length() >= 1) {
            if (data == null) {
                data = "";
            }

            List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("clientStamp", clientStamp));
            params.add(new BasicNameValuePair("identity", identify));
            params.add(new BasicNameValuePair("data", data));

            CallHHBHttpHelper.HttpResult result = callHttpWebServices(serverURL, null,
                    "AddSignBill", params);
            Logger.i("data   " + data + "\n" + " result  " + result.result);
            resultStr = result.result;
        }
        return resultStr;
    }

    /***
     * 调用签收接口 SaveCompactFeesForSign
     */
    public static String getSaveCompactFeesForSign(String data) {

        String serverURL = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginGuid = AppStaticInfo.getLoginedServerGuid();
        String identify = AppStaticInfo.getUserIdentify();
        String resultStr = null;
        if (serverURL != null && serverURL.length() >= 1 && loginGuid != null && loginGuid.length() >= 1 &&
                clientStamp != null && clientStamp.length() >= 1 && identify != null && identify.length() >= 1) {

            if (data == null) {
                data = "";
            }

            List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("clientStamp", clientStamp));
            params.add(new BasicNameValuePair("identity", identify));
            params.add(new BasicNameValuePair("data", data));

            CallHHBHttpHelper.HttpResult result = callHttpWebServices(serverURL, null,
                    "SaveCompactFeesForSign", params);
            Logger.i("data  " + data + "  \n" + " result  " + result.result);
            resultStr = result.result;

        }
        return resultStr;
    }

    /**
     * 获取所有员工的方法
     */
    public static ContactEmployeeResult getAllEmployee() {
        ContactEmployeeResult employeeResult = new ContactEmployeeResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginGuid = AppStaticInfo.getLoginedServerGuid();
        String identify = AppStaticInfo.getUserIdentify();

        if (serverURL != null && serverURL.length() >= 1 && loginGuid != null && loginGuid.length() >= 1 &&
                clientStamp != null && clientStamp.length() >= 1 && identify != null && identify.length() >= 1) {
            JSONObject jsObjSearch = new JSONObject();
            try {
                // An empty Name in the search object asks for every employee, not a filtered set.
                jsObjSearch.put("Name", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("clientStamp", clientStamp));
            params.add(new BasicNameValuePair("identity", identify));
            params.add(new BasicNameValuePair("searchData", jsObjSearch.toString()));

            CallHHBHttpHelper.HttpResult result = callHttpWebServices(serverURL, null, "DownLoadAllEmployee", params);

            // Only this method guards against a null HttpResult; when it is null, the result
            // object is returned with success never set.
            if (result != null) {
                if (result.code == 1) {
                    try {
                        JSONObject jspTopObj = new JSONObject(result.result);
                        String allEmployees = jspTopObj.getString("Data");
                        JSONArray employeeArr = new JSONArray(allEmployees);
                        ArrayList<ContactEmployeeInfo> employeeInfos = new ArrayList<ContactEmployeeInfo>();
                        for (int i = 0; i < employeeArr.length(); i++) {
                            ContactEmployeeInfo con = new ContactEmployeeInfo();
                            JSONObject jsObjectOneEmt = employeeArr.getJSONObject(i);
                            String name = jsObjectOneEmt.getString("Name");
                            String tel = jsObjectOneEmt.getString("Telphone");
                            // Entries whose name or phone is the literal string "null", or whose
                            // phone is empty, are dropped, so every kept contact has a phone
                            // number.
                            if (!"null".equals(name) && !"null".equals(tel) && tel.length() > 0) {
                                con.setName(name);
                                con.setTel(tel);
                                // sortLetters holds the pinyin initials of the name and is used to
                                // order and group the contact list.
                                con.sortLetters = CommonUtils.getPinYinHeadChar(name);
                                employeeInfos.add(con);
                            }
                        }
                        employeeResult.setEmployeeInfos(employeeInfos);
                        employeeResult.setSuccess(true);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    employeeResult.setSuccess(false);
                }
            }
        } else {
            employeeResult = null;
        }

        return employeeResult;
    }

    /**
     * Returns one contact per network department. Returns null when the session values are
     * missing.
     */
    public static ContactEmployeeResult getAllNetDeptEmployee() {

        ContactEmployeeResult employeeResult = new ContactEmployeeResult();

        String serverURL = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginGuid = AppStaticInfo.getLoginedServerGuid();
        String identify = AppStaticInfo.getUserIdentify();

        if (serverURL != null && serverURL.length() >= 1 && loginGuid != null && loginGuid.length() >= 1 &&
                clientStamp != null && clientStamp.length() >= 1 && identify != null && identify.length() >= 1) {

            List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("clientStamp", clientStamp));
            params.add(new BasicNameValuePair("identity", identify));
            CallHHBHttpHelper.HttpResult result = callHttpWebServices(serverURL, null, "DownLoadAllNetDeptEmployee", params);

            if (result.code == 1) {
                try {
                    JSONObject jspTopObj = new JSONObject(result.result);
                    String allContacts = jspTopObj.getString("Data");
                    JSONArray contactArr = new JSONArray(allContacts);
                    ArrayList<ContactEmployeeInfo> netEmployeeInfos = new ArrayList<ContactEmployeeInfo>();
                    for (int i = 0; i < contactArr.length(); i++) {
                        ContactEmployeeInfo con = new ContactEmployeeInfo();
                        JSONObject jsObjectOneEmt = contactArr.getJSONObject(i);
                        // Contact fills the person's name, while the department's Name is kept
                        // separately as netName.
                        String contact = jsObjectOneEmt.getString("Contact");
                        String tel = jsObjectOneEmt.getString("Telephone");
                        String netdpat = jsObjectOneEmt.getString("Name");
                        // Only rows with a non-empty department name are kept; contact and phone
                        // may still be empty.
                        if (CommonFun.isNotEmpty(netdpat)) {
                            con.setName(contact);
                            con.setTel(tel);
                            // Rows are sorted by the pinyin initials of the department name, not
                            // of the contact's name.
                            con.sortLetters = CommonUtils.getPinYinHeadChar(netdpat);
                            con.setNetName(netdpat);
                            netEmployeeInfos.add(con);
                        }
                    }

                    employeeResult.setEmployeeInfos(netEmployeeInfos);
                    employeeResult.setSuccess(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            employeeResult = null;
        }
        return employeeResult;
    }

    /**
     * Holds the outcome of one web-service call. Every caller treats code 1 as success; the
     * default 0 means failure until it is set. errMessage is read only on failure, and result
     * holds the response body text.
     */
    public static class HttpResult {
        public int code = 0;
        public String result;
        public String errMessage;
    }
}
