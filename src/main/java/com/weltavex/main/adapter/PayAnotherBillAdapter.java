/*
 * Shows a list of PayAnotherBillInfo rows, each with a checkbox whose state lives in isCBChecked
 * keyed by row position. Whenever a checkbox changes, or setData installs a new list,
 * calculateInfo sums the fees of the checked rows and sends them as a BottomInfo message to the
 * Handler passed in, so the owning screen can update its totals. The constructor starts every row
 * unchecked and sends nothing; setData starts every row checked and sends totals at once. With
 * flag "history" the checkbox is hidden and its stored state is not applied to the row.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.PayAnotherBillInfo;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PayAnotherBillAdapter extends BaseAdapter {

    /**
     * Held by reference; getView needs an entry in isCBChecked for each position it binds, and
     * calculateInfo counts nothing when the map has more entries than this list.
     */
    private ArrayList<PayAnotherBillInfo> data;
    private LayoutInflater layoutInflater;
    private String flag;//flag 标志着不同的应用(选中、历史)
    private Handler handler;
    /**
     * The what code on every totals message; the receiving Handler must test for 6 and cast obj to
     * BottomInfo.
     */
    private final int UPDATE_BOTTOM = 6;

    /**
     * Keys are row positions, not bill identities, so the map only matches the list it was filled
     * for; the constructor and setData each fill one entry per position.
     */
    private HashMap<Integer, Boolean> isCBChecked = new HashMap<Integer, Boolean>();

    /**
     * Returns the live map, so callers see current check states and any change they make affects
     * the next calculateInfo pass.
     */
    public HashMap<Integer, Boolean> getIsCBChecked() {
        return isCBChecked;
    }

    /**
     * No totals are sent here, so the receiving screen gets its first totals only after a checkbox
     * change or setData.
     */
    public PayAnotherBillAdapter(Context context, ArrayList<PayAnotherBillInfo> data, String flag, Handler handler) {
        this.data = data;
        this.flag = flag;
        this.handler = handler;
        layoutInflater = LayoutInflater.from(context);
        for (int i = 0; i < data.size(); i++) {
            isCBChecked.put(i, false);
        }
    }

    public ArrayList<PayAnotherBillInfo> getData() {
        return data;
    }

    /**
     * A new list marks every row checked and posts its totals at once. Entries from the previous
     * list are dropped.
     */
    public void setData(ArrayList<PayAnotherBillInfo> data) {
        this.data = data;
        isCBChecked.clear();
        for (int i = 0; i < data.size(); i++) {
            isCBChecked.put(i, true);
        }
        calculateInfo();
    }

    public void update_bottom() {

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

        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_payanotherbill, parent, false);
            viewHolder.cb_select = (CheckBox) convertView.findViewById(R.id.item_payanotherbill_select);
            viewHolder.tv_row = (TextView) convertView.findViewById(R.id.item_payanotherbill_row);
            viewHolder.tv_billnum = (TextView) convertView.findViewById(R.id.item_payanotherbill_billnum);
            viewHolder.tv_sendname = (TextView) convertView.findViewById(R.id.item_payanotherbill_sendname);
            viewHolder.tv_sendtel = (TextView) convertView.findViewById(R.id.item_payanotherbill_sendtel);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.item_payanotherbill_count);
            viewHolder.tv_tranfee = (TextView) convertView.findViewById(R.id.item_payanotherbill_tranfee);
            viewHolder.tv_payanothertranfee = (TextView) convertView.findViewById(R.id.item_payanotherbill_payanothertranfee);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.item_payanotherbill_date);
            viewHolder.tv_arrivedname = (TextView) convertView.findViewById(R.id.item_payanotherbill_arrivedname);
            viewHolder.tv_arrivedtel = (TextView) convertView.findViewById(R.id.item_payanotherbill_arrivedtel);
            viewHolder.tv_weight = (TextView) convertView.findViewById(R.id.item_payanotherbill_weight);
            viewHolder.tv_payanotherfee = (TextView) convertView.findViewById(R.id.item_payanotherbill_payanotherfee);
            viewHolder.tv_handlfee = (TextView) convertView.findViewById(R.id.item_payanotherbill_handlefee);
            viewHolder.tv_feereduce = (TextView) convertView.findViewById(R.id.item_payanotherbill_feereduce);
            viewHolder.tv_reason = (TextView) convertView.findViewById(R.id.item_payanotherbill_reason);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced before setChecked below so that a recycled checkbox's old
        // listener, bound to another position, is not fired with this row's state; setChecked may
        // then fire this listener, which writes the same value back and recalculates totals.
        viewHolder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCBChecked.put(position, isChecked);
                calculateInfo();
            }
        });
        // INVISIBLE keeps the checkbox's space in the layout, and its listener stays attached in
        // history mode.
        if ("history".equals(flag)) {
            viewHolder.cb_select.setVisibility(View.INVISIBLE);
        }
        if(!"history".equals(flag)){
            // Unboxing here needs an entry for this position; a missing key would throw
            // NullPointerException.
            viewHolder.cb_select.setChecked(isCBChecked.get(position));
        }

        // Row numbers are one-based and padded to two digits below ten: position 0 shows "01",
        // position 8 shows "09", position 9 shows "10".
        if (position >= 0 && position < 9) {
            viewHolder.tv_row.setText("0" + (position + 1));
        } else {
            viewHolder.tv_row.setText((position + 1) + "");
        }

        PayAnotherBillInfo info = data.get(position);
        viewHolder.tv_billnum.setText(info.getBillNum());
        viewHolder.tv_sendname.setText(info.getSendName());
        viewHolder.tv_sendtel.setText(info.getSendTel());
        viewHolder.tv_count.setText("件数:" + info.getCount() + "件");
        viewHolder.tv_tranfee.setText("运费:" + info.getTranFee() + "元");
        viewHolder.tv_payanothertranfee.setText("代收运费:" + info.getPayAnotherTranFee() + "元");
        // getDate must hold epoch milliseconds as a decimal string; anything else makes
        // Long.parseLong throw NumberFormatException and the row fails to bind.
        viewHolder.tv_date.setText(CommonFun.ConverToString(new Date(Long.parseLong(info.getDate()))));
        viewHolder.tv_arrivedname.setText(info.getRecipientName());
        viewHolder.tv_arrivedtel.setText(info.getRecipientTel());
        viewHolder.tv_weight.setText("重量:" + info.getWeight() + "kg");
        viewHolder.tv_payanotherfee.setText("代收款:" + info.getPayAnotherFee() + "元");
        viewHolder.tv_handlfee.setText("手续费:" + info.getHandleFee() + "元");
        viewHolder.tv_feereduce.setText("代收减少:" + info.getFeeReduce() + "元");
        viewHolder.tv_reason.setText("更变原因:" + info.getBeginAdd());

        return convertView;
    }

    /**
     * Recounts from scratch on each call instead of adjusting the previous totals, so every
     * checkbox change costs one pass over the map.
     */
    private void calculateInfo() {

        Iterator<Map.Entry<Integer, Boolean>> iterator = isCBChecked.entrySet().iterator();
        int count = 0;
        float payAnotherFee = 0.0f;
        float payAnotherTranFee = 0.0f;
        float handleFee = 0.0f;
        float payFeeReduce = 0.0f;
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            // Only checked entries contribute, and the size test skips every entry whenever the
            // map has more keys than the list, which yields all-zero totals.
            if ((Boolean) entry.getValue()) {
                if (data.size() >= isCBChecked.size()) {
                    Logger.d("给老子死" + data.size());
                    PayAnotherBillInfo info = data.get((Integer) entry.getKey());
                    count++;
                    // Fee strings go through Float.parseFloat, so a non-numeric value throws
                    // NumberFormatException and a null throws NullPointerException. Example: two
                    // checked rows with fees "100" and "50.5" give count 2 and payAnotherFee
                    // 150.5.
                    payAnotherFee = payAnotherFee + Float.parseFloat(info.getPayAnotherFee());
                    payAnotherTranFee = payAnotherTranFee + Float.parseFloat(info.getPayAnotherTranFee());
                    handleFee = handleFee + Float.parseFloat(info.getHandleFee());
                    payFeeReduce = payFeeReduce + Float.parseFloat(info.getFeeReduce());
                }
            }
        }

        BottomInfo info = new BottomInfo(count, payAnotherFee, payAnotherTranFee, handleFee, payFeeReduce);
        // sendMessage queues the message, so the Handler processes it on its looper after this
        // method returns, not inline.
        Message msg = new Message();
        msg.obj = info;
        msg.what = UPDATE_BOTTOM;
        handler.sendMessage(msg);
    }

    private class ViewHolder {

        CheckBox cb_select;
        TextView tv_row;
        TextView tv_billnum;
        TextView tv_sendname;
        TextView tv_sendtel;
        TextView tv_count;
        TextView tv_tranfee;
        TextView tv_payanothertranfee;
        TextView tv_date;
        TextView tv_arrivedname;
        TextView tv_arrivedtel;
        TextView tv_weight;
        TextView tv_payanotherfee;
        TextView tv_handlfee;
        TextView tv_feereduce;
        TextView tv_reason;

    }

    /**
     * Carries one totals snapshot from calculateInfo to the Handler: the number of checked rows
     * and four float sums. As a non-static inner class it can only be created through an adapter
     * instance.
     */
    public class BottomInfo {

        private int count;
        private float payAnotherFee;
        private float payAnotherTranFee;
        private float handleFee;
        private float payFeeReduce;

        /**
         * Leaves every total at zero.
         */
        public BottomInfo() {

        }

        public BottomInfo(int count, float payAnotherFee, float payAnotherTranFee, float handleFee, float payFeeReduce) {

            this.count = count;
            this.payAnotherFee = payAnotherFee;
            this.payAnotherTranFee = payAnotherTranFee;
            this.handleFee = handleFee;
            this.payFeeReduce = payFeeReduce;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public float getPayAnotherFee() {
            return payAnotherFee;
        }

        public void setPayAnotherFee(float payAnotherFee) {
            this.payAnotherFee = payAnotherFee;
        }

        public float getPayAnotherTranFee() {
            return payAnotherTranFee;
        }

        public void setPayAnotherTranFee(float payAnotherTranFee) {
            this.payAnotherTranFee = payAnotherTranFee;
        }

        public float getHandleFee() {
            return handleFee;
        }

        public void setHandleFee(float handleFee) {
            this.handleFee = handleFee;
        }

        public float getPayFeeReduce() {
            return payFeeReduce;
        }

        public void setPayFeeReduce(float payFeeReduce) {
            this.payFeeReduce = payFeeReduce;
        }
    }
}
