/*
 * Holds one on/off switch per entry-form field or fee and moves the whole set to and from JSON.
 * toJson writes every flag under a key spelled exactly like its field. decodeJson hands the string
 * to Gson, which matches JSON keys to field names, so toJson output reads back into the same
 * flags. Six flags start true and the rest false, and those initial values also fill any key
 * missing from decoded JSON. Getters and setters simply read or overwrite single flags.
 */
package com.weltavex.base.data;

import com.google.gson.Gson;
import com.weltavex.base.common.util.CommonFun;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseSerializableInfo and also declares Serializable; every flag is a plain boolean, so
 * both Java serialization and Gson carry them without conversion.
 */
public class EnteringFormSettingInfo extends BaseSerializableInfo implements Serializable {

    /**
     * Serialization identifier; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 4313572540399598819L;

    //内部
    private boolean isInternalAdd;

    //始发站   true是开      false是不的
    private boolean isStartStation;

    //到站    1是开   0是不开
    private boolean isEndAdd = true;

    //单号         1是开   0是不开
    private boolean isBillNum = true;

    //创建时间         1是开   0是不开
    private boolean isCreateBillDate = true;

    //始发地址         1是开   0是不开
    private boolean isShipperAddress;

    //目的地址         1是开   0是不开
    private boolean isConsigneeAddress;

    //身份证       1是开   0是不开
    private boolean isIdCard;

    //重量       1是开   0是不开
    private boolean isWeight;

    //体积       1是开   0是不开
    private boolean isBulk;

    //客户单价  1是开  0是不开
    private boolean isPerPrice;

    //包装    1是开   0是不开
    private boolean isPackageName = true;

    //代理商名      1是开   0是不开
    private boolean isAgentName;

    //回单件数    1是开   0是不开
    private boolean isRecieveNum;

    //代办费    1是开   0是不开
    private boolean isAgencyMoney = true;

    //贷款代办费    1是开   0是不开
    private boolean isLoanFactorage;

    //小费       1是开   0是不开
    private boolean isTipCharge;

    //提垫款      1是开   0是不开
    private boolean isAdvance;

    //保变费      1是开   0是不开
    private boolean isDeclaredCharge;

    //保价保险费            1是开   0是不开
    private boolean isPremium;

    //回单费            1是开   0是不开
    private boolean isReceiptCharge;

    //装卸费            1是开   0是不开
    private boolean isHandlingCharge;

    //上下楼费            1是开   0是不开
    private boolean isStairsCharge;

    //包装费            1是开   0是不开
    private boolean isPackageCharge;

    //中转转开费            1是开   0是不开
    private boolean isTransferCharge;

    //其他费            1是开   0是不开
    private boolean isOtherCharge;

    //返运费            1是开   0是不开
    private boolean isReturnCharge;

    //不返运费            1是开   0是不开
    private boolean isNotReturnCharge;


    //备注       1是开   0是不开
    private boolean isRemarks = true;


    //是否开户行       1是开   0是不开
    private boolean isOpenAccount;
    //是否开银行       1是开   0是不开
    private boolean isOpenBank;
    //是否电子保单       1是开   0是不开
    private boolean isDianZi;


    /**
     * Builds a JSONObject with one boolean entry for each of the 32 flags and returns its text.
     * Each key must equal its field name, because decodeJson relies on Gson's field-name matching.
     * A key that no longer matches would drop that flag on decoding and leave its default. A newly
     * added flag also needs a put here, or it is never written.
     */
    public String toJson() {
        JSONObject ob = new JSONObject();
        try {
            ob.put("isBillNum", isBillNum);
            ob.put("isStartStation", isStartStation);
            ob.put("isInternalAdd", isInternalAdd);
            ob.put("isEndAdd", isEndAdd);
            ob.put("isCreateBillDate", isCreateBillDate);
            ob.put("isShipperAddress", isShipperAddress);
            ob.put("isConsigneeAddress", isConsigneeAddress);
            ob.put("isWeight", isWeight);
            ob.put("isBulk", isBulk);
            ob.put("isPerPrice", isPerPrice);

            ob.put("isPackageName", isPackageName);
            ob.put("isAgentName", isAgentName);
            ob.put("isRecieveNum", isRecieveNum);

            ob.put("isAgencyMoney", isAgencyMoney);
            ob.put("isLoanFactorage", isLoanFactorage);
            ob.put("isTipCharge", isTipCharge);

            ob.put("isAdvance", isAdvance);

            ob.put("isDeclaredCharge", isDeclaredCharge);
            ob.put("isPremium", isPremium);
            ob.put("isReceiptCharge", isReceiptCharge);
            ob.put("isHandlingCharge", isHandlingCharge);
            ob.put("isStairsCharge", isStairsCharge);
            ob.put("isPackageCharge", isPackageCharge);
            ob.put("isTransferCharge", isTransferCharge);
            ob.put("isOtherCharge", isOtherCharge);
            ob.put("isReturnCharge", isReturnCharge);
            ob.put("isNotReturnCharge", isNotReturnCharge);

            ob.put("isRemarks", isRemarks);

            ob.put("isIdCard", isIdCard);

            ob.put("isOpenAccount", isOpenAccount);
            ob.put("isOpenBank", isOpenBank);
            ob.put("isDianZi", isDianZi);

        } catch (JSONException e) {
            // If a put throws, the trace is printed and the object built so far is still returned,
            // so the text may lack the later keys instead of the call failing.
            e.printStackTrace();
        }
        // Produces compact JSON such as {"isBillNum":true,...}; key order is whatever JSONObject
        // emits and nothing here depends on it.
        return ob.toString();

    }

    /**
     * Returns a new instance and never reads or changes this one, so any instance, even a fresh
     * one, can serve as the caller. Input that CommonFun.isEmpty reports as empty yields the
     * defaults. Otherwise Gson fills fields by name: {"isBillNum":false} gives isBillNum false,
     * while isEndAdd, isCreateBillDate and the other flags keep their initial values, and unknown
     * keys are ignored. Malformed JSON makes Gson throw an unchecked exception, which is not
     * caught here.
     */
    public EnteringFormSettingInfo decodeJson(String str) {
        EnteringFormSettingInfo model;
        if (CommonFun.isEmpty(str)) {
            model = new EnteringFormSettingInfo();
        } else {
            // A new Gson is built on every call; it sets fields directly by reflection, so none of
            // the setters below run during decoding.
            Gson gson = new Gson();
            model = gson.fromJson(str, EnteringFormSettingInfo.class);
        }
        return model;
    }

    public boolean isInternalAdd() {
        return isInternalAdd;
    }

    public void setInternalAdd(boolean internalAdd) {
        isInternalAdd = internalAdd;
    }

    /**
     * One of six flags that start true, together with isBillNum, isCreateBillDate, isPackageName,
     * isAgencyMoney and isRemarks; all others start false.
     */
    public boolean isEndAdd() {
        return isEndAdd;
    }

    public void setEndAdd(boolean endAdd) {
        isEndAdd = endAdd;
    }

    /**
     * The accessor names drop the "is" prefix, as idCard here, while the JSON key written by
     * toJson is isIdCard; decoding follows the field name, not these accessors.
     */
    public boolean isIdCard() {
        return isIdCard;
    }

    public void setIdCard(boolean idCard) {
        isIdCard = idCard;
    }

    public boolean isBillNum() {
        return isBillNum;
    }

    public void setBillNum(boolean billNum) {
        isBillNum = billNum;
    }

    public boolean isStartStation() {
        return isStartStation;
    }

    public void setStartStation(boolean startStation) {
        isStartStation = startStation;
    }

    public boolean isCreateBillDate() {
        return isCreateBillDate;
    }

    public void setCreateBillDate(boolean createBillDate) {
        isCreateBillDate = createBillDate;
    }

    public boolean isShipperAddress() {
        return isShipperAddress;
    }

    public void setShipperAddress(boolean shipperAddress) {
        isShipperAddress = shipperAddress;
    }

    public boolean isConsigneeAddress() {
        return isConsigneeAddress;
    }

    public void setConsigneeAddress(boolean consigneeAddress) {
        isConsigneeAddress = consigneeAddress;
    }

    public boolean isWeight() {
        return isWeight;
    }

    /**
     * Takes a boolean switch for the weight field, not a weight amount; it only toggles this flag.
     */
    public void setWeight(boolean weight) {
        isWeight = weight;
    }

    public boolean isBulk() {
        return isBulk;
    }

    public void setBulk(boolean bulk) {
        isBulk = bulk;
    }


    public boolean isAgencyMoney() {
        return isAgencyMoney;
    }

    public void setAgencyMoney(boolean agencyMoney) {
        isAgencyMoney = agencyMoney;
    }

    public boolean isLoanFactorage() {
        return isLoanFactorage;
    }

    public void setLoanFactorage(boolean loanFactorage) {
        isLoanFactorage = loanFactorage;
    }

    public boolean isTipCharge() {
        return isTipCharge;
    }

    public void setTipCharge(boolean tipCharge) {
        isTipCharge = tipCharge;
    }

    public boolean isAdvance() {
        return isAdvance;
    }

    public void setAdvance(boolean advance) {
        isAdvance = advance;
    }

    public boolean isDeclaredCharge() {
        return isDeclaredCharge;
    }

    public void setDeclaredCharge(boolean declaredCharge) {
        isDeclaredCharge = declaredCharge;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public boolean isReceiptCharge() {
        return isReceiptCharge;
    }

    public void setReceiptCharge(boolean receiptCharge) {
        isReceiptCharge = receiptCharge;
    }

    public boolean isHandlingCharge() {
        return isHandlingCharge;
    }

    public void setHandlingCharge(boolean handlingCharge) {
        isHandlingCharge = handlingCharge;
    }

    public boolean isStairsCharge() {
        return isStairsCharge;
    }

    public void setStairsCharge(boolean stairsCharge) {
        isStairsCharge = stairsCharge;
    }

    public boolean isPackageCharge() {
        return isPackageCharge;
    }

    public void setPackageCharge(boolean packageCharge) {
        isPackageCharge = packageCharge;
    }

    public boolean isTransferCharge() {
        return isTransferCharge;
    }

    public void setTransferCharge(boolean transferCharge) {
        isTransferCharge = transferCharge;
    }

    public boolean isOtherCharge() {
        return isOtherCharge;
    }

    public void setOtherCharge(boolean otherCharge) {
        isOtherCharge = otherCharge;
    }

    public boolean isReturnCharge() {
        return isReturnCharge;
    }

    public void setReturnCharge(boolean returnCharge) {
        isReturnCharge = returnCharge;
    }

    public boolean isNotReturnCharge() {
        return isNotReturnCharge;
    }

    public void setNotReturnCharge(boolean notReturnCharge) {
        isNotReturnCharge = notReturnCharge;
    }

    /**
     * Starts true, so a decoded string without an isRemarks key also yields true, while an
     * explicit "isRemarks":false turns it off.
     */
    public boolean isRemarks() {
        return isRemarks;
    }

    public void setRemarks(boolean remarks) {
        isRemarks = remarks;
    }

    public boolean isPerPrice() {
        return isPerPrice;
    }

    public void setPerPrice(boolean perPrice) {
        isPerPrice = perPrice;
    }

    public boolean isPackageName() {
        return isPackageName;
    }

    public void setPackageName(boolean packageName) {
        isPackageName = packageName;
    }

    public boolean isAgentName() {
        return isAgentName;
    }

    public void setAgentName(boolean agentName) {
        isAgentName = agentName;
    }

    /**
     * The JSON key uses this exact spelling; renaming the field without keeping the key would stop
     * JSON already stored under it from being read back.
     */
    public boolean isRecieveNum() {
        return isRecieveNum;
    }

    public void setRecieveNum(boolean recieveNum) {
        isRecieveNum = recieveNum;
    }

    public boolean isOpenAccount() {
        return isOpenAccount;
    }

    public void setOpenAccount(boolean openAccount) {
        isOpenAccount = openAccount;
    }

    public boolean isOpenBank() {
        return isOpenBank;
    }

    public void setOpenBank(boolean openBank) {
        isOpenBank = openBank;
    }

    public boolean isDianZi() {
        return isDianZi;
    }

    public void setDianZi(boolean dianZi) {
        isDianZi = dianZi;
    }
}
