/*
 * Lists loss-report entries with a checkbox on each row and cancels the loss report of one checked
 * entry. The constructor takes the host view's loading indicator, total label and right button,
 * and de-duplicates the list. getView builds each row through setItemView, whose checkbox listener
 * records checked rows in selected, keyed by position. Tapping the right button with exactly one
 * row checked opens a confirm dialog. Its callback, dialogConfirm, runs CancelTask with that
 * entry's id, and the reply is shown as a toast before the UploadInterface is asked to refresh
 * through toFragment(null).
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
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.HavLossInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HavLossAdapter extends BaseAdapter implements UploadInterface, AlertDialogInterface {

    private ArrayList<HavLossInfo> list = new ArrayList<HavLossInfo>();

    /**
     * Checked rows, keyed by list position as a string rather than by the HavLossInfo object;
     * insertion order is kept.
     */
    private LinkedHashMap<String, HavLossInfo> selected = new LinkedHashMap<String, HavLossInfo>();

    private ArrayList<BillInfo> billInfos = new ArrayList<>();

    /**
     * Holder of the row being bound right now; setItemView reassigns it on every call, so it is
     * not kept per row.
     */
    private ViewHolder holder;

    private Context context;

    private UploadInterface uploadInterface;
    private TextView tvRight;
    private TextView tvLeft;
    private AVLoadingIndicatorView loading;

    /**
     * view must contain the loading indicator, the total label and the right button, and all three
     * are kept. havLossInfo itself becomes the backing list.
     */
    public HavLossAdapter(final Context context, ArrayList<HavLossInfo> havLossInfo, UploadInterface toFragment, View view){
        this.context = context;
        this.list = havLossInfo;
        this.uploadInterface = toFragment;
        // This is the caller's list, so the caller's list is also de-duplicated in place.
        // Duplicates are judged by HavLossInfo equals and hashCode; the first occurrence of each
        // keeps its order.
        Set set = new LinkedHashSet(list);
        list.clear();
        list.addAll(set);

        loading = (AVLoadingIndicatorView)view.findViewById(R.id.av_loading);
        tvRight = view.findViewById(R.id.tv_reportloss_right);
        tvLeft = view.findViewById(R.id.tv_reportloss_total);
        // The count is taken after de-duplication because havLossInfo and list are the same
        // object.
        tvLeft.setText("共"+havLossInfo.size()+"票");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly one checked row opens the confirm dialog; zero, two or more checked
                // rows show a toast instead.
                if (selected.size()<2 && selected.size()!=0){
                    cancelLost();
                }else {
                    ToastUtil.showShort(context,"请选择一张");
                }
            }
        });


    }

    public void add(ArrayList<HavLossInfo> newList){
        // The selection is cleared before the merged list is de-duplicated.
        selected.clear();
        // Appends, then runs the LinkedHashSet pass again, so an incoming entry equal to an
        // existing one is dropped and the existing one keeps its place. For example, [A,B] plus
        // [B,C] gives [A,B,C].
        list.addAll(newList);
        Set set = new LinkedHashSet(list);
        list.clear();
        list.addAll(set);
        notifyDataSetChanged();
        tvLeft.setText("共"+list.size()+"票");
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setItemView(convertView,list.get(position),position);
    }


    @Override
    public void dialogConfirm() {
        // Walks to the last entry of the map. The button opens the dialog only when one row is
        // checked, so that entry is the single selected one.
        Iterator iterator = selected.entrySet().iterator();
        HavLossInfo dao = null;
        while(iterator.hasNext()) {
            Map.Entry me = (Map.Entry)iterator.next();
            dao = (HavLossInfo)me.getValue();
        }
        String id = dao.getLoasId();
        // The indicator is hidden again in CancelTask.onPostExecute.
        loading.show();
        CancelTask task = new CancelTask();
        task.execute(id);

    }

    @Override
    public void dialogCancle() {

    }

    private class ViewHolder{
        TextView tvCode;
        TextView tvDate;
        TextView tvAdress;
        TextView tvTotal;
        TextView tvProduct;
        TextView tvLossPeople;
        TextView tvLossDate;
        TextView tvPrincipal;
        TextView tvBranchAdress;
        CheckBox checkBox;
    }

    /**
     * Inflates a row and caches a ViewHolder in the view tag when v is null, and reuses the tag
     * otherwise. i is the list position, used as the selection key.
     */
    private View setItemView(View v, final HavLossInfo info, final int i){

        if (v==null){

            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.reportloss_havitem_layout,null);
            holder.tvCode = (TextView)v.findViewById(R.id.tv_reportloss_code);
            holder.tvDate = (TextView)v.findViewById(R.id.tv_reportloss_date);
            holder.tvAdress = (TextView)v.findViewById(R.id.tv_reportloss_adress);
            holder.tvTotal = (TextView)v.findViewById(R.id.tv_reportloss_total);
            holder.tvProduct = (TextView)v.findViewById(R.id.tv_reportloss_product);
            holder.tvLossPeople = (TextView)v.findViewById(R.id.tv_reportloss_losspeople);
            holder.tvLossDate = (TextView)v.findViewById(R.id.tv_reportloss_lossdate);
            holder.tvPrincipal = (TextView)v.findViewById(R.id.tv_reportloss_principal);
            holder.tvBranchAdress = (TextView)v.findViewById(R.id.tv_reportloss_branchAdress);
            holder.checkBox = (CheckBox)v.findViewById(R.id.cb_reportlosst);
            v.setTag(holder);
        }else
            holder = (ViewHolder) v.getTag();

        holder.tvCode.setText("运单号:  " + info.getCode());

        try {
            // Long.valueOf throws on a null or non-numeric value. The exception is swallowed and
            // the date text is cleared.
            Long ticks = Long.valueOf(info.getBillDateTicks());
            String date = CommonFun.ConverToString(ticks);
            holder.tvDate.setText(date);
        }catch (Exception e){
            holder.tvDate.setText("");
        }

        try {
            Long ticks = Long.valueOf(info.getLostDateTicks());
            String date = CommonFun.ConverToString(ticks);
            holder.tvLossDate.setText(date);
        }catch (Exception e){
            holder.tvLossDate.setText("");
        }

        holder.tvAdress.setText(info.getBeginAdd() + " - " + info.getEndAdd() + "     |");
        holder.tvTotal.setText("到付金额:   " + info.getDaofu());
        holder.tvProduct.setText(info.getGoodsName() + "  " + info.getPackageName() + info.getQty() + "件  " + info.getWeight() + "吨  " + info.getVolume() + "方");
        holder.tvLossPeople.setText("挂失人:  " + info.getLostName());
        holder.tvPrincipal.setText("经手人:  " + info.getPrincipal());
        holder.tvBranchAdress.setText("网点： " + info.getNetName());

        // The listener is replaced before setChecked below, so the programmatic check fires this
        // row's own listener, which only writes back the state already in selected. In the other
        // order, a recycled view's old listener would edit the selection of its former position.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    selected.put(i+"",info);
                else
                    selected.remove(i+"");
            }
        });

        // Restores the check state from selected so a recycled view does not show another row's
        // check mark.
        if (selected.get(i+"")!=null)
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        return v;

    }

    @Override
    public void toFragment(String seradata) {

    }

    @Override
    public void toAddpter(String netpath, String loapath) {

    }

    private void cancelLost(){
        // Passes this adapter as the dialog callback, so confirming runs dialogConfirm.
        DialogUtil.createAlertDialog(context,"确定取消挂失吗？",null,this);
    }

    /**
     * Sends the cancel-loss request off the main thread, with the loss id as the only parameter,
     * and handles the reply on the main thread.
     */
    private class CancelTask extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            String id = (String) params[0];
            return CallHHBHttpHelper.getCancelLost(id);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.hide();
            if (o!=null){
                try {
                    // The reply is parsed as JSON. A missing Message or Code field throws
                    // JSONException, which is printed, and then neither the toast nor the refresh
                    // happens.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String msg = jsonObject.getString("Message");
                    jsonObject.getInt("Code");
                    ToastUtil.showShort(context,msg);
                    // toFragment(null) tells the owner to reload; this adapter's own list and
                    // selection are left unchanged here.
                    uploadInterface.toFragment(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else
                ToastUtil.showShort(context,"连接服务器失败");
        }
    }
}
