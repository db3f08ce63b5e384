/*
 * Stores, loads and deletes freight-pricing records in the basicPrice SQLite table, keyed by
 * ServerGuid, using the database handles from BaseDao. insertBasicPrice writes the scalar price
 * columns directly and turns each of the three ladder lists (quantity, weight, volume) into JSON
 * text shaped as {"data":[{"Start":..,"End":..,"Price":..},...]}. getBasicPriceInfo reads the same
 * columns back and rebuilds the lists with Gson. deleteBasicPrice removes rows by the same key.
 * Insert never updates an existing row, so replacing a record means deleting it first.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BasicPriceInfo;
import com.weltavex.base.data.PriceLadderInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理常规运价信息数据库数据
 */
public class BasicPriceDao extends BaseDao {

	public BasicPriceDao(Context context) {
		super(context);
	}

	/**
	 * 根据ServerGuid查询常规运价信息
	 */
	public BasicPriceInfo getBasicPriceInfo(String serverGuid) {
		// Stays null when the query matches no row, so a null return means no price is stored for
		// this ServerGuid.
		BasicPriceInfo basicPriceInfo = null;

		String sql = "SELECT * FROM basicPrice WHERE ServerGuid=?";

		// Created once, before the row loop, so tiers parsed from every matching row are appended
		// to these same lists, while the scalar setters below keep only the last row's values.
		ArrayList<PriceLadderInfo> qtyList = new ArrayList<>();
		ArrayList<PriceLadderInfo> wgtList = new ArrayList<>();
		ArrayList<PriceLadderInfo> volList = new ArrayList<>();

		// ServerGuid is passed as a bind argument, so its text is never spliced into the SQL.
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { serverGuid });
		if (cursor != null && cursor.getCount() > 0) {
			basicPriceInfo = new BasicPriceInfo();
			while (cursor.moveToNext()) {
				double qtyPrice = cursor.getDouble(cursor
						.getColumnIndex("QtyPrice"));
				int qtyTiered = cursor.getInt(cursor
						.getColumnIndex("QtyTiered"));
				double weightPrice = cursor.getDouble(cursor
						.getColumnIndex("WeightPrice"));
				int weightTiered = cursor.getInt(cursor
						.getColumnIndex("WeightTiered"));
				double volumnPrice = cursor.getDouble(cursor
						.getColumnIndex("VolumnPrice"));
				int volumnTiered = cursor.getInt(cursor
						.getColumnIndex("VolumnTiered"));
				int convertSpecial = cursor.getInt(cursor
						.getColumnIndex("ConvertSpecial"));
				double wgtThingWgt = cursor.getDouble(cursor
						.getColumnIndex("WgtThingWgt"));
				double wgtThingVolumn = cursor.getDouble(cursor
						.getColumnIndex("WgtThingVolumn"));
				double wgtThingStandard = cursor.getDouble(cursor
						.getColumnIndex("WgtThingStandard"));
				double volThingWgt = cursor.getDouble(cursor
						.getColumnIndex("VolThingWgt"));
				double volThingVol = cursor.getDouble(cursor
						.getColumnIndex("VolThingVol"));
				double volThingStandard = cursor.getDouble(cursor
						.getColumnIndex("VolThingStandard"));
				String qtyTprice = cursor.getString(cursor
						.getColumnIndex("QtyTPrice"));
				String wgtTPrice = cursor.getString(cursor
						.getColumnIndex("WgtTPrice"));
				String volTPrice = cursor.getString(cursor
						.getColumnIndex("VolTPrice"));
				String wgtOp = cursor.getString(cursor
						.getColumnIndex("WgtOp"));
				String volOp = cursor.getString(cursor
						.getColumnIndex("VolOp"));

				basicPriceInfo.setQtyPrice(qtyPrice);
				basicPriceInfo.setQtyTiered(qtyTiered);
				basicPriceInfo.setWeightPrice(weightPrice);
				basicPriceInfo.setWeightTiered(weightTiered);
				basicPriceInfo.setVolumnPrice(volumnPrice);
				basicPriceInfo.setVolumnTiered(volumnTiered);
				basicPriceInfo.setConvertSpecial(convertSpecial);
				basicPriceInfo.setWgtThingWgt(wgtThingWgt);
				basicPriceInfo.setWgtThingVolumn(wgtThingVolumn);
				basicPriceInfo.setWgtThingStandard(wgtThingStandard);
				basicPriceInfo.setVolThingWgt(volThingWgt);
				basicPriceInfo.setVolThingVol(volThingVol);
				basicPriceInfo.setVolThingStandard(volThingStandard);
				basicPriceInfo.setWgtOp(wgtOp);
				basicPriceInfo.setVolOp(volOp);

				// Each ladder column holds a JSON object whose "data" array lists the tiers, and
				// Gson maps each element onto PriceLadderInfo. For example,
				// {"data":[{"Start":0,"End":10,"Price":2.5}]} adds one PriceLadderInfo to qtyList.
				Gson gson = new Gson();
				JSONArray array;
				JSONObject child, tempObject;
				PriceLadderInfo bean;
				// Each ladder has its own try block, so malformed QtyTPrice text does not stop the
				// weight and volume ladders from loading. Tiers added before the failure stay in
				// the list.
				try {
					if (CommonFun.isNotEmpty(qtyTprice)) {
						tempObject = new JSONObject(qtyTprice);
						// getJSONArray throws when "data" is missing, which is handled by the
						// catch below rather than by the null check.
						array = tempObject.getJSONArray("data");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								child = array.getJSONObject(i);
								bean = gson.fromJson(child.toString(),
										PriceLadderInfo.class);
								qtyList.add(bean);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (CommonFun.isNotEmpty(wgtTPrice)) {
						tempObject = new JSONObject(wgtTPrice);
						array = tempObject.getJSONArray("data");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								child = array.getJSONObject(i);
								bean = gson.fromJson(child.toString(),
										PriceLadderInfo.class);
								wgtList.add(bean);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (CommonFun.isNotEmpty(volTPrice)) {
						tempObject = new JSONObject(volTPrice);
						array = tempObject.getJSONArray("data");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								child = array.getJSONObject(i);
								bean = gson.fromJson(child.toString(),
										PriceLadderInfo.class);
								volList.add(bean);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The same list objects are set on each pass, so the result holds every tier
				// collected so far.
				basicPriceInfo.setQtyTPrice(qtyList);
				basicPriceInfo.setWgtTPrice(wgtList);
				basicPriceInfo.setVolTPrice(volList);
			}

		}
		if (cursor != null) {
			cursor.close();
		}

		return basicPriceInfo;
	}

	/**
	 * 插入常规运价信息数据
	 * 
	 * @param info
	 *            常规运价信息
	 */
	public boolean insertBasicPrice(String serverGuid, BasicPriceInfo info) {
		boolean inserted = false;
		// Returns false without touching the database when info is null or CommonFun.isEmpty
		// rejects serverGuid.
		if (info != null && !CommonFun.isEmpty(serverGuid)) {
			JSONArray jsonArray;
			JSONObject jobject, tempObject;
			// A null ladder list leaves its column as an empty string rather than a JSON object.
			// An empty list instead stores {"data":[]}.
			String qtyStr = "";
			String wgtTPrice = "";
			String volTPrice = "";
			if (info.getQtyTPrice() != null) {
				jobject = new JSONObject();
				jsonArray = new JSONArray();
				try {
					for (PriceLadderInfo temp : info.getQtyTPrice()) {
						tempObject = new JSONObject();
						// These Start, End and Price keys are what Gson maps back onto
						// PriceLadderInfo in getBasicPriceInfo, so renaming them changes what is
						// read back.
						tempObject.put("Start", temp.getStart());
						tempObject.put("End", temp.getEnd());
						tempObject.put("Price", temp.getPrice());
						jsonArray.put(tempObject);
					}
					jobject.put("data", jsonArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				qtyStr = jobject.toString();
			}
			if (info.getWgtTPrice() != null) {
				jobject = new JSONObject();
				jsonArray = new JSONArray();
				try {
					for (PriceLadderInfo temp : info.getWgtTPrice()) {
						tempObject = new JSONObject();
						tempObject.put("Start", temp.getStart());
						tempObject.put("End", temp.getEnd());
						tempObject.put("Price", temp.getPrice());
						jsonArray.put(tempObject);
					}
					jobject.put("data", jsonArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				wgtTPrice = jobject.toString();
			}
			if (info.getVolTPrice() != null) {
				jobject = new JSONObject();
				jsonArray = new JSONArray();
				try {
					for (PriceLadderInfo temp : info.getVolTPrice()) {
						tempObject = new JSONObject();
						tempObject.put("Start", temp.getStart());
						tempObject.put("End", temp.getEnd());
						tempObject.put("Price", temp.getPrice());
						jsonArray.put(tempObject);
					}
					jobject.put("data", jsonArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				volTPrice = jobject.toString();
			}

			ContentValues tempValues = new ContentValues();
			tempValues.put("ServerGuid", serverGuid);
			tempValues.put("QtyPrice", info.getQtyPrice());
			tempValues.put("QtyTiered", info.getQtyTiered());
			tempValues.put("WeightPrice", info.getWeightPrice());
			tempValues.put("WeightTiered", info.getWeightTiered());
			tempValues.put("VolumnPrice", info.getVolumnPrice());
			tempValues.put("VolumnTiered", info.getVolumnTiered());
			tempValues.put("ConvertSpecial", info.getConvertSpecial());
			tempValues.put("WgtThingWgt", info.getWgtThingWgt());
			tempValues.put("WgtThingVolumn", info.getWgtThingVolumn());
			tempValues.put("WgtThingStandard", info.getWgtThingStandard());
			tempValues.put("VolThingWgt", info.getVolThingWgt());
			tempValues.put("VolThingVol", info.getVolThingVol());
			tempValues.put("VolThingStandard", info.getVolThingStandard());
			tempValues.put("WgtOp", info.getWgtOp());
			tempValues.put("VolOp", info.getVolOp());
			tempValues.put("QtyTPrice", qtyStr);
			tempValues.put("WgtTPrice", wgtTPrice);
			tempValues.put("VolTPrice", volTPrice);

			// insert returns -1 on failure, so inserted is true only when SQLite accepted the row.
			// An existing row with the same ServerGuid is not updated.
			inserted = getWritableDatabase().insert("basicPrice", null, tempValues) != -1;
		}

		return inserted;
	}

	/**
	 * 根据ServerGuid删除常规运价信息数据
	 */
	public void deleteBasicPrice(String serverGuid) {
		// Removes every row with this ServerGuid, the same key getBasicPriceInfo reads by. It
		// reports neither success nor a row count.
		String sql = "DELETE FROM basicPrice WHERE ServerGuid=?";
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql, new String[] { serverGuid });
	}
}
