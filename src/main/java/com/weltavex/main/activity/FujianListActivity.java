/*
 * Lists the attachments stored for one waybill. onCreate builds the title bar and then calls
 * initView before initData, because initData attaches the adapter to the list view that initView
 * looks up. The waybill number comes from the "WayBillNum" extra, FuJianDao looks up its
 * attachment strings, and FujianAdapter shows them.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.dao.FuJianDao;
import com.weltavex.main.R;
import com.weltavex.main.adapter.FujianAdapter;

import java.util.ArrayList;

public class FujianListActivity extends BaseActivity {

    private ListView lv_fujian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_fujian_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        showGoBackButton();
        setTitle("附件列表");
        initView();
        initData();
    }

    private void initView(){
        lv_fujian = (ListView) findViewById(R.id.lv_fujian);
    }

    private void initData(){
        // If the extra is missing this is null, and it is passed to the DAO unchanged.
        String WayBillNum = getIntent().getStringExtra("WayBillNum");
        FuJianDao fuJianDao = new FuJianDao(this);
        ArrayList<String> fuJianList=fuJianDao.selectFujian(WayBillNum);
        FujianAdapter fujianAdapter=new FujianAdapter(this,fuJianList);
        lv_fujian.setAdapter(fujianAdapter);
    }

}
