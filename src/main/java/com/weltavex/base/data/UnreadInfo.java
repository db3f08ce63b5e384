package com.weltavex.base.data;

/**
 * One entry of the LoadUnread reply: how many messages of one type (MsgType "1" 通知/站内信,
 * "2" 公告) the user has not read yet. Gson fills it from a row of the reply.
 */
public class UnreadInfo {
    private String MsgType;
    private int Count;

    public String getMsgType() {
        return MsgType;
    }

    public int getCount() {
        return Count;
    }
}
