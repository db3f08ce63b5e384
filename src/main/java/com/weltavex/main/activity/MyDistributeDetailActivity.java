/*
 * Lists the bills on one delivery order and cancels delivery for the bills the user selects.
 * netWork fetches the list by the "code" extra on a worker thread and keeps the reply in result.
 * onClick sends the selected bills together with the "id" extra and the current time, and keeps
 * the reply in cancel_result. Both workers only post a message code. The handler on the main
 * thread then reads the matching field and refills the list or reports an error, and after a
 * successful cancel it either closes the screen or reloads the list.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.DistributeManagerInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.DistributeManagerResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.DistributeManagerAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的配送：配送单明细。列出配送单（intent 的 code、id）的运单，勾选的运单可取消配送；
 * 取消后结果码为 1，配送单列表据此刷新。
 */
public class MyDistributeDetailActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    private Button btn_cancel;
    private AVLoadingIndicatorView avi;
    /**
     * The same list object is given to the adapter; the handler clears and refills it rather than
     * replacing it.
     */
    private List<DistributeManagerInfo> data;
    private DistributeManagerAdapter adapter;
    /**
     * Set by the load worker before it posts SUCCEES or FAILED, and read only in the handler.
     */
    private DistributeManagerResult result;
    /**
     * Set by the cancel worker before it posts CANCEL_SUCCEES or CANCEL_FAILED, and read only in
     * the handler.
     */
    private BaseResult cancel_result;
    /**
     * code identifies the order when loading its bills; id identifies it when cancelling.
     */
    private String code;
    private String id;
    /**
     * Number of bills sent in the last cancel request, compared with the loaded count once it
     * succeeds.
     */
    private int cancelCount;

    private final int SUCCEES = 0;
    private final int FAILED = 1;
    private final int CANCEL_SUCCEES = 2;
    private final int CANCEL_FAILED = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_my_distribute_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("配送明细");
        showLeftButton(true, R.drawable.back_background, "配送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        code = getIntent().getStringExtra("code");
        id = getIntent().getStringExtra("id");

        data = new ArrayList<DistributeManagerInfo>();
        adapter = new DistributeManagerAdapter(this, data);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        lv = (ListView) findViewById(R.id.lv_distribute_detail);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        lv.setAdapter(adapter);
        btn_cancel.setOnClickListener(this);
        netWork();
    }

    private void netWork() {
        avi.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                result = CallHHBHttpHelper.searchCompactDetailForDelivery(code);
                if (result != null && result.isSuccess()) {
                    handler.sendEmptyMessage(SUCCEES);
                } else {
                    handler.sendEmptyMessage(FAILED);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_cancel) {
            return;
        }
        final List<DistributeManagerInfo> bills = adapter.getSelectedBill();
        // With nothing selected, only a prompt is shown and no request is made.
        if (bills.size() == 0) {
            ToastUtil.show(this, "请选择要取消配送的运单", Toast.LENGTH_SHORT);
            return;
        }
        // Saved before the thread starts so the handler can tell whether all bills went: 3
        // cancelled out of 3 loaded closes the screen, while 2 out of 3 reloads the list.
        cancelCount = bills.size();
        avi.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                cancel_result = CallHHBHttpHelper.cancelCompactForDelivery(id, FonYuanDateUtils.formatDateTime_(new Date()), bills);
                if (cancel_result != null && cancel_result.isSuccess()) {
                    handler.sendEmptyMessage(CANCEL_SUCCEES);
                } else {
                    handler.sendEmptyMessage(CANCEL_FAILED);
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            avi.hide();
            switch (msg.what) {
                case SUCCEES:
                    // Refilled in place so the adapter's list and data stay the same object.
                    data.clear();
                    data.addAll(result.getInfos());
                    adapter.update(data);
                    break;
                case FAILED:
                    // A null result means no reply; a reply that failed shows its own message or a
                    // generic one.
                    if (result == null) {
                        ToastUtil.showShort(MyDistributeDetailActivity.this, "连接失败，请重新登录");
                    } else {
                        ToastUtil.showShort(MyDistributeDetailActivity.this, CommonFun.isEmpty(result.getErrorMessage())
                                ? "获取数据失败" : result.getErrorMessage());
                    }
                    break;
                case CANCEL_SUCCEES:
                    // A message from the server is preferred over the fixed success text.
                    ToastUtil.showShort(MyDistributeDetailActivity.this, CommonFun.isEmpty(cancel_result.getErrorMessage())
                            ? "取消配送成功" : cancel_result.getErrorMessage());
                    // Result code 1 makes the order list refresh, whether this screen then closes
                    // or reloads.
                    setResult(1);
                    // 全部取消后配送单已不存在
                    if (cancelCount == data.size()) {
                        finish();
                    } else {
                        // Reloading shows the bills that are still on the order.
                        netWork();
                    }
                    break;
                case CANCEL_FAILED:
                    if (cancel_result == null) {
                        ToastUtil.showShort(MyDistributeDetailActivity.this, "连接失败，请重新登录");
                    } else {
                        ToastUtil.showShort(MyDistributeDetailActivity.this, CommonFun.isEmpty(cancel_result.getErrorMessage())
                                ? "取消配送失败" : cancel_result.getErrorMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
