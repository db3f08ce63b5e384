/*
 * Lists tranship bills in one of three modes picked by kindflag, which must be set before the view
 * is created: mode 0 pages through server search results of bills not yet dispatched, mode 1
 * mirrors the local provider table and reloads whenever it is notified, and any other value loads
 * the bills of one existing distribution by its id. Every mode feeds a single DistributionAdapter,
 * built from the first result and updated afterwards, and most paths report the bill count to
 * uploadInterface as a title. arriveFlag switches both the server calls and the adapter between
 * inbound and outbound bills. The buttons forward save, cancel, loading fee and select-all to the
 * adapter, which reports the select-all state back through setString.
 */
package com.weltavex.main.tabfragments;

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
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.TranshipBillOutProvider;
import com.weltavex.base.data.AddDistributionInfo;
import com.weltavex.base.data.DistriButionCompactsInfo;
import com.weltavex.base.data.TranshipBillOutInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.DistributionChangeInteface;
import com.weltavex.base.utils.interfaces.RefreshInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.TranshipBillDetailResult;
import com.weltavex.base.utils.results.TranshipBillOutInfoResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.DistributionAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可分拨运单
 */

public class DistriButionFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,
        DistributionChangeInteface, PassString {
    /**
     * Read once in onViewCreated to choose the mode; any value other than 0 or 1 falls into the
     * view branch, so it must be set through setKind before the view is created.
     */
    private int kindflag;//0.调用增加分拨接口 1.调用新增分拨接口 2.调用查看接口
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;

    /**
     * Pages are 1-based: with 20 rows, page 3 asks the server for rows 41 to 60.
     */
    private int pageSize = 20;
    private int pageNumber = 1;
    private String startTime;
    private String endTime;
    private String netDeptId;
    private String arrNetId;
    private String code;
    /**
     * True means the next SearchTask result replaces the adapter contents; false means it is
     * appended as another page.
     */
    private boolean searchflag = false;
    /**
     * Set by SearchTask when the server total is larger than the rows fetched so far; onLoadMore
     * only fetches another page while it is true.
     */
    private boolean refreshflag = false;
    //新增分拨接口
    private AddDistributionInfo distributionInfo;
    //分拨单id
    private String distributionid;
    /**
     * Filled by updateBillInfos and TruckListTask, and replaced outright by changeBillInfos.
     */
    private ArrayList<TranshipBillOutInfo> distributedBillInfos = new ArrayList<>();
    /**
     * Rebuilt from the local provider on each localData call.
     */
    private ArrayList<TranshipBillOutInfo> localBillInfos = new ArrayList<>();
    //查询结果
    private TranshipBillOutInfoResult billOutInfoResult;
    private TranshipBillDetailResult truckListResult;
    private CheckBox checkBox;
    private TextView tvSave;
    private TextView tvCancel;
    private TextView tvLoadFee;
    private AVLoadingIndicatorView loading;
    private DistributionAdapter adapter;
    private MyclickListener click;
    private DistributionChangeInteface changeInterface;
    private boolean arriveFlag = false;
    private int[] wh;
    private DistriButionObserver observer;
    //是否第一次进入此界面
    private boolean firstSearch = true;

    private RefreshInterface refreshInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.distribution_fragment_layout, container, false);
    }

    public void setKind(int kind) {
        this.kindflag = kind;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refrelayout);
        listView = (PullableListView) view.findViewById(R.id.refrelistview);
        checkBox = (CheckBox) view.findViewById(R.id.cb_distribution_all);
        tvSave = (TextView) view.findViewById(R.id.tv_distribution_save);
        tvCancel = (TextView) view.findViewById(R.id.tv_distribution_cancel);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.av_loading);
        tvLoadFee = (TextView) view.findViewById(R.id.tv_distribution_loadingfee);
        refreshLayout.setOnRefreshListener(this);
        click = new MyclickListener();
        tvSave.setOnClickListener(click);
        tvCancel.setOnClickListener(click);
        tvLoadFee.setOnClickListener(click);
        checkBox.setOnClickListener(click);
        wh = DialogUtil.getScreenWH(getActivity());
        // In mode 0 nothing is fetched here unless serach already stored criteria with a start
        // time; otherwise the list stays empty until serach is called.
        if (kindflag == 0) {
            //增加分拨
            tvSave.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            tvLoadFee.setVisibility(View.GONE);
            if (startTime != null) {
                serach(startTime, endTime, netDeptId, arrNetId, code);
            }
        } else if (kindflag == 1) {
            //新增分拨
            tvSave.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            tvLoadFee.setVisibility(View.VISIBLE);
            loading.setVisibility(View.INVISIBLE);
            observer = new DistriButionObserver(null);
            // notifyForDescendants is false, so only notifications on exactly CONTENT_URI trigger
            // a reload; the observer is removed in onDestroyView.
            getActivity().getContentResolver().registerContentObserver(TranshipBillOutProvider.CONTENT_URI, false, observer);
            localData();
        } else {
            //查看
            tvSave.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            tvLoadFee.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.INVISIBLE);
            // The request sends distributionid as ID, so setDistributionid must have been called
            // before the view is created.
            TruckListTask task = new TruckListTask();
            task.execute();
        }
        // Runs after the mode branch, so without distributionInfo the loading-fee button stays
        // hidden even in mode 1, where it was just made visible.
        if (distributionInfo == null) {
            tvLoadFee.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        // Only mode 1 creates an observer; nulling it afterwards keeps a second onDestroyView from
        // unregistering it twice.
        if (observer != null) {
            getActivity().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Only mode 0 pages, and only while refreshflag says rows remain; every other path just
        // closes the load-more state so the pull gesture does not hang.
        if (kindflag == 0) {
            if (refreshflag) {
                loading.setVisibility(View.VISIBLE);
                // searchflag false makes the result append; the page is advanced before the
                // request and stepped back in onPostExecute if it fails.
                searchflag = false;
                pageNumber++;
                SearchTask task = new SearchTask();
                task.execute();
            } else {
                finishRefresh();
            }
        } else {
            finishRefresh();
        }

    }

    //新增分拨
    public void setUploadInterface(UploadInterface uploadInterface) {
        this.uploadInterface = uploadInterface;
    }

    private UploadInterface uploadInterface;

    /**
     * Needed by the loading-fee button: without it the button is hidden and its click does
     * nothing.
     */
    public void setDistributionInfo(AddDistributionInfo distributionInfo) {
        this.distributionInfo = distributionInfo;
    }

    //分拨界面分拨id
    public void setDistributionid(String distributionid) {
        this.distributionid = distributionid;
    }

    //点击确认后回调
    public void setChangeInterface(DistributionChangeInteface changeInterface) {
        this.changeInterface = changeInterface;
    }

    //接到点击查询刷新分拨单页面
    public void setRefreshInterface(RefreshInterface refreshInterface) {
        this.refreshInterface = refreshInterface;
    }

    /**
     * Any non-empty string counts as arrival, which selects the inbound search call, TranshipType
     * "1" in TruckListTask, and the adapter's arrival mode.
     */
    public void setArriveFlag(String arrive) {
        if (CommonFun.isNotEmpty(arrive)) {
            arriveFlag = true;
        } else {
            arriveFlag = false;
        }
    }

    //合并运单并去重
    public void updateBillInfos(ArrayList<TranshipBillOutInfo> tmpList, int way) {
        // Duplicates are judged by TranshipBillOutInfo's equals and hashCode; going through a
        // LinkedHashSet drops them and keeps the list order.
        distributedBillInfos.addAll(tmpList);
        // Example: a list holding A and B merged with B and C becomes A, B, C.
        HashSet<TranshipBillOutInfo> deduped = new LinkedHashSet<>(distributedBillInfos);
        distributedBillInfos.clear();
        distributedBillInfos.addAll(deduped);
        // The first merge builds the adapter; unlike the search path, no change interface is
        // attached here.
        if (adapter == null) {
            adapter = new DistributionAdapter(getActivity(), distributedBillInfos, loading);
            adapter.setPassString(this);
            adapter.setArrivflag(arriveFlag);
            listView.setAdapter(adapter);
        } else {
            adapter.update(distributedBillInfos);
        }
        if (uploadInterface != null) {
            uploadInterface.toFragment("已分拨单(" + distributedBillInfos.size() + ")");
        }

    }


    /**
     * doInBackground returns "NU" when no result came back, "Y" when the code is 1 and "N"
     * otherwise; onPostExecute branches on that string.
     */
    private class SearchTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            JSONObject object = new JSONObject();
            try {
                // Both numbers are sent as strings; sortName asks for newest bills first.
                object.put("pageNumber", pageNumber + "");
                object.put("pageSize", pageSize + "");
                object.put("BillStart", startTime);
                object.put("BillEnd", endTime);
                object.put("NetDeptID", netDeptId);
                object.put("ArrFallNetID", arrNetId);
                object.put("Code", code);
                object.put("sortName", "BillDate desc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Arrival mode searches inbound bills, otherwise outbound bills, with the same request
            // body.
            if (arriveFlag) {
                billOutInfoResult = CallHHBHttpHelper.getSearchHasNoDispatchForTranshipBillIn(object.toString());
            } else {
                billOutInfoResult = CallHHBHttpHelper.getSearchHasNoDispatchForTranshipBillOut(object.toString());
            }

            String flag = "";
            if (billOutInfoResult == null) {
                flag = "NU";
            } else if (billOutInfoResult.getCode() == 1) {
                // Example: on page 2 with 20 rows, sum is 40; a total of 45 leaves more to load so
                // refreshflag becomes true, a total of 40 makes it false.
                int sum = pageNumber * pageSize;
                int total = billOutInfoResult.getTotal();
                if (total > sum) {
                    refreshflag = true;
                } else {
                    refreshflag = false;
                }
                flag = "Y";
            } else {
                flag = "N";
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A failed load-more gives its page back, so the next pull asks for it again.
            if (!o.equals("Y") && pageNumber > 1) {
                pageNumber--;
            }
            if (o.equals("NU")) {
                ToastUtil.showShort(getActivity(), "连接失败请重新登录");
            } else if (o.equals("Y")) {
                // The first successful search builds the adapter; the change callback is wired
                // only when a distribution id was set.
                if (adapter == null) {
                    adapter = new DistributionAdapter(getActivity(), billOutInfoResult.getBillOutInfos(), loading);
                    adapter.setArrivflag(arriveFlag);
                    adapter.setPassString(DistriButionFragment.this);
                    if (CommonFun.isNotEmpty(distributionid)) {
                        adapter.setChangeInteface(changeInterface, distributionid);
                    }
                    listView.setAdapter(adapter);
                } else {
                    // A new search replaces what is shown, while a load-more page is added below
                    // it.
                    if (searchflag) {
                        adapter.update(billOutInfoResult.getBillOutInfos());
                    } else {
                        adapter.addAll(billOutInfoResult.getBillOutInfos());
                    }
                }
            } else {
                // When the server answers with a code other than 1, the list is reset to whatever
                // the result holds and its message is shown.
                if (adapter != null) {
                    adapter.update(billOutInfoResult.getBillOutInfos());
                }
                ToastUtil.showShort(getActivity(), billOutInfoResult.getMsg());
            }
            // Reset after every result so that later pulls append unless serach sets it again.
            searchflag = false;
            finishRefresh();
            loading.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the bills already in distribution distributionid and shows them in the view mode.
     */
    private class TruckListTask extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] objects) {
            String flag = "";
            JSONObject object = new JSONObject();
            try {
                object.put("ID", distributionid);
                if (arriveFlag) {
                    object.put("TranshipType", "1");
                } else {
                    object.put("TranshipType", "0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            truckListResult =
                    CallHHBHttpHelper.getSearchTranshipBillDetail(object.toString());
            if (truckListResult == null) {
                flag = "NU";
            } else {
                // A result counts as success only with code 1 and a detail object; each compacts
                // entry is copied into a bill, taking quantity from TranshipQty, weight from Wgt
                // and volume from Spc.
                if (truckListResult.getCode() == 1 && truckListResult.getDetailInfo() != null) {
                    // Runs on the background thread and only appends to distributedBillInfos; the adapter
                    // is built from that list in onPostExecute.
                    for (int i = 0; i < truckListResult.getDetailInfo().getCompactsInfo().size(); i++) {
                        DistriButionCompactsInfo compacts = truckListResult.getDetailInfo()
                                .getCompactsInfo().get(i);
                        TranshipBillOutInfo info = new TranshipBillOutInfo();
                        info.setID(compacts.getID());
                        info.setCode(compacts.getCode());
                        info.setBeginAdd(compacts.getBeginAdd());
                        info.setEndAdd(compacts.getEndAdd());
                        info.setGoodsName(compacts.getGoodsName());
                        info.setQty(compacts.getTranshipQty());
                        info.setWeight(compacts.getWgt());
                        info.setVolume(compacts.getSpc());
                        distributedBillInfos.add(info);
                    }
                    flag = "Y";
                } else {
                    flag = "N";
                }
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (o.equals("NU")) {
                ToastUtil.showShort(getActivity(), "连接失败，请重新登录");
            } else if (o.equals("Y")) {
                // Always builds a fresh adapter with this fragment as the change callback and no
                // id, so edits made in the adapter come back through changeBillInfos.
                adapter = new DistributionAdapter(getActivity(), distributedBillInfos, loading);
                adapter.setArrivflag(arriveFlag);
                adapter.setPassString(DistriButionFragment.this);
                adapter.setChangeInteface(DistriButionFragment.this, null);
                if (uploadInterface != null) {
                    uploadInterface.toFragment("已分拨单(" + distributedBillInfos.size() + ")");
                }
                listView.setAdapter(adapter);
            } else {
                ToastUtil.showShort(getActivity(), truckListResult.getMsg());
            }
            loading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ends the pull-up load state; every onLoadMore path and every search result reaches it.
     */
    private void finishRefresh() {

        refreshLayout.loadmoreFinish(0);
    }

    /**
     * Stores the criteria so later pages reuse them, then restarts at page 1 with results
     * replacing the list.
     */
    public void serach(String startTime, String endTime, String netDeptId, String arrNetId, String code) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.netDeptId = netDeptId;
        this.arrNetId = arrNetId;
        this.code = code;
        pageNumber = 1;
        searchflag = true;
        // loading is null until the view is created: then onViewCreated runs this search, since
        // its result needs the list and the activity.
        if (loading == null) {
            return;
        }
        loading.setVisibility(View.VISIBLE);
        searchflag = true;
        SearchTask task = new SearchTask();
        task.execute();
    }

    @Override
    public void changeBillInfos(ArrayList<TranshipBillOutInfo> billOutInfos, int way) {
        // Takes the caller's list as the new backing list rather than copying its items, then
        // pushes it to the adapter and updates the count title.
        distributedBillInfos = billOutInfos;
        adapter.update(distributedBillInfos);
        if (uploadInterface != null) {
            uploadInterface.toFragment("已分拨单(" + distributedBillInfos.size() + ")");
            uploadInterface.toAddpter(null, null);
        }
    }

    @Override
    public void setString(String... data) {
        // The adapter passes "0" or "1" as the first value to clear or tick select-all; any other
        // value leaves the box unchanged, and at least one value is required.
        switch (data[0]) {
            case "0":
                checkBox.setChecked(false);
                break;
            case "1":
                checkBox.setChecked(true);
                break;
        }


    }

    private class MyclickListener extends NoDoubleClickListener {
        @Override
        public void noDoubleclick(View v) {
            // Clicks are routed by view id; NoDoubleClickListener is the base class, which is
            // where repeated taps are meant to be filtered.
            int i = v.getId();
            if (i == R.id.tv_distribution_save) {
                //保存运单
                if (adapter != null) {
                    adapter.saveBill();
                }
                // The refresh callback runs after the save whether or not an adapter exists.
                refreshInterface.refresh();

            } else if (i == R.id.tv_distribution_cancel) {
                if (adapter != null) {
                    adapter.cancelBill();
                    //新增分拨调用清空本地数据库
                    if (kindflag != 1) {
                        // Outside mode 1 the adapter is also asked to cancel the distribution
                        // identified by distributionid.
                        adapter.cancelTranship(distributionid);
                    }
                }
                refreshInterface.refresh();

            } else if (i == R.id.tv_distribution_loadingfee) {
                if (distributionInfo != null) {
                    // Sends the distribution details and direction to the adapter for the
                    // loading-fee step.
                    adapter.addBgifare(distributionInfo, arriveFlag);
                }

            } else if (i == R.id.cb_distribution_all) {
                //全选
                if (adapter != null) {
                    // The adapter reports the resulting state back through setString, which sets
                    // the checkbox.
                    adapter.chooseAll();
                }

            }
        }
    }

    //查询当前分拨单保存都是服务本地数据库中当前所有的数据
    private class DistriButionObserver extends ContentObserver {

        public DistriButionObserver(Handler handler) {
            // A null handler means onChange is delivered on the thread that dispatches the
            // notification rather than on the main thread.
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // localData changes views, so the reload is posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    localData();
                }
            });

        }
    }

    private void localData() {
        // Clearing first means a missing or empty cursor leaves an empty list rather than the
        // previous rows.
        localBillInfos.clear();
        loading.setVisibility(View.VISIBLE);
        // Reads every row of the provider with the BILLS projection, with no selection or sort
        // order.
        Cursor cursor = getActivity().getContentResolver().query(TranshipBillOutProvider.CONTENT_URI, TranshipBillOutInfo.BILLS, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            localBillInfos = TranshipBillOutInfo.getBillInfos(cursor);
        }
        if (cursor != null) {
            // The cursor is closed once getBillInfos has converted its rows.
            cursor.close();
        }

        // The first load builds the adapter and is the only path that hands it refreshInterface.
        if (adapter == null) {
            adapter = new DistributionAdapter(getActivity(), localBillInfos, loading);
            adapter.setPassString(this);
            adapter.setArrivflag(arriveFlag);
            adapter.setRefreshInterface(refreshInterface);
            listView.setAdapter(adapter);
        } else {
            adapter.update(localBillInfos);
        }
        loading.setVisibility(View.GONE);
        if (uploadInterface != null) {
            uploadInterface.toFragment("已分拨单(" + localBillInfos.size() + ")");
            // The initial load only updates the title; each later reload triggered by the observer
            // also calls toAddpter. firstSearch only flips when uploadInterface is set.
            if (!firstSearch) {
                uploadInterface.toAddpter("", "");
            }
            firstSearch = false;
        }
    }


}
