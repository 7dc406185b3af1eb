package com.beltatix.tmu.sugar.bric.bean;

import com.beltatix.tmu.sugar.bric.widgets.BricSSQPicker;
import java.util.List;

/**
 * Reply of the area request (getArea). code 200 counts as success; data lists the children
 * of the requested parent.
 */
public class AddressBean {

    private int code;
    private String msg;
    private List<BricSSQPicker.SSQItem> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<BricSSQPicker.SSQItem> getData() {
        return data;
    }

    public void setData(List<BricSSQPicker.SSQItem> data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
