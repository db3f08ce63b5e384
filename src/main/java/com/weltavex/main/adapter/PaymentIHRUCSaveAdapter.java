/*
 * Shows saved settlement rows whose handling fee can be edited, and keeps each row's current
 * settlement and the list totals in step with that fee. A watcher on the fee field stores the
 * typed fee in the row and computes current settlement as residue minus fee minus deduction. It
 * then sends the sum of every row's fee and current settlement to the handler as a message with
 * what 0. update swaps in a new list and redraws it.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.IHRUCFee;
import com.weltavex.base.data.SearchCompactIHRUCFeeSaveInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

import java.util.List;

/**
 * 暂存结算列表的适配器
 */
public class PaymentIHRUCSaveAdapter extends BaseAdapter {

    private Context context;
    private List<SearchCompactIHRUCFeeSaveInfo> feeSaveInfos;
    /**
     * Receives the totals message after each accepted fee edit.
     */
    private Handler handler;

    public PaymentIHRUCSaveAdapter(Context context, List<SearchCompactIHRUCFeeSaveInfo> feeSaveInfos, Handler handler){
        this.context = context;
        this.feeSaveInfos = feeSaveInfos;
        this.handler = handler;
    }

    /**
     * Replaces the list reference and does not copy it, so the watchers' totals loop reads the
     * field and sees the new list.
     */
    public void update(List<SearchCompactIHRUCFeeSaveInfo> feeSaveInfos){
        this.feeSaveInfos = feeSaveInfos;
        notifyDataSetChanged();
    }

    //做到修改手续费 自动改变当前结算费
    private class ViewHolder{
        EditText et_handingFee; //手续费
        TextView tv_code; //运单号
        TextView tv_date; //开单日期
        TextView tv_add; //发到货地址
        TextView tv_ihruc; //未结余额
        TextView tv_payMode; //支付方式
        TextView tv_unit; //寄收单位
        TextView tv_goodsInfo; //货物信息
        TextView tv_cur; //当前结算费

        TextView tv_deduct; //货款扣
        TextView tv_residue; //结余

    }

    @Override
    public int getCount() {
        return feeSaveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return feeSaveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_ihruc_fee_save, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_payment_agency_save_billnum);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_payment_agency_save_date);
            viewHolder.tv_add = (TextView) convertView.findViewById(R.id.tv_payment_agency_save_address);
            viewHolder.tv_ihruc = (TextView) convertView.findViewById(R.id.tv_payment_agency_save_fee);
            viewHolder.tv_payMode = (TextView) convertView.findViewById(R.id.tv_payment_agency_save_pay_mode);
            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_payment_agency_save_send_receipt_unit);
            viewHolder.tv_goodsInfo = (TextView) convertView.findViewById(R.id.tv_payment_agency_save_goods_info);
            viewHolder.tv_cur = (TextView) convertView.findViewById(R.id.tv_payment_agency_save_cur_payment);
            viewHolder.tv_deduct = (TextView) convertView.findViewById(R.id.tv_payment_agency_save_deduct_fee);
            viewHolder.tv_residue = (TextView) convertView.findViewById(R.id.tv_payment_agency_save_residue);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Looked up on every bind instead of only when the row is inflated. The watcher from the
        // previous bind is kept in this field's tag.
        viewHolder.et_handingFee = (EditText) convertView.findViewById(R.id.et_payment_agency_save_handing_fee);
        final SearchCompactIHRUCFeeSaveInfo info = feeSaveInfos.get(position);


        // The watcher reads and writes the row's fee, deduction, residue and current settlement
        // through this tag.
        viewHolder.tv_code.setTag(info); //用于存放对象
        viewHolder.tv_code.setText(info.getCode());
        viewHolder.tv_date.setText(FonYuanDateUtils.formatDate(info.getBillDateTicks()));
        viewHolder.tv_add.setText(info.getBeginAdd() + " - " + info.getEndAdd() + " | ");
        viewHolder.tv_ihruc.setText("未结余额：" + info.getResidue());
        viewHolder.tv_payMode.setText("(" + info.getPayMode() + ")");
        viewHolder.tv_unit.setText(info.getSenderUnit() + " - " + info.getRecipientUnit() + " | ");
        viewHolder.tv_goodsInfo.setText(info.getGoodsName() + " " + info.getQty() + "件 " + info.getWeight()
                + "吨 " + info.getVolume() + "方 " + info.getPackName());
        // Removing the old watcher before setText stops the new row's value from being handled as
        // an edit of the old row. The new watcher is added only after the text is set, so binding
        // itself triggers no recalculation.
        if (viewHolder.et_handingFee.getTag() instanceof TextWatcher) {
            viewHolder.et_handingFee.removeTextChangedListener((TextWatcher) viewHolder.et_handingFee.getTag());
        }
        viewHolder.et_handingFee.setText(info.getHandingFee());
        viewHolder.tv_cur.setText(info.getCurAccount());
        viewHolder.tv_deduct.setText(info.getDeductFee());
        // The balance line always shows 0.
        viewHolder.tv_residue.setText("0");

        final ViewHolder holder = viewHolder;
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field stores "0" for the row and shows 0 as the hint. It then counts
                // as a fee of 0, so the current settlement and the totals are updated.
                if (s.toString().length() == 0){
                    info.setHandingFee("0");
                    holder.et_handingFee.setHint("0");
                    holder.et_handingFee.setSelection(s.toString().length());
                }else {
                    // A leading zero with no decimal point is dropped: "05" is set back as "5",
                    // and that setText runs this watcher again on the new text.
                    if (s.toString().length() > 1 && s.toString().indexOf("0") == 0 && !s.toString().contains(".")){
                        holder.et_handingFee.setText(s.toString().substring(1));  //去掉前面多余的0
                        ((SearchCompactIHRUCFeeSaveInfo) holder.tv_code.getTag()).setHandingFee(s.toString().substring(1));
                        try {
                            holder.et_handingFee.setSelection(s.toString().length() - 1);
                        }catch (Exception e){ }
                    }else {
                        ((SearchCompactIHRUCFeeSaveInfo)holder.tv_code.getTag()).setHandingFee(s.toString());
                    }

                    // Setting the cursor past the end of the field's current text throws. The
                    // empty catch lets the calculation below still run.
                    try {
                        holder.et_handingFee.setSelection(s.toString().length());
                    }catch (Exception e){ }
                }

                    // An empty field or a lone "." counts as a fee of 0.
                    float handing = (float) FonYuanStringUtils.tryParseDouble(s.toString(), 0);
                    // The deduction stays 0 when the row has none.
                    float deduct = 0.0f;
                    if (CommonFun.isNotEmpty(((SearchCompactIHRUCFeeSaveInfo) holder.tv_code.getTag()).getDeductFee())){
                        deduct = Float.parseFloat(((SearchCompactIHRUCFeeSaveInfo) holder.tv_code.getTag()).getDeductFee());
                    }
                    float residue = Float.parseFloat(((SearchCompactIHRUCFeeSaveInfo) holder.tv_code.getTag()).getResidue());
                    // With residue 100 and deduction 30, the fee may be at most 70. Typing "75"
                    // fails this check, so the last character is dropped to give "7". Setting that
                    // text runs the watcher again, which gives a current settlement of 100 - 7 -
                    // 30 = 63.
                    if(handing > residue - deduct){
                        //若当前输入值 大于 未结余额与 货款扣之差  超过部分不被承认 并提醒
                        ToastUtil.show(context,"手续费不能大于未结余额与货款扣之差");
                        String fee = s.toString().substring(0,s.toString().length() - 1);
                        ((SearchCompactIHRUCFeeSaveInfo)holder.tv_code.getTag()).setHandingFee(fee);
                        holder.et_handingFee.setText(fee);
                    }else {
                        // The current settlement is a float, so both the field and the row get
                        // text such as "63.0".
                        float cur = residue - handing - deduct;
                        holder.tv_cur.setText(cur + "");
                        ((SearchCompactIHRUCFeeSaveInfo)holder.tv_code.getTag()).setCurAccount(cur + "");

                        // Totals are rebuilt from every row, not only this one. A fee or current
                        // settlement that does not parse counts as 0.
                        float totalHanding = 0,totalCur = 0;
                        for (int i=0; i<feeSaveInfos.size(); i++){
                            float _handing = 0, _cur = 0;
                            try {
                                _handing = Float.parseFloat(feeSaveInfos.get(i).getHandingFee());
                            }catch (NumberFormatException e){
                            }
                            try {
                                _cur = Float.parseFloat(feeSaveInfos.get(i).getCurAccount());
                            }catch (NumberFormatException e){
                            }
                            totalHanding += _handing;
                            totalCur += _cur;
                        }
                        // The message carries what 0 and an IHRUCFee holding the fee total and the
                        // current settlement total.
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = new IHRUCFee(totalHanding, totalCur);
                        handler.sendMessage(msg);
                    }


            }
        };
        viewHolder.et_handingFee.addTextChangedListener(watcher);
        viewHolder.et_handingFee.setTag(watcher);
        return convertView;
    }
}
