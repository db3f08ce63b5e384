/*
 * Shows a list of orders from the network, one row per order, built from item_net_bill. Each row
 * gets a padded serial number, a status label, the date, code, route, goods and remark. update
 * replaces the list and redraws the list. getView reuses recycled rows through ViewHolder.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.NetBillInfo;
import com.weltavex.main.R;

import java.util.List;

public class NetBillAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced as a whole by update. It must not be null, since getCount reads its size.
     */
    private List<NetBillInfo> data;

    public NetBillAdapter(Context context, List<NetBillInfo> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Stores the new list by reference and redraws the list.
     */
    public void update(List<NetBillInfo> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_bill, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.tv_goods_info = (TextView) convertView.findViewById(R.id.tv_goods_info);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NetBillInfo info = data.get(position);
        String str_num;
        // Numbers rows from 1, padded to three digits. Position 0 shows "001", 9 shows "010" and
        // 99 shows "100". Positions past 998 show as many digits as they need.
        if (position < 9) {
            str_num = "00" + (position + 1);
        } else if (position < 99) {
            str_num = "0" + (position + 1);
        } else {
            str_num = (position + 1) + "";
        }
        viewHolder.tv_num.setText(str_num);

        // The default label covers any status outside -1 to 3, so every row gets a label.
        String staus = "未受理";
        switch (info.getoStatus()) {
            case -1:
                staus = "拒绝";
                break;
            case 0:
                staus = "未受理";
                break;
            case 1:
                staus = "已受理";
                break;
            case 2:
                staus = "已派车";
                break;
            case 3:
                staus = "已开单";
                break;
        }
        viewHolder.tv_status.setText(staus);

        // A null or empty date is shown as blank, not as the text null.
        String date = TextUtils.isEmpty(info.getoDate()) ? "" : info.getoDate();
        viewHolder.tv_date.setText(date);

        viewHolder.tv_code.setText("订单编号：" + info.getCode());
        viewHolder.tv_address.setText(info.getBeginAdd() + "-" + info.getEndAdd());
        // String concatenation turns a null goods name into the text null.
        viewHolder.tv_goods_name.setText("" + info.getGoodsName());
        viewHolder.tv_goods_info.setText(info.getQty() + "件 ");
        // A null remark leaves only the label, so the row never shows the text null here.
        if (info.getRemark() != null) {
            viewHolder.tv_comment.setText("备注：" + info.getRemark());
        } else {
            viewHolder.tv_comment.setText("备注：");
        }

        return convertView;
    }

    /**
     * Holds the row's views after the first lookup so that recycled rows reuse them.
     */
    private class ViewHolder {
        TextView tv_num;
        TextView tv_status;
        TextView tv_date;
        TextView tv_code;
        TextView tv_address;
        TextView tv_goods_name;
        TextView tv_goods_info;
        TextView tv_comment;
    }
}
