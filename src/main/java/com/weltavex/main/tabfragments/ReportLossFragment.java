/*
 * Shows a list of waybills in one of two modes, chosen by setFlag before the view is created. Mode
 * 0 looks up waybills by an entered number. Mode 1 pages through already-reported waybills for a
 * date range, starting with yesterday through today. Searches arrive through searchData,
 * toFragment and toAddpter re-run the mode-1 query, and pull-up load more fetches the next page.
 * Each network call runs in an AsyncTask whose doInBackground writes shared fields (list,
 * lossInfos, refresh) and whose onPostExecute updates the loading indicator and adapter on the UI
 * thread.
 */
package com.weltavex.main.tabfragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.HavLossInfo;
import com.weltavex.base.data.UploadFileInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.SearchInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.DeliverBillResult;
import com.weltavex.base.utils.results.HaveLossResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.UploadActivity;
import com.weltavex.main.adapter.HavLossAdapter;
import com.weltavex.main.adapter.ReportLossAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the refresh listener of its own layout and as the search and upload callback for the
 * adapters it creates, which receive this fragment as an argument.
 */
public class ReportLossFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, SearchInterface, UploadInterface {

    private PullToRefreshLayout refreshLayout;
    //--表格列表
    private PullableListView listView;
    //--根布局
    private View mainview;
    //--头部的左右按钮
    private TextView tvLeft, tvLeft1, tvRight, tvAdd;
    //--回调接口
    private PassString passString;
    /**
     * Set to the ReportLossAdapter after a successful mode-0 load, so it stays null until then;
     * onActivityResult forwards upload results to it.
     */
    private UploadInterface uploadInterface;
    //--标记  0-未挂失运单   1-已挂失运单
    private int kindFlag = 0;
    //--未挂失运单数据源
    private ReportLossAdapter adapter;
    /**
     * Replaced wholesale by NoLossTask with the server's list rather than appended to.
     */
    private ArrayList<BillInfo> list = new ArrayList<>();
    //--已挂失运单数据源
    private HavLossAdapter lossAdapter;
    /**
     * Accumulates mode-1 rows page by page; every new search clears it before loading page 1.
     */
    private ArrayList<HavLossInfo> lossInfos = new ArrayList<>();
    //--默认的开始时间日期
    private String date;
    /**
     * month holds Calendar's zero-based month, which is why the date string adds 1 to it.
     */
    private int year, month, day;
    /**
     * Used only to decide whether more pages remain: more exist while the server total exceeds
     * pageNumber * pageSize.
     */
    private final int pageSize = 20;
    /**
     * One-based page index; load more increments it before the request and a failed request rolls
     * it back.
     */
    private int pageNumber = 1;
    // 搜索时间段
    private String start, end, serchValue, netDeptID;
    //loading框
    private AVLoadingIndicatorView loading;
    /**
     * refresh gates onLoadMore and is recomputed after every successful mode-1 load; isfirst
     * silences the first server error message from HavLossTask after the view is created.
     */
    private boolean refresh = false, isfirst = false;

    //--宽高
    private int[] wh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.report_loss_fragment_notloss_layout, container, false);
        return mainview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) mainview.findViewById(R.id.reportloss_refreshlayout);
        listView = (PullableListView) mainview.findViewById(R.id.reportloss_refreshListview);
        loading = (AVLoadingIndicatorView) mainview.findViewById(R.id.av_loading);
        loading.setVisibility(View.VISIBLE);
        tvLeft = (TextView) mainview.findViewById(R.id.tv_reportloss_total);
        tvLeft1 = (TextView) mainview.findViewById(R.id.tv_reportloss_left);
        tvRight = (TextView) mainview.findViewById(R.id.tv_reportloss_right);
        tvAdd = (TextView) mainview.findViewById(R.id.tv_reportloss_add);
        // Only the server-error branch of HavLossTask clears this flag, so the first error message
        // from that task after view creation shows no toast, whenever it occurs.
        isfirst = true;

        //--获取屏幕的宽高
        wh = DialogUtil.getScreenWH(getActivity());

        //--进入界面初始化数据
        if (kindFlag == 0) {
            tvLeft.setVisibility(View.GONE);
            tvLeft1.setVisibility(View.VISIBLE);
            tvRight.setText("打印");
            tvRight.setBackgroundResource(R.drawable.blue_rect);
            // Mode 0 starts no query on entry, so the indicator shown above is hidden again and
            // the list stays empty until a search.
            loading.setVisibility(View.GONE);
            tvRight.setTextColor(getResources().getColor(R.color.light_blue));
        } else if (kindFlag == 1) {

            //--设置已挂失
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft1.setVisibility(View.GONE);
            tvRight.setText("取消挂失");
            tvLeft.setText("共 " + list.size() + " 票");
            tvRight.setBackgroundResource(R.drawable.red_rect);
            tvRight.setTextColor(getResources().getColor(R.color.red_title));

            // Builds today's date as yyyy-MM-dd with zero padding; for example Calendar month 0
            // and day 7 give m "01" and d "07".
            Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
            year = ca.get(Calendar.YEAR);//获取年份
            month = ca.get(Calendar.MONTH);//获取月份
            day = ca.get(Calendar.DATE);//获取日
            int mm = month + 1;

            String y = String.format("%04d", year);
            String m = String.format("%02d", mm);
            String d = String.format("%02d", day);

            date = y + "-" + m + "-" + d;
            //--前一天，跨月跨年由Calendar处理
            Calendar lastCa = (Calendar) ca.clone();
            lastCa.add(Calendar.DATE, -1);
            String lastDate = String.format("%04d-%02d-%02d", lastCa.get(Calendar.YEAR),
                    lastCa.get(Calendar.MONTH) + 1, lastCa.get(Calendar.DATE));
            // serchValue and netDeptID are still null here; HavLossTask turns empty or null
            // criteria into empty strings.
            searchData(lastDate, date, serchValue, netDeptID);

        }
        refreshLayout.setOnRefreshListener(this);
        // NoDoubleClickListener routes the click to noDoubleclick, which opens the add dialog.
        tvAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                addDialog();
            }
        });
    }

    //--增加弹出框
    PullableListView dialogListView;

    /**
     * Builds a dialog nearly the size of the screen whose search button runs NoLossTask with the
     * entered text; that task binds its results to the fragment's listView.
     */
    private void addDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.report_loss_add_layout, null);
        dialog.setContentView(view);
        dialogListView = (PullableListView) view.findViewById(R.id.listView);
        final EditText editText = (EditText) view.findViewById(R.id.et_signoff_search);
        Button btnSearch = (Button) view.findViewById(R.id.btn_signoff_search);
        btnSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                String searchData = editText.getText().toString();
                // Empty input shows a toast and sends no request.
                if (CommonFun.isEmpty(searchData)) {
                    ToastUtil.showShort(getActivity(), "请输入运单号");
                } else {
                    NoLossTask task = new NoLossTask();
                    task.execute(searchData);
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // wh comes from getScreenWH; the dialog is made 50 px narrower and 100 px shorter than the
        // values in wh[0] and wh[1].
        lp.width = wh[0] - 50;
        lp.height = wh[1] - 100;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    //--该Fragment是已挂失还是未挂失
    public void setFlag(int flag) {
        // onViewCreated branches on this value, so it must be set before the view is created for
        // the initial layout and first query to match.
        kindFlag = flag;
    }

    //--设置回调接口
    public void setPassString(PassString passString) {
        // Handed to each ReportLossAdapter built after a successful mode-0 search.
        this.passString = passString;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Only mode 1 pages; when refresh says more rows exist, the next page is requested with
        // the stored criteria, otherwise a toast is shown and the load-more animation is stopped.
        if (kindFlag == 1) {
            if (refresh) {
                loading.setVisibility(View.VISIBLE);
                // Incremented before the task runs; HavLossTask's onPostExecute decrements it
                // again on failure, so the next load more asks for the same page.
                pageNumber++;
                HavLossTask task = new HavLossTask();
                task.execute(start, end, serchValue, netDeptID);
            } else {
                ToastUtil.showShort(getActivity(), "当前没有更多数据");
                finishLayout();
            }
        } else {
            finishLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 is handled; the first uploaded file's path and the url are passed
        // on, which needs uploadInterface to be set by an earlier mode-0 load and at least one
        // entry in the list.
        if (resultCode == 101) {
            Bundle bundle = data.getExtras();
            ArrayList<UploadFileInfo> list = bundle.getParcelableArrayList("uploadFileInfos");
            String url = bundle.getString("url");
            uploadInterface.toAddpter(list.get(0).getPath(), url);
        }
    }

    /**
     * 点击了查询方法
     *
     * @param serachData 值
     * @param end        结束时间
     */
    @Override
    public void searchData(String serachData, String end, String value, String depart) {
        // In mode 0 the first argument is the search text; in mode 1 it is the start date, and all
        // criteria are stored so load more and reloads can reuse them.
        loading.setVisibility(View.VISIBLE);
        if (kindFlag == 0) {
            NoLossTask task = new NoLossTask();
            task.execute(serachData);
        } else if (kindFlag == 1) {
            start = serachData;
            this.end = end;
            this.serchValue = value;
            this.netDeptID = depart;
            // Resetting the page and clearing rows makes the result replace the list instead of
            // being appended to it.
            pageNumber = 1;
            lossInfos.clear();
            HavLossTask task = new HavLossTask();
            task.execute(start, end, value, depart);
        }
    }

    /**
     * 点击跳转界面
     */
    @Override
    public void toFragment(String seradata) {
        // Mode 0 opens UploadActivity for one file with request code 101, whose result comes back
        // through onActivityResult; mode 1 reloads page 1 with the stored criteria.
        if (kindFlag == 0) {
            Intent intent = new Intent(getActivity(), UploadActivity.class);
            intent.putExtra("count", 1);
            startActivityForResult(intent, 101);
        }
        if (kindFlag == 1) {
            loading.setVisibility(View.VISIBLE);
            pageNumber = 1;
            lossInfos.clear();
            HavLossTask task = new HavLossTask();
            task.execute(start, end, serchValue, netDeptID);
        }
    }

    /**
     * 停止刷新
     */
    public void finishLayout(){
        refreshLayout.loadmoreFinish(0);
    }

    /**
     * uploadinterface 回调适配器
     *
     * @param netpath 网络地址
     * @param loapath 本地地址
     */
    @Override
    public void toAddpter(String netpath, String loapath) {
        // Only mode 1 reacts, by reloading page 1 with the stored criteria.
        if (kindFlag == 1) {
            loading.setVisibility(View.VISIBLE);
            lossInfos.clear();
            pageNumber = 1;
            HavLossTask task = new HavLossTask();
            task.execute(start, end, serchValue, netDeptID);
        }
    }

    /**
     * 已挂失运单
     */
    private class HavLossTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Parameters arrive in the order start, end, value, netDeptID used by every execute
            // call.
            String start = (String) params[0];
            String end = (String) params[1];
            String value = (String) params[2];
            String netDept = (String) params[3];
            Logger.i("start   hav" + start);
            // Empty dates fall back to today's date, which is only computed in the mode-1 branch
            // of onViewCreated.
            if (CommonFun.isEmpty(start)) {
                start = date;
            }
            if (CommonFun.isEmpty(end)) {
                end = date;
            }
            if (CommonFun.isEmpty(value)) {
                value = "";
            }
            if (CommonFun.isEmpty(netDept)) {
                netDept = "";
            }
            JSONObject object = new JSONObject();
            try {
                // Every value is sent as a string in the JSON request body, with Code always
                // empty.
                object.put("pageSize", "20");
                object.put("pageNumber", "" + pageNumber);
                object.put("BeginDate", start);
                object.put("EndDate", end);
                object.put("Code", "");
                object.put("Value", value);
                object.put("NetDeptID", netDept);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Blocking network call on the background thread; a null result is reported as "N".
            HaveLossResult result = CallHHBHttpHelper.getSearchHasLost(object.toString());
            String s;
            if (result == null) {
                s = "N";
            } else if (result.isSuccess()) {
                // Rows are appended, so every new search must clear lossInfos and reset pageNumber
                // first.
                lossInfos.addAll(result.getHavLossDaos());
                // Example: total 45 on page 2 gives sum 40, so refresh is true; page 3 gives sum
                // 60, so refresh becomes false and load more stops.
                int sum = pageNumber * pageSize;
                if (result.getTotal() > sum) {
                    refresh = true;
                } else {
                    refresh = false;
                }
                // The task returns "Y" for success, "N" for no result, or the server's error
                // message.
                s = "Y";
            } else {
                s = result.getErrorMessage();
            }
            return s;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.setVisibility(View.GONE);
            // Stops the load-more animation whatever the outcome.
            refreshLayout.loadmoreFinish(0);
            // Rolls back a failed load more so a retry repeats that page; page 1 is never
            // decremented.
            if (!o.equals("Y") && pageNumber > 1) {
                pageNumber--;
            }
            if (o.equals("Y")) {
                // The first successful load creates the adapter over lossInfos. Later loads hand lossInfos
                // to the existing adapter.
                if (lossAdapter == null) {
                    lossAdapter = new HavLossAdapter(getActivity(), lossInfos, ReportLossFragment.this, mainview);
                    listView.setAdapter(lossAdapter);
                } else {
                    lossAdapter.add(lossInfos);
                }
            } else if (o.equals("N")) {
                ToastUtil.showShort(getActivity(), "当前数据有误，请重新登录");
            } else {
                // The first error message after view creation is dropped; later ones are shown as
                // a toast.
                if (isfirst) {
                    isfirst = false;
                } else {
                    ToastUtil.showShort(getActivity(), o.toString());
                }
            }
        }
    }

    /**
     * 未挂失运单
     */
    private class NoLossTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // params[0] is the search text from searchData or the dialog.
            String search = params[0].toString();
            DeliverBillResult result = CallHHBHttpHelper.getSearchCanLost(search);
            String s;
            if (result == null) {
                // A null result returns the message itself rather than a status code, so
                // onPostExecute shows it as-is.
                s = "当前数据有误，请重新登录";
            } else if (result.isSuccess()) {
                // Replaces the field with the server's list instead of adding to it.
                list = result.getBillInfos();
                s = "Y";
            } else {
                s = result.getErrorMessage();
            }
            return s;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.setVisibility(View.GONE);
            if (o.equals("Y")) {
                // Each successful search builds a new adapter, replacing the previous one, and
                // makes it the uploadInterface so upload results reach it.
                adapter = new ReportLossAdapter(getActivity(), list, 0, ReportLossFragment.this, mainview, passString);
                uploadInterface = adapter;
                listView.setAdapter(adapter);
            } else {
                ToastUtil.showShort(getActivity(), o.toString());
            }
        }
    }

}
