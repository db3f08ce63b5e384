/*
 * Activity for the stowage departure screen: it gives MvpBaseActivity the
 * stowage_depart_activity_layout and implements StowageView for StowagePresenter, with empty
 * presenter setup and view callbacks.
 */
package com.weltavex.main.stowage;

import com.weltavex.base.mvp.MvpBaseActivity;
import com.weltavex.main.R;

/**
 * 配载出车页面
 *
 */
public class StowageDepartActivity extends MvpBaseActivity<StowagePresenter>  implements StowageView{
    @Override
    protected int getLayoutResourceId() {
        return R.layout.stowage_depart_activity_layout;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initView() {

    }

    @Override
    public <T> void showData(T data) {

    }

    @Override
    public void showLoaing() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void httpError(String msg) {

    }
}
