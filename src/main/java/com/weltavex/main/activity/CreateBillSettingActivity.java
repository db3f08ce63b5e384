/*
 * Shows a four-row settings list and stores a quotation mode of "1", "2" or "3" through
 * AppSystemConfigDao. The first three rows open other activities and the fourth opens a
 * radio-button dialog. onCreate must run first: it stores "1" when no mode is saved, and it reads
 * the screen size that sets the dialog's dimensions. The dialog then reads the stored mode to pick
 * its starting button. Each radio change saves a mode and closes the dialog.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.main.R;

/*********
 * 录单设置activity*
 ***/

@Route(path = "/main/CreateBillSettingActivity")
public class CreateBillSettingActivity extends BaseActivity {
    private ListView lv;

    private String[] data;
    /**
     * The initial "1" is replaced by the dao value in onCreate and is read again each time
     * showValuation runs.
     */
    private String quotationType = "1";
    private AppSystemConfigDao systemConfigDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemConfigDao = AppSystemConfigDao.getInstance(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_create_bill_setting);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        showGoBackButton();
        setTitle("录单设置");
        quotationType = systemConfigDao.getQuotationSetting();
        // Only the stored setting is filled in here; the field keeps the empty value until
        // showValuation reads the dao again.
        if (CommonFun.isEmpty(quotationType))
            systemConfigDao.saveQuotationSetting("1");
        // The click handler in getView picks its action by position 0 to 3, so these labels must
        // stay in this order.
        data = new String[]{"设置默认字段", "通用设置", "托运单编号配置", "报价设置"};
        lv = (ListView) findViewById(R.id.lv_creatbillsettting);
        // Filled here and read by showValuation, which takes width from wh[0] and height from
        // wh[1].
        wh = DialogUtil.getScreenWH(this);
        lv.setAdapter(new MyAdapter());
    }

    int[] wh = null;

    /**
     * 报价设置界面
     */
    private void showValuation() {
        // Read again on each opening, so the checked button matches what earlier dialogs saved.
        quotationType = systemConfigDao.getQuotationSetting();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_valuation_layout, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.create_bill_rg);
        RadioButton radioClose = (RadioButton) view.findViewById(R.id.creat_bill_rb_close);
        RadioButton radioAuto = (RadioButton) view.findViewById(R.id.creat_bill_rb_auto);
        RadioButton radioContact = (RadioButton) view.findViewById(R.id.creat_bill_rb_contact);
        // A stored value other than "1", "2" or "3" leaves all three buttons unchecked.
        if (quotationType.equals("1")) {
            radioClose.setChecked(true);
        } else if (quotationType.equals("2")) {
            radioAuto.setChecked(true);
        } else if (quotationType.equals("3")) {
            radioContact.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // This runs only when the checked button changes, so tapping the button that is
                // already checked neither saves nor dismisses; touching outside still closes the
                // dialog.
                if (checkedId == R.id.creat_bill_rb_close) {
                    systemConfigDao.saveQuotationSetting("1");
                } else if (checkedId == R.id.creat_bill_rb_auto) {
                    systemConfigDao.saveQuotationSetting("2");
                } else if (checkedId == R.id.creat_bill_rb_contact) {
                    systemConfigDao.saveQuotationSetting("3");
                }
                dialog.dismiss();

            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // On a 1080x1920 screen this gives a dialog 1030 wide and 640 high, centred.
        lp.height = wh[1] / 3;
        lp.width = wh[0] - 50;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Serves the labels in data, and each row's click handler dispatches on the row position.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row gets
            // a fresh listener bound to its own position.
            View view = LayoutInflater.from(CreateBillSettingActivity.this)
                    .inflate(R.layout.common_text_arrows, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_common_text);
            tv.setText(data[position]);

            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_common_item);
            rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (position == 0) {
                        Intent intent = new Intent(CreateBillSettingActivity.this,
                                EnteringFormSettingActivity.class);
                        startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(CreateBillSettingActivity.this,
                                CommonSettingActivity.class);
                        startActivity(intent);
                    } else if (position == 2) {
                        Intent intent = new Intent(CreateBillSettingActivity.this,
                                BillFormNumSetActivity.class);
                        startActivity(intent);
                    } else if (position == 3) {
                        showValuation();
                    }
                }
            });
            return view;
        }

    }

}
