/*
 * Shows today's outgoing-goods inventory for the logged-in user's network department and follows
 * the same flow as the arrived fragment. onCreateView loads the user and department, binds the
 * header, list and host-activity totals, then starts one worker thread that calls
 * SearchCompactInventory. The worker parses the response into data_cache and the total fields
 * before it posts message 0, or message 1 on null. The handler then hides the spinner, fills the
 * totals and swaps data_cache into the adapter's data_real. A row tap opens the send-goods details
 * for that department with today's date.
 */
package com.weltavex.main.tabfragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.UserDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.GoodsResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.SendGoodsDetailsActivity;
import com.weltavex.main.adapter.Arrived_SendInventoryAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日出货盘库
 */
public class TodaySendInventoryFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Response text written by the worker thread and read by getNetData on that same thread.
     */
    private String resultStr;
    /**
     * The adapter's own list; it changes only in the handler, followed by notifyDataSetChanged.
     */
    private ArrayList<GoodsResult> data_real;
    /**
     * Worker-side buffer that the handler copies into data_real once parsing has finished.
     */
    private ArrayList<GoodsResult> data_cache;
    private Arrived_SendInventoryAdapter adapter;
    private AVLoadingIndicatorView avi;

    //合计
    private double totalTransportFee;//总运费
    /**
     * Together with totalIACoF, filled from the summary row's same-named fields and shown to two
     * decimals.
     */
    private double totalIHRUC;
    private double totalIACoF;
    /**
     * Null until a summary row is parsed, and shown as 0件 while null.
     */
    private Double totalQty;//件数
    private double totalWeight;//重量
    private double totalVolume;//体积
    private TextView tv_totalTransportFee;
    private TextView tv_totalIHRUC;
    private TextView tv_totalIACoF;
    private TextView tv_totalQty;
    private TextView tv_totalWeight;
    private TextView tv_totalVolume;
    private ListView lv;
    private TextView tv_address_1;
    private TextView tv_address_2;
    private TextView tv_billcount;

    private NetInfoDao netInfoDao;
    private UserDao userDao;
    private String user_netDeptId;
    private String user_netDeptArea;
    private String user_netDeptName;
    private String userName;
    private UserInfo userInfo;
    private String serviceGuid;

    /**
     * Row count from Data.Total; still null after a refusal, an HTTPERROR or an early parse
     * failure, which triggers the no-data toast.
     */
    private Integer total;
    /** The server's message when it refuses the load; the no-data toast shows it. */
    private String errorMessage;

    private String endDate;
    /**
     * what=0 follows a completed getNetData, whatever its outcome; what=1 follows a null response.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://获取数据
                    avi.setVisibility(View.INVISIBLE);
                    avi.hide();
                    pageNumber++;
                    if (total != null) {
                        // A Total of 8 shows as "8行".
                        tv_billcount.setText(String.valueOf(total) + "行");
                    } else {
                        tv_billcount.setText("0" + "行");
                        ToastUtil.show(getContext(), errorMessage != null ? errorMessage : "没有数据", Toast.LENGTH_SHORT);
                    }
                    // "%.2f" turns 99.1 into "99.10元".
                    tv_totalTransportFee.setText(String.format("%.2f", totalTransportFee) + "元");
                    tv_totalIHRUC.setText(String.format("%.2f", totalIHRUC) + "元");
                    tv_totalIACoF.setText(String.format("%.2f", totalIACoF) + "元");
                    if (totalQty != null) {
                        // Removes the ".0" tail, so 40.0 shows as "40件".
                        tv_totalQty.setText(totalQty.toString().substring(0, totalQty.toString().indexOf(".")) + "件");
                    } else {
                        tv_totalQty.setText("0" + "件");
                    }
                    // Not rounded, so 0.25 shows as "0.25吨".
                    tv_totalWeight.setText(totalWeight + "吨");
                    tv_totalVolume.setText(totalVolume + "方");
                    // Cleared and refilled in place, because the adapter holds this exact list
                    // instance.
                    data_real.clear();
                    data_real.addAll(data_cache);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    ToastUtil.show(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                    // Only the null-response case toasts a failure; the list and totals keep their
                    // previous contents.
                    avi.setVisibility(View.INVISIBLE);
                    avi.hide();
                    break;
            }
        }
    };
    /**
     * The first request sends 1; the handler increments it after each load.
     */
    private int pageNumber = 1;
    private View view;
    /**
     * The adapter receives "send" here; the arrived fragment passes "arrived".
     */
    private final String flag = "send";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created first because initView builds the adapter on data_real.
        data_cache = new ArrayList<GoodsResult>();
        data_real = new ArrayList<GoodsResult>();
        // getDaoData must run before initView, which shows the area and name, and initView before
        // initData, which uses avi.
        getDaoData();
        initView(inflater, container);
        initData(pageNumber);
        return view;
    }

    private void getDaoData() {
        serviceGuid = AppStaticInfo.getLoginedServerGuid();
        userDao = new UserDao(getActivity());
        netInfoDao = new NetInfoDao(getActivity());
        userName = AppStaticInfo.getUserLoginName();

        // The employee record is found by server guid and login name; its NetDeptId keys the area
        // lookup.
        userInfo = userDao.selectEmployeeInfo(serviceGuid, userName);
        user_netDeptId = userInfo.getNetDeptId();
        user_netDeptArea = netInfoDao.selectNetInfoByID(serviceGuid, userInfo
                .getNetDeptId()).getNetDeptArea();
        user_netDeptName = userInfo.getNetDeptName();
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_inventory, container, false);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        //上面的信息
        tv_address_1 = (TextView) view.findViewById(R.id.tv_arrivedgoods_address_1);
        tv_address_2 = (TextView) view.findViewById(R.id.tv_arrivedgoods_address_2);
        tv_billcount = (TextView) view.findViewById(R.id.tv_arrivedgoods_billcount);

        // Taken from the host activity's lt_bottom_info, the same views the arrived fragment
        // writes.
        View bottom = getActivity().findViewById(R.id.lt_bottom_info);
        tv_totalTransportFee = (TextView) bottom.findViewById(R.id.tv_total);
        tv_totalIHRUC = (TextView) bottom.findViewById(R.id.tv_freight);
        tv_totalIACoF = (TextView) bottom.findViewById(R.id.tv_goodsprice);
        tv_totalQty = (TextView) bottom.findViewById(R.id.tv_goodscount);
        tv_totalWeight = (TextView) bottom.findViewById(R.id.tv_goodsweight);
        tv_totalVolume = (TextView) bottom.findViewById(R.id.tv_goodsbulk);

        // Shows the area inside 【】 and the department name beside it.
        tv_address_1.setText("【" + user_netDeptArea + "】");
        tv_address_2.setText(user_netDeptName);
        //ListView
        lv = (ListView) view.findViewById(R.id.lv_inventory_lv);
        adapter = new Arrived_SendInventoryAdapter(getActivity(), data_real, flag);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    private void initData(int pageNumber) {
        //请求数据
        final JSONObject jsonObject = new JSONObject();
        // Today's date in the fixed GMT+8 zone; the month is shifted from zero-based and nothing
        // is zero-padded.
        Time time = new Time("GMT+8");
        time.setToNow(); //取得系统时间。
        endDate = time.year + "-" + (time.month + 1) + "-" + time.monthDay
        ;
        try {
            // Today's date is sent as both start and end, with one unbounded page, so all of
            // today's rows return together.
            jsonObject.put("pageNumber", "" + pageNumber);
            jsonObject.put("pageSize", Integer.MAX_VALUE);
            jsonObject.put("NetDeptID", null);
            jsonObject.put("StartDate", endDate);
            jsonObject.put("EndDate", endDate);
            jsonObject.put("BeginAdd", null);
            jsonObject.put("EndAdd", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        avi.setVisibility(View.VISIBLE);
        avi.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same request shape as the arrived fragment, but the SearchCompactInventory
                // method is used.
                resultStr = CallHHBHttpHelper.getInventoryInfo(jsonObject.toString(), "SearchCompactInventory");
                Logger.i("resultStr=" + resultStr);
                // A null response goes straight to message 1; every other response is parsed
                // first.
                if (resultStr != null) {
                    getNetData();
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private void getNetData() {
        // 这个用于标识单个请求是否正常返回
        GoodsResult result = new GoodsResult();
        // The single flagged GoodsResult becomes the only list item, and the handler shows 0行
        // because total is unset.
        if (FonYuanStringUtils.equalsIgnoreCase("HTTPERROR", resultStr)) {//请求接口失败
            result.setCallHTTPError(true);
            data_cache.add(result);
        } else {
            JSONObject jsonRoot = null;
            try {
                jsonRoot = new JSONObject(resultStr);
                // A missing Code or Message throws, and the handler then redraws with the earlier
                // values.
                String code = jsonRoot.getString("Code");
                String error = jsonRoot.getString("Message");
                if (FonYuanStringUtils.equals("1", code)) {

                    String branchStr = jsonRoot.getString("Data");
                    JSONObject jsonBranch = new JSONObject(branchStr);
                    // Set ahead of Rows, so it survives a failure in row parsing.
                    total = jsonBranch.getInt("Total");
                    JSONArray jsonArray = jsonBranch.getJSONArray("Rows");
                    // Skips the last element, which holds the totals; for 3 elements, two list
                    // rows are built and element 2 fills the totals.
                    for (int i = 0; i < jsonArray.length() - 1; i++) {
                        JSONObject jsonChild = (JSONObject) jsonArray.get(i);
                        {
                            GoodsResult rowResult = new GoodsResult();
                            rowResult.setOrders(jsonChild.getString("Orders"));
                            // A row lacking any field throws, leaving the rows added so far and
                            // the totals untouched.
                            rowResult.setTransportFee(jsonChild.getDouble("TransportFee"));
                            rowResult.setQty(jsonChild.getDouble("Qty"));
                            rowResult.setWeight(jsonChild.getDouble("Weight"));
                            rowResult.setVolume(jsonChild.getDouble("Volume"));
                            rowResult.setNetDeptID(jsonChild.getString("NetDeptID"));
                            rowResult.setNetDeptName(jsonChild.getString("NetDeptName"));
                            rowResult.setIHRUC(jsonChild.getDouble("IHRUC"));
                            rowResult.setIACoF(jsonChild.getDouble("IACoF"));
                            data_cache.add(rowResult);
                        }
                    }

                    // 最后一行是合计
                    JSONObject jsonChild = (JSONObject) jsonArray.get(jsonArray.length() - 1);
                    {
                        totalTransportFee = jsonChild.getDouble("TransportFee");
                        totalIHRUC = jsonChild.getDouble("IHRUC");
                        totalIACoF = jsonChild.getDouble("IACoF");
                        totalQty = jsonChild.getDouble("Qty");
                        totalWeight = jsonChild.getDouble("Weight");
                        totalVolume = jsonChild.getDouble("Volume");
                    }

                } else {//非1的时候
                    // 根据返回最外层的Code为标准，查看response最外层
                    result.setErrorMessage(error);
                    // Read by the handler's no-data toast; result is not added to the list here.
                    errorMessage = error;
                }
            } catch (JSONException e) {
                // Even after this, message 0 is posted and the handler shows whatever was parsed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), SendGoodsDetailsActivity.class);
        // The row is taken from data_real by position; today's date goes out under StartDate and
        // EndDate.
        intent.putExtra("NetDeptID", data_real.get(position).getNetDeptID());
        intent.putExtra("NetDeptName", data_real.get(position).getNetDeptName());
        intent.putExtra("EndDate", endDate);
        intent.putExtra("StartDate", endDate);
        startActivity(intent);
    }
}
