/*
 * Shows the arrived-goods stock of one network point for a date range as a paged list with a
 * totals footer, filled from a server reply. onCreate reads the point name, ID and dates from the
 * Intent, loads login and point data from the local DAOs, starts the first page request and wires
 * up the list. initData builds the JSON request and runs it on a worker thread. getNetData parses
 * the reply into data_cache and the total fields, and mHandler then copies data_cache into
 * data_real on the main thread and refreshes the adapter. pageNumber and loading are shared by
 * onLoadMore, initData and mHandler so pages are fetched one request at a time.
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
import com.weltavex.base.utils.ToastUtil;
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
 * 到站库存详情类  到站--起始站的
 */
public class ArrivedGoodsDetailsActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    private String netDeptName;// 网点名称
    /**
     * Read from the starting Intent and sent as NetDeptID in every request.
     */
    private String netDeptID;// 网点ID
    private String startDate;//搜索的起始时间
    private String endDate;//搜索的结束时间
    /**
     * Raw reply text, written on the worker thread in initData and read by getNetData on that same
     * thread.
     */
    private String resultStr; // 存储httpResult格式
    private TextView tv_billcount, tv_topPic, tv_totalTransportFee, tv_totalIHRUC, tv_totalIACoF, tv_totalQty, tv_totalWeight, tv_totalVolume;
    private TextView tv_address_1;// 弯曲的line上面的内容
    private TextView tv_total_title, tv_freight_title, tv_goodsprice_title; // title
    /**
     * Backing list handed to MyAdapter; it is rebuilt from data_cache only in mHandler's message
     * 0, on the main thread.
     */
    private ArrayList<GoodsResult> data_real;// 展示的数据
    /**
     * Grows across pages: getNetData appends each reply's bills here and never clears it, so it
     * holds every page loaded so far.
     */
    private ArrayList<GoodsResult> data_cache;//数据缓存类

    private MyAdapter adapter;
    private String serviceGuid, userName, user_netDeptArea;
    private UserDao userDao;
    private UserInfo userInfo;
    private NetInfoDao netInfoDao;

    //底部总计数据
    private Double totalTransportFee;
    /**
     * Like totalTransportFee, these come from the last row of Rows in each successful reply and
     * overwrite the previous page's values.
     */
    private Double totalIHRUC;
    private Double totalIACoF;
    private Double totalQty;
    private double totalWeight;
    private double totalVolume;

    /**
     * Taken from Data.Total in the reply and shown in tv_billcount.
     */
    private Integer total; // 总条数

    /**
     * Created on the main thread, so handleMessage runs there and may touch views and data_real.
     * Message 0 means a reply arrived and the list and totals can be shown. Message 1 means the
     * reply could not be parsed, message 2 carries a toast text and message 3 ends a load that got
     * no reply.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The footer text comes from the totals that getNetData set on the worker just
                    // before this message was sent.
                    tv_billcount.setText(String.valueOf(total) + "单");
                    tv_totalTransportFee.setText(String.format("%.2f", totalTransportFee) + "元");
                    tv_totalIHRUC.setText(String.format("%.2f", totalIHRUC) + "元");
                    tv_totalIACoF.setText(String.format("%.2f", totalIACoF) + "元");
                    if (totalQty != null) {
                        String strCount = totalQty.toString();
                        // Cuts the Double text at the dot to show a whole count, e.g. 12.0 becomes
                        // "12".
                        tv_totalQty.setText(strCount.substring(0, strCount.indexOf(".")) + "件");
                    }
                    tv_totalWeight.setText(totalWeight + "吨");
                    tv_totalVolume.setText(totalVolume + "方");
                    // pageNumber moves on only when this reply added bills. With pageSize 5, a
                    // first reply of five bills plus the totals row leaves data_cache at 5 and
                    // data_real at 0, so the next load asks for page 2. A reply with no new bills
                    // keeps asking for the same page.
                    if (data_cache.size() > data_real.size()) {// 有新数据来
                        pageNumber++;
                    }
                    loading = false;
                    pullRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // data_real is refilled from data_cache rather than appended to, and the
                    // adapter holds this same list object, so it sees every loaded page.
                    data_real.clear();
                    data_real.addAll(data_cache);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    ToastUtil.show(ArrivedGoodsDetailsActivity.this, "已经是最后一条记录", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    ToastUtil.show(ArrivedGoodsDetailsActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                    break;
                case 3:
                    // Lets the next onLoadMore send a request again for the same pageNumber.
                    loading = false;
                    pullRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;
            }
        }
    };
    private PullableListView lv;
    private PullToRefreshLayout pullRefresh;
    /**
     * Next page to request; starts at 1 and is advanced only in mHandler.
     */
    private int pageNumber = 1;
    /**
     * Sent as pageSize in every request.
     */
    private int pageSize = 5;
    private boolean loading; // 请求进行中，仅在主线程读写

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView for the custom title layout set
        // just after it to apply.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 设置自定义标题栏
        setContentView(R.layout.activity_send_goods_details);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        setTitle("到站库存");
        showGoBackButton();
        netDeptName = getIntent().getStringExtra("NetDeptName");
        netDeptID = getIntent().getStringExtra("NetDeptID");
        startDate = getIntent().getStringExtra("start_date");//搜索的起始时间
        endDate = getIntent().getStringExtra("end_date");//搜索的终止时间

        data_cache = new ArrayList<>();
        data_real = new ArrayList<>();

        // Must run before initView, which uses the netInfoDao and serviceGuid set here.
        getDaoData();//先初始化储存相关信息的类
        // The first request starts before the views exist. Its result is handled by mHandler only
        // after onCreate returns on the main thread, and by then initView has run and the adapter
        // is set.
        initData(pageNumber, pageSize);
        initView();
        adapter = new MyAdapter(data_real);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap on a position past the end of data_real.
                if (data_real != null && data_real.size() > position) {
                    // Opens SignGetActivity for the tapped bill. The bill number is passed both
                    // inside the serialized BillInfo and as the billNum extra, along with the flag
                    // requestnet.
                    Intent intent = new Intent(ArrivedGoodsDetailsActivity.this, SignGetActivity.class);
                    Bundle bundle = new Bundle();
                    BillInfo info = new BillInfo();
                    info.setWayBillNum(data_real.get(position).getBillNO());
                    info.setBranchAddress(netDeptName);
                    bundle.putSerializable("billinfo", info);
                    bundle.putString("flag", "requestnet");
                    intent.putExtras(bundle);
                    intent.putExtra("billNum", data_real.get(position).getBillNO());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化ui
     */
    private void initView() {
        pullRefresh = (PullToRefreshLayout) findViewById(R.id.pl_sendgoodsdetails);
        // The list is looked up inside the pull layout, which drives the load-more callback
        // onLoadMore.
        lv = (PullableListView) pullRefresh.findViewById(R.id.lv_sendgoodsdetails_lv);
        tv_address_1 = (TextView) findViewById(R.id.tv_arrivedgoods_address_1);
        tv_billcount = (TextView) findViewById(R.id.tv_arrivedgoods_billcount);
        tv_topPic = (TextView) findViewById(R.id.tv_sendgoods_arrive_pic);
        tv_topPic.setBackgroundResource(R.drawable.arrived); // 设置布局开头图案
        View bottom = findViewById(R.id.lt_bottom_info);
        tv_totalTransportFee = (TextView) bottom.findViewById(R.id.tv_total);
        tv_totalIHRUC = (TextView) bottom.findViewById(R.id.tv_freight);
        tv_totalIACoF = (TextView) bottom.findViewById(R.id.tv_goodsprice);
        tv_totalQty = (TextView) bottom.findViewById(R.id.tv_goodscount);
        tv_totalWeight = (TextView) bottom.findViewById(R.id.tv_goodsweight);
        tv_totalVolume = (TextView) bottom.findViewById(R.id.tv_goodsbulk);
        tv_total_title = (TextView) bottom.findViewById(R.id.tv_total_title);
        tv_freight_title = (TextView) bottom.findViewById(R.id.tv_freight_title);
        tv_goodsprice_title = (TextView) bottom.findViewById(R.id.tv_goodsprice_title);
        // The shared bottom layout gets this screen's labels for its three money totals: transport
        // fee, collected payment and collected freight.
        tv_total_title.setText("运费：");
        tv_freight_title.setText("代收款：");
        tv_goodsprice_title.setText("代收运费：");

        pullRefresh.setOnRefreshListener(this);

        // 添加头部字段
        // 曲线部分的内容
        List<NetInfo> netInfos = netInfoDao.selectNetInfoListByNetDeptName(serviceGuid, netDeptName);
        // Uses the first record that matches netDeptName. This replaces the area that getDaoData
        // took from the user's own point, so the header shows the area of the point being viewed.
        NetInfo netInfo = netInfos.get(0);
        user_netDeptArea = netInfo.getNetDeptArea();
        tv_address_1.setText("【" + user_netDeptArea + "】" + netDeptName);
    }

    /**
     * 获取到站库存详情列表服务
     */
    private void initData(int pageNumber, int pageSize) {
        // The parameters shadow the fields of the same names; callers pass the fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("StartDate", startDate);
            jsonObject.put("EndDate", endDate);
            // org.json's put with a null value removes the key, so BeginAdd and EndAdd are left
            // out of the request.
            jsonObject.put("BeginAdd", null);
            jsonObject.put("EndAdd", null);
            jsonObject.put("NetDeptID", netDeptID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set on the calling main thread before the worker starts, so an onLoadMore that arrives
        // during this request is turned away.
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i("请求=" + jsonObject.toString());
                // Blocking call made off the main thread; the reply text is kept in resultStr for
                // getNetData.
                resultStr = CallHHBHttpHelper.getInventoryDetails(jsonObject.toString(), "ReceiptInventoryDetail");
                Logger.i("到货库存详情=" + resultStr);
                // A null reply leaves the list and the totals as they were and only ends the
                // loading state.
                if (resultStr != null) {
                    // Parsing runs here on the worker before message 0 is sent, so the totals and
                    // data_cache are filled when the handler reads them. Message 0 follows even
                    // after a parse failure or a server error, and the handler then shows the
                    // cache as it stands.
                    getNetData();
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }
        }).start();

    }

    /**
     * 封装数据，给adapter使用
     */
    private void getNetData() {
        GoodsResult result = new GoodsResult();
        // An "HTTPERROR" reply, compared ignoring case, adds no item to data_cache and shows a
        // toast instead.
        if (FonYuanStringUtils.equalsIgnoreCase("HTTPERROR", resultStr)) {
            result.setCallHTTPError(true);
            mHandler.obtainMessage(2, "网络请求失败").sendToTarget();
        } else {
            try {
                JSONObject jsonRoot = new JSONObject(resultStr);
                // Both Code and Message must be present; if either is missing a JSONException is
                // thrown and message 1 is sent.
                String code = jsonRoot.getString("Code");
                String error = jsonRoot.getString("Message");
                // Only Code "1" counts as success. Any other value shows Message as a toast and
                // adds no bills.
                if (FonYuanStringUtils.equals("1", code)) {
                    String branchStr = jsonRoot.getString("Data");
                    // Data is read as a string and parsed again. This also works when Data is a
                    // nested object, because getString returns its JSON text.
                    JSONObject jsonBranch = new JSONObject(branchStr);
                    total = jsonBranch.getInt("Total");
                    JSONArray jsonArray = jsonBranch.getJSONArray("Rows");
                    JSONObject jsonChild;
                    // Every row except the last is a bill, so 6 rows give 5 bills appended to
                    // data_cache. A missing field throws and stops the loop, and any bills already
                    // added stay in data_cache.
                    for (int i = 0; i < jsonArray.length() - 1; i++) {
                        jsonChild = (JSONObject) jsonArray.get(i);
                        GoodsResult goods = new GoodsResult();
                        goods.setBeginAdd(jsonChild.getString("BeginAdd")); // 始发站
                        goods.setTransportFee(jsonChild.getDouble("TransportFee")); // 运费
                        goods.setQty(jsonChild.getDouble("Qty")); // 件数
                        goods.setWeight(jsonChild.getDouble("Weight")); // 重量
                        goods.setVolume(jsonChild.getDouble("Volume")); // 体积
                        goods.setIHRUC(jsonChild.getDouble("IHRUC")); // 代收款
                        goods.setIACoF(jsonChild.getDouble("IACoF")); // 代收运费
                        goods.setBillNO(jsonChild.getString("Code")); // 单号
                        goods.setRecipientName(jsonChild.getString("RecipientName"));// 收件人
                        goods.setRecipientTel(jsonChild.getString("RecipientTel"));// 收件人电话
                        goods.setDate(jsonChild.getString("BillDateTicks"));// 日期
                        data_cache.add(goods);
                    }
                    // 最后一行为合计
                    jsonChild = (JSONObject) jsonArray.get(jsonArray.length() - 1);
                    totalTransportFee = jsonChild.getDouble("TransportFee"); // 运费
                    totalIHRUC = jsonChild.getDouble("IHRUC"); // 代收款
                    totalIACoF = jsonChild.getDouble("IACoF"); // 代收运费
                    totalQty = jsonChild.getDouble("Qty"); // 件数
                    totalWeight = jsonChild.getDouble("Weight"); // 重量
                    totalVolume = jsonChild.getDouble("Volume"); // 体积
                } else {
                    result.setErrorMessage(error);
                    mHandler.obtainMessage(2, error).sendToTarget();
                }
            } catch (JSONException e) {
                mHandler.sendEmptyMessage(1);
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取首页表和个人表中数据
     */
    private void getDaoData() {
        // Reads the logged-in server and user, then loads that user's employee record and network
        // point. The DAOs created here are kept for initView.
        serviceGuid = AppStaticInfo.getLoginedServerGuid();
        userDao = new UserDao(this);
        netInfoDao = new NetInfoDao(this);
        userName = AppStaticInfo.getUserLoginName();
        userInfo = userDao.selectEmployeeInfo(serviceGuid, userName);
        user_netDeptArea = netInfoDao.selectNetInfoByID(serviceGuid, userInfo.getNetDeptId()).getNetDeptArea();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        Logger.i("上拉加载回调");
        // Sends the request again unless one is still running. The returned rows are appended to
        // data_cache and shown when mHandler receives message 0.
        if (loading) {
            // Closes this pull at once; the request already running reports its own result through
            // mHandler.
            pullRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            return;
        }
        initData(pageNumber, pageSize);
    }

    /**
     * viewCache
     */
    private class ViewHolder {
        /**
         * Views of one row, found once per inflated row and kept as that row view's tag.
         */
        TextView tv_orders;
        TextView tv_pic;
        TextView tv_qty;
        TextView tv_netDeptName;
        TextView tv_weight;
        TextView tv_volume;
        TextView tv_transportFee;
        TextView tv_IHRUC;
        TextView tv_IACOF;
        TextView tv_vertical_line;
        TextView tv_consignee_name;
        TextView tv_consignee_date;
    }

    /**
     * BaseAdapter
     */
    class MyAdapter extends BaseAdapter {

        /**
         * This is the same list object as data_real, so refilling data_real and calling
         * notifyDataSetChanged updates the rows without a new adapter.
         */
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Rows are recycled: a new row is inflated only when the list offers none, and
            // otherwise its holder is taken from the tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ArrivedGoodsDetailsActivity.this).inflate(R.layout.common_arrive_start_station, parent,
                        false);
                mViewHolder.tv_pic = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_arrive_pic);
                mViewHolder.tv_netDeptName = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_arrive_text);
                mViewHolder.tv_orders = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_orders);
                mViewHolder.tv_qty = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_count);
                mViewHolder.tv_weight = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_weight);
                mViewHolder.tv_volume = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_bulk);
                mViewHolder.tv_transportFee = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_freight_cost);
                mViewHolder.tv_IHRUC = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_agency_cost);
                mViewHolder.tv_IACOF = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_agency_freight_cost);
                mViewHolder.tv_vertical_line = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_vertical_line);
                mViewHolder.tv_consignee_name = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_consignee_name);
                mViewHolder.tv_consignee_date = (TextView) convertView.findViewById(R.id.tv_arrivedgoods_date);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Every field is set on each call, because a recycled row still holds the previous
            // item's text.
            mViewHolder.tv_pic.setBackgroundResource(R.drawable.start_station);
            mViewHolder.tv_pic.setText("");
            String tempQty = data_inner.get(position).getQty().toString();

            mViewHolder.tv_consignee_name.setText(data_inner.get(position).getRecipientName() + "    " + data_inner.get(position).getRecipientTel());
            // BillDateTicks is parsed as milliseconds since the epoch, and the first two
            // characters of the formatted date are dropped.
            mViewHolder.tv_consignee_date.setText(CommonFun.ConverToString(new Date(Long.parseLong(data_inner.get(position).getDate()))).substring(2));
            mViewHolder.tv_netDeptName.setText(data_inner.get(position).getBeginAdd());
            // The divider line and order badge of this shared row layout are hidden on this
            // screen.
            mViewHolder.tv_vertical_line.setVisibility(View.INVISIBLE);
            mViewHolder.tv_orders.setVisibility(View.INVISIBLE);
            // Qty is cut at the dot as in the footer, so 3.0 shows as 3件.
            mViewHolder.tv_qty.setText("件数：" + tempQty.substring(0, tempQty.indexOf(".")) + "件");
            mViewHolder.tv_weight.setText("重量：" + data_inner.get(position).getWeight() + "吨");
            mViewHolder.tv_volume.setText("体积：" + data_inner.get(position).getVolume() + "方");
            mViewHolder.tv_transportFee.setText(data_inner.get(position).getTransportFee() + "元");
            mViewHolder.tv_IHRUC.setText(data_inner.get(position).getIHRUC() + "元");
            mViewHolder.tv_IACOF.setText(data_inner.get(position).getIACoF() + "元");
            return convertView;
        }

    }

}
