/*
 * Shows a paged list of stowage bills for one driver, limited by the date range and fee value from
 * the launching Intent. It follows the same flow as the other detail screens. onCreate prepares
 * the list and adapter, binds them to the pull-to-refresh view and requests page 1. A worker
 * thread stores the response in result and posts SUCCESS or FAILED to the handler, which appends
 * rows and moves pageNum on the main thread. It reuses the customer detail layouts and relabels
 * the code column to fit this bill type.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.ReceivableAndPaybleDiverInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ReceivableAndPayableForDiverResult;
import com.weltavex.main.R;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应收/付司机明细
 */

public class ReceivableAndPayableDiverDetailActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout pl;
    private PullableListView lv;
    private Adapter adapter;
    /**
     * Every page loaded so far, in arrival order; the handler appends to it, and the adapter reads
     * it directly.
     */
    private List<ReceivableAndPaybleDiverInfo> list;
    private AVLoadingIndicatorView avi;
    private String diver;
    /**
     * Shared between the worker thread that assigns it and the handler that reads it once the
     * message arrives.
     */
    private ReceivableAndPayableForDiverResult
            result;

    /**
     * Taken from the extra keyed "flag" and sent unchanged as the last request argument.
     */
    private String feeId;
    private String startDate;
    private String endDate;

    /**
     * Built during construction on the main thread, so its messages are handled there, where views
     * and the list may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            avi.setVisibility(View.INVISIBLE);
            // Clearing loading and hiding the indicator on both outcomes lets the next load-more
            // start a request.
            loading = false;
            switch (msg.what) {
                case SUCCESS:
                    pl.loadmoreFinish(0);
                    // Only a page with rows moves pageNum on: 10 rows from page 3 make it 4, and
                    // zero rows from page 4 keep it at 4 for the next pull.
                    if (result.getList().size() > 0) {
                        pageNum++;
                    }
                    list.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                    break;
                case FAILED:
                    pl.loadmoreFinish(1);
                    // A null result leaves no error message, so no toast appears.
                    if (result != null) {
                        ToastUtil.show(ReceivableAndPayableDiverDetailActivity.this, result.getErrorMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Constant variables, which the switch in the handler can use as case labels although they
     * appear after it.
     */
    private final int SUCCESS = 0;
    private final int FAILED = 1;
    /**
     * Request page size as the string the helper expects; 10 rows per page.
     */
    private final String PAGE_SIZE = "10";
    /**
     * 1-based page number of the next request.
     */
    private int pageNum = 1;
    /**
     * Defaults to false; netWork sets it and the handler clears it.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // Same activity layout as the customer detail screen, so the view ids looked up in
        // intiView are the same.
        setContentView(R.layout.activity_receivable_and_payable_customer_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("配载单");
        showGoBackButton();
        feeId = getIntent().getStringExtra("flag");
        diver = getIntent().getStringExtra("diver");
        startDate = getIntent().getStringExtra("start_date");
        endDate = getIntent().getStringExtra("end_date");

        // The adapter must exist before intiView attaches it, and netWork comes last because its
        // handler reads pl and avi.
        initData();
        intiView();
        netWork();
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new Adapter();
    }

    private void intiView() {
        pl = (PullToRefreshLayout) findViewById(R.id.pl_bill);
        lv = (PullableListView) findViewById(R.id.lv_bill);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        lv.setAdapter(adapter);
        pl.setOnRefreshListener(this);
    }

    private void netWork() {
        // While a request is pending, further calls return at once, so one page is never requested
        // twice at the same time.
        if (loading) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                result = CallHHBHttpHelper.receivableAndPayableForDriverDetail(startDate, endDate, diver, PAGE_SIZE, pageNum + "", feeId);
                // Failure covers both a null response and one whose isSuccess is false.
                if (result != null && result.isSuccess()) {
                    handler.sendEmptyMessage(SUCCESS);
                } else {
                    handler.sendEmptyMessage(FAILED);
                }
            }
        }).start();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests the page held in pageNum, which is advanced only after a non-empty page.
        netWork();
    }

    private class Adapter extends BaseAdapter {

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
            ViewHolder viewHolder;
            // A new row is inflated and its views cached in a tag; a recycled row takes the holder
            // from its tag instead.
            if (convertView == null) {
                convertView = LayoutInflater.from(ReceivableAndPayableDiverDetailActivity.this)
                        .inflate(R.layout.item_receivable_payable_customer_detail, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
                viewHolder.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
                viewHolder.tv_codeText = (TextView) convertView.findViewById(R.id.tv_code_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ReceivableAndPaybleDiverInfo info = list.get(position);
            // The shared item layout is built for bills, so the label of the code field is set for
            // this bill type on every bind.
            viewHolder.tv_codeText.setText("配载单号");
            viewHolder.tv_code.setText(info.getCode());
            viewHolder.tv_date.setText(FonYuanDateUtils.formatDate(info.getDateTicks()));
            // Shows the outlet name and arrival address joined by " - ", ending in a separator.
            viewHolder.tv_add.setText(info.getNetDeptName()+ " - " + info.getArrivalAddress()+" | ");
            viewHolder.tv_fee.setText("费用余额：" + info.getResidue() + "元");

            return convertView;
        }

        private class ViewHolder {
            TextView tv_code;
            TextView tv_codeText;
            TextView tv_date;
            TextView tv_add;
            TextView tv_fee;
        }
    }
}
