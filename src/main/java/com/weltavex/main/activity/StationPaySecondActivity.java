/*
 * Shows the fee breakdown of one completed hand-in, identified by the handInId, time and
 * princaplId extras. onCreate reads those extras, builds the custom title bar and binds the views,
 * then starts NetTask. NetTask posts PrincipalID and HandInID as JSON off the main thread, keeps
 * the response in result and handList, and returns "Y" or "N". Its onPostExecute then fills in the
 * date, the six fee rows and the total on the main thread. Each row with a positive amount becomes
 * clickable, and MyclickListener uses map to find that row's HandInFee and open
 * StationPayDetailActivity with its fee id.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.HandInFee;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.HandIFeeResult;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StationPaySecondActivity extends BaseFragmentActivity {
    private HandIFeeResult result;
    private RelativeLayout rlDate;
    private RelativeLayout rlCashPay;
    private RelativeLayout rlIrap;
    private RelativeLayout rlIsap;
    private RelativeLayout rlAgencyMoney;
    private RelativeLayout rlloanFactorage;
    private RelativeLayout rlAdvance;
    private RelativeLayout rlTotalMoney;
    private TextView tvDate;
    private TextView tvCashPay;
    private TextView tvIrap;
    private TextView tvIsap;
    private TextView tvAgencyMoney;
    private TextView tvLoanFactorage;
    private TextView tvAdvance;
    private TextView tvTotalMoney;
    /**
     * Request code for the scan screen started from the right title button.
     */
    private final int REQUST_QRCODE = 0;
    /**
     * These six fee-name codes are matched against getFeeName() in onPostExecute and also serve as
     * the keys of map.
     */
    private final  String XIANFU = "IPOS";
    private final String DAOFU = "IRAP";
    private final String HUIFU = "ISAP";
    private final String DAISHOUKUAN = "IHRUC";
    private final String DAISHOUYUNFEI = "IACoF";
    private final String DIANZHIKUAN = "IPfgL";
    private ArrayList<HandInFee> handList;
    private AVLoadingIndicatorView loading;
    private String handInId;
    /**
     * One listener instance is shared by all six fee rows, and it tells them apart by view id.
     */
    private MyclickListener click = new MyclickListener();
    private String time;
    private String princaplId;
    /**
     * Running total of the parsed amounts, added to once per fee in onPostExecute.
     */
    private Double sum = 0.0;
    /**
     * Filled in onPostExecute, one entry per fee-name code, and read by MyclickListener. If two
     * fees share a name, the later one replaces the earlier, and insertion order keeps the first
     * position.
     */
    private LinkedHashMap<String, HandInFee> map = new LinkedHashMap<>();
    private ImageView ivCashPay;
    private ImageView ivIrap;
    private ImageView ivIsap;
    private ImageView ivAgencyMoney;
    private ImageView ivLoanFactorage;
    private ImageView ivAdvance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handInId and princaplId are sent in the request and forwarded to the detail screen. time
        // is only parsed as a long for the date label.
        handInId = getIntent().getStringExtra("handInId");
        time = getIntent().getStringExtra("time");
        princaplId = getIntent().getStringExtra("princaplId");
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.station_havepay_second_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("已上缴明细");
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButton(false,R.drawable.erweimasaomiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StationPaySecondActivity.this,ScanCodeActivity.class);
                startActivityForResult(intent,REQUST_QRCODE);
            }
        });
        // initView must run before initData, because doNetTask uses the loading view that initView
        // binds.
        initView();
        initData();
    }

    private void initData() {
        handList = new ArrayList<>();
        doNetTask();
    }

    private void doNetTask() {
        // The indicator is hidden again in onPostExecute on both the success and failure paths.
        loading.setVisibility(View.VISIBLE);
        NetTask task = new NetTask();
        task.execute();
    }

    private void initView() {
        rlDate = (RelativeLayout) findViewById(R.id.rl_station_havepay_second_date);
        rlCashPay = (RelativeLayout) findViewById(R.id.rl_station_havepay_cashpay);
        rlIrap = (RelativeLayout) findViewById(R.id.rl_station_havepay_irap);
        rlIsap = (RelativeLayout) findViewById(R.id.rl_station_havepay_isap);
        rlAgencyMoney = (RelativeLayout) findViewById(R.id.rl_station_havepay_agencyMoney);
        rlloanFactorage = (RelativeLayout) findViewById(R.id.rl_station_havepay_loanFactorage);
        rlAdvance = (RelativeLayout) findViewById(R.id.rl_station_havepay_advance);
        rlTotalMoney = (RelativeLayout) findViewById(R.id.rl_station_havepay_totalMoney);
        tvDate = (TextView) findViewById(R.id.tv_station_havepay_second_date);
        tvCashPay = (TextView) findViewById(R.id.tv_station_havepay_cashpay);
        tvIrap = (TextView) findViewById(R.id.tv_station_havepay_irap);
        tvIsap = (TextView) findViewById(R.id.tv_station_havepay_isap);
        tvAgencyMoney = (TextView) findViewById(R.id.tv_station_havepay_agencyMoney);
        tvLoanFactorage = (TextView) findViewById(R.id.tv_station_havepay_loanFactorage);
        tvAdvance = (TextView) findViewById(R.id.tv_station_havepay_advance);
        tvTotalMoney = (TextView) findViewById(R.id.tv_station_havepay_totalMoney);
        ivCashPay = (ImageView) findViewById(R.id.iv_station_havepay_cashpay);
        ivIrap = (ImageView) findViewById(R.id.iv_station_havepay_irap);
        ivIsap = (ImageView) findViewById(R.id.iv_station_havepay_isap);
        ivAgencyMoney = (ImageView) findViewById(R.id.iv_station_havepay_agencyMoney);
        ivLoanFactorage = (ImageView) findViewById(R.id.iv_station_havepay_loanFactorage);
        ivAdvance = (ImageView) findViewById(R.id.iv_station_havepay_advance);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_station_notpay_loading);
    }



    /**
     * doInBackground runs on a worker thread and only prepares data, and all view updates happen
     * in onPostExecute on the main thread.
     */
    private class NetTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("PrincipalID", princaplId);
                jsonObject.put("HandInID", handInId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String searchData = jsonObject.toString();
            // This is a blocking network call. The response is kept in a field because the failure
            // branch of onPostExecute reads its error message.
            result = CallHHBHttpHelper.getSearchHasHandInFee(searchData);
            String str = "N";
            // Success requires both a non-null list and the success flag, and anything else
            // returns "N". An empty list still counts as "Y", which shows no fee rows and a total
            // of 0.0元.
            if (null != result.getList() && result.isSuccess()) {
                handList = result.getList();
                str = "Y";
            }
            return str;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.setVisibility(View.GONE);
            if (o.equals("Y")) {
                try {
                    Long d = Long.valueOf(time);
                    String date = CommonFun.ConverToString(d);
                    tvDate.setText("上缴时间:  " + date);
                } catch (Exception e) {
                    // time missing or not a number: leave the date empty
                }
                for (HandInFee info : handList) {
                    Double value = 0.0;
                    try {
                        // For example, "12.5" parses to 12.5 and is added to sum. When parsing
                        // fails, value stays 0.0, so that fee adds nothing and its row is not made
                        // clickable.
                        value = Double.valueOf(info.getActualAmount());
                        sum = sum + value;
                    } catch (Exception e) {
                        // amount not numeric: counts as zero
                    }
                    // A fee whose name matches none of the six codes is still added to the total
                    // but gets no row.
                    switch (info.getFeeName()) {
                        case XIANFU:
                            tvCashPay.setText(info.getActualAmount() + "元");
                            map.put(XIANFU,info);
                            // Only a positive amount attaches the click listener and shows the
                            // arrow. A zero or unparsable amount leaves the row inert, so no
                            // detail screen opens for it.
                            if (value > 0) {
                                rlCashPay.setOnClickListener(click);
                                ivCashPay.setVisibility(View.VISIBLE);
                            }
                            break;
                        case DAOFU:
                            tvIrap.setText(info.getActualAmount() + "元");
                            map.put(DAOFU,info);
                            if (value > 0) {
                                rlIrap.setOnClickListener(click);
                                ivIrap.setVisibility(View.VISIBLE);
                            }
                            break;
                        case HUIFU:
                            tvIsap.setText(info.getActualAmount() + "元");
                            map.put(HUIFU,info);
                            if (value > 0) {
                                rlIsap.setOnClickListener(click);
                                ivIsap.setVisibility(View.VISIBLE);
                            }
                            break;
                        case DAISHOUKUAN:
                            tvAgencyMoney.setText(info.getActualAmount() + "元");
                            map.put(DAISHOUKUAN,info);
                            if (value > 0) {
                                rlAgencyMoney.setOnClickListener(click);
                                ivAgencyMoney.setVisibility(View.VISIBLE);
                            }
                            break;
                        case DAISHOUYUNFEI:
                            tvLoanFactorage.setText(info.getActualAmount() + "元");
                            map.put(DAISHOUYUNFEI,info);
                            if (value > 0) {
                                rlloanFactorage.setOnClickListener(click);
                                ivLoanFactorage.setVisibility(View.VISIBLE);
                            }
                            break;
                        case DIANZHIKUAN:
                            tvAdvance.setText(info.getActualAmount() + "元");
                            map.put(DIANZHIKUAN,info);
                            if (value > 0) {
                                rlAdvance.setOnClickListener(click);
                                ivAdvance.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
                // The sum is rounded to cents for display. For example, amounts 0.1 and
                // 0.2 display as 0.3元, and 100 as 100.0元.
                tvTotalMoney.setText(BigDecimal.valueOf(sum).setScale(2, RoundingMode.HALF_UP).doubleValue() + "元");
            } else {
                // On failure the toast shows the server's error message, and the fee rows and
                // total keep their layout defaults.
                ToastUtil.showShort(StationPaySecondActivity.this, result.getErrorMessage());
            }
        }
    }

    /**
     * Opens the detail screen for one fee, passing its fee id, a display name, the hand-in id
     * under the key "handId", and the principal id.
     */
    private void turnIntetn(String feeId,String name){
        Intent intent = new Intent(this, StationPayDetailActivity.class);
        intent.putExtra("feeId", feeId);
        intent.putExtra("name", name);
        intent.putExtra("handId", handInId);
        intent.putExtra("princaplId", princaplId);
        startActivity(intent);
    }

    private class MyclickListener extends NoDoubleClickListener{

        @Override
        public void noDoubleclick(View v) {
            // Only rows given this listener can reach this method, and each of them got its map
            // entry in the same switch case. So map.get finds the HandInFee for the tapped row.
            int id = v.getId();
            if (id == R.id.rl_station_havepay_cashpay) {
                turnIntetn(map.get(XIANFU).getFeeId(),"现付");
            } else if (id == R.id.rl_station_havepay_irap) {
                turnIntetn(map.get(DAOFU).getFeeId(),"应收收货");
            } else if (id == R.id.rl_station_havepay_isap) {
                turnIntetn(map.get(HUIFU).getFeeId(),"应收发货");
            } else if (id == R.id.rl_station_havepay_agencyMoney) {
                turnIntetn(map.get(DAISHOUKUAN).getFeeId(),"代收款");
            } else if (id == R.id.rl_station_havepay_loanFactorage) {
                turnIntetn(map.get(DAISHOUYUNFEI).getFeeId(),"代收运费");
            } else if (id == R.id.rl_station_havepay_advance) {
                turnIntetn(map.get(DIANZHIKUAN).getFeeId(),"垫支款");
            }

        }
    }
}
