/*
 * Lists outsourced transit records page by page, with pull-up to load more. One AsyncTask class
 * builds a query from the shared filter fields (status, netDeptId, startTime, endTime, pageNumber,
 * pageSize) and calls the HTTP helper. It reduces the reply to a tag: "NU" for no result, "Y" for
 * success, "N" otherwise. onPostExecute creates the adapter on the first success, then either
 * replaces or appends rows, depending on the searchFlag captured when the task was built.
 * searchData, toFragment and the add screen's result all reset to page 1 and set searchFlag, so
 * their next result replaces the list.
 */
package com.weltavex.main.tabfragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.TransitOutsourcSearchInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.TransitOutsourcResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.AddTransitOutsourcActivity;
import com.weltavex.main.adapter.TransitOutsourtAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TransitOutFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,TransitOutsourcSearchInterface,UploadInterface{
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private TextView tvPrint, tvAddTransit, tvCancelTransit;
    private View mainView;
    private TransitOutsourtAdapter adapter;
    private AVLoadingIndicatorView loading;
    private String startTime, endTime;
    private MyclicListener click = new MyclicListener();
    private String status = "", netDeptId = "";
    /**
     * pageNumber is the next page to request; only a successful task that finds more rows advances
     * it.
     */
    private int pageSize = 20, pageNumber = 1;
    /**
     * refreshFlag means more pages remain on the server; searchFlag means the next result replaces
     * the list instead of appending.
     */
    private boolean refreshFlag = false, searchFlag = false;
    /**
     * Written in doInBackground and read in onPostExecute of the same task.
     */
    private TransitOutsourcResult outsourcResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_transit_outsourc_layout, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // The first query starts and ends at the current time as formatted by
        // CommonFun.ConverToString; searchData can later move startTime, but endTime is never
        // reassigned here.
        endTime = CommonFun.ConverToString(c.getTime());
        startTime = endTime;
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refrelayout);
        listView = (PullableListView) view.findViewById(R.id.refrelistview);

        tvPrint = (TextView) view.findViewById(R.id. tv_transit_outsourc_print);
        tvAddTransit = (TextView) view.findViewById(R.id.tv_transit_outsourc_add);
        tvCancelTransit = (TextView) view.findViewById(R.id.tv_transit_outsourc_cancel);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.av_loading);
        tvPrint.setOnClickListener(click);
        tvAddTransit.setOnClickListener(click);
        tvCancelTransit.setOnClickListener(click);
        refreshLayout.setOnRefreshListener(this);
        loading.setVisibility(View.VISIBLE);
        // The first load runs with page 1 and searchFlag false; since adapter is still null, its
        // success creates the adapter.
        TransitOutsourctask task = new TransitOutsourctask();
        task.execute();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // refreshFlag is true only if the last success reported a total beyond the rows fetched so
        // far; otherwise the load-more indicator is simply closed.
        if (refreshFlag){
            loading.setVisibility(View.VISIBLE);
            TransitOutsourctask task = new TransitOutsourctask();
            task.execute();
        }else {
            finishRefresh();
        }
    }

    private void finishRefresh() {
        refreshLayout.loadmoreFinish(0);
    }

    @Override
    public void searchData(String status, String netDeptId, String startTime) {
        this.status = status;
        this.netDeptId = netDeptId;
        this.startTime = startTime;
        // The new filters apply from page 1, and the result replaces the list; refreshFlag is
        // cleared so pull-up does nothing until this query reports more pages.
        searchFlag = true;
        loading.setVisibility(View.VISIBLE);
        pageNumber = 1;
        refreshFlag = false;
        TransitOutsourctask task = new TransitOutsourctask();
        task.execute();
    }

    @Override
    public void toFragment(String seradata) {
        loading.setVisibility(View.VISIBLE);
        pageNumber = 1;
        searchFlag = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitOutsourctask task = new TransitOutsourctask();
                task.execute();
            }
        }, 2000);

    }

    @Override
    public void toAddpter(String netpath, String loapath) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to result code 111, the same number the add button passes as its request code,
        // and reloads page 1 after 2000 ms.
        if (resultCode == 111){
            loading.show();
            pageNumber = 1;
            searchFlag = true;
            loading.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TransitOutsourctask task = new TransitOutsourctask();
                    task.execute();
                }
            }, 2000);
        }
    }

    private class TransitOutsourctask extends AsyncTask {
        /**
         * Copies pageNumber and searchFlag when the task is constructed, so later changes to those
         * fields do not alter this request; after searchData, for example, page is 1 and replace
         * is true.
         */
        private final int page = pageNumber;
        private final boolean replace = searchFlag;

        @Override
        protected Object doInBackground(Object[] params) {
            JSONObject object = new JSONObject();
            try {
                // Paging values are sent as strings, while the empty CustomerID places no limit on
                // customer.
                object.put("pageNumber", "" + page);
                object.put("pageSize", "" + pageSize);
                object.put("Status", status);
                object.put("DateStart", startTime);
                object.put("DateEnd", endTime);
                object.put("NetDeptID", netDeptId);
                object.put("CustomerID", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Stored in the field so onPostExecute can read the list and message.
            outsourcResult = CallHHBHttpHelper.getSearchTransferOutSource(object.toString());
            // the last entry of the returned list is dropped
            if (outsourcResult != null && outsourcResult.getTransitOutsourcInfos() != null && outsourcResult.getTransitOutsourcInfos().size()>0)
            outsourcResult.getTransitOutsourcInfos().remove(outsourcResult.getTransitOutsourcInfos().size()-1);
            String tag = "";
            if (outsourcResult == null) {
                tag = "NU";    //网络连接失败
            } else if (outsourcResult.getCode() == 1 && outsourcResult.getTransitOutsourcInfos() != null) {
                // Example: pageSize 20 and page 2 give 40; a total of 45 sets refreshFlag and
                // moves pageNumber to 3, while a total of 40 ends paging.
                int nextPage = pageSize * page;
                if (outsourcResult.getTotal() > nextPage) {
                    refreshFlag = true;
                    pageNumber = page + 1;
                } else refreshFlag = false;
                tag = "Y";
            } else {
                // Covers a code other than 1, or a code of 1 with a null list.
                tag = "N";
            }
            return tag;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
          // The load-more indicator is closed on every outcome.
          refreshLayout.loadmoreFinish(0);
            if (o.equals("NU")) {
                ToastUtil.showShort(getActivity(), "连接失败");
            } else if (o.equals("N")) {
                // On a server-side failure, an existing adapter is given the result's list, and
                // the server message is toasted.
                if (adapter!= null)
                {
                    adapter.update(outsourcResult.getTransitOutsourcInfos());
                }
                ToastUtil.showShort(getActivity(),outsourcResult.getMsg());
            } else if (adapter == null) {
                // The first success builds the adapter with the root view and this fragment,
                // whatever replace says.
                adapter = new TransitOutsourtAdapter(getActivity(), outsourcResult.getTransitOutsourcInfos(),mainView,TransitOutFragment.this);
                listView.setAdapter(adapter);
            }else {
                if (replace){
                    // Replacing also clears searchFlag, so later load-more pages append.
                    adapter.update(outsourcResult.getTransitOutsourcInfos());
                    searchFlag = false;
                }else {
                    adapter.addList(outsourcResult.getTransitOutsourcInfos());
                }
            }
            // The loading indicator is hidden after every outcome.
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * The print and cancel buttons also register this listener, but only the add button's id is
     * matched.
     */
    private class MyclicListener extends NoDoubleClickListener {

        @Override
        public void noDoubleclick(View v) {
            int i = v.getId();
            if (i == R.id.tv_transit_outsourc_add) {
                Intent intent = new Intent(getActivity(), AddTransitOutsourcActivity.class);
                // Request code 111 matches the result code that onActivityResult checks.
                startActivityForResult(intent,111);
            }
        }
    }
}
