/*
 * Changes the user's password. Both fields must be non-empty and equal, and then a worker thread
 * sends the login name, the stored current password and the new password as JSON. On success it
 * shows a toast through the handler, opens the login route, clears the saved last-login password
 * and closes; on a null or failed reply it shows a failure toast.
 */
package com.weltavex.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.UpdatePasswordResult;
import com.weltavex.main.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends Activity implements View.OnClickListener {
	
	private EditText et_newpwd;
	private EditText et_newpwd_affirm;
	private Button btn_cancel;
	private Button btn_affirm;
	private final int SUCCEED = 0;
	private final int FAILED = 1;
	/**
	 * Shows toasts on the main thread for the outcome reported by the worker thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SUCCEED:
					ToastUtil.show(UpdatePasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT);
					break;
				case FAILED:
					ToastUtil.show(UpdatePasswordActivity.this, "修改密码失败", Toast.LENGTH_SHORT);
					break;
	
				default:
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_pwd);
		initView();
	}
	
	private void initView(){
		et_newpwd = (EditText) findViewById(R.id.et_updatepwd_newpwd);
		et_newpwd_affirm = (EditText) findViewById(R.id.et_updatepwd_newpwd_affirm);
		btn_cancel = (Button) findViewById(R.id.btn_updatepwd_cancel);
		btn_affirm = (Button) findViewById(R.id.btn_updatepwd_affirm);
		
		btn_cancel.setOnClickListener(this);
		btn_affirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_updatepwd_cancel) {
				finish();
		} else if (id == R.id.btn_updatepwd_affirm) {
				final String str_newpwd = et_newpwd.getText().toString();
				final String str_newpwd_affirm = et_newpwd_affirm.getText().toString();
				// Either field empty stops here with a toast. Whitespace-only input passes this
				// check.
				if ("".equals(str_newpwd) || "".equals(str_newpwd_affirm)) {
					ToastUtil.show(UpdatePasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT);
				} else{
					if(str_newpwd!=null && str_newpwd_affirm!=null){
						// Mismatched entries stop before any network call.
						if(!str_newpwd.equals(str_newpwd_affirm)){
							ToastUtil.show(UpdatePasswordActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT);
							return;
						}
					}
					
					new Thread(new Runnable() {
						public void run() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("LoginName", AppStaticInfo.getUserLoginName());
								// The old password comes from AppStaticInfo rather than from the
								// user, so only the new one is typed.
								jsonObject.put("OldPwd", AppStaticInfo.getUserPassword());
								jsonObject.put("NewPwd", str_newpwd);
								UpdatePasswordResult result = CallHHBHttpHelper.updatePassword(jsonObject.toString());
								// A null or failed result shows a failure message to the
								// user.
								if (result != null && result.isSuccess()) {
									handler.sendEmptyMessage(SUCCEED);
									// On success the login screen opens with the extra login set
									// to tiao, the stored last-login password is set to an empty
									// string, and this screen closes.
									ARouter.getInstance().build("/login/login").withString("login","tiao").navigation();
									AppSystemConfigDao appSystemConfigDao = new AppSystemConfigDao(UpdatePasswordActivity.this);
									appSystemConfigDao.saveLastUserLoginPassword("");
									finish();
								} else {
									handler.sendEmptyMessage(FAILED);
								}
							} catch (JSONException e) {
								// A JSON error is only printed, so no toast appears and the screen
								// stays open.
								e.printStackTrace();
							}
						}
					}).start();
				}
		}
	}
}
