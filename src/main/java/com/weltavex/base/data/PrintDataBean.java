/*
 * Holds one waybill record whose fields Gson fills from JSON keyed by the Chinese labels in the
 * @SerializedName annotations, and converts it into a BillInfo through toBillInfo. toBillInfo
 * reads every value through the getters, so getDate's in-place rewrite of the stored date and
 * getHejijianshu's truncation carry over into the BillInfo. Numbers are turned into text by string
 * concatenation, so doubles keep a decimal part and Object-typed values that were never set become
 * the text "null". Fields with no annotation are matched by their Java names under Gson's default
 * naming.
 */
package com.weltavex.base.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String and Object field
 * null and every numeric field 0; a key missing from the JSON leaves that default in place.
 */
public class PrintDataBean {

    /**
     * Passed unchanged to setWayBillNum in toBillInfo.
     */
    @SerializedName("托运单号")
    private String code;

    /**
     * Only ever read through getDate, which overwrites this field, so setCreateDate in toBillInfo
     * receives the rewritten text.
     */
    @SerializedName("托运日期")
    private String date;

    /**
     * Neither willDate nor jiedanren is read by toBillInfo; they reach other code only through
     * their getters.
     */
    @SerializedName("预到日期")
    private String willDate;

    @SerializedName("接单人")
    private String jiedanren;

    /**
     * Becomes the BillInfo agent name in toBillInfo.
     */
    @SerializedName("经手人")
    private String jingshouren;

    /**
     * Sent to setStartStation, while dadaodi below goes to setTerminalStation.
     */
    @SerializedName("起始地")
    private String qishidi;

    @SerializedName("到达地")
    private String dadaodi;

    /**
     * jingyou, danhaozhuanma, kehudingdanhao and chuanpiaohao are not used by toBillInfo.
     */
    @SerializedName("经由")
    private String jingyou;

    @SerializedName("单号转码")
    private String danhaozhuanma;

    @SerializedName("客户订单号")
    private String kehudingdanhao;

    @SerializedName("传票号")
    private String chuanpiaohao;

    /**
     * Copied to setPreCode.
     */
    @SerializedName("货号")
    private String huohao;

    /**
     * Typed Object, so Gson keeps whatever JSON value arrives: with default settings a string
     * stays a String, a number becomes a Double, and an object or array becomes a map or list.
     */
    @SerializedName("到货机构")
    private Object daohuojigou;

    @SerializedName("到货机构电话")
    private Object daohuojigoudianhua;

    /**
     * Goes to setBranchAddress, and daohuownagdiandizhi further down goes to setArriveStation.
     */
    @SerializedName("到货网点")
    private String daohuowangdian;

    /**
     * The contact, fax and phone fields of this group are not read by toBillInfo.
     */
    @SerializedName("到货网点联系人")
    private String daohuowangdianlianxiren;

    @SerializedName("到货网点传真")
    private String daohuowangdianchaunzhen;

    @SerializedName("到货网点电话")
    private String daohuowangdiandianhua;

    @SerializedName("到货网点地址")
    private String daohuownagdiandizhi;

//=========================================================================================

    @SerializedName("发货网点")
    private String fahuowangdian;
    /**
     * Of the fahuowangdian group, only the phone field below is used by toBillInfo.
     */
    @SerializedName("发货网点联系人")
    private String fahuowangdianlianxiren;
    @SerializedName("发货网点传真")
    private String fahuowangdianchuanzhen;
    /**
     * Passed to setGetPriceIsBal in toBillInfo.
     */
    @SerializedName("发货网点电话")
    private String fahuowangdiandianhua;
    @SerializedName("发货网点地址")
    private String fahuowangdiandizhi;

    /**
     * Used as the shipper name whenever fahuoren is null or has length zero.
     */
    @SerializedName("发货单位")
    private String fahuodanwei;

    @SerializedName("发货人")
    private String fahuoren;

    /**
     * fahuodianhua and fahuodizhi go to setShipperTel and setShipperAddr without any fallback.
     */
    @SerializedName("发货电话")
    private String fahuodianhua;

    @SerializedName("发货地址")
    private String fahuodizhi;

    /**
     * This field and the three tuoyunren fields that follow are not read by toBillInfo.
     */
    @SerializedName("发方身份证")
    private String fafangshenfenzheng;

    @SerializedName("托运人")
    private String tuoyunren;


    @SerializedName("托运人电话")
    private String tuoyunrendinahua;

    @SerializedName("托运人身份证")
    private String tuoyunrenshenfenzheng;

    @SerializedName("开发票")
    private String kaifapiao;

    /**
     * Sent to setBank, and zhanghao below to setBankAccount; kaifapiao and huming are not used by
     * toBillInfo.
     */
    @SerializedName("开户行")
    private String kaihuhang;

    @SerializedName("户名")
    private String huming;

    @SerializedName("账号")
    private String zhanghao;

    /**
     * Stands in for shouhuoren in toBillInfo when that one is null or empty.
     */
    @SerializedName("收货单位")
    private String shouhuodanwei;

    @SerializedName("收货人")
    private String shouhuoren;

    @SerializedName("收货电话")
    private String shouhuodianhua;

    @SerializedName("收货地址")
    private String shouhuodizhi;

    private int TransportWay;

    /**
     * Copied to setPayStyle.
     */
    @SerializedName("付款方式")
    private String fukuanfangshi;

    /**
     * One value feeds setGetStyle, setSendModeName and the boolean passed to setTakeSelf.
     */
    @SerializedName("提货方式")
    private String tihuofangshi;

    /**
     * Stored as an int, but getHejishuliang widens it to double, so 3 is read back as 3.0.
     */
    @SerializedName("合计数量")
    private int hejishuliang;

    /**
     * Stored as a double, yet getHejijianshu returns it truncated to int and setHejijianshu only
     * accepts ints.
     */
    @SerializedName("合计件数")
    private double hejijianshu;

    /**
     * Each fee double below that toBillInfo uses is concatenated, so 15 becomes "15.0" and an
     * absent fee becomes "0.0".
     */
    @SerializedName("保费")
    private double baofei;

    @SerializedName("接货费")
    private double jiehuofei;

    @SerializedName("送货费")
    private double songhuofei;

    @SerializedName("中转费")
    private double zhongzhuanfei;

    @SerializedName("装卸费")
    private double zhuangxiefei;

    @SerializedName("包装费")
    private double baozhuangfei;

    /**
     * xianfu, daofu, qianfu, yuejie and huokuankou go to the cash, delivery, arrears, monthly and
     * loan charge setters; daofuyuejie and fuwufei are not used.
     */
    @SerializedName("现付")
    private double xianfu;

    @SerializedName("到付")
    private double daofu;

    @SerializedName("欠付")
    private double qianfu;

    @SerializedName("月结")
    private double yuejie;

    @SerializedName("货款扣")
    private double huokuankou;

    @SerializedName("到付月结")
    private double daofuyuejie;

    @SerializedName("服务费")
    private double fuwufei;

    /**
     * hejitiji feeds setBulk and hejizhongliang feeds setWeight, both as concatenated doubles.
     */
    @SerializedName("合计体积")
    private double hejitiji;


    @SerializedName("合计重量")
    private double hejizhongliang;

    /**
     * Not read by toBillInfo.
     */
    @SerializedName("驾驶员收")
    private double jiaoshiyuanshou;

    /**
     * Goes to setFreight_charges; setFreight takes yingshoujine instead.
     */
    @SerializedName("运费")
    private double yunfei;

    @SerializedName("上楼费")
    private double shangloufei;

    /**
     * Not used by toBillInfo; its getter sits near the top of the accessors and its setter much
     * further down.
     */
    @SerializedName("返信息费")
    private double fanxinxifei;

    /**
     * Only huowumingchen reaches setGoodsName; huowumingchen1 is not used.
     */
    @SerializedName("货物名称")
    private String huowumingchen;

    @SerializedName("货物名称1")
    private String huowumingchen1;

    /**
     * Copied to setPackageName.
     */
    @SerializedName("包装")
    private String baozhang;

    /**
     * No annotation, so Gson matches the key danjia; passed as text to setPerPrice, null included.
     */
    private String danjia;

    /**
     * Not read by toBillInfo.
     */
    @SerializedName("运输方式")
    private String yunshufangshi;

    /**
     * No annotation, so the key is baojia; because it is a String, setDeclaredCharge gets null
     * rather than "null" when it is absent.
     */
    private String baojia;

    @SerializedName("摘要")
    private String zhaiyao;


    /**
     * Feeds both setSfl and setDianzi, so those two BillInfo fields carry the same text.
     */
    @SerializedName("垫付运费")
    private double dianfuyunfei;

    /**
     * huidanfu, yingshoufahuo and yingshoushouhuo are not read by toBillInfo.
     */
    @SerializedName("回单付")
    private double huidanfu;

    @SerializedName("应收发货")
    private double yingshoufahuo;

    @SerializedName("应收收货")
    private double yingshoushouhuo;


    /**
     * Not used; only daofuheji below reaches BillInfo, through setTotal.
     */
    @SerializedName("原单到付合计")
    private double yuandandaofuheji;

    @SerializedName("到付合计")
    private double daofuheji;

    /**
     * Not read by toBillInfo.
     */
    @SerializedName("优惠金额")
    private double youhuijine;

    /**
     * Not used by toBillInfo, which takes the receipt count from huidanfenshu instead.
     */
    @SerializedName("回单张数")
    private Object huidanzhangshu;

    /**
     * Declared double, so a fractional JSON number is accepted here and is cut down only inside
     * toBillInfo.
     */
    @SerializedName("回单份数")
    private double huidanfenshu;

    /**
     * Sent to setReceiptRemarks.
     */
    @SerializedName("回单要求")
    private String huidanyaoqiu;

    /**
     * Concatenated in toBillInfo for setAdvance, so a missing key gives "null" and a number read
     * as Double 50 gives "50.0".
     */
    @SerializedName("垫支货款")
    private Object dianzhihuokuan;

    @SerializedName("代收款")
    private Object daishoukuan;

    /**
     * jiehuocheliang, neibucheliang and shishoujine are not used by toBillInfo.
     */
    @SerializedName("接货车辆")
    private String jiehuocheliang;
    @SerializedName("内部车辆")
    private String neibucheliang;

    @SerializedName("实收金额")
    private double shishoujine;

    /**
     * This block of yes/no and pickup fields, through zhidanren, is not read by toBillInfo.
     */
    @SerializedName("是否现返")
    private String shifouxianfan;

    @SerializedName("是否外包")
    private String shifouwaibao;

    @SerializedName("接货方式")
    private String jiehuofangshi;

    @SerializedName("接货对象")
    private String jiehuoduixiang;

    @SerializedName("接货费用")
    private double jiehuofeiyong;

    @SerializedName("是否已付")
    private String shifouyifu;

    @SerializedName("附加说明")
    private String fujiashuoming;

    @SerializedName("制单人")
    private String zhidanren;

    /**
     * Becomes setLoanFactorage text by concatenation, with the same "null" and ".0" results as the
     * other Object fields.
     */
    @SerializedName("代收运费")
    private Object daishouyunfei;

    /**
     * Not read by toBillInfo.
     */
    @SerializedName("应收合计")
    private Object yingshouheji;

    /**
     * Goes to setFreight.
     */
    @SerializedName("应收金额")
    private double yingshoujine;

    /**
     * huidanfei and gongbenfei are not used by toBillInfo.
     */
    @SerializedName("回单费")
    private double huidanfei;

    @SerializedName("工本费")
    private double gongbenfei;

    /**
     * An int, so a fractional JSON number under this key cannot be read into it.
     */
    @SerializedName("打印次数")
    private int dayincishu;

    /**
     * These three Object fields are not read by toBillInfo.
     */
    @SerializedName("仓储费")
    private Object cangzhufei;

    @SerializedName("代垫卸车费")
    private Object daidianxiechefei;

    @SerializedName("卸货费")
    private Object xiehuofei;

    /**
     * Sent to setInternalAdd.
     */
    @SerializedName("转")
    private String tujin;

    /**
     * Spelled differently from dadaodi: this one has no annotation and feeds setEndAdd, while
     * dadaodi feeds setTerminalStation, so the two BillInfo values can differ.
     */
    private String daodadi;

    public double getFanxinxifei() {
        return fanxinxifei;
    }

    public String getHuidanyaoqiu() {
        return huidanyaoqiu;
    }

    public void setHuidanyaoqiu(String huidanyaoqiu) {
        this.huidanyaoqiu = huidanyaoqiu;
    }

    public double getShishoujine() {
        return shishoujine;
    }

    public void setShishoujine(double shishoujine) {
        this.shishoujine = shishoujine;
    }

    public String getDanjia() {
        return danjia;
    }

    public void setDanjia(String danjia) {
        this.danjia = danjia;
    }

    public String getBaojia() {
        return baojia;
    }

    public void setBaojia(String baojia) {
        this.baojia = baojia;
    }

    public String getTujin() {
        return tujin;
    }

    public void setTujin(String tujin) {
        this.tujin = tujin;
    }

    public String getDaodadi() {
        return daodadi;
    }

    public void setDaodadi(String daodadi) {
        this.daodadi = daodadi;
    }

    /**
     * Builds a new BillInfo from the current field values on each call; nothing is checked, and
     * the only change made to this bean is getDate's rewrite of the date field.
     */
    public BillInfo toBillInfo() {
        BillInfo info = new BillInfo();
        // 发货人/收货人为空时用单位名称代替
        String fahuoren;
        if (!TextUtils.isEmpty(getFahuoren())) {
            fahuoren = getFahuoren();
        } else {
            fahuoren = getFahuodanwei();
        }
        // Same fallback for the consignee; a name made only of spaces is not empty to
        // TextUtils.isEmpty and is kept.
        String shouhuoren = !TextUtils.isEmpty(getShouhuoren()) ? getShouhuoren() : getShouhuodanwei();
        info.setShipperName(fahuoren);
        info.setShipperTel(getFahuodianhua());
        info.setShipperAddr(getFahuodizhi());
        info.setConsigneeName(shouhuoren);
        info.setConsigneeTel(getShouhuodianhua());
        info.setConsigneeAddr(getShouhuodizhi());
        // Goes through getDate, so a stored value with a T between its date and time parts arrives
        // here with a space instead.
        info.setCreateDate(getDate());
        info.setStartStation(getQishidi());
        info.setWayBillNum(getCode());
        info.setTerminalStation(getDadaodi());
        info.setBranchAddress(getDaohuowangdian());
        info.setArriveStation(getDaohuownagdiandizhi());
        info.setPreCode(getHuohao());
        info.setGoodsName(getHuowumingchen());
        info.setPackageName(getBaozhang());
        info.setPerPrice(getDanjia());
        info.setAgentName(getJingshouren());
        // huidanfenshu is a double, cast to int: 2 copies print as "2", and a missing key as "0".
        info.setReceiptNum("" + (int) getHuidanfenshu()); // a count: SignGetActivity parses it as an int
        // getHejijianshu has already truncated the value, so 4.6 pieces prints as "4", with no
        // ".0" unlike weight and volume.
        info.setCountNum("" + getHejijianshu());
        // Double concatenation follows Double.toString: 12 gives "12.0", 0.35 gives "0.35", and
        // 0.0001 gives "1.0E-4".
        info.setWeight("" + getHejizhongliang());
        info.setBulk("" + getHejitiji());
        // Calling equals on the literal makes a null tihuofangshi give false instead of throwing;
        // only an exact match sets self-pickup.
        info.setTakeSelf("自提".equals(getTihuofangshi()));
        info.setPayStyle(getFukuanfangshi());
        // The same text also goes to setSendModeName on the next line.
        info.setGetStyle(getTihuofangshi());
        info.setSendModeName(getTihuofangshi());
        info.setFreight_charges("" + getYunfei());
        // Concatenating a never-set Object gives the text "null", a Gson Double gives "50.0" for
        // 50, and a JSON string is copied as it is.
        info.setAgencyMoney("" + getDaishoukuan());
        info.setLoanFactorage("" + getDaishouyunfei());
        info.setTipCharge("" + getSonghuofei());
        // A String field, so null is passed on as null here.
        info.setDeclaredCharge(getBaojia());
        info.setAdvance("" + getDianzhihuokuan());
        info.setPremium("" + getBaofei());
        info.setReceiptCharge("" + getJiehuofei());
        info.setHandlingCharge("" + getZhuangxiefei());
        info.setStairsCharge("" + getShangloufei());
        info.setPackageCharge("" + getBaozhuangfei());
        info.setTransferCharge("" + getZhongzhuanfei());
        info.setCashPaymentCharge("" + getXianfu());
        info.setDeliveryCharge("" + getDaofu());
        info.setArrearsCharge("" + getQianfu());
        info.setMouthlyCharge("" + getYuejie());
        info.setLoanCharge("" + getHuokuankou());
        // Both setters read the same getter, so setSfl and setDianzi get identical text.
        info.setSfl("" + getDianfuyunfei());
        info.setDianzi("" + getDianfuyunfei());
        info.setTotal("" + getDaofuheji());
        info.setReceiptRemarks(getHuidanyaoqiu());
        // yingshoujine, not yunfei, is what setFreight receives.
        info.setFreight("" + getYingshoujine());
        info.setBankAccount(getZhanghao());
        info.setBank(getKaihuhang());
        info.setGetPriceIsBal(getFahuowangdiandianhua());
        info.setInternalAdd(getTujin());
        // Reads daodadi, not the similarly spelled dadaodi used for setTerminalStation.
        info.setEndAdd(getDaodadi());
        return info;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Writes the replaced text back into the field rather than to a copy, so later reads see
     * spaces and repeat calls change nothing; every T in the string is replaced, not only the one
     * between date and time.
     */
    public String getDate() {
        // 日期中的 "T" 替换为空格
        if (date != null) {
            date = date.replace("T", " ");
        }
        return date;
    }

    /**
     * A value stored here keeps its T characters until the next getDate call.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getWillDate() {
        return willDate;
    }

    public void setWillDate(String willDate) {
        this.willDate = willDate;
    }

    public String getJiedanren() {
        return jiedanren;
    }

    public void setJiedanren(String jiedanren) {
        this.jiedanren = jiedanren;
    }

    public String getJingshouren() {
        return jingshouren;
    }

    public void setJingshouren(String jingshouren) {
        this.jingshouren = jingshouren;
    }

    public String getQishidi() {
        return qishidi;
    }

    public void setQishidi(String qishidi) {
        this.qishidi = qishidi;
    }

    public String getDadaodi() {
        return dadaodi;
    }

    public void setDadaodi(String dadaodi) {
        this.dadaodi = dadaodi;
    }

    public String getJingyou() {
        return jingyou;
    }

    public void setJingyou(String jingyou) {
        this.jingyou = jingyou;
    }

    public String getDanhaozhuanma() {
        return danhaozhuanma;
    }

    public void setDanhaozhuanma(String danhaozhuanma) {
        this.danhaozhuanma = danhaozhuanma;
    }

    public String getKehudingdanhao() {
        return kehudingdanhao;
    }

    public void setKehudingdanhao(String kehudingdanhao) {
        this.kehudingdanhao = kehudingdanhao;
    }

    public String getChuanpiaohao() {
        return chuanpiaohao;
    }

    public void setChuanpiaohao(String chuanpiaohao) {
        this.chuanpiaohao = chuanpiaohao;
    }

    public String getHuohao() {
        return huohao;
    }

    public void setHuohao(String huohao) {
        this.huohao = huohao;
    }

    /**
     * Returns the Gson-built value as it is; its runtime type depends on the JSON, so check it
     * before casting.
     */
    public Object getDaohuojigou() {
        return daohuojigou;
    }

    public void setDaohuojigou(Object daohuojigou) {
        this.daohuojigou = daohuojigou;
    }

    public Object getDaohuojigoudianhua() {
        return daohuojigoudianhua;
    }

    public void setDaohuojigoudianhua(Object daohuojigoudianhua) {
        this.daohuojigoudianhua = daohuojigoudianhua;
    }

    public String getDaohuowangdian() {
        return daohuowangdian;
    }

    public void setDaohuowangdian(String daohuowangdian) {
        this.daohuowangdian = daohuowangdian;
    }

    public String getDaohuowangdianlianxiren() {
        return daohuowangdianlianxiren;
    }

    public void setDaohuowangdianlianxiren(String daohuowangdianlianxiren) {
        this.daohuowangdianlianxiren = daohuowangdianlianxiren;
    }

    public String getDaohuowangdianchaunzhen() {
        return daohuowangdianchaunzhen;
    }

    public void setDaohuowangdianchaunzhen(String daohuowangdianchaunzhen) {
        this.daohuowangdianchaunzhen = daohuowangdianchaunzhen;
    }

    public String getDaohuowangdiandianhua() {
        return daohuowangdiandianhua;
    }

    public void setDaohuowangdiandianhua(String daohuowangdiandianhua) {
        this.daohuowangdiandianhua = daohuowangdiandianhua;
    }

    public String getDaohuownagdiandizhi() {
        return daohuownagdiandizhi;
    }

    public void setDaohuownagdiandizhi(String daohuownagdiandizhi) {
        this.daohuownagdiandizhi = daohuownagdiandizhi;
    }

    public String getFahuowangdian() {
        return fahuowangdian;
    }

    public void setFahuowangdian(String fahuowangdian) {
        this.fahuowangdian = fahuowangdian;
    }

    public String getFahuowangdianlianxiren() {
        return fahuowangdianlianxiren;
    }

    public void setFahuowangdianlianxiren(String fahuowangdianlianxiren) {
        this.fahuowangdianlianxiren = fahuowangdianlianxiren;
    }

    public String getFahuowangdianchuanzhen() {
        return fahuowangdianchuanzhen;
    }

    public void setFahuowangdianchuanzhen(String fahuowangdianchuanzhen) {
        this.fahuowangdianchuanzhen = fahuowangdianchuanzhen;
    }

    public String getFahuowangdiandianhua() {
        return fahuowangdiandianhua;
    }

    public void setFahuowangdiandianhua(String fahuowangdiandianhua) {
        this.fahuowangdiandianhua = fahuowangdiandianhua;
    }

    public String getFahuowangdiandizhi() {
        return fahuowangdiandizhi;
    }

    public void setFahuowangdiandizhi(String fahuowangdiandizhi) {
        this.fahuowangdiandizhi = fahuowangdiandizhi;
    }

    public String getFahuodanwei() {
        return fahuodanwei;
    }

    public void setFahuodanwei(String fahuodanwei) {
        this.fahuodanwei = fahuodanwei;
    }

    public String getFahuoren() {
        return fahuoren;
    }

    public void setFahuoren(String fahuoren) {
        this.fahuoren = fahuoren;
    }

    public String getFahuodianhua() {
        return fahuodianhua;
    }

    public void setFahuodianhua(String fahuodianhua) {
        this.fahuodianhua = fahuodianhua;
    }

    public String getFahuodizhi() {
        return fahuodizhi;
    }

    public void setFahuodizhi(String fahuodizhi) {
        this.fahuodizhi = fahuodizhi;
    }

    public String getFafangshenfenzheng() {
        return fafangshenfenzheng;
    }

    public void setFafangshenfenzheng(String fafangshenfenzheng) {
        this.fafangshenfenzheng = fafangshenfenzheng;
    }

    public String getTuoyunren() {
        return tuoyunren;
    }

    public void setTuoyunren(String tuoyunren) {
        this.tuoyunren = tuoyunren;
    }

    public String getTuoyunrendinahua() {
        return tuoyunrendinahua;
    }

    public void setTuoyunrendinahua(String tuoyunrendinahua) {
        this.tuoyunrendinahua = tuoyunrendinahua;
    }

    public String getTuoyunrenshenfenzheng() {
        return tuoyunrenshenfenzheng;
    }

    public void setTuoyunrenshenfenzheng(String tuoyunrenshenfenzheng) {
        this.tuoyunrenshenfenzheng = tuoyunrenshenfenzheng;
    }

    public String getKaihuhang() {
        return kaihuhang;
    }

    public void setKaihuhang(String kaihuhang) {
        this.kaihuhang = kaihuhang;
    }

    public String getHuming() {
        return huming;
    }

    public void setHuming(String huming) {
        this.huming = huming;
    }

    public String getZhanghao() {
        return zhanghao;
    }

    public void setZhanghao(String zhanghao) {
        this.zhanghao = zhanghao;
    }

    public String getShouhuodanwei() {
        return shouhuodanwei;
    }

    public void setShouhuodanwei(String shouhuodanwei) {
        this.shouhuodanwei = shouhuodanwei;
    }

    public String getShouhuoren() {
        return shouhuoren;
    }

    public void setShouhuoren(String shouhuoren) {
        this.shouhuoren = shouhuoren;
    }

    public String getShouhuodianhua() {
        return shouhuodianhua;
    }

    public void setShouhuodianhua(String shouhuodianhua) {
        this.shouhuodianhua = shouhuodianhua;
    }

    public String getShouhuodizhi() {
        return shouhuodizhi;
    }

    public void setShouhuodizhi(String shouhuodizhi) {
        this.shouhuodizhi = shouhuodizhi;
    }

    /**
     * Reads the unannotated int field, which stays 0 when no TransportWay key is present.
     */
    public int getTransportWay() {
        return TransportWay;
    }

    public void setTransportWay(int TransportWay) {
        this.TransportWay = TransportWay;
    }

    public String getFukuanfangshi() {
        return fukuanfangshi;
    }

    public void setFukuanfangshi(String fukuanfangshi) {
        this.fukuanfangshi = fukuanfangshi;
    }

    public String getTihuofangshi() {
        return tihuofangshi;
    }

    public void setTihuofangshi(String tihuofangshi) {
        this.tihuofangshi = tihuofangshi;
    }

    public double getYouhuijine() {
        return youhuijine;
    }

    public void setYouhuijine(double youhuijine) {
        this.youhuijine = youhuijine;
    }

    public double getYuandandaofuheji() {
        return yuandandaofuheji;
    }

    public void setYuandandaofuheji(double yuandandaofuheji) {
        this.yuandandaofuheji = yuandandaofuheji;
    }

    /**
     * Returns the raw double; only toBillInfo truncates it to an int.
     */
    public double getHuidanfenshu() {
        return huidanfenshu;
    }

    public void setHuidanfenshu(double huidanfenshu) {
        this.huidanfenshu = huidanfenshu;
    }

    public String getShifouwaibao() {
        return shifouwaibao;
    }

    public void setShifouwaibao(String shifouwaibao) {
        this.shifouwaibao = shifouwaibao;
    }

    public String getKaifapiao() {
        return kaifapiao;
    }

    public void setKaifapiao(String kaifapiao) {
        this.kaifapiao = kaifapiao;
    }

    public String getJiehuofangshi() {
        return jiehuofangshi;
    }

    public void setJiehuofangshi(String jiehuofangshi) {
        this.jiehuofangshi = jiehuofangshi;
    }

    public String getShifouyifu() {
        return shifouyifu;
    }

    public void setShifouyifu(String shifouyifu) {
        this.shifouyifu = shifouyifu;
    }

    public String getJiehuoduixiang() {
        return jiehuoduixiang;
    }

    public void setJiehuoduixiang(String jiehuoduixiang) {
        this.jiehuoduixiang = jiehuoduixiang;
    }

    public double getJiehuofeiyong() {
        return jiehuofeiyong;
    }

    public void setJiehuofeiyong(double jiehuofeiyong) {
        this.jiehuofeiyong = jiehuofeiyong;
    }

    /**
     * Sets the field that getFanxinxifei reads; toBillInfo does not use it.
     */
    public void setFanxinxifei(double fanxinxifei) {
        this.fanxinxifei = fanxinxifei;
    }

    public Object getHuidanzhangshu() {
        return huidanzhangshu;
    }

    public void setHuidanzhangshu(Object huidanzhangshu) {
        this.huidanzhangshu = huidanzhangshu;
    }

    public String getJiehuocheliang() {
        return jiehuocheliang;
    }

    public void setJiehuocheliang(String jiehuocheliang) {
        this.jiehuocheliang = jiehuocheliang;
    }

    public String getNeibucheliang() {
        return neibucheliang;
    }

    public void setNeibucheliang(String neibucheliang) {
        this.neibucheliang = neibucheliang;
    }

    public String getShifouxianfan() {
        return shifouxianfan;
    }

    public void setShifouxianfan(String shifouxianfan) {
        this.shifouxianfan = shifouxianfan;
    }

    public String getHuowumingchen() {
        return huowumingchen;
    }

    public void setHuowumingchen(String huowumingchen) {
        this.huowumingchen = huowumingchen;
    }

    public String getHuowumingchen1() {
        return huowumingchen1;
    }

    public void setHuowumingchen1(String huowumingchen1) {
        this.huowumingchen1 = huowumingchen1;
    }

    public String getBaozhang() {
        return baozhang;
    }

    public void setBaozhang(String baozhang) {
        this.baozhang = baozhang;
    }

    /**
     * Widens the int field, so callers get 3.0 for 3.
     */
    public double getHejishuliang() {
        return hejishuliang;
    }

    public void setHejishuliang(int hejishuliang) {
        this.hejishuliang = hejishuliang;
    }

    /**
     * The cast truncates toward zero: 2.9 gives 2, -1.5 gives -1, NaN gives 0, and values beyond
     * the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
     */
    public int getHejijianshu() {
        return (int) hejijianshu;
    }

    /**
     * Takes an int, so a fractional piece count can come only from the JSON, never from this
     * setter.
     */
    public void setHejijianshu(int hejijianshu) {
        this.hejijianshu = hejijianshu;
    }

    public double getHejizhongliang() {
        return hejizhongliang;
    }

    public void setHejizhongliang(double hejizhongliang) {
        this.hejizhongliang = hejizhongliang;
    }

    public double getHejitiji() {
        return hejitiji;
    }

    public void setHejitiji(double hejitiji) {
        this.hejitiji = hejitiji;
    }

    public Object getYingshouheji() {
        return yingshouheji;
    }

    public void setYingshouheji(Object yingshouheji) {
        this.yingshouheji = yingshouheji;
    }

    public Object getXiehuofei() {
        return xiehuofei;
    }

    public void setXiehuofei(Object xiehuofei) {
        this.xiehuofei = xiehuofei;
    }

    public Object getDaidianxiechefei() {
        return daidianxiechefei;
    }

    public void setDaidianxiechefei(Object daidianxiechefei) {
        this.daidianxiechefei = daidianxiechefei;
    }

    public Object getCangzhufei() {
        return cangzhufei;
    }

    public void setCangzhufei(Object cangzhufei) {
        this.cangzhufei = cangzhufei;
    }

    public double getBaofei() {
        return baofei;
    }

    public void setBaofei(double baofei) {
        this.baofei = baofei;
    }

    public double getYunfei() {
        return yunfei;
    }

    public void setYunfei(double yunfei) {
        this.yunfei = yunfei;
    }

    public double getXianfu() {
        return xianfu;
    }

    public void setXianfu(double xianfu) {
        this.xianfu = xianfu;
    }

    public double getDaofu() {
        return daofu;
    }

    public void setDaofu(double daofu) {
        this.daofu = daofu;
    }

    public double getYuejie() {
        return yuejie;
    }

    public void setYuejie(double yuejie) {
        this.yuejie = yuejie;
    }

    public double getHuidanfu() {
        return huidanfu;
    }

    public void setHuidanfu(double huidanfu) {
        this.huidanfu = huidanfu;
    }

    public double getQianfu() {
        return qianfu;
    }

    public void setQianfu(double qianfu) {
        this.qianfu = qianfu;
    }

    public double getHuokuankou() {
        return huokuankou;
    }

    public void setHuokuankou(double huokuankou) {
        this.huokuankou = huokuankou;
    }

    public double getDaofuyuejie() {
        return daofuyuejie;
    }

    public void setDaofuyuejie(double daofuyuejie) {
        this.daofuyuejie = daofuyuejie;
    }

    public double getJiaoshiyuanshou() {
        return jiaoshiyuanshou;
    }

    public void setJiaoshiyuanshou(double jiaoshiyuanshou) {
        this.jiaoshiyuanshou = jiaoshiyuanshou;
    }

    public double getJiehuofei() {
        return jiehuofei;
    }

    public void setJiehuofei(double jiehuofei) {
        this.jiehuofei = jiehuofei;
    }

    public double getSonghuofei() {
        return songhuofei;
    }

    public void setSonghuofei(double songhuofei) {
        this.songhuofei = songhuofei;
    }

    public double getZhongzhuanfei() {
        return zhongzhuanfei;
    }

    public void setZhongzhuanfei(double zhongzhuanfei) {
        this.zhongzhuanfei = zhongzhuanfei;
    }

    public double getZhuangxiefei() {
        return zhuangxiefei;
    }

    public void setZhuangxiefei(double zhuangxiefei) {
        this.zhuangxiefei = zhuangxiefei;
    }

    public double getBaozhuangfei() {
        return baozhuangfei;
    }

    public void setBaozhuangfei(double baozhuangfei) {
        this.baozhuangfei = baozhuangfei;
    }

    public double getFuwufei() {
        return fuwufei;
    }

    public void setFuwufei(double fuwufei) {
        this.fuwufei = fuwufei;
    }

    public double getHuidanfei() {
        return huidanfei;
    }

    public void setHuidanfei(double huidanfei) {
        this.huidanfei = huidanfei;
    }

    public double getShangloufei() {
        return shangloufei;
    }

    public void setShangloufei(double shangloufei) {
        this.shangloufei = shangloufei;
    }

    public double getGongbenfei() {
        return gongbenfei;
    }

    public void setGongbenfei(double gongbenfei) {
        this.gongbenfei = gongbenfei;
    }

    /**
     * Returns whatever Gson produced, which may be a String, a Double, a map or null.
     */
    public Object getDaishoukuan() {
        return daishoukuan;
    }

    public void setDaishoukuan(Object daishoukuan) {
        this.daishoukuan = daishoukuan;
    }

    public Object getDaishouyunfei() {
        return daishouyunfei;
    }

    public void setDaishouyunfei(Object daishouyunfei) {
        this.daishouyunfei = daishouyunfei;
    }

    public Object getDianzhihuokuan() {
        return dianzhihuokuan;
    }

    public void setDianzhihuokuan(Object dianzhihuokuan) {
        this.dianzhihuokuan = dianzhihuokuan;
    }

    /**
     * The only source for both setSfl and setDianzi in toBillInfo.
     */
    public double getDianfuyunfei() {
        return dianfuyunfei;
    }

    public void setDianfuyunfei(double dianfuyunfei) {
        this.dianfuyunfei = dianfuyunfei;
    }

    public double getYingshoufahuo() {
        return yingshoufahuo;
    }

    public void setYingshoufahuo(double yingshoufahuo) {
        this.yingshoufahuo = yingshoufahuo;
    }

    public double getYingshoushouhuo() {
        return yingshoushouhuo;
    }

    public void setYingshoushouhuo(double yingshoushouhuo) {
        this.yingshoushouhuo = yingshoushouhuo;
    }

    public double getYingshoujine() {
        return yingshoujine;
    }

    public void setYingshoujine(double yingshoujine) {
        this.yingshoujine = yingshoujine;
    }

    /**
     * Read by toBillInfo for setTotal.
     */
    public double getDaofuheji() {
        return daofuheji;
    }

    public void setDaofuheji(double daofuheji) {
        this.daofuheji = daofuheji;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    public String getFujiashuoming() {
        return fujiashuoming;
    }

    public void setFujiashuoming(String fujiashuoming) {
        this.fujiashuoming = fujiashuoming;
    }

    public String getZhidanren() {
        return zhidanren;
    }

    public void setZhidanren(String zhidanren) {
        this.zhidanren = zhidanren;
    }

    /**
     * Not used by toBillInfo.
     */
    public int getDayincishu() {
        return dayincishu;
    }

    public void setDayincishu(int dayincishu) {
        this.dayincishu = dayincishu;
    }

    public String getYunshufangshi() {
        return yunshufangshi;
    }

    public void setYunshufangshi(String yunshufangshi) {
        this.yunshufangshi = yunshufangshi;
    }
}
