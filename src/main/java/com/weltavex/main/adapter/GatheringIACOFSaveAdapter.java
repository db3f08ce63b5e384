/*
 * Shows settlement rows in a list and lets the user type the amount settled now for each row,
 * writing each edit back into that row's item through its setters. getView inflates a row once,
 * caches its views in a ViewHolder and attaches one CurTextWatcher that stays with that view
 * through recycling. On each bind, getView tags the amount field with the row's position so the
 * watcher knows which item to edit. The watcher subtracts the typed amount and the item's reduce
 * from its residue, stores the result as the surplus and shortens input that would push it below
 * zero.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavex.base.data.SearchCompactNormalFeeSaveInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

import java.util.List;

public class GatheringIACOFSaveAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    /**
     * Held by reference, so the setters called from the watcher change the caller's items.
     */
    private List<SearchCompactNormalFeeSaveInfo> feeSaveInfoList;

    public GatheringIACOFSaveAdapter(Context context, List<SearchCompactNormalFeeSaveInfo> feeSaveInfoList, Handler handler) {
        this.context = context;
        this.feeSaveInfoList = feeSaveInfoList;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return feeSaveInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return feeSaveInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gathering_iacof_save, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_billnum);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_date);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_address);
            viewHolder.tv_fee = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_fee);
            viewHolder.tv_payMode = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_pay_mode);
            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_send_receipt_unit);
            viewHolder.tv_goodsInfo = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_goods_info);
            viewHolder.et_cur = (EditText) convertView.findViewById(R.id.et_gathering_normal_save_cur_accounts);
            viewHolder.tv_surplus = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_surplus);

            // Created only when a row is inflated, so each row view has one watcher even after
            // recycling. It finds its item through the position tag rather than a captured
            // position because the view is later bound to other rows.
            class CurTextWatcher implements TextWatcher {
                private ViewHolder holder;

                public CurTextWatcher(ViewHolder holder) {
                    this.holder = holder;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the position of the row currently bound to this view, as set by
                    // getView.
                    int pos = (int) holder.et_cur.getTag();
                    final SearchCompactNormalFeeSaveInfo feeSaveInfo = feeSaveInfoList.get(pos);
                    int reduce = 0;
                    try {
                        // A reduce that is missing or not an integer, such as "12.5", counts as 0.
                        reduce = Integer.parseInt(feeSaveInfo.getReduceGathering());
                    } catch (NumberFormatException e) {

                    }
                    if (s.toString().length() == 0) {
                        feeSaveInfo.setCurAccounts("0");
                        // With an empty field the current amount is 0, so the surplus is residue
                        // minus reduce; for example, residue 100 and reduce 10 give 90.
                        int cleared = Integer.parseInt(feeSaveInfo.getResidue()) - reduce;
                        holder.tv_surplus.setText(cleared + "");
                        feeSaveInfo.setSurplus(cleared + "");
                        holder.et_cur.setHint("0");
                        holder.et_cur.setSelection(s.toString().length());// 定位光标到文本末尾
                    } else {
                        // Input is parsed as a double, so a decimal such as "12.5" and a value
                        // beyond the int range are both checked against the residue.
                        double inputFee = 0;
                        try {
                            inputFee = Double.parseDouble(s.toString());
                        } catch (NumberFormatException e) {

                        }
                        // Example: residue 100, reduce 10 and input "95" give -5.0.
                        double surplus = Integer.parseInt(feeSaveInfo.getResidue()) - inputFee - reduce;
                        // On a negative result the last character is dropped and written back.
                        // That setText re-runs this watcher on the shorter text, so "95" becomes
                        // "9" with surplus 81.0, and longer text keeps shrinking until it fits.
                        if (surplus < 0) {
                            ToastUtil.show(context, "本次结算与少收合计不能大于未结金额");
                            String text = s.toString().substring(0, s.toString().length() - 1);
                            feeSaveInfo.setCurAccounts(text);
                            holder.et_cur.setText(text);
                            holder.et_cur.setSelection(holder.et_cur.getText().toString().length());// 定位光标到文本末尾
                        } else {
                            // A leading zero is removed only in the stored value, so "05" is
                            // stored as "5" while the field still shows "05".
                            if (s.toString().length() > 1 && s.toString().indexOf("0") == 0) {
                                feeSaveInfo.setCurAccounts(s.toString().substring(1));
                            } else {
                                feeSaveInfo.setCurAccounts(s.toString());
                            }
                            // The double is printed with its decimal part, for example "81.0".
                            holder.tv_surplus.setText(surplus + "");
                            feeSaveInfo.setSurplus(surplus + "");
                        }
                    }

                }
            }

            viewHolder.et_cur.addTextChangedListener(new CurTextWatcher(viewHolder));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SearchCompactNormalFeeSaveInfo info = feeSaveInfoList.get(position);

        // The tag is set before the field text below, so the watcher fired by that setText already
        // edits this row's item and not the one the view showed before.
        viewHolder.et_cur.setTag(position);

        viewHolder.tv_code.setText(info.getCode());
        viewHolder.tv_date.setText(FonYuanDateUtils.formatDate(info.getBillDateTicks()));
        viewHolder.tv_address.setText(info.getBeginAdd() + " - " + info.getEndAdd() + " | ");
        viewHolder.tv_fee.setText("未结金额：" + info.getResidue());
        viewHolder.tv_payMode.setText("(" + info.getPayMode() + ")");
        viewHolder.tv_unit.setText(info.getSenderUnit() + " - " + info.getRecipientUnit() + " | ");
        viewHolder.tv_goodsInfo.setText(info.getGoodsName() + " " + info.getQty() + "件 " + info.getWeight() + "吨 " + info.getVolume() + "方 " + info.getPackName());
        // Setting the text fires this view's watcher for the current row, which may recompute and
        // store the surplus before it is read just below.
        viewHolder.et_cur.setText(info.getCurAccounts());

        if (info.getSurplus() == null) {// 如果计算的少收金额为空 少收金额为0
            viewHolder.tv_surplus.setText("0");
        } else {
            viewHolder.tv_surplus.setText(info.getSurplus());
        }

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is inflated.
     */
    private class ViewHolder {
        TextView tv_code;
        TextView tv_date;
        TextView tv_address;
        TextView tv_fee;
        TextView tv_payMode;
        TextView tv_unit;
        TextView tv_goodsInfo;
        EditText et_cur;
        TextView tv_surplus;
    }


}
