/*
 * Shows one list of freight payment rows and submits it as a single payment. onCreate reads the
 * title, data type and payment type from the intent, then loads the parcelable list under
 * "payment" into one of four typed lists. afterView builds the adapter that matches that type and
 * registers the activity as its PassString callback. A save click passes the phone number field,
 * financalId, whereId, dataType and title to that adapter's doSave. When the adapter later calls
 * setString, the activity returns RESULT_OK and closes.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.data.PayFareDetailInfo;
import com.weltavex.base.data.PayFareDetailInfopcn;
import com.weltavex.base.data.PayFareDetailInfopda;
import com.weltavex.base.data.PayfareDetailInfospo;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;
import com.weltavex.main.adapter.PayfarePaymentAdapter;
import com.weltavex.main.adapter.PayfarePaymentAdapterpcn;
import com.weltavex.main.adapter.PayfarePaymentAdapterpda;
import com.weltavex.main.adapter.PayfarePaymentAdapterspo;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * 应付运费界面
 */
public class PayFarePaymentActivity extends BaseFragmentActivity implements PassString {
    private String dataType;// 数据类型
    private String title;// 标题

    /**
     * Chooses which single list/adapter pair this instance uses; the other three stay null. The
     * intent must carry paymenttype, since switching on a null String throws NullPointerException.
     */
    private String paymentType;// 付款类型 pls、pcn、spo、pda
    private ArrayList<PayFareDetailInfo> pamentInfos;// 付款信息实体
    private ArrayList<PayFareDetailInfopcn> infopcns;
    private ArrayList<PayfareDetailInfospo> infospos;
    private ArrayList<PayFareDetailInfopda> infopdas;

    private AVLoadingIndicatorView loading;// 加载条
    private PullableListView listView;// 下拉刷新listView
    private PayfarePaymentAdapter adapter;// 展示adapter
    private PayfarePaymentAdapterpcn adapterpcn;
    private PayfarePaymentAdapterspo adapterspo;
    private PayfarePaymentAdapterpda adapterpda;
    private EditText etTelNum;
    private TextView tvPrint;
    private TextView tvSave;

    private ArrayList<String> leftList = new ArrayList<String>();
    private ArrayList<String> rightList = new ArrayList<String>();
    private MyclickListener click = new MyclickListener();

    /**
     * financalId and whereId are never reassigned in this class, so every doSave receives empty
     * strings for them.
     */
    private String financalId = "";
    private String whereId = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and the custom title layout can
        // only be installed after it, so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_payfare_payment_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        title = this.getIntent().getStringExtra("title");
        dataType = this.getIntent().getStringExtra("datatype");
        paymentType = this.getIntent().getStringExtra("paymenttype");

        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayFarePaymentActivity.this.finish();
            }
        });


        // The same "payment" key is read in every case; only paymentType decides which element
        // type the list is stored as. An unknown type leaves all four lists null.
        switch (paymentType) {
            case "pls":
                pamentInfos = this.getIntent().getExtras().getParcelableArrayList("payment");
                break;
            case "pcn":
                infopcns = this.getIntent().getExtras().getParcelableArrayList("payment");
                break;
            case "spo":
                infospos = this.getIntent().getExtras().getParcelableArrayList("payment");
                break;
            case "pda":
                infopdas = this.getIntent().getExtras().getParcelableArrayList("payment");
                break;
        }

        // A title of "X" gives a window title of "X付款".
        setTitle(title + "付款");
        // initView must run first, because afterView hands listView and loading to the adapters.
        initView();
        afterView();
    }


    private void initView() {
        etTelNum = (EditText) findViewById(R.id.et_payment_telnumber);
        tvPrint = (TextView) findViewById(R.id.tv_payment_print);
        tvSave = (TextView) findViewById(R.id.tv_payment_save);
        listView = (PullableListView) findViewById(R.id.listview_paypment);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
    }

    private void afterView() {
        switch (paymentType) {
            case "pls":
                // The adapter receives the loading indicator, title and paymentType.
                // setPassString(this) lets it call setString back once a save finishes.
                adapter = new PayfarePaymentAdapter(this, pamentInfos, title, loading, paymentType);
                adapter.setPassString(this);
                listView.setAdapter(adapter);
                break;
            case "pcn":
                adapterpcn = new PayfarePaymentAdapterpcn(this, infopcns, title, loading, paymentType);
                adapterpcn.setPassString(this);
                listView.setAdapter(adapterpcn);
                break;
            case "spo":
                adapterspo = new PayfarePaymentAdapterspo(this, infospos, title, loading, paymentType);
                adapterspo.setPassString(this);
                listView.setAdapter(adapterspo);
                break;
            case "pda":
                adapterpda = new PayfarePaymentAdapterpda(this, infopdas, title, loading, paymentType);
                adapterpda.setPassString(this);
                listView.setAdapter(adapterpda);
                break;
        }


        // rightList gets its two entries here, each time afterView runs.
        rightList.add("现金");
        rightList.add("银行账户");

        tvPrint.setOnClickListener(click);
        tvSave.setOnClickListener(click);
    }


    /**
     * Handles the print and save buttons through noDoubleclick. Only the save id gets any action;
     * a print click falls through with nothing done.
     */
    private class MyclickListener extends NoDoubleClickListener {

        @Override
        public void noDoubleclick(View v) {
            // 打印按钮暂无操作，只处理保存
            if (v.getId() == R.id.tv_payment_save) {
                String telnum;
                switch (paymentType) {
                    case "pls":
                        if (adapter != null) {
                            // The phone number is read at click time, so any edit made before
                            // pressing save is included.
                            telnum = etTelNum.getText().toString();
                            adapter.doSave(financalId, whereId, dataType, title,telnum);
                        } else {
                            // With no adapter for the current type, a toast "当前没有<title>信息" is
                            // shown and nothing is saved.
                            ToastUtil.showShort(PayFarePaymentActivity.this, "当前没有" + title
                                    + "信息");
                            return;
                        }
                        break;
                    case "pcn":
                        if (adapterpcn != null) {
                            telnum = etTelNum.getText().toString();
                            adapterpcn.doSave(financalId, whereId, dataType, title, telnum);
                        } else {
                            ToastUtil.showShort(PayFarePaymentActivity.this, "当前没有" + title
                                    + "信息");
                            return;
                        }
                        break;
                    case "spo":
                        if (adapterspo != null) {
                            telnum = etTelNum.getText().toString();
                            adapterspo.doSave(financalId, whereId, dataType, title, telnum);
                        } else {
                            ToastUtil.showShort(PayFarePaymentActivity.this, "当前没有" + title
                                    + "信息");
                            return;
                        }
                        break;
                    case "pda":

                        if (adapterpda != null) {
                            telnum = etTelNum.getText().toString();
                            adapterpda.doSave(financalId, whereId, dataType, title, telnum);
                        } else {
                            ToastUtil.showShort(PayFarePaymentActivity.this, "当前没有" + title
                                    + "信息");
                            return;
                        }
                        break;
                }
            }
        }
    }

    /**
     * The data arguments are ignored; any callback from the adapter ends the screen with
     * RESULT_OK.
     */
    @Override
    public void setString(String... data) {
        setResult(RESULT_OK);
        finish();
    }
}
