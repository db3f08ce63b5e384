package com.weltavex.base.utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.dao.BatchDetailDao;
import com.weltavex.base.dao.BigFareDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.CarLengthInfo;
import com.weltavex.base.data.CargoInfoRecordInfo;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.LoadCompactsInfo;
import com.weltavex.base.data.LoadWayBillInfo;
import com.weltavex.base.utils.results.BatchDetailResult;
import com.weltavex.base.utils.results.BigFareResult;
import com.weltavex.base.utils.results.CarLengthResult;
import com.weltavex.base.utils.results.CargoInfoRecordResult;
import com.weltavex.base.utils.results.ChooseCarResult;
import com.weltavex.base.utils.results.LoadCompactsResult;
import com.weltavex.base.utils.results.LoadwayBillResult;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallHHBHttpHelper {

    /**
     * 通用的Http请求结果定义，使用该类执行调用返回的结果
     */
    public static class HttpResult {
        /**
         * 1 means the call succeeded. The constructor starts at 0, so a result the call never
         * fills in reads as a failure.
         */
        public int code;        // 1成功
        public String errMessage;
        public String result;

        public HttpResult() {
            this.code = 0;
        }
    }

    public static String getAddTruckInfo(String m_data) {
        String resultDatas = null;
        // Session values are read on every call, so a logout or server change takes effect on the
        // next request.
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "AddTruckInfo";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        // Any missing or empty session value makes the method return null before any request is
        // made. Callers must therefore handle null as well as a result object. loginRes is checked
        // here but never sent.
        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("data", m_data));

        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        // Null is returned both when session values are missing and when the call fails, so the
        // caller cannot tell these cases apart.
        if (httpResult.code == 1) {
            resultDatas = httpResult.result;
        }

        return resultDatas;
    }

    static public ChooseCarResult getSearchTruckInfo() {
        ChooseCarResult responsedata = new ChooseCarResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "SearchTruckInfo";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));

        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        // On transport failure, code is forced to 0 and no list is set, so callers must not read
        // the car list without checking code.
        if (httpResult.code != 1) {
            responsedata.setCode(0);
            responsedata.setMsg("连接服务器失败");
        } else {
            try {
                Logger.i("cardata  " + httpResult.result);
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String message = jsonObject.getString("Message");
                String result = jsonObject.getString("Data");
                // Every occurrence of the text null in Data is rewritten before parsing, so
                // {"a":null} becomes {"a":""} and Gson sees an empty string rather than a JSON
                // null.
                result = result.replaceAll("null", "\"\"");
                responsedata.setMsg(message);
                responsedata.setCode(code);
                ArrayList<ChooseCarInfo> chooseCarDaos = new ArrayList<ChooseCarInfo>();
                JSONArray jsonArray = null;
                Gson mGson = new Gson();
                // Data must parse as a JSON array. Anything else falls into the catch, leaving
                // Code and Message set but no list.
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // Each array item is turned back into text and mapped by Gson. Field names in
                    // the reply must match ChooseCarInfo.
                    ChooseCarInfo dao = mGson.fromJson(item.toString(), ChooseCarInfo.class);
                    chooseCarDaos.add(dao);
                }
                responsedata.setChooseCarDaos(chooseCarDaos);
            } catch (JSONException e) {
                e.printStackTrace();
                responsedata.setMsg("没有获取到更多数据");
            }
        }
        return responsedata;
    }

    /**
     * 获取配载单
     *
     * @param m_searchData
     * @return
     */
    static public LoadwayBillResult getSearchHasNoDispatchForCargo(String m_searchData) {
        LoadwayBillResult responsedata = new LoadwayBillResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "SearchHasNoDispatchForCargo";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("searchData", m_searchData));

        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        if (httpResult.code != 1) {
            responsedata.setCode(0);
            responsedata.setMsg("连接服务器失败");
        } else {
            try {
                Logger.i("data   " + m_searchData + "\n配载单装车result " + httpResult.result);
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String message = jsonObject.getString("Message");
                String result = jsonObject.getString("Data");
                responsedata.setMsg(message);
                responsedata.setCode(code);

                ArrayList<LoadWayBillInfo> loadWayBillInfos = new ArrayList<LoadWayBillInfo>();
                JSONArray jsonArray = null;
                Gson mGson = new Gson();

                // Here Data is an object whose list sits under "Rows", unlike the other methods,
                // where Data itself must parse as an array.
                JSONObject jsonObjectdata = new JSONObject(result);
                jsonArray = jsonObjectdata.getJSONArray("Rows");

                // The continue flag is raised before the rows are read and lowered in the catch. A
                // malformed Data or Rows therefore ends with the flag false, while the Code and
                // Message already set remain.
                responsedata.setContinueflag(true);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // Each row is mapped by Gson, so row field names must match LoadWayBillInfo.
                    LoadWayBillInfo dao = mGson.fromJson(item.toString(), LoadWayBillInfo.class);

                    loadWayBillInfos.add(dao);
                }
                responsedata.setLoadWayBillInfos(loadWayBillInfos);

            } catch (JSONException e) {
                e.printStackTrace();
                responsedata.setContinueflag(false);
                responsedata.setMsg("没有获取到更多数据");
            }
        }
        return responsedata;

    }

    //无入参
    static public String getOccupyClear() {
        String result = null;
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "OccupyClear";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));

        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        // On failure this returns the connection-failure text instead of null. Callers must
        // compare against that exact string to tell it from a server reply.
        if (httpResult.code != 1) {
            result = "连接服务器失败";
        } else {
            // The raw reply is returned without checking the server's own Code.
            result = (httpResult.result);
        }
        return result;
    }

    //已选择列表接口
    static public LoadCompactsResult getLoadSelectedCompacts(String m_data) {
        LoadCompactsResult responsedata = new LoadCompactsResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "LoadSelectedCompacts";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("data", m_data));

        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        if (httpResult.code != 1) {
            // Only the message is set on failure. The code stays at whatever the result object
            // starts with.
            responsedata.setMsg("连接服务器失败");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String message = jsonObject.getString("Message");
                responsedata.setCode(code);
                responsedata.setMsg(message);
                String Datas = jsonObject.getString("Data");
                // A non-array Data ends in the catch with the "no data" message and no list set.
                JSONArray jsonArray = new JSONArray(Datas);

                Gson mGson = new Gson();
                ArrayList<LoadCompactsInfo> loadCompactsInfos = new ArrayList<LoadCompactsInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    LoadCompactsInfo loadCompactsInfo = mGson.fromJson(item.toString(), LoadCompactsInfo.class);
                    loadCompactsInfos.add(loadCompactsInfo);
                }
                responsedata.setLoadCompactsInfos(loadCompactsInfos);
            } catch (JSONException e) {
                e.printStackTrace();
                responsedata.setMsg("当前没有数据");
            }
        }
        return responsedata;
    }

    //从已选择列表移除
    static public String getRemoveSelectCompact(String m_data) {
        String result = null;
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "RemoveSelectCompact";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("data", m_data));
        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        if (httpResult.code != 1) {
            // As in getOccupyClear, a failed call returns the connection-failure text, not null.
            result = "连接服务器失败";
        } else {
            Logger.i("data  " + m_data + "  result   " + httpResult.result);
            // The raw reply is returned without parsing. Checking the server's Code is left to the
            // caller.
            result = httpResult.result;
        }
        return result;
    }

    //装车
    static public String getAddCargoInfo(String m_data) {
        String result = null;
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "AddCargoInfo";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("data", m_data));
        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);

        Logger.i("配载单：" + m_data);
        // The raw reply is logged before the code is checked, so it is written even when the call
        // failed.
        Logger.i("配载单：" + httpResult.result);
        if (httpResult.code != 1) {
            // A failed call returns the connection-failure text. OccupyClear is not sent in that
            // case.
            result = "连接服务器失败";
        } else {
            // OccupyClear is sent only after the load call has succeeded. Its return value is
            // dropped, so a failure there does not change what this method returns.
            getOccupyClear();
            Logger.i(m_data + "\n" + "result \n   " + httpResult.result);
            result = httpResult.result;
        }
        return result;
    }

    /**
     * 装车明细
     *
     * @param m_data
     * @return
     */
    static public BatchDetailResult getLoadCargoInfoDetail(String m_data) {
        BatchDetailResult responsedata = new BatchDetailResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "LoadCargoInfoDetail";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("code", m_data));

        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        if (httpResult.code != 1) {
            // The transport code is stored here, not the server's Code. The getSearchTruckInfo and
            // getDownloadDictionary methods store a fixed 0 instead.
            responsedata.setCode(httpResult.code);
            responsedata.setMsg("连接服务器失败");
        } else {
            try {
                Logger.i("data " + m_data + "  \n " + httpResult.result);
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String message = jsonObject.getString("Message");
                responsedata.setCode(code);
                responsedata.setMsg(message);
                String result = jsonObject.getString("Data");
                JSONArray jsonArray = null;
                Gson mGson = new Gson();


                ArrayList<BatchDetailDao> batchDetailDaos = new ArrayList<BatchDetailDao>();
                // A non-array Data ends in the catch with the "no more data" message.
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    BatchDetailDao dao = mGson.fromJson(item.toString(), BatchDetailDao.class);
                    // Each item overwrites the previous one, so only the last element of Data is
                    // kept. An empty array leaves the detail unset while Code and Message are
                    // still filled in.
                    responsedata.setDetailDao(dao);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                responsedata.setMsg("当前没有更多数据");
            }
        }
        return responsedata;

    }

    /**
     * 装车计费明细
     *
     * @param m_data
     * @return
     */
    static public BigFareResult getLoadCargoCarFee(String m_data) {
        BigFareResult responsedata = new BigFareResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "LoadCargoCarFee";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("code", m_data));
        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        if (httpResult.code != 1) {
            // The transport code is stored here, not the server's Code.
            responsedata.setCode(httpResult.code);
            responsedata.setMsg("连接服务器失败");
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String message = jsonObject.getString("Message");
                responsedata.setCode(code);
                responsedata.setMsg(message);
                Logger.i("result  " + jsonObject.toString());
                String data = jsonObject.getString("Data");
                // A non-array Data skips the fee object and replaces Message with the fallback
                // text.
                JSONArray jsonArray = new JSONArray(data);
                Gson gson = new Gson();
                BigFareDao bigFareDao = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    bigFareDao = gson.fromJson(item.toString(), BigFareDao.class);
                    // As with the batch detail, only the last fee item survives the loop. An empty
                    // Data array leaves the fee object unset.
                    responsedata.setBigFareDao(bigFareDao);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                responsedata.setMsg("当前没有更多数据");
            }

        }
        return responsedata;

    }

    static public CargoInfoRecordResult getLoadCargoInfoRecord(String m_code) {
        CargoInfoRecordResult responsedata = new CargoInfoRecordResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "LoadCargoInfoRecord";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("code", m_code));

        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        if (httpResult.code != 1) {
            // The transport code is stored here, not the server's Code.
            responsedata.setCode(httpResult.code);
            responsedata.setMsg("连接服务器失败");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String message = jsonObject.getString("Message");
                responsedata.setCode(code);
                responsedata.setMsg(message);
                String result = jsonObject.getString("Data");
                // A non-array Data ends in the catch. Code and Message keep the server's values
                // until Message is overwritten.
                JSONArray jsonArray = new JSONArray(result);
                ArrayList<CargoInfoRecordInfo> cargoInfoRecords = new ArrayList<CargoInfoRecordInfo>();
                Gson mGson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    CargoInfoRecordInfo cargoInfoRecord = mGson.fromJson(item.toString(), CargoInfoRecordInfo.class);
                    cargoInfoRecords.add(cargoInfoRecord);
                }
                responsedata.setCargoInfoRecords(cargoInfoRecords);
            } catch (JSONException e) {
                e.printStackTrace();

                responsedata.setMsg("当前没有更多数据");
            }
        }
        return responsedata;
    }

    static public String getAddCargoRecord(String m_code) {
        String result = null;
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "AddCargoRecord";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("data", m_code));
        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        // Null is returned on failure or missing session. On success the raw reply is returned
        // unparsed.
        if (httpResult.code == 1) {
            result = (httpResult.result);
        }
        return result;
    }

    //车辆长度
    static public CarLengthResult getDownloadDictionary(String m_data) {
        CarLengthResult responsedata = new CarLengthResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "DownloadDictionary";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String loginRes = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || loginRes == null || loginRes.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }


        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("tag", m_data));
        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        if (httpResult.code != 1) {
            responsedata.setCode(0);
            responsedata.setMsg("连接服务器失败");
        } else {
            Logger.i("车辆管理  " + m_data + "\n" + httpResult.result);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String message = jsonObject.getString("Message");
                String result = jsonObject.getString("Data");
                responsedata.setMsg(message);
                responsedata.setCode(code);
                ArrayList<CarLengthInfo> carLengthDaos = new ArrayList<CarLengthInfo>();
                Gson mGson = new Gson();
                // A non-array Data leaves the car length list unset and replaces Message with the
                // fallback text.
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    CarLengthInfo carLengthDao = mGson.fromJson(item.toString(), CarLengthInfo.class);
                    carLengthDaos.add(carLengthDao);
                }
                responsedata.setCarLengthDaos(carLengthDaos);

            } catch (JSONException e) {
                e.printStackTrace();
                responsedata.setMsg("没有获取到更多数据");
            }
        }

        return responsedata;


    }
}
