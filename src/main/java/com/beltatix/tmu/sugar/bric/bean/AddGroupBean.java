package com.beltatix.tmu.sugar.bric.bean;

/**
 * Reply of the map service when a group is added: code 0 means the group was created, and
 * data carries its id and name.
 */
public class AddGroupBean {

    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String lpag_id;
        private String lpag_group_name;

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
    }
}
