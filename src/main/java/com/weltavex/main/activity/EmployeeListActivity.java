/*
 * Shows a list of employees or branches that the caller passes as a parcelable list, with the flag
 * extra choosing the title and the adapter's branch mode. The list is sorted once, and the side
 * bar jumps to the first row for a touched letter. Each edit of the search box runs search and
 * swaps the filtered list into the adapter, and an empty box restores the full list.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.ContactEmployeeInfo;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ContactsSortAdapter;
import com.weltavex.main.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EmployeeListActivity extends BaseActivity {

	private ArrayList<ContactEmployeeInfo> data;

	private ListView lv_employee;
	private ContactsSortAdapter adapter;
	private SideBar sideBar;
	private EditText et_search; // 搜索文本
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_employee_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		data = intent.getParcelableArrayListExtra("data");

		if ("employee".equals(flag)) {
			setTitle("员工列表");
		} else if ("netbranch".equals(flag)) {
			setTitle("网点列表");
		}

		showGoBackButton();

		// A missing extra yields null, so an empty list keeps the sort, the adapter and search
		// working.
		if (data == null)
			data = new ArrayList<>();

		initView();
	}

	private void initView() {

		// Sorts in place by ContactEmployeeInfo's natural order before the adapter receives the
		// list.
		Collections.sort(data);

		lv_employee = (ListView) findViewById(R.id.lv_contacts);
		sideBar = (SideBar) findViewById(R.id.sidebar);

		et_search = (EditText) findViewById(R.id.et_search);

		adapter = new ContactsSortAdapter(this, data);
		if ("netbranch".equals(flag)) {
			adapter.setNetdpat(true);
		}
		lv_employee.setAdapter(adapter);

		//联系人滑动条
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used, and -1 means no row
				// falls in that section, so the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_employee.setSelection(position);
				}
			}
		});

		//搜索框动作监听
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 获取输入内容
				String content = et_search.getText().toString();

				if (CommonFun.isNotEmpty(content)) {
					ArrayList<ContactEmployeeInfo> fileterList = (ArrayList<ContactEmployeeInfo>) search(content);

					adapter.updateListView(fileterList);
				} else {
					adapter.updateListView(data);
				}

				// Jumps back to the top after every change so the first match is visible.
				lv_employee.setSelection(0);
			}
		});
	}

	/**
	 * 搜索字内容更新通讯录
	 *
	 */
	private List<ContactEmployeeInfo> search(String str) {
		// An empty list is returned when nothing matches, and the adapter then shows no rows.
		List<ContactEmployeeInfo> filterList = new ArrayList<ContactEmployeeInfo>();// 过滤后的list

		// Input starting with a digit, '+' or '/' is treated as a phone query, and hyphens and
		// whitespace are stripped for the tel match only; "+86 138-0" becomes "+861380", while the
		// name is still compared with the raw input.
		if (str.matches("^([0-9]|[/+]).*")) {
			String simpleStr = str.replaceAll("\\-|\\s", ""); //去除特殊字符
			for (ContactEmployeeInfo contact : data) {

				// Contacts with a null tel or name are skipped in both branches.
				if (contact.getTel() != null && contact.getName() != null
						&& (contact.getTel().contains(simpleStr) || contact.getName().contains(str))) {
					// The equals-based check keeps a contact from being added twice if it occurs
					// more than once in data.
					if (!filterList.contains(contact)) {
						filterList.add(contact);
					}
				}
			}
		} else {
			for (ContactEmployeeInfo contact : data) {
			    // The name match ignores case, lowercasing both sides with the Chinese locale so
			    // "li" finds "Li Ming", but the net-name match is case-sensitive and applies only
			    // when a net name exists.
			    if (contact.getTel() != null && contact.getName() != null &&
						(contact.getName().toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE)) ||
								(contact.getNetName()!=null && contact.getNetName().contains(str)))) {

			        if (!filterList.contains(contact))
						filterList.add(contact);
				}
			}
		}

		return filterList;
	}
}
