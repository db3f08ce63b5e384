/*
 * Shows a list of MainFeatureInfo entries as rows, each with a label and an on/off switch. getView
 * builds a new row for every position and picks the label from the entry's flag. It also shows a
 * section heading above the two flags that start a group. Flipping a switch writes "Y" or "N" into
 * the entry held in the list. update then writes that entry through the ContentResolver to
 * MainFeatureProvider, matched by flag, and notifies observers of that URI.
 */
package com.weltavex.main.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavex.base.common.ui.SwitchButton;
import com.weltavex.base.dao.MainFeatureProvider;
import com.weltavex.base.data.MainFeatureInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

public class FeatureAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Set only when the constructor receives a non-null context; update relies on it being set.
	 */
	private ContentResolver resolver;
	private ArrayList<MainFeatureInfo> list;
	/**
	 * Overwritten on every getView call. Each row keeps its own holder through setTag, and the
	 * switch listener uses its captured info rather than this field.
	 */
	private ViewHolder holder;

	public FeatureAdapter(Context context,ArrayList<MainFeatureInfo> list) {
		this.list = list;
		this.context = context;
		if(context!=null){
			this.resolver=context.getContentResolver();
		}
		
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

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		// convertView is not reused, so every call inflates a new row. No state from an earlier
		// position needs clearing, and the heading stays at the layout's default unless one of the
		// checks below shows it.
		holder =new ViewHolder();
		contentView = LayoutInflater.from(context).inflate(R.layout.feature_item_layout, null);
		holder.llTitle = (LinearLayout) contentView.findViewById(R.id.ll_feature_title);
		holder.title = (TextView)contentView.findViewById(R.id.tv_feature_title);
		holder.tv = (TextView) contentView.findViewById(R.id.tv);
		holder.bt = (SwitchButton) contentView.findViewById(R.id.sv);
		contentView.setTag(holder);
		final MainFeatureInfo info = list.get(position);
		// Only the rows with flags "main_ludan" and "other_saomazhuangche" show a heading. The
		// list order therefore decides where each group visibly starts.
		if(info.getFlag().equals("main_ludan")){
			holder.title.setText("主业务流程");
			holder.llTitle.setVisibility(View.VISIBLE);
		}
		if(info.getFlag().equals("other_saomazhuangche")){
			holder.title.setText("其他应用与增值服务");
			holder.llTitle.setVisibility(View.VISIBLE);
		}
		
		// Maps each known flag to its fixed label. An unknown flag falls to default and leaves the
		// label at the layout's own text.
		switch (info.getFlag()) {
		case "main_ludan":
			holder.tv.setText("录单");
			break;
		case "main_saomiaokaidan":
			holder.tv.setText("扫码开单");
			break;
		case "main_fahuokucun":
			holder.tv.setText("发站库存");
			break;
		case "main_daohuokucun":
			holder.tv.setText("到站库存");
			break;
		case "main_peizaifache":
			holder.tv.setText("配载发车");
			break;
		case "main_daocheguanli":
			holder.tv.setText("到货管理");
			break;
		case "main_qianshou":
			holder.tv.setText("签收");
			break;
		case "main_daifudan":
			holder.tv.setText("代付单");
			break;
		case "main_daifahuo":
			holder.tv.setText("待发货");
			break;
		case "main_huidanbiao":
			holder.tv.setText("回单表");
			break;
		case "main_qianshoutongji":
			holder.tv.setText("签收统计");
			break;
		case "main_wangdiantongji":
			holder.tv.setText("网点统计");
			break;
		case "main_daozhanshangjiao":
			holder.tv.setText("费用上缴");
			break;
		case "main_daishouguanshi":
			holder.tv.setText("代收挂失");
			break;
		case "main_peisongguanli":
			holder.tv.setText("配送管理");
			break;
		case "main_peisong":
			holder.tv.setText("配送");
			break;
		case "main_zhifuchefei":
			holder.tv.setText("支付车费");
			break;
		case "main_chengshipeisong":
			holder.tv.setText("城市配送");
			break;
		case "other_saomazhuangche":
			holder.tv.setText("扫码装车");
			break;
		case "other_saomaxieche":
			holder.tv.setText("扫码卸车");
			break;
		case "other_caiwushoukuan":
			holder.tv.setText("财务收款");
			break;
		case "other_caiwufukuan":
			holder.tv.setText("财务付款");
			break;
		case "other_cheliangguanli":
			holder.tv.setText("车辆管理");
			break;
		case "other_kehuduizhang":
			holder.tv.setText("客户对账");
			break;
		case "other_wangshangdingdan":
			holder.tv.setText("网上订单");
			break;
		case "other_zhongzhuanwaibao":
			holder.tv.setText("中转外包");
			break;
		case "other_yundanguanli":
			holder.tv.setText("运单管理");
			break;
		case "other_ludanshezhi":
			holder.tv.setText("录单设置");
			break;
		case "other_tousu":
			holder.tv.setText("投诉");
			break;
		case "other_fazhanfenbo":
			holder.tv.setText("发站分拨");
			break;
		case "other_daozhanfenbo":
			holder.tv.setText("到站分拨");
			break;
		case "other_yingshouyingfu":
			holder.tv.setText("应收应付");
			break;
		case "other_quxiaodaishou":
			holder.tv.setText("代收取消");
			break;
		default:
			break;
		}
		//判断是否选中
		if(info.isShow().equals("Y")){
			holder.bt.setSelected(true);
		}else{
			holder.bt.setSelected(false);
		}
		holder.bt.setOnSwitchListener(new SwitchButton.OnSwitchClickListener() {
						@Override
						public void onSwitchChange(View view, boolean status) {
							
							// Stores the new state in the same MainFeatureInfo the list holds, so
							// a later getView for this position shows it, and then saves it.
							if(status){
								info.setShow("Y");
								update(info);
							}else{
								info.setShow("N");
								update(info);
					}
				}
		});
		return contentView;
	}
	
	//更新功能选择表
		private void update(MainFeatureInfo info){
			// Updates every row whose flags column equals this entry's flag with the full set of
			// values from toValues().
			long count = resolver.update(MainFeatureProvider.CONTENT_URI, info.toValues(), "flags = ?", new String[]{info.getFlag()});	
			// A null observer means every observer registered on CONTENT_URI is told, so views
			// backed by that table can refresh.
			resolver.notifyChange(MainFeatureProvider.CONTENT_URI, null);
		}
	

	/**
	 * Views of one row, attached to it as its tag.
	 */
	private class ViewHolder {
		LinearLayout llTitle;
		TextView title;
		TextView tv;
		SwitchButton bt;
	}
}
