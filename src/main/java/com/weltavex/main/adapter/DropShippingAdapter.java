/*
 * Lists drop-shipping summary records. Each row shows a padded row number, the arrival place,
 * freight, quantity, weight, volume and ticket count. update swaps in a new list and asks the list
 * view to rebind. getView reuses rows through a ViewHolder stored in the view tag.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.DropShippingInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

public class DropShippingAdapter extends BaseAdapter {
    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater layoutInflater;
    private ArrayList<DropShippingInfo> data;

    public DropShippingAdapter(Context context, ArrayList<DropShippingInfo> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * The list reference is replaced, not merged, and notifyDataSetChanged makes the list view
     * call getView again.
     */
    public void update(ArrayList<DropShippingInfo> data) {
        this.data = data;
        notifyDataSetChanged();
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
            // Inflated against parent with attachToRoot false, so the parent's layout params apply
            // while the list view attaches the row itself.
            convertView = layoutInflater.inflate(R.layout.item_dropshipping, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_count);
            viewHolder.tv_arrived = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_arrived_station);
            viewHolder.tv_totalFee = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_totalfee);
            viewHolder.tv_qty = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_qty);
            viewHolder.tv_weight = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_weight);
            viewHolder.tv_volume = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_volume);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DropShippingInfo dropShippingInfo = data.get(position);

        String num = "";
        // Three-digit, 1-based padding: position 0 gives "001", 10 gives "011" and 99 gives "100".
        if (position < 9) {
            num = "00" + (position + 1);
        } else if (position < 99) {
            num = "0" + (position + 1);
        } else {
            num = (position + 1) + "";
        }

        viewHolder.tv_count.setText(num);
        viewHolder.tv_arrived.setText(dropShippingInfo.getEndAdd());
        viewHolder.tv_totalFee.setText("运费:" + dropShippingInfo.getDetailTotal());

        // Shows the quantity up to the decimal point, e.g. "12.00" gives "12". A value without '.'
        // is shown whole.
        viewHolder.tv_qty.setText("件数:" + CommonFun.beforeDecimalPoint(dropShippingInfo.getQty()) + "件");
        viewHolder.tv_weight.setText("重量:" + dropShippingInfo.getWeight() + "kg");
        viewHolder.tv_volume.setText("体积:" + dropShippingInfo.getVolume() + "方");
        // Shows the record's order count followed by the ticket unit.
        viewHolder.tv_num.setText(dropShippingInfo.getOrderCount() + "票");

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
    }
}
