/*
 * Shows the tracking history of one bill in a list. The host passes a "flag" argument and may call
 * setBillInfo before the view is built. initView then builds a BillFollowInfo holding the bill
 * number and binds it to a BillFollowAdapter. When flag is "requestnet" and bill info is present,
 * a background thread sends the bill number as JSON and stores the reply in the shared
 * mFollowInfo. It then hands that object to the adapter on the UI thread.
 */
package com.weltavex.main.tabfragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weltavex.base.data.BillDetailInfo;
import com.weltavex.base.data.BillFollowInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.BillFollowResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.BillFollowAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单明细 货物行踪
 */

public class TopBillDetailFollowFragment extends Fragment {

    private ListView mListView;
    private BillFollowAdapter mFollowAdapter;
    private BillDetailInfo mDetailInfo;
    private BillFollowInfo mFollowInfo;
    private String flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "flag" key leaves flag null, which keeps the empty local list and skips the
        // network request.
        flag = getArguments().getString("flag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_bill_detail_follow_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Only takes effect if called before onCreateView, because initView reads mDetailInfo once to
     * set the bill number and decide whether to fetch.
     */
    public void setBillInfo(BillDetailInfo mDetailInfo) {
        this.mDetailInfo = mDetailInfo;
    }

    private void initView(final View view) {
        mListView = (ListView) view.findViewById(R.id.lv_bill_detail);

        // Starts from a local object with an empty entry list, so the adapter has something to
        // show before any reply arrives.
        mFollowInfo = new BillFollowInfo();
        if(mDetailInfo != null) {
            mFollowInfo.setBillNo(mDetailInfo.getBillNo());
        }
        List<BillFollowInfo.FollowInfo> followInfos = new ArrayList<>();
        mFollowInfo.setBillFollowInfos(followInfos);

        if(flag != null && flag.equals("requestnet")){
            // In network mode the list is cleared to null, so the adapter starts without entries
            // until the fetch finishes.
            mFollowInfo.setBillFollowInfos(null);
        }
        mFollowAdapter = new BillFollowAdapter(view.getContext(), mFollowInfo);
        mListView.setAdapter(mFollowAdapter);

        // Both conditions are needed: without bill info there is no Code to query.
        if(flag != null && flag.equals("requestnet") && mDetailInfo != null){
            new Thread(new Runnable() {
                @Override
                public void run() {

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("Code", mDetailInfo.getBillNo());
                        // CompactId is sent as an empty string; only Code selects the bill.
                        obj.put("CompactId", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String searchData = obj.toString();
                    BillFollowResult result = CallHHBHttpHelper.getBillFollowInfos(searchData);
                    if(result != null && result.isSuccess()){
                        // mFollowInfo is replaced by the server object, and the bill number is
                        // copied onto it so the adapter sees the same bill number as with the
                        // local object.
                        mFollowInfo = result.getBillFollowInfos();
                        if(mFollowInfo == null){
                            mFollowInfo = new BillFollowInfo();
                        }
                        if(mDetailInfo != null){
                            mFollowInfo.setBillNo(mDetailInfo.getBillNo());
                        }
                    } else {
                        if(mFollowInfo == null){
                            mFollowInfo = new BillFollowInfo();
                            if(mDetailInfo != null) {
                                mFollowInfo.setBillNo(mDetailInfo.getBillNo());
                            }
                        }
                    }

                    ((Activity)view.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread and passes the adapter whatever mFollowInfo
                            // holds now: the fetched object, or the initial object with its null
                            // list if the call failed.
                            mFollowAdapter.updateAdapter(mFollowInfo);
                        }
                    });
                }
            }).start();

        }

    }
}
