/*
 * Lists inbox messages of the type given in the "type" extra ("1" titles the screen 通知, anything
 * else 公告), ten per page, with load-more paging. netWork fetches a page on a background thread and
 * posts a successful LoadInboxListResult through EventBus to updateListView on the main thread,
 * which appends it to infos. Paging starts with msgStatus "0"; the first empty page there switches
 * to "1" from page 1, and from then on an empty page only shows a "no more data" toast. Tapping an
 * item opens NoticeDetailActivity, and on return an item is marked 已读.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.NoticeBodyInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.LoadInboxListResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.NoticeAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知/公告列表
 */
@Route(path = "/main/NoticeActivity")
public class NoticeActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{

    private String msgType;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private NoticeAdapter adapter;
    private List<NoticeBodyInfo> infos;
    private LoadInboxListResult result;

    /**
     * Kept as text because loadInboxList takes every paging argument as a string.
     */
    private final String pageSize = "10";
    /**
     * Page to request next: onLoadMore raises it before requesting, and a failure lowers it again,
     * e.g. page 2 fails, it drops back to 1, and the next load-more asks for 2 again.
     */
    private int pageNumber = 1;
    /**
     * Changed only once, from "0" to "1", and never back.
     */
    private String msgStatus = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_notice);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        showGoBackButton();
        msgType = getIntent().getStringExtra("type");
        if("1".equals(msgType)){
            this.setTitle("通知");
        }else{
            this.setTitle("公告");
        }


        // Registered before the first request so its posted result reaches updateListView. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pl_notice_layout);
        listView = (PullableListView) findViewById(R.id.lv_notice_listview);
        refreshLayout.setOnRefreshListener(this);
        infos = new ArrayList<>();
        adapter = new NoticeAdapter(this, infos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                intent.putExtra("time", infos.get(position).getSendTime());
                intent.putExtra("title", infos.get(position).getMsgTheme());
                intent.putExtra("id", infos.get(position).getID());
                intent.putExtra("position", position);
                // The clicked position is used as the request code.
                startActivityForResult(intent, position);
            }
        });
        netWork(msgStatus, msgType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The index of the item to mark is taken from resultCode; the adapter is refreshed so the
        // new status shows at once.
        infos.get(resultCode).setReadStatusName("已读");
        adapter.update(infos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListView(LoadInboxListResult result){
        // Only successful results are posted, so every arrival ends the load-more state with 0.
        refreshLayout.loadmoreFinish(0);
        if("0".equals(msgStatus)){
            if(result.getList().size() != 0){
                infos.addAll(result.getList());
                adapter.update(infos);
            }else{
                // An empty first status means the next page is fetched at once under "1" from page
                // 1, with no user action needed.
                msgStatus = "1";
                pageNumber = 1;
                netWork(msgStatus, msgType);
            }
        }else{
            if(result.getList().size() == 0){
                ToastUtil.show(NoticeActivity.this, "没有更多数据了");
            }else{
                infos.addAll(result.getList());
                adapter.update(infos);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void netWork(final String msgStatus, final String msgType){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pageNumber is read when the thread runs. Only successful results are posted; a
                // failed page ends the load-more state and is asked for again by the next one.
                result =
                        CallHHBHttpHelper.loadInboxList(msgStatus, msgType, pageSize, pageNumber+"");
                if(result != null && result.isSuccess()){
                    EventBus.getDefault().post(result);
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageNumber--;
                            refreshLayout.loadmoreFinish(1);
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Pull-to-refresh does nothing, so the list is never reloaded from page 1.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pageNumber++;
        netWork(msgStatus, msgType);
    }
}
