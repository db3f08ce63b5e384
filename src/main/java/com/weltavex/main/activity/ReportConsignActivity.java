/*
 * Fetches the receipt records for one stowage code and lists them so consignees can be selected
 * and notified. onCreate reads the code from the intent, builds the views, and starts
 * ReportConsignTask, which fetches in the background and, on success, hands the records to a
 * ConsigneeAdapter. The adapter reports back through setString whether all rows are checked and a
 * total, which drive the select-all box and the total label. The select-all box and the send
 * control call into the adapter in turn. Title button handlers toggle a search bar and launch a
 * scanner for a result.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.data.ReportReceiptInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ReportReciptResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ConsigneeAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class ReportConsignActivity extends BaseFragmentActivity implements
        PullToRefreshLayout.OnRefreshListener, PassString {

    /**
     * Null until the task succeeds. The checkbox and send handlers test for null, so taps made
     * before the load do nothing.
     */
    private ConsigneeAdapter adapter;

    /**
     * Taken from the "code" extra and used as the only input to the fetch. stowageId comes from
     * the "ID" extra.
     */
    private String stowageCode;
    private String stowageId;

    //列表相关的
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private CheckBox cbAll;
    private TextView tvTotal;
    private TextView tvSendMsg;

    private ReportReciptResult reciptResult;
    private ArrayList<ReportReceiptInfo> receiptInfos;

    private AVLoadingIndicatorView loading;

    /**
     * Request code passed with the scanner launch so its result can be told apart.
     */
    private final int REQUST_QRCODE = 0;
    private RelativeLayout rl_search;
    /**
     * Mirrors whether rl_search is visible so that the search button can flip it.
     */
    private boolean isSearchShow = false;
    private EditText et_signoff;
    private Button btn_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * intent中传入了 code
         */
        stowageCode = getIntent().getStringExtra("code");
        stowageId = getIntent().getStringExtra("ID");

        // As in the other screens, the title feature is requested before setContentView and the
        // title layout is set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.chose_consignee_layout);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("通知收货人");
        // initView must run before afterView, because afterView uses refreshLayout, cbAll and
        // tvSendMsg, which initView looks up.
        initView();
        afterView();

        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //扫描二维码按钮
                Intent intent = new Intent(ReportConsignActivity.this, ScanCodeActivity.class);
                startActivityForResult(intent, REQUST_QRCODE);
            }
        });

        showBetweenButton(false, R.drawable.search_icon, new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (isSearchShow == false) {
                    rl_search.setVisibility(View.VISIBLE);
                    isSearchShow = true;
                } else {
                    rl_search.setVisibility(View.GONE);
                    isSearchShow = false;
                }

            }
        });
    }

    private void afterView() {
        refreshLayout.setOnRefreshListener(this);

        // The fetch starts once, each time the activity is created.
        ReportConsignTask task = new ReportConsignTask();
        task.execute();
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    // The box's new checked state decides whether every row is selected or all
                    // rows are cleared.
                    if (cbAll.isChecked()) {
                        adapter.selectAll();
                    } else {
                        adapter.clearAll();
                    }
                }
            }
        });

        // Sending is delegated to the adapter, which works on its own current selection.
        tvSendMsg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                if (adapter != null) {
                    adapter.sendMsg();
                }
            }
        });
    }

    private void initView() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refrelayout);
        listView = (PullableListView) findViewById(R.id.refrelistview);
        cbAll = (CheckBox) findViewById(R.id.cb_consginee_checkbox);
        tvTotal = (TextView) findViewById(R.id.tv_consginee_total);
        tvSendMsg = (TextView) findViewById(R.id.tv_consginee_confirm);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        // The indicator starts hidden and is later handed to the adapter together with the
        // records.
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // No further pages are fetched, so the load-more gesture is ended at once with
        // loadmoreFinish(0).
        loadFInish();
    }

    private void loadFInish() {
        refreshLayout.loadmoreFinish(0);
    }

    /**
     * 接收adapter中是否有勾选的回调信息
     */
    @Override
    public void setString(String... info) {
        // Expects at least two values: info[0] equal to "1" means every row is checked, and
        // info[1] is the count shown. For example, ("1", "3") checks the box and shows 共3件.
        if (info[0].equals("1")) {
            //勾选所有
            cbAll.setChecked(true);
        } else {
            cbAll.setChecked(false);
        }
        //更改总数
        tvTotal.setText("共" + info[1] + "件");
    }

    private class ReportConsignTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            reciptResult = CallHHBHttpHelper.getSearchCargoReceiptInfo(stowageCode);
            // Reduces the result to a flag. It is "Y" only when a result came back with code 1 and
            // a non-null list. A null result, any other code, or a null list all give "N"; for
            // example, code 0 gives "N".
            return reciptResult == null ? "N" : reciptResult.getCode() == 1 && reciptResult.getReportReceiptInfos() != null ? "Y" : "N";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // On "N", the server message is shown only when a result exists. A null result shows
            // nothing.
            if (o.equals("N")) {
                if (reciptResult != null) {
                    ToastUtil.showShort(ReportConsignActivity.this, reciptResult.getMsg());
                }
            } else {
                // Reached only on "Y", so reciptResult and its list are non-null here. The adapter
                // also receives the loading view and this activity as its callback target.
                receiptInfos = reciptResult.getReportReceiptInfos();
                adapter = new ConsigneeAdapter(ReportConsignActivity.this, receiptInfos, loading);
                adapter.setPassString(ReportConsignActivity.this);
                listView.setAdapter(adapter);
            }
        }

    }
}
