/*
 * Saves one typed remark through RemarkDao and closes the screen; the save button sits in the
 * title bar.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.RemarkDao;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

public class AddRemarkActivity extends BaseActivity {

	private EditText et_input_remark;
	private RemarkDao remarkDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_add_remark_info);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		this.setTitle("备注信息");
		this.showGoBackButton();
		et_input_remark = (EditText)findViewById(R.id.et_input_remark);
		remarkDao = new RemarkDao(AddRemarkActivity.this);
		this.showRightButton("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String remark = et_input_remark.getText().toString();
				// An empty remark only shows a prompt and keeps the screen open; otherwise the
				// remark is inserted, the stored remarks are queried, a success toast is shown and
				// the screen finishes.
				if(CommonFun.isEmpty(remark)){
					ToastUtil.showShort(AddRemarkActivity.this, "请输入备注信息");
				}else{
					remarkDao.insertRemarkInfo(remark);
					remarkDao.selectAllRemarkInfo();
					ToastUtil.showShort(AddRemarkActivity.this, "保存成功");
					finish();
				}
			}
		});
	}
}
