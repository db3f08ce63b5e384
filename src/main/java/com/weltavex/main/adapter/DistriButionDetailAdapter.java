/*
 * Binds a list of shipment records into rows that each carry a checkbox, keeps the checked rows in
 * a map keyed by row position, and sends a batch cancel request for them. getView reads and writes
 * that map. checkAll flips a flag that makes every bound row checked. cancelTranship joins the
 * chosen IDs into a JSON body, shows the loading indicator and starts CancelTranshipTask. The
 * task's onPostExecute drops the cancelled rows from the list, passes the list to the
 * DistriButionCompactInterface callback and hides the indicator.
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

import com.weltavex.base.data.DistriButionCompactsInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.DistriButionCompactInterface;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分拨详情的listview的适配器
 */
public class DistriButionDetailAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<DistriButionCompactsInfo> list;

    private ViewHolder holder;

    private DistriButionCompactInterface compactInterface;

    //分拨id
    private String distributionId;

    /**
     * Checked rows keyed by their position as a string, e.g. row 3 is stored under "3".
     * LinkedHashMap keeps the order in which rows were checked, and that becomes the order of the
     * IDs cancelTranship sends.
     */
    private LinkedHashMap<String, DistriButionCompactsInfo> selected = new LinkedHashMap<>();

    /**
     * When true, each row that getView binds is forced checked and added to selected.
     */
    private boolean checkAll;

    //是否是分拨到站标志
    private boolean arriveFlag = false;

    private AVLoadingIndicatorView loading;

    /**
     * Comma-joined IDs that cancelTranship builds for the request body.
     */
    private String ids;


    /**
     * The list is kept by reference. A successful cancel removes items from this same list before
     * handing it to the callback.
     */
    public DistriButionDetailAdapter(Context context,
                                     ArrayList<DistriButionCompactsInfo> list,
                                     String id, AVLoadingIndicatorView loading,
                                     DistriButionCompactInterface distriButionCompactInterface) {
        this.context = context;
        this.list = list;

        this.distributionId = id;

        this.loading = loading;

        this.compactInterface = distriButionCompactInterface;

    }

    /**
     * The selection is cleared because its keys are positions in the old list and would point at
     * different records in the new one.
     */
    public void updates(ArrayList<DistriButionCompactsInfo> list) {
        this.list = list;
        selected.clear();
        notifyDataSetInvalidated();
    }


    public void setArriveFlag(boolean arriveFlag) {
        this.arriveFlag = arriveFlag;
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

    /**
     * The holder field is shared across calls, and each call reassigns it to the holder of the
     * view being bound before using it.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.distribution_listview_item, null);

            holder = new ViewHolder();

            holder.cb = (CheckBox) view.findViewById(R.id.cb_distribution_item_check);
            holder.tvCode = (TextView) view.findViewById(R.id.tv_distribution_item_code);
            holder.tvAdress = (TextView) view.findViewById(R.id.tv_distribution_item_adress);
            holder.tvGoods = (TextView) view.findViewById(R.id.tv_distribution_item_goods);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final DistriButionCompactsInfo info = list.get(i);

        holder.tvCode.setText(info.getCode());
        holder.tvAdress.setText(info.getBeginAdd() + "  -  " + info.getEndAdd());
        holder.tvGoods.setText(info.getGoodsName() + " " + info.getTranshipQty() + "件 " + info.getWgt() + " kg " + info.getSpc() + "m³");

        // The listener is replaced before setChecked below. On a recycled view, the state change
        // is then recorded under this row's position and not under the row the view showed before.
        // The listener captures i and info for this binding.
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    selected.put(i + "", info);
                } else {
                    selected.remove(i + "");
                }
            }
        });

        // Restores the checkbox from selected. Through the listener just set, this also keeps
        // selected in step with what is shown.
        if (selected.get(i + "") != null) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }

        // Applied after the restore so that select-all overrides a row that has no entry in
        // selected.
        if (checkAll) {
            holder.cb.setChecked(true);
            selected.put(i + "", info);
        }

        return view;
    }

    /**
     * 全选和全不选的方法
     */
    public void checkAll() {

        // A second call turns select-all off and empties selected. A first call only sets the flag
        // and lets getView fill selected as rows are bound. notifyDataSetInvalidated makes the
        // list rebind its rows.
        if (checkAll) {
            checkAll = false;
            selected.clear();
        } else {
            checkAll = true;
        }

        notifyDataSetInvalidated();
    }

    /**
     * 批量取消分拨的方法
     */
    public void cancelTranship() {

        // Reset so that IDs from an earlier call are not carried into this request.
        ids = null;

        Iterator<Map.Entry<String, DistriButionCompactsInfo>> iterator = selected.entrySet().iterator();
        // With nothing checked, only a toast is shown and no request is made.
        if (selected.size() == 0) {
            ToastUtil.showShort(context, "请选择运单");
        } else {

            while (iterator.hasNext()) {

                Map.Entry<String, DistriButionCompactsInfo> me = iterator.next();

                DistriButionCompactsInfo info = me.getValue();

                // The first ID starts the string and later ones are appended after a comma, so IDs
                // A then B give "A,B".
                if (ids == null) {
                    ids = info.getID();
                } else {
                    ids = ids + "," + info.getID();
                }
            }

            JSONObject object = new JSONObject();

            try {
                object.put("ID", distributionId);
                object.put("IDS", ids);

                // TranshipType is "1" when the arrive flag is set, otherwise "0".
                if (arriveFlag) {
                    object.put("TranshipType", "1");
                } else {
                    object.put("TranshipType", "0");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // onPostExecute hides the indicator again, both on success and when the response fails
            // to parse.
            loading.setVisibility(View.VISIBLE);

            CancelTranshipTask task = new CancelTranshipTask();
            task.execute(object.toString());
        }

    }

    private class ViewHolder {
        CheckBox cb;
        TextView tvCode, tvAdress, tvGoods;
    }

    /**
     * Raw AsyncTask: the JSON body string goes in as params[0], and the response string comes back
     * to onPostExecute on the UI thread.
     */
    private class CancelTranshipTask extends AsyncTask {

        /**
         * Runs on the AsyncTask worker thread, so the request call is made off the UI thread.
         */
        protected Object doInBackground(Object[] params) {
            String result = CallHHBHttpHelper.getBatchCancelTranship(params[0].toString());

            // A null response becomes "NU", which is not a JSON object. onPostExecute then takes
            // the JSONException path: a failure toast is shown and the indicator is hidden.
            if (result == null) {
                result = "NU";
            }
            return result;
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            String msg;
            JSONObject object;

            int code;
            try {
                // The response must be a JSON object with an integer Code and a string Message. A
                // missing key or an unparsable body goes to the catch branch.
                object = new JSONObject(result.toString());

                code = object.getInt("Code");
                msg = object.getString("Message");


                // Only Code 1 takes the selected rows off the local list and pushes it to the
                // callback. The server's Message is shown for any code.
                if (code == 1) {
                    // selected holds the same object references that getView took from list, so
                    // these exact rows are removed.
                    list.removeAll(selected.values());
                    compactInterface.changeCompacts(list);
                }
                ToastUtil.showShort(context, msg);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShort(context, "连接失败");
            }

            loading.setVisibility(View.INVISIBLE);
        }
    }


}
