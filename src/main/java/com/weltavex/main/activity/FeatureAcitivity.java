/*
 * Lists main-screen features read from MainFeatureProvider through a ContentResolver, turning each
 * cursor row into a MainFeatureInfo and showing them in a ListView with FeatureAdapter. The query
 * runs once from onCreate. If it returns no rows, no adapter is attached and the list stays blank.
 */
package com.weltavex.main.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.dao.MainFeatureProvider;
import com.weltavex.base.data.MainFeatureInfo;
import com.weltavex.main.R;
import com.weltavex.main.adapter.FeatureAdapter;

import java.util.ArrayList;

public class FeatureAcitivity extends BaseFragmentActivity {
    private FeatureAdapter adapter;
    private ContentResolver resolver ;
    ListView listView;
    /**
     * Filled only in initData and handed to FeatureAdapter, which is given this same list object.
     */
    private ArrayList<MainFeatureInfo> list = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_feature_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title);
        setTitle("功能设置");
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeatureAcitivity.this.finish();
            }
        });
        listView = (ListView) findViewById(R.id.feature_listview);
        initData();

    }

    private void initData() {
        resolver = getContentResolver();
        // Projection MainFeatureInfo.MAIN_INFOS with no selection or sort order, so every row
        // comes back in the provider's order.
        Cursor cursor = resolver.query(MainFeatureProvider.CONTENT_URI,MainFeatureInfo.MAIN_INFOS,null,null,null);
        // The adapter is attached only when at least one row was returned; in both cursor branches
        // the cursor is closed once reading is finished.
        if(cursor!=null&&cursor.getCount()!=0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                MainFeatureInfo info = new MainFeatureInfo();
                // Builds the info from the current row, so it must run before moveToNext advances
                // the cursor.
                info = info.toMainInfo(cursor);
                cursor.moveToNext();
                list.add(info);
            }
            cursor.close();
            adapter = new FeatureAdapter(this,list);
            listView.setAdapter(adapter);
        }else if(cursor!=null){
            cursor.close();
        }
    }
}
