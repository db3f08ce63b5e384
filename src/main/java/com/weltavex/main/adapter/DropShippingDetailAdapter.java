/*
 * Lists drop-shipping detail records in the same row layout as the summary list. Each row shows a
 * padded row number, the network and destination, freight, quantity, weight, volume and ticket
 * count. The icon view in that layout is hidden for every row. update replaces the backing list
 * and triggers a rebind, and rows are recycled through a ViewHolder in the view tag.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.DropShippingDetailInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

public class DropShippingDetailAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<DropShippingDetailInfo> data;

    /**
     * Replaces the list reference, and notifyDataSetChanged makes the list view call getView
     * again.
     */
    public void update(ArrayList<DropShippingDetailInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public DropShippingDetailAdapter(Context context, ArrayList<DropShippingDetailInfo> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Reuses the item_dropshipping layout and its view IDs, so changes to that layout also
            // affect this list.
            convertView = layoutInflater.inflate(R.layout.item_dropshipping, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_count);
            viewHolder.tv_arrived = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_arrived_station);
            viewHolder.tv_totalFee = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_totalfee);
            viewHolder.tv_qty = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_qty);
            viewHolder.tv_weight = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_weight);
            viewHolder.tv_volume = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_volume);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_num);
            // Looked up only so that it can be hidden in each bind.
            viewHolder.tv_icon = (TextView) convertView.findViewById(R.id.tv_item_dropshipping);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DropShippingDetailInfo dropShippingDetailInfo = data.get(position);

        String num = "";
        // Row number padded to three digits: position 0 gives "001", 50 gives "051" and 99 gives
        // "100".
        if (position < 9) {
            num = "00" + (position + 1);
        } else if (position < 99) {
            num = "0" + (position + 1);
        } else {
            num = (position + 1) + "";
        }

        viewHolder.tv_count.setText(num);
        // Shows the net name and the destination joined by '-'.
        viewHolder.tv_arrived.setText(dropShippingDetailInfo.getNetName() + "-" + dropShippingDetailInfo.getEndAdd());
        // A null freight falls back to "运费：0.0" instead of the text "null".
        if (dropShippingDetailInfo.getDetailTotal() != null)
            viewHolder.tv_totalFee.setText("运费：" + dropShippingDetailInfo.getDetailTotal());
        else
            viewHolder.tv_totalFee.setText("运费：0.0");

        // Quantity is cut at the decimal point: "3.0" gives "3". A value without '.' is
        // shown whole.
        viewHolder.tv_qty.setText("件数:" + CommonFun.beforeDecimalPoint(dropShippingDetailInfo.getQty()) + "件");
        viewHolder.tv_weight.setText("重量:" + dropShippingDetailInfo.getWeight() + "kg");
        viewHolder.tv_volume.setText("体积:" + dropShippingDetailInfo.getVolume() + "方");
        viewHolder.tv_num.setText(dropShippingDetailInfo.getOrderCount() + "票");
        // Hidden on every bind, so no row in this list, recycled or new, shows the icon.
        viewHolder.tv_icon.setVisibility(View.GONE);

        return convertView;
    }

    private class ViewHolder {
        TextView tv_count;
        TextView tv_arrived;
        TextView tv_totalFee;
        TextView tv_qty;
        TextView tv_weight;
        TextView tv_volume;
        TextView tv_num;
        TextView tv_icon;
    }
}
