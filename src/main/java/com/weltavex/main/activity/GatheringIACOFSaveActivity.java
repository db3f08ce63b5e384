/*
 * Lets the user settle a batch of waybill freight collections, passed in as the "list" extra, and
 * submit them together. The screen shows no running total: the total-fee view is hidden and only
 * the item count appears. Saving runs on a worker thread, which rejects the batch if any current
 * settlement is zero or below and otherwise calls
 * CallHHBHttpHelper.payFeeForCompactAgencyForTransport with a fixed data name and "1". The worker
 * posts success or failure to the handler, which finishes the screen or shows the error on the
 * main thread. isUpload stops a second request from starting while one is running.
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
import com.weltavex.base.data.SearchCompactNormalFeeSaveInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.GatheringIACOFSaveAdapter;

import java.util.List;

/**
 * 托运单代收运费费收
 */
@SuppressLint("ResourceAsColor")
public class GatheringIACOFSaveActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_num;
    private TextView tv_reduce;
    private TextView tv_count;
    private TextView tv_cancel;
    private TextView tv_save;
    private ListView lv;
    private GatheringIACOFSaveAdapter adapter;

    private List<SearchCompactNormalFeeSaveInfo> infoList;

    private String dataName;
    // 保存成功
    private final int SAVE_SUCCESS = 1;
    // 保存失败
    private final int SAVE_FAILED = 2;
    private int[] wh;
    private String num;
    /**
     * Written by the worker thread and read by the handler when it reports a failure.
     */
    private BaseResult saveResult;
    private String subject = "";
    private String way = "";
    /**
     * Set to true when save is tapped and cleared when the worker finishes or stops on a zero
     * settlement. While it is true, taps only show a toast.
     */
    private boolean isUpload = false;

    /**
     * Runs on the thread that created the activity, so the worker only sends message codes here
     * and never touches views itself. The same handler is also given to the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SAVE_SUCCESS:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case SAVE_FAILED:
                    // A null result also ends up here, and then a network failure is shown.
                    ToastUtil.show(GatheringIACOFSaveActivity.this, saveResult != null ? saveResult.getErrorMessage() : "网络请求失败");
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_gathering_normal_save);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        showGoBackButton();
        setTitle("托运单代收运费收款");
        // This screen has a single fixed data name, so no flag extra is read.
        dataName = "I-ACoF";
        // Read before initData and initView, which both use the list.
        infoList = getIntent().getParcelableArrayListExtra("list");
        initData();
        initView();
    }

    private void initData() {
        adapter = new GatheringIACOFSaveAdapter(this, infoList, handler);
        wh = DialogUtil.getScreenWH(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("NewApi")
    private void initView() {
        lv = (ListView) findViewById(R.id.lv_gathering_normal_save);
        lv.setAdapter(adapter);
        et_num = (EditText) findViewById(R.id.et_gathering_normal_save_pay_num);
        tv_reduce = (TextView) findViewById(R.id.tv_totalFee);
        tv_count = (TextView) findViewById(R.id.tv_total_count);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);
        // INVISIBLE hides the total-fee view but keeps its space, so the rest of the layout does
        // not shift.
        tv_reduce.setVisibility(View.INVISIBLE);
        // Shows how many items were passed in; three items show as "共3笔".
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
                ToastUtil.showShort(GatheringIACOFSaveActivity.this, "正在提交");
            } else {
                ToastUtil.showShort(GatheringIACOFSaveActivity.this, "正在提交");
                // Read on the main thread before the worker starts, so the worker only uses the
                // captured string.
                num = et_num.getText().toString();
                isUpload = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 收费之前,判断结算不能为0
                        for(int i = 0;i<infoList.size();i++){
                            try {
                                // A current settlement that parses to 0 or less, such as "0" or
                                // "-5", stops the save before any request and clears isUpload. A
                                // value that cannot be parsed is skipped and does not block the
                                // save.
                                if (Double.valueOf(infoList.get(i).getCurAccounts()) <= 0) {
                                    isUpload = false;
                                    ToastUtil.showShort(GatheringIACOFSaveActivity.this, "结算不能为0");
                                    return;
                                }
                            }catch (Exception e){

                            }
                        }
                        // The call returns its result directly, so it has to stay on this worker
                        // thread. Every item is sent with the payment number, the empty subject
                        // and way, this screen's data name and the fixed value "1".
                        saveResult = CallHHBHttpHelper.payFeeForCompactAgencyForTransport(num,subject,way,dataName,"1",infoList);
                        // Cleared before the outcome is posted, so a failed save can be retried
                        // right away.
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
