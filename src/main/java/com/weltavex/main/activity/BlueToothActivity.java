/*
 * Shows the phone's paired and nearby Bluetooth devices, lets the user pair or unpair them, and
 * assigns a paired device as the bill printer, the label printer or both. onCreate builds the
 * views first, then initEquipment registers two broadcast receivers, lists bonded devices and
 * starts discovery, whose ACTION_FOUND broadcasts append new rows. Row clicks resolve a row's
 * address back to a BluetoothDevice through findDeviceByAddr, which searches the bonded and
 * discovered device lists. Printer roles are stored as MAC strings under the logged-in server guid
 * and mirrored in two fields, which updateList reads to flag rows, so the fields must be current
 * before it runs.
 */
package com.weltavex.main.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BlueToothItemInfo;
import com.weltavex.base.framework.common.FonYuanDialog;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.SharePreferenceUtil;
import com.weltavex.main.R;
import com.weltavex.main.adapter.BlueToothDeviceAdapter;
import com.weltavex.main.ui.DropDownView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Screen for pairing Bluetooth devices and choosing which paired device prints bills and which
 * prints labels.
 */
public class BlueToothActivity extends BaseActivity {

    /**
     * Row models handed to deviceAdapter; a list position is a row index, and each entry's address
     * is the key that findDeviceByAddr uses to get back to the device.
     */
    private List<BlueToothItemInfo> blueToothInfos;
    /**
     * Devices that are not bonded: those found by discovery, plus any device unpaired on this
     * screen; contains checks keep each device in it once.
     */
    private List<BluetoothDevice> bluetoothDeviceList;// 设备列表
    /**
     * Devices bonded to the phone; rows built from this list come first after updateList.
     */
    private List<BluetoothDevice> bluetoothBondDeviceList;// 设备列表
    private BlueToothDeviceAdapter deviceAdapter;
    private ListView equipmentListView;
    private DropDownView bluetoothType;

    private ImageView headImageView;
    private TextView headTextView;

    /**
     * Request code for the enable-Bluetooth prompt; onActivityResult matches it to pick the toast.
     */
    private final int REQUEST_OPEN_BT_CODE = 1;
    private BluetoothAdapter bluetoothAdapter;// 系统的蓝牙设备

    private Animation operatingAnim;
    /**
     * Second request code handled by onActivityResult, with its own accept and refuse toasts.
     */
    private final int REQUEST_DISCOVERY_BT_CODE = 2;

    private AppSystemConfigDao appSystemDao;
    private SharePreferenceUtil preferenceUtil;
    private int selectedPrinterTypeIndex = 0;
    /**
     * MAC of the bill printer as last read or written; an empty string means no device holds this
     * role.
     */
    private String printBillFormMac = "";
    /**
     * MAC of the label printer, kept in step with the PrintBiaoQianPrinterMAC config value; empty
     * means unassigned.
     */
    private String printBiaoQianMac = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_blue_tooth);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("蓝牙链接(打印机设置)");
        showGoBackButton();
        // Must run before initEquipment, which uses headImageView, headTextView and deviceAdapter
        // created here.
        initView();
        preferenceUtil = new SharePreferenceUtil(this);
        // 存放蓝牙列表信息
        blueToothInfos = new ArrayList<BlueToothItemInfo>();
        bluetoothDeviceList = new ArrayList<BluetoothDevice>();
        bluetoothBondDeviceList = new ArrayList<BluetoothDevice>();
        // Runs after the three lists are allocated because it fills them with bonded devices.
        initEquipment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 无蓝牙时接收器未注册
        if (bluetoothAdapter != null) {
            // Discovery belongs to the system adapter and keeps running after this screen closes
            // unless cancelled here.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            unregisterReceiver(bluetoothReciever);
            unregisterReceiver(bTDiscoveryReceiver);
        }
    }

    /**
     * 初始化设备列表
     */
    private void initEquipment() {
        // Null when the phone has no Bluetooth hardware; the screen then shows only an error text
        // and registers nothing.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            headImageView.setVisibility(View.INVISIBLE);
            headTextView.setText(this.getResources().getString(R.string.err_no_bluetooth));
        } else {
            headTextView.setVisibility(View.GONE);
            IntentFilter bluetoothFilter = new IntentFilter();
            bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            bluetoothFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            // Adapter state and scan-mode changes go to bluetoothReciever; discovery and bonding
            // events go to the second receiver.
            registerReceiver(bluetoothReciever, bluetoothFilter);

            IntentFilter btDiscoveryFilter = new IntentFilter();
            btDiscoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            btDiscoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            btDiscoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
            btDiscoveryFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            registerReceiver(bTDiscoveryReceiver, btDiscoveryFilter);

            // When Bluetooth is off, the system asks the user to enable it, and onActivityResult
            // shows a toast with the answer.
            if (!bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, REQUEST_OPEN_BT_CODE);
            }

            appSystemDao = AppSystemConfigDao.getInstance(this);
            // Stored role MACs are loaded before the bonded list is built so each row can be
            // flagged as the label or bill printer.
            printBiaoQianMac = appSystemDao.readConfigValue(AppStaticInfo.getLoginedServerGuid(),
                    "PrintBiaoQianPrinterMAC");
            printBillFormMac = appSystemDao.readConfigValue(AppStaticInfo.getLoginedServerGuid(),
                    "PrintBillFormPrinterMAC");
            // 已配对设备列表
            Set<BluetoothDevice> list = bluetoothAdapter.getBondedDevices();
            // Each bonded device adds one device entry and one row at the same index, and its
            // flags are set by comparing its address to the two stored MACs.
            for (BluetoothDevice bd : list) {
                BlueToothItemInfo info = new BlueToothItemInfo();
                info.setEquipmentName(bd.getName());
                info.setEquipmentAddr(bd.getAddress());
                if (FonYuanStringUtils.equals(printBiaoQianMac, bd.getAddress())) {
                    info.setUsedTagPaper(true);
                }
                if (FonYuanStringUtils.equals(printBillFormMac, bd.getAddress())) {
                    info.setUsedSheetPaper(true);
                }
                bluetoothBondDeviceList.add(bd);
                blueToothInfos.add(info);
            }

            deviceAdapter.updateBlueToothList(blueToothInfos);
            // Cancelling first restarts a scan that is already running, so
            // ACTION_DISCOVERY_STARTED fires again and starts the header animation.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            bluetoothAdapter.startDiscovery();// 在扫描中
        }
    }

    /**
     * 监视蓝牙关闭和打开的状态
     */
    private BroadcastReceiver bluetoothReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing state extra is read as STATE_OFF; neither the off nor the on state
                // changes anything on this screen.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.STATE_OFF);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        break;
                }
            } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(intent.getAction())) {
                int currentAdapterSate = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE,
                        BluetoothAdapter.SCAN_MODE_NONE);
                int previousAdapterSate = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_SCAN_MODE,
                        BluetoothAdapter.SCAN_MODE_NONE);
            }
        }
    };

    /**
     * 扫描蓝牙
     */
    private BroadcastReceiver bTDiscoveryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())) {
                // The header icon spins with the linear animation from initView for as long as the
                // scan runs.
                headImageView.startAnimation(operatingAnim);
                Logger.i("查找蓝牙");
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                headImageView.clearAnimation();
                // The icon is hidden rather than only stopped, leaving the header blank once the
                // scan ends.
                headImageView.setVisibility(View.INVISIBLE);
                Logger.i("查找关闭蓝牙");
            } else if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice btDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped because initEquipment already listed them, and the
                // contains check drops repeats, since a scan can report the same device more than
                // once; BluetoothDevice equality compares addresses.
                if (btDevice != null && btDevice.getBondState() != BluetoothDevice.BOND_BONDED
                        && !bluetoothDeviceList.contains(btDevice)) {
                    Logger.i("找到新蓝牙设备  " + btDevice.getName());
                    BlueToothItemInfo info = new BlueToothItemInfo();
                    info.setEquipmentName(btDevice.getName());
                    info.setEquipmentAddr(btDevice.getAddress());
                    blueToothInfos.add(info);
                    bluetoothDeviceList.add(btDevice);
                    // The adapter receives the whole list again after each new device, so one row
                    // appears per discovery hit.
                    deviceAdapter.updateBlueToothList(blueToothInfos);
                }
            }
        }
    };

    /**
     * Searches bonded devices first, then discovered ones, and returns the first address match, or
     * null for a null or empty address or when nothing matches. For example, an address present
     * only in bluetoothDeviceList passes through the first loop with result still null and is
     * returned by the second.
     */
    private BluetoothDevice findDeviceByAddr(String addr) {
        BluetoothDevice result = null;
        if (addr == null || addr.length() < 1) {
            return result;
        } else {
            if (bluetoothBondDeviceList != null) {
                for (BluetoothDevice bd : bluetoothBondDeviceList) {
                    if (FonYuanStringUtils.equals(bd.getAddress(), addr)) {
                        result = bd;
                        break;
                    }
                }
            }

            if (result == null && bluetoothDeviceList != null) {
                for (BluetoothDevice bd : bluetoothDeviceList) {
                    if (FonYuanStringUtils.equals(bd.getAddress(), addr)) {
                        result = bd;
                        break;
                    }
                }
            }
            return result;

        }
    }

    private void initView() {
        // 动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        headImageView = (ImageView) findViewById(R.id.headIv);
        headTextView = (TextView) findViewById(R.id.textView);

        equipmentListView = (ListView) findViewById(R.id.settingListView);
        // The adapter is created before initEquipment allocates and fills the row list, and it
        // gets rows later through updateBlueToothList.
        deviceAdapter = new BlueToothDeviceAdapter(this, blueToothInfos);
        equipmentListView.setAdapter(deviceAdapter);

        bluetoothType = (DropDownView) findViewById(R.id.bluetoothtype);
        // The drop-down index is what gets stored as PrintBluetoothType, so the order of these
        // seven entries must not change.
        ArrayList<String> typleList = new ArrayList<String>();
        typleList.add("映美(MP-350T(蓝牙wifi))");
        typleList.add("芯烨(XP-Q200(蓝牙))");
        typleList.add("芝科(SCP2131 XT4131A 蓝牙)");
        typleList.add("精普（MTP-3(蓝牙))");
        typleList.add("佳博A83I(蓝牙)");
        typleList.add("思普瑞特SP-POS88VIBTF");
        typleList.add("启锐打印机(QR-386A)");
        bluetoothType.setList(typleList);
        bluetoothType.setTextBack();
        final AppSystemConfigDao configDao = AppSystemConfigDao.getInstance(this);
        // Index 2, the third entry, is used when no printer type has been stored.
        int position = configDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(),
                "PrintBluetoothType", 2);
        // The stored index must lie between 0 and 6, because get throws IndexOutOfBoundsException
        // for any other value.
        bluetoothType.setText(typleList.get(position));

        bluetoothType.setOnItemClick(new DropDownView.DropDownInterface() {

            @Override
            public void setListItemCLick(int postion) {

                // The index is written as a string and read back as an int by readIntConfigValue.
                configDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(),
                        "PrintBluetoothType", "" + postion);
            }
        });
        equipmentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view,
                    final int position, long id) {
                // Scanning is stopped before any bonding change is made for the pressed row.
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                // The position indexes blueToothInfos directly; the address is then matched back
                // to a device object.
                String addr = blueToothInfos.get(position).getEquipmentAddr();
                final BluetoothDevice device = findDeviceByAddr(addr);

                if (device == null) {
                    FonYuanDialog.showErrorDialog(
                            BlueToothActivity.this,
                            getResources()
                                    .getString(
                                            R.string.err_bluetooth_equipment));
                } else {
                    // Only bonded devices get the unpair dialog; for other devices the long press
                    // does nothing but is still consumed.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                BlueToothActivity.this).create();
                        alertDialog.setTitle(view.getResources().getString(R.string.delete));
                        alertDialog.setMessage(view.getResources().getString(
                                R.string.cancel_cur_bluetooth_device));
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
                                .getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // removeBond is not public in the SDK, so it is looked up
                                        // by reflection; its Boolean result is only logged, and
                                        // the lists are updated either way.
                                        try {
                                            // 解除绑定
                                            Method removeBondMethod = device.getClass()
                                                    .getMethod("removeBond");
                                            Boolean isRemoved = (Boolean) removeBondMethod.invoke(device);
                                            Logger.i("isRemoved = " + isRemoved);
                                            // Moving the device from the bonded list to the
                                            // discovered list keeps its row visible so a tap can
                                            // pair it again.
                                            if (bluetoothBondDeviceList.contains(device)) {
                                                bluetoothBondDeviceList.remove(device);
                                            }
                                            if (!bluetoothDeviceList.contains(device)) {
                                                bluetoothDeviceList.add(device);
                                            }
                                            // Any printer role held by the unpaired device is
                                            // cleared in both the config and the cached field, so
                                            // updateList no longer flags it.
                                            if (FonYuanStringUtils.equals(printBillFormMac, device.getAddress())) {
                                                appSystemDao
                                                        .writeConfigValue(
                                                                AppStaticInfo
                                                                        .getLoginedServerGuid(),
                                                                "PrintBillFormPrinterMAC",
                                                                "");
                                                printBillFormMac = "";
                                            }
                                            if (FonYuanStringUtils.equals(printBiaoQianMac, device.getAddress())) {
                                                appSystemDao
                                                        .writeConfigValue(
                                                                AppStaticInfo
                                                                        .getLoginedServerGuid(),
                                                                "PrintBiaoQianPrinterMAC",
                                                                "");
                                                printBiaoQianMac = "";
                                            }
                                            updateList();
                                        } catch (Exception e) {
                                            // Reflection failures, including a missing method or
                                            // an exception thrown inside removeBond, reach the
                                            // user as an error dialog.
                                            e.printStackTrace();
                                            FonYuanDialog.showErrorDialog(BlueToothActivity.this, e);
                                        }
                                    }
                                });
                        alertDialog.show();
                    }
                }
                return true;
            }
        });

        equipmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a row index past the end of the list before it is looked up.
                if (position >= blueToothInfos.size()) {
                    CommonFun.Toast(BlueToothActivity.this,
                            "指定位置上的蓝牙设备错误");
                } else {
                    String addr = blueToothInfos.get(position)
                            .getEquipmentAddr();
                    BluetoothDevice device = findDeviceByAddr(addr);

                    if (device == null) {
                        FonYuanDialog.showErrorDialog(
                                BlueToothActivity.this,
                                "指定位置上的蓝牙设备错误");
                    } else {
                        // An unbonded device starts pairing through reflective createBond. Pairing
                        // finishes later and this class does not handle the result, so the row
                        // stays in the discovered part until the device is handled again.
                        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                            // 新的设备
                            try {
                                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                                createBondMethod.invoke(device);
                            } catch (Exception e) {
                                e.printStackTrace();
                                FonYuanDialog.showErrorDialog(BlueToothActivity.this, e);
                            }
                        } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                            // 配置打印机类型
                            configPairedPrinterType(device, position);
                        }
                    }
                }
            }
        });
        // Handlers above and configPairedPrinterType use this DAO; initEquipment fetches the same
        // instance again.
        appSystemDao = AppSystemConfigDao.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only shows a toast for each request code; no state changes with the user's answer.
        if (requestCode == REQUEST_OPEN_BT_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                CommonFun.Toast(
                                BlueToothActivity.this,
                                getResources()
                                        .getString(R.string.err_refuse_bluetooth));
            } else {
                CommonFun.Toast(
                                BlueToothActivity.this,
                                getResources().getString(R.string.accept_bluetooth));
            }
        } else if (requestCode == REQUEST_DISCOVERY_BT_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                CommonFun.Toast(
                                BlueToothActivity.this,
                                getResources().getString(
                                        R.string.err_refuse_scan_bluetooth));
            } else {
                CommonFun.Toast(
                                BlueToothActivity.this,
                                getResources().getString(
                                        R.string.accept_scan_bluetooth));
            }
        }
    }

    /**
     * 更改打印机类型
     * 
     * @param device : 蓝牙
     * @param pos ：列表行
     */
    private void configPairedPrinterType(final BluetoothDevice device, final int pos) {
        // The tapped device's MAC is saved in shared preferences as soon as the dialog opens,
        // before the user confirms any role.
        if (device != null) {
            final String mac = device.getAddress();
            preferenceUtil.setBLUETOOTHMAC(mac);
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            // Index 0 is the bill printer and index 1 the label printer, matching the order of
            // arrayPrinterType. An array is used because the listeners below can change its
            // elements even though the reference is final.
            final boolean[] haveSelected = new boolean[] {
                    false, false
            };
            DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    switch (which) {
                        case 0:
                            // 单据打印机
                            haveSelected[0] = isChecked;
                            break;
                        case 1:
                            // 标签打印机
                            haveSelected[1] = isChecked;
                            break;
                        default:
                            break;
                    }
                }
            };
            // 重新读取一次，保证配置是最新的
            printBiaoQianMac = appSystemDao.readConfigValue(AppStaticInfo.getLoginedServerGuid(),
                    "PrintBiaoQianPrinterMAC");
            printBillFormMac = appSystemDao.readConfigValue(AppStaticInfo.getLoginedServerGuid(),
                    "PrintBillFormPrinterMAC");
            // Boxes start checked for roles this device already holds, so confirming without
            // changes writes the same values back.
            if (FonYuanStringUtils.equals(printBiaoQianMac, mac)) {
                haveSelected[1] = true;
            }
            if (FonYuanStringUtils.equals(printBillFormMac, mac)) {
                haveSelected[0] = true;
            }
            String[] arrayPrinterType = new String[] {
                    "单据打印机", "标签打印机"
            };
            Dialog alertDialog = new AlertDialog.Builder(BlueToothActivity.this)
                    .setTitle("请配置打印机类型")
                    .setMultiChoiceItems(arrayPrinterType, haveSelected, multiChoiceClickListener)
                    .setPositiveButton(getResources().getString(R.string.sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The else branch runs for every value except -1.
                                    if (selectedPrinterTypeIndex == -1) {
                                        FonYuanDialog.showWarningDialog(BlueToothActivity.this,
                                                getResources().getString(
                                                        R.string.choose_printer_type));
                                    } else {
                                        boolean isBill = haveSelected[0];
                                        boolean isBiaoQian = haveSelected[1];
                                        // Each role holds one MAC, so assigning a role replaces
                                        // whichever device held it before. For example, if device
                                        // A held the label role and the user checks only the bill
                                        // box for A, the label role becomes empty and the bill
                                        // role becomes A.
                                        if (isBill && !isBiaoQian) {
                                            String oldMac = appSystemDao.readConfigValue(
                                                    AppStaticInfo
                                                            .getLoginedServerGuid(),
                                                    "PrintBiaoQianPrinterMAC");
                                            if (FonYuanStringUtils
                                                    .equals(oldMac, mac)) {
                                                appSystemDao.writeConfigValue(
                                                        AppStaticInfo
                                                                .getLoginedServerGuid(),
                                                        "PrintBiaoQianPrinterMAC",
                                                        "");
                                                printBiaoQianMac = "";
                                            }
                                            appSystemDao.writeConfigValue(
                                                    AppStaticInfo.getLoginedServerGuid(),
                                                    "PrintBillFormPrinterMAC",
                                                    mac);
                                            printBillFormMac = mac;
                                        } else if (isBiaoQian && !isBill) {
                                            String oldMac = appSystemDao.readConfigValue(
                                                    AppStaticInfo
                                                            .getLoginedServerGuid(),
                                                    "PrintBillFormPrinterMAC");
                                            if (FonYuanStringUtils
                                                    .equals(oldMac, mac)) {
                                                appSystemDao.writeConfigValue(
                                                        AppStaticInfo
                                                                .getLoginedServerGuid(),
                                                        "PrintBillFormPrinterMAC",
                                                        "");
                                                printBillFormMac = "";
                                            }
                                            appSystemDao.writeConfigValue(
                                                    AppStaticInfo.getLoginedServerGuid(),
                                                    "PrintBiaoQianPrinterMAC",
                                                    mac);
                                            printBiaoQianMac = mac;
                                        } else if (isBiaoQian && isBill) {
                                            appSystemDao.writeConfigValue(
                                                    AppStaticInfo.getLoginedServerGuid(),
                                                    "PrintBiaoQianPrinterMAC",
                                                    mac);
                                            appSystemDao.writeConfigValue(
                                                    AppStaticInfo.getLoginedServerGuid(),
                                                    "PrintBillFormPrinterMAC",
                                                    mac);
                                            printBillFormMac = mac;
                                            printBiaoQianMac = mac;
                                        } else {
                                            // With neither box checked, only the roles held
                                            // by this device are cleared.
                                            if (FonYuanStringUtils.equals(printBiaoQianMac, mac)) {
                                                appSystemDao.writeConfigValue(
                                                        AppStaticInfo.getLoginedServerGuid(),
                                                        "PrintBiaoQianPrinterMAC",
                                                        "");
                                                printBiaoQianMac = "";
                                            }
                                            if (FonYuanStringUtils.equals(printBillFormMac, mac)) {
                                                appSystemDao.writeConfigValue(
                                                        AppStaticInfo.getLoginedServerGuid(),
                                                        "PrintBillFormPrinterMAC",
                                                        "");
                                                printBillFormMac = "";
                                            }
                                        }
                                        // pos is the row index from when the dialog opened; the
                                        // name is only logged.
                                        String btName = blueToothInfos.get(pos).getEquipmentName();
                                        Logger.d(btName);
                                        // Refreshing moves the device into the bonded list and
                                        // rebuilds the rows, so the flags reflect the fields just
                                        // written.
                                        refreshBoundBluetoothPrinter(device);
                                    }
                                }
                            })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            alertDialog.show();
        }
    }

    /**
     * Rebuilds every row from the two device lists, bonded first and discovered after, so row
     * positions can shift. Flags come from printBiaoQianMac and printBillFormMac, so callers must
     * update those fields before calling this.
     */
    private void updateList() {

        blueToothInfos.clear();
        // Bonded devices supply the top rows and are flagged the same way as in initEquipment.
        for (BluetoothDevice bd : bluetoothBondDeviceList) {
            BlueToothItemInfo info = new BlueToothItemInfo();
            info.setEquipmentName(bd.getName());
            info.setEquipmentAddr(bd.getAddress());
            if (FonYuanStringUtils.equals(printBiaoQianMac, bd.getAddress())) {
                info.setUsedTagPaper(true);
            }
            if (FonYuanStringUtils.equals(printBillFormMac, bd.getAddress())) {
                info.setUsedSheetPaper(true);
            }
            blueToothInfos.add(info);
        }
        // Discovered devices follow the bonded ones, and each is flagged only if its address still
        // matches a stored role MAC.
        for (BluetoothDevice bd : bluetoothDeviceList) {
            BlueToothItemInfo info = new BlueToothItemInfo();
            info.setEquipmentName(bd.getName());
            info.setEquipmentAddr(bd.getAddress());
            if (FonYuanStringUtils.equals(printBiaoQianMac, bd.getAddress())) {
                info.setUsedTagPaper(true);
            }
            if (FonYuanStringUtils.equals(printBillFormMac, bd.getAddress())) {
                info.setUsedSheetPaper(true);
            }
            blueToothInfos.add(info);
        }
        deviceAdapter.updateBlueToothList(blueToothInfos);
    }

    /**
     * Moves the device from the discovered list to the bonded list, with contains checks so it is
     * never listed twice, then rebuilds the rows; a null device changes nothing.
     */
    private void refreshBoundBluetoothPrinter(BluetoothDevice boundBluetoothDevice) {
        if (boundBluetoothDevice != null) {
            if (bluetoothDeviceList.contains(boundBluetoothDevice)) {
                bluetoothDeviceList.remove(boundBluetoothDevice);
            }
            if (!bluetoothBondDeviceList.contains(boundBluetoothDevice)) {
                bluetoothBondDeviceList.add(boundBluetoothDevice);
            }
            updateList();
        }
    }
}
