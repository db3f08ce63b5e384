/*
 * Shows a sorted list of employees or branches passed in through the intent, with a letter sidebar
 * for jumping and a search box for filtering. The "flag" extra ("employee" or "netbranch") sets
 * the title and, for branches, switches the adapter's display mode. Each text change either
 * filters the list through search or restores the full list, then scrolls back to the top. The
 * original data list is never changed by filtering; the adapter is only given a new list.
 */
package com.weltavex.login.activity;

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
import com.weltavex.login.R;
import com.weltavex.login.adapter.ContactsSortAdapter;
import com.weltavex.login.ui.SideBar;
import com.weltavex.login.ui.SideBar.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EmployeeListActivity extends BaseActivity {
	private SideBar sideBar;
	private ListView lv_employee;
	private EditText et_search;
	private ContactsSortAdapter adapter;
	private ArrayList<ContactEmployeeInfo> data;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_employee_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		// A missing extra gives null, which is replaced by an empty list below so sorting and
		// filtering never see null.
		data = intent.getParcelableArrayListExtra("data");
		if ("employee".equals(flag))
			setTitle("员工列表");
		else if ("netbranch".equals(flag))
			setTitle("网点列表");
		showGoBackButton();

		if (data == null) {
			data = new ArrayList<ContactEmployeeInfo>();
		}
		
		initView();
	}

	private void initView() {
		// Uses the natural ordering of ContactEmployeeInfo, so the sidebar lookup finds each
		// letter's section in order.
		Collections.sort(data);
		lv_employee = (ListView) findViewById(R.id.lv_contacts);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		et_search = (EditText) findViewById(R.id.et_search);

		adapter = new ContactsSortAdapter(this, data);
		if ("netbranch".equals(flag))
			adapter.setNetdpat(true);
		lv_employee.setAdapter(adapter);

		//索引按钮触摸改变 监听器
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Uses only the first character of the touched letter; -1 means no entry starts
				// with it, so the list does not move.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_employee.setSelection(position);
				}

			}
		});

		// 编辑框监听器
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String filter = et_search.getText().toString();
				if (CommonFun.isNotEmpty(filter)) {
					// 根据过滤内容查找符合的数据。
					@SuppressWarnings("unchecked")
					ArrayList<ContactEmployeeInfo> fileterList = (ArrayList<ContactEmployeeInfo>) search(filter);
					adapter.updateListView(fileterList);
				} else {
					adapter.updateListView(data);
				}
				lv_employee.setSelection(0);
			}
		});
	}

	/**
	 * Builds a new list of matches from data; the two branches check different fields depending on
	 * how the keyword starts.
	 */
	private List<ContactEmployeeInfo> search(String keyWord) {
		List<ContactEmployeeInfo> filterList = new ArrayList<ContactEmployeeInfo>();

		// True when the first character is a digit, '/' or '+'; for example "138-1234" takes this
		// branch and "Li" does not.
		if (keyWord.matches("^([0-9]|[/+]).*")) {
			// 以数字、“/”或“+”开头时，按电话号码或姓名查询。
			String simpleStr = keyWord.replaceAll("\\-|\\s", "");// 去掉“-”和空格。
			for (ContactEmployeeInfo contact : data) {
				// Entries with a null phone or name are skipped in both branches, so they never
				// appear in filtered results.
				if (contact.getTel() == null || contact.getName() == null)
					continue;

				// 电话含有去掉分隔符后的字符串，或姓名含有该字符串
				if ((contact.getTel().contains(simpleStr) || contact.getName()
						.contains(keyWord)) && !filterList.contains(contact)) {
					filterList.add(contact);
				}
			}
		} else {
			for (ContactEmployeeInfo contact : data) {

				// 姓名（忽略大小写）或网点名含有该字符串
				if (contact.getTel() != null && contact.getName() != null) {
					// The name match ignores case, but the branch-name match is case-sensitive and
					// does not require a non-null branch name.
					if ((contact.getName().toLowerCase(Locale.CHINESE)
							.contains(keyWord.toLowerCase(Locale.CHINESE)) || (contact
							.getNetName() != null && contact.getNetName()
							.contains(keyWord)))
							&& !filterList.contains(contact)) {
						filterList.add(contact);
					}
				}
			}
		}

		return filterList;
	}
}
