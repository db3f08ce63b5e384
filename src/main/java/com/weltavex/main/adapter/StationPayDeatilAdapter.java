/*
 * Lists hand-in fee records with a checkbox per row and keeps a bottom bar in step with the
 * selection: the count of checked rows and the sum of their paid amounts. The constructor takes
 * the bar's views from the passed-in view and wires a select-all checkbox and a print label. Rows
 * and the select-all box write the same map keyed by position, and setTotal recomputes the bar
 * from it. A print tap turns the selection into BillInfo objects.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.HandInFee;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StationPayDeatilAdapter extends BaseAdapter implements View.OnClickListener{
    private ViewHolder holder;
	private Context context;
	private ArrayList<HandInFee> list;
    private TextView tvTicket;
    private TextView tvAgencyMoney;
    private TextView tvPrint;
    private CheckBox cbAll;
    /**
     * Last sum from setTotal; it is 0.0 before the first call, so the constructor first shows name
     * followed by ": 0.0元".
     */
    private double totalAgency;
    /**
     * Checked rows keyed by position string, in check order; cleared whenever the list is
     * replaced.
     */
    private LinkedHashMap<String, HandInFee> isSelected = new LinkedHashMap<String, HandInFee>();
    /**
     * True while every row is checked. Rows then skip their own setTotal, because the select-all
     * listener has already run it.
     */
    private boolean allFlag = false;
    private String name;


	public StationPayDeatilAdapter(Context context, ArrayList<HandInFee> list, View view, final String name){
		this.context = context;
		this.list = list;
        this.name = name;
        tvTicket = (TextView)view.findViewById(R.id.tv_stationpay_bottom_ticket);
        tvAgencyMoney = (TextView)view.findViewById(R.id.tv_stationpay_bottom_agencymoney);
        tvAgencyMoney.setText(name+": "+totalAgency+"元");
        tvPrint = (TextView)view.findViewById(R.id.tv_stationpay_print);
        RelativeLayout rl_all = (RelativeLayout)view.findViewById(R.id.rl_all);
        rl_all.setVisibility(View.VISIBLE);
        cbAll = (CheckBox) view.findViewById(R.id.cb_all);
        // Checking puts every row into the map and updates the bar. Unchecking does nothing here,
        // so unchecking one row while all are selected leaves the rest selected.
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    for (int i = 0; i < StationPayDeatilAdapter.this.list.size(); i++) {
                        isSelected.put(i+"",StationPayDeatilAdapter.this.list.get(i));
                    }
                    setTotal();
                }
            }
        });
        // A user tap toggles the box, runs the listener above, then this one. Only a tap clears
        // the selection on uncheck, because setChecked(false) from a row does not fire a click.
        // The refresh redraws every row's checkbox from the map.
        cbAll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                if(cbAll.isChecked()){
                    allFlag = true;
                }else{
                    allFlag = false;
                    isSelected.clear();

                }
                notifyDataSetChanged();
            }
        });

        tvPrint.setOnClickListener(this);
	}

    /**
     * Positions from the old list mean nothing in the new one, so the selection is dropped.
     */
    public void updateList(ArrayList<HandInFee> ls){
        isSelected.clear();
        list = ls;
        isSelected.clear();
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

    /**
     * Copies id, stations, code, recipient and creation date from each checked row, in check
     * order, into a BillInfo. A date that fails to parse leaves timeStp null, and that null is
     * passed to ConverToString.
     */
    @Override
    public void onClick(View v) {
        ArrayList<BillInfo> billInfos = new ArrayList<BillInfo>();
        int id = v.getId();
        if (id == R.id.tv_stationpay_print) {
                if(isSelected.size()<=0){
                    ToastUtil.showShort(context,"请选择要打印的单号");
                }else{
                    for(Map.Entry<String,HandInFee> me : isSelected.entrySet()){
                        HandInFee fee = me.getValue();
                        BillInfo billInfo = new BillInfo();
                        billInfo.setEntrustNum(fee.getBillId());
                        billInfo.setStartStation(fee.getBeginAdd());
                        billInfo.setTerminalStation(fee.getEndAdd());
                        billInfo.setWayBillNum(fee.getCode());
                        billInfo.setConsigneeName(fee.getRecipientName());
                        billInfo.setConsigneeTel(fee.getRecipientTel());
                        Long timeStp = null;
                        try {
                            timeStp = Long.valueOf(fee.getBillDateTicks());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String date = CommonFun.ConverToString(timeStp);
                        billInfo.setCreateDate(date);
                        billInfos.add(billInfo);
                    }

                }
        }

    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.stationpay_listview_item_layouy, null);
			holder = new ViewHolder();
            holder.ck = (CheckBox)convertView.findViewById(R.id.cb_stationpay_item);
			holder.tvId = (TextView)convertView.findViewById(R.id.tv_stationpay_item_id);
			holder.tvBillnumm = (TextView)convertView.findViewById(R.id.tv_stationpay_item_billnum);
			holder.tvDate = (TextView)convertView.findViewById(R.id.tv_stationpay_item_date);
			holder.tvAdress = (TextView)convertView.findViewById(R.id.tv_stationpay_item_address);
			holder.tvFreight = (TextView)convertView.findViewById(R.id.tv_stationpay_item_freight);
			holder.tvPeople = (TextView)convertView.findViewById(R.id.tv_stationpay_item_receive_people1);
			holder.tvPhone= (TextView)convertView.findViewById(R.id.tv_stationpay_item_receive_phone1);
			holder.tvAgencyMoney = (TextView)convertView.findViewById(R.id.tv_stationpay_item_agencymoney);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// A failed conversion is caught and leaves timeStp null.
		Long timeStp = null;
		try {
			timeStp = Long.valueOf(list.get(position).getBillDateTicks());		
		} catch (Exception e) {
			e.printStackTrace();
		}
        // With 5 rows and 4 checked, checking the fifth makes the sizes equal.
        // cbAll.setChecked(true) then fires the select-all listener, which puts every row again
        // and calls setTotal, so allFlag skips a second call. Unchecking a row calls
        // cbAll.setChecked(false), which clears nothing, and setTotal shows 4.
        holder.ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSelected.put(position+"",list.get(position));
                }else{
                    isSelected.remove(position+"");
                }
                if(isSelected.size() == list.size()) {
                    cbAll.setChecked(true);
                    allFlag = true;
                }else{
                    cbAll.setChecked(false);
                    allFlag = false;
                }
                if(!allFlag){
                    setTotal();
                }

            }

        });
        // The listener is attached first, so this setChecked runs this row's listener. During
        // binding that listener may sync cbAll and recompute the bar.
        if(isSelected.get(position+"") != null){
            holder.ck.setChecked(true);
        }else{
            holder.ck.setChecked(false);
        }


        String date = CommonFun.ConverToString(timeStp);
		holder.tvId.setText(list.get(position).getId());
		holder.tvBillnumm.setText(list.get(position).getCode());
		holder.tvDate.setText(date);
		
		holder.tvAdress.setText(list.get(position).getBeginAdd()+" - "+list.get(position).getEndAdd());
		holder.tvFreight.setText("到付费合计: "+list.get(position).getArrivedPayment()+" 元");
		holder.tvPeople.setText(list.get(position).getRecipientName());
		holder.tvPhone.setText(list.get(position).getRecipientTel());
		holder.tvAgencyMoney.setText(name+": "+list.get(position).getPayedAmount());
        // The bar is refreshed when the last row is bound, and only then.
        if(position == list.size() - 1){
            setTotal();
        }

		return convertView;
	}

    /**
     * Recomputes the count and total from the current selection. Double.valueOf throws on a
     * non-numeric amount. The amounts are summed as decimals, so 0.1 + 0.2 shows as 0.3.
     */
    private void setTotal(){
        // With amounts "12.5", "7.5" and "30" checked, the bar shows "共 3 票" and name followed by
        // ":50.0元".
        Set<Map.Entry<String,HandInFee>> set = isSelected.entrySet();
        BigDecimal sum = BigDecimal.ZERO;
        for(Map.Entry<String,HandInFee> me : set){
            HandInFee info = me.getValue();
            Double agencyMoney = Double.valueOf(info.getPayedAmount());
            sum = sum.add(BigDecimal.valueOf(agencyMoney));
        }
        totalAgency = sum.doubleValue();

        tvTicket.setText("共 "+isSelected.size()+" 票");
        tvAgencyMoney.setText(name+":"+totalAgency + "元");
    }
	private class ViewHolder {
        CheckBox ck;
		TextView tvId;
		TextView tvBillnumm;
		TextView tvDate;
		TextView tvAdress;
		TextView tvFreight;
		TextView tvPeople;
		TextView tvPhone;
		TextView tvAgencyMoney;

	}
}
