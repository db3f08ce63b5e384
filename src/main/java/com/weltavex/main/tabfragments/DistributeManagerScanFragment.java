/*
 * Drives the scan-to-deliver page. A waybill number comes from the camera scan result or from
 * typing, and is looked up on a worker thread. A match is appended to the list and checked by
 * default. The confirm button opens a dialog for driver and fees, and then adds a delivery bill
 * for the checked rows on another worker thread. The workers report through handler, which updates
 * the UI and removes delivered rows on success. The fields result, add_result and delivered pass
 * data from a worker or the dialog to the handler. Subclasses change only getBillType.
 */
package com.weltavex.main.tabfragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.DistributeManagerInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.DistributeManagerResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.ScanCodeActivity;
import com.weltavex.main.adapter.DistributeManagerAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 扫码配送：扫描（或输入）运单号，查到的待配送运单勾选着加入列表，点配送为勾选的运单新增配送单。
 */
public class DistributeManagerScanFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for the ScanCodeActivity result handled in onActivityResult.
     */
    private final int REQUEST_SCAN = 0;
    private EditText et_search;
    private ImageView iv_search, iv_scan;
    private ListView lv;
    private TextView tv_right;
    private AVLoadingIndicatorView avi;
    private List<DistributeManagerInfo> data;
    private DistributeManagerAdapter adapter;
    /**
     * Written by handler from the message object. Only handler reads it.
     */
    private DistributeManagerResult result;
    /**
     * Written on the worker thread before the message is sent, and read by the ADD_FAILED case.
     */
    private BaseResult add_result;
    /**
     * The rows submitted in the last add, removed from the list when the add succeeds.
     */
    private List<DistributeManagerInfo> delivered;

    /**
     * Message codes sent by the worker threads and switched on in handler.
     */
    private final int SCAN_SUCCEES = 0;
    private final int SCAN_FAILED = 1;
    private final int ADD_SUCCEES = 2;
    private final int ADD_FAILED = 3;

    public DistributeManagerScanFragment() {
    }

    /**
     * 单据类型：1 配送管理，2 城市配送
     */
    protected int getBillType() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.distribute_manager_scan_fragment, container, false);
        // Shared with the adapter, which shows rows from this list.
        data = new ArrayList<>();
        adapter = new DistributeManagerAdapter(getContext(), data);
        View in_search = view.findViewById(R.id.in_search);
        et_search = (EditText) in_search.findViewById(R.id.et_search);
        iv_search = (ImageView) in_search.findViewById(R.id.search);
        iv_scan = (ImageView) view.findViewById(R.id.iv_scan);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        lv = (ListView) view.findViewById(R.id.lv_distribute);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        et_search.setHint(R.string.delivery_scan_hint);
        lv.setAdapter(adapter);
        iv_search.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_scan) {
            Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
            startActivityForResult(intent, REQUEST_SCAN);
        } else if (id == R.id.search) {
            searchBill(et_search.getText().toString().trim());
        } else if (id == R.id.tv_right) {
            // Only checked rows are submitted. With none checked, a toast is shown and no dialog
            // opens.
            List<DistributeManagerInfo> codes = adapter.getSelectedBill();
            if (codes.size() == 0) {
                ToastUtil.show(getContext(), "请至少选择一单", Toast.LENGTH_SHORT);
            } else {
                alertDialog(codes);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && intent != null) {
            // The scanned text comes in the "result" extra. It is also put in the search box so
            // the lookup matches typed input.
            String code = intent.getStringExtra("result");
            if (CommonFun.isEmpty(code)) {
                ToastUtil.show(getContext(), "未识别到运单号", Toast.LENGTH_SHORT);
            } else {
                et_search.setText(code);
                searchBill(code);
            }
        }
    }

    /**
     * 按运单号查询待配送运单
     */
    private void searchBill(final String code) {
        if (code.length() == 0) {
            ToastUtil.show(getContext(), "请扫描或输入运单号", Toast.LENGTH_SHORT);
            return;
        }
        // A number already in the list is rejected, so each waybill appears at most once.
        for (int i = 0; i < data.size(); i++) {
            if (code.equals(data.get(i).getCode())) {
                ToastUtil.show(getContext(), "运单" + code + "已在列表中", Toast.LENGTH_SHORT);
                return;
            }
        }
        avi.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DistributeManagerResult res = CallHHBHttpHelper.searchCompactForDeliveryScan(code, getBillType());
                // An empty result list counts as a failure, just like a null or unsuccessful
                // response.
                if (res != null && res.isSuccess() && res.getInfos().size() > 0) {
                    handler.obtainMessage(SCAN_SUCCEES, res).sendToTarget();
                } else {
                    handler.obtainMessage(SCAN_FAILED, res).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 填写驾驶员和费用，新增配送单
     */
    private void alertDialog(final List<DistributeManagerInfo> codes) {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_distribute, null);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        TextView tv_principal = (TextView) view.findViewById(R.id.tv_principal);
        TextView tv_affirm = (TextView) view.findViewById(R.id.tv_affirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final EditText et_carrier = (EditText) view.findViewById(R.id.et_carrier);
        final EditText et_S_SGF = (EditText) view.findViewById(R.id.et_S_SGF);
        final EditText et_stc = (EditText) view.findViewById(R.id.et_syutc);
        final EditText et_sftf = (EditText) view.findViewById(R.id.et_ftf);
        dialog.setContentView(view);
        tv_date.setText(FonYuanDateUtils.formatDate(new Date()));
        tv_principal.setText("经办人：" + AppStaticInfo.getUserInfo().getEmployeeName());
        final List<String> id_qty = new ArrayList<>();
        for (int i = 0; i < codes.size(); i++) {
            // Each entry joins an ID and a quantity with "*". For example, ID 12 with quantity 3
            // gives "12*3".
            id_qty.add(codes.get(i).getId() + "*" + codes.get(i).getQty());
        }
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String carrier = et_carrier.getText().toString().trim();
                final String sgf = et_S_SGF.getText().toString();
                final String stc = et_stc.getText().toString();
                final String sftf = et_sftf.getText().toString();
                // Checks run in order and only the first missing field is reported. Only the
                // driver field is trimmed, so blank-only fees pass the length check.
                if (carrier.length() == 0) {
                    ToastUtil.show(getContext(), "驾驶员不能为空", Toast.LENGTH_SHORT);
                } else if (sgf.length() == 0) {
                    ToastUtil.show(getContext(), "送货费不能为空", Toast.LENGTH_SHORT);
                } else if (CommonFun.isEmpty(stc)) {
                    ToastUtil.showShort(getContext(), "请输入装卸费");
                } else if (CommonFun.isEmpty(sftf)) {
                    ToastUtil.showShort(getContext(), "请输入叉车费");
                } else {
                    dialog.dismiss();
                    // Saved before the thread starts, so the success branch knows which rows to
                    // remove.
                    delivered = codes;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            add_result = CallHHBHttpHelper.addDeliveryBill(FonYuanDateUtils.formatDateTime_(new Date()),
                                    AppStaticInfo.getUserInfo().getEmployeeID(), AppStaticInfo.getUserInfo().getEmployeeName(),
                                    carrier, sgf, id_qty, stc, sftf, getBillType());
                            if (add_result != null && add_result.isSuccess()) {
                                handler.sendEmptyMessage(ADD_SUCCEES);
                            } else {
                                handler.sendEmptyMessage(ADD_FAILED);
                            }
                        }
                    }).start();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns before touching views once the fragment is detached. In that case the
            // indicator is not hidden.
            if (getActivity() == null) {
                return;
            }
            avi.hide();
            switch (msg.what) {
                case SCAN_SUCCEES:
                    result = (DistributeManagerResult) msg.obj;
                    // 扫到的运单默认勾选
                    data.add(result.getInfos().get(0));
                    adapter.updateKeepCBState(data, 1);
                    // The new row is the last one, at index size - 1, and it is marked checked.
                    adapter.getIsSelected().put(data.size() - 1, true);
                    adapter.notifyDataSetChanged();
                    et_search.setText("");
                    break;
                case SCAN_FAILED:
                    result = (DistributeManagerResult) msg.obj;
                    if (result == null) {
                        ToastUtil.showShort(getContext(), "连接失败，请重新登录");
                    } else if (CommonFun.isNotEmpty(result.getErrorMessage())) {
                        ToastUtil.showShort(getContext(), result.getErrorMessage());
                    } else {
                        ToastUtil.showShort(getContext(), "未查到该运单");
                    }
                    break;
                case ADD_SUCCEES:
                    ToastUtil.show(getContext(), "新增配送单成功", Toast.LENGTH_SHORT);
                    // Removes the submitted rows using the equality of DistributeManagerInfo. Rows
                    // that were not checked stay in the list.
                    data.removeAll(delivered);
                    adapter.update(data);
                    break;
                case ADD_FAILED:
                    // Shows the server's error when one exists, and otherwise a generic failure
                    // message.
                    if (add_result != null && CommonFun.isNotEmpty(add_result.getErrorMessage())) {
                        ToastUtil.showShort(getContext(), add_result.getErrorMessage());
                    } else {
                        ToastUtil.showShort(getContext(), "新增配送单失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
