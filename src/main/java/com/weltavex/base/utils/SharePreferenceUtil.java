/*
 * Named accessors for app settings kept in the SharedPreferences file "G5", each pairing one key
 * constant with a SharePrefHelper call. Flags read true until they are set, ints read 0 and
 * strings read "", so all defaults come from SharePrefHelper rather than from this class. Each
 * setter commits synchronously, so a call on the main thread waits for disk I/O.
 */
package com.weltavex.base.utils;

import android.content.Context;

public class SharePreferenceUtil {

    private SharePrefHelper shareHelper;
    /**
     * Renaming this file name or any key string leaves earlier saved values unreachable through
     * these accessors.
     */
    private final String SHARE_NAME = "G5";
    private final String FASTFA = "fastfa";// 启用快发
    private final String FASTSHOU = "fastshou";// 启用快收
    private final String PRINTMODE = "printmode";// 打印小票样式
    private final String BLUETOOTHMAC = "bluetoothmac";// 蓝牙地址
    private final String INTERNET_CODE = "internet_code";// 网络订单最大流水号
    private final String OPENBANK = "openbank";//是否自动开箱
    private final String DIANZI = "dianzi";//是否电子秤称重
    private final String ISSAVECOLL = "issavecoll";//是否网络订单本地收件
    private final String ISBRANCH = "isbranch";//是否筛选分单件
    private final String BANCI = "banci";//登录员工的班次
    private final String INTER_NET_ORDER_COUNT = "OrderCount";//网络订单件数
    private final String YING_MEI_PRINT = "ying_mei_print";
    private final String TOKEN = "token";//保存token

    /**
     * The helper keeps this Context for every later read and write.
     */
    public SharePreferenceUtil(Context context) {
        this.shareHelper = new SharePrefHelper(context, SHARE_NAME);
    }

    public void setTOKEN(String token) {
        shareHelper.setSharePre(TOKEN, token);
    }

    /**
     * Returns "" when no token has been saved.
     */
    public String getTOKEN() {
        return shareHelper.getSharePre(TOKEN);
    }

    public void setYingMeiPrint(String yingMeiPrint) {
        shareHelper.setSharePre(YING_MEI_PRINT, yingMeiPrint);
    }

    public String getYingMeiPrint() {
        return shareHelper.getSharePre(YING_MEI_PRINT);
    }

    public void setPRINTMODE(String printMode) {
        shareHelper.setSharePre(PRINTMODE, printMode);
    }

    public String getPRINTMODE() {
        return shareHelper.getSharePre(PRINTMODE);
    }

    public void setFASTFA(boolean fastfa) {
        shareHelper.setSharePre(FASTFA, fastfa);
    }

    /**
     * Returns true before setFASTFA is ever called, so a fresh install reads this flag as on.
     */
    public boolean getFASTFA() {
        return shareHelper.getSharePreBoolean(FASTFA);
    }

    public void setFASTSHOU(boolean fastshou) {
        shareHelper.setSharePre(FASTSHOU, fastshou);
    }

    /**
     * This flag also reads true when unset.
     */
    public boolean getFASTSHOU() {
        return shareHelper.getSharePreBoolean(FASTSHOU);
    }

    public void setBLUETOOTHMAC(String bluetoothMac) {
        shareHelper.setSharePre(BLUETOOTHMAC, bluetoothMac);
    }

    public String getBLUETOOTHMAC() {
        return shareHelper.getSharePre(BLUETOOTHMAC);
    }

    public void setISSAVECOLL(boolean issavecoll) {
        shareHelper.setSharePre(ISSAVECOLL, issavecoll);
    }

    /**
     * This flag also reads true when unset.
     */
    public boolean getISSAVECOLL() {
        return shareHelper.getSharePreBoolean(ISSAVECOLL);
    }

    /**
     * 是否筛选分单件
     */
    public void setISBRANCH(boolean isbranch) {
        shareHelper.setSharePre(ISBRANCH, isbranch);
    }

    /**
     * This flag also reads true when unset.
     */
    public boolean getISBRANCH() {
        return shareHelper.getSharePreBoolean(ISBRANCH);
    }

    /**
     * 班次
     *
     * @param banCi
     */
    public void setBanCi(int banCi) {
        shareHelper.setSharePre(BANCI, banCi);
    }

    /**
     * Returns 0 when unset, the same as a saved 0.
     */
    public int getBanCi() {
        return shareHelper.getSharePreInt(BANCI);
    }

    /**
     * 网络订单
     */
    public void setInterNetCount(int count) {
        shareHelper.setSharePre(INTER_NET_ORDER_COUNT, count);
    }

    public int getInterNetCount() {

        // Returns 0 when unset.
        return shareHelper.getSharePreInt(INTER_NET_ORDER_COUNT);
    }

    /**
     * 网络订单流水号
     */
    public void setInterNetCode(String interNetCode) {
        shareHelper.setSharePre(INTERNET_CODE, interNetCode);
    }

    public String getInterNetCode() {
        // The value is held as a string, not a number, and reads "" when unset.
        return shareHelper.getSharePre(INTERNET_CODE);
    }


}
