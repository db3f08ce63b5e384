/*
 * Defines and versions the app's local SQLite file through Android's SQLiteOpenHelper: one shared
 * helper from getIntance opens it, and the framework calls onCreate when the file is new and
 * onUpgrade when its stored version is lower than 125. onCreate runs every CREATE statement, plus
 * ALTERs that add later columns, with each ALTER placed after its table's CREATE. onUpgrade
 * compares the stored version against thresholds and reruns the matching CREATE or ALTER
 * statements. It uses checkColumnExists2 to skip columns already present and execStep to log a
 * failing statement and carry on. The SQL string constants are the state both paths share.
 */
package com.weltavex.base.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.orhanobut.logger.Logger;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * File name passed to SQLiteOpenHelper; changing it makes the app open a new, empty file,
     * which goes through onCreate rather than onUpgrade.
     */
    private static final String DATABASE_NAME = "HaoHuoBan.db";
    /**
     * Stored in the file after a successful open; raising it makes the framework call onUpgrade
     * with the old stored value as oldVersion and this value as newVersion.
     */
    private static final int version = 125;//数据库版本
    /**
     * Set once by getIntance and shared by all callers for the life of the process.
     */
    private static DatabaseHelper instance = null;

    //创建表的SQL语句

    private static final String CREATE_ACCINFO_SQL = "CREATE TABLE IF NOT EXISTS AccInfo(" +
            "ServerGuid VARCHAR(50), AccID VARCHAR(50), ParID VARCHAR(50), AccNo VARCHAR(50), AccName VARCHAR(50));";

    /**
     * SQLite does not enforce VARCHAR(n) lengths; such columns get TEXT affinity, so the sizes
     * here document intent only.
     */
    private static final String CREATE_AREAINFO_SQL = "CREATE TABLE IF NOT EXISTS AreaInfo(" +
            "ServerGuid VARCHAR(50), AreaID VARCHAR(50), ParID VARCHAR(50), AreaNo VARCHAR(50), AreaName VARCHAR(50), TranID VARCHAR(50), ShortName VARCHAR(20));";

    /**
     * BillID is the only generated key; the money and count fields are stored as text columns
     * rather than numbers. This statement already declares PrintCount, so the PrintCount ALTER
     * further down fails on a table created from it.
     */
    private static final String CREATE_BILLINFO_SQL = "CREATE TABLE IF NOT EXISTS BillInfo(" +
            "BillID INTEGER PRIMARY KEY AUTOINCREMENT, ServerGuid VARCHAR(50), ShipperName VARCHAR(20), ShipperTel VARCHAR(30), ShipperAddr VARCHAR(100), ConsigneeName VARCHAR(20), ConsigneeTel VARCHAR(20), ConsigneeAddr VARCHAR(100), StartStation VARCHAR(50), WayBillNum VARCHAR(50), TerminalStation VARCHAR(50), BranchAddress VARCHAR(30), BranchAddrID VARCHAR(30), ArriveStation VARCHAR(50), CreateDate VARCHAR(30), EntrustNum VARCHAR(50), GoodsName VARCHAR(50), PackageName VARCHAR(50), PerPrice VARCHAR(50), AgentName VARCHAR(30), AgentID VARCHAR(50), ReceiptNum VARCHAR(30)" + ",CountNum VARCHAR(30), Weight VARCHAR(30), Bulk VARCHAR(30), IsTakeSelf INT, PayStyle VARCHAR(20)" +
            ",Freight VARCHAR(30), AgencyMoney VARCHAR(30), LoanFactorage VARCHAR(30)" +
            ",TipCharge VARCHAR(30),Advance VARCHAR(30), DeclaredCharge VARCHAR(30), Premium VARCHAR(30), ReceiptCharge VARCHAR(30), handlingCharge VARCHAR(30), StairsCharge VARCHAR(30), PackageCharge VARCHAR(30)" +
            ",TransferCharge VARCHAR(30),OtherCharge VARCHAR(30), ReturnCharge VARCHAR(30), NotReturnCharge VARCHAR(30), CashPaymentCharge VARCHAR(30), DeliveryCharge VARCHAR(30), ArrearsCharge VARCHAR(30), BackCharge VARCHAR(30)" +
            ",MouthlyCharge VARCHAR(30),SwipingCardCharge VARCHAR(30), LoanCharge VARCHAR(30), Remarks VARCHAR(300), UploadStatus INT, PrintCount INT)";

    private static final String CREATE_CONTENT_SQL = "CREATE TABLE IF NOT EXISTS Content(" +
            "ServerGuid VARCHAR(50), CONTENT VARCHAR(500), CType VARCHAR(50))";

    /**
     * Like most tables keyed by ServerGuid, this one has no PRIMARY KEY or UNIQUE constraint, so
     * inserting the same row twice stores two rows.
     */
    private static final String CREATE_CUSTOMER_SQL = "CREATE TABLE IF NOT EXISTS CustomerInfo(" +
            "ServerGuid VARCHAR(50), Code VARCHAR(50), CustomerName VARCHAR(50), Tel VARCHAR(50), Address VARCHAR(500), Flag INT);";

    private static final String CREATE_EMPLOYEEINFO_SQL = "CREATE TABLE IF NOT EXISTS EmployeeInfo(" +
            "ServerGuid VARCHAR(50), EmployeeID VARCHAR(50), EmployeeNo VARCHAR(50), EmployeeName VARCHAR(50), EmploySex INT, NetDeptID VARCHAR(50), OrgCode VARCHAR(50), IDCard VARCHAR(50), Area VARCHAR(50), Address VARCHAR(100), Comment VARCHAR(100), PreCode VARCHAR(50), IsDispatch INT, CustomerID VARCHAR(50), LoginName VARCHAR(50), NetArea VARCHAR(50), SendMan VARCHAR(50), SendTel VARCHAR(20), SendAdd VARCHAR(100), SendName VARCHAR(50))";


    private static final String CREATE_FUJINA_SQL = "CREATE TABLE  IF NOT EXISTS FuJianInfo(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT,fujian " +
            "varchar(5000),WayBillNum varchar(500))";

        /**
         * Must run before ALTER_BILLINFO_ADD_AOUNTNAME, which adds a column to this table.
         */
        private static final String CREATE_BANK_SQL = "CREATE TABLE  IF NOT EXISTS BankInfo(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT,bankaccount " +
                "varchar(500),bank varchar(500))";


    private static final String CREATE_GOODSINFO_SQL = "CREATE TABLE IF NOT EXISTS GoodsInfo(" +
            "ServerGuid VARCHAR(50), GoodsID VARCHAR(50), ParID VARCHAR(50), GoodsNo VARCHAR(50), GoodsName VARCHAR(50),GdPack VARCHAR(50))";

    private static final String CREATE_HAOHUOBANAPPCONFIG_SQL = "CREATE TABLE IF NOT EXISTS HaoHuoBanAppConfig(ServerGuid VARCHAR(50), ConfigName VARCHAR(50), " +
            "ConfigValue VARCHAR(50));";

    private static final String CREATE_LOGINED_USERINFO_SQL = "CREATE TABLE IF NOT EXISTS LoginedUserInfo(" +
            "ServerGuid VARCHAR(50), UserLoginName VARCHAR(50))";

    private static final String CREATE_NETINFO_SQL = "CREATE TABLE IF NOT EXISTS NetInfo(" +
            "ServerGuid VARCHAR(50), NetDeptID VARCHAR(50), ParID VARCHAR(50), NetDeptNo VARCHAR(50), NetDeptName VARCHAR(50), NetDeptCode VARCHAR(50), NetDeptArea VARCHAR(20), NetDeptLevel VARCHAR(20), NetDeptContact VARCHAR(20), NetDeptTelephone VARCHAR(20), NetDeptAddress VARCHAR(100), NetDeptShortName VARCHAR(20));";

    private static final String CREATE_PACK_SQL = "CREATE TABLE IF NOT EXISTS Pack(" +
            "ServerGuid VARCHAR(50), PackNo VARCHAR(50), PackName VARCHAR(50))";

    private static final String CREATE_PAYMODE_SQL = "CREATE TABLE IF NOT EXISTS PayModeInfo(" +
            "ServerGuid VARCHAR(50), PayID INT, PayName VARCHAR(50), DlLevel INT, fctName VARCHAR(50), isShow INT, isSort INT, isDefault INT);";

    private static final String CREATE_PAY_INFO_SQL = "CREATE TABLE IF NOT EXISTS PayInfo(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, Guid VARCHAR(50), ServerGuid VARCHAR(50), CreateDateTime TIMESTAMP, PayStatus INT, PayDateTime TIMESTAMP, PayID INT, BillID VARCHAR(50), BillNo VARCHAR(500), SendCompany VARCHAR(500)," +
            "DSK FLOAT, ZJ FLOAT, JS FLOAT, HKK FLOAT, SXF FLOAT, FK FLOAT,  EmpID VARCHAR(50), AccID VARCHAR(50))";


    private static final String CREATE_PRINTINFO_SQL = "create table  if not EXISTS PrintInfo(" +
            "serverGuid varchar(50),code varchar(20),billType varchar(10),time varchar(20)," +
            "operator  varchar(10) )";

    private static final String CREATE_REMARK_SQL = "CREATE TABLE  IF NOT EXISTS RemarkInfo(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT,remark " +
            "varchar(500))";

    private static final String CREATE_SERVERINFO_SQL = "CREATE TABLE IF NOT EXISTS ServerInfo(" +
            "Guid VARCHAR(50), ServerName VARCHAR(50), ServerPort INT, ServerURL VARCHAR(500), " +
            "IsDefault INT, IsTestSuccess INT, IsSyncDatabase INT, IsInitialBillInfo INT, SyncUserLoginName VARCHAR(50), " +
            "SyncUserPassword VARCHAR(50));";

    private static final String CREATE_STOCKINFO_SQL = "CREATE TABLE IF NOT EXISTS StockInfo(" +
            "ServerGuid VARCHAR(50), StockID VARCHAR(50), ParID VARCHAR(50), StockNo VARCHAR(50), StockName VARCHAR(50), NetID VARCHAR(50), EmpID VARCHAR(50), ComID INT)";

    private static final String CREATE_SYSCONFIG_SQL = "CREATE TABLE IF NOT EXISTS SystemConfig(ServerGuid VARCHAR(50), ConfigKey VARCHAR(50), " +
            "ConfigRemark VARCHAR(200), ConfigValue VARCHAR(200));";

    private static final String CREATE_USER_SQL = "CREATE TABLE IF NOT EXISTS UserInfo(ServerGuid VARCHAR(50), EmployeeID VARCHAR(50), " +
            "EmployeeName VARCHAR(50), UserLoginName VARCHAR(50), Telphone VARCHAR(20),  CompanyName VARCHAR(50), ManagerName VARCHAR(50), " +
            "ManagerTel VARCHAR(20), CompanyTel VARCHAR(20), CompanyAddress VARCHAR(100), NetDeptId VARCHAR(50), NetDeptName VARCHAR(50))";

    /**
     * ADD COLUMN fails if the column already exists, so each of these ALTERs can run at most once
     * per table. The upgrade path either guards them with checkColumnExists2 or runs them through
     * execStep.
     */
    private static final String ALTER_AREAINFO_ADD_CHOOCECOUNT = "alter  table AreaInfo  add  column  ChooceCount  int  ";

    private static final String ALTER_AREAINFO_ADD_DEFAULTNET = "alter  table AreaInfo  add  column  defaultNet   VARCHAR(40)  ";

    /**
     * Targets the table from CREATE_ORGANIZATIONINFO_SQL, which must exist first.
     */
    private static final String ALTER_ORGANIZATION_TEL = "alter  table OrganizationInfo  add  column  tel   VARCHAR(20)  ";


    private static final String ALTER_NETINFO_ADD_CHOOCECOUNT = "alter  table NetInfo  add  column  ChooceCount  int  ";

    private static final String ALTER_NETINFO_ADD_PRECODE = "alter table  NetInfo add column preCode VARCHAR(20)";

    private static final String ALTER_BillInfo_ADD_PRECODE = "alter table BillInfo add column preCode VARCHAR(30)";

    private static final String ALTER_BILLINFO_ADD_IDCARD = "alter table BillInfo add column SenderIDCard VARCHAR(30)";

    private static final String ALTER_BILLINFO_ADD_BANK = "alter table BillInfo add column Bank VARCHAR(50)";

    private static final String ALTER_BILLINFO_ADD_BANKA = "alter table BillInfo add column BankAccount VARCHAR(50)";

    private static final String ALTER_BILLINFO_ADD_DIANZI = "alter table BillInfo add column DianZi VARCHAR(50)";

    private static final String ALTER_BILLINFO_ADD_JIEHUO = "alter table BillInfo add column JieHuo VARCHAR(50)";


    private static final String ALTER_BILLINFO_ADD_ISBAL = "alter table BillInfo add column GetPriceIsBal VARCHAR(50)";


    /**
     * This statement and the IsValid, BaoXianMoney and BaoJiaMoney ALTERs below run only from
     * onUpgrade, each behind a checkColumnExists2 guard.
     */
    private static final String ALTER_BILLINFO_ADD_GOODSPACKAGE_SQL_VERSION2 = "ALTER TABLE BillInfo ADD COLUMN GoodsPackage VARCHAR(500)"; // 版本2

    private static final String ALTER_BILLINFO_ADD_ISVALID_SQL_VERSION3 = "ALTER TABLE BillInfo ADD COLUMN IsValid INT"; // 版本3

    private static final String ALTER_BILLINFO_ADD_BAOXIANMONEY_SQL_VERSION3 = "ALTER TABLE BillInfo ADD COLUMN BaoXianMoney Float"; // 版本3

    /**
     * Runs only from onCreate; no upgrade step adds ReceiptRemarks.
     */
    private static final String ALTER_BILLINFO_ADD_RECEIPTREMARKS = "ALTER TABLE  BillInfo ADD  COLUMN  ReceiptRemarks VARCHAR(50)";


    private static final String ALTER_BILLINFO_ADD_BAOXIANMONEY_SQL_VERSION6 = "ALTER TABLE BillInfo ADD COLUMN BaoJiaMoney Float"; // 版本6


    private static final String ALTER_BILLINFO_ADD_Freight_charges_SQL_VERSION7 = "ALTER TABLE BillInfo ADD COLUMN Freight_charges VARCHAR(30)"; // 版本7

    /**
     * Despite BILLINFO in its name, this adds accountname to BankInfo, so it depends on
     * CREATE_BANK_SQL having run.
     */
    private static final String ALTER_BILLINFO_ADD_AOUNTNAME = "alter table BankInfo add column accountname VARCHAR(50)";

    private static final String ALTER_BILLINFO_ADD_ACOUNTNAME = "alter table BillInfo add column AccountName VARCHAR(50)";

    private static final String ALTER_BILLINFO_ADD_END_ADRESS = "alter table BillInfo add column EndAdd VARCHAR(30)";

    private static final String ALTER_BILLINFO_ADD_INTERNAL_ADDRESS = "alter table BillInfo add column InternalAdd VARCHAR(30)";

    /**
     * Because BillInfo's CREATE already includes PrintCount, this ALTER throws on such tables;
     * onUpgrade runs it through execStep, which logs the error and continues.
     */
    private static final String ALTER_BILLINFO_ADD_PRINTCOUNT_SQL_VERSION7 = "ALTER TABLE BillInfo ADD COLUMN PrintCount INT"; // 版本7

    private static final String ALTER_BILLINFO_ADD_INTERNET_ORDER_ID = "ALTER TABLE  BillInfo ADD  COLUMN  orderID VARCHAR(100)"; //订单Id


    private final String CREATE_BILLSHORTCUTINFO_SQL = "CREATE TABLE IF NOT EXISTS " +
            "billshortcutinfo (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "shippername VARCHAR(20),consigneename VARCHAR(20)," +
            "goodsname VARCHAR(50),shippertel VARCHAR(30),consigneetel VARCHAR(30))";
    private final String CREATE_SHIPPERINFO_SQL = "CREATE TABLE IF NOT EXISTS shipperinfo (ID " +
            "INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "shippername VARCHAR(20),shippertel VARCHAR(30)," +
            "terminalstation VARCHAR(50),shipperaddr  VARCHAR(50),spelling VARCHAR(50),headchar " +
            " VARCHAR(20))";
    private final String CREATE_CONSIGNEEINFO_SQL = "CREATE TABLE IF NOT EXISTS consigneeinfo (ID " +
            "INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "consigneename VARCHAR(20),consigneetel VARCHAR(30)," +
            "terminalstation VARCHAR(50),consigneeaddr  VARCHAR(50),spelling VARCHAR(50),headchar " +
            " VARCHAR(20))";
    private final String CREATE_GOODSPACKAGEINFO_SQL = "CREATE TABLE IF NOT EXISTS " +
            "goodspackageinfo (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "goodsname VARCHAR(20),packagename VARCHAR(20))";
    /**
     * Created without the tel column; ALTER_ORGANIZATION_TEL adds it afterwards in both onCreate
     * and onUpgrade.
     */
    private final String CREATE_ORGANIZATIONINFO_SQL = "CREATE TABLE IF NOT EXISTS " +
            "OrganizationInfo (code " +
            "VARCHAR(50) ,id  VARCHAR(50),name VARCHAR(20) )";
    /**
     * The *TPrice columns are text while the flat prices are DOUBLE and the *Tiered flags are INT.
     */
    private final String CREATE_BASIC_PRICE_SQL = "CREATE TABLE IF NOT EXISTS basicPrice(ServerGuid VARCHAR(50),QtyPrice" +
            " DOUBLE,QtyTiered INT,WeightPrice DOUBLE,WeightTiered INT,VolumnPrice DOUBLE,VolumnTiered INT,NumPrice" +
            " DOUBLE,NumTiered INT,ConvertSpecial INT,WgtThingWgt DOUBLE,WgtThingVolumn DOUBLE,WgtThingStandard DOUBLE," +
            "VolThingWgt DOUBLE,VolThingVol DOUBLE,VolThingStandard DOUBLE,QtyTPrice text, WgtTPrice text,VolTPrice text, " +
            "NumTPrice text," +
            "WgtOp VARCHAR(20),VolOp VARCHAR(20),tests VARCHAR(20))";

    /**
     * Private so that getIntance is the only way to get a helper. A null CursorFactory gives the
     * framework's default cursors.
     */
    private DatabaseHelper (Context context)
    {
        super(context, DATABASE_NAME, null, version);
    }



    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // All statements share one try, so the first statement that throws skips everything after
        // it. Because the exception is caught, the framework still finishes the open and records
        // version 125.
        try {
            db.execSQL(CREATE_BILLINFO_SQL);
            db.execSQL(CREATE_HAOHUOBANAPPCONFIG_SQL);
            db.execSQL(CREATE_SERVERINFO_SQL);
            db.execSQL(CREATE_LOGINED_USERINFO_SQL);
            db.execSQL(CREATE_ACCINFO_SQL);
            db.execSQL(CREATE_SYSCONFIG_SQL);
            db.execSQL(CREATE_AREAINFO_SQL);
            db.execSQL(CREATE_PAYMODE_SQL);
            db.execSQL(CREATE_STOCKINFO_SQL);
            db.execSQL(CREATE_NETINFO_SQL);
            db.execSQL(CREATE_EMPLOYEEINFO_SQL);
            db.execSQL(CREATE_USER_SQL);
            db.execSQL(CREATE_GOODSINFO_SQL);
            db.execSQL(CREATE_PACK_SQL);
            db.execSQL(CREATE_CONTENT_SQL);
            db.execSQL(CREATE_CUSTOMER_SQL);
            db.execSQL(CREATE_PAY_INFO_SQL);
            db.execSQL(CREATE_REMARK_SQL);
            db.execSQL(CREATE_FUJINA_SQL);
            db.execSQL(CREATE_BILLSHORTCUTINFO_SQL);
            db.execSQL(CREATE_SHIPPERINFO_SQL);
            db.execSQL(CREATE_CONSIGNEEINFO_SQL);
            db.execSQL(CREATE_GOODSPACKAGEINFO_SQL);
            db.execSQL(CREATE_ORGANIZATIONINFO_SQL);
            db.execSQL(CREATE_PRINTINFO_SQL);
            db.execSQL(CREATE_BASIC_PRICE_SQL);
            // From here on, each ALTER adds a column to a table created above; the order matters
            // because an ALTER on a table that does not yet exist throws.
            db.execSQL(ALTER_BILLINFO_ADD_RECEIPTREMARKS);
            db.execSQL(ALTER_AREAINFO_ADD_CHOOCECOUNT);
            db.execSQL(ALTER_NETINFO_ADD_CHOOCECOUNT);
            db.execSQL(ALTER_AREAINFO_ADD_DEFAULTNET);
            db.execSQL(ALTER_ORGANIZATION_TEL);
            db.execSQL(ALTER_NETINFO_ADD_PRECODE);
            db.execSQL(ALTER_BillInfo_ADD_PRECODE);
            db.execSQL(ALTER_BILLINFO_ADD_IDCARD);
            // BankInfo is created here, between BillInfo ALTERs, because the accountname ALTER a
            // few lines down targets it.
            db.execSQL(CREATE_BANK_SQL);
            db.execSQL(ALTER_BILLINFO_ADD_BANKA);
            db.execSQL(ALTER_BILLINFO_ADD_DIANZI);
            db.execSQL(ALTER_BILLINFO_ADD_JIEHUO);
            db.execSQL(ALTER_BILLINFO_ADD_ISBAL);
            db.execSQL(ALTER_BILLINFO_ADD_AOUNTNAME);
            db.execSQL(ALTER_BILLINFO_ADD_ACOUNTNAME);
            db.execSQL(ALTER_BILLINFO_ADD_INTERNAL_ADDRESS);
            db.execSQL(ALTER_BILLINFO_ADD_END_ADRESS);
            db.execSQL(ALTER_BILLINFO_ADD_BANK);
            db.execSQL(ALTER_BILLINFO_ADD_Freight_charges_SQL_VERSION7);
            // The log call sits one statement before the end of the sequence, so it does not mark
            // that the whole sequence has finished.
            Logger.i("创建数据库");
            db.execSQL(ALTER_BILLINFO_ADD_INTERNET_ORDER_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 检查字段是否存在
     */
    private boolean checkColumnExists2(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Looks up the table's row in sqlite_master and matches the column name anywhere in
            // its stored CREATE text. SQLite rewrites that text on ADD COLUMN, so columns added
            // later are found too. Any substring match counts, including a longer name that
            // contains this one, and LIKE ignores ASCII case.
            cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE name = ? AND sql like ?",
                    new String[]{tableName, "%" + columnName + "%"});
            // moveToFirst is true only when at least one row matched. For example, table
            // "BillInfo" whose SQL contains "IsValid" gives true.
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            // On a query failure result stays false, so callers treat the column as missing and
            // try to add it.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        } finally {
            // Runs after both the normal and the exception path; the isClosed check keeps the
            // catch block's close from being repeated.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Runs one upgrade statement; a failure is logged and the later steps still run.
     */
    private void execStep(SQLiteDatabase db, String sql) {
        try {
            // Each call stands alone, so an ADD COLUMN for a column that already exists only costs
            // a logged stack trace.
            db.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies steps in ascending version order; a step may depend on one above it. All steps share
     * one try, but each unguarded ALTER runs through execStep, so one that throws, such as an
     * ALTER on a column that already exists, is logged and the later steps still run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Logger.d("zhixxx");
        try {
            Logger.i("数据库升级："+oldVersion+","+newVersion);
            // With version fixed at 125, a newVersion comparison against any other number is
            // always false, so in such blocks only the oldVersion test decides. For example,
            // oldVersion 1 runs this block and 10 does not.
            if (oldVersion == 1 || newVersion == 10)  {
                // 安装版本2脚本
                if (!this.checkColumnExists2(db, "BillInfo", "GoodsPackage")) {
                    db.execSQL(ALTER_BILLINFO_ADD_GOODSPACKAGE_SQL_VERSION2);
                }
            }

            // 运单表添加字段“是否有效”
            if (oldVersion == 1 || oldVersion == 10 || newVersion == 20)  {
                if (!this.checkColumnExists2(db, "BillInfo", "IsValid")) {

                    db.execSQL(ALTER_BILLINFO_ADD_ISVALID_SQL_VERSION3);
                }
            }

            // 新增支付表
            if (oldVersion == 20) {
                // This is a plain execSQL inside the shared try, but IF NOT EXISTS keeps it from
                // failing when the table is already there.
                db.execSQL(CREATE_PAY_INFO_SQL);
            }

            // 新增运单保险金额
            if (oldVersion == 30 || oldVersion == 40)  {
                if (!this.checkColumnExists2(db, "BillInfo", "BaoXianMoney")) {
                    db.execSQL(ALTER_BILLINFO_ADD_BAOXIANMONEY_SQL_VERSION3);
                }

                // 新增报价金额字段
                if (!this.checkColumnExists2(db, "BillInfo", "BaoJiaMoney")) {
                    db.execSQL(ALTER_BILLINFO_ADD_BAOXIANMONEY_SQL_VERSION6);
                }
            }

            // 新增客户表
            if (oldVersion == 50) {
                db.execSQL(CREATE_CUSTOMER_SQL);
            }

            // 新增运单打印次数字段
            if (oldVersion <= 60) {
                execStep(db, ALTER_BILLINFO_ADD_PRINTCOUNT_SQL_VERSION7);
            }

            // This block adds AreaInfo's defaultNet. ChooceCount on AreaInfo and NetInfo is added
            // just below whenever it is missing.
            if (oldVersion <= 70 || newVersion == 80) {
                execStep(db, ALTER_AREAINFO_ADD_DEFAULTNET);
            }
            // Runs on every upgrade, whatever the versions, and adds the column only when the
            // sqlite_master check does not find it.
            if (!this.checkColumnExists2(db, "AreaInfo", "ChooceCount")) {
                execStep(db, ALTER_AREAINFO_ADD_CHOOCECOUNT);
            }
            if (!this.checkColumnExists2(db, "NetInfo", "ChooceCount")) {
                execStep(db, ALTER_NETINFO_ADD_CHOOCECOUNT);
            }
            // ALTER_ORGANIZATION_TEL needs OrganizationInfo to exist; if it does not, the ALTER
            // throws and execStep logs it.
            if  (oldVersion <= 80 || newVersion == 90) {
                execStep(db, ALTER_ORGANIZATION_TEL);
            }
            if (oldVersion <= 90 || newVersion == 91) {
                db.execSQL(CREATE_BASIC_PRICE_SQL);
            }
            // Worked trace for oldVersion 95: this and the blocks down to the bank block are
            // skipped. The block at oldVersion <= 95 adds InternalAdd and EndAdd, and the remark,
            // attachment, freight-charge and orderID blocks all run.
            if (oldVersion <= 91 || newVersion == 92) {
                execStep(db, ALTER_NETINFO_ADD_PRECODE);
                execStep(db, ALTER_BillInfo_ADD_PRECODE);
            }
                if (oldVersion <= 92 || newVersion == 93) {
                    execStep(db, ALTER_BILLINFO_ADD_IDCARD);
                }
                if (oldVersion <= 93 || newVersion == 94) {
                    // CREATE_BANK_SQL comes before the ALTERs and outside execStep; a failure here
                    // would skip every remaining step through the outer catch.
                    db.execSQL(CREATE_BANK_SQL);
                    execStep(db, ALTER_BILLINFO_ADD_BANK);
                    execStep(db, ALTER_BILLINFO_ADD_BANKA);
                    execStep(db, ALTER_BILLINFO_ADD_DIANZI);
                    execStep(db, ALTER_BILLINFO_ADD_JIEHUO);
                    execStep(db, ALTER_BILLINFO_ADD_ISBAL);
                }
                if (oldVersion <= 94 || newVersion == 95) {
                    // Adds accountname to BankInfo, which the CREATE two blocks up makes sure
                    // exists for files older than 94.
                    execStep(db, ALTER_BILLINFO_ADD_AOUNTNAME);
                    execStep(db, ALTER_BILLINFO_ADD_ACOUNTNAME);
                }

                if (oldVersion <= 95 || newVersion == 97) {
                    execStep(db, ALTER_BILLINFO_ADD_INTERNAL_ADDRESS);
                    execStep(db, ALTER_BILLINFO_ADD_END_ADRESS);
                }
                if (oldVersion <= 97 || newVersion == 100) {
                    // The plain CREATEs in these blocks rely on IF NOT EXISTS, not on a column
                    // check, to tolerate existing tables.
                    db.execSQL(CREATE_REMARK_SQL);
                }
                if (oldVersion <= 100 || newVersion == 101) {
                    db.execSQL(CREATE_FUJINA_SQL);
                }
                if (oldVersion <= 101 || newVersion == 111) {
                    execStep(db, ALTER_BILLINFO_ADD_Freight_charges_SQL_VERSION7);
                }

            // newVersion is 125 on every upgrade, so this block runs whatever the old version. On
            // a file that already has orderID the ALTER fails and is logged.
            if (oldVersion <= 111 || newVersion == 125) {
                execStep(db, ALTER_BILLINFO_ADD_INTERNET_ORDER_ID);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * 获取DatabaseHelper
     */
    public static synchronized DatabaseHelper getIntance(Context context){
        // synchronized makes concurrent first calls create one helper; the Context from the first
        // call is the one passed to it, and later contexts are ignored.
        if (instance == null)
        {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }
}
