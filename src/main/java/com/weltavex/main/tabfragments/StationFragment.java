/*
 * A fragment for station fee hand-in that runs in one of two modes, picked by setFlags before its
 * view is created. Mode 0 shows a summary of fees not yet handed in and lets the user confirm a
 * hand-in. Mode 1 shows a paged list of past hand-ins for a date range. Network calls run off the
 * main thread: plain daemon threads in mode 0, the HasHand AsyncTask in mode 1. Their results come
 * back through the handler and addHandler fields or through onPostExecute, and the shared
 * handInFee field holds whichever response arrived last. In mode 0 a confirmed hand-in goes to
 * addHandler, which reloads the summary; in mode 1 nothing loads until the hosting activity calls
 * setTime, and onLoadMore then requests further pages.
 */
package com.weltavex.main.tabfragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.HandInFee;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.HandIFeeResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.StationPayActivity;
import com.weltavex.main.activity.StationPayDetailActivity;
import com.weltavex.main.activity.StationPaySecondActivity;
import com.weltavex.main.adapter.StationpayAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StationFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, StationPayActivity.TimeInterface {
    private View mainView;
    /**
     * Message codes for the handler field. getHandInfee posts one or the other, and onLoadMore
     * posts the success code only to close the load-more state.
     */
    private final int DATA_SUCCESS=1010;
    private final int DATA_FAILED=1001;
    private AVLoadingIndicatorView avLoading;
    /**
     * Must be set through setFlags before onCreateView, since both the inflated layout and the
     * views bound in onViewCreated depend on it.
     */
    private int kindFlag=0;//表示根据不同的接口获取数据 0 是未上缴的接口，1是已经上缴的接口
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    /**
     * Last response from either fetcher. It is written on a background thread and read on the main
     * thread after the message or onPostExecute arrives; both modes reuse it.
     */
    private HandIFeeResult handInFee;
    private StationpayAdapter adapter;
    private UserInfo userInfo;
    //界面内容
    private RelativeLayout rlDeliverCharge;//现付
    private RelativeLayout rlIrap;//应收收货
    private RelativeLayout rlIsap;//应收发货
    private RelativeLayout rlDeliverFreight;//到付
    private RelativeLayout rlAgencyMoney;//代收款
    private RelativeLayout rlLoanFactorage;//代收运费
    private RelativeLayout rlAdvance;//垫支款
    private RelativeLayout rlBalance;//上次余额
    private RelativeLayout rlTotalMoney;
    private ImageView ivCashPay;
    private ImageView ivIrap;
    private ImageView ivIsap;
    private ImageView ivDeliverFreight;
    private ImageView ivAgencyMoney;
    private ImageView ivLoanFactorage;
    private ImageView ivAdvance;
    private ImageView ivBalance;
    private ImageView ivTotalMoney;
    private TextView tvCashPay;
    private TextView tvIrap;
    private TextView tvIsap;
    private TextView tvDeliverFreight;
    private TextView tvAgencyMoney;
    private TextView tvLoanFactoage;
    private TextView tvAdvance;
    private TextView tvBalance;
    private TextView tvTotalMoney;
    private Button btnConfirm;

    /**
     * Fee names compared with HandInFee.getFeeName in the handler and used as keys in map. A fee
     * whose name matches none of them still adds to sum but fills no row.
     */
    private final String XIANFU="IPOS";//现付
    private final String DAOFU="IRAP";
    private final String HUIFU="ISAP";
    private final String DAISHOUKUAN="IHRUC";
    private final String DAISHOUYUNFEI="IACoF";
    private final String DIANZHIKUAN="IPfgL";//垫支款
    private final String SHANGCIYUE="PreBalance";
    /**
     * One listener instance serves the confirm button and every fee row; noDoubleclick tells them
     * apart by view id.
     */
    private MyclickListenr click=new MyclickListenr();
    private ArrayList<HandInFee> handInList=new ArrayList<HandInFee>(); //已上缴汇总列表主体内容
    /**
     * Paging state for mode 1: pageNum starts at 1, and continueRefresh is recomputed by HasHand
     * after each successful page.
     */
    private int pageSize=10;
    private int pageNum=1;
    private boolean continueRefresh=false;
    /**
     * Date range supplied by setTime and sent unchanged as StartTime and EndTime in every page
     * request.
     */
    private String startTime;
    private String endTime;
    /**
     * Set by addHandler before it reloads the summary, and cleared only after the no-amount toast
     * has been shown.
     */
    private boolean isAddFlag=false;//是否是添加成功之后的刷新
    /**
     * Running total of every fee value in the last summary, negative values included; the confirm
     * button goes ahead only when it is above zero.
     */
    private Double sum=0.0;
    /**
     * Rebuilt on each successful summary, so a key is present only for fee names that appeared in
     * the latest response.
     */
    private LinkedHashMap<String ,HandInFee> map;//存储相对应的数据，因为点击事件需要获取点击的对象
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read each time the view is created; its employee id and names go into the requests this
        // fragment makes.
        userInfo= AppStaticInfo.getUserInfo();
        // The layout follows kindFlag, so setFlags has to be called before the fragment is
        // attached; with the default of 0 the unsent-summary layout is used.
        if(kindFlag==0){
            mainView=inflater.inflate(R.layout.stattionpay_notpay_layout,container,false);
        }else{
            mainView=inflater.inflate(R.layout.station_pay_fragment_layout,container,false);
        }
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner is looked up by the same id whichever layout was inflated.
        avLoading=mainView.findViewById(R.id.av_station_notpay_loading);
        // Only the views of the chosen mode are bound, and the other mode's fields stay null; the
        // handler checks refreshLayout for null before using it.
        switch (kindFlag){
            case 0:
                //未上缴汇总业务
                rlDeliverCharge=mainView.findViewById(R.id.rl_station_notpay_cashpay);
                rlIrap=mainView.findViewById(R.id.rl_station_notpay_irap);
                rlIsap=mainView.findViewById(R.id.rl_station_notpay_isap);
                rlDeliverFreight=mainView.findViewById(R.id.rl_station_notpay_deliverfrieght);
                rlAgencyMoney=mainView.findViewById(R.id.rl_station_notpay_agencyMoney);
                rlLoanFactorage=mainView.findViewById(R.id.rl_station_notpay_loanFactorage);
                rlAdvance=mainView.findViewById(R.id.rl_station_notpay_advance);
                rlBalance=mainView.findViewById(R.id.rl_station_notpay_balance);
                rlTotalMoney=mainView.findViewById(R.id.rl_station_notpay_totalMoney);

                ivCashPay=mainView.findViewById(R.id.iv_station_notpay_cashpay);
                ivIrap=mainView.findViewById(R.id.iv_station_notpay_irap);
                ivIsap=mainView.findViewById(R.id.iv_station_notpay_isap);
                ivDeliverFreight=mainView.findViewById(R.id.iv_station_notpay_deliverfrieght);
                ivAgencyMoney=mainView.findViewById(R.id.iv_station_notpay_agencyMoney);
                ivLoanFactorage=mainView.findViewById(R.id.iv_station_notpay_loanFactorage);
                ivAdvance=mainView.findViewById(R.id.iv_station_notpay_advance);
                ivBalance=mainView.findViewById(R.id.iv_station_notpay_balance);
                ivTotalMoney=mainView.findViewById(R.id.iv_station_notpay_totalMoney);

                tvCashPay=mainView.findViewById(R.id.tv_station_notpay_cashpay);
                tvIrap=mainView.findViewById(R.id.tv_station_notpay_irap);
                tvIsap=mainView.findViewById(R.id.tv_station_notpay_isap);
                tvDeliverFreight=mainView.findViewById(R.id.tv_station_notpay_deliverfrieght);
                tvAgencyMoney=mainView.findViewById(R.id.tv_station_notpay_agencyMoney);
                tvLoanFactoage=mainView.findViewById(R.id.tv_station_notpay_loanFactorage);
                tvAdvance=mainView.findViewById(R.id.tv_station_notpay_advance);
                tvBalance=mainView.findViewById(R.id.tv_station_notpay_balance);
                tvTotalMoney=mainView.findViewById(R.id.tv_station_notpay_totalMoney);
                btnConfirm=mainView.findViewById(R.id.bt_station_notpay_confirm);

                // Fee rows get their click listeners later, in the handler, and only when their
                // amount is positive.
                btnConfirm.setOnClickListener(click);
                // Mode 0 loads its summary as soon as the view exists.
                getHandInfee();
                break;
            case 1:
                refreshLayout=mainView.findViewById(R.id.station_pay_refreshlayout);
                listView=mainView.findViewById(R.id.station_pay_refreshListview);
                // Mode 1 loads nothing here; the first page is requested when setTime is called.
                refreshLayout.setOnRefreshListener(this);
                break;
        }

    }

    /**
     * Must be called before onCreateView: 0 selects the unsent summary and 1 the hand-in history.
     * Any other value inflates the history layout, but onViewCreated then binds no views except
     * the spinner.
     */
    public void setFlags(int flag){
        kindFlag=flag;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if(continueRefresh){
            // pageNum is raised before the request; if the request fails, HasHand lowers it again,
            // so the same page is asked for next time.
            pageNum=pageNum+1;
            getHasHandIn();
        }else{
            ToastUtil.showShort(getActivity(),"当前数据已加载完");
            // No request is made here, so the success code is posted only to reach the end of the
            // handler, which hides the spinner and ends the load-more state; with kindFlag 1 the
            // summary branch is skipped.
            handler.sendEmptyMessage(DATA_SUCCESS);
        }
    }

    @Override
    public void setTime(String start, String end) {
        // A new range restarts paging at page 1 with an empty list, because HasHand appends each
        // page to handInList.
        this.startTime=start;
        this.endTime=end;
        pageNum=1;
        handInList.clear();
        getHasHandIn();
    }

    //内部类 ：每个点击事件的处理
    private class MyclickListenr extends NoDoubleClickListener{
        @Override
        public void noDoubleclick(View v) {
            int id=v.getId();
            //上缴确认的点击事件
            if(id==R.id.bt_station_notpay_confirm){
                // sum is the total of the last loaded summary, so a net total of zero or less
                // blocks the hand-in; for example 50 plus -50 gives 0.
                if(sum>0){
                    createAddDialog();
                }else{
                    ToastUtil.showShort(getActivity(),"当前没有要上缴的金额");
                }
            }else if(id==R.id.rl_station_notpay_cashpay){
                // map holds this key whenever the row is clickable, because the handler sets the
                // row listener in the same case that stores the entry.
                turnIntent(map.get(XIANFU).getFeeId(),"现付");
            }else if(id==R.id.rl_station_notpay_irap){
                turnIntent(map.get(DAOFU).getFeeId(),"应收收货");
            }else if(id==R.id.rl_station_notpay_isap){
                turnIntent(map.get(HUIFU).getFeeId(),"应收发货");
            }else if(id==R.id.rl_station_notpay_agencyMoney){
                turnIntent(map.get(DAISHOUKUAN).getFeeId(),"代收款");
            }else if(id==R.id.rl_station_notpay_loanFactorage){
                turnIntent(map.get(DAISHOUYUNFEI).getFeeId(),"代收运费");
            }else if(id==R.id.rl_station_notpay_advance){
                turnIntent(map.get(DIANZHIKUAN).getFeeId(),"垫支款");
            }else if(id==R.id.rl_station_notpay_balance){
                turnIntent(map.get(SHANGCIYUE).getFeeId(),"上次余额");
            }else if(id==R.id.rl_station_notpay_totalMoney){
            }
        }
    }

    //创建上缴确认的dialog对话框
    private void createAddDialog(){
        // Builds the hand-in confirmation dialog, which shows the current user's login name and a
        // remark field.
        final Dialog dialog=new Dialog(getActivity(),R.style.dialog);
        LayoutInflater inflater=LayoutInflater.from(getActivity());
        View view=inflater.inflate(R.layout.dialog_stationpay_add_layout,null);
        dialog.setContentView(view);
        TextView tvName=view.findViewById(R.id.tv_dialog_station_add_name);
        final EditText etRemark=view.findViewById(R.id.et_dialog_station_add_remark);
        Button btConfirm=view.findViewById(R.id.bt_dialog_station_confirm);
        Button btCancel=view.findViewById(R.id.bt_dialog_station_cancel);
        tvName.setText("经办人："+userInfo.getUserLoginName());
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //说明有金额缴纳先进行缴纳，在确认上缴
                addHandInfee(etRemark.getText().toString());
                dialog.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the first value from DialogUtil.getScreenWH minus 50 pixels, and the dialog
        // is centered.
        lp.width = DialogUtil.getScreenWH(getActivity())[0]-50; // 宽度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    //获取未上缴汇总信息,数据用在未上缴汇总上
    private void getHandInfee(){
        // The spinner shows at once, and the handler hides it on both success and failure.
        avLoading.show();
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread, and the result is stored in the shared handInFee
                // field before any message is posted, so the handler reads a complete response.
                handInFee= CallHHBHttpHelper.getSearchHasNoHandInFee(userInfo.getEmployeeID());
                try {
                    // Holds the result for two seconds before posting it, so the spinner stays up
                    // for the request time plus two seconds.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // A null response and a response whose isSuccess is false both post DATA_FAILED.
                if(handInFee!=null&&handInFee.isSuccess()){
                    handler.sendEmptyMessage(DATA_SUCCESS);
                }else{
                    handler.sendEmptyMessage(DATA_FAILED);
                }
            }
        });
        // A daemon thread, so it does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Built without a looper argument, so it runs on the looper of the thread that constructs the
     * fragment. It applies summary results in mode 0 and closes the spinner and the load-more
     * state in both modes.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case DATA_SUCCESS:
                    //界面的赋值
                    if(kindFlag==0){
                        // Each success starts from a fresh map, a zero sum and no row listeners,
                        // so a row whose amount has dropped to zero or below stops being
                        // clickable.
                        map=new LinkedHashMap<String, HandInFee>();
                        sum=0.0;
                        rlDeliverCharge.setOnClickListener(null);
                        rlIrap.setOnClickListener(null);
                        rlIsap.setOnClickListener(null);
                        rlAgencyMoney.setOnClickListener(null);
                        rlLoanFactorage.setOnClickListener(null);
                        rlAdvance.setOnClickListener(null);
                        rlBalance.setOnClickListener(null);
                        // Every item adds to sum. For each known name the amount is shown with 元,
                        // and the row's image is visible and the row clickable only when the
                        // amount is positive; zero or negative amounts show the text with the
                        // image hidden. If a name repeats, both amounts count in sum, but the last
                        // one sets the row and the map entry.
                        ArrayList<HandInFee> list=handInFee.getList();
                        for(HandInFee info:list){
                            double value=Double.valueOf(info.getFeeValue());
                            sum=sum+value;
                            switch (info.getFeeName()){
                                case XIANFU://现付
                                    if(value>0){
                                        ivCashPay.setVisibility(View.VISIBLE);
                                        tvCashPay.setText(info.getFeeValue()+"元");
                                        rlDeliverCharge.setOnClickListener(click);
                                    }else{
                                        ivCashPay.setVisibility(View.INVISIBLE);
                                        tvCashPay.setText(info.getFeeValue()+"元");
                                    }
                                    map.put(XIANFU,info);
                                    break;
                                case DAOFU://到付
                                    if(value>0){
                                        ivIrap.setVisibility(View.VISIBLE);
                                        tvIrap.setText(info.getFeeValue()+"元");
                                        rlIrap.setOnClickListener(click);
                                    }else{
                                        ivIrap.setVisibility(View.INVISIBLE);
                                        tvIrap.setText(info.getFeeValue()+"元");
                                    }
                                    map.put(DAOFU,info);
                                    break;
                                case HUIFU://回付
                                    if(value>0){
                                        ivIsap.setVisibility(View.VISIBLE);
                                        tvIsap.setText(info.getFeeValue()+"元");
                                        rlIsap.setOnClickListener(click);
                                    }else{
                                        ivIsap.setVisibility(View.INVISIBLE);
                                        tvIsap.setText(info.getFeeValue()+"元");
                                    }
                                    map.put(HUIFU,info);
                                    break;
                                case DAISHOUKUAN://代收款
                                    if(value>0){
                                        ivAgencyMoney.setVisibility(View.VISIBLE);
                                        tvAgencyMoney.setText(info.getFeeValue()+"元");
                                        rlAgencyMoney.setOnClickListener(click);
                                    }else{
                                        ivAgencyMoney.setVisibility(View.INVISIBLE);
                                        tvAgencyMoney.setText(info.getFeeValue()+"元");
                                    }
                                    map.put(DAISHOUKUAN,info);
                                    break;
                                case DAISHOUYUNFEI://代收运费
                                    if(value>0){
                                        ivLoanFactorage.setVisibility(View.VISIBLE);
                                        tvLoanFactoage.setText(info.getFeeValue()+"元");
                                        rlLoanFactorage.setOnClickListener(click);
                                    }else{
                                        ivLoanFactorage.setVisibility(View.INVISIBLE);
                                        tvLoanFactoage.setText(info.getFeeValue()+"元");
                                    }
                                    map.put(DAISHOUYUNFEI,info);
                                    break;
                                case DIANZHIKUAN:
                                    if(value>0){
                                        ivAdvance.setVisibility(View.VISIBLE);
                                        tvAdvance.setText(info.getFeeValue()+"元");
                                        rlAdvance.setOnClickListener(click);
                                    }else{
                                        ivAdvance.setVisibility(View.INVISIBLE);
                                        tvAdvance.setText(info.getFeeValue()+"元");
                                    }
                                    map.put(DIANZHIKUAN,info);
                                    break;
                                case SHANGCIYUE://上次余额
                                    if(value>0){
                                        ivBalance.setVisibility(View.VISIBLE);
                                        tvBalance.setText(info.getFeeValue()+"元");
                                        rlBalance.setOnClickListener(click);
                                    }else{
                                        ivBalance.setVisibility(View.INVISIBLE);
                                        tvBalance.setText(info.getFeeValue()+"元");
                                    }
                                    map.put(SHANGCIYUE,info);
                                    break;
                            }
                        }
                        // The sum is rounded to cents and always shows a decimal part, e.g. 100
                        // gives "100.0元" and 0.1 plus 0.2 gives "0.3元".
                        tvTotalMoney.setText(BigDecimal.valueOf(sum).setScale(2, RoundingMode.HALF_UP).doubleValue()+"元");
                        // Only after a hand-in (isAddFlag) does an empty total raise the toast, so
                        // a plain load with nothing owed stays silent.
                        if(sum<=0&&isAddFlag){
                            ToastUtil.showShort(getActivity(),"当前没有要上缴的金额");
                            isAddFlag=false;
                        }

                    }
                    break;
                case DATA_FAILED:
                    // A null response has no message to show; the spinner is still hidden below.
                    if(handInFee!=null) {
                        ToastUtil.showShort(getActivity(),handInFee.getErrorMessage());
                    }
                    break;
            }
            // Runs for every message code. It hides the spinner and, in mode 1, ends the load-more
            // animation; refreshLayout stays null in mode 0.
            avLoading.hide();
            if(refreshLayout!=null) {
                refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

        }
    };
    //获取已经上缴汇总的数据
    private void getHasHandIn(){
        if(avLoading!=null) {
            avLoading.show();
        }
        // A new HasHand instance is made for each request, because an AsyncTask can be executed
        // only once.
        HasHand task=new HasHand();
        task.execute();
    }

    //新增未支缴的请求
    //上缴确认的接口
    private void addHandInfee(final String remark){
        // Submits the hand-in for the current employee with the given remark, then reports the
        // outcome through addHandler.
        avLoading.show();
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject=new JSONObject();
                try {
                    // The request body holds PrincipalID and Principal from the logged-in user,
                    // plus Remark.
                    jsonObject.put("PrincipalID",userInfo.getEmployeeID());
                    jsonObject.put("Principal",userInfo.getEmployeeName());
                    jsonObject.put("Remark",remark);
                    String data=jsonObject.toString();

                    String result=CallHHBHttpHelper.getAddHandInFee(data);
                    // The response must be JSON with Code and Message. On a JSONException a
                    // failure code is posted instead, so addHandler still hides the spinner.
                    JSONObject resultJson=new JSONObject(result);
                    int code=resultJson.getInt("Code");
                    String message=resultJson.getString("Message");
                    Message msg=new Message();
                    Bundle bundle=new Bundle();
                    bundle.putString("msg",message);
                    bundle.putInt("code",code);
                    msg.setData(bundle);
                    addHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg=new Message();
                    Bundle bundle=new Bundle();
                    bundle.putString("msg","上缴确认失败");
                    bundle.putInt("code",0);
                    msg.setData(bundle);
                    addHandler.sendMessage(msg);
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
    //用来接收上缴确认的数据
    private final Handler addHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle=msg.getData();
            // A bundle without "code" reads as 0 here.
            int code=bundle.getInt("code");
            String message=bundle.getString("msg");
            avLoading.hide();
            isAddFlag=true;
            switch (code){
                case 0://上缴确认失败
                    ToastUtil.showShort(getActivity(),message);
                    break;
                case 1://更新成功
                    ToastUtil.showShort(getActivity(),message);
                    break;
            }

            getHandInfee();
        }
    };

    //已上缴汇总的异步请求
    class HasHand extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] params) {
            JSONObject jsonObject=new JSONObject();
            try {
                // Page size and page number are sent as strings, and sortName orders the rows by
                // CreateTime descending.
                jsonObject.put("pageSize",pageSize+"");
                jsonObject.put("pageNumber",pageNum+"");
                jsonObject.put("StartTime",startTime);
                jsonObject.put("EndTime",endTime);
                jsonObject.put("sortName","CreateTime desc");
                String searchData=jsonObject.toString();
                Logger.i("data "+" "+searchData);
                handInFee=CallHHBHttpHelper.getSearchHasHandIn(searchData);
                if(handInFee!=null&&handInFee.isSuccess()){
                    // More pages remain while the rows fetched so far are fewer than the total.
                    // With pageSize 10 on page 2, a total of 25 gives 20 < 25, so load-more
                    // continues; a total of 20 gives 20 < 20, which is false and stops it.
                    if((pageNum*pageSize)<handInFee.getTotal()){
                        continueRefresh=true;
                    }else{
                        continueRefresh=false;
                    }
                    return "Y";
                }else{
                    return "N";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "N";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String status=o.toString();
            switch (status){
                case "Y":
                    // An empty page still counts as success, and the toast tells the user the
                    // range held no data.
                    if(handInFee.getList().size()==0){
                        ToastUtil.showShort(getActivity(),"当前日期内没有获取到数据");
                    }
                    // Pages are appended; setTime clears the list before a new range starts.
                    handInList.addAll(handInFee.getList());
                    // The adapter is created once with handInList and afterwards is handed the
                    // same list through updae.
                    if(adapter==null){
                        adapter=new StationpayAdapter(getActivity(),handInList);
                        listView.setAdapter(adapter);
                    }else {
                        adapter.updae(handInList);
                    }
                    // The item listener reads handInList by position at click time and passes the
                    // hand-in id, bill date ticks and principal id to StationPaySecondActivity.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(getActivity(), StationPaySecondActivity.class);
                            intent.putExtra("handInId",handInList.get(position).getId());
                            intent.putExtra("time",handInList.get(position).getBillDateTicks());
                            intent.putExtra("princaplId",handInList.get(position).getPrincpalId());
                            startActivity(intent);
                        }
                    });
                    break;
                case "N":
                    // Undoes the page increment made in onLoadMore, so a retry asks for the same
                    // page; page 1 is never lowered.
                    if(pageNum>1){
                        pageNum=pageNum-1;
                    }
                    if(handInFee!=null) {
                        ToastUtil.showShort(getActivity(),handInFee.getErrorMessage());
                    }
                    break;
            }
            // The load-more state is closed with SUCCEED whichever way the request ended.
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            avLoading.hide();
        }
    }

    /**
     * Opens StationPayDetailActivity with the fee id and the row title chosen in the click
     * listener.
     */
    private void turnIntent(String feeId,String name){
        Intent intent=new Intent(getActivity(),StationPayDetailActivity.class);
        intent.putExtra("feeId",feeId);
        intent.putExtra("name",name);
        startActivity(intent);
    }

}
