/*
 * Shows a sign-off screen for one waybill received through the intent as a serializable BillInfo,
 * copies it into a BillDetailInfo for display, and lets the user attach signature images and
 * submit the sign-off to the server. onCreate builds the detail object first, then initView and
 * intiData, which both read it or billInfo. Images come back through onActivityResult and collect
 * in uploadFileInfos and pasthList, which onClick reads to cap the writing pad and to build the
 * ImagesInfo array. Submission builds a JSON object on the main thread, posts it from a background
 * thread and reports back to mHandler, while isUpload blocks repeat submits.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.FuJianDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillDetailInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.UploadFileInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.BillNoCalculator;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;
import com.weltavex.main.adapter.UpLoadPhotoAdapter;
import com.weltavex.printer.utils.WifiPrintUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能：签收信息
 */
public class SignOffInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Message code sent to mHandler when the server reply is null or cannot be parsed; the switch
     * there has no case for it, so only the button re-enable happens.
     */
    private final static int RESULT_NULL = 10010;
    private TextView tv_billNum, tv_address, tv_date, tv_isSame; //运单号
    private EditText et_receipt,et_idCard,etRemark;

    private Button btn_affirm; //确认
    private GridView gridView; //上传的图片
    private TextView tvSettlement, tvSettlement1, tvSettlement2, tvSettlement3; //结算和回单
    private TextView tv_writing; //书写图板
    private CheckBox cb_check; //是否和收货人相同
    private BillDetailInfo mbillInfo; //运单内容包含（预付款、垫付款、财务代收货款、运费）
    private CheckBox rbSettlementAll;
    private RelativeLayout rlSettlement;
    private UpLoadPhotoAdapter photoAdapter;
    /**
     * Uploaded file entries sent as FilePath/FileName pairs on submit; onActivityResult grows it
     * together with pasthList.
     */
    private ArrayList<UploadFileInfo> uploadFileInfos = new ArrayList<>();
    /**
     * Local image paths shown by photoAdapter and saved through FuJianDao; its size is what
     * onClick checks against the limit of three.
     */
    private ArrayList<String> pasthList = new ArrayList<>();
    private BillInfo billInfo;
    /**
     * Set true when a submit starts; reset after a bad ID card, a server code of 0, a parse
     * failure or a null reply, but not after a non-zero code, where the activity finishes instead.
     */
    private boolean isUpload = false;
    private BillNoCalculator  billCalculator;
    /**
     * The pattern accepts 18 digits, or 17 digits followed by a final check character X or x.
     */
    public final String REGEX_ID_CARD = "(^\\d{18}$)|(^\\d{17}(X|x)$)";// 身份证正则表达式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView or Android throws; the custom title
        // layout can only be applied with setFeatureInt after the content view exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_sign_off_info);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("签收信息");
        showGoBackButton();
        billInfo = (BillInfo) getIntent().getSerializableExtra("javabean");
        // Built before initView resets the four amounts on billInfo, so the screen shows the
        // bill's original amounts while the submit sends "0" or "-1".
        mbillInfo =getDetailInfo(billInfo);
        initView();
        intiData();
    }

    private void intiData() {
        billCalculator = new BillNoCalculator(this);
        btn_affirm.setOnClickListener(this);
        // Registered before setChecked(true) below; setChecked only notifies on a change, so the
        // recipient name is filled in here only if the layout starts the box unchecked.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means the receiver is the consignee: the name is filled in and the field
                // is made unfocusable; unchecking unlocks it but keeps the text.
                if (isChecked) {
                    tv_isSame.setTextColor(getResources().getColor(R.color.signoffinfo_receipt));
                    et_receipt.setTextColor(getResources().getColor(R.color.signoffinfo_gray));
                    et_receipt.setText(mbillInfo.getRecipientName());
                } else {
                    tv_isSame.setTextColor(getResources().getColor(R.color.signoffinfo_gray));
                    et_receipt.setTextColor(getResources().getColor(R.color.signoff_item_billnum));
                }
                et_receipt.setFocusable(!isChecked);
                et_receipt.setFocusableInTouchMode(!isChecked);
            }
        });
        cb_check.setChecked(true);
        tv_billNum.setText("运单号：" + mbillInfo.getBillNo());
        tv_address.setText(mbillInfo.getBeginAdd() + "-" + mbillInfo.getEndAdd());
        // These four rows show the amounts copied into mbillInfo by getDetailInfo.
        tvSettlement.setText("  " + mbillInfo.getDaofu());
        tvSettlement1.setText(" " + mbillInfo.getScruc());
        tvSettlement2.setText(" " + mbillInfo.getSacof());
        tvSettlement3.setText(" " + mbillInfo.getReceivableLoan());
        // The current time to the minute; this displayed text is later sent unchanged as SingDate.
        String date = CommonFun.ConverToString_PreciseMinute(new Date(System.currentTimeMillis()));
        tv_date.setText(date);
    }

    private void initView() {
        cb_check = (CheckBox) findViewById(R.id.cb_signoff_check);
        tv_billNum = (TextView) findViewById(R.id.tv_signoffinfo_billnum);
        tv_address = (TextView) findViewById(R.id.tv_signoffinfo_address);
        tv_date = (TextView) findViewById(R.id.tv_signoffinfo_date);
        tv_isSame = (TextView) findViewById(R.id.tv_signoffinfo_isSameReceipt);
        tvSettlement = (TextView) findViewById(R.id.tv_signoffinfo_dialog_settlement);
        tvSettlement1 = (TextView) findViewById(R.id.tv_signoffinfo_dialog_settlement1);
        tvSettlement2 = (TextView) findViewById(R.id.tv_signoffinfo_dialog_settlement2);
        tvSettlement3 = (TextView) findViewById(R.id.tv_signoffinfo_dialog_settlement3);
        tv_writing = (TextView) findViewById(R.id.tv_writing_pad);
        tv_writing.setOnClickListener(this);
        rbSettlementAll = (CheckBox) findViewById(R.id.rb_signoffinfo_settlement_all);
        rlSettlement = (RelativeLayout) findViewById(R.id.rl_signoffinfo_settlement);
        gridView = (GridView) findViewById(R.id.iv_signoffinfo_dialog_uploads);
        etRemark = (EditText) findViewById(R.id.et_signoffinfo_dialog_remarks);
        et_receipt = (EditText)findViewById(R.id.et_signoffinfo_receipt);
        et_idCard = (EditText)findViewById(R.id.et_signoffinfo_idcrad);
        btn_affirm = (Button) findViewById(R.id.btn_signoffinfo_affirm);

        // The adapter is given pasthList, and every change to that list is followed by
        // photoAdapter.update.
        photoAdapter = new UpLoadPhotoAdapter(this, pasthList, 101);
        gridView.setAdapter(photoAdapter);

        //需要把结算传递到后台，给他复制为0；且是非结算状态；故初始化置为0
        billInfo.setDeliveryCharge("0");
        billInfo.setAgencyMoney("0");
        billInfo.setLoanFactorage("0");
        billInfo.setAdvance("0");
        rlSettlement.setVisibility(View.INVISIBLE);
        // Checking "settle all" sets the four amounts to "-1" and shows the panel; unchecking
        // restores "0" and hides it. These strings are sent as IRAP, IHRUC, IACoF and IPfgL.
        rbSettlementAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    billInfo.setDeliveryCharge("-1");
                    billInfo.setAgencyMoney("-1");
                    billInfo.setLoanFactorage("-1");
                    billInfo.setAdvance("-1");
                    rlSettlement.setVisibility(View.VISIBLE);
                } else {
                    billInfo.setDeliveryCharge("0");
                    billInfo.setAgencyMoney("0");
                    billInfo.setLoanFactorage("0");
                    billInfo.setAdvance("0");
                    rlSettlement.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent, such as a plain cancel, is ignored without a toast.
        if (data != null) {
            Bundle bundle = data.getExtras();
            // Request 99 is the writing pad started in onClick; only the first entry of picInfos
            // is used.
            if (requestCode == 99 && resultCode == RESULT_OK) {
                UploadFileInfo fileInfo = (UploadFileInfo) bundle.getParcelableArrayList("picInfos").get(0);
                uploadFileInfos.add(fileInfo);
                // The shown path is the app's files directory plus the returned file name.
                pasthList.add(getFilesDir() + "/" + fileInfo.getName());
                photoAdapter.update(pasthList);
                FuJianDao fuJianDao = new FuJianDao(this);
                // The whole path list is passed each time, not just the new path.
                fuJianDao.insertFuJianInfo(pasthList, billInfo.getWayBillNum());
            } else if (resultCode == UploadActivity.RESULT_UPLOADED) {
                if (bundle == null) {
                    ToastUtil.showShort(this, "上传失败，请重新上传");
                } else {
                    uploadFileInfos.addAll(bundle.getParcelableArrayList("uploadFileInfos"));
                    pasthList.addAll(bundle.getStringArrayList("paths"));
                    photoAdapter.update(pasthList);
                    FuJianDao fuJianDao = new FuJianDao(this);
                    fuJianDao.insertFuJianInfo(pasthList, billInfo.getWayBillNum());
                }
            } else {
                ToastUtil.showShort(this, "上传失败，请重新上传");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_writing_pad) {
                // Once three paths are listed, the writing pad is not opened.
                if (pasthList.size() == 3) {
                    ToastUtil.show(this, "上传图片的数量已达到上限");
                } else {

                    WifiPrintUtils printUtils = new WifiPrintUtils();
                    // A sign-off image is rendered from billInfo; a null or empty path means
                    // rendering failed, otherwise the path goes to WritingPadActivity, whose
                    // result returns as request 99.
                    String path = printUtils.getImageFromBillInfo(this, billInfo, 1);
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, WritingPadActivity.class);
                        intent.putExtra("billImagePath",path);
                        startActivityForResult(intent, 99);
                    } else {
                        ToastUtil.show(this, "生成签收单图片失败");
                    }
                }
        } else if (viewId == R.id.btn_signoffinfo_affirm) {
                try {
                    // This toast shows on every tap, including taps blocked by isUpload.
                    ToastUtil.showShort(this,"正在提交");
                    if (!isUpload) {
                        isUpload = true;
                        String idcard = et_idCard.getText().toString();
                        if (idcard.isEmpty()) {
                            idcard = "";
                        }
                        // The ID card is optional and checked only when non-empty; for example
                        // "12345678901234567X" passes and a 16-digit number fails, which resets
                        // isUpload so the user can retry.
                        if (CommonFun.isNotEmpty(idcard))
                        if (!idcard.matches(REGEX_ID_CARD)) {
                            isUpload = false;
                            ToastUtil.show(this,"身份证格式不正确",Toast.LENGTH_SHORT);
                            return;
                        }
                        final  JSONObject jsonObject = new JSONObject();
                        String remark = etRemark.getText().toString();
                        if (remark == null) {
                            remark = "";
                        }
                        // Disabled before the request starts; mHandler re-enables it on every
                        // message it receives.
                        btn_affirm.setEnabled(false);

                        String systemBillNoValue =billCalculator.buildSystemBillNoValue(AppStaticInfo.getLoginedServerGuid());
                        String maxBillNo=billInfo.getWayBillNum();

                        // The sign bill number joins the system prefix for the logged-in server,
                        // "qs" and the waybill number, e.g. prefix "A1" and waybill "1001" give
                        // "A1qs1001".
                        String signBillNo = systemBillNoValue + "qs" + maxBillNo;
                        jsonObject.put("SignBillNo",signBillNo);
                        jsonObject.put("PrincipalID", AppStaticInfo.getUserInfo().getEmployeeID());
                        jsonObject.put("Principal", AppStaticInfo.getUserInfo().getEmployeeName());
                        jsonObject.put("SingDate", tv_date.getText().toString());
                        jsonObject.put("SignerIdCard", idcard);
                        // The Remark key carries the employee name; the text typed in the remarks
                        // box is sent as Summary.
                        jsonObject.put("Remark", AppStaticInfo.getUserInfo().getEmployeeName());
                        jsonObject.put("Ids",billInfo.getEntrustNum());
                        // The four amounts are "0" or "-1", as set by the settle-all box in
                        // initView.
                        jsonObject.put("IRAP", billInfo.getDeliveryCharge());
                        jsonObject.put("IHRUC",billInfo.getAgencyMoney());
                        jsonObject.put("IACoF",billInfo.getLoanFactorage());
                        jsonObject.put("IPfgL",billInfo.getAdvance());
                        jsonObject.put("AccSubjectId","" );
                        jsonObject.put("Way","");
                        jsonObject.put("Summary", remark);

                        JSONArray jsonArray = new JSONArray();
                        // With no uploads a single entry with empty FilePath and FileName is sent
                        // rather than an empty array.
                        if (uploadFileInfos.size() <= 0) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("FilePath", "");
                            jsonObject1.put("FileName", "");
                            jsonArray.put(jsonObject1);
                        } else {
                            for (int i = 0; i < uploadFileInfos.size(); i++) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("FilePath", uploadFileInfos.get(i).getPath());
                                jsonObject1.put("FileName", uploadFileInfos.get(i).getName());
                                jsonArray.put(jsonObject1);
                            }
                        }
                        jsonObject.put("ImagesInfo", jsonArray);
                        // The HTTP call runs off the main thread; results return through mHandler
                        // so views are touched only on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = CallHHBHttpHelper.addSignBill(jsonObject.toString());
                                if (result != null) {
                                    try {
                                        JSONObject jsonObject2 = new JSONObject(result);
                                        int code = jsonObject2.getInt("Code");
                                        String message = jsonObject2.getString("Message");
                                        Message msg = new Message();
                                        // Code 0 resets isUpload and hands the server message to
                                        // mHandler; any other code broadcasts the finish action,
                                        // closes this activity and makes mHandler show the success
                                        // toast.
                                        if (code == 0) {
                                            isUpload = false;
                                            msg.what = 0;
                                            msg.obj = message;
                                        } else {
                                            msg.what = 1;
                                            Intent intent = new Intent("com.weltavex.programmerproject.activity.finish");
                                            sendBroadcast(intent);
                                            finish();
                                        }
                                        mHandler.sendMessage(msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        isUpload = false;
                                        mHandler.sendEmptyMessage(RESULT_NULL);
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(RESULT_NULL);
                                    isUpload = false;
                                }
                            }
                        }).start();
                    } else {
                        ToastUtil.showShort(this, "已经提交了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Created while the activity is constructed, so the handler is bound to the main looper and
     * may update views; each message first re-enables the confirm button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            btn_affirm.setEnabled(true);
            switch (msg.what) {
                //返回0
                case 0:
                    // The server message taken from the reply when Code was 0; if it is empty a
                    // failure text is shown instead.
                    String mess = (String) msg.obj;
                    if (CommonFun.isNotEmpty(mess)) {
                        ToastUtil.show(SignOffInfoActivity.this, mess, Toast.LENGTH_SHORT, Gravity.BOTTOM, 150);
                    } else {
                        ToastUtil.show(SignOffInfoActivity.this, "签收失败", Toast.LENGTH_SHORT, Gravity.BOTTOM, 150);
                    }
                    break;
                //返回!0
                case 1:
                    ToastUtil.show(SignOffInfoActivity.this, "签收成功", Toast.LENGTH_SHORT, Gravity.BOTTOM, 150);
                    break;
            }
        }
    };


    /**
     * Copies the waybill's fields into a BillDetailInfo for display; returns null when no bill was
     * passed in.
     */
    private BillDetailInfo getDetailInfo(BillInfo billInfo) {

        if (billInfo == null) return null;
        BillDetailInfo billInfoDetail = new BillDetailInfo();
        billInfoDetail.setBillNo(billInfo.getWayBillNum());
        // 设置本单总金额
        if (null != billInfo.getFreight() && billInfo.getFreight().length() > 0) {
            billInfoDetail.setDetailTotal(Float.parseFloat(billInfo.getFreight()));
        }
        // 时间字段补齐
        String curtime = billInfo.getCreateDate();
        // A missing creation date becomes today formatted by FonYuanDateUtils; otherwise only the
        // text before the first space is kept, so "abc def" becomes "abc".
        if (curtime == null || curtime.length() < 1) {
            curtime = FonYuanDateUtils.formatDate(new Date());
        } else {
            int ip = curtime.indexOf(" ");
            if (ip > -1)
                curtime = curtime.substring(0, ip);
        }
        billInfoDetail.setCreateDate(curtime);
        billInfoDetail.setSenderName(billInfo.getShipperName());
        billInfoDetail.setSenderTel(billInfo.getShipperTel());
        billInfoDetail.setBeginAdd(billInfo.getShipperAddr());
        billInfoDetail.setEndAdd(billInfo.getConsigneeAddr());
        billInfoDetail.setRecipientName(billInfo.getConsigneeName());
        billInfoDetail.setRecipientTel(billInfo.getConsigneeTel());
        billInfoDetail.setRecipientAddress(billInfo.getConsigneeAddr());
        billInfoDetail.setGoodsName(billInfo.getGoodsName());

        billInfoDetail.setSenderAddress(billInfo.getShipperAddr());
        billInfoDetail.setNetDeptName(billInfo.getBranchAddress());
        billInfoDetail.setNetDeptID(billInfo.getBranchAddrID());
        billInfoDetail.setBillNo(billInfo.getWayBillNum());

        // The delivery charge is copied as text, while the next three amounts are parsed as floats
        // and fall back to 0 on a NumberFormatException.
        billInfoDetail.setDaofu(billInfo.getDeliveryCharge());
        try {
            billInfoDetail.setScruc(Float.parseFloat(billInfo.getAgencyMoney()));
        } catch (NumberFormatException e) {
            billInfoDetail.setScruc(0);
        }

        try {
            billInfoDetail.setSacof(Float.parseFloat(billInfo.getLoanFactorage()));
        } catch (NumberFormatException e) {
            billInfoDetail.setSacof(0);
        }

        try {
            billInfoDetail.setReceivableLoan(Float.parseFloat(billInfo.getAdvance()));
        } catch (NumberFormatException e) {
            billInfoDetail.setReceivableLoan(0);
        }

        // A null or empty count gives 0; otherwise it is parsed as a float and truncated, so "2.7"
        // gives 2. Weight and volume use the same empty check but keep the fraction.
        billInfoDetail.setQty(billInfo.getCountNum() == null || billInfo.getCountNum().length() < 1 ? 0 : (int) Float
                .parseFloat(billInfo.getCountNum()));
        billInfoDetail.setWeight(billInfo.getWeight() == null || billInfo.getWeight().length() < 1 ? 0f : Float
                .parseFloat(billInfo.getWeight()));
        billInfoDetail.setVolume(billInfo.getBulk() == null || billInfo.getBulk().length() < 1 ? 0f : Float
                .parseFloat(billInfo.getBulk()));
        billInfoDetail.setPackgeName(billInfo.getPackageName());
        billInfoDetail.setPrincipal(billInfo.getAgentName());
        billInfoDetail.setPayModeName(billInfo.getPayStyle());

        // The receipt count uses Integer.parseInt, so unlike the count above a value such as "2.0"
        // throws.
        billInfoDetail.setBackBillNum(billInfo.getReceiptNum() == null || billInfo.getReceiptNum().length() < 1 ? 0
                : Integer.parseInt(billInfo.getReceiptNum()));
        return billInfoDetail;
    }
}
