/*
 * Builds a list of editable tracking rows, each prefilled with the current time, and submits them
 * as one record set for the transit id received in the launching intent. addView inflates a row
 * into llAddContent and appends it to addViews, and the cancel action removes from both, so the
 * list and the layout stay in step. Saving walks addViews, reads each row's time and remark into
 * JSON, and hands the text to AddTrackTask, which posts it off the main thread and handles the
 * reply on it. A reply with Code 1 returns result code 111 and closes the screen.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOutsourcTrackActivity extends BaseFragmentActivity {

    private final int REQUST_QRCODE = 0;
    private TextView tvAdd;
    private TextView tvCancel;
    private TextView tvModify;
    private TextView tvSave;
    private LinearLayout llAddContent;
    RelativeLayout rl_search;
    Button btn_search;
    EditText et_search;
    boolean isSearchShow = false;
    private RelativeLayout rlAdd;
    private AVLoadingIndicatorView loading;
    /**
     * Parts of the timestamp last written by addView; each new row overwrites them.
     */
    private int year ;
    private int month ;
    private int day ;
    private int hour ;
    private int minute ;
    private int second ;
    private String transitId;
    private EditText etTime;
    private EditText etRemark;
    /**
     * Scratch slots refilled for every row during save; index 0 is the time field and index 1 the
     * remark, matching the order of the ids array.
     */
    private EditText[] editTexts = new EditText[]{etTime,etRemark};
    private int[] ids = new int[]{R.id.et_outsourc_track_traktime,R.id.et_outsourc_track_remark};
    private MyclickListener click = new MyclickListener();
    private ArrayList<View> addViews = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_addoutsourc_track_layout);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        // Sent as the Id of the submitted record set.
        transitId = getIntent().getStringExtra("transitId");
        setTitle("新增外包跟踪");
        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }
    private void initView(){
        tvAdd = (TextView)findViewById(R.id.tv_outsourc_track_addview);
        tvCancel = (TextView)findViewById(R.id.tv_addtansit_outsourc_cancelview);
        tvModify = (TextView)findViewById(R.id.tv_transit_outsourc_modify);
        tvSave = (TextView)findViewById(R.id.tv_transit_outsourc_save);
        loading = (AVLoadingIndicatorView)findViewById(R.id.av_loading);
        loading.setVisibility(View.GONE);
        llAddContent = (LinearLayout)findViewById(R.id.ll_outsourc_track_addview);
        rlAdd = (RelativeLayout)findViewById(R.id.rl_outsourc_track_addview);
        // The screen starts with one row, which the cancel action never removes.
        addView();
        tvAdd.setOnClickListener(click);
        tvCancel.setOnClickListener(click);
        tvModify.setOnClickListener(click);
        tvSave.setOnClickListener(click);
    }

    /**
     * 新增一行编辑view
     */
    private void addView(){
        View view = LayoutInflater.from(this).inflate(R.layout.outsourc_track_addview_item,null);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR); //获取年
        month = c.get(Calendar.MONTH);//获取月份，0表示1月份
        day = c.get(Calendar.DAY_OF_MONTH);//获取当前天数
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);//获取分钟
        second = c.get(Calendar.SECOND);//获取秒
        // Calendar months start at zero, so 1 is added: a MONTH value of 0 prints as 01.
        int mm = month + 1;
        // Every part is zero-padded so the text has the fixed yyyy-MM-dd HH:mm:ss shape; for
        // example hour 9 and minute 5 become 09 and 05.
        String y = String.format("%04d",year);
        String m = String.format("%02d",mm);
        String d = String.format("%02d",day);
        String h = String.format("%02d",hour);
        String mi = String.format("%02d",minute);
        String s = String.format("%02d",second);
        String date = y+"-"+m+"-"+d+" "+h+":"+mi+":"+s;

        EditText tvDat = (EditText) view.findViewById(R.id.et_outsourc_track_traktime);
        tvDat.setText(date);
        llAddContent.addView(view);
        addViews.add(view);
    }
    private class MyclickListener extends NoDoubleClickListener {

        @Override
        public void noDoubleclick(View v) {
            int id = v.getId();
            if(id == R.id.tv_outsourc_track_addview){
                addView();
            }else if( id == R.id.tv_addtansit_outsourc_cancelview){
                // Removes the newest row from both the layout and addViews, but leaves the last
                // remaining row in place.
                if(addViews.size()>1){
                    llAddContent.removeView(addViews.get(addViews.size() - 1));
                    addViews.remove(addViews.size()-1);
                }
            }else if(id == R.id.tv_transit_outsourc_modify){

            }else if(id == R.id.tv_transit_outsourc_save){
                JSONObject object = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0;i< addViews.size();i++){
                    for(int j = 0;j<editTexts.length;j++) {
                        editTexts[j] = (EditText)addViews.get(i).findViewById(ids[j]);
                    }
                    String time = editTexts[0].getText().toString();
                    String remark = editTexts[1].getText().toString();
                    JSONObject ob = new JSONObject();
                    // The first row with an empty remark stops the whole save with a prompt;
                    // nothing is sent and the JSON built so far for earlier rows is dropped.
                    if(CommonFun.isEmpty(remark)){
                        ToastUtil.showShort(AddOutsourcTrackActivity.this,"请输入备注");
                        return;
                    }
                    try {
                        ob.put("RecordTime",time);
                        ob.put("RecordContent",remark);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(ob);

                }

                try {
                    // The body carries OutSourceType "0", the transit Id and RecordData, an array
                    // with one RecordTime and RecordContent entry per row in display order.
                    object.put("OutSourceType","0");
                    object.put("Id",transitId);
                    object.put("RecordData",jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The indicator stays visible until onPostExecute hides it.
                loading.setVisibility(View.VISIBLE);
                AddTrackTask task = new AddTrackTask();
                task.execute(object.toString());
            }
        }
    }

    /**
     * Raw AsyncTask: the JSON text goes in as params[0] and the server reply comes back as a
     * string.
     */
    private class AddTrackTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] params) {
            String result = CallHHBHttpHelper.getAddOutSourceRecord(params[0].toString());
            // A null reply is turned into the marker NU so onPostExecute can tell a failed call
            // from a server answer.
            if(result == null){
                result = "NU";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if(o.equals("NU")){
                ToastUtil.showShort(AddOutsourcTrackActivity.this,"连接服务器失败");
            }else{
                try {
                    JSONObject ob = new JSONObject(o.toString());
                    // The server Message is shown whatever the code is; only Code 1 counts as
                    // success.
                    int code = ob.getInt("Code");
                    String msg = ob.getString("Message");
                    ToastUtil.showShort(AddOutsourcTrackActivity.this,msg);
                    if(code == 1){
                        Intent intent = new Intent(AddOutsourcTrackActivity.this,TransitOutsourcDetailActivity.class);
                        // Returns result code 111 with an intent that carries no extras, then
                        // closes.
                        setResult(111,intent);
                        finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached after both branches, including a reply that fails to parse, so the indicator
            // is hidden in those cases.
            loading.setVisibility(View.GONE);
        }
    }
}
