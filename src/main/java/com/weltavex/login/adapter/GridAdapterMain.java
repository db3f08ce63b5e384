/*
 * Feeds the home-screen grid of feature shortcuts. Each MainFeatureInfo flag chooses an icon and
 * label from the parallel FeatureData arrays and, when tapped, a route opened through ARouter. The
 * cell count is padded up to a whole number of four-cell rows, and the padding cells stay blank
 * and ignore taps. updateList swaps the list and redraws; clicks look the flag up again at tap
 * time, so they follow the current list.
 */
package com.weltavex.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.FeatureData;
import com.weltavex.base.data.MainFeatureInfo;
import com.weltavex.login.R;

import java.util.ArrayList;

/**
 * 主页添加自定义的view
 */
public class GridAdapterMain extends BaseAdapter {
    private Context context;
    /**
     * Holds the shared static arrays themselves, not copies. Index n in the image array and in the
     * text array must describe the same feature, and the index used for each flag in getView
     * depends on that order.
     */
    private String[] main_text = FeatureData.main_text;
    private int[] main_imgs = FeatureData.main_imgs;
    private ArrayList<MainFeatureInfo> list;

    public GridAdapterMain(Context context, ArrayList<MainFeatureInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference; null is not handled by getCount or getView.
     */
    public void updateList(ArrayList<MainFeatureInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds the count up to the next multiple of four so the last row is full: 6 items give
        // (6 / 4 + 1) * 4 = 8 cells, 8 items give 8, and an empty list gives 0.
        return list.size() % 4 == 0 ? list.size() : (list.size() / 4 + 1) * 4;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not the MainFeatureInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh cell on every call and ignores convertView, so no old content carries
        // over but no view is recycled.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_item);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_item);

        // Cells at or past list.size() are row padding and keep the layout's default image and
        // text.
        if (position < list.size()) {
            // A null flag throws NullPointerException in a String switch. A flag not listed leaves
            // the cell at its layout defaults, though the scale type is still set.
            switch (list.get(position).getFlag()) {
                case "main_ludan":
                    iv.setImageResource(main_imgs[0]);
                    tv.setText(main_text[0]);
                    break;
                case "main_saomiaokaidan":
                    iv.setImageResource(main_imgs[1]);
                    tv.setText(main_text[1]);
                    break;
                case "main_fahuokucun":
                    iv.setImageResource(main_imgs[2]);
                    tv.setText(main_text[2]);
                    break;
                case "main_daohuokucun":
                    iv.setImageResource(main_imgs[3]);
                    tv.setText(main_text[3]);
                    break;
                case "main_peizaifache":
                    iv.setImageResource(main_imgs[4]);
                    tv.setText(main_text[4]);
                    break;
                case "main_daocheguanli":
                    iv.setImageResource(main_imgs[5]);
                    tv.setText(main_text[5]);
                    break;
                case "main_qianshou":
                    iv.setImageResource(main_imgs[6]);
                    tv.setText(main_text[6]);
                    break;
                case "main_daifudan":
                    iv.setImageResource(main_imgs[7]);
                    tv.setText(main_text[7]);
                    break;
                case "main_daifahuo":
                    iv.setImageResource(main_imgs[8]);
                    tv.setText(main_text[8]);
                    break;
                case "main_huidanbiao":
                    iv.setImageResource(main_imgs[9]);
                    tv.setText(main_text[9]);
                    break;
                case "main_qianshoutongji":
                    iv.setImageResource(main_imgs[10]);
                    tv.setText(main_text[10]);
                    break;
                case "main_wangdiantongji":
                    iv.setImageResource(main_imgs[11]);
                    tv.setText(main_text[11]);
                    break;
                case "main_daozhanshangjiao":
                    iv.setImageResource(main_imgs[12]);
                    tv.setText(main_text[12]);
                    break;
                case "main_daishouguanshi":
                    iv.setImageResource(main_imgs[13]);
                    tv.setText(main_text[13]);
                    break;
                case "main_peisongguanli":
                    iv.setImageResource(main_imgs[14]);
                    tv.setText(main_text[14]);
                    break;
                case "main_peisong":
                    iv.setImageResource(main_imgs[15]);
                    tv.setText(main_text[15]);
                    break;
                case "main_zhifuchefei":
                    iv.setImageResource(main_imgs[16]);
                    tv.setText(main_text[16]);
                    break;
                case "main_chengshipeisong":
                    iv.setImageResource(main_imgs[17]);
                    tv.setText(main_text[17]);
                    break;

            }
            iv.setScaleType(ImageView.ScaleType.CENTER);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the bound check because padding cells get a listener too; the check uses
                // the list as it is at tap time.
                if (position < list.size()) {
                    clickIndex(list.get(position).getFlag());
                }
            }
        });
        return view;
    }

    /**
     * Maps a flag to a route path and opens it; a flag with no case leaves path empty, so nothing
     * is opened.
     */
    private void clickIndex(String flag) {
        String path = "";
        switch (flag) {
            case "main_ludan"://电子运单
                path = "/main/NewEnteringFormActivity";
                break;
            case "main_saomiaokaidan"://扫描开单: the scan opens a new waybill
                // Scan-to-bill opens the scan screen with the string extra flag set to
                // saomakaidan, then returns at once so the generic navigation below is skipped.
                ARouter.getInstance().build("/main/scancodeactivity").withString("flag", "saomakaidan").navigation();
                return;
            case "main_fahuokucun"://发货库存
                path = "/main/SendGoodsActivity";
                break;
            case "main_daohuokucun"://到货库存
                path = "/main/ArrivedGoodsActivity";
                break;
            case "main_peizaifache"://装车配载
                path = "/main/StowageDepartActivity";
                break;
            case "main_daocheguanli"://到车管理
                path = "/main/ArriveManagerActivity";
                break;
            case "main_qianshou"://签收
                path = "/main/SignOffActivity";
                break;
            case "main_daifudan"://代付单
                path = "/main/PayForAnotherBillActivity";
                break;
            case "main_daifahuo"://代发货
                path = "/main/DropShippingActivity";
                break;
            case "main_huidanbiao"://回单表
                path = "/main/ReceiptBillActivity";
                break;
            case "main_qianshoutongji"://签收统计
                path = "/main/SignOffStatisticsActivity";
                break;
            case "main_wangdiantongji"://网点统计
                path = "/main/NetStatisticsActivity";
                break;
            case "main_daozhanshangjiao"://到站上交
                path = "/main/StationPayActivity";
                break;
            case "main_daishouguanshi":
                path = "/main/ReportLossActivity";
                break;
            case "main_peisongguanli"://配送管理
                path = "/main/DistributeManagerActivity";
                break;
            case "main_peisong"://我的配送
                path = "/main/MyDistributeActivity";
                break;
            case "main_zhifuchefei"://支付车费
                path = "/main/PayFareActvitiy";
                break;
            case "main_chengshipeisong"://城市配送管理
                path = "/main/CityDistributeManagerActivity";
                break;

        }
        // Navigates only when a case set a non-empty path.
        if (!CommonFun.isEmpty(path)) {
            ARouter.getInstance().build(path).navigation();
        }
    }
}
