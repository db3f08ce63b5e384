/*
 * Loads one bill by the number passed in the launching intent, shows its goods, parties and fee
 * amounts, and lets the user enter add and reduce adjustments for three fee pairs before uploading
 * them. onCreate builds the views and starts NetDataTask, whose background call fills result; on
 * success onPostExecute keeps the first bill in billInfo, and setText fills the screen and
 * attaches six TextWatchers. Each watcher parses its field into a shared double, clears the
 * opposite field of its pair so only one side stays positive, and shows add minus reduce as that
 * pair's total. Confirm asks in a dialog, sends billInfo's ID and the six stored doubles as JSON
 * on a daemon thread, and reports back through handler on the main thread, which closes the screen
 * on success.
 */
package com.weltavex.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.ModifyBillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ModifyBillResult;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签收调价界面
 */
public class ModifyBillActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvTitle;

    /**
     * Read-only bill summary views, filled once by setText from the loaded bill.
     */
    private TextView tvBillNo;
    private TextView tvDate;
    private TextView tvQty;
    private TextView tvBulk;
    private TextView tvWeight;
    private TextView tvFreight;
    private TextView tvPayTotal;

    /**
     * Adjusted amounts: each shows the bill's original value plus its add value minus its reduce
     * value, worked out by getActualValue.
     */
    private TextView tvCashPayment;
    private TextView tvDelverChage;
    private TextView tvBackCharg;
    private TextView tvAdvance;
    private TextView tvLoanCharge;
    private TextView tvAgencyMoney;
    private TextView tvloanFactorage;
    private TextView tvReceipt;
    private TextView tvPay;

    /**
     * Original amounts, shown as the bill holds them before any add or reduce value is applied.
     */
    private TextView tvCashPaymenty;
    private TextView tvDelverChagey;
    private TextView tvBackChargy;
    private TextView tvAdvancey;
    private TextView tvLoanChargey;
    private TextView tvAgencyMoneyy;
    private TextView tvloanFactoragey;

    private TextView tvStartStation;
    private TextView tvTerminalStation;
    private TextView tvBranchAdress;
    private TextView tvAgentName;

    private TextView tvShipperName;
    private TextView tvShipperTel;
    private TextView tvConsgineName;
    private TextView tvConsgineTel;

    private TextView tvGoodsName;
    private TextView tvPackageName;

    /**
     * Freight pair: the two edit fields feed freightAdd and freightRe through their watchers, and
     * tvFreightToal shows freightSum, their difference. The add and reduce doubles, not the field
     * text, are what the save request sends.
     */
    private EditText etFrieghtAdd;
    private EditText etFrieghtReduce;
    private TextView tvFreightToal;
    private double freightAdd = 0;
    private double freightRe = 0;
    private double freightSum = 0;

    /**
     * Second pair, kept in agmAdd and agmRe with the same rules as the freight pair.
     */
    private EditText etAgMoAdd;
    private EditText etAgMoRe;
    private TextView tvAgTotal;
    private double agmAdd = 0;
    private double agmRe = 0;
    private double agmSum = 0;

    /**
     * Third pair, kept in lfAdd and lfRe with the same rules as the freight pair.
     */
    private EditText etLfAd;
    private EditText etLfRe;
    private TextView tvLfTotal;
    private double lfAdd = 0;
    private double lfRe = 0;
    private double lfSum = 0;

    /**
     * Only one of these is checked by setText, chosen from the bill's frequency value; they are
     * not read back when saving.
     */
    private RadioButton rbZhong;
    private RadioButton rbBu;
    private RadioButton rbWan;

    private Button btConfirm;
    private Button btnCancel;

    /**
     * Bill number from the "billnum" intent extra, passed unchanged to the load request.
     */
    private String billNum;
    private AVLoadingIndicatorView loading;
    /**
     * Written on the background thread in doInBackground and read on the main thread in
     * onPostExecute, which runs after it.
     */
    private ModifyBillResult result;
    /**
     * Stays null until a load succeeds; the confirm dialog checks it before building the request.
     */
    private ModifyBillInfo billInfo;

    /**
     * Message codes that the save thread puts in Message.what so handler knows which toast to
     * show.
     */
    private final int DATA_SUCCESS = 1111;
    private final int DATA_NULL = 1010;
    private final int DATA_FAILED = 1001;

    /**
     * One shared listener for both buttons; it tells them apart by view id.
     */
    private MyClickListener click = new MyClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, so these two calls must
        // stay in this order, and setFeatureInt comes after them to put the custom title layout in
        // place.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//去掉系统的标题
        setContentView(R.layout.signoff_modify_bill);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("调价");
        // May be null when the extra is missing; it is passed as-is to the load request.
        billNum = getIntent().getStringExtra("billnum");
        // initView must run before initData, since getLocalData shows the loading view that
        // initView looks up.
        initView();
        initData();
       afterView();
    }

    private void initView(){
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        // Hidden until a request starts; getLocalData and the confirm path show it, and
        // onPostExecute and handler hide it again.
        loading.setVisibility(View.INVISIBLE);
        tvBillNo = (TextView) findViewById(R.id.tv_signoff_modify_billno1);
        tvDate = (TextView) findViewById(R.id.tv_signoffinfo_modify_date);

        tvQty = (TextView) findViewById(R.id.tv_signoff_modify_qty);
        tvWeight = (TextView) findViewById(R.id.tv_signoff_modify_weight);
        tvBulk = (TextView) findViewById(R.id.tv_signoff_modify_bulk);
        tvFreight = (TextView) findViewById(R.id.et_signoff_modify_freight);
        tvPayTotal = (TextView) findViewById(R.id.et_signoff_modify_payTotal);

        tvCashPayment = (TextView) findViewById(R.id.tv_signoff_modify_cashpaymentcharge1);
        tvDelverChage = (TextView) findViewById(R.id.tv_signoff_modify_deliveryCharge1);
        tvBackCharg = (TextView) findViewById(R.id.tv_signoff_modify_backCharge1);
        tvAdvance = (TextView) findViewById(R.id.et_signoff_modify_advance);
        tvLoanCharge = (TextView) findViewById(R.id.et_signoff_modify_huokuankou);
        tvAgencyMoney = (TextView) findViewById(R.id.et_signoff_modify_daishoukou);
        tvloanFactorage = (TextView) findViewById(R.id.et_signoff_modify_daishouyunfei);

        tvCashPaymenty = (TextView) findViewById(R.id.tv_signoff_modify_cashpaymentcharge1y);
        tvDelverChagey = (TextView) findViewById(R.id.tv_signoff_modify_deliveryCharge1y);
        tvBackChargy = (TextView) findViewById(R.id.tv_signoff_modify_backCharge1y);
        tvAdvancey = (TextView) findViewById(R.id.et_signoff_modify_advancey);
        tvLoanChargey = (TextView) findViewById(R.id.et_signoff_modify_huokuankouy);
        tvAgencyMoneyy = (TextView) findViewById(R.id.et_signoff_modify_daishoukouy);
        tvloanFactoragey = (TextView) findViewById(R.id.et_signoff_modify_daishouyunfeiy);

        tvReceipt = (TextView) findViewById(R.id.tv_signoff_modify_receipt1);
        tvPay = (TextView) findViewById(R.id.tv_signoff_modify_pay1);

        tvStartStation = (TextView) findViewById(R.id.et_signoff_modify_startstation);
        tvAgentName = (TextView) findViewById(R.id.et_signoff_modify_agentname);
        tvTerminalStation = (TextView) findViewById(R.id.et_signoff_modify_terminalStation);
        tvBranchAdress = (TextView) findViewById(R.id.et_signoff_modify_branchAddress);

        tvShipperName = (TextView) findViewById(R.id.et_signoff_modify_shipperName);
        tvShipperTel = (TextView) findViewById(R.id.et_signoff_modify_shippertel);
        tvConsgineName = (TextView) findViewById(R.id.et_signoff_modify_consigneeName);
        tvConsgineTel = (TextView) findViewById(R.id.et_signoff_modify_consigneetel);

        tvGoodsName = (TextView) findViewById(R.id.et_signoff_modify_goodsname);
        tvPackageName = (TextView) findViewById(R.id.et_signoff_modify_packagename);

        rbZhong = (RadioButton) findViewById(R.id.rb_signoff_modify_zhong);
        rbBu = (RadioButton) findViewById(R.id.rb_signoff_modify_bufen);
        rbWan = (RadioButton) findViewById(R.id.rb_signoff_modify_wan);

        etFrieghtAdd = (EditText) findViewById(R.id.et_signoff_modify_addfrieght);
        etFrieghtReduce = (EditText) findViewById(R.id.et_signoff_modify_reducefrieght);
        tvFreightToal = (TextView) findViewById(R.id.et_signoff_modify_freightTotal);

        etAgMoAdd = (EditText) findViewById(R.id.et_signoff_modify_addagencyMoney);
        etAgMoRe = (EditText) findViewById(R.id.et_signoff_modify_reduceagencyMoney);
        tvAgTotal = (TextView) findViewById(R.id.et_signoff_modify_agencyMoneyTotal);

        etLfAd = (EditText) findViewById(R.id.et_signoff_modify_addloanFactorage);
        etLfRe = (EditText) findViewById(R.id.et_signoff_modify_reduceloanFactorage);
        tvLfTotal = (TextView) findViewById(R.id.et_signoff_modify_loanFactorageTotal);

        btConfirm = (Button) findViewById(R.id.bt_signoff_modify_confirm);
        btnCancel = (Button) findViewById(R.id.bt_signoff_modify_cancel);
    }

    /**
     * Buttons get their listener only after initView has found them, which is why this runs last
     * in onCreate.
     */
    private void afterView(){
        btConfirm.setOnClickListener(click);
        btnCancel.setOnClickListener(click);
    }

    /**
     * Fills every view from one bill and then arms the six watchers. It runs only from
     * onPostExecute after a successful load, so billInfo is set by the time the user can edit.
     */
    private void setText(ModifyBillInfo billInfo) {
        // The tick value is passed to new Date as milliseconds since the epoch and formatted down
        // to the minute.
        String date = CommonFun.ConverToString_PreciseMinute(new Date(billInfo.getBillDateTick()));
        tvBillNo.setText(billInfo.getCode());
        tvDate.setText(date);
        tvQty.setText("件 数: " + billInfo.getQty() + " 件");
        tvWeight.setText("重 量: " + billInfo.getWeight() + " kg");
        tvBulk.setText("体 积: " + billInfo.getVolume() + " m3");
        tvStartStation.setText(billInfo.getBeginAdd());
        tvTerminalStation.setText(billInfo.getEndAdd());
        tvBranchAdress.setText(billInfo.getNetDeptName());
        tvShipperName.setText(billInfo.getSenderName());
        tvShipperTel.setText(billInfo.getSenderTel());
        tvConsgineName.setText(billInfo.getRecipientName());
        tvConsgineTel.setText(billInfo.getRecipientTel());
        tvGoodsName.setText(billInfo.getGoodsName());
        tvPackageName.setText(billInfo.getPackName());
        tvAgentName.setText(billInfo.getPrincipal());

        // Prefixing with "" turns the numbers into text; a number alone would be taken as a
        // resource id by setText.
        tvFreight.setText(""+billInfo.getDetailTotal());
        tvPayTotal.setText(""+billInfo.getPayTotal());
        tvReceipt.setText(billInfo.getReceivingWayName());
        tvPay.setText(billInfo.getPayModeName());

        etAgMoAdd.setText(""+billInfo.getIHRUC_Add());
        etAgMoRe.setText(""+billInfo.getIHRUC_Reduce());
        etLfAd.setText(""+billInfo.getIACoF_Add());
        etLfRe.setText(""+billInfo.getIACoF_Reduce());
        etFrieghtAdd.setText(""+billInfo.getIRAP_Add());
        etFrieghtReduce.setText(""+billInfo.getIRAP_Reduce());
        tvLoanChargey.setText(""+billInfo.getIDOGL());
        tvAdvancey.setText(""+ billInfo.getIPfgL());
        tvAgencyMoneyy.setText(""+ billInfo.getIHRUC());
        tvloanFactoragey.setText(""+ billInfo.getIACoF());
        tvBackChargy.setText(""+ billInfo.getISAP());
        tvDelverChagey.setText(""+billInfo.getIRAP());
        tvCashPaymenty.setText(""+ billInfo.getIPOS());

        // Example: an original of 10.5 with add 2.25 and reduce 1 shows 11.75 here, while the
        // matching y-suffixed view above shows 10.5.
        tvLoanCharge.setText(""+getActualValue(billInfo.getIDOGL(),billInfo.getIDOGL_Add(),billInfo.getIDOGL_Reduce()));
        tvAdvance.setText(""+getActualValue(billInfo.getIPfgL(),billInfo.getIPfgL_Add(),billInfo.getIPfgL_Reduce()));
        tvAgencyMoney.setText(""+getActualValue(billInfo.getIHRUC(),billInfo.getIHRUC_Add(),billInfo.getIHRUC_Reduce()));
        tvloanFactorage.setText(""+getActualValue(billInfo.getIACoF(),billInfo.getIACoF_Add(),billInfo.getIACoF_Reduce()));
        tvBackCharg.setText(""+getActualValue(billInfo.getISAP(),billInfo.getISAP_Add(),billInfo.getISAP_Reduce()));
        tvDelverChage.setText(""+getActualValue(billInfo.getIRAP(),billInfo.getIRAP_Add(),billInfo.getIRAP_Reduce()));
        tvCashPayment.setText(""+getActualValue(billInfo.getIPOS(),billInfo.getIPOS_Add(),billInfo.getIPOS_Reduce()));
        // 1 checks rbZhong, 2 checks rbWan and 3 checks rbBu; any other value leaves all three as
        // the layout set them.
        switch (billInfo.getFrequency()){
            case 1:
                rbZhong.setChecked(true);
                break;
            case 2:
                rbWan.setChecked(true);
                break;
            case 3:
                rbBu.setChecked(true);
                break;
        }
        // The watchers are attached only after the edit fields are filled, so the loaded values do
        // not pass through them. freightAdd, agmAdd, lfAdd and the reduce values are taken from the
        // bill here, and the totals stay blank until the user edits a field.
        freightAdd = billInfo.getIRAP_Add();
        freightRe = billInfo.getIRAP_Reduce();
        agmAdd = billInfo.getIHRUC_Add();
        agmRe = billInfo.getIHRUC_Reduce();
        lfAdd = billInfo.getIACoF_Add();
        lfRe = billInfo.getIACoF_Reduce();
        etFrieghtAdd.addTextChangedListener(fritAddWatch);
        etFrieghtReduce.addTextChangedListener(frightReWatch);
        etAgMoAdd.addTextChangedListener(agmAddWatch);
        etAgMoRe.addTextChangedListener(agmReWatch);
        etLfAd.addTextChangedListener(lfAddWatch);
        etLfRe.addTextChangedListener(lfReWatch);
    }

    /**
     * Works in thousandths to keep decimal sums exact to three places. Example: 10.5, 2.25 and 1
     * become 10500, 2250 and 1000; 10500 + 2250 - 1000 = 11750, and 11750 / 1000.0 = 11.75. The
     * int cast truncates toward zero, so any digit past the third decimal is dropped before the
     * sum.
     */
    private double getActualValue(double orignal,double add,double reduce){
        int o = (int)(orignal*1000);
        int a = (int)(add*1000);
        int r = (int)(reduce*1000);
        // Dividing by 1000.0, not 1000, keeps the result a double so the three decimals survive.
        return (o+a-r)/1000.0;
    }

    /**
     * True for any text that parses to zero, such as "0", "0.0" or "0.00"; text that is not a
     * number gives false, so the caller's try block then handles it.
     */
    private boolean isZeroText(String text) {
        try {
            return Double.valueOf(text) == 0.0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void initData() {
        getLocalData();
    }

    /**
     * Shows the spinner first so it is visible for the whole background load; onPostExecute hides
     * it on both outcomes.
     */
    private void getLocalData() {
        loading.setVisibility(View.VISIBLE);
        NetDataTask task = new NetDataTask();
        task.execute();
    }

    /**
     * Raw AsyncTask whose result is just "Y" or "N"; the bill data travels through the result
     * field instead.
     */
    private class NetDataTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // "N" covers three cases: a null response, a response not marked success, and a
            // successful response with an empty bill list.
            result = CallHHBHttpHelper.getCompactAdjustPriceForSignBill(billNum);
            if (result != null && result.isSuccess() && result.getBillInfos().size() > 0) {
                return "Y";
            } else {
                return "N";
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.setVisibility(View.INVISIBLE);
            // Only the first bill of the list is used, even when the response holds more than one.
            if (o.equals("Y")) {
                billInfo = result.getBillInfos().get(0);
                setText(billInfo);
            } else {
                // The server's own error text is preferred; the fixed message is shown when there
                // is no response or its message is empty.
                if (result != null && CommonFun.isNotEmpty(result.getErrorMessage())) {
                    ToastUtil.show(ModifyBillActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(ModifyBillActivity.this, "未获取到数据，调价失败", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Handles both buttons through noDoubleclick, the callback NoDoubleClickListener exposes in
     * place of onClick.
     */
    private class MyClickListener extends NoDoubleClickListener {
        @Override
        public void noDoubleclick(View v) {
            int id = v.getId();
            // Confirm does not save at once; it opens a dialog, and only the button labelled 确定
            // starts the upload.
            if (id == R.id.bt_signoff_modify_confirm) {
                    AlertDialog.Builder alerDilog = new AlertDialog.Builder(ModifyBillActivity.this);
                    alerDilog.setTitle("请问您确定上传吗");
                    // The upload runs from the negative button, whose label is 确定; the positive
                    // button below, labelled 取消, only closes the dialog.
                    alerDilog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // billInfo is null when the load failed or has not finished, and then
                            // there is no ID to send.
                            if (billInfo == null) {
                                ToastUtil.show(ModifyBillActivity.this, "未获取到数据，调价失败", Toast.LENGTH_SHORT);
                                return;
                            }
                            // All values are sent as strings. The amounts come from the fields the
                            // watchers keep; a pair the user never touched still holds the add and
                            // reduce values loaded in setText.
                            final JSONObject jsobject = new JSONObject();
                            try {
                                jsobject.put("ID", "" + billInfo.getID());
                                jsobject.put("IRAPFeeAdd", "" + freightAdd);
                                jsobject.put("IRAPFeeReduce", "" + freightRe);
                                jsobject.put("IHRUCFeeAdd", "" + agmAdd);
                                jsobject.put("IHRUCFeeReduce", "" + agmRe);
                                jsobject.put("IACoFFeeAdd", "" + lfAdd);
                                jsobject.put("IACoFFeeReduce", "" + lfRe);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            loading.setVisibility(View.VISIBLE);

                            // The request runs off the main thread, and every outcome goes back
                            // through handler so the views are only touched on the main thread.
                            Thread netThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null response counts as a connection failure, with the
                                    // same message as a reply that cannot be parsed.
                                    String result = CallHHBHttpHelper.getSaveCompactFeesForSign(jsobject.toString());
                                    if (result == null) {
                                        Message msg = new Message();
                                        msg.what = DATA_FAILED;
                                        msg.obj = "连接失败，请重新登录!";
                                        handler.sendMessage(msg);
                                        return;
                                    }

                                    // The reply must be JSON with an int "Code" and a string
                                    // "Message"; either one missing throws JSONException, which
                                    // ends in the failure branch below.
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        int code = json.getInt("Code");
                                        String msgs = json.getString("Message");
                                        // Code 1 is the only value treated as success; any other
                                        // code shows the server's Message text.
                                        if (code == 1) {
                                            Message msg = new Message();
                                            msg.what = DATA_SUCCESS;
                                            handler.sendMessage(msg);
                                            // Broadcast so other screens listening for this action
                                            // can react to the save; it is sent from the worker
                                            // thread after the success message is queued.
                                            sendBroadcast(new Intent("com.weltavex.programmerproject.activity.finish"));
                                        } else {
                                            Message msg = new Message();
                                            msg.what = DATA_FAILED;
                                            msg.obj = msgs;
                                            handler.sendMessage(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Message msg = new Message();
                                        msg.what = DATA_FAILED;
                                        msg.obj = "连接失败，请重新登录!";
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                            // As a daemon the thread does not keep the process alive, and handler
                            // still receives its result if the activity is still running.
                            netThread.setDaemon(true);
                            netThread.start();
                        }
                    });
                    alerDilog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alerDilog.show();
            } else if (id == R.id.bt_signoff_modify_cancel) {
                    finish();
            }
        }
    }

    /**
     * Created while the activity is being built on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every outcome ends the request, so the spinner is hidden before the case is chosen.
            loading.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                case DATA_SUCCESS:
                    ToastUtil.show(ModifyBillActivity.this, "保存成功", Toast.LENGTH_SHORT);
                    finish();
                    break;
                case DATA_FAILED:
                    // Each DATA_FAILED sender in this class sets msg.obj to a string, which
                    // toString() relies on.
                    ToastUtil.show(ModifyBillActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
                case DATA_NULL:
                    ToastUtil.show(ModifyBillActivity.this, "没有找到数据", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Freight add watcher. Example: with reduce at 3 and the user typing 5 here, freightAdd
     * becomes 5, the reduce field is set to "0.0" and its watcher stores 0, so the total shows
     * 5.0. Clearing this field, or leaving text that does not parse such as a lone "-", lands in
     * the catch block and turns the field into "0.0".
     */
    TextWatcher fritAddWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The zero check is what stops the two fields of a pair from clearing each other in a
            // loop. Writing "0.0" into the opposite field fires that field's watcher, which
            // stores 0 for its own value and returns without touching this field. The same check
            // lets the catch block write "0.0" into its own field without recursing.
            if(CommonFun.isNotEmpty(s.toString()) && isZeroText(s.toString())){
                freightAdd = 0;
                freightSum = freightAdd - freightRe;
                tvFreightToal.setText("" + freightSum);
                return;
            }
            // Only a positive value in the opposite field is cleared, so a pair never keeps both
            // an add and a reduce amount above zero.
            try {
                freightAdd = Double.valueOf(s.toString());
                if (CommonFun.isNotEmpty(etFrieghtReduce.getText().toString())
                        && Double.valueOf(etFrieghtReduce.getText().toString()) > 0) {
                    freightRe = 0;
                    etFrieghtReduce.setText("" + freightRe);
                }
            }catch (Exception e){
                // The stored value drops to 0 before the field is rewritten, so the zero branch
                // that fires on "0.0" sees a consistent state.
                freightAdd = 0;
                etFrieghtAdd.setText(""+freightAdd);
            }

            // Computed after the opposite field has been cleared, so it already reflects its
            // zeroed value.
            freightSum = freightAdd - freightRe;
            tvFreightToal.setText("" + freightSum);
        }
    };

    /**
     * Freight reduce watcher, the mirror of fritAddWatch: a positive reduce clears the add field.
     * Example: add 5, user types 2 here, freightRe becomes 2, the add field becomes "0.0", and the
     * total shows -2.0.
     */
    TextWatcher frightReWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(CommonFun.isNotEmpty(s.toString()) && isZeroText(s.toString())){
                freightRe = 0;
                freightSum = freightAdd - freightRe;
                tvFreightToal.setText("" + freightSum);
                return;
            }
            try {
                // A negative entry parses and is kept as typed; only an unparsable or empty field
                // is replaced with zero.
                freightRe = Double.valueOf(s.toString());
                if (CommonFun.isNotEmpty(etFrieghtAdd.getText().toString())
                        && Double.valueOf(etFrieghtAdd.getText().toString()) > 0) {
                    freightAdd = 0;
                    etFrieghtAdd.setText("" + freightAdd);
                }
            }catch (Exception e){
                // Writing "0.0" makes this watcher run again, and that second pass ends in the
                // zero branch.
                freightRe = 0;
                etFrieghtReduce.setText("" + freightRe);
            }

            freightSum = freightAdd - freightRe;
            tvFreightToal.setText("" + freightSum);
        }
    };

    /**
     * Add watcher for the second pair, same rules as fritAddWatch: a positive add clears agmRe and
     * its field, and tvAgTotal shows agmAdd minus agmRe.
     */
    TextWatcher agmAddWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(CommonFun.isNotEmpty(s.toString()) && isZeroText(s.toString())){
                agmAdd = 0;
                agmSum = agmAdd - agmRe;
                tvAgTotal.setText("" + agmSum);
                return;
            }
            try {
                agmAdd = Double.valueOf(s.toString());
                if (CommonFun.isNotEmpty(etAgMoRe.getText().toString())
                        && Double.valueOf(etAgMoRe.getText().toString()) > 0) {
                    agmRe = 0;
                    etAgMoRe.setText("" + agmRe);
                }
            }catch (Exception e){
                agmAdd = 0;
                etAgMoAdd.setText(""+agmAdd);
            }

            agmSum = agmAdd - agmRe;
            tvAgTotal.setText("" + agmSum);
        }
    };

    /**
     * Reduce watcher for the second pair: a positive reduce clears agmAdd and its field, and the
     * total becomes negative or zero.
     */
    TextWatcher agmReWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(CommonFun.isNotEmpty(s.toString()) && isZeroText(s.toString())){
                agmRe = 0;
                agmSum = agmAdd - agmRe;
                tvAgTotal.setText("" + agmSum);
                return;
            }
            try {
                agmRe = Double.valueOf(s.toString());
                if (CommonFun.isNotEmpty(etAgMoAdd.getText().toString())
                        && Double.valueOf(etAgMoAdd.getText().toString()) > 0) {
                    agmAdd = 0;
                    etAgMoAdd.setText("" + agmAdd);
                }
            }catch (Exception e){
                agmRe = 0;
                etAgMoRe.setText("" + agmRe);
            }

            agmSum = agmAdd - agmRe;
            tvAgTotal.setText("" + agmSum);
        }
    };

    /**
     * Add watcher for the third pair, following the same rules as fritAddWatch with lfAdd, lfRe
     * and tvLfTotal.
     */
    TextWatcher lfAddWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(CommonFun.isNotEmpty(s.toString()) && isZeroText(s.toString())){
                lfAdd = 0;
                lfSum = lfAdd - lfRe;
                tvLfTotal.setText("" + lfSum);
                return;
            }
            try {
                lfAdd = Double.valueOf(s.toString());
                if (CommonFun.isNotEmpty(etLfRe.getText().toString())
                        && Double.valueOf(etLfRe.getText().toString()) > 0) {
                    lfRe = 0;
                    // "0" is also zero text for isZeroText, so the reduce watcher takes its
                    // early-return branch just as it would for "0.0".
                    etLfRe.setText("0");
                }
            }catch (Exception e){
                lfAdd = 0;
                etLfAd.setText(""+ lfAdd);
            }

            lfSum = lfAdd - lfRe;
            tvLfTotal.setText("" + lfSum);
        }
    };

    /**
     * Reduce watcher for the third pair: a positive reduce clears lfAdd and its field, and
     * tvLfTotal shows lfAdd minus lfRe.
     */
    TextWatcher lfReWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if(CommonFun.isNotEmpty(s.toString()) && isZeroText(s.toString())){
                lfRe = 0;
                lfSum = lfAdd - lfRe;
                tvLfTotal.setText("" + lfSum);
                return;
            }
            try {
                lfRe = Double.valueOf(s.toString());
                if (CommonFun.isNotEmpty(etLfAd.getText().toString())
                        && Double.valueOf(etLfAd.getText().toString()) > 0) {
                    lfAdd = 0;
                    etLfAd.setText("" + lfAdd);
                }
            }catch (Exception e){
                lfRe = 0;
                // Rewriting the field with "0" fires this watcher again, and the zero branch then
                // stores 0 and refreshes the total.
                etLfRe.setText("0");
            }

            lfSum = lfAdd - lfRe;
            tvLfTotal.setText("" + lfSum);
        }
    };
}
