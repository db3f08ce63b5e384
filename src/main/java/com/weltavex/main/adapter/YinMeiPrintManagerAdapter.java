/*
 * Shows YingMeiBean printer bindings as rows with name, device id, check code, app id and a
 * selected or normal indicator image. Unbind and select taps are not handled here. They are
 * forwarded by position to callbacks set through the two setters, and both callbacks must be set
 * before any row is tapped. The select callback receives the inverse of the bean's current flag,
 * so the host is expected to change its data and call updateData to repaint.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavex.main.R;
import com.weltavex.printer.bean.YingMeiBean;

import java.util.ArrayList;
import java.util.List;

public class YinMeiPrintManagerAdapter extends BaseAdapter {
    private ClickUnbindInterface clickUnbindInterface;
    private SelectInterface selectInterface;

    public void setClickUnbindInterface(ClickUnbindInterface clickUnbindInterface) {
        this.clickUnbindInterface = clickUnbindInterface;
    }

    public void setSelectInterface(SelectInterface selectInterface) {
        this.selectInterface = selectInterface;
    }

    /**
     * position is the adapter position of the tapped row.
     */
    public interface ClickUnbindInterface {
        void unBindClick(int position);
    }

    public interface SelectInterface {
        void onSelected(int position, boolean isSelect);
    }

    private Context context;
    private List<YingMeiBean> data;
    private LayoutInflater layoutInflater;

    /**
     * data must not be null. Unlike updateData, the constructor does not substitute an empty list.
     */
    public YinMeiPrintManagerAdapter(Context context, List<YingMeiBean> data) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing. The adapter
     * keeps the passed list reference.
     */
    public void updateData(List<YingMeiBean> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        this.data = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_ying_mei_print_manager, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_print_name = (TextView) convertView.findViewById(R.id.tv_print_name);
            viewHolder.tv_device_id = (TextView) convertView.findViewById(R.id.tv_device_id);
            viewHolder.tv_check_code = (TextView) convertView.findViewById(R.id.tv_check_code);
            viewHolder.tv_app_id = (TextView) convertView.findViewById(R.id.tv_app_id);
            viewHolder.btn_unBind = (Button) convertView.findViewById(R.id.btn_unBind);
            viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final YingMeiBean info = data.get(position);
        // String concatenation renders a null field as the text "null".
        viewHolder.tv_print_name.setText("" + info.getPrintName());
        viewHolder.tv_device_id.setText("" + info.getDeviceId());
        viewHolder.tv_check_code.setText("" + info.getCheckCode());
        viewHolder.tv_app_id.setText("" + info.getAppId());
        // The image is set on every bind, because a recycled view still holds the previous row's
        // drawable.
        if (info.isSelect()) {
            viewHolder.iv_select.setImageDrawable(context.getResources().getDrawable(R.drawable.rb_bg_selected));
        } else {
            viewHolder.iv_select.setImageDrawable(context.getResources().getDrawable(R.drawable.rb_bg_normal));
        }
        // Rebound on every bind so the click reports the current position, not the one from the
        // recycled view's earlier row.
        viewHolder.btn_unBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickUnbindInterface.unBindClick(position);
            }
        });
        viewHolder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: for a bean whose isSelect() is true, this calls onSelected(position,
                // false).
                selectInterface.onSelected(position, !info.isSelect());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_print_name;
        private TextView tv_device_id;
        private TextView tv_check_code;
        private TextView tv_app_id;
        private Button btn_unBind;
        private ImageView iv_select;
    }
}
