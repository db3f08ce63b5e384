/*
 * Fills a four-column feature grid from a list of MainFeatureInfo entries, mapping each entry's
 * flag string to an icon and label from FeatureData and to an activity that is started on tap.
 * getCount pads the cell count to a multiple of four, so the last row may end in blank cells.
 * getView and the click listener both compare the position with the list size before reading the
 * list, which keeps padded cells empty and inert. updateList swaps the list and triggers a redraw.
 * Because the click handler reads the list field at tap time, it sees the current list.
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
import com.weltavex.main.activity.ArriveManagerActivity;
import com.weltavex.main.activity.ArrivedGoodsActivity;
import com.weltavex.main.activity.CityDistributeManagerActivity;
import com.weltavex.main.activity.DistributeManagerActivity;
import com.weltavex.main.activity.DropShippingActivity;
import com.weltavex.main.activity.MyDistributeActivity;
import com.weltavex.main.activity.NetStatisticsActivity;
import com.weltavex.main.activity.NewEnteringFormActivity;
import com.weltavex.main.activity.PayFareActvitiy;
import com.weltavex.main.activity.PayForAnotherBillActivity;
import com.weltavex.main.activity.ReceiptBillActivity;
import com.weltavex.main.activity.ReportLossActivity;
import com.weltavex.main.activity.ScanCodeActivity;
import com.weltavex.main.activity.SendGoodsActivity;
import com.weltavex.main.activity.SignOffActivity;
import com.weltavex.main.activity.SignOffStatisticsActivity;
import com.weltavex.main.activity.StationPayActivity;
import com.weltavex.main.activity.StowageDepartActivity;

import java.util.ArrayList;

public class GridAdapterMain extends BaseAdapter {
    private Context context;
    private ArrayList<MainFeatureInfo> list;
    /**
     * These fields refer to the FeatureData arrays themselves, not to copies. getView assumes
     * main_text and main_imgs share one index order, so the label and icon at the same index
     * belong together.
     */
    private String[] main_text = FeatureData.main_text;

    private int[] main_imgs = FeatureData.main_imgs;

    public GridAdapterMain(Context context, ArrayList<MainFeatureInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The caller's list is kept by reference. notifyDataSetChanged makes the grid call getCount
     * and getView again with the new size.
     */
    public void updateList(ArrayList<MainFeatureInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    // Pads the count up to full rows of four cells
    @Override
    public int getCount() {
        // For example, 6 entries give 6 % 4 = 2, so the count is (6 / 4 + 1) * 4 = 8, which adds
        // two blank cells. With 8 entries the count stays 8, and an empty list gives 0.
        return list.size() % 4 == 0 ? list.size() : (list.size() / 4 + 1) * 4;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the MainFeatureInfo at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh cell is inflated on every call instead of reusing convertView, so no image or
        // text from another position can carry over into a padded blank cell.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_item);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_item);

        // Positions from list.size() up to getCount() are padding cells and keep the layout's
        // default empty content.
        if (position < list.size()) {

            // Matching is exact and case-sensitive on the flag string. A null flag makes the
            // String switch throw NullPointerException. An unrecognised flag matches no case, so
            // the cell keeps its default content but still gets the scale type below.
            switch (list.get(position).getFlag()) {
                case "main_ludan":
                    // Each flag is tied to a fixed index, here 0 through 17. Reordering the
                    // FeatureData arrays changes which label and icon a flag shows.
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
            // Only real entries get the CENTER scale type; padded cells are left as inflated.
            iv.setScaleType(ImageView.ScaleType.CENTER);
        }
        // Every cell, padded or not, gets a listener. The guard inside decides whether a tap does
        // anything.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This ignores taps on padding cells. It also protects against a list shortened by
                // updateList after this cell was drawn.
                if (position < list.size()) {
                    clickIndex(list.get(position).getFlag());
                }
            }
        });
        return view;
    }

    /**
     * Uses the same flag strings as getView, so a flag added to one switch needs a matching case
     * in the other to be both shown and openable. Each case starts its activity with a plain
     * explicit Intent on the context passed to the constructor.
     */
    private void clickIndex(String flag) {
        switch (flag) {
            case "main_ludan":
                Intent intent = new Intent(context, NewEnteringFormActivity.class);
                context.startActivity(intent);
                break;
            case "main_saomiaokaidan":
                Intent intent1 = new Intent(context, ScanCodeActivity.class);
                // This is the only entry that adds an extra: ScanCodeActivity receives
                // "saomakaidan" under the key "flag".
                intent1.putExtra("flag","saomakaidan");
                context.startActivity(intent1);
                break;
            case "main_fahuokucun":
                Intent intent2 = new Intent(context, SendGoodsActivity.class);
                context.startActivity(intent2);
                break;
            case "main_daohuokucun":
                Intent intent3 = new Intent(context, ArrivedGoodsActivity.class);
                context.startActivity(intent3);
                break;
            case "main_peizaifache":
                Intent intent4 = new Intent(context, StowageDepartActivity.class);
                context.startActivity(intent4);
                break;
            case "main_daocheguanli":
                Intent intent5 = new Intent(context, ArriveManagerActivity.class);
                context.startActivity(intent5);
                break;
            case "main_qianshou":
                Intent intent6 = new Intent(context, SignOffActivity.class);
                context.startActivity(intent6);
                break;
            case "main_daifudan":
                Intent intent7 = new Intent(context, PayForAnotherBillActivity.class);
                context.startActivity(intent7);
                break;
            case "main_daifahuo":
                Intent intent8 = new Intent(context, DropShippingActivity.class);
                context.startActivity(intent8);
                break;
            case "main_huidanbiao":
                Intent intent9 = new Intent(context, ReceiptBillActivity.class);
                context.startActivity(intent9);
                break;
            case "main_qianshoutongji":
                Intent intent10 = new Intent(context, SignOffStatisticsActivity.class);
                context.startActivity(intent10);
                break;
            case "main_wangdiantongji":
                Intent intent11 = new Intent(context, NetStatisticsActivity.class);
                context.startActivity(intent11);
                break;
            case "main_daozhanshangjiao":
                Intent intent12 = new Intent(context, StationPayActivity.class);
                context.startActivity(intent12);
                break;
            case "main_daishouguanshi":
                Intent intent13 = new Intent(context, ReportLossActivity.class);
                context.startActivity(intent13);
                break;
            case "main_peisongguanli":
                Intent intent14 = new Intent(context, DistributeManagerActivity.class);
                context.startActivity(intent14);
                break;
            case "main_peisong":
                Intent intent15 = new Intent(context, MyDistributeActivity.class);
                context.startActivity(intent15);
                break;
            case "main_zhifuchefei":
                Intent intent16 = new Intent(context, PayFareActvitiy.class);
                context.startActivity(intent16);
                break;
            case "main_chengshipeisong":
                Intent intent17 = new Intent(context, CityDistributeManagerActivity.class);
                context.startActivity(intent17);
                break;
            // Unrecognised flags fall into this empty default, and nothing is started.
            default:
        }
    }
}
