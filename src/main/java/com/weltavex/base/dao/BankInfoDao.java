/*
 * Stores bank accounts in the BankInfo table, with bank, account number and account name columns.
 * All work goes through one writable database handle taken when the DAO is built.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orhanobut.logger.Logger;
import com.weltavex.base.data.Bankinfo;

import java.util.ArrayList;
import java.util.List;

public class BankInfoDao extends BaseDao {


	public BankInfoDao(Context context) {
		super(context);
	}


	/**
	 * Field initializers run after the super(context) call has stored the Context, so this lookup
	 * already has it; every method then reuses this one handle.
	 */
	SQLiteDatabase db = getWritableDatabase();


	public void deleteBankInfo(String bankaccount) {
		// Deletes every row with this account number. The log line shows the SQL with its
		// placeholder, not the value.
		String  sql="delete  from  BankInfo  where bankaccount =?";
		Logger.d(sql);
		db.execSQL(sql, new Object[] { String.valueOf(bankaccount) });
	}


	public boolean insertBankInfo(Bankinfo  bankinfo) {
		ContentValues values = new ContentValues();
		values.put("bank",bankinfo.getBank());
		values.put("bankaccount",bankinfo.getBankaccount());
		values.put("accountname",bankinfo.getAccountname());
		long  rowId = db.insert("BankInfo", null, values);
		// insert returns -1 on failure, so any row ID of 0 or more counts as saved.
		return  rowId>-1?true:false;
	}


	public List<Bankinfo> selectAllBankInfo() {
		List<Bankinfo> bankinfos  = new ArrayList<>();
		String  sql  =  "select  *  from   BankInfo ";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Bankinfo bankinfo = new Bankinfo();
			bankinfo.setBank(cursor.getString(cursor.getColumnIndex("bank")));
			bankinfo.setBankaccount(cursor.getString(cursor.getColumnIndex("bankaccount")));
			bankinfo.setAccountname(cursor.getString(cursor.getColumnIndex("accountname")));
			bankinfos.add(bankinfo);
		}
		cursor.close();
		return bankinfos;
	}


}
