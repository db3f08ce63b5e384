/*
 * Shows company receivable and payable summaries for a date range as two lists, both filled from
 * one background request. onCreateView sets the defaults, binds the views and starts the first
 * load through netWork. The worker thread reports back through the handler, which puts a header
 * row in front of each list and gives both lists to the adapters. Picking a start or end date
 * opens a chooser; its result changes the range and reloads. The search views reload with the
 * current filter, and tapping a data row opens a detail screen with the range, the search text and
 * a flag chosen by row position.
 */
package com.weltavex.main.tabfragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltavex.base.data.ReceivableInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ReceivableAndPayableResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.ChooseDateActivity;
import com.weltavex.main.activity.ReceivableAndPayableCompanyDetailActivity;
import com.weltavex.main.adapter.FiveTextViewAdapter;
import com.weltavex.main.adapter.FourTextViewAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ReceivableAndPayableCompanyFragment extends Fragment implements View.OnClickListener {
    // search
    private TextView tv_searchPic;
    private EditText et_search;

    // input date
    private TextView tv_startDate;
    private TextView tv_endDate;
    private ImageView iv_startDate;
    private ImageView iv_endDate;

    //search
    private TextView tv_searchText;
    /**
     * Range in the form sent to the request and shown in the date views. initData sets it and
     * onActivityResult replaces it; every later netWork call and item click reads it.
     */
    private String startDate;
    private String endDate;

    private ListView lv_receiable;
    private ListView lv_payable;


    /**
     * Created in initData over the empty list, then given each new list through update after a
     * successful load.
     */
    private FiveTextViewAdapter receiableAdapter;

    private FourTextViewAdapter payableAdapter;

    /**
     * These start as empty lists so the adapters have data before the first load. On success they
     * are replaced by the result's lists, not refilled.
     */
    private List<ReceivableInfo> receivables;
    private List<ReceivableInfo> payables;


    private AVLoadingIndicatorView avi;

    private ScrollView sv;
    /**
     * Message codes the worker thread posts to the handler.
     */
    private final int SUCCESS = 0x000;
    private final int FAIL = 0x001;
    /**
     * Request codes for the date chooser. onActivityResult switches on them to know which end of
     * the range to change.
     */
    private final int START_DATE = 0x002;
    private final int END_DATE = 0x003;

    /**
     * Created with the default constructor, so it handles messages on the thread that built the
     * fragment. This lets it touch views, while the worker thread in netWork only posts codes with
     * their result. The spinner is hidden for every message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            avi.hide();
            ReceivableAndPayableResult res = (ReceivableAndPayableResult) msg.obj;
            switch (msg.what){
                case SUCCESS:
                    // lists from the result
                    receivables = res.getReceivable();
                    payables = res.getPayable();
                    //add header
                    ReceivableInfo receicableInfo = new ReceivableInfo("项目", "总额", "应收", "票数");
                    ReceivableInfo payableInfo = new ReceivableInfo("项目", "总额", "应付", "票数");
                    receivables.add(0,receicableInfo);
                    payables.add(0,payableInfo);

                    // set adapter
                    receiableAdapter.update(receivables);
                    payableAdapter.update(payables);

                    // Undoes the INVISIBLE set in netWork, so the lists appear only once both hold
                    // the new data.
                    sv.setVisibility(View.VISIBLE);
                    break;
                case FAIL:
                    // FAIL is also posted when the helper returned null, so res may be null here.
                    // In that case a fixed network-failure text is shown instead of the result's
                    // message.
                    if (res != null) {
                        ToastUtil.show(getContext(),res.getErrorMessage());
                    } else {
                        ToastUtil.show(getContext(),"网络请求失败");
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receivable_payable_all, container, false);
        // initData must run before initView, which binds the adapters and writes the dates that
        // initData creates. netWork comes last because it uses the spinner, scroll view and search
        // box that initView looks up.
        initData();
        initView(view);
        netWork();

        // item 监听 1
        lv_receiable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getContext(), ReceivableAndPayableCompanyDetailActivity.class);
                intent.putExtra("start_date",startDate);
                intent.putExtra("end_date",endDate);
                // The search text is sent as typed, without the trim that netWork applies.
                intent.putExtra("com",et_search.getText().toString());

                // Positions count the header as 0, so the first data row is 1. Position 0 and any
                // row past 4 reach default and open nothing.
                switch (position){
                    case 1:
                        intent.putExtra("flag","63");
                        break;
                    case 2:
                        intent.putExtra("flag","51");
                        break;
                    case 3:
                        intent.putExtra("flag","55");
                        break;
                    case 4:
                        intent.putExtra("flag","9");
                        break;
                    default:
                        return;
                }
                startActivity(intent);

            }
        });

        lv_payable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getContext(), ReceivableAndPayableCompanyDetailActivity.class);
                intent.putExtra("start_date",startDate);
                intent.putExtra("end_date",endDate);
                intent.putExtra("com",et_search.getText().toString());

                // Only the first data row under the header opens a detail screen here; every other
                // position returns.
                switch (position){
                    case 1:
                        intent.putExtra("flag","61");
                        startActivity(intent);
                        break;
                    default:
                        return;
                }
            }
        });

        return view;
    }

    private void initData(){
        // 变量初始化
        startDate = FonYuanDateUtils.formatDate(30);
        endDate = FonYuanDateUtils.formatDate(0);

        receivables = new ArrayList<>();
        payables = new ArrayList<>();

        receiableAdapter = new FiveTextViewAdapter(getContext(),receivables);
        payableAdapter = new FourTextViewAdapter(getContext(),payables);
    }
    /**
     * Looks up the views, binds the adapters and writes the default range into the date views. The
     * fragment itself handles clicks on both search views and both date icons.
     */
    private void initView(View view){
        tv_searchPic = (TextView) view.findViewById(R.id.btn_receivable_payable_search);
        et_search = (EditText) view.findViewById(R.id.et_receivable_payable_search);
        tv_startDate = (TextView) view.findViewById(R.id.tv_customer_start_date);
        tv_endDate = (TextView) view.findViewById(R.id.tv_customer_end_date);
        iv_startDate = (ImageView) view.findViewById(R.id.iv_customer_start_date);
        iv_endDate = (ImageView) view.findViewById(R.id.iv_customer_end_date);
        tv_searchText = (TextView) view.findViewById(R.id.tv_customer_search_text);

        // date
        iv_startDate = (ImageView) view.findViewById(R.id.iv_customer_start_date);
        iv_endDate = (ImageView) view.findViewById(R.id.iv_customer_end_date);

        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        sv = (ScrollView) view.findViewById(R.id.sv);

        // listView
        lv_receiable = (ListView) view.findViewById(R.id.lv_receivable_payable_1);
        lv_payable = (ListView) view.findViewById(R.id.lv_receivable_payable_2);

        lv_receiable.setAdapter(receiableAdapter);
        lv_payable.setAdapter(payableAdapter);

        // 设置默认时间
        tv_startDate.setText(startDate);
        tv_endDate.setText(endDate);

        tv_searchPic.setOnClickListener(this);
        tv_searchText.setOnClickListener(this);
        iv_startDate.setOnClickListener(this);
        iv_endDate.setOnClickListener(this);
    }

    /**
     * Shows the spinner and hides the lists, then runs the request off the main thread. The
     * handler hides the spinner again whatever code comes back.
     */
    private void netWork(){
        avi.show();
        sv.setVisibility(View.INVISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                // Reads the range and the trimmed search text as they are when the thread runs,
                // not when netWork was called.
                ReceivableAndPayableResult loaded = CallHHBHttpHelper.accountReceivableAndPayableForOutCompany(startDate,endDate,et_search.getText().toString().trim());

                // SUCCESS needs both a non-null result and isSuccess. Anything else is posted as
                // FAIL with the result, possibly null, attached.
                if (loaded != null && loaded.isSuccess()){
                    handler.obtainMessage(SUCCESS, loaded).sendToTarget();
                } else {
                    handler.obtainMessage(FAIL, loaded).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // A chooser intent is built on every click, but only the two date icons use it. The two
        // search views both just rerun netWork.
        Intent intent = new Intent(getContext(),ChooseDateActivity.class);
        int id = v.getId();
        if (id == R.id.iv_customer_start_date) {
            startActivityForResult(intent,START_DATE);
        } else if (id == R.id.iv_customer_end_date) {
            startActivityForResult(intent,END_DATE);
        } else if (id == R.id.tv_customer_search_text) {
            netWork();
        } else if (id == R.id.btn_receivable_payable_search) {
            netWork();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser changes nothing and does not reload.
        if (resultCode == Activity.RESULT_OK){
            int[] date;
            String monthOfYear;
            String dayOfMonth;
            // The array is read as year, month counted from zero, then day, which is why only the
            // month gets a +1 conversion.
            date = data.getIntArrayExtra("date");
            monthOfYear = changeDateMonth(date[1]);
            dayOfMonth = changeDateDay(date[2]);
            // The same formatted string goes to the view and to the field, so what is shown is
            // what the next request sends.
            switch (requestCode){
                case START_DATE:
                    tv_startDate.setText(date[0]+"-"+monthOfYear+"-"+dayOfMonth);
                    startDate = date[0]+"-"+monthOfYear+"-"+dayOfMonth;
                    break;
                case END_DATE:
                    tv_endDate.setText(date[0]+"-"+monthOfYear+"-"+dayOfMonth);
                    endDate = date[0]+"-"+monthOfYear+"-"+dayOfMonth;
                    break;
                default:
                    break;
            }
            // Reloads on every OK result, including an unknown request code that falls to default.
            netWork();
        }
    }

    /**
     * Pads one-digit days to two digits: 5 gives "05", 12 gives "12".
     */
    private String changeDateDay(int dayOfMonth_){
        String dayOfMonth_str;
        if (dayOfMonth_ < 10){
            dayOfMonth_str = "0"+dayOfMonth_;
        }else{
            dayOfMonth_str = ""+dayOfMonth_;
        }
        return dayOfMonth_str;
    }

    /**
     * Converts a month counted from zero into a two-digit month counted from one. 8 gives "09" and
     * 9 gives "10", so the cut is at 9, not 10.
     */
    private String changeDateMonth(int monthOfYear_){
        String monthOfYear_str;
        if (monthOfYear_ < 9){
            monthOfYear_str = "0"+(monthOfYear_+1);
        }else{
            monthOfYear_str = ""+(monthOfYear_+1);
        }
        return monthOfYear_str;
    }
}
