/*
 * Lists drop-shipping detail records, one row per waybill, showing its code, formatted date,
 * route, freight, quantity, weight, volume and goods name. Rows are recycled through a ViewHolder
 * kept in the view tag. update swaps the backing list and triggers a rebind.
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

public class DropShippingDetail2Adapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<DropShippingDetailInfo> data;

    public DropShippingDetail2Adapter(Context context, ArrayList<DropShippingDetailInfo> data) {
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference, and notifyDataSetChanged makes the list view call getView again
     * for the new data.
     */
    public void update(ArrayList<DropShippingDetailInfo> data) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Only a newly inflated row does its findViewById lookups. Recycled rows take the
            // filled holder back from the tag.
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_dropshippingdetail2, parent, false);
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_detail2_code);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_detail2_date);
            viewHolder.tv_add = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_detail2_add);
            viewHolder.tv_totalFee = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_detail2_totalfee);
            viewHolder.tv_qty = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_detail2_qty);
            viewHolder.tv_weight = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_detail2_weight);
            viewHolder.tv_volume = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_detail2_volume);
            viewHolder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_item_dropshipping_detail2_goodsname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DropShippingDetailInfo dropShippingDetailInfo = data.get(position);

        viewHolder.tv_code.setText("运单号：" + dropShippingDetailInfo.getCode());
        // The raw date passes through CommonFun.ConverToString before display.
        viewHolder.tv_date.setText(CommonFun.ConverToString(dropShippingDetailInfo.getDate()));
        viewHolder.tv_add.setText(dropShippingDetailInfo.getStartAdd() + "-" + dropShippingDetailInfo.getEndAdd());

        // A null freight shows as "运费：0.0" rather than the text "null" that string concatenation
        // would give.
        if (dropShippingDetailInfo.getDetailTotal() != null)
            viewHolder.tv_totalFee.setText("运费：" + dropShippingDetailInfo.getDetailTotal());
        else
            viewHolder.tv_totalFee.setText("运费：0.0");

        // Keeps the part of the quantity before its first '.', so "5.000" gives "5".
        viewHolder.tv_qty.setText("件数:" + dropShippingDetailInfo.getQty().substring(0, dropShippingDetailInfo.getQty().indexOf(".")) + "件");
        viewHolder.tv_weight.setText("重量:" + dropShippingDetailInfo.getWeight() + "kg");
        viewHolder.tv_volume.setText("体积:" + dropShippingDetailInfo.getVolume() + "方");
        // Goods name is shown as is, without a label.
        viewHolder.tv_goodsname.setText(dropShippingDetailInfo.getGoodsName());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_code;
        TextView tv_date;
        TextView tv_add;
        TextView tv_totalFee;
        TextView tv_qty;
        TextView tv_weight;
        TextView tv_volume;
        TextView tv_goodsname;
    }

}
