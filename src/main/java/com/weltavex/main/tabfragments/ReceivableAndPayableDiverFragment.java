/*
 * Shows an account summary list for a diver search over a start and end date, loaded through
 * CallHHBHttpHelper.accountReceivableAndPayableForDriver. onCreateView creates the data objects,
 * binds the views and starts a load. netWork runs the request on a new thread and posts the result
 * to handler, which hides the spinner and then either refills the list behind a header row or
 * shows a toast. Tapping a date icon opens ChooseDateActivity, and onActivityResult stores the
 * picked date and reloads. Tapping a list row opens the detail screen with the same dates, the
 * search text and a flag chosen by row position.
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
import android.widget.TextView;

import com.weltavex.base.data.ReceivableInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ReceivableAndPayableResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.ChooseDateActivity;
import com.weltavex.main.activity.ReceivableAndPayableDiverDetailActivity;
import com.weltavex.main.adapter.FourTextViewAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ReceivableAndPayableDiverFragment extends Fragment implements View.OnClickListener {

    private TextView tv_searchPic;
    private EditText et_search;
    private TextView tv_startDate, tv_endDate;
    private ImageView iv_startDate, iv_endDate;
    private TextView tv_searchText;
    private ListView lv_payable;
    private AVLoadingIndicatorView avi;
    private FourTextViewAdapter payableAdapter;
    /**
     * Replaced by the list inside each successful result, which is then passed to
     * payableAdapter.update.
     */
    private List<ReceivableInfo> payables;
    /**
     * Sent unchanged in every request and every detail intent; after a date pick each holds year,
     * month and day joined by hyphens, with month and day padded to two digits.
     */
    private String startDate,endDate;

    /**
     * SUCCESS and FAIL are message codes for handler, while START_DATE and END_DATE are request
     * codes for the date picker; each pair is read in its own switch, so values only need to
     * differ within a pair.
     */
    private final int SUCCESS = 0;
    private final int FAIL = 1;
    private final int START_DATE = 2;
    private final int END_DATE= 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receivable_and_payable_diver, container, false);
        // initData must run before initView, because initView attaches payableAdapter and shows
        // startDate and endDate, which are all created here; netWork then needs the spinner and
        // search field that initView binds.
        initData();
        initView(view);
        netWork();//获取应收应付数据

        //给ListView中的每一条条目添加点击事件,进行跳转
        lv_payable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(),ReceivableAndPayableDiverDetailActivity.class);
                intent.putExtra("start_date",startDate);
                intent.putExtra("end_date",endDate);
                // The detail screen receives the search text as typed, while netWork trims it
                // before sending the request.
                intent.putExtra("diver",et_search.getText().toString());
                // Position 0 is the header row that handler inserts at index 0, so it falls to
                // default along with any position past 3, and no activity starts.
                switch (position){
                    case 1:
                        intent.putExtra("flag","30");
                        break;
                    case 2:
                        intent.putExtra("flag","32,33,34");
                        break;
                    case 3:
                        intent.putExtra("flag","31");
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
        // and 0 for the end; these strings are shown in the date views and used by the first
        // request.
        startDate = FonYuanDateUtils.formatDate(30);
        endDate = FonYuanDateUtils.formatDate(0);
        payables = new ArrayList<>();
        payableAdapter = new FourTextViewAdapter(getContext(), payables);
    }
    //初始化视图
    private void initView(View view) {
        tv_searchPic = (TextView) view.findViewById(R.id.btn_receivable_payable_search);
        et_search = (EditText) view.findViewById(R.id.et_receivable_payable_search);
        tv_startDate = (TextView) view.findViewById(R.id.tv_diver_start_date);
        tv_endDate = (TextView) view.findViewById(R.id.tv_diver_end_date);
        iv_startDate = (ImageView) view.findViewById(R.id.iv_diver_start_date);
        iv_endDate = (ImageView) view.findViewById(R.id.iv_diver_end_date);
        tv_searchText = (TextView) view.findViewById(R.id.tv_diver_search_text);
        iv_startDate  = (ImageView) view.findViewById(R.id.iv_diver_start_date);
        iv_endDate  = (ImageView) view.findViewById(R.id.iv_diver_end_date);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        lv_payable = (ListView) view.findViewById(R.id.lv_receivable_payable_1);
        lv_payable.setAdapter(payableAdapter);
        tv_startDate.setText(startDate);
        tv_endDate.setText(endDate);

        tv_searchPic.setOnClickListener(this);
        tv_searchText.setOnClickListener(this);
        iv_startDate.setOnClickListener(this);
        iv_endDate.setOnClickListener(this);
    }

    //网络处理
    private void netWork() {
        // The spinner stays up until handler receives the result message, which hides it for
        // success and failure alike.
        avi.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. A null result, or one whose isSuccess is false, is
                // posted as FAIL, and the result object travels in msg.obj in both cases.
                ReceivableAndPayableResult loaded = CallHHBHttpHelper.accountReceivableAndPayableForDriver(startDate, endDate, et_search.getText().toString().trim());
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
            avi.hide();
            ReceivableAndPayableResult loaded = (ReceivableAndPayableResult) msg.obj;
            switch (msg.what) {
                case SUCCESS:
                    // The header goes into the list returned by getPayable at index 0, which is
                    // why row clicks are matched from position 1.
                    payables = loaded.getPayable();
                    ReceivableInfo payableInfo = new ReceivableInfo("项目", "总额", "应付", "票数");
                    payables.add(0, payableInfo);
                    payableAdapter.update(payables);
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
        if (id == R.id.btn_receivable_payable_search || id == R.id.tv_diver_search_text) {
            netWork();
        } else if (id == R.id.iv_diver_start_date) {
            startActivityForResult(intent,START_DATE);
        } else if (id == R.id.iv_diver_end_date) {
            startActivityForResult(intent,END_DATE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled, so a cancelled picker leaves both dates and the list
        // unchanged.
        if(resultCode == Activity.RESULT_OK){
            // Slots 0, 1 and 2 hold the year, the zero-based month and the day; for example month
            // 2 and day 7 give year-03-07.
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

            // Reloads using both current dates, whichever one changed.
            netWork();//重新获取数据
        }
    }

    /**
     * Pads single-digit days to two characters: 5 gives "05", and 10 gives "10".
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
     * becomes 9, the last single digit: 8 gives "09", 9 gives "10", and 11 gives "12".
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
