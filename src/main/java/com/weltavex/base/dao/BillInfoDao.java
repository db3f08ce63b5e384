/*
 * Stores, edits, deletes and looks up bill rows in the SQLite table BillInfo, with every query
 * restricted to one ServerGuid. Each query opens a cursor, maps every row through the BillInfo
 * cursor constructor and closes the cursor before returning. insertBillInfo also advances
 * bill-number counters held by the shared AppSystemConfigDao, so a new bill moves those counters
 * forward exactly when its row is written. Rows with UploadStatus below 2 form the
 * not-yet-uploaded set; it drives the un-uploaded lists and the previous/next navigation, while
 * status 2 marks uploaded rows. Duplicate checks compare waybill numbers case-insensitively, but
 * lookups and deletes by number need an exact match.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;

import java.util.ArrayList;
import java.util.List;

public class BillInfoDao extends BaseDao {
	/**
	 * Shared instance from AppSystemConfigDao.getInstance; insertBillInfo reads and writes the
	 * bill-number and precode counters through it.
	 */
	private AppSystemConfigDao appConfigDao;

	public BillInfoDao(Context context) {
		super(context);
		appConfigDao = AppSystemConfigDao.getInstance(context);
	}

	/**
	 * 用于查询该单号在同一系列下是否已存在（不区分大小写）
	 * 
	 * @param serverGuid
	 * @param billNo
	 */
	public boolean checkBillNOExist(String serverGuid, String billNo) {
		boolean bResult = false;
		// COUNT(*) always returns exactly one row, so the loop below reads a single value; any
		// match above zero means the number is taken.
		String checkString = "SELECT COUNT(*) FROM BillInfo WHERE ServerGuid=? AND  lower(WayBillNum)=?";
		// Lower-cased in Java to match lower(WayBillNum) in SQL, so "AB12" and "ab12" count as the
		// same number; billNo must be non-null or this line throws.
		billNo = billNo.toLowerCase();
		Cursor cursor = getReadableDatabase().rawQuery(checkString, new String[] { serverGuid, billNo });
		int iCount = 0;
		while (cursor.moveToNext()) {
			iCount = cursor.getInt(0);
		}
		cursor.close();
		if (iCount > 0) {
			bResult = true;
		}
		return bResult;

	}

	/**
	 * 针对修改之后单号的判断重复选择
	 * 
	 * @param serverGuid
	 * @param billNo
	 * @param billID
	 */
	public boolean checkBillNOExist(String serverGuid, String billNo, String billID) {
		boolean bResult = false;
		// Like the two-argument overload, this compares WayBillNum case-insensitively. Excluding
		// the bill's own BillID lets an edited bill keep its number without matching itself.
		String checkString = "SELECT COUNT(*) FROM BillInfo WHERE ServerGuid=? AND lower(WayBillNum)=lower(?) AND BillID<>?";
		Cursor cursor = getReadableDatabase().rawQuery(checkString, new String[] { serverGuid, billNo, billID });
		int iCount = 0;
		while (cursor.moveToNext()) {
			iCount = cursor.getInt(0);
		}
		cursor.close();
		if (iCount > 0) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Returns the new row's BillID, or 0 when the insert did not produce a row; PrintCount is not
	 * written here, while orderID is written only here.
	 */
	public int insertBillInfo(BillInfo billInfo) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ServerGuid", billInfo.getServerGuid());
		cv.put("orderID", billInfo.getOrderID());
		cv.put("ShipperName", billInfo.getShipperName());
		cv.put("ShipperTel", billInfo.getShipperTel());
		cv.put("ShipperAddr", billInfo.getShipperAddr());
		cv.put("ConsigneeName", billInfo.getConsigneeName());
		cv.put("ConsigneeTel", billInfo.getConsigneeTel());
		cv.put("ConsigneeAddr", billInfo.getConsigneeAddr());
		cv.put("StartStation", billInfo.getStartStation());
		cv.put("WayBillNum", billInfo.getWayBillNum());
		cv.put("TerminalStation", billInfo.getTerminalStation());
		cv.put("BranchAddress", billInfo.getBranchAddress());
		cv.put("ArriveStation", billInfo.getArriveStation());
		cv.put("CreateDate", billInfo.getCreateDate());
		cv.put("EntrustNum", billInfo.getEntrustNum());
		cv.put("GoodsName", billInfo.getGoodsName());
		cv.put("PackageName", billInfo.getPackageName());
		cv.put("PerPrice", billInfo.getPerPrice());
		cv.put("AgentName", billInfo.getAgentName());
		cv.put("AgentID", billInfo.getAgentID());
		cv.put("ReceiptNum", billInfo.getReceiptNum());
		cv.put("CountNum", billInfo.getCountNum());
		cv.put("Weight", billInfo.getWeight());
		cv.put("Bulk", billInfo.getBulk());
		cv.put("Freight_charges", billInfo.getFreight_charges());
		// The flag is written as the text "1" or "0".
		cv.put("IsTakeSelf", billInfo.isTakeSelf() ? "1" : "0");
		cv.put("PayStyle", billInfo.getPayStyle());
		cv.put("Freight", billInfo.getFreight());
		cv.put("AgencyMoney", billInfo.getAgencyMoney());
		cv.put("LoanFactorage", billInfo.getLoanFactorage());
		cv.put("TipCharge", billInfo.getTipCharge());
		cv.put("Advance", billInfo.getAdvance());
		cv.put("DeclaredCharge", billInfo.getDeclaredCharge());
		cv.put("Premium", billInfo.getPremium());
		cv.put("ReceiptCharge", billInfo.getReceiptCharge());
		cv.put("handlingCharge", billInfo.getHandlingCharge());
		cv.put("StairsCharge", billInfo.getStairsCharge());
		cv.put("PackageCharge", billInfo.getPackageCharge());
		cv.put("TransferCharge", billInfo.getTransferCharge());
		cv.put("OtherCharge", billInfo.getOtherCharge());
		cv.put("ReturnCharge", billInfo.getReturnCharge());
		cv.put("NotReturnCharge", billInfo.getNotReturnCharge());
		cv.put("CashPaymentCharge", billInfo.getCashPaymentCharge());
		cv.put("DeliveryCharge", billInfo.getDeliveryCharge());
		cv.put("ArrearsCharge", billInfo.getArrearsCharge());
		cv.put("BackCharge", billInfo.getBackCharge());
		cv.put("MouthlyCharge", billInfo.getMouthlyCharge());
		cv.put("SwipingCardCharge", billInfo.getSwipingCardCharge());
		cv.put("LoanCharge", billInfo.getLoanCharge());
		cv.put("Remarks", billInfo.getRemarks());
		cv.put("UploadStatus", billInfo.getUploadStatus());
		cv.put("ReceiptRemarks", billInfo.getReceiptRemarks());
		cv.put("preCode", billInfo.getPreCode());
		cv.put("SenderIDCard", billInfo.getIdCard());
		cv.put("Bank", billInfo.getBank());
		cv.put("BankAccount", billInfo.getBankAccount());
		cv.put("AccountName", billInfo.getAccountName());
		cv.put("DianZi", billInfo.getDianzi());
		cv.put("JieHuo", billInfo.getJiehuo());
		cv.put("EndAdd", billInfo.getEndAdd());
		cv.put("InternalAdd", billInfo.getInternalAdd());

		cv.put("GetPriceIsBal", billInfo.getGetPriceIsBal());
		// Stays 0 if db.insert returns -1, which is how callers can tell that nothing was stored.
		int newInsertID = 0;
		// The insert and the follow-up counter work sit in one try block: if anything throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back the BillInfo insert.
		db.beginTransaction();
		try {
			long rowId = db.insert("BillInfo", null, cv);
			if (rowId > 0) {
				// Runs before endTransaction, so last_insert_rowid still reports the row just
				// inserted.
				newInsertID = selectNewInsertID();
				String mPcNo = appConfigDao.getPCNo(AppStaticInfo.getLoginedServerGuid());
				// The counter key is the bill's ServerGuid followed by the PC number of the
				// logged-in server; for example, with guid "G" and PC number "03", a stored
				// maximum of 41 is read from key "G03" and 42 is saved back.
				int billNo = appConfigDao.getMaxBillNumber(billInfo.getServerGuid() + mPcNo);
				int tempNum = appConfigDao.getPreCodeMaxBillNumNew(billInfo.getServerGuid()) + 1;
				// The precode counter is advanced only when the precode setting is exactly "1";
				// tempNum is read whether or not it is then saved.
				if (appConfigDao.getPreCodeSetting().equals("1")) {
					appConfigDao.savePrecodeMaxNum(billInfo.getServerGuid(), tempNum);
				}
				billNo++;
				appConfigDao.saveMaxBillNumber(billInfo.getServerGuid() + mPcNo, billNo);

				appConfigDao.saveMaxBillDate(billInfo.getServerGuid());
			}
			// Marked successful even when rowId is not positive, since in that case no counters
			// were touched.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return newInsertID;
	}

	/**
	 * last_insert_rowid() is evaluated once for each row of BillInfo, and every row carries the
	 * same value; the loop keeps the last one, and 0 is returned if the table is empty.
	 */
	private int selectNewInsertID() {
		int newInsertID = 0;
		String selectString = "SELECT last_insert_rowid() FROM BillInfo";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectString, new String[] {});
		while (cursor.moveToNext()) {
			newInsertID = cursor.getInt(0);
		}
		cursor.close();
		return newInsertID;
	}

	/**
	 * Overwrites the listed columns of the row matched by ServerGuid and BillID, and returns true
	 * when at least one row changed; BillID is written back with its own value, and PrintCount is
	 * included here.
	 */
	public boolean updateBillInfo(BillInfo billInfo) {
		boolean bRet = false;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ServerGuid", billInfo.getServerGuid());
		cv.put("BillID", billInfo.getBillID());
		cv.put("ShipperName", billInfo.getShipperName());
		cv.put("ShipperTel", billInfo.getShipperTel());
		cv.put("ShipperAddr", billInfo.getShipperAddr());
		cv.put("ConsigneeName", billInfo.getConsigneeName());
		cv.put("ConsigneeTel", billInfo.getConsigneeTel());
		cv.put("ConsigneeAddr", billInfo.getConsigneeAddr());
		cv.put("StartStation", billInfo.getStartStation());
		cv.put("WayBillNum", billInfo.getWayBillNum());
		cv.put("TerminalStation", billInfo.getTerminalStation());
		cv.put("BranchAddress", billInfo.getBranchAddress());
		cv.put("ArriveStation", billInfo.getArriveStation());
		cv.put("CreateDate", billInfo.getCreateDate());
		cv.put("EntrustNum", billInfo.getEntrustNum());
		cv.put("GoodsName", billInfo.getGoodsName());
		cv.put("PackageName", billInfo.getPackageName());
		cv.put("PerPrice", billInfo.getPerPrice());
		cv.put("AgentName", billInfo.getAgentName());
		cv.put("AgentID", billInfo.getAgentID());
		cv.put("ReceiptNum", billInfo.getReceiptNum());
		cv.put("CountNum", billInfo.getCountNum());
		cv.put("Weight", billInfo.getWeight());
		cv.put("Bulk", billInfo.getBulk());
		cv.put("Freight_charges", billInfo.getFreight_charges());
		cv.put("IsTakeSelf", billInfo.isTakeSelf());
		cv.put("PayStyle", billInfo.getPayStyle());
		cv.put("Freight", billInfo.getFreight());
		cv.put("AgencyMoney", billInfo.getAgencyMoney());
		cv.put("LoanFactorage", billInfo.getLoanFactorage());
		cv.put("TipCharge", billInfo.getTipCharge());
		cv.put("Advance", billInfo.getAdvance());
		cv.put("DeclaredCharge", billInfo.getDeclaredCharge());
		cv.put("Premium", billInfo.getPremium());
		cv.put("ReceiptCharge", billInfo.getReceiptCharge());
		cv.put("handlingCharge", billInfo.getHandlingCharge());
		cv.put("StairsCharge", billInfo.getStairsCharge());
		cv.put("PackageCharge", billInfo.getPackageCharge());
		cv.put("TransferCharge", billInfo.getTransferCharge());
		cv.put("OtherCharge", billInfo.getOtherCharge());
		cv.put("ReturnCharge", billInfo.getReturnCharge());
		cv.put("NotReturnCharge", billInfo.getNotReturnCharge());
		cv.put("CashPaymentCharge", billInfo.getCashPaymentCharge());
		cv.put("DeliveryCharge", billInfo.getDeliveryCharge());
		cv.put("ArrearsCharge", billInfo.getArrearsCharge());
		cv.put("BackCharge", billInfo.getBackCharge());
		cv.put("MouthlyCharge", billInfo.getMouthlyCharge());
		cv.put("SwipingCardCharge", billInfo.getSwipingCardCharge());
		cv.put("LoanCharge", billInfo.getLoanCharge());
		cv.put("Remarks", billInfo.getRemarks());
		cv.put("UploadStatus", billInfo.getUploadStatus());
		cv.put("PrintCount", billInfo.getPrintCount());
		cv.put("ReceiptRemarks", billInfo.getReceiptRemarks());
		cv.put("preCode", billInfo.getPreCode());
		cv.put("SenderIDCard", billInfo.getIdCard());

		cv.put("Bank", billInfo.getBank());
		cv.put("BankAccount", billInfo.getBankAccount());
		cv.put("AccountName", billInfo.getAccountName());
		cv.put("DianZi", billInfo.getDianzi());
		cv.put("JieHuo", billInfo.getJiehuo());
		cv.put("EndAdd", billInfo.getEndAdd());
		cv.put("InternalAdd", billInfo.getInternalAdd());
		cv.put("GetPriceIsBal", billInfo.getGetPriceIsBal());

		// BillID is turned into text for binding; a BillInfo whose guid or id matches no row
		// leaves the table unchanged and returns false.
		long updateCounts = db.update("BillInfo", cv, "ServerGuid=? AND BillID=?",
				new String[] { billInfo.getServerGuid(), billInfo.getBillID() + "" });
		if (updateCounts > 0) {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Touches only PrintCount, so every other column keeps its stored value.
	 */
	public boolean updatePrintCount(BillInfo billInfo) {
		boolean return_value = false;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("PrintCount", billInfo.getPrintCount());

		long updateCount = db.update("BillInfo", cv, "ServerGuid=? AND BillID=?",
				new String[] { billInfo.getServerGuid(), billInfo.getBillID() + "" });
		if (updateCount > 0) {
			return_value = true;
		}
		return return_value;
	}

	/**
	 * Returns null when no row matches; if more than one row matched, the loop would keep the last
	 * one read.
	 */
	public BillInfo selectBillInfo(String serverGuid, int billID) {
		BillInfo billInfo = null;
		String selectString = "SELECT * FROM BillInfo WHERE ServerGuid=? AND BillID=?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectString, new String[] { serverGuid, billID + "" });
		while (cursor.moveToNext()) {
			billInfo = new BillInfo(cursor);
		}
		cursor.close();
		return billInfo;
	}

	/**
	 * @param mDB
	 *            数据库
	 * @param serverGuid
	 *            网点
	 * @param isUploaded
	 *            是否查询已上传的
	 */
	public List<BillInfo> selectBillInfos(SQLiteDatabase mDB, String serverGuid, boolean isUploaded) {

		// The default selects un-uploaded rows (status below 2); isUploaded switches to exactly 2,
		// so no status above 2 is returned either way.
		String selectString = "SELECT * FROM BillInfo WHERE ServerGuid=? AND UploadStatus<2 ORDER BY BillID DESC";
		if (isUploaded) {
			selectString = "SELECT * FROM BillInfo WHERE ServerGuid=?  AND UploadStatus=2 ORDER BY BillID DESC";
		}
		// Runs on the caller's database handle rather than one opened here, so it can be used
		// inside work the caller already holds open.
		Cursor cursor = mDB.rawQuery(selectString, new String[] { serverGuid });
		List<BillInfo> billInfoList = new ArrayList<BillInfo>();

		while (cursor.moveToNext()) {
			BillInfo billInfo = new BillInfo(cursor);
			billInfoList.add(billInfo);
		}
		cursor.close();
		return billInfoList;
	}

	/**
	 * @param serverGuid
	 *            网点
	 * @param isUploaded
	 *            是否查询已上传的
	 */
	public List<BillInfo> selectBillInfos(String serverGuid, boolean isUploaded) {
		String selectString = "SELECT * FROM BillInfo WHERE ServerGuid=? AND UploadStatus<2 ORDER BY BillID DESC";
		if (isUploaded) {
			selectString = "SELECT * FROM BillInfo WHERE ServerGuid=?  AND UploadStatus=2 ORDER BY BillID DESC";
		}
		// Same queries as the overload above, but on this DAO's own readable database.
		Cursor cursor = getReadableDatabase().rawQuery(selectString, new String[] { serverGuid });
		List<BillInfo> billInfoList = new ArrayList<BillInfo>();

		while (cursor.moveToNext()) {
			BillInfo billInfo = new BillInfo(cursor);
			billInfoList.add(billInfo);
		}
		cursor.close();
		return billInfoList;
	}

	public ArrayList<BillInfo> selectAllBillInfos(String serverGuid) {
		ArrayList<BillInfo> list = new ArrayList<BillInfo>();
		String selectString = "select  *  from  BillInfo WHERE ServerGuid=?   order  by  BillID  DESC ";
		// String.valueOf turns a null guid into the text "null", which simply matches no rows
		// instead of failing.
		Cursor cursor = getReadableDatabase().rawQuery(selectString, new String[] { String.valueOf(serverGuid) });
		while (cursor.moveToNext()) {
			BillInfo billInfo = new BillInfo(cursor);
			list.add(billInfo);
		}
		cursor.close();
		return list;
	}

	public ArrayList<BillInfo> selectBillInfoByStatus(String serverGuid, String status) {
		ArrayList<BillInfo> list = new ArrayList<BillInfo>();
		String selectString = "select  *  from  BillInfo  where  ServerGuid=?  and UploadStatus=?"
				+ " order  by  BillID desc";
		// The status is bound as a string, and rows come back newest BillID first.
		Cursor cursor = getWritableDatabase().rawQuery(selectString,
				new String[] { String.valueOf(serverGuid), String.valueOf(status) });
		while (cursor.moveToNext()) {
			BillInfo billInfo = new BillInfo(cursor);
			list.add(billInfo);
		}
		cursor.close();
		return list;
	}

	// 删除订单
	public boolean deleteBillByNO(String serverGuid, String waybillNum) {
		// Exact, case-sensitive match on WayBillNum, unlike the lower-cased comparison in
		// checkBillNOExist; every row with that number under the guid is removed.
		String deleteString = "delete from  BillInfo  where  ServerGuid=? and WayBillNum=?";
		getWritableDatabase().execSQL(deleteString, new Object[] { serverGuid, waybillNum });
		// Returns true whether or not any row was deleted.
		return true;
	}

	public List<BillInfo> selectBillByString(String serverGuid, String string) {
		List<BillInfo> list = new ArrayList<BillInfo>();
		// The ServerGuid filter sits in the inner query, so the OR chain outside cannot pull in
		// rows from other guids; each '%' || ? || '%' is a substring match, e.g. "138" matches a
		// ShipperTel of "13800001111", and SQLite's LIKE ignores ASCII case.
		String sql = "select  *  from (select  *  from  BillInfo  where ServerGuid=?)  result  where  "
				+ "WayBillNum like '%' || ? || '%'" + "  or ConsigneeName  like '%' || ? || '%'"
				+ " or  ShipperTel like '%' || ? || '%'" + "  or   ConsigneeTel like '%' || ? || '%'"
				+ " or TerminalStation like '%' || ? || '%'" + "  order  by  BillID  DESC ";
		// A null search string becomes the text "null" here, so it is searched for literally.
		String keyword = String.valueOf(string);
		Cursor cursor = this.getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(serverGuid), keyword, keyword, keyword, keyword, keyword });
		while (cursor.moveToNext()) {
			BillInfo billInfo = new BillInfo(cursor);
			list.add(billInfo);
		}
		cursor.close();
		return list;
	}

	/**
	 * 按上传状态搜索单据
	 * 
	 * @param serverGuid
	 * @param orderStr
	 * @param status
	 */
	public List<BillInfo> selectBillByStringAndStatus(String serverGuid, String orderStr,
			String status) {
		List<BillInfo> list = new ArrayList<BillInfo>();

		// Same substring search as selectBillByString, with two differences: the inner query also
		// filters on UploadStatus, and preCode is searched as a sixth column, so the keyword is
		// bound six times after the guid and status.
		String sql = "select  *  from (select  *  from  BillInfo  where ServerGuid=? and UploadStatus = ?)  result  where  "
				+ "WayBillNum like '%' || ? || '%'" + "  or ConsigneeName  like '%' || ? || '%'"
				+ " or  ShipperTel like '%' || ? || '%'" + "  or   ConsigneeTel like '%' || ? || '%'"
				+ " or TerminalStation like '%' || ? || '%'"
				+ " or preCode like '%' || ? || '%'  order  by  BillID  DESC ";
		String keyword = String.valueOf(orderStr);
		Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(serverGuid),
				String.valueOf(status), keyword, keyword, keyword, keyword, keyword, keyword });
		while (cursor.moveToNext()) {
			BillInfo billInfo = new BillInfo(cursor);
			list.add(billInfo);
		}
		cursor.close();
		return list;
	}

	public BillInfo selectBillInfo(String serverGuid, String wayBillNum) {
		BillInfo billInfo = null;
		// Exact, case-sensitive number match; returns null when absent.
		String selectString = "SELECT * FROM BillInfo WHERE ServerGuid=? AND WayBillNum=?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectString, new String[] { serverGuid, wayBillNum });
		while (cursor.moveToNext()) {
			billInfo = new BillInfo(cursor);
		}
		cursor.close();
		return billInfo;
	}

	public BillInfo selectPreBillInfo(String serverGuid, int billID) {
		BillInfo billInfo = null;
		// Takes the closest smaller BillID among un-uploaded rows; for example, with un-uploaded
		// ids 7, 9 and 12, billID 10 gives 9, and billID 7 gives null.
		String selectString = "SELECT * FROM BillInfo WHERE ServerGuid=? AND UploadStatus < 2"
				+ "  AND BillID < ? ORDER BY BillID DESC LIMIT 0,1";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectString, new String[] { serverGuid, billID + "" });
		while (cursor.moveToNext()) {
			billInfo = new BillInfo(cursor);
		}
		cursor.close();
		return billInfo;
	}

	public BillInfo selectNextBillInfo(String serverGuid, int billID) {
		BillInfo billInfo = null;
		// The mirror of selectPreBillInfo: ascending order with LIMIT 0,1 picks the closest larger
		// id, so 10 gives 12 in the same example, and 12 gives null.
		String selectString = "SELECT * FROM BillInfo WHERE ServerGuid=? AND UploadStatus < 2"
				+ " AND BillID > ? ORDER BY BillID LIMIT 0,1";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectString, new String[] { serverGuid, billID + "" });
		while (cursor.moveToNext()) {
			billInfo = new BillInfo(cursor);
		}
		cursor.close();
		return billInfo;
	}

	public List<BillInfo> selectUnUploadBillInfo(String serverGuid) {
		// Returns the same rows as selectBillInfos(serverGuid, false), newest first.
		String selectString = "SELECT * FROM BillInfo WHERE ServerGuid=? AND UploadStatus < 2";
		selectString += " ORDER BY BillID DESC";
		List<BillInfo> billInfoList = new ArrayList<BillInfo>();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] params = new String[] { serverGuid };

		Cursor cursor = db.rawQuery(selectString, params);

		while (cursor.moveToNext()) {
			BillInfo billInfo = new BillInfo(cursor);
			billInfoList.add(billInfo);
		}
		cursor.close();

		return billInfoList;
	}

	/**
	 * 删除指定日期之前的订单
	 * 
	 * @param serverGuid
	 * @param date
	 */
	public void deleteBillSpecifiedDate(String serverGuid, String date) {
		// When CreateDate is stored as text, this is a character-by-character comparison, so it is
		// chronological only if both sides use a zero-padded, largest-unit-first format such as
		// yyyy-MM-dd.
		String deleteSql = "delete from BillInfo where ServerGuid=? and  CreateDate <  ?";
		getWritableDatabase().execSQL(deleteSql, new Object[] { serverGuid, date });
	}

}
