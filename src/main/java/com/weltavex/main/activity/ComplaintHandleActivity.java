/*
 * Shows one complaint passed in the intent extra "bean" and lets the user enter a handling opinion
 * and a handler name, with the handler prefilled from the logged-in employee. Submit validates
 * both fields, shows the spinner and runs the HTTP call on a worker thread, passing the current
 * time as the handling time. The worker stores the reply in the shared result field and posts an
 * empty message. The handler on the main thread reads that field, hides the spinner, and either
 * reports the error or sets RESULT_OK and closes.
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
import com.weltavex.base.data.ComplaintInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Date;

/**
 * 投诉处理：填写处理意见和处理人后提交，投诉变为已处理
 */
public class ComplaintHandleActivity extends BaseActivity {
    private TextView tv_info;
    private EditText et_suggestion;
    private EditText et_person;
    private Button btn_submit;
    private AVLoadingIndicatorView loading;

    /**
     * Read from the parcelable extra "bean"; onCreate reads its fields at once to build the
     * summary, so callers must pass it.
     */
    private ComplaintInfo info; // 要处理的投诉
    /**
     * Written by the worker thread before it posts the message, and read only in handleMessage;
     * null means the call returned nothing and is reported as a connection failure.
     */
    private BaseResult result;

    /**
     * Built during field initialisation on the main thread, so it binds to the main looper and can
     * touch views although the message comes from the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading.hide();
            if (result == null) {
                ToastUtil.show(ComplaintHandleActivity.this, "连接失败，请重新登录!", Toast.LENGTH_SHORT);
            } else if (result.isSuccess()) {
                ToastUtil.show(ComplaintHandleActivity.this, "处理成功", Toast.LENGTH_SHORT);
                // RESULT_OK tells the calling screen that this complaint is now handled, so it can
                // reload.
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtil.show(ComplaintHandleActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_complaint_handle);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("投诉处理");
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        info = getIntent().getParcelableExtra("bean");

        tv_info = (TextView) findViewById(R.id.tv_complaint_handle_info);
        et_suggestion = (EditText) findViewById(R.id.et_complaint_handle_suggestion);
        et_person = (EditText) findViewById(R.id.et_complaint_handle_person);
        btn_submit = (Button) findViewById(R.id.btn_complaint_handle_submit);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        loading.hide();

        tv_info.setText("运单号: " + info.getCompactCode()
                + "\n投诉人: " + info.getComplaintName() + "  " + info.getComplaintTel()
                + "\n投诉类型: " + info.getComplaintType()
                + "\n投诉内容: " + info.getComplaintContent());
        // 处理人默认为当前登录的员工
        et_person.setText(AppStaticInfo.getUserInfo().getEmployeeName());

        btn_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                final String suggestion = et_suggestion.getText().toString().trim();
                final String person = et_person.getText().toString().trim();
                // Both values were trimmed, so input of only spaces counts as empty and no request
                // is sent.
                if (CommonFun.isEmpty(suggestion)) {
                    ToastUtil.show(ComplaintHandleActivity.this, "请输入处理意见", Toast.LENGTH_SHORT);
                    return;
                }
                if (CommonFun.isEmpty(person)) {
                    ToastUtil.show(ComplaintHandleActivity.this, "请输入处理人", Toast.LENGTH_SHORT);
                    return;
                }
                loading.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The handling time is taken when the request is sent, not when the screen
                        // opened.
                        result = CallHHBHttpHelper.complaintProcess(info.getID(), suggestion,
                                FonYuanDateUtils.formatDateTime(new Date()), person);
                        // The message code is 0 and unused; the outcome travels in the result
                        // field.
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        });
    }
}
