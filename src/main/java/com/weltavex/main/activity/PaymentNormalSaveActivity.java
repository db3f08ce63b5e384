/*
 * Shows a list of fee records passed in the launching intent and submits them as one payment over
 * HTTP. onCreate picks the title and the dataName category from the "flag" extra, builds the
 * adapter around the shared handler, then wires the views. A save click runs the request on a
 * worker thread and hands the outcome back to the main thread through handler messages. saveResult
 * is written by the worker and read by the handler, so the SAVE_FAILED branch shows the error of
 * the request that just finished.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.SearchCompactNormalFeeSaveInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.GatheringNormalSaveAdapter;

import java.util.List;

/**
 * @title 付款转存界面
 */
public class PaymentNormalSaveActivity extends BaseActivity implements OnClickListener {

	private ListView lv;
	private TextView tv_reduce;
	private TextView tv_count;
	private TextView tv_cancel;
	private TextView tv_save;
	private EditText et_num;
	private GatheringNormalSaveAdapter adapter;
	private List<SearchCompactNormalFeeSaveInfo> infoList;
	private int flag;
	private String dataName;
	private final int UPDATE_REDUCE = 0;
	private final int SAVE_SUCCESS = 1;
	private final int SAVE_FAILED = 2;
	private String num;
	private String subject = "";
	private String way = "";
	private BaseResult saveResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_gathering_normal_save);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

		showGoBackButton();

		flag = getIntent().getIntExtra("flag", 0);

		// Only 2, 4 and 5 are handled; any other value keeps the default title and leaves dataName
		// null, which is then passed to the payment request as it is.
		switch (flag) {
		case 2:
			setTitle("托运单返信息费付款");
			dataName = "S-IR";
			break;
		case 4:
			setTitle("托运单垫付运费付款");
			dataName = "S-FL";
			break;
		case 5:
			setTitle("托运单异常赔付付款");
			dataName = "S-DIF";
			break;

		default:
			break;
		}

		infoList = getIntent().getParcelableArrayListExtra("list");

		// initData must run before initView, because initView hands the adapter to the ListView;
		// swapping them would attach a null adapter.
		initData();

		initView();

	}

	private void initData() {

		adapter = new GatheringNormalSaveAdapter(this, infoList, handler);

	}

	private void initView() {

		lv = (ListView) findViewById(R.id.lv_gathering_normal_save);
		lv.setAdapter(adapter);
		et_num = (EditText) findViewById(R.id.et_gathering_normal_save_pay_num);
		tv_reduce = (TextView) findViewById(R.id.tv_totalFee);
		tv_count = (TextView) findViewById(R.id.tv_total_count);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_save = (TextView) findViewById(R.id.tv_save);

		tv_reduce.setText("合计少收：" + 0 + "元");
		// infoList must be non-null here; the count is the number of records passed in, so three
		// records show 共3笔.
		tv_count.setText("共" + infoList.size() + "笔");

		tv_cancel.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	/**
	 * Created as a field initializer, so it already exists when initData gives it to the adapter.
	 * This class never sends UPDATE_REDUCE itself; the total label changes only through messages
	 * posted from outside it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_REDUCE:
				tv_reduce.setText("合计少收：" + msg.obj + "元");
				break;
			case SAVE_SUCCESS:
				setResult(RESULT_OK);
				finish();
				break;
			case SAVE_FAILED:
				tv_save.setEnabled(true);
				if (saveResult != null) {
					ToastUtil.show(PaymentNormalSaveActivity.this, saveResult.getErrorMessage());
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			finish();
		} else if (id == R.id.tv_save) {
			num = et_num.getText().toString();
			// Disabled until the request ends so repeated taps cannot start parallel submissions;
			// only SAVE_FAILED enables it again, while success closes the screen.
			tv_save.setEnabled(false);

			new Thread(new Runnable() {

				@Override
				public void run() {
					// Runs off the main thread because it does network I/O; a null result counts
					// as failure, and the handler then shows no toast.
					saveResult = CallHHBHttpHelper.payFeeForCompactNormal(num, subject, way, dataName, "0", infoList);
					if (saveResult != null && saveResult.isSuccess()) {
						handler.sendEmptyMessage(SAVE_SUCCESS);
					} else {
						handler.sendEmptyMessage(SAVE_FAILED);
					}

				}
			}).start();
		}
	}

}
