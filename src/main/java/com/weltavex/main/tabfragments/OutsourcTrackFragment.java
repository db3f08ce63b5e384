/*
 * Shows the track records for one outsourced transit and lets the user add a record. The caller
 * must call setTransiId first, because onViewCreated shows code and converts date, and a null date
 * fails on unboxing. onViewCreated then starts Tracktask. Tracktask sends
 * {"OutSourceType":"0","Id":transiId} through getSearchOutSourceRecord off the main thread and
 * returns "NU", "Y" or "N". onPostExecute turns that into a toast or a new RoadTrackAdapter.
 * updaeFragment runs the same query again after a delay.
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
import com.weltavex.base.utils.results.CargoInfoRecordResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.AddOutsourcTrackActivity;
import com.weltavex.main.activity.RoadTrackAdapter;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OutsourcTrackFragment extends Fragment {
    private TextView tvAddTrack ;
    private TextView tvCode,tvDate;
    private PullableListView listView;
    private AVLoadingIndicatorView loading;
    private RoadTrackAdapter adapter;
    private String transiId;
    private Long date;
    private String code;//单号
    private MyclickListener click = new MyclickListener();
    /**
     * Set by the background query and read later by onPostExecute and setToast, so both must run
     * after a task has finished.
     */
    private CargoInfoRecordResult recordResult;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.outsourc_track_fragment_layout,container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvAddTrack = (TextView) view.findViewById(R.id.tv_outsourc_addtrack);
        listView = (PullableListView) view.findViewById(R.id.refrelistview);
        tvCode = (TextView) view.findViewById(R.id.tv_outsourc_track_code1);
        tvDate = (TextView) view.findViewById(R.id.tv_outsourc_track_date);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.av_loading);
        tvAddTrack.setOnClickListener(click);
        tvCode.setText(code);
        // new Date(date) unboxes the Long, so setTransiId must have supplied a non-null date.
        tvDate.setText(CommonFun.ConverToString_PreciseSecond(new Date(date)));
        loading.setVisibility(View.VISIBLE);
        Tracktask task = new Tracktask();
        task.execute();
    }
    public void setToast(){
        // The server message is shown only when it lacks the success text, so successful calls
        // stay silent.
        if(!recordResult.getMsg().contains("成功")) {
            ToastUtil.showShort(getActivity(), recordResult.getMsg());
        }
    }
    public  void setTransiId(String transiId,Long date,String code){//轨迹ID
        this.transiId=transiId;
        this.date=date;
        this.code=code;
    }
    public void updaeFragment(){
        loading.setVisibility(View.VISIBLE);
        // A new Tracktask starts 1200 ms after the call on the caller's looper, while the spinner
        // stays visible.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                Tracktask task = new Tracktask();
                task.execute();
            }
        }, 1200);
    }
    private class Tracktask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            JSONObject object=new JSONObject();
            try {
                object.put("OutSourceType","0");
                object.put("Id",transiId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            recordResult= CallHHBHttpHelper.getSearchOutSourceRecord(object.toString());
            // "NU" marks that no result object came back at all.
            if (recordResult==null){
                return "NU";
            }
            // "Y" needs both code 1 and a non-null record list; anything else is "N".
            if (recordResult.getCode()==1&&recordResult.getCargoInfoRecords()!=null) {
                return "Y";
            } else {
                return "N";
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // On "N" the current adapter is left in place, so earlier records stay visible; only
            // "Y" replaces it.
            if(o.equals("NU")){
                ToastUtil.showShort(getActivity(),"连接失败，请重新登录");
            }else {
                if (!o.equals("N")) {
                    adapter=new RoadTrackAdapter(getActivity(), recordResult.getCargoInfoRecords());
                    listView.setAdapter(adapter);
                }
            }
            // The spinner is hidden on every outcome.
            loading.setVisibility(View.GONE);
        }
    }

    private class MyclickListener extends NoDoubleClickListener{

        @Override
        public void noDoubleclick(View v) {
            int id = v.getId();
            if (id == R.id.tv_outsourc_addtrack) {
                Intent intent = new Intent(getActivity(), AddOutsourcTrackActivity.class);
                intent.putExtra("transitId",transiId);
                // The activity is started from the host activity with request code 111, so the
                // result is delivered to the activity's onActivityResult, not directly to this
                // fragment.
                getActivity().startActivityForResult(intent,111);
            }

        }
    }
}
