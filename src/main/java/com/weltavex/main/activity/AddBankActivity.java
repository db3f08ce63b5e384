/*
 * Collects bank, account number and account name for a new bank account and saves them when the 保存
 * title button is tapped. Bank and account number are required; account name may be left blank. On
 * success the record is inserted into the local bank table, a toast confirms it and the screen
 * closes, so nothing is saved if the user backs out.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.BankInfoDao;
import com.weltavex.base.data.Bankinfo;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

import java.util.ArrayList;

public class AddBankActivity extends BaseActivity {

    private EditText Et_bank;
    private EditText Et_bankaccount;
    private EditText Et_accountname;
    private ArrayList<String> data;
    private Bankinfo bankinfo;
    private BankInfoDao bankInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_add_bankinfo);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("银行账户信息");
        showGoBackButton();
        Et_bank = (EditText) findViewById(R.id.et_addbank_et);
        Et_bankaccount = (EditText) findViewById(R.id.et_addbankaccount_et);
        Et_accountname = (EditText)findViewById(R.id.et_addaccountname_et);
        bankInfoDao = new BankInfoDao(this);
        showRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so with both fields empty only the bank prompt appears;
                // the record is built from fresh getText values only after both pass.
                if (CommonFun.isEmpty(Et_bank.getText().toString())) {
                    ToastUtil.showShort(AddBankActivity.this, "请输入银行开户地");
                } else if (CommonFun.isEmpty(Et_bankaccount.getText().toString())) {
                    ToastUtil.showShort(AddBankActivity.this, "请输入银行卡号");
                } else {
                    bankinfo = new Bankinfo();
                    bankinfo.setBank(Et_bank.getText().toString());
                    bankinfo.setBankaccount(Et_bankaccount.getText().toString());
                    bankinfo.setAccountname(Et_accountname.getText().toString());
                    Logger.d(bankinfo.getBank());
                    bankInfoDao.insertBankInfo(bankinfo);
                    bankInfoDao.selectAllBankInfo();
                    ToastUtil.showShort(AddBankActivity.this, "保存成功");
                    finish();
                }

            }
        });
    }
}
