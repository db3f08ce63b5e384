/*
 * Shows the first element of a PayAnotherBillDetailInfo list as four fixed rows, each with its own
 * layout: bill and party details, goods, fees with an editable handling fee, and an editable bank
 * account. Row type equals row position through the UI array, and getViewTypeCount reports four
 * types, so the list recycles each row only into a view of the same layout and the ViewHolder cast
 * from the tag matches. The account row's card-number field gets a TextWatcher, added once per
 * inflated view, that regroups the text into blocks of four and repositions the cursor.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.PayAnotherBillDetailInfo;
import com.weltavex.main.R;

import java.util.List;

public class PayAnotherBillDetailAdapter extends BaseAdapter {

    private List<PayAnotherBillDetailInfo> data;
    private LayoutInflater layoutInflater;

    /**
     * Serves both as the number of view types and as the number of rows shown for a non-empty
     * list.
     */
    private final int UI_COUNT = 4;
    private final int FRIST = 0;
    private final int SECOND = 1;
    private final int THIRD = 2;
    private final int FOURTH = 3;

    /**
     * Indexed by position; since each value equals its index, position 2 maps to type THIRD.
     * Positions past 3 would be out of bounds, which getCount prevents by capping rows at four.
     */
    private int[] UI = {FRIST, SECOND, THIRD, FOURTH};


    public PayAnotherBillDetailAdapter(Context context, List<PayAnotherBillDetailInfo> data) {

        layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    public List<PayAnotherBillDetailInfo> getData() {
        return data;
    }

    public void setData(List<PayAnotherBillDetailInfo> data) {
        // Only the reference changes; there is no notifyDataSetChanged call here, so the caller
        // must trigger the redraw.
        this.data = data;
    }


    @Override
    public int getViewTypeCount() {
        return UI_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        return UI[position];
    }

    @Override
    public int getCount() {

        // The row count does not grow with the list: one element or many both give four rows, and
        // an empty list gives none, which keeps data.get(0) in getView from running on an empty
        // list.
        return data.size() == 0 ? 0 : UI_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns the same first element, since all four rows describe one record.
        return data.get(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PayAnotherBillDetailInfo info = data.get(0);
        int positionType = getItemViewType(position);
        switch (positionType) {
            case FRIST:    //处理第一种UI样式

                ViewHolder_Frist viewHolder_frist = new ViewHolder_Frist();
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_payanother_main_info, parent, false);
                    viewHolder_frist.tv_billnum = (TextView) convertView.findViewById(R.id.tv_billnum);
                    viewHolder_frist.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    viewHolder_frist.tv_sendName = (TextView) convertView.findViewById(R.id.tv_sendname);
                    viewHolder_frist.tv_sendAddress = (TextView) convertView.findViewById(R.id.tv_sendaddress);
                    viewHolder_frist.tv_sendTel = (TextView) convertView.findViewById(R.id.tv_sendtel);
                    viewHolder_frist.tv_arrivedName = (TextView) convertView.findViewById(R.id.tv_arrivedname);
                    viewHolder_frist.tv_arrivedAddress = (TextView) convertView.findViewById(R.id.tv_arrivedaddress);
                    viewHolder_frist.tv_arrivedTel = (TextView) convertView.findViewById(R.id.tv_arrivedtel);

                    convertView.setTag(viewHolder_frist);
                } else {
                    viewHolder_frist = (ViewHolder_Frist) convertView.getTag();
                }

                viewHolder_frist.tv_billnum.setText(info.getCode());
                // getBillDateTicks must be a decimal long string, otherwise Long.parseLong throws
                // NumberFormatException.
                viewHolder_frist.tv_date.setText(CommonFun.ConverToString(Long.parseLong(info.getBillDateTicks())));
                viewHolder_frist.tv_sendName.setText(info.getSenderName());
                viewHolder_frist.tv_sendAddress.setText(info.getBeginAdd());
                viewHolder_frist.tv_sendTel.setText(info.getSenderTel());
                viewHolder_frist.tv_arrivedName.setText(info.getRecipientName());
                viewHolder_frist.tv_arrivedAddress.setText(info.getEndAdd());
                viewHolder_frist.tv_arrivedTel.setText(info.getRecipientTel());
                break;
            case SECOND:    //处理第二种UI样式
                ViewHolder_2nd viewHolder_2nd = new ViewHolder_2nd();
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_payanother_goods, parent, false);
                    viewHolder_2nd.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsname);
                    viewHolder_2nd.tv_goodsCount = (TextView) convertView.findViewById(R.id.tv_goodscount);
                    convertView.setTag(viewHolder_2nd);
                } else {
                    viewHolder_2nd = (ViewHolder_2nd) convertView.getTag();
                }

                viewHolder_2nd.tv_goodsName.setText("货物：" + info.getGoodsName());
                viewHolder_2nd.tv_goodsCount.setText("件数：" + info.getQty() + "件");

                break;
            case THIRD:    //处理第三种UI样式
                ViewHolder_3rd viewHolder_3rd = new ViewHolder_3rd();
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_payanother_fee, parent, false);
                    viewHolder_3rd.tv_tranFee = (TextView) convertView.findViewById(R.id.tv_tran_fee);
                    viewHolder_3rd.tv_payAnotherFee = (TextView) convertView.findViewById(R.id.tv_payanother_fee);
                    viewHolder_3rd.tv_payAnotherTranFee = (TextView) convertView.findViewById(R.id.tv_payanother_tran_fee);
                    viewHolder_3rd.et_handleFee = (EditText) convertView.findViewById(R.id.et_handle_fee);
                    convertView.setTag(viewHolder_3rd);
                } else {
                    viewHolder_3rd = (ViewHolder_3rd) convertView.getTag();
                }
                viewHolder_3rd.tv_tranFee.setText(info.getTranshipFee() + "元");
                viewHolder_3rd.tv_payAnotherFee.setText(info.getFeeValue() + "元");
                viewHolder_3rd.tv_payAnotherTranFee.setText(info.getiACof() + "元");
                // Each rebind sets the field from getHandingFee; this adapter never writes typed
                // text back into info, so what the user typed is replaced when the row is rebound.
                viewHolder_3rd.et_handleFee.setText(info.getHandingFee());
                break;
            case FOURTH:    //处理第四种UI样式

                ViewHolder_4th viewHolder_4th;
                // Records whether the view was just inflated, so the watcher below is added once
                // per view; adding it on every rebind would stack watchers that each regroup the
                // text.
                final boolean newRow4th = convertView == null;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_payanother_account, parent, false);
                    viewHolder_4th = new ViewHolder_4th();
                    viewHolder_4th.et_createrBank = (EditText) convertView.findViewById(R.id.et_createbank);
                    viewHolder_4th.et_creater = (EditText) convertView.findViewById(R.id.et_creater);
                    viewHolder_4th.et_cardID = (EditText) convertView.findViewById(R.id.et_cardid);
                    convertView.setTag(viewHolder_4th);
                } else {
                    viewHolder_4th = (ViewHolder_4th) convertView.getTag();
                }
                // A final copy for the anonymous watcher; it is the same holder stored as this
                // view's tag, so the watcher keeps addressing this view's card field after
                // recycling.
                final ViewHolder_4th holder_4th = viewHolder_4th;
                // Groups the card number in blocks of four separated by spaces
                if (newRow4th) viewHolder_4th.et_cardID.addTextChangedListener(new TextWatcher() {
                    // Per-view state carried between the three callbacks of one edit.
                    private int oldLength = 0;
                    private boolean isChange = true;
                    private int curLength = 0;
                    private int emptyNumB = 0;
                    private int emptyNumA = 0;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        // Takes the length and space count before the edit, for comparison in the
                        // later callbacks.
                        oldLength = s.length();
                        emptyNumB = 0;
                        for (int i = 0; i < s.toString().length(); i++) {
                            if (s.charAt(i) == ' ') {
                                emptyNumB++;
                            }
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        curLength = s.length();
                        // Regrouping runs only when the length changed and the new text is longer
                        // than 3 characters; typing a fourth character into "123" triggers it, a
                        // same-length replacement does not.
                        if (curLength != oldLength && curLength > 3) {
                            isChange = true;
                        } else {
                            isChange = false;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // The setText below re-enters all three callbacks; the nested pass sees
                        // text that is already grouped, regrouping gives the same string, and the
                        // next setText of equal length sets isChange false, ending the recursion.
                        // The nested pass can also overwrite the field values read afterwards.
                        if (isChange) {
                            //1.获取变化后光标的位置
                            int selectIndex = holder_4th.et_cardID.getSelectionEnd();
                            //2.去掉所有的空格
                            String cardid = s.toString().replaceAll(" ", "");
                            // Each inserted space shifts later characters one place right, so m,
                            // starting at 1, is the offset for the next insert. Example:
                            // "12345678" gets spaces at index 4 and then 9, giving "1234 5678 "
                            // before the trailing space is trimmed.
                            StringBuffer buffer = new StringBuffer(cardid);
                            int m = 1;
                            emptyNumA = 0;
                            for (int i = 0; i < cardid.length(); i++) {
                                if ((i + 1) % 4 == 0) {
                                    buffer.insert((i + m), " ");
                                    m++;
                                    emptyNumA++;
                                }
                            }
                            String cardid_afterfill = buffer.toString();
                            // A length that is a multiple of four leaves a trailing space, removed
                            // here so the text ends on a character; "123456789" instead becomes
                            // "1234 5678 9" with no trim needed.
                            if (cardid_afterfill.endsWith(" ")) {
                                cardid_afterfill = cardid_afterfill.substring(0, cardid_afterfill.length() - 1);
                            }
                            holder_4th.et_cardID.setText(cardid_afterfill);
                            // Moves the cursor right by the net number of spaces added relative to
                            // the count taken before the edit.
                            if (emptyNumA > emptyNumB) {
                                selectIndex = selectIndex + (emptyNumA - emptyNumB);
                            }
                            // A cursor at the end or one short of it snaps to the end: in "1234 5"
                            // (length 6), index 5 becomes 6; a negative index is clamped to 0.
                            if (selectIndex >= cardid_afterfill.length() || selectIndex + 1 == cardid_afterfill.length()) {
                                selectIndex = cardid_afterfill.length();
                            } else if (selectIndex < 0) {
                                selectIndex = 0;
                            }
                            holder_4th.et_cardID.setSelection(selectIndex);
                            isChange = false;
                        }
                    }
                });

                viewHolder_4th.et_createrBank.setText(info.getBankName());
                viewHolder_4th.et_creater.setText(info.getCountName());
                // The watcher is already attached on this path, so setting the stored account here
                // can itself trigger regrouping when the new text differs in length from the old
                // and is longer than 3 characters.
                viewHolder_4th.et_cardID.setText(info.getAccount());
                break;
        }

        return convertView;
    }

    /**
     * Holder for the bill number, date, sender and recipient row, the FRIST type.
     */
    private class ViewHolder_Frist {
        TextView tv_billnum;
        TextView tv_date;
        TextView tv_sendName;
        TextView tv_sendAddress;
        TextView tv_sendTel;
        TextView tv_arrivedName;
        TextView tv_arrivedAddress;
        TextView tv_arrivedTel;

    }

    private class ViewHolder_2nd {
        TextView tv_goodsName;
        TextView tv_goodsCount;
    }

    private class ViewHolder_3rd {
        TextView tv_tranFee;
        TextView tv_payAnotherFee;
        TextView tv_payAnotherTranFee;
        EditText et_handleFee;

    }

    /**
     * Holder for the bank, account-holder and card-number fields; its card field carries the
     * grouping watcher.
     */
    private class ViewHolder_4th {
        EditText et_createrBank;
        EditText et_creater;
        EditText et_cardID;
    }
}
