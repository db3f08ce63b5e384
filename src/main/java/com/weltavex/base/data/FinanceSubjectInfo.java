package com.weltavex.base.data;

/**
 * One finance subject (财务科目) from the DownloadSubject reply: its id, name, parent id and sort
 * order, all kept as text.
 */
public class FinanceSubjectInfo {

    private String id;  //科目ID
    private String name;  //科目名称
    private String pid;  //上级科目ID
    private String order;  //排序

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
