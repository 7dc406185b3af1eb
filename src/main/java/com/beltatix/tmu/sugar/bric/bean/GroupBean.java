package com.beltatix.tmu.sugar.bric.bean;

import java.util.List;

/**
 * Group list of a farm on the map service (get_group); code 0 means success. data may be null.
 */
public class GroupBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * isSelect is not sent by the server; it only marks the row picked in the group dialog.
     */
    public static class DataBean {

        private String lpag_id;
        private String lpag_group_name;
        private boolean isSelect;

        public String getLpag_id() {
            return lpag_id;
        }

        public void setLpag_id(String lpag_id) {
            this.lpag_id = lpag_id;
        }

        public String getLpag_group_name() {
            return lpag_group_name;
        }

        public void setLpag_group_name(String lpag_group_name) {
            this.lpag_group_name = lpag_group_name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
