/*
 * Holds the app's general settings for writing up orders, with a default for each one, and turns
 * them into a JSON string and back. toJson builds the text with org.json and writes each field
 * under a key spelled exactly like the field. decodeJson reads text back with Gson, which matches
 * keys to field names, so renaming a field or a key on one side alone breaks the round trip for
 * that value. decodeJson returns a new object and leaves the one it is called on untouched.
 */
package com.weltavex.base.data;

import com.google.gson.Gson;
import com.weltavex.base.common.util.CommonFun;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一般性设置
 *
 */

public class CommonSettingInfo extends BaseSerializableInfo implements Serializable {

    /**
     * Fixed Java serialization version; changing it makes instances serialized earlier fail to
     * load with InvalidClassException.
     */
    private static final long serialVersionUID = 4313572540399598819L;
    /**
     * 默认始发站
     */
    private String defaultStartStation = "";
    /**
     * 默认发件人
     */
    private String defaultShipperName = "";
    /**
     * 默认付款方式
     */
    private String defaultPayStyle = "到付";
    /**
     * 默认发货方式
     */
    private String defaultSendStyle = "自提";
    /**
     * 默认字体大小
     */
    private int defaultFontSize = 20;
    /**
     * 最后一次开单是否默认达货地
     */
    private boolean isLastFormArriveStation = true;
    /**
     * 是否允许修改运费
     */
    private boolean FreightIsAllowed = false;
    /**
     * 常用货物列表
     */
    private ArrayList<String> defaultGoodsList = new ArrayList<String>();
    /**
     * 常用包装列表
     */
    private ArrayList<String> defaultPackageList = new ArrayList<String>();
    /**
     * 回执份数
     */
    private String receiptNum = "";

    /**
     * Stored and serialized as plain text; nothing in this class parses it or keeps it in step
     * with interval, so a caller changing one must set the other as well.
     */
    private String enteringFormDataUpdateDelay = "1小时";

    // 一小时（毫秒）
    private long interval = 3600000L;
    /**
     * 提货站是否按收货人地址自动填充
     */
    private boolean consigneStation = true;

    /**
     * 是否开单后打印回执单
     */
    private boolean isPrintCount = false;

    /**
     * 将公共设置信息类转换为json字符串
     */
    public String toJson() {
        // Created before the try so that, if a put fails, the keys added so far are still returned
        // as text.
        JSONObject ob = new JSONObject();
        try {
            // Lists are copied into new JSONArrays; a null list field, which the setters allow,
            // gives an empty array, so the key is still written.
            JSONArray goodList = new JSONArray();
            JSONArray packageList = new JSONArray();
            if (defaultGoodsList != null) {
                for (int i = 0; i < defaultGoodsList.size(); i++) {
                    goodList.put(defaultGoodsList.get(i));
                }
            }

            if (defaultPackageList != null) {
                for (int i = 0; i < defaultPackageList.size(); i++) {
                    packageList.put(defaultPackageList.get(i));
                }
            }

            // Keys match field names exactly, including the capitalized FreightIsAllowed and the
            // is-prefixed booleans, which Gson in decodeJson relies on to map values back.
            ob.put("defaultStartStation", defaultStartStation);
            ob.put("defaultShipperName", defaultShipperName);
            ob.put("defaultPayStyle", defaultPayStyle);
            ob.put("defaultSendStyle", defaultSendStyle);
            ob.put("defaultFontSize", defaultFontSize);
            ob.put("isLastFormArriveStation", isLastFormArriveStation);
            ob.put("FreightIsAllowed", FreightIsAllowed);
            ob.put("defaultGoodsList", goodList);
            ob.put("defaultPackageList", packageList);
            ob.put("receiptNum", receiptNum);
            ob.put("enteringFormDataUpdateDelay", enteringFormDataUpdateDelay);
            // Written as a long in milliseconds, so the default 3600000 (60 × 60 × 1000)
            // round-trips as a number.
            ob.put("interval", interval);
            ob.put("consigneStation", consigneStation);
            ob.put("isPrintCount", isPrintCount);
        } catch (JSONException e) {
            // The failure is only printed; the method still returns, possibly with some keys
            // missing.
            e.printStackTrace();
        }
        return ob.toString();
    }


    /**
     * 将json字符串转换为公共设置信息类
     */
    public CommonSettingInfo decodeJson(String json) {
        CommonSettingInfo info = null;
        // Empty input yields a new object that carries the declared defaults, for example pay
        // style 到付 and font size 20.
        if (CommonFun.isEmpty(json)) {
            info = new CommonSettingInfo();
        } else {
            Gson gson = new Gson();
            // Gson sets only fields whose keys appear in the text; the class has a no-argument
            // constructor, so absent keys keep their declared defaults. Malformed text makes Gson
            // throw JsonSyntaxException, which is not caught here.
            info = gson.fromJson(json, CommonSettingInfo.class);
        }
        return info;
    }

    public boolean isPrintCount() {
        return isPrintCount;
    }

    public void setPrintCount(boolean printCount) {
        isPrintCount = printCount;
    }

    public boolean isConsigneStation() {
        return consigneStation;
    }

    public void setConsigneStation(boolean consigneStation) {
        this.consigneStation = consigneStation;
    }

    public String getDefaultShipperName() {
        return defaultShipperName;
    }

    public void setDefaultShipperName(String defaultShipperName) {
        this.defaultShipperName = defaultShipperName;
    }

    public ArrayList<String> getDefaultPackageList() {
        // Returns the live list, not a copy, so edits by the caller change what toJson writes.
        return defaultPackageList;
    }

    public void setDefaultPackageList(ArrayList<String> defaultPackageList) {
        // Stores the caller's list by reference; null is accepted, and toJson then writes an empty
        // array.
        this.defaultPackageList = defaultPackageList;
    }

    public String getDefaultStartStation() {
        return defaultStartStation;
    }

    public void setDefaultStartStation(String defaultStartStation) {
        this.defaultStartStation = defaultStartStation;
    }

    public String getDefaultPayStyle() {
        return defaultPayStyle;
    }

    public void setDefaultPayStyle(String defaultPayStyle) {
        this.defaultPayStyle = defaultPayStyle;
    }

    public String getDefaultSendStyle() {
        return defaultSendStyle;
    }

    public void setDefaultSendStyle(String defaultSendStyle) {
        this.defaultSendStyle = defaultSendStyle;
    }

    public int getDefaultFontSize() {
        return defaultFontSize;
    }

    public void setDefaultFontSize(int defaultFontSize) {
        this.defaultFontSize = defaultFontSize;
    }

    public boolean isLastFormArriveStation() {
        return isLastFormArriveStation;
    }

    public void setLastFormArriveStation(boolean isLastFormArriveStation) {
        this.isLastFormArriveStation = isLastFormArriveStation;
    }

    public ArrayList<String> getDefaultGoodsList() {
        return defaultGoodsList;
    }

    public void setDefaultGoodsList(ArrayList<String> defaultGoodsList) {
        // Same reference semantics as the package list: later edits to the passed list show up
        // here.
        this.defaultGoodsList = defaultGoodsList;
    }

    public String getReceiptNum() {
        return receiptNum;
    }

    public void setReceiptNum(String receiptNum) {
        this.receiptNum = receiptNum;
    }

    public String getEnteringFormDataUpdateDelay() {
        return enteringFormDataUpdateDelay;
    }

    public void setEnteringFormDataUpdateDelay(String enteringFormDataUpdateDelay) {
        this.enteringFormDataUpdateDelay = enteringFormDataUpdateDelay;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isFreightIsAllowed() {
        return FreightIsAllowed;
    }

    public void setFreightIsAllowed(boolean freightIsAllowed) {
        FreightIsAllowed = freightIsAllowed;
    }
}
