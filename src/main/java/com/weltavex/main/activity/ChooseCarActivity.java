/*
 * Lets the user pick a vehicle from a list fetched in ChooseCarTask, returning the chosen
 * ChooseCarInfo under the "ChoosCar" key with result code 101. The fetched ChooseCarResult is kept
 * in a field as the full list. searchData fills searchList with matches, and isSearchShow records
 * which of the two lists the shown positions refer to. Clearing the search box, or searching with
 * empty text, switches back to the full list. With a trackId extra, the choice is also broadcast,
 * and RESULT_OK from the add-car or scan screens reloads the list.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ChooseCarResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ChooseCarAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * 选择车辆
 *
 */

public class ChooseCarActivity extends BaseFragmentActivity implements
        PullToRefreshLayout.OnRefreshListener {

    private PullableListView refreListview;
    private ChooseCarAdapter carAdapter;
    RelativeLayout rl_search;
    private RelativeLayout addCar;
    private ChooseCarResult chooseCarResult;
    private EditText etSarch;
    private Button btSearch;
    private String trackId;
    private AVLoadingIndicatorView loading;
    EditText et_search;
    Button btn_search;
    /**
     * Same value as the request code MyClickListener uses for AddCarActivity.
     */
    private final int REQUST_QRCODE = 0;
    /**
     * false while the adapter shows the full fetched list, true while it shows searchList; item
     * clicks use it to index the right list.
     */
    boolean isSearchShow = false;
    /**
     * Reused across searches: searchData clears and refills it, and the adapter is then given this
     * same list.
     */
    private ArrayList<ChooseCarInfo> searchList = new ArrayList<ChooseCarInfo>();
    /**
     * NoDoubleClickListener subclass shared by the add-car row and the search button.
     */
    private MyClickListener click = new MyClickListener();
    private String distribution;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.choose_car);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);



        setTitle("选择车辆");
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 显示右边图片
        showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseCarActivity.this,ScanCodeActivity.class);
                startActivityForResult(intent,REQUST_QRCODE);
            }
        });

        if (getIntent().getStringExtra("trackId") != null) {
            trackId = getIntent().getStringExtra("trackId");
        }
        initView();
        afterView();
    }

    private void initView() {
        refreListview = (PullableListView) findViewById(R.id.refrelistview);
        addCar = (RelativeLayout) findViewById(R.id.rl_choosecar_addcar);
        loading = (AVLoadingIndicatorView)findViewById(R.id.av_loading);
        etSarch = (EditText)findViewById(R.id.et_choosecar_search);
        btSearch = (Button)findViewById(R.id.bt_choosecar_search);
    }

    /**
     * 初始化后执行的方法
     */
    private void afterView() {

        addCar.setOnClickListener(click);
        btSearch.setOnClickListener(click);
        // Shown before the first fetch starts; onPostExecute hides it on success and on failure.
        loading.show();
        etSarch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only an emptied box resets the list; typed text does not filter until the button
                // is pressed. carAdapter exists only after a successful fetch, so before that the
                // reset is skipped.
                if (CommonFun.isEmpty(s.toString()) && carAdapter != null && chooseCarResult != null){
                    carAdapter.update(chooseCarResult.getChooseCarDaos());
                    isSearchShow = false;
                }
            }
        });
        refreListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                ChooseCarInfo info;
                // While no search is applied, position maps into the full list, otherwise into searchList.
                if (!isSearchShow){
                    info = chooseCarResult.getChooseCarDaos().get(position);
                }else {
                    info = searchList.get(position);
                }
                bundle.putSerializable("ChoosCar", info);
                intent.putExtras(bundle);
                // With a trackId, the bundle goes out as a broadcast on a fixed action, and that
                // broadcast intent, carrying the same extras, is also the one returned through
                // setResult.
                if (CommonFun.isNotEmpty(trackId)) {
                    intent = new Intent("com.weltavex.programmerproject.tabfragments.choosecar");
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                }
                // Result code 101 is returned in both cases, and the screen closes right after.
                setResult(101, intent);
                finish();
            }
        });
        ChooseCarTask task = new ChooseCarTask();
        task.execute();
    }

    private class MyClickListener extends NoDoubleClickListener{


        @Override
        public void noDoubleclick(View v) {
            int id = v.getId();
            if (id == R.id.rl_choosecar_addcar) {
                Intent intent = new Intent(ChooseCarActivity.this,AddCarActivity.class);
                startActivityForResult(intent, 0);
            } else if (id == R.id.tv_dialog_stowage_back) {
                finish();
            } else if (id == R.id.iv_dialog_stowage_back) {
                finish();
            } else if (id == R.id.bt_choosecar_search) {
                String search = etSarch.getText().toString();
                if (CommonFun.isNotEmpty(search)) {
                    searchData(etSarch.getText().toString());
                }else if (carAdapter != null && chooseCarResult != null){
                    carAdapter.update(chooseCarResult.getChooseCarDaos());
                    isSearchShow = false;
                }
            }
        }
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so RESULT_OK from either the add-car or the scan screen
        // starts a fresh fetch.
        if (resultCode == RESULT_OK) {
            ChooseCarTask task = new ChooseCarTask();
            task.execute();
        }
    }

    /**
     * Raw AsyncTask: doInBackground writes the chooseCarResult field off the main thread and
     * returns "Y" or "N", which onPostExecute reads on the main thread.
     */
    private class ChooseCarTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            chooseCarResult = CallHHBHttpHelper.getSearchTruckInfo();
            if (chooseCarResult == null) {
                return "N";
            } else {
                // Only code 1 counts as success; a non-null result with any other code returns
                // "N", and its message is shown.
                if (chooseCarResult.getCode() == 1) {
                    return "Y";
                } else {
                    return "N";
                }
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.hide();
            if (o.equals("Y")) {
                // Each successful load builds a fresh adapter over the result's list and replaces
                // any earlier one. isSearchShow is reset because the full list is now what is
                // displayed, even if the search box still holds text.
                carAdapter = new ChooseCarAdapter(ChooseCarActivity.this,
                        chooseCarResult.getChooseCarDaos());
                if (CommonFun.isNotEmpty(trackId)) {
                    carAdapter.setTrackId(trackId);
                }
                refreListview.setAdapter(carAdapter);
                isSearchShow = false;
            } else {
                ToastUtil.showShort(ChooseCarActivity.this,
                        chooseCarResult != null ? chooseCarResult.getMsg() : "获取数据失败");
            }

        }
    }

    private void searchData(String search) {
        // Searching before a successful load, or when the result has no list, leaves the display
        // unchanged.
        if (carAdapter == null || chooseCarResult == null
                || chooseCarResult.getChooseCarDaos() == null) {
            return;
        }
        searchList.clear();
        for (int i = 0; i < chooseCarResult.getChooseCarDaos().size(); i++) {
            // A row matches when its number or its driver name contains the text. The else-if adds
            // each row at most once, so for "3", a row with number "B33" and a driver name
            // containing 3 is listed once.
            if (chooseCarResult.getChooseCarDaos().get(i).getNumber()
                    .contains(search)) {
                searchList.add(chooseCarResult.getChooseCarDaos().get(i));
            } else if (chooseCarResult.getChooseCarDaos().get(i)
                    .getDriverName().contains(search)) {
                searchList.add(chooseCarResult.getChooseCarDaos().get(i));
            }
        }
        carAdapter.update(searchList);
        isSearchShow = true;
    }
}
