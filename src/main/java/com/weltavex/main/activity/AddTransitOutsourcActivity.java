/*
 * Lets the user build an outsourcing record: header fields (network, carrier, vehicle, fees) plus
 * a list of consignment rows, then posts it all to the server as one JSON object. Rows are filled
 * in three ways: typing a code, which starts a delayed server search, a popup pick and a detail
 * fetch; importing entries from the inventory screen; or typing by hand. addViews holds the row
 * views in display order, and childViews is a scratch array re-pointed at one row's fields before
 * each read or write. currentCode keeps text set by the code from starting another search. One
 * codeThread is shared by every watched field. AsyncTasks do the server and database work off the
 * UI thread and update views in onPostExecute; the server's selection is cleared at start and told
 * of each loaded or removed record.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.CarManagerInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.OutsourcInventoryInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.CarManagerResult;
import com.weltavex.base.utils.results.OutsourcInvertoryResult;
import com.weltavex.base.utils.results.SearchCodeResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.CarManagerAdapter;
import com.weltavex.main.ui.DropDownView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up in initView, so it must run before afterView, which wires listeners to them.
 */
public class AddTransitOutsourcActivity extends BaseFragmentActivity {
    private EditText etCompactId, etOtherId, etArraive, etReceipt, etGoodsName, etQty, etWeight, etVolume, etReturnTotal,
            etTurnTotal, etCode, etNetPatId, etPrincpal, etDispatches, etDispatchesTel, etTransmitter, etTruckNumber,
            etSofgf, etDriver, etDriverTel, etCar;
    /**
     * Request code for the scan screen; onActivityResult acts only on 222, so results under this
     * code reach just the superclass.
     */
    private final int REQUST_QRCODE = 0;
    private LinearLayout llAddview;
    private TextView tvInvertroy, tvAddView, tvRemoveView, tvSave, tvDate, tvPayMode;
    private AVLoadingIndicatorView loading;
    private PopupWindow pw;
    boolean isSearchShow = false;
    Button btn_search;
    EditText et_search;
    RelativeLayout rl_search;
    /**
     * Set to the current time on each edit of a watched field.
     */
    private long lastClickTime;
    /**
     * Holds the row code field that the open code popup writes into when an item is picked.
     */
    private EditText childEdit;/*动态改变*/
    /**
     * Each slot is replaced in initView by the view found with etId at the same index, and the
     * code reaches the header fields only through these indexes: 12 principal (prefilled with the
     * login name), 13 CustomerID, 14 LinkTel, 15 GetTel, 16 ActualTruck, 17 S-OSGF, 18
     * ActualAarrier (driver), 19 driver phone, 20 TrucName.
     */
    private EditText[] editTexts = {etCompactId, etOtherId, etArraive, etReceipt, etGoodsName, etQty, etWeight,
            etVolume, etReturnTotal, etTurnTotal, etCode, etNetPatId, etPrincpal, etDispatches, etDispatchesTel,
            etTransmitter, etTruckNumber, etSofgf, etDriver, etDriverTel, etCar};
    /**
     * Scratch array of ten slots that is re-pointed at one row's fields with etId[0..9] before
     * each use, so its contents depend on whichever row was handled last.
     */
    private EditText[] childViews = {etCompactId, etOtherId, etArraive, etReceipt, etGoodsName, etQty, etWeight,
            etVolume, etReturnTotal, etTurnTotal,};
    /**
     * The first ten IDs address fields inside a row: 0 code, 1 other bill code, 2 end address, 3
     * recipient, 4 goods name, 5 qty, 6 weight, 7 volume, 8 return total, 9 turn total, matching
     * how onActivityResult and the save branch use childViews.
     */
    private int[] etId = {R.id.et_addtansit_outsourc_6, R.id.et_addtansit_outsourc_7, R.id.et_addtansit_outsourc_8,
            R.id.et_addtansit_outsourc_9, R.id.et_addtansit_outsourc_10, R.id.et_addtansit_outsourc_11,
            R.id.et_addtansit_outsourc_12, R.id.et_addtansit_outsourc_13, R.id.et_addtansit_outsourc_17,
            R.id.et_addtansit_outsourc_18, R.id.et_addtansit_outsourc_18, R.id.et_addtansit_outsourcprincpal,
            R.id.et_addtansit_outsourcprincpal, R.id.et_addtansit_outsourc_2, R.id.et_addtansit_outsourc_3,
            R.id.et_addtansit_outsourc_5, R.id.et_addtansit_outsourc_22, R.id.et_addtansit_outsourc_sofgf,
            R.id.et_addtansit_outsourc_23, R.id.et_addtansit_outsourc_24, R.id.et_addtansit_outsourc_car,};
    /**
     * Row views in the order shown; a row's index here is the position passed to the code search
     * and detail tasks.
     */
    private ArrayList<View> addViews = new ArrayList<View>();
    /**
     * Only grows, so row tags stay unique even after rows are removed.
     */
    private int rowTagCount;
    /**
     * Network ID sent as NetDeptID on save; set by a dropdown pick or preselected in
     * BranchAdressTask, and save is refused while it is empty.
     */
    private String netDepatId;
    private ArrayList<String> middeList = new ArrayList<>();
    private ArrayList<String> adapterList = new ArrayList<>();
    /**
     * netList is every network from the local database; shownNetList keeps only those that got a
     * dropdown label, in the same order as adapterList.
     */
    private List<NetInfo> netList = new ArrayList<NetInfo>();
    private List<NetInfo> shownNetList = new ArrayList<NetInfo>();
    private NetInfoDao netInfoDao;
    /**
     * Results from the search tasks are written here on a worker thread and read in onPostExecute
     * and by the popup click handlers; the popups set them back to null after a pick.
     */
    private SearchCodeResult searchCodeResult;
    private OutsourcInvertoryResult outsourcDetailsl;
    private MyclickListener click = new MyclickListener();
    private CarManagerResult carManagerResult;
    private String currentDate;
    /**
     * Volatile because worker threads write and read it; all three debounce watchers share it with
     * codeThread.
     */
    private volatile boolean continueflag = true;
    private EditText et_stc, et_sftf;
    /**
     * Last code or vehicle number the code put into a field. The watchers skip text equal to it,
     * so setText after a pick does not start a second search.
     */
    private String currentCode = "";
    /**
     * Comma-joined record IDs and inventory IDs of all imported entries. They persist across
     * returns from the inventory screen, so a second import appends: "a1,a2" becomes "a1,a2,a3".
     */
    private String ids, inventoryIds;/*每条信息的ID;*/

    private ArrayAdapter<String> arradapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; the custom title layout is set
        // after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.addtransit_outsourc_fragment_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("外包新增");
        showLeftButton(
                true,
                R.drawable.back_background,
                "返回 ",
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });

        showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AddTransitOutsourcActivity.this, ScanCodeActivity.class);
                startActivityForResult(intent, REQUST_QRCODE);
            }
        });

        // Asks the server to clear selections for outsource type "0" before this screen loads
        // anything, so records held by earlier sessions are released.
        OccuyClearTask task = new OccuyClearTask();
        task.execute();

        // initView finds the views and afterView uses them, so this order must stay.
        initView();
        afterView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Finds the header views, hides the loading indicator, and fills editTexts from etId index
        // for index.
        tvInvertroy = (TextView) findViewById(R.id.tv_transit_outsourc_ineventroy);
        tvPayMode = (TextView) findViewById(R.id.tv_addtansit_outsourc_paymode);
        tvAddView = (TextView) findViewById(R.id.tv_addtansit_outsourc_addview);
        tvRemoveView = (TextView) findViewById(R.id.tv_addtansit_outsourc_cancelview);
        llAddview = (LinearLayout) findViewById(R.id.ll_addtansit_outsourc_addview);
        tvNepatId = (DropDownView) findViewById(R.id.et_addtansit_outsourc_neptdpatname);
        tvSave = (TextView) findViewById(R.id.tv_transit_outsourc_add);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        et_stc = (EditText) findViewById(R.id.et_addtansit_outsourc_syutc);
        et_sftf = (EditText) findViewById(R.id.et_addtansit_outsourc_fltf);
        tvDate = (TextView) findViewById(R.id.tv_addtansit_outsourc_2);

        loading.hide();
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i] = (EditText) findViewById(etId[i]);
        }

//        动画效果
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1f);
        // Rows added to llAddview scale in from zero over three seconds, in reverse order.
        scaleAnimation.setDuration(3000);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        LayoutAnimationController layoutAnimation = new LayoutAnimationController(scaleAnimation, 1.0f);
        layoutAnimation.setOrder(LayoutAnimationController.ORDER_REVERSE);
        llAddview.setLayoutAnimation(layoutAnimation);

    }

    /**
     * 拿到数据之后的界面进一步设置
     */
    private void afterView() {

        // Records today's date once; the same string is shown and sent as Date on save.
        Calendar c = Calendar.getInstance();

        currentDate = CommonFun.ConverToString(c.getTime());

        tvNepatId.setTextBack();
        tvNepatId.setText("选择网点");

        tvNepatId.setOnItemClick(new DropDownView.DropDownInterface() {
            public void setListItemCLick(int postion) {
                // The dropdown position is used as an index into shownNetList, which holds the
                // entries shown in the dropdown.
                netDepatId = shownNetList.get(postion).getNetDeptID();
            }
        });

        // Starts the form with one empty row; the remove actions later keep at least one row by
        // clearing it instead.
        addView();

        tvDate.setText("日期: " + currentDate);

        tvInvertroy.setOnClickListener(click);
        tvAddView.setOnClickListener(click);
        tvRemoveView.setOnClickListener(click);
        tvSave.setOnClickListener(click);

        netInfoDao = new NetInfoDao(this);

        // Slot 12 is the principal field, prefilled with the login name and sent as Principal.
        editTexts[12].setText(AppStaticInfo.getUserLoginName());

        // Loads networks from the local database in the background and preselects the user's own.
        BranchAdressTask netTask = new BranchAdressTask();
        netTask.execute();

        TextWatcher actualTruckWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                String data = s.toString();
                // Skips empty text and text the code itself set (equal to currentCode), so filling
                // a field after a pick starts no search.
                if (CommonFun.isEmpty(data) || (CommonFun.isNotEmpty(currentCode) && data.equals(currentCode))) {

                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Only one delayed search runs at a time. Edits during the wait start no new
                // thread, and the search sent after the sleep uses the field's text at that
                // moment, so a burst of typing ends in one request. An edit in another watched
                // field during the wait also starts nothing, because codeThread is shared.
                if (codeThread == null) {
                    codeThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (continueflag) {
                                try {
                                    // Waits 2.2 seconds after the first edit before searching.
                                    Thread.sleep(2200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Clearing the flag makes the loop run exactly once. The flag is
                                // set back to true on exit, and only then is codeThread cleared,
                                // so the next edit starts a fresh thread that loops too.
                                continueflag = false;
                                if (CommonFun.isNotEmpty(s.toString())) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("NumberOrTel", s.toString());
                                        object.put("pageSize", "10000");
                                        object.put("pageNumber", "1");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    SearchCarTask task = new SearchCarTask();
                                    // "16" marks the search as coming from the actual-truck field;
                                    // SearchCarTask returns it so showCarWindow fills that field,
                                    // the driver and the driver phone.
                                    task.execute(object.toString(), "16");
                                }
                            }

                            // Reset in this order, flag first, so a thread started by the next
                            // edit finds the flag true and runs its loop.
                            continueflag = true;
                            codeThread = null;
                        }
                    });
                    codeThread.setDaemon(true);
                    codeThread.start();
                }
            }
        };

        // Same debounce as the truck watcher, with a 1.5 second wait and tag "20", which makes the
        // pick fill only the car field.
        TextWatcher truckNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                String data = s.toString();
                if (CommonFun.isEmpty(data) || (CommonFun.isNotEmpty(currentCode) && data.equals(currentCode))) {

                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (codeThread == null) {
                    codeThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (continueflag) {
                                try {
                                    Thread.sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                continueflag = false;
                                if (CommonFun.isNotEmpty(s.toString())) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("NumberOrTel", s.toString());
                                        object.put("pageSize", "10000");
                                        object.put("pageNumber", "1");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    SearchCarTask task = new SearchCarTask();
                                    task.execute(object.toString(), "20");

                                }
                            }
                            continueflag = true;
                            codeThread = null;
                        }
                    });
                    codeThread.setDaemon(true);
                    codeThread.start();
                }
            }
        };

        // Slot 16 is the actual-truck field and slot 20 the car field; the other header fields
        // start no search.
        editTexts[16].addTextChangedListener(actualTruckWatcher);
        editTexts[20].addTextChangedListener(truckNameWatcher);
    }

    /*显示运单号*/
    private void showCodeWindow(final int po) {

        // Builds a popup listing the codes in searchCodeResult for the row at po, and on a pick
        // fills that row's code and fetches its details.
        final View view = LayoutInflater.from(this).inflate(R.layout.drop_down_popup_layout, null);

        // Only one popup is shown at a time; the code and car popups share pw.
        if (pw != null) {
            pw.dismiss();
        }

        pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) view.findViewById(R.id.lv_drop_down_popwindow);

        // po comes from addViews.indexOf after the search wait. If that row was removed meanwhile
        // it is -1, so no popup opens.
        if (po >= 0 && po < addViews.size()) {
            childEdit = (EditText) addViews.get(po).findViewById(etId[0]);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dropdown_listview_item_layout,
                    R.id.tv_listview_item_name, searchCodeResult.getSearCodeResults());
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Setting currentCode before setText lets the row watcher see equal text and
                    // skip a new search.
                    currentCode = searchCodeResult.getSearCodeResults().get(position);
                    childEdit.setText(currentCode);

                    JSONObject object = new JSONObject();
                    try {
                        // Only Code is given; the other filters are sent empty.
                        object.put("pageNumber", "");
                        object.put("pageSize", "");
                        object.put("BillStart", "");
                        object.put("BillEnd", "");
                        object.put("Code", currentCode);
                        object.put("EndAdd", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TransitOutsourDetailTask task = new TransitOutsourDetailTask();
                    // po goes along so the detail task fills the same row that started the search.
                    task.execute(object.toString(), po);

                    pw.dismiss();
                    // Cleared after a pick; the next code search sets it again.
                    searchCodeResult = null;
                }
            });

            pw.setBackgroundDrawable(new BitmapDrawable());
            pw.setFocusable(true);
            if (null != childEdit && !isDestroyed()) {
                pw.showAsDropDown(childEdit);
            }
        }
    }

    /**
     * Shows the vehicles from carManagerResult under the field that searched; kind is the tag from
     * the watcher, 16 for the actual-truck field and anything else for the car field.
     */
    private void showCarWindow(final int kind) {

        final View view = LayoutInflater.from(this).inflate(R.layout.drop_down_popup_layout, null);

        if (pw != null) {
            pw.dismiss();
        }

        pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) view.findViewById(R.id.lv_drop_down_popwindow);

        CarManagerAdapter adapter = new CarManagerAdapter(this, carManagerResult.getInfos());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarManagerInfo info = carManagerResult.getInfos().get(position);
                if (info != null) {
                    // Set before the fields are written so their watchers see equal text and start
                    // no search.
                    currentCode = info.getNumber();
                    // A pick from the truck field also fills driver name (slot 18) and driver
                    // phone (slot 19); a pick from the car field fills only slot 20.
                    if (kind == 16) {
                        editTexts[16].setText(info.getNumber());
                        editTexts[18].setText(info.getDriverName());
                        editTexts[19].setText(info.getMasterTelephone());
                    } else {
                        editTexts[20].setText(info.getNumber());
                    }
                }
                pw.dismiss();
                carManagerResult = null;
            }
        });

        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        // The popup opens under the field that started the search, unless the page is destroyed.
        if (isDestroyed()) {
            return;
        } else if (kind == 16) {
            pw.showAsDropDown(editTexts[16]);
        } else {
            pw.showAsDropDown(editTexts[20]);
        }
    }

    /**
     * Inflates one consignment row, adds it to addViews and to llAddview, wires its code search
     * and remove button, and places its remark field right after it.
     */
    private void addView() {

        View view = LayoutInflater.from(this).inflate(R.layout.addtransit_outsourc_item, null);

        addViews.add(view);

        // The new row is the last in addViews, so this is the row's own code field.
        final EditText editText = (EditText) addViews.get(addViews.size() - 1).findViewById(R.id.et_addtansit_outsourc_6);
        final ImageButton ivCancel = (ImageButton) view.findViewById(R.id.iv_addtansit_outsourc_remove);
        final TextView tvsetId = (TextView) view.findViewById(R.id.tv_addtansit_outsourc_id);
        // The remark field is moved out of the row below and shown as a separate child of
        // llAddview.
        EditText et_beizhu = (EditText) view.findViewById(R.id.et_addtansit_outsourc_beizhu);

        // The tag counts every row ever added from 1, so the third row added gets "3" and no two
        // rows share a tag. The remove button finds its row by this tag, because positions in
        // addViews shift after removals.
        final String current = ++rowTagCount + "";
        view.setTag(current);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                String data = s.toString();
                // Same skip rule as the header watchers: empty text and text equal to currentCode
                // start no search.
                if (CommonFun.isEmpty(data) || (CommonFun.isNotEmpty(currentCode) && data.equals(currentCode))) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Shares codeThread and continueflag with the header watchers, so only one delayed
                // search of any kind is pending at a time.
                if (codeThread == null) {
                    codeThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (continueflag) {
                                try {
                                    Thread.sleep(2200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                continueflag = false;
                                if (CommonFun.isNotEmpty(s.toString())) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("Code",s.toString());
                                        // Searches for codes of outsource type "0", matching the
                                        // type cleared at start and used on save.
                                        object.put("OutsourceType", "0");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    SearchCodeTask task = new SearchCodeTask();
                                    // The index is taken after the wait, so it reflects removals
                                    // during the wait; a removed row gives -1.
                                    task.execute(object.toString(), addViews.indexOf(view));
                                }
                            }
                            continueflag = true;
                            codeThread = null;
                        }
                    });
                    codeThread.setDaemon(true);
                    codeThread.start();
                }
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int psoition = 0;
                // With one row left the row is cleared instead of removed, so the form keeps at
                // least one row.
                if (addViews.size() == 1) {
                    for (int j = 0; j < childViews.length; j++) {
                        childViews[j] = (EditText) addViews.get(0).findViewById(etId[j]);
                        childViews[j].getText().clear();
                    }

                } else {
                    // outsourInfos is set once entries were imported from the inventory screen.
                    // Only then is the server told to drop this row's record, by the ID shown in
                    // the row.
                    if (outsourInfos != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("IDS", tvsetId.getText().toString());
                            object.put("Node", "OutsourceFull");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DelteTask task = new DelteTask();
                        task.execute(object.toString());
                    }
                    try {
                        // Finds the row by its tag, not by a stored index, because indexes shift
                        // as rows are removed.
                        for (int i = 0; i < addViews.size(); i++) {
                            if (current.equals(addViews.get(i).getTag())) {
                                psoition = i;
                            }
                        }
                        llAddview.removeView(addViews.get(psoition));
                        // The remark field was stored as a tag on the row in addView, so it is
                        // removed together with the row.
                        llAddview.removeView((View) addViews.get(psoition).getTag(R.id.et_addtansit_outsourc_beizhu));
                        addViews.remove(psoition);

                    } catch (Exception e) {

                    }
                }

            }
        });

        // The row is added before its remark field, so the remark sits just below its row.
        llAddview.addView(addViews.get(addViews.size() - 1));
        ViewGroup vGroup = ((ViewGroup) et_beizhu.getParent());
        // A view can have only one parent, so the remark must leave the row's layout before it
        // joins llAddview.
        vGroup.removeView(et_beizhu);
        llAddview.addView(et_beizhu);
        // Keyed by a resource ID so the remove actions can find this row's remark field later.
        view.setTag(R.id.et_addtansit_outsourc_beizhu, et_beizhu);
    }

    /**
     * Entries returned by the inventory screen; null until the first import, which also decides
     * whether removing a row sends a delete request.
     */
    private ArrayList<OutsourcInventoryInfo> outsourInfos;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 222 is the request code used when the inventory button opens OutsourcInventoryActivity.
        if (requestCode == 222) {
            try {
                // A missing intent or extras ends up in the catch, which returns and leaves the
                // form unchanged.
                outsourInfos = data.getExtras().getParcelableArrayList("OutsourcInventoryInfo");
            } catch (Exception e) {
                return;
            }

            if (outsourInfos != null) {
                // Empty rows are filled first and the remaining entries get new rows. With rows 0
                // and 2 empty and three entries, entry 0 goes to row 0, entry 1 to row 2, and
                // entry 2 to a new row.
                ArrayList<Integer> emptyEdits = new ArrayList<>();
                int i;
                for (i = 0; i < addViews.size(); i++) {
                    {
                        childViews[0] = (EditText) addViews.get(i).findViewById(etId[0]);
                        if (CommonFun.isEmpty(childViews[0].getText().toString())) {
                            emptyEdits.add(i);
                        }
                    }
                }
                // Entry indexes are recorded between commas so ",1," never matches inside ",11,".
                String hasadd = null;
                for (i = 0; i < emptyEdits.size(); i++) {
                    // When there are more empty rows than entries, the loop stops here. No
                    // rows are appended, and the load request at the end is still sent.
                    if (i >= outsourInfos.size()) {
                        break;
                    }
                    for (int j = 0; j < childViews.length; j++) {
                        childViews[j] = (EditText) addViews.get(emptyEdits.get(i)).findViewById(etId[j]);
                    }
                    TextView tvsetId = (TextView) addViews.get(emptyEdits.get(i)).findViewById(R.id.tv_addtansit_outsourc_id);
                    TextView tvPayMode = (TextView) addViews.get(emptyEdits.get(i)).findViewById(R.id.tv_addtansit_outsourc_paymode);
                    OutsourcInventoryInfo inventoryInfo = outsourInfos.get(i);
                    tvPayMode.setText(inventoryInfo.getPayModeName());

                    tvsetId.setText(inventoryInfo.getID());
                    // The stored code carries a leading space, and the same string is put into
                    // currentCode so the row watcher skips it.
                    currentCode = " " + inventoryInfo.getCode();
                    childViews[0].setText(currentCode);
                    childViews[2].setText("  " + inventoryInfo.getEndAdd());
                    childViews[3].setText("  " + inventoryInfo.getRecipientName());
                    childViews[4].setText(" " + inventoryInfo.getGoodsName() + "  ");
                    childViews[5].setText("" + inventoryInfo.getQty());
                    childViews[6].setText("" + inventoryInfo.getWeight());
                    childViews[7].setText(inventoryInfo.getVolume() + " ");
                    // The first imported entry starts the lists and each later one is appended
                    // after a comma.
                    if (CommonFun.isEmpty(ids)) {
                        ids = inventoryInfo.getID();
                        inventoryIds = inventoryInfo.getInventoryID();
                    } else {
                        ids = ids + "," + inventoryInfo.getID();
                        inventoryIds = inventoryIds + "," + inventoryInfo.getInventoryID();
                    }
                    // Records the entry index as text between commas. The next loop skips any
                    // entry whose index appears in hasadd.
                    hasadd += "," + i + ",";
                }
                for (i = 0; i < outsourInfos.size(); i++) {
                    // Entries already placed in an empty row are skipped; every other entry gets a
                    // new row from addView.
                    if (CommonFun.isNotEmpty(hasadd) && hasadd.contains("," + i + ",")) {
                        continue;
                    }
                    addView();
                    for (int j = 0; j < childViews.length; j++) {
                        childViews[j] = (EditText) addViews.get(addViews.size() - 1).findViewById(etId[j]);
                    }
                    TextView tvsetId = (TextView) addViews.get(addViews.size() - 1).findViewById(R.id.tv_addtansit_outsourc_id);

                    OutsourcInventoryInfo inventoryInfo = outsourInfos.get(i);
                    tvsetId.setText(inventoryInfo.getID());

                    currentCode = " " + inventoryInfo.getCode();
                    childViews[0].setText(currentCode);
                    childViews[2].setText("  " + inventoryInfo.getEndAdd());
                    childViews[3].setText("  " + inventoryInfo.getRecipientName());
                    childViews[4].setText(" " + inventoryInfo.getGoodsName() + "  ");
                    childViews[5].setText("" + inventoryInfo.getQty());
                    childViews[6].setText("" + inventoryInfo.getWeight());
                    childViews[7].setText(inventoryInfo.getVolume() + " ");
                    TextView tvPayMode = (TextView) addViews.get(addViews.size() - 1).findViewById(R.id.tv_addtansit_outsourc_paymode);
                    tvPayMode.setText(inventoryInfo.getPayModeName());
                    if (CommonFun.isEmpty(ids)) {
                        ids = inventoryInfo.getID();
                        inventoryIds = inventoryInfo.getInventoryID();
                    } else {
                        ids = ids + "," + inventoryInfo.getID();
                        inventoryIds = inventoryIds + "," + inventoryInfo.getInventoryID();
                    }
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("IDS", ids);
                    object.put("InventoryIDS", inventoryIds);
                    object.put("Node", "OutsourceFull");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Tells the server which records and inventory entries are now loaded into this
                // form, using all IDs gathered so far.
                LoaSelectedTask task = new LoaSelectedTask();
                task.execute(object.toString());
            }

        }
    }

    /**
     * 自定义的是一个点击事件。
     *
     */
    private class MyclickListener extends NoDoubleClickListener {

        /**
         * Runs one action per tapped view, chosen by view ID; the base listener filters double
         * clicks.
         */
        @Override
        public void noDoubleclick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_transit_outsourc_ineventroy) {
                // Opens the inventory screen; its result comes back to onActivityResult under 222.
                Intent intent = new Intent(AddTransitOutsourcActivity.this, OutsourcInventoryActivity.class);
                AddTransitOutsourcActivity.this.startActivityForResult(intent, 222);

            } else if (viewId == R.id.tv_addtansit_outsourc_addview) {
                addView();

            } else if (viewId == R.id.tv_addtansit_outsourc_cancelview) {
                // Removes the last row together with its remark field; a single remaining row is
                // cleared instead.
                if (addViews.size() > 1) {
                    llAddview.removeView(addViews.get(addViews.size() - 1));
                    llAddview.removeView((View) addViews.get(addViews.size() - 1).getTag(R.id.et_addtansit_outsourc_beizhu));
                    addViews.remove(addViews.size() - 1);
                } else if (addViews.size() == 1) {
                    for (int j = 0; j < childViews.length; j++) {
                        childViews[j] = (EditText) addViews.get(0).findViewById(etId[j]);
                        childViews[j].getText().clear();
                    }

                }

            } else if (viewId == R.id.tv_transit_outsourc_add) {
                // Reads the header fields by their editTexts slots; see the index list on
                // editTexts.
                String princarl = editTexts[12].getText().toString();

                String dispatches = editTexts[13].getText().toString();

                String dispatchesTel = editTexts[14].getText().toString();

                String transmiterTel = editTexts[15].getText().toString();

                String actualTruck = editTexts[16].getText().toString();

                String actualArrier = editTexts[18].getText().toString();

                String truckName = editTexts[20].getText().toString();

                String sosgf = editTexts[17].getText().toString();

                String stc = et_stc.getText().toString();

                String s_ftf = et_sftf.getText().toString();

                // Empty fee fields are sent as "0".
                if (CommonFun.isEmpty(stc)) {
                    stc = "0";
                }
                if (CommonFun.isEmpty(s_ftf)) {
                    s_ftf = "0";
                }

                JSONArray jsonArray = new JSONArray();

                // One JSON object is built per row in display order. The first row with both turn
                // and return totals empty stops the save with a toast before anything is sent; a
                // row with only one of them empty sends "0" for that one.
                if (addViews.size() >= 0) {
                    for (int i = 0; i < addViews.size(); i++) {
                        for (int j = 0; j < childViews.length; j++) {
                            childViews[j] = (EditText) addViews.get(i).findViewById(etId[j]);
                        }
                        TextView tvsetId = (TextView) addViews.get(i).findViewById(R.id.tv_addtansit_outsourc_id);
                        String otherId = childViews[1].getText().toString();
                        String turnaTotal = childViews[9].getText().toString();
                        // Type and Price are fixed for every row.
                        String type = "件数";
                        String price = "0";
                        String returnTotal = childViews[8].getText().toString();
                        String qty = childViews[5].getText().toString();
                        String weight = childViews[6].getText().toString();
                        String volume = childViews[7].getText().toString();
                        // CompactID is the record ID shown in the row, set by an import or by the
                        // detail fetch after a code pick.
                        String ids = tvsetId.getText().toString();

                        if (CommonFun.isEmpty(otherId)) {
                            otherId = "";
                        }
                        if (CommonFun.isEmpty(turnaTotal) && CommonFun.isEmpty(returnTotal)) {
                            ToastUtil.showShort(AddTransitOutsourcActivity.this, "请输入转款或转出费");
                            return;
                        }
                        if (CommonFun.isEmpty(turnaTotal)) {
                            turnaTotal = "0";
                        }

                        if (CommonFun.isEmpty(returnTotal)) {
                            returnTotal = "0";
                        }

                        JSONObject rowJson = new JSONObject();

                        try {
                            rowJson.put("CompactID", ids);
                            rowJson.put("EoBillCode", otherId);
                            rowJson.put("TurnTotal", turnaTotal);
                            rowJson.put("Type", type);
                            rowJson.put("Price", price);
                            rowJson.put("ReturnTotal", returnTotal);
                            rowJson.put("Qty", qty);
                            rowJson.put("Weight", weight);
                            rowJson.put("Volume", volume);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(rowJson);
                    }
                }

                JSONObject object = new JSONObject();

                try {
                    // Checked after the rows, so a row error is reported before a missing network
                    // or carrier.
                    if (CommonFun.isEmpty(netDepatId) || CommonFun.isEmpty(dispatches)) {
                        ToastUtil.showShort(AddTransitOutsourcActivity.this, "请填写网点或承运方");
                        return;
                    }

                    if (CommonFun.isEmpty(sosgf)) {
                        sosgf = "0";
                    }

                    object.put("OutsourceType", "0");
                    object.put("PrincipalID", AppStaticInfo.getUserInfo().getEmployeeID());
                    object.put("Principal", princarl);
                    object.put("NetDeptID", netDepatId);
                    object.put("CustomerID", dispatches);
                    object.put("LinkTel", dispatchesTel);
                    object.put("GetTel", transmiterTel);
                    object.put("ActualTruck", actualTruck);
                    object.put("ActualAarrier", actualArrier);
                    object.put("TrucName", truckName);
                    object.put("S-OSGF", sosgf);
                    object.put("Date", currentDate);
                    object.put("S-TC", stc);
                    object.put("S-FTF", s_ftf);

                    object.put("EditTablesDatas", jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The indicator is hidden again in AddTransitOutsourcTask.onPostExecute.
                loading.show();
                AddTransitOutsourcTask task = new AddTransitOutsourcTask();
                task.execute(object.toString());

            } else if (viewId == R.id.et_addtansit_outsourc_neptdpatname) {
            }
        }
    }

    /**
     * The one pending debounce thread; null when none waits. Volatile because worker threads clear
     * it.
     */
    private volatile Thread codeThread;

    /**
     * 添加外包托运单到服务器的Task
     */
    private class AddTransitOutsourcTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            // A null reply is mapped to "NU" so onPostExecute can tell a failed call from a server
            // answer.
            String data = CallHHBHttpHelper.getAddTransferOutSource(params[0].toString());

            if (data == null) {
                data = "NU";
            }
            return data;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.hide();
            if (o.equals("NU")) {
                ToastUtil.showShort(AddTransitOutsourcActivity.this, "上传失败，请重新登录");
            } else {
                try {
                    JSONObject response = new JSONObject(o.toString());
                    int code = response.getInt("Code");
                    String msg = response.getString("Message");


                    // Code 1 returns result 111 to the caller and closes the screen; the server's
                    // message is shown for both success and failure.
                    if (code == 1) {
                        setResult(111);
                        finish();
                    }

                    ToastUtil.showShort(AddTransitOutsourcActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private DropDownView tvNepatId;

    /**
     * 网点列表
     *
     */
    private class BranchAdressTask extends AsyncTask {
        /**
         * Reads the local database on a worker thread and builds the dropdown labels;
         * onPostExecute hands them to the view.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            netList = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
            for (int i = 0; i < netList.size(); i++) {
                // A network with a contact is shown as "name(contact)" and one with only a name as
                // "name"; one with neither is left out. With A (contact x), B (name only) and C
                // (neither), the labels are "A(x)" and "B" and shownNetList is [A, B], so dropdown
                // position 1 maps to B.
                if (CommonFun.isNotEmpty(netList.get(i).getNetDeptContact())) {
                    middeList.add(netList.get(i).getNetDeptName() + "(" + netList.get(i).getNetDeptContact() + ")");
                    shownNetList.add(netList.get(i));
                    adapterList.add(netList.get(i).getNetDeptName() + "(" + netList.get(i).getNetDeptContact() + ")");
                } else if (CommonFun.isNotEmpty(netList.get(i).getNetDeptName())) {
                    middeList.add(netList.get(i).getNetDeptName());
                    shownNetList.add(netList.get(i));
                    adapterList.add(netList.get(i).getNetDeptName());
                }
            }
            return "Y";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            tvNepatId.setList(adapterList);
            // Preselects the user's own network by ID so netDepatId is set without a pick.
            for (int i = 0; i < netList.size(); i++) {
                NetInfo netInfo = netList.get(i);
                if (AppStaticInfo.getNetDeptId().equals(netInfo.getNetDeptID())) {
                    tvNepatId.setText(netInfo.getNetDeptName());
                    netDepatId = netInfo.getNetDeptID();
                    break;
                }
            }
        }
    }

    /*****
     * 选择车辆
     *
     */
    private class SearchCarTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // The watcher's tag ("16" or "20") comes back as the result on success so
            // onPostExecute knows which field searched.
            String kind = params[1].toString();
            carManagerResult = CallHHBHttpHelper.SearchCarInfo(params[0].toString());

            if (carManagerResult == null) {
                kind = "NU";
            } else {
                // A failed reply or one without a vehicle list becomes "N", and its error message
                // is shown.
                if (!carManagerResult.isSuccess() || carManagerResult.getInfos() == null) {
                    kind = "N";
                }
            }
            return kind;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("NU")) {
                ToastUtil.showShort(AddTransitOutsourcActivity.this, "登录失败，请重新登录");
            } else if (o.equals("N")) {
                ToastUtil.showShort(AddTransitOutsourcActivity.this, carManagerResult.getErrorMessage());
            } else {
                // The tag string is parsed back to 16 or 20 for showCarWindow.
                showCarWindow(Integer.valueOf(o.toString()));
            }
        }
    }

    /**
     * Asks the server to drop one row's record; no result is used.
     */
    private class DelteTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            String result = CallHHBHttpHelper.getRemoveSelectCompact(objects[0].toString());
            if (result == null) {
                result = "NU";
            }
            return result;
        }
    }

    /*清除占用数据*/
    private class OccuyClearTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            CallHHBHttpHelper.getOccupyClearForOutSource("0");
            return null;
        }
    }

    /**
     * Reports records and inventory entries as loaded into this form; no result is used.
     */
    private class LoaSelectedTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            CallHHBHttpHelper.getLoadSelectedCompacts(params[0].toString());
            return null;
        }
    }

    /*托运详情*/
    private class TransitOutsourDetailTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The row position passes through unchanged and is returned on success.
            int po = (Integer) params[1];
            outsourcDetailsl = CallHHBHttpHelper.getSearchHasNoDispatchForOutSource(params[0].toString());

            // The result is "NU" for no reply, the boxed row position for Code 1, and "N"
            // otherwise.
            return outsourcDetailsl == null ? "NU" : outsourcDetailsl.getCode() == 1 ? po : "N";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("NU")) {
                ToastUtil.showShort(AddTransitOutsourcActivity.this, "登录失败");
            } else if (o.equals("N")) {
                ToastUtil.showShort(AddTransitOutsourcActivity.this, outsourcDetailsl.getMsg());
            } else {
                int po = (Integer) o;
                // Only the first entry is used, and it fills the row at po: record ID, address,
                // recipient, goods, quantity, weight, volume and pay mode.
                if (outsourcDetailsl.getOutsourcInfos().size() == 0) {
                    ToastUtil.showShort(AddTransitOutsourcActivity.this, "当前没有查询到数据");
                    return;
                } else {
                    OutsourcInventoryInfo info = outsourcDetailsl.getOutsourcInfos().get(0);
                    if (outsourcDetailsl.getOutsourcInfos().size() > 0) {
                        for (int i = 0; i < childViews.length; i++) {
                            childViews[i] = (EditText) addViews.get(po).findViewById(etId[i]);
                        }
                        TextView tvsetId = (TextView) addViews.get(po).findViewById(R.id.tv_addtansit_outsourc_id);

                        tvsetId.setText(info.getID());
                        childViews[2].setText("  " + info.getEndAdd());
                        childViews[3].setText("  " + info.getRecipientName());
                        childViews[4].setText(" " + info.getGoodsName() + "  ");
                        childViews[5].setText("" + info.getQty());
                        childViews[6].setText("" + info.getWeight());
                        childViews[7].setText(info.getVolume() + " ");

                        TextView tvPayMode = (TextView) addViews.get(po).findViewById(R.id.tv_addtansit_outsourc_paymode);
                        tvPayMode.setText(info.getPayModeName());

                        JSONObject object = new JSONObject();
                        try {
                            object.put("IDS", info.getID());
                            object.put("InventoryIDS", info.getInventoryID());
                            object.put("Node", "OutsourceFull");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reports this single record as loaded; these IDs are not added to ids and
                        // inventoryIds.
                        LoaSelectedTask task = new LoaSelectedTask();
                        task.execute(object.toString());
                    }
                }
            }

            // Cleared after every outcome; the next code pick fetches it again.
            outsourcDetailsl = null;
        }
    }

    /*运单列表*/
    private class SearchCodeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // The row position is taken from params after the call and returned on Code 1, so
            // onPostExecute shows the popup for the same row.
            searchCodeResult = CallHHBHttpHelper.getSearchHasNoDispatchCodeForOutSource(params[0].toString());

            int po = (Integer) params[1];
            return searchCodeResult == null ? "NU" : searchCodeResult.getCode() == 1 ? po : "N";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("NU")) {
                ToastUtil.showShort(AddTransitOutsourcActivity.this, "登录失败,请重新登录");
            } else if (o.equals("N")) {
                ToastUtil.showShort(AddTransitOutsourcActivity.this, searchCodeResult.getMsg());
            } else {
                // An empty list whose message lacks "成功" asks the user to type the row by hand; an
                // empty list with that word still opens an empty popup.
                if (searchCodeResult.getSearCodeResults().size() == 0 && !searchCodeResult.getMsg().contains("成功")) {
                    ToastUtil.showShort(AddTransitOutsourcActivity.this, "没有查询到相关托运单信息，请手动填写");
                } else {
                    showCodeWindow((Integer) o);
                }
            }
        }
    }

}
