/*
 * Binds a list of CargoInfoRecordInfo records to rows of two layouts, the first row using the up
 * layout and every later row the down layout, each showing the record content and its formatted
 * time. getViewTypeCount and getItemViewType let the list recycle a view only into a row of the
 * same layout, so the ViewHolder in its tag has the fields that layout binds.
 */
package com.weltavex.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.CargoInfoRecordInfo;
import com.weltavex.main.R;

import java.util.ArrayList;

public class RoadTrackAdapter extends BaseAdapter {
    private ViewHolder holder;
    private ArrayList<CargoInfoRecordInfo> list = new ArrayList<CargoInfoRecordInfo>();
    private Context context;
    public RoadTrackAdapter(Context context, ArrayList<CargoInfoRecordInfo> list){
        this.context = context;
        // The passed list is kept by reference, so later changes to it show up once the adapter is
        // notified.
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Position 0 is type 0 and every other position type 1, matching the two branches in
        // getView.
        return i == 0 ? 0 : 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
                if (i == 0) {
                    if (view == null) {
                        // holder is a field reused across calls; within one getView call it only
                        // carries the current row's holder.
                        holder = new ViewHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.roadtrack_listview_item_up_layout, null);
                        holder.tvNmae = (TextView) view.findViewById(R.id.tv_roadtrack_content);
                        holder.tvDate = (TextView) view.findViewById(R.id.tv_roadtrack_dates);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }
                    holder.tvNmae.setText(list.get(i).getRecordContent());
                    // The record time is parsed as a long. If parsing or formatting fails, the
                    // date text is cleared.
                    try {
                        holder.tvDate.setText(CommonFun.ConverToString(Long.valueOf(list.get(i).getRecordTimeTicks())));
                    } catch (Exception e) {
                        holder.tvDate.setText("");
                    }

                } else {
                    if (view == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.roadtrack_listview_item_down_layout, null);
                        holder = new ViewHolder();
                        holder.tvNmae = (TextView) view.findViewById(R.id.tv_roadtrack_content2);
                        holder.tvDate = (TextView) view.findViewById(R.id.tv_roadtrack_dates2);
                        holder.imgBlue = (ImageView) view.findViewById(R.id.iv_roadtrack_3);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }
                    holder.tvNmae.setText(list.get(i).getRecordContent());
                    try {
                        holder.tvDate.setText(CommonFun.ConverToString(Long.valueOf(list.get(i).getRecordTimeTicks())));
                    } catch (Exception e) {
                        holder.tvDate.setText("");
                    }

                    // The marker shows only on the last row of a list longer than two: with three
                    // records row 2 shows it, with two records row 1 hides it. Row 0 never reaches
                    // this branch, which matters because its holder has no imgBlue.
                    if (list.size()>2&&i == list.size() - 1) {
                        holder.imgBlue.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgBlue.setVisibility(View.GONE);
                }
                }

        return view;
    }
    private class ViewHolder {
        TextView tvNmae, tvDate;
        ImageView imgBlue;
    }
}
