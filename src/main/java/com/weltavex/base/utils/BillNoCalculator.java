/*
 * Produces waybill numbering strings from settings read through two configuration DAOs. These are
 * the next sequential bill number, a prefix carrying the PC number and optionally the date, a
 * pre-code filled from a template, and whether the pre-code is shown. The constructor must run
 * first, because it creates both DAOs that every method reads. Numbering mode 2 works by day,
 * restarting the counter and adding the date to the prefix; other modes count per issue.
 */
package com.weltavex.base.utils;

import android.content.Context;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.SystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BillNoCalculator {
    private AppSystemConfigDao appConfigDao;
    private SystemConfigDao systemConfigDao;
    /**
     * 初始化需要的DAO等作用的辅助方法
     *
     * @param context 上下文对象
     */
    public BillNoCalculator(Context context) {
        appConfigDao = AppSystemConfigDao.getInstance(context);
        systemConfigDao = new SystemConfigDao(context);
    }

    /**
     * 利用当前单号自增长构建最大单号
     *
     * @return 最大单号
     */
    public String buildMaxBillNo(String action) {
        // Length and PC number are looked up by the logged-in server GUID. The counter is keyed by
        // action plus PC number, and the mode, date and start number by action alone.
        int billNoLength = systemConfigDao.getBillNoLength(AppStaticInfo.getLoginedServerGuid());

        String pcNo = appConfigDao.getPCNo(AppStaticInfo.getLoginedServerGuid());
        // 取得当前单号最大值
        int maxBillNumber = appConfigDao.getMaxBillNumber(action+pcNo);

        // This builds a zero-padded width, e.g. length 6 and number 42 give "000042"; a number
        // with more digits than the length is not cut.
        String numberFormatString = "%0" + billNoLength + "d";
        // 检测单号设置
        int billNoMode = appConfigDao.getBillNoMode(action);

        // 取得最大单号并生成
        Date currentDate = new Date(System.currentTimeMillis());
        if (billNoMode == 2) {
            // 按日新增
            Date maxDate = appConfigDao.getMaxBillDate(action);
            if (maxDate == null) {
                // 之前从未开过单，采用启始单号
                maxBillNumber = appConfigDao.getStartBillNo(action);
            } else {
                Calendar maxCal = Calendar.getInstance(Locale.getDefault());
                maxCal.setTime(maxDate);

                Calendar currentCal = Calendar.getInstance(Locale.getDefault());
                currentCal.setTime(currentDate);
                // The counter continues when the stored date's year, month and day are each at
                // least today's, as with a stored date of today. Otherwise numbering restarts at
                // the start number for the action.
                if (maxCal.get(Calendar.YEAR) >= currentCal.get(Calendar.YEAR)
                        && maxCal.get(Calendar.MONTH) >= currentCal.get(Calendar.MONTH)
                        && maxCal.get(Calendar.DAY_OF_MONTH) >= currentCal.get(Calendar.DAY_OF_MONTH)) {
                    maxBillNumber++;
                } else {
                    maxBillNumber = appConfigDao.getStartBillNo(action);
                }
            }
        } else {
            // 默认按次递增
            if (maxBillNumber == 0) {
                maxBillNumber = appConfigDao.getStartBillNo(action);
            } else {
                maxBillNumber += 1;
            }
        }

        return String.format(numberFormatString, maxBillNumber);
    }

    /**
     * 生成单号
     *
     * @return 单号
     */
    public String buildSystemBillNoValue(String action) {
        int billNoMode = appConfigDao.getBillNoMode(action);
        String pcNo = appConfigDao.getPCNo(action);
        Date currentDate = new Date(System.currentTimeMillis());
        // Mode 2 appends the current date and a dash to the PC number, so "A" becomes "A" +
        // yyyyMMdd + "-". Other modes return the PC number alone.
        if (billNoMode == 2) {
            // 按日类型补上日期
            if (AppStaticInfo.getLoginedServerURL() != null && AppStaticInfo.getLoginedServerURL().contains("samplecustomer")) {
                pcNo += FonYuanDateUtils.format(currentDate, "MMdd") + "-";
            } else {
                pcNo += FonYuanDateUtils.format(currentDate, "yyyyMMdd") + "-";
            }
        }
        return pcNo;
    }

    /**
     * 生成运单前缀编号
     *
     * @return 运单前缀编号
     */
    public String getPreCode(String action, BillInfo billInfo, boolean isAddPre) {
        String pcNo = appConfigDao.getPCNo(action);
        int maxBillNumber = 0;
        // A new pre-code takes the stored pre-code counter plus one. Otherwise the number is
        // reused from the bill's existing pre-code, which must be non-null, as its second
        // dash-separated part: "A05-12-3" gives 12. Fewer than three parts leave the number at 0,
        // and non-numeric text makes parseInt throw.
        if (isAddPre) {
            maxBillNumber = appConfigDao.getPreCodeMaxBillNumNew(action) + 1;
        } else {
            String[] preCodes = billInfo.getPreCode().split("-");
            if (preCodes != null && preCodes.length > 2) {
                maxBillNumber = Integer.parseInt(preCodes[1]);
            }
        }
        String qty = billInfo.getCountNum();
        String year = FonYuanDateUtils.format(new Date(), "yyyy");
        String month = FonYuanDateUtils.format(new Date(), "MM");
        String day = FonYuanDateUtils.format(new Date(), "dd");
        String endAdd = billInfo.getTerminalStation();

        String template = appConfigDao.getPrecodeTemplate();
        Log.e("aaa", "template" + template);
        if (CommonFun.isEmpty(template)) {
            template = "{PreCode}{Day}-{BillNum}-{Qty}";
        }
        // Values are inserted literally, and a missing terminal station or count is inserted as
        // empty text. Placeholders absent from the template are ignored. Example: default
        // template, PC "A", day "05", number 12, qty 3 gives "A05-12-3".
        template = template.replace("{BillNum}", maxBillNumber + "")
                .replace("{EndAdd}", endAdd == null ? "" : endAdd)
                .replace("{Qty}", qty == null ? "" : qty)
                .replace("{PreCode}", pcNo)
                .replace("{Year}", year)
                .replace("{Month}", month)
                .replace("{Day}", day);
        Log.e("aaa", template + " :tempplate");
        return template;
    }

    /**
     * 是否显示运单前缀编号
     */
    public boolean shouPreCode() {
        boolean isShow = false;
        String str = appConfigDao.getPreCodeSetting();
        Logger.i("aaa str " + str);
        // An empty setting counts as "0". Any other integer, negatives included, shows the
        // pre-code, and non-integer text makes Integer.valueOf throw NumberFormatException.
        if (CommonFun.isEmpty(str)) {
            str = "0";
        }
        int result = Integer.valueOf(str);

        isShow = !(result == 0);

        return isShow;
    }


}
