/*
 * Talks to a cloud printing HTTP service from Android: it gets an access token, then binds,
 * unbinds, queries or prints to a printer, and it also returns the locally saved printers marked
 * as selected. Each remote operation first calls getToken and builds its own request only inside
 * the token callback, so it costs two round trips and does nothing if the token step fails.
 * Requests are built by getBase (GET query string) or postBase (form body) and sent asynchronously
 * through a new OkHttpClient each time, except loadPrint, which passes a hand-built body to
 * HttpRequest. Results reach callers through LoginInterface, BindInterface and StatusInterface
 * callbacks and through toasts, while network failures are only logged.
 */
package com.weltavex.printer.yinmei;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import com.weltavex.base.utils.SharePreferenceUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.printer.bean.YingMeiBean;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YinmMeiPrintUtils {


    /**
     * Service root and credentials shared by every request; appKey is never sent as a parameter,
     * only mixed into the signature string in getToken.
     */
    private String baseUrl = "https://mcp.jolimark.com";
    private String appId = "YOUR_APP_ID";
    private String appKey = "YOUR_APP_KEY";


    /**
     * Appends each entry as key=value& after a '?', with values inserted as they are; e.g.
     * {app_id=a, sign=b} gives url?app_id=a&sign=b& in HashMap iteration order, and a null or
     * empty map gives just url?.
     */
    private Request getBase(String url, Map<String, String> params) {
        if (params == null)
            params = new HashMap<>();
        String requestUrl = url + "?";

        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestUrl += (entry.getKey() + "=" + entry.getValue() + "&");
        }

        return new Request.Builder()
                .url(requestUrl)
                .get()
                .build();
    }

    /**
     * Form-encodes every entry into a POST body; a null map becomes an empty form rather than an
     * error.
     */
    private Request postBase(String url, Map<String, String> params) {
        if (params == null)
            params = new HashMap<>();

        RequestBody requestBody;
        FormEncodingBuilder builder = new FormEncodingBuilder();

        //遍历并添加到请求体
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    //获取token

    public void getToken(Context mContext, LoginInterface loginInterface) {


        // Seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000; the same value goes
        // into both the signed string and the time_stamp parameter, so the two must match.
        Long time = new Date().getTime() / 1000;
        // Signature input lists the fields in a fixed order with the key appended last; only the
        // Md5.encrypt result of this string is sent, as sign.
        String base = "app_id=" + appId + "&sign_type=MD5&time_stamp=" + time + "&key=" + appKey;
        String url = baseUrl + "/mcp/v3/sys/GetAccessToken";

        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("time_stamp", time + "");
        map.put("sign", Md5.encrypt(base));
        map.put("sign_type", "MD5");
        Request request = getBase(url, map);

        // getToken returns at once and the token reaches loginInterface only from onResponse; on a
        // network failure or a non-zero return_code the callback is never invoked, so the caller's
        // follow-up request never starts.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

                Log.d("WWWW", "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so its text is kept in result for parsing.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("return_code");
                    // A return_code of 0 means success; any other value shows the server's
                    // return_msg as a toast instead.
                    if (code == 0) {
                        String access_token = jsonObject.optJSONObject("return_data").optString("access_token");

                        loginInterface.loginSucess(access_token);
                        Log.d("WWWW", "onResponse: " + access_token);
                    } else {
                        String errMessage = jsonObject.optString("return_msg");

                        // OkHttp callbacks run on a worker thread; ToastUtil posts the toast to the
                        // main thread.
                        ToastUtil.show(mContext, errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Binds a device by sending deviceId and checkCode joined with '#', e.g. A1 and 42 give A1#42,
     * after fetching a fresh token; bindInterface receives "bind" on an OK result or on code
     * 10205.
     */
    public void bind(Context mContext, String deviceId, String checkCode, BindInterface bindInterface) {
        getToken(mContext, new LoginInterface() {
            @Override
            public void loginSucess(String token) {
                String url = baseUrl + "/mcp/v3/sys/BindPrinter";
                Map<String, String> map = new HashMap<>();
                map.put("app_id", appId);
                map.put("access_token", token);
                map.put("device_codes", deviceId + "#" + checkCode);
                Request request = postBase(url, map);
                new OkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Log.d("WWWW", "onFailure: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("return_code");
                            if (code == 0) {
                                String return_data = jsonObject.optString("return_data");
                                // Code 0 alone does not trigger the callback; handBind fires only
                                // when return_data is exactly OK, otherwise only the log line
                                // runs.
                                if (return_data.equals("OK")) {
                                    bindInterface.handBind("bind");
                                    ToastUtil.show(mContext, "绑定成功");
                                }
                                Log.d("WWWW", "onResponse: " + return_data);

                            } else if (code == 10205) {

                                // Reported to the caller exactly like a fresh bind, but the
                                // server's own message is toasted instead of the fixed success
                                // text.
                                bindInterface.handBind("bind");
                                //已经存在该绑定关系（该设备已经是该商户的）	返回成功，再次绑定时也为成功
                                String errMessage = jsonObject.optString("return_msg");
                                ToastUtil.show(mContext, errMessage);
                            } else {
                                String errMessage = jsonObject.optString("return_msg");
                                ToastUtil.show(mContext, errMessage);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }


    /**
     * Mirrors bind but sends device_id instead of device_codes; bindInterface receives "unbind" on
     * an OK result or on code 10204.
     */
    public void unbind(Context mContext, String deviceId, BindInterface bindInterface) {
        getToken(mContext, new LoginInterface() {
            @Override
            public void loginSucess(String token) {
                String url = baseUrl + "/mcp/v3/sys/UnBindPrinter";
                Map<String, String> map = new HashMap<>();
                map.put("app_id", appId);
                map.put("access_token", token);
                map.put("device_id", deviceId);
                Request request = postBase(url, map);

                new OkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Log.d("WWWW", "onFailure: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("return_code");
                            if (code == 0) {
                                String return_data = jsonObject.optString("return_data");
                                if (return_data.equals("OK")) {
                                    bindInterface.handBind("unbind");
                                    ToastUtil.show(mContext, "解绑成功");
                                }

                            } else if (code == 10204) {
                                // Code 10204 is treated like success and shows no toast.
                                bindInterface.handBind("unbind");
                            } else {
                                String errMessage = jsonObject.optString("return_msg");
                                ToastUtil.show(mContext, errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Logs the raw body for every response, including bodies that failed to
                        // parse as JSON.
                        Log.d("WWWW", "onResponse: " + result);
                    }
                });
            }
        });
    }


    /**
     * Fetches a token and then queries one printer with a GET request; the numeric status is
     * passed to statusInterface before any toast.
     */
    public void queryPrintStatus(Context mContext, String deviceId, StatusInterface statusInterface) {
        getToken(mContext, new LoginInterface() {
            @Override
            public void loginSucess(String token) {
                String url = baseUrl + "/mcp/v3/sys/QueryPrinterStatus";
                Map<String, String> map = new HashMap<>();
                map.put("app_id", appId);
                map.put("access_token", token);
                map.put("device_id", deviceId);
                Request request = getBase(url, map);
                new OkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Log.d("WWWW", "onFailure: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("return_code");
                            if (code == 0) {
                                int status = jsonObject.optJSONObject("return_data").optInt("status_code");

                                // Called for every status value, including ones with no message
                                // below, so callers always learn the code.
                                statusInterface.currentStatus(status);
                                // Only the listed codes show a toast; 1 and any unlisted value
                                // pass silently, leaving callers to interpret them.
                                switch (status) {
                                    case 0://不存在
                                        ToastUtil.show(mContext, "打印机不存在");
                                        break;
                                    case 2:
                                        ToastUtil.show(mContext, "缺纸");
                                        break;
                                    case 3:
                                        ToastUtil.show(mContext, "故障或开盖");
                                        break;
                                    case 4:
                                        ToastUtil.show(mContext, "离线");
                                        break;
                                    case 5:
                                        ToastUtil.show(mContext, "选择纸张错误");
                                        break;
                                    case 6:
                                        ToastUtil.show(mContext, "不属于此应用id");
                                        break;
                                    case 7:
                                        ToastUtil.show(mContext, "未绑定");
                                        break;
                                    case 8:
                                        ToastUtil.show(mContext, "已绑定到其他商户");
                                        break;
                                    case 99:
                                        //其他异常
                                        ToastUtil.show(mContext, "打印机其他异常");
                                        break;
                                }
                            } else {
                                String errMessage = jsonObject.optString("return_msg");
                                ToastUtil.show(mContext, errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("WWWW", "onResponse: " + result);
                    }
                });
            }
        });
    }


    /**
     * Sends the file at path to the given devices after fetching a token; unlike the other calls
     * it builds the body by hand for HttpRequest and reports only through toasts, with no callback
     * to the caller.
     */
    public void loadPrint(Context mContext, String deviceIids, int copies, int paper_width, int paper_height, int paper_type, String path) {
        getToken(mContext, new LoginInterface() {
            @Override
            public void loginSucess(String token) {
                String url = baseUrl + "/mcp/v3/sys/PrintFile";

                // The file becomes Base64 text and is then URL-encoded, because in a hand-built
                // form string the characters +, / and = would otherwise be read as form syntax.
                String bill_content = FileHandle.toBase64(new File(path));
                try {
                    bill_content = URLEncoder.encode(bill_content, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // If encoding throws, bill_content keeps the plain Base64 text.
                    e.printStackTrace();
                }
                // Only bill_content is encoded; token, deviceIids and the numeric values are
                // inserted as they are, and time_out and file_type are fixed at 1000 and 2.
                String params = "app_id=" + appId + "&access_token=" + token + "&device_ids=" + deviceIids + "&copies=" + copies +
                        "&cus_orderid=" + Sn.makeWaterNumber() + "&bill_content=" + bill_content + "&paper_width=" + paper_width +
                        "&paper_height=" + paper_height + "&paper_type=" + paper_type + "&time_out=1000&file_type=2";

                HttpRequest httpRequest = new HttpRequest(url, params, "post");

                // send() returns the response text, which is parsed right here inside the token
                // callback.
                String res = httpRequest.send();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    int code = jsonObject.optInt("return_code");
                    if (code == 0) {
                        String return_data = jsonObject.optString("return_data");
                        // On success the return_data text itself is shown to the user.
                        ToastUtil.show(mContext, return_data);
                    } else {
                        String return_msg = jsonObject.optString("return_msg");
                        ToastUtil.show(mContext, return_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Reads the printer list saved in shared preferences as a JSON array and returns only the
     * entries whose isSelect is true, in stored order; it needs neither the network nor a token.
     */
    public List<YingMeiBean> getYinMeiPrints(Context mContext) {

        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(mContext);

        String localStr = sharePreferenceUtil.getYingMeiPrint();


        List<YingMeiBean> selectList = new ArrayList<>();

        // parseArray may give null, for example when nothing was saved; the check below then
        // returns an empty list rather than null.
        List<YingMeiBean> localList = JSON.parseArray(localStr, YingMeiBean.class);

        if (localList != null && localList.size() > 0) {

            for (int i = 0; i < localList.size(); i++) {

                YingMeiBean yingMeiBean = localList.get(i);

                if (yingMeiBean.isSelect()) {
                    selectList.add(yingMeiBean);
                }
            }
        }

        return selectList;
    }


}
