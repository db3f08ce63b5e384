/*
 * Lists distribution records, each with a checkbox, and keeps the checked state in isSelected
 * keyed by row position. The caller appends new records to the same list it passed in, then calls
 * updateKeepCBState. That call marks the new rows as unchecked and redraws the list.
 * getSelectedCode maps the checked positions back to records in that list. getView reads
 * isSelected to restore each checkbox, and its listener writes the state back as the user toggles
 * it.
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

import com.weltavex.base.data.MyDistributeInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDistributeAdapter extends BaseAdapter {
    /**
     * Used by getView to get a LayoutInflater for each new row.
     */
    private Context context;

    /**
     * Shared with the caller, not copied. updateKeepCBState uses its own argument only for sizes,
     * so the caller must grow this same list.
     */
    private List<MyDistributeInfo> data;

    /**
     * Maps a row position to its checked state. A missing key counts as unchecked.
     */
    private HashMap<Integer, Boolean> isSelected;

    public MyDistributeAdapter(Context context, List<MyDistributeInfo> data) {
        this.context = context;
        this.data = data;
        isSelected = new HashMap<Integer, Boolean>();
    }

    /**
     * 将列表末尾新增的size条数据设为未选中
     *
     * @param data 全部数据
     * @param size 新增数据条数
     */
    public void updateKeepCBState(List<MyDistributeInfo> data, int size) {
        // This must run after the new items are appended, because it counts back from data.size().
        // E.g. with 25 items and size 10, positions 15 to 24 are set unchecked. When all items are
        // new (a first page, or an emptied list), the checks of earlier rows are dropped first.
        if (size == data.size()) {
            isSelected.clear();
        }
        for (int i = data.size() - size; i < data.size(); i++) {
            isSelected.put(i, false);
        }
        // Redraws the list so the new rows appear with their boxes unchecked.
        MyDistributeAdapter.this.notifyDataSetChanged();
    }

    /**
     * 获取选中的配送信息
     *
     * @return 选中项列表
     */
    public List<MyDistributeInfo> getSelectedCode() {
        List<MyDistributeInfo> list = new ArrayList<>();
        // HashMap gives no position order, so the returned records need not follow the order of
        // the rows on screen.
        for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
            if (entry.getValue()) {
                // Each checked key is read as an index into the current data, so the positions
                // must still match the rows they were checked on.
                list.add(data.get(entry.getKey()));
            }
        }
        return list;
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
        ViewHoler viewHoler;

        if (convertView == null) {
            viewHoler = new ViewHoler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_distribute, parent, false);

            viewHoler.cb = (CheckBox) convertView.findViewById(R.id.cb);

            viewHoler.tv_billnum = (TextView) convertView.findViewById(R.id.tv_billnum);
            viewHoler.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHoler.tv_carinfo = (TextView) convertView.findViewById(R.id.tv_carinfo);
            viewHoler.tv_principal = (TextView) convertView.findViewById(R.id.tv_principal);
            viewHoler.tv_netdept = (TextView) convertView.findViewById(R.id.tv_netdept);
            viewHoler.tv_SSGF = (TextView) convertView.findViewById(R.id.tv_SSGF);

            viewHoler.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHoler.tv_IHRUC = (TextView) convertView.findViewById(R.id.tv_IHRUC);
            viewHoler.tv_IACoF = (TextView) convertView.findViewById(R.id.tv_IACoF);
            viewHoler.tv_IRAP = (TextView) convertView.findViewById(R.id.tv_IRAP);
            viewHoler.tv_payTotal = (TextView) convertView.findViewById(R.id.tv_payTotal);


            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // The row's record is captured as final so the listener below can use it.
        final MyDistributeInfo info = data.get(position);

// CheckBox的监听器
        viewHoler.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelected.put(position, isChecked);
            }
        });
// 设置CheckBox的状态
        viewHoler.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));

        viewHoler.tv_billnum.setText(info.getCode());
        // The delivery ticks must be a decimal string of milliseconds since the epoch.
        // Long.parseLong throws NumberFormatException on null or non-numeric text.
        viewHoler.tv_date.setText(FonYuanDateUtils.formatDate(new Date(Long.parseLong(info.getDeliveryDateTicks()))));
        viewHoler.tv_carinfo.setText(info.getVehicleNumber() + " | " + info.getCarrier());
        viewHoler.tv_principal.setText("经办人：" + info.getPrincipal());
        viewHoler.tv_netdept.setText("站点：" + info.getNetDeptName());
        viewHoler.tv_SSGF.setText("送货费：" + info.getSSGF());
        viewHoler.tv_count.setText("共" + info.getBillCount() + "票");
        viewHoler.tv_IHRUC.setText("代收款：" + info.getIHRUC() + "元");
        viewHoler.tv_IACoF.setText("代收运费：" + info.getIACoF() + "元");
        viewHoler.tv_IRAP.setText("到付：" + info.getIRAP() + "元");
        viewHoler.tv_payTotal.setText("到付合计 " + info.getPayTotal() + " 元");
        return convertView;
    }

    /**
     * Holds the row's views so that a recycled row skips the findViewById lookups.
     */
    private class ViewHoler {
        TextView tv_billnum;
        TextView tv_date;
        TextView tv_carinfo;
        TextView tv_principal;
        TextView tv_netdept;
        TextView tv_SSGF;
        TextView tv_count;
        TextView tv_IHRUC;
        TextView tv_IACoF;
        TextView tv_IRAP;
        TextView tv_payTotal;
        CheckBox cb;
    }

}
