/*
 * Shows one of three screens for a single stowage batch, chosen by kindFlag: the truck's loaded
 * cargo list (0), the batch's freight detail (1), or its road-tracking records (2). setFlag and
 * searchData must run before the view is created, because onCreateView picks the layout from
 * kindFlag and every fetch is keyed by batchNo. onViewCreated binds the chosen screen's views,
 * shows a spinner and starts an AsyncTask. Each task fetches through CallHHBHttpHelper on a
 * background thread and stores the response in a field, which onPostExecute then reads on the UI
 * thread to fill the views. On the tracking screen a dialog posts a new record, and a successful
 * post reloads the record list.
 */
package com.weltavex.main.tabfragments;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.BatchDetailDao;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.CargoMenuListInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;
import com.weltavex.base.utils.interfaces.SearchInterface;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.interfaces.ViewPagerPageInterface;
import com.weltavex.base.utils.results.BatchDetailResult;
import com.weltavex.base.utils.results.CargoInfoRecordResult;
import com.weltavex.base.utils.results.CargoMenuListInfoResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.RoadTrackAdapter;
import com.weltavex.main.adapter.TrucklistAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for several interfaces. SearchInterface supplies the query keys,
 * ViewPagerPageInterface reports the visible page, and UploadInterface's toFragment reloads the
 * truck list.
 */
public class BatchDetailFragment extends Fragment implements AlertDialogInterface, PullToRefreshLayout.OnRefreshListener, SearchInterface, UploadInterface, ViewPagerPageInterface {


    private View mainView;
    /**
     * Valid values are 0, 1 and 2. For any other value no layout is inflated, mainView stays null
     * and onViewCreated binds nothing.
     */
    private int kindFlag = 0;//决定显示那个界面
    private TextView tvModify1;
    private TextView tvCancel0;//设置FragmentO的取消事件
    private MyclickListener click = new MyclickListener();
    private CargoMenuListInfoResult cargoResult;
    /**
     * Last position passed to setPage; 2 is treated as the tracking page when deciding whether to
     * show the spinner or a message.
     */
    private int page = 0;
    private AVLoadingIndicatorView loading0, loading1, loading2;
    private RelativeLayout fragment0;
    private LinearLayout fragment1;
    /**
     * Each of these is bound only when kindFlag selects the screen that owns it; on the other
     * screens they stay null.
     */
    private TextView tvPlate0, tvBatchNo0, tvWeight0, tvVolume0, tvCode1, tvStatus1, tvNetDept1, tvDriver1, tvTel1, tvTrack1, tvCarDetail, tvCount, tvTotal, tvPrdouct, tvRemark, tvAgency, tvCashFreight, tvOillFee, tvArrName1, tvArrName2, tvArrName3, tvArrFee1, tvArrFee2, tvArrFee3, tvBackFreight, tvHandCharge, tvSftf, tvDate1, tvArrDept1, tvArrDept2, tvArrDept3, tvTotalFreight;//车辆/订单界面id
    private TrucklistAdapter trucklistAdapter;
    private PullableListView listView0;
    private CargoMenuListInfo cargoMenuListInfo;
    private BatchDetailResult detailResult;
    private RelativeLayout rlDliver1, rlDilver2, rlDilver3;
    private ImageView ivDeliver1, ivDliver2, ivDilver3;
    private NetInfoDao netInfoDao;
    private List<NetInfo> netList;
    /**
     * Filled by NetInfoTask with one label per local net entry, in the form name(contact), or the
     * name alone when there is no contact.
     */
    private ArrayList<String> adapterList = new ArrayList<>();
    /**
     * Defaults to empty until searchData runs; it is the query key sent by all three fetch tasks
     * and the Code field of a new tracking record.
     */
    private String batchNo = "";
    private String status = "";
    private String stowageId = "";
    /**
     * The date and time parts are rewritten each time addTrackDialog opens and are used only to
     * build its timestamp string.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int secods;
    /**
     * Screen width and height from DialogUtil; addTrackDialog reads its own local copy instead of
     * this field.
     */
    private int[] wh;
    private Dialog addTrackdialog;
    private TextView tvAddTrack2;
    private PullableListView listView2;
    private CargoInfoRecordResult cargoInfoRecordResult;
    private RoadTrackAdapter trackAdapter;
    /**
     * Kept so that setPage can check whether the first tracking fetch is still running.
     */
    private CargoInfoTask cargoInfoTask;

    /**
     * Must be called before the fragment's view is created, since both onCreateView and
     * onViewCreated branch on kindFlag.
     */
    public void setFlag(int kind) {
        this.kindFlag = kind;

    }

    public BatchDetailFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is picked here, and onViewCreated looks up ids that exist only in the
        // matching layout, so the two branches must agree on each kindFlag value.
        if (kindFlag == 0) {
            mainView = inflater.inflate(R.layout.trucklist_fragment_layout, container, false);
        } else if (kindFlag == 1) {
            mainView = inflater.inflate(R.layout.batchdetail_fragment_layout, container, false);
        } else if (kindFlag == 2) {
            mainView = inflater.inflate(R.layout.road_tacking_layout, container, false);
        }
        wh = DialogUtil.getScreenWH(getActivity());

        // Runs for every kind, alongside the screen-specific task started in onViewCreated.
        NetInfoTask task = new NetInfoTask();
        task.execute();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (kindFlag == 0) {
            fragment0 = (RelativeLayout) mainView.findViewById(R.id.rl_trucklist_fragment);
            // The content stays hidden behind the spinner until CargoMenuListTask reports success
            // and makes it visible.
            fragment0.setVisibility(View.INVISIBLE);
            listView0 = (PullableListView) mainView.findViewById(R.id.refrelistview);
            tvCancel0 = (TextView) mainView.findViewById(R.id.tv_trucklist_cancel); //取消
            tvPlate0 = (TextView) mainView.findViewById(R.id.tv_trucklist_plateno);
            tvBatchNo0 = (TextView) mainView.findViewById(R.id.tv_trucklist_batchno);
            tvWeight0 = (TextView) mainView.findViewById(R.id.tv_trucklist_weight);
            tvVolume0 = (TextView) mainView.findViewById(R.id.tv_trucklist_volume);
            loading0 = (AVLoadingIndicatorView) mainView.findViewById(R.id.av_loading);
            tvCancel0.setOnClickListener(click);
            loading0.show();
            CargoMenuListTask task = new CargoMenuListTask();
            task.execute();
        }

        if (kindFlag == 1) {
            fragment1 = (LinearLayout) mainView.findViewById(R.id.ll_batchdetail_fragment);
            // Kept invisible until BatchDetailTask fills every field; on failure it never becomes
            // visible.
            fragment1.setVisibility(View.INVISIBLE);
            tvModify1 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_modify); //修改
            tvCode1 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_adress);//单号
            tvStatus1 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_state);//状态
            tvNetDept1 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_startbracnadres);//始发网点名称
            tvArrDept1 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_middlebracnadres);//目的网点名称
            tvArrDept2 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_endbracnadres);//目的网点名称
            tvArrDept3 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_endbracnadres2);//目的网点名称
            tvDriver1 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_name);//司机名称
            tvTel1 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_tel);//司机电话
            tvTrack1 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_car);//车牌
            tvCarDetail = (TextView) mainView.findViewById(R.id.tv_batchnodetail_cardetail);//车型信息
            tvCount = (TextView) mainView.findViewById(R.id.tv_batchnodetail_count);//订单数
            tvTotal = (TextView) mainView.findViewById(R.id.tv_batchnodetail_total);//实际总运费
            tvPrdouct = (TextView) mainView.findViewById(R.id.tv_batchnodetail_product);//货物情况
            tvRemark = (TextView) mainView.findViewById(R.id.tv_batchnodetail_remark1);//备注信息
            tvAgency = (TextView) mainView.findViewById(R.id.tv_batchnodetail_agencymoney);//代收款
            tvCashFreight = (TextView) mainView.findViewById(R.id.tv_batchnodetail_paymentfreight1);//付现运费
            tvOillFee = (TextView) mainView.findViewById(R.id.tv_batchnodetail_paymentoilfee1);//付油卡
            tvArrName1 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_deliverfreight);//目的网点1名称
            tvArrName2 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_deliverfreight2);//目的网点2名称
            tvArrName3 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_deliverfreight4);//目的网点3名称
            tvArrFee1 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_deliverfreight1);//目的网点1运费
            tvArrFee2 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_deliverfreight3);//目的网点2运费
            tvArrFee3 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_deliverfreight5);//目的网点3运费
            tvBackFreight = (TextView) mainView.findViewById(R.id.tv_batchnodetail_backfreight1);//回单运费
            tvHandCharge = (TextView) mainView.findViewById(R.id.tv_batchnodetail_handingcharge1);//装卸费
            tvSftf = (TextView) mainView.findViewById(R.id.tv_batchnodetail_otherfee1);//其他费用
            tvDate1 = (TextView) mainView.findViewById(R.id.tv_batchnodetail_date);//日期时间

            // These destination rows and arrival icons are only made visible by BatchDetailTask,
            // one row for each non-empty destination name.
            rlDliver1 = (RelativeLayout) mainView.findViewById(R.id.iv_btachnodetail_deliver1);//目的网点1
            rlDilver2 = (RelativeLayout) mainView.findViewById(R.id.iv_btachnodetail_deliver2);//目的网点2
            rlDilver3 = (RelativeLayout) mainView.findViewById(R.id.iv_btachnodetail_deliver3);//目的网点3

            ivDeliver1 = (ImageView) mainView.findViewById(R.id.iv_btachnodetail_reach);//到站
            ivDliver2 = (ImageView) mainView.findViewById(R.id.iv_btachnodetail_reach1);//到站1
            ivDilver3 = (ImageView) mainView.findViewById(R.id.iv_btachnodetail_reach2);//到站2

            tvTotalFreight = (TextView) mainView.findViewById(R.id.tv_batchnodetail_totalfreight1);//合计
            loading1 = (AVLoadingIndicatorView) mainView.findViewById(R.id.av_loading);
            tvModify1.setOnClickListener(click);

            loading1.show();
            BatchDetailTask task = new BatchDetailTask();
            task.execute();
        } else if (kindFlag == 2) {
            // The header shows batchNo and status straight from searchData, so only the record
            // list waits for CargoInfoTask.
            listView2 = (PullableListView) mainView.findViewById(R.id.commont_listview);//listview设置
            TextView tvNum = (TextView) mainView.findViewById(R.id.tv_roadtrack_adress);
            TextView tvStatus = (TextView) mainView.findViewById(R.id.tv_roadtrack_state);
            loading2 = (AVLoadingIndicatorView) mainView.findViewById(R.id.av_loading);
            tvAddTrack2 = (TextView) mainView.findViewById(R.id.tv_roadtrack_addtracking);
            tvAddTrack2.setOnClickListener(click);
            tvNum.setText(batchNo);
            tvStatus.setText(status);
            loading2.show();
            cargoInfoTask = new CargoInfoTask();
            cargoInfoTask.execute();
        }
    }

    @Override
    public void dialogConfirm() {

    }

    @Override
    public void dialogCancle() {

    }

    /**
     * Reloads the truck list. loading0 is bound only on the kind 0 screen, so this is meant for a
     * fragment created with flag 0.
     */
    @Override
    public void toFragment(String data) {
        loading0.show();
        CargoMenuListTask task = new CargoMenuListTask();
        task.execute();
    }

    @Override
    public void toAddpter(String netpath, String loadpath) {

    }

    /**
     * Records the page. When the tracking page becomes visible on a kind 2 fragment (loading2
     * bound), it re-shows the spinner if the first fetch is still running. It also toasts the
     * stored message unless that message contains the success phrase. Example: a successful fetch
     * with zero records has its message replaced in CargoInfoTask, so switching to page 2 toasts
     * that replacement. A null response leaves cargoInfoRecordResult null, so no toast appears.
     */
    @Override
    public void setPage(int position) {
        page = position;
        if (page == 2 && loading2 != null) {
            if (cargoInfoTask != null && cargoInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
                loading2.show();
            }
            if (cargoInfoRecordResult != null) {
                if (!cargoInfoRecordResult.getMsg().contains("执行成功")) {
                    ToastUtil.showShort(getActivity(), cargoInfoRecordResult.getMsg());
                }
            }
        }
    }

    /**
     * Builds a new full-screen dialog on each call. It shows the current time and the login name,
     * and posts the typed remark as a tracking record.
     */
    private void addTrackDialog() {
        addTrackdialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.addtrack_layuout, null);

        final TextView tvDate = (TextView) view.findViewById(R.id.tv_addtrack_date);
        final TextView tvname = (TextView) view.findViewById(R.id.tv_addtrack_name);
        final EditText etContent = (EditText) view.findViewById(R.id.et_addtrack_remark);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_batchnodetail_confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_batchnodetail_cancel);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_addtrack_back);
        TextView tvBack = (TextView) view.findViewById(R.id.tv_addtrack_back);
        // The clock is read when the dialog opens, so that is the record time.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added before formatting.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        secods = c.get(Calendar.SECOND);
        // Each part is zero-padded to two digits; a four-digit year is unchanged. Example: month
        // index 2, hour 8 and minute 5 give "03", "08" and "05".
        final String y = String.format("%02d", year);
        final String m = String.format("%02d", month + 1);
        final String d = String.format("%02d", day);
        final String h = String.format("%02d", hour);
        final String min = String.format("%02d", minute);
        final String s = String.format("%02d", secods);
        final String date = y + "-" + m + "-" + d + " " + h + ":" + min + ":" + s;
        tvDate.setText(date);
        tvname.setText(AppStaticInfo.getUserLoginName());

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//获取添加内容
                String content = etContent.getText().toString();
                // Empty input only toasts a prompt; no request is sent and the dialog stays open.
                if (!CommonFun.isNotEmpty(content)) {
                    ToastUtil.showShort(getActivity(), "请输入内容");
                } else {
                    // The request body holds the batch key, the remark and the timestamp built
                    // when the dialog opened. put throws only for a null key or a non-finite
                    // number, and neither occurs here.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("Code", batchNo);
                        object.put("Content", content);
                        object.put("RecordTime", date);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The JSON text is passed as the task's first parameter and read back as
                    // param[0] in doInBackground.
                    AddCargoTask task = new AddCargoTask();
                    task.execute(object.toString());
                }
            }
        });
        // The cancel text, the back icon and the back text each just dismiss the dialog without
        // sending anything.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTrackdialog.dismiss();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTrackdialog.dismiss();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTrackdialog.dismiss();
            }
        });


        // The content is set before the window attributes are changed, and the size is then forced
        // to the full screen width and height.
        addTrackdialog.setContentView(view);
        Window window = addTrackdialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int[] wh = DialogUtil.getScreenWH(getActivity());
        lp.width = wh[0];
        lp.height = wh[1];
        window.setAttributes(lp);
        addTrackdialog.show();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Stores the search values that every later task uses: batchNo, status and stowageId.
     * netDepat is not kept.
     */
    @Override
    public void searchData(String batchNo, String status, String stowageId, String netDepat) {//这个是在搜索界面点击搜索的方法,得到点击按钮传入的值
        this.batchNo = batchNo;
        this.status = status;
        this.stowageId = stowageId;
    }

    /**
     * Posts one tracking record and handles the reply. The reply is expected to be JSON with Code
     * and Message.
     */
    private class AddCargoTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] param) {
            String data = param[0].toString();

            Logger.i("data   " + data);
            String result = CallHHBHttpHelper.getAddCargoRecord(data);
            Logger.i("result  " + result);
            // "N" is not JSON, so when the request returns null the parse in onPostExecute throws.
            // The exception is caught, a failure toast appears and the dialog stays open.
            if (result == null) {
                result = "N";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            try {
                JSONObject object = new JSONObject(o.toString());
                int code = object.getInt("Code");
                String msg = object.getString("Message");
                // The server message is toasted whatever the code; only code 1 closes the dialog.
                ToastUtil.showShort(getActivity(), msg);
                if (code == 1) {
                    // After a successful add the dialog is closed and the list is refetched. The
                    // new task is a local, so setPage keeps checking the task held in
                    // cargoInfoTask.
                    if (addTrackdialog != null) {
                        addTrackdialog.dismiss();
                        CargoInfoTask task = new CargoInfoTask();
                        task.execute();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShort(getActivity(), "添加失败");
            }
        }
    }

    /**
     * Loads the tracking records for batchNo. It returns "NU" for a null response, "N" for a non-1
     * code or an empty record list, and "Y" when records exist. The response is stored in
     * cargoInfoRecordResult, where setPage later reads its message.
     */
    private class CargoInfoTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] param) {
            String result = "N";
            cargoInfoRecordResult = CallHHBHttpHelper.getLoadCargoInfoRecord(batchNo);
            // "NU" matches neither branch in onPostExecute, so a null response only hides the
            // spinner.
            if (cargoInfoRecordResult == null) {
                result = "NU";
            } else {
                if (cargoInfoRecordResult.getCode() == 1) {
                    int size = cargoInfoRecordResult.getCargoInfoRecords().size();
                    if (size < 1) {
                        // The server's message is replaced so that setPage toasts a no-tracking
                        // notice instead of the success text.
                        cargoInfoRecordResult.setMsg("配载单无跟踪信息");
                        result = "N";
                    } else {
                        result = "Y";
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The spinner is hidden for every outcome. A failure leaves the list unchanged, and
            // its message is shown only through setPage.
            loading2.hide();
            if (o.equals("N")) {
                if (page != 2) {
                }
            } else if (o.equals("Y")) {
                // Each success builds a new adapter over the fetched records, replacing any
                // earlier list, such as after a record is added.
                trackAdapter = new RoadTrackAdapter(getActivity(), cargoInfoRecordResult.getCargoInfoRecords());//道路跟踪详情数据
                listView2.setAdapter(trackAdapter);
            }
        }
    }

    /**
     * Loads the freight detail for batchNo. It returns "Y" only when the response is non-null, its
     * code is 1 and it carries a detail object; every other case returns "N".
     */
    private class BatchDetailTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] param) {
            String result = "N";
            detailResult = CallHHBHttpHelper.getLoadCargoInfoDetail(batchNo);
            if (detailResult == null) {
                result = "N";
            } else {
                if (detailResult.getCode() == 1) {
                    if (detailResult.getDetailDao() == null) {
                        result = "N";
                    } else {
                        result = "Y";
                    }
                } else {
                    result = "N";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading1.hide();
            if (o.equals("Y")) {
                fragment1.setVisibility(View.VISIBLE);
                BatchDetailDao info = detailResult.getDetailDao();
                tvCode1.setText(info.getCode());//单号
                tvNetDept1.setText(info.getNetDeptName());//始发网点名称
                tvDriver1.setText(info.getDriver());//司机名称
                tvTel1.setText(info.getLinkTel());//司机电话
                // The two truck ids are joined by a space, matching the plate line on the
                // truck-list screen.
                tvTrack1.setText(info.getTrackID() + " " + info.getPTruckID());//车牌号
                tvCarDetail.setText(info.getLength() + " 米" + " " + info.getModel());//车长
                tvCount.setText(info.getOrderCount() + " 单");//订单数
                tvAgency.setText("代收款：" + info.getIHRUC() + "元");//代收款
                tvTotal.setText("实际总运费:" + info.getDetailTotal() + "元");
                tvCashFreight.setText(info.getSPFP() + "元");//付现运费
                tvOillFee.setText(info.getOilFee() + "元");//油卡
                tvTotalFreight.setText(info.getTotal() + "元");//合计

                // The tick value is parsed as a long and given to Date(long), so it is treated as
                // milliseconds since the epoch.
                Long billDateTicks = Long.valueOf(info.getBillDateTicks());
                Date date = new Date(billDateTicks);
                // The formatted text is split at spaces, and its first two parts are put on
                // separate lines.
                String[] arrDate = CommonFun.ConverToString_PreciseMinute(date).split(" ");
                tvDate1.setText(arrDate[0] + "\n" + arrDate[1]);//时间
                // Each destination name, row and arrival icon is shown only when that name is
                // non-empty; empty slots keep their layout visibility.
                if (CommonFun.isNotEmpty(info.getArrNetName1())) {
                    tvArrDept1.setText(info.getArrNetName1());//目的网点名称
                    tvArrDept1.setVisibility(View.VISIBLE);//目的网点名称
                    tvArrName1.setText("到付运输费（" + info.getArrNetName1() + "（...");//目的网点1名称
                    rlDliver1.setVisibility(View.VISIBLE);
                    ivDeliver1.setVisibility(View.VISIBLE);
                }
                if (CommonFun.isNotEmpty(info.getArrNetName2())) {
                    tvArrDept2.setText(info.getArrNetName2());//目的网点名称
                    tvArrDept2.setVisibility(View.VISIBLE);//目的网点名称
                    tvArrName2.setText("到付运输费（" + info.getArrNetName2() + "（...");//目的网点2名称
                    rlDilver2.setVisibility(View.VISIBLE);
                    ivDliver2.setVisibility(View.VISIBLE);
                }
                if (CommonFun.isNotEmpty(info.getArrNetName3())) {
                    tvArrDept3.setText(info.getArrNetName3());//目的网点名称
                    tvArrDept3.setVisibility(View.VISIBLE);//目的网点名称
                    tvArrName3.setText("到付运输费（" + info.getArrNetName3() + "（...");//目的网点3名称
                    rlDilver3.setVisibility(View.VISIBLE);
                    ivDilver3.setVisibility(View.VISIBLE);
                }
                // The three destination fees are set whatever the names are, so a hidden row still
                // holds its fee text.
                tvArrFee1.setText(info.getSFPiS1() + "元");//目的网点1运费
                tvArrFee2.setText(info.getSFPiS2() + "元");//目的网点2运费
                tvArrFee3.setText(info.getSFPiS3() + "元");//目的网点3运费

                tvBackFreight.setText(info.getSPoAA() + "元");//回单运费
                tvHandCharge.setText(info.getSTC() + "元");//装卸费
                tvSftf.setText(info.getSFTF() + "元");//其他费
                tvRemark.setText(info.getComment());//备注信息详情
                tvPrdouct.setText(info.getQty() + "件/" + info.getWeight() + "kg/" + info.getVolume() + "方");//货物情况
                //当前状态
                String status = info.getStatus();
                // Status "1" and "2" map to the in-transit and arrived labels; any other value
                // leaves the label as the layout defines it.
                switch (status) {
                    case "1":
                        tvStatus1.setText("在途中");
                        break;
                    case "2":
                        tvStatus1.setText("到站");
                        break;
                    default:
                        break;
                }

            } else if (detailResult != null) {
                ToastUtil.showShort(getActivity(), detailResult.getMsg());
            }
        }
    }


    /**
     * Loads the truck's cargo list for batchNo. It returns "N" for a null response, for code 0 or
     * for a missing list object. Any other code with a list object gives "Y", unlike
     * BatchDetailTask, which requires code 1. Example: code 2 with a list object still shows the
     * list.
     */
    private class CargoMenuListTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] param) {
            String result = "N";
            cargoResult = CallHHBHttpHelper.getCargoInfoMenuList(batchNo);
            if (cargoResult == null) {
                result = "N";
            } else {
                if (cargoResult.getCode() == 0) {
                    result = "N";
                } else {
                    if (cargoResult.getCargoMenuListInfo() == null) {
                        result = "N";
                    } else {
                        // Stored in a field because onPostExecute reads it on the UI thread after
                        // this background step returns.
                        cargoMenuListInfo = cargoResult.getCargoMenuListInfo();
                        result = "Y";
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading0.hide();
            if (o.equals("Y")) {
                fragment0.setVisibility(View.VISIBLE);
                tvPlate0.setText(cargoMenuListInfo.getTrackID() + " " + cargoMenuListInfo.getPTruckID());
                tvBatchNo0.setText("批次：" + cargoMenuListInfo.getCode());//批次使用的配载单号
                tvWeight0.setText("已装重量：" + cargoMenuListInfo.getCargoWeight() + "kg");//装载的重量
                tvVolume0.setText("已装体积: " + cargoMenuListInfo.getCargoVolume() + "方");//装载体积
                // The adapter gets the root view, the three search keys and this fragment. A new
                // adapter replaces the old one on every reload started by toFragment.
                trucklistAdapter = new TrucklistAdapter(getActivity(), cargoMenuListInfo.getCompactInfos(), mainView, batchNo, stowageId, status, BatchDetailFragment.this);
                listView0.setAdapter(trucklistAdapter);

            } else if (cargoResult != null) {
                ToastUtil.showShort(getActivity(), cargoResult.getMsg());
            }
        }
    }

    /**
     * Reads the net entries for the logged-in server from the local database through NetInfoDao
     * and turns them into labels in adapterList. It returns "N" only when the query yields null,
     * and that case shows a failure toast.
     */
    private class NetInfoTask extends AsyncTask {//获取网点的方法(并没有使用到)

        @Override
        protected Object doInBackground(Object[] params) {
            String resultFlag = "N";
            netInfoDao = new NetInfoDao(getActivity());
            netList = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
            if (netList == null) {
                resultFlag = "N";
            } else {
                for (NetInfo info : netList) {
                    // Example: name A with contact B gives "A(B)"; contact empty with name A gives
                    // "A"; an entry with both empty adds nothing.
                    if (CommonFun.isNotEmpty(info.getNetDeptContact()))//判断是否为空
                    {
                        adapterList.add(info.getNetDeptName() + "(" + info.getNetDeptContact() + ")");
                    } else {
                        if (CommonFun.isNotEmpty(info.getNetDeptName())) {
                            adapterList.add(info.getNetDeptName());
                        }
                    }
                }
                resultFlag = "Y";
            }
            return resultFlag;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("N")) {
                ToastUtil.showShort(getActivity(), "获取网点失败");
            }
        }
    }

    /**
     * Extends NoDoubleClickListener, and every click is dispatched by view id in noDoubleclick.
     * The add-tracking button opens addTrackDialog.
     */
    private class MyclickListener extends NoDoubleClickListener {

        @Override
        public void noDoubleclick(View v) {
            int id = v.getId();
            if (id == R.id.tv_trucklist_cancel) {
            } else if (id == R.id.tv_trucklist_arrive) {
            } else if (id == R.id.tv_batchnodetail_modify) {
            } else if (id == R.id.tv_roadtrack_addtracking) {
                addTrackDialog();//添加轨迹
            }
        }
    }
}
