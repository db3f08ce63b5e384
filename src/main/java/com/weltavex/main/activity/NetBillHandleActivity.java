/*
 * Creates a network order or acts on an existing one. In add mode the whole order comes from the
 * "bean" extra and is shown at once; otherwise the "ID" extra is loaded from the server, and the
 * order is shown when the reply arrives. showInfo fills the form and, from the add flag and the
 * status code, decides which fields can be edited and which buttons appear. A click then saves the
 * form back into info, runs one status action through handle, or turns the order into a waybill.
 * Each save or action posts HANDLED with its result in obj, and the handler closes with RESULT_OK
 * on success.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.dao.EmployeeInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.NetBillDetailInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.SharePreferenceUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.NetBillDetailResult;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络订单处理：新增（isAdd，bean 为新订单），或按 ID 查看一张订单，
 * 并按其状态受理、派车、开单、拒绝、修改、删除。处理成功后返回 RESULT_OK，列表重新加载。
 */
public class NetBillHandleActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_code;
    private TextView tv_date;
    private TextView tv_status;
    private EditText et_begin;
    private EditText et_end;
    private EditText et_sender_unit;
    private EditText et_sender;
    private EditText et_sender_tel;
    private EditText et_sender_addr;
    private EditText et_recipient_unit;
    private EditText et_recipient;
    private EditText et_recipient_tel;
    private EditText et_recipient_addr;
    private EditText et_goods;
    private EditText et_qty;
    private EditText et_remark;
    private Button btn_save;
    private Button btn_accept;
    private Button btn_send_truck;
    private Button btn_open_bill;
    private Button btn_refuse;
    private Button btn_delete;
    private AVLoadingIndicatorView avi;

    /**
     * True when creating; it decides the title, add versus update in save, which buttons show, and
     * whether the order serial is bumped.
     */
    private boolean isAdd;
    /**
     * Set only in view mode, as the key for load.
     */
    private String id;
    /**
     * The order shown and edited: taken from the extra in add mode or from loadResult in the
     * handler, and written by save before sending.
     */
    private NetBillDetailInfo info;
    /**
     * Kept in a field because the worker thread sets it and the handler reads it.
     */
    private NetBillDetailResult loadResult;
    private SharePreferenceUtil sharePreferenceUtil;

    /**
     * LOAD_SUCCESS and LOAD_FAILED carry nothing; HANDLED carries the BaseResult of a save or
     * action in obj, possibly null.
     */
    private final int LOAD_SUCCESS = 0;
    private final int LOAD_FAILED = 1;
    private final int HANDLED = 2;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            avi.setVisibility(View.GONE);
            switch (msg.what) {
                case LOAD_SUCCESS:
                    // LOAD_SUCCESS is posted only when getData() is non-null, so showInfo can read
                    // info safely.
                    info = loadResult.getData();
                    showInfo();
                    break;
                case LOAD_FAILED:
                    if (loadResult != null && !TextUtils.isEmpty(loadResult.getErrorMessage())) {
                        ToastUtil.show(NetBillHandleActivity.this, loadResult.getErrorMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(NetBillHandleActivity.this, "获取订单失败", Toast.LENGTH_SHORT);
                    }
                    break;
                case HANDLED:
                    BaseResult result = (BaseResult) msg.obj;
                    if (result == null) {
                        ToastUtil.show(NetBillHandleActivity.this, "连接失败，请重新登录", Toast.LENGTH_SHORT);
                    } else if (result.isSuccess()) {
                        ToastUtil.show(NetBillHandleActivity.this,
                                TextUtils.isEmpty(result.getErrorMessage()) ? "操作成功" : result.getErrorMessage(), Toast.LENGTH_SHORT);
                        if (isAdd) {
                            // 订单编号用过了，流水号加一
                            sharePreferenceUtil.setInterNetCount(sharePreferenceUtil.getInterNetCount() + 1);
                        }
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // On failure the screen stays open with the form as edited, so the user
                        // can retry.
                        ToastUtil.show(NetBillHandleActivity.this,
                                TextUtils.isEmpty(result.getErrorMessage()) ? "操作失败" : result.getErrorMessage(), Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_net_bill_handle);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        sharePreferenceUtil = new SharePreferenceUtil(this);
        // Defaults to false, so a missing extra means view mode.
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        setTitle(isAdd ? "新增网络订单" : "网络订单详情");
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        if (isAdd) {
            // In add mode the extra must hold an order, because showInfo reads it right away.
            info = (NetBillDetailInfo) getIntent().getSerializableExtra("bean");
            showInfo();
        } else {
            id = getIntent().getStringExtra("ID");
            load();
        }
    }

    private void initView() {
        tv_code = (TextView) findViewById(R.id.tv_net_bill_code);
        tv_date = (TextView) findViewById(R.id.tv_net_bill_date);
        tv_status = (TextView) findViewById(R.id.tv_net_bill_status);
        et_begin = (EditText) findViewById(R.id.et_net_bill_begin);
        et_end = (EditText) findViewById(R.id.et_net_bill_end);
        et_sender_unit = (EditText) findViewById(R.id.et_net_bill_sender_unit);
        et_sender = (EditText) findViewById(R.id.et_net_bill_sender);
        et_sender_tel = (EditText) findViewById(R.id.et_net_bill_sender_tel);
        et_sender_addr = (EditText) findViewById(R.id.et_net_bill_sender_addr);
        et_recipient_unit = (EditText) findViewById(R.id.et_net_bill_recipient_unit);
        et_recipient = (EditText) findViewById(R.id.et_net_bill_recipient);
        et_recipient_tel = (EditText) findViewById(R.id.et_net_bill_recipient_tel);
        et_recipient_addr = (EditText) findViewById(R.id.et_net_bill_recipient_addr);
        et_goods = (EditText) findViewById(R.id.et_net_bill_goods);
        et_qty = (EditText) findViewById(R.id.et_net_bill_qty);
        et_remark = (EditText) findViewById(R.id.et_net_bill_remark);
        btn_save = (Button) findViewById(R.id.btn_net_bill_save);
        btn_accept = (Button) findViewById(R.id.btn_net_bill_accept);
        btn_send_truck = (Button) findViewById(R.id.btn_net_bill_send_truck);
        btn_open_bill = (Button) findViewById(R.id.btn_net_bill_open_bill);
        btn_refuse = (Button) findViewById(R.id.btn_net_bill_refuse);
        btn_delete = (Button) findViewById(R.id.btn_net_bill_delete);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        btn_save.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
        btn_send_truck.setOnClickListener(this);
        btn_open_bill.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
    }

    /**
     * 获取订单详情
     */
    private void load() {
        avi.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadResult = CallHHBHttpHelper.LoadNewOrder(id);
                if (loadResult != null && loadResult.isSuccess() && loadResult.getData() != null) {
                    handler.sendEmptyMessage(LOAD_SUCCESS);
                } else {
                    handler.sendEmptyMessage(LOAD_FAILED);
                }
            }
        }).start();
    }

    /**
     * 显示订单；未受理（或新增）的订单可以修改，按钮按状态显示
     */
    private void showInfo() {
        tv_code.setText(info.getCode());
        tv_date.setText(info.getoDate());
        tv_status.setText(statusName(info.getoStatus()));
        et_begin.setText(info.getBeginAdd());
        et_end.setText(info.getEndAdd());
        et_sender_unit.setText(info.getSenderUnit());
        et_sender.setText(info.getSenderName());
        et_sender_tel.setText(info.getSenderTel());
        et_sender_addr.setText(info.getSenderAddress());
        et_recipient_unit.setText(info.getRecipientUnit());
        et_recipient.setText(info.getRecipientName());
        et_recipient_tel.setText(info.getRecipientTel());
        et_recipient_addr.setText(info.getRecipientAddress());
        et_remark.setText(info.getRemark());
        List<NetBillDetailInfo.OrdersBillDetailBean> goods = info.getOrdersBillDetail();
        if (goods != null && goods.size() > 0) {
            et_goods.setText(goods.get(0).getGoodsName());
            // Only the first goods line is shown; the quantity is cast to int, so 2.0 and 2.7 both
            // show 2.
            et_qty.setText(String.valueOf((int) goods.get(0).getQty()));
        }

        int status = info.getoStatus();
        // Editable only for a new order or status 0; for example, status 1 disables all thirteen
        // fields below and hides save.
        boolean editable = isAdd || status == 0;
        EditText[] fields = {et_begin, et_end, et_sender_unit, et_sender, et_sender_tel, et_sender_addr,
                et_recipient_unit, et_recipient, et_recipient_tel, et_recipient_addr, et_goods, et_qty, et_remark};
        for (EditText field : fields) {
            field.setEnabled(editable);
        }
        // In view mode, status 0 shows save, accept, refuse and delete; 1 shows send truck and
        // refuse; 2 shows open bill; -1 shows delete; 3 or any other value shows no button. In add
        // mode only save appears.
        btn_save.setVisibility(editable ? View.VISIBLE : View.GONE);
        btn_accept.setVisibility(!isAdd && status == 0 ? View.VISIBLE : View.GONE);
        btn_send_truck.setVisibility(!isAdd && status == 1 ? View.VISIBLE : View.GONE);
        btn_open_bill.setVisibility(!isAdd && status == 2 ? View.VISIBLE : View.GONE);
        btn_refuse.setVisibility(!isAdd && (status == 0 || status == 1) ? View.VISIBLE : View.GONE);
        btn_delete.setVisibility(!isAdd && (status == 0 || status == -1) ? View.VISIBLE : View.GONE);
    }

    private String statusName(int status) {
        // Any code not listed, 0 included, gets the not-accepted label.
        switch (status) {
            case -1:
                return "已拒绝";
            case 1:
                return "已受理";
            case 2:
                return "已派车";
            case 3:
                return "已开单";
            default:
                return "未受理";
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_net_bill_save) {
            save();
        } else if (i == R.id.btn_net_bill_accept) {
            // The codes passed to handle are 0 accept, 1 send truck, 2 refuse and 3 delete; open
            // bill is handled locally instead.
            handle(0);
        } else if (i == R.id.btn_net_bill_send_truck) {
            handle(1);
        } else if (i == R.id.btn_net_bill_refuse) {
            handle(2);
        } else if (i == R.id.btn_net_bill_delete) {
            // Only delete asks for confirmation; cancelling the dialog does nothing.
            DialogUtil.createAlertDialog(this, "请问您确定要删除该订单吗？", null, new AlertDialogInterface() {
                @Override
                public void dialogConfirm() {
                    handle(3);
                }

                @Override
                public void dialogCancle() {
                }
            });
        } else if (i == R.id.btn_net_bill_open_bill) {
            openBill();
        }
    }

    /**
     * 保存：新增或修改订单
     */
    private void save() {
        String sender = et_sender.getText().toString().trim();
        String senderUnit = et_sender_unit.getText().toString().trim();
        String recipient = et_recipient.getText().toString().trim();
        String recipientUnit = et_recipient_unit.getText().toString().trim();
        String goodsName = et_goods.getText().toString().trim();
        String qty = et_qty.getText().toString().trim();
        // A party counts as given if either the person or the unit is filled.
        if (TextUtils.isEmpty(sender) && TextUtils.isEmpty(senderUnit)) {
            ToastUtil.show(this, "请输入发货人", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(recipient) && TextUtils.isEmpty(recipientUnit)) {
            ToastUtil.show(this, "请输入收货人", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(goodsName)) {
            ToastUtil.show(this, "请输入货物名称", Toast.LENGTH_SHORT);
            return;
        }
        // The form is copied into info before the request, so if the save fails, info already
        // holds the edits.
        info.setBeginAdd(et_begin.getText().toString().trim());
        info.setEndAdd(et_end.getText().toString().trim());
        info.setSenderUnit(senderUnit);
        info.setSenderName(sender);
        info.setSenderTel(et_sender_tel.getText().toString().trim());
        info.setSenderAddress(et_sender_addr.getText().toString().trim());
        info.setRecipientUnit(recipientUnit);
        info.setRecipientName(recipient);
        info.setRecipientTel(et_recipient_tel.getText().toString().trim());
        info.setRecipientAddress(et_recipient_addr.getText().toString().trim());
        info.setRemark(et_remark.getText().toString().trim());
        List<NetBillDetailInfo.OrdersBillDetailBean> goods = info.getOrdersBillDetail();
        // An order without goods lines gets one empty line, so the form's single goods name and
        // quantity always have a place.
        if (goods == null || goods.size() == 0) {
            goods = new ArrayList<NetBillDetailInfo.OrdersBillDetailBean>();
            goods.add(new NetBillDetailInfo.OrdersBillDetailBean());
            info.setOrdersBillDetail(goods);
        }
        goods.get(0).setGoodsName(goodsName);
        // An empty quantity becomes 0; otherwise the text is parsed as a double, so "3" is stored
        // as 3.0.
        goods.get(0).setQty(TextUtils.isEmpty(qty) ? 0 : Double.parseDouble(qty));

        avi.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same info object is sent whether it is added or updated; only the helper
                // call differs.
                BaseResult result = isAdd ? CallHHBHttpHelper.AddNewOrder(info) : CallHHBHttpHelper.updateNewOrder(info);
                // obtainMessage puts the result in obj even when it is null, which the handler
                // reports as a connection failure.
                handler.sendMessage(handler.obtainMessage(HANDLED, result));
            }
        }).start();
    }

    /**
     * 0 受理，1 派车，2 拒绝，3 删除
     */
    private void handle(final int action) {
        avi.setVisibility(View.VISIBLE);
        // The order ID is read on the main thread before the worker starts.
        final String orderId = info.getID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResult result;
                if (action == 0) {
                    result = CallHHBHttpHelper.acceptNetworkOrder(orderId);
                } else if (action == 1) {
                    result = CallHHBHttpHelper.sendTruckNewOrder(orderId);
                } else if (action == 2) {
                    result = CallHHBHttpHelper.refuseNewOrder(orderId);
                } else {
                    result = CallHHBHttpHelper.deleteNetworkOrder(orderId);
                }
                handler.sendMessage(handler.obtainMessage(HANDLED, result));
            }
        }).start();
    }

    /**
     * 开单：订单转成托运单，带到开单页面；托运单保存后订单为已开单
     */
    private void openBill() {
        EmployeeInfoDao employeeInfoDao = new EmployeeInfoDao(this);
        // The waybill is built with the employee list for the logged-in server taken from the
        // local database.
        BillInfo billInfo = info.toBillInfo(employeeInfoDao.selectEmployeeInfoList(AppStaticInfo.getLoginedServerGuid()));
        Intent intent = new Intent(this, NewEnteringFormActivity.class);
        intent.putExtra("bean", billInfo);
        startActivity(intent);
        // This screen closes with RESULT_OK right after opening the waybill form, so the caller
        // reloads without waiting for that form to be saved.
        setResult(RESULT_OK);
        finish();
    }
}
