/*
 * Shows a two-row print setting list for the logged-in server: row 0 displays a number computed
 * from the stored PrintGoodsSetFlag value, and row 1 is a switch bound to the stored
 * IsPrintGoodsClause value. Both values are read from AppSystemConfigDao, keyed by
 * AppStaticInfo.getLoginedServerGuid(), each time a row is bound. Toggling the switch writes "1"
 * or "0" back at once. Two view types keep the switch layout and the plain layout from being
 * recycled into each other's rows.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.common.ui.SwitchButton;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.PrintBillSettingInfo;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsPrintSettingAdpater extends BaseAdapter {
    private LayoutInflater listContainer;
    private PrintBillSettingInfo itemInfos;
    private AppSystemConfigDao appSystemConfigDao;
    private List<String> titleStrs;
    public GoodsPrintSettingAdpater(Context context) {
        this.listContainer = LayoutInflater.from(context);
        itemInfos = new PrintBillSettingInfo();
        appSystemConfigDao = AppSystemConfigDao.getInstance(context);
        // The flag is read once here only to seed itemInfos, defaulting to 0 when nothing is
        // stored. getView reads it again on every bind, so the displayed count follows later
        // writes while itemInfos keeps the value read at construction.
        int goodsSetFlag = appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(),"PrintGoodsSetFlag",0);
        itemInfos.setGoodsPrintFlag(goodsSetFlag);
        // The order of these titles fixes each row's meaning: index 0 is the count row and index 1
        // the switch row, matching getItemViewType and the position checks in getView.
        titleStrs = new ArrayList<>();
        titleStrs.add(context.getResources().getString(R.string.print_goods_count));
        titleStrs.add(context.getResources().getString(R.string.print_goods_clause));
    }

    @Override
    public int getCount() {
        return titleStrs.size();
    }

    @Override
    public Object getItem(int i) {
        // Every position returns the same PrintBillSettingInfo instance.
        return itemInfos;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are used, so the list keeps a separate recycling pool for each.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is type 1 (switch layout) and every other position is type 0, so a recycled
        // view always already has the views this row looks up.
        return position == 1 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A view is inflated only when none is recycled, and the view type guarantees a reused
        // view has the matching layout.
        if(view == null){
            if (position == 1){
                view = listContainer.inflate(R.layout.common_setting_siwtch_item, parent, false);
            }else {
                view = listContainer.inflate(R.layout.common_setting_item, parent, false);
            }
        }
        TextView leftTextView = (TextView)view.findViewById(R.id.tv);
        leftTextView.setText(titleStrs.get(position));
        if (position == 1){
            SwitchButton btn = (SwitchButton)view.findViewById(R.id.sv);
            // Only a stored 1 turns the switch on; any other value, including the default 0 when
            // nothing is stored, shows it off. The listener is replaced on every bind, so only the
            // latest one is active.
            boolean isSelected = appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(),"IsPrintGoodsClause",0) == 1;
            btn.setSelected(isSelected);
            btn.setOnSwitchListener(new SwitchButton.OnSwitchClickListener() {
                @Override
                public void onSwitchChange(View view, boolean isSelected) {
                    appSystemConfigDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(),"IsPrintGoodsClause",isSelected ? "1" : "0");
                }
            });
        }else {
            TextView rightTextView = (TextView)view.findViewById(R.id.tv1);
            int mode = appSystemConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(),"PrintGoodsSetFlag",0);
            // The stored flag is passed through CommonFun.getBinaryCount, and that result, not the
            // raw flag, is shown as text.
            int count = CommonFun.getBinaryCount(mode);
            rightTextView.setText(""+count);
        }




        return view;
    }
}
