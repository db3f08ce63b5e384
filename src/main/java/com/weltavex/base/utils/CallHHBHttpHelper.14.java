package com.weltavex.base.utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.CarManagerInfo;
import com.weltavex.base.data.CargoInfo;
import com.weltavex.base.data.OilNumResult;
import com.weltavex.base.data.OutsourcInventoryInfo;
import com.weltavex.base.data.ReportReceiptInfo;
import com.weltavex.base.data.TransitOutsourcInfo;
import com.weltavex.base.utils.results.CarManagerResult;
import com.weltavex.base.utils.results.CargoInfoResult;
import com.weltavex.base.utils.results.OutsourcInvertoryResult;
import com.weltavex.base.utils.results.ReportReciptResult;
import com.weltavex.base.utils.results.SearchCodeResult;
import com.weltavex.base.utils.results.TransitOutsourcResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static helpers that call remote web services with the logged-in server and device details,
// then parse the JSON replies into result objects.
public class CallHHBHttpHelper {

    /**
     * Transport-level outcome of one web service call. code starts at 0, and the methods here read
     * 1 as a delivered reply, with SearchCarInfo as the exception.
     */
    public static class HttpResult {
        public String result;
        public String errMessage;
        public int code = 0;
    }

    /**
     * 装车中更新数据编辑
     */
    public static String getUpdateCargoInfo(String data) {
        // Sends the edited loading data and returns the raw reply text. It returns null when any
        // login value is empty and the fixed text "连接服务器失败" when the call fails. Callers must tell
        // these apart from a server reply by content.
        String serverGuid = null;
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;

        String result = null;

        // The server GUID must be non-empty for the check below, though it is not sent with the
        // request.
        serverGuid = AppStaticInfo.getLoginedServerGuid();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                userClientStamp == null || userClientStamp.length() < 1 || userIdentify == null || userIdentify.length() < 1) {
            return result;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));
        list.add(new BasicNameValuePair("data", data));

        HttpResult httpResult = callHttpWebServices(url, null, "UpdateCargoInfo", list);
        // This is logged before the code check, so on a failed call the logged reply may be null.
        Logger.i("data  " + data + " \n  " + httpResult.result);
        if (httpResult.code != 1) {
            return "连接服务器失败";
        }
        // This runs only after the call was delivered, whatever the reply text says. Its return
        // value is ignored, so its outcome never changes what this method returns.
        getOccupyClear();
        return httpResult.result;
    }


    /**
     * 装货编辑车辆（货物信息）
     */
    public static CargoInfoResult getLoadUpdateCargoInfoDetail(String data) {
        // Returns null when login values are missing, otherwise always a result object. Code 0
        // with "连接服务器失败" marks a failed call.
        String serverGuid = null;
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;
        CargoInfoResult result = new CargoInfoResult();

        serverGuid = AppStaticInfo.getLoginedServerGuid();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                userClientStamp == null || userClientStamp.length() < 1 || userIdentify == null || userIdentify.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));
        list.add(new BasicNameValuePair("data", data));

        HttpResult httpResult = callHttpWebServices(url, null, "LoadUpdateCargoInfoDetail", list);
        if (httpResult.code != 1) {
            result.setCode(0);
            result.setMsg("连接服务器失败");
        } else {
            Logger.i("data  " + data + " \n " + httpResult.result);
            try {
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String msg = jsonObject.getString("Message");
                // Code and message are stored before Data is read. If Data is missing or
                // malformed, the result keeps the server's code 1, gets the "没有获取到更多数据" message
                // and has no cargo info.
                result.setCode(code);
                result.setMsg(msg);
                if (code == 1) {
                    String dataResult = jsonObject.getString("Data");
                    Gson gson = new Gson();
                    // Gson signals bad input with its own unchecked exception, which the
                    // JSONException handler below does not catch.
                    CargoInfo infos = gson.fromJson(dataResult, CargoInfo.class);
                    result.setCargoInfo(infos);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.setMsg("没有获取到更多数据");
            }
        }
        return result;
    }


    /**
     * 获取油卡号列表
     */
    public static OilNumResult getLoadOilCard() {
        // Takes no input. Only clientStamp and identity are sent.
        String serverGuid = null;
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;
        OilNumResult result = new OilNumResult();

        serverGuid = AppStaticInfo.getLoginedServerGuid();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                userClientStamp == null || userClientStamp.length() < 1 || userIdentify == null || userIdentify.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));

        HttpResult httpResult = callHttpWebServices(url, null, "LoadOilCard", list);
        // This is logged before the code check, so it can print null on a failed call.
        Logger.i("油卡号：" + httpResult.result);
        if (httpResult.code != 1) {
            result.setCode(0);
            result.setMsg("连接服务器失败");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String msg = jsonObject.getString("Message");
                result.setCode(code);
                result.setMsg(msg);
                if (code == 1) {
                    String dataResult = jsonObject.getString("Data");
                    // Each element must be an object with a CardCode string. For example,
                    // [{"CardCode":"A1"},{"CardCode":"B2"}] yields [A1, B2]. An empty array yields
                    // an empty list, not null.
                    JSONArray jsonArray = new JSONArray(dataResult);
                    ArrayList<String> cargoHandlers = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String olinum = object.getString("CardCode");
                        cargoHandlers.add(olinum);
                    }
                    result.setOilNums(cargoHandlers);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.setMsg("没有获取到更多数据");
            }
        }
        return result;
    }

    /**
     * 取消装车
     */
    public static String getCancelCargoLoad(String data) {
        // Same return contract as getUpdateCargoInfo: null for missing login values, "连接服务器失败" on
        // a failed call, else the raw reply. No clearing call follows here.
        String serverGuid = null;
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;
        String result = null;

        serverGuid = AppStaticInfo.getLoginedServerGuid();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                userClientStamp == null || userClientStamp.length() < 1 || userIdentify == null || userIdentify.length() < 1) {
            return result;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));
        list.add(new BasicNameValuePair("data", data));

        HttpResult httpResult = callHttpWebServices(url, null, "CancelCargoLoad", list);
        if (httpResult.code != 1) {
            return "连接服务器失败";
        }
        return httpResult.result;
    }

    /**
     * 更新费用信息
     */
    public static String getUpdateCargoFee(String data) {
        // Same return contract as getCancelCargoLoad.
        String serverGuid = null;
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;
        String result = null;

        serverGuid = AppStaticInfo.getLoginedServerGuid();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                userClientStamp == null || userClientStamp.length() < 1 || userIdentify == null || userIdentify.length() < 1) {
            return result;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));
        list.add(new BasicNameValuePair("data", data));

        HttpResult httpResult = callHttpWebServices(url, null, "UpdateCargoFee", list);
        if (httpResult.code != 1) {
            return "连接服务器失败";
        }
        return httpResult.result;
    }

    /**
     * 按单号查询回单信息
     */
    public static ReportReciptResult getSearchCargoReceiptInfo(String data) {
        String serverGuid = null;
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;
        ReportReciptResult result = new ReportReciptResult();

        serverGuid = AppStaticInfo.getLoginedServerGuid();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                userClientStamp == null || userClientStamp.length() < 1 || userIdentify == null || userIdentify.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));
        // The order number goes under the key "code", not "data" as in the update calls.
        list.add(new BasicNameValuePair("code", data));

        HttpResult httpResult = callHttpWebServices(url, null, "SearchCargoReceiptInfo", list);
        if (httpResult.code != 1) {
            result.setCode(0);
            result.setMsg("连接服务器失败");
        } else {
            try {
                Logger.i("code  " + data + "  \n" + httpResult.result);
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String msg = jsonObject.getString("Message");
                result.setCode(code);
                result.setMsg(msg);
                if (code == 1) {
                    String dataResult = jsonObject.getString("Data");
                    // Data is a bare array here, unlike the outsource searches, which wrap rows in
                    // an object with Total and Rows.
                    JSONArray jsonArray = new JSONArray(dataResult);
                    ArrayList<ReportReceiptInfo> reportReceiptInfos = new ArrayList<ReportReceiptInfo>();
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ReportReceiptInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(), ReportReceiptInfo.class);
                        reportReceiptInfos.add(info);
                    }
                    result.setReportReceiptInfos(reportReceiptInfos);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.setMsg("没有获取到更多数据");
            }
        }
        return result;
    }



    /**
     * 搜索外调车信息
     */
    public static TransitOutsourcResult getSearchTransferOutSource(String data) {
        String serverGuid = null;
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;
        TransitOutsourcResult result = new TransitOutsourcResult();

        serverGuid = AppStaticInfo.getLoginedServerGuid();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                userClientStamp == null || userClientStamp.length() < 1 || userIdentify == null || userIdentify.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));
        // The search methods send their input under "searchData".
        list.add(new BasicNameValuePair("searchData", data));

        HttpResult httpResult = callHttpWebServices(url, null, "SearchTransferOutSource", list);
        if (httpResult.code != 1) {
            result.setCode(0);
            result.setMsg("连接服务器失败");
        } else {
            Logger.i("data  " + data + " \n " + httpResult.result);
            try {
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String msg = jsonObject.getString("Message");
                result.setCode(code);
                result.setMsg(msg);
                if (code == 1) {
                    String dataResult = jsonObject.getString("Data");
                    JSONObject object = new JSONObject(dataResult);
                    // Total is stored apart from Rows, so it need not match the size of the list
                    // built below.
                    int total = object.getInt("Total");
                    result.setTotal(total);
                    JSONArray jsonArray = object.getJSONArray("Rows");
                    ArrayList<TransitOutsourcInfo> transitOutsourcInfos = new ArrayList<TransitOutsourcInfo>();
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TransitOutsourcInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(), TransitOutsourcInfo.class);
                        transitOutsourcInfos.add(info);
                    }
                    result.setTransitOutsourcInfos(transitOutsourcInfos);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.setMsg("没有获取到更多数据");
            }
        }
        return result;
    }

    /**
     * 获取外调车的货物
     */
    public static OutsourcInvertoryResult getSearchHasNoDispatchForOutSource(String data) {
        // Returns null when login values are missing. Otherwise Total and the row list are set
        // only when the server code is 1.
        String serverGuid = null;
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;
        OutsourcInvertoryResult result = new OutsourcInvertoryResult();
        serverGuid = AppStaticInfo.getLoginedServerGuid();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                userClientStamp == null || userClientStamp.length() < 1 || userIdentify == null || userIdentify.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));
        list.add(new BasicNameValuePair("searchData", data));

        HttpResult httpResult = callHttpWebServices(url, null, "SearchHasNoDispatchForOutSource", list);
        if (httpResult.code != 1) {
            result.setCode(0);
            result.setMsg("连接服务器失败");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String msg = jsonObject.getString("Message");
                result.setCode(code);
                result.setMsg(msg);
                if (code == 1) {
                    String dataResult = jsonObject.getString("Data");
                    JSONObject object = new JSONObject(dataResult);
                    int total = object.getInt("Total");
                    result.setTotal(total);
                    JSONArray jsonArray = object.getJSONArray("Rows");
                    ArrayList<OutsourcInventoryInfo> outsourcInfos = new ArrayList<OutsourcInventoryInfo>();
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OutsourcInventoryInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(), OutsourcInventoryInfo.class);
                        outsourcInfos.add(info);
                    }
                    result.setOutsourcInfos(outsourcInfos);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.setMsg("没有获取到更多数据");
            }
        }
        return result;
    }

    /**
     * 根据外调单号搜索
     */
    public static SearchCodeResult getSearchHasNoDispatchCodeForOutSource(String data) {
        String serverGuid = null;
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;
        SearchCodeResult result = new SearchCodeResult();
        serverGuid = AppStaticInfo.getLoginedServerGuid();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                userClientStamp == null || userClientStamp.length() < 1 || userIdentify == null || userIdentify.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));
        list.add(new BasicNameValuePair("searchData", data));

        HttpResult httpResult = callHttpWebServices(url, null, "SearchHasNoDispatchCodeForOutSource", list);
        if (httpResult.code != 1) {
            result.setCode(0);
            result.setMsg("连接服务器失败");
        } else {
            Logger.i("单号查询  " + data + "  \n"+httpResult.result);
            try {
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String msg = jsonObject.getString("Message");
                result.setCode(code);
                result.setMsg(msg);
                if (code == 1) {
                    String dataResult = jsonObject.getString("Data");
                    // Data is a bare array of order codes. An empty array yields an empty list.
                    JSONArray jsonArray = new JSONArray(dataResult);
                    ArrayList<String> searchCodes = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every element must be a JSON string, e.g. ["W001","W002"] gives a
                        // two-item list. A number or object here throws ClassCastException, which
                        // the JSONException handler does not catch.
                        String code1 = (String) jsonArray.get(i);
                        searchCodes.add(code1);
                    }
                    result.setSearCodeResults(searchCodes);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.setMsg("没有获取到更多数据");
            }
        }
        return result;
    }

    /**
     * 新增外调单
     */
    public static String getAddTransferOutSource(String data) {
        String serverGuid = null;
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;
        String result = null;

        serverGuid = AppStaticInfo.getLoginedServerGuid();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                userClientStamp == null || userClientStamp.length() < 1 || userIdentify == null || userIdentify.length() < 1) {
            return result;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));
        list.add(new BasicNameValuePair("data", data));

        HttpResult httpResult = callHttpWebServices(url, null, "AddTransferOutSource", list);
        Logger.i("data  " + data + " /n " + httpResult.result);
        if (httpResult.code != 1) {
            return "连接服务器失败";
        }
        // Clears outsource occupation with type "0" only after a delivered call. The returned text
        // is ignored.
        getOccupyClearForOutSource("0");
        return httpResult.result;
    }

    /**
     * Unlike the other calls, this does not require the server GUID. It reports through success
     * and errorMessage instead of code and msg.
     */
    public static CarManagerResult SearchCarInfo(String searchParam) {
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;
        CarManagerResult result = new CarManagerResult();
        List<CarManagerInfo> infos = new ArrayList<>();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || userClientStamp == null || userClientStamp.length() < 1
                || userIdentify == null || userIdentify.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));
        list.add(new BasicNameValuePair("data", searchParam));
        HttpResult httpResult = callHttpWebServices(url, null, "SearchCarInfo", list);
        // Any non-zero transport code counts as delivered here, while every other method in this
        // class requires exactly 1.
        if (httpResult.code != 0) {
            // Success only means a reply arrived. A reply that fails to parse still returns
            // success, with no infos and no error message.
            result.setSuccess(true);
            try {
                JSONObject jsonObject = new JSONObject(httpResult.result);
                // Code is read as text and compared with "1".
                if ("1".equals(jsonObject.getString("Code"))) {
                    String data = jsonObject.getString("Data");
                    JSONObject object = new JSONObject(data);
                    // Only Rows is read. Any Total in Data is not kept.
                    JSONArray jsonArray = object.getJSONArray("Rows");
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CarManagerInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(), CarManagerInfo.class);
                        infos.add(info);
                    }
                    result.setInfos(infos);
                } else {
                    // A reply without Message throws here and leaves the error message unset.
                    result.setErrorMessage(jsonObject.getString("Message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 清除外调占用
     * @param data 外调类型
     */
    public static String getOccupyClearForOutSource(String data) {
        // data is sent as outSourceType, and getAddTransferOutSource passes "0". Returns null for
        // missing login values and "连接服务器失败" on a failed call.
        String serverGuid = null;
        String url = null;
        String userClientStamp = null;
        String userIdentify = null;
        String result = null;

        serverGuid = AppStaticInfo.getLoginedServerGuid();
        url = AppStaticInfo.getLoginedServerURL();
        userClientStamp = AppStaticInfo.getUserClientStamp();
        userIdentify = AppStaticInfo.getUserIdentify();
        if (url == null || url.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                userClientStamp == null || userClientStamp.length() < 1 || userIdentify == null || userIdentify.length() < 1) {
            return result;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("clientStamp", userClientStamp));
        list.add(new BasicNameValuePair("identity", userIdentify));
        list.add(new BasicNameValuePair("outSourceType", data));

        HttpResult httpResult = callHttpWebServices(url, null, "OccupyClearForOutSource", list);
        if (httpResult.code != 1) {
            return "连接服务器失败";
        }
        return httpResult.result;
    }
}
