/*
 * Holds the on/off switches that choose which fields of a bill get printed, plus a paper-saving
 * flag and a label print height, and turns them into strings in two ways. serialize writes the
 * whole object with Java serialization and then URL-encodes the bytes. toJson writes each setting
 * under a key equal to its field name. decodeSetting reads such JSON back through Gson, which
 * matches keys to field names, so the JSON keys and the field names must stay identical for a
 * round trip to work.
 */
package com.weltavex.base.data;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BillSettingInfo extends BaseSerializableInfo implements Serializable {

    /**
     * Fixed stream version for Java serialization: strings from serialize can only be read back by
     * a class with this same value. Fields added later while it stays unchanged come back as false
     * or 0 from older strings, not as the true or 143f initializers, because deserialization does
     * not run these field initializers for a Serializable class.
     */
    private static final long serialVersionUID = 4313572540399598819L;

    /**
     * Every print flag starts true, so a fresh instance prints every bill field. A field renamed
     * here must get the same new key in toJson, because decodeSetting relies on Gson finding each
     * JSON key under the matching field name.
     */
    private boolean isPrintBillingDate = true; //开单日期
    private boolean isPrintConsignor = true;  //发货人
    private boolean isPrintConsignorAddr = true;
    private boolean isPrintConsignee = true;  //收货人
    private boolean isPrintConsigneeAddr = true;
    private boolean isPrintGoodsNameNum = true; //货物名称/数量
    private boolean isPrintGoodsWeight = true;
    private boolean isPrintDeliveryMode = true; //交货方式
    private boolean isPrintPay = true; //代付  加填-->付
    private boolean isPrintFreight = true;    //运费 加填-->运
    private boolean isPrintDeclaredValue = true; //保费   加填
    private boolean isPrintDeliveryFee = true;  //送货费
    private boolean isPrintAdvanceFee = true; //垫付费  代收费
    private boolean isPrintInsuranceFee = true; //运费/保费
    private boolean isPrintPickupFee = true; //提送费
    private boolean isPrintLoadingFee = true;   //装卸费
    private boolean isPrintUpstairsFee = true;  //上楼费
    private boolean isPrintCollectionPayment = true; //其他货款 其他代收款
    private boolean isPrintLoanFormalities = true;//货款手续费
    private boolean isPrintOthersFee = true; //其他费
    private boolean isPrintTotalFee = true;  //合计
    private boolean isPrintRemarks = true; //备注
    private boolean isPrintSubbranchAddr = true; //分公司地址
    private boolean isPrintSubbranchPhoneNum = true;  //分公司电话
    private boolean isPrintManagerSign = true; //经办人签字
    private boolean isPrintConsignorSign = true;  //托运人签字
    private boolean isPrintConsigneeSign = true; //收货人签字
    private boolean isPrintSigningDate = true;  //签收日期

    /**
     * 是否是省纸模式
     */
    private boolean isSavePaperMode = true;

    /**
     * 打印标签的高度
     */
    private float printHeight = 143f;


    /**
     * 序列化为字符串(Java序列化, ISO-8859-1, 再URL编码), 同 ServerInfo.serialize
     */
    public String serialize() {
        // Starts empty, so when writing fails with an IOException the method returns "" rather
        // than null; an empty result therefore means serialization failed.
        String serStr = "";
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // Writes this object's fields together with any serializable superclass state. The
            // stream is closed before the buffer is read so that all bytes still held in the
            // ObjectOutputStream are flushed into it.
            objectOutputStream.writeObject(this);
            objectOutputStream.close();
            // ISO-8859-1 maps each byte 0 to 255 to the char with the same code, so no byte is
            // lost in the String, and URL-encoding then turns it into plain ASCII. For example,
            // byte 0xAC becomes char U+00AC, which the UTF-8 encoder writes as %C2%AC. To get the
            // object back, URL-decode with UTF-8, take the ISO-8859-1 bytes and read them with
            // ObjectInputStream.
            serStr = URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8");
        } catch (IOException e) {
            // The failure is only logged here; the caller learns of it solely through the empty
            // return value.
            e.printStackTrace();
        }
        return serStr;
    }

    /**
     * 这个类自己写了编码与解码, 需要注意
     */
    public String toJson() {
        // Builds one flat object with a boolean per flag and a number for the height. The keys
        // must equal the field names exactly, because decodeSetting hands this text to Gson, which
        // matches by field name.
        JSONObject ob = new JSONObject();
        try {
            ob.put("isPrintBillingDate", isPrintBillingDate);
            ob.put("isPrintConsignor", isPrintConsignor);
            ob.put("isPrintConsignorAddr", isPrintConsignorAddr);
            ob.put("isPrintConsignee", isPrintConsignee);
            ob.put("isPrintConsigneeAddr", isPrintConsigneeAddr);
            ob.put("isPrintGoodsNameNum", isPrintGoodsNameNum);
            ob.put("isPrintGoodsWeight", isPrintGoodsWeight);
            ob.put("isPrintDeliveryMode", isPrintDeliveryMode);
            ob.put("isPrintPay", isPrintPay);
            ob.put("isPrintFreight", isPrintFreight);
            ob.put("isPrintDeclaredValue", isPrintDeclaredValue);
            ob.put("isPrintDeliveryFee", isPrintDeliveryFee);
            ob.put("isPrintAdvanceFee", isPrintAdvanceFee);
            ob.put("isPrintInsuranceFee", isPrintInsuranceFee);
            ob.put("isPrintPickupFee", isPrintPickupFee);
            ob.put("isPrintLoadingFee", isPrintLoadingFee);
            ob.put("isPrintUpstairsFee", isPrintUpstairsFee);
            ob.put("isPrintCollectionPayment", isPrintCollectionPayment);
            ob.put("isPrintLoanFormalities", isPrintLoanFormalities);
            ob.put("isPrintOthersFee", isPrintOthersFee);
            ob.put("isPrintTotalFee", isPrintTotalFee);
            ob.put("isPrintRemarks", isPrintRemarks);
            ob.put("isPrintSubbranchAddr", isPrintSubbranchAddr);
            ob.put("isPrintSubbranchPhoneNum", isPrintSubbranchPhoneNum);
            ob.put("isPrintManagerSign", isPrintManagerSign);
            ob.put("isPrintConsignorSign", isPrintConsignorSign);
            ob.put("isPrintConsigneeSign", isPrintConsigneeSign);
            ob.put("isPrintSigningDate", isPrintSigningDate);
            ob.put("isSavePaperMode", isSavePaperMode);
            // The float is widened to double, so 143f is written as 143, but a height such as 0.1f
            // appears as 0.10000000149011612. org.json rejects NaN and infinite numbers with
            // JSONException, so such a height leaves this key out while every earlier key stays in
            // the output.
            ob.put("printHeight",printHeight);
        } catch (JSONException e) {
            // Only logged; the next line still returns whatever keys were put before the failure.
            e.printStackTrace();
        }
        return ob.toString();
    }

    /**
     * 这个类自己写了编码与解码, 需要注意
     */
    public BillSettingInfo decodeSetting(String str) {
        // Reads only str and never touches this instance, so the result is a new object and the
        // receiver's settings are unchanged.
        Gson gson = new Gson();
        // Gson fills the object through the no-argument constructor and then sets only the keys it
        // finds, so keys missing from str keep their true or 143f defaults and unknown keys are
        // skipped. A null or empty str yields null, and malformed JSON throws JsonSyntaxException,
        // which is not caught here.
        BillSettingInfo info = gson.fromJson(str, BillSettingInfo.class);
        return info;
    }


    /**
     * The accessor pairs below read and write the fields directly, with no checks. Their bean
     * names drop the is prefix, so, for example, setPrintBillingDate writes isPrintBillingDate.
     */
    public boolean isPrintBillingDate() {
        return isPrintBillingDate;
    }

    public void setPrintBillingDate(boolean printBillingDate) {
        isPrintBillingDate = printBillingDate;
    }

    public boolean isPrintConsignor() {
        return isPrintConsignor;
    }

    public void setPrintConsignor(boolean printConsignor) {
        isPrintConsignor = printConsignor;
    }

    public boolean isPrintConsignorAddr() {
        return isPrintConsignorAddr;
    }

    public void setPrintConsignorAddr(boolean printConsignorAddr) {
        isPrintConsignorAddr = printConsignorAddr;
    }

    public boolean isPrintConsignee() {
        return isPrintConsignee;
    }

    public void setPrintConsignee(boolean printConsignee) {
        isPrintConsignee = printConsignee;
    }

    public boolean isPrintConsigneeAddr() {
        return isPrintConsigneeAddr;
    }

    public void setPrintConsigneeAddr(boolean printConsigneeAddr) {
        isPrintConsigneeAddr = printConsigneeAddr;
    }

    public boolean isPrintGoodsNameNum() {
        return isPrintGoodsNameNum;
    }

    public void setPrintGoodsNameNum(boolean printGoodsNameNum) {
        isPrintGoodsNameNum = printGoodsNameNum;
    }

    public boolean isPrintGoodsWeight() {
        return isPrintGoodsWeight;
    }

    public void setPrintGoodsWeight(boolean printGoodsWeight) {
        isPrintGoodsWeight = printGoodsWeight;
    }

    public boolean isPrintDeliveryMode() {
        return isPrintDeliveryMode;
    }

    public void setPrintDeliveryMode(boolean printDeliveryMode) {
        isPrintDeliveryMode = printDeliveryMode;
    }

    public boolean isPrintPay() {
        return isPrintPay;
    }

    public void setPrintPay(boolean printPay) {
        isPrintPay = printPay;
    }

    public boolean isPrintFreight() {
        return isPrintFreight;
    }

    public void setPrintFreight(boolean printFreight) {
        isPrintFreight = printFreight;
    }

    public boolean isPrintDeclaredValue() {
        return isPrintDeclaredValue;
    }

    public void setPrintDeclaredValue(boolean printDeclaredValue) {
        isPrintDeclaredValue = printDeclaredValue;
    }

    public boolean isPrintDeliveryFee() {
        return isPrintDeliveryFee;
    }

    public void setPrintDeliveryFee(boolean printDeliveryFee) {
        isPrintDeliveryFee = printDeliveryFee;
    }

    public boolean isPrintAdvanceFee() {
        return isPrintAdvanceFee;
    }

    public void setPrintAdvanceFee(boolean printAdvanceFee) {
        isPrintAdvanceFee = printAdvanceFee;
    }

    public boolean isPrintInsuranceFee() {
        return isPrintInsuranceFee;
    }

    public void setPrintInsuranceFee(boolean printInsuranceFee) {
        isPrintInsuranceFee = printInsuranceFee;
    }

    public boolean isPrintPickupFee() {
        return isPrintPickupFee;
    }

    public void setPrintPickupFee(boolean printPickupFee) {
        isPrintPickupFee = printPickupFee;
    }

    public boolean isPrintLoadingFee() {
        return isPrintLoadingFee;
    }

    public void setPrintLoadingFee(boolean printLoadingFee) {
        isPrintLoadingFee = printLoadingFee;
    }

    public boolean isPrintUpstairsFee() {
        return isPrintUpstairsFee;
    }

    public void setPrintUpstairsFee(boolean printUpstairsFee) {
        isPrintUpstairsFee = printUpstairsFee;
    }

    public boolean isPrintCollectionPayment() {
        return isPrintCollectionPayment;
    }

    public void setPrintCollectionPayment(boolean printCollectionPayment) {
        isPrintCollectionPayment = printCollectionPayment;
    }

    public boolean isPrintLoanFormalities() {
        return isPrintLoanFormalities;
    }

    public void setPrintLoanFormalities(boolean printLoanFormalities) {
        isPrintLoanFormalities = printLoanFormalities;
    }

    public boolean isPrintOthersFee() {
        return isPrintOthersFee;
    }

    public void setPrintOthersFee(boolean printOthersFee) {
        isPrintOthersFee = printOthersFee;
    }

    public boolean isPrintTotalFee() {
        return isPrintTotalFee;
    }

    public void setPrintTotalFee(boolean printTotalFee) {
        isPrintTotalFee = printTotalFee;
    }

    public boolean isPrintRemarks() {
        return isPrintRemarks;
    }

    public void setPrintRemarks(boolean printRemarks) {
        isPrintRemarks = printRemarks;
    }

    public boolean isPrintSubbranchAddr() {
        return isPrintSubbranchAddr;
    }

    public void setPrintSubbranchAddr(boolean printSubbranchAddr) {
        isPrintSubbranchAddr = printSubbranchAddr;
    }

    public boolean isPrintSubbranchPhoneNum() {
        return isPrintSubbranchPhoneNum;
    }

    public void setPrintSubbranchPhoneNum(boolean printSubbranchPhoneNum) {
        isPrintSubbranchPhoneNum = printSubbranchPhoneNum;
    }

    public boolean isPrintManagerSign() {
        return isPrintManagerSign;
    }

    public void setPrintManagerSign(boolean printManagerSign) {
        isPrintManagerSign = printManagerSign;
    }

    public boolean isPrintConsignorSign() {
        return isPrintConsignorSign;
    }

    public void setPrintConsignorSign(boolean printConsignorSign) {
        isPrintConsignorSign = printConsignorSign;
    }

    public boolean isPrintConsigneeSign() {
        return isPrintConsigneeSign;
    }

    public void setPrintConsigneeSign(boolean printConsigneeSign) {
        isPrintConsigneeSign = printConsigneeSign;
    }

    public boolean isPrintSigningDate() {
        return isPrintSigningDate;
    }

    public void setPrintSigningDate(boolean printSigningDate) {
        isPrintSigningDate = printSigningDate;
    }

    public boolean isSavePaperMode() {
        return isSavePaperMode;
    }

    public void setSavePaperMode(boolean savePaperMode) {
        isSavePaperMode = savePaperMode;
    }

    public float getPrintHeight() {
        return printHeight;
    }

    /**
     * Any float is accepted, including zero, negative values or NaN; a NaN or infinite height
     * makes toJson omit the printHeight key.
     */
    public void setPrintHeight(float printHeight) {
        this.printHeight = printHeight;
    }
}
