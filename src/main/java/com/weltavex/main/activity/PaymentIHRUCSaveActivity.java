/*
 * Loads and settles collection-on-delivery payments for the consignment rows passed in under
 * "list". On open, a worker thread joins the rows' target IDs and asks searchCompactAgencyFee for
 * their fees while a spinner shows. On success, handler swaps infoList for the returned list and
 * refreshes the adapter. The adapter gets the same handler and can post UPDATE_REDUCE with an
 * IHRUCFee to update the handling-fee and settlement totals. Save works as in the other save
 * screens: a worker calls payFeeOutIHRUCCompactAgency with whatever infoList currently holds, then
 * reports SAVE_SUCCESS or SAVE_FAILED back to the handler.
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
import com.weltavex.base.data.IHRUCFee;
import com.weltavex.base.data.SearchCompactIHRUCFeeSaveInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.SearchCompactAgencyFeeResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.PaymentIHRUCSaveAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

/***
 * 托运单代收货款付款 保存页面
 **/
public class PaymentIHRUCSaveActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    private PaymentIHRUCSaveAdapter adapter;
    private EditText et_num;
    private TextView tv_handing, tv_cur, tv_count, tv_cancel, tv_save;
    private List<SearchCompactIHRUCFeeSaveInfo> infoList;
    private String dataName;
    private String num;
    private BaseResult saveResult;
    /**
     * Runs on the main thread, where it receives messages both from the worker threads and from
     * the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_REDUCE:// 更新合计金额
                    // msg.obj must be an IHRUCFee, otherwise the cast throws ClassCastException.
                    IHRUCFee fee = (IHRUCFee) msg.obj;
                    // Two decimals are shown, so a handling fee of 12.5 appears as "合计手续费：12.50元".
                    String handing = String.format("%.2f", fee.getHandingFee());
                    String cur = String.format("%.2f", fee.getCur());
                    tv_handing.setText("合计手续费：" + handing + "元");
                    tv_cur.setText("合计本次计算：" + cur + "元");
                    break;
                case SAVE_SUCCESS:// 保存成功
                    PaymentIHRUCSaveActivity.this.setResult(RESULT_OK);
                    PaymentIHRUCSaveActivity.this.finish();
                    break;
                case SAVE_FAILED:// 保存失败
                    tv_save.setEnabled(true);
                    if (saveResult != null) {
                        ToastUtil.show(PaymentIHRUCSaveActivity.this, saveResult.getErrorMessage());
                    }
                    break;
                case RESULT_SUCCESS:// 获取费用成功
                    avi.setVisibility(View.INVISIBLE);// 隐藏进度圈
                    // From here on, save sends the server's list instead of the intent's list.
                    // tv_count keeps showing the count from the intent.
                    infoList = result.getList();
                    adapter.update(infoList);
                    break;
                case RESULT_FAILED:
                    avi.setVisibility(View.INVISIBLE);// 隐藏进度圈
                    // When the fetch returned null, the fixed text "获取费用失败" is shown instead of a
                    // server message.
                    ToastUtil.show(PaymentIHRUCSaveActivity.this, result != null ? result.getErrorMessage() : "获取费用失败");
                    break;
            }
        }
    };
    private final int UPDATE_REDUCE = 0;
    private final int SAVE_SUCCESS = 1;
    private final int SAVE_FAILED = 2;
    /**
     * Each is a single space and is passed unchanged to the save call.
     */
    private String subject = " ";
    private String way = " ";
    /**
     * Written by the fetch thread and read by handler only after RESULT_SUCCESS or RESULT_FAILED
     * is posted.
     */
    private SearchCompactAgencyFeeResult result;
    private final int RESULT_SUCCESS = 3;
    private final int RESULT_FAILED = 4;
    private AVLoadingIndicatorView avi;// 进度圈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_payment_ihrucsave);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("托运单代收货款付款");
        showGoBackButton();
        infoList = getIntent().getParcelableArrayListExtra("list");
        dataName = "I-HRUC";
        initData();
        initView();

        // avi is only assigned inside initView, so this call has to come after it.
        avi.setVisibility(View.VISIBLE);// 显示进度圈
        // 新建线程来获取代收费用
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Every ID is prefixed with a comma and substring(1) then drops the first one. IDs
                // 7 and 9 give ",7,9", which becomes "7,9". At least one row is needed: with none,
                // substring(1) on an empty string throws StringIndexOutOfBoundsException on this
                // thread.
                String ids = "";
                for (int i = 0; i < infoList.size(); i++) {
                    ids += ("," + infoList.get(i).getTargetID());
                }
                ids = ids.substring(1);
                result = CallHHBHttpHelper.searchCompactAgencyFee(ids);

                // A null result and a result that is not successful are both reported as
                // RESULT_FAILED.
                if (result == null || !result.isSuccess()) {
                    handler.sendEmptyMessage(RESULT_FAILED);
                } else {
                    handler.sendEmptyMessage(RESULT_SUCCESS);

                }
            }
        }).start();


    }

    private void initData() {
        // The adapter gets handler so it can post UPDATE_REDUCE totals back to this screen.
        adapter = new PaymentIHRUCSaveAdapter(this, infoList, handler);

    }

    private void initView() {
        lv = (ListView) findViewById(R.id.lv_gathering_normal_save);
        lv.setAdapter(adapter);
        et_num = (EditText) findViewById(R.id.et_gathering_normal_save_pay_num);


        tv_handing = (TextView) findViewById(R.id.tv_total_handing_fee);
        tv_cur = (TextView) findViewById(R.id.tv_total_cur_fee);
        tv_count = (TextView) findViewById(R.id.tv_total_count);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);

        // These are placeholders until the adapter posts its first UPDATE_REDUCE.
        tv_handing.setText("合计手续费：0元");
        tv_cur.setText("合计本次结算：0元");
        tv_count.setText("共" + infoList.size() + "笔");

        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // 进度圈
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_save) {
            num = et_num.getText().toString();
            // The button stays disabled until SAVE_FAILED re-enables it; a successful save
            // finishes the activity instead.
            tv_save.setEnabled(false);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The fixed dataName "I-HRUC" is sent with the typed number and the current
                    // infoList.
                    saveResult = CallHHBHttpHelper.payFeeOutIHRUCCompactAgency(num, subject, way, dataName, infoList);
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
