/*
 * Pages a ViewPager through prebuilt views in list order: a page's view is added to the container
 * when shown, returned as its own key, matched by identity and removed when the pager drops it.
 */
package com.weltavex.login.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 欢迎页 ViewPager 适配器：每页一个View，按列表顺序展示
 */
public class WelcomeAdapter extends PagerAdapter {
    private List<View> viewList;

    public WelcomeAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
