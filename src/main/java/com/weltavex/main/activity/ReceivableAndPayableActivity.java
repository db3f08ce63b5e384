/*
 * Hosts four receivable and payable tabs: a TopTabFragment strip above one content area that holds
 * a single fragment at a time. onCreate fills the tab labels, then initTopView installs the strip
 * and shows tab 1. The strip calls back through TopTabItemListener: tabAfterReady adds its buttons
 * and highlights mCurIndex, and showMessage swaps the content fragment for a 1-based index.
 * currentFragment remembers which tab's fragment is in place so selecting the same tab again
 * changes nothing.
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
import com.weltavex.main.tabfragments.ReceivableAndPayableCompanyFragment;
import com.weltavex.main.tabfragments.ReceivableAndPayableCustomerFragment;
import com.weltavex.main.tabfragments.ReceivableAndPayableDiverFragment;
import com.weltavex.main.tabfragments.ReceivableAndPayableNetFragment;
import com.weltavex.main.ui.TopTabFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/ReceivableAndPayableActivity")
public class ReceivableAndPayableActivity extends BaseFragmentActivity
        implements TopTabFragment.TopTabItemListener {

    /**
     * Labels in tab order; label position plus one is the index showMessage accepts, and the list
     * size bounds the valid indexes.
     */
    private List<String> mTabsStr;
    /**
     * 1-based index of the selected tab, set by showMessage and reapplied by tabAfterReady, so the
     * first tab is selected at start.
     */
    private int mCurIndex = 1;
    private TopTabFragment mTopTabFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_receivable_and_payable);
        getWindow()
                .setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("应收应付");
        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initData has to run before initTopView, because showMessage(1) checks the index against
        // mTabsStr.size().
        initData();
        initTopView();
    }

    private void initData() {
        mTabsStr = new ArrayList<>();
        mTabsStr.add("客户");
        mTabsStr.add("网点");
        mTabsStr.add("外包公司");
        mTabsStr.add("司机");
    }

    private void initTopView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fTransaction = fm.beginTransaction();
        mTopTabFragment = new TopTabFragment();
        // 添加顶部tab
        fTransaction.replace(R.id.top_tab_layout, mTopTabFragment);
        fTransaction.commit();
        // Puts the first tab's content in place right away, without waiting for the tab strip to
        // report ready.
        showMessage(1);
    }

    private ReceivableAndPayableCustomerFragment customerFragment;
    private ReceivableAndPayableNetFragment netFragment;
    private ReceivableAndPayableCompanyFragment companyFragment;
    private ReceivableAndPayableDiverFragment diverFragment;
    /**
     * -1 matches no flag, so the first showMessage call always creates and commits a fragment.
     */
    private int currentFragment = -1;
    /**
     * Each flag equals the tab index it serves, 1 through 4.
     */
    private int customerFlag = 1;
    private int netFlag = 2;
    private int companyFlag = 3;
    private int diverFlag = 4;

    @Override
    public void showMessage(int index) {
        // Indexes outside 1..size, such as 0 or 5, are ignored and leave mCurIndex and the content
        // unchanged.
        if (index >= 1 && index <= mTabsStr.size()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            mCurIndex = index;
            switch (index) {
                case 1:
                    // Switching to a different tab always builds a new fragment instance rather
                    // than reusing the stored field, so an earlier visit's fragment state is not
                    // kept.
                    if (currentFragment != customerFlag) {
                        customerFragment = new ReceivableAndPayableCustomerFragment();
                        transaction.replace(R.id.top_content_layout, customerFragment);
                        // commitAllowingStateLoss lets the swap proceed even after the activity's
                        // state was saved, at the cost that this change may be lost if the
                        // activity is restored.
                        transaction.commitAllowingStateLoss();
                    }
                    currentFragment = customerFlag;
                    break;
                case 2:
                    if (currentFragment != netFlag) {
                        netFragment = new ReceivableAndPayableNetFragment();
                        transaction.replace(R.id.top_content_layout, netFragment);
                        transaction.commitAllowingStateLoss();
                    }
                    currentFragment = netFlag;
                    break;
                case 3:
                    if (currentFragment != companyFlag) {
                        companyFragment = new ReceivableAndPayableCompanyFragment();
                        transaction.replace(R.id.top_content_layout, companyFragment);
                        transaction.commitAllowingStateLoss();
                    }
                    currentFragment = companyFlag;
                    break;
                case 4:
                    if (currentFragment != diverFlag) {
                        diverFragment = new ReceivableAndPayableDiverFragment();
                        transaction.replace(R.id.top_content_layout, diverFragment);
                        transaction.commitAllowingStateLoss();
                    }
                    currentFragment = diverFlag;
                    break;
            }
        }
    }

    @Override
    public void tabAfterReady() {
        // Buttons are added only while the strip has fewer than the labels, so repeated ready
        // callbacks do not duplicate tabs.
        if (mTopTabFragment.getButtonCount() < mTabsStr.size()) {
            // 加入tab
            mTopTabFragment.addButtons(this, mTabsStr, R.layout.top_radio_line_button);
        }
        // Reselects the current tab so the strip's highlight matches the content that showMessage
        // put in place.
        mTopTabFragment.setClickButton(mCurIndex);
    }
}
