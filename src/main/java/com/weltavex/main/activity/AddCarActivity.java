/*
 * Shows a form for a vehicle's plate, load weight, driver name, phone, length, model and ownership
 * kind, and sends it to the server either as a new vehicle or as an update. onCreate picks the
 * mode: any intent extras switch to modify mode, and the form is then pre-filled from the
 * CarManagerInfo stored under "modify". afterView links the dropdowns and radio group to the
 * carStyles, carKind and carLentgh fields, and starts CarLengthTask to load the length options.
 * The save listener checks the fields, builds a JSON object from them and starts ModifyCarTask or
 * AddCarTask. When the server's Code is 1, that task sets RESULT_OK and closes the screen.
 */
package com.weltavex.main.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.CarManagerInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.CarLengthResult;
import com.weltavex.main.R;
import com.weltavex.main.ui.DropDownView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车辆页面
 * 
 */
public class AddCarActivity extends BaseFragmentActivity{
	private RadioGroup radioGroup;
	private DropDownView ddStyle;
	private DropDownView ddLength;
	private final int REQUST_QRCODE = 0;
	private boolean isSearchShow = false;
	/**
	 * Index into carStyle, sent as the Model value: 0 for the first entry, 1 for the second.
	 */
	private int carStyles = 0;//车型
	/**
	 * Ownership code sent as Kind; it starts at 1.
	 */
	private int carKind = 1;//所属
	/**
	 * Written on the background thread by CarLengthTask and read on the UI thread in its
	 * onPostExecute.
	 */
	private CarLengthResult carLengthResult;
	private CarManagerInfo carManager;
	/**
	 * True when the activity was started with any extras; it selects the title, the pre-fill in
	 * afterView, the ID field and which task saves.
	 */
	private boolean modifyFlag;
	private TextView tvSave;
	private AVLoadingIndicatorView loading;
	private EditText etPlate;
	private EditText etWeight;
	private EditText etName;
	private EditText etTel;
	private MyclickListener click = new MyclickListener();
	private ArrayList<String> carStyle = new ArrayList<String>();
	/**
	 * Length options filled from the server by CarLengthTask; the list stays empty until that task
	 * succeeds, so the dropdown has nothing to pick before then.
	 */
	private ArrayList<String> length = new ArrayList<String>();
	/**
	 * Set when a length item is picked, but replaced at save time by the dropdown's edit text, and
	 * only that text is sent.
	 */
	private String carLentgh;//车长
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.addcar_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		// Only the presence of extras is checked, so any extra puts the screen in modify mode;
		// carManager is then read from the "modify" key and is assumed to be there.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			modifyFlag = true;
			carManager = (CarManagerInfo) bundle.getSerializable("modify");
		}
		if(modifyFlag){
			setTitle("修改车辆");
		}else{
			setTitle("添加车辆");
		}
		showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initView must run first because afterView uses the views it looks up.
		initView();
		afterView();

	}
	
	private void initView() {
		ddStyle = (DropDownView) findViewById(R.id.dd_addcar_carstyle);
		ddLength = (DropDownView) findViewById(R.id.dd_addcar_carslength);
		radioGroup = (RadioGroup) findViewById(R.id.rg_addcar_1);
		tvSave = (TextView) findViewById(R.id.tv_addcar_save);
		etPlate = (EditText) findViewById(R.id.et_addcar_plate);
		etWeight = (EditText) findViewById(R.id.et_addcar_weight);
		etName = (EditText) findViewById(R.id.et_addcar_drivername);
		etTel = (EditText) findViewById(R.id.et_addcar_tel);
		loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
		loading.setVisibility(View.GONE);
		
		tvSave.setOnClickListener(click);
	}
	
	private void afterView() {
		ddStyle.setOnItemClick(new DropDownView.DropDownInterface() {
			@Override
			public void setListItemCLick(int postion) {
				carStyles = postion;
			}
		});
		
		ddLength.setOnItemClick(new DropDownView.DropDownInterface() {
			@Override
			public void setListItemCLick(int postion) {
				// Maps the picked position to its text in length; positions exist only once
				// CarLengthTask has filled the list.
				carLentgh = length.get(postion);
			}
		});
		ddLength.setEditType();
		ddLength.setTextHint("(必填)米");
		ddLength.setEditextBack();
		
		carStyle.add("普通车");
		carStyle.add("挂车");
		ddStyle.setText("普通车");
		
		
		// The task runs asynchronously, so the length list is still empty while the rest of this
		// method runs; onPostExecute fills it later.
		CarLengthTask task = new CarLengthTask();
		task.execute();
		
		ddStyle.setList(carStyle);
		// Maps self to 1, outside car to 2, affiliated to 0 and rental to 3; any other checked id
		// leaves carKind unchanged.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_addcar_self){
					carKind = 1;
				}else if(checkedId == R.id.rb_addcar_outsidecar){
					carKind = 2;
				}else if(checkedId == R.id.rb_addcar_affiliated){
					carKind = 0;
				}else if(checkedId == R.id.rb_addcar_rental){
					carKind = 3;
				}
			}
		});
		
		//修改
		if(modifyFlag){
			// Modify-mode pre-fill; load weight and length are turned into text by string
			// concatenation.
			etPlate.setText(carManager.getNumber());
			etName.setText(carManager.getDriverName());
			etTel.setText(carManager.getMasterTelephone());
			etWeight.setText(carManager.getLoadWeight()+"");
			ddLength.setText(carManager.getLength()+"");
			// Kinds outside 0 to 3 leave carKind at its default of 1 and check no button. Checking
			// a button also fires the radio listener, which sets the same value.
			switch (carManager.getKind()) {
			case 0:
				carKind = 0;
				radioGroup.check(R.id.rb_addcar_affiliated);
				break;
			case 1:
				carKind = 1;
				radioGroup.check(R.id.rb_addcar_self);
				break;
			case 2:
				carKind = 2;
				radioGroup.check(R.id.rb_addcar_outsidecar);
				break;
			case 3:
				carKind = 3;
				radioGroup.check(R.id.rb_addcar_rental);
				break;
			}
			// Model is compared as a string; any value other than "0" or "1" keeps the default 普通车
			// and carStyles 0.
			switch (carManager.getModel()) {
			case "0":
				ddStyle.setText("普通车");
				carStyles = 0;
				break;
			case "1":
				ddStyle.setText("挂车");
				carStyles = 1;
				break;
			}
		}
	}
	
	 /**
	  * Of the views wired in this class, only the save button uses this listener; the two back ids
	  * just finish the activity.
	  */
	 private class MyclickListener extends NoDoubleClickListener {  
	        @Override  
	        public void noDoubleclick(View v) {  
	        	String plate;//车牌
	        	String weight;//重量
	        	String name;//司机姓名
	        	String tel;
	        	int id = v.getId();
				if (id == R.id.tv_dialog_stowage_back) {
					finish();
				} else if (id == R.id.iv_dialog_stowage_back) {
					finish();
				} else if (id == R.id.tv_addcar_save) {
					plate = etPlate.getText().toString();
					weight = etWeight.getText().toString();
					name = etName.getText().toString();
					tel = etTel.getText().toString();
					// Reads the length dropdown's edit text, overriding any value set by an item
					// click.
					carLentgh = ddLength.getEdiText();
					// Checks stop at the first empty field, in the order plate, weight, name,
					// phone, length, and show one toast for it.
					if(!CommonFun.isNotEmpty(plate)){
						ToastUtil.showShort(AddCarActivity.this, "请输入车牌");
						return;
					}
					if(!CommonFun.isNotEmpty(weight)){
						ToastUtil.showShort(AddCarActivity.this, "请输入重量");
						return;
					}
					if(!CommonFun.isNotEmpty(name)){
						ToastUtil.showShort(AddCarActivity.this, "请输入姓名");
						return;
					}
					if(!CommonFun.isNotEmpty(tel)){
						ToastUtil.showShort(AddCarActivity.this, "请输入电话号码");
						return;
					}
					if(!CommonFun.isNotEmpty(carLentgh)){
						ToastUtil.showShort(AddCarActivity.this, "请输入车长");
						return;
					}
					// The phone is checked only by length, which must be 7, 8, 11 or 12
					// characters. For example, an 11-digit mobile number passes, while a
					// 10-character entry is rejected.
					if(tel.length()!=7&&tel.length()!=8&&tel.length()!=11&&tel.length()!=12){
						ToastUtil.showShort(AddCarActivity.this, "请输入正确的电话号码");
						return;
					}
					// Model and Kind are sent as strings, and ID is added only in modify mode. A
					// JSONException is only logged, and the request is still sent.
					JSONObject object = new JSONObject();
					try{
						if(modifyFlag)
							object.put("ID", carManager.getID());
						object.put("Number", plate);
						object.put("Model", carStyles+"");
						object.put("Length", carLentgh);
						object.put("LoadWeight", weight);
						object.put("Kind", carKind+"");
						object.put("DriverName", name);
						object.put("MasterTelephone", tel);
					}catch (JSONException e) {
						e.printStackTrace();
					}
					// The indicator stays visible until the task's onPostExecute hides it.
					loading.setVisibility(View.VISIBLE);
					if(modifyFlag){
						ModifyCarTask task = new ModifyCarTask();
						task.execute(object.toString());
					}else{
						AddCarTask task = new AddCarTask();
						task.execute(object.toString());
					}
				}
	        }  
	    }  
	
	/**
	 * Returns "Y" only when the response and its length list are present and Code is 1; otherwise
	 * it returns "N". A null response is replaced by an empty result carrying a failure message,
	 * so carLengthResult is not left null.
	 */
	private class CarLengthTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			carLengthResult = CallHHBHttpHelper.getDownloadDictionary("车长");
			if(!(carLengthResult!=null&&carLengthResult.getCarLengthDaos()!=null)){
				carLengthResult = new CarLengthResult();
				carLengthResult.setMsg("获取失败");
				return "N";
			}else{
				if(carLengthResult.getCode() == 1)
					return "Y";
				else
					return "N";
			}
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// On "N" the length list stays empty and the dropdown gets no list.
			if(result.equals("Y")){
				for(int i=0;i<carLengthResult.getCarLengthDaos().size();i++){
					length.add(carLengthResult.getCarLengthDaos().get(i).getText());
				}
				ddLength.setList(length);
			}
		}
	}
	
	
	/**
	 * A null response becomes the marker "NU", so onPostExecute can tell a failed call from a
	 * server reply.
	 */
	private class ModifyCarTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			String backString = CallHHBHttpHelper.getUpdateTruckInfo(params[0].toString());
			if(backString == null){
				backString = "NU";
			}
			return backString;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			if(result.equals("NU")){
				ToastUtil.showShort(AddCarActivity.this, "连接失败，请重新登录");
				return;
			}
			try {
				JSONObject object = new JSONObject(result.toString());
				int number = object.getInt("Code");
				String message = object.getString("Message");
				// The server's message is shown whatever the code. Only Code 1 sets RESULT_OK and
				// closes the screen; otherwise the form stays open. Missing Code or Message keys,
				// or a reply that is not JSON, go to the catch.
				ToastUtil.showShort(AddCarActivity.this, message);
				if(number == 1){
					setResult(RESULT_OK);
					AddCarActivity.this.finish();
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showShort(AddCarActivity.this, "修改失败");
			}
		}
	}
	
	/**
	 * Same flow as ModifyCarTask, but a null response becomes "N" and the server message is shown
	 * after the success check.
	 */
	private class AddCarTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			String backString = CallHHBHttpHelper.getAddTruckInfo(params[0].toString());
			if(backString == null){
				backString = "N";
			}
			return backString;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			if(result.equals("N")){
				ToastUtil.showShort(AddCarActivity.this, "连接失败");
				return;
			}
			try {
				JSONObject object = new JSONObject(result.toString());
				int number = object.getInt("Code");
				String message = object.getString("Message");
				if(number == 1){//添加成功
					setResult(RESULT_OK);
					AddCarActivity.this.finish();
				}
				ToastUtil.showShort(AddCarActivity.this, message);
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showShort(AddCarActivity.this, "添加失败");
			}
		}
	}
	
}
