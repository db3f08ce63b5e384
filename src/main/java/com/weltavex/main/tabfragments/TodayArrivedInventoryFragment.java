/*
 * Shows today's arrived-goods inventory for the logged-in user's network department. onCreateView
 * reads the user and department from the local DAOs, inflates the list, binds the total fields in
 * the host activity, and starts one background request. The worker thread stores the raw response,
 * parses it in getNetData into data_cache and the total fields, and only then posts message 0, or
 * message 1 on a null response. mHandler hides the spinner, writes the totals, and copies
 * data_cache into data_real, which is the list the adapter shows. Tapping a row opens the
 * arrived-goods details for that row's department and today's date.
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
import com.weltavex.main.activity.ArrivedGoodsDetailsActivity;
import com.weltavex.main.adapter.Arrived_SendInventoryAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日到货盘库
 */
public class TodayArrivedInventoryFragment extends Fragment implements AdapterView.OnItemClickListener {


    /**
     * Raw response body, written and parsed on the worker thread before any message is posted.
     */
    private String resultStr;
    /**
     * The same list object the adapter holds; it is only changed inside the handler and is always
     * followed by notifyDataSetChanged.
     */
    private ArrayList<GoodsResult> data_real;
    /**
     * Filled by getNetData on the worker thread; the handler copies it into data_real, so the
     * adapter's list is never touched off the handler thread.
     */
    private ArrayList<GoodsResult> data_cache;
    private Arrived_SendInventoryAdapter adapter;
    private AVLoadingIndicatorView avi;
    //合计
    private double totalTransportFee;//总运费
    /**
     * totalIHRUC and totalIACoF come from the same-named fields of the summary row and are shown
     * with two decimals in 元.
     */
    private double totalIHRUC;
    private double totalIACoF;
    /**
     * Boxed so that null means no summary row was parsed; the handler then shows 0件.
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
     * Set from Data.Total only when Code is "1"; the handler treats null as no data.
     */
    private Integer total;
    /** The server's message when it refuses the load; the no-data toast shows it. */
    private String errorMessage;

    private String endDate;
    /**
     * what=1 means the helper returned null; what=0 is sent after getNetData returns, including
     * when the server refused the load, the response was HTTPERROR or parsing failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.show(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                    avi.setVisibility(View.INVISIBLE);
                    avi.hide();
                    break;
                case 0://获取数据
                    avi.setVisibility(View.INVISIBLE);
                    avi.hide();
                    // Advanced after each completed load, even when nothing was parsed.
                    pageNumber++;
                    if (total != null) {
                        // For example, a Total of 25 shows as "25行".
                        tv_billcount.setText(String.valueOf(total) + "行");
                    } else {
                        tv_billcount.setText("0" + "行");
                        ToastUtil.show(getContext(), errorMessage != null ? errorMessage : "没有数据", Toast.LENGTH_SHORT);
                    }
                    // Two decimals, so 1234.5 shows as "1234.50元".
                    tv_totalTransportFee.setText(String.format("%.2f", totalTransportFee) + "元");
                    tv_totalIHRUC.setText(String.format("%.2f", totalIHRUC) + "元");
                    tv_totalIACoF.setText(String.format("%.2f", totalIACoF) + "元");
                    if (totalQty != null) {
                        // Double.toString gives, for example, "12.0", and cutting at the dot shows
                        // "12件".
                        tv_totalQty.setText(totalQty.toString().substring(0, totalQty.toString().indexOf(".")) + "件");
                    } else {
                        tv_totalQty.setText("0" + "件");
                    }
                    // Weight and volume use Double's default text with no rounding, so 3.5 shows
                    // as "3.5吨".
                    tv_totalWeight.setText(totalWeight + "吨");
                    tv_totalVolume.setText(totalVolume + "方");
                    // The contents are replaced rather than the list reassigned, because the
                    // adapter keeps its own reference to data_real.
                    data_real.clear();
                    data_real.addAll(data_cache);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Starts at 1 and is the value sent in the first request.
     */
    private int pageNumber = 1;
    private View view;
    /**
     * Handed to the shared adapter; the send fragment passes "send" instead.
     */
    private final String flag = "arrived";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists must exist before initView, because the adapter is constructed with
        // data_real.
        data_cache = new ArrayList<GoodsResult>();
        data_real = new ArrayList<GoodsResult>();
        // The order matters: initView writes the department area and name that getDaoData reads,
        // and initData shows avi, which initView binds.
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

        // The employee is found by server guid and login name, and the area then comes from a
        // second lookup by that employee's NetDeptId.
        userInfo = userDao.selectEmployeeInfo(serviceGuid, userName);
        user_netDeptId = userInfo.getNetDeptId();
        user_netDeptArea = netInfoDao.selectNetInfoByID(serviceGuid, userInfo
                .getNetDeptId()).getNetDeptArea();
        user_netDeptName = userInfo.getNetDeptName();
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_inventory, container, false);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        // 上面的信息
        tv_address_1 = (TextView) view.findViewById(R.id.tv_arrivedgoods_address_1);
        tv_address_2 = (TextView) view.findViewById(R.id.tv_arrivedgoods_address_2);
        tv_billcount = (TextView) view.findViewById(R.id.tv_arrivedgoods_billcount);

        // The total views are looked up in the host activity, not in this fragment's view, so the
        // host layout must contain lt_bottom_info; the send fragment writes to the same ids.
        View bottom = getActivity().findViewById(R.id.lt_bottom_info);
        tv_totalTransportFee = (TextView) bottom.findViewById(R.id.tv_total);
        tv_totalIHRUC = (TextView) bottom.findViewById(R.id.tv_freight);
        tv_totalIACoF = (TextView) bottom.findViewById(R.id.tv_goodsprice);
        tv_totalQty = (TextView) bottom.findViewById(R.id.tv_goodscount);
        tv_totalWeight = (TextView) bottom.findViewById(R.id.tv_goodsweight);
        tv_totalVolume = (TextView) bottom.findViewById(R.id.tv_goodsbulk);

        // The area is wrapped in 【】, so area X shows as "【X】".
        tv_address_1.setText("【" + user_netDeptArea + "】");
        tv_address_2.setText(user_netDeptName);
        // ListView
        lv = (ListView) view.findViewById(R.id.lv_inventory_lv);
        adapter = new Arrived_SendInventoryAdapter(getActivity(), data_real, flag);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    private void initData(int pageNumber) {
        //请求数据
        final JSONObject jsonObject = new JSONObject();
        // Uses the fixed GMT+8 zone rather than the device zone.
        Time time = new Time("GMT+8");
        time.setToNow(); //取得系统时间。
        // Time.month is zero-based, hence the +1; month and day are not zero-padded, so month
        // index 0 becomes "1".
        endDate = time.year + "-" + (time.month + 1) + "-" + time.monthDay
        ;
        try {
            // pageNumber is sent as a string and pageSize as Integer.MAX_VALUE so that all rows
            // come in one page; the same date as start and end limits the query to one day.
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
        // The network call runs off the UI thread; its result reaches views only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i("请求=" + jsonObject.toString());
                resultStr = CallHHBHttpHelper.getInventoryInfo(jsonObject.toString(), "SearchReceiptInventory");
                Logger.i("resultStr=" + resultStr);
                // Only a null response skips parsing; any other text, including "HTTPERROR" or a
                // refusal, goes through getNetData and then message 0.
                if (resultStr != null) {
                    getNetData();
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private void getNetData() {
        // 这个用于标识单个请求是否正常返回
        GoodsResult result = new GoodsResult();
        // One GoodsResult flagged as an HTTP error becomes the only list item; total stays null,
        // so the handler shows 0行 and the no-data toast.
        if (FonYuanStringUtils.equalsIgnoreCase("HTTPERROR", resultStr)) {//请求接口失败
            result.setCallHTTPError(true);
            data_cache.add(result);
        } else {
            JSONObject jsonRoot = null;
            try {

                jsonRoot = new JSONObject(resultStr);
                // getString throws if Code or Message is absent, and the catch then leaves the
                // totals and data_cache unchanged.
                String code = jsonRoot.getString("Code");
                String error = jsonRoot.getString("Message");
                // Code is compared as the string "1".
                if (FonYuanStringUtils.equals("1", code)) {

                    String branchStr = jsonRoot.getString("Data");
                    JSONObject jsonBranch = new JSONObject(branchStr);
                    // Total is set before Rows is read, so a later parsing failure still leaves a
                    // non-null row count.
                    total = jsonBranch.getInt("Total");
                    JSONArray jsonArray = jsonBranch.getJSONArray("Rows");
                    // Stops one short because the last element is the summary row; with 4
                    // elements, indices 0–2 become list rows and index 3 supplies the totals.
                    for (int i = 0; i < jsonArray.length() - 1; i++) {
                        JSONObject jsonChild = (JSONObject) jsonArray.get(i);
                        {
                            String orders = jsonChild.getString("Orders");
                            // A row missing any field throws here, ending parsing with the earlier
                            // rows kept and the totals not set.
                            double transportFee = jsonChild.getDouble("TransportFee");
                            double qty = jsonChild.getDouble("Qty");
                            double weight = jsonChild.getDouble("Weight");
                            double volume = jsonChild.getDouble("Volume");
                            String netDeptID = jsonChild.getString("NetDeptID");
                            String netDeptName = jsonChild.getString("NetDeptName");
                            double IHRUC = jsonChild.getDouble("IHRUC");
                            double IACoF = jsonChild.getDouble("IACoF");
                            GoodsResult rowResult = new GoodsResult();
                            rowResult.setOrders(orders);
                            rowResult.setTransportFee(transportFee);
                            rowResult.setQty(qty);
                            rowResult.setWeight(weight);
                            rowResult.setVolume(volume);
                            rowResult.setNetDeptID(netDeptID);
                            rowResult.setNetDeptName(netDeptName);
                            rowResult.setIHRUC(IHRUC);
                            rowResult.setIACoF(IACoF);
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
                    // Kept in the field for the handler's toast; in this branch result is not
                    // added to data_cache.
                    errorMessage = error;
                }
            } catch (JSONException e) {
                // After a parse failure, message 0 is still sent with whatever had been set.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ArrivedGoodsDetailsActivity.class);
        // position indexes data_real, the list the adapter shows; today's date is passed as both
        // start_date and end_date.
        intent.putExtra("NetDeptID", data_real.get(position).getNetDeptID());
        intent.putExtra("NetDeptName", data_real.get(position).getNetDeptName());
        intent.putExtra("start_date", endDate);
        intent.putExtra("end_date", endDate);
        startActivity(intent);
    }

}
