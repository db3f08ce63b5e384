/*
 * Shows a customer's reconciliation details 20 rows per page, with a summary of counts and fees
 * above the list. The intent supplies the customer name, phone, outlet id and date range. doSearch
 * starts a SearchTask that posts these fields as JSON through CallHHBHttpHelper in the background.
 * It stores the reply in detailResult and sets refreFlag when more pages exist. onPostExecute then
 * fills the adapter and the summary views. pageNumer and searchFlag are shared across these steps:
 * a new search restarts at page 1 and replaces the list, while load-more moves to the next page
 * and appends. The adapter calls back through setString to update the select-all box or the
 * totals.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.CutomAccountDetailInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.CutomAccountDetailResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.CustomAccountDetailAdapter;
import com.weltavex.main.ui.DropDownView;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户对账明细页面
 */
public class CustomAccountDetailActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener, PassString {
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private TextView tvName,tvTotal,tvGoods,tvFreight,tvPaid,tvNopay,tvPrint;
    private DropDownView ddv;
    private CheckBox cbAll;
    /**
     * Today's date, with Calendar's zero-based month, used as the starting value of the
     * custom-date picker.
     */
    private int year, month, day;
    private int[] wh;
    private ArrayList<String> rightList=new ArrayList<>();
    private MyclickListener click=new MyclickListener();
    /**
     * Set in the background task as pageNumer*pageSize < total; onLoadMore only fetches another
     * page when it is true.
     */
    private boolean refreFlag;//刷新标志，true表示已加载条数小于总条数
    private int pageNumer=1;//当前页面
    private int pageSize=20;//每页条数
    private CutomAccountDetailResult detailResult;
    private CustomAccountDetailAdapter adapter;
    /**
     * When true, doSearch resets to page 1 and onPostExecute replaces the list instead of
     * appending; it is cleared after every task finishes.
     */
    private boolean searchFlag;//搜索标志
    private String startTime,endTime;
    private String customName,customTel,netDepatId;
    private Date before=null;
    private AVLoadingIndicatorView loading;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_custom_account_detail_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        showLeftButton(true, R.drawable.back_background,"返回" ,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle("客户对账明细");
        customName=getIntent().getStringExtra("name");//客户名称
        customTel=getIntent().getStringExtra("tel");//客户电话
        netDepatId=getIntent().getStringExtra("netdepatid");//网点id
        startTime=getIntent().getStringExtra("startTime");//日期
        endTime=getIntent().getStringExtra("endTime");//日期
        // JSONObject.put with a null value removes the key, so an empty string keeps NetDeptId in
        // the request.
        if (CommonFun.isEmpty(netDepatId)) netDepatId="";
        initView();
        afterView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        refreshLayout= (PullToRefreshLayout) findViewById(R.id.refrelayout);
        listView= (PullableListView) findViewById(R.id.refrelistview);
        tvName= (TextView) findViewById(R.id.tv_custom_detail_name);
        ddv= (DropDownView) findViewById(R.id.ddv_search);
        cbAll= (CheckBox) findViewById(R.id.cb_custom_detail_all);
        tvTotal= (TextView) findViewById(R.id.tv_customer_account_size);//总明细
        tvGoods= (TextView) findViewById(R.id.tv_customer_account_goods);//总货物
        tvFreight= (TextView) findViewById(R.id.tv_customer_account_freight);//总运费
        tvPaid= (TextView) findViewById(R.id.tv_customer_account_paid);//已结算

        tvNopay= (TextView) findViewById(R.id.tv_customer_account_nopay);//未结算
        tvPrint= (TextView) findViewById(R.id.tv_customer_account_print);//打印托运单
        loading= (AVLoadingIndicatorView) findViewById(R.id.av_loading);//加载动画
        loading.setVisibility(View.GONE);
    }

    private void afterView() {
        // These fields seed the date picker in dateDilaog; they are not updated after a date is
        // chosen.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        tvName.setText("客户："+customName);
        refreshLayout.setOnRefreshListener(this);
       cbAll.setOnClickListener(click);
        tvPrint.setOnClickListener(click);
        wh = DialogUtil.getScreenWH(this);
        rightList.add("今天");
        rightList.add("昨天");
        rightList.add("7天前");
        rightList.add("30天前");
        rightList.add("90天前");
        rightList.add("自定义时间");

        ddv.setList(rightList);
        ddv.setText("今天");
        // Each preset moves only startTime back from now; endTime keeps the value from the intent.
        ddv.setOnItemClick(new DropDownView.DropDownInterface() {
            @Override
            public void setListItemCLick(int postion) {
                Calendar c = Calendar.getInstance();
                switch (postion){
                    case 0://今天
                        startTime= CommonFun.ConverToString(c.getTime());
                        break;
                    case 1://昨天
                        c.add(Calendar.DAY_OF_MONTH,-1);
                        startTime= CommonFun.ConverToString(c.getTime());
                        break;
                    case 2://7天前
                        c.add(Calendar.DAY_OF_MONTH,-7);
                        startTime= CommonFun.ConverToString(c.getTime());
                        break;
                    case 3://30天前
                        // Steps back one calendar month rather than 30 days, and case 4 steps back
                        // three months, so the lengths vary with the month.
                        c.add(Calendar.MONTH,-1);
                        startTime= CommonFun.ConverToString(c.getTime());
                        break;
                    case 4://90天前
                        c.add(Calendar.MONTH,-3);
                        startTime= CommonFun.ConverToString(c.getTime());
                        break;
                    case 5://自定义日期
                        // The dialog returns at once, so the search below runs with the current
                        // startTime; confirming a date in the dialog starts a second search.
                        dateDilaog();
                        break;
                }

                searchFlag=true;
                doSearch();
            }
        });
        doSearch();
    }

    private void doSearch() {
        // Every search shows the spinner, and onPostExecute hides it on every result.
        loading.setVisibility(View.VISIBLE);
        if (searchFlag) pageNumer=1;
        SearchTask task=new SearchTask();
        task.execute();

    }


    /**
     * 筛选时间的dialog
     */
    private void dateDilaog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        // onDateChanged writes startTime while the user scrolls, so Cancel restores this saved
        // value.
        final String previousStart = startTime;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker_layout, null);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        TextView tvConfirm = (TextView) view.findViewById(R.id.bt_datepicker_confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.bt_datepicker_cancel);
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                // monthOfYear is zero-based: monthOfYear 2 with dayOfMonth 5 gives "-03-05" after
                // the year.
                int mm = monthOfYear + 1;
                String y = String.format("%04d", year);
                String m = String.format("%02d", mm);
                String d = String.format("%02d", dayOfMonth);
                startTime=y + "-" + m + "-" + d;
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus makes the picker take any value being typed before its year,
                // month and day are read.
                datePicker.clearFocus();
                startTime = String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                ddv.setText(startTime);
                searchFlag=true;
                doSearch();
                dialog.dismiss();

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTime = previousStart;
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Screen width less 120, so the dialog keeps a margin on each side.
        lp.width = wh[0] - 120;
        window.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // When no pages remain, only the load-more spinner is stopped and no request is made.
        if (refreFlag){
            pageNumer++;
            doSearch();
        }else {
            refreshFinish();
        }
    }

    private void refreshFinish() {
        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void setString(String... data) {//统计数字的显示，如果data长度为1，表示是修改cb显示状态
        // A single value carries the select-all state, "1" meaning checked; seven values carry the
        // same totals that onPostExecute writes, in the same order.
        if (data.length==1){
            if (data[0].equals("1")){
                cbAll.setChecked(true);
            }else {
                cbAll.setChecked(false);
            }
        }else if (data.length==7){
            tvTotal.setText("共"+data[0]+"条");
            tvGoods.setText("共"+data[1]+"件 "+data[2]+"t "+data[3]+"m³");
            tvFreight.setText("总运费："+data[4]+"元");
            tvPaid.setText("已结费用: "+data[5]+"元");
            tvNopay.setText("未结费用: "+data[6]+"元");
        }

    }

    /**
     * 搜索等操作
     */
    private class SearchTask extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] objects) {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were added.
            JSONObject object=new JSONObject();
            String code;
            try {
                object.put("StartDate",startTime);//开始日期
                object.put("EndDate", endTime);//结束日期
                object.put("Customer",customName );//客户
                object.put("CustomerTel", customTel);
                object.put("NetDeptId",netDepatId );//网点
                object.put("pageSize", pageSize);
                // The key is spelled "pageNumner" and is sent exactly as written.
                object.put("pageNumner", pageNumer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is kept in a field because onPostExecute reads it after this thread ends.
            detailResult= CallHHBHttpHelper.getSearchCustomerReconciliationDetail(object.toString());
            // The returned code tells onPostExecute what to do: "NU" when there is no reply, "Y"
            // when the reply code is 1, and "N" otherwise.
            if (detailResult==null){
                code="NU";
            }else if (detailResult.getCode()==1){
                // With pageSize 20 and a total of 45, page 2 gives 40 < 45, so more is available;
                // page 3 gives 60, which ends paging.
                if (pageNumer*pageSize<detailResult.getTotal()){
                    refreFlag=true;
                }else {
                    refreFlag=false;
                }
                code="Y";
            }else {
                code="N";
            }
            return code;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Ends the load-more spinner whatever the result, so the footer never stays spinning.
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            loading.setVisibility(View.GONE);
            if (o.equals("NU")){
                ToastUtil.showShort(CustomAccountDetailActivity.this,"连接失败,请重新登录");
            }else if (o.equals("Y")){
                //最后一条为合计
                CutomAccountDetailInfo info=detailResult.getDetailInfos().get(detailResult.getDetailInfos().size()-1);
                // The totals row read just above is dropped, so the adapter gets only detail rows
                // and the summary views take their figures from it.
                detailResult.getDetailInfos().remove(detailResult.getDetailInfos().size()-1);
                // The adapter is built on the first successful reply and registered for setString
                // callbacks; after that a search replaces the rows and load-more appends them.
                if (adapter==null){
                    adapter=new CustomAccountDetailAdapter(CustomAccountDetailActivity.this,detailResult.getDetailInfos());
                    adapter.setPassString(CustomAccountDetailActivity.this);
                    listView.setAdapter(adapter);
                }else if (searchFlag){
                    adapter.updaeList(detailResult.getDetailInfos());
                }else
                    adapter.addList(detailResult.getDetailInfos());

                // The count comes from the server total for all pages, not from the number of rows
                // loaded.
                tvTotal.setText("共"+detailResult.getTotal()+"条");
                tvGoods.setText("共"+info.getQty()+"件 "+info.getWeight()+"t "+info.getVolume()+"m³");
                tvFreight.setText("总运费："+info.getTotalFee()+"元");
                tvPaid.setText("已结费用: "+info.getPayedFee()+"元");
                tvNopay.setText("未结费用: "+info.getNotPayedFee()+"元");

            }else {
                // On a non-success reply the list is replaced with whatever rows that reply holds,
                // and its message is shown.
                if (adapter!=null){
                    adapter.updaeList(detailResult.getDetailInfos());

                }
                ToastUtil.showShort(CustomAccountDetailActivity.this,detailResult.getMsg());
            }
            // A failed page is not counted, so the next onLoadMore requests it again.
            if (!o.equals("Y") && pageNumer>1) pageNumer--;
            // Cleared so that a later load-more appends instead of replacing.
            searchFlag=false;

        }
    }

    private class MyclickListener extends NoDoubleClickListener{


        @Override
        public void noDoubleclick(View view) {
            int id = view.getId();
            // The checkbox state after the click decides whether every row is selected or all
            // selections are cleared.
            if (id == R.id.cb_custom_detail_all) {
                if (adapter!=null)
                    if (cbAll.isChecked()){
                        adapter.checkAl();
                    }else {
                        adapter.clearAll();
                    }
            } else if (id == R.id.tv_customer_account_print) {
                // Both actions do nothing until the first successful search has created the
                // adapter.
                if (adapter!=null)
                    adapter.printAll();
            }
        }
    }

}
