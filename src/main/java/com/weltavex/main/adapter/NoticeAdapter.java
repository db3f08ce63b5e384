/*
 * Lists notices with their subject, read status and send time. The list is held as given, and
 * update swaps it and redraws. The send time is shown with its 'T' separator turned into a space.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.data.NoticeBodyInfo;
import com.weltavex.main.R;

import java.util.List;

/**
 * 通知/公告列表：主题、发送时间、阅读状态
 */
public class NoticeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<NoticeBodyInfo> list;

    public NoticeAdapter(Context context, List<NoticeBodyInfo> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Takes the list as given, without the null guard the other update methods here use.
     */
    public void update(List<NoticeBodyInfo> list) {
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused; all three texts below are set every time, so nothing stale
            // remains.
            convertView = inflater.inflate(R.layout.item_notice, parent, false);
        }
        NoticeBodyInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_notice_title)).setText(info.getMsgTheme());
        ((TextView) convertView.findViewById(R.id.tv_notice_status)).setText(info.getReadStatusName());
        String time = info.getSendTime();
        ((TextView) convertView.findViewById(R.id.tv_notice_time)).setText(time == null ? "" : time.replace("T", " "));
        return convertView;
    }
}
