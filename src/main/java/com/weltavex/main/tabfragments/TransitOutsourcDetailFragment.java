/*
 * Shows one outsourced transit record, with no way to save it. The host calls setTransitId, and
 * onViewCreated binds eleven TextViews through two parallel arrays, hides the save button and
 * starts TransitDetailTask. That task sends the id and reduces the reply to "NU", "Y" or "N". On
 * success the text fields are filled, and the record's compacts fill the list through
 * OutsourcTrackDetailAdapter, whose print method the print button calls.
 */
package com.weltavex.main.tabfragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.TransitOutsourcDetailInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.TransitDetailResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.OutsourcTrackDetailAdapter;
import com.weltavex.main.ui.HeightListview;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

public class TransitOutsourcDetailFragment extends Fragment {
    private HeightListview listView;
    private TextView tvSave,tvPrint,tvStc,tvSftf;
    private TextView tvSendCar,tvSendFee;
    private TextView tvDriverTel,tvDriver,tvTransmitterTel,tvCode,tvDate,tvPrincpal;
    private TextView tvShipper,tvShipperTel,tvNepatName;
    private OutsourcTrackDetailAdapter adapter;
    private TransitDetailResult transitOutsourcResult;
    private AVLoadingIndicatorView loading;
    private String transitId;
    /**
     * Built while every named field is still null, so the array starts as eleven nulls;
     * onViewCreated fills the array slots, and the named fields themselves stay null, so text is
     * set only through textViews.
     */
    private TextView[] textViews = {tvCode,tvDate,tvNepatName,tvPrincpal,tvShipper,tvShipperTel,tvTransmitterTel,tvDriver,tvDriverTel,tvSendCar,tvSendFee};
    /**
     * Parallel to textViews: ids[i] is looked up into textViews[i], so the two orders must match.
     */
    private int[] ids = {R.id.tv_addtansit_outsourc_code,R.id.tv_addtansit_outsourc_date,
            R.id.et_addtansit_outsourc_neptdpatname,R.id.et_addtansit_outsourcprincpal,R.id.et_addtansit_outsourc_2,
            R.id.et_addtansit_outsourc_3,R.id.et_addtansit_outsourc_5,
            R.id.et_addtansit_outsourc_driver,R.id.et_addtansit_outsourc_drivertel,
            R.id.et_addtansit_outsourc_sendcar,R.id.et_addtansit_outsourc_sendfee};
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transit_outsourc_detail_fragment_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int i = 0; i <textViews.length ; i++) {
            textViews[i] = (TextView) view.findViewById(ids[i]);
        }
        (view.findViewById(R.id.tv_addtansit_outsourc_save)).setVisibility(View.INVISIBLE);
        tvStc = (TextView) view.findViewById(R.id.et_addtansit_outsourc_stc);
        tvSftf = (TextView) view.findViewById(R.id.et_addtansit_outsourc_sftf);
        tvPrint = (TextView) view.findViewById(R.id.tv_addtansit_outsourc_print);
        loading =(AVLoadingIndicatorView) view.findViewById(R.id.av_loading);
        listView = (HeightListview) view.findViewById(R.id.refreshListview);
        listView.setSelector(R.color.white);
        // The load starts at once, so transitId must already be set by this point.
        loading.show();
        TransitDetailTask task = new TransitDetailTask();
        task.execute();
        // Printing does nothing until a successful load has created the adapter, which needs
        // non-null compacts.
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (adapter != null)
              {
                  adapter.prinOuttracks();
              }
            }
        });
    }

    /**
     * Must be called before the task runs, since doInBackground reads transitId.
     */
    public void setTransitId(String transitId) {
        this.transitId = transitId;
    }

      private class TransitDetailTask extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            JSONObject object = new JSONObject();
            try {
                object.put("OutSourceType","0");
                // If transitId is null, JSONObject.put removes the key, so no Id is sent.
                object.put("Id",transitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Stored in the field so onPostExecute can read the message or the detail.
            transitOutsourcResult = CallHHBHttpHelper.getSearchOutSourceDetail(object.toString());
            String tag = "";
            if (transitOutsourcResult == null) {
                tag = "NU";    //网络连接失败
            } else if (transitOutsourcResult.getCode() == 1) {
                tag = "Y";
            } else {
                tag = "N";
            }
            return tag;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("N")){
                ToastUtil.showShort(getActivity(),transitOutsourcResult.getMsg());
            }else if (o.equals("NU")){
                // A null result means no reply; the toast asks the user to log in again.
                ToastUtil.showShort(getActivity(),"登录失败，请重新登录");
            }else {
               // A code of 1 is taken to mean the detail object is present.
               TransitOutsourcDetailInfo info = transitOutsourcResult.getTransitDetailInfos();
                textViews[0].setText(info.getOutSourceCode());
                // The date ticks are wrapped as a Long before CommonFun.ConverToString formats
                // them.
                textViews[1].setText(CommonFun.ConverToString(Long.valueOf(info.getDateTicks())));
                textViews[2].setText(info.getNetDeptName());
                textViews[3].setText(info.getPrincipal());
                textViews[4].setText(info.getCustomerName());
                textViews[5].setText(info.getLinkTel());
                textViews[6].setText(info.getGetTel());
                textViews[7].setText(info.getDriverName());
                // Slot 8, the driver phone view, is not set; slot 9 takes the truck name and slot
                // 10 the fee.
                textViews[9].setText(info.getTruckName());
                // The fee is concatenated with an empty string to turn it into text.
                textViews[10].setText(""+info.getSOSGF());
                tvStc.setText(info.getSTC());
                tvSftf.setText(info.getSFTF());
                // The list and print adapter exist only when the record has compacts.
                if (info.getCompacts() != null){
                    adapter = new OutsourcTrackDetailAdapter(getActivity(),info.getCompacts());
                    listView.setAdapter(adapter);
                }
            }
            // The loading indicator is hidden after every outcome.
            loading.hide();
        }
    }
}
