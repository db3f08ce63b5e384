/*
 * Lists cancellation records for a date range and search keyword, files a new cancellation for a
 * waybill code with a reason, and sends a revoke request for an entry's ID through the PassString
 * callback handed to the list adapter. Each server call runs on its own daemon thread
 * (SearchClass, AddClass, CancelClass), which builds a JSON body, calls CallHHBHttpHelper
 * synchronously, then uses runOnUiThread to update the views. startDate, endDate and searchKey are
 * shared fields: the filter popup, the date dialog and the search box write them, and SearchClass
 * reads them when it runs. A successful add or revoke ends by running the search again to refresh
 * the list.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.AgencyMoneyCancelResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.AgencyMoneyAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/AgencyMoneyCancelActivity")
public class AgencyMoneyCancelActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener, PassString {
    private PullToRefreshLayout refrelayout;// 刷新和加载更多控件
    private PullableListView listView;
    /**
     * loading covers the list requests. addLoading belongs to the current add dialog and is nulled
     * when that dialog is dismissed, so a late add response skips it.
     */
    private AVLoadingIndicatorView loading, addLoading;// loading菊花
    private PopupWindow timeWindow;
    /**
     * Filter labels whose order must match the positions handled in showPopWindow's switch;
     * position 5 opens the custom date dialog.
     */
    private ArrayList<String> timeList = new ArrayList<>();
    /**
     * SearchClass reads these on its background thread. endDate is set only in initData and keeps
     * the creation-day date. startDate comes either from CommonFun.ConverToString or from the
     * zero-padded yyyy-MM-dd pattern in the date dialog.
     */
    private String startDate, endDate, searchKey;
    /**
     * Screen width and height from DialogUtil; index 0 is used to make both dialogs narrower than
     * the screen.
     */
    private int[] wh;
    /**
     * Creation-day date, with the zero-based month that Calendar returns, used to open the date
     * picker.
     */
    private int year, month, day;
    private TextView tvTotal;

    private AgencyMoneyAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom-title feature has to be requested before setContentView, and its layout set
        // after it, for the title bar to use R.layout.title.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_agency_money_cancel_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        setTitle("外包新增");
        searchKey = "";
        showLeftButton(true, R.drawable.back_background, "返回 ", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButton(true, "筛选", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWindow();
            }
        });

        // initData must run first, because initView starts a search at once and that search reads
        // the dates initData sets.
        initData();
        initView();

    }

    private void initView() {
        refrelayout = findViewById(R.id.refrelayout);
        listView = findViewById(R.id.listView);
        loading = findViewById(R.id.av_loading);
        Button btnSearch = findViewById(R.id.btn_search);
        EditText etSearch = findViewById(R.id.et_search);
        // Keeps searchKey in step with the box; a search only runs when the button is pressed.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchKey = editable.toString();
            }
        });
        TextView tvAdd = findViewById(R.id.tv_add);
        tvTotal = findViewById(R.id.tv_total);

        tvAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                showAddDialog();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anything CommonFun.isEmpty treats as empty is sent as an empty SearchKey.
                if (CommonFun.isEmpty(searchKey)) {
                    searchKey = "";
                }
                doSearch();
            }
        });

        // Hidden here; doSearch shows it again until the first response arrives.
        loading.setVisibility(View.GONE);

        doSearch();
        refrelayout.setOnRefreshListener(this);
        // adapter is still null at this point, because the search callback can only run after
        // onCreate returns; SearchClass creates and attaches the adapter on the first successful
        // response.
        listView.setAdapter(adapter);
        setTitle("代收取消");
    }

    private void initData() {
        timeList.add("今天");
        timeList.add("昨天");
        timeList.add("最近7天");
        timeList.add("最近30天");
        timeList.add("最近90天");
        timeList.add("自定义时间");

        wh = DialogUtil.getScreenWH(this);
        // Today's date is captured once. year, month and day feed the date picker, then the
        // calendar moves back one day for the default startDate. Example: month index 2 becomes
        // "03" after +1, and endDate is today's yyyy-MM-dd while startDate is yesterday.
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR); // 获取年份
        month = ca.get(Calendar.MONTH); // 获取月份
        day = ca.get(Calendar.DAY_OF_MONTH); // 获取日
        ca.add(Calendar.DAY_OF_MONTH, -1);
        String y = String.format("%04d", year);
        String m = String.format("%02d", month + 1);
        String d = String.format("%02d", day);

        endDate = y + "-" + m + "-" + d;
        startDate = CommonFun.ConverToString(ca.getTime());
    }


    Dialog addDialog;

    /**
     * Builds a fresh add dialog each time, dismissing any earlier one. Save requires both fields
     * to be non-empty, then calls doAdd; the dialog stays open until the server reports success.
     */
    private void showAddDialog() {
        if (addDialog != null) {
            addDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.agency_money_cancel_add_layout, null);
        addDialog = new Dialog(this, R.style.dialog);
        addDialog.setContentView(view);

        EditText etCode = view.findViewById(R.id.et_code);
        final EditText etReason = view.findViewById(R.id.et_reason);
        etCode.setFilters(CommonFun.NOSPICALCHAR);
        etReason.setFilters(CommonFun.NOSPICALCHAR);
        TextView tvSave = view.findViewById(R.id.tv_save);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        addLoading = view.findViewById(R.id.av_loading);
        addLoading.setVisibility(View.GONE);
        // Touches outside don't close it; Cancel, the back key or a successful save do.
        addDialog.setCanceledOnTouchOutside(false);
        tvSave.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                String code = etCode.getText().toString();
                String reason = etReason.getText().toString();
                if (CommonFun.isEmpty(code) || CommonFun.isEmpty(reason)) {
                    ToastUtil.showShort(AgencyMoneyCancelActivity.this, "请填写运单号或取消理由");
                } else {
                    doAdd(code, reason);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDialog.dismiss();
            }
        });

        // Nulling addLoading tells doAdd and the AddClass callback that the dialog is gone, so
        // they skip the indicator.
        addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                addLoading = null;
            }
        });
        Window dialogWindow = addDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is the screen width minus 100 pixels.
        lp.width = wh[0] - 100;
        dialogWindow.setAttributes(lp);
        addDialog.show();
    }

    /**
     * Pull-down refresh is ignored; the list is only reloaded through searches.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * There is no paging: load-more is finished at once so the footer closes.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        finishedRefresh();
    }

    private void finishedRefresh() {
        refrelayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Shows the date-range list under the title's right button. Each preset moves startDate back
     * from now and searches; endDate stays at the creation-day date, so every range ends there.
     */
    private void showPopWindow() {
        if (timeWindow != null) {
            timeWindow.dismiss();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.drop_down_popup_layout, null);
        // A focusable popup, so a touch outside it or the back key closes it.
        timeWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout rlSearch = view.findViewById(R.id.rl_search);
        // The popup's search row is hidden; only the range list is used here.
        rlSearch.setVisibility(View.GONE);
        ListView listView = view.findViewById(R.id.lv_drop_down_popwindow);

        ArrayAdapter<String> arrAdapter = new ArrayAdapter<>(this, R.layout.dropdownview_listview_item_layout, R.id.tv_listview_item_name, timeList);

        listView.setAdapter(arrAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Calendar ca = Calendar.getInstance();
                switch (position) {
                    case 0:    // 今天
                        startDate = CommonFun.ConverToString(ca.getTime());
                        break;
                    case 1:    //    昨天
                        ca.add(Calendar.DAY_OF_MONTH, -1);
                        startDate = CommonFun.ConverToString(ca.getTime());
                        break;
                    case 2:    // 最近7天
                        ca.add(Calendar.DAY_OF_MONTH, -7);
                        startDate = CommonFun.ConverToString(ca.getTime());
                        break;
                    case 3:    // 最近30天
                        // This goes back one calendar month rather than 30 days, so the span
                        // depends on the month; Calendar clamps the day to the last day when the
                        // earlier month is shorter.
                        ca.add(Calendar.MONTH, -1);     // 上个月
                        startDate = CommonFun.ConverToString(ca.getTime());
                        break;
                    case 4:    // 最近90天
                        // Three calendar months back, with the same clamping, so the span is not
                        // exactly 90 days.
                        ca.add(Calendar.MONTH, -3);     // 近三个月
                        startDate = CommonFun.ConverToString(ca.getTime());
                        break;
                    // Returns before doSearch; the date dialog searches only when Confirm is
                    // pressed.
                    case 5:    // 自定义时间
                        timeWindow.dismiss();
                        dateDilaog();
                        return;
                    default:
                        break;
                }
                doSearch();
                timeWindow.dismiss();
            }
        });

        // Looked up in the activity's title layout rather than the popup view, so the popup drops
        // down under the title's right button.
        Button rightTextBtn = (Button) findViewById(R.id.normalTitleRightTextButton);
        timeWindow.setOutsideTouchable(true);
        timeWindow.setFocusable(true);
        timeWindow.showAsDropDown(rightTextBtn);
    }

    /**
     * Shows a DatePicker dialog; Confirm searches from the picked date up to endDate.
     */
    private void dateDilaog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        // Kept because the change listener writes startDate on every scroll, so Cancel has to
        // restore it.
        final String previousStart = startDate;

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker_layout, null);
        dialog.setContentView(view);

        final DatePicker datePicker = view.findViewById(R.id.datepicker);

        TextView tvConfirm = view.findViewById(R.id.bt_datepicker_confirm);
        TextView tvCancel = view.findViewById(R.id.bt_datepicker_cancel);

        // The picker opens on the creation-day date. Confirming sets startDate to the date shown
        // in the picker.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based; for example, 0 becomes "01".
                int mm = monthOfYear + 1;
                String y = String.format("%04d", year);
                String m = String.format("%02d", mm);
                String d = String.format("%02d", dayOfMonth);

                startDate = y + "-" + m + "-" + d;
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearFocus comes first so that an edit still in progress in the picker is
                // committed before the values are read.
                datePicker.clearFocus();
                startDate = String.format("%04d", datePicker.getYear()) + "-"
                        + String.format("%02d", datePicker.getMonth() + 1) + "-"
                        + String.format("%02d", datePicker.getDayOfMonth());
                doSearch();
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = previousStart;
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // This dialog is 120 pixels narrower than the screen.
        lp.width = wh[0] - 120;
        window.setAttributes(lp);
        dialog.show();

    }

    /**
     * Each call starts a new background search and does not stop an earlier one, so responses are
     * applied in the order they arrive. The daemon threads don't keep the process alive.
     */
    private void doSearch() {
        loading.setVisibility(View.VISIBLE);
        SearchClass searchThread = new SearchClass();
        searchThread.setDaemon(true);
        searchThread.start();
    }

    // 新增
    private void doAdd(String code, String reason) {
        // addLoading is null once the add dialog has been dismissed.
        if (addLoading != null) {
            addLoading.setVisibility(View.VISIBLE);
        }
        AddClass addThread = new AddClass();
        addThread.setCode(code, reason);
        addThread.setDaemon(true);
        addThread.start();
    }

    private void doCancel(String id) {
        loading.setVisibility(View.VISIBLE);
        CancelClass cancelThread = new CancelClass();
        cancelThread.setId(id);
        cancelThread.setDaemon(true);
        cancelThread.start();
    }

    /**
     * Callback given to AgencyMoneyAdapter as its PassString. The first value is taken as the
     * record ID and revoked; a call with no values would throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public void setString(String... data) {
        doCancel(data[0]);
    }

    /**
     * Posts {"ID": id} to the revoke endpoint. On Code 1 the list is searched again, and the
     * server's Message is shown in every parsed case.
     */
    private class CancelClass extends Thread implements Runnable {
        private String id;

        private void setId(String id) {
            this.id = id;
        }

        @Override
        public void run() {
            super.run();
            JSONObject object = new JSONObject();
            try {
                object.put("ID", id);
                final String result = CallHHBHttpHelper.getAgencyCancelRepeal(object.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);

                        try {
                            // A null or empty response is reported as a connection failure.
                            // Unparsable text, or a missing Code or Message field, raises
                            // JSONException and shows the parse error.
                            if (CommonFun.isNotEmpty(result)) {
                                JSONObject ob = new JSONObject(result);
                                if (ob.getInt("Code") == 1) {
                                    doSearch();
                                }
                                String msg = ob.getString("Message");
                                ToastUtil.showShort(AgencyMoneyCancelActivity.this, msg);
                            } else {
                                ToastUtil.showShort(AgencyMoneyCancelActivity.this, "连接失败，请重新登录");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShort(AgencyMoneyCancelActivity.this, "数据解析失败");
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a new cancellation: the current time as CancelDate, the waybill code, the reason, and
     * the logged-in user's name and employee ID.
     */
    private class AddClass extends Thread implements Runnable {
        private String code, reason;

        private void setCode(String code, String reason) {
            this.code = code;
            this.reason = reason;
        }

        @Override
        public void run() {
            super.run();
            JSONObject object = new JSONObject();
            try {
                object.put("CancelDate", CommonFun.ConverToString(Long.valueOf(System.currentTimeMillis())));
                object.put("Code", code);
                object.put("Principal", AppStaticInfo.getUserLoginName());
                object.put("PrincipalID", AppStaticInfo.getUserInfo().getEmployeeID());
                object.put("CancelReason", reason);
                final String result = CallHHBHttpHelper.getAgencyCancel(object.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (addLoading != null) {
                            addLoading.setVisibility(View.GONE);
                        }
                        // Unlike CancelClass, only null counts as a connection failure; an empty
                        // string goes on to the JSON parser and shows the parse error.
                        if (result != null) {
                            try {
                                JSONObject ob = new JSONObject(result);
                                // This local code is the server's status and shadows the waybill
                                // code field.
                                int code = ob.getInt("Code");
                                String msg = ob.getString("Message");
                                // On success the dialog closes, the server message is replaced by
                                // a fixed success text, and a search is posted 1500 ms later. The
                                // Handler is created on the UI thread, so the search starts from
                                // there.
                                if (code == 1) {
                                    if (addDialog != null) {
                                        addDialog.dismiss();
                                        msg = "新增成功";
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                doSearch();
                                            }
                                        }, 1500);
                                    }
                                }
                                ToastUtil.showShort(AgencyMoneyCancelActivity.this, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showShort(AgencyMoneyCancelActivity.this, "数据解析失败");
                            }


                        } else {
                            ToastUtil.showShort(AgencyMoneyCancelActivity.this, "连接失败，请重新登录");
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads startDate, endDate and searchKey when the thread runs, not when doSearch was called,
     * and sends them as BeginDate, EndDate and SearchKey.
     */
    private class SearchClass extends Thread implements Runnable {

        @Override
        public void run() {
            super.run();
            JSONObject object = new JSONObject();
            try {
                object.put("BeginDate", startDate);
                object.put("EndDate", endDate);
                object.put("SearchKey", searchKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final AgencyMoneyCancelResult result = CallHHBHttpHelper.getAgencyCanceledList(object.toString());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.setVisibility(View.GONE);
                    if (result != null) {
                        // For Code 1 it shows the total and fills the list, creating the adapter
                        // on the first success. For any other code it shows the server message and
                        // still passes the result's list to an existing adapter.
                        if (result.getCode() == 1) {

                            // For example, a total of 12 is shown as "共12票".
                            tvTotal.setText("共" + result.getTotal() + "票");
                            if (adapter == null) {
                                adapter = new AgencyMoneyAdapter(AgencyMoneyCancelActivity.this, result.getCancelyInfos(), AgencyMoneyCancelActivity.this);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.updateList(result.getCancelyInfos());
                            }
                        } else {
                            ToastUtil.showShort(AgencyMoneyCancelActivity.this, result.getMsg());
                            if (adapter != null) {
                                adapter.updateList(result.getCancelyInfos());
                            }
                        }
                    } else {
                        ToastUtil.showShort(AgencyMoneyCancelActivity.this, "连接失败，请重新登录");
                    }
                }
            });
        }
    }

}
