/*
 * Lists delivery compacts page by page and lets the user turn selected rows into a new delivery
 * bill or cancel one. The int argument "flag" picks the mode: 2 searches with false, 3 searches
 * with true and turns the right button into a cancel button. Each network call runs on a new
 * Thread and reports back through handler, which appends rows, advances pageNum and shows toasts.
 * After a successful add or cancel, handler resets pageNum to 1, clears data and reloads. The data
 * list is shared with the adapter, so it is only appended to or cleared, never replaced.
 */
package com.weltavex.main.tabfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.DistributeManagerInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.DistributeManagerResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.DistributeManagerAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DistributeManagerFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    private PullableListView lv;
    private PullToRefreshLayout refreshLayout;
    private List<DistributeManagerInfo> data;
    private DistributeManagerAdapter adapter;
    private AVLoadingIndicatorView avi;
    private TextView tv_left, tv_right;
    /**
     * Mode read from the arguments; values other than 2 and 3 make netWork send no request, and
     * the user sees the failure toast.
     */
    private int flag;
    /**
     * Written by the add worker thread and read by handler on ADD_FAILED to show the server's
     * error text.
     */
    private BaseResult add_result;
    /** 单据类型：1 配送管理，2 城市配送（CityDistributeManagerFragment） */
    protected int billType = 1;

    public DistributeManagerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, so a missing "flag" behaves like an unknown
        // mode.
        flag = getArguments().getInt("flag");
        View view = inflater.inflate(R.layout.distribute_manager_fragment, container, false);
        // initData must run before initView, because initView attaches the adapter; netWork comes
        // last because it and handler use avi and refreshLayout.
        initData();
        initView(view);
        netWork();
        return view;
    }

    /**
     * 网络数据
     */
    private void netWork() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when flag is neither 2 nor 3, which sends the FAILED message with a
                // null text.
                DistributeManagerResult result = null;
                avi.show();
                if (flag == 2) {
                    // pageNum is advanced only by handler after a non-empty page, so a failed or
                    // empty load repeats the same page next time.
                    result = CallHHBHttpHelper.searchCompactForDelivery("" + pageNum, "" + pageSize, false, billType);
                } else if (flag == 3) {
                    result = CallHHBHttpHelper.searchCompactForDelivery("" + pageNum, "" + pageSize, true, billType);
                }
                if (result != null && result.isSuccess()) {
                    // The handler appends the rows to the same list the adapter holds, so earlier
                    // pages stay on screen and this page follows them.
                    Message msg = handler.obtainMessage(SUCCEES, result.getInfos());
                    handler.sendMessage(msg);
                } else {
                    // Only a missing server message is replaced by the default, so a
                    // server-supplied reason reaches the toast unchanged.
                    if (result != null && CommonFun.isEmpty(result.getErrorMessage())) {
                        result.setErrorMessage("获取数据失败");
                    }
                    Message msg = new Message();
                    // A null obj makes handler fall back to its own default text.
                    msg.obj = result != null ? result.getErrorMessage() : null;
                    msg.what = FAILED;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter keeps this same list instance, so handler's addAll and clear change what the
        // list view shows.
        data = new ArrayList<>();
        adapter = new DistributeManagerAdapter(getContext(), data);
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pl_distribute_layout);
        lv = (PullableListView) view.findViewById(R.id.lv_distribute);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);

        // Only flag 3 relabels and recolours the right button; flag 2 keeps the layout's own text
        // for the add action.
        if (flag == 3) {
            tv_right.setText("取消配送");
            tv_right.setBackgroundResource(R.drawable.corners_red_solid);
        }
        refreshLayout.setOnRefreshListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        lv.setAdapter(adapter);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Each pull fetches the page at pageNum and appends it; handler ends the pull state
        // through loadmoreFinish.
        netWork();
    }

    @Override
    public void onClick(View v) {
        // The selection comes from the adapter, in the order it returns it.
        final List<DistributeManagerInfo> codes = adapter.getSelectedBill();
        ArrayList<BillInfo> infos = new ArrayList<>();
        int id = v.getId();
        // The left button converts each selected row to a BillInfo; an empty selection only shows
        // a toast.
        if (id == R.id.tv_left) {
            if (codes.size() == 0) {
                ToastUtil.show(getContext(),"至少选择一单打印",Toast.LENGTH_SHORT);
            } else {
                for (int i = 0; i < codes.size(); i++) {
                    infos.add(codes.get(i).toBillInfo());
                }
            }
        } else if (id == R.id.tv_right) {
            if (flag == 2) {
                if (codes.size() == 0) {
                    ToastUtil.show(getContext(), "请至少选择一单", Toast.LENGTH_SHORT);
                } else {
                    alertDialog(codes);
                }
            } else if (flag == 3) {
                // Cancelling needs exactly one selected row; zero and several selections get
                // different toasts.
                if (codes.size() == 1) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("是否需要取消该配送单")
                            .setIcon(R.drawable.ic_launcher)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Cancels by the id of the single selected row and
                                            // posts CANCEL_SUCCEES or CANCEL_FAILED with the
                                            // server text.
                                            BaseResult result = CallHHBHttpHelper.cancelCompactForHasDelivery(codes.get(0).getId(), billType);
                                            if (result != null && result.isSuccess()) {
                                                handler.sendEmptyMessage(CANCEL_SUCCEES);
                                            } else {
                                                Message msg = new Message();
                                                msg.what = CANCEL_FAILED;
                                                msg.obj = result != null ? result.getErrorMessage() : null;
                                                handler.sendMessage(msg);
                                            }
                                        }
                                    }).start();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                } else if (codes.size() == 0) {
                    ToastUtil.show(getContext(), "请选择一单", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(getContext(), "只能选择一单", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * 弹出框的方法
     */
    private void alertDialog(final List<DistributeManagerInfo> codes) {
        // Builds the custom dialog that collects driver and fee fields for a new delivery bill
        // covering the given rows.
        final Dialog dialog = new Dialog(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_distribute, null);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        final TextView tv_principal = (TextView) view.findViewById(R.id.tv_principal);
        TextView tv_affirm = (TextView) view.findViewById(R.id.tv_affirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final EditText et_carrier = (EditText) view.findViewById(R.id.et_carrier);
        final EditText et_S_SGF = (EditText) view.findViewById(R.id.et_S_SGF);
        final EditText et_stc = (EditText) view.findViewById(R.id.et_syutc);
        final EditText et_sftf = (EditText) view.findViewById(R.id.et_ftf);
        dialog.setContentView(view);

        // 只允许输入字母和数字
        et_carrier.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        }});

        tv_date.setText(FonYuanDateUtils.formatDate((new Date())));

        tv_principal.setText("经办人：" + AppStaticInfo.getUserInfo().getEmployeeName());
        // Each selected row becomes "id*qty"; a row with id 57 and qty 3 is sent as "57*3".
        final List<String> id_qty = new ArrayList<>();
        for (int i = 0; i < codes.size(); i++) {
            id_qty.add(codes.get(i).getId() + "*" + codes.get(i).getQty());
        }
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stc = et_stc.getText().toString();
                String sftf = et_sftf.getText().toString();
                // The fields are checked in order: driver, delivery fee, loading fee, forklift
                // fee. The first empty one shows a toast and nothing is sent.
                if (et_carrier.getText().toString().length() == 0) {
                    ToastUtil.show(getContext(), "驾驶员不能为空", Toast.LENGTH_SHORT);
                } else if (et_S_SGF.getText().toString().length() == 0) {
                    ToastUtil.show(getContext(), "送货费不能为空", Toast.LENGTH_SHORT);
                } else if (CommonFun.isEmpty(stc)) {
                    ToastUtil.showShort(getContext(), "请输入装卸费");
                }
                else if (CommonFun.isEmpty(sftf)) {
                    ToastUtil.showShort(getContext(), "请输入叉车费");
                }else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The driver and delivery fee texts are read again on the worker
                            // thread at send time; the result is kept in add_result so handler can
                            // show its message.
                            add_result = CallHHBHttpHelper.addDeliveryBill(FonYuanDateUtils.formatDateTime_(new Date()), AppStaticInfo.getUserInfo().getEmployeeID(), AppStaticInfo.getUserInfo().getEmployeeName(), et_carrier.getText().toString(), et_S_SGF.getText().toString(), id_qty, stc, sftf,billType);
                            if (add_result != null && add_result.isSuccess()) {
                                handler.sendEmptyMessage(ADD_SUCCEES);
                            } else {
                                handler.sendEmptyMessage(ADD_FAILED);
                            }
                            // The dialog closes after the result is posted, whether the add
                            // succeeded or failed.
                            dialog.dismiss();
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

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs there and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading indicator is hidden for every message type, including cancel and add
            // results.
            avi.hide();
            switch (msg.what) {
                case SUCCEES:
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    List<DistributeManagerInfo> infos = (List<DistributeManagerInfo>) msg.obj;
                    // An empty page leaves pageNum unchanged and only tells the user there is no
                    // more data.
                    if (infos.size() != 0) {
                        data.addAll(infos);
                        pageNum++;
                        // The adapter receives the whole list and the count of rows just appended.
                        adapter.updateKeepCBState(data, infos.size());
                    } else {
                        ToastUtil.show(getContext(), "没有更多数据了", Toast.LENGTH_SHORT);
                    }
                    break;
                case FAILED:
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    String message = "获取数据失败";
                    if (msg.obj != null) {
                        message = msg.obj.toString();
                    }
                    ToastUtil.show(getContext(), message, Toast.LENGTH_SHORT);
                    break;
                case CANCEL_SUCCEES:
                    ToastUtil.show(getContext(), "取消配送单成功", Toast.LENGTH_SHORT);
                    // pageNum is reset and the list cleared so that the reload starts from page 1
                    // instead of appending to the old rows.
                    pageNum = 1;
                    data.clear();
                    netWork();
                    break;
                case CANCEL_FAILED:
                    String messag = msg.obj != null ? msg.obj.toString() : "取消配送单失败";
                    ToastUtil.show(getContext(), messag, Toast.LENGTH_SHORT);
                    break;
                case ADD_SUCCEES:
                    ToastUtil.show(getContext(), "新增配送单成功", Toast.LENGTH_SHORT);
                    pageNum = 1;
                    data.clear();
                    netWork();
                    break;
                case ADD_FAILED:
                    // The server's error text is preferred; the generic failure text is used when
                    // it is empty or the call returned nothing.
                    if (add_result != null && CommonFun.isNotEmpty(add_result.getErrorMessage())) {
                        ToastUtil.showShort(getActivity(), add_result.getErrorMessage());
                    } else {
                        ToastUtil.showShort(getActivity(), "新增配送单失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts at 1 and is reset to 1 after each add or cancel.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    /**
     * These message codes are all distinct, so handler can tell apart list loads, cancels and
     * adds.
     */
    private final int SUCCEES = 1;
    private final int FAILED = 0;
    private final int CANCEL_SUCCEES = 2;
    private final int CANCEL_FAILED = 3;
    private final int ADD_SUCCEES = 4;
    private final int ADD_FAILED = 5;
}
