/*
 * Shows one vehicle's details. The plate number arrives in the "num" intent extra, and a worker
 * thread fetches the detail with it into the result field. The main-thread handler then fills the
 * text views from CarManagerDetailInfo or shows an error toast. initView must run before netWork,
 * because netWork shows the loading indicator that initView looks up, and the handler hides it
 * again.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.CarManagerDetailInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.CarManagerDetailResult;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Date;

/**
 * 车辆管理详情
 *
 */

public class CarManagerDetailActivity extends BaseActivity {

    private TextView tv_driver;//司机
    private TextView tv_tel;//电话
    private TextView tv_num;//车牌号
    private TextView tv_type;//车型
    private TextView tv_weight;//载重量
    private TextView tv_code;//发车批次
    private TextView tv_totalFee;//合计运费
    private TextView tv_net;//网点
    private TextView tv_tranFee;//未结运费
    private TextView tv_remark;//备注
    private TextView tv_time;//发车时间/备注
    private AVLoadingIndicatorView avi;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hidden before either branch, so the indicator also goes away on failure.
            avi.hide();
            switch (msg.what) {
                case SUCCESS:
                    Logger.i("车辆管理：获取成功");
                    CarManagerDetailInfo info = result.getInfo();
                    tv_driver.setText("司机：" + info.getDriverName());
                    tv_tel.setText("电话：" + info.getMasterTelephone());
                    // The plate number and PTruckID share one line, separated by a space.
                    tv_num.setText(info.getNumber() + " " + info.getPTruckID());
                    tv_type.setText("车型：" + info.getModel());
                    tv_weight.setText("车载重量：" + info.getLoadWeight() + "吨");
                    tv_code.setText("发车批次" + info.getCode());
                    tv_totalFee.setText("合计运费" + info.getDetailTotal() + "元");
                    tv_net.setText(info.getNetDeptStr());
                    tv_tranFee.setText("未结运输费" + info.getTransportFee() + "元");
                    tv_remark.setText(info.getBeginRemark());
                    // A TimeTicks of "0" leaves the time blank. Any other value is parsed as a
                    // long and passed to java.util.Date, whose constructor takes milliseconds,
                    // then formatted behind the "发车" prefix.
                    if ("0".equals(info.getTimeTicks())){
                        tv_time.setText("");
                    }else {
                        tv_time.setText("发车" + FonYuanDateUtils.formatDateTime_1(new Date(Long.parseLong(info.getTimeTicks()))));
                    }
                    break;
                case FAILED:
                    if (result != null) {
                        ToastUtil.show(CarManagerDetailActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(CarManagerDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    };
    /**
     * Final fields with constant values, so they are constant expressions and can serve as the
     * case labels in the handler declared above them.
     */
    private final int SUCCESS = 0;
    private final int FAILED = 1;
    /**
     * Set by the worker thread before it sends a message, and read by the handler when that
     * message arrives.
     */
    private CarManagerDetailResult result;
    private String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_car_manager_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        /*设置标题*/
        setTitle("车辆详情");
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read once here and passed unchanged to searchTruckInfoDetail by the worker thread.
        num = getIntent().getStringExtra("num");
        initView();
        netWork();
    }

    private void initView() {
        tv_driver = (TextView) findViewById(R.id.tv_driver);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_totalFee = (TextView) findViewById(R.id.tv_detailtotal);
        tv_net = (TextView) findViewById(R.id.tv_net);
        tv_tranFee = (TextView) findViewById(R.id.tv_transportfee);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_time = (TextView) findViewById(R.id.tv_time);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
    }

    private void netWork() {
        avi.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                result = CallHHBHttpHelper.searchTruckInfoDetail(num);
                // Null and unsuccessful results both map to FAILED; the handler checks result
                // again to pick between the server message and the fixed text.
                if (result!=null&&result.isSuccess()){
                    handler.sendEmptyMessage(SUCCESS);
                }else {
                    handler.sendEmptyMessage(FAILED);
                }
            }
        }).start();
    }
}
