/*
 * Runs the waybill-scanning step of a distribution order. The distribution id, destination outlet,
 * truck number, an optional arrival marker and an optional serialized AddDistributionInfo all come
 * from the launching intent, and the arrival marker picks which lookup endpoint is used. A code
 * comes either from the scanner activity's result or from the typed search box. Both paths wrap it
 * as {"Code": value} and run SearchTask off the UI thread. The first successful lookup builds the
 * list adapter and later ones append to it, while scanner-driven lookups reopen the scanner so
 * scanning can continue. The confirm button hands the collected list to the adapter, which reports
 * back through the UploadInterface callbacks.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AddDistributionInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.ScanDispatchResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ScanDispatchAdapter;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanDistriButionActivity extends BaseFragmentActivity implements UploadInterface {
    /**
     * One request code is used by the title scan button, the scan text button and autoScan, so
     * onActivityResult handles all three scanner launches the same way.
     */
    private final int REQUST_QRCODE = 0; // 二维码
    private PullableListView listView;
    private AVLoadingIndicatorView loading;
    private ScanDispatchAdapter adapter;

    private TextView tvNetdepat; // 网点
    private TextView tvTruckNum; // 车牌号
    private TextView tvScan2;
    private TextView tvDetail;
    private TextView tvTruck;
    private TextView tvCancel;
    private RelativeLayout rl_search;
    private TextView tvSearch;
    private EditText etCode;

    /**
     * Taken from the "id" extra; the detail button refuses to open while this is empty, and it is
     * passed to the adapter when the adapter is created.
     */
    private String distributionid; // 分拨单id
    private String outdepat; // 发往网点
    private String truckNum; // 车牌号
    /**
     * When present, confirm calls adapter.addBgifare with it; when absent, confirm calls
     * adapter.truckBill instead.
     */
    private AddDistributionInfo addDistributionInfo;

    /**
     * Set once in onCreate from the "arrive" extra; it chooses the In or Out lookup in SearchTask
     * and is also handed to the adapter.
     */
    private boolean arriveFlag = false; // 到站分拨
    /**
     * True only while a typed search is in flight; onPostExecute reads it to skip autoScan, then
     * clears it.
     */
    private boolean searchFlag = false; // 是否使用搜索功能
    private long laskclick;

    private MyclicListener click;
    /**
     * Tracks whether rl_search is visible, so the middle title button can toggle it on and off.
     */
    private boolean isSearchShow;

    /**
     * Written by SearchTask's background thread and read later in onPostExecute, so each task's
     * response is passed through this field rather than through the task result.
     */
    private ScanDispatchResult scanDispatchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView and setFeatureInt after it, or the
        // custom title layout is not applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_scan_distribution__layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        // 分拨信息
        distributionid = getIntent().getStringExtra("id");
        outdepat = getIntent().getStringExtra("outnetdepat");
        truckNum = getIntent().getStringExtra("trucknum");
        String arrive = getIntent().getStringExtra("arrive");
        // Any non-empty "arrive" value, whatever its text, switches the screen into arrival mode.
        addDistributionInfo = (AddDistributionInfo) getIntent().getExtras().getSerializable("distribution");
        if (CommonFun.isNotEmpty(arrive)) {
            arriveFlag = true;
        }
        if (arriveFlag) {
            setTitle("到站分拨");
        } else {
            setTitle("发站分拨");
        }
        showLeftButton(true, R.drawable.back_background,
                "首页", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // 扫码
        showRightButton(false, R.drawable.erweimasaomiao,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ScanDistriButionActivity.this,
                                ScanCodeActivity.class);
                        startActivityForResult(intent, REQUST_QRCODE);
                    }
                });
        showBetweenButton(false, R.drawable.search_icon,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (!isSearchShow) {
                            rl_search.setVisibility(View.VISIBLE);
                            isSearchShow = true;
                        } else {
                            rl_search.setVisibility(View.GONE);
                            isSearchShow = false;
                        }

                    }
                });

        // initView must run first, because afterView attaches the click listener and fills views
        // that initView looks up.
        initView();
        afterView();

    }




    private void initView() {
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        listView = (PullableListView) findViewById(R.id.scan_listview);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        tvNetdepat = (TextView) findViewById(R.id.tv_trunk_loading_netdept);
        tvTruckNum = (TextView) findViewById(R.id.tv_trunk_loading_track);
        tvScan2 = (TextView) findViewById(R.id.tv_trunk_loading_scan);
        tvDetail = (TextView) findViewById(R.id.tv_trunk_loading_detail);
        tvTruck = (TextView) findViewById(R.id.tv_trunk_loading_affirm);
        tvCancel = (TextView) findViewById(R.id.tv_trunk_loading_cancel);
        tvSearch = (TextView) findViewById(R.id.tv_trunk_loading_enter);
        etCode = (EditText) findViewById(R.id.tv_trunk_loading_scanvalue);
        // One listener instance serves all five buttons and tells them apart by view id.
        click = new MyclicListener();
        loading.setVisibility(View.GONE);
    }

    private class MyclicListener extends NoDoubleClickListener {

        @Override
        public void noDoubleclick(View v) {
            int i = v.getId();
            if (i == R.id.tv_trunk_loading_scan) {
                Intent intent = new Intent(ScanDistriButionActivity.this,
                        ScanCodeActivity.class);
                startActivityForResult(intent, REQUST_QRCODE);
            } else if (i == R.id.tv_trunk_loading_detail) {
                if (CommonFun.isEmpty(distributionid)) {
                    ToastUtil
                            .showShort(
                                    ScanDistriButionActivity.this, "请先完成分拨单");
                } else {
                    Intent intent = new Intent(ScanDistriButionActivity.this,
                            DistributionDetailActivity.class);
                    intent.putExtra("id", distributionid);
                    // onActivityResult only reacts to REQUST_QRCODE, so the result from this
                    // request code 11 is ignored.
                    startActivityForResult(intent, 11);
                }
            } else if (i == R.id.tv_trunk_loading_affirm) {
                // The adapter exists only after a lookup has succeeded, so confirming before any
                // successful scan just shows a toast.
                if (adapter != null) {
                    if (addDistributionInfo != null) {
                        adapter.addBgifare(addDistributionInfo, arriveFlag);
                    } else {
                        adapter.truckBill();
                    }
                } else {
                    ToastUtil.showShort(ScanDistriButionActivity.this, "请先扫描运单");
                }

            } else if (i == R.id.tv_trunk_loading_cancel) {
                finish();
            } else if (i == R.id.tv_trunk_loading_enter) {
                String data = etCode.getText().toString();
                if (CommonFun.isEmpty(data)) {
                    ToastUtil
                            .showShort(
                                    ScanDistriButionActivity.this,
                                    "请输入运单号");
                } else {
                    // Set before the task starts so that its onPostExecute does not reopen the
                    // scanner after a typed search.
                    searchFlag = true;
                    JSONObject object = new JSONObject();
                    try {
                        object.put("Code", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loading.setVisibility(View.VISIBLE);
                    SearchTask task = new SearchTask();
                    task.execute(object.toString());
                }
            }
        }
    }

    private void afterView() {
        tvScan2.setOnClickListener(click);
        tvDetail.setOnClickListener(click);
        tvTruck.setOnClickListener(click);
        tvCancel.setOnClickListener(click);
        tvSearch.setOnClickListener(click);
        tvNetdepat.setText(outdepat);
        tvTruckNum.setText(truckNum);
        etCode.setFilters(CommonFun.NOSPICALCHAR);

    }

    /**
     * 扫描
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan returns without RESULT_OK, so no lookup runs and the autoScan loop
        // stops.
        if (requestCode == REQUST_QRCODE && resultCode == RESULT_OK) {
            String code = data.getExtras().getString("result");
            JSONObject object = new JSONObject();
            try {
                object.put("Code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loading.setVisibility(View.VISIBLE);
            SearchTask task = new SearchTask();
            task.execute(object.toString());
        }
    }


    /**
     * Reopens the scanner once, 400 ms later, on a one-shot Timer; this is how each scan-driven
     * lookup leads into the next scan.
     */
    private void autoScan() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                Intent intent = new Intent(ScanDistriButionActivity.this,
                        ScanCodeActivity.class);
                startActivityForResult(intent, REQUST_QRCODE);

            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 400);
    }

    private class SearchTask extends
            AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            if (arriveFlag) {
                scanDispatchResult = CallHHBHttpHelper
                        .getScanHasNoDispatchForTranshipBillIn(params[0]
                                .toString());
            } else {
                scanDispatchResult = CallHHBHttpHelper
                        .getScanHasNoDispatchForTranshipBillOut(params[0]
                                .toString());
            }
            // Collapses the response into a marker string: null gives "NU", code 1 gives "Y", and
            // any other code (for example 0) gives "N".
            return scanDispatchResult == null ? "NU" : scanDispatchResult.getCode() == 1 ? "Y" : "N";
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result.equals("NU")) {
                ToastUtil.showShort(
                        ScanDistriButionActivity.this, "连接失败请重新登录");
            } else if (result.equals("Y")) {
                // On the first success the adapter is built with the distribution id, the arrival
                // mode and this activity as its upload callback; later successes only append rows
                // through addList.
                if (adapter == null) {
                    adapter = new ScanDispatchAdapter(ScanDistriButionActivity.this,
                            scanDispatchResult.getScanDispatchInfos(),
                            getWindow().getDecorView());
                    adapter.setDistributionId(distributionid, arriveFlag);
                    adapter.setUploadInterface(ScanDistriButionActivity.this);
                    listView.setAdapter(adapter);
                } else {
                    adapter.addList(scanDispatchResult
                            .getScanDispatchInfos());
                }
            } else {
                // On a non-success code, the response's list is still passed to an existing
                // adapter through updates before its message is shown.
                if (adapter != null) {
                    adapter.updates(scanDispatchResult.getScanDispatchInfos());
                }
                ToastUtil.showShort(
                        ScanDistriButionActivity.this, scanDispatchResult.getMsg());
            }

            // Runs after every outcome of a scan-driven lookup, including "NU" and "N", so the
            // scanner reopens even when the lookup failed.
            if (!searchFlag) {
                autoScan();
            }
            searchFlag = false;
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void toFragment(String seradata) {
        // Any data passed in is ignored; the result is marked OK and the screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void toAddpter(String netpath, String loapath) {
        // The result is always marked OK, but the screen closes only when netpath is empty, so a
        // non-empty path keeps the user here.
        setResult(RESULT_OK);
        if (CommonFun.isEmpty(netpath)) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
