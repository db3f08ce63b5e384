/*
 * Lets the user edit the address, port and printer type of two WiFi printers, the bill-form
 * printer and the biaoqian printer, and stores them per logged-in server. initView wires the
 * views, then reads six config entries keyed by AppStaticInfo.getLoginedServerGuid() and fills the
 * inputs. The save button reads the inputs back and refuses to save if any address or port is
 * empty. Otherwise it writes the same six keys and closes the screen once the success dialog is
 * confirmed. Printer types are stored as spinner positions, so the order of the spinner, typeStrs
 * and WIFIPrinterType must line up.
 */
package com.weltavex.printer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.framework.common.FonYuanDialog;
import com.weltavex.printer.R;

@Route(path ="/printer/wifi")
public class WIFIActivity extends BaseActivity {

    /**
     * The ordinals are what gets stored: position 0 in typeStrs and in both spinners stands for
     * the first constant and position 1 for the second, so adding or reordering constants needs
     * the same change in typeStrs.
     */
    public enum WIFIPrinterType{
        Jolimark, //映美打印机
        Postek // 博思得打印机
    }
    /**
     * Both spinners display this array, so an entry's index is the type code written to the
     * config.
     */
    private String[] typeStrs = new String[]{"映美Wifi","博思得Wifi"};


    /**
     * These four strings only carry values read in initView on their way into the inputs; saving
     * reads the inputs directly, not these fields.
     */
    private String printBillFormIP = "";

    private String printBiaoQianIP = "";

    private String printBillFormPort = "";

    private String printBiaoQianPort = "";

    /**
     * Starts at ordinal 0, the same default readIntConfigValue is given when no type has been
     * stored.
     */
    private int biaoqianPrinterType = WIFIPrinterType.Jolimark.ordinal();

    private int billPrinterType = WIFIPrinterType.Jolimark.ordinal();


    private AppSystemConfigDao appSystemDao;

    private Spinner wifiBiaoqianSpinner,wifiBillSpinner;
    private EditText wifiBillPortEditText,wifiBiaoqianPortEditText;
    private EditText wifiIpBiaoqianEditText,wifiIpBillEditText;
    private Button saveButton;
    private boolean isUseWifi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView, because Android rejects window
        // feature requests once content is set; setFeatureInt then fills that title slot with
        // R.layout.title.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 设置属性
        setContentView(R.layout.activity_wifi);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);// 显示自定义的title
        setTitle(getResources().getString(R.string.setting_wifi));
        showGoBackButton();
        initView();
    }
    private void initView() {

        appSystemDao = AppSystemConfigDao.getInstance(this);
        // Both spinners get this one adapter, and each keeps its own selection.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(
                this,android.R.layout.simple_spinner_item, typeStrs);

        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        wifiBiaoqianPortEditText = (EditText)findViewById(R.id.edtBiaoqianWIfiPort);
        wifiIpBiaoqianEditText = (EditText)findViewById(R.id.edtBiaoqianWIfiIp);
        wifiBiaoqianSpinner = (Spinner)findViewById(R.id.spinnerBiaoqianType);
        wifiBiaoqianSpinner.setAdapter(typeAdapter);


        wifiBillPortEditText = (EditText)findViewById(R.id.edtWIfiBillPort);
        wifiIpBillEditText = (EditText)findViewById(R.id.edtWIfiBillIp);
        wifiBillSpinner = (Spinner)findViewById(R.id.spinnerBillType);
        wifiBillSpinner.setAdapter(typeAdapter);
        saveButton = (Button)findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String biaoqianIp = wifiIpBiaoqianEditText.getText().toString();
                String biaoqianPort = wifiBiaoqianPortEditText.getText().toString();
                // The type is saved as the selected index in text form, so choosing the second
                // entry stores "1", which is later read back as an int through readIntConfigValue.
                String biaoqianType = wifiBiaoqianSpinner.getSelectedItemPosition()+"";
                String billIp = wifiIpBillEditText.getText().toString();
                String billPort = wifiBillPortEditText.getText().toString();
                String billType = wifiBillSpinner.getSelectedItemPosition()+"";
                // Only emptiness is checked: an address or port made only of spaces, or a port
                // such as "abc", passes and is stored as typed. If any of the four is empty,
                // nothing at all is written.
                if(biaoqianIp==null || biaoqianIp.length()<1
                        ||
                        biaoqianPort==null || biaoqianPort.length()<1
                        || billIp==null || billIp.length()<1
                        ||billPort==null || billPort.length()<1
                ){
                    FonYuanDialog.showErrorDialog(WIFIActivity.this,getResources().getString(R.string.err_wifi));
                    return;
                }
                // Each key is written by its own call, bill-form values first and biaoqian values
                // second; the key strings must match the ones read further down in initView.
                appSystemDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(),
                        "PrintBillFormWIFIPrinterIP", billIp);
                appSystemDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(),
                        "PrintBillFormWIFIPrinterPort", billPort);
                appSystemDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(),
                        "PrintBillFormWIFIPrinterType", billType);

                appSystemDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(),
                        "PrintBiaoQianWIFIPrinterIP", biaoqianIp);
                appSystemDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(),
                        "PrintBiaoQianWIFIPrinterPort", biaoqianPort);
                appSystemDao.writeConfigValue(AppStaticInfo.getLoginedServerGuid(),
                        "PrintBiaoQianWIFIPrinterType", biaoqianType);
                // goBack runs only when the hint dialog's button is pressed, so the screen stays
                // open until the user confirms.
                FonYuanDialog.showHintDialog(WIFIActivity.this, getResources().getString(R.string.save_wifi_success),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goBack();
                            }
                        });
            }
        });


        // Values are loaded after the listener is attached but before the user can press save, so
        // the inputs start from what is stored for the current server.
        printBiaoQianIP = appSystemDao.readConfigValue(AppStaticInfo
                .getLoginedServerGuid(), "PrintBiaoQianWIFIPrinterIP");
        printBiaoQianPort = appSystemDao.readConfigValue(AppStaticInfo
                .getLoginedServerGuid(), "PrintBiaoQianWIFIPrinterPort");
        biaoqianPrinterType = appSystemDao.readIntConfigValue(AppStaticInfo
                .getLoginedServerGuid(), "PrintBiaoQianWIFIPrinterType", WIFIPrinterType.Jolimark.ordinal());



        printBillFormIP = appSystemDao.readConfigValue(
                AppStaticInfo.getLoginedServerGuid(),
                "PrintBillFormWIFIPrinterIP");
        printBillFormPort= appSystemDao.readConfigValue(
                AppStaticInfo.getLoginedServerGuid(),
                "PrintBillFormWIFIPrinterPort");
        billPrinterType = appSystemDao.readIntConfigValue(
                AppStaticInfo.getLoginedServerGuid(),
                "PrintBillFormWIFIPrinterType", WIFIPrinterType.Jolimark.ordinal());

        // A null read becomes an empty string, so each field starts blank instead of receiving
        // null.
        if (printBillFormIP == null) {
            printBillFormIP = "";
        }
        if (printBiaoQianIP == null) {
            printBiaoQianIP = "";
        }

        if (printBillFormPort == null) {
            printBillFormPort = "";
        }
        if (printBiaoQianPort == null) {
            printBiaoQianPort = "";
        }

        wifiIpBiaoqianEditText.setText(printBiaoQianIP);
        wifiBiaoqianPortEditText.setText(printBiaoQianPort);
        // The stored int is used directly as an index into typeStrs, so it must be a value the
        // save handler wrote, 0 or 1.
        wifiBiaoqianSpinner.setSelection(biaoqianPrinterType);

        wifiIpBillEditText.setText(printBillFormIP);
        wifiBillPortEditText.setText(printBillFormPort);
        wifiBillSpinner.setSelection(billPrinterType);

    }
}
