/*
 * Lets the user edit a truck's extra freight fees. It shows the StowageDepartInfo passed as the
 * "bean" extra, lets the user pick an added-fee type from a list dialog and type added, reduced
 * and remark values. UtilDialog.alertListDialog reports the picked text to the handler under
 * CHOOCE_ADD_TYPE, and the handler maps it back to a 1-based type. Save finishes with RESULT_OK
 * and an intent holding type, add, reduce and remark, and no other saving is done from this code.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.StowageDepartInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.UtilDialog;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 *	编辑大车费的页面
 */
public class LargeCarFeeActivity extends BaseActivity implements OnClickListener{
	private StowageDepartInfo info;
	
	private TextView tv_code;
	private TextView tv_date;
	private TextView tv_endAdd;
	private TextView tv_driver;
	private TextView tv_yunshufei;
	private TextView tv_daofu;
	private TextView tv_huifu;
	private TextView tv_yufuyunfei;
	private TextView tv_yufuyouka;
	private TextView tv_net_1;
	private TextView tv_net_2;
	private TextView tv_net_3;
	private TextView tv_addType;
	private EditText et_addFee;
	private EditText et_reduceFee;
	private TextView tv_xiechezu;
	private TextView tv_xiechefei;
	private EditText et_remark;
	private TextView tv_save;
	
	//复用dialog
	private List<String> strs;
	
	private final int CHOOCE_ADD_TYPE = 0;
	
	/**
	 * Starts at 1, the first label, so saving without opening the dialog returns type 1.
	 */
	private int type = 1;  //增运费类型，1:为一段付,然后依次类推
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
			//增运费类型
			case CHOOCE_ADD_TYPE:
				// The dialog reports text, not an index, so the label is looked up again. For
				// example, picking "三段付" matches at i = 2 and sets type 3, while text that matches
				// no label changes neither type nor the shown label.
				String pickedText = (String) msg.obj;
				for(int i = 0;i<strs.size();i++){
					if(strs.get(i).equals(pickedText)){
						//找到
						tv_addType.setText(pickedText);
						type = i+1;
						break;
					}
				}
				break;
			}
		};
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_large_car_fee);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		showGoBackButton();
		setTitle("大车费");
		
		// initView reads info straight away, so the caller must pass a non-null "bean" parcelable.
		info = getIntent().getParcelableExtra("bean");
		initData();
		initView();
	}
	
	private void initData() {
		//增运费类型
		strs = new ArrayList<String>();
		strs.add("一段付");
		strs.add("二段付");
		strs.add("三段付");
		strs.add("回单付");
	}

	private void initView() {
		//调度车核对的基本信息
		tv_code = (TextView) findViewById(R.id.tv_trunk_num);
		tv_date = (TextView) findViewById(R.id.tv_trunk_date);
		tv_endAdd = (TextView) findViewById(R.id.tv_end_add);
		tv_driver = (TextView) findViewById(R.id.tv_driver);
		tv_yunshufei = (TextView) findViewById(R.id.tv_yunshufei);
		tv_daofu = (TextView) findViewById(R.id.tv_daofufei);
		tv_huifu = (TextView) findViewById(R.id.tv_huifufei);
		tv_yufuyunfei = (TextView) findViewById(R.id.tv_yufuyunfei);
		tv_yufuyouka = (TextView) findViewById(R.id.tv_yufuyouka);
		tv_net_1 = (TextView) findViewById(R.id.tv_net_dept_1);
		tv_net_2 = (TextView) findViewById(R.id.tv_net_dept_2);
		tv_net_3 = (TextView) findViewById(R.id.tv_net_dept_3);
		
		//填写的
		tv_addType = (TextView) findViewById(R.id.tv_add_yunshufei);
		et_addFee = (EditText) findViewById(R.id.et_zengyunshufei);
		et_reduceFee = (EditText) findViewById(R.id.et_shaoyunshufei);
		tv_xiechezu = (TextView) findViewById(R.id.tv_xiechezu);
		tv_xiechefei = (TextView) findViewById(R.id.tv_xiechefei);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_save = (TextView) findViewById(R.id.tv_save);
		
		
		
		//调度车基本信息绑定
		tv_code.setText(info.getCode());
		tv_date.setText(FonYuanDateUtils.formatDate(info.getDateTicks()));
		// Shows the furthest stop that is set: name 3 if non-empty, else name 2, else name 1 with
		// no check. Each is placed after the net department name.
		if(info.getArrFallName3() != null && info.getArrFallName3().length() > 0){
			tv_endAdd.setText(info.getNetDeptName() + "-"+info.getArrFallName3()+" | ");
		}else if(info.getArrFallName2() != null && info.getArrFallName2().length() > 0){
			tv_endAdd.setText(info.getNetDeptName() + "-"+info.getArrFallName2()+" | ");
		}else{
			tv_endAdd.setText(info.getNetDeptName() + "-"+info.getArrFallName1()+" | ");
		}
		tv_driver.setText(info.getDriver()+"("+info.getLinkTel()+")");
		tv_yunshufei.setText("运输费"+info.getTransportTotal()+"元");
		tv_daofu.setText("到付"+info.getSFPiS()+"元");
		tv_huifu.setText("回付"+info.getSPoAA()+"元");
		tv_yufuyunfei.setText("预付运费"+info.getSPFP()+"元");
		tv_yufuyouka.setText("预付油卡"+info.getPayOilcardFee()+"元");
		tv_net_1.setText(info.getArrFallName1());
		tv_net_2.setText(info.getArrFallName2());
		tv_net_3.setText(info.getArrFallName3());
		
		
		
		tv_addType.setOnClickListener(this);
		tv_xiechezu.setText(info.getDisGroup());
		tv_xiechefei.setText(info.getSTC()+"元");
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tv_add_yunshufei){
			//选择增运费类型
			UtilDialog.alertListDialog(this, "选择增运输费类型", strs, handler, CHOOCE_ADD_TYPE);
			
		}else if(id == R.id.tv_save){
			//保存大车费并返回
			Intent intent = new Intent();
			intent.putExtra("type", type);
			
			// An empty field is sent as "0". Any other text is passed on as typed, with no check
			// that it is a number.
			if(et_addFee.getText().toString().length() == 0){
				intent.putExtra("add", "0");
			}else{
				intent.putExtra("add", et_addFee.getText().toString());
			}
			
			if(et_reduceFee.getText().toString().length() == 0){
				intent.putExtra("reduce", "0");
			}else{
				intent.putExtra("reduce", et_reduceFee.getText().toString());
			}
			// The remark is sent as typed and may be an empty string.
			intent.putExtra("remark", et_remark.getText().toString());
			
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
