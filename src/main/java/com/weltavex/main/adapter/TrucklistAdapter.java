/*
 * Backs a list of consignment rows (CompactInfos) for one loading batch and drives the host
 * screen's action bar. Row checkboxes fill a map keyed by position; the cancel and arrive actions
 * read that map to build compact-id lists, which background AsyncTasks send. The constructor wires
 * the buttons found in the passed-in view and hides the selection controls when status is the
 * arrived value. detailBigFareDialog builds a fee dialog and stores its views in fields, which
 * DetailBigFareTask fills once the batch's fee record loads. A successful cancel or arrival calls
 * UploadInterface.toFragment(null) so the host can refresh.
 */
package com.weltavex.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.BigFareDao;
import com.weltavex.base.dao.CompactInfos;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.BigFareResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.SignGetActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 托运单列表
 */
public class TrucklistAdapter extends BaseAdapter implements AlertDialogInterface {
    private Context context;
    private ArrayList<CompactInfos> list;
    private CheckBox checkAll;
    private TextView tvCancel;
    private TextView tvArrive;
    private TextView tvBigFare;
    private TextView tvAll;
    private ViewHolder holder;
    /**
     * Compact ids for the arrival request. dialogConfirm rebuilds this list from the selection,
     * and CarArriveTask reads it on its background thread.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Holds the checked rows, keyed by list position as a string such as "3". LinkedHashMap keeps
     * the order in which rows were checked, so the joined cancel ids follow that order.
     */
    private LinkedHashMap<String,CompactInfos> selected = new LinkedHashMap<>();

    /**
     * While true, getView forces every bound row's checkbox on. Those rows enter selected only as
     * getView binds them, because setChecked fires the row listener that was attached just before
     * it.
     */
    private boolean isAllFalg = false;
    /**
     * The dialog view fields are reassigned on each detailBigFareDialog call and stay null until
     * the first dialog opens.
     */
    private LinearLayout llBigfare;
    private TextView tvCashFreight;
    private TextView tvOillFee;
    private TextView tvDliverPay;
    private TextView tvArrFee1;
    private TextView tvArrFee2;
    private TextView tvArrFee3;
    private TextView tvArrName1;
    private TextView tvArrName2;
    private TextView tvArrName3;

    private TextView tvBackCharge;
    private TextView tvTotal;
    private TextView tvComment;
    private ImageView imgBack;
    private TextView tvBack;
    /**
     * Sent as the ID field of the cancel request body.
     */
    private String stowageID;
    /**
     * Written on the background thread by DetailBigFareTask, read in its onPostExecute, and set to
     * null when the fee dialog is dismissed.
     */
    private BigFareResult bigFareResult;
    /**
     * Batch number used to fetch the fee record.
     */
    private String btachNo;
    private ImageView ivLine1;
    private ImageView ivLine2;
    private RelativeLayout rlLine1;
    private RelativeLayout rlLine2;
    private RelativeLayout lContent1;
    private RelativeLayout lContent2;
    private AVLoadingIndicatorView loading;

    /**
     * The passed-in view must contain the four action views and the select-all checkbox. status
     * must not be null, because equals is called on it.
     */
    public TrucklistAdapter(final Context context, ArrayList<CompactInfos> list, View view,String batchNo,String stowageID, String status, final UploadInterface uploadInterface) {

        this.context = context;
        this.list = list;
        this.tvCancel = (TextView) view.findViewById(R.id.tv_trucklist_cancel);
        this.tvArrive = (TextView) view.findViewById(R.id.tv_trucklist_arrive);
        this.tvBigFare = (TextView) view.findViewById(R.id.tv_trucklist_bigfare);
        this.tvAll = (TextView) view.findViewById(R.id.tv_trucklist_all);
        this.checkAll = (CheckBox) view.findViewById(R.id.cb_trucklist_checkbox);
        this.btachNo = batchNo;
        this.uploadInterface = uploadInterface;
        this.stowageID = stowageID;
        // When the status is the arrived value, cancel, arrive and select-all are hidden with
        // INVISIBLE, so they keep their layout space. The fee button stays usable.
        if (status.equals("已到站")) {
            this.tvCancel.setVisibility(View.INVISIBLE);
            this.tvArrive.setVisibility(View.INVISIBLE);
            this.checkAll.setVisibility(View.INVISIBLE);
            this.tvAll.setVisibility(View.INVISIBLE);
        }

        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking only sets the flag, while unchecking clears the whole selection.
                // update() then rebinds the rows so their boxes follow.
                if(isChecked){
                    isAllFalg = true;

                }else {
                    selected.clear();

                    isAllFalg = false;
                }

                update();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ids are joined with commas in map order. For example, checked ids A1 then B2
                // become "A1,B2", which is passed to CancelLoad as params[0].
                if (selected.size() > 0) {
                    String ids=null;
                    for (Map.Entry<String, CompactInfos> mapEntry : selected.entrySet()) {
                        CompactInfos listItem = mapEntry.getValue();
                       if(ids == null){
                            ids = listItem.getCompactId();
                       }else {
                           ids = ids+","+ listItem.getCompactId();
                       }

                    }
                    CancelLoad task = new CancelLoad();
                    task.execute(ids);

                } else {
                    ToastUtil.showShort(context, "请选择托运单");
                }
            }
        });
        tvArrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.size() == 0) {
                    ToastUtil.showShort(context, "请选择托运单");
                } else {
                    // This adapter is passed as the AlertDialogInterface, so confirming leads to
                    // dialogConfirm.
                    DialogUtil.createAlertDialog(context,
                            "确定车辆已到达？", null, TrucklistAdapter.this);
                }
            }
        });
        tvBigFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailBigFareDialog();
            }
        });
    }

    /**
     * Invalidates the list so every visible row is rebound through getView, which applies
     * isAllFalg or the current selection.
     */
    public void update(){
        this.notifyDataSetInvalidated();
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public void dialogConfirm() {
        // Builds a fresh list instead of mutating ids, so the task reads a list that no later
        // selection change touches.
        List<String> newIds = new ArrayList<>();
        for (Map.Entry<String, CompactInfos> mapEntry : selected.entrySet()) {
            CompactInfos listItem = mapEntry.getValue();
            newIds.add(listItem.getCompactId());
        }
        ids = newIds;


        CarArriveTask task = new CarArriveTask();
        task.execute();
    }

    /**
     * Dismissing the confirm dialog leaves the selection unchanged.
     */
    @Override
    public void dialogCancle() {

    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // Only a new view is inflated and tagged. A recycled view reuses its tagged holder, and
        // the shared holder field is reassigned on every call.
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.trucklist_listview_item, null);
            holder.checkBox = (CheckBox) v.findViewById(R.id.cb_trucklist_listview_item_checkbox);
            holder.tvBillNo = (TextView) v.findViewById(R.id.tv_trucklist_listview_item_billno);
            holder.tvAdress = (TextView) v.findViewById(R.id.tv_trucklist_listview_item_adress);
            holder.tvQty = (TextView) v.findViewById(R.id.tv_trucklist_listview_item_qty);
            holder.rlContent = (LinearLayout) v.findViewById(R.id.rl_trucklist_listview_content);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Listeners are reattached on every bind, so each one captures the current position even
        // on a recycled view.
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SignGetActivity.class);
                intent.putExtra("billNum", list.get(position).getCode());
                intent.putExtra("endAddress", list.get(position).getArrFallName());//取件地址
                intent.putExtra("flag", "requestnet");//请求网络获取数据
                context.startActivity(intent);
            }
        });

        // This listener is attached before the setChecked call below, so that call also syncs
        // selected for the current position.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selected.put(""+position,list.get(position));

                }else {
                    selected.remove(""+position);
                }
            }
        });

        // Example: with isAllFalg false and selected holding only "2", row 2 is checked and row 3
        // is not.
        if (isAllFalg) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(selected.containsKey(""+position));
        }
        CompactInfos info = list.get(position);
        holder.tvBillNo.setText(info.getCode());
        holder.tvAdress.setText(info.getNetDeptName() + " - " + info.getArrFallName());
        // Both quantities are parsed from strings, so a non-numeric value throws. For example, "3"
        // and "10.5" display as "3.00/10.50", with the decimal separator taken from the default
        // locale.
        String cargoQty = String.format("%.2f",Double.valueOf(info.getCargoQty()));
        String totalQty = String.format("%.2f",Double.valueOf(info.getTotalQty()));
        holder.tvQty.setText(cargoQty+ "/" + totalQty);

        return v;
    }

    private class ViewHolder {
        CheckBox checkBox;
        TextView tvBillNo, tvAdress, tvQty;
        LinearLayout rlContent;
    }

    /**
     * May be null. CarArriveTask checks it before calling toFragment.
     */
    private UploadInterface uploadInterface;

    /**
     * doInBackground returns a string code. "NU" means no result, "Y" means success, and any other
     * value is the server's error message, which is shown as-is.
     */
    private class CarArriveTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            BaseResult baseResult = CallHHBHttpHelper.compactForArrival("", ids);
            // Example: a result whose isSuccess() is false and whose message is "X" yields "X",
            // which is then toasted.
            return baseResult == null ? "NU" : baseResult.isSuccess() ? "Y" : baseResult.getErrorMessage();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("Y")) {
                ToastUtil.showShort(context, "到货成功");
                if (uploadInterface != null) {
                    uploadInterface.toFragment(null);
                }
            }else if(o.equals("NU")){
                ToastUtil.showShort(context, "连接失败，请重新登录");
            } else {
                ToastUtil.showShort(context, o.toString());
            }
        }
    }

    /**
     * params[0] is the comma-joined id string built in the cancel click handler.
     */
    private class CancelLoad extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            // Body shape: {"ID": stowageID, "CompactIds": "A1,B2"}.
            JSONObject object = new JSONObject();
            try {
                object.put("ID",stowageID);
                object.put("CompactIds",params[0].toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String result = CallHHBHttpHelper.getCancelCargoLoad(object.toString());
            Logger.i("data   "+object.toString()+" \nresult  "+result);
            // A null response becomes the "N" marker, which onPostExecute reports as a connection
            // failure.
            if(result == null){
                result = "N";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("N")) {
                ToastUtil.showShort(context, "连接失败");
            } else {
                try {
                    // The response must be JSON with an int Code and a String Message. Code 1
                    // triggers the refresh, and the message is toasted either way. Non-JSON text
                    // or missing keys fall into the catch and show the connection-failure toast.
                    JSONObject ob = new JSONObject(o.toString());
                    int code = ob.getInt("Code");
                    String msg = ob.getString("Message");
                    if(code == 1){
                        uploadInterface.toFragment(null);
                    }
                    ToastUtil.showShort(context, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, "连接失败");
                }
            }
        }
    }

    /**
     * The result is "Y" only when Code is 1 and a fee record is present. A Code 1 response with no
     * record gets its message set to the "no fee" text, so the else branch of onPostExecute can
     * toast it.
     */
    private class DetailBigFareTask extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {


            bigFareResult = CallHHBHttpHelper.getLoadCargoCarFee(btachNo);
            String result = "";
            if(bigFareResult == null){
                result = "N";
            }else {
                if(bigFareResult.getCode() == 1){
                    if(bigFareResult.getBigFareDao() == null) {
                        result = "N";
                        bigFareResult.setMsg("当前没有大车运输费");

                    } else {
                        result = "Y";
                    }
                }else {
                    result = "N";
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            // The spinner is hidden on both outcomes.
            if(loading != null){
                loading.hide();
            }
            if (data.equals("Y")) {
                if(llBigfare !=null){
                    llBigfare.setVisibility(View.VISIBLE);
                }
                // These views come from the most recent detailBigFareDialog call.
                BigFareDao info = bigFareResult.getBigFareDao();
                tvCashFreight.setText(""+info.getSPFP());
                tvOillFee.setText(""+info.getOilFee());
                tvArrName1.setText(info.getArrNetName1());
                // The first stop row is always shown. The second and third appear only when their
                // names are non-empty, and the third is keyed on getArrFallName3.
                rlLine1.setVisibility(View.VISIBLE);
                if(CommonFun.isNotEmpty(info.getArrNetName2())) {
                    ivLine1.setVisibility(View.VISIBLE);
                    rlLine1.setVisibility(View.VISIBLE);
                    lContent1.setVisibility(View.VISIBLE);
                    tvArrName2.setText(info.getArrNetName2());
                }

                if(CommonFun.isNotEmpty(info.getArrFallName3())){
                    ivLine2.setVisibility(View.VISIBLE);
                    rlLine2.setVisibility(View.VISIBLE);
                    lContent2.setVisibility(View.VISIBLE);
                    tvArrName3.setText(info.getArrFallName3());
                }

                // All three fee texts are set, even when their rows stay hidden.
                tvArrFee1.setText(""+info.getSFPiS1());
                tvArrFee2.setText(""+info.getSFPiS2());
                tvArrFee3.setText(""+info.getSFPiS3());
                tvBackCharge.setText(""+info.getSPoAA());
                tvTotal.setText(""+info.getTotal());
                tvComment.setText(info.getComment());

            } else {
                // the request may have failed or the dialog been dismissed, leaving no result
                ToastUtil.showShort(context, bigFareResult == null ? "连接失败" : bigFareResult.getMsg());
            }
        }
    }

    /**
     * Builds a full-screen fee dialog and rebinds every dialog field to its fresh views. The task
     * is started before show(), but onPostExecute runs on the main thread after this method
     * returns, so the views are ready by then.
     */
    private void detailBigFareDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.detail_bigfare_layout, null);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.av_loading);
        dialog.setContentView(view);
        llBigfare = (LinearLayout) view.findViewById(R.id.datail_bifare_layout);
        // The details stay invisible until the task succeeds and reveals them.
        llBigfare.setVisibility(View.INVISIBLE);
        tvCashFreight = (TextView) view.findViewById(R.id.et_dialog_stowage_paymentfreight);//预付现金运费
        tvOillFee = (TextView) view.findViewById(R.id.et_dialog_stowage_paymentoilfee);//预付油费
        tvDliverPay = (TextView) view.findViewById(R.id.et_dialog_stowage_deliverpay);//提（送）货费
        tvArrName1 = (TextView) view.findViewById(R.id.tv_dialog_stowage_branchadress1);//分运费名
        tvArrName2 = (TextView) view.findViewById(R.id.tv_dialog_stowage_branchadress2);//分运费名2
        tvArrName3 = (TextView) view.findViewById(R.id.tv_dialog_stowage_branchadress3);//分运费名3
        tvArrFee1 = (TextView) view.findViewById(R.id.et_dialog_stowage_branchadress1);//分运费1
        tvArrFee2 = (TextView) view.findViewById(R.id.et_dialog_stowage_branchadress2);//分运费2
        tvArrFee3 = (TextView) view.findViewById(R.id.et_dialog_stowage_branchadress3);//分运费3
        tvBackCharge = (TextView) view.findViewById(R.id.et_dialog_stowage_backpay);
        tvTotal = (TextView) view.findViewById(R.id.et_dialog_stowage_bigfare);//总付费
        tvComment = (TextView) view.findViewById(R.id.et_dialog_stowage_remark);//备注
        tvBack = (TextView) view.findViewById(R.id.tv_dialog_stowage_back);//关闭
        rlLine1 = (RelativeLayout) view.findViewById(R.id.ll_dialog_stowage_line1);//线1
        rlLine2 = (RelativeLayout) view.findViewById(R.id.ll_dialog_stowage_line2);//线2
        lContent1 = (RelativeLayout) view.findViewById(R.id.iv_dialog_stowage_round5);//圆点5
        lContent2 = (RelativeLayout) view.findViewById(R.id.iv_dialog_stowage_round4);//圆点4
        ivLine1 = (ImageView) view.findViewById(R.id.iv_dialog_stowage_round2);//线1
        ivLine2 = (ImageView) view.findViewById(R.id.iv_dialog_stowage_round3);//线2
        imgBack = (ImageView) view.findViewById(R.id.iv_dialog_stowage_back);//关闭

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The spinner is shown before the fetch starts.
        loading.show();
        DetailBigFareTask task = new DetailBigFareTask();
        task.execute();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Drops the loaded result on dismiss. The else branch of onPostExecute handles a
                // null result by toasting the connection-failure text.
                bigFareResult = null;
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // getScreenWH returns [width, height], so the dialog fills the screen.
        int[] wh = DialogUtil.getScreenWH(context);
        lp.width = wh[0];//宽高可设置具体大小
        lp.height = wh[1];
        window.setAttributes(lp);
        dialog.show();
    }

}
