/*
 * A single-line selector that shows the chosen item and, when tapped, drops a popup list of every
 * data item's toString() below itself. Choosing a row writes its text into the selector, closes
 * the popup and then reports the row index to DropDownListener. serverNameList is rebuilt from
 * dataList on each open and cleared on close, and a non-null popupWindow is the open flag that the
 * tap toggle checks. setItemsData supplies the data and the initial text; the four-argument
 * version also sets the listener and a font size that reaches the rows on the next open.
 */
package com.weltavex.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.List;

public class DropDownListView<T> extends LinearLayout{
		
		/**
		 * iv_icon and imageView both refer to the R.id.btn view.
		 */
		ImageView iv_icon;
		private PopupWindow popupWindow;
		private TextView textView;
		private ImageView imageView;
		/**
		 * Display strings for the open popup, in dataList order, so a row position equals the
		 * dataList index.
		 */
		private List<String> serverNameList;
		private List<T> dataList;
		private DropDownListener  mListener;
		/**
		 * 0 means the layout's default text size; only positive values are applied.
		 */
		float fontSize = 0;

		/**
		 * 下拉选择框回调接口
		 */
		public static interface DropDownListener{
			
			/**
			 * @param position 所选择的选项索引
			 */
			public void selectedByIndex(int position);
		}
		
		public DropDownListView(Context context) {
			this(context, null);
		}
		public DropDownListView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}
		
		public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initView();
			// The lists are created after initView, which only wires views and does not read them.
			serverNameList = new ArrayList<String>();
			dataList = new ArrayList<T>();
		}
		
		public void initView() {
			LayoutInflater layoutInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is attached to this view, so textView and imageView can be found on this.
			View view = layoutInflater.inflate(R.layout.dropdownlist_view, this, true);
			iv_icon = (ImageView) view.findViewById(R.id.btn);

			
			textView = (TextView) findViewById(R.id.text);
			imageView = (ImageView) findViewById(R.id.btn);
			// A non-null popupWindow counts as open. It is set back to null when the popup is dismissed.
			this.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow == null) {
						showPopWindow();
					} else {
						closePopWindow();
					}
				}
			});

		}
		
		private void showPopWindow() {
			
			LayoutInflater layoutInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.dropdownlist_popupwindow, null, false);
			ListView listView = (ListView) view.findViewById(R.id.listView);
			// A null dataList gives an empty popup list.
			if(dataList != null){
				for(T obj :dataList){
					serverNameList.add(obj.toString());
				}
			}

			// The adapter holds serverNameList itself, so clearing that list on close empties the
			// adapter too.
			DropDownListAdapter adapter = new DropDownListAdapter(getContext(),
					serverNameList);
			if(fontSize > 0){
				adapter.setTextFontSize(fontSize);
			}
			listView.setAdapter(adapter);
			// Focusable, so a touch outside it, the selector's own included, only dismisses it and
			// the selector's tap does not open it again. The background is set so outside touches
			// can dismiss it.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.color.transparent));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Covers closing by an outside touch, which bypasses closePopWindow, so the
					// next open does not append the names twice.
					serverNameList.clear();
					popupWindow = null;
				}
			});
			popupWindow.setWidth(this.getWidth());
			popupWindow.showAsDropDown(this, 0, 5);
		}
		
		/**
		 * Row taps are handled by each row's container listener instead of the ListView's item
		 * click, and getItem returns null.
		 */
		class DropDownListAdapter extends BaseAdapter {
			private LayoutInflater inflater;

			private Context mContext;
			private List<String> mData;
			private float listFontSize = 0;

			public DropDownListAdapter(Context ctx, List<String> data) {
				this.mContext = ctx;
				this.mData = data;
				inflater = LayoutInflater.from(mContext);
				
			}
			
			/**
			 * Ignores values of zero or below, so the row text keeps its layout size.
			 */
			public void setTextFontSize(float fontSize){
				if(fontSize>0){
					this.listFontSize = fontSize;
				}
			}
			
			@Override
			public int getCount() {
				return mData.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// ListItemView is stored as the tag so recycled rows skip the findViewById
				// lookups.
				ListItemView listItemView = null;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.dropdown_list_item, null);
					listItemView = new ListItemView();
					listItemView.tv = (TextView) convertView.findViewById(R.id.tv);
					listItemView.layout = (LinearLayout) convertView.findViewById(R.id.layout_container);
					convertView.setTag(listItemView);
				} else {
					listItemView = (ListItemView) convertView.getTag();
				}
				listItemView.tv.setText(mData.get(position));
				if(listFontSize > 0){
					// The size is applied in dp units.
					listItemView.tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, listFontSize);
				}
				
				// Read into a local before the click, because closePopWindow clears the list that
				// mData refers to.
				final String text = mData.get(position); 
				// The listener is replaced on every bind, so a recycled row always reports its
				// current position.
				listItemView.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						textView.setText(text);
						closePopWindow();
						if(mListener != null){
							mListener.selectedByIndex(position);
						}
					}
				});
				return convertView;
			}
		}
		
		/**
		 * Callers first check that popupWindow is non-null. dismiss also runs the dismiss
		 * listener, which clears and nulls the same fields.
		 */
		private void closePopWindow() {
			popupWindow.dismiss();
			serverNameList.clear();
			popupWindow = null;
		}

		
		/** 
		 * 设置下拉选项
		 * @param list
		 * @param selectIndex 初始所选选项
		 */
		public void setItemsData(List<T> list,int selectIndex){
			
			this.dataList = list;
			if(list == null || list.size() < 1){
				return;
			}
			
			int index = 0;
			if(selectIndex >=0 && selectIndex < list.size()){
				index = selectIndex;
			}
			
			textView.setText(list.get(index).toString());
			
		}
		
		/** 
		 * 设置 回调监听事件
		 * @param listener
		 */
		public void setListener(DropDownListener listener){
			this.mListener = listener;
		}
		
		
		/** 
		 * 设置下拉选项
		 * @param list
		 * @param selectIndex 初始所选选项
		 * @param fontSize --字体大小dp
		 */
		public void setItemsData(List<T> list,int selectIndex,float fontSize,DropDownListener listener){
			
			setItemsData(list, selectIndex);
			this.mListener = listener;
			// The font size is kept only when it is above zero. It reaches the list rows on the
			// next open.
			if(fontSize > 0){
				this.fontSize = fontSize;
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
			}
		}

		/**
		 * Holds the row's text view and its clickable container for reuse.
		 */
		private static class ListItemView{ //自定义控件集合  
	        public TextView tv;  
	        public LinearLayout layout;
	    }  
	}
