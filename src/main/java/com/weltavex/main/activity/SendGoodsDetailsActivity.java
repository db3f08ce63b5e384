/*
 * Shows the goods still held at one sending station as a paged list of waybills with a totals
 * footer. The station ID and name, date range and destination come from the launching Intent, and
 * the station's area is looked up in the local database for the header. Each page is fetched from
 * the server on a worker thread. getNetData parses the reply into GoodsResult rows plus a totals
 * row and appends the rows to data_cache. mHandler then, on the main thread, updates the footer,
 * advances the page and copies data_cache into data_real, the list the adapter shows. Pulling up
 * loads the next page, and tapping a row opens SignGetActivity for that waybill.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.UserDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.GoodsResult;
import com.weltavex.main.R;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 概要：发站库存详细
 */
public class SendGoodsDetailsActivity extends BaseActivity implements
        PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout pullRefresh;
    private PullableListView lv;
    private TextView tv_total_title, tv_freight_title, tv_goodsprice_title;
    /**
     * Raw server reply, written and parsed on the worker thread inside the same run() call.
     */
    private String resultStr;
    private TextView tv_address_1;
    private TextView tv_billcount;
    private TextView tv_totalTransportFee, tv_totalIHRUC, tv_totalIACoF,
            tv_totalQty, tv_totalWeight, tv_totalVolume;
    /**
     * Taken from the last (totals) row of the latest page; each page's totals replace the earlier
     * ones and are never added together.
     */
    private double totalTransportFee, totalIHRUC, totalIACoF, totalWeight, totalVolume;
    /**
     * Boxed so that it can be null before any totals row arrives, in which case the footer shows
     * "0件".
     */
    private Double totalQty;
    private MyAdapter adapter;
    /**
     * data_cache grows on the worker thread with every page; data_real is the list the adapter
     * holds and is changed only in mHandler on the main thread, by copying data_cache into it.
     */
    private ArrayList<GoodsResult> data_cache, data_real;
    private String netDeptID, netDeptName, startDate, endDate, user_netDeptArea, serviceGuid, userName;
    /**
     * Destination filter, sent to the server as EndAdd.
     */
    private String endAdd = "";
    private Integer total;
    private UserDao userDao;
    private UserInfo userInfo;
    private NetInfoDao netInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_send_goods_details);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("发站库存");
        showGoBackButton();
        netDeptName = getIntent().getStringExtra("NetDeptName");
        netDeptID = getIntent().getStringExtra("NetDeptID");
        startDate = getIntent().getStringExtra("StartDate");
        endDate = getIntent().getStringExtra("EndDate");
        endAdd = getIntent().getStringExtra("endNetName");
        data_cache = new ArrayList<GoodsResult>();
        data_real = new ArrayList<GoodsResult>();

        // Must run before initView, which puts user_netDeptArea into the header.
        getDaoData();
        // Starting the request before the views exist works because mHandler runs on the main
        // thread and cannot handle the reply until onCreate has returned and the views and adapter
        // are set.
        initData(pageNumber, pageSize);
        initView();

        // The adapter keeps this same list object, so refilling data_real and calling
        // notifyDataSetChanged refreshes the list without a new adapter.
        adapter = new MyAdapter(data_real);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (data_real == null || data_real.size() < position) {
                    return;
                }
                Intent intent = new Intent(SendGoodsDetailsActivity.this, SignGetActivity.class);
                Bundle bundle = new Bundle();
                BillInfo info = new BillInfo();
                // Only the tapped row's bill number and this station's name are passed on, inside
                // a serializable BillInfo.
                info.setWayBillNum(data_real.get(position).getBillNO());
                info.setBranchAddress(netDeptName);
                bundle.putSerializable("billinfo", info);
                //标志，发站统计库存处点条目进入签收取货界面
                bundle.putString("flag", "requestnet");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        pullRefresh = (PullToRefreshLayout) findViewById(R.id.pl_sendgoodsdetails);
        lv = (PullableListView) pullRefresh
                .findViewById(R.id.lv_sendgoodsdetails_lv);
        tv_address_1 = (TextView) findViewById(R.id.tv_arrivedgoods_address_1);
        tv_billcount = (TextView) findViewById(R.id.tv_arrivedgoods_billcount);
        View v = findViewById(R.id.lt_bottom_info);
        tv_totalTransportFee = (TextView) v.findViewById(R.id.tv_total);
        tv_totalIHRUC = (TextView) v.findViewById(R.id.tv_freight);
        tv_totalIACoF = (TextView) v.findViewById(R.id.tv_goodsprice);
        tv_totalQty = (TextView) v.findViewById(R.id.tv_goodscount);
        tv_totalWeight = (TextView) v.findViewById(R.id.tv_goodsweight);
        tv_totalVolume = (TextView) v.findViewById(R.id.tv_goodsbulk);
        tv_total_title = (TextView) v.findViewById(R.id.tv_total_title);
        tv_freight_title = (TextView) v.findViewById(R.id.tv_freight_title);
        tv_goodsprice_title = (TextView) v.findViewById(R.id.tv_goodsprice_title);
        tv_total_title.setText("运费：");
        tv_freight_title.setText("代收款：");
        tv_goodsprice_title.setText("代收运费：");
        pullRefresh.setOnRefreshListener(this);
        tv_address_1.setText("【" + user_netDeptArea + "】" + netDeptName);
    }

    /**
     * Page index sent to the server, starting at 1; mHandler advances it only after a page added
     * rows, and each request asks for pageSize rows.
     */
    private int pageNumber = 1;
    private int pageSize = 5;
    /**
     * Set when a request starts and cleared by mHandler for every message, so only one request
     * runs at a time and a load-more made while one is busy is dropped.
     */
    private boolean loading;
    /**
     * Null means the last parse succeeded; otherwise it holds the text to toast. getNetData sets
     * it on the worker thread just before run() reads it to pick msg.what.
     */
    private String loadError;

    private void initData(final int pageNumber, final int pageSize) {
        if (loading) {
            return;
        }
        loading = true;

        final JSONObject date = new JSONObject();
        try {
            date.put("pageNumber", pageNumber);
            date.put("pageSize", pageSize);
            date.put("StartDate", startDate);
            date.put("EndDate", endDate);
            // With org.json, putting a null value removes the key, so BeginAdd is not sent in the
            // request.
            date.put("BeginAdd", null);
            date.put("EndAdd", endAdd);
            date.put("NetDeptID", netDeptID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The HTTP call runs off the main thread; every result reaches the UI only through
        // mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                resultStr = CallHHBHttpHelper.getInventoryDetails(date.toString(),
                        "CompactInventoryDetail");
                Logger.i("data  " + date.toString() + "\n 发站库存详细返回数据="
                        + resultStr);
                // On a null result only message 2 is posted to clear the busy flag, so the list
                // stays as it was and loadmoreFinish is not called for this request.
                if (resultStr != null) {
                    getNetData();
                    Message msg = new Message();
                    // what 0 means rows and totals are ready; what 1 carries the error text in
                    // obj.
                    msg.what = loadError == null ? 0 : 1;
                    msg.obj = loadError;
                    mHandler.sendMessage(msg);

                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Built in a field initializer while the activity is created on the main thread, so it is
     * bound to the main looper and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Cleared first for every what (0, 1 and 2), so a failed, empty or null reply still
            // lets the next load-more through.
            loading = false;
            switch (msg.what) {
                case 0:
                    tv_billcount.setText(total + "单");
                    // Two decimals, for example 1234.5 becomes "1234.50元".
                    tv_totalTransportFee.setText(
                            String.format("%.2f", totalTransportFee) + "元");
                    tv_totalIHRUC.setText(String.format("%.2f", totalIHRUC) + "元");
                    tv_totalIACoF.setText(String.format("%.2f", totalIACoF) + "元");
                    String strQty = "0件";
                    if (totalQty != null) {
                        // Keeps the digits before the decimal point, for example 12.0 prints as
                        // "12.0" and becomes "12件".
                        strQty = totalQty.toString().substring(0, totalQty.toString().indexOf("."));
                        strQty = strQty + "件";
                    }
                    tv_totalQty.setText(strQty);
                    tv_totalWeight.setText(totalWeight + "吨");
                    tv_totalVolume.setText(totalVolume + "方");
                    // The cache only grows when this page had rows. For example, with 4 rows in
                    // the cache and 0 shown, pageNumber goes from 1 to 2; after an empty page it
                    // stays, so the same page is requested again.
                    if (data_cache.size() > data_real.size()) {
                        SendGoodsDetailsActivity.this.pageNumber ++;
                    }
                    pullRefresh.loadmoreFinish(0);
                    // The cache holds every page loaded so far, so data_real is replaced by all of
                    // it rather than having the new page appended.
                    data_real.clear();
                    data_real.addAll(data_cache);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // Ends the load-more state without changing the list, then shows the server or
                    // parse error.
                    pullRefresh.loadmoreFinish(0);
                    Toast.makeText(SendGoodsDetailsActivity.this, String.valueOf(msg.obj),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Binds each GoodsResult in the shared data_real list to one row of
     * common_arrive_start_station.
     */
    class MyAdapter extends BaseAdapter {

        private ArrayList<GoodsResult> data_inner;

        public MyAdapter(ArrayList<GoodsResult> data_inner) {
            this.data_inner = data_inner;
        }

        @Override
        public int getCount() {
            return data_inner.size();
        }

        @Override
        public Object getItem(int position) {
            return data_inner.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are positions; the click handler also looks rows up by position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Views are looked up once per inflated row and cached in its tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(SendGoodsDetailsActivity.this)
                        .inflate(R.layout.common_arrive_start_station, parent,
                                false);
                mViewHolder.tv_netDeptName = (TextView) convertView
                        .findViewById(R.id.tv_arrivedgoods_arrive_text);
                mViewHolder.tv_orders = (TextView) convertView
                        .findViewById(R.id.tv_arrivedgoods_orders);
                mViewHolder.tv_qty = (TextView) convertView
                        .findViewById(R.id.tv_arrivedgoods_count);
                mViewHolder.tv_weight = (TextView) convertView
                        .findViewById(R.id.tv_arrivedgoods_weight);
                mViewHolder.tv_volume = (TextView) convertView
                        .findViewById(R.id.tv_arrivedgoods_bulk);
                mViewHolder.tv_transportFee = (TextView) convertView
                        .findViewById(R.id.tv_arrivedgoods_freight_cost);
                mViewHolder.tv_IHRUC = (TextView) convertView
                        .findViewById(R.id.tv_arrivedgoods_agency_cost);
                mViewHolder.tv_IACOF = (TextView) convertView
                        .findViewById(R.id.tv_arrivedgoods_agency_freight_cost);

                mViewHolder.tv_vertical_line = (TextView) convertView
                        .findViewById(R.id.tv_arrivedgoods_vertical_line);
                mViewHolder.tv_consignee_name = (TextView) convertView
                        .findViewById(R.id.tv_arrivedgoods_consignee_name);
                mViewHolder.tv_consignee_date = (TextView) convertView
                        .findViewById(R.id.tv_arrivedgoods_date);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Quantity as text, for example "3.0"; the part before the point is shown below as
            // "件数：3件".
            String tempQty = data_inner.get(position).getQty().toString();
            mViewHolder.tv_netDeptName.setText(data_inner.get(position)
                    .getEndAdd());
            // The shared row layout has a divider and an order count that this screen does not
            // use.
            mViewHolder.tv_vertical_line.setVisibility(View.GONE);
            mViewHolder.tv_orders.setVisibility(View.GONE);
            mViewHolder.tv_consignee_name.setText(data_inner.get(position)
                    .getRecipientName()
                    + "   "
                    + data_inner.get(position).getRecipientTel());
            // BillDateTicks is kept as a string, parsed here as epoch milliseconds, formatted by
            // CommonFun.ConverToString, and the first two characters of that text are dropped.
            mViewHolder.tv_consignee_date.setText(CommonFun.ConverToString(
                    new Date(Long.parseLong(data_inner.get(position).getDate())))
                    .substring(2));
            mViewHolder.tv_qty.setText("件数："
                    + tempQty.substring(0, tempQty.indexOf(".")) + "件");
            mViewHolder.tv_weight.setText("重量："
                    + data_inner.get(position).getWeight() + "吨");
            mViewHolder.tv_volume.setText("体积："
                    + data_inner.get(position).getVolume() + "方");
            mViewHolder.tv_transportFee.setText(data_inner.get(position)
                    .getTransportFee() + "元");
            mViewHolder.tv_IHRUC.setText(data_inner.get(position)
                    .getIHRUC() + "元");
            mViewHolder.tv_IACOF.setText(data_inner.get(position)
                    .getIACoF() + "元");
            return convertView;
        }

    }

    /**
     * Holds one row's TextViews so getView can rebind a recycled row directly.
     */
    private class ViewHolder {
        TextView tv_netDeptName, tv_orders, tv_qty, tv_weight, tv_volume,
                tv_transportFee, tv_IHRUC, tv_IACOF, tv_vertical_line,
                tv_consignee_name, tv_consignee_date;
    }

    /**
     * Runs on the worker thread. It turns resultStr into rows appended to data_cache plus footer
     * totals, or leaves an error text in loadError for run() to send to mHandler.
     */
    private void getNetData() {

        try {
            // Reset on each call so an error from an earlier page does not block a later success.
            loadError = null;
            GoodsResult goodsResult = new GoodsResult();
            // An HTTP error adds no row to data_cache; it is reported through loadError.
            if (FonYuanStringUtils.equalsIgnoreCase("HTTPERROR", resultStr)) {
                goodsResult.setCallHTTPError(true);
                loadError = "网络请求失败";
                return;
            }
            // A reply that is not JSON, or lacks Code or Message, throws JSONException and ends up
            // as "数据解析失败".
            JSONObject jsonRoot = new JSONObject(resultStr);
            String Code = jsonRoot.getString("Code");
            String Message = jsonRoot.getString("Message");
            if (FonYuanStringUtils.equals("1", Code)) {
                // getString turns a nested object into text as well, so Data is parsed again
                // whether it was sent as an object or as a JSON string.
                String Data = jsonRoot.getString("Data");
                JSONObject jsonBranch = new JSONObject(Data);
                // Overall bill count for the query, shown in the header as "N单".
                total = jsonBranch.getInt("Total");
                JSONArray jsonArray = jsonBranch.getJSONArray("Rows");
                // Past the last page the server sends no rows and no totals row: nothing to add.
                if (jsonArray.length() == 0) {
                    return;
                }
                // This page's rows are staged here and added to data_cache only after the totals
                // row parses, so a JSON error partway through adds none of the page.
                ArrayList<GoodsResult> rows = new ArrayList<GoodsResult>();
                // 最后一行为合计
                for (int i = 0; i < jsonArray.length() - 1; i++) {
                    // Indices 0 to length-2 are bills. For example, with 6 rows the bills are at 0
                    // to 4 and the totals at 5; with 1 row there are no bills, but the totals are
                    // still read.
                    JSONObject jsonChild = (JSONObject) jsonArray.get(i);
                    String endAdd = jsonChild.getString("EndAdd");
                    String Code1 = jsonChild.getString("Code");
                    double TransportFee = jsonChild.getDouble("TransportFee");
                    double Qty = jsonChild.getDouble("Qty");
                    double Weight = jsonChild.getDouble("Weight");
                    double Volume = jsonChild.getDouble("Volume");
                    double IHRUC = jsonChild.getDouble("IHRUC"); // 代收款
                    double IACoF = jsonChild.getDouble("IACoF"); // 代收运费
                    String RecipientName = jsonChild.getString("RecipientName");
                    String RecipientTel = jsonChild.getString("RecipientTel");
                    String ticks = jsonChild.getString("BillDateTicks");
                    goodsResult = new GoodsResult();
                    goodsResult.setEndAdd(endAdd);
                    goodsResult.setTransportFee(TransportFee);
                    goodsResult.setQty(Qty);
                    goodsResult.setWeight(Weight);
                    goodsResult.setVolume(Volume);
                    goodsResult.setIHRUC(IHRUC); // 代收款
                    goodsResult.setIACoF(IACoF); // 代收运费
                    goodsResult.setBillNO(Code1);
                    goodsResult.setRecipientName(RecipientName);
                    goodsResult.setRecipientTel(RecipientTel);
                    goodsResult.setDate(ticks);
                    rows.add(goodsResult);
                }
                // The final row carries no bill, only the summed figures for the footer.
                JSONObject jsonChild = (JSONObject) jsonArray.get(jsonArray
                        .length() - 1);
                totalTransportFee = jsonChild.getDouble("TransportFee");
                totalIHRUC = jsonChild.getDouble("IHRUC");
                totalIACoF = jsonChild.getDouble("IACoF");
                totalQty = jsonChild.getDouble("Qty");
                totalWeight = jsonChild.getDouble("Weight");
                totalVolume = jsonChild.getDouble("Volume");
                data_cache.addAll(rows);
            } else {
                // A Code other than "1" makes the server's Message the toast text through
                // loadError.
                goodsResult.setErrorMessage(Message);
                loadError = Message;
            }

        } catch (JSONException e) {
            loadError = "数据解析失败";
            e.printStackTrace();
        }
    }

    /**
     * Pull-down refresh sends no request; only load-more fetches data.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for the current pageNumber, which mHandler has already moved past the last page
        // that added rows.
        initData(pageNumber, pageSize);
    }

    /**
     * Reads the logged-in server and user from AppStaticInfo, then looks up the area of the
     * station named in the Intent.
     */
    private void getDaoData() {
        //获取用户名及网点所属区域
        serviceGuid = AppStaticInfo.getLoginedServerGuid();
        userDao = new UserDao(this);
        netInfoDao = new NetInfoDao(this);

        // 返回登陆用户名
        userName = AppStaticInfo.getUserLoginName();
        userInfo = userDao.selectEmployeeInfo(serviceGuid, userName);

        List<NetInfo> tmpList = netInfoDao.selectNetInfoListByNetDeptName(serviceGuid, netDeptName);
        // Takes the area of the first matching station; if none match, user_netDeptArea stays
        // null.
        if (tmpList.size() > 0) {
            user_netDeptArea = tmpList.get(0).getNetDeptArea();
        }
    }




}
