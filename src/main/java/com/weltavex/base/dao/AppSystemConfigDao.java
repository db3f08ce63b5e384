/*
 * Stores app settings as text in the HaoHuoBanAppConfig table, one row per server GUID and config
 * name. readConfigValue and writeConfigValue run all the SQL. Each getter and setter wraps one of
 * them with a fixed key, turning numbers and dates into text on the way in and parsing them on the
 * way out. Login names, print and form settings and templates are kept under the fixed GUID
 * "SYSTEMCONFIG" instead of a caller's server GUID. For offline login, saveUserPasswordHash stores
 * a salt and a PBKDF2 digest per user, and checkUserPassword recomputes the digest from that
 * stored salt to compare.
 */
package com.weltavex.base.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.framework.common.FonYuanStringUtils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Date;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AppSystemConfigDao extends BaseDao {

	private static AppSystemConfigDao instance;

	public AppSystemConfigDao(Context context) {
		super(context);
	}

	/**
	 * One shared instance, built with the Context of the first call; later Contexts are ignored.
	 * The constructor is public too, so new gives a separate instance.
	 */
	public static AppSystemConfigDao getInstance(Context context) {
		if (instance == null) {
			instance = new AppSystemConfigDao(context);
		}
		return instance;
	}

	/**
	 * Bill-numbering keys, stored under the caller's server GUID, whereas the LastLoginServerGuid,
	 * LastUserLoginName and UserPassword keys below always go under "SYSTEMCONFIG".
	 */
	private static final String BILLNOMODE_PARAM = "BillNoMode";
	private static final String PCNO_PARAM = "PCNO";
	private static final String STARTBILLNO_PARAM = "StartBillNo";
	private static final String MAXBILLNUMBER_PARAM = "MaxBillNumber";
	// 预版单据最大号置
	private static final String PRECODE_MAXBILL_NUM = "precode_max_num";
	private static final String LAST_LOGIN_SERVER_GUID_CONFIG = "LastLoginServerGuid";
	private static final String LAST_USER_LOGINNAME_CONFIG = "LastUserLoginName";
	private static final String USER_PASSWORD_CONFIG = "UserPassword";
	/**
	 * A prefix, not a full key: saveUserPasswordHash and checkUserPassword append the login name,
	 * so user admin's digest sits under "UserPasswordHash_admin" within the given server GUID.
	 */
	private static final String USER_PASSWORD_HASH_CONFIG = "UserPasswordHash_";
	private static final String MAXBILLDATE_PARAM = "MaxBillDate";


	/**
	 * 设置 是否  使用  WIFI 打印  单据
	 */
	public static final String IS_BILL_USE_WIFI_CONFIG = "IsBillUseWifi";
	/**
	 * 设置是 否 使用  音美臻试 单据
	 */
	public static final String IS_BILL_USE_YIN_MEI_ZHEN_SHI = "IsBillUseYinMeiZhenShi";

	/**
	 * 是否 使用  WIFI 打印 标签
	 */
	public static final String IS_BIAOQIAN_USE_WIFI_CONFIG = "IsBiaoqianUseWifi";
	/**
	 * 设置是 否 使用  音美臻试 标签
	 */
	public static final String IS_BIAOQIAN_USE_YIN_MEI_ZHEN_SHI = "IsBiaoqianUseYinMeiZhenShi";

	/**
	 * 是否 打印  单据配置
	 */
	public static final String IS_PRINT_BILLFORM_CONFIG = "IsPrintBillForm";
	/**
	 * 是否 打印 标签 配置
	 */
	public static final String IS_PRINT_BIAOQIAN_CONFIG = "IsPrintBiaoQian";
	/**
	 * 是否 打印  商品 条款 配置
	 */
	public static final String IS_PRINT_GOODS_CLAUSE_CONFIG = "IsPrintGoodsClause";


	/**
	 * 单据  打印 WIFI 类型 配置
	 */
	public static final String PRINT_BILL_FORM_WIFI_PRINTER_TYPE_CONFIG = "PrintBillFormWIFIPrinterType";
	/**
	 * 单据 打印机MAC 地址
	 */
	public static final String PRINT_BILL_FORM_PRINTER_MAC_CONFIG = "PrintBillFormPrinterMAC";
	/**
	 * 单据 打印机IP
	 */
	 public static final String PRINT_BILL_FORM_WIFI_PRINTER_IP_CONFIG = "PrintBillFormWIFIPrinterIP";
	/**
	 * 单据 打印 机 端口
	 */
    public static final String PRINT_BILL_FORM_WIFI_PRINTER_PORT_CONFIG = "PrintBillFormWIFIPrinterPort";
	/**
	 * 标签打印机类型  配置
	 */
	public static final String PRINT_BIAOQIAN_WIFI_PRINTER_TYPE_CONFIG = "PrintBiaoQianWIFIPrinterType";
	/**
	 * 标签 打印机MAC 地址
	 */
	public static final String PRINT_BIAOQIAN_PRINTER_MAC_CONFIG = "PrintBiaoQianPrinterMAC";
	/**
	 * 标签打印机IP
	 */
	 public static final String PRINT_BIAOQIAN_WIFI_PRINTER_IP_CONFIG = "PrintBiaoQianWIFIPrinterIP";
	/**
	 * 标签打印机 端口
	 */
    public static final String PRINT_BIAOQIAN_WIFI_PRINTER_PORT_CONFIG = "PrintBiaoQianWIFIPrinterPort";

	/**
	 * 商品 打印配置 的 flag
	 */
	public static final String PRINT_GOODS_SET_FLAG_CONFIG = "PrintGoodsSetFlag";

	/**
	 * 单据打印 配置的 flag
	 */
	public static final String PRINT_BILL_SET_FLAG_CONFIG = "PrintBillSetFlag";

	/**
	 * 蓝牙  打印机 的 类型
	 */
	public static final String  PRINT_BLUEETOOTH_TYPE= "PrintBluetoothType";

	/**
	 * 预版 配置
	 */
	private static final String IS_PRECODE =  "";

	/**
	 * Each private key from here down is read and written by its accessors under "SYSTEMCONFIG",
	 * not under a server GUID.
	 */
	private static final String MTP_PRINTERMAC = "MTP_PrinterMac";
	private static final String COMMON_SETTING_JSON = "CommonSettingJson";
	private static final String ENTERING_FORM_SETTING_JSON = "EnteringFormSettingJson";
	private static final String ENTERING_FORM_SETTING = "EnteringFormSetting";
	private static final String BILL_PRINT_SIZE = "BillPrintSize";
	private static final String FORM_PRINT_SETTING = "FormPrintSetting";
	private static final String FORM_PRINT_SETTING_JSON = "FormPrintSettingJson";
	private static final String QUOTATION_SETTING = "Quotation_setting";
	/**
	 * 打印 的 份数
	 */
	public static final String WIFI_BILL_PRINT_COUNTS= "wifiBillPrintCounts";

	/**
	 * 是否  扫描  打印 标签
	 */
	public static final String IS_SAOMAO_BIAOQIAN= "isSaoMaoBiqoQiqao";

	/**
	 * 是否   用功能打印标签
	 */

	public static final String IS_BIAOQIANDAYIN_PRINT = "isBiaoQianDaYinPrint";

	private static final String PRECODE_TEMPLATE = "precode_template";


	// 读取配置表
	public String readConfigValue(String serverGuid, String configName) {
		// Returns "" when no row matches, so a missing key and a stored empty value read the same.
		// If several rows share the pair, the loop keeps the last one read.
		String sql = "SELECT ConfigValue FROM HaoHuoBanAppConfig WHERE ServerGuid=? AND ConfigName=?";
		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { serverGuid, configName });

		String configValue = "";
		while (cursor.moveToNext()) {
			int columnIndex = cursor.getColumnIndex("ConfigValue");
			configValue = cursor.getString(columnIndex);
		}
		cursor.close();
		return configValue;
	}

	/**
	 * Passes the stored text and defaultValue on to tryParseInteger, including the "" that a
	 * missing key reads as; getStartBillNo passes 1 and getMaxBillNumber passes 0.
	 */
	public int readIntConfigValue(String serverGuid, String configName, int defValue) {
		String configValue = readConfigValue(serverGuid, configName);
		return FonYuanStringUtils.tryParseInteger(configValue, defValue);
	}

	/**
	 * Replaces rather than updates: the DELETE clears every row for this server GUID and name,
	 * then one INSERT adds the new value. That keeps a single row per pair and serves both first
	 * saves and later changes. It returns true whenever execSQL does not throw.
	 */
	public boolean writeConfigValue(String serverGuid, String configName, 
			String configValue) {
		
		// 先删除
		String sql = "DELETE FROM HaoHuoBanAppConfig WHERE ServerGuid=? AND ConfigName=?";
		getWritableDatabase().execSQL(sql, new String[] { serverGuid, configName });

		// 再加入
		sql = "INSERT INTO HaoHuoBanAppConfig(ServerGuid, ConfigName, ConfigValue) VALUES(?, ?, ?)";
		getWritableDatabase().execSQL(sql, new String[] { serverGuid, configName, configValue });
		
		return true;
	}

	public int getBillNoMode(String serverGuid) {
		return FonYuanStringUtils.tryParseInteger(readConfigValue(serverGuid, BILLNOMODE_PARAM), 1);
	}

	public boolean saveBillNoMode(String serverGuid, int billNoMode) {
		return writeConfigValue(serverGuid, BILLNOMODE_PARAM, String.valueOf(billNoMode));
	}

	public String getPCNo(String serverGuid) {
		return readConfigValue(serverGuid, PCNO_PARAM);
	}

	public boolean savePCNo(String serverGuid, String pcNo) {
		return writeConfigValue(serverGuid, PCNO_PARAM, pcNo);
	}

	public int getStartBillNo(String serverGuid) {
		return readIntConfigValue(serverGuid, STARTBILLNO_PARAM, 1);
	}

	public boolean saveStartBillNo(String serverGuid, String startBillNo) {
		// The caller's text is stored unchanged, so text that is not a number reads back through
		// getStartBillNo's parse with default 1.
		return writeConfigValue(serverGuid, STARTBILLNO_PARAM, startBillNo);
	}

	public int getMaxBillNumber(String serverGuid) {
		return readIntConfigValue(serverGuid, MAXBILLNUMBER_PARAM, 0);
	}

	public boolean saveMaxBillNumber(String serverGuid, int maxBillNo) {
		return writeConfigValue(serverGuid, MAXBILLNUMBER_PARAM, String.valueOf(maxBillNo));
	}

	// 获取预版最大号
	public int getPreCodeMaxBillNum(String serverGuid) {
		// Both methods read the same precode_max_num key and differ only in the default passed on
		// for a missing or unparsable value: 1 here, 0 in getPreCodeMaxBillNumNew.
		return readIntConfigValue(serverGuid, PRECODE_MAXBILL_NUM, 1);
	}

	public int getPreCodeMaxBillNumNew(String serverGuid) {
		return readIntConfigValue(serverGuid, PRECODE_MAXBILL_NUM, 0);
	}

	// 保存预版最大号
	public boolean savePrecodeMaxNum(String serverGuid, int precode_max_num) {
		return writeConfigValue(serverGuid, PRECODE_MAXBILL_NUM, String.valueOf(precode_max_num));
	}

	public Date getMaxBillDate(String serverGuid) {
		return FonYuanStringUtils.tryParseDate(readConfigValue(serverGuid, MAXBILLDATE_PARAM), "yyyy-MM-dd", null);
	}

	public boolean saveMaxBillDate(String serverGuid) {
		// Stamps the current date through FonYuanDateUtils.formatDate; getMaxBillDate parses it
		// back with yyyy-MM-dd, so the two round-trip only while formatDate writes that pattern.
		String currDateText = FonYuanDateUtils.formatDate(new Date());
		return writeConfigValue(serverGuid, MAXBILLDATE_PARAM, currDateText);
	}

	public boolean saveLastLoginServerGuid(String lastLoginServerGuid) {
		return writeConfigValue("SYSTEMCONFIG", LAST_LOGIN_SERVER_GUID_CONFIG, lastLoginServerGuid);
	}
	
	public String getLastLoginServerGuid() {
		return readConfigValue("SYSTEMCONFIG", LAST_LOGIN_SERVER_GUID_CONFIG);
	}
	
	public boolean saveLastUserLoginName(String userLoginName) {
		return writeConfigValue("SYSTEMCONFIG", LAST_USER_LOGINNAME_CONFIG, userLoginName);
	}
	
	public String getLastUserLoginName() {
		return readConfigValue("SYSTEMCONFIG", LAST_USER_LOGINNAME_CONFIG);
	}

	public boolean saveLastUserLoginPassword(String userPassword) {
		return writeConfigValue("SYSTEMCONFIG", USER_PASSWORD_CONFIG, userPassword);
	}

	public String getLastUserLoginPassword() {
		return readConfigValue("SYSTEMCONFIG", USER_PASSWORD_CONFIG);
	}

	// 离线登录校验用：只保存加盐的密码摘要（PBKDF2），不保存密码本身
	public boolean saveUserPasswordHash(String serverGuid, String userLoginName, String userPassword) {
		// A fresh 16-byte random salt on each save means the same password saved twice gives
		// different digests. This is why checkUserPassword must reuse the stored salt.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		// The stored value is Base64(salt) + ":" + Base64(digest). Base64 text never contains ':',
		// so the split in checkUserPassword yields exactly two parts. A new save replaces the
		// previous entry through writeConfigValue.
		return writeConfigValue(serverGuid, USER_PASSWORD_HASH_CONFIG + userLoginName,
				Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + hashPassword(userPassword, salt));
	}

	// 离线登录时，密码须与该用户最后一次联网登录成功时的密码一致
	public boolean checkUserPassword(String serverGuid, String userLoginName, String userPassword) {
		// A user with no saved digest reads "", whose split gives one element, so the length check
		// returns false before any decoding. A value with an extra ':' fails the same check.
		String[] saltAndHash = readConfigValue(serverGuid, USER_PASSWORD_HASH_CONFIG + userLoginName).split(":");
		// Recomputes the digest from the entered password and the decoded stored salt, then
		// compares the two Base64 texts as byte arrays with MessageDigest.isEqual.
		return saltAndHash.length == 2 && MessageDigest.isEqual(saltAndHash[1].getBytes(),
				hashPassword(userPassword, Base64.decode(saltAndHash[0], Base64.NO_WRAP)).getBytes());
	}

	private static String hashPassword(String userPassword, byte[] salt) {
		try {
			// PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key length, so getEncoded
			// gives 32 bytes and the Base64 text is 44 characters. Changing any of these makes
			// digests saved earlier stop matching.
			PBEKeySpec spec = new PBEKeySpec(userPassword.toCharArray(), salt, 10000, 256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			return Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// A missing PBKDF2 algorithm or a rejected key spec surfaces as an unchecked
			// IllegalStateException, so callers of save and check get an exception rather than
			// false.
			throw new IllegalStateException(e);
		}
	}

	// 保存/取出 打印模板设置
	public boolean savePrintSetting(String printSetting) {
		return writeConfigValue("SYSTEMCONFIG", FORM_PRINT_SETTING, printSetting);
	}

	public String getCurrentPrintSetting() {
		return readConfigValue("SYSTEMCONFIG", FORM_PRINT_SETTING);
	}

	// 保存/取出 打印模板 JSON 设置
	public boolean savePrintSettingJson(String printSettingJson) {
		return writeConfigValue("SYSTEMCONFIG", FORM_PRINT_SETTING_JSON, printSettingJson);
	}

	public String getCurrentPrintSettingJson() {
		return readConfigValue("SYSTEMCONFIG", FORM_PRINT_SETTING_JSON);
	}

	// 保存/取出 报价单模板设置
	public boolean saveQuotationSetting(String printSetting) {
		return writeConfigValue("SYSTEMCONFIG", QUOTATION_SETTING, printSetting);
	}

	public String getQuotationSetting() {
		return readConfigValue("SYSTEMCONFIG", QUOTATION_SETTING);
	}

	// 保存 打印纸张大小
	public boolean saveBillPrintSize(String printSize) {
		return writeConfigValue("SYSTEMCONFIG", BILL_PRINT_SIZE, printSize);
	}

	// 保存/取出 录单设置
	public boolean saveEnteringFormSettting(String saveEnteringSettingJson) {
		return writeConfigValue("SYSTEMCONFIG", ENTERING_FORM_SETTING, saveEnteringSettingJson);
	}

	public String getEnteringFormSettting() {
		return readConfigValue("SYSTEMCONFIG", ENTERING_FORM_SETTING);
	}

	public boolean saveEnteringFormSetttingJson(String enteringFormSettingJson) {
		return writeConfigValue("SYSTEMCONFIG", ENTERING_FORM_SETTING_JSON, enteringFormSettingJson);
	}

	public String getEnteringFormSetttingJson() {
		return readConfigValue("SYSTEMCONFIG", ENTERING_FORM_SETTING_JSON);
	}

	// 保存/取出 公共设置
	public boolean saveCommontSettingJson(String commonSetting) {
		return writeConfigValue("SYSTEMCONFIG", COMMON_SETTING_JSON, commonSetting);
	}

	public String getCommonSettingJson() {
		return readConfigValue("SYSTEMCONFIG", COMMON_SETTING_JSON);
	}

	// MTPClient printer mac
	public boolean saveMTP_printerMac(String printerMac) {
		return writeConfigValue("SYSTEMCONFIG", MTP_PRINTERMAC, printerMac);
	}
	
	public String getMTP_printerMac() {
		return readConfigValue("SYSTEMCONFIG", MTP_PRINTERMAC);
	}

	// 将预版配置 取出
	public String getPreCodeSetting() {
		return readConfigValue("SYSTEMCONFIG", IS_PRECODE);
	}

	// 保存 预版 配置
	public boolean savePreCodeSetting(String preCodeSetting) {
		return writeConfigValue("SYSTEMCONFIG", IS_PRECODE, preCodeSetting);
	}


	public String getPrecodeTemplate(){
		return readConfigValue("SYSTEMCONFIG",PRECODE_TEMPLATE);
	}
	public boolean savePreCodeTemplate(String preCodeTemplate) {
		return writeConfigValue("SYSTEMCONFIG", PRECODE_TEMPLATE, preCodeTemplate);
	}
}
