/*
 * Drives a second four-column feature grid whose cells come from MainFeatureInfo entries with
 * their own set of flag strings. Each flag picks an icon and label from FeatureData.other_img and
 * other_text in getView and a target activity in clickIndex. The cell count is rounded up to full
 * rows of four. Cells beyond the list stay blank, and their taps are dropped by a size check in
 * the listener. updateList replaces the list and redraws, and clicks look up the entry in whatever
 * list is current when the tap happens.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavex.base.data.FeatureData;
import com.weltavex.base.data.MainFeatureInfo;
import com.weltavex.main.R;
import com.weltavex.main.activity.AgencyMoneyCancelActivity;
import com.weltavex.main.activity.ArriveDistributionsActivity;
import com.weltavex.main.activity.BillInfoManagerActivity;
import com.weltavex.main.activity.CarManagerActivity;
import com.weltavex.main.activity.ComplaintActivity;
import com.weltavex.main.activity.CreateBillSettingActivity;
import com.weltavex.main.activity.CustomerAccountActivity;
import com.weltavex.main.activity.FinanceGatheringActivity;
import com.weltavex.main.activity.FinancePaymentActivity;
import com.weltavex.main.activity.NetBillActivity;
import com.weltavex.main.activity.ReceivableAndPayableActivity;
import com.weltavex.main.activity.ScanLoadingActivity;
import com.weltavex.main.activity.ScanUnLoadingActivity;
import com.weltavex.main.activity.StartDistributionActivity;
import com.weltavex.main.activity.TransitOutSourcActivity;

import java.util.ArrayList;

public class GridAdapterOther extends BaseAdapter {
    private ArrayList<MainFeatureInfo> list;
    /**
     * Both fields point at the shared FeatureData arrays. getView relies on other_text and
     * other_img being in the same index order.
     */
    private String[] other_text = FeatureData.other_text;

    private int[] other_img = FeatureData.other_img;

    private Context mContext;

    public GridAdapterOther(Context mContext, ArrayList<MainFeatureInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * The new list replaces the old one by reference. The redraw that follows recomputes the
     * padded count from its size.
     */
    public void updateList(ArrayList<MainFeatureInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    // Pads the count up to full rows of four cells
    @Override
    public int getCount() {
        // For example, 13 entries give 13 % 4 = 1, so the count is (13 / 4 + 1) * 4 = 16, adding
        // three blank cells. An empty list gives 0 cells.
        return list.size() % 4 == 0 ? list.size() : (list.size() / 4 + 1) * 4;
    }

    @Override
    public Object getItem(int position) {
        // The boxed position is returned, not the entry at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new cell is built on every call and convertView is not reused, so padding cells never
        // show leftovers from a recycled feature cell.
        View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_item);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_item);

        // Only positions inside the list are filled; the padding positions keep the layout's
        // defaults.
        if (position < list.size()) {

            // The flag must match one of these strings exactly. A null flag throws
            // NullPointerException in the String switch, and an unknown flag leaves the cell at
            // its defaults apart from the scale type.
            switch (list.get(position).getFlag()) {
                case "other_saomazhuangche":
                    // Flags map to fixed indices 0 through 14 in the FeatureData arrays, so the
                    // array order decides what each flag displays.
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
            // The CENTER scale type is applied only to cells backed by a list entry.
            iv.setScaleType(ImageView.ScaleType.CENTER);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on padding cells, or on positions past a list shortened by updateList after
                // drawing, are ignored.
                if (position < list.size()) {
                    clickIndex(list.get(position).getFlag());
                }
            }
        });
        return view;
    }

    /**
     * The flag strings here must stay in step with getView so that a shown cell also opens
     * something. None of these intents carries extras. The switch has no default, so an
     * unrecognised flag starts nothing.
     */
    private void clickIndex(String flag) {
        switch (flag) {
            case "other_saomazhuangche":
                Intent intent = new Intent(mContext, ScanLoadingActivity.class);
                mContext.startActivity(intent);
                break;
            case "other_saomaxieche":
                Intent intent1 = new Intent(mContext, ScanUnLoadingActivity.class);
                mContext.startActivity(intent1);
                break;
            case "other_caiwushoukuan":
                Intent intent2 = new Intent(mContext, FinanceGatheringActivity.class);
                // This case, like the others, leaves the switch after starting its activity, so
                // only one activity is started per tap.
                mContext.startActivity(intent2);

                break;
            case "other_caiwufukuan":
                Intent intent3 = new Intent(mContext, FinancePaymentActivity.class);
                mContext.startActivity(intent3);
                break;
            case "other_cheliangguanli":
                Intent intent4 = new Intent(mContext, CarManagerActivity.class);
                mContext.startActivity(intent4);
                break;
            case "other_kehuduizhang":
                Intent intent5 = new Intent(mContext, CustomerAccountActivity.class);
                mContext.startActivity(intent5);
                break;
            case "other_wangshangdingdan":
                Intent intent6 = new Intent(mContext, NetBillActivity.class);
                mContext.startActivity(intent6);
                break;
            case "other_zhongzhuanwaibao":
                Intent intent7 = new Intent(mContext, TransitOutSourcActivity.class);
                mContext.startActivity(intent7);
                break;
            case "other_yundanguanli":
                Intent intent8 = new Intent(mContext, BillInfoManagerActivity.class);
                mContext.startActivity(intent8);
                break;
            case "other_ludanshezhi":
                Intent intent9 = new Intent(mContext, CreateBillSettingActivity.class);
                mContext.startActivity(intent9);
                break;
            case "other_tousu":
                Intent intent10 = new Intent(mContext, ComplaintActivity.class);
                mContext.startActivity(intent10);
                break;
            case "other_fazhanfenbo":
                Intent intent11 = new Intent(mContext, StartDistributionActivity.class);
                mContext.startActivity(intent11);
                break;
            case "other_daozhanfenbo":
                Intent intent12 = new Intent(mContext, ArriveDistributionsActivity.class);
                mContext.startActivity(intent12);
                break;
            case "other_yingshouyingfu":
                Intent intent13 = new Intent(mContext, ReceivableAndPayableActivity.class);
                mContext.startActivity(intent13);
                break;
            case "other_quxiaodaishou":
                Intent intent14 = new Intent(mContext, AgencyMoneyCancelActivity.class);
                mContext.startActivity(intent14);
                break;
        }
    }
}
