/*
 * Holds one configured server entry: a GUID, display name, URL, test and sync flags, and the sync
 * login name and password. serialize turns the whole object into one URL-encoded text string, sync
 * password included.
 */
package com.weltavex.base.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;

/**
 * 服务器地址配置信息表实体类
 */
public class ServerInfo implements Serializable {

	/**
	 * Fixed so that strings made by serialize still deserialize after compatible field changes;
	 * changing it makes strings stored earlier unreadable.
	 */
	private static final long serialVersionUID = 953554411469906422L;
	private String guid;
	private String serverName;
	private String serverURL;
	private boolean isTestSuccess = false;
	private boolean isSyncDatabase = false;
	private String syncUserLoginName;
	private String syncUserPassword;

	public ServerInfo() {

	}

	public ServerInfo(String guid, String serverName,
			String serverURL, boolean argIsTestSuccess,
			boolean argIsSyncDatabase, String argSyncUserLoginName,
			String argSyncUserPassword) {
		this.guid = guid;
		this.serverName = serverName;
		this.serverURL = serverURL;
		this.isTestSuccess = argIsTestSuccess;
		this.isSyncDatabase = argIsSyncDatabase;
		this.syncUserLoginName = argSyncUserLoginName;
		this.syncUserPassword = argSyncUserPassword;
	}

	/**
	 * 获取 同步用户登录名
	 */
	public String getSyncUserLoginName() {
		return syncUserLoginName;
	}

	/**
	 * 设置 同步用户登录名
	 */
	public void setSyncUserLoginName(String syncUserLoginName) {
		this.syncUserLoginName = syncUserLoginName;
	}

	/**
	 * 获取 同步用户登录密码
	 */
	public String getSyncUserPassword() {
		return syncUserPassword;
	}

	/**
	 * 设置 同步用户登录密码
	 */
	public void setSyncUserPassword(String syncUserPassword) {
		this.syncUserPassword = syncUserPassword;
	}

	/**
	 * 获取 GUID
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * 设置 GUID
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * 获取 服务器名称
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * 设置 服务器名称
	 */
	public void setServerName(String value) {
		this.serverName = value;
	}

	/**
	 * 获取 服务器地址
	 */
	public String getServerURL() {
		return serverURL;
	}

	/**
	 * 设置 服务器地址
	 */
	public void setServerURL(String value) {
		this.serverURL = value;
	}

	/**
	 * 获取 测试通过
	 */
	public boolean getIsTestSuccess() {
		return isTestSuccess;
	}

	/**
	 * 设置 测试通过
	 */
	public void setIsTestSuccess(boolean value) {
		this.isTestSuccess = value;
	}

	/**
	 * 获取 同步数据库
	 */
	public boolean getIsSyncDatabase() {
		return isSyncDatabase;
	}

	/**
	 * 设置 同步数据库
	 */
	public void setIsSyncDatabase(boolean value) {
		this.isSyncDatabase = value;
	}

	/**
	 * 序列化ServerInfo对象
	 */
	public String serialize() {
		String serStr = "";
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					byteArrayOutputStream);
			// Uses standard Java serialization and writes every non-transient field,
			// syncUserPassword included; ServerInfo.this is the same object as this.
			objectOutputStream.writeObject(ServerInfo.this);

			// ISO-8859-1 maps each byte to exactly one character, so the binary stream becomes a
			// String without losing bytes. To reverse it, URL-decode the string, call getBytes
			// with ISO-8859-1 and read the result with ObjectInputStream.
			serStr = byteArrayOutputStream.toString("ISO-8859-1");
			// URL encoding turns control and non-ASCII characters into %XX escapes, so the output
			// is plain ASCII.
			serStr = URLEncoder.encode(serStr, "UTF-8");

			objectOutputStream.close();
			byteArrayOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// On IOException the stack trace is printed and the caller gets whatever serStr held at
		// that point, which is the empty string if writeObject failed.
		return serStr;
	}
}
