package com.beltatix.bean;

/**
 * EventBus payload. flag tells the events apart (the values are listed in AppConstants
 * MSG_EVENT_*), msg describes it, object carries an optional value.
 */
public class MessageEvent {

    private int flag;
    private String msg;
    private Object object;

    public MessageEvent(int flag, String msg) {
        this.flag = flag;
        this.msg = msg;
    }

    public MessageEvent(int flag, String msg, Object object) {
        this(flag, msg);
        this.object = object;
    }

    public int getFlag() {
        return flag;
    }

    public Object getObject() {
        return object;
    }
}
