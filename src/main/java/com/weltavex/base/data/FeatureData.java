/*
 * Supplies fixed menu data as public static arrays read by index. main_text, main_imgs and
 * main_falg each hold 18 main entries, and other_text, other_img and other_flags each hold 15
 * further entries. Position i across each group forms one entry. main_y repeats the first nine
 * main_falg keys, and other_y repeats six of the other_flags keys.
 */
package com.weltavex.base.data;

import com.weltavex.base.R;

/**
 * Has no methods; the arrays are mutable static fields, so a change made by any caller is seen
 * process-wide.
 */
public class FeatureData {
    /**
     * Labels for the main entries. Index 0, "录单", pairs with R.drawable.first_ludan and key
     * "main_ludan", so adding or removing an item means editing all three arrays at the same
     * index.
     */
    public static String[] main_text = new String[]{"录单", "扫码开单", "发站库存",
            "到站库存", "配载发车", "到货管理", "签收", "代付单", "待发货", "回单表", "签收统计",
            "网点统计", "费用上缴", "代收挂失", "配送管理", "配送", "支付车费","城市配送"};

    /**
     * Drawable resource ids aligned with main_text; one drawable may appear at two positions, as
     * first_peisongguanli does at indexes 14 and 17.
     */
    public static int[] main_imgs = new int[]{R.drawable.first_ludan,
            R.drawable.first_saomakaidan, R.drawable.first_fahuokucun, R.drawable.first_daohuokucun, R.drawable.first_peizaifache,
            R.drawable.first_daocheguanli, R.drawable.first_qianshou,
            R.drawable.first_daifudan,
            R.drawable.dropshipping,
            R.drawable.receipt_form,
            R.drawable.signoff_statistics, R.drawable.net_statistics, R.drawable.station_pay_icon
            , R.drawable.report_loss_icon, R.drawable.first_peisongguanli, R.drawable.first_wodepeisong, R.drawable.payfare_icon,R.drawable.first_peisongguanli};

    /**
     * Keys for the main entries, one per label; main_y copies indexes 0 to 8.
     */
    public static String[] main_falg = new String[]{"main_ludan",
            "main_saomiaokaidan", "main_fahuokucun", "main_daohuokucun", "main_peizaifache",
            "main_daocheguanli", "main_qianshou",
            "main_daifudan",
            "main_daifahuo",
            "main_huidanbiao",
            "main_qianshoutongji", "main_wangdiantongji", "main_daozhanshangjiao"
            , "main_daishouguanshi", "main_peisongguanli", "main_peisong", "main_zhifuchefei", "main_chengshipeisong"};

    public static String[] other_flags = new String[]{"other_saomazhuangche",
            "other_saomaxieche", "other_caiwushoukuan", "other_caiwufukuan", "other_cheliangguanli",
            "other_kehuduizhang", "other_wangshangdingdan",
            "other_zhongzhuanwaibao", "other_yundanguanli",
            "other_ludanshezhi", "other_tousu"
            , "other_fazhanfenbo", "other_daozhanfenbo","other_yingshouyingfu","other_quxiaodaishou"};

    /**
     * Aligned with other_flags and other_text; indexes 0 and 1 share R.drawable.first_saomapeizai.
     */
    public static int[] other_img = new int[]{R.drawable.first_saomapeizai,
            R.drawable.first_saomapeizai, R.drawable.first_caiwushoukuan, R.drawable.first_caiwufukuan, R.drawable.first_cheliangguanli,
            R.drawable.first_kehuduizhang, R.drawable.first_wangshangdingdan,
            R.drawable.first_zhongzhuanwaibao, R.drawable.first_yundanguanli, R.drawable.first_ludanshezhi, R.drawable.first_tousu,
            R.drawable.start_distribution, R.drawable.arrivedistribution,R.drawable.first_yingshouyingfu,R.drawable.other_quxiaodaishou};

    public static String[] other_text = new String[]{"扫码装车", "扫码卸车",
            "财务收款", "财务付款", "车辆管理",
            "客户对账", "网上订单",
            "中转外包", "运单管理", "录单设置", "投诉","发站分拨","到站分拨","应收应付","代收取消"};


    //  文字标签显示需要
    public static String[] main_y = new String[]{"main_ludan",
            "main_saomiaokaidan", "main_fahuokucun", "main_daohuokucun", "main_peizaifache",
            "main_daocheguanli", "main_qianshou",
            "main_daifudan",
            "main_daifahuo"
    };

    //编辑界面显示时候需要的字段
    public static String[] other_y = new String[]{"other_saomazhuangche",
             "other_caiwushoukuan", "other_caiwufukuan", "other_yundanguanli",
            "other_ludanshezhi","other_yingshouyingfu"};
}
