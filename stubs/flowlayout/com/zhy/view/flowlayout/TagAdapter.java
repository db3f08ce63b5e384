/*
 * Stand-in for com.zhy.view.flowlayout.TagAdapter (the FlowLayout library, not served by any
 * registry): holds the tag data and makes one view per tag; notifyDataChanged makes the
 * TagFlowLayout it is set on rebuild its tags.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.changeAdapter();
        }
    }

    void setLayout(TagFlowLayout layout) {
        mLayout = layout;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
