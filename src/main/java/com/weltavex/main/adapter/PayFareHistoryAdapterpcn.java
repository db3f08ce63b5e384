/*
 * Shows payment-history rows with checkboxes and sends a revert-settlement request for the checked
 * rows. Checked rows are kept in a map from position to row, and each checkbox change reports the
 * all-checked state through uploadInterface. settlement stores the data type and opens a
 * confirmation dialog with this adapter as its callback. dialogConfirm then joins the checked
 * FdIds with commas into a JSON body and runs RevertTask. That task calls
 * CallHHBHttpHelper.getRevertSettlement on a worker thread and shows the server's message on the
 * UI thread. On success it asks uploadInterface to reload and drops the selection, so settlement
 * must run before dialogConfirm for dataType to be set.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.PayFareHistoryInfopcn;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款本单历史
 */

public class PayFareHistoryAdapterpcn extends BaseAdapter implements AlertDialogInterface{

    private Context context;
    /**
     * Shared by all rows and reassigned on each getView call, so it is only meaningful inside that
     * call.
     */
    private ViewHolder holder;
    /**
     * addList edits this list in place, so a list passed to the constructor or updateList is
     * changed with it.
     */
    private ArrayList<PayFareHistoryInfopcn> list;
    /**
     * HashMap iteration order is unspecified, so the order of Ids sent by dialogConfirm need not
     * match row order.
     */
    private HashMap<Integer, PayFareHistoryInfopcn> selected = new HashMap<>();
    private String dataname;
    /**
     * Written by settlement just before the dialog opens and read by dialogConfirm as the
     * "DataName" value.
     */
    private String dataType;
    private UploadInterface uploadInterface;

    public PayFareHistoryAdapterpcn(Context context, ArrayList<PayFareHistoryInfopcn> list, String dataname, UploadInterface uploadInterface) {
        this.context = context;
        this.list = list;
        this.dataname = dataname;
        this.uploadInterface = uploadInterface;
    }

    /**
     * Selection is cleared because its position keys would point at different rows in the new
     * list.
     */
    public void updateList(ArrayList<PayFareHistoryInfopcn> list) {
        this.list = list;
        selected.clear();
        notifyDataSetInvalidated();
    }

    /**
     * Duplicates are dropped through a LinkedHashSet, so equality is whatever equals/hashCode of
     * PayFareHistoryInfopcn define. The first occurrence of each row keeps its place, so shown
     * rows stay where they are and the new page follows them.
     */
    public void addList(ArrayList<PayFareHistoryInfopcn> list) {
        this.list.addAll(list);
        //去除重复项
        HashSet<PayFareHistoryInfopcn> set = new LinkedHashSet<>();
        set.addAll(this.list);
        this.list.clear();
        this.list.addAll(set);
        // The selection is re-keyed to each checked row's index after de-duplication, found
        // through indexOf and equals. Example: {2: X} becomes {1: X} if a duplicate before X was
        // removed. Two checked rows that are equal land on one key, and a checked row no longer
        // found is dropped.
        HashMap<Integer, PayFareHistoryInfopcn> moved = new HashMap<>();
        for (PayFareHistoryInfopcn info : selected.values()) {
            int index = this.list.indexOf(info);
            if (index >= 0) {
                moved.put(index, this.list.get(index));
            }
        }
        selected = moved;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view brings its ViewHolder in its tag, so the view lookups run only for newly
        // inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .payfare_history_listview_itempls, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id
                    .tv_payfare_history_codename);
            holder.tvCode = (TextView) convertView.findViewById(R.id
                    .tv_payfare_history_code);
            holder.tvDate = (TextView) convertView.findViewById(R.id
                    .tv_payfare_history_date);
            holder.tvAdress = (TextView) convertView.findViewById(R.id
                    .tv_payfare_history_adress);
            holder.tvGoods = (TextView) convertView.findViewById(R.id
                    .tv_payfare_history_goods);
            holder.tvState = (TextView) convertView.findViewById(R.id
                    .tv_payfare_history_state);
            holder.tvDriver = (TextView) convertView.findViewById(R.id
                    .tv_payfare_history_driver);
            holder.tvCar = (TextView) convertView.findViewById(R.id.tv_payfare_history_car);
            holder.tvTotal = (TextView) convertView.findViewById(R.id
                    .tv_payfare_history_total);
            holder.tvFreight = (TextView) convertView.findViewById(R.id
                    .tv_payfare_history_freight);
            holder.tvPaid = (TextView) convertView.findViewById(R.id
                    .tv_payfare_history_paid);
            holder.tvNoPay = (TextView) convertView.findViewById(R.id
                    .tv_payfare_history_nopay);
            holder.cb = (CheckBox) convertView.findViewById(R.id
                    .cb_payfare_history_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PayFareHistoryInfopcn info = list.get(position);
        // The listener is replaced before setChecked below, so the programmatic change runs this
        // row's listener and writes back the state already in the map. Setting the state first
        // would fire the listener of whichever row last used this recycled view.
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selected.put(position, info);
                } else {
                    selected.remove(position);
                }
                // Example: 4 rows with the fourth now checked gives 4 == 4 and sends "1"; any
                // other count sends "0".
                if (selected.size() == list.size()) {
                    uploadInterface.toFragment("1");
                } else {
                    uploadInterface.toFragment("0");
                }
            }
        });
        // Recycled views keep the previous row's checked state, so it is set from the map every
        // time.
        if (selected.get(position) != null) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
        holder.tvName.setText("托运单号");
        holder.tvCode.setText(info.getCode());
        holder.tvDate.setText(CommonFun.ConverToString(info.getBillDateTicks()));
        holder.tvAdress.setText(info.getBeginAdd() + " - " + info.getEndAdd() + " |");
        holder.tvGoods.setText(info.getGoodsName() + " " + info.getQty() + "件 " + info
                .getWeight() + "t " + info.getVolume() + "m³");
        holder.tvState.setText(info.getAuditStatus());
        holder.tvDriver.setText(info.getGetCustomer() + " |");
        // Fee value and truck are joined with no separator between them.
        holder.tvCar.setText(dataname + " " + info.getFeeValue() + info.getGTruck());
        // The total and freight fields are hidden for every row in this list.
        holder.tvTotal.setVisibility(View.GONE);
        holder.tvFreight.setVisibility(View.GONE);
        holder.tvPaid.setText("已付金额: " + info.getPayedAmount());
        holder.tvNoPay.setText("未付金额: " + info.getResidue());

        return convertView;
    }

    /**
     * Only reached after settlement has checked that the selection is not empty. Ids are joined
     * with commas; for example, FdIds 11 and 12 give "11,12". The first id is taken while ids is
     * still empty, so no leading comma appears.
     */
    @Override
    public void dialogConfirm() {
        //获取选择的ID
        String ids = null;
        Iterator<Map.Entry<Integer, PayFareHistoryInfopcn>> iterator = selected.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, PayFareHistoryInfopcn> me = iterator.next();
            PayFareHistoryInfopcn info = me.getValue();
            if (CommonFun.isEmpty(ids)) {
                ids = info.getFdId();
            } else {
                ids = ids + "," + info.getFdId();
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("DataName", dataType);
            object.put("Ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh task is created on each confirm because an AsyncTask instance can only be
        // executed once.
        RevertTask task = new RevertTask();
        task.execute(object.toString());
    }

    @Override
    public void dialogCancle() {

    }

    /**
     * Raw AsyncTask: doInBackground runs the request off the UI thread, and onPostExecute handles
     * the reply on the UI thread, where toasts and selection changes are made.
     */
    private class RevertTask extends AsyncTask {

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // "NU" is the marker doInBackground returns when the HTTP helper gives null, so it is
            // handled as a connection failure rather than parsed.
            if (o.equals("NU")) {
                ToastUtil.showShort(context, "连接失败，请重新登录");
            } else {
                //解析
                try {
                    JSONObject ob = new JSONObject(o.toString());
                    // Only Code 1 refreshes through toAddpter(null, null) and clears the
                    // selection. Message is shown on success and failure alike. A reply that is
                    // not JSON, or that lacks Code or Message, shows a generic error.
                    if (ob.getInt("Code") == 1) {
                        uploadInterface.toAddpter(null, null);
                        selected.clear();
                    }
                    String msg = ob.getString("Message");
                    ToastUtil.showShort(context, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, "服务器返回数据异常");
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // objects[0] is the JSON string passed to execute in dialogConfirm.
            String result = CallHHBHttpHelper.getRevertSettlement(objects[0].toString());
            if (result == null) {
                result = "NU";
            }
            return result;
        }
    }

    /**
     * Fills keys 0 to size-1 with the current rows and redraws so every checkbox shows checked.
     * Unlike a checkbox change, it does not call uploadInterface.
     */
    public void selectAll() {
        for (int i = 0; i < list.size(); i++) {
            selected.put(i, list.get(i));
        }
        notifyDataSetInvalidated();
    }

    /**
     * Empties the selection and redraws so every checkbox shows unchecked; uploadInterface is not
     * told.
     */
    public void clearAll() {
        selected.clear();
        notifyDataSetInvalidated();
    }

    /**
     * With nothing checked, only a toast is shown. Otherwise dataType is saved first because the
     * dialog reports back through this adapter's dialogConfirm, which reads it.
     */
    public void settlement(String dataType) {
        if (selected.size()==0){
            ToastUtil.showShort(context,"请选择需要反结算的单据");
        }else {
            this.dataType = dataType;
            DialogUtil.createAlertDialog(context, "是否确定提交反结算?",null,this);
        }

    }

    /**
     * Caches a row's child views so getView skips the lookups for recycled views.
     */
    private class ViewHolder {
        CheckBox cb;
        TextView tvName;                    //托运单号
        TextView tvCode;                    //单号
        TextView tvDate;                    //日期
        TextView tvAdress;                  //地址
        TextView tvGoods;                   //货物信息
        TextView tvState;                   //单据状态
        TextView tvDriver;                  //承运司机信息
        TextView tvCar;                     //转出费
        TextView tvTotal;                   //合计
        TextView tvFreight;                 //运费
        TextView tvPaid;                    //已付
        TextView tvNoPay;                   //未付
    }
}
