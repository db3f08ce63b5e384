/*
 * Holds the body of one notification message as plain String fields covering its content, sender,
 * recipients, read tracking and execution state, each with a getter and setter and no other logic.
 */
package com.weltavex.base.data;

/**
 * 通知栏内容
 */

public class NoticeBodyInfo {

    /**
     * None of the fields has an initializer, so every getter returns null until its setter has
     * run. Times, counts and statuses are all Strings, so sorting or comparing them as dates or
     * numbers needs parsing by the caller.
     */
    private String ID;// 消息id
    private String MsgTheme;// 消息主题
    private String MsgContent;// 消息内容
    private String MsgType;// 类别
    private String Attached;// 附件
    private String Priority;// 优先级
    private String Sender;// 发送人
    private String SendTime;// 发送时间
    private String SenderID;// 发送人ID
    private String Acceptor;// 接收人
    private String AcceptorID;// 接收人ID
    private String FirstReadTime;// 阅读时间
    private String LastReadTime;// 最后阅读时间
    /**
     * ReadNum and AcceptorCount are counts held as text. For example, "3" and "10" compare as
     * strings with "10" before "3", so they must be parsed before numeric ordering.
     */
    private String ReadNum;// 阅读次数
    private String ReadStatus;// 阅读状态
    private String MsgStatus;// 状态
    private String AcceptorCount;// 接收人数
    private String TargetType;// 目标对象类型
    private String TargetCode;// 目标对象值
    private String Dictate;// 批示
    private String ExecStatus;// 执行状态
    /**
     * ReadStatus and ReadStatusName are set independently; nothing here keeps the name in step
     * with the status, so whoever fills one should fill the other.
     */
    private String ReadStatusName;// 阅读状态名称

    public String getReadStatusName() {
        return ReadStatusName;
    }

    public void setReadStatusName(String readStatusName) {
        ReadStatusName = readStatusName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMsgTheme() {
        return MsgTheme;
    }

    /**
     * Setters name their parameter after the field, so the this. prefix is what assigns the field;
     * without it the parameter would be assigned to itself and the field would stay null.
     */
    public void setMsgTheme(String MsgTheme) {
        this.MsgTheme = MsgTheme;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String MsgContent) {
        this.MsgContent = MsgContent;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String MsgType) {
        this.MsgType = MsgType;
    }

    public String getAttached() {
        return Attached;
    }

    public void setAttached(String Attached) {
        this.Attached = Attached;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String Priority) {
        this.Priority = Priority;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String Sender) {
        this.Sender = Sender;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String SendTime) {
        this.SendTime = SendTime;
    }

    public String getSenderID() {
        return SenderID;
    }

    public void setSenderID(String SenderID) {
        this.SenderID = SenderID;
    }

    public String getAcceptor() {
        return Acceptor;
    }

    public void setAcceptor(String Acceptor) {
        this.Acceptor = Acceptor;
    }

    public String getAcceptorID() {
        return AcceptorID;
    }

    public void setAcceptorID(String AcceptorID) {
        this.AcceptorID = AcceptorID;
    }

    public String getFirstReadTime() {
        return FirstReadTime;
    }

    public void setFirstReadTime(String FirstReadTime) {
        this.FirstReadTime = FirstReadTime;
    }

    public String getLastReadTime() {
        return LastReadTime;
    }

    public void setLastReadTime(String LastReadTime) {
        this.LastReadTime = LastReadTime;
    }

    public String getReadNum() {
        return ReadNum;
    }

    public void setReadNum(String ReadNum) {
        this.ReadNum = ReadNum;
    }

    public String getReadStatus() {
        return ReadStatus;
    }

    public void setReadStatus(String ReadStatus) {
        this.ReadStatus = ReadStatus;
    }

    public String getMsgStatus() {
        return MsgStatus;
    }

    public void setMsgStatus(String MsgStatus) {
        this.MsgStatus = MsgStatus;
    }

    public String getAcceptorCount() {
        return AcceptorCount;
    }

    public void setAcceptorCount(String AcceptorCount) {
        this.AcceptorCount = AcceptorCount;
    }

    public String getTargetType() {
        return TargetType;
    }

    public void setTargetType(String TargetType) {
        this.TargetType = TargetType;
    }

    public String getTargetCode() {
        return TargetCode;
    }

    public void setTargetCode(String TargetCode) {
        this.TargetCode = TargetCode;
    }

    public String getDictate() {
        return Dictate;
    }

    public void setDictate(String Dictate) {
        this.Dictate = Dictate;
    }

    public String getExecStatus() {
        return ExecStatus;
    }

    public void setExecStatus(String ExecStatus) {
        this.ExecStatus = ExecStatus;
    }


}
