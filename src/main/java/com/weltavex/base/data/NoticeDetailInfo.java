/*
 * Carries the details of one notice as twenty String properties, each read and replaced through
 * its own getter and setter with no checks or conversion. Counts such as the read number and the
 * acceptor count stay text, as do all times, and any property never set reads back as null.
 */
package com.weltavex.base.data;

/**
 * Declares no constructor, so only the implicit no-argument one exists, and every field stays null
 * until a setter runs.
 */
public class NoticeDetailInfo {

    /**
     * Nothing here overrides equals or hashCode, so two instances holding the same ID are still
     * distinct objects in sets and maps.
     */
    private String ID;
    private String MsgTheme;
    private String MsgContent;
    private String MsgType;
    private String Attached;
    private String Priority;
    //消息来源
    private String Sender;
    private String SenderID;
    /**
     * SendTime, FirstReadTime and LastReadTime keep whatever text the setter received; nothing
     * here parses, validates or orders them.
     */
    private String SendTime;
    private String Acceptor;
    private String AcceptorID;
    private String FirstReadTime;
    private String LastReadTime;
    /**
     * ReadNum and AcceptorCount are text too, so callers must parse them before any arithmetic and
     * be ready for null.
     */
    private String ReadNum;
    private String MsgStatus;
    private String AcceptorCount;
    /**
     * TargetType, TargetCode, Dictate and ExecStatus are stored exactly as given; no allowed set
     * of values is enforced.
     */
    private String TargetType;
    private String TargetCode;
    private String Dictate;
    private String ExecStatus;


    /**
     * Each getter hands back the raw field, so it returns null rather than an empty string when
     * the value was never set.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMsgTheme() {
        return MsgTheme;
    }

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

    public String getSenderID() {
        return SenderID;
    }

    public void setSenderID(String SenderID) {
        this.SenderID = SenderID;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String SendTime) {
        this.SendTime = SendTime;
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
