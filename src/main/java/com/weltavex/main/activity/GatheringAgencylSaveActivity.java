/*
 * Lets the user settle a batch of waybill collection charges, passed in as the "list" extra, and
 * submit them in one request. The "flag" extra picks the title and the data name sent with the
 * request. The items' remaining amounts give the first settlement total, and later totals arrive
 * as UPDATE_REDUCE messages on the handler, which is also passed to the list adapter. Saving runs
 * on a worker thread. It rejects the batch if any settlement is zero or below, calls
 * CallHHBHttpHelper.payFeeInCompactAgency, and posts the outcome to the handler, so finishing or
 * showing the error happens on the main thread.
 */
package com.weltavex.main.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.SearchCompactAgencyFeeSaveInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.GatheringAgencySaveAdapter;

import java.util.List;

/**
 * 托运单代收货款费收
 *
 */
@SuppressLint("ResourceAsColor")
public class GatheringAgencylSaveActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_num;
    private TextView tv_handing;
    private TextView tv_cur;
    private TextView tv_count;
    private TextView tv_cancel;
    private TextView tv_save;
    private ListView lv;
    private GatheringAgencySaveAdapter adapter;

    private List<SearchCompactAgencyFeeSaveInfo> infoList;

    /**
     * Only 3 and 5 are handled. Any other value keeps the default title and leaves dataName null,
     * and that null is still sent on save.
     */
    private int flag;
    private String dataName;
    // 更新减按钮的文字
    private final int UPDATE_REDUCE = 0;
    // 保存成功
    private final int SAVE_SUCCESS = 1;
    // 保存失败
    private final int SAVE_FAILED = 2;
    private String num;
    /**
     * Written by the worker thread and read in the SAVE_FAILED branch for the error message.
     */
    private BaseResult saveResult;
    /**
     * Set to true when save is tapped and cleared when the worker finishes or stops on a zero
     * settlement. While it is true, further save taps only show a toast and start no second
     * request.
     */
    private boolean isUpload = false;
    /**
     * subject and way are sent as empty strings, and initData sets way to empty again.
     */
    private String subject = "";
    private String way = "";

    /**
     * Runs on the thread that created the activity. Because of that, the worker thread reports
     * here instead of touching views or finishing the activity itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UPDATE_REDUCE:
                    // arg1 and arg2 are ints, so both totals appear without decimals.
                    tv_handing.setText("合计手续费：" + msg.arg1 + "元");
                    tv_cur.setText("合计本次结算：" + msg.arg2 + "元");
                    break;
                case SAVE_SUCCESS:
                    // RESULT_OK tells the calling screen that the batch was saved.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case SAVE_FAILED:
                    // A null result also ends up here, and then a network failure is shown.
                    ToastUtil.show(GatheringAgencylSaveActivity.this, saveResult != null ? saveResult.getErrorMessage() : "网络请求失败");
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_gathering_agency_save);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        showGoBackButton();
        flag = getIntent().getIntExtra("flag", 0);
        switch (flag) {
            case 3:
                setTitle("托运单代收货款收款");
                dataName = "I-HRUC";
                break;
            case 5:
                setTitle("托运单垫支货款收款");
                dataName = "I-PfgL";
                break;
        }
        // Has to be read before initData and initView, since both use the list.
        infoList = getIntent().getParcelableArrayListExtra("list");
        initData();
        initView();
    }

    private void initData() {
        adapter = new GatheringAgencySaveAdapter(this, infoList, handler);
        way = "";
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("NewApi")
    private void initView() {
        lv = (ListView) findViewById(R.id.lv_gathering_normal_save);
        lv.setAdapter(adapter);
        et_num = (EditText) findViewById(R.id.et_gathering_normal_save_pay_num);
        tv_handing = (TextView) findViewById(R.id.tv_total_handing_fee);
        tv_cur = (TextView) findViewById(R.id.tv_total_cur_fee);
        tv_count = (TextView) findViewById(R.id.tv_total_count);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_handing.setText("合计手续费：0元");

        // The first total adds each item's remaining amount parsed as an integer, and a value that
        // does not parse counts as 0. For example, remaining amounts "100", "12.5" and "50" give
        // 150.
        int totalCur = 0; // 总结算
        for (int i = 0; i < infoList.size(); i++) {
            int cur = 0;
            try {
                cur = Integer.parseInt(infoList.get(i).getResidue());
            } catch (NumberFormatException e) {
            }
            totalCur += cur;
        }
        tv_cur.setText("合计本次结算：" + totalCur + "元");
        tv_count.setText("共" + infoList.size() + "笔");
        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_save) {
            if (isUpload) {
                ToastUtil.showShort(GatheringAgencylSaveActivity.this, "正在提交");
            } else {
                ToastUtil.showShort(GatheringAgencylSaveActivity.this, "正在提交");
                // The payment number is read on the main thread before the worker starts, so the
                // worker only uses a plain string.
                num = et_num.getText().toString();
                isUpload = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 费收之前,判断结算是否为0
                        for(int i = 0;i<infoList.size();i++){
                            try {
                                if (Double.valueOf(infoList.get(i).getCurAccounts()) <= 0) {
                                    isUpload = false;
                                    ToastUtil.showShort(GatheringAgencylSaveActivity.this, "结算不能为0");
                                    return;
                                }
                            }catch (Exception e){

                            }
                        }
                        // The call returns its result directly, which is why the whole save runs
                        // off the main thread. It sends every item along with the payment number,
                        // the empty subject and way, and the data name chosen by flag.
                        saveResult = CallHHBHttpHelper.payFeeInCompactAgency(num,subject,way,dataName,infoList);
                        // Cleared before the result is posted, so the user can tap save again
                        // straight after a failure.
                        isUpload = false;
                        if (saveResult != null && saveResult.isSuccess()) {
                            handler.sendEmptyMessage(SAVE_SUCCESS);
                        } else {
                            handler.sendEmptyMessage(SAVE_FAILED);
                        }
                    }
                }).start();
            }
        }
    }
}
