/*
 * Shows one row per StowageDepartInfo, and its continue button starts TrunkLoadingActivity for
 * that row. Each row keeps a ViewHolder in its view tag and is filled from the item at its
 * position. update swaps in a new list and refreshes the view. A tap passes net_dept, track, code
 * and ID as extras and asks for a result under AppStaticInfo.ADD_TRUNK, so the Context has to be
 * an Activity.
 */
package com.weltavex.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.StowageDepartInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.main.R;
import com.weltavex.main.activity.TrunkLoadingActivity;

import java.util.List;

public class LoadCarTaskAdapter extends BaseAdapter{
    private Context context;
    private List<StowageDepartInfo> data;

    /**
     * data is held by reference, not copied. context is later cast to Activity when a row's button
     * is tapped.
     */
    public LoadCarTaskAdapter(Context context,List<StowageDepartInfo> data){
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the list reference. Click listeners read data when tapped, so they see whichever
     * list is current.
     */
    public void update(List<StowageDepartInfo> data){
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder =new ViewHolder();
            // Inflating against parent without attaching keeps the layout params from the item
            // layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_loadcartask,parent,false);
            viewHolder.tv_statusbar = (TextView)convertView.findViewById(R.id.tv_statusbar);
            viewHolder.tv_code = (TextView)convertView.findViewById(R.id.tv_code);
            viewHolder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
            viewHolder.tv_carnum = (TextView)convertView.findViewById(R.id.tv_carnum);
            viewHolder.tv_driver = (TextView)convertView.findViewById(R.id.tv_driver);
            viewHolder.tv_net = (TextView)convertView.findViewById(R.id.tv_net);
            viewHolder.tv_carType = (TextView)convertView.findViewById(R.id.tv_cartype);
            viewHolder.tv_billQty = (TextView)convertView.findViewById(R.id.tv_billqty);
            viewHolder.tv_goodsQty = (TextView)convertView.findViewById(R.id.tv_goodsqty);
            viewHolder.tv_continueLoad = (TextView)convertView.findViewById(R.id.tv_continue_load);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        StowageDepartInfo info = data.get(position);
        // Alternates the status bar color: even positions get arrivedgoods_red and odd ones
        // billmanager_text, so rows 0, 2 and 4 match.
        if (position%2==0){
            viewHolder.tv_statusbar.setBackgroundResource(R.color.arrivedgoods_red);
        }else{
            viewHolder.tv_statusbar.setBackgroundResource(R.color.billmanager_text);
        }
        viewHolder.tv_code.setText("批次号："+info.getCode());
        viewHolder.tv_date.setText(FonYuanDateUtils.formatDateTime(info.getDateTicks()));
        viewHolder.tv_carnum.setText(info.getTrackID()+" "+info.getPTruckID());
        viewHolder.tv_driver.setText(info.getDriver());
        viewHolder.tv_net.setText(info.getNetDeptName());
        viewHolder.tv_carType.setText(info.getTrackType());
        viewHolder.tv_billQty.setText("装载运单："+info.getBillCount()+"单");
        // The quantity is cast to int, dropping any fractional part, and shown as Qty/CompactQty
        // pieces.
        viewHolder.tv_goodsQty.setText("货物："+(int)info.getQty()+"/"+info.getCompactQty()+"件");
        // The listener is set again on every bind, so a recycled view always uses its current
        // position.
        viewHolder.tv_continueLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent =new Intent(context,TrunkLoadingActivity.class);
                // Uses the first non-empty of ArrFallName3 and ArrFallName2 for net_dept, and
                // otherwise ArrFallName1, even when that one is empty.
                if(!FonYuanStringUtils.isNullOrEmpty(data.get(position).getArrFallName3())){
                    intent.putExtra("net_dept",data.get(position).getArrFallName3());
                }else if(!FonYuanStringUtils.isNullOrEmpty(data.get(position).getArrFallName2())){
                    intent.putExtra("net_dept",data.get(position).getArrFallName2());
                }else{
                    intent.putExtra("net_dept",data.get(position).getArrFallName1());
                }

                // Values are read from data at tap time, not from the info captured during
                // binding.
                intent.putExtra("track",data.get(position).getTrackID());
                intent.putExtra("code",data.get(position).getCode());
                intent.putExtra("ID",data.get(position).getID());
                ((Activity)context).startActivityForResult(intent, AppStaticInfo.ADD_TRUNK);
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView tv_statusbar;
        TextView tv_code;
        TextView tv_date;
        TextView tv_carnum;
        TextView tv_driver;
        TextView tv_net;
        TextView tv_carType;
        TextView tv_billQty;
        TextView tv_goodsQty;
        TextView tv_continueLoad;
    }
}
