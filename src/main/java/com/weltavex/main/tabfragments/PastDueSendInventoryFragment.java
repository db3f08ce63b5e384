/*
 * Shows one screen of send-goods inventory toward a destination network chosen through the
 * fragment arguments. onCreateView reads the logged-in user's department from local storage, reads
 * the start date and destination from the arguments, builds the views, and then starts one
 * background request. The worker thread stores the raw reply, parses it into totals and a cache
 * list, and then messages mHandler. The handler updates the header, the activity's totals bar and
 * the adapter's list. A row tap opens the send-detail activity for that department together with
 * the destination name.
 */
package com.weltavex.main.tabfragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastDueSendInventoryFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View view;

    private NetInfoDao netInfoDao;

    /**
     * Null until a Code "1" response supplies Total. The handler treats null as "no data" and
     * shows 0 rows together with a toast.
     */
    private Integer total;
    /** The server's message when it refuses the load; the no-data toast shows it. */
    private String errorMessage;
    /**
     * Filled from the final element of Rows. They remain 0 when nothing was parsed.
     */
    private double totalTransportFee;
    private double totalIHRUC;
    private double totalIACoF;
    /**
     * Kept as a Double so that null can stand for "not loaded"; the handler then writes "0件".
     */
    private Double totalQty;
    private double totalWeight;
    private double totalVolume;

    private TextView tv_totalTransportFee;
    private TextView tv_totalIHRUC;
    private TextView tv_totalIACoF;
    private TextView tv_totalQty;
    private TextView tv_totalWeight;
    private TextView tv_totalVolume;

    /**
     * Response text, set and parsed on the worker thread before message 0 or 1 is posted.
     */
    private String resultStr;


    /**
     * Bound to the looper of the thread that constructs the fragment. Message 0 follows any
     * non-null response; message 1 follows a null response from the HTTP helper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    avi.setVisibility(View.INVISIBLE);
                    avi.hide();
                    // Advanced after each completed load; initData sends the page number in the
                    // request.
                    pageNumber++;
                    // Null here covers three cases: an "HTTPERROR" reply, a Code other than "1",
                    // and a parse failure before Total was read.
                    if (total != null) {
                        tv_billcount.setText(String.valueOf(total) + "行");
                    } else {
                        tv_billcount.setText("0行");
                        ToastUtil.show(getContext(), errorMessage != null ? errorMessage : "没有数据", Toast.LENGTH_SHORT);
                    }
                    // Two-decimal rounding of money, e.g. 7.5 displays as "7.50元".
                    tv_totalTransportFee.setText(String.format("%.2f", totalTransportFee) + "元");
                    tv_totalIHRUC.setText(String.format("%.2f", totalIHRUC) + "元");
                    tv_totalIACoF.setText(String.format("%.2f", totalIACoF) + "元");
                    if(totalQty!=null){
                        // Keeps the digits before the decimal point with no rounding: 15.0 becomes
                        // "15件", and 4.8 becomes "4件".
                        tv_totalQty.setText(totalQty.toString().substring(0,totalQty.toString().indexOf(".")) + "件");
                    }else{
                        tv_totalQty.setText( "0" + "件");
                    }
                    // Weight and volume are printed in Java's default double format, e.g. 0.25
                    // becomes "0.25方".
                    tv_totalWeight.setText(totalWeight + "吨");
                    tv_totalVolume.setText(totalVolume + "方");
                    // Only the list bound to the adapter is replaced here, on the handler's
                    // thread. data_cache is what the worker filled.
                    data_real.clear();
                    data_real.addAll(data_cache);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    ToastUtil.show(getContext(),"获取数据失败",Toast.LENGTH_SHORT);
                    avi.setVisibility(View.INVISIBLE);
                    avi.hide();
                    break;
                default:
                    break;
            }
        }
    };


    /*****控件************************************/
    private TextView tv_address_1;//发货
    private TextView tv_address_2;//发货
    private TextView tv_billcount;//票数
    private AVLoadingIndicatorView avi;

    private ListView lv;
    private Arrived_SendInventoryAdapter adapter;


    /*****用户************************************/
    private String serviceGuid;
    private UserInfo userInfo;
    private UserDao userDao;
    private String userName;
    private String user_netDeptName;
    private String user_netDeptArea;

    /*****信息***********************************/
    private int pageNumber = 1;
    /**
     * Always overwritten with today's date in onCreateView before any request uses it.
     */
    private String endDate = "1970-1-1";
    private String startDate = "";
    /**
     * Handed to the adapter class that is also used by the arrived-inventory fragment.
     */
    private final String flag = "send";
    /**
     * Destination name from the "endNetName" argument. It is only forwarded to the detail
     * activity.
     */
    private String endDeptName = "";


    /**
     * data_cache is written by the worker thread; data_real is the adapter's backing list and is
     * filled only from the cache in the handler.
     */
    private ArrayList<GoodsResult> data_cache;//全部数据*************************
    private ArrayList<GoodsResult> data_real;//全部数据*************************

    /**
     * Destination network id from the "endNet" argument, sent to the server as ArrFallNetID.
     */
    private String endNetId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        data_cache = new ArrayList<>();
        data_real = new ArrayList<>();

        // getDaoData must run before initView, which shows its fields. initView must run before
        // initData, which shows the avi indicator, and the handler uses the adapter.
        getDaoData();
        // A missing arguments Bundle throws on the first getString below.
        Bundle bundle = getArguments();

        Calendar calendar = Calendar.getInstance();
        // MONTH counts from zero, so 1 is added. No zero padding is applied, so month index 10 and
        // day 9 yield "...-11-9".
        endDate = calendar.get(Calendar.YEAR) +  "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        startDate = bundle.getString("startDate");
        endNetId = bundle.getString("endNet");
        endDeptName = bundle.getString("endNetName");

        initView(inflater, container);//控件

        initData(pageNumber);//数据

        return view;
    }

    /**
     * 获取用户登陆信息
     */
    private void getDaoData() {
        serviceGuid = AppStaticInfo.getLoginedServerGuid();
        userDao = new UserDao(getActivity());
        netInfoDao = new NetInfoDao(getActivity());
        userName = AppStaticInfo.getUserLoginName();
        userInfo = userDao.selectEmployeeInfo(serviceGuid, userName);
        // Throws if either the employee or the network record is missing. The network area feeds
        // the header.
        user_netDeptArea = netInfoDao.selectNetInfoByID(serviceGuid, userInfo.getNetDeptId()).getNetDeptArea();
        user_netDeptName = userInfo.getNetDeptName();
    }

    /*************************************
     * 初始化控件
     ******************************************/
    private void initView(LayoutInflater inflater, ViewGroup container) {

        // Inflated without attaching, since the fragment framework adds the returned view.
        view = inflater.inflate(R.layout.fragment_inventory, container, false);

        avi = (AVLoadingIndicatorView)view.findViewById(R.id.avi);
        //中间Title
        tv_address_1 = (TextView) view.findViewById(R.id.tv_arrivedgoods_address_1);
        tv_address_2 = (TextView) view.findViewById(R.id.tv_arrivedgoods_address_2);
        tv_billcount = (TextView) view.findViewById(R.id.tv_arrivedgoods_billcount);

        //底部Title部分
        View bottom = getActivity().findViewById(R.id.lt_bottom_info);
        tv_totalTransportFee = (TextView) bottom.findViewById(R.id.tv_total);
        tv_totalIHRUC = (TextView) bottom.findViewById(R.id.tv_freight);
        tv_totalIACoF = (TextView) bottom.findViewById(R.id.tv_goodsprice);
        tv_totalQty = (TextView) bottom.findViewById(R.id.tv_goodscount);
        tv_totalWeight = (TextView) bottom.findViewById(R.id.tv_goodsweight);
        tv_totalVolume = (TextView) bottom.findViewById(R.id.tv_goodsbulk);

        // The user's department area is shown in brackets, then the department name.
        tv_address_1.setText("【" + user_netDeptArea + "】");
        tv_address_2.setText(user_netDeptName);

        lv = (ListView) view.findViewById(R.id.lv_inventory_lv);

        adapter = new Arrived_SendInventoryAdapter(getActivity(), data_real, flag);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    /*************************************
     * 数据接口
     ******************************************/
    private void initData(final int pageNumber) {

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", "" + pageNumber);
            // Requests a page of int's largest size, sent as text.
            jsonObject.put("pageSize", Integer.MAX_VALUE + "");
            // Android's org.json drops a key when null is put, so these three keys are left out of
            // the body.
            jsonObject.put("NetDeptID", null);
            jsonObject.put("StartDate", startDate);
            jsonObject.put("EndDate", endDate);
            jsonObject.put("BeginAdd", null);
            jsonObject.put("EndAdd", null);
            jsonObject.put("ArrFallNetID", endNetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        avi.setVisibility(View.VISIBLE);
        avi.show();
        // Both the request and the parsing happen off the view thread. Results reach the views
        // only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                resultStr = CallHHBHttpHelper.getInventoryInfo(jsonObject.toString(), "SearchCompactInventory");
                Logger.i("data  " + jsonObject.toString() + "\nresultStr=" + resultStr);
                // Every non-null reply, even "HTTPERROR", goes through getNetData and ends with
                // message 0. Only null gives message 1.
                if (resultStr != null) {
                    getNetData();
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }else{
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /*************************************
     * 解析数据
     ******************************************/
    private void getNetData() {
        GoodsResult result = new GoodsResult();
        // Compared without regard to case. It adds a single item flagged callHTTPError, and total
        // stays null.
        if (FonYuanStringUtils.equalsIgnoreCase("HTTPERROR", resultStr)) {//判断如果网络出现问题，就在第一个
            result.setCallHTTPError(true);
            data_cache.add(result);
        } else {
            try {
                JSONObject jsonRoot = new JSONObject(resultStr);
                String code = jsonRoot.getString("Code");
                String error = jsonRoot.getString("Message");
                // Success is Code "1". Data is itself a JSON string and is parsed into its own
                // object.
                if (FonYuanStringUtils.equals("1", code)) {
                    String branchStr = jsonRoot.getString("Data");
                    JSONObject jsonBranch = new JSONObject(branchStr);
                    total = jsonBranch.getInt("Total");
                    JSONArray jsonArray = jsonBranch.getJSONArray("Rows");

                    // the last row holds the totals
                    for (int i = 0; i < jsonArray.length() - 1; i++) {
                        GoodsResult item = new GoodsResult();
                        JSONObject jsonChild = (JSONObject) jsonArray.get(i);
                        item.setOrders(jsonChild.getString("Orders"));
                        item.setTransportFee(jsonChild.getDouble("TransportFee"));
                        item.setQty(jsonChild.getDouble("Qty"));
                        item.setWeight(jsonChild.getDouble("Weight"));
                        item.setVolume(jsonChild.getDouble("Volume"));
                        item.setNetDeptID(jsonChild.getString("NetDeptID"));
                        item.setNetDeptName(jsonChild.getString("NetDeptName"));
                        item.setIHRUC(jsonChild.getDouble("IHRUC"));
                        item.setIACoF(jsonChild.getDouble("IACoF"));
                        data_cache.add(item);
                    }
                    // Only six total fields are read from the final row.
                    JSONObject jsonChild = (JSONObject) jsonArray.get(jsonArray.length() - 1);
                    totalTransportFee = jsonChild.getDouble("TransportFee");
                    totalIHRUC = jsonChild.getDouble("IHRUC");
                    totalIACoF = jsonChild.getDouble("IACoF");
                    totalQty = jsonChild.getDouble("Qty");
                    totalWeight = jsonChild.getDouble("Weight");
                    totalVolume = jsonChild.getDouble("Volume");
                } else {
                    // For a refused request the server Message is kept for the handler's toast.
                    result.setErrorMessage(error);
                    errorMessage = error;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes data_real, the adapter's list. The destination name and
        // today's date go to the detail screen; the date uses the key "EndDate".
        Intent intent = new Intent(getActivity(), SendGoodsDetailsActivity.class);
        intent.putExtra("NetDeptID",data_real.get(position).getNetDeptID());
        intent.putExtra("NetDeptName",data_real.get(position).getNetDeptName());
        intent.putExtra("EndDate",endDate);
        intent.putExtra("endNetName",endDeptName);
        startActivity(intent);
    }

}
