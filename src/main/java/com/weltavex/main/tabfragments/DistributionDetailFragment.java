/*
 * Shows one transhipment bill, looked up by ID, in one of two layouts picked by kindFlag. Layout 0
 * lists the bill's compacts through DistriButionDetailAdapter, with cancel and select-all actions.
 * Layout 1 shows a read-only fee summary with a modify button. On each view creation TruckListTask
 * posts the query, keeps the reply in truckListResult, resolves both department names through
 * NetInfoDao, and fills the views on the main thread. In layout 1, BranchAdressTask builds the
 * department choices for the modify dialog. Saving that dialog sends the edited bill through
 * ModifyTask and reloads the bill on success.
 */
package com.weltavex.main.tabfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.DistriButionCompactsInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.TranshipBillDetailInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.DistriButionCompactInterface;
import com.weltavex.base.utils.interfaces.RefreshInterface;
import com.weltavex.base.utils.results.TranshipBillDetailResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.ChooseCarActivity;
import com.weltavex.main.adapter.DistriButionDetailAdapter;
import com.weltavex.main.ui.DropDownView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter calls back into changeCompacts through DistriButionCompactInterface, because the
 * fragment passes itself as that interface when it builds the adapter.
 */
public class DistributionDetailFragment extends Fragment implements DistriButionCompactInterface {
    private RefreshInterface refreshInterface;
    private DistriButionDetailAdapter adapter;
    private TextView tvCode, tvDriver, tvTruckNum, tvCancel;
    private TextView tvCode1, tvDate1, tvDriver1, tvDriverTel1, tvTruckNum1, tvCount1, tvTotal1, tvStartAdd1, tvEndAdd1;
    private TextView tvGoods1, tvAgencyFee, tvLoad, tvUnload, tvTrunFee, tvCashPay, tvDeliverPay, tvbackPay, tvDisgroup, tvSummary, tvComment;
    //修改
    private EditText etDriver, etTruckNum2, etTel;
    private CheckBox checkBox;
    /**
     * Chooses the layout and which views are bound: 0 is the compact list, 1 is the fee summary.
     * It is read in onCreateView and onViewCreated, so setKindFlag must be called before the
     * fragment's view is created.
     */
    private int kindFlag = 0;
    private String distributionId;
    private ListView listView;
    /**
     * Written by TruckListTask on its background thread and read afterwards on the main thread by
     * onPostExecute, modifyFee and changeCompacts. It stays null until the first query returns a
     * non-null result.
     */
    private TranshipBillDetailResult truckListResult;
    private AVLoadingIndicatorView loading;
    private Dialog turckDialog;
    /**
     * netList and adapterList are parallel: position i of a dropdown label in adapterList names
     * the department at netList position i, which the dropdown click handlers rely on.
     */
    private List<NetInfo> netList = new ArrayList<>();
    private ArrayList<String> adapterList = new ArrayList<>();
    private MycickListener click = new MycickListener();
    private NetInfoDao netInfoDao;
    /**
     * netdepId and arrdeptId hold the departure and arrival department IDs selected in the modify
     * dialog. netdeptName and arrName are the names TruckListTask resolved for the loaded bill.
     */
    private String netdepId, arrdeptId, netdeptName, arrName;
    /**
     * Sent as TranshipType "1" when true and "0" when false in both the query and the modify
     * request.
     */
    private boolean arriveFlag = false;
    private RelativeLayout rlLine1, rlModify;
    private ImageView ivStart1, ivEnd1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is fixed at creation; changing kindFlag later does not swap it.
        return kindFlag == 0 ? inflater.inflate(R.layout.distributiondetail_fragment_layout, container, false) : inflater.inflate(R.layout.distributiondetail_fragment_layout1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        netInfoDao = new NetInfoDao(getActivity());
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.av_distribution_loading);
        // Only the views of the chosen layout are looked up, so the fields of the other layout
        // stay null for this fragment's lifetime.
        if (kindFlag == 0) {
            listView = (ListView) view.findViewById(R.id.distribution_detail_listview);
            tvCode = (TextView) view.findViewById(R.id.tv_distribution_detail_code);
            tvDriver = (TextView) view.findViewById(R.id.tv_distribution_detail_driver);
            tvTruckNum = (TextView) view.findViewById(R.id.tv_distribution_detail_trucknumber);
            tvCancel = (TextView) view.findViewById(R.id.tv_distribution_detail_cancel);
            checkBox = (CheckBox) view.findViewById(R.id.cb_distribution_detail_all);
            tvCancel.setOnClickListener(click);
            checkBox.setOnClickListener(click);
        } else if (kindFlag == 1) {
            tvCode1 = (TextView) view.findViewById(R.id.tv_distribution_detail_code);
            tvDate1 = (TextView) view.findViewById(R.id.tv_batchnodetail_date);
            tvStartAdd1 = (TextView) view.findViewById(R.id.tv_batchnodetail_startbracnadres);
            tvEndAdd1 = (TextView) view.findViewById(R.id.tv_batchnodetail_middlebracnadres);
            tvDriver1 = (TextView) view.findViewById(R.id.tv_batchnodetail_name);
            tvDriverTel1 = (TextView) view.findViewById(R.id.tv_batchnodetail_tel);
            tvTruckNum1 = (TextView) view.findViewById(R.id.tv_batchnodetail_car);
            tvCount1 = (TextView) view.findViewById(R.id.tv_batchnodetail_count);
            tvTotal1 = (TextView) view.findViewById(R.id.tv_batchnodetail_total);
            tvGoods1 = (TextView) view.findViewById(R.id.tv_batchnodetail_product);
            tvAgencyFee = (TextView) view.findViewById(R.id.tv_batchnodetail_agencymoney);
            tvLoad = (TextView) view.findViewById(R.id.tv_batchnodetail_loading);
            tvUnload = (TextView) view.findViewById(R.id.tv_batchnodetail_unload);
            tvTrunFee = (TextView) view.findViewById(R.id.tv_batchnodetail_turnfee);
            tvCashPay = (TextView) view.findViewById(R.id.tv_batchnodetail_cashpay);
            tvDeliverPay = (TextView) view.findViewById(R.id.tv_batchnodetail_deliverpay);
            tvbackPay = (TextView) view.findViewById(R.id.tv_batchnodetail_backpay);
            tvDisgroup = (TextView) view.findViewById(R.id.tv_batchnodetail_disgroup);
            tvSummary = (TextView) view.findViewById(R.id.tv_batchnodetail_summary);
            tvComment = (TextView) view.findViewById(R.id.tv_batchnodetail_comment);
            rlModify = (RelativeLayout) view.findViewById(R.id.rl_distribution_detail_modify);
            rlModify.setOnClickListener(click);
            // Department labels are only needed by the modify dialog, which only layout 1 can
            // open.
            BranchAdressTask branchTask = new BranchAdressTask();
            branchTask.execute();
        }
        // The indicator is hidden again at the end of TruckListTask.onPostExecute on every
        // outcome.
        loading.setVisibility(View.VISIBLE);
        TruckListTask task = new TruckListTask();
        task.execute();
    }

    public void setKindFlag(int kindFlag) {
        this.kindFlag = kindFlag;
    }

    public void setDistributionId(String distributionId) {
        this.distributionId = distributionId;
    }

    public void setRefreshInterface(RefreshInterface refreshInterface) {
        this.refreshInterface = refreshInterface;
    }

    /**
     * Any non-empty string, whatever its content, sets the flag; null or empty clears it. For
     * example "0" still gives true.
     */
    public void setArriveFlag(String arrive) {
        if (CommonFun.isNotEmpty(arrive)) {
            arriveFlag = true;
        } else {
            arriveFlag = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 is handled, and the request code is not checked. The car comes back
        // under the "ChoosCar" extra and overwrites the driver, vehicle number and telephone
        // fields of the open dialog.
        switch (resultCode) {
            case 101:
                ChooseCarInfo chooseCarInfo = (ChooseCarInfo) data.getExtras().getSerializable("ChoosCar");
                if (chooseCarInfo != null) {
                    etDriver.setText(chooseCarInfo.getDriverName());
                    etTruckNum2.setText(chooseCarInfo.getNumber());
                    etTel.setText(chooseCarInfo.getMasterTelephone());
                }
                break;
        }
    }

    /**
     * Builds and shows a full-screen dialog for editing the loaded bill. If no bill has loaded, or
     * it has no detail info, the method returns without showing anything; in the second case it
     * toasts the server message instead.
     */
    private void modifyFee() {
        turckDialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_distribution_modify_loadingfee_layout, null);
        turckDialog.setContentView(view);
        RelativeLayout rlBack = (RelativeLayout) view.findViewById(R.id.distribution_mondify_back);
        TextView tvCode = (TextView) view.findViewById(R.id.tv_distribution_detail_code);
        final TextView tvDate = (TextView) view.findViewById(R.id.tv_distribution_detail_date);
        TextView tvSave = (TextView) view.findViewById(R.id.tv_distribution_dialg_save);
        DropDownView ddnetDept = (DropDownView) view.findViewById(R.id.tv_distribution_detail_netdept);
        DropDownView ddarrDept = (DropDownView) view.findViewById(R.id.tv_distribution_detail_arrdept);
        etDriver = (EditText) view.findViewById(R.id.tv_distribution_dialg_driver);
        etTruckNum2 = (EditText) view.findViewById(R.id.tv_distribution_dialg_trucknum);
        etTel = (EditText) view.findViewById(R.id.tv_distribution_dialg_tel);
        final TextView tvTurnFee = (TextView) view.findViewById(R.id.tv_distribution_dialg_turnfee);
        final EditText etCashpay = (EditText) view.findViewById(R.id.et_distribution_dialg_cashpay);//现付
        final EditText etDeliverPay = (EditText) view.findViewById(R.id.et_distribution_dialg_deliverpay);
        final EditText etBackPay = (EditText) view.findViewById(R.id.et_distribution_dialg_backpay);
        final EditText etHandFee = (EditText) view.findViewById(R.id.tv_distribution_dialg_handfee);
        final EditText etforklift = (EditText) view.findViewById(R.id.tv_distribution_dialg_forklift);
        final EditText etDisgroup = (EditText) view.findViewById(R.id.tv_distribution_dialg_disgroup);
        final EditText etSummary = (EditText) view.findViewById(R.id.tv_distribution_dialg_summmary);
        final EditText etComment = (EditText) view.findViewById(R.id.tv_distribution_dialg_comment);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turckDialog.dismiss();
            }
        });

        // Tapping the driver field opens ChooseCarActivity with request code 0; the choice arrives
        // in onActivityResult.
        etDriver.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void noDoubleclick(View v) {
                Intent myIntent = new Intent(getActivity(), ChooseCarActivity.class);
                startActivityForResult(myIntent, 0);
            }
        });
        Calendar c = Calendar.getInstance();
        if (truckListResult != null) {
            final TranshipBillDetailInfo info = truckListResult.getDetailInfo();
            if (info != null) {
                tvCode.setText(info.getCode());
                // The date field starts at the current time, formatted to seconds, not at the
                // bill's stored date, and that value is what save sends as TranshipDate.
                tvDate.setText(CommonFun.ConverToString_PreciseSecond(c.getTime()));
                etDriver.setText(info.getDriver());
                etTruckNum2.setText(info.getVehicleNumber());
                etTel.setText(info.getTelephone());
                tvTurnFee.setText(info.getTranshipFee() + "");
                etCashpay.setText(info.getSPFP() + "");
                etDeliverPay.setText(info.getSPoD() + "");
                etBackPay.setText(info.getSPoAA() + "");
                etHandFee.setText(info.getSLTF() + "");
                etforklift.setText(info.getSUTF() + "");
                etDisgroup.setText(info.getDisGrup());
                etSummary.setText(info.getSummary());
                etComment.setText(info.getComment());
                // Both dropdowns share the same label list. The initial IDs below come from the
                // bill, so saving without picking keeps the bill's departments.
                ddnetDept.setText(netdeptName);
                ddnetDept.setList(adapterList);
                ddarrDept.setText(arrName);
                ddarrDept.setList(adapterList);
                netdepId = info.getNetDeptID();
                arrdeptId = info.getArrNetID();

                // Recomputes the tranship fee as cash pay + back pay + deliver pay whenever any of
                // the three changes. Blank or unparsable text counts as 0. For example 100, blank
                // and 50.5 give 150.5; whole sums show with a trailing ".0", as in "150.0",
                // because a double is concatenated.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String cash = etCashpay.getText().toString();
                        String backpay = etBackPay.getText().toString();
                        String deliverpay = etDeliverPay.getText().toString();
                        double cashAmount = 0, backPayAmount = 0, deliverPayAmount = 0;
                        if (CommonFun.isNotEmpty(cash)) {
                            cashAmount = FonYuanStringUtils.tryParseDouble(cash, 0);
                        }
                        if (CommonFun.isNotEmpty(backpay)) {
                            backPayAmount = FonYuanStringUtils.tryParseDouble(backpay, 0);
                        }
                        if (CommonFun.isNotEmpty(deliverpay)) {
                            deliverPayAmount = FonYuanStringUtils.tryParseDouble(deliverpay, 0);
                        }
                        tvTurnFee.setText((cashAmount + backPayAmount + deliverPayAmount) + "");
                    }
                };
                etCashpay.addTextChangedListener(watcher);
                etBackPay.addTextChangedListener(watcher);
                etDeliverPay.addTextChangedListener(watcher);

                ddnetDept.setOnItemClick(new DropDownView.DropDownInterface() {
                    @Override
                    public void setListItemCLick(int postion) {
                        // The position indexes netList directly, which works because
                        // BranchAdressTask removes skipped entries from both lists together.
                        netdepId = netList.get(postion).getNetDeptID();
                    }
                });

                ddarrDept.setOnItemClick(new DropDownView.DropDownInterface() {
                    @Override
                    public void setListItemCLick(int postion) {
                        arrdeptId = netList.get(postion).getNetDeptID();
                    }
                });

                // Collects every field into the update JSON. Blank fields are sent as empty
                // strings, so each key is always present. Code and ID always come from the loaded
                // bill, and the principal is the logged-in user.
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject object = new JSONObject();
                        try {
                            String date = tvDate.getText().toString();
                            String truckNum = etTruckNum2.getText().toString();
                            String driver = etDriver.getText().toString();
                            String tel = etTel.getText().toString();
                            String turnFee = tvTurnFee.getText().toString();
                            String cashPay = etCashpay.getText().toString();
                            String deliverpay = etDeliverPay.getText().toString();
                            String backpay = etBackPay.getText().toString();
                            String loadFee = etHandFee.getText().toString();
                            String unloadFee = etforklift.getText().toString();
                            String disgroup = etDisgroup.getText().toString();
                            String summary = etSummary.getText().toString();
                            String comment = etComment.getText().toString();
                            // getText().toString() never yields null, so these checks only
                            // normalise what CommonFun.isEmpty treats as empty into "".
                            if (CommonFun.isEmpty(truckNum)) {
                                truckNum = "";
                            }
                            if (CommonFun.isEmpty(driver)) {
                                driver = "";
                            }
                            if (CommonFun.isEmpty(tel)) {
                                tel = "";
                            }
                            if (CommonFun.isEmpty(turnFee)) {
                                turnFee = "";
                            }
                            if (CommonFun.isEmpty(cashPay)) {
                                cashPay = "";
                            }
                            if (CommonFun.isEmpty(deliverpay)) {
                                deliverpay = "";
                            }
                            if (CommonFun.isEmpty(backpay)) {
                                backpay = "";
                            }
                            if (CommonFun.isEmpty(loadFee)) {
                                loadFee = "";
                            }
                            if (CommonFun.isEmpty(unloadFee)) {
                                unloadFee = "";
                            }
                            if (CommonFun.isEmpty(disgroup)) {
                                disgroup = "";
                            }
                            if (CommonFun.isEmpty(summary)) {
                                summary = "";
                            }
                            if (CommonFun.isEmpty(comment)) {
                                comment = "";
                            }
                            object.put("Code", info.getCode());
                            object.put("ID", info.getID());
                            if (arriveFlag) {
                                object.put("TranshipType", "1");
                            } else {
                                object.put("TranshipType", "0");
                            }
                            object.put("TranshipDate", date);
                            object.put("NetDeptID", netdepId);
                            object.put("ArrNetID", arrdeptId);
                            object.put("PrincipalID", AppStaticInfo.getUserInfo().getEmployeeID());
                            object.put("Principal", AppStaticInfo.getUserLoginName());
                            object.put("VehicleNumber", truckNum);
                            object.put("Driver", driver);
                            object.put("Telephone", tel);
                            object.put("TranshipFee", turnFee);
                            object.put("S-PFP", cashPay);
                            object.put("S-PoD", deliverpay);
                            object.put("S-PoAA", backpay);
                            object.put("S-LTF", loadFee);
                            object.put("S-UTF", unloadFee);
                            object.put("DisGrup", disgroup);
                            object.put("Summary", summary);
                            object.put("Comment", comment);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        loading.setVisibility(View.VISIBLE);
                        ModifyTask task = new ModifyTask();
                        task.execute(object.toString());
                    }
                });

            } else {
                ToastUtil.showShort(getActivity(), truckListResult.getMsg());
                return;
            }
        } else {
            return;
        }
        // Stretches the dialog window to the full display width and height before showing it.
        Window dialogWindow = turckDialog.getWindow();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialogWindow.setAttributes(lp);
        turckDialog.show();
    }

    @Override
    public void changeCompacts(ArrayList<DistriButionCompactsInfo> compactsInfos) {
        truckListResult.getDetailInfo().setCompactsInfo(compactsInfos);
        if (adapter == null) {
            adapter = new DistriButionDetailAdapter(getActivity(), truckListResult.getDetailInfo().getCompactsInfo(), distributionId, loading, this);
            adapter.setArriveFlag(arriveFlag);
        }

        Logger.i("size   " + compactsInfos.size());
        // The adapter receives the list read back from the detail info, i.e. the one just stored.
        adapter.updates(truckListResult.getDetailInfo().getCompactsInfo());
    }


    /**
     * Fills adapterList with "name(contact)" labels, or just the name when there is no contact.
     * Entries with neither are skipped, so a department named A with contact B shows as "A(B)".
     * Both lists are built afresh on each run and swapped in on the main thread.
     */
    private class BranchAdressTask extends AsyncTask {
        /**
         * Kept separate from netList and adapterList until onPostExecute, so the dialog never sees
         * half-built lists.
         */
        private List<NetInfo> nets;
        private ArrayList<String> labels = new ArrayList<>();

        @Override
        protected Object doInBackground(Object[] objects) {
            // Copied into a new ArrayList because entries are removed during the loop below.
            nets = new ArrayList<NetInfo>(netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid()));
            // The size is re-read on each pass, and i is stepped back after a removal so the
            // shifted next entry is not skipped. For example, removing index 2 of five entries
            // gives four, and index 2 is checked again.
            for (int i = 0; i < nets.size(); i++) {
                if (CommonFun.isNotEmpty(nets.get(i).getNetDeptContact())) {
                    labels.add(nets.get(i).getNetDeptName() + "(" + nets.get(i).getNetDeptContact() + ")");
                } else if (CommonFun.isNotEmpty(nets.get(i).getNetDeptName())) {
                    labels.add(nets.get(i).getNetDeptName());
                } else {
                    // Skipped entries leave nets too, so a picked position indexes both lists.
                    nets.remove(i);
                    i--;
                }
            }
            // The return value is not used; onPostExecute only swaps in the lists.
            return "Y";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            netList = nets;
            adapterList = labels;
        }
    }

    /**
     * Posts the JSON string from modifyFee's save. A null response is turned into "NU" so
     * onPostExecute can tell a failed connection from a server reply.
     */
    private class ModifyTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            String response = CallHHBHttpHelper.getUpdateTranshipBillInfo(objects[0].toString());
            if (response == null) {
                response = "NU";
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String result = o.toString();
            if (result.equals("NU")) {
                ToastUtil.showShort(getActivity(), "连接失败，请重新登录");
                loading.setVisibility(View.INVISIBLE);
                return;
            }
            try {
                JSONObject object = new JSONObject(result);
                // Code 1 means saved: the dialog closes and TruckListTask reloads the bill. The
                // indicator stays visible because that task hides it when done. Any other code
                // only hides the indicator. The server Message is shown in both cases.
                int code = object.getInt("Code");
                String msg = object.getString("Message");
                if (code == 1) {
                    turckDialog.dismiss();
                    loading.setVisibility(View.VISIBLE);
                    TruckListTask task = new TruckListTask();
                    task.execute();
                } else {
                    loading.setVisibility(View.INVISIBLE);
                }
                ToastUtil.showShort(getActivity(), msg);
            } catch (JSONException e) {
                e.printStackTrace();
                loading.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Queries the bill detail by distributionId and arriveFlag on a background thread and reports
     * one of three statuses. "NU" means no response, "Y" means Code 1 with detail info, and "N"
     * covers every other reply.
     */
    private class TruckListTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            String status = "N";
            JSONObject object = new JSONObject();
            try {
                object.put("ID", distributionId);
                if (arriveFlag) {
                    object.put("TranshipType", "1");
                } else {
                    object.put("TranshipType", "0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The shared field is replaced even on failure, so a failed reload makes modifyFee
            // return early until a later query succeeds.
            truckListResult = CallHHBHttpHelper.getSearchTranshipBillDetail(object.toString());
            if (truckListResult == null) {
                status = "NU";
            } else if (truckListResult.getCode() == 1 && truckListResult.getDetailInfo() != null) {
                // Both department names are looked up in the local database under the logged-in
                // server, while still off the main thread, so onPostExecute and modifyFee can show
                // them without querying.
                netdeptName = netInfoDao.selectNetInfoByID(AppStaticInfo.getLoginedServerGuid(), truckListResult.getDetailInfo().getNetDeptID()).getNetDeptName();
                arrName = netInfoDao.selectNetInfoByID(AppStaticInfo.getLoginedServerGuid(), truckListResult.getDetailInfo().getArrNetID()).getNetDeptName();
                status = "Y";
            } else {
                status = "N";
            }
            return status;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String result = o.toString();
            if (result.equals("NU")) {
                ToastUtil.showShort(getActivity(), "连接失败，请重新登录");
            } else if (result.equals("Y")) {
                // Layout 0 builds a fresh adapter on every successful load, replacing the one that
                // changeCompacts and the click listener use.
                if (kindFlag == 0) {
                    tvCode.setText(truckListResult.getDetailInfo().getCode());
                    tvDriver.setText(truckListResult.getDetailInfo().getDriver());
                    tvTruckNum.setText(truckListResult.getDetailInfo().getVehicleNumber());
                    adapter = new DistriButionDetailAdapter(getActivity(), truckListResult.getDetailInfo().getCompactsInfo(), distributionId, loading, DistributionDetailFragment.this);
                    adapter.setArriveFlag(arriveFlag);
                    listView.setAdapter(adapter);
                } else {
                    TranshipBillDetailInfo info = truckListResult.getDetailInfo();
                    tvCode1.setText(info.getCode());
                    tvDate1.setText(CommonFun.ConverToString_PreciseMinute(new Date(info.getTranshipDate())));
                    tvStartAdd1.setText(netdeptName);
                    tvEndAdd1.setText(arrName);
                    tvDriver1.setText(info.getDriver());
                    tvDriverTel1.setText(info.getTelephone());
                    // An empty vehicle number hides the view but keeps its space, since INVISIBLE
                    // is used rather than GONE.
                    if (CommonFun.isEmpty(info.getVehicleNumber())) {
                        tvTruckNum1.setVisibility(View.INVISIBLE);
                    } else {
                        tvTruckNum1.setVisibility(View.VISIBLE);
                    }
                    tvTruckNum1.setText(info.getVehicleNumber());
                    // The count is the number of compacts in the bill, followed by a unit suffix.
                    tvCount1.setText(info.getCompactsInfo().size() + "单");
                    tvTotal1.setText("到付合计: " + info.getPayTotal() + "元");
                    tvGoods1.setText("代收款：" + info.getIHRUC() + "元");
                    tvAgencyFee.setVisibility(View.GONE);
                    tvLoad.setText("装车费: " + info.getSLTF() + "元");//handFee
                    tvUnload.setText("卸车费: " + info.getSUTF() + "元");
                    tvTrunFee.setText(info.getTranshipFee() + "元");
                    tvCashPay.setText("现付: " + info.getSPFP() + "元");
                    tvDeliverPay.setText("到付: " + info.getSPoD() + "元");
                    tvbackPay.setText("回付: " + info.getSPoAA() + "元");
                    tvDisgroup.setText(info.getDisGrup());
                    tvSummary.setText(info.getSummary());
                    tvComment.setText(info.getComment());
                }

            } else {
                // Reached only for status "N", where truckListResult is non-null, so its message
                // can be read.
                ToastUtil.showShort(getActivity(), truckListResult.getMsg());
            }
            loading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Routes clicks by view id through NoDoubleClickListener. The cancel and select-all ids exist
     * only in layout 0, and the modify id only in layout 1.
     */
    private class MycickListener extends NoDoubleClickListener {
        @Override
        public void noDoubleclick(View v) {
            int id = v.getId();
            if (id == R.id.tv_distribution_detail_cancel) {
                if (adapter != null) {
                    // Nothing happens until TruckListTask has built an adapter. After the adapter
                    // cancels, the host is asked to refresh through refreshInterface.
                    adapter.cancelTranship();
                    refreshInterface.refresh();
                }
            } else if (id == R.id.cb_distribution_detail_all) {
                if (adapter != null) {
                    adapter.checkAll();
                }
            } else if (id == R.id.rl_distribution_detail_modify) {
                // modifyFee returns once the dialog is shown, so the refresh runs right away,
                // before any save; the saved result is reloaded separately by ModifyTask.
                modifyFee();
                refreshInterface.refresh();
            }
        }
    }
}
