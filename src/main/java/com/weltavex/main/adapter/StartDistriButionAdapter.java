/*
 * Shows tranship bills in a list where each row can be checked, opened or passed on, and deletes
 * the checked bills on a background task. getView binds each TranshipBillInfo to a recycled row
 * and records checked rows in a map keyed by position. canelBill turns that map into an ID list,
 * and CancelTask sends the deletes and reports back through UploadInterface.toFragment. Row taps
 * go out through UploadInterface.toAddpter or PassString.setString, so both must be set before
 * rows are tapped. Both list-changing methods clear the selection, since its keys are row
 * positions.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.TranshipBillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartDistriButionAdapter extends BaseAdapter{
    private Context context;
    private ViewHolder holder;
    private ArrayList<TranshipBillInfo> list;
    private UploadInterface uploadInterface;
    /**
     * Chooses which row action is visible: true shows the continue label, false shows the truck
     * label.
     */
    private boolean scanFlag;
    /**
     * Checked rows, keyed by row position as a string (row 4 is "4"), in the order they were
     * checked; canelBill reads the bills from here.
     */
    private LinkedHashMap<String,TranshipBillInfo> selected = new LinkedHashMap<String, TranshipBillInfo>();
    /**
     * IDs gathered by canelBill; each CancelTask copies them when it is constructed.
     */
    private ArrayList<String> idList = new ArrayList<String>();
    private PassString passString;



    /**
     * Does not refresh the list, so the new mode shows only on rows bound afterwards.
     */
    public void setScanFlag(boolean flag){
        this.scanFlag = flag;
    }


    public StartDistriButionAdapter(Context context, ArrayList<TranshipBillInfo> list, UploadInterface uploadInterface){
        this.context = context;
        this.list = list;
        this.uploadInterface = uploadInterface;
        selected.clear();
    }

    /**
     * Appends into the same list object passed to the constructor, so the caller's list grows too.
     */
    public void addList(ArrayList<TranshipBillInfo> ls){
        list.addAll(ls);
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps a reference to ls instead of copying it, so later changes the caller makes to ls show
     * on the next redraw.
     */
    public void updates(ArrayList<TranshipBillInfo> ls){
        list = ls;
        selected.clear();
        notifyDataSetChanged();
    }

    public void setPassString(PassString passString){
        this.passString = passString;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.startdistribution_listview_item_layout, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_start_distribution_item_check);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_code);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_date);
            holder.tvPrincpal = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_princpal);
            holder.tvTurnFee = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_turnfee);
            holder.tvNetDpat = (TextView)convertView.findViewById(R.id.tv_start_distribution_item_netdpat);
            holder.tvGoods = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_goods);
            holder.tvCars = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_car);
            holder.tvTruck = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_truck);
            holder.llContent = (LinearLayout)convertView.findViewById(R.id.ll_start_distribution_2);
            holder.tvContinue = (TextView) convertView.findViewById(R.id.tv_start_distribution_item_continue);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the hidden view's space, so the row layout is the same
        // in both modes.
        if(scanFlag) {
            holder.tvContinue.setVisibility(View.VISIBLE);
            holder.tvTruck.setVisibility(View.INVISIBLE);
        }else{
            holder.tvContinue.setVisibility(View.INVISIBLE);
            holder.tvTruck.setVisibility(View.VISIBLE);
        }

        final TranshipBillInfo info = list.get(position);
            holder.tvCode.setText(info.getCode());
            // The ticks must convert to a long; a failed conversion is not caught here.
            holder.tvDate.setText(CommonFun.ConverToString(Long.valueOf(info.getTranshipDateTicks())));
            holder.tvPrincpal.setText(info.getPrincipal()+"   |");
            holder.tvTurnFee.setText("转运费： "+info.getTranshipFee());
            holder.tvNetDpat.setText(info.getNetDeptName()+"  -  "+info.getArrNetName());
            // For 3 bills of 10 pieces, 1.5 m³ and 200 kg this reads "3票  10件  1.5m³  200kg".
            holder.tvGoods.setText(info.getBillCount()+"票  "+
                    info.getQty()+"件  "+info.getVolume()+"m³  "+info.getWeight()+"kg");
            holder.tvCars.setText("驾驶员: "+info.getDriver()+"   车牌号："+info.getVehicleNumber()+"   电话: "+info.getTelephone());
            // The second argument tells the receiver which part of the row was tapped: "cntent"
            // for the body, "truck" for the truck label.
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                uploadInterface.toAddpter(info.getID(),"cntent");
                }
            });
            holder.tvTruck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                uploadInterface.toAddpter(info.getID(),"truck");
                }
            });

            // The listener is set before setChecked below, so setChecked on a recycled checkbox
            // fires this row's listener, which only rewrites this row's own entry. With the order
            // swapped, the previous row's listener would fire and add or drop that other position.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        selected.put(position+"",info);
                    }else{
                        selected.remove(position+"");
                    }
                }
            });
            if(selected.get(position+"") != null){
                holder.cb.setChecked(true);
            }else{
                holder.cb.setChecked(false);
            }

        // passString is null until setPassString is called.
        holder.tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passString.setString(info.getID(),info.getArrNetName(),info.getVehicleNumber());

            }
        });
        return convertView;
    }

    /**
     * Shows a prompt when nothing is checked; otherwise collects the checked bills' IDs in check
     * order and starts one CancelTask.
     */
    public void canelBill(){
        if(selected.size() == 0){
            ToastUtil.showShort(context,"请选择分拨单");
        }else{
            idList.clear();
            for(Map.Entry<String,TranshipBillInfo> me : selected.entrySet()){
                TranshipBillInfo  info = me.getValue();
                idList.add(info.getID());
            }
            CancelTask cancelTask = new CancelTask();
            cancelTask.execute();
        }
    }

    /**
     * Sends one delete request per ID, one after another, and stops at the first failed reply,
     * which reaches onPostExecute; when every request succeeds the last reply does.
     */
    private class CancelTask extends AsyncTask{
        /**
         * Copied when canelBill creates the task, on the calling thread, so a later canelBill
         * clearing idList cannot change the IDs this task sends.
         */
        private final ArrayList<String> ids = new ArrayList<String>(idList);

        @Override
        protected Object doInBackground(Object[] params) {
            String result = null;
            for(int i = 0; i < ids.size();i++){
                JSONObject json = new JSONObject();
                try {
                    json.put("ID",ids.get(i));
                    json.put("TranshipType","0");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // result keeps only the latest reply. With IDs A, B, C where B fails, A's reply is
                // dropped, C is never sent, and B's reply is what onPostExecute shows.
                result  = CallHHBHttpHelper.getDeleteTranshipBill(json.toString());
                if(!CommonFun.isSuccessReply(result)){
                    break;
                }
            }
            // "NU" marks a null reply. This lets onPostExecute tell a failed
            // connection apart from a JSON reply.
            if(result == null){
                result = "NU";
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if(o.equals("NU")){
                ToastUtil.showShort(context, "连接失败，请重新登录!");
            }else{
                try {
                    JSONObject json = new JSONObject(o.toString());
                    // Code 1 asks the host to reload through toFragment; any other code only shows
                    // the message. A reply that is not JSON, or that lacks Code or Message, lands
                    // in the catch, which also asks for a reload.
                    int code = json.getInt("Code");
                    String msg = json.getString("Message");
                    ToastUtil.showShort(context,msg);
                    if (code == 1){
                        if(uploadInterface != null) {
                            uploadInterface.toFragment("");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, "操作失败");
                    if(uploadInterface != null){
                        uploadInterface.toFragment("");
                    }
                }

            }
        }
    }


    /**
     * Row views are found once per inflated row and kept as its tag, so a recycled row skips
     * findViewById.
     */
    private class ViewHolder{
        CheckBox cb;
        TextView tvCode;
        TextView tvDate;
        TextView tvPrincpal;
        TextView tvTurnFee;
        TextView tvNetDpat;
        TextView tvGoods;
        TextView tvCars;
        TextView tvTruck;
        LinearLayout llContent;
        TextView tvContinue;


    }
}
