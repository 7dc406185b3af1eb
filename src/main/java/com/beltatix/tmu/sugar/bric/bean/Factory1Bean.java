/*
 * Holds the single factory under data, reusing FactoryBean.DataBean, so its id and companyName can
 * be handled the same way as a row picked from the factory list.
 */
package com.beltatix.tmu.sugar.bric.bean;

/**
 * Reply of getFactoryByUser: the one factory the signed-in user belongs to.
 */
public class Factory1Bean {

    private int code;
    private String msg;
    private FactoryBean.DataBean data;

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

    public FactoryBean.DataBean getData() {
        return data;
    }

    public void setData(FactoryBean.DataBean data) {
        this.data = data;
    }
}
