/*
 * Shows the fee entries passed in the launching intent, totals what remains on them, and submits
 * them as one payment on a background thread. The adapter gets the handler so it can post new
 * handling-fee and current totals. The save thread posts success or failure to the same handler,
 * which either finishes with RESULT_OK or allows another save and shows a toast. initData must run
 * before initView, because the list is bound to the adapter it creates.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.SearchCompactAgencyFeeSaveInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.GatheringAgencySaveAdapter;

import java.util.List;

public class PaymentIPfgLSaveActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView lv;
	private TextView tv_handing;
	private TextView tv_cur;
	private TextView tv_count;
	private TextView tv_cancel;
	private TextView tv_save;
	private EditText et_num;

	private List<SearchCompactAgencyFeeSaveInfo> infoList;
	private GatheringAgencySaveAdapter adapter;

	private String dataName;
	
	private String num;
	private String subject = " ";
	private String way = "";

	private BaseResult saveResult;
	/**
	 * Blocks a second save while one is running; it is cleared only on failure, since on success
	 * the screen closes.
	 */
	private boolean saving = false;
	
	private final int UPDATE_REDUCE = 0;
	private final int SAVE_SUCCESS = 1;
	private final int SAVE_FAILED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_gathering_agency_save);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		showGoBackButton();
		setTitle("托运单垫支货款付款");

		dataName = "I-PfgL";
		// initView calls size() on this list, so the intent must carry the "list" extra.
		infoList = getIntent().getParcelableArrayListExtra("list");

		initData();
		initView();
	}

	// Receives fee totals from the adapter and the result of the save thread
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_REDUCE:
				// The adapter sends both totals as whole numbers: arg1 holds the handling fee and
				// arg2 the current amount.
				tv_handing.setText("合计手续费：" + msg.arg1 + "元");
				tv_cur.setText("合计本次：" + msg.arg2 + "元");
				break;
			case SAVE_SUCCESS:
				PaymentIPfgLSaveActivity.this.setResult(RESULT_OK);
				PaymentIPfgLSaveActivity.this.finish();
				break;
			case SAVE_FAILED:
				saving = false;
				// A null result still triggers SAVE_FAILED and shows a network failure.
				ToastUtil.show(PaymentIPfgLSaveActivity.this, saveResult != null ? saveResult.getErrorMessage() : "网络请求失败");
				break;
			default:
				break;
			}
		};
	};

	private void initData() {
		adapter = new GatheringAgencySaveAdapter(PaymentIPfgLSaveActivity.this,
				infoList, handler);
		
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.lv_gathering_normal_save);
		lv.setAdapter(adapter);

		et_num = (EditText) findViewById(R.id.et_gathering_normal_save_pay_num);

		tv_handing = (TextView) findViewById(R.id.tv_total_handing_fee);
		tv_cur = (TextView) findViewById(R.id.tv_total_cur_fee);
		tv_count = (TextView) findViewById(R.id.tv_total_count);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_save = (TextView) findViewById(R.id.tv_save);

		tv_handing.setText("合计手续费：0元");

		// Each residue is parsed as an integer, and a value that won't parse counts as 0. For
		// example, "30", "abc" and "20" give 50.
		int totalCur = 0;
		for (int i = 0; i < infoList.size(); i++) {
			int cur = 0;
			try {
				 cur = Integer.parseInt(infoList.get(i).getResidue());
			} catch (NumberFormatException e) {
			}
			totalCur += cur;
		}
		tv_cur.setText("合计本次结算：" + totalCur + "元");
		tv_count.setText("共" + infoList.size() + "笔");

		tv_cancel.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			finish();
		} else if (id == R.id.tv_save) {
			if (saving) {
				return;
			}
			saving = true;
			// The amount is read from the view here, on the main thread, so the worker thread
			// never touches the UI.
			num=et_num.getText().toString();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The worker thread writes saveResult before sending its message, and the
					// handler reads it after that message arrives.
					saveResult=CallHHBHttpHelper.payFeeOutCompactAgency(num, subject, way, dataName, infoList);
					if(saveResult!=null&&saveResult.isSuccess()){
						handler.sendEmptyMessage(SAVE_SUCCESS);
					}else{
						handler.sendEmptyMessage(SAVE_FAILED);
					}
				}
			}).start();
		}
	}
}
