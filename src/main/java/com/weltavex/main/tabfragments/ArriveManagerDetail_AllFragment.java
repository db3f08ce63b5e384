/*
 * Runs one tab of the arrival detail for a stowage code. Flag 1 builds a list from scanned waybill
 * numbers, appending each one found. Flags 2 and 3 load their whole list on start and reload it
 * after each action. Rows are selected by index in the adapter's isSelected map. The confirm
 * button collects the selected IDs and runs ConfirmTask, which shows a toast and calls reload.
 * Both tasks report back on the UI thread and skip the UI once the fragment is detached.
 */
package com.weltavex.main.tabfragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.data.ArriveManagerDetailInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ArriveManagerDetailResult;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ArriveManagerDetailApdater;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到货明细的一页，arguments "code"（配载单号）和 "flag"：1 扫一扫（扫入的未到货运单），2 未到车（本车未到货的运单），
 * 3 已到车（已到货的运单）。1、2 页勾选运单确认到货，3 页勾选运单取消到货。
 */
public class ArriveManagerDetail_AllFragment extends Fragment {
    private int flag;
    private String code;
    private ListView lv;
    private View in_search;
    private EditText et_search;
    private ImageView iv_search;
    private EditText et_arrcontent;
    private CheckBox cb_all;
    private TextView tv_confirm;
    private AVLoadingIndicatorView avi;
    /**
     * Shared with the adapter. SearchTask may replace it with a new list, and adapter.update is
     * then called with the new list.
     */
    private List<ArriveManagerDetailInfo> data = new ArrayList<ArriveManagerDetailInfo>();
    private ArriveManagerDetailApdater adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_arrive_manager_detail_all, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults to the not-arrived page when no flag is given.
        flag = getArguments().getInt("flag", 2);
        code = getArguments().getString("code");
        lv = (ListView) view.findViewById(R.id.lv_arrivemanagerdetail);
        in_search = view.findViewById(R.id.in_search);
        et_search = (EditText) in_search.findViewById(R.id.et_search);
        iv_search = (ImageView) in_search.findViewById(R.id.search);
        et_arrcontent = (EditText) view.findViewById(R.id.et_arrivemanagerdetail_arrcontent);
        cb_all = (CheckBox) view.findViewById(R.id.cb_arrivemanagerdetail_all);
        tv_confirm = (TextView) view.findViewById(R.id.tv_arrivemanagerdetail_confirm);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        adapter = new ArriveManagerDetailApdater(getActivity(), data);
        lv.setAdapter(adapter);

        if (flag == 1) {
            et_search.setHint("扫描或输入运单号");
            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String scanned = et_search.getText().toString().trim();
                    if (scanned.length() == 0) {
                        ToastUtil.show(getActivity(), "请扫描运单号");
                        return;
                    }
                    // Rejects a number already in the scanned list, so the same waybill is never
                    // queried or added twice.
                    for (ArriveManagerDetailInfo info : data) {
                        if (scanned.equals(info.getCode())) {
                            ToastUtil.show(getActivity(), "运单" + scanned + "已扫描");
                            return;
                        }
                    }
                    new SearchTask().execute(scanned);
                }
            });
        } else {
            // Pages 2 and 3 have no search box.
            in_search.setVisibility(View.GONE);
        }
        if (flag == 3) {
            // Page 3 cancels arrivals, so it needs no arrival remark.
            et_arrcontent.setVisibility(View.GONE);
            tv_confirm.setText("取消到货");
        } else {
            tv_confirm.setText("确认到货");
        }

        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    // Sets the flag for every row index, so the map matches the header checkbox
                    // state for all current rows.
                    adapter.getIsSelected().put(i, cb_all.isChecked());
                }
                adapter.notifyDataSetChanged();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    Boolean checked = adapter.getIsSelected().get(i);
                    if (checked != null && checked) {
                        ArriveManagerDetailInfo info = adapter.getData().get(i);
                        // 已到车页只取可取消到货的运单
                        if (flag != 3 || "0".equals(info.getFootPrintStatus())) {
                            ids.add(info.getId());
                        }
                    }
                }
                if (ids.isEmpty()) {
                    ToastUtil.show(getActivity(), "请选择运单");
                    return;
                }
                // Shown here because ConfirmTask has no onPreExecute. Its onPostExecute hides it.
                avi.show();
                new ConfirmTask(ids, et_arrcontent.getText().toString()).execute();
            }
        });

        if (flag != 1) {
            // Pages 2 and 3 load their full list at once, with an empty waybill filter.
            new SearchTask().execute("");
        }
    }

    private void reload() {
        // The select-all box is unchecked because the rows it covered are about to change.
        cb_all.setChecked(false);
        if (flag == 1) {
            // 扫一扫页：到货后清空已扫的运单
            data.clear();
            adapter.update(data);
        } else {
            new SearchTask().execute("");
        }
    }

    /** 查询这一页的运单；扫一扫页的查询带扫入的运单号，查到的运单加到已扫列表里。 */
    private class SearchTask extends AsyncTask<String, Void, ArriveManagerDetailResult> {
        @Override
        protected void onPreExecute() {
            avi.show();
        }

        @Override
        protected ArriveManagerDetailResult doInBackground(String... params) {
            JSONObject json = new JSONObject();
            try {
                json.put("CargoCode", code);
                json.put("flag", flag);
                // Empty for full-page loads. On page 1 it is the scanned number.
                json.put("CompactCode", params[0]);
                json.put("sortName", "Date desc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return CallHHBHttpHelper.searchCompactForArrivalByCargo(json.toString());
        }

        @Override
        protected void onPostExecute(ArriveManagerDetailResult result) {
            avi.hide();
            // The fragment may have been detached while the request was running.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                ToastUtil.show(getActivity(), "连接失败，请重新登录");
            } else if (result.isSuccess()) {
                if (flag == 1) {
                    // Page 1 adds to the rows already scanned and clears the input for the next
                    // scan.
                    data.addAll(result.getArriveManagerDetailInfos());
                    et_search.setText("");
                } else {
                    // Pages 2 and 3 replace the field with the server's list.
                    data = result.getArriveManagerDetailInfos();
                }
                adapter.update(data);
            } else {
                ToastUtil.show(getActivity(), result.getErrorMessage());
            }
        }
    }

    /** 1、2 页：勾选的运单一起到货；3 页：勾选的运单逐单取消到货。 */
    private class ConfirmTask extends AsyncTask<Void, Void, String> {
        private final List<String> ids;
        private final String arrContent;

        ConfirmTask(List<String> ids, String arrContent) {
            this.ids = ids;
            this.arrContent = arrContent;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Arrival for pages 1 and 2 is a single request that carries all IDs and the remark.
            if (flag != 3) {
                BaseResult result = CallHHBHttpHelper.compactForArrival(arrContent, ids);
                if (result == null) {
                    return "连接失败，请重新登录";
                }
                return result.isSuccess() ? "到货成功" : result.getErrorMessage();
            }
            int done = 0;
            String error = null;
            for (String id : ids) {
                BaseResult result = CallHHBHttpHelper.cancelArrivalCompact(id);
                if (result == null) {
                    // A missing response stops the loop. IDs cancelled before it stay cancelled,
                    // but the count is not reported.
                    return "连接失败，请重新登录";
                }
                if (result.isSuccess()) {
                    done++;
                } else {
                    error = result.getErrorMessage();
                }
            }
            // Any failure makes the message the last error seen. For example, three IDs with one
            // failure show that error, and three successes report a count of 3.
            return error == null ? "取消到货" + done + "单" : error;
        }

        @Override
        protected void onPostExecute(String message) {
            avi.hide();
            if (getActivity() == null) {
                return;
            }
            ToastUtil.show(getActivity(), message);
            // Reload runs after both success and failure, so the list always reflects the server.
            reload();
        }
    }
}
