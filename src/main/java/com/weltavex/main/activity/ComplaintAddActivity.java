/*
 * Files a complaint against a bill in two steps: a search fetches the bill by code and shows a
 * summary, then a submit sends the complaint with that bill's data. Each step runs its request on
 * a worker thread, stores the reply in searchResult or addResult and posts SEARCH or ADD to
 * handler, which reads that field on the UI thread. compactInfo links the steps: only a successful
 * search sets it, a failed one clears it, and submit refuses to run without it.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ComplaintCompactInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.ComplaintCompactResult;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Date;

/**
 * 新增投诉：按运单号查出运单，填写投诉人和投诉内容后提交
 */
public class ComplaintAddActivity extends BaseActivity {
    private EditText et_code;
    private Button btn_search;
    private TextView tv_billInfo;
    private EditText et_name;
    private EditText et_tel;
    private EditText et_type;
    private EditText et_content;
    private Button btn_submit;
    private AVLoadingIndicatorView loading;

    private ComplaintCompactInfo compactInfo; // 查到的运单
    /**
     * Written by the search thread; null means no reply and is shown as a connection failure.
     */
    private ComplaintCompactResult searchResult;
    /**
     * Written by the submit thread; null means no reply and is shown as a connection failure.
     */
    private BaseResult addResult;

    /**
     * Message codes telling handler which reply field to read.
     */
    private final int SEARCH = 0;
    private final int ADD = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hides the indicator for every message before the reply is handled.
            loading.hide();
            switch (msg.what) {
                case SEARCH:
                    if (searchResult == null) {
                        ToastUtil.show(ComplaintAddActivity.this, "连接失败，请重新登录!", Toast.LENGTH_SHORT);
                    } else if (searchResult.isSuccess() && searchResult.getInfo() != null) {
                        compactInfo = searchResult.getInfo();
                        // Three lines: code with start and end, sender and recipient units, then
                        // goods, quantity and responsible branch.
                        tv_billInfo.setText(compactInfo.getCode() + "  " + compactInfo.getBeginAdd() + " - " + compactInfo.getEndAdd()
                                + "\n" + compactInfo.getSenderUnit() + " → " + compactInfo.getRecipientUnit()
                                + "\n" + compactInfo.getGoodsName() + " " + compactInfo.getQty() + "件  责任网点: " + compactInfo.getPrincipal());
                    } else {
                        // Reached on a failed reply and on a successful one with no bill info;
                        // clearing compactInfo and the summary keeps an earlier bill from being
                        // submitted after a failed search.
                        compactInfo = null;
                        tv_billInfo.setText("");
                        ToastUtil.show(ComplaintAddActivity.this, searchResult.getErrorMessage(), Toast.LENGTH_SHORT);
                    }
                    break;
                case ADD:
                    if (addResult == null) {
                        ToastUtil.show(ComplaintAddActivity.this, "连接失败，请重新登录!", Toast.LENGTH_SHORT);
                    } else if (addResult.isSuccess()) {
                        ToastUtil.show(ComplaintAddActivity.this, "投诉已提交", Toast.LENGTH_SHORT);
                        // RESULT_OK tells the calling screen that a complaint was added.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.show(ComplaintAddActivity.this, addResult.getErrorMessage(), Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_complaint_add);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("新增投诉");
        // The back button only finishes, leaving the result unset.
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        et_code = (EditText) findViewById(R.id.et_complaint_add_code);
        btn_search = (Button) findViewById(R.id.btn_complaint_add_search);
        tv_billInfo = (TextView) findViewById(R.id.tv_complaint_add_billinfo);
        et_name = (EditText) findViewById(R.id.et_complaint_add_name);
        et_tel = (EditText) findViewById(R.id.et_complaint_add_tel);
        et_type = (EditText) findViewById(R.id.et_complaint_add_type);
        et_content = (EditText) findViewById(R.id.et_complaint_add_content);
        btn_submit = (Button) findViewById(R.id.btn_complaint_add_submit);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        // Hidden until a request starts; handler hides it again when the reply arrives.
        loading.hide();

        btn_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                // The code is read and checked on the UI thread; an empty code sends no request.
                final String code = et_code.getText().toString().trim();
                if (CommonFun.isEmpty(code)) {
                    ToastUtil.show(ComplaintAddActivity.this, "请输入运单号", Toast.LENGTH_SHORT);
                    return;
                }
                loading.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        searchResult = CallHHBHttpHelper.searchComplaintCompact(code);
                        handler.sendEmptyMessage(SEARCH);
                    }
                }).start();
            }
        });

        btn_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                // Submit needs a bill from a successful search, so a typed but unsearched code is
                // not enough.
                if (compactInfo == null) {
                    ToastUtil.show(ComplaintAddActivity.this, "请先查询要投诉的运单", Toast.LENGTH_SHORT);
                    return;
                }
                // All inputs are read on the UI thread before the worker starts.
                final String name = et_name.getText().toString().trim();
                final String tel = et_tel.getText().toString().trim();
                final String type = et_type.getText().toString().trim();
                final String content = et_content.getText().toString().trim();
                // Only the complainant name and the content are required; phone and type may go
                // out as empty strings.
                if (CommonFun.isEmpty(name)) {
                    ToastUtil.show(ComplaintAddActivity.this, "请输入投诉人", Toast.LENGTH_SHORT);
                    return;
                }
                if (CommonFun.isEmpty(content)) {
                    ToastUtil.show(ComplaintAddActivity.this, "请输入投诉内容", Toast.LENGTH_SHORT);
                    return;
                }
                loading.show();
                // A snapshot of the bill, so a search finishing during the submit cannot change
                // what is sent.
                final ComplaintCompactInfo info = compactInfo;
                // The complaint time is taken on the worker thread when the request is built, from
                // formatDateTime of the current date.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 投诉网点为当前登录用户的网点，责任方为运单当前所在网点
                        addResult = CallHHBHttpHelper.addComplaint(info.getCode(), info.getID(), name,
                                FonYuanDateUtils.formatDateTime(new Date()), tel, type, info.getQty(),
                                info.getGoodsName(), content, AppStaticInfo.getUserInfo().getNetDeptId(),
                                info.getPrincipal(), info.getNetDeptID(), "");
                        handler.sendEmptyMessage(ADD);
                    }
                }).start();
            }
        });
    }
}
