/*
 * Shows the fixed truck transport fee layout under a custom title bar with a back button, and
 * reads no extras or input.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.view.Window;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.main.R;

public class LargeCarSpendActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_large_car_spend);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		
		setTitle("大车运输费");
		
		showGoBackButton();
	}

}
