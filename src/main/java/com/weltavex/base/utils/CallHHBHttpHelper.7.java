package com.weltavex.base.utils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.DistributeManagerInfo;
import com.weltavex.base.data.MyDistributeInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.DistributeManagerResult;
import com.weltavex.base.utils.results.SearchDeliveryBillResult;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallHHBHttpHelper {


    /**
     * Holder for one web-service call. The constructor sets code to 0, and every method here reads
     * code != 0 as meaning result holds a body worth parsing. A nonzero code does not mean the
     * business call succeeded; that comes from the "Code" field inside result.
     */
    public static class HttpResult
    {
        public String errMessage;
        public String result;
        public int code;

        public HttpResult()
        {
            code = 0;
        }
    }


    /**
     * 到货签收
     * @param ArrContent 签收内容
     * @param id 以逗号拼接后提交的 id 列表
     */
    public static BaseResult compactForArrival(String ArrContent,List<String> id){
        BaseResult baseResult = new BaseResult();
        JSONObject jsonObject = new JSONObject();
        String Ids = "";
        // Joins the ids with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c". An
        // empty list sends Ids as "".
        for (int i = 0 ; i < id.size() ; i ++){
            if (i > 0){
                Ids = Ids + "," +id.get(i);
            }else {
                Ids = Ids + id.get(i);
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
            jsonObject.put("Ids",Ids);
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
                    JSONObject jsonObject2 = new JSONObject(httpResult.result);
                    String code = jsonObject2.getString("Code");
                    if ("1".equals(code)){
                        baseResult.setSuccess(true);
                        baseResult.setErrorMessage(jsonObject2.getString("Message"));
                    }else {
                        baseResult.setErrorMessage(jsonObject2.getString("Message"));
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
                    JSONObject jsonObject2 = new JSONObject(httpResult.result);
                    String code1 = jsonObject2.getString("Code");
                    if ("1".equals(code1)){
                        distributeManagerResult.setSuccess(true);
                        Gson gson = new Gson();
                        // Data is a string that itself contains a JSON array, so it is parsed a
                        // second time. Only the element at index 0 is mapped; any further rows are
                        // ignored. An empty array makes getJSONObject(0) throw, and the catch
                        // below handles it.
                        DistributeManagerInfo info = gson.fromJson(new JSONArray(jsonObject2.getString("Data")).getJSONObject(0).toString(),DistributeManagerInfo.class);
                        infos.add(info);
                        distributeManagerResult.setInfos(infos);
                    }else {
                        distributeManagerResult.setErrorMessage(jsonObject2.getString("Message"));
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
                       JSONObject obj2 = new JSONObject(jb.getString("Data"));
                       JSONArray jsonArray = obj2.getJSONArray("Rows");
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
                    JSONObject jsonObject2 = new JSONObject(httpResult.result);
                    String code = jsonObject2.getString("Code");
                    if ("1".equals(code)){
                        baseResult.setSuccess(true);
                    }else {
                        baseResult.setErrorMessage(jsonObject2.getString("Message"));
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
                        JSONObject jb2 = new JSONObject(jb.getString("Data"));
                        JSONArray jsonArray = jb2.getJSONArray("Rows");
                        Gson gson = new Gson();
                        for (int i = 0 ; i < jsonArray.length() ; i ++){
                            JSONObject jb3 = jsonArray.getJSONObject(i);
                            MyDistributeInfo myDistributeInfo = gson.fromJson(jb3.toString(),MyDistributeInfo.class);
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
                    String code1 = jb.getString("Code");
                    if ("1".equals(code1)){
                        distributeManagerResult.setSuccess(true);
                        JSONObject obj2 = new JSONObject(jb.getString("Data"));
                        JSONArray jsonArray = obj2.getJSONArray("Rows");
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
                    JSONObject jsonObject2 = new JSONObject(httpResult.result);
                    String code = jsonObject2.getString("Code");
                    if ("1".equals(code)){
                        baseResult.setSuccess(true);
                        baseResult.setErrorMessage(jsonObject2.getString("Message"));
                    }else {
                        baseResult.setErrorMessage(jsonObject2.getString("Message"));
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

}
