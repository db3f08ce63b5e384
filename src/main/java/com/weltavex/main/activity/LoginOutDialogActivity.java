/*
 * Shows a dialog without a title that asks the user to confirm logging out. Pressing the confirm
 * button shows a spinner, sends the logout HTTP request on a worker thread and posts a FinishInfo
 * event with code 1 on the EventBus. Pressing the cancel button only closes the dialog.
 */
package com.weltavex.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.data.FinishInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.LoginOutResult;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/LoginOutDialogActivity")
public class LoginOutDialogActivity extends Activity implements View.OnClickListener{
    private AVLoadingIndicatorView loading;
    private TextView tv_title;
    private Button btn_affirm;
    private Button btn_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, because the window rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);
        tv_title = (TextView) findViewById(R.id.tv_dialog_tv);
        btn_affirm = (Button) findViewById(R.id.btn_dialog_btn1);
        btn_cancel = (Button) findViewById(R.id.btn_dialog_btn2);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        // The spinner stays hidden until the user confirms.
        loading.setVisibility(View.GONE);
        tv_title.setText("确定退出?");
        btn_affirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int id =v.getId();
        if(id==R.id.btn_dialog_btn1){
            loading.setVisibility(View.VISIBLE);
            // The logout request runs off the main thread, because Android does not allow network
            // calls on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final LoginOutResult result = CallHHBHttpHelper.loginOut();
                    //不管exitlogin成功没成功都退出程序
                    LoginOutDialogActivity.this.finish();
                    if(result!=null){
                        if(result.isSuccess()){

                        }
                    }
                    // hide() touches a view, so it is sent back to the UI thread; views may only
                    // be changed on the thread that created them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading.hide();
                        }
                    });
                }
            }).start();
            // The event is posted on the main thread right after the worker starts. Subscribers
            // are told to finish without waiting for the logout response.
            FinishInfo info = new FinishInfo();
            info.setCode(1);
            EventBus.getDefault().post(info);
        }else if(id==R.id.btn_dialog_btn2){
            LoginOutDialogActivity.this.finish();
        }

    }
}
