package com.beltatix.tmu.sugar.bric.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Factory list reply (listByName). A DataBean also travels back from the factory chooser as the
 * "factoryBean" extra.
 */
public class FactoryBean {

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

    /**
     * id is sent back as sugarFactoryId when a plot is saved; companyName is the name shown.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String companyName;
        private String fullArea;

        public DataBean() {
        }

        public DataBean(String id, String companyName) {
            this.id = id;
            this.companyName = companyName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getFullArea() {
            return fullArea;
        }

        public void setFullArea(String fullArea) {
            this.fullArea = fullArea;
        }
    }
}
