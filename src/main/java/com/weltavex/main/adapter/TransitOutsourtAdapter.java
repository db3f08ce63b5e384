/*
 * Feeds a list of outsourced transit records into a list view and lets the user check records and
 * cancel them on the server. getView binds each record into a recycled row, opens a detail screen
 * when the row body is tapped, and records checked rows in selected, keyed by position. The
 * constructor wires two buttons found in the host view. Cancel turns the selection into an ID
 * list, then CancelOutsourcTask deletes the records one by one through the HTTP helper, shows the
 * reply as a toast and asks the owner through UploadInterface to reload. The print button only
 * prompts when nothing is checked.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.TransitOutsourcInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.main.R;
import com.weltavex.main.activity.TransitOutsourcDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransitOutsourtAdapter extends BaseAdapter {

    private  ArrayList<TransitOutsourcInfo> list;
    private Context context;
    /**
     * One shared holder, reassigned on every getView call, so it points at the row being bound
     * only during that call.
     */
    private TransitOutsourtAdapter.ViewHolder holder;
    /**
     * May be null; every call through it is guarded, so the adapter still works without an owner
     * to notify.
     */
    private UploadInterface uploadInterface;
    private ArrayList<String> idList = new ArrayList<>();
    // checked items, keyed by list position
    private LinkedHashMap<String,TransitOutsourcInfo> selected= new LinkedHashMap<String, TransitOutsourcInfo>();
    private TextView tvPrint ;
    private TextView tvCancel;

    /**
     * The given view must contain both button ids, because listeners are set on the found views
     * straight away.
     */
    public TransitOutsourtAdapter(final Context context, ArrayList<TransitOutsourcInfo> list, View view, UploadInterface uploadInterface) {
        this.list = list;
        this.context = context;
        this.uploadInterface = uploadInterface;
        tvPrint = (TextView) view.findViewById(R.id.tv_transit_outsourc_print);
        tvCancel = (TextView) view.findViewById(R.id.tv_transit_outsourc_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected.size()>0){
                    // idList is replaced by a fresh list built from the selection before the task
                    // starts, and the task keeps its own reference, because doInBackground reads it
                    // on the worker thread. Selection is cleared now, and rows are redrawn unchecked.
                    idList = new ArrayList<>();
                    // LinkedHashMap iterates in insertion order, so IDs are sent in the order the
                    // rows were checked, not in list order.
                    Iterator iterator = selected.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry me = (Map.Entry) iterator.next();
                        TransitOutsourcInfo info = (TransitOutsourcInfo) me.getValue();
                        idList.add(info.getID());
                    }
                    selected.clear();
                    notifyDataSetChanged();
                    CancelOutsourcTask task = new CancelOutsourcTask();
                    task.execute();
                }else {
                    ToastUtil.showShort(context,"请选择外包单");
                }

            }
        });

        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected.size()<1){
                    ToastUtil.showShort(context,"请先选择外包单");

                }
            }
        });
    }

    /**
     * Appends to the current list object, so existing positions keep their meaning and the
     * position keys in selected stay valid.
     */
    public void addList(ArrayList<TransitOutsourcInfo> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void update(ArrayList<TransitOutsourcInfo> list) {
        // Swaps in a new list reference and clears selected, whose position keys indexed the old
        // list.
        this.list = list;
        selected.clear();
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
        // The position doubles as the id, matching the position keys used for the selection.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A null convertView means a freshly inflated row. Its child lookups are done once and
        // kept in the tag for later reuse.
        if (v == null) {
            holder = new TransitOutsourtAdapter.ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.transit_outsourt_listview_item, null);
            holder.tvCode = (TextView) v.findViewById(R.id.tv_transit_item_code1);
            holder.tvDate = (TextView) v.findViewById(R.id.tv_transit_item_date);
            holder.tvTotal = (TextView) v.findViewById(R.id.tv_transit_item_total);
            holder.tvPrincpal = (TextView) v.findViewById(R.id.tv_transit_item_princpal);
            holder.tvAdress = (TextView) v.findViewById(R.id.tv_transit_item_startadress);
            holder.tvGoods = (TextView) v.findViewById(R.id.tv_transit_item_goods);
            holder.tvPayMode = (TextView) v.findViewById(R.id.tv_transit_item_paymode);
            holder.tvFee = (TextView) v.findViewById(R.id.tv_transit_item_fee);
            holder.tvDriver = (TextView) v.findViewById(R.id.tv_transit_item_driver);
            holder.tvStatus = (TextView) v.findViewById(R.id.tv_transit_item_status);
            holder.llContent = (RelativeLayout) v.findViewById(R.id.rl_transit_item_content);
            holder.cb = (CheckBox) v.findViewById(R.id.cb_transit_item_checkbox);
            v.setTag(holder);
        } else {
            holder = (TransitOutsourtAdapter.ViewHolder) v.getTag();
        }
        TransitOutsourcInfo info = list.get(position);
        holder.tvCode.setText(info.getCode());
        holder.tvDate.setText(CommonFun.ConverToString(info.getDateTicks()));
        holder.tvTotal.setText("共" + info.getBillCount() + "票");
        holder.tvPrincpal.setText(info.getNetDeptName()+"  -  "+info.getPrincipal()+" |  ");
        holder.tvDriver.setText("驾驶员: " + info.getActualAarrier() + "  车牌号:"+ info.getActualTruck());
        holder.tvAdress.setText("承运方:" + info.getCustomerName() + " 到达地:" + info.getEndAdd()+"  |  ");
        holder.tvGoods.setText(info.getQty()+"件  "+ info.getWeight()+"  kg  "+info.getVolume()+"m³");
        holder.tvPayMode.setText("送货费: " + info.getSOSGF());
        holder.tvFee.setText("返款: " + info.getReturnedMoney() + " 转出费： " +info.getCostOfOutsource());

        // Only "0" and "1" show tvStatus. Any other or empty status hides it.
        holder.tvStatus.setText("");
        holder.tvStatus.setVisibility(View.GONE);
        if(CommonFun.isNotEmpty(info.getStatus())){
            switch (info.getStatus()){
                case "0":
                    holder.tvStatus.setText("在途");
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    holder.tvStatus.setText("到站");
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The click reads list.get(position) when the click happens, so it uses whatever list is
        // current then, not the info bound above.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TransitOutsourcDetailActivity.class);
                intent.putExtra("transitId",list.get(position).getID());
                intent.putExtra("date",list.get(position).getDateTicks());
                intent.putExtra("code",list.get(position).getCode());
                context.startActivity(intent);
            }
        });

        // The listener must be replaced before the check state is restored below. A recycled row
        // still carries the listener of its old position, and setChecked would otherwise fire it
        // and add or remove that other position's entry.
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // The key is the position as text, so checking the row at position 3 stores
                    // the entry under "3".
                    selected.put(""+position, list.get(position));
                }else{
                    selected.remove(""+position);
                }
            }
        });
        // Restores the check from selected, because a recycled checkbox keeps whatever state its
        // previous row had.
        if(selected.get(""+position)!=null){
            holder.cb.setChecked(true);
        }else {
            holder.cb.setChecked(false);
        }
        return v;
    }

    /**
     * Runs the delete requests off the UI thread and reports the outcome back on it in
     * onPostExecute.
     */
    private class CancelOutsourcTask extends AsyncTask {

        /**
         * The field initializer runs on the UI thread when the task is constructed. It captures
         * the idList built just before, so a later cancel that replaces idList cannot change this
         * run.
         */
        private final ArrayList<String> ids = idList;

        @Override
        protected Object doInBackground(Object[] params) {
            String result = null;
            for(int i=0;i<ids.size();i++){
                JSONObject jsonObject = new JSONObject();
                try {
                    // The key "Id" is the request field the delete call receives for each record.
                    jsonObject.put("Id", ids.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The first failing response stops the loop, so it decides the toast and the
                // refresh. With no failure, the last response decides them.
                result = CallHHBHttpHelper.getDeleteOutSourceRecord(jsonObject.toString());
                if (!CommonFun.isSuccessReply(result)) {
                    break;
                }
            }
            // Null here means the last call returned nothing, or ids was empty. The "NU" marker
            // lets onPostExecute tell this apart from a JSON reply.
            if (result == null) {
                result = "NU";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // o is never null here, because doInBackground replaces a null result with "NU".
            if (o.equals("NU")) {
                ToastUtil.showShort(context, "连接失败");
            } else {
                JSONObject object;
                try {
                    object = new JSONObject(o.toString());
                    // A missing "Code" or "Message" throws JSONException and takes the same path
                    // as an unparsable reply. For example, {"Code":1,"Message":"ok"} triggers a
                    // reload and then a toast of "ok", while {"Code":0,"Message":"fail"} only
                    // shows "fail".
                    int code = object.getInt("Code");
                    String msg = object.getString("Message");
                    // Code 1 or an unreadable reply asks the owner to reload through toFragment.
                    // The server message is shown for any code.
                    if (code == 1) {
                        if (uploadInterface != null) {
                            uploadInterface.toFragment("");
                        }
                    }
                    ToastUtil.showShort(context, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, "连接失败");
                    if (uploadInterface != null) {
                        uploadInterface.toFragment("");
                    }
                }
            }
        }
    }

    /**
     * Holds the row's child views so that a recycled row is rebound without repeating
     * findViewById.
     */
    private class ViewHolder {
        TextView tvCode, tvDate, tvTotal, tvStatus, tvFee, tvAdress, tvGoods, tvPayMode,tvPrincpal,tvDriver;
        RelativeLayout llContent;
        CheckBox cb;
    }
}
