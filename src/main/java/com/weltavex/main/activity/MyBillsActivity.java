/*
 * Lists the waybills stored locally for the logged-in server and filters them by a waybill-number
 * substring typed into the search box. Tapping a bill opens SignGetActivity for it. The title's
 * right button uploads every shown bill whose status is not 2, on a worker thread. Each upload
 * uses the pay modes, net infos and insurance rate that initData loaded. Each outcome is written
 * back through BillInfoDao, and a summary reaches the Handler. After any success, the full list is
 * reloaded and the current search text is applied again.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.ui.SearchEditText;
import com.weltavex.base.dao.BillInfoDao;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.dao.SystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.PayModeInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.MyBillAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyBillsActivity extends BaseActivity{

    private BillInfoDao mBillInfoDao;
    private SystemConfigDao mSystemConfigDao;
    private PayModeDao mPayModeDao;
    private NetInfoDao netInfoDao;
    /**
     * Pay modes for the logged-in server, passed to BillInfo.toJson when an upload payload is
     * built.
     */
    private List<PayModeInfo> mPayTypeStrs;
    /**
     * The list on screen. With no filter it is the same object as mTotalBillInfosList; otherwise
     * it is a new filtered list. List item positions index into it.
     */
    private List<BillInfo> mBillInfosList;
    private List<BillInfo> mTotalBillInfosList;  //存放所有运单首页需要查询到数据
    private MyBillAdapter mListAdapter;
    private ListView mListView;
    private List<NetInfo> netInfos;
    private AVLoadingIndicatorView loading;

    private SearchEditText mSearchEditText;

    /**
     * Handler message codes: RESULT carries the notice string in obj, and RESULT_FAILED shows a
     * timeout toast.
     */
    private final int RESULT = 0;
    private final int RESULT_FAILED = 1;
    /**
     * Insurance rate from the system config, used when each bill is turned into upload JSON.
     */
    private double mPremiumRate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView. setFeatureInt then
        // supplies the title layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_my_bills);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        setTitle("我的运单");
        showGoBackButton();
        showRightButton("手动上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRightButton();
            }
        });

        // initData must run before initView, because the adapter is built from mBillInfosList,
        // which initData assigns.
        initData();
        initView();
    }

    private void initData(){
        mBillInfoDao = new BillInfoDao(this);
        mSystemConfigDao = new SystemConfigDao(this);
        mPayModeDao = new PayModeDao(this);
        netInfoDao = new NetInfoDao(this);
        String guid = AppStaticInfo.getLoginedServerGuid();
        mPayTypeStrs = mPayModeDao.selectPayModeList(guid);
        mPremiumRate = mSystemConfigDao.getInsuranceRate(guid);
        netInfos=netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());

        mTotalBillInfosList = mBillInfoDao.selectAllBillInfos(guid);
        // The DAO result can be null. It is replaced by an empty list, so filtering and the
        // adapter always work on a list.
        if(mTotalBillInfosList == null){
            mTotalBillInfosList = new ArrayList<>();
        }
        this.mBillInfosList = mTotalBillInfosList ;
    }

    /**
     * 根据输入框的字符串进行搜索
     */
    private void updateBillList(String str){
        // A null or empty query shows the full list again.
        if(str == null || str.length()< 1){
            this.mBillInfosList = mTotalBillInfosList;
            mListAdapter.updateData(mBillInfosList);
            return;
        }
        List<BillInfo> billInfos = new ArrayList<>();
        for(BillInfo info : mTotalBillInfosList){
            // Bills without a waybill number can never match a non-empty query.
            if(info.getWayBillNum() == null || info.getWayBillNum().length() < 1){
                continue;
            }
            // The match is a case-sensitive substring test. For example, "12" matches "A1234" but
            // not "A1324".
            if(info.getWayBillNum().indexOf(str) > -1){
                billInfos.add(info);
            }
        }
        this.mBillInfosList = billInfos;
        Logger.i("刷新我的运单界面显示="+mBillInfosList.size());
        mListAdapter.updateData(mBillInfosList);
    }

    private SearchEditText.OnSearchClickListener mListener = new SearchEditText.OnSearchClickListener() {
        @Override
        public void onSearchClick(View view) {

        }

        @Override
        public void afterTextChanged(CharSequence s) {
            // Runs on every text change, so the full list is filtered again on each keystroke.
            updateBillList(s.toString());
        }
    };

    private void initView(){
        //搜索框控件
        mSearchEditText = (SearchEditText)findViewById(R.id.st_search);
        mSearchEditText.setOnSearchClickListener(mListener);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        loading.setVisibility(View.GONE);
        mListView = (ListView)findViewById(R.id.my_bills_listview);
        if(mListView != null){
            mListAdapter = new MyBillAdapter(this,mBillInfosList);
            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    Intent intent = new Intent(MyBillsActivity.this, SignGetActivity.class);
                    Bundle bundle = new Bundle();
                    // The position indexes mBillInfosList, which is the same list updateBillList
                    // last passed to the adapter. The bill goes out as a Serializable together
                    // with the flag "requestnet".
                    bundle.putSerializable("billinfo",(Serializable) mBillInfosList.get(position));
                    bundle.putString("flag","requestnet");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * 设置右上角进行提交的方法
     */
    private void onClickRightButton(){
        uploadData();
    }


    /**
     * Created on the main thread, so its messages are handled there. The spinner is hidden for
     * both message kinds.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading.setVisibility(View.GONE);
            switch (msg.what){
                case RESULT:
                    String notice = (String) msg.obj;
                    ToastUtil.show(MyBillsActivity.this, notice);
                    break;
                case RESULT_FAILED:
                    ToastUtil.show(MyBillsActivity.this,"连接超时");
                    break;
            }
        }
    };

    /**
     * 上传数据
     */
    private boolean uploadData(){
        // Returns false, with no spinner, when nothing is shown. Returning true only means the
        // upload thread was started.
        if(mBillInfosList == null || mBillInfosList.size() < 1){
            return false;
        }
        loading.setVisibility(View.VISIBLE);
        // The reference is captured, so a later search that replaces mBillInfosList does not
        // change which bills this run uploads.
        final List<BillInfo> shownBillList = mBillInfosList;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int successCount = 0;	//提交成功的数量
                boolean isSuc = false;
                List<BillInfo> remainBillList = new ArrayList<>();
                // Status 2 marks a bill that was already uploaded (see the success branch). All
                // other bills are retried. For example, statuses [2, 1, 0] leave the last two
                // bills to upload.
                for(int i=0;i<shownBillList.size();i++){
                    if(shownBillList.get(i).getUploadStatus()!=2){
                        remainBillList.add(shownBillList.get(i));
                    }
                }
                String notice = "";//提示信息
                for(BillInfo info : remainBillList){
                    String json = info.toJson(mPayTypeStrs,netInfos,mPremiumRate);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A PayMode of 0 stops the whole batch. The spinner is hidden, a toast is
                        // shown and the thread returns. Bills handled earlier keep their new
                        // status, but no summary is sent and the list is not reloaded.
                        if(jsonObject.getInt("PayMode")==0){
                            MyBillsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.setVisibility(View.GONE);
                                    ToastUtil.showLarge(MyBillsActivity.this,"没有获取到付款方式，请退出登录重试");
                                }
                            });
                            return;
                        }
                        BaseResult baseResult = CallHHBHttpHelper.uploadBill(json);
                        // A null result counts as a connection failure. RESULT_FAILED is sent and
                        // the bill's status is left as it was. The loop goes on, and the summary
                        // still follows, so several toasts can appear.
                        if(baseResult!=null){
                            if(baseResult.isSuccess()){
                                isSuc=true;
                                successCount++;
                                info.setUploadStatus(2);
                                mBillInfoDao.updateBillInfo(info);
                            }else{
                                // Status 1 marks a bill the server rejected. Its waybill number
                                // and error text are added to the notice.
                                info.setUploadStatus(1);
                                notice += "上传失败  " + info.getWayBillNum() + baseResult.getErrorMessage()+"\n";
                                mBillInfoDao.updateBillInfo(info);
                            }
                        }else{
                            handler.sendEmptyMessage(RESULT_FAILED);
                        }
                    }catch (Exception e){
                        // A parse or other exception skips that bill and leaves its status
                        // unchanged.
                        e.printStackTrace();
                    }
                }
                // The notice lists each failure line and then the success count. For example, with
                // three bills, two successes and one rejection, it gives one failure line plus a
                // count of 2.
                notice += "上传成功 " + successCount + "条";
                Message msg = handler.obtainMessage();
                msg.what = RESULT;
                msg.obj = notice;
                handler.sendMessage(msg);
                //刷新我的运单界面
                if(isSuc){
                    // The reload only happens after at least one success. It runs on the UI thread
                    // because it replaces the lists the adapter reads, then applies the current
                    // search text again.
                    MyBillsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //刷新 mBillInfosList
                            mTotalBillInfosList = mBillInfoDao.selectAllBillInfos(AppStaticInfo.getLoginedServerGuid());
                            if(mTotalBillInfosList == null){
                                mTotalBillInfosList = new ArrayList<BillInfo>();
                            }
                            updateBillList(mSearchEditText.getText().toString());
                        }
                    });
                }

            }
        }).start();
        return true;
    }


}
