/*
 * Displays the logged-in user's account details as a ten-row list built from three row layouts.
 * Labels, per-row view types and values are parallel arrays indexed by list position. The adapter
 * picks a layout from typeOrder and fills it from the other two arrays. Only the login-password
 * row is clickable, and it opens the password change screen.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.UserInfo;
import com.weltavex.main.R;

@Route(path = "/main/AccountInfoActivity")
public class AccountInfoActivity extends BaseActivity {

    private ListView lv;

    private final int TITLE = 0;
    private final int NAME = 1;
    private final int NAME_1 = 2;
    private String[] allItemName = new String[]{"用户名", "手机号", "安全设置", "登录密码", "所属公司", "公司名称", "负责人", "负责人电话", "公司电话", "公司地址"};
  /**
   * Parallel to allItemName: entry i is the view type of row i, so both arrays must keep the same
   * length and order; e.g. index 3 (登录密码) is NAME_1, the clickable row.
   */
  private int[] typeOrder = {NAME, NAME, TITLE, NAME_1, TITLE, NAME, NAME, NAME, NAME, NAME};

    /**
     * Read when the activity object is constructed, before onCreate, so the details shown are
     * those of the user logged in at that moment; TITLE and password rows get fixed strings
     * instead.
     */
    private UserInfo userInfo = AppStaticInfo.getUserInfo();
    private String[] allItemDetail = new String[]{userInfo.getEmployeeName(), userInfo.getTelphone(), "", "修改", "", userInfo.getCompanyName(), userInfo.getManagerName(), userInfo.getManagerTel(), userInfo.getCompanyTel(), userInfo.getCompanyAddress()};

    /**
     * Must cover every value getItemViewType returns, since ListView expects view types from 0 to
     * count-1; here those are TITLE, NAME and NAME_1.
     */
    private int typeCount = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_account_info);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("账户信息");
        showGoBackButton();

        initView();


    }

    private void initView() {
        lv = (ListView) findViewById(R.id.lv_accountinfo);
        lv.setAdapter(new InfoAdapter());
    }

    class InfoAdapter extends BaseAdapter {


        @Override
        public int getViewTypeCount() {
            return typeCount;
        }

        @Override
        public int getItemViewType(int position) {
            // The position indexes typeOrder directly, and getCount's length of allItemName keeps
            // it in range.
            return typeOrder[position];
        }

        @Override
        public int getCount() {
            return allItemName.length;
        }

        @Override
        public Object getItem(int position) {
            return allItemName[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv_title;
            TextView tv_key;
            TextView tv_value;
            LayoutInflater layoutInflater = LayoutInflater.from(AccountInfoActivity.this);
            // ListView recycles views per view type, so a non-null convertView already has this
            // type's layout and only needs rebinding.
            switch (getItemViewType(position)) {
                case TITLE:
                    if (convertView == null) {
                        convertView = layoutInflater.inflate(R.layout.item_acc_title, parent, false);
                    }
                    tv_title = (TextView) convertView.findViewById(R.id.tv_account_info_title);
                    tv_title.setText(allItemName[position]);

                    break;
                case NAME:
                    if (convertView == null) {
                        convertView = layoutInflater.inflate(R.layout.item_account_info_noiv, parent, false);
                    }
                    tv_key = (TextView) convertView.findViewById(R.id.tv_account_info_key);
                    tv_value = (TextView) convertView.findViewById(R.id.tv_account_info_value);
                    tv_key.setText(allItemName[position]);
                    tv_value.setText(allItemDetail[position]);
                    break;
                case NAME_1:
                    if (convertView == null) {
                        convertView = layoutInflater.inflate(R.layout.item_account_info, parent, false);
                    }
                    tv_key = (TextView) convertView.findViewById(R.id.tv_account_info_key);
                    tv_value = (TextView) convertView.findViewById(R.id.tv_account_info_value);
                    tv_key.setText(allItemName[position]);
                    tv_value.setText(allItemDetail[position]);
                    // The listener is set again on every bind; binding a recycled row just
                    // replaces it.
                    tv_value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                               Intent intent = new Intent(AccountInfoActivity.this,UpdatePasswordActivity.class);
                               startActivity(intent);
                        }
                    });
                    break;
            }
            return convertView;
        }
    }


}
