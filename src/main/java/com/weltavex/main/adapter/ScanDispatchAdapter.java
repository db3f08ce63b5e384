/*
 * Shows scanned dispatch records in a checkable list and sends them to the server, either as a
 * loading confirmation or as a new transfer bill filled in through a full-screen dialog. The
 * constructor and addList deduplicate the backing list and update a count label, while getView
 * tracks checked rows by position. truckBill passes this adapter as the callback of a confirm
 * prompt, and dialogConfirm builds a JSON payload from every row and hands it to UploadTask.
 * addBgifare builds the bill dialog, starts NetTask to load department names for its drop-downs,
 * listens for a chosen-car broadcast while the dialog is open, and on save runs AddShipBillInTask
 * or AddShipBillTask. dialogConfirm reads the ID and flag stored by setDistributionId, and every
 * task reports success through the UploadInterface given to setUploadInterface.
 */
package com.weltavex.main.adapter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AddDistributionInfo;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.ScanDispatchInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.main.R;
import com.weltavex.main.activity.ChooseCarActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter that also acts as the confirm callback for its own prompt, so dialogConfirm and
 * dialogCancle are invoked with this adapter's state.
 */
public class ScanDispatchAdapter extends BaseAdapter implements AlertDialogInterface{

    /**
     * Backing rows; the constructor keeps the caller's list object and deduplicates it in place,
     * so the caller sees the same cleaned list.
     */
    private ArrayList<ScanDispatchInfo> list;
    /**
     * Checked rows keyed by their position as a string, for example "3"; getView reads it to
     * restore each checkbox when a row view is reused.
     */
    private LinkedHashMap<String ,ScanDispatchInfo> selected = new LinkedHashMap<>();
    private Context context;
    /**
     * Single holder slot overwritten on every getView call; it is only meaningful while that call
     * runs.
     */
    private ViewHolder holder;
    /**
     * Screen width at index 0 and height at index 1, used to size the bill dialog; it is only
     * filled when the constructor gets a non-null context.
     */
    private int[] wh;
    private TextView tvTottal;
    /**
     * Progress indicator shown while any upload task runs and hidden again in each task's
     * onPostExecute.
     */
    private AVLoadingIndicatorView loading;
    private UploadInterface uploadInterface;
    /**
     * Bill ID sent as "ID" by dialogConfirm; set through setDistributionId.
     */
    private String distributionId;
    /**
     * Picks transfer type "1" when true and "0" when false, both in the confirm payload and in the
     * occupancy-clear call of UploadTask.
     */
    private boolean arriveFlag;
    /**
     * Comma-joined row IDs, rebuilt from null on every dialogConfirm call.
     */
    private String ids;
    private NetInfoDao netInfoDao;
    /**
     * The three car fields belong to the bill dialog opened most recently and are also written by
     * CarBroadCast when a car is chosen.
     */
    private  EditText etDriver;
    private EditText etTruckNum;
    private  EditText etTel;
    /**
     * Bill dialog opened most recently; the add tasks dismiss it after a successful save.
     */
    private Dialog bigfaredialog;

    /**
     * Department records and their display names, replaced together by NetTask on the main thread
     * so each name index matches a record index.
     */
    private List<NetInfo> netInfos;
    private ArrayList<String> netList = new ArrayList<>();
    private LinkedHashMap<ScanDispatchInfo, Integer> sameInfo = new LinkedHashMap<>();

    /**
     * Running sums for the bill summary; addBgifare sets them back to zero before adding up the
     * rows, since the fields outlive each dialog.
     */
    private double qtytotal;
    private double weighttotal;
    private double volumetotal ;

    /**
     * The passed view must contain the total text and the loading indicator, since both are looked
     * up here without null checks.
     */
    public ScanDispatchAdapter(Context context, ArrayList<ScanDispatchInfo> list, View view) {
        this.context = context;
        this.list = list;
        // drop duplicate entries
        Set set = new LinkedHashSet(this.list);
        // Duplicates are judged by ScanDispatchInfo's equals and hashCode; the refilled list
        // keeps scan order.
        this.list.clear();
        this.list.addAll(set);
        tvTottal = (TextView) view.findViewById(R.id.tv_trunk_loading_total_text);
        // The count is taken after deduplication, so it shows distinct rows only.
        tvTottal.setText("合计共"+this.list.size()+"票");
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.av_loading);
        if (context != null){
            netInfoDao = new NetInfoDao(context);
            wh = DialogUtil.getScreenWH(context);
        }
        // The indicator starts hidden and is only shown while an upload is in flight.
        loading.setVisibility(View.INVISIBLE);
    }

    public void setUploadInterface(UploadInterface uploadInterface) {
        this.uploadInterface = uploadInterface;
    }

    /**
     * Merges the new items, then deduplicates the whole list the same way as the constructor,
     * keeping rows that are already shown in place.
     */
    public void addList(ArrayList<ScanDispatchInfo> list) {
        this.list.addAll(list);
        Set set = new LinkedHashSet(this.list);
        this.list.clear();
        this.list.addAll(set);
        // Recounts after merging, so the label always matches the deduplicated size.
        tvTottal.setText("合计共"+this.list.size()+"单");
        notifyDataSetChanged();
    }

    /**
     * Must run before the user confirms loading, since dialogConfirm reads both values.
     */
    public void setDistributionId(String distributionId,boolean arrfiveFlag){
        this.distributionId = distributionId;
        this.arriveFlag = arrfiveFlag;
    }

    /**
     * Swaps in the given list object as the backing list and redraws; checked state stays keyed by
     * position, not by record.
     */
    public void updates(ArrayList<ScanDispatchInfo> list){
        this.list =list;
        notifyDataSetChanged();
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
        return position;
    }

    /**
     * Runs with this adapter as the callback registered by truckBill; builds one request covering
     * every row, not only checked rows, stamped with the current time.
     */
    @Override
    public void dialogConfirm() {
        Calendar calendar = Calendar.getInstance();
        String date = CommonFun.ConverToString_PreciseMinuteSecond(calendar.getTime());
        ids =null;
        JSONObject object = new JSONObject();
        try {
            object.put("ID",distributionId);
            object.put("Date",date);
            // The same flag also chooses the occupancy-clear argument in UploadTask, so type and
            // clear call always agree.
            if (arriveFlag){
                object.put("TranshipType","1");
            }else {
                object.put("TranshipType","0");
            }
            JSONArray jsonArray = new JSONArray();
            for (int i=0;i<list.size();i++){
                ScanDispatchInfo info = list.get(i);
                // Joins IDs with commas without a leading separator; rows with IDs "A" and "B"
                // give "A,B".
                if (CommonFun.isEmpty(ids)){
                    ids = info.getID();
                }else {
                    ids = ids+","+info.getID();
                }
                JSONObject ob = new JSONObject();
                ob.put("CompactID",info.getID());
                // TranshipQty and Inventory both carry the remaining quantity, while TotalQty
                // carries the full quantity; the three fee shares are always sent as "0".
                ob.put("TranshipQty",info.getResidue());
                ob.put("Wgt",""+info.getWeight());
                ob.put("Spc",""+info.getVolume());
                ob.put("TotalQty",""+info.getQty());
                ob.put("Inventory", ""+info.getResidue());
                ob.put("TranFeeShare","0");
                ob.put("UpFeeShare","0");
                ob.put("DownFeeShare","0");
                ob.put("InventoryID",info.getInventoryID());
                ob.put("Code",info.getCode());
                jsonArray.put(ob);
            }
            object.put("EditTablesDatas",jsonArray);
            // Shown before the task starts so the user sees progress; UploadTask hides it in
            // onPostExecute.
            loading.setVisibility(View.VISIBLE);
            UploadTask task = new UploadTask();
            task.execute(object.toString());
        } catch (JSONException e) {
            // A JSON failure only prints the stack trace; no task starts and the indicator stays
            // as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void dialogCancle() {

    }

    /**
     * Uses the holder pattern: a new view is inflated only when none is recycled, otherwise its
     * holder is read back from the tag.
     */
    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        if (v == null){
            v = LayoutInflater.from(context).inflate(R.layout.distribution_listview_item,null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) v.findViewById(R.id.cb_distribution_item_check);
            holder.tvCode = (TextView) v.findViewById(R.id.tv_distribution_item_code);
            holder.tvAdress = (TextView) v.findViewById(R.id.tv_distribution_item_adress);
            holder.tvGoods= (TextView) v.findViewById(R.id.tv_distribution_item_goods);
            v.setTag(holder);
        }else {
            holder = (ViewHolder) v.getTag();
        }
        final ScanDispatchInfo info = list.get(position);

        // The listener is replaced before setChecked runs below, so the setChecked call updates
        // selected for this position rather than for the position the recycled view showed before.
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    selected.put(position+"",info);
                }else {
                    selected.remove(position+"");
                }
            }
        });
        holder.tvCode.setText(info.getCode());
        holder.tvAdress.setText(info.getBeginAdd()+" - "+info.getEndAdd());
        holder.tvGoods.setText(info.getGoodsName()+info.getQty()+"件/"+info.getWeight()+"kg/"+info.getVolume()+"m³");
        // Restores the check state from selected, so scrolling keeps ticks on the same positions.
        if (selected.get(position+"") != null){
            holder.cb.setChecked(true);
        }else {
            holder.cb.setChecked(false);
        }
        return v;
    }

    /**
     * Passes this adapter as the callback of the confirm prompt; loading itself is sent from
     * dialogConfirm.
     */
    public void truckBill(){
        DialogUtil.createAlertDialog(context,"请问是否确认装车?",null,this);
   }

    private  class ViewHolder{
        CheckBox cb;
        TextView tvCode;
        TextView tvAdress;
        TextView tvGoods;
    }

    /**
     * Runs the loading confirmation off the main thread; its single argument is the JSON string
     * built by dialogConfirm.
     */
    private class UploadTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] objects) {
            // Clears the occupancy for the same transfer type before the confirmation is posted.
            if (arriveFlag){
                CallHHBHttpHelper.getOccupyClearForTranshipBill("1");
            }else{
                CallHHBHttpHelper.getOccupyClearForTranshipBill("0");
            }
            String result = CallHHBHttpHelper.getScanConfirmLoadForTranship(objects[0].toString());
            // A null response is mapped to the "NU" marker so onPostExecute can tell a connection
            // failure from a server reply.
            if (result == null){
                result = "NU";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            loading.setVisibility(View.GONE);
            // The marker yields a connection-failure toast; any other result is parsed as JSON
            // with a numeric Code and a Message.
            if (result.equals("NU")){
                ToastUtil.showShort(context,"连接失败，请重新登录");
            }else {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    int code = object.getInt("Code");
                    String msg = object.getString("Message");
                    // Code 1 means success and notifies the fragment and the adapter side with the
                    // "truck" tag; the server message is shown in every parsed case.
                    if (code == 1){
                        uploadInterface.toFragment(null);
                        uploadInterface.toAddpter("truck",null);
                    }
                    ToastUtil.showShort(context,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds and shows the full-screen transfer-bill dialog; the info holds the chosen dates and
     * departments and is changed in place by the drop-downs, while arrflag picks which save task
     * runs.
     */
    public void addBgifare(final AddDistributionInfo distributionInfo, final boolean arrflag){
        // Loads the department list in the background so the drop-downs have entries. Until it
        // finishes, netList may be empty.
        NetTask netTask = new NetTask();
        netTask.execute();

        // Totals are reset because the fields keep values from an earlier dialog.
        qtytotal=0;
        weighttotal=0;
        volumetotal=0;
        // Rows are only added when distributionInfo is non-null; the save listener posts whatever
        // this array holds.
        final  JSONArray jsonArray= new JSONArray();
        final CarBroadCast broadCast = new CarBroadCast();
        // Registered for each dialog and unregistered in the dismiss listener below, so every
        // opened dialog pairs one register with one unregister.
        context.registerReceiver(broadCast,new IntentFilter("com.weltavex.programmerproject.tabfragments.choosecar"));
        bigfaredialog = new Dialog(context,R.style.dialog);
         View view = LayoutInflater.from(context).inflate(R.layout.add_distribution_truck1_layout,null);
        bigfaredialog.setContentView(view);
        ImageView ivBack=(ImageView)view.findViewById(R.id.iv_back);
        TextView tvBack=(TextView)view.findViewById(R.id.tv_back);
        TextView tvSave =(TextView)view.findViewById(R.id.tv_adddistribution_save);
        TextView tvCancel =(TextView)view.findViewById(R.id.tv_adddistribution_cancel);
        final TextView tvPrincpal =(TextView)view.findViewById(R.id.tv_adddistribution_princpal);
        final TextView tvBills =(TextView)view.findViewById(R.id.tv_adddistribution_bills);
        final TextView etOutdepat =(TextView)view.findViewById(R.id.tv_adddistribution_outdepat1);
        final TextView etIndepat =(TextView)view.findViewById(R.id.tv_adddistribution_indepat1);
        etDriver =(EditText)view.findViewById(R.id.tv_adddistribution_driver);
        etTruckNum =(EditText)view.findViewById(R.id.tv_adddistribution_trucknum);
        etTel =(EditText)view.findViewById(R.id.tv_adddistribution_tel);
        final TextView etTurnFee =(TextView)view.findViewById(R.id.tv_adddistribution_turnfee);
        final EditText etCurrent =(EditText)view.findViewById(R.id.tv_adddistribution_payfee);
        final EditText etBackPay =(EditText)view.findViewById(R.id.tv_adddistribution_backpay);
        final EditText etCollect =(EditText)view.findViewById(R.id.tv_adddistribution_deliverpay);
        final EditText etUnload =(EditText)view.findViewById(R.id.tv_adddistribution_unloading);
        final EditText etLoad =(EditText)view.findViewById(R.id.tv_adddistribution_loading);
        final EditText etDisgroup =(EditText)view.findViewById(R.id.tv_adddistribution_syuc);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bigfaredialog.dismiss();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bigfaredialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bigfaredialog.dismiss();
            }
        });

        // The outgoing and incoming department fields share one drop-down; kind 1 updates the
        // outgoing side and kind 2 the incoming side.
        etOutdepat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                selectNetDepat(etOutdepat,distributionInfo,1);
            }
        });

        etIndepat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                selectNetDepat(etIndepat,distributionInfo,2);
            }
        });

        // Opens the car picker; its result arrives through the broadcast registered above and
        // fills the driver, plate and phone fields.
        etDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,ChooseCarActivity.class);
                intent.putExtra("trackId","trackId");
                context.startActivity(intent);
            }
        });
        // keeps the total fee in sync with the three payment fields
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Recomputes the total from the three payment fields on every edit; empty fields count
            // as 0 and parsing is given 0 as the fallback, so "100", "" and "20.5" give 120.5.
            @Override
            public void afterTextChanged(Editable editable) {
                String cash = etCurrent.getText().toString();
                String backpay = etBackPay.getText().toString();
                String deliverpay = etCollect.getText().toString();
                double cashValue = 0;
                double backPayValue = 0;
                double deliver = 0;
                if(CommonFun.isNotEmpty(cash)){
                    cashValue = FonYuanStringUtils.tryParseDouble(cash, 0);
                }
                if (CommonFun.isNotEmpty(backpay)){
                    backPayValue = FonYuanStringUtils.tryParseDouble(backpay, 0);
                }
                if (CommonFun.isNotEmpty(deliverpay)){
                    deliver = FonYuanStringUtils.tryParseDouble(deliverpay, 0);
                }
                etTurnFee.setText(""+(cashValue+backPayValue+deliver));
            }
        };
        // Attached before the fields are filled below, so filling them recomputes the total and
        // replaces the turn fee taken from distributionInfo.
        etCurrent.addTextChangedListener(textWatcher);
        etBackPay.addTextChangedListener(textWatcher);
        etCollect.addTextChangedListener(textWatcher);

        if(distributionInfo != null){
            for(int i =0;i < list.size();i++){
                ScanDispatchInfo info = list.get(i);
                // Sums as doubles; rows with quantities 3 and 5 and weights 10 and 2.5 give 8.0
                // pieces and 12.5 kg in the summary.
                qtytotal += info.getQty();
                weighttotal += info.getWeight();
                volumetotal+= info.getVolume();
                JSONObject tableRow = new JSONObject();
                try {
                    tableRow.put("CompactID",info.getID());
                    // Same row fields as the confirm payload except that InventoryID and Code are
                    // not sent here.
                    tableRow.put("TranshipQty",""+info.getResidue());
                    tableRow.put("Wgt",""+info.getWeight());
                    tableRow.put("Spc",""+info.getVolume());
                    tableRow.put("TotalQty",""+info.getQty());
                    tableRow.put("Inventory", ""+info.getResidue());
                    tableRow.put("TranFeeShare","0");
                    tableRow.put("UpFeeShare","0");
                    tableRow.put("DownFeeShare","0");
                    jsonArray.put(tableRow);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            tvPrincpal.setText(AppStaticInfo.getUserLoginName());
            tvBills.setText(list.size()+"票  "+qtytotal+"件 "+weighttotal+"kg  "+volumetotal+"m³");

            // The suffixes match the ones the drop-down writes, so the text looks the same before
            // and after a pick.
            etOutdepat.setText(distributionInfo.getOutdeptname()+"  -");
            etIndepat.setText(distributionInfo.getIndeptnmae()+"  |");
            etDriver.setText(distributionInfo.getDriver());
            etTruckNum.setText(distributionInfo.getTrucknum());
            etTel.setText(distributionInfo.getDrivertel());
            etTurnFee.setText(distributionInfo.getTurnfee());
            etCurrent.setText(distributionInfo.getCash());
            etBackPay.setText(distributionInfo.getBackpay());
            etCollect.setText(distributionInfo.getDeliver());
            etUnload.setText(distributionInfo.getSyutf());
            etLoad.setText(distributionInfo.getSltf());
            etDisgroup.setText(distributionInfo.getDisgroup());
        }
        // Reads the fields at click time; empty fee fields are sent as "0", and dates and
        // department IDs come from distributionInfo, including any drop-down changes.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject object = new JSONObject();
                try {
                    String turnfee=etTurnFee.getText().toString();
                    String cash=etCurrent.getText().toString();
                    String backpay=etBackPay.getText().toString();
                    String deliver=etCollect.getText().toString();
                    String syutf=etUnload.getText().toString();
                    String sltf=etLoad.getText().toString();

                    if (CommonFun.isEmpty(turnfee)){
                        turnfee="0";
                    }
                    if (CommonFun.isEmpty(cash)){
                        cash="0";
                    }
                    if (CommonFun.isEmpty(backpay)){
                        backpay="0";
                    }
                    if (CommonFun.isEmpty(deliver)){
                        deliver="0";
                    }
                    if (CommonFun.isEmpty(syutf)){
                        syutf="0";
                    }
                    if (CommonFun.isEmpty(sltf)){
                        sltf="0";
                    }
                    object.put("Code", "");
                    object.put("TranshipDate", distributionInfo.getDate());
                    object.put("NetDeptID", distributionInfo.getOutdeptid());
                    object.put("ArrNetID", distributionInfo.getIndeptid());
                    object.put("PrincipalID", AppStaticInfo.getUserInfo().getEmployeeID());
                    object.put("Principal", AppStaticInfo.getUserLoginName());
                    object.put("VehicleNumber", etTruckNum.getText().toString());
                    object.put("Driver", etDriver.getText().toString());
                    object.put("Telephone", etTel.getText().toString());
                    object.put("TranshipFee", turnfee);
                    object.put("S-PFP",cash);
                    object.put("S-PoD", deliver);
                    object.put("S-PoAA", backpay);
                    object.put("DisGrup",etDisgroup.getText().toString());
                    object.put("S-LTF", sltf);
                    object.put("S-UTF", syutf);
                    object.put("Summary", "");
                    object.put("Comment", "");

                    object.put("EditTablesDatas",jsonArray);
                    loading.setVisibility(View.VISIBLE);
                    // True posts an incoming bill and false an outgoing one; each task clears the
                    // matching occupancy type first.
                    if(arrflag){
                        AddShipBillInTask addShipBillInTask=new AddShipBillInTask();
                        addShipBillInTask.execute(object.toString());
                    }else {
                        AddShipBillTask task = new AddShipBillTask();
                        task.execute(object.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Unregistering here ties the receiver's lifetime to this dialog, whichever way it is
        // closed.
        bigfaredialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                context.unregisterReceiver(broadCast);
            }
        });

        // Sizes the window to the screen values in wh before showing.
        Window dialogWindow = bigfaredialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width=wh[0];
        lp.height=wh[1];
        dialogWindow.setAttributes(lp);
        bigfaredialog.show();
    }

    /**
     * Shows a 200-pixel-wide focusable drop-down under the given field and writes the picked
     * department into both the field and distributionInfo.
     */
    private  void selectNetDepat(final TextView editText, final AddDistributionInfo distributionInfo,final int kind){
        View view  = LayoutInflater.from(context).inflate(R.layout.drop_down_popup_layout,null);
        final PopupWindow pw = new PopupWindow(view, 200, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(editText);
        ListView listView = (ListView) view.findViewById(R.id.lv_drop_down_popwindow);

        // Captures the records list together with the names list the adapter gets, so a later
        // NetTask swap cannot shift the indexes of an open drop-down.
        final List<NetInfo> infos = netInfos;
        // If NetTask has not finished, netList is still the initial empty list and the drop-down
        // shows no entries.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,R.layout.dropdownview_listview_item_layout,R.id.tv_listview_item_name,netList);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (kind == 1){
                    // The position indexes the netInfos captured with this netList. NetTask builds
                    // netList one entry per netInfos entry in the same order, so both stay aligned.
                    editText.setText(infos.get(position).getNetDeptName()+"  -");
                    distributionInfo.setOutdeptname(infos.get(position).getNetDeptName());
                    distributionInfo.setOutdeptid(infos.get(position).getNetDeptID());
                } else {
                    editText.setText(infos.get(position).getNetDeptName()+"  |");
                    distributionInfo.setIndeptnmae(infos.get(position).getNetDeptName());
                    distributionInfo.setIndeptid(infos.get(position).getNetDeptID());
                }
                pw.dismiss();
            }
        });
    }

    /**
     * Loads department records for the logged-in server from the local store and builds the
     * matching display names in the same order.
     */
    private class NetTask extends AsyncTask{
        private List<NetInfo> infos;
        private ArrayList<String> names = new ArrayList<>();

        @Override
        protected Object doInBackground(Object[] objects) {
            // The status is "Y" when records were found and "N" otherwise; onPostExecute swaps the
            // lists in either case.
            String status ="N";
            infos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
            if (infos != null){
                for (int i=0;i<infos.size();i++){
                    // A contact is appended in parentheses when present, so name "Hub" with
                    // contact "desk" shows as "Hub(desk)", otherwise just the name.
                    if (CommonFun.isNotEmpty(infos.get(i).getNetDeptContact())){
                        names.add(infos.get(i).getNetDeptName()+"("+infos.get(i).getNetDeptContact()+")");
                    }else {
                        names.add(infos.get(i).getNetDeptName());
                    }
                }
                status = "Y";
            }
            return status;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Swapped in on the main thread, so a shown drop-down never sees the lists change.
            netInfos = infos;
            netList = names;
        }
    }

    /**
     * Fills the driver, plate and phone fields from the chosen car sent by the car picker under
     * the "ChoosCar" extra.
     */
    private class CarBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            ChooseCarInfo carInfo = (ChooseCarInfo) bundle.getSerializable("ChoosCar");
            // Writes only once a bill dialog has created the fields.
            if (etDriver != null){
                etDriver.setText(carInfo.getDriverName());
                etTruckNum.setText(carInfo.getNumber());
                etTel.setText(carInfo.getMasterTelephone());
            }
        }
    }

    /**
     * Posts an incoming transfer bill after clearing occupancy for type "1"; the null-to-"NU"
     * mapping matches UploadTask.
     */
    private class AddShipBillInTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] objects) {
            CallHHBHttpHelper.getOccupyClearForTranshipBill("1");
            String result = CallHHBHttpHelper.getAddTranshipBillIn(objects[0].toString());
            if (result == null){
                result = "NU";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            loading.setVisibility(View.INVISIBLE);
            if (result.equals("NU")){
                ToastUtil.showShort(context,"连接失败，请重新登录");
            }else {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    int code = object.getInt("Code");
                    // On Code 1 the dialog is dismissed, which also unregisters its car receiver,
                    // and the adapter callback runs only if an UploadInterface was set.
                    if (code == 1){
                        bigfaredialog.dismiss();
                        if (uploadInterface != null){
                            uploadInterface.toAddpter(null,null);
                        }
                    }
                    String msg = object.getString("Message");
                    ToastUtil.showShort(context,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as AddShipBillInTask, but clears occupancy for type "0" and posts an outgoing
     * bill.
     */
    private class AddShipBillTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] objects) {
            CallHHBHttpHelper.getOccupyClearForTranshipBill("0");
            String result = CallHHBHttpHelper.getAddTranshipBillOut(objects[0].toString());
            if (result == null){
                result = "NU";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            loading.setVisibility(View.INVISIBLE);
            if (result.equals("NU")){
                ToastUtil.showShort(context,"连接失败，请重新登录");
            }else {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    int code = object.getInt("Code");
                    // Success closes the dialog and notifies the callback if set; the server
                    // message is shown whatever the code.
                    if(code==1){
                        bigfaredialog.dismiss();
                        if (uploadInterface != null){
                            uploadInterface.toAddpter(null,null);
                        }
                    }
                    String msg = object.getString("Message");
                    ToastUtil.showShort(context,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
