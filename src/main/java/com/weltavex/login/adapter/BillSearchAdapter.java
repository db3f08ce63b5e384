/*
 * Binds a list of waybill search results to a list view, one row per BillSearchInfo. Each row
 * shows the waybill number, date, sender and receiver names and phones, a combined goods line and
 * three fee fields. Rows are recycled through a ViewHolder kept in each row's tag. update swaps
 * the whole list reference and asks the list to redraw.
 */
package com.weltavex.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BillSearchInfo;
import com.weltavex.login.R;

import java.util.List;

/**
 * 运单查询Adapter
 */
public class BillSearchAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<BillSearchInfo> data;

    public BillSearchAdapter(Context context, List<BillSearchInfo> data) {
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Replaces the backing list by reference rather than merging; the caller must not pass null,
     * since getCount and getView read it directly.
     */
    public void update(List<BillSearchInfo> data) {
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
        // The id is just the position, so ids do not stay with an item across update.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views looked up once; a recycled row reuses the
        // holder stored in its tag, which skips the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_searchbill, parent, false);

            viewHolder.tv_billNum = (TextView) convertView.findViewById(R.id.tv_searchbill_billnum);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_searchbill_date);
            viewHolder.tv_sendName = (TextView) convertView.findViewById(R.id.item_searchbill_sendname);//发货方名称
            viewHolder.tv_sendTel = (TextView) convertView.findViewById(R.id.item_searchbill_sendtel);//发货方电话号码
            viewHolder.tv_receiptName = (TextView) convertView.findViewById(R.id.item_searchbill_arrivedname);//收货方名称
            viewHolder.tv_receiptTel = (TextView) convertView.findViewById(R.id.item_searchbill_arrivedtel);//收货方电话号

            viewHolder.tv_goodsInfo = (TextView) convertView.findViewById(R.id.tv_searchbill_goodsinfo);
            viewHolder.tv_totalTranFee = (TextView) convertView.findViewById(R.id.tv_searchbill_totalfee);
            viewHolder.tv_payAnotherFee = (TextView) convertView.findViewById(R.id.tv_searchbill_payanotherfee);
            viewHolder.tv_payAnotherTranFee = (TextView) convertView.findViewById(R.id.tv_searchbill_payanothertranfee);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BillSearchInfo info = data.get(position);
        viewHolder.tv_billNum.setText(info.getWayBillNum());
        viewHolder.tv_date.setText(info.getDate());
        viewHolder.tv_sendName.setText(info.getSendName());
        viewHolder.tv_sendTel.setText(info.getSendTel());
        viewHolder.tv_receiptName.setText(info.getReceiptName());
        viewHolder.tv_receiptTel.setText(info.getReceiptTel());
        // Builds the goods line from five fields separated by spaces, with units appended. For
        // goods Tea, package Box, count 3, weight 12 and volume 0.5 the text is "Tea Box 3件 12kg
        // 0.5方". Through string concatenation a null field is written as the word null.
        String count = info.getCount();
        //设置货物信息
        viewHolder.tv_goodsInfo.setText(info.getGoodsName()
                + " " + info.getPackageName()
                + " " + count + "件 "
                + info.getWeight() + "kg "
                + info.getVolume() + "方");
        // Each fee is set to empty text when missing rather than left alone, because a recycled
        // row would otherwise still show the previous item's fee.
        if (CommonFun.isNotEmpty(info.getTotalTranFee())) {
            viewHolder.tv_totalTranFee.setText(info.getTotalTranFee());
        } else {
            viewHolder.tv_totalTranFee.setText("");
        }
        if (CommonFun.isNotEmpty(info.getPayAnotherFee())) {
            viewHolder.tv_payAnotherFee.setText(info.getPayAnotherFee());
        } else {
            viewHolder.tv_payAnotherFee.setText("");
        }
        if (CommonFun.isNotEmpty(info.getPayAnotherTranFee())) {
            viewHolder.tv_payAnotherTranFee.setText(info.getPayAnotherTranFee());
        } else {
            viewHolder.tv_payAnotherTranFee.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_billNum;//运单号
        TextView tv_date;//开单日期
        TextView tv_sendName;//发货方
        TextView tv_sendTel;//发货方电话
        TextView tv_receiptName;//收货方名称
        TextView tv_receiptTel;//收货方电话
        TextView tv_goodsInfo;//货物名称,包装方式,件数,重量,体积
        TextView tv_totalTranFee;//总运费
        TextView tv_payAnotherFee;//代收货款
        TextView tv_payAnotherTranFee;//代收运费
    }
}
