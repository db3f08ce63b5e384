/*
 * Shows a list of bill records, one row per record, built from my_bills_item. The constructor
 * stores the list, and updateData swaps in a new one and redraws the list. getView reuses
 * convertView when one is given and looks up every text view again on each call. Any field it does
 * not set keeps the text the reused row showed before.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的运单adapter
 */
public class MyBillAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context; getView uses it only when there is no row to
     * reuse.
     */
    private LayoutInflater mListContainer;//子项视图容器
    /**
     * Held by reference. The constructor may store null, which getCount and getItem both allow
     * for.
     */
    private List<BillInfo> mBillInfos;//单据数据列表

    /**
     * 构造方法
     *
     * @param info 单据数据列表
     */
    public MyBillAdapter(Context context, List<BillInfo> info) {
        mListContainer = LayoutInflater.from(context);
        mBillInfos = info;
    }

    /**
     * 更新数据
     *
     * @param billInfos 新数据
     */
    public void updateData(List<BillInfo> billInfos) {
        // A null argument becomes an empty list, so getCount returns 0 and getView is not called
        // for stale rows.
        mBillInfos = billInfos == null ? new ArrayList<BillInfo>() : billInfos;
        notifyDataSetChanged();//更新视图
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list. Otherwise it returns the list size.
        return (mBillInfos == null || mBillInfos.size() < 1) ? 0 : mBillInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null only when the list itself is null. An index out of range still throws from
        // List.get.
        return mBillInfos == null ? null : mBillInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int rowIndex, View convertView, ViewGroup parent) {
        // A recycled row is filled in place. A new row is inflated without attaching it to parent,
        // since the list view attaches it.
        View view = (convertView != null) ? convertView : mListContainer.inflate(
                R.layout.my_bills_item, parent, false);

        // When this entry is null, the view is returned without any text being set.
        BillInfo info = mBillInfos.get(rowIndex);//单据信息

        if (info != null) {

            TextView billNoTextView = (TextView) view.findViewById(R.id.tv_no);
            TextView billDateTextView = (TextView) view.findViewById(R.id.tv_date);
            TextView startStationTextView = (TextView) view.findViewById(R.id.tv_startstation);
            TextView shipperNameTextView = (TextView) view.findViewById(R.id.tv_shippername);
            TextView terminalStationTextView = (TextView) view.findViewById(R.id.tv_terminalstation);
            TextView consigneeNameTextView = (TextView) view.findViewById(R.id.tv_consigneename);
            TextView freightTextView = (TextView) view.findViewById(R.id.tv_freight);
            TextView goodsNameTextView = (TextView) view.findViewById(R.id.tv_goodsname);
            TextView countTextView = (TextView) view.findViewById(R.id.tv_count);
            TextView weightTextView = (TextView) view.findViewById(R.id.tv_weight);
            TextView bulkTextView = (TextView) view.findViewById(R.id.tv_bulk);
            TextView packagenameTextView = (TextView) view.findViewById(R.id.tv_packagename);
            final TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
            billNoTextView.setText(info.getWayBillNum());
            String date = info.getCreateDate();
            // A value with a time part after a space keeps only the text before the first space,
            // so "D T" shows as "D". A value with no space is shown unchanged.
            if (date != null && date.length() >= 1) {
                int spaceIndex = date.indexOf(" ");
                if (spaceIndex > -1)
                    date = date.substring(0, spaceIndex);
            } else {
                // A null or empty create date is replaced by today's date, formatted by
                // FonYuanDateUtils.
                date = FonYuanDateUtils.formatDate(new Date());
            }
            billDateTextView.setText(date);
            startStationTextView.setText(info.getStartStation());
            shipperNameTextView.setText(info.getShipperName());
            terminalStationTextView.setText(info.getTerminalStation());
            consigneeNameTextView.setText(info.getConsigneeName());
            // The goods number is appended after the freight only when getPreCode is not empty.
            // Otherwise the freight is shown alone.
            if (CommonFun.isEmpty(info.getPreCode())) {
                freightTextView.setText(info.getFreight());
            } else {
                freightTextView.setText(info.getFreight() + "   货号: " + info.getPreCode());
            }
            goodsNameTextView.setText(info.getGoodsName());
            countTextView.setText(info.getCountNum());
            weightTextView.setText(info.getWeight());
            bulkTextView.setText(info.getBulk());
            packagenameTextView.setText(info.getPackageName());
            // Upload status 0, 1 and 2 each get a label. Any other value leaves tv_status as it
            // was, which on a reused row is the previous row's label.
            switch (info.getUploadStatus()) {
                case 0:
                    tv_status.setText("未上传");
                    break;
                case 1:
                    tv_status.setText("上传失败");
                    break;
                case 2:
                    tv_status.setText("成功");
                    break;
            }
        }
        return view;
    }
}
