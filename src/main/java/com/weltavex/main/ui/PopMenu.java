/*
 * A fixed-width popup menu of strings shown below an anchor view. Items are appended with addItems
 * and read by an adapter created anew on each showAsDropDown call. Picking a row reports its
 * position to the registered listener, if any, and closes the menu.
 */
package com.weltavex.main.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltavex.main.R;

import java.util.ArrayList;

public class PopMenu implements AdapterView.OnItemClickListener{	
	private Context context;
	
	private PopupWindow popupWindow;
	private View view;
	private ListView listView;
	
	private ArrayList<String> itemList;
	
	private LayoutInflater inflater ;
	private OnItemClickListener listener;
	
	public PopMenu(Context context){
		this.context = context;		
		itemList = new ArrayList<String>();
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view =  inflater.inflate(R.layout.dropmenu,null);
		// The width comes from the popmenu_width dimension and the height wraps the list;
		// ColorDrawable(0) gives a transparent background.
		popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The menu closes even when no listener is registered.
		if(listener != null) {
			listener.onItemClick(position);
		}
		dismiss();
	}

	public interface OnItemClickListener{
		public void onItemClick(int position);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Appends to the items added earlier; duplicates are kept.
	 */
	public void addItems(String[] items){
		for(String s: items){
			itemList.add(s);
		}
	}
	
	public void showAsDropDown(View parent, int xoffset, int yoffset){
		listView = (ListView)view.findViewById(R.id.dropmenu);
		listView.setAdapter(new PopAdapter());
		listView.setOnItemClickListener(this);
		// Focus and outside touch are set after showing, and update() applies them to the popup
		// already on screen.
		popupWindow.showAsDropDown(parent, xoffset, yoffset);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	
	private void dismiss(){
		popupWindow.dismiss();
	}
	
	private final class PopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled: a row is inflated and its TextView cached in the tag only
			// when convertView is null.
			ViewHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.common_title, null);
				
				holder = new ViewHolder();
				
				holder.groupItem = (TextView) convertView.findViewById(R.id.tv_commontitle_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.groupItem.setGravity(Gravity.CENTER);
			holder.groupItem.setText(itemList.get(position));
			
			return convertView;
		}
		
		private final class ViewHolder {
			TextView groupItem;
		}
	}

}
