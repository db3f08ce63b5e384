/*
 * Shows the vehicle list. onCreate builds the adapter, binds the views and starts a background
 * fetch. That fetch keeps its CarManagerResult in a field and signals the main-thread handler with
 * a message code. The handler copies the fetched rows into data, the full copy, and into
 * data_content, the list the adapter draws. The search button narrows data_content from data
 * without a network call. Adding a car, or an adapter callback through PassString with code "1",
 * clears the shown rows and fetches again; codes "0" and "00" show or hide the loading indicator.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.CarManagerInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.PassIntent;
import com.weltavex.base.utils.results.CarManagerResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.CarManagerAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆管理
 *
 */
@Route(path = "/main/CarManagerActivity")
public class CarManagerActivity extends BaseActivity implements View.OnClickListener, PassString,PassIntent {

    private ListView lv;
    private CarManagerAdapter adapter;
    private Button btn_search;
    private EditText et;
    private List<CarManagerInfo> data;//保存所有的数据
    private List<CarManagerInfo> data_content;//需要显示的数据
    private AVLoadingIndicatorView avi;
    /**
     * Written by the worker thread in netWork before it sends its message, then read in
     * handleMessage to fill the lists or pick the error text.
     */
    private CarManagerResult result;

    /**
     * Created with the no-argument constructor while the activity is built, so messages run on the
     * main thread, where the views and lists may be touched; both cases hide the spinner first.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            avi.setVisibility(View.GONE);
            switch (msg.what){
                case SUCCESS:
                    // This replaces the contents of data_content with the fetched rows, so an
                    // overlapping reload or search cannot make rows repeat.
                    data = result.getInfos();
                    data_content.clear();
                    data_content.addAll(data);
                    adapter.update(data_content);
                    break;
                // data_content is redrawn as it stood before the fetch; on a reload it was already
                // cleared, so a failed reload shows an empty list.
                case FAILED:
                    adapter.update(data_content);
                    if (result!=null)
                        ToastUtil.show(CarManagerActivity.this,result.getErrorMessage(),Toast.LENGTH_SHORT);
                    else
                        ToastUtil.show(CarManagerActivity.this,"获取数据失败",Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Being final with constant initializers, these count as compile-time constants, which is what
     * lets the switch above use them as case labels even though they are declared later.
     */
    private final int SUCCESS = 0;//获取车辆信息成功
    private final int FAILED = 1;//获取车辆信息失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_car_manager);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        /*设置标题*/
        setTitle("车辆管理");
        showLeftButton(true,R.drawable.back_background, "首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*设置新增*/
        showRightButton("新增", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarManagerActivity.this, AddCarActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        // Order matters: initView hands the adapter made in initData to the list view, and netWork
        // shows the avi view that initView looks up.
        initData();
        initView();
        netWork();
    }

    private void initData() {
        data = new ArrayList<>();
        data_content = new ArrayList<>();
        // The adapter is built over data_content, and every later update call passes that same
        // list after it was changed in place.
        adapter = new CarManagerAdapter(this,data_content);
        adapter.setIsShow(true);
        adapter.setPassString(this);
        adapter.setPassIntent(this);

    }

    private void initView() {
        btn_search = (Button) findViewById(R.id.btn_carmanager_search);
        et = (EditText) findViewById(R.id.et_carmanager_search);
        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);

        lv = (ListView) findViewById(R.id.lv_content);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarManagerActivity.this,CarManagerDetailActivity.class);
                // position indexes data_content, the list the adapter draws, so a filtered view
                // still opens the tapped car; the detail screen reads the plate from the "num"
                // extra.
                intent.putExtra("num",data_content.get(position).getNumber());
                startActivity(intent);
            }
        });

        btn_search.setOnClickListener(this);
    }

    /**
     * Always sends Number as an empty string, never the search text, so searching does not refetch
     * and all filtering happens locally in onClick.
     */
    private void netWork() {
        avi.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("Number", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = CallHHBHttpHelper.searchTruckInfo(object.toString());

                // A null result and a result reporting failure both go to FAILED; the handler
                // checks the field again to choose the toast text.
                if (result != null && result.isSuccess()) {
                    handler.sendEmptyMessage(SUCCESS);
                } else {
                    handler.sendEmptyMessage(FAILED);
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used by the right title button and by passIntent, so RESULT_OK from
        // either screen reloads the list.
        if (requestCode == 0) {       //添加车辆成功,重新刷新数据
            if (resultCode == RESULT_OK) {
                data_content.clear();
                netWork();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_carmanager_search) {//搜索车辆
            data_content.clear();
            String searchText = et.getText().toString();
            // Empty text restores every fetched row. Otherwise a row is kept when its master
            // telephone or its number contains the text. For input "12", a number "A12345" matches
            // even if the phone does not, and since both tests share one if, each row is added at
            // most once.
            if (searchText.equals("")) {
                data_content.addAll(data);
            } else {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getMasterTelephone().contains(searchText) || data.get(i).getNumber().contains(searchText)) {
                        data_content.add(data.get(i));
                    }
                }
            }
            adapter.update(data_content);
        }
    }

    @Override
    public void setString(String... data) {
        String code = data[0];
        if (code.equals("0")) {
            avi.setVisibility(View.VISIBLE);
        }else if(code.equals("00")){
            avi.setVisibility(View.GONE);
        }else if (code.equals("1")){
            // The reload is posted 1500 ms later, then clears the shown rows and fetches again, as
            // after adding a car.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    data_content.clear();
                    netWork();
                }
            },1500);
        }
    }

    @Override
    public void passIntent(Intent intent) {
        startActivityForResult(intent,0);
    }
}
