/*
 * Shows one notice. The launching intent supplies its id, title, time and list position. A
 * background thread fetches the body, and EventBus hands a successful result to getDetailInfo on
 * the main thread, which fills all three text views. The activity registers with EventBus in
 * onCreate before the fetch starts and unregisters in onStop. Leaving through the back button or
 * the back key sets the result code to the position.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.NoticeDetailResult;
import com.weltavex.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeDetailActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_time;
    private int pos;
    private Boolean isSUC=false;


    private String title;
    private String time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_notice_detail);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        setTitle("公告详情");
        // Position of the notice in the caller's list, or 0 when the extra is absent; it goes back
        // as the result code, not as an extra.
        pos=getIntent().getIntExtra("position",0);
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(pos);
                finish();
            }
        });
        EventBus.getDefault().register(this);
        final String id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
      time= getIntent().getStringExtra("time");
        // The "T" between the date and time parts of the received string becomes a space for
        // display.
        time = time.replace("T"," ");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        Thread dataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                NoticeDetailResult result = CallHHBHttpHelper.readSiteMsg(id);
                // Only successful results are posted; on failure the three text views keep their
                // layout defaults.
                if(result.isSuccess()){
                    EventBus.getDefault().post(result);
                }
            }
        });
        dataThread.start();
    }

    /**
     * MAIN thread mode is needed because the handler writes to views while the post comes from the
     * worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
        public void getDetailInfo(NoticeDetailResult result) {
        isSUC=true;
        // Html.fromHtml(...).toString() drops markup and keeps plain text, both for the title from
        // the intent and for the body from the result.
        tv_title.setText(Html.fromHtml(title).toString());
        tv_content.setText(Html.fromHtml(result.getInfo().getMsgContent()).toString());
        tv_time.setText(time);
        }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the result but still lets the default handling finish the activity.
            setResult(pos);
        }
        return super.onKeyDown(keyCode, event);
    }
}
