/*
 * Shows fee rows with one checkbox each and tracks which positions are checked in a map keyed by
 * position. update replaces the data, drops duplicates and fills that map with false for every
 * position. getView reads the map to restore each checkbox, so update or setIsSelected must supply
 * an entry for every position before rows are drawn. Each checkbox change records the new state
 * and tells the handler whether all rows are now checked (what 2) or not (what 3). getSelectedList
 * turns the checked positions back into items in list order.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltavex.base.data.SearchCompactNormalFeeInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class GatheringNormalAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private List<SearchCompactNormalFeeInfo> feeInfoList;
    /**
     * Keys are list positions, not items, so the map only matches the list as long as update
     * rebuilds it whenever the data changes.
     */
    private HashMap<Integer, Boolean> isSelected;
    /**
     * Values 0 to 6 choose the label put before each row's residue in getView; any other value
     * sets no label text.
     */
    private int index;

    public GatheringNormalAdapter(Context context, List<SearchCompactNormalFeeInfo> feeInfoList, int index, Handler handler) {
        this.context = context;
        this.feeInfoList = feeInfoList;
        this.index = index;
        this.handler = handler;
        isSelected = new HashMap<>();
    }

    /**
     * Duplicates, as judged by the item's equals/hashCode, are removed in place. This changes the
     * caller's list, and the first occurrence of each item keeps its input order. Every position is
     * then unchecked.
     */
    public void update(List<SearchCompactNormalFeeInfo> feeInfoList) {
        this.feeInfoList = feeInfoList;
        HashSet<SearchCompactNormalFeeInfo> hSet = new LinkedHashSet<>(this.feeInfoList);
        this.feeInfoList.clear();
        this.feeInfoList.addAll(hSet);
        isSelected.clear();
        // Every position gets an entry because getView unboxes the value for each row it draws. A
        // list of 3 items yields keys 0, 1 and 2.
        for (int i = 0; i < feeInfoList.size(); i++) {
            isSelected.put(i, false);
        }
        this.notifyDataSetChanged();
    }

    /**
     * The map is used by reference, so later checkbox changes write into the caller's map. It
     * needs a value for every position that will be shown.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Counts entries whose value is true. Positions missing from the map count as unchecked.
     */
    public int getSelectedCount() {
        int selectedCount = 0;
        Iterator<Map.Entry<Integer, Boolean>> it = isSelected.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Boolean> entry = it.next();
            if (entry.getValue()) {
                selectedCount += 1;
            }
        }
        return selectedCount;
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect the checkboxes on the
     * next redraw.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public ArrayList<SearchCompactNormalFeeInfo> getSelectedList() {
        ArrayList<SearchCompactNormalFeeInfo> selectedList = new ArrayList<>();
        Iterator<Map.Entry<Integer, Boolean>> it = isSelected.entrySet().iterator();
        ArrayList<Integer> intList = new ArrayList<>(feeInfoList.size());
        while (it.hasNext()) {
            Map.Entry<Integer, Boolean> entry = it.next();
            if (entry.getValue()) {
                intList.add(entry.getKey());
            }
        }
        // HashMap iteration order is not position order, so the positions are sorted to return
        // items in list order. For example, checked positions 4 and 1 yield the item at 1, then
        // the item at 4.
        Object[] intArr = intList.toArray();
        Arrays.sort(intArr);
        for (int i = 0; i < intList.size(); i++) {
            selectedList.add(feeInfoList.get((int) intArr[i]));
        }
        return selectedList;
    }

    @Override
    public int getCount() {
        return feeInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return feeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gathering_normal, parent, false);
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_gathering_normal_select);
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_gathering_normal_billnum);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_gathering_normal_date);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_gathering_normal_address);
            viewHolder.tv_fee = (TextView) convertView.findViewById(R.id.tv_gathering_normal_fee);
            viewHolder.tv_payMode = (TextView) convertView.findViewById(R.id.tv_gathering_normal_pay_mode);
            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_gathering_normal_send_receipt_unit);
            viewHolder.tv_goodsInfo = (TextView) convertView.findViewById(R.id.tv_gathering_normal_goods_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SearchCompactNormalFeeInfo info = feeInfoList.get(position);

        viewHolder.tv_code.setText(info.getCode());
        viewHolder.tv_date.setText(FonYuanDateUtils.formatDate(info.getBillDateTicks()));
        viewHolder.tv_address.setText(info.getBeginAdd() + " - " + info.getEndAdd() + " | ");
        // The same residue is shown for every index; only the label in front of it changes.
        switch (index) {
            case 0:
                viewHolder.tv_fee.setText("现付：" + info.getResidue());
                break;
            case 1:
                viewHolder.tv_fee.setText("应收发货：" + info.getResidue());
                break;
            case 2:
                viewHolder.tv_fee.setText("应收收货：" + info.getResidue());
                break;
            case 3:
                viewHolder.tv_fee.setText("代收货款：" + info.getResidue());
                break;
            case 4:
                viewHolder.tv_fee.setText("代收运费：" + info.getResidue());
                break;
            case 5:
                viewHolder.tv_fee.setText("垫支货款：" + info.getResidue());
                break;
            case 6:
                viewHolder.tv_fee.setText("异常赔付：" + info.getResidue());
                break;
        }
        viewHolder.tv_payMode.setText("(" + info.getPayMode() + ")");
        viewHolder.tv_unit.setText(info.getSenderUnit() + " - " + info.getRecipientUnit() + " | ");
        viewHolder.tv_goodsInfo.setText(info.getGoodsName() + " " + info.getQty() + "件 " + info.getWeight() + "吨 " + info.getVolume() + "方 " + info.getPackName());

        // The listener is replaced before setChecked below. When a recycled checkbox changes
        // state, the callback therefore records it under this row's position and not under the row
        // the view showed before.
        viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelected.put(position, isChecked);
                // Checking the last unchecked row sends 2; any change that leaves a row unchecked
                // sends 3.
                if (feeInfoList.size() == getSelectedCount()) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
        // Unboxing throws NullPointerException if the map has no entry for this position.
        // CompoundButton calls the listener only when the state actually changes, so restoring an
        // unchanged state sends no message.
        viewHolder.cb.setChecked((isSelected.get(position)));
        return convertView;
    }

    private class ViewHolder {
        CheckBox cb;
        TextView tv_code;
        TextView tv_date;
        TextView tv_address;
        TextView tv_fee;
        TextView tv_payMode;
        TextView tv_unit;
        TextView tv_goodsInfo;
    }
}
