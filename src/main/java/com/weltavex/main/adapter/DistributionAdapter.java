/*
 * Binds a list of transfer bills to rows with checkboxes and sends the checked bills to the server
 * in several ways: loading them into a dispatch, removing them, cancelling a dispatch, or building
 * a new dispatch through a full-screen form dialog. The checked rows live in one map keyed by row
 * position, which getView, chooseAll and the three bulk actions read, and which every successful
 * request empties again. Each network call runs in an AsyncTask that turns a null response into
 * "NU", shows a toast from the reply's Message, and hides the shared loading indicator. A local
 * content provider is kept in step, gaining loaded bills and losing removed ones.
 */
package com.weltavex.main.adapter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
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

import com.orhanobut.logger.Logger;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.TranshipBillOutProvider;
import com.weltavex.base.data.AddDistributionInfo;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.TranshipBillOutInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.DistributionChangeInteface;
import com.weltavex.base.utils.interfaces.RefreshInterface;
import com.weltavex.base.utils.results.LoadCompactsResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.ChooseCarActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because selected is keyed by the row position as a string ("0", "1", ...), any change to list
 * order or size invalidates the keys; for this reason update, addAll and every successful bulk
 * request clear it. Its insertion order is the order in which rows were checked, and that order
 * carries into the comma-joined ID strings.
 */
public class DistributionAdapter extends BaseAdapter {

    /**
     * Snapshot of the selected bills taken by saveBill, so that LoadTranshipTask and SaveBillTask
     * both read the same rows after the map has been cleared.
     */
    private ArrayList<TranshipBillOutInfo> tmpList = new ArrayList<>();
    private ArrayList<TranshipBillOutInfo> list;
    private Context context;
    //已选择的
    private LinkedHashMap<String, TranshipBillOutInfo> selected = new LinkedHashMap<>();
    private AVLoadingIndicatorView loading;
    private DistributionChangeInteface changeInteface;
    /**
     * Target dispatch for saveBill; the dispatch load request is sent only when this and
     * changeInteface are both set.
     */
    private String distriutionId;
    /**
     * Comma-joined bill IDs built on the main thread and read later by SaveBillTask and DelteTask;
     * SaveBillTask resets it to null once a response arrives.
     */
    private String ids;
    /**
     * Comma-joined inventory IDs, built in the same order as ids so both lists line up entry by
     * entry.
     */
    private String inventryIds;
    private RefreshInterface refreshInterface;
    private ContentResolver resolver;
    /**
     * Screen size from DialogUtil, used as index 0 for width and index 1 for height when the form
     * dialog is sized.
     */
    private int[] wh;
    private Dialog bigfaredialog;
    /**
     * Running totals of quantity, weight and volume over every row, reset each time the form
     * dialog opens and shown in its summary line.
     */
    private double qtytotal;
    private double weighttotal;
    private double volumetotal;
    private NetInfoDao netInfoDao;
    /**
     * Network departments read by NetTask; null until that task finishes, so a drop-down opened
     * earlier shows an empty list.
     */
    private List<NetInfo> netInfos;
    private PassString passString;
    /**
     * Display names for the drop-down, index-aligned with netInfos; starts as an empty list so the
     * popup adapter always has a non-null source.
     */
    private ArrayList<String> netList = new ArrayList<>();
    /**
     * Driver, truck and phone fields of the open form dialog, kept as fields so that CarBroadCast
     * can fill them from a chosen vehicle.
     */
    private EditText etDriver;
    private EditText etTruckNum;
    private EditText etTel;
    /**
     * Select-all flag toggled by chooseAll; unchecking any single row turns it off again.
     */
    private boolean checkAll =false;
    /**
     * Written by SaveBillTask on its background thread and only read there.
     */
    LoadCompactsResult loadCompactsResult;
    /**
     * Chooses between the arrival and departure variants: TranshipType "1" or "0" and Node
     * "DispatchTransport" or "CollectTransport".
     */
    private boolean arriveflag = false;//是否是到达页面选择分拨
    /**
     * Shared holder field, reassigned on every getView call; each row's own holder is kept in its
     * view tag.
     */
    private ViewHolder holder;

    public DistributionAdapter(Context context, ArrayList<TranshipBillOutInfo> list, AVLoadingIndicatorView loading) {
        this.list = list;
        this.context = context;
        this.loading = loading;
        // With a null context no resolver or NetInfoDao is created, so DelteTask, SaveBillTask and
        // NetTask would then have nothing to work with.
        wh = DialogUtil.getScreenWH(context);
        selected.clear();
        if (context != null) {
            resolver = context.getContentResolver();
            netInfoDao = new NetInfoDao(context);
        }
    }

    /**
     * Replaces the list reference outright and drops the selection, since position keys no longer
     * point at the same rows.
     */
    public void update(ArrayList<TranshipBillOutInfo> list) {
        this.list = list;
        this.selected.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place; the selection is dropped even though existing
     * positions keep their meaning.
     */
    public void addAll(ArrayList<TranshipBillOutInfo> list) {
        this.list.addAll(list);
        selected.clear();
        notifyDataSetChanged();
    }

    public void setArrivflag(boolean arrive) {
        this.arriveflag = arrive;
    }

    public void setChangeInteface(DistributionChangeInteface changeInteface, String distributionId) {
        this.changeInteface = changeInteface;
        this.distriutionId = distributionId;
    }

    public void setRefreshInterface(RefreshInterface refreshInterface) {
        this.refreshInterface = refreshInterface;
    }

    public void setPassString(PassString passString) {
        this.passString =passString;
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

    //生成调运单
    public void saveBill() {
        // Both ID strings are reset before joining, so a leftover value from an unfinished earlier
        // run is not prefixed. Example: rows with IDs 7 and 9 checked in that order give ids
        // "7,9", while inventryIds joins their inventory IDs in the same order.
        ids = null;
        inventryIds =null;
        if (selected.size() == 0) {
            ToastUtil.showShort(context, "请先选择调运单");
        } else {
            tmpList.clear();
            Iterator<Map.Entry<String, TranshipBillOutInfo>> iterator = selected.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, TranshipBillOutInfo> me = iterator.next();
                TranshipBillOutInfo info = me.getValue();
                if (CommonFun.isEmpty(ids)) {
                    ids = info.getID();
                } else {
                    ids = ids +"," +info.getID();
                }
                if (CommonFun.isEmpty(inventryIds)) {
                    inventryIds = info.getInventoryID();
                }else{
                    inventryIds = inventryIds +"," +info.getInventoryID();
                }
                tmpList.add(info);
            }
            // The indicator is hidden again by whichever task finishes, and SaveBillTask always
            // hides it in the end.
            loading.setVisibility(View.VISIBLE);

            // The dispatch load is optional, but SaveBillTask below runs in every case; the two
            // tasks run independently and neither waits for the other.
            if (changeInteface != null && CommonFun.isNotEmpty(distriutionId)) {
                JSONObject ob = new JSONObject();
                try {
                    ob.put("ID", distriutionId);
                    if (arriveflag) {
                        ob.put("TranshipType", "1");
                    } else {
                        ob.put("TranshipType", "0");
                    }
                    JSONArray jsonArray = new JSONArray();
                    // One row per selected bill, sending the remaining quantity as the amount to
                    // move and the full quantity as TotalQty.
                    for (int i = 0; i < tmpList.size(); i++) {
                        TranshipBillOutInfo info = tmpList.get(i);
                        JSONObject tableRow = new JSONObject();
                        tableRow.put("CompactID", info.getID());
                        tableRow.put("TranshipQty", (info.getResidue() + ""));
                        // Weight and volume are scaled by the share still remaining: residue 5 of
                        // whole 10 with weight 200 sends half the weight, provided the getters
                        // return fractional values. A whole of zero would divide by zero.
                        tableRow.put("Wgt", (info.getResidue() / info.getWhole() * info.getWeight()) + "");
                        tableRow.put("Spc", (info.getResidue() / info.getWhole() * info.getVolume()) + "");
                        tableRow.put("TotalQty", (info.getWhole() + ""));
                        // Inventory and the three fee shares are sent as "0" for every row.
                        tableRow.put("Inventory", "0");
                        tableRow.put("TranFeeShare", "0");
                        tableRow.put("UpFeeShare", "0");
                        tableRow.put("DownFeeShare", "0");
                        jsonArray.put(tableRow);
                    }
                    ob.put("EditTablesDatas", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoadTranshipTask task = new LoadTranshipTask();
                // The JSON text is built even if a put failed midway; whatever was added before
                // the exception is what gets sent.
                task.execute(ob.toString());
            }
            SaveBillTask task = new SaveBillTask();
            task.execute();

        }
    }

    /**
     * Joins the selected bill IDs in selection order and hands them to DelteTask, which wraps them
     * with the Node value. Nothing is removed from list here; only the local provider rows are
     * deleted on success.
     */
    public void cancelBill() {
        if (selected.size() == 0) {
            ToastUtil.showShort(context, "请先选择调运单");
        } else {
            Iterator<Map.Entry<String, TranshipBillOutInfo>> iterator = selected.entrySet().iterator();
            ids =null;
            while (iterator.hasNext()) {
                Map.Entry<String , TranshipBillOutInfo> me = iterator.next();
                TranshipBillOutInfo info = me.getValue();
                if (CommonFun.isEmpty(ids)) {
                    ids = info.getID();
                }else{
                    ids = ids +"," +info.getID();
                }
            }
            loading.setVisibility(View.VISIBLE);
            DelteTask task = new DelteTask();
            task.execute(ids);
        }
    }


    //取消发车
    public void cancelTranship(String distributionId) {
        // Sends the dispatch ID, the comma-joined selected bill IDs and the arrival or departure
        // type in one request. The selection map is not cleared here; CancelTranshipTask copies
        // its values when the task object is created.
        if (selected.size() == 0) {
            ToastUtil.showShort(context, "请选择调运单");
        } else {
            ids = null;
            Iterator<Map.Entry<String, TranshipBillOutInfo>> iterator = selected.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry me = iterator.next();
                TranshipBillOutInfo info = (TranshipBillOutInfo) me.getValue();
                Object key = me.getKey();
                int index = Integer.valueOf(key.toString());
                // Selected rows leave the list once the request succeeds, and
                // CancelTranshipTask then passes the remaining list to changeInteface.
                if (CommonFun.isEmpty(ids)) {
                    ids = info.getID();
                } else {
                    ids = ids + "," + info.getID();
                }
            }
            // The dispatch ID is passed in by the caller, not taken from distriutionId.
            JSONObject object = new JSONObject();
            try {
                object.put("ID", distributionId);
                object.put("IDS", ids);
                if (arriveflag) {
                    object.put("TranshipType", "1");
                } else {
                    object.put("TranshipType", "0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loading.setVisibility(View.VISIBLE);
            CancelTranshipTask task = new CancelTranshipTask();
            task.execute(object.toString());

        }
    }

    /**
     * Keys are written as ""+i so they match the keys that getView and the checkbox listener use.
     */
    public void chooseAll() {
        // Turning select-all off also drops every selection. Turning it on adds every row.
        if (checkAll) {
            checkAll =false;
            selected.clear();
        } else {
            checkAll = true;
            for (int i = 0; i < list.size(); i++) {
                selected.put(""+i, list.get(i));
            }
        }
        // notifyDataSetInvalidated forces every visible row to rebind, so each checkbox picks up
        // the new state.
        notifyDataSetInvalidated();
    }

    /**
     * Rebinds a row and keeps its checkbox in step with selected. The listener is attached before
     * setChecked is called, so the setChecked call itself fires the listener; it re-adds or
     * removes the same key, and the map and the box end in agreement.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.distribution_listview_item, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_distribution_item_check);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_distribution_item_code);
            holder.tvAdress = (TextView) convertView.findViewById(R.id.tv_distribution_item_adress);
            holder.tvGoods = (TextView) convertView.findViewById(R.id.tv_distribution_item_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TranshipBillOutInfo info = list.get(position);
        holder.tvCode.setText(info.getCode());
        holder.tvAdress.setText(info.getBeginAdd() + "  -  " + info.getEndAdd());
        holder.tvGoods.setText(info.getGoodsName() + " " + info.getQty() + "件 " + info.getWeight() + "吨 " + info.getVolume() + "m³");
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Runs both for user taps and for the programmatic setChecked below. With passString
            // set, it reports "1" when every row is selected and "0" otherwise; e.g. 3 of 3
            // checked sends "1", unchecking one sends "0".
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selected.put(""+position, info);
                } else {
                    selected.remove(""+position);
                    checkAll = false;
                }
                if (passString!=null) {
                    if (selected.size()==list.size()) {
                        passString.setString("1");
                    } else {
                        passString.setString("0");
                    }
                }
            }
        });
        // With select-all on, each row is kept in the selection as it is bound.
        if (checkAll) {
            selected.put(""+position, info);
        }
        // A row's checkbox shows checked only when its position key is present, so a recycled view
        // never carries over an old row's state.
        if (selected.get(""+position) != null) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }

        return convertView;
    }

    /**
     * Opens the full-screen form for a new dispatch built from every row in list, not only the
     * checked ones. The department list is loaded in the background first, and a broadcast
     * receiver for the vehicle picker is registered while the dialog is up and removed again when
     * it is dismissed.
     */
    public void addBgifare(final AddDistributionInfo distributionInfo, boolean arrflag) {
        NetTask netTask = new NetTask();
        netTask.execute();
        final CarBroadCast broadCast = new CarBroadCast();

        // With an empty list, no receiver is registered and no dialog is shown, though NetTask
        // above has already been started.
        if (list.size() == 0) {
            ToastUtil.showShort(context, "请先选择分拨单!");
        } else {
            IntentFilter carFilter = new IntentFilter("com.weltavex.programmerproject.tabfragments.choosecar");
            // On API 33 and above a runtime receiver must state its export mode; here it is
            // registered as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(broadCast, carFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(broadCast, carFilter);
            }
            qtytotal = 0;
            weighttotal = 0;
            volumetotal = 0;
            bigfaredialog = new Dialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.add_distribution_truck1_layout, null);
            bigfaredialog.setContentView(view);
            // Filled only when distributionInfo is non-null; otherwise Save sends an empty
            // EditTablesDatas array.
            final JSONArray jsonArray = new JSONArray();

            ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
            TextView tvBack = (TextView) view.findViewById(R.id.tv_back);
            TextView tvSave = (TextView) view.findViewById(R.id.tv_adddistribution_save);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_adddistribution_cancel);
            TextView tvPrincpal = (TextView) view.findViewById(R.id.tv_adddistribution_princpal);
            TextView tvBills = (TextView) view.findViewById(R.id.tv_adddistribution_bills);
            final TextView etOutdepat = (TextView) view.findViewById(R.id.tv_adddistribution_outdepat1);
            final TextView etIndepat = (TextView) view.findViewById(R.id.tv_adddistribution_indepat1);
            etDriver = (EditText) view.findViewById(R.id.tv_adddistribution_driver);
            etTruckNum = (EditText) view.findViewById(R.id.tv_adddistribution_trucknum);
            etTel = (EditText) view.findViewById(R.id.tv_adddistribution_tel);
            final TextView etTurnFee = (TextView) view.findViewById(R.id.tv_adddistribution_turnfee);
            final EditText etCurrent = (EditText) view.findViewById(R.id.tv_adddistribution_payfee);
            final EditText etBackPay = (EditText) view.findViewById(R.id.tv_adddistribution_backpay);
            final EditText etCollect = (EditText) view.findViewById(R.id.tv_adddistribution_deliverpay);
            final EditText etUnload = (EditText) view.findViewById(R.id.tv_adddistribution_unloading);
            final EditText etLoad = (EditText) view.findViewById(R.id.tv_adddistribution_loading);
            final EditText etDisgroup = (EditText) view.findViewById(R.id.tv_adddistribution_syuc);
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
            // Picking a department writes into distributionInfo through selectNetDepat, so the
            // Save handler reads the latest choice from the same object. kind 1 sets the sending
            // department and kind 2 the receiving one.
            etOutdepat.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void noDoubleclick(View v) {
                    selectNetDepat(etOutdepat, distributionInfo, 1);
                }
            });
            etIndepat.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void noDoubleclick(View v) {
                    selectNetDepat(etIndepat, distributionInfo, 2);
                }
            });
            // Opens the vehicle picker; its result comes back through CarBroadCast, which fills
            // the driver, truck and phone fields.
            etDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ChooseCarActivity.class);
                    intent.putExtra("trackId","trackId");
                    context.startActivity(intent);
                }
            });
            // One watcher on all three payment fields recomputes the total fee on every edit.
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each field is parsed with 0 as the fallback, and empty fields count as 0;
                    // e.g. cash "100", back pay "50" and an empty deliver field show "150.0".
                    String cash = etCurrent.getText().toString();
                    String backpay = etBackPay.getText().toString();
                    String deliverpay = etCollect.getText().toString();
                    double cashValue = 0;
                    double backPayValue = 0;
                    double deliver = 0;
                    if (CommonFun.isNotEmpty(cash)) {
                        cashValue = FonYuanStringUtils.tryParseDouble(cash, 0);
                    }
                    if (CommonFun.isNotEmpty(backpay)) {
                        backPayValue = FonYuanStringUtils.tryParseDouble(backpay, 0);
                    }
                    if (CommonFun.isNotEmpty(deliverpay)) {
                        deliver = FonYuanStringUtils.tryParseDouble(deliverpay, 0);
                    }
                    etTurnFee.setText((cashValue + backPayValue + deliver) + "");
                }
            };
            etCurrent.addTextChangedListener(watcher);
            etBackPay.addTextChangedListener(watcher);
            etCollect.addTextChangedListener(watcher);
            // Totals and table rows are built from every row in list. Unlike saveBill, the full
            // quantity, weight and volume are sent, and the remaining quantity goes into
            // Inventory.
            if (distributionInfo != null) {
                for (int i = 0; i < list.size(); i++) {
                    TranshipBillOutInfo info = list.get(i);
                    qtytotal = qtytotal + info.getQty();
                    weighttotal = weighttotal + info.getWeight();
                    volumetotal = volumetotal + info.getVolume();
                    JSONObject tableRow = new JSONObject();
                    try {
                        tableRow.put("CompactID", info.getID());
                        tableRow.put("TranshipQty", info.getQty());
                        tableRow.put("Wgt", (info.getWeight()) + "");
                        tableRow.put("Spc", (info.getVolume()) + "");
                        tableRow.put("TotalQty", (info.getWhole() + ""));
                        tableRow.put("Inventory", (info.getResidue() + ""));
                        tableRow.put("TranFeeShare", "0");
                        tableRow.put("UpFeeShare", "0");
                        tableRow.put("DownFeeShare", "0");
                        jsonArray.put(tableRow);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                tvPrincpal.setText(AppStaticInfo.getUserLoginName());
                tvBills.setText(list.size() + "票  " + qtytotal + "件 " + weighttotal + "kg  " + volumetotal + "m³");
                // The "  -" and "  |" suffixes are the same ones selectNetDepat writes when a
                // department is picked.
                etOutdepat.setText(distributionInfo.getOutdeptname() + "  -");
                etIndepat.setText(distributionInfo.getIndeptnmae() + "  |");
                etDriver.setText(distributionInfo.getDriver());
                etTruckNum.setText(distributionInfo.getTrucknum());
                etTel.setText(distributionInfo.getDrivertel());
                // The stored total fee is shown first; the setText calls below fire the watcher,
                // which then replaces it with the sum of the three payments.
                etTurnFee.setText(distributionInfo.getTurnfee());
                etCurrent.setText(distributionInfo.getCash());
                etBackPay.setText(distributionInfo.getBackpay());
                etCollect.setText(distributionInfo.getDeliver());
                etUnload.setText(distributionInfo.getSyutf());
                etLoad.setText(distributionInfo.getSltf());
                etDisgroup.setText(distributionInfo.getDisgroup());
            }
            // Empty fee fields are sent as "0". The department IDs and date come from
            // distributionInfo, which the drop-downs may have updated. arrflag picks the arrival
            // or departure endpoint, and on success the task dismisses the dialog.
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject object = new JSONObject();
                    try {

                        String turnfee = etTurnFee.getText().toString();
                        String cash = etCurrent.getText().toString();
                        String backpay = etBackPay.getText().toString();
                        String deliver = etCollect.getText().toString();
                        String syutf = etUnload.getText().toString();
                        String sltf = etLoad.getText().toString();
                        if (CommonFun.isEmpty(turnfee)) {
                            turnfee = "0";
                        }
                        if (CommonFun.isEmpty(cash)) {
                            cash = "0";
                        }
                        if (CommonFun.isEmpty(backpay)) {
                            backpay = "0";
                        }
                        if (CommonFun.isEmpty(deliver)) {
                            deliver = "0";
                        }
                        if (CommonFun.isEmpty(syutf)) {
                            syutf = "0";
                        }
                        if (CommonFun.isEmpty(sltf)) {
                            sltf = "0";
                        }
                        // Code, Summary and Comment are always sent as empty strings.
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
                        object.put("S-PFP", cash);
                        object.put("S-PoD", deliver);
                        object.put("S-PoAA", backpay);
                        object.put("DisGrup", etDisgroup.getText().toString());
                        object.put("S-LTF", sltf);
                        object.put("S-UTF", syutf);
                        object.put("Summary", "");
                        object.put("Comment", "");
                        object.put("EditTablesDatas", jsonArray);
                        loading.setVisibility(View.VISIBLE);
                        if (arrflag) {
                            AddShipBillInTask task = new AddShipBillInTask();
                            task.execute(object.toString());
                        } else {
                            AddShipBillTask task = new AddShipBillTask();
                            task.execute(object.toString());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            // Every close path, whether back, cancel or a successful save, goes through dismiss,
            // so this is the single place the receiver is unregistered.
            bigfaredialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    context.unregisterReceiver(broadCast);
                }
            });

            Window dialogWindow = bigfaredialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Sizes the dialog to the full screen reported by DialogUtil.
            lp.width = wh[0];
            lp.height = wh[1];
            dialogWindow.setAttributes(lp);
            bigfaredialog.show();
        }
    }

    /**
     * Shows a 200-pixel-wide focusable drop-down under the given field, listing netList. netInfos
     * is captured as it is at call time, and a later NetTask swap does not change a popup that is
     * already open.
     */
    private void selectNetDepat(final TextView editText, final AddDistributionInfo distributionInfo, final int kind) {
        View view = LayoutInflater.from(context).inflate(R.layout.drop_down_popup_layout, null);
        final PopupWindow pw = new PopupWindow(view, 200, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        // A background drawable is set so the outside-touchable setting takes effect and a tap
        // outside closes the popup.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(editText);
        ListView listView = (ListView) view.findViewById(R.id.lv_drop_down_popwindow);
        final List<NetInfo> infos = netInfos;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.dropdownview_listview_item_layout, R.id.tv_listview_item_name, netList);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // kind 1 fills the sending department and any other value fills the receiving one,
                // each keeping both the name and the ID in distributionInfo for the Save handler.
                if (kind == 1) {
                    // netList and the netInfos captured with it share indexes, so the clicked
                    // position picks the matching NetInfo. The "  -" and "  |" suffixes match the
                    // text set in addBgifare.
                    editText.setText(infos.get(position).getNetDeptName() + "  -");
                    distributionInfo.setOutdeptname(infos.get(position).getNetDeptName());
                    distributionInfo.setOutdeptid(infos.get(position).getNetDeptID());
                } else {
                    editText.setText(infos.get(position).getNetDeptName() + "  |");
                    distributionInfo.setIndeptnmae(infos.get(position).getNetDeptName());
                    distributionInfo.setIndeptid(infos.get(position).getNetDeptID());
                }
                pw.dismiss();
            }
        });
    }
    /**
     * Caches the row's views in the view tag so recycled rows skip the findViewById lookups.
     */
    private  class ViewHolder {
        CheckBox cb ;
        TextView tvCode;
        TextView tvAdress;
        TextView tvGoods;
    }


    /**
     * Posts the dispatch load built by saveBill. On Code 1 it passes tmpList, the bills just
     * loaded, to changeInteface, which saveBill has checked is non-null before starting this task.
     */
    private class LoadTranshipTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            String result = CallHHBHttpHelper.getFillLoadingTranship(objects[0].toString());
            if (result == null) {
                result = "NU";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // "NU" means the HTTP helper returned null; it is shown as a connection failure.
            if (result.equals("NU")) {
                ToastUtil.showShort(context, "连接失败，请重新登录");
            } else {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    int code = object.getInt("Code");
                    String msg = object.getString("Message");
                    if (code == 1) {
                        changeInteface.changeBillInfos(tmpList, 0);
                    }
                    ToastUtil.showShort(context, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs on every path, including a JSON parse failure.
            loading.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Cancels the chosen bills from a dispatch. The selected values are copied when the task
     * object is built, so the rows removed on success are the ones that were checked when the
     * request was sent.
     */
    private class CancelTranshipTask extends AsyncTask {
        private final ArrayList<TranshipBillOutInfo> infos = new ArrayList<>(selected.values());

        @Override
        protected Object doInBackground(Object[] objects) {
            String result = CallHHBHttpHelper.getBatchCancelTranship(objects[0].toString());
            if (result == null) {
                result = "NU";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Hidden before the result is checked, so an early return still clears the indicator.
            loading.setVisibility(View.GONE);
            if (result.equals("NU")) {
                ToastUtil.showShort(context, "连接失败，请重新登录");
                return;
            }
            try {
                JSONObject object = new JSONObject(result.toString());
                int code = object.getInt("Code");
                String msg = object.getString("Message");
                if (code == 1) {
                    // Removes the snapshot rows from list and then passes the shortened list to
                    // changeInteface; the selection is cleared only after that, as its position
                    // keys no longer match.
                    for (TranshipBillOutInfo info : infos) {
                        list.remove(info);
                    }
                    if (changeInteface != null) {
                        changeInteface.changeBillInfos(list, 0);
                    }
                    selected.clear();
                    notifyDataSetChanged();
                }
                ToastUtil.showShort(context, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Arrival variant of the dispatch save: it first sends the occupy-clear call with "1",
     * ignoring its result, and then adds the inbound dispatch. On Code 1 the form dialog closes
     * and refreshInterface is told "success".
     */
    private class AddShipBillInTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            CallHHBHttpHelper.getOccupyClearForTranshipBill("1");
            String result = CallHHBHttpHelper.getAddTranshipBillIn(objects[0].toString());
            if (result == null) {
                result = "NU";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Any reply other than "NU" is parsed and its message shown, whether the code says
            // success or failure.
            loading.setVisibility(View.INVISIBLE);
            if (result.equals("NU")) {
                ToastUtil.showShort(context, "连接失败，请重新登录");
            } else {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    int code = object.getInt("Code");
                    if (code == 1) {
                        bigfaredialog.dismiss();
                        if (refreshInterface != null) {
                            refreshInterface.refresh("success");
                        }
                    }
                    String msg = object.getString("Message");
                    ToastUtil.showShort(context, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Departure variant of AddShipBillInTask: the occupy-clear call gets "0" and the outbound add
     * endpoint is used; the reply is handled in the same way.
     */
    private class AddShipBillTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            CallHHBHttpHelper.getOccupyClearForTranshipBill("0");
            String result = CallHHBHttpHelper.getAddTranshipBillOut(objects[0].toString());
            if (result == null) {
                result = "NU";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            loading.setVisibility(View.INVISIBLE);
            if (result.equals("NU")) {
                ToastUtil.showShort(context, "连接失败，请重新登录");
            } else {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    int code = object.getInt("Code");
                    if (code == 1) {
                        bigfaredialog.dismiss();
                        if (refreshInterface != null) {
                            refreshInterface.refresh("success");
                        }
                    }
                    String msg = object.getString("Message");
                    ToastUtil.showShort(context, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Removes the selected bills on the server, then deletes the matching local rows from the
     * content provider. The adapter's own list is left as it is.
     */
    private class DelteTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] objects) {
            JSONObject object= new JSONObject();
            try {
                // objects[0] is the comma-joined ids string from cancelBill.
                object.put("IDS",objects[0]);
                if (arriveflag) {
                    Logger.i("删除到站分拨");
                    object.put("Node","DispatchTransport");
                } else {
                    object.put("Node","CollectTransport");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String result = CallHHBHttpHelper.getRemoveSelectCompact(object.toString());
            if (result ==null) {
                result ="NU";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            loading.setVisibility(View.INVISIBLE);
            if (result.equals("NU")) {
                ToastUtil.showShort(context,"连接失败，请重新登录");
            } else {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    int code = object.getInt("Code");
                    String msg = object.getString("Message");
                    if (code ==1) {
                        // Deletes one provider row per selected bill, matched on the id column,
                        // and then sends a single change notification for the whole URI.
                        Iterator<Map.Entry<String, TranshipBillOutInfo>> iterator = selected.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry me = iterator.next();
                            TranshipBillOutInfo info = (TranshipBillOutInfo) me.getValue();
                           int deleted = resolver.delete(TranshipBillOutProvider.CONTENT_URI,"id =?",new String[]{info.getID()});
                            Logger.i("delete  " +deleted);
                        }
                        resolver.notifyChange(TranshipBillOutProvider.CONTENT_URI,null);
                        selected.clear();
                        ToastUtil.showShort(context, msg);
                    } else {
                        ToastUtil.showShort(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Asks the server to load the selected bills into the current node and copies the bills it
     * accepts into the local provider. The value it returns is not inspected: onPostExecute clears
     * the selection and refreshes on every outcome.
     */
    private class SaveBillTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            JSONObject object = new JSONObject();
            try {
                // Reads ids and inventryIds on the background thread; both were set by saveBill
                // before this task started.
                object.put("IDS", ids);
                object.put("InventoryIDS", inventryIds);
                if (arriveflag) {
                    object.put("Node", "DispatchTransport");
                } else {
                    object.put("Node", "CollectTransport");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadCompactsResult = CallHHBHttpHelper.getLoadSelectedCompacts(object.toString());

            String s;
            if (loadCompactsResult == null) {
                s = "NU";
            } else {
                // Only bills whose ID appears in the reply are inserted; e.g. if tmpList holds IDs
                // 7 and 9 and the reply lists only 7, only bill 7 is written locally.
                if (loadCompactsResult.getCode() == 1 && loadCompactsResult.getLoadCompactsInfos() != null) {

                    ArrayList<String> idlists = new ArrayList<>();
                    for (int i = 0; i < loadCompactsResult.getLoadCompactsInfos().size(); i++) {
                        idlists.add(loadCompactsResult.getLoadCompactsInfos().get(i).getID());
                    }
                    for (TranshipBillOutInfo info : tmpList) {
                        if (idlists.contains(info.getID())) {
                            ContentValues values = info.toContentValue();
                            resolver.insert(TranshipBillOutProvider.CONTENT_URI, values);
                        }
                    }
                }
                // The ID strings are reset only when some reply came back; after "NU" they keep
                // their values until the next saveBill resets them.
                ids = null;
                inventryIds = null;
                s ="N";
            }
            return s;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            selected.clear();
            // The change notification lets observers of the provider URI reload, whether or not
            // any rows were inserted.
            resolver.notifyChange(TranshipBillOutProvider.CONTENT_URI,null);
            loading.setVisibility(View.GONE);
            notifyDataSetInvalidated();
        }
    }

    /**
     * Receives the vehicle chosen in the picker as a serializable "ChoosCar" extra and copies its
     * driver name, plate number and phone into the open form. It only writes when the driver field
     * exists, which happens once addBgifare has built the dialog.
     */
    private class CarBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChooseCarInfo carInfo = (ChooseCarInfo) intent.getExtras().getSerializable("ChoosCar");
            if (etDriver !=null) {
                etDriver.setText(carInfo.getDriverName());
                etTruckNum.setText(carInfo.getNumber());
                etTel.setText(carInfo.getMasterTelephone());
            }
        }
    }

    /**
     * Loads the network departments for the logged-in server off the main thread and builds the
     * drop-down labels. Both lists are built into task-local fields first and become visible to
     * the adapter only in onPostExecute.
     */
    private class NetTask extends AsyncTask {
        private List<NetInfo> infos;
        private ArrayList<String> names = new ArrayList<>();

        @Override
        protected Object doInBackground(Object[] objects) {
            infos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
            // names must stay index-aligned with infos
            String s;
            if (infos != null) {
                for (int i = 0; i < infos.size(); i++) {
                    // A label gets its contact in parentheses when one is set; e.g. name "Hub A"
                    // with contact "ext 12" gives "Hub A(ext 12)", and with no contact just "Hub
                    // A".
                    if (CommonFun.isNotEmpty(infos.get(i).getNetDeptContact())) {
                        names.add(infos.get(i).getNetDeptName() + "(" + infos.get(i).getNetDeptContact() + ")");
                    } else {
                        names.add(infos.get(i).getNetDeptName());
                    }
                }
                s = "Y";
            } else {
                // When the DAO returns null, netInfos is set to null and netList to an empty list,
                // so the drop-down shows nothing.
                s = "N";
            }
            return s;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Swapped in on the main thread, so a shown drop-down never sees the lists change.
            netInfos = infos;
            netList = names;
        }
    }
}
