/*
 * Shows a date picker that starts at today and returns the picked date as an int array under
 * "date". The change listener keeps year_, monthOfYear_ and dayOfMonth_ in step with the picker,
 * and the confirm button packs them into the result. Cancel finishes without setting a result.
 */
package com.weltavex.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.weltavex.main.R;

import java.util.Calendar;

public class ChooseDateActivity extends Activity {
	private Button btn_comfirm;
	private Button btn_cancel;
	private DatePicker dp_date;
	private int year_, monthOfYear_, dayOfMonth_;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_date);
		initView();
	}

	private void initView() {
		dp_date = (DatePicker) findViewById(R.id.dp_choosedate);
		btn_comfirm = (Button) findViewById(R.id.btn_choosedate_comfirm);
		btn_cancel = (Button) findViewById(R.id.btn_choosedate_cancel);
		Calendar calendar = Calendar.getInstance();
		year_ = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is 0; the value is passed on unchanged.
		monthOfYear_ = calendar.get(Calendar.MONTH);
		dayOfMonth_ = calendar.get(Calendar.DATE);
		dp_date.init(year_, monthOfYear_, dayOfMonth_,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Fields follow every change, so confirm needs no read back from the
						// picker.
						ChooseDateActivity.this.year_ = year;
						ChooseDateActivity.this.monthOfYear_ = monthOfYear;
						ChooseDateActivity.this.dayOfMonth_ = dayOfMonth;
					}
				});
		btn_comfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dp_date.clearFocus();
				Intent intent = new Intent();
				// Order is year, zero-based month, day of month: the 15th of March gives {year, 2,
				// 15}.
				int[] date = new int[] { year_, monthOfYear_, dayOfMonth_ };
				intent.putExtra("date", date);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
