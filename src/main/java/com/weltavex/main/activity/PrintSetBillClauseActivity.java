/*
 * Edits a clause text kept in the private "billclause" preferences under "info". initView loads
 * the stored text into the editor and attaches a watcher that shows a character count and caps the
 * text at 300 characters. The right-hand button writes the current text back with commit and shows
 * a toast telling whether it was stored.
 */
package com.weltavex.main.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

public class PrintSetBillClauseActivity extends BaseActivity {

	private EditText clauseEditText;
	private TextView wordCountTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_print_set_bill_clause);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle(getResources().getString(R.string.print_bill_clause));
		showGoBackButton();
		initView();
		showRightButton("保存", new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("billclause", Activity.MODE_PRIVATE);
				SharedPreferences.Editor et = sp.edit();
				// commit writes synchronously and returns false when the write fails, which
				// decides which toast is shown.
				if (et.putString("info", clauseEditText.getText().toString()).commit()) {
					ToastUtil.show(PrintSetBillClauseActivity.this, "保存成功", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.show(PrintSetBillClauseActivity.this, "保存失败", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void initView() {
		clauseEditText = (EditText) findViewById(R.id.clauseEditText);
		wordCountTextView = (TextView) findViewById(R.id.wordCountTextView);

		SharedPreferences sp = getSharedPreferences("billclause", Activity.MODE_PRIVATE);
		String billclause = sp.getString("info", "");
		clauseEditText.setText(billclause);

		// Attached after the stored text is set, so loading the saved clause does not pass through
		// this watcher.
		clauseEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = clauseEditText.getSelectionStart();
				editEnd = clauseEditText.getSelectionEnd();
				wordCountTextView.setText(getResources().getString(R.string.print_has_write_head)
						+ temp.length() + getResources().getString(R.string.print_has_write_end));
				// Over the limit, the character just before the cursor is removed: typing a 301st
				// character at the end with the cursor at 301 deletes range 300..301, leaving 300
				// characters and the cursor at 300.
				if (temp.length() > 300) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart - 1;
					// setText runs this watcher again with the trimmed text, which refreshes the
					// count; the selection is clamped so it never goes past the text length.
					clauseEditText.setText(s);
					clauseEditText.setSelection(Math.min(tempSelection, clauseEditText.length()));
				}
			}
		});
	}

}
