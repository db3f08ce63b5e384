/*
 * Shows one BillDetailInfo as a fixed three-row list: row 0 holds the waybill header, status and
 * sender and recipient contacts, row 1 the goods details, and row 2 the freight and collection
 * amounts. Each row has its own layout and its own view type, so a recycled view handed to getView
 * always came from the same row and can be rebound without inflating again. Every position reads
 * the same bill field, which updateAdapter replaces. The click listeners read that field when
 * tapped rather than when bound, so they act on the latest bill. The two call buttons dial only
 * once askForCallPermission reports that CALL_PHONE is already granted.
 */
package com.weltavex.main.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.base.data.BillDetailInfo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;
import com.weltavex.main.activity.FujianListActivity;

public class BillDetailAdapter extends BaseAdapter {

	/**
	 * Single source for all three rows; getItem returns it whatever the position.
	 */
	private BillDetailInfo mBillInfo;
	private LayoutInflater mListContainer;
	private Context context;
	
	/**
	 * Returns the held bill itself, so callers see the object last given to the constructor or
	 * updateAdapter.
	 */
	public BillDetailInfo getmBillInfo() {
		return mBillInfo;
	}
	
	public BillDetailAdapter(Context context, BillDetailInfo billDetailInfo) {
		this.context=context;
		mListContainer = LayoutInflater.from(context);
		mBillInfo = billDetailInfo;
	}
	
	/**
	 * A null bill is replaced by an empty BillDetailInfo, so getView can call its getters without
	 * null checks on the bill itself.
	 */
	public void updateAdapter(final BillDetailInfo billDetailInfo){
		mBillInfo = billDetailInfo == null?new BillDetailInfo():billDetailInfo;
		notifyDataSetChanged();
	}
	
	/**
	 * The row count is fixed and does not depend on the bill's content.
	 */
	@Override
	public int getCount() {
		// 包含主运单信息、货物信息和费用信息3个信息项
		return 3;
	}

	// 每个位置使用不同的布局，避免复用到其他位置的视图
	@Override
	public int getViewTypeCount() {
		// Must stay equal to getCount, because getItemViewType returns the position itself as the
		// type.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Using the position as the type means the list recycles a view only into the row whose
		// layout it has.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mBillInfo;
	}

	@Override
	public long getItemId(int position) {
		// Positions 0 to 2 serve as stable ids since the row set never changes.
		return position;
	}

	/**
	 * Without the granted call permission it is asked for instead, and true is returned; the call
	 * follows the next tap.
	 */
	private boolean askForCallPermission() {
		// Before Android M, CALL_PHONE is granted at install and the check is skipped; from M on
		// it is checked at runtime.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionChecker.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			// The context is cast to Activity, so the adapter must be built with an Activity; the
			// answer arrives in that Activity's permission callback under request code 1.
			ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
			return true;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		
		// Safe to reuse without checking the layout, because the view type equals the position.
		if (convertView != null) {
			
			view = convertView;
			
		} else {
			
			if (position == 0) {
				view = mListContainer.inflate(
						R.layout.item_bill_detail_main_info, parent, false);
			} else if (position == 1){
				view = mListContainer.inflate(
						R.layout.item_bill_detail_goods_info, parent, false);
			} else{
				view = mListContainer.inflate(
						R.layout.item_bill_detail_fee_info, parent, false);
			}
		}

		// Rebinds every field on each call, since a recycled row still holds the previous bill's
		// values.
		if (position == 0) {
			// lt_info is a shared header layout; in this row its second right-hand text shows the
			// status name.
			TextView tv_arrive = (TextView)view.findViewById(R.id.lt_info).findViewById(R.id.tv_right_text2);
			TextView tv_billNo = (TextView)view.findViewById(R.id.tv_bill_no);
			
			TextView tv_date = (TextView)view.findViewById(R.id.tv_date);
			TextView tv_shipperName = (TextView)view.findViewById(R.id.tv_shippername);
			TextView tv_shipperTel = (TextView)view.findViewById(R.id.tv_shippertel);
			TextView tv_startStation = (TextView)view.findViewById(R.id.tv_startstation);
			
			TextView tv_consigneeName = (TextView)view.findViewById(R.id.tv_consigneename);
			TextView tv_consigneeTel = (TextView)view.findViewById(R.id.tv_consigneetel);
			TextView tv_endStation = (TextView)view.findViewById(R.id.tv_terminalstation);
			TextView tv_endAddr = (TextView)view.findViewById(R.id.tv_terminaladdr);
			TextView tv_see_fujian = (TextView) view.findViewById(R.id.tv_see_fujian);
			
			// The attachment link appears only when the status name exactly equals the signed-for
			// status string; any other status, or null, hides it.
			if(TextUtils.equals(mBillInfo.getStatusName(),"签收")){
				tv_see_fujian.setVisibility(View.VISIBLE);
			}else{
				tv_see_fujian.setVisibility(View.GONE);
			}
			
			ImageView iv_callphone_send = (ImageView) view.findViewById(R.id.iv_callphone_send);
			ImageView iv_callphone_recipient = (ImageView) view.findViewById(R.id.iv_callphone_recipient);
			// The terminal address text is always hidden in this row.
			tv_endAddr.setVisibility(View.GONE);
			
			tv_arrive.setText(mBillInfo.getStatusName());
			tv_billNo.setText(mBillInfo.getBillNo());
			tv_date.setText(mBillInfo.getCreateDate());
			tv_shipperName.setText(mBillInfo.getSenderName());
			tv_shipperTel.setText(mBillInfo.getSenderTel());
			// The station name is wrapped between the two bracket string resources, so the
			// delimiters follow the app's localized resources.
			tv_startStation.setText(view.getResources().getString(R.string.left_square_bracket) + mBillInfo.getBeginAdd() + view.getResources().getString(R.string.right_square_bracket));
			tv_consigneeName.setText(mBillInfo.getRecipientName());
			tv_consigneeTel.setText(mBillInfo.getRecipientTel());
			tv_endStation.setText(view.getResources().getString(R.string.left_square_bracket) + mBillInfo.getEndAdd() + view.getResources().getString(R.string.right_square_bracket));
			
			// Listeners are set again on every bind; each new one replaces the old one on the same
			// view.
			tv_see_fujian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FujianListActivity.class);
					// The list screen receives the bill number under the "WayBillNum" extra.
					intent.putExtra("WayBillNum",mBillInfo.getBillNo());
					context.startActivity(intent);
				}
			});
			
			//拨打发货人号码
			iv_callphone_send.setOnClickListener(new View.OnClickListener() {
				
				// Lint is silenced because the permission check happens in askForCallPermission
				// rather than inline.
				@SuppressLint("MissingPermission")
				@Override
				public void onClick(View v) {
					
					// A null or zero-length number shows the "phone number is empty" toast instead
					// of dialing.
					if(mBillInfo.getSenderTel()!=null && mBillInfo.getSenderTel().length()>0){
						// When the permission has just been requested, this tap ends there; the
						// user must tap again after granting.
						if (askForCallPermission()) {
							return;
						}
						// ACTION_CALL dials at once, with no dialer screen; the number is appended
						// unencoded after "tel:".
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ mBillInfo.getSenderTel()));
						context.startActivity(intent);
					}else{
						ToastUtil.show(context, "电话号码为空", Toast.LENGTH_SHORT,Gravity.BOTTOM,50);
					}
				}
			});
			
			//拨打收货人号码
			iv_callphone_recipient.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					// Same flow as the sender button, but using the recipient's number.
					if(mBillInfo.getRecipientTel()!=null && mBillInfo.getRecipientTel().length()>0){
						if (askForCallPermission()) {
							return;
						}
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ mBillInfo.getRecipientTel()));
						context.startActivity(intent);
					}else{
						ToastUtil.show(context, "电话号码为空", Toast.LENGTH_SHORT);
					}
				}
			});
		}else if (position == 1) {
			
			// The shared header layout is reused here: its left text becomes the goods section
			// label and its temperature slot is hidden.
			TextView tv_goodslabel = (TextView)view.findViewById(R.id.lt_info).findViewById(R.id.tv_left_text);
			TextView tv_temperature = (TextView)view.findViewById(R.id.lt_info).findViewById(R.id.tv_right_text2);
			
			TextView tv_goodsname = (TextView) view.findViewById(R.id.tv_goodsname);
			TextView tv_goodscount = (TextView) view.findViewById(R.id.tv_goodscount);
			TextView tv_goodsweight = (TextView) view.findViewById(R.id.tv_goodsweight);
			TextView tv_goodsbulk = (TextView) view.findViewById(R.id.tv_goodsbulk);
			
			TextView tv_goodsprice = (TextView) view.findViewById(R.id.tv_goodsprice);
			TextView tv_goodspackage = (TextView) view.findViewById(R.id.tv_goodspackage);
			TextView tv_goodsreturn = (TextView) view.findViewById(R.id.tv_goodsreturn);
			TextView tv_goodsperson = (TextView) view.findViewById(R.id.tv_goodsperson);
			
			tv_temperature.setVisibility(View.GONE);		
			tv_goodslabel.setText(view.getResources().getString(R.string.goods_info));
			
			tv_goodsname.setText(mBillInfo.getGoodsName());
			// Concatenating with an empty string turns the quantity into text for setText.
			tv_goodscount.setText(mBillInfo.getQty() + "");
			// Each value gets a fixed Chinese unit suffix: tons for weight, cubic meters for
			// volume, yuan per piece for price, and copies for returned bills.
			tv_goodsweight.setText(mBillInfo.getWeight() + "吨");
			tv_goodsbulk.setText(mBillInfo.getVolume() + "立方米");
			
			tv_goodsprice.setText(mBillInfo.getPerPrice() + "元/件");
			tv_goodspackage.setText(mBillInfo.getPackgeName());
			tv_goodsreturn.setText(mBillInfo.getBackBillNum() + "份");
			tv_goodsperson.setText(mBillInfo.getPrincipal());
			
		} else{

			// The fee row stacks four copies of the same included row layout, lt_info1 to
			// lt_info4, each with a left label and two right-hand texts; every row here hides or
			// restyles a different one of those texts.
			TextView tv_title = (TextView)view.findViewById(R.id.lt_info1).findViewById(R.id.tv_left_text);
			TextView tv_tv_fee = (TextView)view.findViewById(R.id.lt_info1).findViewById(R.id.tv_right_text1);
			TextView tv_payinfo = (TextView)view.findViewById(R.id.lt_info1).findViewById(R.id.tv_right_text2);
			
			// Row 1 shows the pay mode in the title and the red total on the right, with its
			// middle text hidden.
			tv_payinfo.setTextColor(view.getResources().getColor(R.color.red_title));
			tv_tv_fee.setVisibility(View.GONE);
			
			TextView tv_left2 = (TextView)view.findViewById(R.id.lt_info2).findViewById(R.id.tv_left_text);
			TextView tv_right_unit2 = (TextView)view.findViewById(R.id.lt_info2).findViewById(R.id.tv_right_text2);
			
			tv_left2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			
			TextView tv_left3 = (TextView)view.findViewById(R.id.lt_info3).findViewById(R.id.tv_left_text);
			TextView tv_right_fee3 = (TextView)view.findViewById(R.id.lt_info3).findViewById(R.id.tv_right_text1);
			TextView tv_right_unit3 = (TextView)view.findViewById(R.id.lt_info3).findViewById(R.id.tv_right_text2);
			
			// Row 3 shows its amount in the first right-hand text and hides the unit text, unlike
			// rows 2 and 4.
			tv_right_unit3.setVisibility(View.GONE);
			tv_left3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);		
			
			
			TextView tv_left4 = (TextView)view.findViewById(R.id.lt_info4).findViewById(R.id.tv_left_text);
			TextView tv_right_unit4 = (TextView)view.findViewById(R.id.lt_info4).findViewById(R.id.tv_right_text2);
			
			TextView tv_tv_fee4 = (TextView)view.findViewById(R.id.lt_info4).findViewById(R.id.tv_right_text1);
			
			TextView tv_underline = (TextView)view.findViewById(R.id.lt_info4).findViewById(R.id.tv_underline);
			// The separator under the last row is hidden.
			tv_underline.setVisibility(View.GONE);
			
			tv_left4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);		
			tv_right_unit4.setTextColor(Color.BLACK);
			tv_tv_fee4.setVisibility(View.GONE);
			
			tv_title.setText("运费：【" + mBillInfo.getPayModeName() + "】");
			// The total is placed between the title and unit string resources, which makes a
			// single line such as the title, then the detail total, then the unit.
			tv_payinfo.setText(view.getResources().getString(R.string.total_fee_title) + mBillInfo.getDetailTotal() + view.getResources().getString(R.string.total_fee_unit));
			
			tv_left2.setText("代收运费：");
			tv_right_unit2.setText(mBillInfo.getSacof()+ view.getResources().getString(R.string.total_fee_unit));
			tv_right_unit2.setTextColor(Color.BLACK);
			
			tv_left3.setText("代收款：");
			// Collected payment uses the unit resource, whereas the advance payment in row 4 has a
			// hard-coded yuan suffix.
			tv_right_fee3.setText(mBillInfo.getScruc() + view.getResources().getString(R.string.total_fee_unit));
			
			tv_left4.setText("垫支款：");
			tv_right_unit4.setText(mBillInfo.getReceivableLoan()+"元");
		}
		return view;
	}

}
