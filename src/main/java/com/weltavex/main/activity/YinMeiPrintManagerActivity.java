/*
 * Shows the printers the user has bound, lets them bind a new one or unbind one, and marks which
 * printers are selected. The bound list is stored as a JSON array of YingMeiBean in shared
 * preferences. The title's right button opens a dialog that asks YinmMeiPrintUtils to bind a
 * device and stages a YingMeiBean. The utility reports back through handBind with "bind" or
 * "unbind". handBind then rewrites the stored list and refreshes the adapter. Unbinding starts
 * from the adapter's unBindClick, which records the row position that handData later removes. This
 * only works while the in-memory list and the stored JSON keep the same order.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.utils.SharePreferenceUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;
import com.weltavex.main.adapter.YinMeiPrintManagerAdapter;
import com.weltavex.printer.bean.YingMeiBean;
import com.weltavex.printer.yinmei.BindInterface;
import com.weltavex.printer.yinmei.YinmMeiPrintUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class YinMeiPrintManagerActivity extends BaseActivity implements BindInterface , YinMeiPrintManagerAdapter.ClickUnbindInterface, YinMeiPrintManagerAdapter.SelectInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws because the
        // window content already exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);    //自定义title布局
        setContentView(R.layout.activity_ying_mei_print_manager);
        // The custom title layout can only be installed after setContentView, which is why it sits
        // apart from the feature request above.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("打印管理");
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButton("绑定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        // initData must run first: initView reads saved printers through sharePreferenceUtil,
        // which would still be null if the order were swapped.
        initData();
        initView();
    }

    /**
     * Created in initData and shared by the bind path (dialog) and the unbind path (unBindClick).
     */
    private YinmMeiPrintUtils yinmMeiPrintUtils;

    /**
     * Each call builds a new Dialog and overwrites the dialog field, so handBind always dismisses
     * the most recently opened one.
     */
    private void showDialog() {
        View contentView = LinearLayout.inflate(this, R.layout.common_dialog_layout, null);
        final EditText etName = contentView.findViewById(R.id.et_name);
        final EditText etDeviceId = contentView.findViewById(R.id.et_device_id);
        final EditText etCheckCode = contentView.findViewById(R.id.et_check_code);
        Button btnCancel = contentView.findViewById(R.id.btn_cancel);
        Button btnSure = contentView.findViewById(R.id.btn_sure);
        dialog = new Dialog(this, R.style.CustomDialog);
        // An outside tap cannot close the dialog; only the cancel button or a successful "bind"
        // callback dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // Clearing the field keeps handBind from trying to dismiss a dialog that is
                    // already gone.
                    dialog = null;
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = etName.getText().toString();
                String deviceId = etDeviceId.getText().toString();
                String checkCode = etCheckCode.getText().toString();
                // The fields are checked in order: name, device id, check code. The first empty
                // one shows its own toast, and no bind request is sent.
                if (!TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(deviceId)) {
                        if (!TextUtils.isEmpty(checkCode)) {
                            yinmMeiPrintUtils.bind(YinMeiPrintManagerActivity.this, deviceId, checkCode, YinMeiPrintManagerActivity.this);
                            // handData reads this field when the "bind" result comes back, so the
                            // bean staged here is the one that ends up stored.
                            yingMeiBean = new YingMeiBean();
                            yingMeiBean.setPrintName(name);
                            yingMeiBean.setAppId("YOUR_APP_ID");
                            yingMeiBean.setDeviceId(deviceId);
                            yingMeiBean.setCheckCode(checkCode);
                        } else {
                            ToastUtil.show(YinMeiPrintManagerActivity.this, "请输入设备校验码");
                        }
                    } else {
                        ToastUtil.show(YinMeiPrintManagerActivity.this, "请输入设备编码");
                    }
                } else {
                    ToastUtil.show(YinMeiPrintManagerActivity.this, "请输入设备名字");
                }
            }
        });
    }

    private Dialog dialog;
    private YingMeiBean yingMeiBean;

    /**
     * 绑定或解绑完成后的回调
     *
     * @param type "bind" 或 "unbind"
     */
    @Override
    public void handBind(String type) {
        // Any other type value is ignored, so the list and the dialog stay as they are.
        if (type.equals("bind")) {
            List<YingMeiBean> localLIst = handData(true);
            list.clear();
            list.addAll(localLIst);
            // The adapter update and the dialog dismissal are posted to the main thread, whichever
            // thread calls handBind.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.updateData(list);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        } else if (type.equals("unbind")) {
            List<YingMeiBean> localLIst = handData(false);
            list.clear();
            list.addAll(localLIst);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.updateData(list);
                }
            });
        }
    }

    /**
     * Reloads the stored JSON (an empty string yields an empty list), applies one change, saves
     * the result and returns it. For example, stored [A, B] with A selected: binding B again
     * leaves [A, B] unchanged but still rewrites it, and unbinding at position 0 leaves [B].
     */
    private List<YingMeiBean> handData(boolean isAdd) {
        String yingmeiprint = sharePreferenceUtil.getYingMeiPrint();
        List<YingMeiBean> localList = new ArrayList<>();
        if (!TextUtils.isEmpty(yingmeiprint)) {
            localList.addAll(JSON.parseArray(yingmeiprint, YingMeiBean.class));
        }
        if (isAdd) {
            boolean isCanAdd = true;
            for (int i = 0; i < localList.size(); i++) {
                // Duplicates are judged by device id only, so rebinding a known device keeps the
                // old entry's name and check code.
                if (localList.get(i).getDeviceId().equals(yingMeiBean.getDeviceId())) {
                    isCanAdd = false;
                    break;
                }
            }
            if (isCanAdd) {
                localList.add(yingMeiBean);
            }
        } else {
            // jiebangPositon is an int, so List.remove(int) removes by index rather than by
            // object.
            localList.remove(jiebangPositon);
        }
        sharePreferenceUtil.setYingMeiPrint(JSON.toJSONString(localList));
        return localList;
    }

    /**
     * Set by unBindClick before the unbind request so that handData knows which row to drop.
     */
    private int jiebangPositon;

    /**
     * 绑定之后，解绑定的位置回调
     */
    @Override
    public void unBindClick(int position) {
        jiebangPositon = position;
        YingMeiBean yingMeiBean = list.get(position);
        // The device id comes from the in-memory list, while the removal later applies to the
        // stored list at the same index.
        yinmMeiPrintUtils.unbind(YinMeiPrintManagerActivity.this, yingMeiBean.getDeviceId(), this);
    }

    /**
     * 是否选择
     */
    @Override
    public void onSelected(int position, boolean isSelect) {
        // The flag is changed on the shared bean and the whole list is persisted. Other rows keep
        // their flags, so several printers can be selected at once.
        YingMeiBean yingMeiBean = list.get(position);
        yingMeiBean.setSelect(isSelect);
        adapter.updateData(list);
        sharePreferenceUtil.setYingMeiPrint(JSON.toJSONString(list));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private SharePreferenceUtil sharePreferenceUtil;

    private void initData() {
        sharePreferenceUtil = new SharePreferenceUtil(this);
        yinmMeiPrintUtils = new YinmMeiPrintUtils();
    }

    private ListView lv_content;
    private YinMeiPrintManagerAdapter adapter;
    /**
     * Filled from preferences in initView and handed to the adapter; handBind refills this same
     * object instead of replacing it.
     */
    private List<YingMeiBean> list = new ArrayList<>();
    private AVLoadingIndicatorView loading;

    private void initView() {
        lv_content = (ListView) findViewById(R.id.lv_billmanger_lv);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        // The indicator is hidden at start and nothing here shows it again.
        loading.hide();
        String yingmeiprint = sharePreferenceUtil.getYingMeiPrint();
        if (!TextUtils.isEmpty(yingmeiprint)) {
            list.addAll(JSON.parseArray(yingmeiprint, YingMeiBean.class));
        }
        adapter = new YinMeiPrintManagerAdapter(this, list);
        // This activity is both the unbind listener and the selection listener for every row.
        adapter.setClickUnbindInterface(this);
        adapter.setSelectInterface(this);
        lv_content.setAdapter(adapter);
    }
}
