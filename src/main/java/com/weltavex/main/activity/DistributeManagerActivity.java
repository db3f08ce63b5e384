/*
 * Shows a top tab bar with three tabs and swaps a single content fragment below it as tabs are
 * chosen. initData fills the tab labels, and initTopView installs the TopTabFragment and opens tab
 * 2. tabAfterReady later adds the buttons and selects the current tab. showMessage builds a fresh
 * fragment for tab 1, 2 or 3, passing the tab number as the "flag" argument, and skips the work
 * when that tab is already shown.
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
import com.weltavex.main.tabfragments.DistributeManagerFragment;
import com.weltavex.main.tabfragments.DistributeManagerScanFragment;
import com.weltavex.main.ui.TopTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送管理
 */
@Route(path = "/main/DistributeManagerActivity")
public class DistributeManagerActivity extends BaseFragmentActivity implements
        TopTabFragment.TopTabItemListener {
    //frag
    private TopTabFragment mTopTabFragment;
    private DistributeManagerScanFragment saomiaoFragment;// 扫码
    private DistributeManagerFragment fragment;

    /**
     * 1-based index of the selected tab, which tabAfterReady selects again.
     */
    private int mCurIndex = 1;
    /**
     * The tab whose fragment is on screen, as one of the three codes below; -1 means none yet, so
     * the first showMessage always builds a fragment.
     */
    private int currentFragment = -1;
    /**
     * Codes for tabs 1, 2 and 3 in turn, compared with currentFragment.
     */
    private int scanFragment = 0;
    private int notFragment = 1;
    private int yetFragment = 2;


    //data
    private List<String> mTabsStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_distribute_manager);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        setTitle("配送管理");
        showLeftButton(true, R.drawable.back_background, "首页",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        //init
        initData();
        initTopView();
    }

    private void initData() {
        mTabsStr = new ArrayList<>();
        mTabsStr.add("扫码配送");
        mTabsStr.add("未配送");
        mTabsStr.add("已配送");
    }

    //初始化顶部导航栏
    private void initTopView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fm.beginTransaction();
        mTopTabFragment = new TopTabFragment();
        mFragmentTransaction.replace(R.id.top_tab_layout, mTopTabFragment);
        mFragmentTransaction.commit();
        //默认显示未配送界面
        showMessage(2);
    }

    @Override
    public void showMessage(int position) {
        // Positions outside 1 to the tab count, such as 0 or 4, are ignored before any state
        // changes.
        if (position < 1 || position > mTabsStr.size()) {
            return;
        }
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        mCurIndex = position;
        Bundle bundle;
        switch (position) {
            case 1://扫码配送
                // Choosing the tab already shown leaves the transaction uncommitted, so the
                // existing fragment stays.
                if (currentFragment != scanFragment) {
                    saomiaoFragment = new DistributeManagerScanFragment();
                    bundle = new Bundle();
                    bundle.putInt("flag", 1);
                    saomiaoFragment.setArguments(bundle);
                    transaction.replace(R.id.top_content_layout,
                            saomiaoFragment);
                    transaction.commit();
                }
                currentFragment = scanFragment;
                break;
            case 2://未配送
                if (currentFragment != notFragment) {
                    // Tabs 2 and 3 share this field and class; only the flag argument, 2 or 3,
                    // tells them apart.
                    fragment = new DistributeManagerFragment();
                    bundle = new Bundle();
                    bundle.putInt("flag", 2);
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.top_content_layout, fragment);
                    transaction.commit();
                }
                currentFragment = notFragment;
                break;
            case 3://已配送
                if (currentFragment != yetFragment) {
                    fragment = new DistributeManagerFragment();
                    bundle = new Bundle();
                    bundle.putInt("flag", 3);
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.top_content_layout, fragment);
                    transaction.commit();
                }
                currentFragment = yetFragment;
                break;
            default:
                break;
        }
    }

    @Override
    public void tabAfterReady() {
        // Buttons are added only while there are fewer than the three labels, so repeated calls do
        // not duplicate them.
        if (mTopTabFragment.getButtonCount() < mTabsStr.size()) {
            mTopTabFragment.addButtons(this, mTabsStr,
                    R.layout.top_radio_line_button);
        }
        // Selects the button for mCurIndex, which is 2 after startup; since currentFragment
        // already matches, any showMessage(2) this causes builds nothing new.
        mTopTabFragment.setClickButton(mCurIndex);

    }

}
