/*
 * Shows totals for the bills passed in the launching intent and, on save, submits those bills as
 * one settlement request. The request is built and sent on a new thread. Its outcome comes back as
 * a message to handler, which hides the loading indicator, shows a toast, sets RESULT_OK or
 * RESULT_CANCELED and finishes on either outcome. isSubmiting blocks repeat taps meanwhile.
 */
package com.weltavex.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.PayAnotherBillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.PayAnotherBillAddResult;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPayAnotherBillActivity extends Activity {

	private Button btn_save;
	private Button btn_cancel;
	private EditText et_remark;
	private TextView tv_count;
	private TextView tv_totalFee;
	private TextView tv_payAnotherFee;
	private TextView tv_payAnotherTranFee;
	private TextView tv_handleFee;
	private PopupWindow pop;
	private int count;
	private float payAnotherFee;
	private float payAnotherTranFee;
	private float handleFee;
	private float totalFee;
	private boolean isSubmiting;
	private AVLoadingIndicatorView avi;
	private List<PayAnotherBillInfo> dataAdd;
	/**
	 * Created without a Looper while the activity is constructed, so it runs on the main thread
	 * and can touch views that the worker thread must not.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			avi.hide();
			switch (msg.what) {
				case SAVE_SUCCEES:
					ToastUtil.show(AddPayAnotherBillActivity.this, "结算成功", Toast.LENGTH_SHORT);

					AddPayAnotherBillActivity.this.setResult(RESULT_OK);
					finish();
					break;
				case SAVE_FAILED:
					// The worker sends an empty string when no result object came back, which
					// falls through to the default failure text.
					String message = msg.obj.toString();
					if(CommonFun.isEmpty(message)){
						message = "结算失败";
					}
					ToastUtil.show(AddPayAnotherBillActivity.this, message, Toast.LENGTH_SHORT);
					AddPayAnotherBillActivity.this.setResult(RESULT_CANCELED);
					finish();
					break;
			}
		}
	};
	private final int SAVE_SUCCEES = 0;
	private final int SAVE_FAILED = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_pay_another_bill);

		// Bill list and totals come from the caller; any missing number defaults to 0.
		dataAdd = this.getIntent().getParcelableArrayListExtra("data");
		count = this.getIntent().getIntExtra("count", 0);
		payAnotherFee = this.getIntent().getFloatExtra("payAnotherFee", 0);
		payAnotherTranFee = this.getIntent().getFloatExtra("payAnotherTranFee", 0);
		handleFee = this.getIntent().getFloatExtra("handleFee", 0);
		// Net amount shown to the user: payAnotherFee 100 plus payAnotherTranFee 10 less handleFee
		// 2 gives 108.
		totalFee = payAnotherFee + payAnotherTranFee - handleFee;

		initView();
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order matters: an ongoing submit is reported before the empty-list check, and
				// only a non-empty list reaches netWork.
				if(isSubmiting){
					ToastUtil.show(AddPayAnotherBillActivity.this, "正在提交数据，请勿重复操作", Toast.LENGTH_SHORT);
				}else if(dataAdd.size() ==0 ){
					ToastUtil.show(AddPayAnotherBillActivity.this, "没有选择需要提交的代付单", Toast.LENGTH_SHORT);
				}else{
					netWork();
				}
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void netWork(){
		avi.show();
		// Both handler branches finish the activity, so the flag is not cleared after a reply.
		isSubmiting = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					// Way and AccSubjectId go out as empty strings; Summary is the remark text.
					json.put("Way", "");
					json.put("AccSubjectId", "");
					json.put("Summary", et_remark.getText().toString());
					JSONArray array = new JSONArray();
					// One FeesInfo entry per bill, holding its FdId and its own handling fee; the
					// totals shown on screen are not sent.
					for(int i = 0;i<dataAdd.size();i++){
						JSONObject jsonChild = new JSONObject();
						jsonChild.put("FdId", dataAdd.get(i).getFdID());
						jsonChild.put("HandingFee", dataAdd.get(i).getHandleFee());
						array.put(jsonChild);
					}
					json.put("DataName", "I-PfgL");
					json.put("FeesInfo", array);
					PayAnotherBillAddResult result = CallHHBHttpHelper.addPayAnotherBill(json.toString());
					// A null result and one that reports failure are both sent as SAVE_FAILED.
					if(result!=null && result.isSuccess()){
						handler.sendEmptyMessage(SAVE_SUCCEES);
					}else{
						Message msg = new Message();
						msg.what = SAVE_FAILED;
						msg.obj = result != null ? result.getErrorMessage() : "";
						handler.sendMessage(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void initView(){
		avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
		et_remark = (EditText) findViewById(R.id.et_remark);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		tv_count = (TextView) findViewById(R.id.tv_left_1);
		tv_payAnotherFee = (TextView) findViewById(R.id.tv_right_1);
		tv_payAnotherTranFee = (TextView) findViewById(R.id.tv_left_2);
		tv_handleFee = (TextView) findViewById(R.id.tv_right_2);
		tv_totalFee = (TextView) findViewById(R.id.tv_total_fee);
		tv_count.setText("总计：" + count + "票");
		tv_payAnotherFee.setText("代收款：" + payAnotherFee + "元");
		tv_payAnotherTranFee.setText("代收运费：" + payAnotherTranFee + "元");
		tv_handleFee.setText("手续费：" + handleFee + "元");
		tv_totalFee.setText("实际总金额：" + totalFee + "元");
	}
	
	private void closePopWindow(){
		pop.dismiss();
		pop = null;
	}
}
