/*
 * Shows stowage batches in a list and handles each row's actions: marking a batch as arrived,
 * editing a batch in a full-screen dialog, and printing its cargo list. Editing runs in a fixed
 * order. truckDialog starts CargoInfoDetailTask, which loads the batch and seeds the shared fee,
 * station and date fields. batchNoDetail edits those fields in a nested dialog, the save button
 * posts them through ModifyLoadListTask, and clean() nulls them when the edit dialog closes. Two
 * broadcast receivers feed the chosen vehicle and the edited waybill details back into that state.
 * They are registered in the constructor and unregistered only in toAddpter. Printing fetches data
 * on a background thread and hands the result to printHandler, which calls the injected print
 * service.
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
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.weltavex.base.arinterface.PrintSever;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.LoadWayBillProvider;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.CarInfo;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.FeeData;
import com.weltavex.base.data.MainInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.OilNumResult;
import com.weltavex.base.data.PrintDataBean;
import com.weltavex.base.data.PrintDataCargo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.data.StowageDepartInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.base.utils.interfaces.CallHttpCallBack;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.AddCargoForArrivalResult;
import com.weltavex.base.utils.results.CargoDetails;
import com.weltavex.base.utils.results.CargoInfoResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.BatchDetailActivity;
import com.weltavex.main.activity.ChooseCarActivity;
import com.weltavex.main.activity.LoadWayBillActivity;
import com.weltavex.main.activity.ReportConsignActivity;
import com.weltavex.main.ui.DropDownView;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter acts as three callbacks besides the list adapter. The arrival confirmation alert
 * calls dialogConfirm, and the host calls toAddpter to release the broadcast receivers. The
 * pull-to-refresh methods are empty.
 */
public class StowageDepartAdapter extends BaseAdapter implements AlertDialogInterface, PullToRefreshLayout.OnRefreshListener, UploadInterface {
    private Context context;
    private ArrayList<StowageDepartInfo> list;
    /**
     * year, month and day start at the construction time. dateDialog writes the picked values back
     * into them, so the picker reopens on the last date chosen.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int scend;
    /**
     * Formatted date text. The constructor sets it as "yyyy-MM-dd HH:mm", and dateDialog and
     * CargoInfoDetailTask later overwrite it with "yyyy-MM-dd".
     */
    private String date;
    /**
     * Screen size from DialogUtil, with width at index 0 and height at index 1. It sizes the date
     * dialog and the station popup, whose sides both use the width.
     */
    private int[] wh;
    /**
     * Attached only to each row's batch-number view in getView.
     */
    private MyclickListener click = new MyclickListener();

    private NetInfoDao netInfoDao;


    /**
     * These four labels belong to the freight dialog and are rebound every time batchNoDetail
     * inflates it. The popup clicks write the chosen station names into them.
     */
    private TextView tvNetDpat1;
    private TextView tvNetDpat2;
    private TextView tvNetDpat3;
    private TextView tvStartNetDepat;
    /**
     * Response for the batch being edited. CargoInfoDetailTask assigns it on its background thread
     * and clean() resets it. While it is null, the edit-dialog handlers show a toast instead of
     * acting.
     */
    private CargoInfoResult cargoInfoResult;

    /**
     * Created on the first station popup over whatever list adapterList held at that moment, then
     * reused for every later popup.
     */
    private ArrayAdapter arradapter;
    /**
     * Station display names. The popup maps a tapped position straight into netList, so this list
     * must match netList entry for entry and in the same order.
     */
    private ArrayList<String> adapterList = new ArrayList<>();
    private List<NetInfo> netList = new ArrayList<>();
    /**
     * Both receivers are registered in the constructor and unregistered in toAddpter.
     */
    private LoadWayReceiver broadCast;
    private ChooseCarBroadCast chooseCarBroadCast;
    //大车运输费信息
    private String payFreight;     //支付运费
    /**
     * The fields from here to batchDate hold the batch being edited. CargoInfoDetailTask seeds
     * them, the freight dialog's confirm overwrites them, the save button sends them and clean()
     * nulls them.
     */
    private String oiFee;          //支付油费
    private String oiNum;          //支付油卡号
    private String arrFee1;        //到货网点1
    private String arrFee2;        //到货网点2
    private String arrFee3;        //到货网点3
    private String arrAdress;      //到货地区
    private String disGroup;       //配送免费分区
    private String syutc;          //收益TC
    private String sftf;           //收益TF
    private String backPay;        //回扣款
    private String total;          //运费总额
    private String summary;        //摘要
    private String comment;        //备注
    private String batchDate;      //批次日期
    /**
     * Timestamp in "yyyy/MM/dd HH:mm:ss" form, set when the batch detail loads and sent as "Date"
     * on save.
     */
    private String currentDate;

    /**
     * The text watcher refreshes these six copies of the freight inputs on every keystroke. Only
     * the watcher writes them.
     */
    private String tmpPayFreight;     //支付运费
    private String tmpOiFee;          //支付油费
    private String tmpArrFee1;        //到货网点1
    private String tmpArrFee2;        //到货网点2
    private String tmpArrFee3;        //到货网点3
    private String tmpBackPay;       //回扣款

    /**
     * Kept as a field so that OliNumTask, which finishes later, can fill the dropdown of the
     * freight dialog opened most recently.
     */
    private DropDownView etOilNum;


    /**
     * Station IDs for arrival stations 1 to 3 and, in neptID4, the departure station, matching
     * kinds 1 to 4 in netDpatPopupWindow. They are seeded from mainlist, replaced by popup picks
     * and sent as "" when null.
     */
    private String neptID1;
    private String neptID2;
    private String neptID3;
    private String neptID4;
    /**
     * JSON array text delivered by LoadWayReceiver. When it is not empty, save sends it in place
     * of the loaded cargo details. clean() does not reset it.
     */
    private String editTablesDatas;

    /**
     * These three hold parts of cargoInfoResult taken out on a successful load. batchNoDetail
     * reads mainlist and carInfo directly, so the freight button checks that both exist first.
     */
    private ArrayList<FeeData> feeDatas;
    private MainInfo mainlist;
    private CarInfo carInfo;
    /**
     * The list screen's own indicator, passed in by the caller. It is shown while print data is
     * fetched and hidden by printHandler.
     */
    private AVLoadingIndicatorView loading;
    /**
     * These are views inside the edit dialog, held as fields so that the tasks and receivers can
     * update them. Each writer checks them for null because a broadcast or result can arrive
     * before any dialog exists.
     */
    private TextView tvBillNum;
    private TextView tvBill;
    private TextView tvFreight;
    /**
     * The edit dialog opened most recently. CargoInfoDetailTask drops its result when this dialog
     * is gone or no longer showing.
     */
    private Dialog truckDialog;
    private AVLoadingIndicatorView truckLoading;
    /**
     * Position of the row whose arrive button was tapped last. CarArriveTask reads it once the
     * confirmation alert is accepted.
     */
    private int select = 0;
    private ArrayList<String> oilnums = new ArrayList<>();
    private OilNumResult oilNumResult;
    /**
     * Whether the freight dialog closed through a confirm that passed validation. When it is
     * false, the dismiss listener restores total from mainlist.
     */
    private boolean confirmFlag = false;
    /**
     * Host callback. It gets "1" as soon as an arrival is confirmed and a no-argument setString
     * after an arrival or an edit succeeds.
     */
    private PassString passString;
    /**
     * Vehicle picked through ChooseCarActivity. When set, it replaces the loaded truck fields in
     * the save payload. clean() does not reset it.
     */
    private ChooseCarInfo chooseCarInfo;

    /**
     * Filled by the ARouter inject call in the constructor and used only by printHandler.
     */
    @Autowired(name = "/printer/print")
    PrintSever printSever; //打印单


    /**
     * Sets up the date fields and registers both receivers on the given context. The registration
     * holds a reference to this adapter until toAddpter is called. Example: with a Calendar month
     * of 2, the padding step produces "03" for the month part.
     */
    public StowageDepartAdapter(Context context, ArrayList<StowageDepartInfo> list, AVLoadingIndicatorView loading) {
        this.context = context;
        this.list = list;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);    //0基
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        scend = c.get(Calendar.SECOND);
        String y = String.format("%04d", year);
        String m = String.format("%02d", month + 1);
        String d = String.format("%02d", day);
        String h = String.format("%02d", hour);
        String mm = String.format("%02d", minute);
        date = y + "-" + m + "-" + d + " " + h + ":" + mm;
        wh = DialogUtil.getScreenWH(context);
        netInfoDao = new NetInfoDao(context);
        broadCast = new LoadWayReceiver();
        chooseCarBroadCast = new ChooseCarBroadCast();
        this.loading = loading;

        // Must run before any print is requested, because printHandler calls printSever without
        // checking for null.
        ARouter.getInstance().inject(this);  //引入打印机

        // From here on, the broadcasts reach this adapter even while no edit dialog is open. That
        // is why the receivers check the dialog views for null.
        context.registerReceiver(broadCast, new IntentFilter("com.weltavex.programmerproject.tabfragments.loadwaybillinfo"));
        context.registerReceiver(chooseCarBroadCast, new IntentFilter("com.weltavex.programmerproject.tabfragments.choosecar"));
    }


    /**
     * Both lists are stored as given, without copies. Because the popup turns a position in
     * adapterList into an entry of netList, they must line up index for index.
     */
    public void setNetList(List<NetInfo> netList, ArrayList<String> arrayList) {
        this.netList = netList;
        adapterList = arrayList;
    }

    public void setPassString(PassString passString) {
        this.passString = passString;
    }

    /**
     * Appends into the list object the adapter currently holds, which is the caller's own
     * ArrayList, so the caller also sees the new rows.
     */
    public void addList(ArrayList<StowageDepartInfo> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list and invalidates the old data instead of just reporting a change.
     */
    public void update(ArrayList<StowageDepartInfo> list) {
        this.list = list;
        notifyDataSetInvalidated();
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

    //对话框接口
    @Override
    public void dialogConfirm() {
        if (passString != null) {
            passString.setString("1");
        }
        CarArriveTask task = new CarArriveTask();
        task.execute();
    }

    @Override
    public void dialogCancle() {

    }

    //下拉刷新和上拉加载接口
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void toFragment(String seradata) {

    }

    @Override
    public void toAddpter(String netpath, String loapath) {
        context.unregisterReceiver(broadCast);
        context.unregisterReceiver(chooseCarBroadCast);
    }

    /**
     * Shared holder field. It is rebound for every getView call, and the listeners capture
     * position and info rather than the holder.
     */
    private ViewHoder hoder;

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.stowagedepart_listview_item, null);
            hoder = new ViewHoder();
            hoder.tvBatchNo = (TextView) v.findViewById(R.id.tv_stowagedepart_item_batchno);
            hoder.tvState = (TextView) v.findViewById(R.id.tv_stowagedepart_item_state);
            hoder.tvBrancnAdress = (TextView) v.findViewById(R.id.tv_stowagedepart_item_branchAdress);
            hoder.tvCar = (TextView) v.findViewById(R.id.tv_stowagedepart_item_car);
            hoder.tvPersion = (TextView) v.findViewById(R.id.tv_stowagedepart_item_persion);
            hoder.tvDate = (TextView) v.findViewById(R.id.tv_stowagedepart_item_date);
            hoder.tvRight = (TextView) v.findViewById(R.id.tv_stowagedepart_item_right);
            hoder.tvRight1 = (TextView) v.findViewById(R.id.tv_stowagedepart_item_right1);
            hoder.tvEnd = (TextView) v.findViewById(R.id.tv_stowagedepart_item_endAdress);
            hoder.llContent = (LinearLayout) v.findViewById(R.id.ll_stowagedepart_content);
            hoder.tvPrint= (TextView) v.findViewById(R.id.tv_stowagedepart_item_print);
            v.setTag(hoder);
        } else {
            hoder = (ViewHoder) v.getTag();
        }
        final StowageDepartInfo info = list.get(position);
        hoder.tvBrancnAdress.setText(info.getNetDeptName());
        hoder.tvBatchNo.setText("批次号：" + info.getCode());
        // Only the first arrival station is shown, followed by "...".
        hoder.tvEnd.setText(info.getArrFallName1() + "...");
        hoder.tvState.setText(info.getNetDeptName());
        hoder.tvCar.setText(info.getTrackID());
        hoder.tvPersion.setText(info.getDriver() + "(" + info.getLinkTel() + ")驾驶，大车运输费" + info.getTransportTotal() + "元");
        // A date tick value that is null or not numeric makes Long.valueOf throw. The catch then
        // shows the load summary without a departure time.
        try {
            long dateTicks = Long.valueOf(info.getDateTicks());
            hoder.tvDate.setText(CommonFun.MinuteToString(dateTicks) + " 发车,装载 " + info.getQty() + "件" + info.getWeight() + "kg" + info.getVolume() + "m³");
        } catch (Exception e) {
            hoder.tvDate.setText("装载 " + info.getQty() + "件" + info.getWeight() + "kg" + info.getVolume() + "m³");
        }

        hoder.tvBatchNo.setOnClickListener(click);

        // Switching on a String throws NullPointerException when getStatus() returns null.
        switch (info.getStatus()) {
            // In transit: the right button marks the batch as arrived after a confirmation, and
            // the second button opens the edit dialog.
            case "1":  //在途中
                hoder.tvState.setText("在途中");
                hoder.tvRight.setText("到达");
                hoder.tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the alert opens, because dialogConfirm receives no row and
                        // CarArriveTask reads the position from this field.
                        select = position;
                        DialogUtil.createAlertDialog(context, "确定车辆已达到?", null, StowageDepartAdapter.this);
                    }
                });
                hoder.tvRight1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //配载信息修改
                        truckDialog(list.get(position).getCode(), list.get(position).getID());
                    }
                });

                // The status label and the row body both open the batch detail with the code, the
                // status text and the ID.
                hoder.tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BatchDetailActivity.class);
                        intent.putExtra("code", info.getCode());
                        intent.putExtra("status", "在途中");
                        intent.putExtra("ID",info.getID());
                        context.startActivity(intent);
                    }
                });

                hoder.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BatchDetailActivity.class);
                        intent.putExtra("code", info.getCode());
                        intent.putExtra("status", "在途中");
                        intent.putExtra("ID",info.getID());
                        context.startActivity(intent);
                    }
                });

                break;

            // Arrived: the right button opens the consignee notice screen, and the second button
            // opens the same edit dialog as for batches in transit.
            case "2": //已到达
                hoder.tvState.setText("已到站");
                hoder.tvRight.setText("通知收货人");
                hoder.tvRight1.setText("补装车");
                hoder.tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReportConsignActivity.class);
                        intent.putExtra("code", info.getCode());
                        intent.putExtra("ID", info.getID());
                        context.startActivity(intent);
                    }
                });

                hoder.tvRight1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        truckDialog(list.get(position).getCode(), list.get(position).getID());
                    }
                });
                hoder.tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BatchDetailActivity.class);
                        intent.putExtra("code", info.getCode());
                        intent.putExtra("status", "已到站");
                        intent.putExtra("ID",info.getID());
                        context.startActivity(intent);
                    }
                });

                hoder.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BatchDetailActivity.class);
                        intent.putExtra("code", info.getCode());
                        intent.putExtra("ID",info.getID());
                        intent.putExtra("status", "已到站");
                        context.startActivity(intent);
                    }
                });
                break;

            default:
                break;
        }

        // Printing is wired for every status, including rows that match neither case.
        hoder.tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPrintData(info.getCode());
            }
        });

        return v;
    }

    /**
     * Handles taps by the id of the tapped view.
     */
    private class MyclickListener extends NoDoubleClickListener {
        @Override
        public void noDoubleclick(View v) {
            int id = v.getId();
            if (id == R.id.ll_stowagedepart_content) {

            } else if (id == R.id.tv_stowagedepart_item_batchno) {

            } else if (id == R.id.tv_stowagedepart_item_state) {

            } else if (id == R.id.tv_stowagedepart_item_right) {

            } else if (id == R.id.tv_stowagedepart_item_right1) {

            } else if (id == R.id.btn_search) {

            }
        }
    }

    /**
     * Date picker dialog that writes a "yyyy-MM-dd" date into tv. The picker writes changes into
     * the year, month and day fields as they happen, so cancelling still keeps the picked date for
     * the next opening. Example: month 0 and day 5 become "01" and "05".
     */
    private void dateDialog(final TextView tv) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_datepicker_layout, null);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        TextView tvConfirm = (TextView) view.findViewById(R.id.bt_datepicker_confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.bt_datepicker_cancel);
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view1, int y, int monthOfYear, int dayOfMonth) {
                year = y;
                month = monthOfYear;
                day = dayOfMonth;
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus commits a value the user typed into the picker before the fields
                // are read.
                datePicker.clearFocus();
                String y = String.format("%04d", year);
                String m = String.format("%02d", month + 1);
                String d = String.format("%02d", day);
                date = y + "-" + m + "-" + d;
                tv.setText(date);
                dialog.cancel();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 50 px narrower than the screen, and 2.5 times shorter, so a 1920 px tall screen gives a
        // 768 px dialog.
        lp.width = wh[0] - 50;                // 宽度
        lp.height = (int) (wh[1] / 2.5);       // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    //车辆确认补装车
    private void truckDialog(final String billNum, final String ID) {
        // Fire-and-forget request. Its result is never read, and it runs alongside the detail load
        // with no ordering between them.
        OccupyClearTask occupyClearTask = new OccupyClearTask();
        occupyClearTask.execute();
        truckDialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.truck_loading_layout, null);
        truckDialog.setContentView(view);
        RelativeLayout rlTruck = (RelativeLayout) view.findViewById(R.id.rl_truck_loading_3);
        TextView tvBack = (TextView) view.findViewById(R.id.tv_dialog_stowage_back);
        tvBillNum = (TextView) view.findViewById(R.id.tv_truck_loading_batchno);
        tvBill = (TextView) view.findViewById(R.id.tv_truck_loading_truck1);
        tvFreight = (TextView) view.findViewById(R.id.tv_truck_loading_freight1);
        TextView tvSave = (TextView) view.findViewById(R.id.tv_truck_loading_save);
        RelativeLayout rlBtaches = (RelativeLayout) view.findViewById(R.id.rl_truck_loading_1);
        RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.rl_truck_loading_2);
        RelativeLayout rlFreight = (RelativeLayout) view.findViewById(R.id.rl_truck_loading_5);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_dialog_stowage_back);
        truckLoading = (AVLoadingIndicatorView) view.findViewById(R.id.av_loading);


        // Opens vehicle selection for the loaded truck ID. The choice comes back through
        // ChooseCarBroadCast and does not return here. Without loaded data the tap does nothing.
        rlBtaches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cargoInfoResult != null && cargoInfoResult.getCargoInfo().getInfo() != null) {
                    Intent intent = new Intent(context, ChooseCarActivity.class);
                    intent.putExtra("trackId", cargoInfoResult.getCargoInfo().getInfo().getTrackID());
                    context.startActivity(intent);
                }
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                truckDialog.dismiss();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                truckDialog.dismiss();
            }
        });

        // Opens waybill loading with the loaded cargo details. The edited result comes back
        // through LoadWayReceiver as EditTablesDatas and a count.
        rlTruck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cargoInfoResult == null) {
                    ToastUtil.showShort(context, "当前没有获取到数据，请重新打开页面");
                    return;
                }
                Intent intent = new Intent(context, LoadWayBillActivity.class);
                Bundle bundle = new Bundle();
                // Clears the provider's table with no selection before the waybill screen starts,
                // so that screen does not begin with rows from an earlier edit.
                context.getContentResolver().delete(LoadWayBillProvider.CONTENT_URI, null, null);
                bundle.putParcelableArrayList("cargodetails", cargoInfoResult.getCargoInfo().getCargoDetails());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // batchNoDetail reads mainlist and carInfo as soon as it runs, so all three loaded objects
        // must exist before it is called.
        rlFreight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cargoInfoResult == null || mainlist == null || carInfo == null) {
                    ToastUtil.showShort(context, "当前没有获取到数据，请重新打开页面");
                    return;
                }
                batchNoDetail();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存补装车
                if (cargoInfoResult == null || carInfo == null) {
                    ToastUtil.showShort(context, "当前没有获取到数据，请重新打开页面");
                    return;
                }

                // Builds the complete update payload from the shared fields. JSONObject.put with a
                // null value removes the key, so a fee that was never loaded or confirmed is left
                // out of the request instead of being sent empty.
                JSONObject ob = new JSONObject();
                try {
                    CarInfo info = cargoInfoResult.getCargoInfo().getInfo();
                    ob.put("Code", billNum);
                    // Station IDs are the only fields turned from null into "", so those keys are
                    // always present.
                    if (neptID4 == null) {
                        ob.put("NetDeptID", "");
                    } else {
                        ob.put("NetDeptID", neptID4);
                    }
                    // A vehicle picked in this or an earlier edit takes precedence over the loaded
                    // truck, driver and phone.
                    if (chooseCarInfo == null) {
                        ob.put("TrackID", info.getTrackID());
                        ob.put("PTruckID", info.getPTruckID());
                        ob.put("Driver", info.getDriver());
                        ob.put("LinkTel", info.getLinkTel());
                    } else {
                        ob.put("TrackID", chooseCarInfo.getNumber());
                        ob.put("PTruckID", chooseCarInfo.getPTruckID());
                        ob.put("Driver", chooseCarInfo.getDriverName());
                        ob.put("LinkTel", chooseCarInfo.getMasterTelephone());
                    }

                    ob.put("ArrivalAddress", arrAdress);
                    ob.put("TransactorTel", info.getTransactorTel());
                    if (neptID1 == null) {
                        ob.put("ArrNetID1", "");
                    } else {
                        ob.put("ArrNetID1", neptID1);
                    }
                    if (neptID2 == null) {
                        ob.put("ArrNetID2", "");
                    } else {
                        ob.put("ArrNetID2", neptID2);
                    }
                    if (neptID3 == null) {
                        ob.put("ArrNetID3", "");
                    } else {
                        ob.put("ArrNetID3", neptID3);
                    }

                    // These values are the loaded FeeData entries, replaced by the freight
                    // dialog's values once it has been confirmed.
                    ob.put("Total", total);
                    ob.put("S-PFP", payFreight);
                    ob.put("PayOilcardFee", oiFee);
                    ob.put("S-FPiS1", arrFee1);
                    ob.put("S-FPiS2", arrFee2);
                    ob.put("S-FPiS3", arrFee3);
                    ob.put("S-PoAA", backPay);
                    ob.put("DisGroup", disGroup);
                    ob.put("S-TC", syutc);
                    ob.put("S-FTF", sftf);
                    ob.put("PayOilcardNum", oiNum);
                    ob.put("PreArrvalTime", batchDate);
                    ob.put("Summary", summary);
                    ob.put("Comment", comment);
                    ob.put("Date", currentDate);


                    //明細信息
                    if (CommonFun.isNotEmpty(editTablesDatas)) {
                        // Malformed text makes this constructor throw JSONException. The catch
                        // below only logs it, so the request still goes out with the keys put
                        // before the failure.
                        JSONArray jsonArray = new JSONArray(editTablesDatas);
                        ob.put("EditTablesDatas", jsonArray);
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        for (CargoDetails details : cargoInfoResult.getCargoInfo().getCargoDetails()) {
                            JSONObject obj = new JSONObject();
                            obj.put("CompactID", details.getID());
                            obj.put("Qty", details.getQty() + "");
                            obj.put("Wgt", details.getWgt() + "");
                            obj.put("Spc", details.getSpc() + "");
                            obj.put("TotalQty", details.getQty() + "");
                            obj.put("DeliveryWay", details.getDeliveryWay());
                            obj.put("Remark", details.getRemark());
                            jsonArray.put(obj);
                        }
                        ob.put("EditTablesDatas", jsonArray);
                    }

                    ob.put("PrincipalID", AppStaticInfo.getUserInfo().getEmployeeID());
                    ob.put("Principal", AppStaticInfo.getUserLoginName());
                    ob.put("ID", " " + ID);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loader stays visible until ModifyLoadListTask's onPostExecute hides it.
                Logger.i("object  " + ob.toString());
                truckLoading.setVisibility(View.VISIBLE);
                ModifyLoadListTask task = new ModifyLoadListTask();
                task.execute(ob.toString());
            }
        });

        // Runs on every close, including the one after a successful save, so the next dialog
        // starts from freshly loaded data.
        truckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clean();
            }
        });

        // Started last, after every listener is wired, so a fast response finds all the views in
        // place.
        truckLoading.setVisibility(View.VISIBLE);
        CargoInfoDetailTask cargoInfoDetailTask = new CargoInfoDetailTask();
        cargoInfoDetailTask.execute(ID);

        Window dialogWindow = truckDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This local copy shadows the field and measures the screen again for a full-screen size.
        int[] wh = DialogUtil.getScreenWH(context);
        lp.width = wh[0];                // 宽度
        lp.height = wh[1];       // 高度
        dialogWindow.setAttributes(lp);
        truckDialog.show();
    }

    /**
     * Freight editing dialog. It is prefilled from the shared fields, recomputes the total live,
     * writes the values back and validates them on confirm, and on dismiss restores the total
     * unless the confirm passed. It also starts OliNumTask to fill the oil card dropdown.
     */
    private void batchNoDetail() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.batchno_detail_layout, null);
        dialog.setContentView(view);
        // Reset on every opening so that an earlier confirm does not keep this dialog's total.
        confirmFlag = false;
        //网点信息
        tvNetDpat1 = (TextView) view.findViewById(R.id.tv_dialog_stowage_branchadress1);
        tvNetDpat2 = (TextView) view.findViewById(R.id.tv_dialog_stowage_branchadress2);
        tvNetDpat3 = (TextView) view.findViewById(R.id.tv_dialog_stowage_branchadress3);
        tvStartNetDepat = (TextView) view.findViewById(R.id.tv_dialog_stowage_netDeptID1);

        final TextView tvDates = (TextView) view.findViewById(R.id.tv_dialog_stowage_unit2);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_batchnodetail_confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_batchnodetail_cancel);
        TextView tvBack = (TextView) view.findViewById(R.id.tv_dialog_stowage_back);
        final EditText etPayFreight = (EditText) view.findViewById(R.id.et_dialog_stowage_paymentfreight);
        final EditText etoifee = (EditText) view.findViewById(R.id.et_dialog_stowage_paymentoilfee);
        etOilNum = (DropDownView) view.findViewById(R.id.et_dialog_stowage_payOilcardNum);
        final EditText etArrFee1 = (EditText) view.findViewById(R.id.et_dialog_stowage_branchadress1);
        final EditText etArrFee2 = (EditText) view.findViewById(R.id.et_dialog_stowage_branchadress2);
        final EditText etArrFee3 = (EditText) view.findViewById(R.id.et_dialog_stowage_branchadress3);
        final EditText etArrAddress = (EditText) view.findViewById(R.id.et_dialog_stowage_arrivalAddress);
        final EditText etdisGroup = (EditText) view.findViewById(R.id.et_dialog_stowage_disGroup);
        final EditText etSyutc = (EditText) view.findViewById(R.id.et_dialog_stowage_syuTC);
        final EditText etSftf = (EditText) view.findViewById(R.id.et_dialog_stowage_sFTF);
        final EditText etBackPay = (EditText) view.findViewById(R.id.et_dialog_stowage_backpay);
        final TextView etTotal = (TextView) view.findViewById(R.id.et_dialog_stowage_total);
        final EditText etSummary = (EditText) view.findViewById(R.id.et_dialog_stowage_summary);
        final EditText etComment = (EditText) view.findViewById(R.id.et_dialog_stowage_comment);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_dialog_stowage_back);

        // Picking a card does nothing here. The confirm step reads the card number from the
        // dropdown's text.
        etOilNum.setOnItemClick(new DropDownView.DropDownInterface() {
            @Override
            public void setListItemCLick(int postion) {

            }
        });
        // Presumably lets the dropdown accept typed text as well as picks; the hint asks for an
        // oil card number.
        etOilNum.setEditextBack();
        etOilNum.setTextHint("请输入油卡号");

        // Labels each station picker by matching netList IDs against mainlist's stored IDs. A
        // picker with no matching ID keeps its layout text.
        for (NetInfo netInfo : netList) {
            if (netInfo.getNetDeptID().equals(mainlist.getArrNetID1())) {
                tvNetDpat1.setText(netInfo.getNetDeptName());
            }
            if (netInfo.getNetDeptID().equals(mainlist.getArrNetID2())) {
                tvNetDpat2.setText(netInfo.getNetDeptName());
            }
            if (netInfo.getNetDeptID().equals(mainlist.getArrNetID3())) {
                tvNetDpat3.setText(netInfo.getNetDeptName());
            }
            if (netInfo.getNetDeptID().equals(mainlist.getNetDeptID())) {
                tvStartNetDepat.setText(netInfo.getNetDeptName());
            }
        }
        // The fees, address, total and date come from the shared fields, so values confirmed
        // earlier in this edit appear again.
        etArrAddress.setText(arrAdress);
        etTotal.setText(total);
        etoifee.setText(oiFee);
        tvDates.setText(batchDate);
        // These four come from the loaded carInfo rather than from the shared fields.
        etOilNum.setText(carInfo.getPayOilcardNum());
        etComment.setText(carInfo.getComment());
        etSummary.setText(carInfo.getSummary());
        etdisGroup.setText(carInfo.getDisGroup());
        etPayFreight.setText(payFreight);
        etSftf.setText(sftf);
        etBackPay.setText(backPay);
        etArrFee1.setText(arrFee1);
        etArrFee2.setText(arrFee2);
        etSyutc.setText(syutc);
        etArrFee3.setText(arrFee3);
        // Recomputes the total as the sum of freight, oil fee, the three station fees and the
        // rebate. TC and TF are not part of it. Empty or non-numeric text makes Double.valueOf
        // throw and counts as 0. Example: "100", "", "20.5", "abc", "", "" sum to "120.5".
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //运费金额计算
                tmpPayFreight = etPayFreight.getText().toString();
                tmpOiFee = etoifee.getText().toString();
                tmpArrFee1 = etArrFee1.getText().toString();
                tmpArrFee2 = etArrFee2.getText().toString();
                tmpArrFee3 = etArrFee3.getText().toString();
                tmpBackPay = etBackPay.getText().toString();
                double payFreightValue = 0;
                double oilFeeValue = 0;
                double arrFee1Value = 0;
                double arrFee2Value = 0;
                double arrFee3Value = 0;
                double backPayValue = 0;
                try {
                    payFreightValue = Double.valueOf(tmpPayFreight);
                } catch (Exception e) {

                }
                try {
                    oilFeeValue = Double.valueOf(tmpOiFee);
                } catch (Exception e) {

                }
                try {
                    arrFee1Value = Double.valueOf(tmpArrFee1);
                } catch (Exception e) {

                }
                try {
                    arrFee2Value = Double.valueOf(tmpArrFee2);
                } catch (Exception e) {

                }
                try {
                    arrFee3Value = Double.valueOf(tmpArrFee3);
                } catch (Exception e) {
                }
                try {
                    backPayValue = Double.valueOf(tmpBackPay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Appending "" turns the double into Java's text form, so 100 alone becomes
                // "100.0". The shared total changes live, which is why the dismiss listener
                // restores it when the dialog is cancelled.
                total = (payFreightValue + oilFeeValue + arrFee1Value + arrFee2Value + arrFee3Value + backPayValue) + "";
                etTotal.setText(total);
            }
        };

        etPayFreight.addTextChangedListener(textWatcher);
        etPayFreight.addTextChangedListener(textWatcher);
        etoifee.addTextChangedListener(textWatcher);
        etArrFee1.addTextChangedListener(textWatcher);
        etArrFee2.addTextChangedListener(textWatcher);
        etArrFee3.addTextChangedListener(textWatcher);
        etBackPay.addTextChangedListener(textWatcher);
        // Kinds 1 to 3 set arrival stations 1 to 3, and kind 4 sets the departure station.
        tvNetDpat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDpatPopupWindow(tvNetDpat1, 1);
            }
        });
        tvNetDpat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDpatPopupWindow(tvNetDpat2, 2);
            }
        });
        tvNetDpat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDpatPopupWindow(tvNetDpat3, 3);
            }
        });
        tvStartNetDepat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDpatPopupWindow(tvStartNetDepat, 4);
            }
        });
        // The picked date goes into the dialog's date label and is read back as batchDate on
        // confirm.
        tvDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog(tvDates);
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                dialog.dismiss();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                dialog.dismiss();
            }
        });
        // Copies every input into the shared fields before validating, so the values are stored
        // even when validation fails and the dialog stays open.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFreight = etPayFreight.getText().toString();
                oiFee = etoifee.getText().toString();
                oiNum = etOilNum.getEdiText();
                arrFee1 = etArrFee1.getText().toString();
                arrFee2 = etArrFee2.getText().toString();
                arrFee3 = etArrFee3.getText().toString();
                arrAdress = etArrAddress.getText().toString();
                disGroup = etdisGroup.getText().toString();
                syutc = etSyutc.getText().toString();
                sftf = etSftf.getText().toString();
                backPay = etBackPay.getText().toString();
                // Read from the label, which holds the watcher's last sum or the prefilled total
                // if no fee was edited.
                total = etTotal.getText().toString();
                summary = etSummary.getText().toString();
                comment = etComment.getText().toString();
                batchDate = tvDates.getText().toString();

                // Each fee that CommonFun.isEmpty reports empty becomes "0.0", and summary and
                // comment become "". The address is not defaulted, so the check below can catch
                // it.
                if (CommonFun.isEmpty(payFreight)) {
                    payFreight = "0.0";
                }
                if (CommonFun.isEmpty(oiFee)) {
                    oiFee = "0.0";
                }
                if (CommonFun.isEmpty(arrFee1)) {
                    arrFee1 = "0.0";
                }
                if (CommonFun.isEmpty(arrFee2)) {
                    arrFee2 = "0.0";
                }
                if (CommonFun.isEmpty(arrFee3)) {
                    arrFee3 = "0.0";
                }
                if (CommonFun.isEmpty(syutc)) {
                    syutc = "0.0";
                }
                if (CommonFun.isEmpty(sftf)) {
                    sftf = "0.0";
                }
                if (CommonFun.isEmpty(backPay)) {
                    backPay = "0.0";
                }
                if (CommonFun.isEmpty(summary)) {
                    summary = "";
                }
                if (CommonFun.isEmpty(comment)) {
                    comment = "";
                }

                // Stations 2 and 3 are checked only when station 1 is missing, and then only to
                // add toasts. With station 1 set, checking moves straight on to the departure
                // station and the address.
                if (CommonFun.isEmpty(neptID1)) {
                    ToastUtil.showShort(context, "请选择到货网点1");
                    if (CommonFun.isEmpty(neptID2)) {
                        ToastUtil.showShort(context, "请选择到货网点2");
                        if (CommonFun.isEmpty(neptID3)) {
                            ToastUtil.showShort(context, "请选择到货网点3");
                        }
                    }
                } else if (CommonFun.isEmpty(neptID4)) {
                    ToastUtil.showShort(context, "请选择发货网点");
                } else if (CommonFun.isEmpty(arrAdress)) {
                    ToastUtil.showShort(context, "请输入到货地区");
                } else {
                    // Set before dismiss, because the dismiss listener reads the flag to decide
                    // whether to keep the edited total.
                    confirmFlag = true;
                    dialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dialog.dismiss();
            }
        });
        // Runs for confirm, cancel and back alike. An unconfirmed close puts mainlist's total
        // back, and every close shows the total with the "元" suffix in the edit dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!confirmFlag) {
                    total = mainlist.getTotal();
                }
                tvFreight.setText(total + "元");
            }
        });
        // Starts after etOilNum is bound, so the result fills this dialog's dropdown.
        OliNumTask task = new OliNumTask();
        task.execute();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int[] wh = DialogUtil.getScreenWH(context);
        lp.width = wh[0];                // 宽度
        lp.height = wh[1];       // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Station picker popup under textView, sized as a square of screen width. Typing filters
     * adapterList by substring, and a pick maps back to its index in the full list. It then stores
     * that netList entry's ID in the neptID field that kind selects.
     */
    private void netDpatPopupWindow(final TextView textView, final int kind) {

        View view = LayoutInflater.from(context).inflate(R.layout.netdpat_popupwindow_layout, null);
        final PopupWindow pw = new PopupWindow(view, wh[0], wh[0], true);

        final PullableListView listView = (PullableListView) view.findViewById(R.id.lv_common_listview_lv);
        RelativeLayout rlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        EditText etSearch = (EditText) view.findViewById(R.id.et_dropdown_search);

        final ArrayList<String> searchList = new ArrayList<>();


        rlSearch.setVisibility(View.VISIBLE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cleared on every edit. Once the search box is emptied, positions again refer to
                // the full list directly.
                searchList.clear();
                String data = editable.toString();
                if (CommonFun.isNotEmpty(data)) {
                    // Case-sensitive substring match. A new adapter is set for each keystroke, but
                    // arradapter itself is never replaced.
                    for (int i = 0; i < adapterList.size(); i++) {
                        if (adapterList.get(i).contains(data)) {
                            searchList.add(adapterList.get(i));
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, searchList);
                    listView.setAdapter(adapter);
                } else {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, adapterList);
                    listView.setAdapter(adapter);
                }

            }
        });


        // Built once. Later popups reuse it even if setNetList has since replaced adapterList.
        if (arradapter == null) {
            arradapter = new ArrayAdapter(context, R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, adapterList);
        }

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_stowagedepart_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        listView.setAdapter(arradapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-empty searchList means the list shows filtered rows, so the position is
                // translated through the name. With duplicate names, indexOf returns the first
                // one.
                if (searchList.size() > 0) {
                    position = adapterList.indexOf(searchList.get(position));
                }
                // Relies on netList and adapterList sharing indices. If the name is not in
                // adapterList, indexOf gives -1 and this get throws.
                textView.setText(netList.get(position).getNetDeptName());
                switch (kind) {
                    case 1:
                        neptID1 = netList.get(position).getNetDeptID();
                        break;
                    case 2:
                        neptID2 = netList.get(position).getNetDeptID();
                        break;
                    case 3:
                        neptID3 = netList.get(position).getNetDeptID();
                        break;
                    case 4:
                        neptID4 = netList.get(position).getNetDeptID();
                        break;
                }
                pw.dismiss();
            }
        });
        // The background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup close it.
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());

        pw.showAsDropDown(textView);
    }

    /**
     * Loads the batch detail by ID. The background step stores the response and its parts in the
     * shared fields and returns "NU" when there is no response, "Y" on code 1 with data, and "N"
     * otherwise. The UI step then fills the edit dialog and seeds the fee fields.
     */
    private class CargoInfoDetailTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            JSONObject object = new JSONObject();
            try {
                // params[0] is the batch ID passed by truckDialog.
                object.put("ID", params [0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cargoInfoResult = CallHHBHttpHelper.getLoadUpdateCargoInfoDetail(object.toString());
            String s;
            if (cargoInfoResult == null) {
                s = "NU";
            } else if (cargoInfoResult.getCode() == 1 && cargoInfoResult.getCargoInfo() != null) {
                carInfo = cargoInfoResult.getCargoInfo().getInfo();
                feeDatas = cargoInfoResult.getCargoInfo ().getFeeData ();
                mainlist = cargoInfoResult.getCargoInfo ().getMainList ();
                s = "Y";
            } else {
                s = "N";
            }
            return s;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            truckLoading.setVisibility(View.INVISIBLE);
            // The dialog was closed before the response came. The fields assigned in the
            // background step are left as they are.
            if (truckDialog == null || !truckDialog.isShowing()) {
                return;
            }
            if (o.equals("Y")) {
                if (tvBill != null && tvFreight != null) {
                    if (tvBillNum != null) {
                        // The count, freight and vehicle labels change only when cargo details
                        // exist. The field seeding below runs either way.
                        if (cargoInfoResult.getCargoInfo().getCargoDetails() != null) {
                            tvBill.setText(cargoInfoResult.getCargoInfo().getCargoDetails().size() + "单");
                            tvFreight.setText(cargoInfoResult.getCargoInfo().getMainList().getTotal());
                            tvBillNum.setText(cargoInfoResult.getCargoInfo().getInfo().getTrackID());
                        }
                        Calendar c = Calendar.getInstance();
                        String y = String.format("%04d", c.get(Calendar.YEAR));
                        String m = String.format("%02d", c.get(Calendar.MONTH) + 1);
                        String d = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
                        String h = String.format("%02d", c.get(Calendar.HOUR_OF_DAY));
                        String mm = String.format("%02d", c.get(Calendar.MINUTE));
                        // The current time is taken again here. date becomes "yyyy-MM-dd" and
                        // currentDate "yyyy/MM/dd HH:mm:ss", so a time of 9:05:07 gives
                        // "09:05:07".
                        date = y + "-" + m + "-" + d;
                        currentDate = y + "/" + m + "/" + d + " " + h + ":" + mm + ":" + String.format("%02d", c.get(Calendar.SECOND));

                        neptID1=mainlist.getArrNetID1();
                        neptID2=mainlist.getArrNetID2();
                        neptID3=mainlist.getArrNetID3();
                        neptID4=mainlist.getNetDeptID();
                        arrAdress=mainlist.getArrivalAddress();
                        total=mainlist.getTotal();
                        oiFee=mainlist.getPayOilcardFee();
                        // A missing or non-numeric arrival time keeps batchDate at its earlier
                        // value, which is null after clean().
                        try {
                            long preArrivalTime=Long.parseLong(mainlist.getPreArrvalTime());
                            batchDate=CommonFun.ConverToString(preArrivalTime);
                        } catch (Exception e) {
                            e.printStackTrace ();
                        }
                        oiNum=carInfo.getPayOilcardNum();
                        comment=carInfo.getComment();
                        summary=carInfo.getSummary();
                        disGroup=carInfo.getDisGroup();

                        // Fee entries are matched by DataName, and names not listed are ignored.
                        // The oil card fee is taken from mainlist above, not from this list. A fee
                        // with a null name would make the String switch throw.
                        for (FeeData fee : feeDatas) {
                            switch (fee.getDataName()) {
                                case "S-PFP":
                                    payFreight = fee.getFeeValue() + "";
                                    break;
                                case "S-FTF":
                                    sftf = fee.getFeeValue() + "";
                                    break;
                                case "S-PoAA":
                                    backPay = fee.getFeeValue() + "";
                                    break;
                                case "S-FPiS1":
                                    arrFee1 = fee.getFeeValue() + "";
                                    break;
                                case "S-FPiS2":
                                    arrFee2 = fee.getFeeValue() + "";
                                    break;
                                case "S-FPiS3":
                                    arrFee3 = fee.getFeeValue() + "";
                                    break;
                                case "S-TC":
                                    syutc = fee.getFeeValue() + "";
                                    break;
                            }
                        }
                    }
                }
            } else if (o.equals("NU")) {
                ToastUtil.showShort(context, "连接失败，请重新登录!");
            } else {
                // Covers "N", showing the server's own message.
                ToastUtil.showShort(context, cargoInfoResult.getMsg());
            }
        }
    }

    //配载信息修改,配载单修改
    private class ModifyLoadListTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            String json = params[0].toString();
            String result = CallHHBHttpHelper.getUpdateCargoInfo(json);
            if (result == null) {
                result = "N";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            truckLoading.setVisibility(View.INVISIBLE);
            if (o.equals("N")) {
                ToastUtil.showShort(context, "连接失败,请重新登录!");
            } else {
                try {
                    JSONObject object = new JSONObject(o.toString());
                    if (object.getInt("Code") == 1) {
                        if (truckDialog != null) {
                            truckDialog.dismiss();
                        }
                        if (passString != null) {
                            passString.setString();
                        }
                    }
                    // A reply without "Message" throws here and falls into the connection-error
                    // toast, even after a successful Code.
                    String msg = object.getString("Message");
                    ToastUtil.showShort(context, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, "连接失败,请重新登录!");
                }
            }
        }
    }

    /**
     * Fetches oil card numbers. It returns "NU" when there is no response, "Y" when code is 1 and
     * a list exists, and "N" otherwise. On "Y" the list fills the dropdown of the freight dialog
     * opened most recently.
     */
    private class OliNumTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            oilNumResult = CallHHBHttpHelper.getLoadOilCard();
            String s;
            if (oilNumResult == null) {
                s = "NU";
            } else if (oilNumResult.getCode() == 1 && oilNumResult.getOilNums() != null) {
                oilnums = oilNumResult.getOilNums();
                s = "Y";
            } else {
                s = "N";
            }
            return s;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (o.equals("NU")) {
                ToastUtil.showShort(context, "连接失败,请重新登录");
            } else if (o.equals("N")) {
                ToastUtil.showShort(context, oilNumResult.getMsg());
            } else {
                etOilNum.setList(oilnums);
            }
        }
    }

    /**
     * Receives the vehicle picked in ChooseCarActivity. An intent without extras makes getExtras()
     * return null and this line throw. The plate shows in the edit dialog only when that dialog's
     * views exist.
     */
    private class ChooseCarBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            chooseCarInfo = (ChooseCarInfo) intent.getExtras().getSerializable("ChoosCar");
            if (tvBillNum != null) {
                if (chooseCarInfo != null) {
                    tvBillNum.setText(chooseCarInfo.getNumber());
                }
            }
        }
    }

    /**
     * Reports the arrival of the row at select with the current time and fixed fee values, then
     * shows the result. The position is read when the task runs, not when the button was tapped.
     */
    private class CarArriveTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            JSONObject json = new JSONObject();
            try {
                Calendar c = Calendar.getInstance();
                String date = CommonFun.ConverToString(c.getTime());
                json.put("Code", list.get(select).getCode());
                json.put("ArrivalDate", date);
                json.put("ArrContent", "");
                json.put("Principal", AppStaticInfo.getUserLoginName());
                json.put("PrincipalID", AppStaticInfo.getUserInfo().getEmployeeID());
                json.put("SFPIS", "1");
                json.put("FeeAdd", "0.0");
                json.put("FeeReduce", "0.0");
                json.put("STC", "0.0");
                json.put("SFTF", "0.0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AddCargoForArrivalResult result = CallHHBHttpHelper.addCargoForArrival(json.toString());
            // Maps the result to "NU" when there is no response, "Y" on success, or otherwise the
            // server's error text, which onPostExecute shows as a toast.
            return result == null ? "NU" : result.isSuccess() ? "Y" : result.getErrorMessage();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (o.equals("Y")) {
                if (passString != null) {
                    passString.setString();
                }
                ToastUtil.showShort(context, "到货成功");
            } else if (o.equals("NU")) {
                ToastUtil.showShort(context, "连接失败,请重新登录");
            } else {
                ToastUtil.showShort(context, o.toString());
            }
        }


    }

    /**
     * Sends the clear request in the background and returns nothing, so it has no UI step.
     */
    private class OccupyClearTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            CallHHBHttpHelper.getOccupyClear();//配载清空
            return null;
        }
    }

    /**
     * Receives the edited waybill rows as JSON text and their count, with the count defaulting to
     * 0. The text stays in editTablesDatas until the next broadcast replaces it.
     */
    private class LoadWayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            editTablesDatas = intent.getStringExtra("EditTablesDatas");
            int size = intent.getIntExtra("size", 0);

            if (tvBill != null) {
                tvBill.setText(size + "单");
            }
        }
    }

    /**
     * Resets the edit state after the dialog closes. The fee list is cleared in place, which
     * empties the list object inside the loaded response. editTablesDatas, chooseCarInfo and the
     * view fields are left as they are.
     */
    private void clean() {
        neptID1 = null;
        neptID2 = null;
        neptID3 = null;
        neptID4 = null;
        payFreight = null;
        oiFee = null;
        oiNum = null;
        arrFee1 = null;
        arrFee2 = null;
        arrFee3 = null;
        arrAdress = null;
        disGroup = null;
        syutc = null;
        sftf = null;
        backPay = null;
        total = null;
        summary = null;
        comment = null;
        batchDate = null;
        cargoInfoResult = null;
        carInfo = null;
        if (feeDatas != null) {
            feeDatas.clear();
        }
        mainlist = null;
    }

    private class ViewHoder {
        TextView tvBatchNo;
        TextView tvState;
        TextView tvBrancnAdress;
        TextView tvCar;
        TextView tvPersion;
        TextView tvDate;
        TextView tvRight;
        TextView tvRight1;
        TextView tvEnd;
        LinearLayout llContent;
        TextView tvPrint;
    }



    //获取打印信息
    private Handler printHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        ToastUtil.showShort(context, msg.obj.toString());
                    }
                    break;
                case 1:
                    PrintDataCargo dataCargo = (PrintDataCargo) msg.obj;
                    ArrayList<PrintDataCargo> printDataCargos = new ArrayList<>();
                    printDataCargos.add(dataCargo);
                    // The single cargo record is wrapped in a list and sent with a count of 1.
                    printSever.printCargoList(context,printDataCargos, 1, PrintUtilType.Type.CARGO);
                    break;
            }
        }
    };

    /**
     * Fetches the print data for one batch code on a background thread and sends the result to
     * printHandler as a message. The loader shown here is hidden only by that handler.
     */
    private void getPrintData(final String code) {
        loading.setVisibility(View.VISIBLE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<BasicNameValuePair> value = new ArrayList<>();
                value.add(new BasicNameValuePair("printtype", "cargo_bill"));
                value.add(new BasicNameValuePair("code", code));
                Logger.i("配载单模板  " + code);
                CallHHBHttpHelper.getCallHttpString(value, "getPrintData", new CallHttpCallBack() {
                    @Override
                    public void onError(String error) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = error;
                        printHandler.sendMessage(msg);
                        Logger.i("配载单模板:  " + error);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        PrintDataCargo printDataCargo = null;
                        try {
                            JSONObject object = new JSONObject(msg);
                            // The reply must have a "Table" with at least one row. An empty table
                            // makes getJSONObject(0) throw JSONException, which is reported as a
                            // print data failure.
                            JSONArray cargoTable = object.getJSONArray("Table");
                            JSONObject cargoRow = cargoTable.getJSONObject(0);
                            Gson gson = new Gson();
                            printDataCargo = gson.fromJson(cargoRow.toString(), PrintDataCargo.class);

                            JSONArray billTable = object.getJSONArray("Table1");
                            JSONArray priceTable = object.getJSONArray("Table2");

                            Gson gson1 = new Gson();
                            int allQty = 0;
                            ArrayList<BillInfo> list = new ArrayList<>();
                            // Table1 and Table2 are read by the same index, so Table2 needs at
                            // least as many rows as Table1 or this throws. allQty sums each bill's
                            // piece count, so bills of 2, 5 and 1 pieces give 8.
                            for (int i = 0; i < billTable.length(); i++) {
                                JSONObject billRow = billTable.getJSONObject(i);
                                JSONObject priceRow = priceTable.getJSONObject(i);
                                PrintDataBean bean = gson1.fromJson(billRow.toString(), PrintDataBean.class);
                                String danjia = priceRow.getString("单价");
                                String baojia = priceRow.getString("保价");
                                bean.setDanjia(danjia);
                                bean.setBaojia(baojia);
                                allQty += bean.getHejijianshu();
                                list.add(bean.toBillInfo());
                            }
                            printDataCargo.setAllQty(allQty);
                            printDataCargo.setBillInfos(list);
                            Log.i("aaa", printDataCargo.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message err = new Message();
                            err.what = 0;
                            err.obj = "获取打印数据失败";
                            printHandler.sendMessage(err);
                            return;
                        }
                        Message message = new Message();
                        message.what = 1;
                        message.obj = printDataCargo;
                        printHandler.sendMessage(message);
                        Logger.i("配载单模板:  " + msg);
                    }
                });
            }
        });
        // Marked daemon and started without being tracked. Results arrive only through
        // printHandler.
        thread.setDaemon(true);
        thread.start();
    }

}
