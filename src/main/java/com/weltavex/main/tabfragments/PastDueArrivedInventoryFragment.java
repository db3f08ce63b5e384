/*
 * Shows one screen of arrived-goods inventory: it loads the logged-in user's department from local
 * storage, asks the server for all matching inventory rows, and lists them with a totals bar. The
 * flow is fixed: onCreateView reads the user's records and the fragment arguments, builds the
 * views, then starts one background request. The worker thread fetches and parses the response
 * into shared fields and a cache list. It then posts a message to mHandler, which updates the
 * views and copies the cache into the adapter's list. Tapping a row opens that department's detail
 * activity.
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
import com.weltavex.main.activity.ArrivedGoodsDetailsActivity;
import com.weltavex.main.adapter.Arrived_SendInventoryAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastDueArrivedInventoryFragment extends Fragment implements AdapterView.OnItemClickListener{

    private View view;


    private NetInfoDao netInfoDao;

    /**
     * Stays null until a response with Code "1" is parsed; the handler reads null as "nothing
     * loaded" and shows 0 rows plus a toast.
     */
    private Integer total;
    /** The server's message when it refuses the load; the no-data toast shows it. */
    private String errorMessage;
    /**
     * These totals come from the last element of the Rows array. They stay 0 if no successful
     * response has been parsed.
     */
    private double totalTransportFee;
    private double totalIHRUC;
    private double totalIACoF;
    /**
     * Boxed, unlike the other totals, so that null can mean "never set"; the handler then shows 0
     * pieces.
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
     * Raw response body, written by the worker thread in initData and read by getNetData on that
     * same thread before the handler is messaged.
     */
    private String resultStr;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * view updates run there rather than on the worker. Message 1 means the HTTP helper returned
     * null; message 0 means a response was parsed, successfully or not.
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
                case 0:
                    avi.setVisibility(View.INVISIBLE);
                    avi.hide();
                    // Advances only after a load completes; the count is sent as pageNumber in the
                    // request built by initData.
                    pageNumber++;
                    // total is still null after an HTTPERROR reply, after a Code other than "1",
                    // or when parsing failed before reading Total.
                    if (total != null) {
                        tv_billcount.setText(String.valueOf(total) + "行");
                    } else {
                        tv_billcount.setText("0行");
                        ToastUtil.show(getContext(),errorMessage != null ? errorMessage : "没有数据",Toast.LENGTH_SHORT);
                    }
                    // Money totals are rounded to two decimals, e.g. 12.5 becomes "12.50元".
                    tv_totalTransportFee.setText(String.format("%.2f", totalTransportFee) + "元");
                    tv_totalIHRUC.setText(String.format("%.2f", totalIHRUC) + "元");
                    tv_totalIACoF.setText(String.format("%.2f", totalIACoF) + "元");
                    if(totalQty!=null){
                        // Cuts the Double's text at the decimal point instead of rounding: 37.0
                        // gives "37件", and 2.9 would give "2件".
                        tv_totalQty.setText(totalQty.toString().substring(0,totalQty.toString().indexOf(".")) + "件");
                    }else{
                        tv_totalQty.setText( "0" + "件");
                    }
                    // Weight and volume are concatenated as raw doubles with no formatting, e.g.
                    // 3.5 becomes "3.5吨".
                    tv_totalWeight.setText(totalWeight + "吨");
                    tv_totalVolume.setText(totalVolume + "方");
                    // The adapter holds data_real, so its list changes only here, on the handler's
                    // thread. data_cache is the list the worker filled.
                    data_real.clear();
                    data_real.addAll(data_cache);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /*****控件************************************/
    private TextView tv_address_1;//收货
    private TextView tv_address_2;//收货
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
     * Replaced with today's date in onCreateView, and also passed on to the detail screen on item
     * click.
     */
    private String endDate = "";
    private String startDate = "";
    /**
     * Passed to the adapter class that is shared with the send-inventory fragment.
     */
    private final String flag = "arrived";

    /**
     * data_cache is filled by the worker thread during parsing. data_real is the list bound to the
     * adapter and receives a copy in the handler.
     */
    private ArrayList<GoodsResult> data_cache;//全部数据*************************
    private ArrayList<GoodsResult> data_real;//全部数据*************************

    /**
     * Taken from the "startNet" argument and sent to the server as zNetDeptID.
     */
    private String startNetId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        data_cache = new ArrayList<>();
        data_real = new ArrayList<>();

        // Order matters: initView writes header text from the fields getDaoData sets. initData
        // uses the avi indicator that initView finds, and the handler later needs the adapter.
        getDaoData();
        Bundle bundle = getArguments();
        // The fragment must be created with arguments; a null Bundle would throw here.
        startDate = bundle.getString("startDate");
        startNetId = bundle.getString("startNet");

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence +1. Parts are not zero-padded, so month index 2 and
        // day 5 yield "...-3-5".
        endDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);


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
        // Both lookups must find a record or this line throws. The employee's department id
        // selects the network record whose area is shown in the header.
        user_netDeptArea = netInfoDao.selectNetInfoByID(serviceGuid, userInfo.getNetDeptId()).getNetDeptArea();
        user_netDeptName = userInfo.getNetDeptName();
    }

    /*************************************
     * 初始化控件
     ******************************************/
    private void initView(LayoutInflater inflater, ViewGroup container) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_inventory, container, false);

        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);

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

        // Header shows the user's department area in brackets, followed by the department name.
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
            // Asks for a page as large as an int allows, sent as the string "2147483647".
            jsonObject.put("pageSize", Integer.MAX_VALUE + "");
            // With Android's org.json, putting a null value removes the key, so NetDeptID,
            // BeginAdd and EndAdd are absent from the request body.
            jsonObject.put("NetDeptID", null);
            jsonObject.put("StartDate", startDate);
            jsonObject.put("EndDate", endDate);
            jsonObject.put("BeginAdd", null);
            jsonObject.put("EndAdd", null);
            jsonObject.put("zNetDeptID", startNetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        avi.setVisibility(View.VISIBLE);
        avi.show();
        // The network call and the parsing both run on this thread. Only mHandler touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i("请求=" + jsonObject.toString());
                resultStr = CallHHBHttpHelper.getInventoryInfo(jsonObject.toString(), "SearchReceiptInventory");

                Logger.i("resultStr=" + resultStr);
                // Only a null response yields message 1. Any other string, including "HTTPERROR",
                // is parsed and then yields message 0.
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

    /*************************************
     * 解析数据
     ******************************************/
    private void getNetData() {
        GoodsResult result = new GoodsResult();
        // Network trouble is shown by adding one GoodsResult flagged with callHTTPError to the
        // list. total stays null, so the header reads 0 rows.
        if (FonYuanStringUtils.equalsIgnoreCase("HTTPERROR", resultStr)) {//判断如果网络出现问题，就在第一个
            result.setCallHTTPError(true);
            data_cache.add(result);
        } else {
            try {
                JSONObject jsonRoot = new JSONObject(resultStr);
                String code = jsonRoot.getString("Code");
                String error = jsonRoot.getString("Message");
                // Code "1" marks success. Data holds a JSON string that must be parsed a second
                // time to reach Total and Rows.
                if (FonYuanStringUtils.equals("1", code)) {
                    String branchStr = jsonRoot.getString("Data");
                    JSONObject jsonBranch = new JSONObject(branchStr);
                    total = jsonBranch.getInt("Total");
                    JSONArray jsonArray = jsonBranch.getJSONArray("Rows");

                    // the last row holds the totals
                    for (int i = 0; i < jsonArray.length() - 1; i++) {

                        JSONObject jsonChild = (JSONObject) jsonArray.get(i);
                        String orders = jsonChild.getString("Orders");
                        double transportFee = jsonChild.getDouble("TransportFee");
                        double qty = jsonChild.getDouble("Qty");
                        double weight = jsonChild.getDouble("Weight");
                        double volume = jsonChild.getDouble("Volume");
                        String netDeptID = jsonChild.getString("NetDeptID");
                        String netDeptName = jsonChild.getString("NetDeptName");
                        double IHRUC = jsonChild.getDouble("IHRUC");
                        double IACoF = jsonChild.getDouble("IACoF");

                        GoodsResult item = new GoodsResult();
                        item.setOrders(orders);
                        item.setTransportFee(transportFee);
                        item.setQty(qty);
                        item.setWeight(weight);
                        item.setVolume(volume);
                        item.setNetDeptID(netDeptID);
                        item.setNetDeptName(netDeptName);
                        item.setIHRUC(IHRUC);
                        item.setIACoF(IACoF);
                        data_cache.add(item);
                    }
                    // The totals row is read for six fields only, with no Orders or NetDeptID.
                    JSONObject jsonChild = (JSONObject) jsonArray.get(jsonArray.length() - 1);
                    totalTransportFee = jsonChild.getDouble("TransportFee");
                    totalIHRUC = jsonChild.getDouble("IHRUC");
                    totalIACoF = jsonChild.getDouble("IACoF");
                    totalQty = jsonChild.getDouble("Qty");
                    totalWeight = jsonChild.getDouble("Weight");
                    totalVolume = jsonChild.getDouble("Volume");
                } else {
                    // Any Code other than "1" keeps the server's Message for the handler's toast.
                    // No rows or totals are read.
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
        // position indexes data_real, the same list the adapter shows. The detail screen gets the
        // department and today's date under the key "end_date".
        Intent intent = new Intent(getActivity(), ArrivedGoodsDetailsActivity.class);
        intent.putExtra("NetDeptID", data_real.get(position).getNetDeptID());
        intent.putExtra("NetDeptName", data_real.get(position).getNetDeptName());
        intent.putExtra("end_date", endDate);
        startActivity(intent);
    }
}
