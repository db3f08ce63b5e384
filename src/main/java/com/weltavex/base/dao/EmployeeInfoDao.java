/*
 * Stores employee records in the local EmployeeInfo table, with every read and write scoped by a
 * ServerGuid argument. checkEmployeeInfoExist answers whether a ServerGuid and EmployeeID pair is
 * present; insertEmployeeInfo and updateEmployeeInfo do not check this themselves, so the choice
 * between them is left to the caller. Both list queries map each cursor row, column by column,
 * into an EmployeeInfo and set its ServerGuid from the argument. clearEmployeeInfo removes one
 * ServerGuid's rows. IsDispatch is stored as an integer and read back as true only when it equals
 * 1.
 */
package com.weltavex.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavex.base.data.EmployeeInfo;
import com.weltavex.base.framework.common.FonYuanStringUtils;

import java.util.ArrayList;
import java.util.List;

public class EmployeeInfoDao extends BaseDao{

    public EmployeeInfoDao(Context context) {
        super(context);
    }

    /**
     * 检查员工信息是否存在
     * @param ServerGuid
     * @param EmployeeID
     * @return
     */
    public boolean checkEmployeeInfoExist(String ServerGuid, String EmployeeID)
    {
        // COUNT(*) returns exactly one row, so the loop reads it once; any count above zero,
        // duplicates included, gives true.
        String sql = "SELECT COUNT(*) FROM EmployeeInfo WHERE ServerGuid=? AND EmployeeID=?";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { ServerGuid, EmployeeID });
        int count = 0;
        while (cursor.moveToNext())
        {
            count = cursor.getInt(0);
        }
        cursor.close();
        if (count > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * 新增员工信息
     * @param ServerGuid
     * @param employeeInfo
     * @return
     */
    public boolean insertEmployeeInfo(String ServerGuid, EmployeeInfo employeeInfo)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // ServerGuid comes from the argument, not from employeeInfo, and no existence check
        // happens here; checkEmployeeInfoExist answers that separately.
        values.put("ServerGuid", ServerGuid);
        values.put("EmployeeID", employeeInfo.getEmployeeID());
        values.put("EmployeeNo", employeeInfo.getEmployeeNo());
        values.put("EmployeeName", employeeInfo.getEmployeeName());
        values.put("EmploySex", employeeInfo.getEmploySex());
        values.put("NetDeptID", employeeInfo.getNetDeptID());
        values.put("OrgCode", employeeInfo.getOrgCode());
        values.put("IDCard", employeeInfo.getIDCard());
        values.put("Area", employeeInfo.getArea());
        values.put("Address", employeeInfo.getAddress());
        values.put("Comment", employeeInfo.getComment());
        values.put("PreCode", employeeInfo.getPreCode());

        // The flag is written as 1 or 0, and the list queries turn it back into true only for 1.
        values.put("IsDispatch", employeeInfo.isDispatch() ? 1 : 0);
        values.put("CustomerID", employeeInfo.getCustomerID());
        values.put("LoginName", employeeInfo.getLoginName());
        values.put("NetArea", employeeInfo.getNetArea());
        values.put("SendMan", employeeInfo.getSendMan());
        values.put("SendTel", employeeInfo.getSendTel());
        values.put("SendAdd", employeeInfo.getSendAdd());
        values.put("SendName", employeeInfo.getSendName());

        // 插入数据
        long result = db.insert("EmployeeInfo", null, values);

        // insert returns the new row id or -1 on failure; automatically assigned row ids start at
        // 1, so any successful insert gives true.
        return result > 0;
    }

    /**
     * 更新员工信息
     * @param ServerGuid
     * @param employeeInfo
     * @return
     */
    public boolean updateEmployeeInfo(String ServerGuid, EmployeeInfo employeeInfo)
    {
        // Stays 0 when employeeInfo is null, so a null argument returns false without touching the
        // database.
        long result = 0;

        if (employeeInfo != null)
        {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            // EmployeeID is both written here and used in the WHERE clause below, so a row is
            // matched by its current ID. ServerGuid is not written, so an update never moves a row
            // to another ServerGuid.
            values.put("EmployeeID", employeeInfo.getEmployeeID());
            values.put("EmployeeNo", employeeInfo.getEmployeeNo());
            values.put("EmployeeName", employeeInfo.getEmployeeName());
            values.put("EmploySex", employeeInfo.getEmploySex());
            values.put("NetDeptID", employeeInfo.getNetDeptID());
            values.put("OrgCode", employeeInfo.getOrgCode());
            values.put("IDCard", employeeInfo.getIDCard());
            values.put("Area", employeeInfo.getArea());
            values.put("Address", employeeInfo.getAddress());
            values.put("Comment", employeeInfo.getComment());
            values.put("PreCode", employeeInfo.getPreCode());
            values.put("IsDispatch", employeeInfo.isDispatch());
            values.put("CustomerID", employeeInfo.getCustomerID());
            values.put("LoginName", employeeInfo.getLoginName());
            values.put("NetArea", employeeInfo.getNetArea());
            values.put("SendMan", employeeInfo.getSendMan());
            values.put("SendTel", employeeInfo.getSendTel());
            values.put("SendAdd", employeeInfo.getSendAdd());
            values.put("SendName", employeeInfo.getSendName());
            // 更新数据
            String sql = "ServerGuid =? AND EmployeeID=?";
            // update returns the number of changed rows; true means at least one row with this
            // ServerGuid and EmployeeID was found, and every such row is overwritten.
            result = db.update("EmployeeInfo", values, sql, new String[] { ServerGuid, employeeInfo.getEmployeeID() });
        }

        return result > 0;
    }

    /**
     * 查询所有员工信息
     * @return
     */
    public List<EmployeeInfo> selectEmployeeInfoList(String ServerGuid)
    {
        SQLiteDatabase db = getReadableDatabase();

        List<EmployeeInfo> eList = new ArrayList<EmployeeInfo>();

        String sql = "SELECT * FROM EmployeeInfo WHERE ServerGuid=?";

        // Rows come back in SQLite's default order; nothing sorts them, unlike the name-filtered
        // overload below.
        Cursor cursor = db.rawQuery(sql, new String[] { ServerGuid });

        while (cursor.moveToNext())
        {
            String EmployeeID = cursor.getString(cursor.getColumnIndex("EmployeeID"));
            String EmployeeNo = cursor.getString(cursor.getColumnIndex("EmployeeNo"));
            String EmployeeName = cursor.getString(cursor.getColumnIndex("EmployeeName"));
            int EmploySex = cursor.getInt(cursor.getColumnIndex("EmploySex"));
            String NetDeptID = cursor.getString(cursor.getColumnIndex("NetDeptID"));
            String OrgCode = cursor.getString(cursor.getColumnIndex("OrgCode"));
            String IDCard = cursor.getString(cursor.getColumnIndex("IDCard"));
            String Area = cursor.getString(cursor.getColumnIndex("Area"));
            String Address = cursor.getString(cursor.getColumnIndex("Address"));
            String Comment = cursor.getString(cursor.getColumnIndex("Comment"));
            String PreCode = cursor.getString(cursor.getColumnIndex("PreCode"));
            // Any stored value other than 1, such as 0 or 2, reads as false.
            boolean IsDispatch = cursor.getInt(cursor.getColumnIndex("IsDispatch")) == 1 ? true : false;
            String CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
            String LoginName = cursor.getString(cursor.getColumnIndex("LoginName"));
            String NetArea = cursor.getString(cursor.getColumnIndex("NetArea"));
            String SendMan = cursor.getString(cursor.getColumnIndex("SendMan"));
            String SendTel = cursor.getString(cursor.getColumnIndex("SendTel"));
            String SendAdd = cursor.getString(cursor.getColumnIndex("SendAdd"));
            String SendName = cursor.getString(cursor.getColumnIndex("SendName"));

            EmployeeInfo employeeInfo = new EmployeeInfo();
            // ServerGuid is set from the argument rather than read from the row; the two agree
            // because the query filters on it.
            employeeInfo.setServerGuid(ServerGuid);
            employeeInfo.setEmployeeID(EmployeeID);
            employeeInfo.setEmployeeNo(EmployeeNo);
            employeeInfo.setEmployeeName(EmployeeName);
            employeeInfo.setEmploySex(EmploySex);
            employeeInfo.setNetDeptID(NetDeptID);
            employeeInfo.setOrgCode(OrgCode);
            employeeInfo.setIDCard(IDCard);
            employeeInfo.setArea(Area);
            employeeInfo.setAddress(Address);
            employeeInfo.setComment(Comment);
            employeeInfo.setPreCode(PreCode);
            employeeInfo.setDispatch(IsDispatch);
            employeeInfo.setCustomerID(CustomerID);
            employeeInfo.setLoginName(LoginName);
            employeeInfo.setNetArea(NetArea);
            employeeInfo.setSendMan(SendMan);
            employeeInfo.setSendTel(SendTel);
            employeeInfo.setSendAdd(SendAdd);
            employeeInfo.setSendName(SendName);

            eList.add(employeeInfo);
        }
        cursor.close();

        return eList;
    }

    /**
     * 根据员工名称查询
     * @param ServerGuid
     * @param EmployeeName
     * @return
     */
    public String selectEmployeeByName(String ServerGuid, String EmployeeName)
    {
        // The empty string is the not-found result; if several employees share the name, the loop
        // leaves the ID of the last row returned.
        String EmployeeID = "";

        SQLiteDatabase db = getWritableDatabase();

        String sql = "select EmployeeID from  EmployeeInfo  where  ServerGuid=? and  EmployeeName=?";

        // String.valueOf turns a null ServerGuid or name into the text null, so the query then
        // looks for that literal text.
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(ServerGuid), String.valueOf(EmployeeName) });

        while (cursor.moveToNext())
        {
            EmployeeID = cursor.getString(cursor.getColumnIndex("EmployeeID"));
        }
        cursor.close();

        return EmployeeID;
    }

    /**
     * 按员工名称模糊查询员工信息，按名称升序排列
     * @param ServerGuid
     * @param employeeName
     * @return
     */
    public List<EmployeeInfo> selectEmployeeInfoList(String ServerGuid, String employeeName)
    {
        List<EmployeeInfo> eList = new ArrayList<EmployeeInfo>();

        String sql = "SELECT * FROM EmployeeInfo WHERE ServerGuid=?";
        // The SQL text and the parameter array below come from the same emptiness test, so the
        // placeholder count always matches the value count; changing one test means changing the
        // other.
        if (!FonYuanStringUtils.isNullOrEmpty(employeeName))
        {
            sql += " AND EmployeeName LIKE ?";
        }
        // Example: employeeName li gives SELECT * FROM EmployeeInfo WHERE ServerGuid=? AND
        // EmployeeName LIKE ? ORDER BY EmployeeName ASC, bound to ServerGuid and %li%. A null or
        // empty name drops the LIKE and lists every employee of that ServerGuid by name.
        sql += " ORDER BY EmployeeName ASC";

        String[] paramSearch = new String[] { ServerGuid };
        if (!FonYuanStringUtils.isNullOrEmpty(employeeName))
        {
            // Wrapping in % lets LIKE match the text anywhere in EmployeeName; a % or _ inside
            // employeeName also acts as a wildcard.
            paramSearch = new String[] { ServerGuid, "%" + employeeName + "%" };
        }

        Cursor cursor = getReadableDatabase().rawQuery(sql, paramSearch);

        while (cursor.moveToNext())
        {
            String EmployeeID = cursor.getString(cursor.getColumnIndex("EmployeeID"));
            String EmployeeNo = cursor.getString(cursor.getColumnIndex("EmployeeNo"));
            String EmployeeName = cursor.getString(cursor.getColumnIndex("EmployeeName"));
            int EmploySex = cursor.getInt(cursor.getColumnIndex("EmploySex"));
            String NetDeptID = cursor.getString(cursor.getColumnIndex("NetDeptID"));
            String OrgCode = cursor.getString(cursor.getColumnIndex("OrgCode"));
            String IDCard = cursor.getString(cursor.getColumnIndex("IDCard"));
            String Area = cursor.getString(cursor.getColumnIndex("Area"));
            String Address = cursor.getString(cursor.getColumnIndex("Address"));
            String Comment = cursor.getString(cursor.getColumnIndex("Comment"));
            String PreCode = cursor.getString(cursor.getColumnIndex("PreCode"));
            boolean IsDispatch = cursor.getInt(cursor.getColumnIndex("IsDispatch")) == 1 ? true : false;
            String CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
            String LoginName = cursor.getString(cursor.getColumnIndex("LoginName"));
            String NetArea = cursor.getString(cursor.getColumnIndex("NetArea"));
            String SendMan = cursor.getString(cursor.getColumnIndex("SendMan"));
            String SendTel = cursor.getString(cursor.getColumnIndex("SendTel"));
            String SendAdd = cursor.getString(cursor.getColumnIndex("SendAdd"));
            String SendName = cursor.getString(cursor.getColumnIndex("SendName"));

            EmployeeInfo employeeInfo = new EmployeeInfo();
            // As in the other overload, ServerGuid comes from the argument and the row is mapped
            // to EmployeeInfo column by column.
            employeeInfo.setServerGuid(ServerGuid);
            employeeInfo.setEmployeeID(EmployeeID);
            employeeInfo.setEmployeeNo(EmployeeNo);
            employeeInfo.setEmployeeName(EmployeeName);
            employeeInfo.setEmploySex(EmploySex);
            employeeInfo.setNetDeptID(NetDeptID);
            employeeInfo.setOrgCode(OrgCode);
            employeeInfo.setIDCard(IDCard);
            employeeInfo.setArea(Area);
            employeeInfo.setAddress(Address);
            employeeInfo.setComment(Comment);
            employeeInfo.setPreCode(PreCode);
            employeeInfo.setDispatch(IsDispatch);
            employeeInfo.setCustomerID(CustomerID);
            employeeInfo.setLoginName(LoginName);
            employeeInfo.setNetArea(NetArea);
            employeeInfo.setSendMan(SendMan);
            employeeInfo.setSendTel(SendTel);
            employeeInfo.setSendAdd(SendAdd);
            employeeInfo.setSendName(SendName);

            eList.add(employeeInfo);
        }
        cursor.close();

        return eList;
    }

    /**
     * 清除员工信息
     * @param ServerGuid
     */
    public void clearEmployeeInfo(String ServerGuid)
    {
        // Removes every employee of this ServerGuid and leaves rows of other ServerGuids in place;
        // nothing is returned, so the caller cannot tell how many rows were deleted.
        String sql = "DELETE FROM EmployeeInfo WHERE ServerGuid=?";
        getWritableDatabase().execSQL(sql, new String[] { ServerGuid });
    }
}
