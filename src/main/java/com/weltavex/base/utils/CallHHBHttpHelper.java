package com.weltavex.base.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import com.orhanobut.logger.Logger;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.AccInfo;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.AreaInfo;
import com.weltavex.base.data.CommonSettingInfo;
import com.weltavex.base.data.EmployeeInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.PayModeInfo;
import com.weltavex.base.data.SysSettingInfo;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.results.AreaResult;
import com.weltavex.base.utils.results.EmployeeResult;
import com.weltavex.base.utils.results.GetCompanyInfoResult;
import com.weltavex.base.utils.results.LoginResult;
import com.weltavex.base.utils.results.NetDaptResult;
import com.weltavex.base.utils.results.PaymentTypeResult;
import com.weltavex.base.utils.results.SysSettingResult;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Calls the remote web service over SOAP and turns the JSON replies into result objects.
 */
public class CallHHBHttpHelper {

    private static final String serviceNameSpace = "http://HHBService.org/";

    private static final String serviceURL = "http://service.example:2015/AppService/OnlineService.asmx";

    private static final int REQUEST_TIMEOUT = 60000;

    public static final String CALL_HTTP_ERROR_RESULT = "HTTPERROR";

    // 调用Webservices返回的结果：code为1表示成功，result为返回内容，errMessage为错误信息
    public static class HttpResult {
        public int code = 0;
        public String result;
        public String errMessage;
    }

    private static HttpResult callHttpWebServices(String url, String namespace, String methodName,
                                                  List<BasicNameValuePair> params) {
        HttpResult ret = new HttpResult();

        if (methodName == null) {
            ret.errMessage = CALL_HTTP_ERROR_RESULT;
            return ret;
        }

        if (url == null) {
            url = serviceURL;
        }

        if (namespace == null) {
            namespace = serviceNameSpace;
        }

        SoapObject request = new SoapObject(namespace, methodName);

        if (params != null && params.size() > 0) {
            for (BasicNameValuePair param : params) {
                request.addProperty(param.getName(), param.getValue());
            }
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(url, REQUEST_TIMEOUT);
        ht.debug = true;
        try {
            ht.call(namespace + methodName, envelope);
            if (envelope.getResponse() != null) {
                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                ret.result = result.toString();
                ret.code = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();

            ret.errMessage = e.getMessage();
        }
        return ret;
    }

    /**
     * 功能：按服务地址获取账套信息
     *
     * @param url
     * @return
     */
    public static GetCompanyInfoResult getCompanyInfo(String url) {
        GetCompanyInfoResult result = new GetCompanyInfoResult();

        Logger.i("登录账套：" + url);
        HttpResult callResult = callHttpWebServices(url, null, "GetCompanyInfo",
                null);
        Logger.i("登录账套：" + callResult.result);
        if (callResult.code == 0) {
            return result;
        } else {
            try {
                JSONObject jsonRoot = new JSONObject(callResult.result);
                String codeStr = jsonRoot.getString("Code");
                if ("1".equals(codeStr)) {
                    JSONObject jsonChild = new JSONObject(
                            jsonRoot.getString("Data"));
                    AccInfo info = new AccInfo();
                    result.setSuccess(true);
                    info.setAccID(jsonChild.getString("ID"));
                    info.setAccName(jsonChild.getString("Name"));
                    result.setAccInfo(info);
                } else {
                    result.setErrorMessage(jsonRoot.getString("Message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * 功能：按loginName和password登录操作，返回登录结果
     */
    public static LoginResult login(String url, String loginName,
                                    String password, String account, String deviceId) {
        if (url == null || url.length() < 1) {
            return null;
        }

        if (account == null) {
            account = "";
        }

        LoginResult result = new LoginResult();
        result.setIsSuccess(false);
        result.setUserPassword(password);
        result.setUserLoginName(loginName);
        result.setIsCallHTTPError(false);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("uname", loginName));
        params.add(new BasicNameValuePair("pwd", password));
        params.add(new BasicNameValuePair("zhangtao", account));
        params.add(new BasicNameValuePair("identity", deviceId));
        HttpResult callResult = callHttpWebServices(url, null, "SignIn", params);
        // 返回内容含ClientStamp，只记录调用状态
        Logger.i("登录：" + callResult.code);
        if (callResult.code != 1) {
            result.setIsCallHTTPError(true);
            result.setErrorMessage(callResult.errMessage);
        } else if (FonYuanStringUtils.isNullOrEmpty(callResult.result)) {
            result.setErrorMessage("Data Error");
        } else {
            try {
                JSONObject json = new JSONObject(callResult.result);
                String code = json.getString("Code");
                String error = json.getString("Message");

                if (FonYuanStringUtils.equals("1", code)) {
                    String data = json.getString("Data");
                    if (data == null || data.length() < 1) {
                        result.setErrorMessage("Data Error");
                    } else {
                        JSONObject obj = new JSONObject(data);
                        result.setClientStamp(obj.getString("ClientStamp"));
                        result.setUserId(obj.getString("UseId"));
                        result.setUserName(obj.getString("UserName"));
                        result.setTelphone(obj.getString("Telphone"));
                        result.setCompanyName(obj.getString("CompanyName"));
                        result.setManagerName(obj.getString("ManagerName"));
                        result.setManagerTel(obj.getString("ManagerTel"));
                        result.setCompanyTel(obj.getString("CompanyTel"));
                        result.setCompanyAddress(obj.getString("CompanyAddress"));
                        result.setNetDeptId(obj.getString("NetDeptId"));
                        result.setNetDeptName(obj.getString("NetDeptName"));
                        result.setUserLoginName(obj.getString("LoginName"));
                        result.setIsSuccess(true);
                    }
                } else {
                    result.setErrorMessage(error);
                }
            } catch (JSONException e) {
                result.setErrorMessage("Parse Json Exception: "
                        + e.getMessage());
            }
        }
        return result;
    }

    /**
     * 功能：查询下载网点资料信息，返回网点信息集合
     */
    public static NetDaptResult getNetDaptInfos() {
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String deviceId = AppStaticInfo.getUserIdentify();

        if (url == null || url.length() < 1 || serverGuid == null
                || serverGuid.length() < 1 || clientStamp == null
                || clientStamp.length() < 1 || deviceId == null
                || deviceId.length() < 1) {
            return null;
        }

        NetDaptResult result = null;

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", deviceId));

        HttpResult callResult = callHttpWebServices(url, null,
                "DownloadNetDeptInfo", params);

        result = new NetDaptResult();

        if (callResult.code != 1) {
            result.setCallHTTPError(true);
            result.setErrorMessage(callResult.errMessage);
        } else {
            try {
                JSONObject json = new JSONObject(callResult.result);
                Logger.i("网点信息：" + callResult.result);
                String code = json.getString("Code");
                String error = json.getString("Message");

                if (FonYuanStringUtils.equals("1", code)) {
                    String data = json.getString("Data");
                    JSONArray jsonArr = new JSONArray(data);
                    NetInfo info = null;
                    JSONObject stoneJson = null;
                    List<NetInfo> lists = new ArrayList<NetInfo>();
                    SoftReference<List<String>> idList = new SoftReference<List<String>>(
                            new ArrayList<String>());
                    String netId;

                    for (int i = 0; i < jsonArr.length(); i++) {
                        stoneJson = jsonArr.getJSONObject(i);
                        info = new NetInfo();
                        info.setServerGuid(serverGuid);

                        info.setParID(stoneJson.getString("PId"));
                        netId = stoneJson.getString("ID");
                        info.setNetDeptID(netId);
                        info.setNetDeptArea(stoneJson.getString("Area"));
                        info.setNetDeptCode(stoneJson.getString("Code"));
                        info.setNetDeptName(stoneJson.getString("Name"));
                        info.setNetDeptLevel(stoneJson.getString("Dlevel")); // 类型
                        info.setNetDeptNo(stoneJson.getString("ID")); // 网点编号
                        info.setNetDeptContact(stoneJson.getString("Contact")); // 联系人
                        info.setNetDeptTelephone(stoneJson.getString("Telephone")); // 联系电话
                        info.setNetDeptAddress(stoneJson.getString("Address")); // 地址
                        info.setNetDeptShortName(stoneJson.getString("ShortName")); // 首字母助记码

                        if (stoneJson.has("PreCode")) {
                            info.setPreCode(stoneJson.getString("PreCode"));
                        }

                        lists.add(info);

                        try {
                            idList.get().add(netId);
                        } catch (Exception ex) {
                        }
                    }

                    result.setNetInfos(lists);
                    result.setNetIds(idList);
                } else {
                    result.setErrorMessage(error);
                }
            } catch (JSONException e) {
                result.setErrorMessage("Parse Json Exception: "
                        + e.getMessage());
            }
        }
        return result;
    }

    /**
     * 功能：获取上传间隔时间的接口
     */
    public static void getUploadDate(Context context, Class serverService) {
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String deviceId = AppStaticInfo.getUserIdentify();
        AppSystemConfigDao appSystemConfigDao = AppSystemConfigDao
                .getInstance(context);

        String setting = appSystemConfigDao.getCommonSettingJson();
        CommonSettingInfo mCommonSettingInfo = new CommonSettingInfo();
        mCommonSettingInfo = mCommonSettingInfo.decodeJson(setting);
        int uploadDataTimeOut = (int) mCommonSettingInfo.getInterval();

        if (url == null || url.length() < 1 || serverGuid == null
                || serverGuid.length() < 1 || clientStamp == null
                || clientStamp.length() < 1 || deviceId == null
                || deviceId.length() < 1) {
            return;
        }
        final int uploadTimeInterval = uploadDataTimeOut;
        AppStaticInfo.setUpload_time_interval(uploadTimeInterval);
        Intent service = new Intent(context, serverService);
        context.startService(service);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", deviceId));

        HttpResult result = callHttpWebServices(url, null, "uploadtimeinterval", params);

        try {
            String text = result.result;
            if (!(TextUtils.isEmpty(text)) && text.contains("")) {
                String[] textStrs = text.split(",");
                Log.e("", textStrs.length + "");
                if (textStrs != null && textStrs.length == 3) {
                    textStrs[0] = textStrs[0] + "}";
                    JSONObject textObj = new JSONObject(textStrs[0]);
                    int Code = textObj.optInt("Code");
                    if (Code == 1) {
                        String dataStr = textStrs[2];
                        dataStr = dataStr.substring(dataStr.indexOf("{"), dataStr.lastIndexOf("\"}") + 2);
                        JSONObject dataObj = new JSONObject(dataStr);
                        AppStaticInfo.setUpload_time_interval(Integer.parseInt(dataObj.optString("timeinterval")));
                        Intent service1 = new Intent(context, serverService);
                        context.startService(service1);
                    } else {
                        AppStaticInfo.setUpload_time_interval(uploadTimeInterval);
                        Intent service2 = new Intent(context, serverService);
                        context.startService(service2);
                    }
                }
            }
        } catch (JSONException e1) {
            AppStaticInfo.setUpload_time_interval(uploadTimeInterval);
            Intent service3 = new Intent(context, serverService);
            context.startService(service3);
        }
    }

    /**
     * 功能：查询下载片区资料信息，返回片区信息集合
     */
    public static AreaResult getAreaDaptInfos() {
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String deviceId = AppStaticInfo.getUserIdentify();

        if (url == null || url.length() < 1 || serverGuid == null
                || serverGuid.length() < 1 || clientStamp == null
                || clientStamp.length() < 1 || deviceId == null
                || deviceId.length() < 1) {
            return null;
        }

        AreaResult result = null;

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", deviceId));

        HttpResult callResult = callHttpWebServices(url, null,
                "DownloadAreaInfo", params);

        result = new AreaResult();

        if (callResult.code != 1) {
            result.setCallHTTPError(true);
            result.setErrorMessage(callResult.errMessage);
        } else {
            try {
                JSONObject json = new JSONObject(callResult.result);
                String code = json.getString("Code");
                String error = json.getString("Message");

                if (FonYuanStringUtils.equals("1", code)) {
                    String data = json.getString("Data");
                    JSONArray jsonArr = new JSONArray(data);
                    AreaInfo info = null;
                    JSONObject stoneJson = null;
                    List<AreaInfo> lists = new ArrayList<AreaInfo>();
                    SoftReference<List<String>> idList = new SoftReference<List<String>>(
                            new ArrayList<String>());

                    for (int i = 0; i < jsonArr.length(); i++) {
                        stoneJson = jsonArr.getJSONObject(i);
                        info = new AreaInfo();

                        info.setParID(stoneJson.getString("ParentID"));
                        info.setAreaNo(stoneJson.getString("ID"));
                        info.setAreaName(stoneJson.getString("Name"));
                        info.setShortName(stoneJson.getString("ShortName"));
                        info.setTranID(stoneJson.getString("TranNetID"));
                        info.setAreaID(stoneJson.getString("ID"));

                        lists.add(info);

                        try {
                            idList.get().add(stoneJson.getString("ID"));
                        } catch (Exception ex) {
                        }
                    }

                    result.setAreaInfos(lists);
                    result.setAreaIds(idList);
                } else {
                    result.setErrorMessage(error);
                }
            } catch (JSONException e) {
                result.setErrorMessage("Parse Json Exception: "
                        + e.getMessage());
            }
        }

        return result;
    }

    /**
     * 功能：查询下载业务员资料信息，返回业务员信息集合
     */
    public static EmployeeResult getEmployeeInfos(String id) {
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String deviceId = AppStaticInfo.getUserIdentify();

        if (url == null || url.length() < 1 || serverGuid == null
                || serverGuid.length() < 1 || clientStamp == null
                || clientStamp.length() < 1 || deviceId == null
                || deviceId.length() < 1) {
            return null;
        }

        EmployeeResult result = null;

        if (null == id) {
            id = "";
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", deviceId));
        params.add(new BasicNameValuePair("netDeptId", id));

        HttpResult callResult = callHttpWebServices(url, null,
                "DownloadEmployeeInOperator", params);

        result = new EmployeeResult();

        if (callResult.code != 1) {
            result.setCallHTTPError(true);
            result.setErrorMessage(callResult.errMessage);
        } else {
            try {
                JSONObject json = new JSONObject(callResult.result);
                String code = json.getString("Code");
                String error = json.getString("Message");

                if (FonYuanStringUtils.equals("1", code)) {
                    String data = json.getString("Data");
                    JSONArray jsonArr = new JSONArray(data);
                    EmployeeInfo info = null;
                    JSONObject stoneJson = null;
                    List<EmployeeInfo> lists = new ArrayList<EmployeeInfo>();

                    for (int i = 0; i < jsonArr.length(); i++) {
                        stoneJson = jsonArr.getJSONObject(i);
                        info = new EmployeeInfo();
                        info.setServerGuid(serverGuid);
                        info.setEmployeeID(stoneJson.getString("ID"));
                        info.setEmployeeNo(stoneJson.getString("Number"));
                        info.setEmployeeName(stoneJson.getString("Name"));
                        info.setEmploySex(stoneJson.getInt("Sex"));
                        info.setNetDeptID(stoneJson.getString("NetDeptID"));
                        info.setOrgCode(stoneJson.getString("OrgCode"));
                        info.setIDCard(stoneJson.getString("IDCard"));
                        info.setArea(stoneJson.getString("Area"));
                        info.setAddress(stoneJson.getString("Address"));
                        info.setComment(stoneJson.getString("Comment"));
                        info.setPreCode(stoneJson.getString("PreCode"));
                        info.setDispatch(stoneJson.getString("Dispatch").equals(
                                "1"));
                        info.setCustomerID(stoneJson.getString("CustomerID"));
                        info.setLoginName(stoneJson.getString("LoginName"));
                        info.setNetArea(stoneJson.getString("netArea"));
                        info.setSendMan(stoneJson.getString("SendMan"));
                        info.setSendTel(stoneJson.getString("SendTel"));
                        info.setSendAdd(stoneJson.getString("SendAdd"));
                        info.setSendName(stoneJson.getString("SenName"));
                        lists.add(info);
                    }
                    result.setEmployeeInfos(lists);
                } else {
                    result.setErrorMessage(error);
                }
            } catch (JSONException e) {
                result.setErrorMessage("Parse Json Exception: "
                        + e.getMessage());
            }
        }

        return result;
    }

    /**
     * 功能：查询下载系统参数信息
     */
    public static SysSettingResult getSystemSetting() {
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String deviceId = AppStaticInfo.getUserIdentify();

        if (url == null || url.length() < 1) {
            return null;
        }

        SysSettingResult result = null;

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", deviceId));

        HttpResult callResult = callHttpWebServices(url, null, "GetCodeRule",
                params);
        result = new SysSettingResult();
        if (callResult.code != 1) {
            result.setCallHTTPError(true);
            result.setErrorMessage(callResult.errMessage);
        } else {
            try {
                JSONObject json = new JSONObject(callResult.result);
                String code = json.getString("Code");
                String error = json.getString("Message");

                if (FonYuanStringUtils.equals("1", code)) {
                    String data = json.getString("Data");
                    JSONArray jsonArr = new JSONArray(data);
                    SysSettingInfo info = null;
                    JSONObject stoneJson = null;
                    List<SysSettingInfo> lists = new ArrayList<SysSettingInfo>();

                    for (int i = 0; i < jsonArr.length(); i++) {
                        stoneJson = jsonArr.getJSONObject(i);
                        info = new SysSettingInfo();
                        info.setKey(stoneJson.getString("PKey"));
                        info.setValue(stoneJson.getString("PValue"));
                        info.setRemarks(stoneJson.getString("Remark"));

                        lists.add(info);
                    }

                    result.setSysSettingInfos(lists);
                    result.setSuccess(true);
                } else {
                    result.setErrorMessage(error);
                }
            } catch (JSONException e) {
                result.setErrorMessage("Parse Json Exception: "
                        + e.getMessage());
            }
        }

        return result;
    }

    public static PaymentTypeResult getPayMode() {
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String deviceId = AppStaticInfo.getUserIdentify();

        if (url == null || url.length() < 1) {
            return null;
        }

        PaymentTypeResult result = null;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", deviceId));

        HttpResult callResult = callHttpWebServices(url, null,
                "DownloadPaymentType", params);
        result = new PaymentTypeResult();

        if (callResult.code != 1) {
            result.setCallHTTPError(true);
            result.setErrorMessage(callResult.errMessage);
        } else {
            try {
                JSONObject json = new JSONObject(callResult.result);
                String code = json.getString("Code");
                String error = json.getString("Message");
                JSONArray jsonArr;
                JSONObject jsonobj;

                if (FonYuanStringUtils.equals("1", code)) {
                    String data = json.getString("Data");
                    ArrayList<PayModeInfo> list = new ArrayList<PayModeInfo>();

                    jsonArr = new JSONArray(data);
                    for (int i = 0; i < jsonArr.length(); i++) {
                        jsonobj = jsonArr.getJSONObject(i);
                        PayModeInfo info = new PayModeInfo();
                        info.setPayID(jsonobj.getString("id"));
                        info.setPayName(jsonobj.getString("name"));
                        info.setDlLevel(jsonobj.getInt("dlevel"));
                        list.add(info);
                    }

                    result.setPayModeInfos(list);
                    result.setSuccess(true);
                } else {
                    result.setErrorMessage(error);
                }
            } catch (JSONException e) {
                result.setErrorMessage("Parse Json Exception: "
                        + e.getMessage());
            }
        }
        return result;
    }

}
