/*
 * Lists the tracking history of one waybill: position 0 is a header with the bill number and its
 * source, and each later position shows one FollowInfo entry, taken at index position minus one.
 * getCount returns zero without a bill, one when the bill has no entry list, and otherwise the
 * entry count plus one. getView inflates a fresh row on every call and measures it before layout.
 * That gives FollowDrawView the width and height it needs to draw the timeline marker, along with
 * flags marking the current, the earliest and the only entry.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.BillFollowInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.main.R;
import com.weltavex.main.ui.FollowDrawView;

import java.util.Date;

public class BillFollowAdapter extends BaseAdapter {

	private BillFollowInfo mBillFollowInfo;
	private LayoutInflater mListContainer;
	
	public BillFollowAdapter(Context context, BillFollowInfo billFollowInfo) {
		mListContainer = LayoutInflater.from(context);
		mBillFollowInfo = billFollowInfo;
	}
	
	public void updateAdapter(final BillFollowInfo billFollowInfo){
		// A null bill becomes an empty BillFollowInfo, so getCount then depends only on whether
		// its entry list is null.
		mBillFollowInfo = billFollowInfo == null?new BillFollowInfo():billFollowInfo;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// With three entries, for example, this returns 4: the header plus positions 1 to 3.
		return mBillFollowInfo == null ? 0 
				: (mBillFollowInfo.getBillFollowInfos() == null ?
						1:(mBillFollowInfo.getBillFollowInfos().size() + 1));
	}

	@Override
	public Object getItem(int position) {
		// Every position returns the whole bill; rows look up their entry themselves in getView.
		return mBillFollowInfo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		// convertView is ignored and a new view is inflated each time, so the holder is set and
		// read back within this same call.
		if (position == 0) {
			
			view = mListContainer.inflate(
					R.layout.item_follow_title, parent, false);
			
			TextView tvBillNo = (TextView) view.findViewById(R.id.tv_bill_no);
			TextView tvFrom = (TextView) view.findViewById(R.id.tv_source);
			
			ViewHolder holder = new ViewHolder();
			// In the header, the two text slots hold the bill number and the source;
			// followDrawView stays null.
			holder.infoTextView = tvBillNo;
			holder.dateTimeTextView = tvFrom;
			view.setTag(holder);
		} else {
			
			view = mListContainer.inflate(
					R.layout.item_follow_list, parent, false);
			
			FollowDrawView followDrawView = (FollowDrawView) view.findViewById(R.id.fd_image_flag);
			TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
			TextView tvDatetime = (TextView) view.findViewById(R.id.tv_datetime);
			
			ViewHolder holder = new ViewHolder();
			holder.followDrawView = followDrawView;
			holder.infoTextView = tvInfo;
			holder.dateTimeTextView = tvDatetime;
			view.setTag(holder);
		}
		
		// Measuring with UNSPECIFIED fills in the measured sizes before layout, so the marker
		// below can be sized to the row's natural height.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		
		ViewHolder holder = (ViewHolder) view.getTag();
		if (position == 0) {
		
			TextView infoTextView = holder.infoTextView;
			TextView dateTimeTextView = holder.dateTimeTextView;
			
			infoTextView.setText(mListContainer.getContext().getResources().getString(R.string.goods_bill_no) + mBillFollowInfo.getBillNo());
			dateTimeTextView.setText(mListContainer.getContext().getResources().getString(R.string.goods_bill_from) + mBillFollowInfo.getBillInfoFrom());
		} else {
			
			FollowDrawView followDrawView = holder.followDrawView;
			TextView infoTextView = holder.infoTextView;
			TextView dateTimeTextView = holder.dateTimeTextView;
			// The list index is one less than the position, because the header takes position 0.
			BillFollowInfo.FollowInfo followInfo = mBillFollowInfo.getBillFollowInfos().get(position - 1);
			
			infoTextView.setText(followInfo.getInfo());
			dateTimeTextView.setText(FonYuanDateUtils.formatDateTime(new Date(followInfo.getTime())));
			
			FollowDrawView.FollowParams params = new FollowDrawView.FollowParams();
			// Any non-zero status counts as finished and turns both texts a light red, rgb 255,
			// 115, 115.
			params.isFinished = followInfo.getStatus() != 0;
			// With three entries, position 1 is current and position 3, the last one, is flagged
			// as first; isOnlyOne is true only with fewer than two entries.
			params.isCurrent = position == 1;
			params.isOnlyOne = mBillFollowInfo.getBillFollowInfos().size() < 2;
			params.isFirst = position == mBillFollowInfo.getBillFollowInfos().size();
			
			if(params.isFinished) {
				infoTextView.setTextColor(Color.rgb(0xff, 0x73, 0x73));
				dateTimeTextView.setTextColor(Color.rgb(0xff, 0x73, 0x73));
			}
			
			// The marker gets the row's measured height and its own measured width before it is
			// updated.
			if (followDrawView != null) {
				params.width = followDrawView.getMeasuredWidth();
				params.height = view.getMeasuredHeight();
				followDrawView.updateView(view.getContext(), params);
			}
		}
		
		return view;
	}

	/**
	 * Caches the row's views on the view's tag; the header fills only the two text fields.
	 */
	private class ViewHolder {
		public TextView infoTextView;
		public TextView dateTimeTextView;
		public FollowDrawView followDrawView;
	}
}
