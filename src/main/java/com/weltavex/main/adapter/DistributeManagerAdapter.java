/*
 * Shows shipment records as numbered rows with a checkbox and money fields, and tracks checkbox
 * state in a map from row position to Boolean. getView writes to that map through each row's
 * listener and reads it back when binding. update and updateKeepCBState reset entries to false
 * when new data arrives. getSelectedBill walks the map and returns the records whose position is
 * marked true and still lies inside the current data.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltavex.base.data.DistributeManagerInfo;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DistributeManagerAdapter extends BaseAdapter {

    private Context context;
    private List<DistributeManagerInfo> data;
    /**
     * Row position mapped to checked state. This class only puts keys and never removes them, so
     * after the data shrinks the map can hold positions past its end.
     */
    private HashMap<Integer, Boolean> isSelected;

    /**
     * Returns the live list, not a copy.
     */
    public List<DistributeManagerInfo> getData() {
        return data;
    }

    public DistributeManagerAdapter(Context context, List<DistributeManagerInfo> data) {
        this.context = context;
        this.data = data;
        isSelected = new HashMap<Integer, Boolean>();
    }


    //只重置新加入的最后count条的选中状态
    public void updateKeepCBState(List<DistributeManagerInfo> data, int count) {
        // Earlier checked states are kept and only the last count positions are reset. For
        // example, a size of 30 and a count of 10 reset positions 20 to 29.
        this.data = data;
        for (int i = data.size() - count; i < data.size(); i++) {
            isSelected.put(i, false);
        }

        notifyDataSetChanged();
    }

    public void update(List<DistributeManagerInfo> data) {
        this.data = data;
        // Every position of the new data is reset to false. Entries past its end are left as they
        // were.
        for (int i = 0; i < data.size(); i++) {
            isSelected.put(i, false);
        }

        notifyDataSetChanged();
    }

    /**
     * Exposes the live map, so callers can read or change checked states directly.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * 获取选中的运单
     */
    public List<DistributeManagerInfo> getSelectedBill() {
        List<DistributeManagerInfo> distributeManagerInfos = new ArrayList<>();

        // The result follows HashMap iteration order, which is not necessarily row order.
        Iterator<Map.Entry<Integer, Boolean>> iterator = isSelected.entrySet().iterator();

        Map.Entry<Integer, Boolean> entry;
        int index = 0;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (entry.getValue()) {
                index = entry.getKey();

                // Skips keys left over from a larger earlier list, so get never reads past the end
                // of data.
                if (index < data.size())
                    distributeManagerInfos.add(data.get(entry.getKey()));
            }
        }

        return distributeManagerInfos;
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
        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_distribute_manager, null);
            viewHolder = new ViewHolder();
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_billnum = (TextView) convertView.findViewById(R.id.tv_billnum);
            viewHolder.tv_rei_info = (TextView) convertView.findViewById(R.id.tv_recipient_info);
            viewHolder.tv_goodsinfo = (TextView) convertView.findViewById(R.id.tv_goods_info);
            viewHolder.tv_paymode = (TextView) convertView.findViewById(R.id.tv_paymode);
            viewHolder.tv_reimode = (TextView) convertView.findViewById(R.id.tv_receivingway);
            viewHolder.tv_detailtotal = (TextView) convertView.findViewById(R.id.tv_detailtotal);
            viewHolder.tv_collectionAmount = (TextView) convertView.findViewById(R.id.tv_IHRUC);
            viewHolder.tv_collectFreight = (TextView) convertView.findViewById(R.id.tv_IACoF);
            viewHolder.tv_advancePayment = (TextView) convertView.findViewById(R.id.tv_IPfgL);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DistributeManagerInfo distributeManagerInfo = data.get(position);
        String num = "";
        // Row numbers are 1-based and padded to three digits: position 0 gives "001", 9 gives
        // "010" and 99 gives "100". From position 999 on, the number is just longer.
        if (position < 9) {
            num = "00" + (position + 1);
        } else if (position < 99) {
            num = "0" + (position + 1);
        } else {
            num = (position + 1) + "";
        }
        viewHolder.tv_num.setText(num);
        viewHolder.tv_address.setText(distributeManagerInfo.getBeginAdd() + " -" + " " + distributeManagerInfo.getEndAdd());
        viewHolder.tv_billnum.setText(distributeManagerInfo.getCode());

        viewHolder.tv_rei_info.setText(distributeManagerInfo.getRecipientUnit() + " | " + distributeManagerInfo.getRecipientTel() + "");
        viewHolder.tv_goodsinfo.setText(distributeManagerInfo.getGoodsName() + "  " + distributeManagerInfo.getPackName().trim() + "  " + distributeManagerInfo.getQty() + "件  " + distributeManagerInfo.getWeight() + "吨  " + distributeManagerInfo.getVolume() + "m³");
        viewHolder.tv_paymode.setText(distributeManagerInfo.getPayModeName());

        viewHolder.tv_reimode.setText(distributeManagerInfo.getReceivingWayName());
        viewHolder.tv_detailtotal.setText("运费：" + distributeManagerInfo.getDetailTotal() + "元");
        viewHolder.tv_collectionAmount.setText("代收款：" + distributeManagerInfo.getIHRUC() + "元");
        viewHolder.tv_collectFreight.setText("代收运费：" + distributeManagerInfo.getIACoF() + "元");
        viewHolder.tv_advancePayment.setText("垫支款：" + distributeManagerInfo.getIPfgL() + "元");
        viewHolder.tv_comment.setText("备注：" + distributeManagerInfo.getComment().trim());

        // The listener is set before setChecked below. Binding a recycled view then records its
        // state under this row's position rather than the row it showed before.
        viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelected.put(position, isChecked);
            }
        });

        // get returns null for a position never put; such a row shows unchecked.
        try {
            viewHolder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the row's view lookups and is stored as the view tag, so each row does its
     * findViewById calls only once.
     */
    private class ViewHolder {
        CheckBox cb;
        TextView tv_num;
        TextView tv_address;
        TextView tv_billnum;
        TextView tv_rei_info;
        TextView tv_goodsinfo;
        TextView tv_paymode;
        TextView tv_reimode;
        TextView tv_detailtotal;
        TextView tv_collectionAmount;
        TextView tv_collectFreight;
        TextView tv_advancePayment;
        TextView tv_comment;
    }
}
