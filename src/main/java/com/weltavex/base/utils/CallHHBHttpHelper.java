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
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.BatchDetailDao;
import com.weltavex.base.dao.BigFareDao;
import com.weltavex.base.data.AgencyMoneCancelyInfo;
import com.weltavex.base.data.ArriveManagerDetailInfo;
import com.weltavex.base.data.ArriveManagerInfo;
import com.weltavex.base.data.BillDetailInfo;
import com.weltavex.base.data.BillFollowInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.BillSearchInfo;
import com.weltavex.base.data.CarLengthInfo;
import com.weltavex.base.data.CarManagerDetailInfo;
import com.weltavex.base.data.CarManagerInfo;
import com.weltavex.base.data.CargoInfo;
import com.weltavex.base.data.CargoInfoRecordInfo;
import com.weltavex.base.data.CargoMenuListInfo;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.ComplaintCompactInfo;
import com.weltavex.base.data.ComplaintInfo;
import com.weltavex.base.data.ContactEmployeeInfo;
import com.weltavex.base.data.CustomerAccountInfo;
import com.weltavex.base.data.CutomAccountDetailInfo;
import com.weltavex.base.data.DistributeManagerInfo;
import com.weltavex.base.data.DropShippingDetailInfo;
import com.weltavex.base.data.DropShippingInfo;
import com.weltavex.base.data.FinanceSubjectInfo;
import com.weltavex.base.data.HandInFee;
import com.weltavex.base.data.HavLossInfo;
import com.weltavex.base.data.LoadCompactsInfo;
import com.weltavex.base.data.LoadWayBillInfo;
import com.weltavex.base.data.ModifyBillInfo;
import com.weltavex.base.data.MyDistributeInfo;
import com.weltavex.base.data.NetBillDetailInfo;
import com.weltavex.base.data.NetBillInfo;
import com.weltavex.base.data.NetStatisticsInfo;
import com.weltavex.base.data.NoticeBodyInfo;
import com.weltavex.base.data.NoticeDetailInfo;
import com.weltavex.base.data.OilNumResult;
import com.weltavex.base.data.OrganizationInfo;
import com.weltavex.base.data.OutsourcInventoryInfo;
import com.weltavex.base.data.PayAnotherBillDetailInfo;
import com.weltavex.base.data.PayAnotherBillInfo;
import com.weltavex.base.data.PayFareDetailInfo;
import com.weltavex.base.data.PayFareDetailInfopcn;
import com.weltavex.base.data.PayFareDetailInfopda;
import com.weltavex.base.data.PayFareHistoryInfopcn;
import com.weltavex.base.data.PayFareHistoryInfopda;
import com.weltavex.base.data.PayFareHistoryInfopls;
import com.weltavex.base.data.PayFareHistroyInfospo;
import com.weltavex.base.data.PayfareDetailInfospo;
import com.weltavex.base.data.PrintInfo;
import com.weltavex.base.data.ReceiptBillInfo;
import com.weltavex.base.data.ReceivableAndPaybleBillInfo;
import com.weltavex.base.data.ReceivableAndPaybleDiverInfo;
import com.weltavex.base.data.ReceivableInfo;
import com.weltavex.base.data.ReportReceiptInfo;
import com.weltavex.base.data.ScanDispatchInfo;
import com.weltavex.base.data.ScanHasNoDispatchForCargoInfo;
import com.weltavex.base.data.ScanUnLoadForCargoInfo;
import com.weltavex.base.data.SearchCompactAgencyFeeSaveInfo;
import com.weltavex.base.data.SearchCompactIHRUCFeeSaveInfo;
import com.weltavex.base.data.SearchCompactNormalFeeInfo;
import com.weltavex.base.data.SearchCompactNormalFeeSaveInfo;
import com.weltavex.base.data.SignOffStatisticsDetailInfo;
import com.weltavex.base.data.SignOffStatisticsInfo;
import com.weltavex.base.data.StowageDepartInfo;
import com.weltavex.base.data.TranshipBillDetailInfo;
import com.weltavex.base.data.TranshipBillInfo;
import com.weltavex.base.data.TranshipBillOutInfo;
import com.weltavex.base.data.TransitOutsourcDetailInfo;
import com.weltavex.base.data.TransitOutsourcInfo;
import com.weltavex.base.data.UnreadInfo;
import com.weltavex.base.data.UploadFileInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.interfaces.CallHttpCallBack;
import com.weltavex.base.utils.results.AddCargoForArrivalResult;
import com.weltavex.base.utils.results.AgencyMoneyCancelResult;
import com.weltavex.base.utils.results.ArriveManagerDetailResult;
import com.weltavex.base.utils.results.ArriveManagerResult;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.BatchDetailResult;
import com.weltavex.base.utils.results.BigFareResult;
import com.weltavex.base.utils.results.BillFollowResult;
import com.weltavex.base.utils.results.CarLengthResult;
import com.weltavex.base.utils.results.CarManagerDetailResult;
import com.weltavex.base.utils.results.CarManagerResult;
import com.weltavex.base.utils.results.CargoInfoRecordResult;
import com.weltavex.base.utils.results.CargoInfoResult;
import com.weltavex.base.utils.results.CargoMenuListInfoResult;
import com.weltavex.base.utils.results.ChooseCarResult;
import com.weltavex.base.utils.results.ComplaintCompactResult;
import com.weltavex.base.utils.results.ContactEmployeeResult;
import com.weltavex.base.utils.results.CustomerAccountResult;
import com.weltavex.base.utils.results.CutomAccountDetailResult;
import com.weltavex.base.utils.results.DeliverBillResult;
import com.weltavex.base.utils.results.DistributeManagerResult;
import com.weltavex.base.utils.results.DropShippingDetailResult;
import com.weltavex.base.utils.results.DropShippingResult;
import com.weltavex.base.utils.results.FinanceSubjectResult;
import com.weltavex.base.utils.results.HandIFeeResult;
import com.weltavex.base.utils.results.HaveLossResult;
import com.weltavex.base.utils.results.LoadCompactsResult;
import com.weltavex.base.utils.results.LoadInboxListResult;
import com.weltavex.base.utils.results.LoadwayBillResult;
import com.weltavex.base.utils.results.LoginOutResult;
import com.weltavex.base.utils.results.ModifyBillResult;
import com.weltavex.base.utils.results.MyBillDetailResult;
import com.weltavex.base.utils.results.NetBillDetailResult;
import com.weltavex.base.utils.results.NetBillResult;
import com.weltavex.base.utils.results.NetStatisticsResult;
import com.weltavex.base.utils.results.NoticeDetailResult;
import com.weltavex.base.utils.results.OrganizationResult;
import com.weltavex.base.utils.results.OutsourcInvertoryResult;
import com.weltavex.base.utils.results.PayAnotherBillAddResult;
import com.weltavex.base.utils.results.PayAnotherBillDetailResult;
import com.weltavex.base.utils.results.PayAnotherBillResult;
import com.weltavex.base.utils.results.PayFareDetailResult;
import com.weltavex.base.utils.results.PayFareHistoryResult;
import com.weltavex.base.utils.results.ReceiptBillResult;
import com.weltavex.base.utils.results.ReceivableAndPayableForCustomerResult;
import com.weltavex.base.utils.results.ReceivableAndPayableForDiverResult;
import com.weltavex.base.utils.results.ReceivableAndPayableResult;
import com.weltavex.base.utils.results.ReportReciptResult;
import com.weltavex.base.utils.results.ScanDispatchResult;
import com.weltavex.base.utils.results.ScanHasNoDispatchForCargoInfoResult;
import com.weltavex.base.utils.results.ScanUnLoadForCargoResult;
import com.weltavex.base.utils.results.SearchBillResult;
import com.weltavex.base.utils.results.SearchCodeResult;
import com.weltavex.base.utils.results.SearchCompactAgencyFeeResult;
import com.weltavex.base.utils.results.SearchCompactNormalFeeResult;
import com.weltavex.base.utils.results.SearchComplaintResult;
import com.weltavex.base.utils.results.SearchDeliveryBillResult;
import com.weltavex.base.utils.results.SignOffStatisticsDetailResult;
import com.weltavex.base.utils.results.SignOffStatisticsResult;
import com.weltavex.base.utils.results.StowageDepartResult;
import com.weltavex.base.utils.results.TranshipBillDetailResult;
import com.weltavex.base.utils.results.TranshipBillInfoResult;
import com.weltavex.base.utils.results.TranshipBillOutInfoResult;
import com.weltavex.base.utils.results.TransitDetailResult;
import com.weltavex.base.utils.results.TransitOutsourcResult;
import com.weltavex.base.utils.results.UnreadResult;
import com.weltavex.base.utils.results.UpdatePasswordResult;
import com.weltavex.base.utils.results.UploadFileInfoResult;
import com.weltavex.base.utils.results.UploadPrintInfoResult;
import java.io.UnsupportedEncodingException;
import java.util.Date;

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
                        result.setIdentify(deviceId);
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
        CommonSettingInfo commonSettingInfo = new CommonSettingInfo();
        commonSettingInfo = commonSettingInfo.decodeJson(setting);
        int uploadDataTimeOut = (int) commonSettingInfo.getInterval();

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
                    int code = textObj.optInt("Code");
                    if (code == 1) {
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


	public static MyBillDetailResult getBillDetail(BillDetailInfo billInfo) {
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		// If not logged in, the method returns null, not an error result. Callers must handle
		// both.
		if (serverURL == null || serverURL.length() < 1) {
			return null;
		}
		// A null argument is replaced by an empty object, so it reaches the bill number check
		// instead of throwing.
		if (billInfo == null) {
			billInfo = new BillDetailInfo();
		}
		String billNo = billInfo.getBillNo();
		if (billNo == null || billNo.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("code", billNo));

		HttpResult httpResult = callHttpWebServices(serverURL, null,
				"LoadCompactDetail", rawParams);
		MyBillDetailResult result = new MyBillDetailResult();
		// Every call reports three outcomes: a failed call sets callHTTPError, a reply whose Code
		// is not "1" carries the server's Message, and a parse failure carries the exception text.
		// success is set only on the first path that parses fully.
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(httpResult.result);
				Logger.i("data " + billNo + "\n " + jsonObject.toString());
				String code = jsonObject.getString("Code");
				String message = jsonObject.getString("Message");

				if (FonYuanStringUtils.equals("1", code)) {
					String data = jsonObject.getString("Data");
					JSONObject billJson = new JSONObject(data);
					// The setters run in order on the caller's billInfo. A missing or mistyped key
					// further down throws JSONException, which leaves that object partly
					// overwritten while success stays false.
					billInfo.setBillId(billJson.getString("ID"));
					billInfo.setStatusName(billJson.getString("StatusName"));
					billInfo.setBillNo(billJson.getString("Code"));
					// BillDate is read as epoch milliseconds, because Date(long) takes
					// milliseconds. For example, 86400000 is one day after 1970-01-01 UTC.
					billInfo.setCreateDate(FonYuanDateUtils.formatDate(new Date(billJson.getLong("BillDate"))));
					billInfo.setSenderName(billJson.getString("SenderName"));
					billInfo.setSenderTel(billJson.getString("SenderTel"));
					billInfo.setBeginAdd(billJson.getString("BeginAdd"));
					billInfo.setRecipientName(billJson.getString("RecipientName"));
					billInfo.setRecipientTel(billJson.getString("RecipientTel"));
					billInfo.setEndAdd(billJson.getString("EndAdd"));
					billInfo.setGoodsName(billJson.getString("GoodsName"));
					billInfo.setQty(billJson.getInt("Qty"));
					// Narrowing from double to float keeps about seven significant digits. For
					// example, 12345678.9 becomes 12345679.0.
					billInfo.setWeight((float) billJson.getDouble("Weight"));
					billInfo.setVolume((float) billJson.getDouble("Volume"));
					billInfo.setPerPrice((float) billJson.getDouble("Price"));
					billInfo.setPackgeName(billJson.getString("PackName"));
					billInfo.setBackBillNum(billJson.getInt("BackBillNum"));
					billInfo.setPrincipal(billJson.getString("Principal"));
					billInfo.setDetailTotal((float) billJson.getDouble("DetailTotal"));
					// Here and below, the server key and the setter name differ. Keep each key
					// paired with its setter exactly as written.
					billInfo.setSacof((float) billJson.getDouble("Iacof"));
					billInfo.setPayModeName(billJson.getString("PayMode"));
					billInfo.setScruc((float) billJson.getDouble("Icruc"));
					billInfo.setReceivableLoan((float) billJson.getDouble("Ipfgl"));

					// These three fields are stored as strings, unlike the numeric amounts above.
					billInfo.setDaofu(billJson.getString("Irap"));
					billInfo.setXianfu(billJson.getString("Ipos"));
					billInfo.setHuifu(billJson.getString("Isap"));

					result.setBillInfo(billInfo);
					result.setSuccess(true);
				}else {
					result.setErrorMessage(message);
				}
			} catch (JSONException e) {
				String msg = "Parse Json Exception: " + e.getMessage();
				result.setErrorMessage(msg);
			}
		}

		return result;
	}

	public static BillFollowResult getBillFollowInfos(String billNo) {
		// The bill number is checked before the login values are read. Empty input returns null
		// without a request.
		if (billNo == null || billNo.length() < 1) {
			return null;
		}
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", billNo));

		HttpResult httpResult = callHttpWebServices(serverURL, null,
				"LoadCompactFollowing", rawParams);
		BillFollowResult result = new BillFollowResult();
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			Logger.i("运单详情，跟踪信息  " + billNo + "\n"+httpResult.result);
			try {
				JSONObject jsonObject = new JSONObject(httpResult.result);
				String code = jsonObject.getString("Code");
				String message = jsonObject.getString("Message");

				if (FonYuanStringUtils.equals("1", code)) {
					String data = jsonObject.getString("Data");
					BillFollowInfo billFollowInfo = new BillFollowInfo();
					JSONArray jsonArray = new JSONArray(data);
					List<BillFollowInfo.FollowInfo> infos = new ArrayList<BillFollowInfo.FollowInfo>();
					// An empty Data array still succeeds, with an empty follow list.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonInfo = new JSONObject(jsonArray.getString(i));
						BillFollowInfo.FollowInfo info = new BillFollowInfo.FollowInfo();
						info.setInfo(jsonInfo.getString("Description"));
						info.setStatus(jsonInfo.getInt("BillStatus"));
						// BillDate is kept as the raw long here, while getBillDetail formats it
						// into a date string.
						info.setTime(jsonInfo.getLong("BillDate"));
						infos.add(info);
					}
					billFollowInfo.setBillFollowInfos(infos);
					result.setBillFollowInfos(billFollowInfo);
					result.setSuccess(true);
				}else {
					result.setErrorMessage(message);
				}
			} catch (JSONException e) {
				String msg = "Parse Json Exception: " + e.getMessage();
				result.setErrorMessage(msg);
			}
		}

		return result;
	}

	/**
	 * 上传运单
	 */
	public static BaseResult uploadBill(String tempJson) {
		if (tempJson == null || tempJson.length() < 1) {
			return null;
		}
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1) {
			return null;
		}

		BaseResult result = new BaseResult();
		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("data", tempJson));
		HttpResult httpResult = callHttpWebServices(serverURL, null, "AddCompactInfo",
				rawParams);
		Logger.i("上传运单参数="+tempJson);
		Logger.i("上传结果="+httpResult.result);
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			result.setCallHTTPError(false);
			try {
				// A successful call with a null body leaves success false, callHTTPError false and
				// no message.
				if( null != httpResult.result ) {
					JSONObject jsonObject = new JSONObject(httpResult.result);
					String code = jsonObject.getString("Code");
					String message = jsonObject.getString("Message");

					// Only a Code of "1" counts as accepted. Any other code keeps success false.
					if (FonYuanStringUtils.equals("1", code)) {
						result.setSuccess(true);
					}
					// Message is stored even on success, so errorMessage is not only an error text
					// here.
					result.setErrorMessage(message);
				}
			} catch (JSONException e) {
				String msg = "Parse Json Exception: " + e.getMessage();
				result.setErrorMessage(msg);
			}
		}

		return result;
	}

	/**
	 * methodName selects the web service. The raw reply body is returned without checking code or
	 * parsing it, so callers must do both.
	 */
	public static String getInventoryInfo(String searchData, String methodName){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		// This precondition is stricter than in the bill methods: serverGuid, clientStamp and
		// identity must all be non-empty, although serverGuid is not sent.
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		// A null search becomes an empty string, so the parameter is always sent.
		if (searchData == null) {
			searchData = "";
		}
		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", searchData));

		HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, rawParams);
		return httpResult.result;
	}

	/**
	 * This works the same way as getInventoryInfo, with the id sent as searchData.
	 */
	public static String  getInventoryDetails(String id, String methodName){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		if (id == null) {
			id = "";
		}
		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", id));

		HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, rawParams);

		return httpResult.result;
	}

	/**
	 * 查询出所有car_id 尚未交费的收付信息
	 */

	public static HandIFeeResult getSearchHasNoHandInFee(String  car_id){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		// A null id becomes an empty string and is still sent to the server.
		if (car_id == null) {
			car_id = "";
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		// This service takes the id under principalId, while the sibling searches send it as
		// searchData.
		rawParams.add(new BasicNameValuePair("principalId", car_id));

		HttpResult httpResult = callHttpWebServices(serverURL, null, "SearchHasNoHandInFee", rawParams);
		HandIFeeResult result = new HandIFeeResult();
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			result.setCallHTTPError(false);
			try {
				JSONObject jsonRoot = new JSONObject(httpResult.result);

				// Message is stored before Data is parsed and Code is never read. success depends
				// only on Data parsing as an array of fee objects.
				String msg = jsonRoot.getString("Message");
				result.setErrorMessage(msg);

				String strDtata = jsonRoot.getString("Data");
				JSONArray jsonArray = new JSONArray(strDtata);

				ArrayList<HandInFee> handleInfos = new ArrayList<HandInFee>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HandInFee info = new HandInFee();
					JSONObject jsonChild = jsonArray.getJSONObject(i);
					info.setFeeName(jsonChild.getString("FeeName"));
					info.setFeeId(jsonChild.getString("FeeId"));
					info.setFeeValue(jsonChild.getString("FeeValue"));

					handleInfos.add(info);
				}
				result.setList(handleInfos);
				result.setSuccess(true);
			} catch (JSONException e) {
				// A parse failure is reported as callHTTPError, so a caller sees it the same way
				// as a failed call.
				e.printStackTrace();
				result.setCallHTTPError(true);
			}
		}

		return result;
	}

	/**
	 * 查询出所有car_id 已经交费的收付信息
	 */

	public static HandIFeeResult getSearchHasHandInFee(String  car_id){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		if (car_id == null) {
			car_id = "";
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", car_id));

		HttpResult httpResult = callHttpWebServices(serverURL, null, "SearchHasHandInFee", rawParams);
		HandIFeeResult result = new HandIFeeResult();
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			result.setCallHTTPError(false);
			try {
				JSONObject jsonRoot = new JSONObject(httpResult.result);
				Logger.i("data  " + car_id + "  \n json  " + jsonRoot.toString());

				// The value is discarded. The call only requires Code to be present and numeric,
				// otherwise it throws. The method never checks whether Code means success.
				jsonRoot.getInt("Code");
				String msg = jsonRoot.getString("Message");
				result.setErrorMessage(msg);

				String strDtata = jsonRoot.getString("Data");
				JSONArray jsonArray = new JSONArray(strDtata);

				ArrayList<HandInFee> handleInfos = new ArrayList<HandInFee>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HandInFee info = new HandInFee();
					JSONObject jsonChild = jsonArray.getJSONObject(i);
					// FeeID must be an integer; it is turned into a string. A fractional or text
					// value throws and aborts the whole list.
					info.setFeeId(""+jsonChild.getInt("FeeID"));
					info.setActualAmount(jsonChild.getString("Amount"));
					info.setFeeName(jsonChild.getString("DataName"));
					handleInfos.add(info);
				}
				result.setList(handleInfos);
				result.setSuccess(true);
			} catch (JSONException e) {
				// In this method a parse failure leaves callHTTPError false and success false. The
				// message from the reply may already be set.
				e.printStackTrace();
			}
		}

		return result;
	}

	/***
	 * 发车单明细
	 */

	public static HandIFeeResult getSearchHandInDetail(String  car_id){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		if (car_id == null) {
			car_id = "";
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", car_id));

		HttpResult httpResult = callHttpWebServices(serverURL, null, "SearchHandInDetail", rawParams);
		HandIFeeResult result = new HandIFeeResult();
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			result.setCallHTTPError(false);
			try {
				JSONObject jsonRoot = new JSONObject(httpResult.result);
				// This logs the id and the whole parsed reply.
				Logger.i("data  " + car_id + "\n  json  " + jsonRoot.toString());

				String msg = jsonRoot.getString("Message");
				result.setErrorMessage(msg);
				// As in the sibling searches, only presence and a numeric type are required; the
				// value is ignored.
				jsonRoot.getInt("Code");
				String strDtata = jsonRoot.getString("Data");
				JSONObject jsonObject = new JSONObject(strDtata);
				// Data here is an object holding Total and Rows. Total is stored as sent and not
				// compared with the number of Rows.
				int total = jsonObject.getInt("Total");
				result.setTotal(total);
				JSONArray jsonArray = jsonObject.getJSONArray("Rows");


				ArrayList<HandInFee> handleInfos = new ArrayList<HandInFee>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HandInFee info = new HandInFee();
					JSONObject jsonChild = jsonArray.getJSONObject(i);
					info.setBillId(jsonChild.getString("ID"));
					info.setBeginAdd(jsonChild.getString("BeginAdd"));
					info.setEndAdd(jsonChild.getString("EndAdd"));
					info.setCode(jsonChild.getString("Code"));
					info.setRecipientName(jsonChild.getString("RecipientName"));
					info.setRecipientTel(jsonChild.getString("RecipientTel"));
					info.setBillDateTicks(jsonChild.getString("BillDateTicks"));
					info.setPayedAmount(jsonChild.getString("PayedAmount"));
					// ArrivedPayment is optional. Every other row key is required, and a missing
					// one aborts the whole list.
					if (jsonChild.has("ArrivedPayment")) {
						info.setArrivedPayment(jsonChild.getString("ArrivedPayment"));
					}
					handleInfos.add(info);
				}
				result.setList(handleInfos);
				result.setSuccess(true);
			} catch (JSONException e) {
				e.printStackTrace();
				result.setCallHTTPError(true);
			}
		}

		return result;
	}

	/***
	 * 查询发车单 既所有已经交费的 司机收付款信息
	 */

	public static HandIFeeResult getSearchHasHandIn(String  car_id){
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		if (car_id == null) {
			car_id = "";
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("searchData", car_id));

		HttpResult httpResult = callHttpWebServices(serverURL, null, "SearchHasHandIn", rawParams);
		HandIFeeResult result = new HandIFeeResult();
		if (httpResult.code != 1) {
			result.setCallHTTPError(true);
			result.setErrorMessage(httpResult.errMessage);
		} else {
			result.setCallHTTPError(false);
			try {
				JSONObject jsonRoot = new JSONObject(httpResult.result);
				Logger.i("data" + car_id + "\n result  " + jsonRoot.toString());

				jsonRoot.getInt("Code");
				String msg = jsonRoot.getString("Message");
				result.setErrorMessage(msg);

				String strDtata = jsonRoot.getString("Data");
				JSONObject jsonObject = new JSONObject(strDtata);
				int total = jsonObject.getInt("Total");
				result.setTotal(total);
				JSONArray jsonArray = jsonObject.getJSONArray("Rows");


				ArrayList<HandInFee> handleInfos = new ArrayList<HandInFee>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HandInFee info = new HandInFee();
					JSONObject jsonChild = jsonArray.getJSONObject(i);
					info.setId(jsonChild.getString("ID"));
					info.setActualAmount(jsonChild.getString("ActualAmount"));
					info.setBillDateTicks(jsonChild.getString("BillDateTicks"));
					// This takes the PrincipalID of each row as a string. A missing key aborts the
					// list.
					info.setPrincpalId(jsonChild.getString("PrincipalID"));

					handleInfos.add(info);
				}
				result.setList(handleInfos);
				result.setSuccess(true);
			} catch (JSONException e) {
				e.printStackTrace();
				result.setCallHTTPError(true);
			}
		}

		return result;
	}

	/***
	 * 发车收付款
	 */

	public static String getAddHandInFee(String tempData){

		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();

		if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||    //条件是否满足
				clientStamp == null || clientStamp.length() < 1 || identify == null || identify.length() < 1) {
			return null;
		}
		// Null data is sent as an empty string. The reply body is returned unparsed and without
		// checking the call code.
		if (tempData == null) {
			tempData = "";
		}

		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		rawParams.add(new BasicNameValuePair("clientStamp", clientStamp));
		rawParams.add(new BasicNameValuePair("identity", identify));
		rawParams.add(new BasicNameValuePair("data", tempData));

		HttpResult httpResult = callHttpWebServices(serverURL, null, "AddHandInFee", rawParams);
		return httpResult.result;
	}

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
                            JSONObject employeeJson = employeeArr.getJSONObject(i);
                            String name = employeeJson.getString("Name");
                            String tel = employeeJson.getString("Telphone");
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
                        JSONObject contactJson = contactArr.getJSONObject(i);
                        // Contact fills the person's name, while the department's Name is kept
                        // separately as netName.
                        String contact = contactJson.getString("Contact");
                        String tel = contactJson.getString("Telephone");
                        String netName = contactJson.getString("Name");
                        // Only rows with a non-empty department name are kept; contact and phone
                        // may still be empty.
                        if (CommonFun.isNotEmpty(netName)) {
                            con.setName(contact);
                            con.setTel(tel);
                            // Rows are sorted by the pinyin initials of the department name, not
                            // of the contact's name.
                            con.sortLetters = CommonUtils.getPinYinHeadChar(netName);
                            con.setNetName(netName);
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
	 * 退出接口
	 */
	public static LoginOutResult loginOut() {
		LoginOutResult result = new LoginOutResult();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		// All four session values must be non-empty, or the method returns null instead of a
		// result object. Callers must handle null separately from an unsuccessful result. The
		// server guid is checked here but never sent.
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			HttpResult ret = callHttpWebServices(serviceUrl, null, "LoginOut",
					nameValuePairs);
			Logger.i("退出返回值=" + ret.result);
			// The body is parsed only when the call reports a non-zero code. Otherwise success is
			// never set to true and the result is returned as it was created.
			if (ret.code != 0) {
				try {
					JSONObject jsonObj = new JSONObject(ret.result);
					// Only a numeric Code of 1 counts as success. Any other value, or a body
					// without Code, leaves success unset; the JSONException is only printed.
					int succ = jsonObj.getInt("Code");
					if (succ == 1) {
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
	 * 更改密码
	 */
	public static UpdatePasswordResult updatePassword(String data) {
		UpdatePasswordResult result = new UpdatePasswordResult();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String identify = AppStaticInfo.getUserIdentify();
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			nameValuePairs.add(new BasicNameValuePair("data", data));
			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"UpdatePassword", nameValuePairs);
			if (ret.code != 0) {
				try {
					JSONObject jsonObj = new JSONObject(ret.result);
					int succ = jsonObj.getInt("Code");
					if (succ == 1) {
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
	 * 查询指定的代付单
	 */
	public static PayAnotherBillResult getPayAnotherBill(String searchData) {
		PayAnotherBillResult result = new PayAnotherBillResult();
		// This stays null unless the server answers with Code "1". Callers then receive a null
		// list rather than an empty one.
		List<PayAnotherBillInfo> infos = null;
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			nameValuePairs.add(new BasicNameValuePair("searchData", searchData));
			Logger.i("查询代付单结果=" + searchData);
			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"SearchPayMentBill", nameValuePairs);
			Logger.i("查询代付单结果=" + ret.result);
			if (ret.code != 0) {
				try {
					JSONObject dataObj = new JSONObject(ret.result);
					// Code is compared as the text "1". Any other value copies the server's
					// Message into the result and marks it unsuccessful.
					if ("1".equals(dataObj.getString("Code"))) {
						JSONArray array = new JSONArray(
								dataObj.getString("Data"));
						infos = new ArrayList<PayAnotherBillInfo>();
						result.setSuccess(true);
						for (int i = 0; i < array.length(); i++) {
							// Each element must be a JSON object. Any other element throws
							// ClassCastException, which the catch below does not handle.
							JSONObject object = (JSONObject) array.get(i);
							PayAnotherBillInfo info = new PayAnotherBillInfo();
							info.setFdID(object.getString("FdId"));
							info.setBillNum(object.getString("Code"));
							info.setPayAnotherFee(object.getString("FeeValue"));
							info.setPayAnotherTranFee(object.getString("IACoF"));
							info.setGoodsName(object.getString("GoodsName"));
							info.setTranFee(object.getString("DetailTotal"));
							info.setCount(object.getString("Qty"));
							info.setWeight(object.getString("Weight"));
							info.setVolume(object.getString("Volume"));
							info.setSendName(object.getString("SenderName"));
							info.setSenderUnit(object.getString("SenderUnit"));
							info.setSendTel(object.getString("SenderTel"));
							info.setRecipientName(object
									.getString("RecipientName"));
							info.setRecipientUnit(object
									.getString("RecipientUnit"));
							info.setRecipientTel(object
									.getString("RecipientTel"));
							info.setHandleFee(object.getString("HandingFee"));
							info.setDate(object.getString("BillDateTicks"));
							info.setDetailTotal(object.getString("DetailTotal"));
							info.setBeginAdd(object.getString("BeginAdd"));
							info.setEndAdd(object.getString("EndAdd"));
							info.setPackName(object.getString("PackName"));
							info.setComment(object.getString("Comment"));
							info.setNetDeptTel(object.getString("NetDeptTel"));
							info.setArrNetDeptTel(object
									.getString("ArrNetDeptTel"));
							info.setGetWayName(object.getString("GetWayName"));
							info.setInsurancePrice(object
									.getString("InsurancePrice"));
							info.setBackBillNum(object.getString("BackBillNum"));
							info.setIRAP(object.getString("IRAP"));
							info.setISAP(object.getString("ISAP"));
							info.setIPOS(object.getString("IPOS"));
							info.setFeeReduce(object.getString("FeeReduce"));
							infos.add(info);
						}
						result.setSuccess(true);
					} else {
						result.setErrorMessage(dataObj.getString("Message"));
						result.setSuccess(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike the other methods, a malformed body or a missing field in any bill
					// makes this method return null. Bills parsed before the bad one are
					// discarded.
					return null;
				}
			}
			// This runs even when the body was not parsed, so the list may be null here.
			result.setPayAnotherBillInfos(infos);
		}

		return result;
	}

	/**
	 * 下载代付单的详细信息
	 */
	public static PayAnotherBillDetailResult getPayAnotherBillDetail(String code) {
		PayAnotherBillDetailResult result = new PayAnotherBillDetailResult();
		PayAnotherBillDetailInfo info = new PayAnotherBillDetailInfo();
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			nameValuePairs.add(new BasicNameValuePair("code", code));

			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"LoadPaymentBillDetail", nameValuePairs);
			Logger.i("代付单详细信息=" + ret.result);
			if (ret.code != 0) {
				try {
					JSONObject object = new JSONObject(ret.result);
					// Every field is read with getString, so one missing key stops the loop.
					// Fields already written to info stay in place.
					JSONArray array = new JSONArray(object.getString("Data"));
					// Every element writes into the same info object, so the last element's values
					// win. An empty Data array leaves the result's info unset.
					for (int i = 0; i < array.length(); i++) {
						JSONObject dataObj = array.getJSONObject(i);
						info.setNetDeptName(dataObj.getString("NetDeptName"));
						info.setArrFallName(dataObj.getString("ArrFallName"));
						info.setFdID(dataObj.getString("FdId"));
						info.setCode(dataObj.getString("Code"));
						info.setSenderName(dataObj.getString("SenderName"));
						info.setSenderUnit(dataObj.getString("SenderUnit"));
						info.setSenderTel(dataObj.getString("SenderTel"));
						info.setRecipientUnit(dataObj
								.getString("RecipientName"));
						info.setRecipientName(dataObj
								.getString("RecipientName"));
						info.setRecipientTel(dataObj.getString("RecipientTel"));
						info.setFeeValue(dataObj.getString("FeeValue"));
						info.setGoodsName(dataObj.getString("GoodsName"));
						info.setQty(dataObj.getString("Qty"));
						info.setWeight(dataObj.getString("Weight"));
						info.setVolume(dataObj.getString("Volume"));
						info.setiACof(dataObj.getString("IACoF"));
						info.setBankName(dataObj.getString("BankName"));
						info.setCountName(dataObj.getString("CountName"));
						info.setAccount(dataObj.getString("Account"));
						info.setBeginAdd(dataObj.getString("BeginAdd"));
						info.setEndAdd(dataObj.getString("EndAdd"));
						info.setHandingFee(dataObj.getString("HandingFee"));
						info.setBillDateTicks(dataObj
								.getString("BillDateTicks"));
						info.setTranshipFee(dataObj.getString("TranshipFee"));
						info.setDetailTotal(dataObj.getString("DetailTotal"));
						info.setBeginAdd(dataObj.getString("BeginAdd"));
						info.setEndAdd(dataObj.getString("EndAdd"));
						info.setPackName(dataObj.getString("PackName"));
						info.setComment(dataObj.getString("Comment"));
						info.setNetDeptTel(dataObj.getString("NetDeptTel"));
						info.setArrNetDeptTel(dataObj
								.getString("ArrNetDeptTel"));

						info.setGetWayName(dataObj.getString("GetWayName"));
						info.setInsurancePrice(dataObj
								.getString("InsurancePrice"));
						info.setBackBillNum(dataObj.getString("BackBillNum"));
						info.setIRAP(dataObj.getString("IRAP"));
						info.setISAP(dataObj.getString("ISAP"));
						info.setIPOS(dataObj.getString("IPOS"));
						result.setInfo(info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			result.setSuccess(true);
		}
		return result;
	}

	/**
	 * 获取财务科目
	 */
	public static FinanceSubjectResult getFinanceSubject() {
		FinanceSubjectResult result = new FinanceSubjectResult();
		// The list is created before the call, so the result always carries a list. It may be
		// empty.
		ArrayList<FinanceSubjectInfo> infos = new ArrayList<FinanceSubjectInfo>();

		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"DownloadSubject", nameValuePairs);

			if (ret.code != 0) {
				try {
					JSONObject object = new JSONObject(ret.result);
					JSONArray array = new JSONArray(object.getString("Data"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject dataObj = array.getJSONObject(i);
						FinanceSubjectInfo info = new FinanceSubjectInfo();
						info.setId(dataObj.getString("id"));
						info.setName(dataObj.getString("name"));
						info.setPid(dataObj.getString("pId"));
						// Subjects carry their ordering under "Order" or, failing that, "Sort". If
						// both are missing, the JSONException ends the loop, and subjects added so
						// far remain in the list.
						if (dataObj.has("Order")) {
							info.setOrder(dataObj.getString("Order"));
						} else {
							info.setOrder(dataObj.getString("Sort"));
						}
						infos.add(info);
					}
				} catch (JSONException e) {
					// A parse error is only printed. The partial list is still attached below.
					e.printStackTrace();
				}
			}
			result.setSuccess(true);
			result.setFinanceSubjectInfos(infos);
		}
		return result;
	}

	/**
	 * 新增代付单
	 */
	public static PayAnotherBillAddResult addPayAnotherBill(String data) {
		PayAnotherBillAddResult result = new PayAnotherBillAddResult();
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("clientStamp",
					clientStamp));
			nameValuePairs.add(new BasicNameValuePair("identity", identify));
			nameValuePairs.add(new BasicNameValuePair("data", data));
			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"PaymentBillFeePayed", nameValuePairs);
			// Logging happens after the call, so the request data is logged whether or not the
			// call succeeded.
			Logger.i("新增代付单参数：" + data);
			Logger.i("新增代付单结果=" + ret.result);
			if (ret.code != 0) {
				try {
					JSONObject jsonObj = new JSONObject(ret.result);
					// Code is compared as the text "1". On any other value, the server's Message
					// becomes the error message and success stays unset.
					if ("1".equals(jsonObj.getString("Code"))) {
						result.setSuccess(true);
					} else {
						result.setErrorMessage(jsonObj.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 返回运单查询结果
	 */
	public static SearchBillResult getSearchBillInfos(String accountName, String searchValue) {
		SearchBillResult result = new SearchBillResult();
		ArrayList<BillSearchInfo> infos = new ArrayList<BillSearchInfo>();
		String loginedServerGuid = AppStaticInfo.getLoginedServerGuid();
		String serviceUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();

		if (serviceUrl == null || serviceUrl.length() < 1
				|| loginedServerGuid == null || loginedServerGuid.length() < 1
				|| clientStamp == null || clientStamp.length() < 1
				|| identify == null || identify.length() < 1) {
			return null;
		} else {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("accountName", accountName));
			nameValuePairs.add(new BasicNameValuePair("accountName", searchValue));

			HttpResult ret = callHttpWebServices(serviceUrl, null,
					"SearchByCode", nameValuePairs);

			Logger.i(accountName + "  " + searchValue + "\n" + ret.result);

			try {
				// This method gates on a non-empty body rather than on ret.code.
				if (!CommonFun.isEmpty(ret.result)) {
					JSONObject jsonObj = new JSONObject(ret.result);
					// Message is read before Code, so a body without Message aborts parsing before
					// success can be set. Message is stored even when the call succeeds.
					String msg = jsonObj.getString("Message");
					result.setErrorMessage(msg);
					if ("1".equals(jsonObj.getString("Code"))) {
						JSONArray array = new JSONArray(
								jsonObj.getString("Data"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							BillSearchInfo info = new BillSearchInfo();
							info.setWayBillNum(object.getString("Code"));
							info.setDate(object.getString("BillDateTicks"));
							info.setSendName(object.getString("SenderName"));
							info.setSendTel(object.getString("SenderTel"));
							info.setReceiptName(object
									.getString("RecipientName"));
							info.setReceiptTel(object.getString("RecipientTel"));
							info.setGoodsName(object.getString("GoodsName"));
							info.setCount(object.getString("Qty"));
							info.setWeight(object.getString("Weight"));
							info.setVolume(object.getString("Volume"));
							info.setPackageName(object.getString("PackName"));
							info.setTotalTranFee(object.getString("DetailTotal"));
							// The pay-another fee comes from "IHRUC" here, while the other bill
							// queries use "FeeValue".
							info.setPayAnotherFee(object.getString("IHRUC"));
							info.setPayAnotherTranFee(object.getString("IACoF"));
							infos.add(info);
						}
						// The bill list is attached only when Code is "1". Otherwise the result
						// keeps whatever list it was created with.
						result.setBillSearchInfos(infos);
						result.setSuccess(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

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
                                JSONObject rowJson = jsonArray.getJSONObject(i);
                                dropShippingInfo.setArrNetName(rowJson.getString("ArrNetName"));
                                dropShippingInfo.setArrFallNetID(rowJson.getString("ArrFallNetID"));
                                dropShippingInfo.setOrderCount(rowJson.getString("OrderCount"));
                                dropShippingInfo.setEndAdd(rowJson.getString("EndAdd"));
                                dropShippingInfo.setQty(rowJson.getString("Qty"));
                                dropShippingInfo.setWeight(rowJson.getString("Weight"));
                                dropShippingInfo.setVolume(rowJson.getString("Volume"));
                                dropShippingInfo.setDetailTotal(rowJson.getString("DetailTotal"));
                                dropShippingInfos.add(dropShippingInfo);
                            }
                            // With an empty Rows array this index is -1 and getJSONObject throws.
                            // The catch below then returns the result without success set.
                            JSONObject totalsJson = jsonArray.getJSONObject(jsonArray.length() - 1);
                            // Example: with three rows, the first two become list entries, and the
                            // third row's DetailTotal, Qty, Weight and Volume become the overall
                            // totals.
                            result.setTranFee(totalsJson.getString("DetailTotal"));

                            result.setQty(totalsJson.getString("Qty"));
                            result.setWeight(totalsJson.getString("Weight"));
                            result.setVolume(totalsJson.getString("Volume"));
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
                            JSONObject rowJson = jsonArray.getJSONObject(i);
                            dropShippingDetailInfo.setNetName(rowJson.getString("NetName"));
                            dropShippingDetailInfo.setNetDeptID(rowJson.getString("NetDeptID"));
                            dropShippingDetailInfo.setOrderCount(rowJson.getString("OrderCount"));
                            // The server's BeginAdd is kept as the start address, and the third
                            // layer sends it back under the same key.
                            dropShippingDetailInfo.setStartAdd(rowJson.getString("BeginAdd"));
                            dropShippingDetailInfo.setEndAdd(rowJson.getString("EndAdd"));
                            dropShippingDetailInfo.setDetailTotal(rowJson.getString("DetailTotal"));
                            dropShippingDetailInfo.setQty(rowJson.getString("Qty"));
                            dropShippingDetailInfo.setWeight(rowJson.getString("Weight"));
                            dropShippingDetailInfo.setVolume(rowJson.getString("Volume"));

                            dropShippingInfos.add(dropShippingDetailInfo);
                        }
                        // An empty Rows array makes this index -1. The exception is caught below,
                        // and success stays unset.
                        JSONObject totalsJson = jsonArray.getJSONObject(jsonArray.length() - 1);
                        result.setTranFee(totalsJson.getString("DetailTotal"));

                        result.setQty(totalsJson.getString("Qty"));
                        result.setWeight(totalsJson.getString("Weight"));
                        result.setVolume(totalsJson.getString("Volume"));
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
                                JSONObject rowJson = jsonArray.getJSONObject(i);
                                DropShippingDetailInfo dropShippingDetailInfo = new DropShippingDetailInfo();
                                // BillDateTicks is stored exactly as received, with no conversion
                                // to a date.
                                dropShippingDetailInfo.setDate(rowJson.getString("BillDateTicks"));
                                dropShippingDetailInfo.setCode(rowJson.getString("Code"));
                                dropShippingDetailInfo.setStartAdd(rowJson.getString("BeginAdd"));
                                dropShippingDetailInfo.setEndAdd(rowJson.getString("EndAdd"));
                                dropShippingDetailInfo.setDetailTotal(rowJson.getString("DetailTotal"));
                                dropShippingDetailInfo.setQty(rowJson.getString("Qty"));
                                dropShippingDetailInfo.setWeight(rowJson.getString("Weight"));
                                dropShippingDetailInfo.setVolume(rowJson.getString("Volume"));
                                dropShippingDetailInfo.setGoodsName(rowJson.getString("GoodsName"));
                                dropShippingInfos.add(dropShippingDetailInfo);
                            }

                            JSONObject totalsJson = jsonArray.getJSONObject(jsonArray.length() - 1);
                            result.setTranFee(totalsJson.getString("DetailTotal"));
                            result.setQty(totalsJson.getString("Qty"));
                            result.setWeight(totalsJson.getString("Weight"));
                            result.setVolume(totalsJson.getString("Volume"));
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
                            JSONObject rowJson = jsonArray.getJSONObject(i);
                            SignOffStatisticsInfo signOffStatisticsInfo = new SignOffStatisticsInfo();
                            signOffStatisticsInfo.setArrFallNetName(rowJson.getString("ArrFallNetName"));//网点name
                            signOffStatisticsInfo.setArrFallNetID(rowJson.getString("ArrFallNetID"));//网点id
                            signOffStatisticsInfo.setOrderCount(rowJson.getString("OrderCount"));//票数
                            signOffStatisticsInfo.setReduceIRAP(rowJson.getString("ReduceIRAP"));
                            signOffStatisticsInfo.setReduceIHRUC(rowJson.getString("ReduceIHRUC"));
                            signOffStatisticsInfo.setQty(rowJson.getString("Qty"));//件数
                            signOffStatisticsInfo.setWeight(rowJson.getString("Weight"));//重量
                            signOffStatisticsInfo.setVolume(rowJson.getString("Volume"));//体积
                            signOffStatisticsInfo.setIACOF(rowJson.getString("IACoF"));
                            signOffStatisticsInfo.setIRAP(rowJson.getString("IRAP"));
                            signOffStatisticsInfo.setIHRUC(rowJson.getString("IHRUC"));
                            signOffStatisticsInfos.add(signOffStatisticsInfo);
                        }
                        // An empty array makes this index -1. The exception is caught below, with
                        // success already true.
                        JSONObject totalsJson = jsonArray.getJSONObject(jsonArray.length() - 1);

                        result.setQty(totalsJson.getString("Qty"));
                        result.setIHRUC(totalsJson.getString("IHRUC"));
                        result.setWeight(totalsJson.getString("Weight"));
                        result.setIACOF(totalsJson.getString("IACoF"));
                        result.setVolume(totalsJson.getString("Volume"));
                        result.setReduceIRAP(totalsJson.getString("ReduceIRAP"));
                        result.setIRAP(totalsJson.getString("IRAP"));
                        result.setReduceIHRUC(totalsJson.getString("ReduceIHRUC"));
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
                            JSONObject rowJson = jsonArray.getJSONObject(i);
                            SignOffStatisticsDetailInfo signOffStatisticsDetailInfo = new SignOffStatisticsDetailInfo();
                            signOffStatisticsDetailInfo.setCode(rowJson.getString("Code"));
                            signOffStatisticsDetailInfo.setBeginAdd(rowJson.getString("BeginAdd"));
                            signOffStatisticsDetailInfo.setEndAdd(rowJson.getString("EndAdd"));
                            signOffStatisticsDetailInfo.setSendNetName(rowJson.getString("SendNetName"));
                            signOffStatisticsDetailInfo.setArrFallNetName(rowJson.getString("ArrFallNetName"));
                            signOffStatisticsDetailInfo.setQty(rowJson.getString("Qty"));
                            signOffStatisticsDetailInfo.setWeight(rowJson.getString("Weight"));
                            signOffStatisticsDetailInfo.setVolume(rowJson.getString("Volume"));
                            signOffStatisticsDetailInfo.setIACOF(rowJson.getString("IACoF"));
                            signOffStatisticsDetailInfo.setIRAP(rowJson.getString("IRAP"));
                            signOffStatisticsDetailInfo.setIHRUC(rowJson.getString("IHRUC"));
                            signOffStatisticsDetailInfo.setReduceIRAP(rowJson.getString("ReduceIRAP"));
                            signOffStatisticsDetailInfo.setReduceIHRUC(rowJson.getString("ReduceIHRUC"));
                            signOffStatisticsDetailInfo.setBillDateTicks(rowJson.getString("BillDateTicks"));
                            signOffStatisticsDetailInfos.add(signOffStatisticsDetailInfo);
                        }
                        // The last element is the totals row. An empty array makes this index -1,
                        // and the exception is caught below.
                        JSONObject totalsJson = jsonArray.getJSONObject(jsonArray.length() - 1);

                        result.setQty(totalsJson.getString("Qty"));
                        result.setWeight(totalsJson.getString("Weight"));
                        result.setVolume(totalsJson.getString("Volume"));
                        result.setIRAP(totalsJson.getString("IRAP"));
                        result.setIHRUC(totalsJson.getString("IHRUC"));
                        result.setIACOF(totalsJson.getString("IACoF"));
                        result.setReduceIRAP(totalsJson.getString("ReduceIRAP"));
                        result.setReduceIHRUC(totalsJson.getString("ReduceIHRUC"));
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



    /**
     * 到货签收
     * @param ArrContent 签收内容
     * @param id 以逗号拼接后提交的 id 列表
     */
    public static BaseResult compactForArrival(String ArrContent,List<String> id){
        BaseResult baseResult = new BaseResult();
        JSONObject jsonObject = new JSONObject();
        String ids = "";
        // Joins the ids with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c". An
        // empty list sends Ids as "".
        for (int i = 0 ; i < id.size() ; i ++){
            if (i > 0){
                ids = ids + "," +id.get(i);
            }else {
                ids = ids + id.get(i);
            }
        }
        try {
            // The arrival date is taken from the device clock when the request is built, not from
            // the caller.
            jsonObject.put("ArrivalDate", FonYuanDateUtils.formatDate(new Date()));
            jsonObject.put("ArrContent",ArrContent);
            jsonObject.put("Principal", AppStaticInfo.getUserInfo().getEmployeeName());
            jsonObject.put("PrincipalID",AppStaticInfo.getUserInfo().getEmployeeID());
            jsonObject.put("ArrNetID",AppStaticInfo.getUserInfo().getNetDeptId());
            jsonObject.put("Ids",ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpResult httpResult = null;
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String identity = AppStaticInfo.getUserIdentify();
        // All three session values must be present and non-empty. This same guard is repeated in
        // every method, and failing it makes the method return null rather than an error result.
        if (
                (url != null) &&
                        (url.length() >= 1) &&
                        (clientStamp != null) &&
                        (clientStamp.length() >= 1) &&
                        (identity != null) &&
                        (identity.length() >= 1)
                ) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("clientStamp", clientStamp));
            nameValuePairs.add(new BasicNameValuePair("identity", identity));
            nameValuePairs.add(new BasicNameValuePair("data",jsonObject.toString()));
            httpResult = callHttpWebServices(url, null, "CompactForArrival", nameValuePairs);
            // With code 0 nothing is parsed, so baseResult keeps its defaults and carries no error
            // message.
            if(httpResult.code != 0)
            {
                JSONObject jb = null;
                try {
                    jb = new JSONObject(httpResult.result);
                    // Code is compared as the text "1". getString throws when Code or Message is
                    // absent, and the catch below then leaves the result at its defaults.
                    if (jb.getString("Code").equals("1")){
                        baseResult.setSuccess(true);
                    }else {
                        baseResult.setErrorMessage(jb.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Logs even when code is 0, so result may be whatever callHttpWebServices left there.
            Logger.i("data  " + jsonObject.toString() + "   result  "+httpResult.result);
        }else {
            baseResult = null;
        }
        return baseResult;
    }


    /**
     * 到货工作明细:取消到货
     */
    public static BaseResult cancelArrivalCompact(String id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseResult baseResult = new BaseResult();
        HttpResult httpResult = null;
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String identity = AppStaticInfo.getUserIdentify();
        if (
                (url != null) &&
                        (url.length() >= 1) &&
                        (clientStamp != null) &&
                        (clientStamp.length() >= 1) &&
                        (identity != null) &&
                        (identity.length() >= 1)
                ) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("clientStamp", clientStamp));
            nameValuePairs.add(new BasicNameValuePair("identity", identity));
            nameValuePairs.add(new BasicNameValuePair("data",jsonObject.toString()));
            httpResult = callHttpWebServices(url, null, "CancelArrivalCompact", nameValuePairs);
            try {
                Logger.i("明细取消到货id：" + id);
                Logger.i("明细取消到货：" + httpResult.result);
                // The parse sits inside the try together with the logging, so a malformed body
                // only skips setting success and message.
                if(httpResult.code != 0)
                {
                    JSONObject replyJson = new JSONObject(httpResult.result);
                    String code = replyJson.getString("Code");
                    if ("1".equals(code)){
                        baseResult.setSuccess(true);
                        baseResult.setErrorMessage(replyJson.getString("Message"));
                    }else {
                        baseResult.setErrorMessage(replyJson.getString("Message"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            baseResult = null;
        }

        return baseResult;
    }


    /**
     * 配送管理:扫描查询
     */
    public static DistributeManagerResult searchCompactForDeliveryScan(String code,int BillType){
        DistributeManagerResult distributeManagerResult = new DistributeManagerResult();
        List<DistributeManagerInfo> infos = new ArrayList<>();

        HttpResult httpResult = null;
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String identity = AppStaticInfo.getUserIdentify();
        if (
                (url != null) &&
                        (url.length() >= 1) &&
                        (clientStamp != null) &&
                        (clientStamp.length() >= 1) &&
                        (identity != null) &&
                        (identity.length() >= 1)
                ) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Code",code);
                jsonObject.put("BillType",BillType+"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("clientStamp", clientStamp));
            nameValuePairs.add(new BasicNameValuePair("identity", identity));
            // Search methods post their JSON under "searchData", while the change methods use
            // "data".
            nameValuePairs.add(new BasicNameValuePair("searchData",jsonObject.toString()));

            httpResult = callHttpWebServices(url, null, "SearchCompactForDeliveryScan", nameValuePairs);

            Logger.i("配送管理扫描：" + jsonObject.toString() + " \n" + httpResult.result);

            if(httpResult.code != 0)
            {
                try {
                    JSONObject replyJson = new JSONObject(httpResult.result);
                    String replyCode = replyJson.getString("Code");
                    if ("1".equals(replyCode)){
                        distributeManagerResult.setSuccess(true);
                        Gson gson = new Gson();
                        // Data is a string that itself contains a JSON array, so it is parsed a
                        // second time. Only the element at index 0 is mapped; any further rows are
                        // ignored. An empty array makes getJSONObject(0) throw, and the catch
                        // below handles it.
                        DistributeManagerInfo info = gson.fromJson(new JSONArray(replyJson.getString("Data")).getJSONObject(0).toString(),DistributeManagerInfo.class);
                        infos.add(info);
                        distributeManagerResult.setInfos(infos);
                    }else {
                        distributeManagerResult.setErrorMessage(replyJson.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }else {
                // With code 0, the transport-level errMessage, if any, becomes the result's error
                // message.
                if (httpResult != null &&httpResult.errMessage != null)
                    distributeManagerResult.setErrorMessage(httpResult.errMessage);
            }
        }else {
            distributeManagerResult = null;
        }

        return distributeManagerResult;
    }


    /**
     *配送管理：查询
     * @param isHas 为 true 时查询已配送的数据
     * @param BillType 单据类型
     */
   public static DistributeManagerResult searchCompactForDelivery(String pageNumber,String pageSize,boolean isHas,int BillType){
       JSONObject jsonObject = new JSONObject();
       try {
           jsonObject.put("pageNumber",pageNumber);
           jsonObject.put("pageSize",pageSize);
           jsonObject.put("BillType",BillType);
       } catch (JSONException e) {
           e.printStackTrace();
       }
       DistributeManagerResult distributeManagerResult = new DistributeManagerResult();
       List<DistributeManagerInfo> infos = new ArrayList<>();
       HttpResult httpResult = null;
       String url = AppStaticInfo.getLoginedServerURL();
       String clientStamp = AppStaticInfo.getUserClientStamp();
       String identity = AppStaticInfo.getUserIdentify();
       if (
               (url != null) &&
                       (url.length() >= 1) &&
                       (clientStamp != null) &&
                       (clientStamp.length() >= 1) &&
                       (identity != null) &&
                       (identity.length() >= 1)
               ) {
           List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
           nameValuePairs.add(new BasicNameValuePair("clientStamp", clientStamp));
           nameValuePairs.add(new BasicNameValuePair("identity", identity));
           nameValuePairs.add(new BasicNameValuePair("searchData",jsonObject.toString()));
           if (isHas){
               //查询已配送的数据
               httpResult = callHttpWebServices(url, null, "SearchCompactForHasDelivery", nameValuePairs);
           }else {
               httpResult = callHttpWebServices(url, null, "SearchCompactForDelivery", nameValuePairs);
           }

           if(httpResult.code != 0)
           {
               try {
                   JSONObject jb = new JSONObject(httpResult.result);
                   Logger.i("data " + jsonObject.toString() + " \n" + httpResult.result + "   " + isHas);
                   if ("1".equals(jb.getString("Code"))){
                       distributeManagerResult.setSuccess(true);
                       // Data is a string holding a JSON object whose "Rows" array carries the
                       // page. Each row is mapped to DistributeManagerInfo through Gson in server
                       // order.
                       JSONObject dataObj = new JSONObject(jb.getString("Data"));
                       JSONArray jsonArray = dataObj.getJSONArray("Rows");
                       Gson gson = new Gson();
                       for (int i = 0 ; i < jsonArray.length() ; i ++){
                           DistributeManagerInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(),DistributeManagerInfo.class);
                           infos.add(info);
                       }
                       distributeManagerResult.setInfos(infos);
                   }else {
                       String message = jb.getString("Message");
                       distributeManagerResult.setErrorMessage(message);
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }


           }else {
               if (httpResult != null &&httpResult.errMessage != null)
                    distributeManagerResult.setErrorMessage(httpResult.errMessage);
           }
       }else {
           distributeManagerResult = null;
       }

       return distributeManagerResult;
   }


    /**
     * 新建配送单
     * @param id_qty 每项为 "id*数量"
     */
    public static BaseResult addDeliveryBill(String date, String PrincipalID, String Principal, String Carrier, String S_SGF, List<String> id_qty, String S_TC, String S_FTF, int BillType) {
        JSONObject jo = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        // Only the separator changes: a date in yyyy-MM-dd form becomes yyyy/MM/dd. Other
        // characters pass through unchanged.
        String format = date.replace("-", "/");
        try {
            // Code is sent empty when creating a new bill.
            jo.put("Code", "");
            jo.put("DeliveryDate", format);
            jo.put("PrincipalID", PrincipalID);
            jo.put("Principal", Principal);
            jo.put("Carrier", Carrier);
            // These keys contain hyphens, so they cannot simply be renamed to match the Java
            // parameter names.
            jo.put("S-SGF", S_SGF);
            jo.put("S-TC", S_TC);
            jo.put("S-FTF", S_FTF);
            jo.put("BillType", BillType);
            // Each entry must have the form "id*qty". It is split at the first '*', e.g. "12*3"
            // gives CompactID "12" and DeliveryQty "3", and "12*3*4" gives DeliveryQty "3*4". An
            // entry with no '*' makes substring(0, -1) throw StringIndexOutOfBoundsException,
            // which the JSONException catch does not handle.
            for (int i = 0; i < id_qty.size(); i++) {
                String id_qtys = id_qty.get(i);
                JSONObject jsonChild = new JSONObject();
                jsonChild.put("CompactID", id_qtys.substring(0, id_qtys.indexOf("*")));
                jsonChild.put("DeliveryQty", id_qtys.substring(id_qtys.indexOf("*") + 1));
                // Fee share, weight and space are always sent as "0.00" for every line.
                jsonChild.put("DeliveryFeeShare", "0.00");
                jsonChild.put("Wgt", "0.00");
                jsonChild.put("Spc", "0.00");
                // Puts each line at its own index, so the array order matches id_qty.
                jsonArray.put(i, jsonChild);
            }
            jo.put("EditTablesDatas", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BaseResult baseResult = new BaseResult();
        HttpResult httpResult = null;
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String identity = AppStaticInfo.getUserIdentify();
        if (
                (url != null) &&
                        (url.length() >= 1) &&
                        (clientStamp != null) &&
                        (clientStamp.length() >= 1) &&
                        (identity != null) &&
                        (identity.length() >= 1)
                ) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("clientStamp", clientStamp));
            nameValuePairs.add(new BasicNameValuePair("identity", identity));
            nameValuePairs.add(new BasicNameValuePair("data", jo.toString()));

            httpResult = callHttpWebServices(url, null, "AddDeliveryBill", nameValuePairs);
            Logger.i("配送单新增参数：" + jo.toString());
            Logger.i("配送单新增结果：" + httpResult.result);


            if (httpResult.code != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(httpResult.result);
                    baseResult.setErrorMessage(jsonObject.getString("Message"));
                    String code = jsonObject.getString("Code");
                    if ("1".equals(code)) {
                        baseResult.setSuccess(true);
                    } else {
                        baseResult.setSuccess(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            baseResult = null;
        }


        return baseResult;
    }

    /**
     * 配送管理： 取消配送
     */
    public static BaseResult cancelCompactForHasDelivery(String id,int BillType){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID",id);
            jsonObject.put("BillType",BillType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseResult baseResult = new BaseResult();
        HttpResult httpResult = null;
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String identity = AppStaticInfo.getUserIdentify();
        if (
                (url != null) &&
                        (url.length() >= 1) &&
                        (clientStamp != null) &&
                        (clientStamp.length() >= 1) &&
                        (identity != null) &&
                        (identity.length() >= 1)
                ) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("clientStamp", clientStamp));
            nameValuePairs.add(new BasicNameValuePair("identity", identity));
            nameValuePairs.add(new BasicNameValuePair("data",jsonObject.toString()));


            httpResult = callHttpWebServices(url, null, "CancelCompactForHasDelivery", nameValuePairs);
            Logger.i("配送管理取消参数：" + jsonObject.toString());
            Logger.i("配送管理取消：" + httpResult.result);
            if(httpResult.code != 0)
            {
                try {
                    JSONObject replyJson = new JSONObject(httpResult.result);
                    String code = replyJson.getString("Code");
                    if ("1".equals(code)){
                        baseResult.setSuccess(true);
                    }else {
                        baseResult.setErrorMessage(replyJson.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else {
            baseResult = null;
        }

        return baseResult;
    }


    /**
     * 我的配送:分页查询配送单
     */
    public static SearchDeliveryBillResult searchDeliveryBill(String pageNum,String pageSize){
        SearchDeliveryBillResult searchDeliveryBillResult = new SearchDeliveryBillResult();
        List<MyDistributeInfo> infos = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber",pageNum);
            jsonObject.put("pageSize",pageSize);
            jsonObject.put("code","");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpResult httpResult = null;
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String identity = AppStaticInfo.getUserIdentify();

        if (
                (url != null) &&
                        (url.length() >= 1) &&
                        (clientStamp != null) &&
                        (clientStamp.length() >= 1) &&
                        (identity != null) &&
                        (identity.length() >= 1)
                ) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("clientStamp", clientStamp));
            nameValuePairs.add(new BasicNameValuePair("identity", identity));
            nameValuePairs.add(new BasicNameValuePair("searchData",jsonObject.toString()));
            httpResult = callHttpWebServices(url, null, "SearchDeliveryBill", nameValuePairs);
            if(httpResult.code != 0)
            {
                try {
                    JSONObject jb = new JSONObject(httpResult.result);
                    String code = jb.getString("Code");
                    if ("1".equals(code)){
                        searchDeliveryBillResult.setSuccess(true);
                        // Data is a string holding an object whose "Rows" array is mapped row by
                        // row to MyDistributeInfo.
                        JSONObject dataObj = new JSONObject(jb.getString("Data"));
                        JSONArray jsonArray = dataObj.getJSONArray("Rows");
                        Gson gson = new Gson();
                        for (int i = 0 ; i < jsonArray.length() ; i ++){
                            JSONObject rowJson = jsonArray.getJSONObject(i);
                            MyDistributeInfo myDistributeInfo = gson.fromJson(rowJson.toString(),MyDistributeInfo.class);
                            infos.add(myDistributeInfo);
                        }
                        searchDeliveryBillResult.setInfos(infos);
                    }else {
                        searchDeliveryBillResult.setErrorMessage(jb.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else {
            searchDeliveryBillResult = null;
        }


        return searchDeliveryBillResult;
    }


    /**
     * Cancels a delivery bill. Unlike the other calls, the id goes as its own "id" form field and
     * no JSON data is posted. Returns null when the session values are missing.
     */
    public static BaseResult cancelDeliveryBill(String id){

        BaseResult baseResult = new BaseResult();
        HttpResult httpResult = null;
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String identity = AppStaticInfo.getUserIdentify();
        if (
                (url != null) &&
                        (url.length() >= 1) &&
                        (clientStamp != null) &&
                        (clientStamp.length() >= 1) &&
                        (identity != null) &&
                        (identity.length() >= 1)
                ) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("clientStamp", clientStamp));
            nameValuePairs.add(new BasicNameValuePair("identity", identity));
            nameValuePairs.add(new BasicNameValuePair("id", id));
            httpResult = callHttpWebServices(url, null, "CancelDeliveryBill", nameValuePairs);

            Logger.i("我的配送取消：" + httpResult.result);
            if(httpResult.code != 0)
            {
                try {
                    JSONObject jb = new JSONObject(httpResult.result);
                    String code = jb.getString("Code");
                    if ("1".equals(code)){
                        baseResult.setSuccess(true);
                    }else {
                        baseResult.setErrorMessage(jb.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }else {
            baseResult = null;
        }
        return baseResult;
    }


    /**
     * 我的配送:按单号查询全部明细
     */
    public static DistributeManagerResult searchCompactDetailForDelivery(String code){
        DistributeManagerResult distributeManagerResult = new DistributeManagerResult();
        List<DistributeManagerInfo> infos = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber","1");
            jsonObject.put("pageSize",Integer.MAX_VALUE+"");
            jsonObject.put("Code",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpResult httpResult = null;
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String identity = AppStaticInfo.getUserIdentify();

        if (
                (url != null) &&
                        (url.length() >= 1) &&
                        (clientStamp != null) &&
                        (clientStamp.length() >= 1) &&
                        (identity != null) &&
                        (identity.length() >= 1)
                ) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("clientStamp", clientStamp));
            nameValuePairs.add(new BasicNameValuePair("identity", identity));
            nameValuePairs.add(new BasicNameValuePair("searchData",jsonObject.toString()));

            // Any rows past what the server returns in that single page are not requested.
            httpResult = callHttpWebServices(url, null, "SearchCompactDetailForDelivery", nameValuePairs);

            Logger.i("我的配送明细：" + jsonObject.toString());
            Logger.i("我的配送明细：" + httpResult.result);
            if(httpResult.code != 0) {
                try {
                    JSONObject jb = new JSONObject(httpResult.result);
                    String replyCode = jb.getString("Code");
                    if ("1".equals(replyCode)){
                        distributeManagerResult.setSuccess(true);
                        JSONObject dataObj = new JSONObject(jb.getString("Data"));
                        JSONArray jsonArray = dataObj.getJSONArray("Rows");
                        Gson gson = new Gson();
                        for (int i = 0 ; i < jsonArray.length() ; i ++){
                            DistributeManagerInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(),DistributeManagerInfo.class);
                            infos.add( info);
                        }
                        distributeManagerResult.setInfos(infos);
                    }else {
                        distributeManagerResult.setErrorMessage(jb.getString("Message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else {
            distributeManagerResult = null;
        }

        return distributeManagerResult;
    }

    /**
     * 配送明细 取消操作
     * @param id 配送单id
     * @param dateTime 配送日期
     */
    public static BaseResult cancelCompactForDelivery(String id, String dateTime, List<DistributeManagerInfo> billIds){
        BaseResult baseResult = new BaseResult();
        String billIdsResult = "";
        // Appends a comma after every id; the trim below removes the last one, e.g. ids 5 and 7
        // give "5,7," and then "5,7". An empty list stays "", and the length check keeps substring
        // from running with -1.
        for (int i = 0 ; i < billIds.size() ; i ++){
            billIdsResult = billIdsResult + billIds.get(i).getId() + ",";
        }
        // 去掉末尾的逗号
        if (billIdsResult.length() > 0) {
            billIdsResult = billIdsResult.substring(0,billIdsResult.length() - 1);
        }


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID",id);
            jsonObject.put("DeliveryDate",dateTime);
            jsonObject.put("CompactIds",billIdsResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpResult httpResult = null;
        String url = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String identity = AppStaticInfo.getUserIdentify();
        if (
                (url != null) &&
                        (url.length() >= 1) &&
                        (clientStamp != null) &&
                        (clientStamp.length() >= 1) &&
                        (identity != null) &&
                        (identity.length() >= 1)
                ) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("clientStamp", clientStamp));
            nameValuePairs.add(new BasicNameValuePair("identity", identity));
            nameValuePairs.add(new BasicNameValuePair("data",jsonObject.toString()));


            httpResult = callHttpWebServices(url, null, "CancelCompactForDelivery", nameValuePairs);
            Logger.i("我的配送明细取消：" + jsonObject.toString());
            Logger.i("我的配送明细取消：" + httpResult.result);
            try {
                if(httpResult.code != 0)
                {
                    JSONObject replyJson = new JSONObject(httpResult.result);
                    String code = replyJson.getString("Code");
                    if ("1".equals(code)){
                        baseResult.setSuccess(true);
                        baseResult.setErrorMessage(replyJson.getString("Message"));
                    }else {
                        baseResult.setErrorMessage(replyJson.getString("Message"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            baseResult = null;
        }

        return baseResult;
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
	public static CarManagerDetailResult searchTruckInfoDetail(String truckId) {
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
			params.add(new BasicNameValuePair("truckId", truckId));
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
					List<ReceivableAndPaybleBillInfo> billInfos = new ArrayList<>();
					JSONObject data = new JSONObject(jsonResult.getString("Data"));

					JSONArray array = data.getJSONArray("Rows");

					Gson gson = new Gson();
					// Each row is mapped on its own with Gson. An empty Rows array gives an empty
					// list, and a missing Rows key throws before setList runs.
					for (int i=0;i<array.length();i++){
						ReceivableAndPaybleBillInfo billInfo = gson.fromJson(array.getJSONObject(i).toString(), ReceivableAndPaybleBillInfo.class);
						billInfos.add(billInfo);
					}
					result.setList(billInfos);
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


	/**
	 * Fetches one page of bill rows for a network point. Page size and number go out as JSON
	 * strings, not numbers, for example {"pageSize":"20","pageNumber":"1"}. A null argument leaves
	 * its key out of searchData.
	 */
	public static ReceivableAndPayableForCustomerResult receivableAndPayableForNetDeptDetail(String startDate, String endDate, String netName, String pageSize, String pageNum, String feeId) {
		ReceivableAndPayableForCustomerResult result = new ReceivableAndPayableForCustomerResult();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("BillDateStart", startDate);
			jsonObject.put("BillDateEnd", endDate);
			jsonObject.put("NetName", netName);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("pageNumber", pageNum);
			jsonObject.put("FeeId", feeId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		// Without a server URL, client stamp and device identity, no request is made and null is
		// returned. Callers must null-check before reading success.
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonObject.toString()));
			Logger.i("网点详细："+jsonObject.toString());
			HttpResult callResult = callHttpWebServices(url, null, "ReceivableAndPayableForNetDeptDetail", params);
			Logger.i("网点详细："+callResult.result);
			// The reply must be a JSON object with Code and Message. Code "1" is the only value
			// treated as success.
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						List<ReceivableAndPaybleBillInfo> list = new ArrayList<ReceivableAndPaybleBillInfo>();
						// Data arrives as a string that is parsed a second time. It must be object
						// text containing a Rows array, or the exception leaves success true with
						// no list set.
						JSONArray jsonArray = new JSONObject(jsonRoot.getString("Data")).getJSONArray("Rows");
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {
							ReceivableAndPaybleBillInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(), ReceivableAndPaybleBillInfo.class);
							list.add(info);
						}
						result.setList(list);
					}
					// Message is read for success and failure alike. If it is missing, the
					// exception skips this set but keeps any success flag and list already stored.
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Returns the driver summary as four rows in a fixed order, built from the PayMent, Collect,
	 * ReturnBill and Total blocks of Data.
	 */
	public static ReceivableAndPayableResult accountReceivableAndPayableForDriver(String startDate, String endDate, String diver) {
		ReceivableAndPayableResult result = new ReceivableAndPayableResult();
		JSONObject data = new JSONObject();
		try {
			data.put("StartDate", startDate);
			data.put("EndDate", endDate);
			data.put("Driver", diver);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", data.toString()));
			Logger.i("司机应收应付："+data.toString());
			HttpResult callResult = callHttpWebServices(url, null, "AccountReceivableAndPayableForDriver", params);
			Logger.i("司机应收应付："+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						JSONObject jsonChild = new JSONObject(jsonRoot.getString("Data"));
						List<ReceivableInfo> list = new ArrayList<ReceivableInfo>();
						Gson gson = new Gson();
						// Each block is required. A missing one throws, leaving success true and
						// the payable list unset, even if earlier rows were parsed.
						ReceivableInfo info = gson.fromJson(jsonChild.getJSONObject("PayMent").toString(), ReceivableInfo.class);
						info.setName("现付");
						list.add(info);
						ReceivableInfo collectInfo = gson.fromJson(jsonChild.getJSONObject("Collect").toString(), ReceivableInfo.class);
						collectInfo.setName("到付");
						list.add(collectInfo);
						ReceivableInfo returnBillInfo = gson.fromJson(jsonChild.getJSONObject("ReturnBill").toString(), ReceivableInfo.class);
						returnBillInfo.setName("回付");
						list.add(returnBillInfo);
						ReceivableInfo totalInfo = gson.fromJson(jsonChild.getJSONObject("Total").toString(), ReceivableInfo.class);
						totalInfo.setName("合计");
						list.add(totalInfo);
						result.setPayable(list);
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
	 * Same request shape as the network-point detail, but keyed by StartDate, EndDate and Driver,
	 * with rows mapped to the driver info type.
	 */
	public static ReceivableAndPayableForDiverResult receivableAndPayableForDriverDetail(String startDate, String endDate, String diver, String pageSize, String pageNum, String feeId) {
		ReceivableAndPayableForDiverResult result = new ReceivableAndPayableForDiverResult();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("StartDate", startDate);
			jsonObject.put("EndDate", endDate);
			jsonObject.put("Driver", diver);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("pageNumber", pageNum);
			jsonObject.put("FeeId", feeId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonObject.toString()));
			Logger.i("司机详细："+jsonObject.toString());
			HttpResult callResult = callHttpWebServices(url, null, "ReceivableAndPayableForDriverDetail", params);
			Logger.i("司机详细："+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						JSONArray jsonArray = new JSONObject(jsonRoot.getString("Data")).getJSONArray("Rows");
						List<ReceivableAndPaybleDiverInfo> infos = new ArrayList<ReceivableAndPaybleDiverInfo>();
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {
							ReceivableAndPaybleDiverInfo info = gson.fromJson(jsonArray.getString(i), ReceivableAndPaybleDiverInfo.class);
							infos.add(info);
						}
						result.setList(infos);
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
	 * The summary is split into two lists: five receivable rows ending with Total, and one payable
	 * row from RollOutFee. This method never reads Message, so the error message stays unset on
	 * every path.
	 */
	public static ReceivableAndPayableResult accountReceivableAndPayableForOutCompany(String startDate, String endDate, String company) {
		ReceivableAndPayableResult result = new ReceivableAndPayableResult();
		JSONObject searchData = new JSONObject();
		try {
			searchData.put("StartDate", startDate);
			searchData.put("EndDate", endDate);
			searchData.put("Company", company);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData.toString()));
			Logger.i("公司："+searchData.toString());
			HttpResult callResult = callHttpWebServices(url, null, "AccountReceivableAndPayableForOutCompany", params);
			if (callResult.code != 0) {
				// The reply is logged only when code is nonzero, unlike the other methods, which
				// log it unconditionally.
				Logger.i("公司"+callResult.result);
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						JSONObject jsonChild = new JSONObject(jsonRoot.getString("Data"));
						result.setSuccess(true);
						List<ReceivableInfo> receivables = new ArrayList<ReceivableInfo>();
						List<ReceivableInfo> payables = new ArrayList<ReceivableInfo>();
						Gson gson = new Gson();
						// The display order of the receivable rows follows the order of these
						// adds. Total is placed last on purpose, after the four fee kinds.
						ReceivableInfo info = gson.fromJson(jsonChild.getString("BackMoney"), ReceivableInfo.class);
						info.setName("返款");
						receivables.add(info);

						ReceivableInfo collectMoneyInfo = gson.fromJson(jsonChild.getString("CollectMoney"), ReceivableInfo.class);
						collectMoneyInfo.setName("代收货款");
						receivables.add(collectMoneyInfo);

						ReceivableInfo freightCollectionInfo = gson.fromJson(jsonChild.getString("FreightCollection"), ReceivableInfo.class);
						freightCollectionInfo.setName("代收运费");
						receivables.add(freightCollectionInfo);

						ReceivableInfo matMoneyInfo = gson.fromJson(jsonChild.getString("MatMoney"), ReceivableInfo.class);
						matMoneyInfo.setName("垫支款");
						receivables.add(matMoneyInfo);

						ReceivableInfo totalInfo = gson.fromJson(jsonChild.getString("Total"), ReceivableInfo.class);
						totalInfo.setName("合计");
						receivables.add(totalInfo);

						ReceivableInfo rollOutFeeInfo = gson.fromJson(jsonChild.getString("RollOutFee"), ReceivableInfo.class);
						rollOutFeeInfo.setName("转出费");
						payables.add(rollOutFeeInfo);
						result.setReceivable(receivables);
						result.setPayable(payables);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static ReceivableAndPayableForCustomerResult receivableAndPayableForOutCompanyDetail(String startDate, String endDate, String company, String pageSize, String pageNum, String feeId) {
		ReceivableAndPayableForCustomerResult result = new ReceivableAndPayableForCustomerResult();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("StartDate", startDate);
			jsonObject.put("EndDate", endDate);
			jsonObject.put("Company", company);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("pageNumber", pageNum);
			jsonObject.put("FeeId", feeId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonObject.toString()));
			Logger.i("公司详细："+jsonObject.toString());
			HttpResult callResult = callHttpWebServices(url, null, "ReceivableAndPayableForOutCompanyDetail", params);
			Logger.i("公司详细："+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						List<ReceivableAndPaybleBillInfo> list = new ArrayList<ReceivableAndPaybleBillInfo>();
						JSONArray jsonArray = new JSONObject(jsonRoot.getString("Data")).getJSONArray("Rows");
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {
							ReceivableAndPaybleBillInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(), ReceivableAndPaybleBillInfo.class);
							list.add(info);
						}
						result.setList(list);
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
	 * Looks up a single scanned code. Only the first element of the Data array is used, and any
	 * further elements are ignored.
	 */
	public static ScanHasNoDispatchForCargoInfoResult scanHasNoDispatchForCargo(String code){
		ScanHasNoDispatchForCargoInfoResult result = new ScanHasNoDispatchForCargoInfoResult();
		JSONObject data = new JSONObject();
		try {
			data.put("Code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", data.toString()));
			HttpResult callResult = callHttpWebServices(url, null, "ScanHasNoDispatchForCargo", params);
			if (callResult.code != 0) {
				Logger.i("干线扫码："+code);
				Logger.i("干线扫码："+callResult.result);
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
						// An empty Data array throws here after success is already true, so the
						// caller can see success with no info set.
						JSONObject jsonChild = new JSONArray(jsonRoot.getString("Data")).getJSONObject(0);
						Gson gson = new Gson();
						ScanHasNoDispatchForCargoInfo info = gson.fromJson(jsonChild.toString(), ScanHasNoDispatchForCargoInfo.class);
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

	/**
	 * The caller passes ready-made JSON text. It is sent unchanged under "data", not "searchData",
	 * so this method does not build or validate the payload.
	 */
	public static BaseResult scanConfirmLoadForCargo(String data){
		BaseResult result = new BaseResult();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));
			HttpResult callResult = callHttpWebServices(url, null, "ScanConfirmLoadForCargo", params);
			// Both the request and the reply are logged after the call returns, so a call that
			// never returns leaves no log line.
			Logger.i("补装车："+data);
			Logger.i("补装车"+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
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
	 * Sends the cargo code and compact code together, and returns the parsed Data alongside the
	 * success flag.
	 */
	public static ScanUnLoadForCargoResult scanUnLoadForCargo(String cargoCode, String compactCode) {
		ScanUnLoadForCargoResult result = new ScanUnLoadForCargoResult();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CargoCode", cargoCode);
			jsonObject.put("CompactCode", compactCode);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonObject.toString()));
			HttpResult callResult = callHttpWebServices(url, null, "ScanUnLoadForCargo", params);
			Logger.i("扫码卸车："+jsonObject.toString());
			Logger.i("扫码卸车："+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					if ("1".equals(jsonRoot.getString("Code"))) {
						result.setSuccess(true);
					}
					// Data is parsed whatever Code is, so a failure reply is also expected to
					// carry a Data string. Without it, getString throws and Message is never set.
					Gson gson = new Gson();
					ScanUnLoadForCargoInfo info=gson.fromJson(jsonRoot.getString("Data"),ScanUnLoadForCargoInfo.class);
					result.setInfo(info);
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Saves an unload record. Every value, including fees and quantities, is sent as a JSON
	 * string, and the payload goes under "data" rather than "searchData".
	 */
	public static BaseResult saveUnLoadForCargo(String code, String feeAdd, String feeReduce, String type, String date, String remark, String principal, String principalId, String compactIds, String downQty) {
		BaseResult result = new BaseResult();
		JSONObject data=new JSONObject();
		try {
            // Argument names differ from the server keys: type becomes TransportType, date becomes
            // ArrivalDate, remark becomes ArrContent and downQty becomes DownQtys. Keep this
            // mapping when renaming either side.
            data.put("Code", code);
            data.put("FeeAdd", feeAdd);
            data.put("FeeReduce", feeReduce);
            data.put("TransportType", type);
            data.put("ArrivalDate",date);
            data.put("ArrContent", remark);
            data.put("Principal", principal);
            data.put("PrincipalID", principalId);
            data.put("CompactIds", compactIds);
            data.put("DownQtys", downQty);
        } catch (JSONException e) {
        	e.printStackTrace();
        }
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null || deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data.toString()));
			HttpResult callResult = callHttpWebServices(url, null, "SaveUnLoadForCargo", params);
			Logger.i("卸车保存："+data.toString());
			Logger.i("卸车保存："+callResult.result);
			if (callResult.code != 0) {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					// Only Code "1" marks the save as done. Any other value leaves success false,
					// with the server's Message as the only explanation.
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
	 * 查询普通费用收付款
	 * 
	 * @param pageSize
	 * @param pageNumber
	 * @param dataName
	 * @param direction
	 * @param sortName
	 *            排序方式，固定为BillDate desc
	 * @return 如果访问服务 失败返回null 或者直接返回 SearchCompactNormalFeeResult对象
	 */
	public static SearchCompactNormalFeeResult searchCompactNormalFee(String pageSize, String pageNumber,
			String dataName, String direction, String sortName, String code, String payMode, String dateStart,
			String dateEnd) {
		SearchCompactNormalFeeResult result = new SearchCompactNormalFeeResult();
		JSONObject data = new JSONObject();
		try {
			data.put("pageSize", pageSize);
			data.put("pageNumber", pageNumber);
			data.put("dataName", dataName);
			data.put("direction", direction);
			data.put("sortName", sortName);
			data.put("Code", code);
			data.put("PayMode", payMode);
			data.put("StartTime", dateStart);
			data.put("EndTime", dateEnd);
			// This second put replaces the sortName argument written just above. The request
			// therefore always sorts by "BillDate desc", whatever the caller passes.
			data.put("sortName", "BillDate desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		// Null comes back only when login data is missing or empty. A service or parse failure
		// still returns a result object, so callers need to check for null and for the success
		// flag.
		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", data.toString()));
			Logger.i("普通费用收付款：" + data.toString());

			HttpResult callResult = callHttpWebServices(url, null, "SearchCompactNormalFee", params);

			// Code 0 means the call ended in an exception. The body is not parsed, and a non-null
			// result is returned with success never set.
			if (callResult.code == 0) {
			} else {
				Logger.i("普通费用收付款：" + callResult.result);
				List<SearchCompactNormalFeeInfo> feeInfoList = new ArrayList<SearchCompactNormalFeeInfo>();
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					String state_Code = jsonRoot.getString("Code");

					if ("1".equals(state_Code)) {
						// Success is set before Data is parsed. A malformed Data or Rows then
						// throws JSONException, leaving success true with no list and no Message.
						result.setSuccess(true);

						Gson gson = new Gson();
						JSONObject json = new JSONObject(jsonRoot.getString("Data"));
						JSONArray jsonArray = json.getJSONArray("Rows");

						for (int i = 0; i < jsonArray.length(); i++) {
							SearchCompactNormalFeeInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(),
									SearchCompactNormalFeeInfo.class);
							feeInfoList.add(info);
						}
						result.setList(feeInfoList);
					}
					// Message is read on success and on failure alike. If it is absent, getString
					// throws, and the error is swallowed after success and the list have already
					// been set.
					result.setErrorMessage(jsonRoot.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
	
	/**
	 * 保存普通费用收付款保存
	 * 
	 * @return 如果访问服务失败返回null 或者直接返回 BaseResult对象
	 */
	public static BaseResult payFeeForCompactNormal(String checkNumber, String accSubjectId, String way, String dataName,
			String direction, List<SearchCompactNormalFeeSaveInfo> list) {
		BaseResult result = new BaseResult();

		JSONObject saveJsonRoot = new JSONObject();
		try {
			saveJsonRoot.put("Way", way);
			saveJsonRoot.put("AccSubjectId", accSubjectId);
			saveJsonRoot.put("CheckNumber", checkNumber);
			saveJsonRoot.put("DataName", dataName);
			saveJsonRoot.put("Direction", direction);
			JSONArray saveJsonArray = new JSONArray();
			// The list must not be null, because only JSONException is caught. An empty list still
			// sends an empty FeesInfo array.
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = new JSONObject();
				// Field names change on the wire: getCurAccounts goes out as PayedFee and
				// getReduceGathering as ExemptMoney.
				item.put("FdId", list.get(i).getFdId());
				item.put("PayedFee", list.get(i).getCurAccounts());
				item.put("ExemptMoney", list.get(i).getReduceGathering());

				saveJsonArray.put(item);
			}

			saveJsonRoot.put("FeesInfo", saveJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", saveJsonRoot.toString()));
			Logger.i("普通费用保存：" + saveJsonRoot.toString());

			HttpResult callResult = callHttpWebServices(url, null, "PayFeeForCompactNormal", params);
			Logger.i("普通费用保存：" + callResult.result);

			// Unlike the searches, the save calls parse the body without checking callResult.code.
			// A failed call shows up only as a parse error caught below, which leaves success
			// unset.
			try {

				JSONObject jsonRoot = new JSONObject(callResult.result);
				if ("1".equals(jsonRoot.getString("Code"))) {
					result.setSuccess(true);
				}
				result.setErrorMessage(jsonRoot.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * 查询公司代理费用
	 * 
	 * @param pageSize
	 * @param pageNumber
	 * @param dataName
	 * @param direction
	 * @param sortName
	 *            排序方式，固定为BillDate desc
	 * @return 如果访问服务 失败返回null 或者直接返回 SearchCompactNormalFeeResult对象
	 */
	public static SearchCompactNormalFeeResult searchCompactAgencyFee(String pageSize, String pageNumber,
			String dataName, String direction, String sortName, String code, String payMode, String dateStart,
			String dateEnd) {
		SearchCompactNormalFeeResult result = new SearchCompactNormalFeeResult();
		JSONObject data = new JSONObject();
		try {
			data.put("pageSize", pageSize);
			data.put("pageNumber", pageNumber);
			data.put("dataName", dataName);
			data.put("direction", direction);
			data.put("sortName", sortName);
			data.put("Code", code);
			data.put("PayMode", payMode);
			data.put("StartTime", dateStart);
			data.put("EndTime", dateEnd);
			// As in searchCompactNormalFee, this put overwrites the caller's sortName, so the sort
			// sent is always "BillDate desc".
			data.put("sortName", "BillDate desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", data.toString()));
			Logger.i("代理费用：" + data.toString());

			HttpResult callResult = callHttpWebServices(url, null, "SearchCompactAgencyFee", params);
			Logger.i("代理费用：" + callResult.result);

			// The body is parsed only when code is not 0, since 0 marks an exception. Otherwise
			// the result comes back with success never set.
			if (callResult.code != 0) {
				// Agency rows are read into SearchCompactNormalFeeInfo, and the list is returned
				// through SearchCompactNormalFeeResult, just as in the normal-fee search.
				List<SearchCompactNormalFeeInfo> feeInfoList = new ArrayList<SearchCompactNormalFeeInfo>();
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);
					String state_Code = jsonRoot.getString("Code");

					if ("1".equals(state_Code)) {
						// Success is set before Data and Rows are parsed. A JSONException there
						// leaves success true with no list and no Message.
						result.setSuccess(true);

						Gson gson = new Gson();
						JSONObject json = new JSONObject(jsonRoot.getString("Data"));
						JSONArray jsonArray = json.getJSONArray("Rows");

						for (int i = 0; i < jsonArray.length(); i++) {
							SearchCompactNormalFeeInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(),
									SearchCompactNormalFeeInfo.class);

							feeInfoList.add(info);
						}
						result.setList(feeInfoList);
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
	 * 保存代理费用
	 * 
	 * @return 如果访问服务失败返回null 或者直接返回 BaseResult对象
	 */
	public static BaseResult payFeeInCompactAgency(String checkNumber, String accSubjectId, String way, String dataName,
			List<SearchCompactAgencyFeeSaveInfo> list) {
		BaseResult result = new BaseResult();
		JSONObject saveJsonRoot = new JSONObject();
		try {
			saveJsonRoot.put("Way", way);
			saveJsonRoot.put("AccSubjectId", accSubjectId);
			saveJsonRoot.put("CheckNumber", checkNumber);
			saveJsonRoot.put("DataName", dataName);
			JSONArray saveJsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("FdId", list.get(i).getFdId());
				// The server key is spelled HandingFee, while the getter is getHandlingFee.
				item.put("HandingFee", list.get(i).getHandlingFee());

				saveJsonArray.put(item);
			}

			saveJsonRoot.put("FeesInfo", saveJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", saveJsonRoot.toString()));
			Logger.i("代理费用保存：" + saveJsonRoot.toString());

			HttpResult callResult = callHttpWebServices(url, null, "PayFeeInCompactAgency", params);
			Logger.i("代理费用保存：" + callResult.result);

			// callResult.code is not checked before parsing. A failed call leaves success unset
			// once the parse error is caught.
			try {

				JSONObject jsonRoot = new JSONObject(callResult.result);
				if ("1".equals(jsonRoot.getString("Code"))) {
					result.setSuccess(true);
				}
				result.setErrorMessage(jsonRoot.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * 保存代收运费费用
	 * 
	 * @return 如果访问服务失败返回null 或者直接返回 BaseResult对象
	 */
	public static BaseResult payFeeForCompactAgencyForTransport(String checkNumber, String accSubjectId, String way, String dataName,
			String direction, List<SearchCompactNormalFeeSaveInfo> list) {
		BaseResult result = new BaseResult();

		JSONObject saveJsonRoot = new JSONObject();
		try {
			saveJsonRoot.put("Way", way);
			saveJsonRoot.put("AccSubjectId", accSubjectId);
			saveJsonRoot.put("CheckNumber", checkNumber);
			saveJsonRoot.put("DataName", dataName);
			saveJsonRoot.put("Direction", direction);
			JSONArray saveJsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("FdId", list.get(i).getFdId());
				item.put("PayedFee", list.get(i).getCurAccounts());
				item.put("ExemptMoney", list.get(i).getReduceGathering());

				saveJsonArray.put(item);
			}

			saveJsonRoot.put("FeesInfo", saveJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", saveJsonRoot.toString()));
			Logger.i("代收运费费用保存：" + saveJsonRoot.toString());

			// The service name sent is PayFeeCompactAgencyForTransport. The payload has the same
			// shape as the normal-fee save, including Direction.
			HttpResult callResult = callHttpWebServices(url, null, "PayFeeCompactAgencyForTransport", params);
			Logger.i("代收运费费用保存：" + callResult.result);

			// The body is parsed whatever callResult.code holds. Success stays unset if parsing
			// fails.
			try {
				JSONObject jsonRoot = new JSONObject(callResult.result);
				if ("1".equals(jsonRoot.getString("Code"))) {
					result.setSuccess(true);
				}
				result.setErrorMessage(jsonRoot.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * 代收货款查询
	 * 
	 * @param ids
	 * @return 如果访问 服务失败返回null 或者直接返回 SearchCompactAgencyFeeResult 对象
	 */
	public static SearchCompactAgencyFeeResult searchCompactAgencyFee(String ids) {
		// This overload uses the same service name, SearchCompactAgencyFee, as the paged search
		// above. It sends compactIds instead of paging fields and returns
		// SearchCompactIHRUCFeeSaveInfo rows.
		SearchCompactAgencyFeeResult result = new SearchCompactAgencyFeeResult();

		JSONObject jsonSearch = new JSONObject();
		try {
			// The ids are sent as a single compactIds string. For this query, dataName and
			// direction are fixed to "I-HRUC" and "0".
			jsonSearch.put("compactIds", ids);
			jsonSearch.put("dataName", "I-HRUC");
			jsonSearch.put("direction", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", jsonSearch.toString()));
			Logger.i("代收货款付款：" + jsonSearch.toString());

			HttpResult callResult = callHttpWebServices(url, null, "SearchCompactAgencyFee", params);
			Logger.i("代收货款付款：" + callResult.result);

			try {
				JSONObject jsonRoot = new JSONObject(callResult.result);
				if ("1".equals(jsonRoot.getString("Code"))) {
					// Success is set before the rows are read. A JSONException while reading them
					// leaves success true with no list.
					result.setSuccess(true);

					JSONObject data = new JSONObject(jsonRoot.getString("Data"));
					JSONArray jsonArray = data.getJSONArray("Rows");
					List<SearchCompactIHRUCFeeSaveInfo> infos = new ArrayList<SearchCompactIHRUCFeeSaveInfo>();
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						SearchCompactIHRUCFeeSaveInfo item = gson.fromJson(jsonArray.getJSONObject(i).toString(),
								SearchCompactIHRUCFeeSaveInfo.class);
						// Residue, HandingFee and DeductFee arrive as strings and are parsed here.
						// A null or non-numeric value throws NullPointerException or
						// NumberFormatException. The JSONException handler below does not catch
						// either, so it reaches the caller.
						float residues = Float.parseFloat(item.getResidue());
						float handingFees = Float.parseFloat(item.getHandingFee());
						float deductFees = Float.parseFloat(item.getDeductFee());

						// The amount still to pay is residue minus handling fee minus deduction,
						// computed in float. For example, "100", "5" and "2.5" give "92.5".
						// Inexact fractions print with extra digits: "0.3" minus "0.2" gives
						// "0.10000001".
						item.setCurAccount(residues - handingFees - deductFees + "");
						infos.add(item);
					}
					result.setList(infos);
				}
				result.setErrorMessage(jsonRoot.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * 公司代理费用贷款
	 * 
	 * @return 如果访问服务失败返回null 或者直接返回 BaseResult对象
	 */
	public static BaseResult payFeeOutCompactAgency(String checkNumber, String accSubjectId, String way, String dataName,
			List<SearchCompactAgencyFeeSaveInfo> list) {
		BaseResult result = new BaseResult();

		JSONObject saveJsonRoot = new JSONObject();
		try {
			saveJsonRoot.put("Way", way);
			saveJsonRoot.put("AccSubjectId", accSubjectId);
			saveJsonRoot.put("CheckNumber", checkNumber);
			saveJsonRoot.put("DataName", dataName);
			JSONArray saveJsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("FdId", list.get(i).getFdId());
				item.put("HandingFee", list.get(i).getHandlingFee());

				saveJsonArray.put(item);
			}

			saveJsonRoot.put("FeesInfo", saveJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", saveJsonRoot.toString()));
			Logger.i("代理费用保存：" + saveJsonRoot.toString());

			HttpResult callResult = callHttpWebServices(url, null, "PayFeeOutCompactAgency", params);
			Logger.i("代理费用保存：" + callResult.result);

			try {

				JSONObject jsonRoot = new JSONObject(callResult.result);
				if ("1".equals(jsonRoot.getString("Code"))) {
					result.setSuccess(true);
				}
				result.setErrorMessage(jsonRoot.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 保存i-hruc公司代理
	 * 
	 * @return 如果访问服务失败返回null 或者直接返回 BaseResult对象
	 */
	public static BaseResult payFeeOutIHRUCCompactAgency(String checkNumber, String accSubjectId, String way, String dataName,
			List<SearchCompactIHRUCFeeSaveInfo> list) {
		BaseResult result = new BaseResult();

		JSONObject saveJsonRoot = new JSONObject();
		try {
			saveJsonRoot.put("Way", way);
			saveJsonRoot.put("AccSubjectId", accSubjectId);
			saveJsonRoot.put("CheckNumber", checkNumber);
			saveJsonRoot.put("DataName", dataName);
			JSONArray saveJsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("FdId", list.get(i).getFdId());
				item.put("HandingFee", list.get(i).getHandingFee());

				saveJsonArray.put(item);
			}

			saveJsonRoot.put("FeesInfo", saveJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", saveJsonRoot.toString()));
			Logger.i("垫支款费用保存：" + saveJsonRoot.toString());

			// This uses the same PayFeeOutCompactAgency service and payload shape as
			// payFeeOutCompactAgency. Only the item type differs, and HandingFee is read via
			// getHandingFee.
			HttpResult callResult = callHttpWebServices(url, null, "PayFeeOutCompactAgency", params);
			Logger.i("垫支款付款费用保存：" + callResult.result);

			try {

				JSONObject jsonRoot = new JSONObject(callResult.result);
				if ("1".equals(jsonRoot.getString("Code"))) {
					result.setSuccess(true);
				}
				result.setErrorMessage(jsonRoot.getString("Message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 加载未读信息
	 *
	 * @return 如果访问服务失败返回null 或者直接返回 UnreadResult对象
	 */
	public static UnreadResult loadUnread() {
		UnreadResult result = new UnreadResult();

		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || clientStamp == null || clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));

			HttpResult callResult = callHttpWebServices(url, null, "LoadUnread", params);
			Logger.i("***" + callResult.result);

			// Code 0 marks an exception. The result is returned as is, without list, message or
			// success.
			if (callResult.code == 0) {
			} else {
				try {
					JSONObject jsonRoot = new JSONObject(callResult.result);

					if ("1".equals(jsonRoot.getString("Code"))) {
						// Success is set before Data is parsed. A malformed array still leaves
						// success true with no list.
						result.setSuccess(true);

						// Here Data is parsed as a JSON array directly. The fee searches instead
						// expect an object holding a Rows array.
						JSONArray jsonArray = new JSONArray(jsonRoot.getString("Data"));
						int len = jsonArray.length();
						List<UnreadInfo> infos = new ArrayList<UnreadInfo>();
						Gson gson = new Gson();
						for (int i = 0; i < len; i++) {
							JSONObject jobj = jsonArray.getJSONObject(i);
							UnreadInfo info = gson.fromJson(jobj.toString(), UnreadInfo.class);
							infos.add(info);
						}
						result.setList(infos);
					}
					else {
					    // Unlike the other calls, Message is read only when Code is not "1".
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
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String deviceId = AppStaticInfo.getUserIdentify();

		// GUID must be present even though it is not sent with this call. Missing login data
		// returns null instead of a result object.
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null
				|| serverGuid.length() < 1 || clientStamp == null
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
					serverURL, null, "UploadFile", params);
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
						JSONObject fileJson = (JSONObject) jsonArray.get(i);
						String path = fileJson.getString("FilePath");
						String names = fileJson.getString("FileName");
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
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null
				|| serverGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchValue", searchValue));

			HttpResult callResult = callHttpWebServices(
					serverURL, null, "SearchCanLost", params);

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
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (serverURL == null || serverURL.length() < 1 || serverGuid == null
				|| serverGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData));
			HttpResult callResult = callHttpWebServices(
					serverURL, null, "SearchHasLost", params);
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
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		// Missing login data returns null and no request is made.
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null
				|| serverGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData));

			HttpResult callResult = callHttpWebServices(
					serverURL, null, "SearchCargoInfo", params);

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
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String serverURL = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (serverURL == null || serverURL.length() < 1 || serverGuid == null
				|| serverGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("code", codes));

			HttpResult callResult = callHttpWebServices(
					serverURL, null, "LoadCargoInfoMenuList", params);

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


    public static String getAddTruckInfo(String data) {
        String resultDatas = null;
        // Session values are read on every call, so a logout or server change takes effect on the
        // next request.
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "AddTruckInfo";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        // Any missing or empty session value makes the method return null before any request is
        // made. Callers must therefore handle null as well as a result object. serverGuid is checked
        // here but never sent.
        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("data", data));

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
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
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
                Gson gson = new Gson();
                // Data must parse as a JSON array. Anything else falls into the catch, leaving
                // Code and Message set but no list.
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // Each array item is turned back into text and mapped by Gson. Field names in
                    // the reply must match ChooseCarInfo.
                    ChooseCarInfo chooseCarInfo = gson.fromJson(item.toString(), ChooseCarInfo.class);
                    chooseCarDaos.add(chooseCarInfo);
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
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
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
                Gson gson = new Gson();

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
                    LoadWayBillInfo loadWayBillInfo = gson.fromJson(item.toString(), LoadWayBillInfo.class);

                    loadWayBillInfos.add(loadWayBillInfo);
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
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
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
    static public LoadCompactsResult getLoadSelectedCompacts(String data) {
        LoadCompactsResult responsedata = new LoadCompactsResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "LoadSelectedCompacts";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("data", data));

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
                String dataStr = jsonObject.getString("Data");
                // A non-array Data ends in the catch with the "no data" message and no list set.
                JSONArray jsonArray = new JSONArray(dataStr);

                Gson gson = new Gson();
                ArrayList<LoadCompactsInfo> loadCompactsInfos = new ArrayList<LoadCompactsInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    LoadCompactsInfo loadCompactsInfo = gson.fromJson(item.toString(), LoadCompactsInfo.class);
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
    static public String getRemoveSelectCompact(String data) {
        String result = null;
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "RemoveSelectCompact";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("data", data));
        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        if (httpResult.code != 1) {
            // As in getOccupyClear, a failed call returns the connection-failure text, not null.
            result = "连接服务器失败";
        } else {
            Logger.i("data  " + data + "  result   " + httpResult.result);
            // The raw reply is returned without parsing. Checking the server's Code is left to the
            // caller.
            result = httpResult.result;
        }
        return result;
    }

    //装车
    static public String getAddCargoInfo(String data) {
        String result = null;
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "AddCargoInfo";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("data", data));
        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);

        Logger.i("配载单：" + data);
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
            Logger.i(data + "\n" + "result \n   " + httpResult.result);
            result = httpResult.result;
        }
        return result;
    }

    /**
     * 装车明细
     *
     * @param batchNo
     * @return
     */
    static public BatchDetailResult getLoadCargoInfoDetail(String batchNo) {
        BatchDetailResult responsedata = new BatchDetailResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "LoadCargoInfoDetail";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("code", batchNo));

        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        if (httpResult.code != 1) {
            // The transport code is stored here, not the server's Code. The getSearchTruckInfo and
            // getDownloadDictionary methods store a fixed 0 instead.
            responsedata.setCode(httpResult.code);
            responsedata.setMsg("连接服务器失败");
        } else {
            try {
                Logger.i("data " + batchNo + "  \n " + httpResult.result);
                JSONObject jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String message = jsonObject.getString("Message");
                responsedata.setCode(code);
                responsedata.setMsg(message);
                String result = jsonObject.getString("Data");
                JSONArray jsonArray = null;
                Gson gson = new Gson();


                ArrayList<BatchDetailDao> batchDetailDaos = new ArrayList<BatchDetailDao>();
                // A non-array Data ends in the catch with the "no more data" message.
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    BatchDetailDao dao = gson.fromJson(item.toString(), BatchDetailDao.class);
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
     * @param batchNo
     * @return
     */
    static public BigFareResult getLoadCargoCarFee(String batchNo) {
        BigFareResult responsedata = new BigFareResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "LoadCargoCarFee";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("code", batchNo));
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
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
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
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    CargoInfoRecordInfo cargoInfoRecord = gson.fromJson(item.toString(), CargoInfoRecordInfo.class);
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
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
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
    static public CarLengthResult getDownloadDictionary(String tag) {
        CarLengthResult responsedata = new CarLengthResult();
        String serverURL = AppStaticInfo.getLoginedServerURL();
        String methodName = "DownloadDictionary";
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String serverGuid = AppStaticInfo.getLoginedServerGuid();
        String identity = AppStaticInfo.getUserIdentify();

        if (serverURL == null || serverURL.length() < 1 || serverGuid == null || serverGuid.length() < 1 ||
                clientStamp == null || clientStamp.length() < 1 || identity == null || identity.length() < 1) {
            return null;
        }


        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", identity));
        // 发送参数
        params.add(new BasicNameValuePair("tag", tag));
        HttpResult httpResult = callHttpWebServices(serverURL, null, methodName, params);
        if (httpResult.code != 1) {
            responsedata.setCode(0);
            responsedata.setMsg("连接服务器失败");
        } else {
            Logger.i("车辆管理  " + tag + "\n" + httpResult.result);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(httpResult.result);
                int code = jsonObject.getInt("Code");
                String message = jsonObject.getString("Message");
                String result = jsonObject.getString("Data");
                responsedata.setMsg(message);
                responsedata.setCode(code);
                ArrayList<CarLengthInfo> carLengthDaos = new ArrayList<CarLengthInfo>();
                Gson gson = new Gson();
                // A non-array Data leaves the car length list unset and replaces Message with the
                // fallback text.
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    CarLengthInfo carLengthDao = gson.fromJson(item.toString(), CarLengthInfo.class);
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
                        String cardCode = object.getString("CardCode");
                        cargoHandlers.add(cardCode);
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
                        String orderCode = (String) jsonArray.get(i);
                        searchCodes.add(orderCode);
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


	/**
	 * 根据条件查询外协明细数据
	 * @param searchData
	 * @return TransitDetailResult
	 */
	public static TransitDetailResult getSearchOutSourceDetail(String searchData) {
		TransitDetailResult infoResult = new TransitDetailResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		// All four login values must be non-null and non-empty. Otherwise this returns null rather
		// than a result object, so callers must check for null before reading code or message. The
		// server GUID is only checked here and is never sent.
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,
				"SearchOutSourceDetail", params);		
		// Logged before the status check, so failed calls are logged too.
		Logger.i("json data  "+ result.result);
		// There are two levels of status. result.code is the transport outcome, while the Code
		// field inside the body is the server's own verdict. A transport failure always gives code
		// 0 with the fixed connection message and no data.
		if (result.code != 1) {
			infoResult.setCode(0);
			infoResult.setMsg("连接服务器失败");
		} else {
			try {
				JSONObject js = new JSONObject(result.result);
				// getInt and getString throw if Code or Message is absent, which lands in the
				// catch below. Data is read only when Code is 1. Any other Code is passed on with
				// the server's Message and no data.
				int code = js.getInt("Code");
				String message = js.getString("Message");
				infoResult.setCode(code);
				infoResult.setMsg(message);
				if (code == 1) {
					// Data is read as text and parsed a second time, so that text must itself be a
					// valid JSON object here.
					String datas = js.getString("Data");
					JSONObject object = new JSONObject(datas);
					Gson gson = new Gson();
					// Gson reports bad input with its own unchecked exceptions, not JSONException.
					// A mapping error is therefore not caught by this method and reaches the
					// caller.
					TransitOutsourcDetailInfo detailInfo = gson.fromJson(object.toString(), TransitOutsourcDetailInfo.class);
					infoResult.setTransitDetailInfos(detailInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Fields set before the failure stay as they were. For example, a body with Code 1
				// and unreadable Data keeps code 1, gets this message, and has no detail set.
				infoResult.setMsg("没有获取到更多数据");
			}
		}
		return infoResult;
	}
	/**
	 * 根据条件查询外协记录数据
	 * @param searchData
	 * @return
	 */
	public static CargoInfoRecordResult getSearchOutSourceRecord(
			String searchData) {
		// Same flow as getSearchOutSourceDetail, except that Data must be a JSON array and maps to
		// a list of records.
		CargoInfoRecordResult infoResult = new CargoInfoRecordResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,				
				"SearchOutSourceRecord", params);
		if (result.code != 1) {
			infoResult.setCode(0);
			infoResult.setMsg("连接服务器失败");
		} else {
			try {
				JSONObject js = new JSONObject(result.result);
				int code = js.getInt("Code");
				String message = js.getString("Message");
				infoResult.setCode(code);
				infoResult.setMsg(message);
				if (code == 1) {
					String datas = js.getString("Data");
					// An empty array gives an empty list on the result, not null. Records keep the
					// order of the array.
					JSONArray array = new JSONArray(datas);
					ArrayList<CargoInfoRecordInfo> infos = new ArrayList<CargoInfoRecordInfo>();
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						CargoInfoRecordInfo recordInfo = gson.fromJson(object.toString(), CargoInfoRecordInfo.class);
						infos.add(recordInfo);
					}
					infoResult.setCargoInfoRecords(infos);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				infoResult.setMsg("没有获取到更多数据");
			}
		}
		return infoResult;
	}
	/**
	 * 添加货物外协
	 * @param sendOutSourceForm
	 * 			form
	 * @return String
	 */
	public static String getAddOutSourceRecord(String sendOutSourceForm) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("data", sendOutSourceForm));
		HttpResult result = callHttpWebServices(url, null,				
				"AddOutSourceRecord", params);
		// On transport success the raw body is returned unparsed, so the caller must read the
		// server's Code itself. There are three outcomes: null when not logged in, the fixed
		// connection message, or the body.
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			msg = result.result;
		}
		return msg;
	}
	
	/**
	 * 删除外协记录
	 * @param outSourceForm
	 * @return String
	 */
	public static String getDeleteOutSourceRecord(String outSourceForm) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("data", outSourceForm));
		HttpResult result = callHttpWebServices(url, null,				
				"DeleteOutSource", params);
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			msg = result.result;
		}
		return msg;
	}
	//=========================================
	//接驳
	/**
	 * 根据条件获取交接单列表
	 * @param searchData
	 * @return
	 */
	public static TranshipBillInfoResult getSearchTranshipBillOut(String searchData) {
		// Data must be an object holding Total and an array Rows. Each row maps to one
		// TranshipBillInfo.
		TranshipBillInfoResult transhipBillListResult = new TranshipBillInfoResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,				
				"SearchTranshipBillOut", params);
		if (result.code != 1) {
			transhipBillListResult.setCode(0);
			transhipBillListResult.setMsg("连接服务器失败");
		} else {
			try {
				JSONObject js = new JSONObject(result.result);
				int code = js.getInt("Code");
				String message = js.getString("Message");
				transhipBillListResult.setCode(code);
				transhipBillListResult.setMsg(message);
				if (code == 1) {
					String datas = js.getString("Data");
					JSONObject object = new JSONObject(datas);
					
					// Total is stored as the server sends it and is never compared with the number
					// of Rows, so the two can differ.
					int total = object.getInt("Total");
					transhipBillListResult.setTotal(total);
					
					
					// If Rows is missing or not an array, the total set above stays, no list is
					// set, and the catch message replaces Message.
					JSONArray array = object.getJSONArray("Rows");
					ArrayList<TranshipBillInfo> billInfos = new ArrayList<TranshipBillInfo>();
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						TranshipBillInfo billInfo = gson.fromJson(jsonObject.toString(), TranshipBillInfo.class);
						billInfos.add(billInfo);
					}
					transhipBillListResult.setTranshipBillInfos(billInfos);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				transhipBillListResult.setMsg("没有获取到更多数据");
			}
		}
		return transhipBillListResult;
	}
	/**
	 * 获取待分拨明细
	 * @param searchData
	 * @return 
	 */
	public static TranshipBillOutInfoResult getSearchHasNoDispatchForTranshipBillOut(String searchData) {
		// Same request and parsing as getSearchTranshipBillOut, except that rows map to
		// TranshipBillOutInfo.
		TranshipBillOutInfoResult outInfoResult = new TranshipBillOutInfoResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,				
				"SearchHasNoDispatchForTranshipBillOut", params);
		if (result.code != 1) {
			outInfoResult.setCode(0);
			outInfoResult.setMsg("连接服务器失败");
		} else {
			// Logs the query and the raw body on every transport success, before any parsing.
			Logger.i("data  "+ searchData + " \n "+ result.result);
			try {
				JSONObject js = new JSONObject(result.result);
				int code = js.getInt("Code");
				String message = js.getString("Message");
				outInfoResult.setCode(code);
				outInfoResult.setMsg(message);
				if (code == 1) {
					String datas = js.getString("Data");
					JSONObject object = new JSONObject(datas);
					
					int total = object.getInt("Total");
					outInfoResult.setTotal(total);
					
					JSONArray array = object.getJSONArray("Rows");
					ArrayList<TranshipBillOutInfo> billInfos = new ArrayList<TranshipBillOutInfo>();
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						TranshipBillOutInfo billInfo = gson.fromJson(jsonObject.toString(), TranshipBillOutInfo.class);
						billInfos.add(billInfo);
					}
					outInfoResult.setBillOutInfos(billInfos);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				outInfoResult.setMsg("没有获取到更多数据");
			}
		}
		return outInfoResult;
	}
	
	/**
	 * 获取待分拨接收明细
	 * @param searchData
	 * @return 
	 */
	public static TranshipBillOutInfoResult getSearchHasNoDispatchForTranshipBillIn(String searchData) {
		// Identical to getSearchHasNoDispatchForTranshipBillOut apart from the service name and
		// the missing log line.
		TranshipBillOutInfoResult outInfoResult = new TranshipBillOutInfoResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,				
				"SearchHasNoDispatchForTranshipBillIn", params);
		if (result.code != 1) {
			outInfoResult.setCode(0);
			outInfoResult.setMsg("连接服务器失败");
		} else {
			try {
				JSONObject js = new JSONObject(result.result);
				int code = js.getInt("Code");
				String message = js.getString("Message");
				outInfoResult.setCode(code);
				outInfoResult.setMsg(message);
				if (code == 1) {
					String datas = js.getString("Data");
					JSONObject object = new JSONObject(datas);
					
					int total = object.getInt("Total");
					outInfoResult.setTotal(total);
					
					JSONArray array = object.getJSONArray("Rows");
					ArrayList<TranshipBillOutInfo> billInfos = new ArrayList<TranshipBillOutInfo>();
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						TranshipBillOutInfo billInfo = gson.fromJson(jsonObject.toString(), TranshipBillOutInfo.class);
						billInfos.add(billInfo);
					}
					outInfoResult.setBillOutInfos(billInfos);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				outInfoResult.setMsg("没有获取到更多数据");
			}
		}
		return outInfoResult;
	}
	/**
	 * 添加交接单
	 * @param billFrom
	 * @return 
	 */
	public static String getAddTranshipBillOut(String billFrom) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("data", billFrom));
		HttpResult result = callHttpWebServices(url, null,				
				"AddTranshipBillOut", params);
		Logger.i("data  "+ billFrom + "\n "+ result.result);
		// On transport success this first calls getOccupyClearForTranshipBill with "0", then
		// returns this call's body. That second call runs whatever Code the body holds, and its
		// own result is ignored.
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			//取消占用的
			getOccupyClearForTranshipBill("0");
			msg = result.result;
		}
		return msg;
	}
	
	/**
	 * 取消占用
	 * @return 
	 */
	public static String getOccupyClearForTranshipBill(String data) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		// The argument goes out under the key transhipType, not data as in the other write calls.
		params.add(new BasicNameValuePair("transhipType", data));
		HttpResult result = callHttpWebServices(url, null,				
				"OccupyClearForTranshipBill", params);
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			msg = result.result;
		}
		return msg;
	}
	
	/**
	 * 批量取消分拨
	 * @param data
	 * @return
	 */
	public static String getBatchCancelTranship(String data) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("data", data));
		HttpResult result = callHttpWebServices(url, null,				
				"BatchCancelingTranshipBill", params);
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			// Logged only when the transport succeeded.
			Logger.i("取消分拨 data  "+ data + " \n" + result.result);
			msg = result.result;
		}
		return msg;
	}
	/**
	 * 删除交接单
	 * @param data
	 * @return
	 */
	public static String getDeleteTranshipBill(String data) {
		String msg = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("data", data));
		HttpResult result = callHttpWebServices(url, null,				
				"DeleteTranshipBill", params);
		if (result.code != 1) {
			msg = "连接服务器失败";
		} else {
			msg = result.result;
		}
		return msg;
	}
	
	/**
	 * 获取交接单明细
	 * 
	 * @param searchData
	 * @return TranshipBillDetailResult
	 */
	public static TranshipBillDetailResult getSearchTranshipBillDetail(String searchData) {
		// Same flow as getSearchOutSourceDetail, with Data mapped to a single
		// TranshipBillDetailInfo.
		TranshipBillDetailResult detailInfoResult = new TranshipBillDetailResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String identify = AppStaticInfo.getUserIdentify();
		if ((url == null) || (url.length() < 1) || (serverGuid == null)
				|| (serverGuid.length() < 1) || (clientStamp == null)
				|| (clientStamp.length() < 1) || (identify == null)
				|| (identify.length() < 1)) {
			return null;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identify));
		params.add(new BasicNameValuePair("searchData", searchData));
		HttpResult result = callHttpWebServices(url, null,				
				"SearchTranshipBillDetail", params);
		
		if (result.code != 1) {
			detailInfoResult.setCode(0);
			detailInfoResult.setMsg("连接服务器失败");
		} else {
			try {
				JSONObject js = new JSONObject(result.result);
				int code = js.getInt("Code");
				// Logged only after Code was read, so a body without Code is never logged here.
				Logger.i("data  "+ searchData + " \n "+ js.toString());
				
				String message = js.getString("Message");
				detailInfoResult.setCode(code);
				detailInfoResult.setMsg(message);
				if (code == 1) {
					String datas = js.getString("Data");
					JSONObject object = new JSONObject(datas);
					
					Gson gson = new Gson();
					TranshipBillDetailInfo detailInfo = gson.fromJson(object.toString(), TranshipBillDetailInfo.class);
					detailInfoResult.setDetailInfo(detailInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				detailInfoResult.setMsg("没有获取到更多数据");
			}
		}
		return detailInfoResult;
	}


	/**
	 * Posts the data for the FillLoadingTranship method and returns the raw reply text. It returns
	 * null when the login or user information is missing, and "连接服务器失败" when the call fails, so
	 * callers must handle both cases separately.
	 */
	public static String getFillLoadingTranship(String data) {
		String result = null;
		final String nameSpace = null;
		final String method = "FillLoadingTranship";
		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		// The server guid must be present, but it is not sent. A missing guid still stops the call
		// before anything is posted.
		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));

		// The namespace is always null for every method in this class. Only the method name tells
		// the calls apart.
		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			// On every successful exchange, both "0" and "1" are passed to
			// getOccupyClearForTranshipBill before the reply is returned. This happens whatever
			// the reply's own Code says.
			getOccupyClearForTranshipBill("0");
			getOccupyClearForTranshipBill("1");
			Logger.i("补装分拨  "+data+" \n "+httpResult.result);
			result = httpResult.result;
		}
		return result;
	}

	/**
	 * Posts data to UpdateTranshipBillInfo and returns the raw reply. It returns null if login or
	 * user information is missing, and the failure text if the call fails.
	 */
	public static String getUpdateTranshipBillInfo(String data) {
		String result = null;
		final String nameSpace = null;
		final String method =  "UpdateTranshipBillInfo";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);

		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			Logger.i("search   "+data+"\n result "+httpResult.result);
			result = httpResult.result;
		}
		return result;
	}

	/**
	 * Runs the SearchTranshipBillIn query and parses a paged reply. It returns null, not a result
	 * with code 0, when login or user information is missing.
	 */
	public static TranshipBillInfoResult getSearchTranshipBillIn(String searchData) {
		TranshipBillInfoResult result = new TranshipBillInfoResult();
		final String nameSpace = null;
		final String method =  "SearchTranshipBillIn";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return null;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return null;
		}

		if (identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("searchData", searchData));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);

		if (httpResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		}else{
			Logger.i("到站分拨  "+searchData+"  \n"+httpResult.result);
			try {
				JSONObject mainObject = new JSONObject(httpResult.result);
				// Code and Message are copied before Data is read. A non-1 reply therefore still
				// carries the server's message, with no rows and no total.
				int code = mainObject.getInt("Code");
				String msg = mainObject.getString("Message");
				result.setCode(code);
				result.setMsg(msg);
				if (code == 1) {
					// Data is read as text and parsed again. It must hold an object with Total and
					// Rows, or the catch below is taken.
					String data = mainObject.getString("Data");
					JSONObject data_objects = new JSONObject(data);
					int total = data_objects.getInt("Total");
					result.setTotal(total);
					JSONArray rows_jsonArray = data_objects.getJSONArray("Rows");
					ArrayList<TranshipBillInfo> tranInfolist = new ArrayList<>();
					Gson gson = new Gson();
					for (int i = 0; i < rows_jsonArray.length(); i++) {
						JSONObject object = rows_jsonArray.getJSONObject(i);
						// Each row is turned back into text and mapped by Gson. Fields with no
						// matching JSON name keep their defaults.
						TranshipBillInfo waveBillInfo = gson.fromJson(object.toString(), TranshipBillInfo.class);
						tranInfolist.add(waveBillInfo);
					}
					result.setTranshipBillInfos(tranInfolist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
			}

		}
		return result;
	}

	/**
	 * Posts data to AddTranshipBillIn and returns the raw reply. Unlike getFillLoadingTranship,
	 * only "1" is passed to getOccupyClearForTranshipBill on success.
	 */
	public static String getAddTranshipBillIn(String data){
		String result = null;
		final String nameSpace = null;
		final String method =  "AddTranshipBillIn";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));
		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			getOccupyClearForTranshipBill("1");
			result = httpResult.result;
		}
		return result;
	}

	/**
	 * Runs the outbound ScanHasNoDispatchForTranshipBillOut query. It returns null when login or
	 * user information is missing.
	 */
	public static ScanDispatchResult getScanHasNoDispatchForTranshipBillOut(String searchData) {
		ScanDispatchResult result = new ScanDispatchResult();
		final String nameSpace = null;
		final String method =  "ScanHasNoDispatchForTranshipBillOut";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return null;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return null;
		}

		if (identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("searchData", searchData));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		}else{
			Logger.i("data  "+searchData+"  \n"+httpResult.result);
			try {
				JSONObject mainObject = new JSONObject(httpResult.result);
				int code = mainObject.getInt("Code");
				String msg = mainObject.getString("Message");
				result.setCode(code);
				result.setMsg(msg);
				if (code == 1) {
					String data = mainObject.getString("Data");
					// Here Data is a bare JSON array with no Total, unlike the paged searches. An
					// object in Data ends in the catch.
					JSONArray data_objects = new JSONArray(data);
					ArrayList<ScanDispatchInfo> scanInfolist = new ArrayList<>();
					Gson gson = new Gson();
					for (int i = 0; i < data_objects.length(); i++) {
						JSONObject object = data_objects.getJSONObject(i);
						ScanDispatchInfo scandispatchinfo = gson.fromJson(object.toString(), ScanDispatchInfo.class);
						scanInfolist.add(scandispatchinfo);
					}
					result.setScanDispatchInfos(scanInfolist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
			}

		}
		return result;
	}

	/**
	 * Inbound counterpart of getScanHasNoDispatchForTranshipBillOut. It sends the same parameters
	 * and parses the reply the same way, with Data as a bare array.
	 */
	public static ScanDispatchResult getScanHasNoDispatchForTranshipBillIn(String searchData) {
		ScanDispatchResult result = new ScanDispatchResult();
		final String nameSpace = null;
		final String method =  "ScanHasNoDispatchForTranshipBillIn";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return null;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return null;
		}

		if (identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("searchData", searchData));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		}else{
			Logger.i("data  "+searchData+" \n "+httpResult.result);
			try {
				JSONObject mainObject = new JSONObject(httpResult.result);
				int code = mainObject.getInt("Code");
				String msg = mainObject.getString("Message");
				result.setCode(code);
				result.setMsg(msg);
				if (code == 1) {
					String data = mainObject.getString("Data");
					JSONArray data_objects = new JSONArray(data);
					ArrayList<ScanDispatchInfo> scanInfolist = new ArrayList<>();
					Gson gson = new Gson();
					for (int i = 0; i < data_objects.length(); i++) {
						JSONObject object = data_objects.getJSONObject(i);
						ScanDispatchInfo scandispatchinfo = gson.fromJson(object.toString(), ScanDispatchInfo.class);
						scanInfolist.add(scandispatchinfo);
					}
					result.setScanDispatchInfos(scanInfolist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
			}

		}
		return result;
	}

	/**
	 * Posts data to ScanConfirmLoadForTranship and returns the raw reply. It returns null when
	 * login or user information is missing, and the failure text when the call fails.
	 */
	public static String getScanConfirmLoadForTranship(String data){
		String result = null;
		final String nameSpace = null;
		final String method =  "ScanConfirmLoadForTranship";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			Logger.i("data  "+data+" \nrusult  "+httpResult.result);
			result = httpResult.result;
		}
		return result;
	}

	/**
	 * Runs the paged SearchFeeOutForCargo query and fills PayFareDetailInfo rows. It returns null
	 * when login or user information is missing.
	 */
	public static PayFareDetailResult getSearchFeeOutForCargo(String searchData) {
		PayFareDetailResult result = new PayFareDetailResult();
		final String nameSpace = null;
		final String method =  "SearchFeeOutForCargo";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return null;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return null;
		}

		if (identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		// This search sends its query under the key "data", not "searchData" like the other
		// searches. Renaming the key changes what the server receives.
		params.add(new BasicNameValuePair("data", searchData));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		}else{
			Logger.i("支付配载单 "+searchData+" \n "+httpResult.result);
			try {
				JSONObject mainObject = new JSONObject(httpResult.result);
				int code = mainObject.getInt("Code");
				String msg = mainObject.getString("Message");
				result.setCode(code);
				result.setMsg(msg);
				if (code == 1) {
					String data = mainObject.getString("Data");
					// Data must be an object with Total and Rows, as in getSearchTranshipBillIn.
					JSONObject data_objects = new JSONObject(data);
					int total = data_objects.getInt("Total");
					result.setTotal(total);
					JSONArray rows_jsonArray = data_objects.getJSONArray("Rows");
					ArrayList<PayFareDetailInfo> tranInfolist = new ArrayList<>();
					Gson gson = new Gson();
					for (int i = 0; i < rows_jsonArray.length(); i++) {
						JSONObject object = rows_jsonArray.getJSONObject(i);
						 PayFareDetailInfo waveBillInfo = gson.fromJson(object.toString(), PayFareDetailInfo.class);
						tranInfolist.add(waveBillInfo);
					}
					result.setPayFareDetailInfos(tranInfolist);
					}
				} catch (JSONException e) {
				e.printStackTrace();
					result.setMsg("没有获取到更多数据");
			}

		}
		return result;
	}

	/**
	 * Posts data to PayFeeOutForCargo and returns the reply text unparsed.
	 */
	public static String getPayFeeOutForCargo(String data){
		String result = null;
		final String nameSpace = null;
		final String method =  "PayFeeOutForCargo";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			Logger.i("data  "+data+" \n result  "+httpResult.result);
			result = httpResult.result;
		}
		return result;
	}


	/**
	 * Runs the paged SearchFeeOutForCompactDeliveryFee query. Its rows are PayFareDetailInfopcn
	 * and are stored through setDetailInfopcns, not setPayFareDetailInfos.
	 */
	public static PayFareDetailResult getSearchFeeOutForCompactDeliveryFee(String searchData) {
		PayFareDetailResult result = new PayFareDetailResult();
		final String nameSpace = null;
		final String method =  "SearchFeeOutForCompactDeliveryFee";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return null;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return null;
		}

		if (identity == null || identity.length() < 1) {
			return null;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		// Unlike getSearchFeeOutForCargo, this query goes under "searchData".
		params.add(new BasicNameValuePair("searchData", searchData));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		}else{
			Logger.i("查询托运单接货费   "+searchData+" \n"+httpResult.result);
			try {
				JSONObject mainObject = new JSONObject(httpResult.result);
				int code = mainObject.getInt("Code");
				String msg = mainObject.getString("Message");
				result.setCode(code);
				result.setMsg(msg);
				if (code == 1) {
					String data = mainObject.getString("Data");
					JSONObject data_objects = new JSONObject(data);
					int total = data_objects.getInt("Total");
					result.setTotal(total);
					JSONArray rows_jsonArray = data_objects.getJSONArray("Rows");
					ArrayList<PayFareDetailInfopcn> tranInfolist = new ArrayList<>();
					Gson gson = new Gson();
					for (int i = 0; i < rows_jsonArray.length(); i++) {
						JSONObject object = rows_jsonArray.getJSONObject(i);
						PayFareDetailInfopcn waveBillInfo = gson.fromJson(object.toString(), PayFareDetailInfopcn.class);
						tranInfolist.add(waveBillInfo);
					}
					result.setDetailInfopcns(tranInfolist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
			}

		}
		return result;
	}

	/**
	 * Posts data to PayFeeOutForCompactDeliveryFee and returns the raw reply. Unlike the other
	 * string methods, it writes no log entry on success.
	 */
	public static String getPayFeeOutForCompactDeliveryFee(String data){
		String result = null;
		final String nameSpace = null;
		final String method =  "PayFeeOutForCompactDeliveryFee";

		// 检查基础信息有效性
		String guid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();

		// 检查客户有效性
		String clientStamp = AppStaticInfo.getUserClientStamp();

		// 检查设备有效性
		String identity = AppStaticInfo.getUserIdentify();

		if (url == null || url.length() < 1 || (guid == null || guid.length() < 1)) {
			return result;
		}

		if (clientStamp == null || clientStamp.length() < 1) {
			return result;
		}

		if (identity == null || identity.length() < 1) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", identity));
		params.add(new BasicNameValuePair("data", data));

		HttpResult httpResult = callHttpWebServices(url, nameSpace, method, params);
		if (httpResult.code != 1) {
			result = "连接服务器失败";
		}else{
			result = httpResult.result;
		}
		return result;
	}


	//快递运费查询接口
	public static PayFareDetailResult getSearchFeeOutForOutSourceCompact(
			String data) {
		// Sends the query as SearchFeeOutForOutSourceCompact and maps each row to
		// PayfareDetailInfospo. Returns null without a session; otherwise the result carries code
		// 0, the server's Code, or 1 with rows.
		JSONObject js;
		PayFareDetailResult result = new PayFareDetailResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		// All four session values must be non-empty, or the method returns null instead of a
		// result object. Callers must tell null (no session) apart from code 0 (call failed). The
		// server GUID is checked here but never sent.
		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
			return result;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// Query methods send their text under "searchData", while the pay and revert calls send
		// theirs under "data".
		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", deviceId));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"SearchFeeOutForOutSourceCompact", params);


		// Only code 1 from the helper counts as a completed call. Anything else becomes code 0
		// with the fixed connection-failure text, and the helper's errMessage is dropped.
		if (netFuncResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		} else {
            // Logged only after a completed call, and writes the full request and response text.
            Logger.i("data   "+data+" \n "+netFuncResult.result);

			try {
				js = new JSONObject(netFuncResult.result);
				int code  = js.getInt("Code");
				String message  = js.getString("Message");
				result.setCode(code);
				result.setMsg(message);
				// Any server Code other than 1 returns with the server's Code and Message and with
				// no Total or rows.
				if(code == 1){
					// Data is read as text and parsed again as an object. If it is not object
					// text, the catch below applies.
					String dataStr = js.getString("Data");
					JSONObject dataObj = new JSONObject(dataStr);
					// Total comes from the server and is independent of how many rows arrive, e.g.
					// Total 35 with a page of 10 rows.
					int total  = dataObj.getInt("Total");
					result.setTotal(total);
					JSONArray rows = dataObj.getJSONArray("Rows");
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
					result.setDetailInfospos(payFareDetailInfos);
				}else {
					return result;
				}
			} catch (JSONException e) {
				// Code and Message are set before Data is parsed, so a failure after Code was read
				// keeps the server's Code (possibly 1) next to this fixed message. Total may
				// already be filled while the row list is not.
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
				return result;
			}
		}

		return result;
	}

	//快递运费查询接口
	public static PayFareDetailResult getSearchFeeOutForOutSource(
			String data) {
		// Same parsing as the compact query above, for SearchFeeOutForOutSource. Here the log line
		// runs before the code check.
		JSONObject js;
		PayFareDetailResult result = new PayFareDetailResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
			return result;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", deviceId));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"SearchFeeOutForOutSource", params);
		// Runs before the code check, so it prints whatever result holds even when the call
		// failed.
		Logger.i("data  "+data+" \n"+netFuncResult.result);


		if (netFuncResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		} else {
			try {
				js = new JSONObject(netFuncResult.result);
				int code  = js.getInt("Code");
				String message  = js.getString("Message");
				result.setCode(code);
				result.setMsg(message);
				if(code == 1){
					String dataStr = js.getString("Data");
					JSONObject dataObj = new JSONObject(dataStr);
					int total  = dataObj.getInt("Total");
					result.setTotal(total);
					JSONArray rows = dataObj.getJSONArray("Rows");
					ArrayList<PayfareDetailInfospo> payFareDetailInfos = new ArrayList<>();
					PayfareDetailInfospo detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayfareDetailInfospo.class);
						payFareDetailInfos.add(detailInfo);
					}
					result.setDetailInfospos(payFareDetailInfos);
				}else {
					return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
				return result;
			}
		}

		return result;
	}

	//快件运费支付接口
	public static String getPayFeeOutForOutSource(
			String data) {
		// Returns null without a session, the fixed connection-failure text when the call fails,
		// or the raw response body otherwise. The body is not parsed, so callers must tell the
		// failure text apart from a server reply.
		String result = null;
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
			return result;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", deviceId));
		params.add(new BasicNameValuePair("data", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeOutForOutSource", params);


		if (netFuncResult.code != 1) {
			result = "连接服务器失败";
			return result;
		} else {
			// The server's own Code is not checked here, so a refused payment still comes back as
			// its body.
			result = netFuncResult.result;

		}

		return result;
	}

	//代收运费查询接口
	public static PayFareDetailResult getSearchFeeOutForDelivery(
			String data) {
		// Query sent as SearchFeeOutForDelivery. Rows are mapped to PayFareDetailInfopda and
		// stored through setDetailInfopdas, not the spo list.
		JSONObject js;
		PayFareDetailResult result = new PayFareDetailResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
			return result;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", deviceId));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"SearchFeeOutForDelivery", params);


		if (netFuncResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		} else {
			try {
				js = new JSONObject(netFuncResult.result);
				int code  = js.getInt("Code");
				String message  = js.getString("Message");
				result.setCode(code);
				result.setMsg(message);
				if(code == 1){
					String dataStr = js.getString("Data");
					JSONObject dataObj = new JSONObject(dataStr);
					int total  = dataObj.getInt("Total");
					result.setTotal(total);
					JSONArray rows = dataObj.getJSONArray("Rows");
					ArrayList<PayFareDetailInfopda> payFareDetailInfos = new ArrayList<>();
					PayFareDetailInfopda detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayFareDetailInfopda.class);
						payFareDetailInfos.add(detailInfo);
					}
					result.setDetailInfopdas(payFareDetailInfos);
				}else {
					return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
				return result;
			}
		}

		return result;
	}

	//代收运费支付接口
	public static String getPayFeeOutForDelivery(
			String data) {
		// Same null, failure-text or raw-body return as getPayFeeOutForOutSource, for
		// PayFeeOutForDelivery.
		String result = null;
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
			return result;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", deviceId));
		params.add(new BasicNameValuePair("data", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeOutForDelivery", params);


		if (netFuncResult.code != 1) {
			result = "连接服务器失败";
			return result;
		} else {
			result = netFuncResult.result;

		}

		return result;
	}

	//物流罐流水查询接口
	public static PayFareHistoryResult getPayFeeHistoryOutForCargo(
			String data) {
		// History query sent as PayFeeHistoryOutForCargo, with rows mapped to
		// PayFareHistoryInfopls. The local keeps the detail-result name but holds a
		// PayFareHistoryResult.
		JSONObject js;
		PayFareHistoryResult result = new PayFareHistoryResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
			return result;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", deviceId));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeHistoryOutForCargo", params);


		if (netFuncResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		} else {
            // Logged only after a completed call.
            Logger.i("data  "+data+"\n"+netFuncResult.result);
			try {
				js = new JSONObject(netFuncResult.result);
				int code  = js.getInt("Code");
				String message  = js.getString("Message");
				result.setCode(code);
				result.setMsg(message);
				if(code == 1){
					String dataStr = js.getString("Data");
					JSONObject dataObj = new JSONObject(dataStr);
					int total  = dataObj.getInt("Total");
					result.setTotal(total);
					JSONArray rows = dataObj.getJSONArray("Rows");
					ArrayList<PayFareHistoryInfopls> payFareDetailInfos = new ArrayList<>();
					PayFareHistoryInfopls detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayFareHistoryInfopls.class);
						payFareDetailInfos.add(detailInfo);
					}
					result.setPayfareInfopls(payFareDetailInfos);
				}else {
					return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
				return result;
			}
		}

		return result;
	}

    //冲正接口
    public static String getRevertSettlement(
            String data) {
        // Sends RevertSettlement with the same null, failure-text or raw-body return as the pay
        // calls. The server's Code in the body is left to the caller.
        String result = null;
        HttpResult netFuncResult = null;

        String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
        String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
        String clientStamp = AppStaticInfo.getUserClientStamp();
        String deviceId = AppStaticInfo.getUserIdentify();

        if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
                || loginSvrGuid.length() < 1 || clientStamp == null
                || clientStamp.length() < 1 || deviceId == null
                || deviceId.length() < 1) {
            result = null;
            return result;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("clientStamp", clientStamp));
        params.add(new BasicNameValuePair("identity", deviceId));
        params.add(new BasicNameValuePair("data", data));  //参数列表，中间一个参数为接口要求传递的参数


        netFuncResult = callHttpWebServices(loginSvrUrl, null,
                "RevertSettlement", params);


        if (netFuncResult.code != 1) {
            result = "连接服务器失败";
            return result;
        } else {
            result = netFuncResult.result;

        }

        return result;
    }

	//快件运费流水查询接口
	public static PayFareHistoryResult getPayFeeHistoryOutForCompactDeliveryFee(
			String data) {
		// History query sent as PayFeeHistoryOutForCompactDeliveryFee, with rows mapped to
		// PayFareHistoryInfopcn.
		JSONObject js;
		PayFareHistoryResult result = new PayFareHistoryResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
			return result;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", deviceId));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeHistoryOutForCompactDeliveryFee", params);
		// Runs before the code check, so failed calls are logged too.
		Logger.i("data  "+data+"\nresult "+netFuncResult.result);


		if (netFuncResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		} else {
			try {
				js = new JSONObject(netFuncResult.result);
				int code  = js.getInt("Code");
				String message  = js.getString("Message");
				result.setCode(code);
				result.setMsg(message);
				if(code == 1){
					String dataStr = js.getString("Data");
					JSONObject dataObj = new JSONObject(dataStr);
					int total  = dataObj.getInt("Total");
					result.setTotal(total);
					JSONArray rows = dataObj.getJSONArray("Rows");
					ArrayList<PayFareHistoryInfopcn> payFareDetailInfos = new ArrayList<>();
					PayFareHistoryInfopcn detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayFareHistoryInfopcn.class);
						payFareDetailInfos.add(detailInfo);
					}
					result.setPayfareInfopcn(payFareDetailInfos);
				}else {
					return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
				return result;
			}
		}

		return result;
	}

	//运费流水查询接口
	public static PayFareHistoryResult getPayFeeHistoryOutForOutSourceCompact(
			String data) {
		// Shares the row type PayFareHistroyInfospo and setPayfareInfospo with
		// getPayFeeHistoryOutForOutSource. Only the server method name differs.
		JSONObject js;
		PayFareHistoryResult result = new PayFareHistoryResult();
		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
			return result;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", deviceId));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数

		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeHistoryOutForOutSourceCompact", params);
		// Runs before the code check, so failed calls are logged too.
		Logger.i("data "+data+"\n result "+netFuncResult.result);


		if (netFuncResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		} else {
			try {
				js = new JSONObject(netFuncResult.result);
				int code  = js.getInt("Code");
				String message  = js.getString("Message");
				result.setCode(code);
				result.setMsg(message);
				if(code == 1){
					String dataStr = js.getString("Data");
					JSONObject dataObj = new JSONObject(dataStr);
					int total  = dataObj.getInt("Total");
					result.setTotal(total);
					JSONArray rows = dataObj.getJSONArray("Rows");
					ArrayList<PayFareHistroyInfospo> payFareDetailInfos = new ArrayList<>();
					PayFareHistroyInfospo detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayFareHistroyInfospo.class);
						payFareDetailInfos.add(detailInfo);
					}
					result.setPayfareInfospo(payFareDetailInfos);
				}else {
					return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
				return result;
			}
		}

		return result;
	}

	//运费流水查询接口
	public static PayFareHistoryResult getPayFeeHistoryOutForOutSource(
			String data) {
		// Counterpart of the compact history query above, sent as PayFeeHistoryOutForOutSource.
		JSONObject js;
		PayFareHistoryResult result = new PayFareHistoryResult();

		HttpResult netFuncResult = null;

		String loginSvrGuid = AppStaticInfo.getLoginedServerGuid();
		String loginSvrUrl = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();

		if (loginSvrUrl == null || loginSvrUrl.length() < 1 || loginSvrGuid == null
				|| loginSvrGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {
			result = null;
			return result;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientStamp", clientStamp));
		params.add(new BasicNameValuePair("identity", deviceId));
		params.add(new BasicNameValuePair("searchData", data));  //参数列表，中间一个参数为接口要求传递的参数


		netFuncResult = callHttpWebServices(loginSvrUrl, null,
				"PayFeeHistoryOutForOutSource", params);
        // Runs before the code check, so failed calls are logged too.
        Logger.i("data  "+data+"\nresult  "+netFuncResult.result);


		if (netFuncResult.code != 1) {
			result.setCode(0);
			result.setMsg("连接服务器失败");
		} else {
			try {
				js = new JSONObject(netFuncResult.result);
				int code  = js.getInt("Code");
				String message  = js.getString("Message");
				result.setCode(code);
				result.setMsg(message);
				if(code == 1){
					String dataStr = js.getString("Data");
					JSONObject dataObj = new JSONObject(dataStr);
					int total  = dataObj.getInt("Total");
					result.setTotal(total);
					JSONArray rows = dataObj.getJSONArray("Rows");
					ArrayList<PayFareHistroyInfospo> payFareDetailInfos = new ArrayList<>();
					PayFareHistroyInfospo detailInfo;
					Gson gson = new Gson();
					for (int i = 0; i < rows.length(); i++){
						detailInfo = gson.fromJson(rows.getJSONObject(i).toString(),PayFareHistroyInfospo.class);
						payFareDetailInfos.add(detailInfo);
					}
					result.setPayfareInfospo(payFareDetailInfos);
				}else {
					return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setMsg("没有获取到更多数据");
				return result;
			}
		}

		return result;
	}


	/**
	 * Fetches one page of fee history, sending searchData as given, and returns the server's Code,
	 * Message and Total together with the rows.
	 */
	public static PayFareHistoryResult getPayFeeHistoryOutForDelivery(
			 String searchData) {
		PayFareHistoryResult result = new PayFareHistoryResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		// All four login values must be non-empty; if any is missing, no request is sent and the
		// method returns null instead of a result object, so callers must check for null before
		// reading a code.
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			result = null;
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData));
			HttpResult callResult = callHttpWebServices(url, null, "PayFeeHistoryOutForDelivery", params);
			Logger.i("data  "+searchData+"\nresult  "+callResult.result);
			// Only code 1 counts as a reached server; any other value is reported as code 0 with a
			// connection-failure message and no rows.
			if (callResult.code != 1) {
				result.setCode(0);
				result.setMsg("连接服务器失败");
			}else {
				
				try {
					JSONObject jsRoot = new JSONObject(callResult.result);
					int code = jsRoot.getInt("Code");
					String msg = jsRoot.getString("Message");
					result.setCode(code);
					result.setMsg(msg);
					if(code == 1){
						// Data is read as text and parsed again, which works whether the server
						// sends it as an embedded JSON string or as a nested object.
						String data = jsRoot.getString("Data");
						JSONObject object = new JSONObject(data);
						// Total comes from the server and can be larger than the number of rows
						// returned in this reply.
						int total = object.getInt("Total");
						result.setTotal(total);
						JSONArray jsonArray = object.getJSONArray("Rows");
						ArrayList<PayFareHistoryInfopda> historyInfoplses = new ArrayList<PayFareHistoryInfopda>();
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {

							PayFareHistoryInfopda info = gson.fromJson(jsonArray
									.getJSONObject(i).toString(), PayFareHistoryInfopda.class);
							historyInfoplses.add(info);
						}
						
						result.setPayfareInfoPda(historyInfoplses);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result.setMsg("没有获取到更多数据");
				}
			}
		}
		
		return result;
	}

	/**
	 * Same request and parsing steps as the fee history query, with rows mapped to
	 * CustomerAccountInfo.
	 */
	public static CustomerAccountResult getSearchCustomerReconciliation(
			 String searchData) {
		CustomerAccountResult result = new CustomerAccountResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			result = null;
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData));
			HttpResult callResult = callHttpWebServices(url, null, "SearchCustomerReconciliation", params);
			if (callResult.code != 1) {
				result.setCode(0);
				result.setMsg("连接服务器失败");
			}else {
				
				try {
					JSONObject jsRoot = new JSONObject(callResult.result);
					Logger.i(searchData+"\njson  "+callResult.result);
					int code = jsRoot.getInt("Code");
					String msg = jsRoot.getString("Message");
					result.setCode(code);
					result.setMsg(msg);
					if(code == 1){
						String data = jsRoot.getString("Data");
						JSONObject object = new JSONObject(data);
						int total = object.getInt("Total");
						result.setTotal(total);
						JSONArray jsonArray = object.getJSONArray("Rows");
						ArrayList<CustomerAccountInfo> accountInfos = new ArrayList<CustomerAccountInfo>();
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {

							CustomerAccountInfo info = gson.fromJson(jsonArray
									.getJSONObject(i).toString(), CustomerAccountInfo.class);
							accountInfos.add(info);
						}
						
						result.setAccountInfos(accountInfos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result.setMsg("没有获取到更多数据");
				}
			}
		}
		
		return result;
	}

	/**
	 * Same request and parsing steps as the fee history query, with rows mapped to
	 * CutomAccountDetailInfo.
	 */
	public static CutomAccountDetailResult getSearchCustomerReconciliationDetail(
			 String searchData) {
		CutomAccountDetailResult result = new CutomAccountDetailResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			result = null;
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("searchData", searchData));
			HttpResult callResult = callHttpWebServices(url, null, "SearchCustomerReconciliationDetail", params);
			if (callResult.code != 1) {
				result.setCode(0);
				result.setMsg("连接服务器失败");
			}else {
				
				try {
					JSONObject jsRoot = new JSONObject(callResult.result);
					Logger.i("data  "+searchData+" \n json "+jsRoot.toString());
					int code = jsRoot.getInt("Code");
					String msg = jsRoot.getString("Message");
					result.setCode(code);
					result.setMsg(msg);
					if(code == 1){
						String data = jsRoot.getString("Data");
						JSONObject object = new JSONObject(data);
						int total = object.getInt("Total");
						result.setTotal(total);
						JSONArray jsonArray = object.getJSONArray("Rows");
						ArrayList<CutomAccountDetailInfo> detailInfos = new ArrayList<CutomAccountDetailInfo>();
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {

							CutomAccountDetailInfo info = gson.fromJson(jsonArray
									.getJSONObject(i).toString(), CutomAccountDetailInfo.class);
							detailInfos.add(info);
						}
						
						result.setDetailInfos(detailInfos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result.setMsg("没有获取到更多数据");
				}
			}
		}
		
		return result;
	}

	/**
	 * Returns null when login values are missing, the fixed connection-failure text when the call
	 * fails, and otherwise the raw reply body unparsed, so callers cannot tell the failure text
	 * from a reply without comparing strings.
	 */
	public static String getSendMsg(String data){
		String result = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));
			
			HttpResult callResult =  callHttpWebServices(url, null, "SendMsg", params);
			
			if (callResult.code != 1) {
				result = "连接服务器失败";
			}else {
				Logger.i("data    "+data+"\nresult  "+callResult.result);
				result = callResult.result;
			}
		}
		return result;
	}

	/**
	 * Same return rules as getSendMsg: null, the connection-failure text, or the raw reply.
	 */
	public static String getUpdateTruckInfo(String data){
		String result = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));
			
			HttpResult callResult =  callHttpWebServices(url, null, "UpdateTruckInfo", params);
			
			if (callResult.code != 1) {
				result = "连接服务器失败";
			}else {
				Logger.i("data    "+data+"\nresult  "+callResult.result);
				result = callResult.result;
			}
		}
		return result;
	}

	/**
	 * Same return rules as getSendMsg: null, the connection-failure text, or the raw reply.
	 */
	public static String getDeleteTruckInfo(String data){
		String result = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));
			
			HttpResult callResult =  callHttpWebServices(url, null, "DeleteTruckInfo", params);
			
			if (callResult.code != 1) {
				result = "连接服务器失败";
			}else {
				Logger.i("data    "+data+"\nresult  "+callResult.result);
				result = callResult.result;
			}
		}
		return result;
	}

	/**
	 * Unlike the other list queries, the search text is sent under the key data rather than
	 * searchData.
	 */
	public static AgencyMoneyCancelResult getAgencyCanceledList(String searchData) {
		AgencyMoneyCancelResult result = new AgencyMoneyCancelResult();
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			result = null;
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", searchData));
			HttpResult callResult = callHttpWebServices(url, null, "AgencyCanceledList", params);
			if (callResult.code != 1) {
				result.setCode(0);
				result.setMsg("连接服务器失败");
			}else {
				
				try {
					JSONObject jsRoot = new JSONObject(callResult.result);
					Logger.i("data  "+searchData+" \n json "+jsRoot.toString());
					int code = jsRoot.getInt("Code");
					String msg = jsRoot.getString("Message");
					result.setCode(code);
					result.setMsg(msg);
					if(code == 1){
						String data = jsRoot.getString("Data");
						// Every occurrence of the text null in the Data string is replaced with an
						// empty quoted string before parsing, so a JSON null value such as
						// {"Remark":null} becomes {"Remark":""} and the Gson rows get empty
						// strings instead of nulls.
						data = data.replaceAll("null", "\"\"");
						JSONObject object = new JSONObject(data);
						int total = object.getInt("Total");
						result.setTotal(total);
						JSONArray jsonArray = object.getJSONArray("Rows");
						ArrayList<AgencyMoneCancelyInfo> cancelInfos = new ArrayList<AgencyMoneCancelyInfo>();
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {

							AgencyMoneCancelyInfo info = gson.fromJson(jsonArray
									.getJSONObject(i).toString(), AgencyMoneCancelyInfo.class);
							cancelInfos.add(info);
						}
						
						result.setCancelyInfos(cancelInfos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result.setMsg("没有获取到更多数据");
				}
			}
		}
		
		return result;
	}


	/**
	 * Same return rules as getSendMsg: null, the connection-failure text, or the raw reply.
	 */
	public static String getAgencyCancel(String data){
		String result = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));
			
			HttpResult callResult =  callHttpWebServices(url, null, "AgencyCancel", params);
			
			if (callResult.code != 1) {
				result = "连接服务器失败";
			}else {
				Logger.i("data    "+data+"\nresult  "+callResult.result);
				result = callResult.result;
			}
		}
		return result;
	}

	/**
	 * Same return rules as getSendMsg, but this method writes nothing to the log.
	 */
	public static String getAgencyCancelRepeal(String data){
		String result = null;
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 || serverGuid == null
				|| serverGuid.length() < 1 || clientStamp == null
				|| clientStamp.length() < 1 || deviceId == null
				|| deviceId.length() < 1) {

		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			params.add(new BasicNameValuePair("data", data));

			HttpResult callResult = callHttpWebServices(url, null,
					"AgencyCancelRepeal", params);

			if (callResult.code != 1) {
				result = "连接服务器失败";
			} else {
				result = callResult.result;
			}
		}
		return result;
	}
	
	/**
	 * Generic call: returns true only when the call reaches the server, and each path that calls
	 * back does so once, either onSuccess with the raw reply or onError with a message.
	 */
	public static boolean getCallHttpString(List<BasicNameValuePair> values, String method, CallHttpCallBack callBack){

		boolean isSuccess = true;
		
		String serverGuid = AppStaticInfo.getLoginedServerGuid();
		String url = AppStaticInfo.getLoginedServerURL();
		String clientStamp = AppStaticInfo.getUserClientStamp();
		String deviceId = AppStaticInfo.getUserIdentify();
		if (url == null || url.length() < 1 ||
			serverGuid == null || serverGuid.length() < 1 ||
			clientStamp == null || clientStamp.length() < 1 ||
			deviceId == null || deviceId.length() < 1) {
			// Missing login values are reported through the callback as well as by the false
			// return value.
			callBack.onError("连接失败，请重新登录");
			isSuccess = false;
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("clientStamp", clientStamp));
			params.add(new BasicNameValuePair("identity", deviceId));
			// Caller values are appended after clientStamp and identity in their given order; a
			// null list sends only those two.
			if(values != null){
				for(int i=0;i<values.size();i++){
					params.add(values.get(i));
				}
			}
			
			HttpResult callResult =  callHttpWebServices(url, null, method, params);
			if (callResult.code == 1) {
				callBack.onSuccess(callResult.result);
			}else {
				try {
					// With no reply body there is nothing to parse, so the transport error message
					// is passed on.
					if (callResult.result == null) {
						callBack.onError(callResult.errMessage);
						return false;
					}
					// Prefer the server's own message when the failed reply is JSON
					callBack.onError(new JSONObject(callResult.result).getString("Message"));
				} catch (Exception e) {
					// When the failed reply is not JSON or has no Message field, the raw body is
					// passed on instead.
					callBack.onError(callResult.result);
					e.printStackTrace();
				}
				isSuccess = false;
			}
		}
		return isSuccess;
	}
}
