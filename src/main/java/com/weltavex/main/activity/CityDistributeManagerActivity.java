/*
 * Hosts the city delivery screen: a top bar of three tabs over a content area that holds one
 * fragment at a time. onCreate fills the tab labels, places TopTabFragment and then shows tab 2.
 * Tab indices passed to showMessage start at 1, while currentFragment stores ids starting at 0;
 * comparing the two lets a repeat click on the shown tab skip rebuilding its fragment. When the
 * tab bar reports ready through tabAfterReady, it gets its buttons and highlights mCurIndex, the
 * last tab asked for.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.main.R;
import com.weltavex.main.tabfragments.CityDistributeManagerFragment;
import com.weltavex.main.tabfragments.CityDistributeManagerScanFragment;
import com.weltavex.main.ui.TopTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市配送界面
 */
@Route(path = "/main/CityDistributeManagerActivity")
public class CityDistributeManagerActivity extends BaseFragmentActivity implements TopTabFragment.TopTabItemListener {
    /**
     * Index of the last requested tab, counted from 1, read by tabAfterReady to highlight it.
     */
    private int mCurIndex = 1;
    /**
     * -1 matches no tab, so the first showMessage call always places a fragment.
     */
    private int currentFragment = -1;
    private int scanFragment = 0;// 扫描配送Fragment
    private int notFragment = 1;// 未配送Fragment
    private int yetFragment = 2;// 已配送Fragment

    private TopTabFragment mTopTabFragment;
    private List<String> mTabsStr;      //tab数据

    private CityDistributeManagerScanFragment saomiaoFragment;
    /**
     * Shared by the not-delivered and delivered tabs; only the "flag" argument, 2 or 3, tells them
     * apart.
     */
    private CityDistributeManagerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_distribute_manager);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("城市配送");
        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        initTopView();
    }

    private void initData() {
        mTabsStr = new ArrayList<>();
        mTabsStr.add("扫码配送");
        mTabsStr.add("未配送");
        mTabsStr.add("已配送");
    }

    /**
     * 初始化上面 tab 窗口
     */
    private void initTopView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fTransaction = fm.beginTransaction();
        mTopTabFragment = new TopTabFragment();
        fTransaction.replace(R.id.top_tab_layout, mTopTabFragment);
        fTransaction.commit();
        // Called right after the tab bar transaction is committed, so the content starts on tab 2
        // even before the bar has its buttons.
        showMessage(2);//初始化设置为未配送
    }

    @Override
    public void showMessage(int index) {
        // Indices outside 1..3 are ignored, leaving mCurIndex and the content unchanged.
        if (index < 1 || index > mTabsStr.size())
            return;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Recorded even when nothing is replaced, so tabAfterReady highlights the tab that is
        // shown.
        mCurIndex = index;
        Bundle bundle = new Bundle();
        switch (index) {
            case 1:
                // Tab 1 maps to id 0; its fragment is rebuilt only when switching from another
                // tab.
                if (currentFragment != scanFragment) {
                    saomiaoFragment = new CityDistributeManagerScanFragment();
                    bundle.putInt("flag", 1);
                    saomiaoFragment.setArguments(bundle);
                    transaction.replace(R.id.top_content_layout, saomiaoFragment);
                    transaction.commit();
                }
                currentFragment = scanFragment;
                break;
            case 2:
                // Tab 2 maps to id 1 and tab 3 below maps to id 2; both build a
                // CityDistributeManagerFragment.
                if (currentFragment != notFragment) {
                    fragment = new CityDistributeManagerFragment();
                    bundle.putInt("flag", 2);
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.top_content_layout, fragment);
                    transaction.commit();
                }
                currentFragment = notFragment;
                break;
            case 3:
                if (currentFragment != yetFragment) {
                    fragment = new CityDistributeManagerFragment();
                    bundle.putInt("flag", 3);
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.top_content_layout, fragment);
                    transaction.commit();
                }
                currentFragment = yetFragment;
                break;
        }
    }

    @Override
    public void tabAfterReady() {
        // Buttons are added only while fewer than three exist, so a second ready callback does not
        // add them twice.
        if (mTopTabFragment.getButtonCount() < mTabsStr.size()) {
            mTopTabFragment.addButtons(this, mTabsStr, R.layout.top_radio_line_button);
        }
        mTopTabFragment.setClickButton(mCurIndex);
    }
}
