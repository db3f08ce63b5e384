/*
 * Shows a paged list of hand-in fee details for one fee id, loaded 20 rows at a time by an
 * AsyncTask that calls CallHHBHttpHelper.getSearchHandInDetail. The intent extras pick the mode:
 * without a handId it shows unpaid details queried by the current user's employee id, and with one
 * it shows paid details queried by princaplId. Each successful page is appended to list; the
 * adapter is created once and then updated. continueRefresh decides whether a pull-up loads the
 * next page. A pull-down refresh does nothing.
 */
package com.weltavex.main.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.HandInFee;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.HandIFeeResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.StationPayDeatilAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用上缴中的项目明细
 */
public class StationPayDetailActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener {
    private String feeId, name,handId,princaplId;
    private ArrayList<HandInFee> list = new ArrayList<HandInFee>();
    private HandIFeeResult handInfe;
    private PullableListView listview;
    private PullToRefreshLayout refreshLayout;
    private StationPayDeatilAdapter adapter;
    /**
     * pageNum is one-based, and onLoadMore raises it before each further request.
     */
    private int pageSize = 20, pageNum = 1;
    private View mainView;
    private UserInfo userInfo;
    private AVLoadingIndicatorView loading;
    //是否继续刷新,默认不继续
    private boolean continueRefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        mainView = LayoutInflater.from(this).inflate(R.layout.stationpay_detail, null);
        setContentView(mainView);
        // 获取从上页面传递的ID
        feeId = getIntent().getStringExtra("feeId");
        name = getIntent().getStringExtra("name");
        handId = getIntent().getStringExtra("handId");
        princaplId = getIntent().getStringExtra("princaplId");
        // 设置标题栏显示的布局文件
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        // The title tests for null while the request tests CommonFun.isEmpty, so the two checks
        // use different conditions to pick the mode.
        if (handId == null){
            setTitle("未上缴明细");
        }else {
            setTitle("已上缴明细");
        }
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 初始化视图
        initview();
        // 初始化监听
        afterview();
        // 初始化数据
        initData();
    }

    /*初始化视图*/
    private void initview() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.station_pay_detatil_refreshlayout);
        listview = (PullableListView) findViewById(R.id.station_pay_deattil_refreshListview);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_station_notpay_loading);
    }
    /*初始化监听*/
    private void afterview() {
        refreshLayout.setOnRefreshListener(this);
    }

    /*初始化数据*/
    private void initData() {
        userInfo = AppStaticInfo.getUserInfo();
        doNetTask();
    }
    /*加载网络请求*/
    private void doNetTask() {
        loading.setVisibility(View.VISIBLE);
        // 执行网络请求
        NetTask tast = new NetTask();
        tast.execute();
    }

    //网络请求
    private class NetTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            JSONObject json = new JSONObject();
            try {
                // pageSize is sent as a string, while pageNumber is sent as a number.
                json.put("pageSize", "" + pageSize);
                json.put("pageNumber", pageNum);
                json.put("feeId", feeId);
                if (CommonFun.isEmpty(handId)){
                    json.put("principalId", userInfo.getEmployeeID());
                }else{
                    json.put("principalId", princaplId);
                }
                json.put("handinId", handId);

                String staonPayDetailStr = json.toString();
                // Runs on the background thread; the handInfe field is read afterwards on the UI
                // thread in onPostExecute.
                handInfe = CallHHBHttpHelper.getSearchHandInDetail(staonPayDetailStr);
                String result;
                if (null != handInfe && handInfe.isSuccess()) {
                    // Example: pageNum 2, pageSize 20 and total 45 give 40 < 45, so more pages
                    // remain; a total of 40 stops the loading.
                    if (pageNum * pageSize < handInfe.getTotal()) {
                        // 判断是否刷新
                        continueRefresh = true;
                    } else {
                        // 判断是否刷新
                        continueRefresh = false;
                    }
                    result = "Y";
                } else {
                    result = "N";
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSON error is reported as a failure.
            return "N";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.setVisibility(View.GONE);
            // The result is "Y" on success and "N" otherwise.
            if (o.equals("Y")) {
                // Appends rather than replaces, so the pages build up in one list.
                list.addAll(handInfe.getList());
                if (adapter == null) {
                    adapter = new StationPayDeatilAdapter(StationPayDetailActivity.this, list, mainView, name);
                    listview.setAdapter(adapter);
                } else {
                    adapter.updateList(list);
                }
            } else {
                continueRefresh = false;
                if (handInfe != null) {
                    // The error is shown only when a result object came back.
                    ToastUtil.showShort(StationPayDetailActivity.this, handInfe.getErrorMessage());
                }
            }
            // Ends the pull-up animation after both success and failure.
            refreshLayout.loadmoreFinish(0);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * 上拉更新
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once no pages are left, a pull-up only shows a toast and ends the animation.
        if (continueRefresh == true) {
            pageNum++;
            // 执行网络请求
            doNetTask();
        } else {
            refreFinish();
        }
    }
    private void refreFinish() {
        ToastUtil.showShort(this,"数据已加载完");
        refreshLayout.loadmoreFinish(0);
    }
}
