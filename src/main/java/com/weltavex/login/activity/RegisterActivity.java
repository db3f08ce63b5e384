/*
 * Runs a registration screen without a title bar: the user enters a phone number, requests an SMS
 * code, picks a business type from a popup and submits contact and company names. onCreate
 * inflates the layout, and initView binds the views and routes four clickable labels to onClick,
 * which dispatches on view id. A code request checks the number with isChinaPhoneLegal, posts
 * through CommonFun.httpSendMessage and, on an accepted reply, starts setCountDown, whose
 * background thread updates the label every second and finally posts to handler to restore it. The
 * popup writes bus, which registration sends as BusinessType; an accepted registration opens a
 * dialog whose login button returns the phone number with RESULT_OK.
 */
package com.weltavex.login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
 * 注册
 */
public class RegisterActivity extends Activity implements OnClickListener {

	private TextView tv_getCode, tv_register, tv_goLogin, tv_chooceBusiness,
			tv_business;
	private EditText et_phoneNum, et_code, et_contact, et_com;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the framework rejects them once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		initView();
	}

	// 业务类型选择
	private PopupWindow popupWindow;
	/**
	 * Set only by the popup's item listener, so a user who never opens the popup registers with 0.
	 */
	private int bus = 0;// 0 专线 1 第三方

	private void initView() {
		et_phoneNum = (EditText) findViewById(R.id.et_phone_num);
		et_code = (EditText) findViewById(R.id.et_code);
		et_contact = (EditText) findViewById(R.id.et_contact);
		et_com = (EditText) findViewById(R.id.et_com);
		tv_business = (TextView) findViewById(R.id.et_business);
		tv_getCode = (TextView) findViewById(R.id.tv_get_code);
		tv_goLogin = (TextView) findViewById(R.id.tv_go_login);
		tv_chooceBusiness = (TextView) findViewById(R.id.tv_chooce_business);
		tv_register = (TextView) findViewById(R.id.tv_register);

		// All four labels share this activity's onClick, which tells them apart by view id.
		tv_getCode.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_goLogin.setOnClickListener(this);
		tv_chooceBusiness.setOnClickListener(this);

		// 仅允许中文输入的过滤器，未设置到任何输入框
		new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Any character in the inserted range that fails CommonFun.isChinese rejects the
				// whole insertion by returning an empty replacement; returning null keeps the
				// typed text as is.
				for (int i = start; i < end; i++) {
					if (!CommonFun.isChinese(source.charAt(i))) {
						return "";
					}
				}
				return null;
			}
		};
	}

	/**
	 * 倒计时结束后恢复获取验证码按钮
	 */
	private final int UPDATE_TIME_END = 1;
	/**
	 * Built during activity construction on the main thread, so the no-argument Handler binds to
	 * that looper and handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Undoes what onClick did before requesting a code: clickability, text and the gray
			// background.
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

	private static final class CounDwonRunnable implements Runnable {

		@Override
		public void run() {
		}
	}

	/**
	 * 设置倒计时
	 */
	private void setCountDown() {
		// Sleeping runs on a separate thread so the main thread stays responsive; each label
		// update is posted back with runOnUiThread because views may only be changed on the main
		// thread.
		Thread countThread = new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				// 60000 ms in 1000 ms steps gives 60 ticks: the first shows "59秒后重发", the last
				// "0秒后重发", and then the end message follows.
				int totalTime = 60000;
				while (totalTime > 0) {
					try {
						Thread.sleep(1000);
						totalTime -= 1000;

						// totalTime keeps changing, so the posted runnable captures a final copy
						// of this tick's value.
						final int finalTotalTime = totalTime;
						RegisterActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								tv_getCode.setText((finalTotalTime / 1000)
										+ "秒后重发");
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				msg.what = UPDATE_TIME_END;
				// Only the what code is sent; handler restores the label on the main thread.
				handler.sendEmptyMessage(UPDATE_TIME_END);
			}
		});
		countThread.setDaemon(true);
		countThread.start();
	}

	@Override
	public void onClick(View v) {
		// Ids other than the four handled below fall through with no effect.
		int id = v.getId();
		if (id == R.id.tv_get_code) { // 获取验证码
			// The button is disabled before sending; a failure, a rejected send or an unreadable
			// reply makes it clickable again, while a success keeps it off until the countdown ends.
			if (!isChinaPhoneLegal(et_phoneNum.getText().toString().trim())) {
				ToastUtil.show(RegisterActivity.this, "不是正确的手机号码！");
			} else {
				tv_getCode.setBackground(getResources().getDrawable(
						R.drawable.solid_gray));
				tv_getCode.setClickable(false);
				// The phone is trimmed the same way as in validation, so the number sent is the
				// one that passed.
				RequestParams params = new RequestParams();
				params.addBodyParameter("CellPhone", et_phoneNum.getText()
						.toString().trim());
				params.addBodyParameter("businesstype", "1");// 0密码找回1注册
				RequestCallBack callBack = new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						Logger.i("短信：" + responseInfo.result);
						try {
							// A body that is not a JSON object also throws JSONException and takes
							// the catch path below.
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							// Success needs both Code "0" and the exact Message "发送成功"; any other
							// message is toasted. A missing key throws JSONException, which the
							// catch prints before making the button clickable again.
							if ("0".equals(jsonObject.getString("Code"))
									&& "发送成功".equals(jsonObject
											.getString("Message"))) {
								// The label stays gray and unclickable until the countdown's end
								// message reaches handler, 60 seconds later.
								setCountDown();
								ToastUtil.show(RegisterActivity.this, "发送成功");
							} else {
								ToastUtil.show(RegisterActivity.this,
										jsonObject.getString("Message"));
								// Only clickability is restored here, so the label keeps the gray
								// background set before sending.
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										tv_getCode.setClickable(true);
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									tv_getCode.setClickable(true);
									tv_getCode.setBackground(getResources().getDrawable(
											R.drawable.solid_blue_login_s));
								}
							});
						}
					}

					@Override
					public void onFailure(HttpException e, String errorMsg) {
						// Shows the error text passed to the callback and re-enables the label;
						// the background stays gray.
						FonYuanDialog.showWarningDialog(RegisterActivity.this,
								errorMsg);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								tv_getCode.setClickable(true);
							}
						});
					}
				};
				CommonFun.httpSendMessage(params, callBack);
			}
		} else if (id == R.id.tv_chooce_business) { // 业务类型
			// A null popupWindow means no popup is showing, so one click opens it and another
			// while it shows dismisses it. The item and dismiss listeners both reset the field to
			// null, so every opening builds a fresh popup.
			if (popupWindow == null) {
				View view = LayoutInflater.from(RegisterActivity.this)
						.inflate(R.layout.popupwindow_list_no_back, null,
								false);
				ListView lv = (ListView) view.findViewById(R.id.listView);
				// List positions 0 and 1 map to bus values 0 and 1 in onItemClick below.
				lv.setAdapter(new ArrayAdapter<String>(
						RegisterActivity.this,
						R.layout.dropdown_list_item_no_padding, R.id.tv,
						new String[] { "专线", "第三方" }));
				popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// With focus, outside touches and a background drawable set, touching outside the
				// popup dismisses it and fires the dismiss listener.
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(getResources().getDrawable(
						R.color.transparent));
				popupWindow.setOutsideTouchable(true);
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0: // 专线
							bus = 0;
							tv_business.setText("专线");
							break;
						case 1: // 第三方
							bus = 1;
							tv_business.setText("第三方");
							break;
						default:
							break;
						}
						popupWindow.dismiss();
						popupWindow = null;
					}
				});
				popupWindow.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						popupWindow = null;
					}
				});
				// Anchored below the same view as tv_business and shifted 10 pixels down.
				popupWindow.showAsDropDown(
						(TextView) findViewById(R.id.et_business), 0, 10);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
			}
		} else if (id == R.id.tv_register) { // 注册
			// Every field is trimmed, so a field holding only spaces counts as empty.
			String phoneNum = et_phoneNum.getText().toString().trim();
			String code = et_code.getText().toString().trim();
			String contact = et_contact.getText().toString().trim();
			String com = et_com.getText().toString().trim();
			if (!(phoneNum.length() > 0 && code.length() > 0
					& contact.length() > 0 & com.length() > 0)) {
				ToastUtil.show(RegisterActivity.this, "请填写完注册信息");
			} else {
				if (contact.length() < 2) { // 限制联系人名字不少于两位
					ToastUtil.show(RegisterActivity.this, "联系人名称不少于两位");
				} else if (com.length() < 4) { // 限制公司名称不少于四位
					ToastUtil.show(RegisterActivity.this, "公司名称不少于四位");
				} else {
					RequestParams params = new RequestParams();
					params.addBodyParameter("CellPhone", phoneNum);
					params.addBodyParameter("ContactPerson", contact);
					params.addBodyParameter("Company", com);
					// Sent as text, so the default 专线 choice goes out as "0" and 第三方 as "1".
					params.addBodyParameter("BusinessType", bus + "");
					params.addBodyParameter("Code", code);

					RequestCallBack callBack = new RequestCallBack() {
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							Logger.i("注册：" + responseInfo.result);
							try {
								JSONObject jsonRoot = new JSONObject(
										responseInfo.result.toString());
								// The server's Message is toasted whenever it can be read; only
								// the exact text "申请试用成功" goes on to open the account dialog.
								ToastUtil.show(RegisterActivity.this,
										jsonRoot.getString("Message"));
								if ("申请试用成功".equals(jsonRoot
										.getString("Message"))) {
									View view = LayoutInflater.from(
											RegisterActivity.this).inflate(
											R.layout.dialog_apply_success, null);
									TextView tv_close = (TextView) view
											.findViewById(R.id.tv_close);
									TextView tv_acc = (TextView) view
											.findViewById(R.id.tv_acc);
									TextView tv_psw = (TextView) view
											.findViewById(R.id.tv_psw);
									TextView tv_login = (TextView) view
											.findViewById(R.id.tv_login);
									final Dialog dialog = new Dialog(
											RegisterActivity.this,
											R.style.dialog);
									dialog.setContentView(view);
									tv_close.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									tv_acc.setText("你的登录账号：" + phoneNum);
									tv_psw.setText("你的登录密码：" + "11111");
									// setResult only reaches an activity that started this one for
									// a result; it receives the phone number in extra "acc" with
									// RESULT_OK.
									tv_login.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
											Intent intent = new Intent();
											intent.putExtra("acc", phoneNum);
											setResult(RESULT_OK, intent);
											finish();
										}
									});
									// Touches outside do not close the dialog; its close and login
									// buttons do.
									dialog.setCanceledOnTouchOutside(false);
									dialog.show();
								}
							} catch (JSONException e) {
								// A missing key or a body that does not parse only prints the
								// trace, and no message is shown.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String errorMsg) {
							FonYuanDialog.showWarningDialog(
									RegisterActivity.this, errorMsg);
						}
					};
					CommonFun.httpRegister(params, callBack);
				}
			}
		} else if (id == R.id.tv_go_login) { // 去登陆
			// Finishes without calling setResult, so a caller waiting for a result gets
			// RESULT_CANCELED.
			finish();
		}
	}

	/**
	 * 判断手机格式是否正确
	 */
	private boolean isChinaPhoneLegal(String phone) throws PatternSyntaxException {
		// matches() needs the whole string to fit: 11 digits, a leading 1, then 3, 4, 5, 7 or 8,
		// then nine digits. So 1, 3 and nine more digits passes, while a second digit of 2 or a
		// tenth digit missing fails.
		String regExp = "^1(3|5|7|8|4)\\d{9}";
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}
}
