/*
 * Carries one print result as an event name plus a message text. Both start as null until their
 * setters are called.
 */
package com.weltavex.printer.bean;

/**
 * 打印结果消息 (EventBus)
 */
public class MessageBean {
    private String eventName;
    private String message;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
