/*
 * Lists freight fee items and lets the user split each item's unsettled residue into a settlement
 * and an underpayment, then submits every split as one JSON request. getView binds each row, and
 * focus listeners on its two editable fields compute the remainder. They then either commit all
 * three values to the shared list item or roll the fields back when the remainder is negative. A
 * caller first invokes doSave, which stores the submission parameters, validates every item and
 * shows a confirmation dialog with this adapter as callback. dialogConfirm then revalidates,
 * builds the payload and starts PayFeeTask, whose reply shows the server message, notifies
 * passString on code 1 and hides the loading view.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.PayFareDetailInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayfarePaymentAdapter extends BaseAdapter implements AlertDialogInterface {
    private Context context;
    /**
     * Same list object the caller passed in, so the constructor's sort and the focus listeners'
     * setters also change the caller's list.
     */
    private ArrayList<PayFareDetailInfo> list;
    /**
     * Holder of whichever row getView is binding at the moment; each call reassigns it, so it is
     * only meaningful inside getView.
     */
    private ViewHodler hodler;
    /**
     * Optional callback, invoked only when the server answers with Code 1.
     */
    private PassString passString;
    /**
     * Label printed after the freight fee in each row's fee line.
     */
    private String dataName;
    /**
     * Together with way, telNumer and subjectId, set by doSave and read by dialogConfirm, so
     * doSave must run before the dialog confirms.
     */
    private String dataType; //类型
    private String paymentType;
    private String telNumer;
    private String way;
    private String subjectId;

    public void setPassString(PassString passString) {
        this.passString = passString;
    }


    /**
     * Made visible when a submission starts and hidden once PayFeeTask finishes, whatever the
     * outcome.
     */
    private AVLoadingIndicatorView loading;


    public PayfarePaymentAdapter(Context context, ArrayList<PayFareDetailInfo> list, String dataName, AVLoadingIndicatorView loading, String paymentType) {
        this.context = context;
        this.list = list;
        this.dataName=dataName;
        this.loading=loading;
        this.paymentType=paymentType;
        // Sorts in place by PayFareDetailInfo's natural ordering, so list positions match the
        // sorted order from the first bind.
        Collections.sort(this.list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; the items carry no stable id of their own here.
        return position;
    }

    @Override
    public void dialogConfirm() {
        JSONObject object =new JSONObject();
        JSONArray jsonArray =new JSONArray();
        try {
            for (PayFareDetailInfo info : list){
               double payfee=info.getSettlement();
               double exemptmon=info.getUnderpayment();
               double  remainl=info.getRemainl();
               // Exact decimal comparison: settlement + underpayment + remaining must equal the
               // residue. Rows never committed by a focus listener pass only if their stored
               // values already add up.
               if(!CommonFun.sumsToResidue(payfee,exemptmon,remainl,info.getResidue())){
                   ToastUtil.showShort(context,"请填写本次结算 或 少付");
                   return;
               }
               if(remainl<0){
                   ToastUtil.showShort(context,"本次结算 或 少付 填写不正确，请重新填写");
                   return;
               }
                // One entry per item, with the settlement sent as PayedFee and the underpayment as
                // ExemptMoney.
                JSONObject ob =new JSONObject();
                ob.put("FdId",info.getFdId());
                ob.put("PayedFee",payfee);
                ob.put("ExemptMoney",exemptmon);
                jsonArray.put(ob);
            }
            object.put("Way",way);
            object.put("AccSubjectId",subjectId);
            object.put("CheckNumber",telNumer);
            // The combined type "S-FPiS" is sent as its three sub-names joined by commas; any
            // other type is sent unchanged.
            if (dataType.equals("S-FPiS")){
                object.put("DataName", "S-FPiS1,S-FPiS2,S-FPiS3");
            }else {
                object.put("DataName", dataType);
            }
            object.put("FeesInfo",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i("object  "+object.toString());
        loading.setVisibility(View.VISIBLE);
        PayFeeTask task =new PayFeeTask();
        // The payload goes to the background task as a string; PayFeeTask reads it back from
        // params[0].
        task.execute(object.toString());
    }

    /**
     * Cancelling leaves all entered values in place, so doSave can be retried.
     */
    @Override
    public void dialogCancle() {

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    // Bound per call rather than cached in the holder, because the EditTexts and listeners below
    // must point at this position's item even on a recycled row.
    PayFareDetailInfo info =list.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.payfare_payment_listview_item, null);
            hodler = new ViewHodler();
            hodler.cb = (CheckBox)view.findViewById(R.id.cb_payfare_detail);
            hodler.tvOutCode = (TextView)view.findViewById(R.id.tv_payfare_detail_code2);
            hodler.tvCodename = (TextView)view.findViewById(R.id.tv_payfare_detail_code1);
            hodler.tvCode = (TextView)view.findViewById(R.id.tv_payfare_detail_code);
            hodler.tvDate = (TextView)view.findViewById(R.id.tv_payfare_detail_date);
            hodler.tvAdress = (TextView)view.findViewById(R.id.tv_payfare_detail_address);
            hodler.tvGoods = (TextView)view.findViewById(R.id.tv_payfare_detail_goods);
            hodler.tvDriver = (TextView)view.findViewById(R.id.tv_payfare_detail_driver);
            hodler.tvCar = (TextView)view.findViewById(R.id.tv_payfare_detaile_car);
            hodler.tvTotal = (TextView)view.findViewById(R.id.tv_payfare_detail_total);
            hodler.tvfoklift = (TextView)view.findViewById(R.id.tv_payfare_detaile_forklift);
            hodler.tvPaid = (TextView)view.findViewById(R.id.tv_payfare_detail_paid);
            hodler.tvunPaid = (TextView)view.findViewById(R.id.tv_payfare_detaile_unpaid);
            hodler.rlTotal = (RelativeLayout)view.findViewById(R.id.rl_payfare_detail_3);
            hodler.tvTurnfee=(TextView)view.findViewById(R.id.tv_payfare_detaile_turnfee);
            view.setTag(hodler);

        } else {
            hodler = (ViewHodler) view.getTag();
        }
        final EditText etSettlement=(EditText)view.findViewById(R.id.et_payfare_detail_settlement);
        final EditText etUnderPayment=(EditText)view.findViewById(R.id.et_payfare_detail_underpayment);
        final EditText etRemain =(EditText) view.findViewById(R.id.et_payfare_detail_remail);
        // The remainder is never typed; only the focus listeners write it.
        etRemain.setEnabled(false);
        // The listeners read the item back from these tags, so a recycled row's EditTexts always
        // refer to the item bound last.
        etSettlement.setTag(info);
        etUnderPayment.setTag(info);
        // Fires on both gaining and losing focus, since hasFocus is ignored. An empty settlement
        // does nothing, and an unparsable number throws inside the try, so nothing is committed.
        View.OnFocusChangeListener settleMentChange = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    String  settle =etSettlement.getText().toString();
                    String  underPayment = etUnderPayment.getText().toString();
                    if(!CommonFun.isEmpty(settle)){
                        if(CommonFun.isEmpty(underPayment)){
                            // An empty underpayment counts as zero. Example: settlement "50" with
                            // an empty underpayment writes back "50" and "0.0".
                            underPayment="0.0";
                        }
                        PayFareDetailInfo myInfo = (PayFareDetailInfo) etSettlement.getTag();
                        double setlement =Double.valueOf(settle);
                        double underPay=Double.valueOf(underPayment);
                        double remain = CommonFun.remainder(myInfo.getResidue(), setlement, underPay);
                        if (remain<0){
                            // A negative remainder restores the fields to the item's last
                            // committed values, which stay unchanged.
                            etSettlement.setText(""+myInfo.getSettlement());
                            etUnderPayment.setText(""+myInfo.getUnderpayment());
                            etRemain.setText(""+myInfo.getRemainl());
                            ToastUtil.show(context,"当前输入的结算值过大");
                        }else {
                            etSettlement.setText(""+settle);
                            etUnderPayment.setText(""+underPay);
                            etRemain.setText(""+remain);
                            list.get(position).setSettlement(setlement);
                            list.get(position).setUnderpayment(underPay);
                            list.get(position).setRemainl(remain);
                        }
                    }
                } catch (Exception e) {
                  e.printStackTrace();
                }
            }
        };
        // Mirrors the settlement listener with the roles swapped: it acts only when the
        // underpayment is non-empty, and an empty settlement counts as 0.0.
        View.OnFocusChangeListener underPayChanger = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    String  settlement =etSettlement.getText().toString();
                    String  underpay = etUnderPayment.getText().toString();
                    if(CommonFun.isEmpty(settlement)){
                        settlement="0.0";
                    }
                    if(!CommonFun.isEmpty(underpay)){
                        if(hasFocus){
                            etUnderPayment.setSelection(underpay.length()-1);
                        }
                        PayFareDetailInfo myInfo = (PayFareDetailInfo) etUnderPayment.getTag();
                        double settle =Double.valueOf(settlement);
                        double underpayment=Double.valueOf(underpay);
                        double remain = CommonFun.remainder(myInfo.getResidue(), settle, underpayment);
                        if (remain<0){
                            etSettlement.setText(""+myInfo.getSettlement());
                            etUnderPayment.setText(""+myInfo.getUnderpayment());
                            etRemain.setText(""+myInfo.getRemainl());
                            ToastUtil.show(context,"当前输入的少付过大");
                        }else {
                            // The settlement is echoed as a parsed double, so a typed "50" shows
                            // as "50.0".
                            etSettlement.setText(""+settle);
                            etUnderPayment.setText(""+underpayment);
                            etRemain.setText(""+remain);
                            list.get(position).setSettlement(settle);
                            list.get(position).setUnderpayment(underpayment);
                            list.get(position).setRemainl(remain);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // Moves the cursor to the end after every non-empty change, including the setText calls
        // made by binding and by the focus listeners.
        TextWatcher settleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(CommonFun.isNotEmpty(s.toString())){
                    etSettlement.setSelection(s.toString().length());
                }
            }
        };
        TextWatcher underPayWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(CommonFun.isNotEmpty(s.toString())){
                    etUnderPayment.setSelection(s.toString().length());
                }
            }
        };

        // A focus listener replaces the previous one, but text watchers accumulate, hence the
        // explicit removal below.
        etSettlement.setOnFocusChangeListener(settleMentChange);
        // Without removing the watcher stored on the recycled holder, each bind would add another
        // watcher to the same field.
        if (hodler.settleWatcher != null) {
            etSettlement.removeTextChangedListener(hodler.settleWatcher);
        }
        etSettlement.addTextChangedListener(settleWatcher);
        hodler.settleWatcher = settleWatcher;
        etUnderPayment.setOnFocusChangeListener(underPayChanger);
        if (hodler.underPayWatcher != null) {
            etUnderPayment.removeTextChangedListener(hodler.underPayWatcher);
        }
        etUnderPayment.addTextChangedListener(underPayWatcher);
        hodler.underPayWatcher = underPayWatcher;
        hodler.tvCode.setText(info.getCode());
        hodler.tvDate.setText(CommonFun.ConverToString(Long.valueOf(info.getDateTicks())));
        hodler.tvAdress.setText(info.getSendNetName() +"  -  "+ info.getReceivedNetName()+"  |");
        // Example: qty 3, weight 1.5 and volume 2.0 render as "3件/1.5t/2.0m³".
        hodler.tvGoods.setText(info.getQty()+"件/"+info.getWeight()+"t/"+ info.getVolume()+"m³");
        hodler.tvDriver.setText( info.getDriver()+"  |");
        // A trailer plate is appended only when PTruckID is non-empty.
        if (CommonFun.isNotEmpty(info.getPTruckID())){
            hodler.tvCar.setText("电话："+info.getLinkTel()+"  车牌号: " + info.getTrackID() + "挂:"+  info.getPTruckID());
        }else {
            hodler.tvCar.setText("电话："+info.getLinkTel()+"  车牌号: " + info.getTrackID());
        }
        hodler.tvTotal.setText("未结余额: "+info.getResidue() +"元  |");
        hodler.tvfoklift.setText( "运费:"+info.getFeeValue()+  "元 "+dataName +":"+info.getFeeValue());

        // A bind shows the item's stored values when they add up to the residue; otherwise it
        // pre-fills the settlement field with the full residue and clears the other fields. The
        // item itself changes only when a focus listener commits the value.
        if (CommonFun.sumsToResidue(info.getSettlement(), info.getUnderpayment(), info.getRemainl(), info.getResidue())) {
            etSettlement.setText(""+  info.getSettlement());
            etUnderPayment.setText(""+info.getUnderpayment());
            etRemain.setText(""+info.getRemainl());
        } else {
            etSettlement.setText(""+  info.getResidue());
            etUnderPayment.setText("");
            etRemain.setText("");
        }
        return view;
    }

    /**
     * Stores the parameters before validating, so they persist even when a check fails. Unlike
     * dialogConfirm, it also rejects a zero settlement.
     */
    public void doSave(String accSubjectId,String way ,String dataType, String title, String tel) {
        this.dataType=dataType;
        this.telNumer=tel;
        this.way=way;
        this.subjectId=accSubjectId;
        // An empty phone number stops here, before any item is checked.
        if(CommonFun.isEmpty(tel)){
            ToastUtil.showShort(context,"请输入电话号码");
            return;
        }
        for (PayFareDetailInfo info : list){
            double payfee=info.getSettlement();
            double exemptmon=info.getUnderpayment();
            double  remainl=info.getRemainl();
            if(!CommonFun.sumsToResidue(payfee,exemptmon,remainl,info.getResidue())){
                ToastUtil.showShort(context,"请填写本次结算 或 少付");
                return;
            }
            if(payfee==0){
                ToastUtil.showShort(context,"本次结算不能为0");
                return;
            }
            if(remainl<0){
                ToastUtil.showShort(context,"本次结算 或 少付 填写不正确，请重新填写");
                return;
            }
        }
        // The dialog calls back dialogConfirm on accept and dialogCancle on cancel.
        DialogUtil.createAlertDialog(context,"确定提交" + title + "吗?",null,this);
    }
    /**
     * Caches row views. The two watcher slots remember what was attached to the row's EditTexts so
     * the next bind can detach them.
     */
    private class ViewHodler {
        CheckBox cb;
        TextView tvCodename,tvOutCode,tvCode,tvDate,tvAdress,tvGoods,tvDriver,tvCar
                ,tvfoklift,tvTotal,tvPaid, tvunPaid,tvTurnfee;
        RelativeLayout rlTotal;
        TextWatcher settleWatcher, underPayWatcher;
    }
    /**
     * Takes the JSON payload string and returns either the raw reply or the marker "NU" for an
     * empty reply.
     */
    public class PayFeeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Blocking network call, kept off the main thread by doInBackground.
            String result=CallHHBHttpHelper.getPayFeeOutForCargo(params[0].toString());
            if(CommonFun.isEmpty(result)){
                result="NU";
            }else {
                try {
                    JSONObject object = new JSONObject(result);
                    object.getInt("Code");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The marker "NU" means no reply reached the app; any other value is parsed as the
            // server's JSON answer.
            if(o.equals("NU")){
                ToastUtil.showShort(context,"连接失败，请重新登录");
            }else {
                try {
                    JSONObject object =new JSONObject(o.toString());
                    String msg = object.optString("Message");
                    int code =object.getInt("Code");
                    // Only Code 1 triggers the callback, but the server message is shown for every
                    // code.
                    if (code==1&&passString!=null){
                        passString.setString();
                    }
                    ToastUtil.showShort(context,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON or lacks Code ends up here, and the loading
                    // view is still hidden below.
                    ToastUtil.showShort(context,"返回数据异常");
                }
            }
            loading.setVisibility(View.GONE);
        }
    }
}
