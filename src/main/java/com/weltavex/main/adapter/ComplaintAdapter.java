/*
 * Lists complaints with a checkbox per row, for picking one complaint to handle or withdraw.
 * Selection lives in a map keyed by list position. A checkbox click empties the map and records
 * only the clicked row, then redraws so every other box shows unchecked. Callers read the choice
 * through getIsSelected. Because keys are positions, update replaces the map whenever the list
 * changes.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.ComplaintInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投诉列表适配器：一次只选一条投诉进行处理或撤销
 */
public class ComplaintAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ComplaintInfo> data;
    // 选中状态，key为列表位置
    private HashMap<Integer, Boolean> isSelected;

    public ComplaintAdapter(Context context, List<ComplaintInfo> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        isSelected = new HashMap<Integer, Boolean>();
    }

    /**
     * 更新数据，位置变了，选中状态清空
     */
    public void update(List<ComplaintInfo> data) {
        // A null list becomes empty so getCount and getView keep working; the old selection is
        // dropped because its positions point into the old list.
        this.data = data == null ? new ArrayList<ComplaintInfo>() : data;
        isSelected = new HashMap<Integer, Boolean>();
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy. update replaces the map, so a reference taken before an
     * update no longer reflects the rows on screen.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        // Only the constructor can leave data null, since update substitutes an empty list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        private CheckBox cb_select;
        private TextView tv_code; // 运单号
        private TextView tv_status; // 状态
        private TextView tv_name; // 投诉人、电话
        private TextView tv_type; // 投诉类型
        private TextView tv_date; // 投诉时间
        private TextView tv_content; // 投诉内容
        private TextView tv_suggestion; // 处理意见
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_complaint, parent, false);
            holder = new ViewHolder();
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_complaint_select);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_complaint_code);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_complaint_status);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_complaint_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_complaint_type);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_complaint_date);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_complaint_content);
            holder.tv_suggestion = (TextView) convertView.findViewById(R.id.tv_complaint_suggestion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ComplaintInfo info = data.get(position);
        holder.tv_code.setText(info.getCompactCode());
        // 0未处理，1已处理
        holder.tv_status.setText("1".equals(info.getStatus()) ? "已处理" : "未处理");
        // A missing phone number shows as nothing rather than as the text "null".
        holder.tv_name.setText(info.getComplaintName() + "  " + (info.getComplaintTel() == null ? "" : info.getComplaintTel()));
        holder.tv_type.setText(info.getComplaintType());
        // The date text is cleared when empty, because a recycled row would otherwise keep the
        // previous complaint's date.
        if (CommonFun.isNotEmpty(info.getComplaintDateTicks())) {
            holder.tv_date.setText(FonYuanDateUtils.formatDateTime(info.getComplaintDateTicks()));
        } else {
            holder.tv_date.setText("");
        }
        holder.tv_content.setText(info.getComplaintContent());
        // Visibility is set in both branches so a recycled row doesn't keep a suggestion line from
        // another complaint.
        if (CommonFun.isNotEmpty(info.getHandingSuggestion())) {
            holder.tv_suggestion.setVisibility(View.VISIBLE);
            holder.tv_suggestion.setText("处理意见: " + info.getHandingSuggestion() + "  " + info.getDealPerson());
        } else {
            holder.tv_suggestion.setVisibility(View.GONE);
        }

        // 单选：选中一条时取消其他条
        holder.cb_select.setOnCheckedChangeListener(null);
        // The null test comes before unboxing, so a position with no entry counts as unchecked
        // instead of throwing.
        holder.cb_select.setChecked(isSelected.get(position) != null && isSelected.get(position));
        // A click listener fires only on user taps, not on the setChecked above, so restoring
        // state never changes the map. Example: row 2 is checked and the user taps row 5; the map
        // becomes {5=true} and the redraw unticks row 2. Tapping row 5 again leaves {5=false}.
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                isSelected.clear();
                isSelected.put(position, checked);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
