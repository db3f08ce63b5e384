/*
 * Shows a paged list of delivery bills from the server, ten per page, and appends the next page
 * when the user pulls up to load more. netWork fetches page pageNum on a worker thread, stores the
 * response in result and messages the Handler. The Handler appends the items, advances pageNum and
 * ends the load-more gesture. Cancelling exactly one selected bill, or a result code of 1 from the
 * detail screen, resets to page 1, clears the list and fetches again. result and cancel_result are
 * written by worker threads and read in the Handler after the message arrives.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.MyDistributeInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.SearchDeliveryBillResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.MyDistributeAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

@Route(path="/main/MyDistributeActivity")
public class MyDistributeActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener{
    private PullableListView lv;
    private PullToRefreshLayout pl;
    private List<MyDistributeInfo> data;
    private MyDistributeAdapter adapter;
    private AVLoadingIndicatorView avi;
    /**
     * Latest page response. The worker writes it before sending the message, and the Handler reads
     * it.
     */
    private SearchDeliveryBillResult result;
    private Button btn_cancel;
    private final int SUCCEES = 0;
    private final int FAILED = 1;
    private final int CANCEL_SUCCEES = 2;
    private final int CANCEL_FAILED =3;
    /**
     * Next page to request. It starts at 1 and only grows when a page returns items, so an empty
     * page leads to the same page being requested next time.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    /**
     * Response to the last cancel request, read by the Handler's CANCEL_* branches.
     */
    private BaseResult cancel_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_my_distribute);
        //设置标题栏自定义
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        //设置标题内容
        setTitle("配送");
        //设置返回键监听
        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initData must come first, because initView sets the adapter that initData builds.
        // netWork comes last, because it shows avi, which initView looks up.
        initData();
        initView();
        netWork();
    }
    private void netWork(){
        avi.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Page parameters are sent as strings, for example "1" and "10".
                result = CallHHBHttpHelper.searchDeliveryBill(pageNum+"",pageSize+"");
                // A null response and an unsuccessful one are both treated as FAILED.
                if(result==null||!result.isSuccess()){
                    handler.sendEmptyMessage(FAILED);
                }else{
                    handler.sendEmptyMessage(SUCCEES);
                }
            }
        }).start();
    }
    private Handler handler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner is hidden for every message, including the cancel ones.
            avi.setVisibility(View.INVISIBLE);
            switch (msg.what){
                case SUCCEES:
                    // The load-more gesture is ended with 0 here and with 1 in the FAILED branch.
                    pl.loadmoreFinish(0);
                     // On an empty page only a toast is shown, and pageNum stays the same.
                     if(result.getInfos()==null||result.getInfos().size()==0){
                         ToastUtil.show(MyDistributeActivity.this,"没有更多数据了",Toast.LENGTH_SHORT);
                     }else{
                         data.addAll(result.getInfos());
                         pageNum++;
                         // The adapter gets the full list plus the number of new items. For
                         // example, 10 held plus 7 returned gives 17 items and pageNum 3, and the
                         // count passed is 7.
                         adapter.updateKeepCBState(data,result.getInfos().size());
                     }
                    break;
                case FAILED:
                    pl.loadmoreFinish(1);
                    if(result==null){
                        ToastUtil.showShort(MyDistributeActivity.this,"连接失败，请重新登录");
                    }else{
                        ToastUtil.show(MyDistributeActivity.this,result.getErrorMessage(),Toast.LENGTH_SHORT);
                    }
                    break;
                case CANCEL_SUCCEES:
                    // After a cancel, the list restarts from page 1, so the cancelled bill drops
                    // out. The adapter is cleared before the fetch starts.
                    pageNum = 1;
                    data.clear();
                    adapter.updateKeepCBState(data,0);
                    netWork();
                    ToastUtil.show(MyDistributeActivity.this,"取消配送单成功",Toast.LENGTH_SHORT);
                    break;
                case CANCEL_FAILED:
                    if(cancel_result==null){
                        ToastUtil.showShort(MyDistributeActivity.this,"连接失败，请重新登录");
                    }else{
                        ToastUtil.show(MyDistributeActivity.this,cancel_result.getErrorMessage(),Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    };

    private void initData() {
        data = new ArrayList<MyDistributeInfo>();
        adapter = new MyDistributeAdapter(this,data);
    }
    private void initView() {
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        pl = (PullToRefreshLayout) findViewById(R.id.pl_mydistribute_layout);
        lv = (PullableListView) findViewById(R.id.lv_mydistribute);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        pl.setOnRefreshListener(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The detail screen is started with request code 0 and receives the tapped
                    // bill's code and ID. Its result can trigger a reload in onActivityResult.
                    Intent intent = new Intent(MyDistributeActivity.this, MyDistributeDetailActivity.class);
                    intent.putExtra("code",data.get(position).getCode());
                    intent.putExtra("id",data.get(position).getID());
                    startActivityForResult(intent,0);
            }
        });
        btn_cancel.setOnClickListener(this);


    }


    /**
     * Pull-down refresh does nothing here. The list is only reset after a cancel or a result from
     * the detail screen.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        netWork();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only clicks on the cancel button are handled.
        if(i!=R.id.btn_cancel){
            return;
        }
        // Exactly one selected bill is needed. Zero or several selected bills only produce a
        // toast.
        int count = adapter.getSelectedCode().size();
        if(count==0){
            ToastUtil.show(this,"请选择一单进行取消",Toast.LENGTH_SHORT);
        }else if(count>1){
            ToastUtil.show(this,"只能选择一单进行取消",Toast.LENGTH_SHORT);
        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The ID of the single selected bill is read on the worker thread when the
                    // request is made.
                    cancel_result = CallHHBHttpHelper.cancelDeliveryBill(adapter.getSelectedCode().get(0).getID());
                    if(cancel_result==null||!cancel_result.isSuccess()){
                        handler.sendEmptyMessage(CANCEL_FAILED);
                    }else{
                        handler.sendEmptyMessage(CANCEL_SUCCEES);
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the detail screen reloads the list from page 1. Any other code
        // leaves the list as it is.
        if(resultCode==1){
            pageNum = 1;
            this.data.clear();
            adapter.updateKeepCBState(this.data,0);
            netWork();
        }
    }
}
