/*
 * Displays stock waybills in a checkable list and sends the selected ones to the server, either to
 * load them (kindFlag 0) or to remove them (kindFlag 1 and 2). Rows are chosen through per-row
 * check boxes and a bottom "select all" box, and each choice is stored in a map keyed by row
 * position. The bottom action button joins the selected IDs into comma-separated strings held in
 * fields. It then starts an AsyncTask that reads those fields. A load that succeeds chains into
 * AddLoadBillTask, which writes the returned compacts into LoadWayBillProvider. A removal that
 * succeeds with kindFlag 1 chains into DeletTask, which deletes the matching provider rows by ID.
 */
package com.weltavex.main.adapter;

import android.content.ContentResolver;
import android.content.Context;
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
import com.weltavex.base.dao.LoadWayBillProvider;
import com.weltavex.base.data.LoadCompactsInfo;
import com.weltavex.base.data.LoadWayBillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.LoadWayModifyInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.LoadCompactsResult;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadWayBillAdapter extends BaseAdapter {
    private ArrayList<LoadWayBillInfo> list;
    private Context context;
    private ViewHolder holder;
    private ContentResolver resolver;
    /**
     * Maps a row position, as a decimal string, to that row's item; the LinkedHashMap keeps
     * selection order, so joined IDs follow the order the rows were checked.
     */
    private LinkedHashMap<String, LoadWayBillInfo> selected;
    private TextView tvBottomR, tvBottomL,tvBottomL1;
    private CheckBox cbBottom;
    /**
     * Comma-joined ID lists that the click handlers rebuild before starting a task; the background
     * tasks read these fields rather than taking parameters, so they must be set before execute().
     */
    private String ids, inventoryIDS;
    /**
     * Filled by LoadSelectedTask and read afterwards by AddLoadBillTask, which only runs after a
     * "Y" result.
     */
    private LoadCompactsResult loadCompactsResult;
    private AVLoadingIndicatorView loading;
    /**
     * 86,400,000 ms, used to turn the age since inbound into whole days.
     */
    private final int DAYMS = 24 * 3600 * 1000;
    private ArrayList<LoadWayBillInfo> tmpList = new ArrayList<>();

    private LoadWayModifyInterface loadWayModifyInterface;
    /**
     * 0 means the load screen, 1 means removal that also deletes local provider rows, and 2 means
     * removal that also drops rows from the in-memory list.
     */
    private int kindFlag = 0;
    private UploadInterface uploadInterface;

    public LoadWayBillAdapter(Context context, ArrayList<LoadWayBillInfo> list, int flag, View view, UploadInterface uploadInterface, LoadWayModifyInterface modifyInterface) {
        this.context = context;
        this.list = list;
        this.kindFlag = flag;
        this.uploadInterface = uploadInterface;
        // Sorts the caller's list in place, because the field holds the same reference; this
        // relies on LoadWayBillInfo's natural ordering.
        Collections.sort(this.list);
        selected = new LinkedHashMap<String, LoadWayBillInfo>();
        selected.clear();
        try {
            resolver = this.context.getContentResolver();
        } catch (Exception e) {

        }

        tvBottomR = (TextView) view.findViewById(R.id.tv_loadwaybill_bottom_romove);
        tvBottomL = (TextView) view.findViewById(R.id.tv_loadwaybill_bottom_all);
        tvBottomL1 = (TextView) view.findViewById(R.id.tv_loadwaybill_bottom_total);


        cbBottom = (CheckBox) view.findViewById(R.id.cb_loadwaybill_bottom_all);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.av_loading);
        loadWayModifyInterface = modifyInterface;

        cbBottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking selects every row by position; a full refresh then re-binds every check
                // box from the map.
                if (isChecked) {
                    for (int i = 0; i < LoadWayBillAdapter.this.list.size(); i++) {
                        selected.put(i + "", LoadWayBillAdapter.this.list.get(i));
                    }
                    notifyDataSetInvalidated();
                } else if (selected.size() == LoadWayBillAdapter.this.list.size()) {
                    selected.clear();
                    notifyDataSetInvalidated();
                }
            }
        });

        if (kindFlag == 0) {
            tvBottomR.setText("装载");
            tvBottomR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ids = null;
                    inventoryIDS = null;
                    if (selected.size() == 0) {
                        ToastUtil.showShort(context, "请先选择运单");
                    } else {
                        tmpList.clear();
                        // Joins IDs in selection order. For example, items "A" then "B" give ids
                        // "A,B", and their inventory IDs are joined the same way.
                        Iterator it = selected.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry me = (Map.Entry) it.next();
                            LoadWayBillInfo info = (LoadWayBillInfo) me.getValue();
                            tmpList.add(info);
                            if (CommonFun.isNotEmpty(ids)) {
                                ids = ids + ",";
                                ids = ids + info.getID();
                            } else {
                                ids = info.getID();
                            }

                            if (CommonFun.isNotEmpty(inventoryIDS)) {
                                inventoryIDS = inventoryIDS + ",";
                                inventoryIDS = inventoryIDS + info.getInventoryID();
                            } else {
                                inventoryIDS = info.getInventoryID();
                            }
                        }
                        // Passes the chosen items with flag 1 before the request starts; tmpList
                        // is cleared again when AddLoadBillTask finishes.
                        loadWayModifyInterface.setLoadWayBillInfos(tmpList, 1);
                        loading.setVisibility(View.VISIBLE);
                        LoadSelectedTask task = new LoadSelectedTask();
                        task.execute();
                    }
                }
            });
        } else if (kindFlag == 1) {
            tvBottomR.setText("移除");
            tvBottomL1.setText(list.size()+"单");
            tvBottomR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ids = null;
                    if (selected.size() == 0) {
                        ToastUtil.showShort(context, "请先选择运单");
                    } else {
                        Iterator it = selected.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry me = (Map.Entry) it.next();
                            LoadWayBillInfo info = (LoadWayBillInfo) me.getValue();
                            if (CommonFun.isNotEmpty(ids)) {
                                ids = ids + ",";
                                ids = ids + info.getID();
                            } else {
                                ids = info.getID();
                            }
                        }
                        tvBottomL1.setText(list.size()+"单");
                        loading.setVisibility(View.VISIBLE);
                        // Uses flag 0 with no items, unlike the load path.
                        loadWayModifyInterface.setLoadWayBillInfos(null, 0);
                        RemoveBillTask task = new RemoveBillTask();
                        task.execute();
                    }
                }
            });

        } else if (kindFlag == 2) {
            // Sends the removal to the server and also takes the rows out of the local list
            // straight away, without waiting for the response.
            tvBottomR.setText("移除");
            tvBottomL1.setText(list.size()+"单");
            tvBottomR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ids = null;
                    if (selected.size() == 0) {
                        ToastUtil.showShort(context, "请先选择运单");
                    } else {
                        ArrayList<Integer> positions = new ArrayList<>();
                        Iterator it = selected.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry me = (Map.Entry) it.next();
                            LoadWayBillInfo info = (LoadWayBillInfo) me.getValue();
                            if (CommonFun.isNotEmpty(ids)) {
                                ids = ids + ",";
                                ids = ids + info.getID();
                            } else {
                                ids = info.getID();
                            }

                            try {
                                // The map key is the row position, so parsing it gives back the
                                // index to remove.
                                positions.add(Integer.valueOf(me.getKey().toString()));
                            }catch (Exception e){

                            }

                        }
                        // Started after ids has been fully built; the list changes below do not
                        // affect the request.
                        RemoveBillTask task = new RemoveBillTask();
                        task.execute();
                        // remove from the highest index down so earlier removals don't shift later ones
                        Collections.sort(positions, Collections.reverseOrder());
                        // Example: positions [1, 3] sorted descending remove index 3 first, so
                        // index 1 still points at the right row.
                        for (int position : positions) {
                            try {
                                list.remove(position);
                            } catch (Exception e) {

                            }
                        }
                        // The position keys are invalid once rows have shifted, so the selection
                        // has to be dropped.
                        selected.clear();
                        loadWayModifyInterface.setLoadWayBillInfos(list, 0);
                        tvBottomL1.setText(list.size()+"单");
                    }
                }
            });
        }
    }

    /**
     * The selection is cleared because its keys are positions in the old list.
     */
    public void update(ArrayList<LoadWayBillInfo> list) {
        this.list = list;
        Collections.sort(this.list);
        selected.clear();
        notifyDataSetChanged();

    }

    /**
     * Only triggers a refresh of the current list; the argument is not read.
     */
    public void addList(ArrayList<LoadWayBillInfo> list) {
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Holder is a field shared by every bind; each getView call reassigns it before use.
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.loadwaybill_listview_item_layout, null);
            holder.tvBillNo = (TextView) view.findViewById(R.id.tv_loadwaybill_item_billno);
            holder.tvDate = (TextView) view.findViewById(R.id.tv_loadwaybill_item_date);
            holder.tvStartAdress = (TextView) view.findViewById(R.id.tv_loadwaybill_item_statrtaddress);
            holder.tvEndAdress = (TextView) view.findViewById(R.id.tv_loadwaybill_item_endadress);
            holder.tvTotal = (TextView) view.findViewById(R.id.tv_loadwaybill_item_total);
            holder.tvGoodsName = (TextView) view.findViewById(R.id.tv_loadwaybill_item_goodsname);
            holder.tvGoodsDetail = (TextView) view.findViewById(R.id.tv_loadwaybill_item_goodsdetail);
            holder.tvTaskTime = (TextView) view.findViewById(R.id.tv_loadwaybill_item_tasktime);
            holder.tvPickStyle = (TextView) view.findViewById(R.id.tv_loadwaybill_item_pickStyle);

            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_loadwaybill_item_checkbox);
            holder.rlBottom = (RelativeLayout) view.findViewById(R.id.rl_loadwaybill_item_bottom);

            view.setTag(holder);
            // Decided only when the view is inflated; recycled views keep the visibility they
            // already have, which works because kindFlag does not change for an adapter.
            if (kindFlag == 0) {
                holder.rlBottom.setVisibility(View.VISIBLE);
            } else {
                holder.rlBottom.setVisibility(View.GONE);
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final LoadWayBillInfo info = list.get(position);

        // The listener is replaced before setChecked below. The callback fired by that call
        // therefore refers to this row's position, and writes back the state the map already
        // holds.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selected.put(position + "", info);
                } else {
                    selected.remove(position + "");
                }
                // Keeps the bottom box in step with the rows, which is why the bottom listener
                // ignores an uncheck unless every row is selected.
                if (selected.size() == list.size()) {
                    cbBottom.setChecked(true);
                } else {
                    cbBottom.setChecked(false);
                }
                tvBottomL1.setText(selected.size()+"单");

            }
        });

        // Shows the selected count on every bind, which replaces the list-size text set in the
        // constructor once rows are drawn.
        tvBottomL1.setText(selected.size()+"单");

        holder.tvBillNo.setText("运单号: " + info.getCode());
        holder.tvDate.setText(CommonFun.ConverToString(info.getBillDateTicks()));
        holder.tvStartAdress.setText(info.getBeginAdd());
        holder.tvEndAdress.setText(info.getEndAdd());
        if (CommonFun.isNotEmpty(info.getPayModeName())) {
            holder.tvTotal.setText("合计费用: " + info.getDetailTotal() + "(" + info.getPayModeName() + ")");
        } else {
            holder.tvTotal.setText("合计费用: " + info.getDetailTotal());
        }
        holder.tvGoodsName.setText(info.getSenderUnit() + " - " + info.getRecipientUnit());
        holder.tvGoodsDetail.setText(info.getGoodsName() + ":" + info.getResidue() + "/" + info.getQty() + "件" + info.getVolume() + "m³," + info.getWeight() + "kg," + info.getPackName());
        // Long division happens before the widening to double, so 36 hours (129,600,000 ms) gives
        // 1 and is shown as "1.0".
        double day = (System.currentTimeMillis() - info.getInboundTicks()) / DAYMS;
        holder.tvTaskTime.setText("入库" + day + "天");
        holder.tvPickStyle.setText(info.getReceivingWayName());
        // Restores the check state from the map because recycled views keep the old row's state.
        if (selected.get(position + "") != null) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return view;
    }

    private class ViewHolder {
        TextView tvBillNo, tvDate, tvStartAdress, tvEndAdress, tvTotal, tvGoodsName, tvGoodsDetail, tvTaskTime, tvPickStyle;
        CheckBox checkBox;
        RelativeLayout rlBottom;

    }

    /**
     * Posts the selected IDs and returns "NU" when there is no response, "Y" when Code is 1 and
     * compacts are present, and "N" otherwise.
     */
    private class LoadSelectedTask extends
            AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            JSONObject object = new JSONObject();
            try {
                object.put("IDS", ids);
                object.put("InventoryIDS", inventoryIDS);
                object.put("Node", "Cargo");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            loadCompactsResult = CallHHBHttpHelper.getLoadSelectedCompacts(object.toString());


            if (loadCompactsResult == null) {
                return "NU";
            } else if (loadCompactsResult.getCode() == 1 && loadCompactsResult.getLoadCompactsInfos() != null) {
                return "Y";
            } else {
                return "N";
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("N")) {
                ToastUtil.showShort(context, loadCompactsResult.getMsg());
                loading.setVisibility(View.GONE);
            } else if (o.equals("NU")) {
                ToastUtil.showShort(context, "连接失败");
                loading.setVisibility(View.GONE);
            } else {
                // Leaves the loading indicator visible on success; AddLoadBillTask hides it when
                // it finishes.
                uploadInterface.toFragment(null);
                selected.clear();
                AddLoadBillTask loadBillTask = new AddLoadBillTask();
                loadBillTask.execute();
            }
        }
    }


    /**
     * Converts each returned compact into a LoadWayBillInfo row and inserts it through the content
     * resolver.
     */
    private class AddLoadBillTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            if (loadCompactsResult != null) {
                for (LoadCompactsInfo compact : loadCompactsResult.getLoadCompactsInfos()) {
                    LoadWayBillInfo info = new LoadWayBillInfo();
                    info.setID(compact.getID());
                    info.setCode(compact.getCode());
                    info.setEndAdd(compact.getEndAdd());
                    info.setResidue(compact.getInventory());
                    info.setGoodsName(compact.getGoodsName());
                    info.setSenderUnit(compact.getSenderUnit());
                    info.setRecipientUnit(compact.getRecipientUnit());
                    info.setQty(compact.getcQty());
                    info.setWeight(compact.getWeight());
                    info.setVolume(compact.getVolume());
                    // Fields with no counterpart in a compact are set to empty values, and the
                    // inbound time to 0.
                    info.setInventoryNet("");
                    info.setArrFallNetName("");
                    info.setReceivingWayName(compact.getReceivingWay());
                    info.setPayModeName(compact.getPayMode());
                    info.setBillDateTicks(compact.getBillDateTicks());
                    info.setInboundTicks(0);
                    info.setBeginAdd(compact.getBeginAdd());
                    info.setNetDeptName(" ");
                    info.setPackName(compact.getPackName());
                    info.setInventoryID("");
                    info.setDetailTotal(compact.getDetailTotal());
                    resolver.insert(LoadWayBillProvider.CONTENT_URI, info.toContentValue());
                }
            }

            // Notifies observers once, after the whole batch has been inserted.
            resolver.notifyChange(LoadWayBillProvider.CONTENT_URI, null);

            return "Y";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            tmpList.clear();
            loading.setVisibility(View.GONE);
        }
    }


    /**
     * Posts the joined IDs for removal, and returns the raw response text for onPostExecute to
     * parse.
     */
    private class RemoveBillTask extends
            AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            String resultStr;
            JSONObject object = new JSONObject();
            try {
                object.put("IDS", ids);
                object.put("Node", "Cargo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null response becomes "N". That is not valid JSON, so onPostExecute goes to the
            // JSONException branch and shows a connection failure message.
            resultStr = CallHHBHttpHelper.getRemoveSelectCompact(object.toString());
            if (resultStr == null) {
                resultStr = "N";
            }
            return resultStr;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.setVisibility(View.GONE);
            JSONObject jobject;
            try {
                jobject = new JSONObject(o.toString());
                // A missing Code or Message key also throws JSONException and produces the
                // connection failure message.
                int code = jobject.getInt("Code");
                String msg = jobject.getString("Message");
                if (code == 1) {
                    // With kindFlag 2 the rows were already dropped from the list, so success ends
                    // here without local deletion or a message.
                    if(kindFlag == 2){
                        return;
                    }
                    // With kindFlag 1, local rows are deleted only after the server reports Code
                    // 1.
                    DeletTask deletTask = new DeletTask();
                    deletTask.execute();
                }
                ToastUtil.showShort(context, msg);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShort(context, "连接失败");
            }

        }
    }

    private class DeletTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {

            // Reads the ids field as it is when this task runs. For example, "A,B" deletes the
            // rows whose ID is A and B.
            String[] idarr = ids.split(",");
            for (int i = 0; i <idarr.length;  i++) {
                resolver.delete(LoadWayBillProvider.CONTENT_URI, "ID=?", new String[]{idarr[i]});
            }
            resolver.notifyChange(LoadWayBillProvider.CONTENT_URI, null);
            return null;

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Signals the host only after the local deletions have finished.
            uploadInterface.toFragment(null);
        }
    }

}
