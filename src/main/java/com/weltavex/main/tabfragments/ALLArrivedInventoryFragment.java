/*
 * Shows the arrived-goods inventory for the logged-in user's network department as a list with
 * summary totals. onCreateView loads the user's department from local DAOs, builds the views, then
 * starts a background request. The worker thread stores the raw reply in resultStr, parses it into
 * data_cache and the total fields, and posts message 0 to mHandler, or message 1 on a null reply.
 * The handler updates the row count and the totals strip owned by the host activity, then copies
 * data_cache into data_real, the list the adapter shows. Clicking a row opens the details screen
 * for that row's department.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到货库存页面
 */
public class ALLArrivedInventoryFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View view;
    private TextView tv_address_1;
    private TextView tv_address_2;
    private TextView tv_billcount;
    private TextView tv_totalTransportFee;
    private TextView tv_totalIHRUC;
    private TextView tv_totalIACoF;
    private TextView tv_totalQty;
    private TextView tv_totalWeight;
    private TextView tv_totalVolume;

    private ListView lv;
    private Arrived_SendInventoryAdapter adapter;
    private String serviceGuid;
    private UserDao userDao;
    private NetInfoDao netInfoDao;
    private UserInfo userInfo;
    private String userName;
    private String user_netDeptArea;
    private String user_netDeptName;
    /**
     * Page sent with the request; it stays 1 because initData asks for the whole list in one page.
     */
    private int pageNumber=1;
    private AVLoadingIndicatorView avi;


    //解析后的数据缓存
    private ArrayList<GoodsResult> data_cache;
    //列表显示的数据
    private ArrayList<GoodsResult> data_real;

    //服务器返回的数据
    private String resultStr;
    //数据条数
    private Integer total;
    /** The server's message when it refuses the load; the no-data toast shows it. */
    private String errorMessage;
    //合计信息，取自返回数据的最后一行
    private double totalTransportFee;
    private double totalIHRUC;
    private double totalIACoF;
    /**
     * Boxed so that null can mark that no totals row was read; the handler then shows 0件 instead
     * of formatting it, while the primitive totals show 0.00.
     */
    private Double totalQty;
    private double totalWeight;
    private double totalVolume;

    private final String flag="arrived";

    public ALLArrivedInventoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both lists must exist before initView, since the adapter is built around data_real and
        // later updates change that list's contents in place.
        data_cache = new ArrayList<>();
        data_real=new ArrayList<>();
        // Runs before initView, which writes the department area and name loaded here into the
        // header.
        getDaoData();
        initView(inflater, container);
        // Runs last because it shows avi and later posts to mHandler, which updates views that
        // initView has found.
        initData(pageNumber);

        return view;
    }

    private void getDaoData() {
        // The employee is found by server guid plus login name, and the department area is then
        // found by that employee's NetDeptId.
        serviceGuid=AppStaticInfo.getLoginedServerGuid();
        userDao =new UserDao(getActivity());
        netInfoDao=new NetInfoDao(getActivity());
        userName=AppStaticInfo.getUserLoginName();
        userInfo=userDao.selectEmployeeInfo(serviceGuid, userName);
        user_netDeptArea=netInfoDao.selectNetInfoByID(serviceGuid, userInfo.getNetDeptId()).getNetDeptArea();
        user_netDeptName=userInfo.getNetDeptName();
    }

    //初始化控件
    private void initView(LayoutInflater inflater, ViewGroup container) {

        view = inflater.inflate(R.layout.fragment_inventory, container, false);
        avi=(AVLoadingIndicatorView)view.findViewById(R.id.avi);
        tv_address_1=(TextView) view.findViewById(R.id.tv_arrivedgoods_address_1);
        tv_address_2=(TextView) view.findViewById(R.id.tv_arrivedgoods_address_2);
        tv_billcount=(TextView) view.findViewById(R.id.tv_arrivedgoods_billcount);
        // The totals strip belongs to the host activity's layout, not this fragment's, so the
        // activity's views must already be in place when onCreateView runs.
        View bottom=getActivity().findViewById(R.id.lt_bottom_info);
        tv_totalTransportFee=(TextView) bottom.findViewById(R.id.tv_total);
        tv_totalIHRUC=(TextView) bottom.findViewById(R.id.tv_freight);
        tv_totalIACoF=(TextView) bottom.findViewById(R.id.tv_goodsprice);
        tv_totalQty=(TextView) bottom.findViewById(R.id.tv_goodscount);
        tv_totalWeight=(TextView) bottom.findViewById(R.id.tv_goodsweight);
        tv_totalVolume=(TextView) bottom.findViewById(R.id.tv_goodsbulk);
        tv_address_1.setText("【"+user_netDeptArea+"】");
        tv_address_2.setText(user_netDeptName);
        lv=(ListView) view.findViewById(R.id.lv_inventory_lv);
        // The adapter keeps this reference to data_real, so the handler refreshes the list by
        // replacing that list's contents and calling notifyDataSetChanged.
        adapter=new Arrived_SendInventoryAdapter(getActivity(), data_real,flag);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    private void initData(int pageNumber) {
        //请求参数
        final JSONObject jsonObject =new JSONObject();
        try {
            jsonObject.put("pageNumber", pageNumber);
            // The largest int value, so that a single page is asked to hold every row.
            jsonObject.put("pageSize", "2147483647");
            // In org.json, putting a null value removes the key, so these filters are left out of
            // the JSON that is sent.
            jsonObject.put("NetDeptID", null);
            jsonObject.put("StartDate", null);
            jsonObject.put("EndDate", null);
            jsonObject.put("BeginAdd", null);
            jsonObject.put("EndAdd",null);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        avi.setVisibility(View.VISIBLE);
        avi.show();
        // The HTTP call runs off the main thread. The parse fields are written here and read by
        // mHandler only after the message is posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                    Logger.i("请求="+jsonObject.toString());
                    resultStr = CallHHBHttpHelper.getInventoryInfo(jsonObject.toString(),"SearchReceiptInventory");
                    Logger.i("到货库存="+resultStr);
                // A null response posts message 1, which hides the indicator.
                if(resultStr!=null){
                    // Parsing finishes before message 0 is sent, so the handler sees a filled
                    // data_cache and filled totals.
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

    //解析服务器返回的数据
    private void getNetData() {
        GoodsResult result=new GoodsResult();
        // An HTTPERROR reply becomes a single marker row flagged with callHTTPError, and that row
        // is listed in place of parsed data.
        if(FonYuanStringUtils.equalsIgnoreCase("HTTPERROR",resultStr)){
            result.setCallHTTPError(true);
            data_cache.add(result);
        }else{
            JSONObject jsonRoot = null;

            try {
                jsonRoot = new JSONObject(resultStr);
                // Both Code and Message must be present, because getString throws JSONException
                // otherwise; that leaves total null, so the handler reports no data.
                String code = jsonRoot.getString("Code");
                String error = jsonRoot.getString("Message");

            if(FonYuanStringUtils.equals("1", code)){
                // Data holds JSON as a string, so it is parsed a second time.
                String branchStr = jsonRoot.getString("Data");
                JSONObject jsonBranch = new JSONObject(branchStr);
                total=jsonBranch.getInt("Total");
                JSONArray jsonArray=jsonBranch.getJSONArray("Rows");

                // The last row carries the totals, so the loop stops one short: with 4 rows,
                // indices 0 to 2 become list items and index 3 fills the summary.
                for(int i=0;i<jsonArray.length()-1;i++){
                    JSONObject jsonChild= (JSONObject) jsonArray.get(i);
                    GoodsResult rowResult=new GoodsResult();
                    rowResult.setOrders(jsonChild.getString("Orders"));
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
                // With an empty Rows array this reads index -1, which throws JSONException, and
                // the totals keep their earlier values.
                JSONObject jsonChild= (JSONObject) jsonArray.get(jsonArray.length()-1);
                totalTransportFee=jsonChild.getDouble("TransportFee");
                totalIHRUC=jsonChild.getDouble("IHRUC");
                totalIACoF=jsonChild.getDouble("IACoF");
                totalQty=jsonChild.getDouble("Qty");
                totalWeight=jsonChild.getDouble("Weight");
                totalVolume=jsonChild.getDouble("Volume");

            }else{
                    result.setErrorMessage(error);
                    errorMessage = error;
            }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * fragment, where views may be touched. Message 1 means no reply; message 0 means a reply
     * arrived, even if it held no rows.
     */
    private final Handler mHandler = new Handler() {
        //接收消息
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //更新ui
            switch (msg.what) {
                case 1:
                    ToastUtil.show(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                    avi.setVisibility(View.INVISIBLE);
                    avi.hide();
                    break;
                case 0:
                    avi.setVisibility(View.INVISIBLE);
                    avi.hide();
                    // total stays null when the reply was HTTPERROR, carried a Code other than 1,
                    // or failed to parse before Total was read.
                    if(total!=null){
                    tv_billcount.setText(String.valueOf(total)+"行");
                    }else{
                       tv_billcount.setText("0行");
                        ToastUtil.show(getContext(),errorMessage != null ? errorMessage : "没有数据",Toast.LENGTH_SHORT);
                    }
                    // Two decimals, so 1234.5 shows as 1234.50元 and unset totals show 0.00元.
                    tv_totalTransportFee.setText(String.format("%.2f", totalTransportFee)+"元");
                    tv_totalIHRUC.setText(String.format("%.2f",totalIHRUC)+"元");
                    tv_totalIACoF.setText(String.format("%.2f",totalIACoF)+"元");
                    if(totalQty!=null){
                        // Cuts the decimal part from Double's text form: 12.0 prints as "12.0" and
                        // becomes 12件.
                        tv_totalQty.setText(totalQty.toString().substring(0,totalQty.toString().indexOf("."))+"件");
                    }else{
                        tv_totalQty.setText("0件");
                    }
                    // Weight and volume use Double's default text, so 3.5 shows as 3.5吨.
                    tv_totalWeight.setText(totalWeight+"吨");
                    tv_totalVolume.setText(totalVolume+"方");
                    // data_cache is copied into the adapter's list here on the handler's thread,
                    // not filled straight from the worker thread.
                    data_real.clear();
                    data_real.addAll(data_cache);
                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    };
    //跳转到货详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), ArrivedGoodsDetailsActivity.class);
            // position indexes data_real directly, the same list the adapter draws from, so the
            // extras carry the clicked row's department.
            intent.putExtra("NetDeptID", data_real.get(position).getNetDeptID());
        intent.putExtra("NetDeptName", data_real.get(position).getNetDeptName());
            startActivity(intent);

    }

}
