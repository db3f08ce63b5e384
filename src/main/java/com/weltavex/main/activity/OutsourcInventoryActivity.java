/*
 * Lists outsourcing inventory records from the server page by page, filtered by a date range or
 * looked up by code. netResquest builds a JSON query from shared fields (pageNumer, pageSize,
 * startTime, endTime, outsourCode) and calls the HTTP helper on a daemon thread. That thread sets
 * refreshFlag when more pages remain, then on the UI thread creates the adapter or, depending on
 * searchFlag, replaces or appends its list. Load more requests the next page only when refreshFlag
 * is set, and pull-down does nothing. When the adapter reports chosen rows, the activity returns
 * them to its caller and finishes.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.OutsourcInventoryInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.OutsourcInventoryInterface;
import com.weltavex.base.utils.results.OutsourcInvertoryResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.OutsourcInventoryAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class OutsourcInventoryActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener,OutsourcInventoryInterface {
    /**
     * Screen width and height from DialogUtil, stored once in afterView.
     */
    private int[] wh;

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private RelativeLayout rl_search;
    private EditText et_search;
    private Button btn_search;
    private AVLoadingIndicatorView loading;
    private TextView tvSeatchDate;
    private TextView tvCancel;

    /**
     * Request code used when the hidden scan button starts ScanCodeActivity.
     */
    private final int REQUST_QRCODE = 0;
    private OutsourcInventoryAdapter adapter;
    private MyclickListener click = new MyclickListener();
    private boolean isSearchShow;
    private String status = "0";
    private String nedptId = "";
    /**
     * One-based page index sent as pageNumber; each new search resets it to 1 and only load more
     * advances it.
     */
    private int pageNumer = 1;
    private int pageSize = 20;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    /**
     * Range sent as BillStart and BillEnd. Both start as today's date from
     * CommonFun.ConverToString, and dateDialog rewrites them as zero-padded year-month-day.
     */
    private String startTime;
    private String endTime;
    /**
     * When true, the next successful response replaces the adapter's list; when false, the rows
     * are appended, as for load more.
     */
    private boolean searchFlag = false;
    /**
     * Written by the network thread: true only when the server total exceeds the rows requested so
     * far in a date-range query.
     */
    private boolean refreshFlag = false;

    /**
     * Empty selects the paged date-range query in netResquest; non-empty selects a lookup by code
     * with paging and dates left blank.
     */
    private String outsourCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_outsourc_inventory_layout);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        setTitle("外包库存");
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created hidden, so the scan flow is reachable only if the visibility flag changes.
        showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OutsourcInventoryActivity.this, ScanCodeActivity.class);
                startActivityForResult(intent, REQUST_QRCODE);
            }
        });

        showBetweenButton(true, R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the search bar; isSearchShow mirrors its visibility.
                if (!isSearchShow) {
                    rl_search.setVisibility(View.VISIBLE);
                    isSearchShow = true;
                } else {
                    rl_search.setVisibility(View.GONE);
                    isSearchShow = false;
                }
            }
        });

        initView();
        afterView();
    }

    private void initView() {
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        et_search = (EditText) findViewById(R.id.et_search);
        tvSeatchDate = (TextView) findViewById(R.id.tv_search_date);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refrelayout);
        listView = (PullableListView) findViewById(R.id.refrelistview);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        tvCancel = (TextView) findViewById(R.id.tv_transit_outsourc_cancel);

        Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, 0 for January; dateDialog adds 1 only when formatting.
        this.month = c.get(Calendar.MONTH);
        this.day = c.get(Calendar.DAY_OF_MONTH);
        endTime = CommonFun.ConverToString(c.getTime());
        startTime = endTime;
    }

    private void afterView() {
        wh = DialogUtil.getScreenWH(this);//屏幕宽高
        tvSeatchDate.setOnClickListener(click);//查询日期对话框
        btn_search.setOnClickListener(click);//运单号查询
        tvCancel.setOnClickListener(click);//返回按钮

        tvSeatchDate.setText(startTime);

        refreshLayout.setOnRefreshListener(this);
        netResquest();
    }

    /**
     * 获取查询时间对话框
     */
    private void dateDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        // Captured before the reset below overwrites the fields, so Cancel can restore both bounds
        // and the label text.
        final String prevStart = startTime;
        final String prevEnd = endTime;
        final CharSequence prevText = tvSeatchDate.getText();
        // Each opening resets the range to the stored day, and Cancel restores the previous range.
        // The pickers never change year, month or day, because their listener parameters shadow
        // those fields. Example: month 2 and day 5 give "-03-05".
        int mm = month + 1;
        String y = String.format("%04d", year);
        String m = String.format("%02d", mm);
        String d = String.format("%02d", day);
        startTime = y + "-" + m + "-" + d;
        endTime = y + "-" + m + "-" + d;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_twodatpicker_layout, null);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        final DatePicker datePicker1 = (DatePicker) view.findViewById(R.id.datepickerend);
        // The start picker updates startTime and the label as it turns, so the label shows only
        // the start date until Confirm writes the full range.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int mm = monthOfYear + 1;
                String y = String.format("%04d", year);
                String m = String.format("%02d", mm);
                String d = String.format("%02d", dayOfMonth);
                startTime = y + "-" + m + "-" + d;
                tvSeatchDate.setText(startTime);
            }
        });
        // The end picker updates endTime only and leaves the label alone.
        datePicker1.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int mm = monthOfYear + 1;
                String y = String.format("%04d", year);
                String m = String.format("%02d", mm);
                String d = String.format("%02d", dayOfMonth);
                endTime = y + "-" + m + "-" + d;
            }
        });

        Button btConfirm = (Button) view.findViewById(R.id.bt_datepicker_confirm);
        Button btCancel = (Button) view.findViewById(R.id.bt_datepicker_cancel);
        btConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                // Ignored while the loading indicator is visible, so a second request cannot start
                // over one in flight.
                if (loading.getVisibility() != View.VISIBLE) {
                    // Clearing focus commits a value still being typed into a picker, so its
                    // listener updates the field before the range is read.
                    datePicker.clearFocus();
                    datePicker1.clearFocus();
                    tvSeatchDate.setText(startTime+" - "+endTime);
                    searchFlag = true;
                    // An empty code sends the date-range query, and page 1 with searchFlag set
                    // replaces the list instead of appending.
                    outsourCode = "";
                    pageNumer = 1;
                    netResquest();
                    dialog.dismiss();
                }

            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime = prevStart;
                endTime = prevEnd;
                tvSeatchDate.setText(prevText);
                dialog.dismiss();
            }
        });

        Window dialogWind = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWind.getAttributes();

        // Dialog width is the screen width less 50 pixels; for example, 1080 gives 1030.
        lp.width = DialogUtil.getScreenWH(this)[0] - 50;
        dialogWind.setAttributes(lp);
        dialog.show();
    }
    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    //上拉加载
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Fetches the next page only when the last response reported more rows; searchFlag false
        // makes the new rows append.
        if (refreshFlag) {
            pageNumer++;
            searchFlag = false;
            netResquest();
        } else {
            // No more pages, so only the footer animation is stopped.
            loadFinish();
        }
    }

    private void loadFinish() {
        refreshLayout.loadmoreFinish(0);
    }

    private void netResquest() {

        // Shown before the thread starts; the in-flight checks in the confirm and search handlers
        // test this visibility.
        loading.setVisibility(View.VISIBLE);
        Thread netThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                // CommonFun.isEmpty on the code decides which of the two query shapes is sent.
                if (CommonFun.isEmpty(outsourCode)) {
                    try {
                        // Numbers go as strings, so page 2 and size 20 become "2" and "20"; rows
                        // come newest bill date first.
                        object.put("pageNumber", "" + pageNumer);
                        object.put("pageSize", "" + pageSize);
                        object.put("BillStart", startTime);
                        object.put("BillEnd", endTime);
                        object.put("Code", outsourCode);
                        object.put("EndAdd", "");
                        object.put("sortName", "BillDate desc");
                        object.put("OutsourceType", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Code lookups send blank paging and dates and no sortName.
                        object.put("pageNumber", "");
                        object.put("pageSize", "");
                        object.put("BillStart", "");
                        object.put("BillEnd", "");
                        object.put("Code", outsourCode);
                        object.put("EndAdd", "");
                        object.put("OutsourceType", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on this worker thread; a null return is reported on the UI thread as a
                // connection failure.
                final OutsourcInvertoryResult outsourcResut = CallHHBHttpHelper.getSearchHasNoDispatchForOutSource(object.toString());
                // Rows covered so far. For example, page 2 of size 20 gives 40: a total of 45 sets
                // refreshFlag and a total of 40 clears it. Code lookups always clear it.
                int sum = pageNumer * pageSize;
                if (outsourcResut != null && CommonFun.isEmpty(outsourCode) && outsourcResut.getTotal() > sum) {
                    refreshFlag = true;
                } else {
                    refreshFlag = false;
                }
                OutsourcInventoryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.hide();
                        // The footer is finished in every outcome, failure included.
                        refreshLayout.loadmoreFinish(0);
                        if (outsourcResut == null) {
                            ToastUtil.showShort(OutsourcInventoryActivity.this, "连接失败");
                        } else if (outsourcResut.getCode() == 1 && outsourcResut.getOutsourcInfos() != null) {
                            // The first successful list creates the adapter, passing the decor
                            // view and this activity as its OutsourcInventoryInterface callback.
                            // Later lists replace or append according to searchFlag, which is
                            // cleared after use.
                            if (adapter == null) {
                                adapter = new OutsourcInventoryAdapter(OutsourcInventoryActivity.this, outsourcResut.getOutsourcInfos(), getWindow().getDecorView(),OutsourcInventoryActivity.this);
                                listView.setAdapter(adapter);
                                searchFlag = false;
                            } else {
                                if (searchFlag) {
                                    adapter.upadte(outsourcResut.getOutsourcInfos());
                                    searchFlag = false;
                                } else {
                                    adapter.addList(outsourcResut.getOutsourcInfos());
                                }
                            }
                        } else {
                            // For a code other than 1 or a missing list, an existing adapter
                            // receives the returned list through upadte and the server's message
                            // is shown.
                            if(adapter!=null){
                                adapter.upadte(outsourcResut.getOutsourcInfos());
                            }
                            ToastUtil.showShort(OutsourcInventoryActivity.this,outsourcResut.getMsg());
                        }
                    }
                });
            }
        });
        // Daemon, so a pending request does not keep the process alive.
        netThread.setDaemon(true);
        netThread.start();
    }

    /**
     * Called back by the adapter with the chosen rows. The list travels as a parcelable ArrayList
     * under "OutsourcInventoryInfo" with result code 222. The component named in the intent is not
     * started; setResult only hands the extras to the caller before finishing.
     */
    @Override
    public void setOutsourcList(ArrayList<OutsourcInventoryInfo> list) {
        Intent intent = new Intent(this,AddTransitOutsourcActivity.class);
        Bundle bundle = new Bundle();
        Logger.i("size  "+list.size());
        bundle.putParcelableArrayList("OutsourcInventoryInfo", list);
        intent.putExtras(bundle);
        setResult(222,intent);
        finish();
    }

    /**
     * One listener for the date label, the search button and the cancel text, dispatched by view
     * id.
     */
    private class MyclickListener extends NoDoubleClickListener {
        @Override
        public void noDoubleclick(View v) {
            int i = v.getId();
            if (i == R.id.tv_search_date) {
                dateDialog();
            } else if (i == R.id.btn_search) {
                if (loading.getVisibility() != View.VISIBLE) {
                    searchFlag = true;
                    pageNumer = 1;
                    // Text is taken as entered; an empty field falls back to the date-range query
                    // on page 1.
                    outsourCode = et_search.getText().toString();
                    netResquest();
                }
            } else if (i == R.id.tv_transit_outsourc_cancel) {
                finish();
            }
        }
    }
}
