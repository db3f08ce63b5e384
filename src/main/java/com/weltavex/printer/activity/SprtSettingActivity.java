/*
 * Lets the user pick a Bluetooth label printer, save it and connect to it. The search button opens
 * a dialog listing paired devices, and a scan adds more through a broadcast receiver, with a
 * parallel address list mapping rows to devices. choose writes the printer kind and both printer
 * addresses to the per-server configuration. It then starts a connection through the shared
 * SiPuRuiTePrintInstance and polls it on a Handler every half second until it connects or gives
 * up. showPrinter redraws the saved printer and the connection state from configuration and that
 * shared instance.
 */
package com.weltavex.printer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;
import com.weltavex.printer.sipuruiteutil.SiPuRuiTePrintInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 斯普瑞特打印设置: picks the Bluetooth label printer (paired devices, or ones a scan finds),
 * connects to it through SiPuRuiTePrintInstance and remembers it as the bill and label printer
 * with printer kind 5, the kind BluetoothPrintUtils prints through SiPuRuiTePrintInstance.
 */
@Route(path = "/printer/sprt")
public class SprtSettingActivity extends Activity {
	/** Position of "思普瑞特SP-POS88VIBTF" in BlueToothActivity's printer kinds. */
	public static final int SPRT_PRINTER_TYPE = 5;

	private TextView connectedText;
	private TextView deviceNameText;
	private TextView addressText;
	private Dialog deviceDialog;
	/**
	 * Replaced each time the dialog opens. It stays null until then, so scan results that arrive
	 * earlier are dropped.
	 */
	private ArrayAdapter<String> deviceAdapter;
	/** The addresses of the rows of deviceAdapter, in the same order. */
	private final List<String> deviceAddresses = new ArrayList<String>();
	private BluetoothAdapter bluetoothAdapter;
	private AppSystemConfigDao configDao;
	private final Handler handler = new Handler();
	/**
	 * Counts the polls since the last choose; the 30th unanswered poll ends the wait.
	 */
	private int connectPolls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		configDao = AppSystemConfigDao.getInstance(this);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		((TextView) findViewById(R.id.tv_headerview_center_text)).setText(R.string.sprt_title);
		connectedText = (TextView) findViewById(R.id.tv_headerview_connected);
		deviceNameText = (TextView) findViewById(R.id.tv_device_name);
		addressText = (TextView) findViewById(R.id.tv_printer_address);
		findViewById(R.id.rl_heardveiw_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_search_devices).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bluetoothAdapter == null) {
					ToastUtil.show(SprtSettingActivity.this, getString(R.string.err_no_bluetooth));
				} else {
					showDevices();
				}
			}
		});
		if (bluetoothAdapter != null) {
			// The receiver is registered only when Bluetooth exists, and onDestroy unregisters it
			// under the same condition. The two checks must stay matched, or unregistering throws.
			registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		}
		showPrinter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending waitConnected poll, so it cannot touch views after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		if (bluetoothAdapter != null) {
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			unregisterReceiver(foundReceiver);
		}
	}

	/** Shows the remembered printer, when it is one of this kind, and whether it is connected. */
	private void showPrinter() {
		String guid = AppStaticInfo.getLoginedServerGuid();
		String mac = configDao.readConfigValue(guid, "PrintBiaoQianPrinterMAC");
		// The saved printer is shown only when the stored kind is this one. When no kind is
		// stored, the default 2 counts as a different kind.
		boolean ours = configDao.readIntConfigValue(guid, "PrintBluetoothType", 2) == SPRT_PRINTER_TYPE;
		if (!ours || TextUtils.isEmpty(mac) || bluetoothAdapter == null) {
			deviceNameText.setText(R.string.sprt_no_printer);
			addressText.setText("");
		} else {
			// getRemoteDevice builds a device from the saved address; a device with no known name
			// is shown by its address.
			String name = bluetoothAdapter.getRemoteDevice(mac).getName();
			deviceNameText.setText(name == null ? mac : name);
			addressText.setText(mac);
		}
		connectedText.setText(SiPuRuiTePrintInstance.getInstance().isConnected()
				? R.string.sprt_connected : R.string.sprt_unconnected);
	}

	private void showDevices() {
		View view = LayoutInflater.from(this).inflate(R.layout.device_list, null);
		ListView list = (ListView) view.findViewById(R.id.paired_devices);
		deviceAdapter = new ArrayAdapter<String>(this, R.layout.device_item);
		// The adapter rows and deviceAddresses are rebuilt together, so a row's position is also
		// its index into the address list.
		deviceAddresses.clear();
		Set<BluetoothDevice> bonded = bluetoothAdapter.getBondedDevices();
		if (bonded != null) {
			for (BluetoothDevice device : bonded) {
				// Paired devices are listed first; devices found by a scan are appended later
				// through foundReceiver.
				addDevice(device);
			}
		}
		list.setAdapter(deviceAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				deviceDialog.dismiss();
				// The tapped row's position picks the address from the parallel list.
				choose(deviceAddresses.get(position));
			}
		});
		view.findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bluetoothAdapter.isDiscovering()) {
					// Any running discovery is cancelled first, so that a tap always starts a
					// fresh scan.
					bluetoothAdapter.cancelDiscovery();
				}
				bluetoothAdapter.startDiscovery();
			}
		});
		view.findViewById(R.id.button_bace).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deviceDialog.dismiss();
			}
		});
		deviceDialog = new Dialog(this);
		deviceDialog.setTitle(R.string.sprt_search);
		deviceDialog.setContentView(view);
		deviceDialog.show();
	}

	private void addDevice(BluetoothDevice device) {
		// Deduplicates by address, so a paired printer that a scan finds again gets no second row.
		if (deviceAdapter != null && !deviceAddresses.contains(device.getAddress())) {
			deviceAddresses.add(device.getAddress());
			deviceAdapter.add((device.getName() == null ? "" : device.getName()) + "\n" + device.getAddress());
		}
	}

	private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device != null) {
				addDevice(device);
			}
		}
	};

	/** Remembers the printer for bills and labels, then connects to it and waits for the answer. */
	private void choose(String mac) {
		// Discovery is stopped before connecting, because a running scan slows Bluetooth
		// connections.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		String guid = AppStaticInfo.getLoginedServerGuid();
		// The kind is stored as a string, and showPrinter reads it back with readIntConfigValue.
		configDao.writeConfigValue(guid, "PrintBluetoothType", "" + SPRT_PRINTER_TYPE);
		// The same address is saved as both the bill printer and the label printer.
		configDao.writeConfigValue(guid, "PrintBillFormPrinterMAC", mac);
		configDao.writeConfigValue(guid, "PrintBiaoQianPrinterMAC", mac);
		showPrinter();
		SiPuRuiTePrintInstance.getInstance().connect2BlueToothdevice(mac, this);
		connectPolls = 0;
		// The first poll runs after 500 ms, and polling stops after the 30th poll, about 15 s
		// after choose.
		handler.postDelayed(waitConnected, 500);
	}

	private final Runnable waitConnected = new Runnable() {
		@Override
		public void run() {
			SiPuRuiTePrintInstance printer = SiPuRuiTePrintInstance.getInstance();
			connectPolls++;
			if (printer.isConnected()) {
				connectedText.setText(R.string.sprt_connected);
				ToastUtil.show(SprtSettingActivity.this, getString(R.string.sprt_connect_success));
			} else if (connectPolls >= 30) {
				connectedText.setText(R.string.sprt_unconnected);
				// The printer's own message is shown when it has one; otherwise the generic
				// connect error is shown.
				ToastUtil.show(SprtSettingActivity.this, TextUtils.isEmpty(printer.getMessage())
						? getString(R.string.print_connect_error) : printer.getMessage());
			} else {
				// Posts itself again, so polling continues until connected or until connectPolls
				// reaches 30.
				handler.postDelayed(this, 500);
			}
		}
	};
}
