/*
 * Feeds the secondary feature grid in the same way as the home grid, but with the other_ flags.
 * Each MainFeatureInfo flag picks an icon and label from FeatureData.other_img and other_text by a
 * fixed index and, on tap, a route opened through ARouter. The cell count is padded to full rows
 * of four, and padded cells stay blank and ignore taps. updateList swaps the list and redraws.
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
 * 其他功能添加自定义的view
 */
public class GridAdapterOther extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the shared static arrays, not copies. The fifteen flags use indices 0 to 14, so both
     * arrays need at least fifteen entries in the same feature order.
     */
    private int[] other_img = FeatureData.other_img;
    private String[] other_text = FeatureData.other_text;
    private ArrayList<MainFeatureInfo> list;

    public GridAdapterOther(Context mContext, ArrayList<MainFeatureInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the list reference; null is not handled later by getCount or getView.
     */
    public void updateList(ArrayList<MainFeatureInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Pads to whole rows of four: 5 items give (5 / 4 + 1) * 4 = 8 cells, 12 give 12, and none
        // give 0.
        return list.size() % 4 == 0 ? list.size() : (list.size() / 4 + 1) * 4;
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned, not the list entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored, so cells never show
        // stale content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_item);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_item);
        // Positions from list.size() up to getCount() - 1 are padding cells that keep the layout
        // defaults.
        if (position < list.size()) {
            // A null flag throws NullPointerException in a String switch; an unknown flag keeps
            // the default image and text.
            switch (list.get(position).getFlag()) {
                case "other_saomazhuangche":
                    iv.setImageResource(other_img[0]);
                    tv.setText(other_text[0]);
                    break;
                case "other_saomaxieche":
                    iv.setImageResource(other_img[1]);
                    tv.setText(other_text[1]);
                    break;
                case "other_caiwushoukuan":
                    iv.setImageResource(other_img[2]);
                    tv.setText(other_text[2]);
                    break;
                case "other_caiwufukuan":
                    iv.setImageResource(other_img[3]);
                    tv.setText(other_text[3]);
                    break;
                case "other_cheliangguanli":
                    iv.setImageResource(other_img[4]);
                    tv.setText(other_text[4]);
                    break;
                case "other_kehuduizhang":
                    iv.setImageResource(other_img[5]);
                    tv.setText(other_text[5]);
                    break;
                case "other_wangshangdingdan":
                    iv.setImageResource(other_img[6]);
                    tv.setText(other_text[6]);
                    break;
                case "other_zhongzhuanwaibao":
                    iv.setImageResource(other_img[7]);
                    tv.setText(other_text[7]);
                    break;
                case "other_yundanguanli":
                    iv.setImageResource(other_img[8]);
                    tv.setText(other_text[8]);
                    break;
                case "other_ludanshezhi":
                    iv.setImageResource(other_img[9]);
                    tv.setText(other_text[9]);
                    break;
                case "other_tousu":
                    iv.setImageResource(other_img[10]);
                    tv.setText(other_text[10]);
                    break;
                case "other_fazhanfenbo":
                    iv.setImageResource(other_img[11]);
                    tv.setText(other_text[11]);
                    break;
                case "other_daozhanfenbo":
                    iv.setImageResource(other_img[12]);
                    tv.setText(other_text[12]);
                    break;
                case "other_yingshouyingfu":
                    iv.setImageResource(other_img[13]);
                    tv.setText(other_text[13]);
                    break;
                case "other_quxiaodaishou":
                    iv.setImageResource(other_img[14]);
                    tv.setText(other_text[14]);
                    break;
            }
            iv.setScaleType(ImageView.ScaleType.CENTER);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Padding cells get a listener as well, so the bound is checked again at tap time
                // against whatever list is current then.
                if (position < list.size()) {
                    clickIndex(list.get(position).getFlag());
                }
            }
        });
        return view;
    }

    /**
     * Each known flag maps to exactly one route path, and every case here goes through the generic
     * navigation below with no extras.
     */
    private void clickIndex(String flag) {
        String path = "";
        switch (flag) {
            case "other_saomazhuangche"://装车扫描
                path = "/main/ScanLoadingActivity";
                break;
            case "other_saomaxieche"://卸车扫描
                path = "/main/ScanUnLoadingActivity";
                break;
            case "other_caiwushoukuan"://财务收款
                path = "/main/FinanceGatheringActivity";
                break;
            case "other_caiwufukuan"://财务付款
                path = "/main/FinancePaymentActivity";
                break;
            case "other_cheliangguanli"://车辆管理
                path = "/main/CarManagerActivity";
                break;
            case "other_kehuduizhang"://客户对账
                path = "/main/CustomerAccountActivity";
                break;
            case "other_wangshangdingdan"://网上订单
                path = "/main/NetBillActivity";
                break;
            case "other_zhongzhuanwaibao"://中转外包
                path = "/main/TransitOutSourcActivity";
                break;
            case "other_yundanguanli"://运单管理
                path = "/main/BillInfoManagerActivity";
                break;
            case "other_ludanshezhi"://电子运单设置
                path = "/main/CreateBillSettingActivity";
                break;
            case "other_tousu"://投诉
                path = "/main/ComplaintActivity";
                break;
            case "other_fazhanfenbo"://发站分拨
                path = "/main/StartDistributionActivity";
                break;
            case "other_daozhanfenbo"://到站分拨
                path = "/main/ArriveDistributionsActivity";
                break;
            case "other_yingshouyingfu"://应收应付
                path = "/main/ReceivableAndPayableActivity";
                break;
            case "other_quxiaodaishou"://取消代收
                path = "/main/AgencyMoneyCancelActivity";
                break;
        }

        // An unknown flag leaves path empty, so the tap does nothing.
        if (!CommonFun.isEmpty(path)) {
            ARouter.getInstance().build(path).navigation();
        }
    }
}
