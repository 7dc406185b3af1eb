package com.beltatix.tmu.sugar.bric.bean;

import java.util.List;

/**
 * Dictionary list (share/dict/list): varieties for type 4, plant periods for type 5 (cached as
 * "ZQList"). id is compared as text with a plot's plantPeriod.
 */
public class VarietiesBean {

    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String valuename;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValuename() {
            return valuename;
        }

        public void setValuename(String valuename) {
            this.valuename = valuename;
        }
    }
}
