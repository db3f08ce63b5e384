/*
 * Binds a list of OutsourcCompactInfo records to list rows, one row per record, filling six text
 * fields per row from the record's getters. getView inflates a row layout only when no recycled
 * view is passed in, caching the looked-up TextViews in a ViewHolder stored as the view's tag;
 * recycled views reuse that holder. prinOuttracks is separate from binding and only shows a short
 * toast when the list is empty.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.OutsourcCompactInfo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

import java.util.ArrayList;

public class OutsourcTrackDetailAdapter extends BaseAdapter {

    /**
     * Held by reference, so getCount and getItem read the caller's list as it is at each call.
     */
    private ArrayList<OutsourcCompactInfo>  list;
    private Context context;
    /**
     * Reassigned on every getView call, so between calls it holds the holder of the most recently
     * bound row.
     */
    private ViewHolder holder;
    public OutsourcTrackDetailAdapter( Context context, ArrayList<OutsourcCompactInfo> list) {
        this.context = context;
        this.list = list;


    }
    private ArrayList<com.weltavex.base.data.BillInfo> billInfos = new ArrayList<BillInfo>();
    @Override
    public int getCount() {
        return list.size();
    }
    /**
     * Does nothing unless the list has no elements.
     */
    public void prinOuttracks(){
        if (list.size()==0){
            ToastUtil.showShort(context,"当前没有托运单");
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            // Only a freshly inflated row pays for the findViewById lookups; a recycled row gets
            // its holder back from the tag.
            v = LayoutInflater.from(context).inflate(R.layout.transit_outsourc_detail_item, null);
            holder = new ViewHolder();
            holder.tvCode = (TextView) v.findViewById(R.id.tv_addtansit_outsourc_code);
            holder.tvOtherCode = (TextView) v.findViewById(R.id.tv_addtansit_outsourc_othercode);
            holder.tvAdress = (TextView) v.findViewById(R.id.tv_addtansit_outsourc_adress);
            holder.tvGoods = (TextView) v.findViewById(R.id.tv_addtansit_outsourc_goodes);
            holder.tvPaymode = (TextView) v.findViewById(R.id.tv_addtansit_outsourc_paymode);
            holder.tvFee = (TextView) v.findViewById(R.id.tv_addtansit_outsourc_returntotal);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        OutsourcCompactInfo track = list.get(position);
        holder.tvCode.setText(track.getCompactCode());
        holder.tvOtherCode.setText(track.getEoBillCode());
        // A begin of "A" and an end of "B" show as "A  -  B   |".
        holder.tvAdress.setText(track.getBeginAdd() + "  -  " + track.getEndAdd()+"   |");
        // Goods name, quantity, weight, volume and pack name are joined into one line with unit
        // labels between them.
        holder.tvGoods.setText(track.getGoodsName() + "  " +
                track.getQty() + " 件  " +
                track.getWeight() + " kg  " +
                track.getVolume() + " 方   " +
                track.getPackName());


        holder.tvPaymode.setText(track.getPayModeName());
        // The refund total and the transfer-out total share one text field.
        holder.tvFee.setText("退款  " + track.getReturnTotal()+"  转出费 "+track.getTurnTotal());


        return v;
    }

    private class ViewHolder {
        TextView tvCode;
        TextView tvOtherCode;
        TextView tvAdress;
        TextView tvGoods;
        TextView tvPaymode;
        TextView tvFee;
    }
}
