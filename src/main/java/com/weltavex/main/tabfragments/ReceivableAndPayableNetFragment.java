/*
 * Shows two account summary lists for a net name search over a date range: a five-column
 * receivable list and a four-column payable list, loaded through
 * CallHHBHttpHelper.accountReceivableAndPayableForNetDept. onCreateView creates the data objects,
 * binds the views and starts netWork. netWork hides the scroll view, shows the spinner and runs
 * the request on a new thread. handler then fills both lists behind a header row and shows the
 * scroll view again, or shows a toast on failure. Picking a date through ChooseDateActivity
 * updates the range and reloads. Each list row opens the net detail screen with the dates, the
 * search text and a flag chosen by list and position.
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
import com.weltavex.main.activity.ReceivableAndPayableNetDetailActivity;
import com.weltavex.main.adapter.FiveTextViewAdapter;
import com.weltavex.main.adapter.FourTextViewAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ReceivableAndPayableNetFragment extends Fragment implements View.OnClickListener {

    private TextView tv_searchPic;
    private EditText et_search;
    private TextView tv_startDate, tv_endDate;
    private ImageView iv_startDate, iv_endDate;
    private TextView tv_searchText;
    private ListView lv_receiable, lv_payable;
    private AVLoadingIndicatorView avi;
    /**
     * Receivable rows go to FiveTextViewAdapter and payable rows to FourTextViewAdapter, although
     * both lists hold ReceivableInfo.
     */
    private FiveTextViewAdapter receiableAdapter;
    private FourTextViewAdapter payableAdapter;
    /**
     * Both lists are replaced on each successful load by the lists inside the result, then handed
     * to their adapters through update.
     */
    private List<ReceivableInfo> receivables;
    private List<ReceivableInfo> payables;
    /**
     * Sent unchanged in every request and every detail intent; after a date pick each holds year,
     * month and day joined by hyphens, with month and day padded to two digits.
     */
    private String startDate, endDate;

    /**
     * SUCCESS and FAIL are message codes for handler, while START_DATE and END_DATE are request
     * codes for the date picker; each pair is read in its own switch.
     */
    private final int SUCCESS = 0;
    private final int FAIL = 1;
    private final int START_DATE = 2;
    private final int END_DATE = 3;

    /**
     * Set invisible at the start of every load and made visible again only in the SUCCESS branch,
     * so after a failed load it stays hidden until a later load succeeds.
     */
    private ScrollView sv;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receivable_payable_all, container, false);
        // initData must run before initView, because initView attaches both adapters and shows the
        // dates created here; netWork then needs the spinner, scroll view and search field bound
        // in initView.
        initData();
        initView(view);
        netWork();//获取应收应付数据

        //给ListView中的每一条条目添加点击事件,进行跳转
        lv_receiable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ReceivableAndPayableNetDetailActivity.class);
                intent.putExtra("start_date",startDate);
                intent.putExtra("end_date",endDate);
                // The detail screen receives the search text as typed, while netWork trims it for
                // the request.
                intent.putExtra("net_name",et_search.getText().toString());
                // Position 0 is the receivable header inserted by handler, so it falls to default.
                // Position 6 and any position past 9 also fall to default, and no activity starts
                // for them.
                switch (position){
                    case 1:
                        intent.putExtra("flag","7");
                        break;
                    case 2:
                        intent.putExtra("flag","5");
                        break;
                    case 3:
                        intent.putExtra("flag","6");
                        break;
                    case 4:
                        intent.putExtra("flag","-1");
                        break;
                    case 5:
                        intent.putExtra("flag","14");
                        break;
                    case 7:
                        intent.putExtra("flag","51,1");
                        break;
                    case 8:
                        intent.putExtra("flag","55,1");
                        break;
                    case 9:
                        intent.putExtra("flag","9,1");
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
                Intent intent = new Intent(getContext(),ReceivableAndPayableNetDetailActivity.class);
                intent.putExtra("start_date",startDate);
                intent.putExtra("end_date",endDate);
                intent.putExtra("net_name",et_search.getText().toString());
                // Payable positions 1 through 8 each carry their own flag; the header at 0 and any
                // later position return without starting the activity.
                switch (position){
                    case 1:
                        intent.putExtra("flag","4,1");
                        break;
                    case 2:
                        intent.putExtra("flag","4,0");
                        break;
                    case 3:
                        intent.putExtra("flag","3,1");
                        break;
                    case 4:
                        intent.putExtra("flag","3,0");
                        break;
                    case 5:
                        intent.putExtra("flag","13");
                        break;
                    case 6:
                        intent.putExtra("flag","51,0");
                        break;
                    case 7:
                        intent.putExtra("flag","55,0");
                        break;
                    case 8:
                        intent.putExtra("flag","9,0");
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });

        return view;
    }

    //初始化数据对象
    private void initData() {
        // The initial range comes from FonYuanDateUtils.formatDate called with 30 for the start
        // and 0 for the end; these strings fill the date views and drive the first request.
        startDate = FonYuanDateUtils.formatDate(30);
        endDate = FonYuanDateUtils.formatDate(0);
        receivables = new ArrayList<>();
        payables = new ArrayList<>();
        receiableAdapter = new FiveTextViewAdapter(getContext(), receivables);
        payableAdapter = new FourTextViewAdapter(getContext(), payables);
    }

    //初始化视图
    private void initView(View view) {
        tv_searchPic = (TextView) view.findViewById(R.id.btn_receivable_payable_search);
        et_search = (EditText) view.findViewById(R.id.et_receivable_payable_search);
        tv_startDate = (TextView) view.findViewById(R.id.tv_customer_start_date);
        tv_endDate = (TextView) view.findViewById(R.id.tv_customer_end_date);
        iv_startDate = (ImageView) view.findViewById(R.id.iv_customer_start_date);
        iv_endDate = (ImageView) view.findViewById(R.id.iv_customer_end_date);
        tv_searchText = (TextView) view.findViewById(R.id.tv_customer_search_text);
        iv_startDate = (ImageView) view.findViewById(R.id.iv_customer_start_date);
        iv_endDate = (ImageView) view.findViewById(R.id.iv_customer_end_date);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        // Must be bound here, because netWork changes its visibility on the very first load.
        sv= (ScrollView) view.findViewById(R.id.sv);
        lv_receiable = (ListView) view.findViewById(R.id.lv_receivable_payable_1);
        lv_payable = (ListView) view.findViewById(R.id.lv_receivable_payable_2);
        lv_receiable.setAdapter(receiableAdapter);
        lv_payable.setAdapter(payableAdapter);
        tv_startDate.setText(startDate);
        tv_endDate.setText(endDate);
        et_search.setHint("请输入网点名称查询");//设置查询网点的默认字词

        tv_searchPic.setOnClickListener(this);
        tv_searchText.setOnClickListener(this);
        iv_startDate.setOnClickListener(this);
        iv_endDate.setOnClickListener(this);

    }

    //网络处理
    private void netWork() {
        // Both the spinner and the hidden scroll view stay in this state until handler receives
        // the result message.
        avi.show();
        sv.setVisibility(View.INVISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. A null result, or one whose isSuccess is false, is
                // posted as FAIL, and the result object travels in msg.obj in both cases.
                ReceivableAndPayableResult loaded = CallHHBHttpHelper.accountReceivableAndPayableForNetDept(startDate, endDate, et_search.getText().toString().trim());
                if (loaded != null && loaded.isSuccess()) {
                    handler.obtainMessage(SUCCESS, loaded).sendToTarget();
                } else {
                    handler.obtainMessage(FAIL, loaded).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, so
     * handleMessage runs there and may touch views. It reads the result carried in the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hidden before the switch, so the spinner disappears for both success and failure.
            avi.hide();
            ReceivableAndPayableResult loaded = (ReceivableAndPayableResult) msg.obj;
            switch (msg.what) {
                case SUCCESS:
                    // Both lists come from the same result, and each then gets its own header row
                    // at index 0. The receivable header names a receivable column and the payable
                    // header a payable one, which is why clicks are matched from position 1.
                    receivables = loaded.getReceivable();
                    payables = loaded.getPayable();
                    ReceivableInfo receicableInfo = new ReceivableInfo("项目", "总额", "应收", "票数");
                    ReceivableInfo payableInfo = new ReceivableInfo("项目", "总额", "应付", "票数");
                    receivables.add(0, receicableInfo);
                    payables.add(0, payableInfo);
                    receiableAdapter.update(receivables);
                    payableAdapter.update(payables);
                    // Shown only after both adapters are updated, so the lists appear with fresh
                    // rows rather than the previous ones.
                    sv.setVisibility(View.VISIBLE);
                    break;
                case FAIL:
                    // FAIL carries a null result when the request itself failed.
                    if (loaded != null) {
                        ToastUtil.show(getContext(), loaded.getErrorMessage());
                    } else {
                        ToastUtil.show(getContext(), "网络请求失败");
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The intent is built on every click but used only for the two date icons; the request
        // code tells onActivityResult which date to replace.
        Intent intent = new Intent(getContext(), ChooseDateActivity.class);
        int id = v.getId();
        if (id == R.id.btn_receivable_payable_search || id == R.id.tv_customer_search_text) {
            netWork();
        } else if (id == R.id.iv_customer_start_date) {
            startActivityForResult(intent,START_DATE);
        } else if (id == R.id.iv_customer_end_date) {
            startActivityForResult(intent,END_DATE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled, so a cancelled picker leaves both dates and both lists
        // unchanged.
        if(resultCode == Activity.RESULT_OK){
            // Slots 0, 1 and 2 hold the year, the zero-based month and the day; for example month
            // 10 and day 3 give year-11-03.
            int[] date= data.getIntArrayExtra("date");
            String monthOfYear = changeDateMonth(date[1]);
            String dayOfMonth = changeDateDay(date[2]);

            switch (requestCode){
                case START_DATE:
                    tv_startDate.setText(date[0] + "-" + monthOfYear + "-" + dayOfMonth);
                    startDate = date[0] + "-" + monthOfYear + "-" + dayOfMonth;
                    break;
                case END_DATE:
                    tv_endDate.setText(date[0] + "-" + monthOfYear + "-" + dayOfMonth);
                    endDate = date[0] + "-" + monthOfYear + "-" + dayOfMonth;
                    break;
            }

            // Reloads both lists using both current dates, whichever one changed, and hides the
            // scroll view again while loading.
            netWork();//重新获取数据
        }
    }

    /**
     * Pads single-digit days to two characters: 9 gives "09", and 21 gives "21".
     */
    private String changeDateDay(int dayOfMonth) {
        String dayOfMonthStr;
        if (dayOfMonth < 10) {
            dayOfMonthStr = "0" + dayOfMonth;
        } else {
            dayOfMonthStr = "" + dayOfMonth;
        }
        return dayOfMonthStr;
    }

    /**
     * Adds one to the zero-based month before padding. The test is against 9 because month 8
     * becomes 9, the last single digit: 0 gives "01", 8 gives "09", and 9 gives "10".
     */
    private String changeDateMonth(int monthOfYear) {
        String monthOfYearStr;
        if (monthOfYear < 9) {//月份从0开始
            monthOfYearStr = "0" + (monthOfYear + 1);
        } else {
            monthOfYearStr = "" + (monthOfYear + 1);
        }
        return monthOfYearStr;
    }

}
