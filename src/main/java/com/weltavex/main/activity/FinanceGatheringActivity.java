/*
 * Shows the finance collection menu as a list of seven fixed payment types. Tapping a row opens
 * GatheringNormalActivity and passes the row index as the "flag" extra, so the order of the data
 * array decides which mode that screen receives. The activity is also registered with ARouter
 * under the path shown, so it can be opened by that path.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.main.R;

@Route(path = "/main/FinanceGatheringActivity")
public class FinanceGatheringActivity extends BaseActivity {
	private ListView lv;
	private ItemAdapter adapter;
	private String[] data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_finance_gathering);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title);
		setTitle("财务收款");
		// The left title button only finishes this activity, returning to whatever screen is below
		// it.
		showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FinanceGatheringActivity.this.finish();
			}
		});

		// Index order matters: the tapped position, 0 to 6, is the only value sent to the next
		// screen.
		data = new String[]{"现付", "应收发货", "应收收货",
				"代收货款", "代收运费", "垫支货款", "异常赔付"
		};
		adapter = new ItemAdapter();
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(FinanceGatheringActivity.this,GatheringNormalActivity.class);
					// Example: tapping the fourth row passes flag 3; no other data goes with it.
					intent.putExtra("flag",position);
					startActivity(intent);
			}
		});
	}

	/**
	 * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		TextView tv_text;
	}

	private class ItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, which matches the flag sent on click.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(FinanceGatheringActivity.this).inflate(R.layout.item_text_arrows,parent,false);
				viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_text.setText(data[position]);
			return convertView;
		}
	}
}
