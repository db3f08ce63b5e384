/*
 * Shows one of three waybill lists for loading, chosen by kindFlag, which setFlag must set before
 * the view is created. Mode 0 pages through a remote search filtered by a start date, an end date
 * and an arrival station. Mode 1 lists loaded waybills read from a content provider and reloads
 * whenever that provider reports a change. Mode 2 turns cargo details passed in through
 * setCargoDetailses into rows. Each load runs in an AsyncTask whose background step fills a shared
 * list and returns a flag string, and whose onPostExecute builds or updates the adapter and hides
 * the loading indicator.
 */
package com.weltavex.main.tabfragments;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.LoadWayBillProvider;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.LoadWayBillInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.LoadWayModifyInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.CargoDetails;
import com.weltavex.base.utils.results.LoadwayBillResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.LoadWayBillAdapter;
import com.weltavex.main.ui.DropDownLayout;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装载配载列表
 */
public class LoadWayBillFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, UploadInterface, LoadWayModifyInterface {
    /**
     * Root view inflated in onCreateView. Every child view is looked up from it, and it is handed
     * to each adapter.
     */
    private View mainview;
    private LoadWayBillAdapter adapter;
    /**
     * 0 = remote search, 1 = loaded list, 2 = cargo details. It is read in onViewCreated,
     * onLoadMore, toFragment, setLoadWayBillInfos, the observer and onDestroy, so it must not
     * change after the view is created.
     */
    private int kindFlag;//状态变量
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private ContentResolver resolver;
    /**
     * Set through setModifyInterface. It is passed to the mode 0 adapter as its modify callback
     * and told (null, 22) when a selection changes outside mode 0.
     */
    private LoadWayModifyInterface modifyInterface;
    /**
     * Kept so that onViewCreated and onDestroy can unregister the same instance they registered.
     */
    private LoadBillObserver observer;
    private DropDownLayout dropDownLayout;
    /**
     * Milliseconds in one day: 1000*60*60*24 = 86,400,000. Seven days is 604,800,000, which still
     * fits in an int.
     */
    private final int DAYMS = 1000 * 60 * 60 * 24;
    /**
     * The index of each entry must match the switch cases in the left drop-down listener: 0 today
     * through 5 custom.
     */
    private ArrayList<String> leftList = new ArrayList<>();
    /**
     * Never filled, so the middle drop-down always gets an empty list.
     */
    private ArrayList<String> middleList = new ArrayList<>();
    /**
     * Entry 0 is "all stations", and NetInfoTask appends station names after it. Row p (p > 0)
     * therefore maps to netInfos.get(p - 1).
     */
    private ArrayList<String> rightList = new ArrayList<>();
    private NetInfoDao netInfoDao;
    /**
     * Filled on the background thread by NetInfoTask, in the same order as the names appended to
     * rightList.
     */
    private List<NetInfo> netInfos;
    private AVLoadingIndicatorView loading;
    /**
     * Today's date, captured in onCreateView. month is zero-based as Calendar returns it. These
     * values build the default range and seed both date pickers.
     */
    private int year;
    private int month;
    private int day;
    private TextView tvBottomR;//底部右边文字，状态不同显示不同
    private TextView tvBottomL, tvBottomTotal;
    private CheckBox cbBottom;//全选按钮
    private UploadInterface uploadInterface;//定义接口
    private ArrayList<LoadWayBillInfo> loadWayBillInfos = new ArrayList<>();//装载配载list
    private ArrayList<LoadWayBillInfo> loadedWayBillInfos = new ArrayList<>();//已装载list
    /**
     * Multi-select list. setLoadWayBillInfos replaces or extends it, LoadTask2 appends to it, and
     * sendBroad serializes it.
     */
    private ArrayList<LoadWayBillInfo> selectedWayBillInfos = new ArrayList<>();//多选list
    /**
     * End of the search range as a "yyyy-MM-dd" string, sent as BillEnd. The end date picker also
     * writes to it.
     */
    private String date = "";//结束时间
    private String tmpDate;
    /**
     * Start of the search range, sent as BillStart. The left drop-down and the start date picker
     * write to it.
     */
    private String lastDate = "";//开始时间
    /**
     * Sent as ArrFallNetID. An empty string is used for "all stations".
     */
    private String netDeptID = "";//到站ID
    /**
     * Last server response, written on the background thread. onLoadMore reads its continue flag,
     * and onPostExecute appends its page.
     */
    private LoadwayBillResult loadwayBillResult;//装载配载对象
    private ArrayList<CargoDetails> cargoDetailses;//详情界面返回货源对象
    private final int PAGESIZE = 20;//页面大小
    /**
     * One-based page index. Every new query resets it to 1, and onLoadMore increments it before
     * fetching the next page.
     */
    private int pageNumber = 1;//页面索引
    /**
     * Runs before onViewCreated and prepares what that method depends on: the content resolver,
     * the station DAO and today's year, month and day.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.loadwaybill_fragment_layout, container, false);
        resolver = getActivity().getContentResolver();
        netInfoDao = new NetInfoDao(getActivity());
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);
        return mainview;
    }
    /**
     * Finds the views, registers the change observer and sets the default range to today. It then
     * starts the load for the current kindFlag and sets the bottom action label: 装载 for mode 0, 移除
     * for the others.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (PullToRefreshLayout) mainview.findViewById(R.id.refrelayout);
        listView = (PullableListView) mainview.findViewById(R.id.refrelistview);
        dropDownLayout = (DropDownLayout) mainview.findViewById(R.id.dropdown_top);
        tvBottomR = (TextView) mainview.findViewById(R.id.tv_loadwaybill_bottom_romove);
        tvBottomL = (TextView) mainview.findViewById(R.id.tv_loadwaybill_bottom_all);
        tvBottomTotal = (TextView) mainview.findViewById(R.id.tv_loadwaybill_bottom_total);
        cbBottom = (CheckBox) mainview.findViewById(R.id.cb_loadwaybill_bottom_all);
        loading = (AVLoadingIndicatorView) mainview.findViewById(R.id.av_loading);

        //注册内容观察者，数据库变化时重新加载已装载list
        if (observer != null) {
            resolver.unregisterContentObserver(observer);
        }
        observer = new LoadBillObserver(null);
        // Passing true also reports changes to URIs below CONTENT_URI. The observer has a null
        // Handler, which is why onChange hops to the UI thread.
        resolver.registerContentObserver(LoadWayBillProvider.CONTENT_URI, true, observer);
        // Calendar months are zero-based, hence the +1. For example, month 2 and day 5 become "03"
        // and "05".
        int mm = month + 1;
        String y = String.format("%04d", year);
        String m = String.format("%02d", mm);
        String d1 = String.format("%02d", day);
        //获取当前日期
        date = y + "-" + m + "-" + d1;
        // Start equals end, so the initial query covers only today, which matches left entry 0.
        lastDate = date;

        //设置刷新接口
        refreshLayout.setOnRefreshListener(this);
        //设置 title布局 的显示与隐藏
        dropDownLayout.setMiddleText("   ");
        dropDownLayout.setMidleImage(View.INVISIBLE);
        // Only mode 0 has the date and station drop-downs and the paged remote search.
        if (kindFlag == 0) {
            leftList.add("今天");
            leftList.add("昨天");
            leftList.add("最近7天");
            leftList.add("最近30天");
            leftList.add("最近90天");
            leftList.add("自定义时间");
            rightList.add("全部到站");
            dropDownLayout.setSerchVisible(true, true, false);
            //第一次进入，查询装载配载信息
            pageNumber = 1;
            loadWayBillInfos.clear();
            loading.setVisibility(View.VISIBLE);
            // The first page and the station list load in parallel. Whichever task finishes hides
            // the shared loading indicator; the search task hides it one second after its result.
            LoadWayBillTask task = new LoadWayBillTask();
            task.execute();
            //获取网点信息，设置到站
            loading.setVisibility(View.VISIBLE);
            NetInfoTask netInfoTask = new NetInfoTask();
            netInfoTask.execute();
            dropDownLayout.setOnItemClick(new DropDownLayout.DropDownInterface() {
                @Override
                public void setListItemCLick(int dricetion, int postion) {
                    //判断点击的是那一个选择器
                    if (dricetion == 0) {
                        Date current = new Date();
                        Calendar c = Calendar.getInstance();
                        //选择开始时间
                        switch (postion) {
                            case 0:
                                lastDate = date;
                                break;
                            case 1:
                                // Yesterday is now minus 86,400,000 ms, and the last 7 days start
                                // at now minus 604,800,000 ms. Both are converted by
                                // CommonFun.ConverToString.
                                lastDate = CommonFun.ConverToString(System.currentTimeMillis() - DAYMS);
                                break;
                            case 2:
                                lastDate = CommonFun.ConverToString(System.currentTimeMillis() - 7 * DAYMS);
                                break;
                            case 3:
                                // The 30-day and 90-day entries step back one and three calendar
                                // months through Calendar, so the exact span depends on month
                                // lengths.
                                c.add(Calendar.MONTH, -1);
                                lastDate = CommonFun.ConverToString(c.getTime());
                                break;
                            case 4:
                                c.add(Calendar.MONTH, -3);
                                lastDate = CommonFun.ConverToString(c.getTime());
                                break;
                            case 5:
                                //点击自定义，出现日期选择框
                                dateDialog(dropDownLayout);
                                return;
                        }
                    } else if (dricetion == 2) {
                        //选择到站
                        if (postion == 0) {
                            //全部到站
                            netDeptID = "";
                        }
                        // Position 0 is "all stations", so the station index is shifted by one.
                        if (postion > 0) {
                            netDeptID = netInfos.get(postion - 1).getNetDeptID();
                        }
                    }
                    //按到站和时间 进行查询
                    pageNumber = 1;
                    loadWayBillInfos.clear();
                    loading.setVisibility(View.VISIBLE);
                    LoadWayBillTask task = new LoadWayBillTask();
                    task.execute();
                }
            });
            tvBottomR.setText("装载");
            dropDownLayout.setVisibility(View.VISIBLE);
        } else if (kindFlag == 1) {
            loadedWayBillInfos.clear();
            loading.setVisibility(View.VISIBLE);
            LoadedTask task = new LoadedTask();
            task.execute();
            dropDownLayout.setVisibility(View.GONE);
            tvBottomR.setText("移除");
        } else if (kindFlag == 2) {
            loading.setVisibility(View.VISIBLE);
            LoadTask2 loadTask2 = new LoadTask2();
            loadTask2.execute();
            dropDownLayout.setVisibility(View.GONE);
            tvBottomR.setText("移除");
        }
    }
    //日前选择器
    private void dateDialog(final DropDownLayout tv) {
        // The dialog has two pickers: the first writes lastDate and the second writes date, on
        // every change rather than on confirm.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_twodatpicker_layout, null);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        final DatePicker endDatePicker = (DatePicker) view.findViewById(R.id.datepickerend);
        // These are restored on cancel, because the pickers have already overwritten lastDate and
        // date while the user scrolled.
        final String prevLastDate = lastDate;
        final String prevDate = date;
        // Both pickers start at the day the view was created, not at the current range.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same zero-based month conversion as in onViewCreated, giving a "yyyy-MM-dd"
                // start string.
                int mm = monthOfYear + 1;
                String y = String.format("%04d", year);
                String m = String.format("%02d", mm);
                String d1 = String.format("%02d", dayOfMonth);
                lastDate = y + "-" + m + "-" + d1;
            }
        });
        endDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Builds the end string the same way, giving the new BillEnd.
                int mm = monthOfYear + 1;
                String y = String.format("%04d", year);
                String m = String.format("%02d", mm);
                String d1 = String.format("%02d", dayOfMonth);
                date = y + "-" + m + "-" + d1;
            }
        });
        Button btConfirm = (Button) view.findViewById(R.id.bt_datepicker_confirm);
        Button btCancel = (Button) view.findViewById(R.id.bt_datepicker_cancel);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queries with whatever the pickers wrote. A picker left untouched keeps its value
                // from before the dialog opened.
                pageNumber = 1;
                loadWayBillInfos.clear();
                loading.setVisibility(View.VISIBLE);
                LoadWayBillTask task = new LoadWayBillTask();
                task.execute();
                datePicker.clearFocus();
                endDatePicker.clearFocus();
                // The left header shows the chosen start date in place of the preset label.
                dropDownLayout.setLeftText(lastDate);
                dialog.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores both bounds so that cancelling leaves the search range unchanged.
                lastDate = prevLastDate;
                date = prevDate;
                dialog.dismiss();
            }
        });
        Window dialogWind = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWind.getAttributes();
        int[] wh = DialogUtil.getScreenWH(getActivity());
        // The dialog is sized from the screen, with index 0 used for width and index 1 for height.
        // For example, 1080x1920 gives 1030x1770 pixels.
        lp.width = wh[0] - 50;
        lp.height = wh[1] - 150;
        dialogWind.setAttributes(lp);
        dialog.show();
    }
    /**
     * Has to be called before the view is created, because onViewCreated chooses the mode from
     * this value.
     */
    public void setFlag(int flag) {
        kindFlag = flag;
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }
    /**
     * Returns the live list field. Later pages and clears made by the search are visible to the
     * caller.
     */
    public ArrayList<LoadWayBillInfo> getLoadWayBillInfos() {
        return loadWayBillInfos;
    }
    //更新adapter
    public void updateAdapter(ArrayList<LoadWayBillInfo> list) {
        if (adapter == null) {
            adapter = new LoadWayBillAdapter(getActivity(), list, kindFlag, mainview, this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.update(list);
        }
    }
    //用装载配载list刷新adapter
    public void noSearch() {
        if (adapter == null) {
            adapter = new LoadWayBillAdapter(getActivity(), loadWayBillInfos, kindFlag, mainview, this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.update(loadWayBillInfos);
        }
    }

    /**
     * Must be set before a mode 2 view is created, because LoadTask2 reads it in the background. A
     * null value makes that task fail.
     */
    public void setCargoDetailses(ArrayList<CargoDetails> list) {
        cargoDetailses = list;
    }
    /**
     * Stops observing the provider. In mode 2 it broadcasts the current selection, so closing the
     * details screen hands the edited rows back.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        resolver.unregisterContentObserver(observer);
        if (kindFlag == 2) {
            sendBroad();
        }
    }
    //发送广播
    public void sendBroad() {
        JSONArray jsonArray = new JSONArray();
        for (LoadWayBillInfo info : selectedWayBillInfos) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CompactID", info.getID());
                jsonObject.put("Qty", info.getResidue());
                jsonObject.put("Wgt", info.getWeight());
                jsonObject.put("Spc", info.getVolume());
                jsonObject.put("TotalQty", info.getQty());
                jsonObject.put("DeliveryWay", info.getReceivingWayName());
                jsonObject.put("Remark", info.getRemark());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent("com.weltavex.programmerproject.tabfragments.loadwaybillinfo");
        intent.putExtra("EditTablesDatas", jsonArray.toString());
        // The count goes along as a separate extra, so a receiver can check it without parsing the
        // JSON.
        intent.putExtra("size", selectedWayBillInfos.size());
        Logger.i("senfrag  " + selectedWayBillInfos.size());
        getActivity().sendBroadcast(intent);
    }
    /**
     * Fetches the next page only in mode 0, and only when the last response said more data exists.
     * Otherwise it closes the load-more footer at once.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (kindFlag == 0 && loadwayBillResult != null && loadwayBillResult.isContinueflag()) {
            // Incremented before the task starts, because the task reads pageNumber on its
            // background thread.
            ++pageNumber;
            loading.setVisibility(View.VISIBLE);
            LoadWayBillTask task = new LoadWayBillTask();
            task.execute();
        } else {
            loadfinish();
        }
    }
    /**
     * Callback from the adapter. In mode 1 it reloads the loaded list from the provider; the
     * string argument is not used.
     */
    @Override
    public void toFragment(String seradata) {
        if (kindFlag == 1) {
            loadedWayBillInfos.clear();
            loading.setVisibility(View.VISIBLE);
            LoadedTask task = new LoadedTask();
            task.execute();
        }
    }
    @Override
    public void toAddpter(String netpath, String loapath) {

    }
    /**
     * Adapter callback carrying checked rows. way 0 replaces the selection and way 1 appends to
     * it. Any other value leaves the list as it is, but it is still deduplicated, counted and
     * redrawn.
     */
    @Override
    public void setLoadWayBillInfos(ArrayList<LoadWayBillInfo> list, int way) {
        if (kindFlag == 1) {
            modifyInterface.setLoadWayBillInfos(null, 22);
        } else {
            //多选
            if (list != null) {
                if (way == 0) {
                    //首次添加
                    selectedWayBillInfos = list;
                } else if (way == 1) {
                    //二次以后添加
                    selectedWayBillInfos.addAll(list);
                }
                if (kindFlag == 2) {
                    if (modifyInterface != null) {
                        modifyInterface.setLoadWayBillInfos(null, 22);
                    }
                }
                //去重
                LinkedHashSet<LoadWayBillInfo> deduped = new LinkedHashSet<>(selectedWayBillInfos);
                selectedWayBillInfos.clear();
                selectedWayBillInfos.addAll(deduped);
                // Reports the count after deduplication, so repeated rows are not counted twice.
                uploadInterface.toFragment("" + selectedWayBillInfos.size());//通知当前数量
                if (adapter != null && selectedWayBillInfos != null) {
                    // Sorted by LoadWayBillInfo's natural ordering before the adapter redraws.
                    Collections.sort(selectedWayBillInfos);
                    adapter.update(selectedWayBillInfos);//更新列表
                }

            }
        }
    }
    public void setModifyInterface(LoadWayModifyInterface modifyInterface) {
        this.modifyInterface = modifyInterface;
    }

    /**
     * 更新数据列表
     */
    public void updateFragment() {
        loading.show();
        loading.setVisibility(View.VISIBLE);
        pageNumber = 1;
        loadWayBillInfos.clear();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadWayBillTask task = new LoadWayBillTask();
                task.execute();
            }
        }, 500);
    }

    public void setUploadInterface(UploadInterface uploadInterface) {
        this.uploadInterface = uploadInterface;
    }

    /**
     * 由于数据库观察者，已装载信息更新
     */
    private class LoadBillObserver extends ContentObserver {

        public LoadBillObserver(Handler handler) {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (kindFlag == 1) {
                // onChange arrives off the UI thread because the Handler is null. The views and
                // the task start are moved to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.VISIBLE);
                        // Cleared before the task replaces the list, so a failed reload does not
                        // leave stale rows behind.
                        loadedWayBillInfos.clear();
                        LoadedTask task = new LoadedTask();
                        task.execute();
                    }
                });
            }
        }
    }

    /**
     * 装载配载任务
     */
    private class LoadWayBillTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            String flag;
            JSONObject object = new JSONObject();
            try {
                // The request carries the page, the date range, the station and the sort order.
                // PAGESIZE is 20 rows per page.
                object.put("pageSize", PAGESIZE);
                object.put("pageNumber", pageNumber);
                object.put("BillStart", lastDate);
                object.put("BillEnd", date);
                object.put("ArrFallNetID", netDeptID);
                // Newest bills first, so later pages continue back in time.
                object.put("sortName", "BillDate desc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Blocking network call, which is why it runs in doInBackground.
            loadwayBillResult = CallHHBHttpHelper.getSearchHasNoDispatchForCargo(object.toString());
            if (loadwayBillResult == null) {
                flag = "N";
            } else {
                // Code 1 is success. Any other code, a null response or a null list returns "N",
                // and the server message is then shown.
                if (loadwayBillResult.getCode() == 1) {
                    if (loadwayBillResult.getLoadWayBillInfos() == null) {
                        flag = "N";
                    } else {
                        loadWayBillInfos.addAll(loadwayBillResult.getLoadWayBillInfos());
                        flag = "Y";
                    }
                } else {
                    flag = "N";
                }
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Closes the load-more footer whether or not the page arrived.
            refreshLayout.loadmoreFinish(0);
            if (o.equals("Y")) {
                // The first successful page builds the adapter over loadWayBillInfos, which
                // already holds that page. A new query (page 1) hands the whole list back to the
                // adapter; a later page only refreshes it, so rows checked before it stay checked.
                if (adapter == null) {
                    adapter = new LoadWayBillAdapter(getActivity(), loadWayBillInfos, 0, mainview, LoadWayBillFragment.this, modifyInterface);
                    listView.setAdapter(adapter);
                } else if (pageNumber == 1) {
                    adapter.update(loadWayBillInfos);
                } else {
                    adapter.addList(loadwayBillResult.getLoadWayBillInfos());
                }
            } else {
                // Shows the server message when there is a response, otherwise a generic failure
                // text.
                ToastUtil.showShort(getActivity(), loadwayBillResult != null ? loadwayBillResult.getMsg() : "获取失败");
            }
            // The indicator is hidden one second after the result. The getActivity check skips
            // this if the fragment has been detached by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }, 1000);

        }
    }

    /**
     * 已装载任务
     */
    private class LoadedTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            String s;
            Cursor cursor = resolver.query(LoadWayBillProvider.CONTENT_URI, LoadWayBillInfo.LOADWAYS, null, null, null);
            if (cursor == null) {
                s = "N";
            } else {
                // An empty cursor is closed here because the conversion below is skipped.
                if (cursor.getCount() == 0) {
                    cursor.close();
                    s = "NU";
                } else {
                    // Replaces the field with a new list. The cursor is closed after conversion on
                    // both branches.
                    loadedWayBillInfos = LoadWayBillInfo.toLoadWayBill(cursor);
                    cursor.close();
                    if (loadedWayBillInfos != null) {
                        s = "Y";
                    } else {
                        s = "N";
                    }
                }
            }
            return s;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("Y")) {
                // Mode 1 builds a new adapter on every reload instead of updating the old one.
                adapter = new LoadWayBillAdapter(getActivity(), loadedWayBillInfos, 1, mainview, LoadWayBillFragment.this, LoadWayBillFragment.this);
                listView.setAdapter(adapter);
                uploadInterface.toFragment("" + loadedWayBillInfos.size());
            } else if (o.equals("NU")) {
                // Every caller clears loadedWayBillInfos before starting this task, so the empty
                // case shows an empty list and reports a count of 0.
                adapter = new LoadWayBillAdapter(getActivity(), loadedWayBillInfos, 1, mainview, LoadWayBillFragment.this, LoadWayBillFragment.this);
                listView.setAdapter(adapter);
                uploadInterface.toFragment("" + loadedWayBillInfos.size());
                ToastUtil.showShort(getActivity(), "当前没有数据");
            } else {
                // On failure the previous adapter stays in place.
                ToastUtil.showShort(getActivity(), "获取失败");
            }
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * 网点信息任务
     */
    private class NetInfoTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            String flag;
            netInfos = netInfoDao.selectNetInfoList(AppStaticInfo.
                    getLoginedServerGuid());
            if (netInfos == null) {
                flag = "N";
            } else {
                flag = "Y";
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("Y")) {
                for (int i = 0; i < netInfos.size(); i++) {
                    rightList.add(netInfos.get(i).getNetDeptName());
                }
                // The drop-down is given its lists only here, once the station names are known.
                dropDownLayout.setList(leftList, middleList, rightList);
            }
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * 界面详情任务，列表显示
     */
    private class LoadTask2 extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            String s;
            if (cargoDetailses == null) {
                s = "N";
            } else {
                for (CargoDetails d : cargoDetailses) {
                    LoadWayBillInfo info = new LoadWayBillInfo();
                    info.setID(d.getID());
                    info.setCode(d.getCode());
                    info.setBeginAdd(d.getBeginAdd());
                    info.setEndAdd(d.getEndAdd());
                    info.setSenderUnit(d.getSenderUnit());
                    info.setRecipientUnit(d.getRecipientUnit());
                    info.setGoodsName(d.getGoodsName());
                    info.setPackName(d.getPackName());
                    info.setResidue(d.getcQty());
                    info.setQty(d.getQty());
                    info.setWeight(d.getWeight());
                    info.setVolume(d.getSpc());
                    info.setRemark(d.getRemark());
                    info.setReceivingWayName(d.getDeliveryWay());
                    info.setDetailTotal(d.getDetailTotal());
                    info.setBillDateTicks(d.getBillDateTicks());
                    selectedWayBillInfos.add(info);
                }
                s = "Y";
            }
            return s;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("Y")) {
                // The adapter shares selectedWayBillInfos, so changes made through
                // setLoadWayBillInfos show in this list.
                adapter = new LoadWayBillAdapter(getActivity(), selectedWayBillInfos, 2, mainview, LoadWayBillFragment.this, LoadWayBillFragment.this);
                listView.setAdapter(adapter);
                // Reports how many detail rows are shown.
                uploadInterface.toFragment("" + selectedWayBillInfos.size());
            } else if (o.equals("null")) {
                ToastUtil.showShort(getActivity(), "当前没有数据");
            } else {
                ToastUtil.showShort(getActivity(), "获取失败");
            }
            loading.setVisibility(View.GONE);

        }
    }

    /**
     * 加载完成
     */
    private void loadfinish() {
        refreshLayout.loadmoreFinish(0);
    }
}
