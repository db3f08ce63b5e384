/*
 * Shows one bill's details as labelled lines of text. setBillInfo stores the bill, and
 * onCreateView later inflates the layout and fills eight text views from it. The bill therefore
 * has to be set before the view is built; a bill set afterwards is not shown until the view is
 * created again.
 */
package com.weltavex.main.tabfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavex.base.data.BillDetailInfo;
import com.weltavex.main.R;

/**
 * 运单明细 运单信息：单号、状态、日期、收发货人、线路、货物与费用
 */
public class TopBillDetailInfoFragment extends Fragment {
    private BillDetailInfo mBillInfo;

    /**
     * Call before the view is created.
     */
    public void setBillInfo(BillDetailInfo billInfo) {
        mBillInfo = billInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_bill_detail_info_fragment, container, false);
        // With no bill, the inflated layout is returned with the texts it already holds from the
        // XML.
        if (mBillInfo == null) {
            return view;
        }
        // Each line is built by string concatenation, so a null value from a getter shows as the
        // text "null". The status name alone is replaced by an empty string when null.
        BillDetailInfo info = mBillInfo;
        set(view, R.id.tv_billdetail_billno, "运单号：" + info.getBillNo());
        set(view, R.id.tv_billdetail_status, "状态：" + (info.getStatusName() == null ? "" : info.getStatusName()));
        set(view, R.id.tv_billdetail_date, "开单日期：" + info.getCreateDate());
        set(view, R.id.tv_billdetail_sender, "发货人：" + info.getSenderName() + " " + info.getSenderTel());
        set(view, R.id.tv_billdetail_recipient, "收货人：" + info.getRecipientName() + " " + info.getRecipientTel());
        set(view, R.id.tv_billdetail_route, "线路：" + info.getBeginAdd() + " → " + info.getEndAdd());
        set(view, R.id.tv_billdetail_goods, "货物：" + info.getGoodsName() + " " + info.getPackgeName() + " "
                + info.getQty() + "件 " + info.getWeight() + "kg " + info.getVolume() + "方");
        set(view, R.id.tv_billdetail_fee, "运费合计：" + info.getDetailTotal() + "  付款方式：" + info.getPayModeName());
        return view;
    }

    /**
     * Each id must name a TextView inside the inflated layout. Any other view type fails the cast,
     * and an id that is not found gives a null that throws.
     */
    private static void set(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
