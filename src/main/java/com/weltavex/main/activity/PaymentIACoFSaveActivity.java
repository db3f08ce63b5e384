/*
 * Shows the consignment rows passed in under "list" with a row count, and saves them as one
 * payment. A save click reads the number field, disables the save button and calls
 * payFeeForCompactAgencyForTransport on a worker thread. The worker posts SAVE_SUCCESS or
 * SAVE_FAILED to handler, which runs on the UI thread. On success the activity returns RESULT_OK
 * and finishes; on failure it re-enables the button and shows the server's error message.
 * saveResult is written by the worker and read by the handler after the message arrives.
 */
package com.weltavex.main.activity;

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
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.GatheringIACOFSaveAdapter;

import java.util.List;

//托运单代收运费付款保存页面
public class PaymentIACoFSaveActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    private GatheringIACOFSaveAdapter adapter;
    private EditText et_num;
    private TextView tv_reduce, tv_count, tv_cancel, tv_save;
    private List<SearchCompactNormalFeeSaveInfo> infoList;
    private String dataName;
    private String num;
    private BaseResult saveResult;
    /**
     * Created during construction on the main thread, so it uses the main Looper and its cases can
     * touch views. The same handler is also given to the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SAVE_SUCCESS:// 保存成功
                    PaymentIACoFSaveActivity.this.setResult(RESULT_OK);
                    PaymentIACoFSaveActivity.this.finish();
                    break;
                case SAVE_FAILED:// 保存失败
                    tv_save.setEnabled(true);
                    if (saveResult != null) {
                        ToastUtil.show(PaymentIACoFSaveActivity.this, saveResult.getErrorMessage());
                    }
                    break;

            }
        }
    };
    private final int UPDATE_REDUCE = 0;
    /**
     * Message codes sent by the save thread to handler.
     */
    private final int SAVE_SUCCESS = 1;
    private final int SAVE_FAILED = 2;
    /**
     * subject and way are never changed here and go to the save call as empty strings.
     */
    private String subject = "";
    private String way = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_gathering_normal_save);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        showGoBackButton();
        setTitle("托运单代收运费付款");
        infoList = getIntent().getParcelableArrayListExtra("list");
        // initData must run before initView, because initView attaches the adapter built there to
        // the list.
        initData();
        initView();

    }

    private void initData() {
        dataName = "I-ACoF";
        adapter = new GatheringIACOFSaveAdapter(this, infoList, handler);

    }

    private void initView() {
        lv = (ListView) findViewById(R.id.lv_gathering_normal_save);
        lv.setAdapter(adapter);
        et_num = (EditText) findViewById(R.id.et_gathering_normal_save_pay_num);

        tv_reduce = (TextView) findViewById(R.id.tv_totalFee);
        tv_count = (TextView) findViewById(R.id.tv_total_count);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_reduce.setText("合计少收：0元");
        tv_reduce.setVisibility(View.INVISIBLE);// 隐藏少收金额
        // The intent must carry "list", since its size is read here. Three rows show "共3笔".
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
            num = et_num.getText().toString();
            // Disabling the button stops a second request while one is running. Only the failure
            // path turns it back on; success closes the screen.
            tv_save.setEnabled(false);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Sends the current infoList together with the typed number, subject, way, the
                    // fixed dataName "I-ACoF" and "0".
                    saveResult = CallHHBHttpHelper.payFeeForCompactAgencyForTransport(num, subject, way, dataName, "0", infoList);
                    // A null result counts as a failure. The failure case then shows no toast,
                    // because it only shows saveResult's message when saveResult is non-null.
                    if (saveResult == null || !saveResult.isSuccess()) {
                        handler.sendEmptyMessage(SAVE_FAILED);
                    } else {
                        handler.sendEmptyMessage(SAVE_SUCCESS);

                    }
                }
            }).start();
        }
    }
}
