/*
 * Shows per-site statistics, one row per NetStatisticsInfo, built from item_netstatistics. Each
 * row shows the site's area, which getView fetches from NetInfoDao by the server guid and the
 * row's site name. The guid is read once at construction. updateView replaces the list and redraws
 * it, and getView reuses recycled rows through ViewHolder.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetStatisticsInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

public class NetStatisticsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private ArrayList<NetStatisticsInfo> data;

    /**
     * Created from the constructor's context and queried once for every row that getView fills.
     */
    private NetInfoDao netInfoDao;

    /**
     * Read once from AppStaticInfo in the constructor. The adapter keeps this value even if
     * AppStaticInfo later holds another guid.
     */
    private String serviceGuid;

    public NetStatisticsAdapter(Context context, ArrayList<NetStatisticsInfo> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        netInfoDao = new NetInfoDao(context);
        serviceGuid = AppStaticInfo.getLoginedServerGuid();
    }

    /**
     * 更新界面
     *
     * @param data 新数据
     */
    public void updateView(ArrayList<NetStatisticsInfo> data) {
        // Stores the new list by reference and redraws the list, so the next getView calls read
        // it.
        this.data = data;
        NetStatisticsAdapter.this.notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_netstatistics, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_netstatistics_address);
            viewHolder.tv_orderCount = (TextView) convertView.findViewById(R.id.tv_netstatistics_order);
            viewHolder.tv_qty = (TextView) convertView.findViewById(R.id.tv_netstatistics_qty);
            viewHolder.tv_weight = (TextView) convertView.findViewById(R.id.tv_netstatistics_weight);
            viewHolder.tv_volume = (TextView) convertView.findViewById(R.id.tv_netstatistics_volume);
            viewHolder.tv_transhipFee = (TextView) convertView.findViewById(R.id.tv_netstatistics_transhipFee);
            viewHolder.tv_IHRUC = (TextView) convertView.findViewById(R.id.tv_netstatistics_IHRUC);
            viewHolder.tv_IACOF = (TextView) convertView.findViewById(R.id.tv_netstatistics_IACOF);
            viewHolder.tv_IPOS = (TextView) convertView.findViewById(R.id.tv_netstatistics_IPOS);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NetStatisticsInfo info = data.get(position);

        // Runs a lookup each time a row is filled, including each time a row scrolls into view.
        // The first match supplies the area, so the lookup must return at least one entry for the
        // site name.
        String area = netInfoDao.selectNetInfoListByNetDeptName(serviceGuid, info.getNetDeptName()).get(0)
                .getNetDeptArea();

        // The area in 【】 is placed before the site name, so area A at site S shows as 【A】S.
        viewHolder.tv_address.setText("【"+area+"】"+info.getNetDeptName());
        viewHolder.tv_orderCount.setText("共" + info.getOrderCount() + "票");
        viewHolder.tv_qty.setText("件数:" + info.getQty() + "件");
        viewHolder.tv_weight.setText("重量:" + info.getWeight() + "kg");
        viewHolder.tv_volume.setText("体积:" + info.getVolume() + "方");
        viewHolder.tv_transhipFee.setText(info.getTranshipFee() + "元");
        viewHolder.tv_IHRUC.setText(info.getIHRUC() + "元");
        viewHolder.tv_IACOF.setText(info.getIACOF() + "元");
        viewHolder.tv_IPOS.setText("现付：" + info.getIPOS() + "元");


        return convertView;
    }

    /**
     * Holds the row's views after the first lookup so that recycled rows reuse them.
     */
    private class ViewHolder {
        TextView tv_address;
        TextView tv_orderCount;
        TextView tv_qty;
        TextView tv_weight;
        TextView tv_volume;
        TextView tv_transhipFee;
        TextView tv_IHRUC;
        TextView tv_IACOF;
        TextView tv_IPOS;
    }

}
