/*
 * Shows payment-detail rows in a list, each with a checkbox, and turns the checked rows into an
 * Intent for PayFarePaymentActivity. Checked rows are kept in a map from row position to row
 * object. Every checkbox change tells uploadInterface whether all rows are now checked. ToPayment
 * copies each row's residue into its settlement, bundles the checked rows as parcelables and
 * passes the Intent to the PassIntent set through setPassIntent. It then clears the selection
 * whether or not a receiver was set.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.PayfareDetailInfospo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.PassIntent;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.main.R;
import com.weltavex.main.activity.PayFarePaymentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 付款明细
 */

public class PayFareDetailAdapterspo extends BaseAdapter{

    private Context context;
    /**
     * Shared by all rows and reassigned on every getView call, so it only refers to the row being
     * bound during that call.
     */
    private ViewHolder holder;
    private String dataName;
    //全选状态
    private LinkedHashMap<Integer, PayfareDetailInfospo> selected = new LinkedHashMap<>();
    private ArrayList<PayfareDetailInfospo> list;//所有数据
    /**
     * Stays null until setPassIntent is called; ToPayment then builds the Intent but drops it.
     */
    private PassIntent passIntent;
    /**
     * Not read by this adapter except to pass it on unchanged as the "paymenttype" extra.
     */
    private String paymentType;
    /**
     * Receives "1" from a checkbox change when every row is checked and "0" otherwise.
     */
    private UploadInterface uploadInterface;

    public PayFareDetailAdapterspo(Context context, ArrayList<PayfareDetailInfospo> list, String dataName, String paymentType, UploadInterface uploadInterface) {
        this.context = context;
        this.list = list;
        this.dataName = dataName;
        this.paymentType = paymentType;
        this.uploadInterface = uploadInterface;
    }

    /**
     * Appends to the list object already held, which may be the caller's own list. Existing
     * positions keep their rows, so selection keys stay valid.
     */
    public void addLists(ArrayList<PayfareDetailInfospo> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Selection is cleared because its keys are positions in the old list and would point at
     * unrelated rows in the new one.
     */
    public void updateList(ArrayList<PayfareDetailInfospo> list) {
        this.list = list;
        selected.clear();
        notifyDataSetChanged();
    }

    public void setPassIntent(PassIntent passIntent) {
        this.passIntent = passIntent;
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
        // A recycled row view already holds its ViewHolder in its tag, so the view lookups run
        // only when a view is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.payfare_detail_listview_item, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_payfare_detail);
            holder.tvOutCode = (TextView) convertView.findViewById(R.id.tv_payfare_detail_code2);
            holder.tvCodeName = (TextView) convertView.findViewById(R.id.tv_payfare_detail_code1);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_payfare_detail_code);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_payfare_detail_date);
            holder.tvAdress = (TextView) convertView.findViewById(R.id.tv_payfare_detail_address);
            holder.tvGoods = (TextView) convertView.findViewById(R.id.tv_payfare_detail_goods);
            holder.tvDriver = (TextView) convertView.findViewById(R.id.tv_payfare_detail_driver);
            holder.tvCar = (TextView) convertView.findViewById(R.id.tv_payfare_detaile_car);
            holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_payfare_detail_total);
            holder.tvfoklift = (TextView) convertView.findViewById(R.id.tv_payfare_detaile_forklift);
            holder.tvPaid = (TextView) convertView.findViewById(R.id.tv_payfare_detail_paid);
            holder.tvunPaid = (TextView) convertView.findViewById(R.id.tv_payfare_detaile_unpaid);
            holder.rlTotal = (RelativeLayout) convertView.findViewById(R.id.rl_payfare_detail_total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PayfareDetailInfospo info = list.get(position);
        // The listener is replaced before the checkbox state is set. setChecked below then runs
        // this row's listener, which writes the state already in the map back to it. Setting the
        // state first would fire the listener left from the row that last used this view and
        // change that row's position instead.
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selected.put(position, info);
                } else {
                    selected.remove(position);
                }
                // Example: with 3 rows, checking the third of them gives 3 == 3 and sends "1";
                // unchecking any row then sends "0".
                if (selected.size() == list.size()) {
                    uploadInterface.toFragment("1");
                } else {
                    uploadInterface.toFragment("0");
                }
            }
        });
        // The checkbox is set from the map because a recycled view keeps the checked state of
        // whatever row it showed before.
        if (selected.get(position) != null) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }

        // For the "转出费" fee type the outsourcing code moves to its own line and the main code
        // field shows the compact code instead.
        if (dataName.equals("转出费")) {
            holder.tvOutCode.setVisibility(View.VISIBLE);
            holder.tvOutCode.setText("外包单号: " + info.getCode());
            //转出费单号显示为编码
            holder.tvCodeName.setText("运单号:");
            holder.tvCode.setText(info.getCompactCode());
        } else {
            holder.tvCodeName.setText("外包单号:");
            holder.tvCode.setText(info.getCode());
        }
        holder.tvDate.setText(CommonFun.ConverToString(info.getDateTicks()));
        holder.tvAdress.setText(info.getCustomerID() + "  -  " + info.getActualAarrier() + "  |");
        holder.tvGoods.setTextColor(context.getResources().getColorStateList(R.color.gray));
        //联系电话  车牌号
        holder.tvGoods.setText(info.getLinkTel() + " " + info.getActualTruck());
        holder.tvDriver.setText(dataName + ": " + info.getFeeValue() + " |");
        holder.tvCar.setTextColor(context.getResources().getColorStateList(R.color.red_title));
        //件数/重量/体积
        holder.tvCar.setText(info.getQty() + "件/" + info.getWeight() + "t/" + info.getVolume() + "m³");
        // The total row is always hidden in this list.
        holder.rlTotal.setVisibility(View.GONE);
        holder.tvPaid.setText("已付金额：" + info.getYjs() + "元");
        holder.tvunPaid.setText("未付金额: " + info.getResidue() + "元");

        return convertView;
    }

    /**
     * With nothing checked, only a toast is shown. Otherwise the checked rows go out in the map's
     * insertion order. A row checked again keeps its first place. Each row's settlement is set to
     * its residue on the same objects the list holds, so a residue of 120 becomes a settlement of
     * 120 before the payment screen opens.
     */
    public void ToPayment(String dataname, String dataType) {
        if (selected.size() == 0) {
            ToastUtil.showShort(context, "请选择要付款的单据");
        } else {
                Intent intent = new Intent(context, PayFarePaymentActivity.class);
                intent.putExtra("title", dataname);
                intent.putExtra("datatype", dataType);
                intent.putExtra("paymenttype", paymentType);
                Bundle bundle = new Bundle();
                Iterator<Map.Entry<Integer, PayfareDetailInfospo>> iterator = selected.entrySet().iterator();
                ArrayList<PayfareDetailInfospo> tmpList = new ArrayList<>();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, PayfareDetailInfospo> me = iterator.next();
                    PayfareDetailInfospo info = me.getValue();
                    info.setSettlement(info.getResidue());
                    tmpList.add(info);
                }
                // putParcelableArrayList only accepts Parcelable items, so PayfareDetailInfospo is
                // Parcelable and the rows are read back under the "payment" key.
                bundle.putParcelableArrayList("payment", tmpList);
                intent.putExtras(bundle);
                if (passIntent != null) {
                    passIntent.passIntent(intent);
                }
                // The selection is emptied and the list redrawn so every checkbox shows unchecked
                // after a payment is started.
                selected.clear();
                tmpList.clear();
                notifyDataSetChanged();
            }

    }

    /**
     * Each position from 0 to size-1 is added, so the map ends with one entry per row. Unlike a
     * checkbox change, this does not call uploadInterface.
     */
    public void checkAll() {
        for (int i = 0; i < list.size(); i++) {
            selected.put(i, list.get(i));
        }
        notifyDataSetInvalidated();
    }

    /**
     * Empties the selection and redraws, which unchecks every visible checkbox through getView.
     * Like checkAll, it does not call uploadInterface.
     */
    public void clearAll() {
        selected.clear();
        notifyDataSetInvalidated();
    }

    /**
     * Caches a row's child views so getView does not look them up again for recycled views.
     */
    private class ViewHolder {
        CheckBox cb;
        TextView tvCodeName;                //外包单号
        TextView tvCode;                    //单号
        TextView tvDate;                    //日期
        TextView tvAdress;
        TextView tvGoods;
        TextView tvDriver;
        TextView tvCar;
        TextView tvfoklift;                  //叉车费
        TextView tvTotal;                   //合计
        TextView tvPaid;                    //已付
        TextView tvunPaid;                   //未付
        RelativeLayout rlTotal;
        TextView tvOutCode;
    }
}
