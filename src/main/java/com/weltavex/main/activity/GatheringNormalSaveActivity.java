/*
 * Lets the user confirm collecting payment for a list of waybill fee records passed in by intent.
 * It shows the records in a list with a count and a running shortfall total. On save it sends the
 * records and the typed payment number to a server call on a worker thread. The integer extra
 * "flag" picks the title and the dataName code sent with the request, and flag 4 uses a separate
 * agency-fee call. Results come back through the main-thread handler, which closes with RESULT_OK
 * on success or shows an error toast otherwise, while isUpload blocks repeat taps until a request
 * ends.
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
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.GatheringNormalSaveAdapter;

import java.util.List;

public class GatheringNormalSaveActivity extends BaseActivity implements OnClickListener {
	/**
	 * Message codes for the handler: UPDATE_REDUCE comes from the adapter, and the other two come
	 * from the save threads.
	 */
	private final int UPDATE_REDUCE = 0;
	private final int SAVE_SUCCESS = 1;
	private final int SAVE_FAILED = 2;
	
	
	private List<SearchCompactNormalFeeSaveInfo> infoList;
	
	private String dataName;
	
	private ListView lv;
	private GatheringNormalSaveAdapter adapter;
	
	private EditText et_num;
	private TextView tv_reduce;
	private TextView tv_count;
	private TextView tv_cancel;
	private TextView tv_save;
	
	private int[] wh;
	
	//标志
	private int flag;
	
	//提交的参数
	private String num;
	/**
	 * subject and way stay empty strings here and are sent unchanged in both save calls.
	 */
	private String subject = "";
	private String way= "";        //付款方式
	
	/**
	 * Written by the worker thread before it posts its result, so the handler can show the
	 * server's error text. A null result means the call returned nothing, and a generic network
	 * message is shown instead.
	 */
	private BaseResult saveResult;
	
	private boolean isUpload = false;   //防止连点，只能点一次
	
	/**
	 * Created with no looper argument while the activity is built, so messages run on the main
	 * thread. The worker threads post results here, and the adapter posts UPDATE_REDUCE with the
	 * shortfall total as text in obj.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
			case UPDATE_REDUCE:
				tv_reduce.setText("合计少收："+msg.obj+"元");
				break;
			case SAVE_SUCCESS:
				//结算成功
				setResult(RESULT_OK);
				finish();
				break;
			case SAVE_FAILED:
				//失败
				ToastUtil.show(GatheringNormalSaveActivity.this, saveResult != null ? saveResult.getErrorMessage() : "网络请求失败");
				break;
			}
		};
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView, and the title layout is
		// applied only after the content is set.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_gathering_normal_save);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		
		
		//显示左上角的返回键
		showGoBackButton();
		
		// A missing extra defaults to 0. Flag values with no case, such as 3 or 5, leave dataName
		// null and set no title here.
		flag = getIntent().getIntExtra("flag", 0);
		switch(flag){
		case 0:
			//托运单
			setTitle("托运单现付收款");
			dataName = "I-POS";
			break;
		case 1:
			//应收
			setTitle("托运单应收发货收款");
			dataName = "I-SAP";
			break;
		case 2:
			//应收
			setTitle("托运单应收收货收款");
			dataName = "I-RAP";
			break;
		case 4:
			//代收
			setTitle("托运单代收运费收款");
			dataName = "I-ACoF";
			break;
		case 6:
			//异常
			setTitle("托运单异常赔付收款");
			dataName = "I-DIF";
			break;
		}
		
		//获取数据
		infoList = getIntent().getParcelableArrayListExtra("list");
		
		// initData must run first, because initView hands the adapter it builds to the ListView
		// and reads infoList.size() for the count.
		initData();
		initView();
	}
	
	private void initData() {
		//设置adapter
		adapter = new GatheringNormalSaveAdapter(this, infoList, handler);
		//获取屏幕宽高
		wh = DialogUtil.getScreenWH(this);
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.lv_gathering_normal_save);
		lv.setAdapter(adapter);
		et_num = (EditText) findViewById(R.id.et_gathering_normal_save_pay_num);
		tv_reduce = (TextView) findViewById(R.id.tv_totalFee);
		tv_count = (TextView) findViewById(R.id.tv_total_count);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_save  = (TextView) findViewById(R.id.tv_save);
		tv_reduce.setText("合计少收：0元");
		tv_count.setText("共"+infoList.size()+"笔");
		
		tv_cancel.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tv_cancel){
			finish();
		}else if(id == R.id.tv_save){
			// Set on the main thread before the worker starts, and cleared by the worker when the
			// request ends or a record fails the check. A second tap in between only shows the
			// toast and returns.
			if(isUpload == false){
				ToastUtil.showShort(this, "正在提交");
				isUpload = true;
			}else{
				ToastUtil.showShort(this, "正在提交");
				return;
			}
			
			//获取输入的支付号
			num = et_num.getText().toString();
			
			switch(flag){
			case 4:
				//代收运费收款
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Every record's curAccounts must be above zero. For example, "0" or "-5"
						// stops the save and releases isUpload, while a value that fails to parse
						// is swallowed by the empty catch and does not block the save.
						for(int i = 0;i<infoList.size();i++){
							
							try {
								double curAccounts = Double.valueOf(infoList.get(i).getCurAccounts());
								if(curAccounts <= 0){
									
								isUpload = false;
								ToastUtil.showShort(GatheringNormalSaveActivity.this, "结算不能为0");
								return;
								}
							} catch (Exception e) {
							}
						}
						
						saveResult = CallHHBHttpHelper.payFeeForCompactAgencyForTransport(num, subject, way, dataName, "1", infoList);
						
						// isUpload is released before the result is posted, so a failed save can
						// be tried again.
						isUpload = false;
						if(saveResult != null && saveResult.isSuccess()){
							handler.sendEmptyMessage(SAVE_SUCCESS);
						}else{
							handler.sendEmptyMessage(SAVE_FAILED);
						}
					}
				}).start();
				
				break;
				
			// Every flag except 4 goes to payFeeForCompactNormal, using the dataName chosen in
			// onCreate.
			default:
				//托运单
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						for(int i = 0;i<infoList.size();i++){
							
							try {
								double curAccounts = Double.valueOf(infoList.get(i).getCurAccounts());
								if(curAccounts <= 0){
									
								isUpload = false;
								ToastUtil.showShort(GatheringNormalSaveActivity.this, "结算不能为0");
								return;
								}
							} catch (Exception e) {
							}
						}
						
						
						saveResult = CallHHBHttpHelper.payFeeForCompactNormal(num, subject, way, dataName, "1", infoList);
						
						isUpload = false;
						if(saveResult != null && saveResult.isSuccess()){
							handler.sendEmptyMessage(SAVE_SUCCESS);
						}else{
							handler.sendEmptyMessage(SAVE_FAILED);
						}
					}
				}).start();
				
				break;
			}
		}
		
	}
	
}
