/*
 * Shows a paged history of fee records for one of four payment types ("pls", "pcn", "spo", "pda"),
 * with pull-up loading of more pages. The host fixes the type through setKindFlag, then starts a
 * search through setString (or a re-query through toAddpter), and each path ends in doSearch.
 * doSearch starts the AsyncTask for the active type. That task builds a JSON request from the
 * shared search fields, calls a CallHHBHttpHelper method off the main thread, stores the reply in
 * historyResult and sets refreshflag, then on the main thread creates, replaces or extends that
 * type's adapter. The check-all box and the settle text forward user actions to the same type's
 * adapter.
 */
package com.weltavex.main.tabfragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.PayFareHistoryResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.PayFareHistoryAdapterpcn;
import com.weltavex.main.adapter.PayFareHistoryAdapterpda;
import com.weltavex.main.adapter.PayFareHistoryAdapterpls;
import com.weltavex.main.adapter.PayFareHistoryAdapterspo;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFareHistoryFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, PassString, UploadInterface {
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private PayFareHistoryAdapterpls adapterpls;
    private PayFareHistoryAdapterpcn adapterpcn;
    private PayFareHistoryAdapterspo adapterspo;
    private PayFareHistoryAdapterpda adapterpda;
    private AVLoadingIndicatorView loading;
    private CheckBox checkAll;
    private TextView tvRevert;
    private MyclickListener click;
    /**
     * Shared between the two phases of a task: doInBackground writes the reply here and
     * onPostExecute of the same task reads it.
     */
    private PayFareHistoryResult historyResult;
    /**
     * Sent as a string in every request, and multiplied by pageNumber to decide whether more rows
     * remain on the server.
     */
    private int pageSize = 20;
    /**
     * Page index that starts at 1. setString resets it to 1 and only onLoadMore increments it.
     */
    private int pageNumber = 1;
    /**
     * Chooses both the task and the adapter. Only "pls", "pcn", "spo" and "pda" are handled, so
     * any other value makes doSearch and the click handler do nothing.
     */
    private String paymentType;
    /**
     * Fee kind code from setString. It is sent as dataName, chooses the row label when an adapter
     * is first created, and is passed to settlement.
     */
    private String dataType;
    private String sendNetId = "";
    private String receiveNetId = "";
    private String searchValue = "";
    private String startTime;
    private String endTime;
    /**
     * When true, the next successful result replaces the adapter's rows; when false, the rows are
     * appended. Every task's onPostExecute sets it back to false.
     */
    private boolean searchFlag;
    /**
     * Written on the background thread: true while the server's total exceeds the rows requested
     * so far. onLoadMore reads it to decide whether to fetch another page.
     */
    private boolean refreshflag;
    /**
     * 0 makes every request send FeeStatus "1"; any other value sends "2".
     */
    private int kindFlag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        return inflater.inflate(R.layout.fragment_payfare_history_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.refrelayout);
        listView = view.findViewById(R.id.refrelistview);
        loading = view.findViewById(R.id.av_loading);
        checkAll = view.findViewById(R.id.cb_payfare_detail_all);
        tvRevert = view.findViewById(R.id.tv_payfare_detail_payment);
        click = new MyclickListener();
        refreshLayout.setOnRefreshListener(this);
        // The indicator stays hidden until doSearch shows it, and each task hides it again when it
        // finishes.
        loading.setVisibility(View.INVISIBLE);
        checkAll.setOnClickListener(click);
        tvRevert.setOnClickListener(click);
    }

    /**
     * Must be called before any search or click, since doSearch and the click handler switch on
     * paymentType and a null value would throw.
     */
    public void setKindFlag(int kindFlag, String paymentType) {
        this.kindFlag = kindFlag;
        this.paymentType = paymentType;
    }

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    //上拉加载更多
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example with total 45 and pageSize 20: after page 1, 45 > 20, so page 2 loads; after
        // page 2, 45 > 40, so page 3 loads; after page 3, 45 > 60 is false, and further pulls only
        // end the load-more state.
        if (refreshflag) {
            pageNumber++;
            Logger.i("loadmore");
            doSearch();
        } else {
            // The layout must still be told the load is done, or its load-more state would stay
            // open.
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    //搜索条件传递
    @Override
    public void setString(String... data) {
        // Expects at least six values in this order: start time, end time, dataType, send net id,
        // receive net id and search value. A shorter array throws ArrayIndexOutOfBoundsException.
        startTime = data[0];
        endTime = data[1];
        dataType = data[2];
        sendNetId = data[3];
        receiveNetId = data[4];
        searchValue = data[5];
        // New criteria restart at the first page and mark the result to replace, not extend, the
        // current rows.
        pageNumber = 1;
        searchFlag = true;
        Logger.i("setStaring");
        doSearch();
    }

    /**
     * Each call builds a new task instance because an AsyncTask can be executed only once.
     */
    private void doSearch() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        switch (paymentType) {
            case "pls":
                CargoTask cargoTask = new CargoTask();
                cargoTask.execute();
                break;
            case "pcn":
                CompactTask compactTask = new CompactTask();
                compactTask.execute();
                break;
            case "spo":
                OutSourcTask outSourcTask = new OutSourcTask();
                outSourcTask.execute();
                break;
            case "pda":
                DeliverTask deliverTask = new DeliverTask();
                deliverTask.execute();
                break;
        }
    }

    //全选按钮返回数据
    @Override
    public void toFragment(String seradata) {
        // seradata must not be null. "1" checks the box and any other value unchecks it.
        if (seradata.equals("1")) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
    }

    //重新查询并替换列表
    @Override
    public void toAddpter(String netpath, String loapath) {
        // Both arguments go unused. pageNumber is kept, so the list is replaced by the rows of the
        // current page only; after paging to page 3, just page 3's rows remain.
        searchFlag = true;
        Logger.i("adapter");
        doSearch();
    }


    /**
     * Routes the two clickable views to the adapter of the active paymentType. Clicks made before
     * that adapter exists have no effect.
     */
    private class MyclickListener extends NoDoubleClickListener {
        @Override
        public void noDoubleclick(View v) {
            int id = v.getId();
            // The box's checked state has already toggled by the time this runs, so it tells
            // whether to select or clear every row.
            if (id == R.id.cb_payfare_detail_all) {
                switch (paymentType) {
                    case "pls":
                        if (adapterpls != null) {
                            if (checkAll.isChecked()) {
                                adapterpls.selectAll();
                            } else {
                                adapterpls.clearAll();
                            }
                        }
                        break;
                    case "pcn":
                        if (adapterpcn != null) {
                            if (checkAll.isChecked()) {
                                adapterpcn.selectAll();
                            } else {
                                adapterpcn.clearAll();
                            }
                        }
                        break;
                    case "spo":
                        if (adapterspo != null) {
                            if (checkAll.isChecked()) {
                                adapterspo.selectAll();
                            } else {
                                adapterspo.clearAll();
                            }
                        }
                        break;
                    case "pda":
                        if (adapterpda != null) {
                            if (checkAll.isChecked()) {
                                adapterpda.selectAll();
                            } else {
                                adapterpda.clearAll();
                            }
                        }
                        break;
                }
            } else if (id == R.id.tv_payfare_detail_payment) {
                switch (paymentType) {
                    case "pls":
                        if (adapterpls != null)
                            adapterpls.settlement(dataType);
                        break;
                    case "pcn":
                        if (adapterpcn != null)
                            adapterpcn.settlement(dataType);
                        break;
                    case "spo":
                        if (adapterspo != null)
                            adapterspo.settlement(dataType);
                        break;
                    case "pda":
                        if (adapterpda != null)
                            adapterpda.settlement(dataType);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // RESULT_OK is reported to the host activity when this fragment is destroyed.
        getActivity().setResult(Activity.RESULT_OK);
    }

    //direct delivery   dataType:S-SGF,S-FTF,S-TC
    private class DeliverTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // Every field goes into the JSON as a string; pageSize and pageNumber are converted by
            // concatenating them with "".
            JSONObject object = new JSONObject();
            try {
                object.put("pageSize", pageSize + "");
                object.put("pageNumber", pageNumber + "");
                object.put("StartTime", startTime);
                object.put("EndTime", endTime);
                object.put("Code", searchValue);
                object.put("dataName", dataType);
                // The pda request sends the search value as Code and no net ids.
                if (kindFlag == 0) {
                    object.put("FeeStatus", "1");
                } else {
                    object.put("FeeStatus", "2");
                }
            } catch (JSONException e) {
                // A put failure is only printed, and the request still goes out with whatever
                // fields were added before it.
                e.printStackTrace();
            }
            // Runs on the background thread. A null reply is mapped to "NU" below, code 1 to "Y",
            // and any other code to "N".
            historyResult = CallHHBHttpHelper.getPayFeeHistoryOutForDelivery(object.toString());
            if (historyResult == null) {
                return "NU";
            } else if (historyResult.getCode() == 1) {
                if (historyResult.getTotal() > pageSize * pageNumber) {
                    refreshflag = true;
                } else {
                    refreshflag = false;
                }
                // Sorts the page into its elements' natural order before it reaches the adapter,
                // so each page is ordered on its own and not merged with earlier pages.
                Collections.sort(historyResult.getPayfareInfoPda());
                return "Y";
            } else {
                return "N";
            }
        }

        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            // "NU" means no reply object; only a toast is shown and the list is left as it was.
            if (s.equals("NU")) {
                ToastUtil.showShort(getActivity(), "连接失败，请重新登录");
            } else if (s.equals("Y")) {
                // The first successful result creates the adapter, and the label is chosen only
                // then. A later search with a different dataType keeps the original label. An
                // unmatched dataType leaves the label null.
                if (adapterpda == null) {
                    String dataname = null;
                    switch (dataType) {
                        case "S-FTF":
                            dataname = "叉车费";
                            break;
                        case "S-TC":
                            dataname = "装卸费";
                            break;
                        case "S-SGF":
                            dataname = "送货费";
                            break;
                    }
                    adapterpda = new PayFareHistoryAdapterpda(getActivity(), historyResult.getPayfareInfoPda(), dataname, PayFareHistoryFragment.this);
                    listView.setAdapter(adapterpda);
                } else {
                    // A new search or re-query replaces the rows; a load-more page is appended.
                    if (searchFlag) {
                        adapterpda.updateList(historyResult.getPayfareInfoPda());
                    } else {
                        adapterpda.addList(historyResult.getPayfareInfoPda());
                    }
                }
            } else {
                // On a non-1 code the rows are replaced with whatever list the reply carries, and
                // the server's message is shown.
                if (adapterpda != null)
                    adapterpda.updateList(historyResult.getPayfareInfoPda());
                ToastUtil.showShort(getActivity(), historyResult.getMsg());
            }
            // Reset so that the next onLoadMore result is appended.
            searchFlag = false;
            loading.setVisibility(View.INVISIBLE);
            // Runs in every branch so a pending pull-up always ends.
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    //out source      dataType:S-OSGF,S-APA,S-FTF,S-TC
    private class OutSourcTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            JSONObject object = new JSONObject();
            try {
                object.put("pageSize", pageSize + "");
                object.put("pageNumber", pageNumber + "");
                object.put("StartTime", startTime);
                object.put("EndTime", endTime);
                // Unlike pda, spo filters on both net ids and sends the search value as Code.
                object.put("SendNetID", sendNetId);
                object.put("ReceivedNetID", receiveNetId);
                object.put("Code", searchValue);
                // "S-APA" is not sent as a dataName; it is served by a separate helper call chosen
                // below.
                if (!dataType.equals("S-APA")) {
                    object.put("dataName", dataType);
                }
                if (kindFlag == 0) {
                    object.put("FeeStatus", "1");
                } else {
                    object.put("FeeStatus", "2");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The same request body goes to one of two endpoints, depending on whether dataType is
            // "S-APA".
            if (dataType.equals("S-APA")) {
                historyResult = CallHHBHttpHelper.getPayFeeHistoryOutForOutSourceCompact(object.toString());
            } else {
                historyResult = CallHHBHttpHelper.getPayFeeHistoryOutForOutSource(object.toString());
            }
            if (historyResult == null) {
                return "NU";
            } else if (historyResult.getCode() == 1) {
                // Same paging rule as every other task: more pages remain while total > pageSize *
                // pageNumber.
                if (historyResult.getTotal() > pageSize * pageNumber) {
                    refreshflag = true;
                } else {
                    refreshflag = false;
                }
                Collections.sort(historyResult.getPayfareInfospo());
                return "Y";
            } else {
                return "N";
            }
        }

        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            if (s.equals("NU")) {
                ToastUtil.showShort(getActivity(), "连接失败，请重新登录");
            } else if (s.equals("Y")) {
                // Adds the "S-OSGF" and "S-APA" labels to the shared "S-FTF" and "S-TC" ones.
                if (adapterspo == null) {
                    String dataname = null;
                    switch (dataType) {
                        case "S-FTF":
                            dataname = "叉车费";
                            break;
                        case "S-TC":
                            dataname = "装卸费";
                            break;
                        case "S-OSGF":
                            dataname = "送货费";
                            break;
                        case "S-APA":
                            dataname = "转出费";
                            break;
                    }
                    adapterspo = new PayFareHistoryAdapterspo(getActivity(), historyResult.getPayfareInfospo(), dataname, PayFareHistoryFragment.this);
                    listView.setAdapter(adapterspo);
                } else {
                    if (searchFlag) {
                        adapterspo.updateList(historyResult.getPayfareInfospo());
                    } else {
                        adapterspo.addList(historyResult.getPayfareInfospo());
                    }
                }
            } else {
                // Unlike the pda task, the reply's list reaches the adapter only if the adapter
                // was already created.
                if (adapterspo != null) {
                    adapterspo.updateList(historyResult.getPayfareInfospo());
                }
                ToastUtil.showShort(getActivity(), historyResult.getMsg());
            }
            // Resetting here covers all three outcomes, including a failed connection.
            searchFlag = false;
            loading.setVisibility(View.INVISIBLE);
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    //compact
    private class CompactTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            JSONObject object = new JSONObject();
            try {
                object.put("pageSize", pageSize + "");
                object.put("pageNumber", pageNumber + "");
                object.put("StartTime", startTime);
                object.put("EndTime", endTime);
                object.put("SendNetID", sendNetId);
                object.put("ReceivedNetID", receiveNetId);
                // pcn sends the search value under ConsigNo, not Code or SearchValue, and sends no
                // dataName.
                object.put("ConsigNo", searchValue);
                if (kindFlag == 0) {
                    object.put("FeeStatus", "1");
                } else {
                    object.put("FeeStatus", "2");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Result handling below follows the same "NU" / "Y" / "N" mapping as the other tasks,
            // using the pcn list.
            historyResult = CallHHBHttpHelper.getPayFeeHistoryOutForCompactDeliveryFee(object.toString());
            if (historyResult == null) {
                return "NU";
            } else if (historyResult.getCode() == 1) {
                if (historyResult.getTotal() > pageSize * pageNumber) {
                    refreshflag = true;
                } else {
                    refreshflag = false;
                }
                Collections.sort(historyResult.getPayfareInfopcn());
                return "Y";
            } else {
                return "N";
            }
        }

        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            if (s.equals("NU")) {
                ToastUtil.showShort(getActivity(), "连接失败，请重新登录");
            } else if (s.equals("Y")) {
                if (adapterpcn == null) {
                    // The pcn label is fixed and does not depend on dataType.
                    String dataname = "接货费";
                    adapterpcn = new PayFareHistoryAdapterpcn(getActivity(), historyResult.getPayfareInfopcn(), dataname, PayFareHistoryFragment.this);
                    listView.setAdapter(adapterpcn);
                } else {
                    if (searchFlag) {
                        adapterpcn.updateList(historyResult.getPayfareInfopcn());
                    } else {
                        adapterpcn.addList(historyResult.getPayfareInfopcn());
                    }
                }
            } else {
                if (adapterpcn != null) {
                    adapterpcn.updateList(historyResult.getPayfareInfopcn());
                }
                ToastUtil.showShort(getActivity(), historyResult.getMsg());
            }
            searchFlag = false;
            // Only this task checks loading for null before hiding it.
            if (loading != null)
                loading.setVisibility(View.INVISIBLE);
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    //cargo sending
    private class CargoTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            JSONObject object = new JSONObject();
            try {
                object.put("pageSize", pageSize + "");
                object.put("pageNumber", pageNumber + "");
                object.put("StartTime", startTime);
                object.put("EndTime", endTime);
                // "S-FPiS" is sent as a comma-separated list of three dataName codes; any other
                // dataType is sent as is.
                if (dataType.equals("S-FPiS"))
                    object.put("dataName", "S-FPiS1, S-FPiS2, S-FPiS3");
                else
                    object.put("dataName", dataType);
                object.put("SendNetID", sendNetId);
                object.put("ReceivedNetID", receiveNetId);
                // The cargo request is the only one that names the search field SearchValue.
                object.put("SearchValue", searchValue);
                if (kindFlag == 0) {
                    object.put("FeeStatus", "1");
                } else {
                    object.put("FeeStatus", "2");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            historyResult = CallHHBHttpHelper.getPayFeeHistoryOutForCargo(object.toString());
            if (historyResult == null) {
                return "NU";
            } else if (historyResult.getCode() == 1) {
                if (historyResult.getTotal() > pageSize * pageNumber) {
                    refreshflag = true;
                } else {
                    refreshflag = false;
                }
                // Sorted here, off the main thread, before onPostExecute hands the list to the
                // adapter.
                Collections.sort(historyResult.getPayfareInfopls());
                return "Y";
            } else {
                return "N";
            }
        }

        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            if (s.equals("NU")) {
                ToastUtil.showShort(getActivity(), "连接失败，请重新登录");
            } else if (s.equals("Y")) {
                // dataname is declared outside the creation branch but used only when adapterpls
                // is first built.
                String dataname = null;
                if (adapterpls == null) {
                    switch (dataType) {
                        case "S-PFP":
                            dataname = "已付运输费";
                            break;
                        case "S-PoAA":
                            dataname = "回付运输费";
                            break;
                        case "S-FPiS":
                            dataname = "到付运输费";
                            break;
                        case "S-FTF":
                            dataname = "叉车费";
                            break;
                        case "S-TC":
                            dataname = "装卸费";
                            break;
                    }
                    // The fragment is passed in as the adapter's callback target, so the adapter
                    // can reach toFragment and toAddpter.
                    adapterpls = new PayFareHistoryAdapterpls(getActivity(), historyResult.getPayfareInfopls(), dataname, PayFareHistoryFragment.this);
                    listView.setAdapter(adapterpls);
                } else {
                    if (searchFlag) {
                        adapterpls.updateList(historyResult.getPayfareInfopls());
                    } else {
                        adapterpls.addList(historyResult.getPayfareInfopls());
                    }
                }
            } else {
                // If no page has loaded yet, a failed reply only shows the message.
                if (adapterpls != null) {
                    adapterpls.updateList(historyResult.getPayfareInfopls());
                }
                ToastUtil.showShort(getActivity(), historyResult.getMsg());
            }
            // Cleared after every outcome, so only a fresh setString or toAddpter makes the next
            // result replace the list.
            searchFlag = false;
            loading.setVisibility(View.INVISIBLE);
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
