/*
 * Binds settlement rows that carry two inputs, the amount settled now and the reduce, and keeps
 * each row's surplus equal to the residue minus both. getView caches the static views once per
 * inflated row. On every bind it removes the watchers left from the previous bind, fills the
 * fields and attaches fresh watchers that capture the current item. The old watchers are gone and
 * the new ones are added only after the texts are set, so binding alone neither recomputes the
 * surplus nor messages the handler. Both watchers parse the residue as a double and undo an edit
 * that would make the surplus negative.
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

import com.weltavex.base.data.SearchCompactNormalFeeSaveInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

import java.util.List;

/**
 * List adapter for settlement rows with two editable fields, current amount and reduce. Edits are
 * written into the row's item. Every reduce edit reports the total reduce across all items to
 * handler as what 0, with the total as text in obj.
 */
public class GatheringNormalSaveAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    /**
     * Held by reference; the watchers write into these items, and the reduce watcher sums over the
     * whole list.
     */
    private List<SearchCompactNormalFeeSaveInfo> feeSaveInfoList;

    public GatheringNormalSaveAdapter(Context context, List<SearchCompactNormalFeeSaveInfo> feeSaveInfoList, Handler handler) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gathering_normal_save, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_billnum);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_date);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_address);
            viewHolder.tv_fee = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_fee);
            viewHolder.tv_payMode = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_pay_mode);
            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_send_receipt_unit);
            viewHolder.tv_goodsInfo = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_goods_info);
            viewHolder.tv_surplus = (TextView) convertView.findViewById(R.id.tv_gathering_normal_save_surplus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // These two fields are looked up on every bind rather than only in the inflate branch, so
        // they are set before the watcher removal below runs on a recycled view.
        viewHolder.et_cur = (EditText) convertView.findViewById(R.id.et_gathering_normal_save_cur_accounts);
        viewHolder.et_reduce = (EditText) convertView.findViewById(R.id.et_gathering_normal_save_reduce_gathering);
        // Without this removal, a recycled row would keep editing the item it showed before, and
        // setText below would fire those watchers against that item.
        if (viewHolder.curWatcher != null) {
            viewHolder.et_cur.removeTextChangedListener(viewHolder.curWatcher);
        }
        if (viewHolder.reduceWatcher != null) {
            viewHolder.et_reduce.removeTextChangedListener(viewHolder.reduceWatcher);
        }

        final SearchCompactNormalFeeSaveInfo info = feeSaveInfoList.get(position);
        final ViewHolder holder = viewHolder;
        // The watchers reach the item both through this tag and through the captured info; for a
        // given bind both refer to the same item.
        viewHolder.et_cur.setTag(info);

        viewHolder.tv_code.setText(info.getCode());
        viewHolder.tv_date.setText(FonYuanDateUtils.formatDate(info.getBillDateTicks()));
        viewHolder.tv_address.setText(info.getBeginAdd() + " - " + info.getEndAdd() + " | ");
        viewHolder.tv_fee.setText("未结金额：" + info.getResidue());
        viewHolder.tv_payMode.setText("(" + info.getPayMode() + ")");
        viewHolder.tv_unit.setText(info.getSenderUnit() + " - " + info.getRecipientUnit() + " | ");
        viewHolder.tv_goodsInfo.setText(info.getGoodsName() + " " + info.getQty() + "件 " + info.getWeight() + "吨 " + info.getVolume() + "方 " + info.getPackName());
        // No watcher is attached at this point, so these two setText calls only change what is
        // displayed.
        viewHolder.et_cur.setText(info.getCurAccounts());
        viewHolder.et_reduce.setText(info.getReduceGathering());
        if (info.getSurplus() == null) {// 如果计算的少收金额为空
            viewHolder.tv_surplus.setText("0");// 少收金额为0
        } else {
            viewHolder.tv_surplus.setText(info.getSurplus());
        }

        // Keeping the watcher in the holder lets the next bind of this view detach it.
        viewHolder.et_cur.addTextChangedListener(viewHolder.curWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty input stores "0" and shows 0 as a hint. Execution then continues, and
                    // the empty text parses as 0 below.
                    if (s.toString().length() == 0) {
                        info.setCurAccounts("0");
                        holder.et_cur.setHint("0");
                        holder.et_cur.setSelection(s.toString().length());// 定位光标到文本末尾
                    }
                    // A leading zero is removed by rewriting the field, so "05" becomes "5". That
                    // setText re-runs this watcher on the new text before this call goes on.
                    if (s.toString().length() > 1 && s.toString().indexOf("0") == 0) {
                        holder.et_cur.setText(s.toString().substring(1));
                        ((SearchCompactNormalFeeSaveInfo) holder.et_cur.getTag()).setCurAccounts(s.toString().substring(1));
                        holder.et_cur.setSelection(s.toString().length() - 1);// 定位光标到文本末尾
                    }
                    holder.et_cur.setSelection(s.toString().length());// 定位光标到文本末尾
                    double inputFee = 0;
                    try {
                        // The current amount is parsed as a double, so decimal input such as "12.5"
                        // is kept.
                        inputFee = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {

                    }
                    double reduce = 0;
                    try {
                        // A reduce that is null or not numeric counts as 0.
                        reduce = Double.parseDouble(info.getReduceGathering());
                    } catch (NumberFormatException e) {

                    }
                    // Example: residue 100, current "30" and reduce "20" give 50.0. If the residue
                    // does not parse, the outer catch swallows the exception and the stored
                    // surplus stays as it was.
                    double surplus = Double.parseDouble(info.getResidue()) - inputFee - reduce;
                    // An edit that overshoots loses its last character and the field is rewritten,
                    // which re-runs this watcher. For example, with residue 100 and reduce 20,
                    // "85" becomes "8" with surplus 72.0.
                    if (surplus < 0) {
                        ToastUtil.show(context, "本次结算与少收合计不能大于未结金额");
                        String text = s.toString().substring(0, s.toString().length() - 1);
                        ((SearchCompactNormalFeeSaveInfo) holder.et_cur.getTag()).setCurAccounts(text);
                        holder.et_cur.setText(text);
                        holder.et_cur.setSelection(holder.et_cur.getText().toString().length());// 定位光标到文本末尾
                    } else {
                        if (s.toString().length() > 1 && s.toString().indexOf("0") == 0) {
                            ((SearchCompactNormalFeeSaveInfo) holder.et_cur.getTag()).setCurAccounts(s.toString().substring(1));
                        } else {
                            ((SearchCompactNormalFeeSaveInfo) holder.et_cur.getTag()).setCurAccounts(s.toString());
                        }
                        // The surplus text is the double's string form, for example "72.0".
                        holder.tv_surplus.setText(surplus + "");
                        info.setSurplus(surplus + "");
                    }
                } catch (Exception e1) {
                }
            }
        });
        // Mirrors the current-amount watcher for the reduce field, then reports the reduce total
        // to the handler.
        viewHolder.et_reduce.addTextChangedListener(viewHolder.reduceWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // An empty reduce stores "0" and continues, with a reduce of 0 in the
                    // calculation below.
                    if (s.toString().length() == 0) {
                        info.setReduceGathering("0");
                        holder.et_reduce.setHint("0");
                        holder.et_reduce.setSelection(s.toString().length());// 定位光标到文本末尾
                    }
                    // Same leading-zero handling as the current-amount field; the setText here
                    // re-runs this watcher on the shortened text.
                    if (s.toString().length() > 1 && s.toString().indexOf("0") == 0) {
                        holder.et_reduce.setText(s.toString().substring(1));
                        ((SearchCompactNormalFeeSaveInfo) holder.et_cur.getTag()).setReduceGathering(s.toString().substring(1));
                        holder.et_reduce.setSelection(s.toString().length() - 1);// 定位光标到文本末尾
                    }
                    holder.et_reduce.setSelection(s.toString().length());// 定位光标到文本末尾
                    double inputFee = 0;
                    try {
                        // Like the current-amount watcher, this side parses the current amount
                        // as a double.
                        inputFee = Double.parseDouble(info.getCurAccounts());
                    } catch (NumberFormatException e) {
                    }
                    double reduce = 0;
                    try {
                        reduce = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                    }
                    // Example: residue 100, current 60 and reduce "50" give -10.0.
                    double surplus = Double.parseDouble(info.getResidue()) - inputFee - reduce;
                    if (surplus < 0) {
                        // Here the whole reduce is discarded, not just the last character. Because
                        // s is cleared first, the substring below fails on empty text, text stays
                        // empty, and both the item's reduce and the field end up empty.
                        s.clear();
                        ToastUtil.show(context, "本次结算与少收合计不能大于未结金额");
                        String text = "";
                        try {
                            text = s.toString().substring(0, s.toString().length() - 1);
                        } catch (Exception e) {
                        }
                        ((SearchCompactNormalFeeSaveInfo) holder.et_cur.getTag()).setReduceGathering(text);
                        holder.et_reduce.setText(text);
                        holder.et_reduce.setSelection(holder.et_reduce.getText().toString().length());// 定位光标到文本末尾
                        // Returning skips the total at the end of this call. The setText above has
                        // already re-run this watcher on the empty text, and that nested run sends
                        // the total.
                        return;
                    } else {
                        if (s.toString().length() > 1 && s.toString().indexOf("0") == 0) {
                            ((SearchCompactNormalFeeSaveInfo) holder.et_cur.getTag()).setReduceGathering(s.toString().substring(1));
                        } else {
                            ((SearchCompactNormalFeeSaveInfo) holder.et_cur.getTag()).setReduceGathering(s.toString());
                        }
                        // The surplus is stored and shown as the double's string form, for example
                        // "50.0".
                        holder.tv_surplus.setText(surplus + "");
                        info.setSurplus(surplus + "");
                    }
                } catch (Exception e) {
                }
                // Sums every item's reduce, decimals included, with empty values counting as 0.
                // Example: "20", "", "5.5" total "25.5". This runs even if the block above threw.
                java.math.BigDecimal reduceTotal = java.math.BigDecimal.ZERO;
                for (int i = 0; i < feeSaveInfoList.size(); i++) {
                    try {
                        reduceTotal = reduceTotal.add(new java.math.BigDecimal(feeSaveInfoList.get(i).getReduceGathering()));
                    } catch (Exception e) {

                    }
                }
                // Sent by every run that reaches this point, including nested runs started by
                // setText above, so the handler can receive several totals for one keystroke.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = reduceTotal.stripTrailingZeros().toPlainString();
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * curWatcher and reduceWatcher hold the watchers attached by the last bind of this view, so
     * the next bind can detach them before attaching its own.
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
        EditText et_reduce;
        TextWatcher curWatcher;
        TextWatcher reduceWatcher;
    }


}
