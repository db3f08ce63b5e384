/*
 * Holds the values for one cargo print job and maps them to JSON through Gson, which stores each
 * header field under its Chinese label instead of its Java name. Text getters turn null into an
 * empty string, and number getters return the stored double, which is 0.0 when never set, so print
 * code can read any field without null checks. Rows travel in billInfos next to a separate allQty
 * count that nothing here derives from those rows.
 */
package com.weltavex.base.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrintDataCargo {
    @SerializedName(value = "配载单号")
    private String peizaidanhao;//配载单号

    @SerializedName(value = "配载日期")
    private String peizairiqi;//配载日期

    @SerializedName(value = "发货网点")
    private String fahuowangdain;//发货网点

    @SerializedName(value = "到货地区")
    private String daohuodiqu;//到货地区

    @SerializedName(value = "起运地")
    private String qiyundi;//起运地

    @SerializedName(value = "车牌号")
    private String chepaihao;//车牌号

    @SerializedName(value = "挂车")
    private String guache;//挂车

    @SerializedName(value = "车属单位")
    private String cheshudanwei;//车属单位

    @SerializedName(value = "地址")
    private String dizhi;//地址

    @SerializedName(value = "发动机号")
    private String fadongjihao;//发动机号

    @SerializedName(value = "档案号")
    private String danganhao;//档案号

    @SerializedName(value = "厂牌号")
    private String changpaihao;//厂牌号

    @SerializedName(value = "车架号")
    private String chejiahao;//车架号

    @SerializedName(value = "运营证号")
    private String yunyingzhenghao;//运营证号

    @SerializedName(value = "驾驶员号")
    private String jiaoshiyuanhao;//驾驶员号

    @SerializedName(value = "驾驶员")
    private String jiashiyuan;//驾驶员

    @SerializedName(value = "驾驶员电话")
    private String jiashiyuandianhua;//驾驶员电话

    /**
     * baojia and baolv are kept as text, while the fee next to them, baofei, is a double. Gson
     * takes a JSON number or string for the text fields, but a non-numeric string for a double
     * field makes parsing fail.
     */
    @SerializedName(value = "保价")
    private String baojia;//保价

    @SerializedName(value = "保率")
    private String baolv;//保率

    /**
     * A double field has no null state: an absent key leaves 0.0, so a printed zero cannot tell an
     * unset fee from a real zero fee.
     */
    @SerializedName(value = "保费")
    private double baofei;//保费

    @SerializedName(value = "预付类型")
    private String yufuleixing;//预付类型

    /**
     * yufujine is an amount stored as a String, unlike the double fees. Callers that combine it
     * with other amounts must parse it themselves, and its getter yields "" rather than 0 when it
     * is unset.
     */
    @SerializedName(value = "预付金额")
    private String yufujine;//预付金额

    @SerializedName(value = "制单人")
    private String zhidanren;//制单人

    @SerializedName(value = "到货网点")
    private String daohuowangdian;//到货网点

    @SerializedName(value = "到货网点电话")
    private String daohuowangdiandianhua;//到货网点电话

    /**
     * Arrival points 1 to 3 each pair a name key with a phone key that differ from the unnumbered
     * pair only by the digit. A mistyped label binds to nothing and the field stays empty.
     */
    @SerializedName(value = "到货网点1")
    private String daohuowangdian1;//到货网点1

    @SerializedName(value = "到货网点1电话")
    private String daohuowangdian1dianhua;//到货网点1电话

    @SerializedName(value = "到货网点2")
    private String daohuowangdian2;//到货网点2

    @SerializedName(value = "到货网点2电话")
    private String daohuowangdian2dianhua;//到货网点2电话

    @SerializedName(value = "到货网点3")
    private String daohuowangdian3;//到货网点3

    @SerializedName(value = "到货网点3电话")
    private String daohuowangdian3dianhua;//到货网点3电话

    /**
     * From here on the money fields are doubles. Any total is computed outside this class, and
     * nothing here keeps these values consistent with each other.
     */
    @SerializedName(value = "运输费")
    private double yunshufei;//运输费

    @SerializedName(value = "付油卡")
    private double fuyouka;//付油卡

    @SerializedName(value = "油卡号")
    private String youkahao;//油卡号

    @SerializedName(value = "装卸组")
    private String zhuangxiezu;//装卸组

    @SerializedName(value = "经手人")
    private String jingshouren;//经手人

    @SerializedName(value = "联系电话")
    private String lianxidianhua;//联系电话

    @SerializedName(value = "预到日期")
    private String yudaoriqi;//预到日期

    @SerializedName(value = "摘要")
    private String zhaiyao;//摘要

    @SerializedName(value = "附加说明")
    private String fujiashuoming;//附加说明

    @SerializedName(value = "已付金额")
    private double yifujine;//已付金额

    @SerializedName(value = "回单付")
    private double huidanfu;//回单付

    @SerializedName(value = "一段付")
    private double yiduanfu;//一段付

    @SerializedName(value = "二段付")
    private double erduanfu;//二段付

    @SerializedName(value = "三段付")
    private double sanduanfu;//三段付

    @SerializedName(value = "装卸费")
    private double zhuangxiefei;//装卸费

    @SerializedName(value = "叉车费")
    private double chachefei;//叉车费

    private int allQty;
    private ArrayList<BillInfo> billInfos;

    public int getAllQty() {
        return allQty;
    }

    public void setAllQty(int allQty) {
        this.allQty = allQty;
    }

    /**
     * When the field is null, this returns a new empty list without storing it, so items added to
     * that list are lost. After the constructor has run, this branch is reached only if the field
     * was set to null, for example by setBillInfos(null).
     */
    public ArrayList<BillInfo> getBillInfos() {
        if (billInfos == null)
            return new ArrayList<>();
        return billInfos;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here, and changes made here show up for the caller.
     */
    public void setBillInfos(ArrayList<BillInfo> billInfos) {
        this.billInfos = billInfos;
    }

    /**
     * Starting with an empty list means getBillInfos hands back the stored, modifiable list. Gson
     * uses this no-argument constructor, so a JSON object without a billInfos key leaves the list
     * empty rather than null.
     */
    public PrintDataCargo() {
        billInfos = new ArrayList<>();
    }

    /**
     * Every String getter follows this pattern. If peizairiqi was never set, the getter returns ""
     * rather than null, so appending it to a print line adds nothing instead of the text "null".
     * Setters still store null, so Gson's default output omits those keys.
     */
    public String getPeizairiqi() {
        return peizairiqi == null ? "" : peizairiqi;
    }

    public void setPeizairiqi(String peizairiqi) {
        this.peizairiqi = peizairiqi;
    }

    public String getPeizaidanhao() {
        return peizaidanhao == null ? "" : peizaidanhao;
    }

    public void setPeizaidanhao(String peizaidanhao) {
        this.peizaidanhao = peizaidanhao;
    }

    public String getFahuowangdain() {
        return fahuowangdain == null ? "" : fahuowangdain;
    }

    public void setFahuowangdain(String fahuowangdain) {
        this.fahuowangdain = fahuowangdain;
    }

    public String getDaohuodiqu() {
        return daohuodiqu == null ? "" : daohuodiqu;
    }

    public void setDaohuodiqu(String daohuodiqu) {
        this.daohuodiqu = daohuodiqu;
    }

    public String getQiyundi() {
        return qiyundi == null ? "" : qiyundi;
    }

    public void setQiyundi(String qiyundi) {
        this.qiyundi = qiyundi;
    }

    public String getChepaihao() {
        return chepaihao == null ? "" : chepaihao;
    }

    public void setChepaihao(String chepaihao) {
        this.chepaihao = chepaihao;
    }

    public String getGuache() {
        return guache == null ? "" : guache;
    }

    public void setGuache(String guache) {
        this.guache = guache;
    }

    public String getCheshudanwei() {
        return cheshudanwei == null ? "" : cheshudanwei;
    }

    public void setCheshudanwei(String cheshudanwei) {
        this.cheshudanwei = cheshudanwei;
    }

    public String getDizhi() {
        return dizhi == null ? "" : dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getFadongjihao() {
        return fadongjihao == null ? "" : fadongjihao;
    }

    public void setFadongjihao(String fadongjihao) {
        this.fadongjihao = fadongjihao;
    }

    public String getDanganhao() {
        return danganhao == null ? "" : danganhao;
    }

    public void setDanganhao(String danganhao) {
        this.danganhao = danganhao;
    }

    public String getChangpaihao() {
        return changpaihao == null ? "" : changpaihao;
    }

    public void setChangpaihao(String changpaihao) {
        this.changpaihao = changpaihao;
    }

    public String getChejiahao() {
        return chejiahao == null ? "" : chejiahao;
    }

    public void setChejiahao(String chejiahao) {
        this.chejiahao = chejiahao;
    }

    public String getYunyingzhenghao() {
        return yunyingzhenghao == null ? "" : yunyingzhenghao;
    }

    public void setYunyingzhenghao(String yunyingzhenghao) {
        this.yunyingzhenghao = yunyingzhenghao;
    }

    public String getJiaoshiyuanhao() {
        return jiaoshiyuanhao == null ? "" : jiaoshiyuanhao;
    }

    public void setJiaoshiyuanhao(String jiaoshiyuanhao) {
        this.jiaoshiyuanhao = jiaoshiyuanhao;
    }

    public String getJiashiyuan() {
        return jiashiyuan == null ? "" : jiashiyuan;
    }

    public void setJiashiyuan(String jiashiyuan) {
        this.jiashiyuan = jiashiyuan;
    }

    public String getJiashiyuandianhua() {
        return jiashiyuandianhua == null ? "" : jiashiyuandianhua;
    }

    public void setJiashiyuandianhua(String jiashiyuandianhua) {
        this.jiashiyuandianhua = jiashiyuandianhua;
    }

    public String getBaojia() {
        return baojia == null ? "" : baojia;
    }

    public void setBaojia(String baojia) {
        this.baojia = baojia;
    }

    public String getBaolv() {
        return baolv == null ? "" : baolv;
    }

    public void setBaolv(String baolv) {
        this.baolv = baolv;
    }

    /**
     * Number getters return the raw double with no rounding or formatting. For example, 12.5 comes
     * back as 12.5, and an unset field as 0.0.
     */
    public double getBaofei() {
        return baofei;
    }

    public void setBaofei(double baofei) {
        this.baofei = baofei;
    }

    public String getYufuleixing() {
        return yufuleixing == null ? "" : yufuleixing;
    }

    public void setYufuleixing(String yufuleixing) {
        this.yufuleixing = yufuleixing;
    }

    public String getYufujine() {
        return yufujine == null ? "" : yufujine;
    }

    public void setYufujine(String yufujine) {
        this.yufujine = yufujine;
    }

    public String getZhidanren() {
        return zhidanren == null ? "" : zhidanren;
    }

    public void setZhidanren(String zhidanren) {
        this.zhidanren = zhidanren;
    }

    public String getDaohuowangdian() {
        return daohuowangdian == null ? "" : daohuowangdian;
    }

    public void setDaohuowangdian(String daohuowangdian) {
        this.daohuowangdian = daohuowangdian;
    }

    public String getDaohuowangdiandianhua() {
        return daohuowangdiandianhua == null ? "" : daohuowangdiandianhua;
    }

    public void setDaohuowangdiandianhua(String daohuowangdiandianhua) {
        this.daohuowangdiandianhua = daohuowangdiandianhua;
    }

    public String getDaohuowangdian1() {
        return daohuowangdian1 == null ? "" : daohuowangdian1;
    }

    public void setDaohuowangdian1(String daohuowangdian1) {
        this.daohuowangdian1 = daohuowangdian1;
    }

    public String getDaohuowangdian1dianhua() {
        return daohuowangdian1dianhua == null ? "" : daohuowangdian1dianhua;
    }

    public void setDaohuowangdian1dianhua(String daohuowangdian1dianhua) {
        this.daohuowangdian1dianhua = daohuowangdian1dianhua;
    }

    public String getDaohuowangdian2() {
        return daohuowangdian2 == null ? "" : daohuowangdian2;
    }

    public void setDaohuowangdian2(String daohuowangdian2) {
        this.daohuowangdian2 = daohuowangdian2;
    }

    public String getDaohuowangdian2dianhua() {
        return daohuowangdian2dianhua == null ? "" : daohuowangdian2dianhua;
    }

    public void setDaohuowangdian2dianhua(String daohuowangdian2dianhua) {
        this.daohuowangdian2dianhua = daohuowangdian2dianhua;
    }

    public String getDaohuowangdian3() {
        return daohuowangdian3 == null ? "" : daohuowangdian3;
    }

    public void setDaohuowangdian3(String daohuowangdian3) {
        this.daohuowangdian3 = daohuowangdian3;
    }

    public String getDaohuowangdian3dianhua() {
        return daohuowangdian3dianhua == null ? "" : daohuowangdian3dianhua;
    }

    public void setDaohuowangdian3dianhua(String daohuowangdian3dianhua) {
        this.daohuowangdian3dianhua = daohuowangdian3dianhua;
    }

    /**
     * The double setters accept any value, including negatives; nothing checks sign or range.
     */
    public double getYunshufei() {
        return yunshufei;
    }

    public void setYunshufei(double yunshufei) {
        this.yunshufei = yunshufei;
    }

    public double getFuyouka() {
        return fuyouka;
    }

    public void setFuyouka(double fuyouka) {
        this.fuyouka = fuyouka;
    }

    public String getYoukahao() {
        return youkahao == null ? "" : youkahao;
    }

    public void setYoukahao(String youkahao) {
        this.youkahao = youkahao;
    }

    public String getZhuangxiezu() {
        return zhuangxiezu == null ? "" : zhuangxiezu;
    }

    public void setZhuangxiezu(String zhuangxiezu) {
        this.zhuangxiezu = zhuangxiezu;
    }

    public String getJingshouren() {
        return jingshouren == null ? "" : jingshouren;
    }

    public void setJingshouren(String jingshouren) {
        this.jingshouren = jingshouren;
    }

    public String getLianxidianhua() {
        return lianxidianhua == null ? "" : lianxidianhua;
    }

    public void setLianxidianhua(String lianxidianhua) {
        this.lianxidianhua = lianxidianhua;
    }

    public String getYudaoriqi() {
        return yudaoriqi == null ? "" : yudaoriqi;
    }

    public void setYudaoriqi(String yudaoriqi) {
        this.yudaoriqi = yudaoriqi;
    }

    public String getZhaiyao() {
        return zhaiyao == null ? "" : zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    public String getFujiashuoming() {
        return fujiashuoming == null ? "" : fujiashuoming;
    }

    public void setFujiashuoming(String fujiashuoming) {
        this.fujiashuoming = fujiashuoming;
    }

    /**
     * The payment fields from here on (yifujine, huidanfu, yiduanfu, erduanfu, sanduanfu) are
     * independent values; no getter sums them or checks them against each other.
     */
    public double getYifujine() {
        return yifujine;
    }

    public void setYifujine(double yifujine) {
        this.yifujine = yifujine;
    }

    public double getHuidanfu() {
        return huidanfu;
    }

    public void setHuidanfu(double huidanfu) {
        this.huidanfu = huidanfu;
    }

    public double getYiduanfu() {
        return yiduanfu;
    }

    public void setYiduanfu(double yiduanfu) {
        this.yiduanfu = yiduanfu;
    }

    public double getErduanfu() {
        return erduanfu;
    }

    public void setErduanfu(double erduanfu) {
        this.erduanfu = erduanfu;
    }

    public double getSanduanfu() {
        return sanduanfu;
    }

    public void setSanduanfu(double sanduanfu) {
        this.sanduanfu = sanduanfu;
    }

    public double getZhuangxiefei() {
        return zhuangxiefei;
    }

    public void setZhuangxiefei(double zhuangxiefei) {
        this.zhuangxiefei = zhuangxiefei;
    }

    public double getChachefei() {
        return chachefei;
    }

    /**
     * This is the last setter. A new field follows the same convention: a label annotation, a
     * field, and a getter that maps null to "" for text or returns the plain double.
     */
    public void setChachefei(double chachefei) {
        this.chachefei = chachefei;
    }
}
