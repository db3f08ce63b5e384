/*
 * Shows two rows, employees and branches, each with its contact count, and opens
 * EmployeeListActivity with that row's flag and list when tapped. loadContacts fetches both lists
 * on a worker thread, then on the UI thread replaces each successfully loaded list, sorts it with
 * PinyinComparator and refreshes the counts. The search button filters only the loaded branch list
 * by branch name and opens the same activity with the matches. FLAGS, NAMES and contacts are read
 * by the same index, 0 for employees and 1 for branches.
 */
package com.weltavex.login.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.data.ContactEmployeeInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.PinyinComparator;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ContactEmployeeResult;
import com.weltavex.login.R;
import com.weltavex.login.activity.EmployeeListActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 通讯录页：员工与网点两栏（人数），点开为按拼音排序的列表；搜索框按名称查找网点
 */
public class MailListFragment extends Fragment {
    /**
     * The flag reaches EmployeeListActivity as the "flag" extra.
     */
    private static final String[] FLAGS = {"employee", "netbranch"};
    private static final String[] NAMES = {"员工", "网点"};
    /**
     * Both lists start empty, so the rows show (0) and a tap opens an empty list until loading
     * succeeds; a successful load replaces the list object instead of filling it.
     */
    private ArrayList<ContactEmployeeInfo>[] contacts = new ArrayList[]{new ArrayList<ContactEmployeeInfo>(),
            new ArrayList<ContactEmployeeInfo>()};
    private BaseAdapter adapter;
    private EditText et_search;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discussion_fragment, container, false);
        et_search = (EditText) view.findViewById(R.id.et_maillistfragment_search);
        ListView listView = (ListView) view.findViewById(R.id.lv_maillistfragment_listview);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return NAMES.length;
            }

            @Override
            public Object getItem(int position) {
                return contacts[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The count is read from contacts on each bind, which is why loadContacts only
                // needs notifyDataSetChanged.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.fragment_maillist_item, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.tv_maillistfragment_itemname)).setText(NAMES[position]);
                ((TextView) convertView.findViewById(R.id.tv_maillistfragment_count)).setText("(" + contacts[position].size() + ")");
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showList(FLAGS[position], contacts[position]);
            }
        });
        view.findViewById(R.id.btn_maillistfragment_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = et_search.getText().toString().trim();
                // A blank or all-space entry stops here with a prompt and opens nothing.
                if (key.length() == 0) {
                    ToastUtil.show(getActivity(), "请输入搜索内容");
                    return;
                }
                ArrayList<ContactEmployeeInfo> found = new ArrayList<ContactEmployeeInfo>();
                // Matches a case-sensitive substring of the branch name, for example key "东" finds
                // every branch whose name contains it; an empty match list still opens the
                // activity.
                for (ContactEmployeeInfo info : contacts[1]) {
                    if (info.getNetName().contains(key)) {
                        found.add(info);
                    }
                }
                showList("netbranch", found);
            }
        });
        loadContacts();
        return view;
    }

    private void showList(String flag, ArrayList<ContactEmployeeInfo> data) {
        Intent intent = new Intent(getActivity(), EmployeeListActivity.class);
        intent.putExtra("flag", flag);
        intent.putParcelableArrayListExtra("data", data);
        startActivity(intent);
    }

    private void loadContacts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The two requests run one after the other on this thread, and the UI update waits
                // for both.
                final ContactEmployeeResult employees = CallHHBHttpHelper.getAllEmployee();
                final ContactEmployeeResult netDepts = CallHHBHttpHelper.getAllNetDeptEmployee();
                // The fragment may be detached by the time the requests return; then the results
                // are dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContactEmployeeResult[] results = {employees, netDepts};
                        for (int i = 0; i < results.length; i++) {
                            // A null or failed result keeps the earlier list at that index, so one
                            // failed request does not clear the other row.
                            if (results[i] != null && results[i].isSuccess()) {
                                contacts[i] = results[i].getEmployeeInfos();
                                Collections.sort(contacts[i], new PinyinComparator());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
