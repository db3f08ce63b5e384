/*
 * Shows a list of bills to sign off, either fetched from the server for a chosen date range or,
 * when kind is 1, built up from repeated QR scans. Worker threads do the network calls and post
 * results as Message codes to mHandler, which replaces or refills data and pushes it into
 * SignOffAdapter on the handler's thread. The scan path collects bills in scanList, a list that
 * the scan threads and the handler share under a lock. Submitting selected bills runs
 * addSignBills, whose ADD_SIGN message triggers a fresh fetch. onCreateView must read the
 * arguments before onViewCreated uses kind and flag to set up the views.
 */
package com.weltavex.main.tabfragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AutoSign;
import com.weltavex.base.utils.interfaces.ItemClickInterface;
import com.weltavex.base.utils.results.DeliverBillResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.ChooseDateActivity;
import com.weltavex.main.activity.ScanCodeActivity;
import com.weltavex.main.activity.SignOffDetailActivity;
import com.weltavex.main.adapter.SignOffAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonListViewFragment extends Fragment implements ItemClickInterface, AutoSign {
    private ListView pullListView;
    /**
     * The list shown by the adapter. A successful fetch replaces it with a new list, so a
     * reference returned earlier by getData is no longer the one the handler passes to the adapter
     * afterwards.
     */
    public ArrayList<BillInfo> data;
    private SignOffAdapter adapter;
    private RefreshReceiver broadCast;
    private AVLoadingIndicatorView avloading;
    private CheckBox checkBox;
    private TextView tv_save;
    private LinearLayout llDate;
    private TextView tvStart, tvEnd;
    private String startDate, endDate;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult. The Message
     * what codes below are a separate space, so REQUST_QRCODE and GETNETINFO_SUCCESS sharing the
     * value 0 never collide.
     */
    private final int REQUST_QRCODE = 0;
    private final int SCAN_DATA_SUCCESS = 1010;//扫描数据成功
    private final int BILL_SIGNED = 1100;
    private final int HASEXICTED = 1111;
    private final int DATA_FAILED = 1001;
    private final int ADD_SIGN = 2222;
    private final int START_DATE = 11;
    private final int END_DATE = 22;

    private int pageNumber = 1;
    /**
     * With a page size of Integer.MAX_VALUE the whole date range comes back as one page, and
     * pageNumber is only ever reset to 1 before a refetch.
     */
    private int pageSize = Integer.MAX_VALUE;
    /**
     * Read from the arguments. Kind 1 is scan mode: no date bar, no server fetch, and isAutosign
     * returns true. Kind 3 hides the save button.
     */
    private int kind = 0;

    /**
     * "not" sends BillID "0" in the fetch, and any other value sends "1". It is also forwarded to
     * the detail activity.
     */
    String flag = "not";//标识是从全部tab页面进入的还是未签收tab页面进入的

    /**
     * Created at field initialisation without a Looper, so it binds to the looper of the thread
     * that constructs the fragment. Every worker thread below posts here so that view and adapter
     * changes happen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int id = msg.what;
            // The spinner is hidden for every message, including each HASEXICTED toast sent during
            // one scan lookup.
            avloading.setVisibility(View.GONE);
            switch (id) {
                case GETNETINFO_SUCCESS:
                    DeliverBillResult netResult = (DeliverBillResult) msg.obj;
                    // A null bill list becomes an empty list, so the adapter update at the end
                    // never receives null.
                    if (netResult.getBillInfos() == null) {
                        data = new ArrayList<>();
                    } else {
                        data = netResult.getBillInfos();
                    }
                    break;
                // Sent after a batch sign-off, whether or not any bill failed, so the list is
                // reloaded from page 1.
                case ADD_SIGN:
                    pageNumber = 1;
                    netRequest();
                    break;
                case SCAN_DATA_SUCCESS:
                    // Locked because scan threads add to scanList. An empty scanList leaves data
                    // as it was.
                    synchronized (scanList) {
                        if (scanList.size() != 0) {
                            data.clear();
                            data.addAll(scanList);
                        }
                    }
                    break;
                case DATA_FAILED:
                    if (msg.obj != null) {
                        ToastUtil.showShort(getActivity(), msg.obj.toString());
                    }
                    break;

                case BILL_SIGNED:
                    // A null obj means the lookup returned no result at all, so fixed text is
                    // shown instead of a server message.
                    if (msg.obj == null) {
                        ToastUtil.show(getActivity(), "该订单已签收", Toast.LENGTH_SHORT);
                    } else
                        ToastUtil.show(getActivity(), msg.obj + "", Toast.LENGTH_SHORT);
                    break;
                case HASEXICTED:
                    ToastUtil.show(getActivity(), "该订单已存在", Toast.LENGTH_SHORT);
                    break;
            }
            // Runs after every case, so even a toast-only message re-pushes data to the adapter.
            adapter.updaeList(data);
        }
    };

    /**
     * Every bill scanned so far, newest first. Both threads synchronize on this object before
     * reading or changing it.
     */
    private LinkedList<BillInfo> scanList = new LinkedList<>();
    private final int GETNETINFO_SUCCESS = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_listviewfragmnet, container, false);
        // Created here so the adapter built in onViewCreated gets a non-null list.
        data = new ArrayList<>();
        Bundle bundle = getArguments();
        // The caller must supply arguments with "flag" and "kind". With no arguments at all,
        // getArguments returns null and the next line fails.
        flag = bundle.getString("flag");
        kind = bundle.getInt("kind");
        broadCast = new RefreshReceiver();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullListView = (ListView) view.findViewById(R.id.lv_common_listview_lv);
        avloading = (AVLoadingIndicatorView) view.findViewById(R.id.av_signoff_modify_loading);
        checkBox = (CheckBox) view.findViewById(R.id.signoff_check_all);
        tv_save = (TextView) view.findViewById(R.id.tv_signoffbottom_save);

        llDate = (LinearLayout) view.findViewById(R.id.ll_date);
        tvStart = (TextView) view.findViewById(R.id.tv_netstatistics_startdate);
        tvEnd = (TextView) view.findViewById(R.id.tv_netstatistics_enddate);

        if (kind == 3){
            tv_save.setVisibility(View.GONE);
        }else if (kind == 1){
            llDate.setVisibility(View.GONE);
        }

        // Both dates default to today as yyyy-MM-dd. Calendar.MONTH is zero-based, so 2 with day 5
        // becomes "-03-05".
        if (kind != 1){
            Calendar ca = Calendar.getInstance();//得到当前日期
            int year = ca.get(Calendar.YEAR);
            int month = ca.get(Calendar.MONTH);
            int day = ca.get(Calendar.DAY_OF_MONTH);

            String y = String.format("%04d", year);
            String m = String.format("%02d", month + 1);
            String d = String.format("%02d", day);

            startDate = y + "-" + m + "-" + d;
            endDate = y + "-" + m + "-" + d;

            tvStart.setText(startDate);
            tvEnd.setText(endDate);
        }

        // The chosen date comes back in onActivityResult under START_DATE or END_DATE and triggers
        // a refetch.
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
                startActivityForResult(intent, START_DATE);
            }
        });
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
                startActivityForResult(intent, END_DATE);
            }
        });
        // Only does anything for kind 1, where it opens the scanner straight away.
        setTvText(kind);
        // The fragment is passed in as the item-click callback and, on the next lines, as the
        // AutoSign source.
        adapter = new SignOffAdapter(getActivity(), data, view, kind, this);
        adapter.setLoadingIndicatorView(avloading);
        adapter.setAutoSign(this);
        pullListView.setAdapter(adapter);
        // Unregistered in onDestroy. Each matching broadcast reloads the list through
        // RefreshReceiver.
        getActivity().registerReceiver(broadCast, new IntentFilter("com.weltavex.programmerproject.activity.finish"));
        netRequest();

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (adapter != null) {
                    if (b) {
                        adapter.checkAll(true);
                    } else {
                        adapter.checkAll(false);
                    }
                }

            }
        });

        // Submits the bills currently selected in the adapter, and refuses when nothing is
        // selected.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter == null) {
                    ToastUtil.showShort(getActivity(), "当前不能签收");
                } else {
                    ArrayList<BillInfo> selectInfos = adapter.getSelected();
                    if (selectInfos.size() == 0) {
                        ToastUtil.showShort(getActivity(), "请选择一张签收单");
                    } else {
                        addSignBills(selectInfos);
                    }
                }
            }
        });
    }

    /**
     * Acts only for kind 1. Other kinds fall through with no effect.
     */
    private void setTvText(int kind) {
        switch (kind) {
            case 1:
                Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
                startActivityForResult(intent, REQUST_QRCODE);
                break;
        }
    }


    /**
     * 运单签收
     *
     * @param list 签收的订单信息列表
     */
    private void addSignBills(final ArrayList<BillInfo> list) {
        // A single timestamp is taken on the calling thread and used as SingDate for every bill in
        // the batch.
        final String date = CommonFun.ConverToString_PreciseMinute(new Date(System.currentTimeMillis()));
        final ArrayList<BillInfo> failedList = new ArrayList<>();
        // Posts one request per bill in list order on a daemon thread, then reports every failure
        // in one message.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                for (int i = 0; i < list.size(); i++) {
                    BillInfo addInfo = list.get(i);
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        String remark = "";
                        if (remark == null) {
                            remark = "";
                        }
                        // The four amounts are zeroed on the BillInfo itself and then read back
                        // into IRAP, IHRUC, IACoF and IPfgL. The request therefore always carries
                        // "0", and the caller's objects are changed.
                        addInfo.setDeliveryCharge("0");
                        addInfo.setAgencyMoney("0");
                        addInfo.setLoanFactorage("0");
                        addInfo.setAdvance("0");
                        // Built from the waybill number and the loop index, e.g. waybill "A1" at
                        // index 2 gives "qianshouA1qs2".
                        String signBillNo = "qianshou" + addInfo.getWayBillNum() + "qs" + i;
                        jsonObject.put("SignBillNo", signBillNo);
                        jsonObject.put("PrincipalID", AppStaticInfo.getUserInfo().getEmployeeID());
                        jsonObject.put("Principal", AppStaticInfo.getUserInfo().getEmployeeName());
                        jsonObject.put("SingDate", date);
                        jsonObject.put("SignerIdCard", "");

                        //备注
                        jsonObject.put("Remark", AppStaticInfo.getUserInfo().getEmployeeName());

                        jsonObject.put("Ids", addInfo.getEntrustNum());
                        jsonObject.put("IRAP", addInfo.getDeliveryCharge());
                        jsonObject.put("IHRUC", addInfo.getAgencyMoney());
                        jsonObject.put("IACoF", addInfo.getLoanFactorage());
                        jsonObject.put("IPfgL", addInfo.getAdvance());
                        jsonObject.put("AccSubjectId", "");

                        jsonObject.put("Way", "");

                        //摘要
                        jsonObject.put("Summary", remark);

                        JSONArray jsonArray = new JSONArray();
                        JSONObject imageInfo = new JSONObject();
                        imageInfo.put("FilePath", "");
                        imageInfo.put("FileName", "");
                        jsonArray.put(imageInfo);
                        jsonObject.put("ImagesInfo", jsonArray);
                    } catch (Exception e) {
                    }
                    // A response with Code 0 counts as a failure, and its Message is prefixed to
                    // the failure text. Any other code is a success. A null or unparseable
                    // response is also a failure. setTerminalStation carries the failure text on
                    // the bill.
                    result = CallHHBHttpHelper.addSignBill(jsonObject.toString());
                    if (result != null) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            int code = resultJson.getInt("Code");
                            String message = resultJson.getString("Message");
                            if (code == 0) {
                                addInfo.setTerminalStation(message + " 签收失败");
                                failedList.add(addInfo);
                            }
                        } catch (JSONException e) {
                            addInfo.setTerminalStation(" 签收失败");
                            failedList.add(addInfo);
                        }
                    } else {
                        addInfo.setTerminalStation(" 签收失败");
                        failedList.add(addInfo);
                    }
                }
                // The failed waybill numbers are joined with spaces into one toast, e.g. "A1 B2
                // 签收失败".
                if (!failedList.isEmpty()) {
                    StringBuilder failedText = new StringBuilder();
                    for (BillInfo failed : failedList) {
                        failedText.append(failed.getWayBillNum()).append(" ");
                    }
                    failedText.append("签收失败");
                    Message failMsg = new Message();
                    failMsg.what = DATA_FAILED;
                    failMsg.obj = failedText.toString();
                    mHandler.sendMessage(failMsg);
                }
                // Sent after the failure message, so the toast shows before the reload starts.
                mHandler.sendEmptyMessage(ADD_SIGN);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * 获取运单信息
     */
    private void netRequest() {
        avloading.setVisibility(View.VISIBLE);
        // Scan mode has no server list. The spinner is shown, but no fetch thread starts.
        if (kind != 1) {
            Thread thread = new Thread(new NetThread());
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public boolean isAutosign() {
        // Auto-sign is reported only in scan mode.
        return kind == 1;
    }

    @Override
    public void itemClick(int position) {
        Intent intent = new Intent(getActivity(), SignOffDetailActivity.class);
        Bundle bundle = new Bundle();
        // position indexes the adapter's own list, which after updateSearchData can differ from
        // this.data.
        bundle.putSerializable("javabean", adapter.getData().get(position));
        bundle.putString("flag", flag);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * The int parameter hides the String field of the same name and goes to the adapter as given.
     */
    public void updateSearchData(List<BillInfo> search_data, int flag) {
        adapter.setData(search_data, flag);
        adapter.notifyDataSetChanged();
    }

    public ArrayList<BillInfo> getData() {
        return this.data;
    }

    /**
     * Waits one second, then reopens the scanner unless the adapter reports a click. The
     * getActivity check covers the fragment being detached during the wait.
     */
    private void startScan() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    if (getActivity() != null) {
                        if (!adapter.isClicked()) {
                            Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
                            startActivityForResult(intent, REQUST_QRCODE);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        if (!thread.isAlive()) {
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only RESULT_OK results are handled, so a cancelled scan or date pick does nothing and
        // ends the scan loop.
        if (resultCode == activity.RESULT_OK) {
            if (requestCode == REQUST_QRCODE) {
                boolean isContinue;
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    isContinue = true;
                    // Looks the code up on a worker thread. The result arrives as
                    // SCAN_DATA_SUCCESS, HASEXICTED or BILL_SIGNED.
                    getScanData(scanResult);
                } else {
                    isContinue = false;
                    ToastUtil.show(getActivity(), "扫描失败", Toast.LENGTH_SHORT);
                    avloading.setVisibility(View.GONE);
                }
                // In scan mode each successful scan schedules the next one, until the adapter
                // reports a click.
                if (kind == 1) {
                    if (!adapter.isClicked()) {
                        if (isContinue) {
                            startScan();
                        }
                    }
                }
            } else {
                // Any other request code is treated as a date pick. The expected extra is an int
                // array of year, zero-based month and day, so month 0 becomes "01".
                int[] date = data.getIntArrayExtra("date");
                String y = String.format("%04d", date[0]);
                String m = String.format("%02d", date[1] + 1);
                String d = String.format("%02d", date[2]);
                String stringDate = y + "-" + m + "-" + d;
                switch (requestCode){
                    case START_DATE:
                        startDate = stringDate;
                        tvStart.setText(stringDate);
                        break;
                    case END_DATE:
                        endDate = stringDate;
                        tvEnd.setText(stringDate);
                        break;
                }
                // Refetches with the updated range. The other end of the range keeps its previous
                // value.
                netRequest();
            }
        }
    }

    /**
     * 扫描获取运单信息
     *
     * @param code
     */
    private void getScanData(final String code) {
        avloading.setVisibility(View.VISIBLE);
        final Thread scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result or a result that is not successful is reported as BILL_SIGNED with
                // the server's error text.
                DeliverBillResult result = CallHHBHttpHelper.getSearchCompactForSignScan(code);
                boolean flag = false;
                if (result != null && result.isSuccess()) {
                    List<BillInfo> billInfos = result.getBillInfos();
                    // Duplicates are found by waybill number and skipped, and one HASEXICTED is
                    // sent per matching entry. New bills go to the front: with scanList [B, A], a
                    // lookup returning A and C toasts for A and gives [C, B, A].
                    synchronized (scanList) {
                        for (BillInfo info : billInfos) {
                            for (int i = 0; i < scanList.size(); i++) {
                                if (scanList.get(i).getWayBillNum().equals(info.getWayBillNum())) {
                                    flag = true;
                                    mHandler.sendEmptyMessage(HASEXICTED);
                                }
                            }
                            if (!flag) {
                                scanList.addFirst(info);
                            }
                            // Reset for each incoming bill, so one duplicate does not suppress the
                            // bills after it.
                            flag = false;
                        }
                    }

                    // Sent even when every bill was a duplicate, so the handler copies the
                    // unchanged scanList into data again.
                    Message msg = new Message();
                    msg.what = SCAN_DATA_SUCCESS;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = BILL_SIGNED;
                    if (result != null) {
                        msg.obj = result.getErrorMessage();
                    }
                    mHandler.sendMessage(msg);
                }
            }
        });
        scanThread.setDaemon(true);
        scanThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the catch stops that from breaking onDestroy.
        try {
            getActivity().unregisterReceiver(broadCast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用来更新界面的广播接收器
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the list modes refresh. Data is cleared and the fetch restarts from page 1, and
            // the handler puts the new list in place when it arrives.
            if (kind != 1) {
                Logger.i("commonList  " + kind);
                data.clear();
                pageNumber = 1;
                netRequest();
            }
        }
    }

    class NetThread implements Runnable {

        @Override
        public void run() {
            // The query is built from the fields as they are when the thread runs, so a date
            // changed just before netRequest is included.
            JSONObject searchData = new JSONObject();
            try {
                // The paging numbers are sent as strings.
                searchData.put("pageNumber", pageNumber + "");
                searchData.put("pageSize", pageSize + "");
                searchData.put("code", "");
                searchData.put("BeginDate", startDate);
                searchData.put("EndDate", endDate);
                if ("not".equals(flag)) {       //如果是未签收的话
                    searchData.put("BillID", "0");
                } else {
                    searchData.put("BillID", "1");
                }
                DeliverBillResult result = CallHHBHttpHelper.getSignOffBill(searchData.toString());
                // On failure, a null result shows a fixed connection message and a failed result
                // shows the server's error text, both through DATA_FAILED.
                if (result != null && result.isSuccess()) {
                    Message msg = new Message();
                    msg.what = GETNETINFO_SUCCESS;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = DATA_FAILED;
                    if (result == null) {
                        msg.obj = "连接失败，请重新登录";
                    } else {
                        msg.obj = result.getErrorMessage();
                    }
                    mHandler.sendMessage(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
