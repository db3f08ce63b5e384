package com.weltavex.base.data;

/**
 * One system setting from the server: its key, its value and a remark. The sync helpers store it
 * through SystemConfigDao, keyed by the setting key.
 */
public class SysSettingInfo {

    private String key;  //设置项(PKey)
    private String value;  //设置值(PValue)
    private String remarks;  //备注

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
