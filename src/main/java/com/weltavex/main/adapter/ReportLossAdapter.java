/*
 * Lists bills with a collection amount, and lets the user report one lost or print the ticked
 * ones. Reporting takes two steps linked by lostPosition. A tap on a row's report button stores
 * the position and asks toFragment to take and upload a photo. The upload result comes back
 * through toAddpter, which builds the ConfirmLost request and runs ConfirmTask. On success the
 * bill leaves the list, the count label updates and passString tells the lost-bills page to
 * refresh. The constructor also wires the host view's print label to print.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.weltavex.base.arinterface.PrintSever;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可挂失运单（代收款）：每行一个“挂失”按钮，先经 toFragment 拍照上传凭证，上传结果由 toAddpter 回来后
 * 提交挂失（ConfirmLost），成功后该运单移出列表并通过 passString 刷新已挂失页。勾选的运单可打印。
 */
public class ReportLossAdapter extends BaseAdapter implements UploadInterface {

    private Context context;
    private ArrayList<BillInfo> list;
    /** 0-未挂失运单：行上可挂失 */
    private int kind;
    /**
     * Starts the photo upload; this adapter receives the result in toAddpter, and its own
     * toFragment does nothing.
     */
    private UploadInterface toFragment;
    private PassString passString;
    private TextView tvLeft;
    private AVLoadingIndicatorView loading;
    /** 勾选的行，键为位置 */
    private LinkedHashMap<String, BillInfo> selected = new LinkedHashMap<String, BillInfo>();
    /** 正在挂失（等待上传凭证）的行，-1 表示没有 */
    private int lostPosition = -1;

    public ReportLossAdapter(Context context, ArrayList<BillInfo> list, int kind, UploadInterface toFragment,
                             View view, PassString passString) {
        this.context = context;
        this.list = list;
        this.kind = kind;
        this.toFragment = toFragment;
        this.passString = passString;
        // The host view must contain the count label, the loading indicator and the print label.
        tvLeft = (TextView) view.findViewById(R.id.tv_reportloss_left);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.av_loading);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_reportloss_right);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print();
            }
        });
        // Sets the count label for the starting list.
        setCount();
    }

    private void setCount() {
        // With 3 bills the label reads "共 3 票".
        tvLeft.setText("共 " + list.size() + " 票");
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reportloss_item_layout, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_reportloss_item);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_reportloss_item_code);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_reportloss_item_date);
            holder.tvAdress = (TextView) convertView.findViewById(R.id.tv_reportloss_item_adress);
            holder.tvAgency = (TextView) convertView.findViewById(R.id.tv_reportloss_item_agency);
            holder.tvSender = (TextView) convertView.findViewById(R.id.tv_reportloss_item_sender);
            holder.tvProduct = (TextView) convertView.findViewById(R.id.tv_reportloss_item_product);
            holder.tvLost = (TextView) convertView.findViewById(R.id.tv_reportloss_item_lost);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BillInfo info = list.get(position);
        holder.tvCode.setText("运单号:  " + info.getWayBillNum());
        try {
            // The creation date must be a numeric tick string; a null or non-numeric value throws
            // and the date shows blank.
            holder.tvDate.setText(CommonFun.ConverToString(Long.valueOf(info.getCreateDate())));
        } catch (Exception e) {
            holder.tvDate.setText("");
        }
        holder.tvAdress.setText(info.getStartStation() + " - " + info.getTerminalStation());
        holder.tvAgency.setText("代收款:  " + info.getAgencyMoney());
        holder.tvSender.setText("发货人:  " + info.getShipperName() + "  " + info.getShipperTel());
        holder.tvProduct.setText(info.getGoodsName() + "  " + info.getPackageName() + info.getCountNum() + "件  "
                + info.getWeight() + "吨  " + info.getBulk() + "方");
        // 先换监听再设勾选，复用的行不改上一位置的勾选
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selected.put(position + "", info);
                } else {
                    selected.remove(position + "");
                }
            }
        });
        // setChecked fires the listener just set, which only rewrites this position's existing
        // state.
        holder.checkBox.setChecked(selected.get(position + "") != null);
        // Set on every bind, because a recycled row may come from any position.
        holder.tvLost.setVisibility(kind == 0 ? View.VISIBLE : View.GONE);
        holder.tvLost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 挂失须附凭证照片：由 fragment 打开上传界面，结果回到 toAddpter
                lostPosition = position;
                // Only the position is kept; toAddpter looks the bill up again by it.
                toFragment.toFragment(info.getWayBillNum());
            }
        });
        return convertView;
    }

    /** 打印勾选的运单 */
    private void print() {
        // With nothing ticked, a toast is shown and the print service is not reached.
        if (selected.size() == 0) {
            ToastUtil.showShort(context, "请选择要打印的单号");
            return;
        }
        // The print service is looked up through ARouter on each print.
        PrintSever printSever = ARouter.getInstance().navigation(PrintSever.class);
        ArrayList<BillInfo> bills = new ArrayList<BillInfo>(selected.values());
        printSever.printBillFormList(context, bills, 1, PrintUtilType.Type.DEFAULT);
    }

    /**
     * Empty: this adapter only receives upload results, through toAddpter.
     */
    @Override
    public void toFragment(String picpath) {
    }

    /**
     * 凭证上传完成：提交挂失
     *
     * @param netpath 服务器上的文件路径
     * @param loapath 本地图片路径
     */
    @Override
    public void toAddpter(String netpath, String loapath) {
        // Ignored when no report is pending or the list has shrunk past the stored position.
        if (lostPosition < 0 || lostPosition >= list.size()) {
            return;
        }
        BillInfo info = list.get(lostPosition);
        UserInfo userInfo = AppStaticInfo.getUserInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("CompactID", info.getId());
            // 挂失人为发货人（代收款的收款人）
            json.put("LostName", info.getShipperName());
            json.put("Principal", userInfo.getEmployeeName());
            json.put("PrincipalID", userInfo.getEmployeeID());
            json.put("Remark", "");
            JSONArray images = new JSONArray();
            JSONObject image = new JSONObject();
            image.put("FilePath", netpath);
            // FileName is the text after the last '/', so "upload/img/123.jpg" gives "123.jpg";
            // with no '/', lastIndexOf returns -1 and the whole path is used.
            image.put("FileName", netpath.substring(netpath.lastIndexOf('/') + 1));
            images.put(image);
            json.put("ImagesInfo", images);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        // The network call runs in doInBackground; onPostExecute then updates the views on the
        // main thread.
        new ConfirmTask(info).execute(json.toString());
    }

    private class ConfirmTask extends AsyncTask<String, Object, String> {
        private BillInfo info;

        ConfirmTask(BillInfo info) {
            this.info = info;
        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the raw response text; null is treated as a connection failure.
            return CallHHBHttpHelper.getConfirmLost(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            // Cleared before the result is checked, so even after a failure the next tap starts a
            // new report.
            lostPosition = -1;
            if (result == null) {
                ToastUtil.showShort(context, "连接服务器失败");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The server's Message is shown whatever the code; only Code 1 removes the bill.
                ToastUtil.showShort(context, jsonObject.getString("Message"));
                if (jsonObject.getInt("Code") == 1) {
                    // 已挂失的运单移出列表，并刷新已挂失页
                    list.remove(info);
                    // Selection keys are positions, which shift after a removal, so every tick is
                    // dropped.
                    selected.clear();
                    notifyDataSetChanged();
                    setCount();
                    if (passString != null) {
                        // Called with no values, as a plain refresh signal.
                        passString.setString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShort(context, "服务器返回的数据有误");
            }
        }
    }

    private class ViewHolder {
        CheckBox checkBox;
        TextView tvCode;
        TextView tvDate;
        TextView tvAdress;
        TextView tvAgency;
        TextView tvSender;
        TextView tvProduct;
        TextView tvLost;
    }
}
