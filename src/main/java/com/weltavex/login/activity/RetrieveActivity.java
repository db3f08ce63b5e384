/*
 * Runs a password-reset screen: the user enters a phone number, requests an SMS code, then submits
 * the code with a new password typed twice. initView binds the fields, routes the code and confirm
 * labels to onClick and applies the CommonFun.NOSPICALCHAR filters to both password inputs. A code
 * request checks the number, grays and disables the label, posts through CommonFun.httpSendMessage
 * and then starts a 60-second countdown thread that posts to handler to restore the label.
 * Confirming checks length and equality locally before calling CommonFun.httpRetrieve; a reply
 * with Code "0" and the matching message closes the screen.
 */
package com.weltavex.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.framework.common.FonYuanDialog;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.login.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class RetrieveActivity extends Activity implements OnClickListener {

	private EditText et_acc, et_code, et_psw, et_psw_affirm;
	private TextView tv_getCode, tv_affrim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_retrieve);
		initView();
	}

	private void initView() {
		et_acc = (EditText) findViewById(R.id.et_phone_num);
		et_code = (EditText) findViewById(R.id.et_code);
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_psw_affirm = (EditText) findViewById(R.id.et_psw_affirm);

		tv_getCode = (TextView) findViewById(R.id.tv_get_code);
		tv_affrim = (TextView) findViewById(R.id.tv_affrim);

		tv_getCode.setOnClickListener(this);
		tv_affrim.setOnClickListener(this);

		et_psw.setFilters(CommonFun.NOSPICALCHAR);
		et_psw_affirm.setFilters(CommonFun.NOSPICALCHAR);
	}

	/**
	 * 倒计时结束后恢复获取验证码按钮
	 */
	private final int UPDATE_TIME_END = 1;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Undoes the gray, unclickable state that onClick set before requesting a code.
			case UPDATE_TIME_END:
				tv_getCode.setClickable(true);
				tv_getCode.setText("获取验证码");
				tv_getCode.setBackground(getResources().getDrawable(
						R.drawable.solid_blue_login_s));
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_get_code) {
			if (!isChinaPhoneLegal(et_acc.getText().toString().trim())) {
				ToastUtil.show(RetrieveActivity.this, "不是正确的手机号码！");
			} else {
				tv_getCode.setBackground(getResources().getDrawable(
						R.drawable.solid_gray));
				tv_getCode.setClickable(false);
				RequestParams params = new RequestParams();
				params.addBodyParameter("CellPhone", et_acc.getText()
						.toString().trim());

				// "0" asks for a password-recovery code, where the registration screen sends "1".
				params.addBodyParameter("businesstype", "0");
				RequestCallBack callBack = new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							// Only Code is checked here, and neither branch touches the label,
							// which stays locked until the countdown ends.
							if ("0".equals(jsonObject.getString("Code"))) {
								ToastUtil
										.show(RetrieveActivity.this, "发送成功");
							} else {
								ToastUtil.show(RetrieveActivity.this,
										jsonObject.getString("Message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String errorMsg) {
						FonYuanDialog.showWarningDialog(
								RetrieveActivity.this, errorMsg);
					}
				};
				CommonFun.httpSendMessage(params, callBack);

				// Started as soon as the request is queued rather than on its reply, so a failed
				// or rejected send still locks the label for 60 one-second ticks.
				new Thread(new Runnable() {

					@Override
					public void run() {
						Message msg = new Message();
						int totalTime = 60000;
						while (totalTime > 0) {
							try {
								Thread.sleep(1000);
								totalTime -= 1000;

								// A final copy of the remaining time is captured so the posted
								// runnable shows this tick's value, e.g. 59 after the first
								// second.
								final int finalTotalTime = totalTime;
								RetrieveActivity.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										tv_getCode
												.setText((finalTotalTime / 1000)
														+ "秒后重发");
									}
								});

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						msg.what = UPDATE_TIME_END;
						handler.sendEmptyMessage(UPDATE_TIME_END);
					}
				}).start();
			}
		} else if (id == R.id.tv_affrim) { // 确定
			// Phone number and code are read untrimmed; only the passwords are trimmed.
			String acc = et_acc.getText().toString();
			String code = et_code.getText().toString();
			String psw = et_psw.getText().toString().trim();
			String pswAffrim = et_psw_affirm.getText().toString().trim();

			// Length is counted after trimming, so 6 to 15 characters pass. For example, "abc123"
			// passes, while 5 or 16 characters are rejected before any request is made.
			if (psw.length() < 6) { // 密码不少于6位
				ToastUtil.show(RetrieveActivity.this, "密码长度最短为6位");
			} else if (psw.length() > 15) { // 密码不多于15位
				ToastUtil.show(RetrieveActivity.this, "密码长度最长未15位");
			} else if (!psw.equals(pswAffrim)) { // 两次密码须一致
				FonYuanDialog.showWarningDialog(RetrieveActivity.this,
						"两次输入的密码不一致");
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("CellPhone", acc);
				params.addBodyParameter("Code", code);
				params.addBodyParameter("Password", psw);
				RequestCallBack callBack = new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						Logger.i("找回密码：" + responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							// Needs Code "0" and the exact text "修改密码成功"; finish then closes the
							// screen without calling setResult.
							if ("0".equals(jsonObject.getString("Code"))
									&& "修改密码成功".equals(jsonObject
											.getString("Message"))) {
								ToastUtil.show(RetrieveActivity.this, "修改密码成功");
								finish();
							} else {
								ToastUtil.show(RetrieveActivity.this,
										jsonObject.getString("Message"));
							}
						} catch (JSONException e) {
							// An unreadable reply can follow a change the server has made, so the
							// dialog asks the user to check rather than reporting a failure.
							e.printStackTrace();
							FonYuanDialog.showWarningDialog(RetrieveActivity.this,
									"服务器返回数据异常，请确认密码是否已修改");
						}
					}

					@Override
					public void onFailure(HttpException e, String errorMsg) {
						FonYuanDialog.showWarningDialog(
								RetrieveActivity.this, errorMsg);
					}
				};
				CommonFun.httpRetrieve(params, callBack);
			}
		}
	}

	/**
	 * 判断手机格式是否正确
	 */
	private boolean isChinaPhoneLegal(String phone) throws PatternSyntaxException {
		// The same full-string rule as on the registration screen: 11 digits starting with 1 and
		// then 3, 4, 5, 7 or 8.
		String regExp = "^1(3|5|7|8|4)\\d{9}";
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}
}
